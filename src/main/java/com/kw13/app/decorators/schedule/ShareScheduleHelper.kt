/*
 * Shares one or more schedules in two ways: as a notice sent to chosen patients and groups, or as
 * a WeChat mini program card. The patient route starts PatientSelectDecorator, and the host must
 * forward onActivityResult so the selection reaches sendShareNotice. The WeChat route fetches
 * share info from the server, builds a WxShareBean and remembers the transaction of its request. A
 * local broadcast receiver, registered before each WeChat request, needs a matching transaction
 * and a true result before it calls onShareSuccess, which subclasses override. The from and type
 * fields choose which analytics events fire.
 */
package com.kw13.app.decorators.schedule

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.BitmapDrawable
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zenlenix.network.SimpleNetAction
import com.zenlenix.utils.AppUtils
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ToastUtils
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorConstants
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.patient.PatientSelectDecorator
import com.kw13.app.extensions.noToastSimpleNetAction
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.PatientBean
import com.kw13.app.model.request.SendNoticeMessageRequest
import com.kw13.app.model.response.ScheduleShareInfo
import com.kw13.app.view.dialog.BottomShareDialog
import com.kw13.app.view.dialog.ShareType
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.utils.buried.BuriedManager
import com.kw13.lib.wxapi.WXHelper
import com.kw13.lib.wxapi.WxShareBean

/**
 * 排班 分享 共用
 */
@SuppressLint("CheckResult")
open class ShareScheduleHelper internal constructor(val activity: BusinessActivity) {
    /**
     * Schedule ids being shared. shareToWechatMP dereferences this with !!, so it must be set,
     * directly or through showShareDialog, before a WeChat share; the notice request sends an
     * empty list when it is null.
     */
    var ids: List<Int>? = null

    //0: 排班页面，其它: 排班列表（决定埋点事件名）
    var from: Int = 0

    /**
     * Transaction of the last WeChat request; the receiver ignores broadcasts that carry any other
     * value.
     */
    private var transaction: String? = null

    /**
     * Only "Online" and "Offline" are matched. Any other value fires no WeChat event and no from
     * == 0 notice event, but falls to the offline events in the list notice branch.
     */
    var type: String = "Offline"

    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                // A broadcast whose result is false or absent leaves the receiver registered and
                // onShareSuccess uncalled.
                if (it.getStringExtra("transaction") == transaction &&
                    it.getBooleanExtra("result", false)
                ) {
                    // Unregistering first means later broadcasts with the same transaction no
                    // longer reach this receiver.
                    LocalBroadcastManager.getInstance(activity)
                        .unregisterReceiver(this)
                    onShareSuccess()
                }
            }
        }

    }

    /**
     * Only the patient-selection request code with RESULT_OK is handled; every other result is
     * ignored.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == DoctorConstants.RequestCode.SELECT_PATEINT) {
            if (resultCode == Activity.RESULT_OK) {
                val patientBeans =
                    data?.getParcelableArrayListExtra<PatientBean>("patients")
                // Each patient id is converted with SafeValueUtils.toInt, so two beans give a
                // two-element list in the same order; a missing patients extra leaves pids null.
                val pids = patientBeans?.let {
                    val tempList = ArrayList<Int>(it.size)
                    for (bean in it) {
                        tempList.add(SafeValueUtils.toInt(bean.id))
                    }
                    tempList
                }
                sendShareNotice(
                    pids,
                    data?.getIntegerArrayListExtra("groups")
                )

                // This fires right after sendShareNotice returns, so it is logged even when that
                // method rejects empty input or its request later fails.
                BuriedManager.onClickEven("a2011")
            }
        }
    }

    /**
     * Unregisters the WeChat completion receiver; the helper never calls this itself.
     */
    fun onDestroy() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver)
    }

    /**
     * The boolean passed to multipleStart follows showGroup, and the false path also passes an
     * empty patient list.
     */
    fun shareToPatient(showGroup: Boolean = false) {
        if (showGroup) {
            PatientSelectDecorator.multipleStart(activity, true)
        } else {
            PatientSelectDecorator.multipleStart(
                activity, ArrayList<PatientBean>(),
                false
            )
        }
    }

    fun shareToWechatMP() {
        // Without WeChat installed, only a toast is shown and nothing is fetched.
        if (!WXHelper.isWXAppInstalled()) {
            ToastUtils.show("请先安装微信应用！")
        } else {
            // Sharing and its events run only after fetchShareInfo succeeds; on error the callback
            // never runs.
            fetchShareInfo(ids!!) {
                shareMiniProgram(it)
                // from == 0 fires one event per share and any other from fires two. For example,
                // type "Online" from the list fires both the list share-to-WeChat event and the
                // general list share event.
                if (from == 0) {
                    when (type) {
                        "Online" -> KwDataEvent.onEvent("schedule_online_schedule_share_to_wechat", null)
                        "Offline" -> KwDataEvent.onEvent("schedule_offline_schedule_share_to_wechate", null)
                    }
                } else {
                    when (type) {
                        "Online" -> {
                            KwDataEvent.onEvent("schedule_list_online_share_to_wechate", null)
                            KwDataEvent.onEvent("schedule_list_online_share", null)
                        }
                        "Offline" -> {
                            KwDataEvent.onEvent("schedule_list_offline_share_to_wechat", null)
                            KwDataEvent.onEvent("schedule_list_offline_share", null)
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores ids for later WeChat shares and notice requests, then acts on the dialog choice; any
     * other share type does nothing.
     */
    fun showShareDialog(ids: List<Int>, showGroup: Boolean = false) {
        this.ids = ids
        val cellDialog = BottomShareDialog()
        cellDialog.buriedName = "ShareDialog"

        cellDialog.show(
            activity.supportFragmentManager,
            BottomShareDialog.Builder.defaultTwo
        ) { shareType ->
            if (shareType == ShareType.sharePatient) {
                shareToPatient(showGroup)
            } else if (shareType == ShareType.shareWechat) {
                shareToWechatMP()
            }
        }
    }

    /**
     * Loading is shown before the request and hidden on both error and success; on success the
     * response's pids are set to the given ids before the callback runs.
     */
    private fun fetchShareInfo(ids: List<Int>, callback: (ScheduleShareInfo) -> Unit) {
        activity.showLoading()
        val paramMap = mapOf("schedule_ids" to this.ids)
        DoctorHttp.api().getScheduleShareInfo(paramMap)
            .compose(activity.netTransformer())
            .subscribe(object : SimpleNetAction<ScheduleShareInfo>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    activity.hideLoading()
                    ToastUtils.show("获取分享信息失败")
                }

                override fun onSuccess(data: ScheduleShareInfo) {
                    activity.hideLoading()
                    data.pids = ids
                    callback(data)
                }
            })
    }

    private fun shareWebPage(pageUrl: String) {
        LocalBroadcastManager.getInstance(activity)
            .registerReceiver(receiver, IntentFilter("SHARE_WX_COMPLETE"))

        val makeText = WxShareBean()
        makeText.pageUrl = pageUrl
        makeText.reqType = "page"
        makeText.pageTitle = "${DoctorApp.getDoctor().name}医生的放号信息"
        makeText.pageDescription = "这是我的放号信息，微信关注我的工作室，向我咨询"
        val drawable = ContextCompat.getDrawable(DoctorApp.getInstance(), R.mipmap.icon_logo)
        if (drawable is BitmapDrawable) {
            makeText.bitmap = drawable.bitmap
        }
        makeText.toReq(WxShareBean.SCENE_SESSION) {
            transaction = it.transaction
            WXHelper.sendReq(it)
        }
    }

    private fun shareMiniProgram(info: ScheduleShareInfo) {
        // Registered before the request goes out, so the receiver is already listening when the
        // completion broadcast arrives.
        LocalBroadcastManager.getInstance(activity)
            .registerReceiver(receiver, IntentFilter("SHARE_WX_COMPLETE"))
        val wxShareBean = WxShareBean()
        wxShareBean.reqType = "miniProgram"
        wxShareBean.pageTitle = info.title
        wxShareBean.miniProgramId = info.mnpg_id
        wxShareBean.miniProgramPath = info.mnpg_path
        wxShareBean.imgUrl = info.share_image_url
        // 调试包分享测试版小程序
        wxShareBean.miniProgramType = if (AppUtils.isDebug()) 1 else 0
        // toReq supplies the built request, and its transaction is stored before sending so the
        // receiver can match the completion broadcast.
        wxShareBean.toReq(WxShareBean.SCENE_SESSION) {
            transaction = it.transaction
            WXHelper.sendReq(it)
        }
    }

    // 把排班通知发送给所选患者和分组
    private fun sendShareNotice(pids: List<Int>?, gids: List<Int>?) {
        // Rejects input only when both lists are null or empty; one non-empty list is enough, so
        // no patients with groups [3] still sends.
        if ((pids.isNullOrEmpty()) && (gids.isNullOrEmpty())) {
            ToastUtils.show("数据异常")
            return
        }

        // Nulls become empty lists so that the request always carries both lists.
        val pidsTemp = pids ?: emptyList()
        val gidsTemp = gids ?: emptyList()

        // Arguments go in this order: type tag, schedule ids, group ids, then patient ids.
        DoctorHttp.api().sendNoticeMessage(
            SendNoticeMessageRequest(
                "Schedule",
                ids ?: emptyList(),
                gidsTemp,
                pidsTemp
            )
        ).compose(activity.netTransformer())
            .doOnSubscribe { activity.showLoading() }
            .subscribe(noToastSimpleNetAction {
                // Loading was shown in doOnSubscribe and is hidden on both outcomes; no error
                // message is shown here.
                onError {
                    activity.hideLoading()
                }
                onSuccess {
                    activity.hideLoading()
                    ToastUtils.show("分享成功")
                    // onShareSuccess runs before the events. When it finishes the activity, as
                    // ScheduleSuccessDecorator's override does, the events below still fire.
                    onShareSuccess()

                    if (from == 0) {
                        when (type) {
                            "Online" -> KwDataEvent.onEvent("schedule_online_schedule_share_to_studio", null)
                            "Offline" -> KwDataEvent.onEvent("schedule_offline_schedule_share_to_studio", null)
                        }
                    } else {
                        when (type) {
                            "Online" -> {
                                KwDataEvent.onEvent("schedule_list_online_share_to_studio", null)
                                KwDataEvent.onEvent("schedule_list_online_share", null)
                            }
                            else -> {
                                KwDataEvent.onEvent("schedule_list_offline_share_to_studio", null)
                                KwDataEvent.onEvent("schedule_list_offline_share", null)
                            }
                        }
                    }
                }
            })
    }

    /**
     * Empty by default. Subclasses override it to react once a notice is sent or a WeChat
     * completion broadcast matches.
     */
    open fun onShareSuccess() {

    }

}
