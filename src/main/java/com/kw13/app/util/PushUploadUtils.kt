/*
 * Records delivered push messages in an in-memory list that is mirrored to shared preferences as
 * JSON, and reports them to the server in batches. onPushAccept parses each message's custom
 * payload and adds at most one entry per message_sn. initAndUploadCache restores the persisted
 * list and starts an upload. checkAndUpload sends a snapshot of the list while a flag blocks
 * overlapping uploads. On success only the sent entries are removed, so pushes that arrive
 * mid-request wait for the next round; on failure everything stays cached.
 */
package com.kw13.app.util

import com.zenlenix.network.utils.RxUtils
import com.zenlenix.utils.DateUtils
import com.zenlenix.utils.GsonUtils
import com.zenlenix.utils.PreferencesUtils2
import com.zenlenix.utils.lang.CheckUtils
import com.google.gson.reflect.TypeToken
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.PushCollectCustom
import com.kw13.app.model.request.UploadPushData
import com.kw13.lib.model.PushBean

// 缓存已送达的推送消息并上报
object PushUploadUtils {
    private const val PUSH_ACCEPT_KEY = "SPMessagePushAccept"
    /**
     * Source of truth for pending reports; saveCache runs after each change so the persisted copy
     * matches.
     */
    private val savedPushes = ArrayList<UploadPushData.Data>()
    private var isUploading = false
    /**
     * Snapshot taken when an upload starts, kept apart so savedPushes can keep growing while the
     * request is in flight.
     */
    private val uploadPushes = ArrayList<UploadPushData.Data>()

    private fun saveCache() {
        val json = GsonUtils.get().toJson(savedPushes)
        PreferencesUtils2.getDefaultSp(DoctorApp.getInstance()).putString(PUSH_ACCEPT_KEY, json)
    }

    // 上传所有 缓存查看
    fun checkAndUpload() {
        // Set before the request and cleared in both callbacks, so a second call during an upload
        // does nothing.
        if (isUploading) return
        uploadPushes.clear()
        uploadPushes.addAll(savedPushes)
        // Returns before the flag is set, so an empty list never leaves isUploading stuck at true.
        if (uploadPushes.isEmpty()) return
        isUploading = true
        val data = UploadPushData(uploadPushes)
        DoctorHttp.api().pushMessage(data)
                .compose(RxUtils.normalParseSchedulers())
                .subscribe(simpleNetAction {
                    onSuccess {
                        // Removes only the snapshot entries; anything added by onPushAccept during
                        // the request stays for the next upload.
                        savedPushes.removeAll(uploadPushes)
                        saveCache()
                        //清除副本
                        uploadPushes.clear()
                        isUploading = false
                    }
                    onError {
                        //将副本清除 之后重新push就可以了
                        uploadPushes.clear()
                        isUploading = false
                    }
                })
    }

    fun onPushAccept(message: PushBean) {
        try {
            if (!CheckUtils.isAvailable(message.custom)) return
            val pushCollectCustom = GsonUtils.get().toObj(message.custom, PushCollectCustom::class.java)
            val messageSn = pushCollectCustom.message_sn
            val pushChannel = pushCollectCustom.push_channel
            if (CheckUtils.isAvailable(messageSn) && CheckUtils.isAvailable(pushChannel)) {
                // Deduplicates by message_sn, so a push delivered twice is reported once.
                val existPush = savedPushes.find { it.message_sn == messageSn }
                if (null == existPush) {
                    val currentDate = DateUtils.getCurrentDate(DateUtils.dateFormatYMDHMS)
                    // The timestamp is the moment of acceptance, formatted as year-month-day
                    // hour-minute-second.
                    val data = UploadPushData.Data(messageSn, "Android", currentDate, pushChannel)
                    savedPushes.add(data)
                    saveCache()
                }
            }

        } catch (e: Exception) {
            // A malformed payload is logged and dropped without affecting the cached list.
            e.printStackTrace()
        }
    }

    fun clean() {
        savedPushes.clear()
        uploadPushes.clear()
        PreferencesUtils2.getDefaultSp(DoctorApp.getInstance()).removeKey(PUSH_ACCEPT_KEY)
    }


    fun initAndUploadCache() {
        val savedMessages = PreferencesUtils2.getDefaultSp(DoctorApp.getInstance()).getString(PUSH_ACCEPT_KEY)
        if (CheckUtils.isAvailable(savedMessages)) {
            try {
                // Appends to what is already in memory instead of replacing it.
                savedPushes.addAll(GsonUtils.get().toObj(savedMessages,
                        object : TypeToken<ArrayList<UploadPushData.Data>>() {}.type))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        checkAndUpload()
    }
}
