/*
 * Collects page-view and click records, drops repeats, and uploads them in batches of five.
 * insertBuriedItem builds a BuriedItem and passes it to addData, which appends it to pendingItems
 * and calls uploadPending. Each batch is split into page and click parts that are sent as two
 * delayed requests. Failed parts are kept in errorItems and stored as JSON in shared preferences.
 * uploadErrorData later resends that cache once, without saving failures again.
 */
package com.kw13.app.util.buried

import com.zenlenix.network.utils.RxUtils
import com.zenlenix.utils.DateUtils
import com.zenlenix.utils.GsonUtils
import com.zenlenix.utils.PreferencesUtils2
import com.zenlenix.utils.lang.CheckUtils
import com.google.gson.reflect.TypeToken
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.toJson
import com.kw13.app.model.request.BuriedItem
import com.kw13.app.model.request.BuriedUploadBean
import com.kw13.lib.model.AppInfo
import com.kw13.lib.utils.buried.IBuried
import rx.Observable
import java.util.concurrent.TimeUnit

object BuriedDataManager : IBuried {

    const val BATCH_SIZE = 5
    const val UPLOAD_DELAY_MS = 1000L
    const val REPEAT_INTERVAL = 1
    const val CACHE_KEY = "errorCache"

    /**
     * In-memory queue; items leave it only when their batch's upload has finished, whether it
     * succeeded or failed.
     */
    private val pendingItems = mutableListOf<BuriedItem>()
    /**
     * Records whose upload failed; mirrored in preferences under CACHE_KEY.
     */
    private val errorItems = mutableListOf<BuriedItem>()

    /**
     * True while a batch is in flight, so a second batch cannot start before the first one's items
     * are removed from the queue.
     */
    private var uploading = false

    internal fun uploadPending() {
        if (!uploading && pendingItems.size >= BATCH_SIZE) {
            uploading = true
            // Copied so the batch stays fixed while addData keeps appending; removeAll later drops
            // exactly these items.
            val batch = pendingItems.subList(0, BATCH_SIZE).toList()
            uploadBatch(batch, saveOnError = true) {
                pendingItems.removeAll(batch)
                uploading = false
                // Keeps draining full batches; for example, 12 pending items are sent as two
                // batches and 2 are left waiting.
                uploadPending()
            }
        }
    }

    override fun getPidByPageName(pageName: String) = BuriedUtil.getBuriedPageIdByName(pageName)

    override fun insertBuriedItem(
        isPage: Boolean,
        pid: String,
        pids: String,
        lastCid: String,
        cid: String,
        clickIds: String,
        params: Map<String, String>?
    ) {
        // Only click records with a usable cid get derived cid values; page records store null
        // here.
        val realCids = if (!isPage && CheckUtils.isAvailable(cid)) {
            BuriedUtil.getCids(cid, clickIds)
        } else null

        val time = DateUtils.getCurrentDate(DateUtils.dateFormatYMDHMS)
        val paramsValue = params?.toJson()


        addData(
            BuriedItem(
                pid,
                pids,
                lastCid,
                cid,
                realCids,
                time,
                paramsValue,
                isPage
            )
        )
    }

    fun addData(data: BuriedItem) {
        if (pendingItems.isEmpty()) {
            pendingItems.add(data)
            return
        }
        val lastData = pendingItems.last()
        // Only consecutive records of the same kind are compared, so a page record followed by a
        // click record is always kept.
        if (lastData.isPage == data.isPage) {
            val equalsData = if (data.isPage) {
                lastData.pid == data.pid
            } else {
                lastData.cid.safeValue() == data.cid.safeValue() && data.args.safeValue() == lastData.args.safeValue()
            }
            val lastTime = DateUtils.getDateByFormat(lastData.mark_time, DateUtils.dateFormatYMDHMS).time
            val curTime = DateUtils.getDateByFormat(data.mark_time, DateUtils.dateFormatYMDHMS).time
            // Both times are in milliseconds, so this holds only when the new stamp is at most 1
            // ms after the last one. For example, two clicks with the same formatted time give 0,
            // and the second is dropped.
            val limitTime = curTime - lastTime <= REPEAT_INTERVAL
            if (equalsData && limitTime) {
                // 短时间内的重复记录不统计
                return
            }
        }
        pendingItems.add(data)

        uploadPending()
    }

    /**
     * 批量上传
     *
     * @param saveOnError 失败后是否保存未上传的数据
     */
    private fun uploadBatch(list: List<BuriedItem>, saveOnError: Boolean, callback: () -> Unit) {
        val pageList = list.filter { it.isPage }
        val clickList = list.filter { !it.isPage }
        // Both requests wait UPLOAD_DELAY_MS first. onErrorReturn turns a failure into false, so
        // zip still emits and the callback runs after a failure too.
        val timerPage = Observable.timer(UPLOAD_DELAY_MS, TimeUnit.MILLISECONDS)
            .flatMap { uploadPageData(pageList, it) }
            .onErrorReturn { onPageUploadError(saveOnError, pageList, it) }
        val timerClick = Observable.timer(UPLOAD_DELAY_MS, TimeUnit.MILLISECONDS)
            .flatMap { uploadClickData(clickList, it) }
            .onErrorReturn { onClickUploadError(saveOnError, clickList, it) }
        Observable.zip(timerPage, timerClick) { _, _ -> }
            .subscribe { callback() }
    }


    object ClearErrorCache : () -> Unit {
        override fun invoke() {
            val sp = PreferencesUtils2.getDefaultSp(DoctorApp.getInstance())
            // Stores only failures gathered since uploadErrorData cleared errorItems; if there are
            // none, the key is deleted.
            if (errorItems.isEmpty()) sp.removeKey(CACHE_KEY) else sp.putString(CACHE_KEY, errorItems.toJson())
        }

    }

    fun uploadErrorData() {
        val sp = PreferencesUtils2.getDefaultSp(DoctorApp.getInstance())
        val errorCache = sp.getString(CACHE_KEY)
        if (CheckUtils.isAvailable(errorCache)) {
            // TypeToken keeps the List element type so that Gson builds BuriedItem objects.
            val errorList: List<BuriedItem> =
                GsonUtils.getGson().fromJson(errorCache, object : TypeToken<List<BuriedItem>>() {}.type)
            if (errorList.isNotEmpty()) {
                // With saveOnError false, failed cached items are not saved again. ClearErrorCache
                // then keeps only items that failed after this attempt started.
                errorItems.clear()
                uploadBatch(errorList, saveOnError = false, callback = ClearErrorCache)
            }
        }
    }

    private fun saveErrorItems(list: List<BuriedItem>) {
        errorItems.addAll(list)
        // Rewrites the whole accumulated list each time, not just the new items.
        PreferencesUtils2.getDefaultSp(DoctorApp.getInstance()).putString(CACHE_KEY, errorItems.toJson())
    }

    private fun uploadClickData(list: List<BuriedItem>, l: Long): Observable<*> {
        // An empty part resolves at once with false, so zip in uploadBatch does not wait on a
        // request.
        return if (list.isNotEmpty()) {
            BuriedUploadBean("Android", AppInfo.get().versionName, list).let {
                DoctorHttp.api().uploadBuriedClickEven(it).compose(RxUtils.normalParseSchedulers())
            }
        } else Observable.just(false)
    }

    private fun uploadPageData(
        list: List<BuriedItem>,
        l: Long
    ): Observable<*> {
        return if (list.isNotEmpty()) {
            BuriedUploadBean("Android", AppInfo.get().versionName, list).let {
                DoctorHttp.api().uploadBuriedPageEven(it).compose(RxUtils.normalParseSchedulers())
            }
        } else Observable.just(false)
    }

    private fun onClickUploadError(
            saveOnError: Boolean,
            list: List<BuriedItem>,
            throwable: Throwable
    ): Boolean {
        if (saveOnError) saveErrorItems(list)
        return false
    }

    private fun onPageUploadError(
            saveOnError: Boolean,
            list: List<BuriedItem>,
            throwable: Throwable
    ): Boolean {
        if (saveOnError) saveErrorItems(list)
        return false
    }


}
