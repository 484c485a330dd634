/*
 * Keeps one process-wide list of UsagesInfo in three places: memory, a LiveData and a JSON string
 * in the default preferences. Callers use safelyGetUsageInfo, which answers from memory first. If
 * memory is empty, it answers from the preferences cache and refreshes from the network at the
 * same time. It waits on the network only when neither source has data. Each network result passes
 * through splitUsageDetails before it is published, kept in memory and cached.
 */
package com.kw13.app.decorators.prescription.special

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zenlenix.network.KwLifecycleObserver
import com.zenlenix.utils.GsonUtils
import com.zenlenix.utils.PreferencesUtils2
import com.zenlenix.utils.lang.CheckUtils
import com.google.gson.reflect.TypeToken
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.response.UsagesInfo

object UsagesManager {
    private val mutableUsageInfoLiveData = MutableLiveData<List<UsagesInfo>>()
    val usageInfoLiveData: LiveData<List<UsagesInfo>> = mutableUsageInfoLiveData

    private val usageCacheKey = "spUsageCache"


    /**
     * This stays unset until loadCache or a refresh succeeds, so read it only after hasInit
     * returns true.
     */
    lateinit var usageInfo : List<UsagesInfo>

    /**
     * This returns false and changes nothing when the JSON is unavailable, parses to null or
     * throws. It sets the LiveData with setValue, so it must run on the main thread.
     */
    private fun loadCache():Boolean{
        val  json = PreferencesUtils2.getDefaultSp(DoctorApp.getInstance ()).getString(usageCacheKey);
        try {
            if(CheckUtils.isAvailable(json)){
                val temp: List<UsagesInfo>? = GsonUtils.getGson().fromJson(json,object :TypeToken<List<UsagesInfo>>(){}.type)
                if(temp!=null){
                    usageInfo = temp
                    mutableUsageInfoLiveData.value = usageInfo
                    return true
                }
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
        return false
    }

    fun hasInit(): Boolean {
        return ::usageInfo.isInitialized
    }


    /**
     * 请尽量不要使用此方法，请使用safelyGetUsageInfo方法。以便使用缓存的数据加快速度
     */
    fun refreshUsageInfo(lifecycleObserver: KwLifecycleObserver, afterRefresh: ((List<UsagesInfo>) -> Unit)? = null) {
        DoctorHttp.api().usagesInfo
                .compose(lifecycleObserver.netTransformer())
                .map(this::splitUsageDetails)
                .subscribe(simpleNetAction {
                    onSuccess {
                        mutableUsageInfoLiveData.postValue(it)
                        usageInfo = it
                        afterRefresh?.invoke(it)
                        PreferencesUtils2.getDefaultSp(DoctorApp.getInstance()).putString(usageCacheKey, GsonUtils.getGson().toJson(it));
                    }
                })
    }

    fun safelyGetUsageInfo(lifecycleObserver: KwLifecycleObserver, callback: (List<UsagesInfo>) -> Unit) {
        if (hasInit()) {
            callback(usageInfo)
        } else {
            if (loadCache()) {
                // The refresh gets no callback here, so the callback receives the cached list.
                // Only LiveData observers see the newer one.
                refreshUsageInfo(lifecycleObserver)//本地拿到数据。也再次获取最新数据
                callback(usageInfo)
            } else {
                refreshUsageInfo(lifecycleObserver, callback)
            }

        }
    }

    fun splitUsageDetails(infos: List<UsagesInfo>): List<UsagesInfo> {
        infos.forEach {
            // Only a detail list of exactly two entries is split, with entry 0 going to usageIn
            // and entry 1 to usageOut. Items are changed in place, and the same list is returned.
            if (it.detail.isNotNullOrEmpty() && it.detail?.size == 2) {
                it.usageIn = it.detail!![0]
                it.usageOut = it.detail!![1]
            }
        }
        return infos
    }
}
