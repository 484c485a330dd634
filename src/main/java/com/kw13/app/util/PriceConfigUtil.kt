/*
 * Caches one studio config in memory and fetches it from the server when nothing is cached or a
 * refresh is forced, always delivering the result through a callback. A successful fetch stores
 * the value through updatePriceConfig before the callback runs, and a failed fetch hands back
 * whatever is cached, which may still be null. The update call separately sends one key/value
 * setting to the server behind a loading indicator and does not touch the cache.
 */
package com.kw13.app.util

import com.kw13.app.DoctorHttp
import com.kw13.app.extensions.hideLoadingNetAction
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.response.StudioConfig
import com.kw13.lib.base.BusinessActivity

//诊所配置
object PriceConfigUtil {

    /**
     * Shared by every caller for the life of the process and only ever replaced by a non-null
     * value.
     */
    private var cachedStudioConfig: StudioConfig? = null

    fun getPriceConfig(activity: BusinessActivity, action: (StudioConfig?) -> Unit) {
        // Delegates with no forced refresh and no loading indicator, so a cache hit answers
        // immediately.
        getPriceConfig(activity, false, false, action)
    }

    /**
     * @param [isForceUpdate]:强制更新
     * @param [showLoading]:是否展示loading
     * @param [action]:请求失败时回调缓存值，可能为null
     */
    fun getPriceConfig(
            activity: BusinessActivity, isForceUpdate: Boolean = false, showLoading: Boolean = false, action: (StudioConfig?) -> Unit) {
        // A cache hit calls back synchronously on the caller's thread with no network request.
        if (cachedStudioConfig != null && !isForceUpdate) {
            action(cachedStudioConfig)
        } else {
            DoctorHttp.api().studioConfig
                    .compose(activity.netTransformer())
                    .doOnSubscribe {
                        if (showLoading) {
                            activity.showLoading()
                        }
                    }
                    .doOnCompleted {
                        // Hidden on both completion and error so the indicator shown on subscribe
                        // is closed whichever way the request ends.
                        if (showLoading) {
                            activity.hideLoading()
                        }
                    }
                    .doOnError {
                        if (showLoading) {
                            activity.hideLoading()
                        }
                    }.subscribe(simpleNetAction {
                        onSuccess {
                            updatePriceConfig(it)
                            action(it)
                        }
                        //请求失败时回调缓存值，可能为null
                        onError {
                            action(cachedStudioConfig)
                        }
                    })
        }
    }

    /**
     * A null response is ignored, so it never wipes a config that was cached earlier.
     */
    fun updatePriceConfig(studioConfig: StudioConfig?) {
        if (studioConfig != null) {
            cachedStudioConfig = studioConfig
        }
    }

    fun update(activity: BusinessActivity, key: String, value: String?, callback: () -> Unit) {
        DoctorHttp.api()
                .setSetButton(key, value)
                .compose(activity.netTransformer())
                .doOnSubscribe { activity.showLoading() }
                .subscribe(hideLoadingNetAction(activity) {
                    callback()
                })
    }
}
