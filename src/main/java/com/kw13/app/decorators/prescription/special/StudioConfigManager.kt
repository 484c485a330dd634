/*
 * Keeps one studio configuration in memory, publishes it as LiveData and saves it as JSON in
 * default SharedPreferences. safelyGetStudioConfig is the entry point: it answers from memory, or
 * from saved JSON while refreshing, or waits for the network.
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
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.response.StudioConfig

object StudioConfigManager {
    /**
     * Key of the saved JSON; renaming it leaves JSON saved under the old key unread.
     */
    private val cacheKey = "spStudioConfigCacheV2"
    private val mutableConfigLiveData = MutableLiveData<StudioConfig>()
    private val configLiveData: LiveData<StudioConfig> = mutableConfigLiveData
    /**
     * Reading this before it is set throws, so check config or hasInit() first.
     */
    lateinit var studioConfig: StudioConfig


    val config get() = if (hasInit()) studioConfig else null

    val studioConfigLiveData: LiveData<StudioConfig> get() = configLiveData

    fun hasInit() = this::studioConfig.isInitialized

    private fun loadCachedConfig(): Boolean {
        val spConfig =
            PreferencesUtils2.getDefaultSp(DoctorApp.getInstance()).getString(cacheKey)

        try {
            if (CheckUtils.isAvailable(spConfig)) {
                val config = GsonUtils.getGson().fromJson<StudioConfig?>(spConfig,
                    object : TypeToken<StudioConfig>() {}.type)
                if (config != null) {
                    studioConfig = config
                    // setValue must run on the main thread, so callers of loadCachedConfig must be
                    // there too.
                    mutableConfigLiveData.value = studioConfig
                    return true
                }
            }
        } catch (e: Exception) {
            // A parse failure is logged and counts as no cache, so safelyGetStudioConfig falls
            // back to a network request.
            e.printStackTrace()
        }
        return false
    }

    /**
     * The field, the LiveData, the callback and the saved JSON are updated only inside onSuccess.
     */
    fun refreshStudioConfig(observer: KwLifecycleObserver, callback: ((StudioConfig) -> (Unit))? = null) {
        DoctorHttp.api()
            .studioConfig
            .compose(observer.netTransformer())
            .subscribe(simpleNetAction { onSuccess { data ->
                mutableConfigLiveData.postValue(data)
                studioConfig = data
                callback?.invoke(data)
                PreferencesUtils2.getDefaultSp(DoctorApp.getInstance())
                    .putString(cacheKey, GsonUtils.getGson().toJson(data))
            } })

    }

    fun safelyGetStudioConfig(observer: KwLifecycleObserver, callback: (StudioConfig)-> Unit) {
        if (hasInit()) {
            callback(studioConfig)
        } else if (loadCachedConfig()) {// 已有缓存，则取出缓存，并自动更新配置
            refreshStudioConfig(observer)
            // The callback gets the cached value; the refreshed value reaches only the field and
            // studioConfigLiveData.
            callback(studioConfig)
        } else {// 无需任何缓存则开启请求
            refreshStudioConfig(observer, callback)
        }
    }


}
