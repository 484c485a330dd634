/*
 * Groups the callbacks that chat delegates use to report results to their host. Each callback
 * group is a sub-interface of the empty IFunctionResultListener, so a host implements only the
 * groups it needs. Separate groups cover patient info, message paging, image selection, follow-up
 * and inquiry sending, and template selection. RequestCode holds distinct request codes from 1000
 * to 1008, and RequestKey holds the bundle key for the patient id.
 */
package com.kw13.app.decorators.assistant.chat

import android.net.Uri
import com.kw13.app.model.response.GetPatientChat
import com.kw13.app.model.response.GetPatientInfo
import java.util.ArrayList

interface IFunctionResultListener {

    interface IGetPatientInfoListener : IFunctionResultListener {
        fun onGetPatientId(patientId: String)
        fun onGetPatientInfoSuccess(patientInfo: GetPatientInfo)
        fun onGetPatientInfoFail()
    }

    interface IGetMessageListener : IFunctionResultListener {
        /**
         * MessageChatDelegate.loadMore passes the load type as first: 2 for page 1 and 3 for later
         * pages.
         */
        fun onGetMessageSuccess(first: Int, data: GetPatientChat)
        fun onGetMessageFail()
        fun onGetMessageCompleted()
    }

    interface ISendImageListener: IFunctionResultListener {
        fun onSelectImageSuccess(imagePathList: ArrayList<Uri>)
    }
    
    interface ISendFollowUpListener: IFunctionResultListener {
        fun onSendFollowUpSuccess()
    }

    interface ISendInquiryListener: IFunctionResultListener {
        fun onSendInquirySuccess()
    }

    interface ITemplateMessageInputListener: IFunctionResultListener {
        fun onTemplateItemClick(text: String)
    }

    class RequestCode {
        companion object {
            const val SEND_IMAGE = 1000
            const val FOLLOW_UP = 1001
            const val INQUIRY = 1002
            const val FINISH_CHAT = 1003
            const val NOTICE_PRESCRIBE = 1004
            const val ONLINE_PRESCRIBE = 1005
            const val TAKE_PRESCRIBE = 1006
            const val VOICE = 1007
            const val SINGLE_SCHEDULE = 1008
        }
    }

    class RequestKey {
        companion object {
            const val PATIENT_ID = "patient_id"
        }
    }
}
