/*
 * Keeps one in-memory HomeTab for the home menu. getHomeTab returns the cached value or fetches a
 * new one. fetchHomeTab cancels any earlier pending request, stores the result, then fills in each
 * item's icon and type from its key before calling back. clear drops the cache, so the next
 * getHomeTab fetches again. Because pendingRequest is shared, only the latest fetch delivers its
 * result.
 */
package com.kw13.app.util

import com.zenlenix.network.utils.RxUtils
import com.zenlenix.utils.ToastUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.bean.HomeTab
import com.kw13.app.extensions.simpleNetAction
import rx.Subscription

object HomeTabUtil {
    /**
     * Null means nothing has been fetched yet, or the cache was cleared. It is filled by a fetch
     * or by setHomeTab from outside.
     */
    private var cachedHomeTab: HomeTab? = null
    /**
     * Held so a new fetch can unsubscribe the previous one, so the earlier callback is not
     * delivered.
     */
    private var pendingRequest: Subscription? = null

    fun clear() {
        cachedHomeTab = null
    }

    fun getHomeTab(isRefresh: Boolean = false, callback: (HomeTab) -> Unit = { }) {
        // isRefresh forces a network call even when a value is cached. If that call fails, the
        // callback never runs and the old cache stays.
        if (isRefresh || cachedHomeTab == null)
            fetchHomeTab(callback)
        else
            cachedHomeTab?.let(callback)
    }

    fun setHomeTab(homeTab: HomeTab) {
        cachedHomeTab = homeTab
    }

    private fun fetchHomeTab(function: (HomeTab) -> Unit = { }) {
        pendingRequest?.unsubscribe()
        pendingRequest = DoctorHttp.api().homeTab
                .compose(RxUtils.normalParseSchedulers())
                .subscribe(simpleNetAction {
                    onSuccess {
                        // This must run before setListIcon, because the OnlinePrescription and
                        // WechatPrescription cases read cachedHomeTab.type.
                        setHomeTab(it)
                        setListIcon(it.common.show)
                        setListIcon(it.common.hidden)
                        setListIcon(it.auxiliary.show)
                        setListIcon(it.auxiliary.hidden)
                        // The callback gets the same object that was cached, now with icons and
                        // types filled in.
                        function.invoke(it)
                    }
                    onError {
                        // On failure only this toast is shown. The callback is skipped and the
                        // cache is unchanged.
                        ToastUtils.show("获取首页菜单数据失败")
                    }
                })
    }

    /**
     * Changes each item in place, so the cached HomeTab carries the icons. For example, key
     * "Teaching" gets the poster-article icon and type "poster_article".
     */
    private fun setListIcon(list: List<HomeTab.TabData>) {
        for (data in list) {
            when (data.key) {
                "PatientEvaluation" -> {
                    data.icon = R.drawable.ic_home_assistant_evaluate
                    data.type = "evaluate"
                }
                "UploadPrescription" -> {
                    data.icon = R.drawable.ic_home_normal_take_prescribe
                    data.type = "take_prescribe"
                }
                "Medical" -> {
                    data.icon = R.drawable.ic_home_assistant_consilia
                    data.type = "consilia"
                }
                "InquiryAndFollowUp" -> {
                    data.icon = R.drawable.ic_home_assistant_inquiry
                    data.type = "inquiry"
                }
                "Teaching" -> {
                    data.icon = R.drawable.ic_home_assistant_poster_article
                    data.type = "poster_article"
                }
                "PrescriptionList" -> {
                    data.icon = R.drawable.ic_home_normal_prescribe_list
                    data.type = "prescribe_list"
                }
                "OnlinePrescription" -> {
                    // Type "Common" picks the plain variant. Any other type, or a null cache,
                    // picks the independent-pricing variant with its own icon.
                    if (cachedHomeTab?.type == "Common") {
                        data.icon = R.drawable.ic_home_normal_online_prescribe
                        data.type = "online_prescribe"
                    } else {
                        data.icon = R.drawable.ic_home_normal_online_prescribe_independent
                        data.type = "online_prescribe_independent_pricing"
                    }
                }
                "PrescriptionDraft" -> {
                    data.icon = R.drawable.ic_home_assistant_draft
                    data.type = "draft"
                }
                "InvitationPatient" -> {
                    data.icon = R.drawable.ic_add_patient
                    data.type = "add_patient"
                }
                "Schedule" -> {
                    data.icon = R.drawable.ic_home_normal_schedule
                    data.type = "schedule"
                }
                "PrescriptionTemplate" -> {
                    data.icon = R.drawable.ic_home_assistant_template_prescribe
                    data.type = "template_prescribe"
                }
                "StudioSetting" -> {
                    data.icon = R.drawable.ic_home_assistant_studio_set
                    data.type = "studio_set"
                }
                "SecretPrescription" -> {
                    data.icon = R.drawable.ic_home_normal_share_prescription
                    data.type = "share_prescribe"
                }
                "WechatPrescription" -> {
                    // Same rule as OnlinePrescription: only "Common" gets the plain WeChat
                    // variant.
                    if (cachedHomeTab?.type == "Common") {
                        data.icon = R.drawable.ic_home_normal_wechat_prescribe
                        data.type = "wechat_prescribe"
                    } else {
                        data.icon = R.drawable.ic_home_normal_wechat_prescribe_independent
                        data.type = "wechat_prescribe_independent_pricing"
                    }

                }
                "MenuSetting" -> {
                    data.icon = R.drawable.ic_home_setting
                    data.type = "type_home_setting"
                }
                "Article" -> {
                    data.icon = R.drawable.ic_home_assistant_notice
                    data.type = "notice"
                }
                "QuickAnswer" -> {
                    data.icon = R.drawable.ic_kd
                    data.type = "kd"
                }
                else -> {
                    // Any key not listed above gets this error icon and type "add_patient".
                    data.icon = R.drawable.ic_herb_err_msg
                    data.type = "add_patient"
                }
            }
        }
    }
}
