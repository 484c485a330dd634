/*
 * Handles the chat screen's function actions: choosing and sending images, finishing a paid
 * consultation, and passing activity results on to the listener. Picking images starts in
 * startSelectImage. When onActivityResult receives the SEND_IMAGE result, it hands the chosen URIs
 * to the listener. sendImage uploads the images and keeps the adapter rows in step with each
 * upload. finishChat chooses between an alert, a confirmation and a toast, and a confirmed finish
 * reaches finishConsultRecent, which calls the server and posts a "consult_finish" event on RxBus.
 */
package com.kw13.app.decorators.assistant.chat

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.zenlenix.utils.ToastUtils
import com.hwangjr.rxbus.RxBus
import com.kw13.app.DoctorHttp
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.request.CompleteScheduleRecent
import com.kw13.app.model.response.GetPatientInfo
import com.kw13.lib.base.BaseDecorator
import com.kw13.app.KwUploadUtils
import com.kw13.app.model.MessageBean
import com.kw13.lib.utils.KwMultiImageSelector
import com.kw13.lib.utils.StringConverter
import com.kw13.app.view.ChatRecyclerAdapter
import com.kw13.lib.view.dialog.DialogFactory

/**
 * The decorator supplies the activity, the loading indicator and the network transformer. Which
 * results get forwarded depends on the sub-interfaces of IFunctionResultListener that
 * resultListener implements.
 */
class FunctionAssistantChatDelegate(private val decorator: BaseDecorator, private val resultListener: IFunctionResultListener) : BaseAssistantChatDelegate() {

    fun startSelectImage() {
        // Allows up to 9 images; the request code is matched in onActivityResult to deliver the
        // selection.
        KwMultiImageSelector.startMulti(decorator.activity as AppCompatActivity, 9, arrayListOf<Uri>(), IFunctionResultListener.RequestCode.SEND_IMAGE)
    }

    /**
     * 发送图片
     * @param patientId 患者id
     */
    @SuppressLint("UseSparseArrays")
    fun sendImage(patientId: String, imagePathList: ArrayList<Uri>, messageAdapter: ChatRecyclerAdapter) {
        // Maps each upload position to the adapter row that onStart added, so the success and
        // failure callbacks update the right row. A position with no entry falls back to row 0.
        val indexs = HashMap<Int, Int>()
        KwUploadUtils.sendImagesToUser(patientId, imagePathList, null, decorator.netTransformer(), object : KwUploadUtils.OnSendImageListener {
            override fun onStart(position: Int, img: Uri) {
                // Callbacks can arrive after the screen is gone, so the adapter is only touched
                // while the activity exists and is not destroyed.
                if (decorator.activity != null && !decorator.activity!!.isDestroyed) {
                    if (resultListener is IFunctionResultListener.ISendImageListener) {
                        val index = messageAdapter.addImageToUser(img)
                        indexs[position] = index
                    }

                }
            }

            override fun onSuccess(position: Int, messageBean: MessageBean) {
                if (decorator.activity != null && !decorator.activity!!.isDestroyed) {
                    // Marks the activity's result as OK so its caller learns an image was sent,
                    // whether or not the listener handles images.
                    decorator.activity!!.setResult(Activity.RESULT_OK)
                    if (resultListener is IFunctionResultListener.ISendImageListener) {
                        val index = indexs[position] ?: 0
                        val message = messageAdapter.getMessage(index)
                        // Copies the server id onto the local message before the row is shown as
                        // sent.
                        message.id = messageBean.id
                        messageAdapter.changeMessageSendStatus(index, true)
                    }
                }
            }

            override fun onFail(position: Int) {
                if (decorator.activity != null && !decorator.activity!!.isDestroyed) {
                    if (resultListener is IFunctionResultListener.ISendImageListener) {
                        val index = indexs[position] ?: 0
                        messageAdapter.changeMessageSendStatus(index, false)
                    }

                }
            }

        })
    }

    fun finishChat(data: GetPatientInfo?, patientId: String) {
        data ?: return
        // Finishing is refused while a free consultation is on, and the doctor is told to switch
        // it off first.
        if (data.isAllFreeChat || data.isFreeChat) {
            DialogFactory.alert(decorator.activity!!.supportFragmentManager, "正在进行免费咨询，请去患者资料或设置中关闭线上免费咨询按钮")
        } else {
            val scheduleToBeDone = data.scheduleToBeDone
            if (scheduleToBeDone != null) {
                // The readable type name is used both in the confirmation text and in the success
                // toast.
                val consultType = StringConverter.getConsultType(scheduleToBeDone.type)
                DialogFactory.confirm(decorator.activity!!.supportFragmentManager, String.format("正在进行%s,服务时间 %s-%s,确认完成当前咨询？", consultType, scheduleToBeDone.start_time, scheduleToBeDone.end_time), {
                    finishConsultRecent(patientId, scheduleToBeDone, consultType)
                })
            } else {
                // There is no pending schedule, so there is nothing to complete.
                ToastUtils.show("患者没有购买或咨询服务已结束")
            }
        }
    }

    private fun finishConsultRecent(patient_id: String, bean: GetPatientInfo.SchedulesBean, consultingType: String) {
        val recent = CompleteScheduleRecent()
        // Only the pending schedule is sent, rebuilt from its id (as a string) and its type.
        val schedule = GetPatientInfo.ProgressSchedule()
        schedule.id = bean.id.toString()
        schedule.type = bean.type
        recent.patient_id = patient_id
        recent.schedules = listOf(schedule)
        DoctorHttp.api().completeScheduleRecent(recent)
                .compose<Any>(decorator.netTransformer())
                .doOnSubscribe { decorator.showLoading() }
                .doOnError { decorator.hideLoading() }
                .doOnCompleted { decorator.hideLoading() }
                .subscribe(simpleNetAction {
                    onSuccess { _ ->
                        RxBus.get().post("consult_finish", "")
                        ToastUtils.show(String.format("%s已完成", consultingType))
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                IFunctionResultListener.RequestCode.FOLLOW_UP -> {
                    if (resultListener is IFunctionResultListener.ISendFollowUpListener) {
                        resultListener.onSendFollowUpSuccess()
                    }
                }
                IFunctionResultListener.RequestCode.SEND_IMAGE -> {
                    // Without result data nothing is forwarded.
                    data ?: return
                    // The picker returns the chosen URIs under "select_result". If that extra is
                    // missing, the non-null assertion below throws.
                    val imagePathList = data.getParcelableArrayListExtra<Uri>("select_result")
                    if (resultListener is IFunctionResultListener.ISendImageListener) {
                        resultListener.onSelectImageSuccess(imagePathList!!)
                    }
                }
                IFunctionResultListener.RequestCode.INQUIRY -> {
                    if (resultListener is IFunctionResultListener.ISendInquiryListener) {
                        resultListener.onSendInquirySuccess()
                    }
                }
            }
        }
    }
}
