/*
 * Shows a success screen after an article notice is published or updated, and offers three ways to
 * share it: two WeChat share targets and sending it to chosen patients or groups. start packs the
 * article and the edit flag into a bundle and opens the screen by route; onViewCreated reads them
 * back, sets the hint text and wires up the share clicks. The studio entry opens a multi-select
 * patient picker, and its result reaches onActivityResult, which passes the chosen patient and
 * group ids to notifyPatientsAndGroups to send the article through the API. The screen closes once
 * that request ends, whether it succeeds or fails.
 */
package com.kw13.app.decorators.notice

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import butterknife.OnClick

import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ToastUtils
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorConstants
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.patient.PatientSelectDecorator
import com.kw13.app.extensions.getResColor
import com.kw13.app.extensions.gotoActivity
import com.kw13.app.extensions.noToastSimpleNetAction
import com.kw13.app.extensions.onClick
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.ArticleListBean
import com.kw13.app.model.bean.PatientBean
import com.kw13.app.model.request.SendNoticeMessageRequest
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.utils.buried.BuriedManager
import com.kw13.lib.wxapi.WXHelper
import com.kw13.lib.wxapi.WxShareBean

class NoticeSendSuccessDocorator : BaseDecorator(), Decorator.InstigateGetLayoutId, Decorator.InstigateGetStatusBarColor {
    /**
     * Set in onViewCreated from the "bean" argument, so the click and result handlers can rely on
     * it; reading it earlier throws because it is lateinit.
     */
    lateinit var mData: ArticleListBean

    companion object {
        /**
         * The keys "bean" and "isEditOld" must match the ones onViewCreated reads back.
         */
        fun start(activity: Activity, bean: ArticleListBean, isEditOld: Boolean) {
            val bundle = Bundle()
            bundle.putParcelable("bean", bean)
            bundle.putBoolean("isEditOld", isEditOld)
            activity.gotoActivity("notice/notice_success", bundle)
        }
    }

    @OnClick(R.id.finish_tv)
    fun finish_tv() {
        activity.finish()
    }

    override fun getStatusBarColor(): Int {
        return getResColor(R.color.theme)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result of the patient/group picker opened from the studio share entry
        if (requestCode == DoctorConstants.RequestCode.SELECT_PATEINT && resultCode == Activity.RESULT_OK) {
            val patients = data?.getParcelableArrayListExtra<PatientBean>("patients")
            // Each id goes through SafeValueUtils.toInt; the list is null when the intent or its
            // "patients" extra is missing.
            val patient_ids = patients?.map { SafeValueUtils.toInt(it.id) }
            val group_ids = data?.getIntegerArrayListExtra("groups")
            notifyPatientsAndGroups(patient_ids, group_ids)
        }
    }

    private fun notifyPatientsAndGroups(patients: List<Int>?, groups: List<Int>?) {
        // Nothing to send when both lists are null or empty, so the screen shows a toast and
        // closes without making a request.
        if ((patients == null || patients.isEmpty()) && (groups == null || groups.isEmpty())) {
            ToastUtils.show("数据异常")
            activity.finish()
            return
        }
        // Sends exactly one article id with type "Article"; a missing list is sent as an empty
        // list.
        val request = SendNoticeMessageRequest("Article", listOf(mData.article.id), groups ?: emptyList(), patients ?: emptyList())
        DoctorHttp.api()
                .sendNoticeMessage(request)
                .compose(netTransformer())
                .doOnSubscribe { showLoading() }
                .subscribe(noToastSimpleNetAction {
                    onSuccess {
                        hideLoading()
                        ToastUtils.show("分享成功")
                        decorated.finish()
                    }
                    // A failed send also closes the screen, so it never stays open after a request
                    // ends.
                    onError {
                        hideLoading()
                        decorated.finish()
                    }
                })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws if the screen was opened without a "bean" argument, as start always
        // supplies one.
        mData = bundleArgs.getParcelable<ArticleListBean>("bean")!!
        val isEditOld = bundleArgs.getBoolean("isEditOld")
        if (isEditOld) {
            activity.findViewById<TextView>(R.id.tv_hint).text = "更新成功"
        } else {
            activity.findViewById<TextView>(R.id.tv_hint).text = "发布成功"
        }

        // Built once and shared by both WeChat click handlers below; the logo bitmap is attached
        // only when the drawable is a BitmapDrawable, otherwise the page is shared without one.
        val wxShareBean = WxShareBean()
        wxShareBean.reqType = "page"
        wxShareBean.pageUrl = mData.share_url
        wxShareBean.pageTitle = mData.article.title
        val drawable = ContextCompat.getDrawable(DoctorApp.getInstance(), R.mipmap.icon_logo)
        if (drawable is BitmapDrawable) {
            wxShareBean.bitmap = drawable.bitmap
        }
        activity.findViewById<RelativeLayout>(R.id.rlySessionHolder).onClick {
            // Checked on every click, so installing WeChat while this screen is open takes effect
            // on the next tap.
            if (!WXHelper.isWXAppInstalled()) {
                ToastUtils.show("请先安装微信应用！")
                return@onClick
            }
            wxShareBean.toReq(WxShareBean.SCENE_TIMELINE) {
                WXHelper.sendReq(it)
            }
            BuriedManager.onClickEven("a2042")
        }
        activity.findViewById<RelativeLayout>(R.id.rlyWechatHolder).onClick {
            if (!WXHelper.isWXAppInstalled()) {
                ToastUtils.show("请先安装微信应用！")
                return@onClick
            }
            wxShareBean.toReq(WxShareBean.SCENE_SESSION) {
                WXHelper.sendReq(it)
            }
            KwDataEvent.onEvent("notice_share_wechat", null)

            BuriedManager.onClickEven("a2041")

        }
        activity.findViewById<RelativeLayout>(R.id.rlyStudioHolder).onClick {
            // The picker is started from decorated with multiple selection enabled; its result is
            // handled in onActivityResult above.
            PatientSelectDecorator.multipleStart(decorated, true)
            KwDataEvent.onEvent("notice_share_studio", null)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_notice_send_success
    }
}
