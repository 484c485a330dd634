/*
 * Maps a string type key to the page it should open. Each matched key sends its own page-opening
 * lambda through toDestPage, which hands the lambda to DoctorCertUtil.toDestPage. That call
 * decides whether and when the lambda runs. Targets are opened either by a decorator's static
 * starter or by a route string given to IntentUtils.gotoActivity.
 */
package com.kw13.app.view.fragment.index

import androidx.fragment.app.FragmentActivity
import com.kw13.app.decorators.certificate.DoctorCertUtil
import com.kw13.app.decorators.doctor.DoctorAddPatientDecorator
import com.kw13.app.decorators.doctor.DoctorPosterArticleDecorator
import com.kw13.app.decorators.inquiry.InquiryListDecorator
import com.kw13.app.decorators.kd.AnswerQuicklyDecorator
import com.kw13.app.decorators.schedule.DoctorScheduleDecorator
import com.kw13.app.decorators.trtc.VideoInterrogationGuideDecorator
import com.kw13.app.decorators.web.SimpleWebViewDecorator
import com.kw13.lib.decorator.utils.IntentUtils

/**
 * 跳转到目标页面
 */
object FloatActivityOpenHelper {

    /**
     * Every matched branch goes through here, so any change to this call affects all of the listed
     * pages at once.
     */
    private fun toDestPage(activity: FragmentActivity, function: () -> Unit) {
        DoctorCertUtil.toDestPage(activity, function)
    }

    /**
     * The type must match a key exactly, including letter case. For example, "schedule" falls
     * through to else and opens nothing. Adding a page means adding a branch here that wraps its
     * starter in toDestPage.
     */
    fun start(type: String, activity: FragmentActivity) {
        when (type) {
            "MyQrcode" -> toDestPage(activity) {
                DoctorAddPatientDecorator.homeActionStart(activity)
            }
            "MyKd" -> {
                toDestPage(activity) {
                    AnswerQuicklyDecorator.start(activity)
                }
            }
            "InquiryOrFollowUp" -> {
                toDestPage(activity) {
                    InquiryListDecorator.actionStart(activity)
                }
            }
            "PrivateDoctor" -> {//问诊引导
                toDestPage(activity) {
                    VideoInterrogationGuideDecorator.openActivity(activity)
                }
            }
            "PatientTeaching" -> {//患者教育
                toDestPage(activity) {
                    DoctorPosterArticleDecorator.actionStart(activity)
                }
            }
            "Schedule" -> {
                toDestPage(activity) {
                    DoctorScheduleDecorator.start(activity)
                }
            }
            "StudioSetting" -> {
                toDestPage(activity) {
                    // Route strings such as "studio/set" are resolved by IntentUtils.gotoActivity,
                    // not by this object.
                    IntentUtils.gotoActivity(activity, "studio/set")//工作室设置
                }
            }
            "Announcement" -> {
                toDestPage(activity) {
                    IntentUtils.gotoActivity(activity, "notice/list")//公告
                }
            }
            "ActivityHall" -> {//活动中心
                toDestPage(activity) {
                    SimpleWebViewDecorator.openTaskHome(activity)
                }
            }
            "SharePres" -> {//订阅药笺
                toDestPage(activity) {
                    IntentUtils.gotoActivity(activity, "prescribe/secrete")
                }
            }
            "SilverBeanShop" -> {//银豆商城
                toDestPage(activity){
                    IntentUtils.gotoActivity(activity,"market")
                }
            }
            else -> {

            }
        }
    }
}
