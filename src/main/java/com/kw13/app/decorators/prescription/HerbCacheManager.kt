/*
 * Keeps a local copy of the herb and prescription-template lists and refreshes it from the server.
 * requestData merges two streams: the cached list read from preferences, and a remote stream that
 * fetches both lists and stores them. The remote stream zips the herb and template responses into
 * cacheAndMerge, which writes the last-update times and JSON into the shared preferences. It then
 * re-reads the preferences through requestLocal2, so what the remote stream emits is the stored
 * content, not the raw response.
 */
package com.kw13.app.decorators.prescription

import android.content.Context
import com.zenlenix.network.KwLifecycleObserver
import com.zenlenix.utils.GsonUtils
import com.zenlenix.utils.PreferencesUtils2
import com.google.gson.reflect.TypeToken
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.model.response.THSearchBean
import rx.Observable
import rx.functions.Func1
import rx.functions.Func2

object HerbCacheManager {

    const val HERB_TIME_KEY = "sp_herb_time"
    const val HERB_KEY = "sp_herb"
    const val TEMPLATE_TIME_KEY = "sp_template_time"
    const val TEMPLATE_KEY = "sp_template"

    // A stored time of -1 means nothing is cached yet, so the full list is fetched
    private fun requestRemote(context: Context, observer: KwLifecycleObserver): Observable<List<THSearchBean.THBaseItem>> {
        // With no logged-in doctor, templates are requested with an empty id.
        val did = DoctorApp.getDoctor()?.id ?: ""
        val utils = PreferencesUtils2.getHerbSelectCache(context)
        val herbLastUTime = utils.getLong(HERB_TIME_KEY, -1L)
        val templateLastUTime = utils.getLong(TEMPLATE_TIME_KEY, -1L)
        val list1 = if (herbLastUTime == -1L)
            DoctorHttp.api().allHerbs
        else
            DoctorHttp.api().getAllHerbs(herbLastUTime)
        val herbRemoteObs = list1.compose(observer.netTransformer())
        val list2 = if (templateLastUTime == -1L)
            DoctorHttp.api().getAllTemplate(did)
        else
            DoctorHttp.api().getAllTemplate(did, templateLastUTime)

        // Zip waits for both responses, so a failed herb or template request fails the pair. An
        // empty merged list is filtered out, and then no second list is emitted after the cached
        // one.
        return Observable.zip(herbRemoteObs, list2.compose(observer.netTransformer()), Func2<THSearchBean, THSearchBean, ArrayList<THSearchBean.THBaseItem>> { bean1, bean2 -> cacheAndMerge(utils, bean1, bean2) })
                .onBackpressureBuffer()
                .filter({ items: ArrayList<THSearchBean.THBaseItem> -> hasItems(items) })
                .flatMap(Func1<ArrayList<THSearchBean.THBaseItem>, Observable<List<THSearchBean.THBaseItem>>> { items: ArrayList<THSearchBean.THBaseItem> -> requestLocalFallback(context, items) })
    }

    fun requestData(context: Context, observer: KwLifecycleObserver): Observable<List<THSearchBean.THBaseItem>> {
        // requestLocal2 emits at once with Observable.just, so subscribers get the cached list
        // right away and may get a refreshed list later.
        return Observable.merge(
                requestLocal2(context),
                requestRemote(context, observer)
        ).onBackpressureBuffer()
    }

    @JvmStatic
    fun cacheAndMerge(utils: PreferencesUtils2, bean1: THSearchBean?, bean2: THSearchBean?): ArrayList<THSearchBean.THBaseItem> {
        val list = java.util.ArrayList<THSearchBean.THBaseItem>()
        bean1?.run {
            bean1.list.forEach({it.itemType = THSearchBean.THBaseItemType.HERB})
            utils.putLong(HERB_TIME_KEY, bean1.last_utime)
            if (isNotNullOrEmpty(bean1.list)) {
                utils.putString(HERB_KEY, GsonUtils.getGson().toJson(bean1.list))
            }
            list.addAll(bean1.list)
        }
        bean2?.run {
            bean2.list.forEach { bean -> bean.itemType = THSearchBean.THBaseItemType.TEMPLATE }
            utils.putLong(TEMPLATE_TIME_KEY, bean2.last_utime)
            if (isNotNullOrEmpty(bean2.list)) {
                utils.putString(TEMPLATE_KEY, GsonUtils.getGson().toJson(bean2.list))
            }
            list.addAll(bean2.list)
        }

        return list
    }

    @JvmStatic
    fun hasItems(list: ArrayList<*>?): Boolean {
        return isNotNullOrEmpty(list)
    }

    @JvmStatic
    fun requestLocalFallback(context: Context, list: ArrayList<*>): Observable<List<THSearchBean.THBaseItem>> {
        return requestLocal2(context)
    }

    /**
     * On an empty cache this emits an empty list. If parsing fails, the stack trace is printed and
     * the list keeps whatever was added before the failure, for example the herbs when only the
     * template JSON is bad.
     */
    private fun requestLocal2(context: Context): Observable<List<THSearchBean.THBaseItem>> {
        val utils = PreferencesUtils2.getHerbSelectCache(context)
        val herb = utils.getString(HERB_KEY)
        val template = utils.getString(TEMPLATE_KEY)

        val list = java.util.ArrayList<THSearchBean.THBaseItem>()
        try {
            if (isNotNullOrEmpty(herb)) {
                list.addAll(GsonUtils.getGson().fromJson<List<THSearchBean.THBaseItem>>(herb, object : TypeToken<List<THSearchBean.THBaseItem>>() {
                }.type))
            }
            if (isNotNullOrEmpty(template)) {
                list.addAll(GsonUtils.getGson().fromJson<List<THSearchBean.THBaseItem>>(template, object : TypeToken<List<THSearchBean.THBaseItem>>() {
                }.type))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return Observable.just<List<THSearchBean.THBaseItem>>(list)
    }
}
