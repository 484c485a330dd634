/*
 * Keeps the app's config, system settings, usage tag and O18Fan19Wei list in one singleton, each
 * held both as a lateinit field and as LiveData for observers. The safeGet methods answer from
 * memory first, then from a Gson JSON copy in SharedPreferences, and only then wait on the
 * network; after a cache hit they still start a refresh in the background. The refresh methods
 * send a DoctorHttp request through the caller's INetTransformer, then write the result to the
 * field, the LiveData and the preferences; on failure they fall back to any value already loaded.
 * Loading the config also loads the O18Fan19Wei list, whose cache is checked against a timestamp
 * in the config.
 */
package com.kw13.app.decorators.prescription.special

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zenlenix.network.INetTransformer
import com.zenlenix.utils.GsonUtils
import com.zenlenix.utils.PreferencesUtils
import com.zenlenix.utils.PreferencesUtils2
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.extensions.noToastSimpleNetAction
import com.kw13.app.extensions.safeValue
import com.kw13.app.model.Config
import com.kw13.app.model.bean.GetUsageTag
import com.kw13.app.model.bean.O18Fan19Wei
import com.kw13.app.model.response.SystemSettingResponse
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.view.dialog.DialogFactory

object ConfigUtils {


    /**
     * Preference keys for the three JSON caches, plus the config timestamp saved next to the
     * O18Fan19Wei cache so that safeGet18f19w can tell when that cache is out of date.
     */
    val CONFIG_CACHE_V3                       = "ConfigCacheV3"
    val CONFIG_USAGETAG_CACHE                 = "usageTagCacheV3"
    val CONFIG_18F19W_CACHE                   = "config_18f19w_cache"
    val CONFIG_18F19W_TIME_CACHE              = "config_18f19w_time_cache"


    /**
     * Set only by refreshConfig or the restore methods; reading it before either has succeeded
     * throws, so guard reads with hasConfigInit.
     */
    lateinit var configInfo: Config

    /**
     * Each assignment to configInfo is paired with a setValue here, so the field and
     * configInfoLiveData always hold the same object.
     */
    private val mutableConfigInfo = MutableLiveData<Config>()
    val configInfoLiveData: LiveData<Config> = mutableConfigInfo

    private val mutableUserTag = MutableLiveData<GetUsageTag>()
    val userTagLiveData: LiveData<GetUsageTag> = mutableUserTag


    lateinit var usageTag: GetUsageTag

    private val mutableSettingInfo = MutableLiveData<SystemSettingResponse>()
    val settingInfoLiveData: LiveData<SystemSettingResponse> = mutableSettingInfo
    /**
     * Unlike the other values, settings have no preference cache, so after a restart they can come
     * only from the network.
     */
    lateinit var settingInfo: SystemSettingResponse


    lateinit var o18Fan19WeiList: List<O18Fan19Wei>

    private val mutableO18Fan19WeiList = MutableLiveData<List<O18Fan19Wei>>()
    val o18Fan19WeiListLiveData: LiveData<List<O18Fan19Wei>> = mutableO18Fan19WeiList

    /**
     * These isInitialized checks are what every fallback branch uses to decide whether an earlier
     * value exists.
     */
    fun hasSettingInfoInit() = this::settingInfo.isInitialized

    fun hasConfigInit() = this::configInfo.isInitialized
    fun has18f19wInit() = this::o18Fan19WeiList.isInitialized
    fun hasTagInit() = this::usageTag.isInitialized


    /**
     * 是否为自主定价模式
     */
    fun isIndependentPricingMode() = hasConfigInit() && configInfo.is_personal

    /**
     * Reads configInfo without hasConfigInit, so config must already be loaded.
     */
    fun isTpPush(): Boolean  = configInfo.push_channel == "Tpns"


    /**
     * 刷新18反/19畏数据
     */
    fun refresh18f19w(observer: INetTransformer, callback: ((List<O18Fan19Wei>) -> Unit)? = null) {
        // Because of apply, netTransformer() resolves against the caller's INetTransformer.
        observer.apply {
            DoctorHttp.api()
                .get18anti19awe()
                .compose(netTransformer())
                .subscribe(noToastSimpleNetAction {
                    onSuccess {
                        // An empty or missing response leaves the current list untouched and skips
                        // the callback.
                        if (!CheckUtils.isAvailable(it)) return@onSuccess
                        PreferencesUtils.putString(DoctorApp.getInstance(), CONFIG_18F19W_CACHE, GsonUtils.get().toJson(it))
                        // Saves the config's update time for this data. Example: saved 100 and
                        // config 120 means the next safeGet18f19w refreshes; saved 100 and config
                        // 100 means the cache is used.
                        PreferencesUtils.putLong(DoctorApp.getInstance(), CONFIG_18F19W_TIME_CACHE, configInfo.the_18anti_19awe_last_utime)
                        o18Fan19WeiList = O18Fan19Wei.load(it)
                        mutableO18Fan19WeiList.value = o18Fan19WeiList
                        callback?.invoke(o18Fan19WeiList)
                    }
                    // On failure the callback runs only if an older list exists; otherwise it is
                    // never called.
                    onError {
                        if (has18f19wInit()) {
                            callback?.invoke(o18Fan19WeiList)
                        }
                    }
                })
        }
    }

    /**
     * Shared by the success branch and the error-with-cached-config branch: it copies the H5
     * domain and payment flag onto the application object, then hides loading and passes the
     * config to the caller.
     */
    private fun doOnLoadConfigSuccess(activity: BusinessActivity? = null, callbackUnit: ((Config) -> Unit)? = null) {
        DoctorApp.getInstance().h5Domain = configInfo.h5_domain

        DoctorApp.getInstance().h5PayEnable = configInfo.h5_pay_enable


        activity?.hideLoading()
        callbackUnit?.invoke(configInfo)
    }

    /**
     * 自主定价模式下提示使用自主定价开方，确认后关闭页面
     */
    fun showStopPrescriptionDialog(activity: BusinessActivity) {
        // Does nothing unless config is loaded and personal pricing is on; confirming the alert
        // finishes the activity.
        if (isIndependentPricingMode()) {
            DialogFactory.alert(activity.supportFragmentManager, "请您使用自主定价进行开方") { activity.finish() }
        }
    }

    /**
     * 刷新配置
     */
    fun refreshConfig(observer: INetTransformer, businessActivity: BusinessActivity? = null, callback: ((Config) -> Unit)? = null) {
        observer.apply {
            DoctorHttp.api()
                .refreshConfig()
                .compose(netTransformer())
                .doOnSubscribe { businessActivity?.showLoading() }
                .subscribe(noToastSimpleNetAction {
                    onSuccess {
                        businessActivity?.hideLoading()
                        (it ?: (if (hasConfigInit()) configInfo else null)).apply {
                            if (this == null) {
                                ToastUtils.show("获取数据异常，请稍后再试")
                                return@onSuccess
                            }
                            PreferencesUtils.putString(DoctorApp.getInstance(), CONFIG_CACHE_V3, GsonUtils.get().toJson(this))
                            configInfo = this
                            mutableConfigInfo.value = this
                            // Runs after configInfo is assigned, because the cache freshness check
                            // in safeGet18f19w reads it.
                            safeGet18f19w(observer, null)
                            doOnLoadConfigSuccess(businessActivity, callback)
                        }
                    }
                    onError {
                        businessActivity?.hideLoading()
                        // With no config at all the error message is shown; otherwise the caller
                        // continues with the old config.
                        if (!hasConfigInit()) {
                            ToastUtils.show(safeValue(it?.message))
                        } else {
                            doOnLoadConfigSuccess(businessActivity, callback)
                        }
                    }
                })
        }
    }

    fun refreshSetting(observer: INetTransformer, callback: ((SystemSettingResponse) -> Unit)? = null) {
        observer.apply {
            DoctorHttp.api()
                .getSystemSetting()
                .compose(netTransformer())
                .subscribe(noToastSimpleNetAction {
                    onSuccess {
                        (it ?: (if (hasSettingInfoInit()) settingInfo else null)).also { info ->
                            if (info == null) return@onSuccess
                            // postValue delivers to observers later on the main thread, while
                            // settingInfo and the callback are updated at once.
                            mutableSettingInfo.postValue(info)
                            settingInfo = info
                            callback?.invoke(info)
                        }
                    }
                    onError {
                        if (hasSettingInfoInit()) {
                            callback?.invoke(settingInfo)
                        }
                    }
                })
        }
    }

    /**
     * 刷新用户标签
     */
    fun refreshUsageTag(observer: INetTransformer, callback: ((GetUsageTag) -> Unit)? = null) {
        observer.apply {
            DoctorHttp.api()
                .getDoctorUsageTagV2()
                .compose(netTransformer())
                .subscribe(noToastSimpleNetAction {
                    onSuccess {
                        (it ?: (if (hasTagInit()) usageTag else null)).apply {
                            if (this == null) {
                                ToastUtils.show("获取数据异常，请稍后再试")
                                return@onSuccess
                            }
                            PreferencesUtils.putString(DoctorApp.getInstance(), CONFIG_USAGETAG_CACHE, GsonUtils.get().toJson(this))
                            usageTag = this
                            mutableUserTag.value = this
                            callback?.invoke(usageTag)
                        }
                    }
                    onError {
                        if (!hasTagInit()) {
                            ToastUtils.show(safeValue(it?.message))
                        } else {
                            callback?.invoke(usageTag)
                        }
                    }
                })
        }
    }

    /**
     * 安全获取用户标签信息
     */
    fun safeGetUsageTag(observer: INetTransformer, callback: (GetUsageTag) -> Unit) {
        // Memory hit returns at once; on a cache hit the refresh runs without the callback, so the
        // caller is called once, with the cached tag; otherwise the caller waits for the network.
        if (hasTagInit()) return callback.invoke(usageTag)
        if (restoreUsageTagCache()) {
            refreshUsageTag(observer)
            callback.invoke(usageTag)
            return
        }
        refreshUsageTag(observer, callback)
    }

    /**
     * 安全获取配置信息
     * 首次进app获取配置时需要显示loading，兼容已经获取到配置的情况
     */
    fun safeGetConfig(observer: INetTransformer, businessActivity: BusinessActivity? = null, onConfig: (Config) -> Unit) {
        // The activity is passed only on the cold path, so loading appears only when there is no
        // config yet to show.
        if (hasConfigInit()) return onConfig.invoke(configInfo)
        if (restoreConfigInfo()) {
            refreshConfig(observer)
            onConfig.invoke(configInfo)
            return
        }
        refreshConfig(observer, businessActivity, onConfig)
    }

    fun safeGetSettingInfo(observer: INetTransformer, callback: (SystemSettingResponse) -> Unit) {
        // No preference tier here: a miss in memory always goes to the network.
        if (hasSettingInfoInit()) return callback.invoke(settingInfo)
        refreshSetting(observer, callback)
    }


    /**
     * 安全获取18反19畏数据
     */
    fun safeGet18f19w(observer: INetTransformer, callback: ((List<O18Fan19Wei>) -> Unit)?) {
        if (has18f19wInit()) {
            callback?.invoke(o18Fan19WeiList)
            return
        }
        if (restore18f19wCache()) {
            // Defaults to 0 when no time was ever saved, so any positive config time triggers a
            // refresh.
            val timeCache = PreferencesUtils.getLong(DoctorApp.getInstance(), CONFIG_18F19W_TIME_CACHE, 0)
            // Needs configInfo loaded; refreshConfig calls this after assigning it.
            if (configInfo.the_18anti_19awe_last_utime > timeCache) {
                refresh18f19w(observer)
            }
            // The caller gets the cached list right away, even when a refresh has just been
            // started.
            callback?.invoke(o18Fan19WeiList)
            return
        }
        refresh18f19w(observer, callback)
    }

    /**
     * 恢复缓存18反19畏
     */
    private fun restore18f19wCache(): Boolean {
        val cache = PreferencesUtils2.getDefaultSp(DoctorApp.getInstance()).getString(CONFIG_18F19W_CACHE)
        try {
            if (CheckUtils.isAvailable(cache)) {
                // Gson parses into a raw List of maps, and O18Fan19Wei.load turns it into typed
                // items; a parse exception is printed and counts as a miss.
                val cacheList = GsonUtils.getGson().fromJson(cache, List::class.java)
                if (CheckUtils.isAvailable(cacheList)) {
                    o18Fan19WeiList = O18Fan19Wei.load(cacheList)
                    mutableO18Fan19WeiList.value = o18Fan19WeiList
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * 恢复缓存，config配置（参数未使用）
     */
    private fun restoreConfigCache(config: Config): Boolean {
        val cache = PreferencesUtils2.getDefaultSp(DoctorApp.getInstance()).getString(CONFIG_CACHE_V3)
        try {
            if (CheckUtils.isAvailable(cache)) {
                GsonUtils.getGson().fromJson(cache, Config::class.java)?.also {
                    configInfo = it
                    mutableConfigInfo.value = configInfo
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * 恢复缓存，config配置
     */
    private fun restoreConfigInfo(): Boolean {
        // A blank string, invalid JSON or a null parse result each return false, which sends
        // safeGetConfig to the network path with loading shown.
        val cache = PreferencesUtils2.getDefaultSp(DoctorApp.getInstance()).getString(CONFIG_CACHE_V3)
        try {
            if (CheckUtils.isAvailable(cache)) {
                GsonUtils.getGson().fromJson(cache, Config::class.java)?.also {
                    configInfo = it
                    mutableConfigInfo.value = configInfo
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * 恢复缓存 用户标签
     */
    private fun restoreUsageTagCache(): Boolean {
        // On success both usageTag and its LiveData are set before true is returned, so
        // safeGetUsageTag can read usageTag right after.
        val cache = PreferencesUtils2.getDefaultSp(DoctorApp.getInstance()).getString(CONFIG_USAGETAG_CACHE)
        try {
            if (CheckUtils.isAvailable(cache)) {
                GsonUtils.getGson().fromJson(cache, GetUsageTag::class.java)?.also {
                    usageTag = it
                    mutableUserTag.value = usageTag
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
