/*
 * Loads and merges chat messages for one patient into a ChatRecyclerAdapter, and handles a
 * patient's appointment request shown in the same response. loadMore fetches a page and hands the
 * result to the listener with a load type. getMessageSuccess applies a fetched response to the
 * adapter, and loadRecentMessages polls for messages after the newest known id. onViewCreated must
 * run first, because it creates the two lateinit dialogs that getMessageSuccess and the dialog
 * callbacks use. The applyAppointment field is shared state: fetches set it, and the dialogs read
 * it.
 */
package com.kw13.app.decorators.assistant.chat

import android.os.Bundle
import android.view.View
import com.zenlenix.network.SimpleNetAction
import com.kw13.app.DoctorConstants
import com.kw13.app.DoctorHttp
import com.kw13.app.decorators.message.CancelScheduleDialog
import com.kw13.app.decorators.message.ReceivePatientSchedulesDialog
import com.kw13.app.decorators.schedule.ScheduledEditDecorator
import com.kw13.app.model.MessageBean
import com.kw13.app.model.bean.PatientBean
import com.kw13.app.model.response.GetPatientChat
import com.kw13.app.view.ChatRecyclerAdapter
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.model.Patient

class MessageChatDelegate(val decorator: BaseDecorator, val resultListener: IFunctionResultListener.IGetMessageListener) : BaseAssistantChatDelegate() {

    /**
     * These constants name the load types 1, 2 and 3 that updateMessageList switches on: push,
     * refresh and more.
     */
    companion object {
        const val REQUEST_STATUS_PUSH = 1
        const val REQUEST_STATUS_REFRESH = 2
        const val REQUEST_STATUS_MORE = 3
    }

    /**
     * loadRecentMessages does nothing until this is set, and the appointment commit callback needs
     * it too.
     */
    var patientBean: PatientBean? = null
    lateinit var receiveDialog: ReceivePatientSchedulesDialog
    lateinit var cancelScheduleDialog: CancelScheduleDialog
    /**
     * This is set by getMessageSuccess and never cleared there, so a later response without an
     * appointment keeps the earlier one.
     */
    private var applyAppointment: GetPatientChat.ApplyAppointment? = null


    /**
     * A null list is ignored. Type 1 appends with false, type 2 replaces the whole list, type 3
     * appends with true, and any other type is ignored.
     */
    private fun updateMessageList(loadType: Int, results: List<MessageBean>?, messageAdapter: ChatRecyclerAdapter) {
        val list : ArrayList<MessageBean>? = results as ArrayList<MessageBean>?
        if (list == null) {
            return
        }
        when (loadType) {
            1 -> messageAdapter.addMessageList(list, false)
            2 -> messageAdapter.setMessageList(list)
            3 -> messageAdapter.addMessageList(list, true)
        }
    }

    /**
     * Builds the adapter's patient header from the response. A sex of "Y" maps to 男 and anything
     * else to 女, and a null age becomes "0". When the response carries an appointment request, the
     * request is stored and the receive dialog opens.
     */
    fun getMessageSuccess(first: Int, data: GetPatientChat, messageAdapter: ChatRecyclerAdapter) {
        val patient = Patient()
        patient.name = data.patient.name
        patient.sex = if ("Y" == data.patient.sex) "男" else "女"
        val age = data.patient.age
        patient.age = if (age == null) "0" else data.patient.age
        messageAdapter.setPatient(patient)
        // 根据type刷新消息列表
        updateMessageList(first, data.messages, messageAdapter)
        val applyAppointment = data.apply_appointment
        if (applyAppointment != null) {
            this.applyAppointment = applyAppointment
            receiveDialog.show()
        }
    }

    /**
     * For a null or empty id, no request is sent and no callback fires. Page 1 maps to load type 2
     * (replace), and every other page maps to 3; for example, page 4 gives 3.
     */
    fun loadMore(patientId: String?, page: Int) {
        if (patientId.isNullOrEmpty())
            return
        val loadType = if (page == 1) 2 else 3
        DoctorHttp.api().getMessages(patientId, page).compose(decorator.netTransformer())
            .subscribe(object : SimpleNetAction<GetPatientChat>() {
                override fun onError(e: Throwable?) {
                    super.onError(e)
                    resultListener.onGetMessageFail()
                }

                override fun onCompleted() {
                    super.onCompleted()
                    resultListener.onGetMessageCompleted()
                }

                override fun onSuccess(data: GetPatientChat) {
                    resultListener.onGetMessageSuccess(loadType, data)
                }
            })
    }


    fun loadRecentMessages(messageAdapter: ChatRecyclerAdapter) {
        patientBean?.id ?: return
        // -3 stands for having no last message, and it is later sent as an empty string.
        var lastId = -3
        messageAdapter.lastMessage?.apply {
            var i = 0
            lastId = id
            // Walks backward past messages whose id is SEND_ID_ERROR until a real id or the start
            // of the list.
            while (lastId == MessageBean.SEND_ID_ERROR && i < messageAdapter.itemCount) {
                lastId = messageAdapter.getMessage(messageAdapter.itemCount - 1 - i).id
                i++
            }
        }
        // No request is sent when the last id is SEND_ID_SENDING.
        if (lastId == MessageBean.SEND_ID_SENDING) return
        var lastPage = lastId.toString()
        if (lastId == -3) {
            lastPage = ""
        }
        // Falls back to an empty id only for typing; the early return above has already ruled out
        // a null id.
        DoctorHttp.api().getMessagesForTimer(patientBean?.id ?: "", lastPage)
            .compose(decorator.netTransformer())
            .subscribe(object : SimpleNetAction<GetPatientChat>() {
                override fun onSuccess(data: GetPatientChat) {
                    var messageBeans = data.messages
                    val ms = ArrayList<Int>()
                    var addPos = 0
                    // Records the index of each FollowUp message in the fetched list.
                    for (i in 0..messageBeans.size - 1) {
                        if ("FollowUp" == messageBeans[i].type) {
                            ms.add(i)
                        }
                    }
                    // Inserts a hidden, empty received Text message right after each FollowUp.
                    // addPos shifts each index by the number of earlier insertions: FollowUps at 0
                    // and 2 get inserts at 1 and then at 4.
                    for (f in ms) {
                        val messageBean = MessageBean()
                        messageBean.type = "Text"
                        messageBean.from = "received"
                        messageBean.content = ""
                        messageBean.isHide = true
                        messageBeans.add(f + 1 + addPos, messageBean)
                        addPos++
                    }
                    // messageBeans is the same list object, so the inserted placeholders are
                    // included when the list is appended with load type 1.
                    updateMessageList(1, data.messages, messageAdapter)
                    decorator.hideLoading()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    decorator.hideLoading()
                }
            })
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        receiveDialog = ReceivePatientSchedulesDialog(decorator.activity)
        // Cancelling opens the refusal dialog only while an appointment request is stored.
        receiveDialog.onCancel = {
            if (applyAppointment != null) {
                cancelScheduleDialog.show()
            }
        }
        // Opens the schedule edit screen for the stored appointment, using edit type 3, Online and
        // no free option. The result comes back under SCHEDULE_EDIT.
        receiveDialog.onCommit = onCommit@{
            if (applyAppointment == null || patientBean == null)
                return@onCommit
            val params = ScheduledEditDecorator.Params()
            params.patientId = patientBean?.id
            params.patientName = patientBean?.name
            params.separateType = "separate"
            params.editType = 3
            params.scheduleType = "Online"
            params.scheduleId = applyAppointment!!.id
            params.showFree = false
            IntentUtils.gotoActivityForResult(decorator.activity, "schedule/edit", DoctorConstants.RequestCode.SCHEDULE_EDIT, params)
        }

        this.cancelScheduleDialog = CancelScheduleDialog(decorator.activity);//取消的dialog
        // Closes the receive dialog and sends the refusal for the stored appointment, together
        // with the value the cancel dialog returns. A successful response is ignored.
        cancelScheduleDialog.onCommitListener = {
            receiveDialog.dismiss()
            DoctorHttp.api().refusedAppointment(applyAppointment!!.id, it)
                    .compose(decorator.netTransformer()).subscribe(object : SimpleNetAction<Any>() {
                override fun onSuccess(data: Any) {

                }
            })
        }
    }

}
