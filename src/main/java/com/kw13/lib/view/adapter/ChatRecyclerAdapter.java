/*
 * Backs a chat screen's RecyclerView with a list of MessageBean rows, turning each message into
 * one of many row layouts and holder classes. Messages enter through setMessageList,
 * addMessageList, addMessage or the add*ToUser helpers, and each passes through prepareMessage.
 * That method builds string keys from the bean's from, type, sender_type and media_type fields,
 * looks them up in viewTypeByKey and stores the resulting int view type on the bean.
 * getItemViewType reads that stored type back, onCreateViewHolder inflates the layout from
 * layoutByViewType and picks a holder class, and onBindViewHolder fills in time, send status and
 * read status before handing the bean to the holder. The adapter also keeps state that holders
 * call back into: the ordered image URI list used for previews, the currently playing voice row, a
 * cache of loaded URLs and an optional trailing footer row.
 */
package com.kw13.lib.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlenix.app.DLog;
import com.zenlenix.interfaces.Callback;
import com.zenlenix.utils.DateUtils;
import com.zenlenix.utils.DisplayUtils;
import com.zenlenix.utils.GsonUtils;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.utils.lang.StringUtils;
import com.google.gson.Gson;
import com.kw13.lib.KwApp;
import com.kw13.lib.R;
import com.kw13.lib.account.AccountManager;
import com.kw13.lib.base.ImageHelper;
import com.kw13.lib.model.IUser;
import com.kw13.lib.model.MessageBean;
import com.kw13.lib.model.Patient;
import com.kw13.lib.model.ScheduleRefundApplyBean;
import com.kw13.lib.model.VoiceItem;
import com.kw13.lib.utils.AudioPlayer;
import com.kw13.lib.view.delegate.AudioDelegate;
import com.kw13.lib.view.iview.ILiveResult;
import com.kw13.lib.view.vh.chat.ChatFinishInquiryVH;
import com.kw13.lib.view.vh.chat.ChatMessageBaseVH;
import com.kw13.lib.view.vh.chat.ChatNoticeVH;
import com.kw13.lib.view.vh.chat.ChatVideoDoctorVH;
import com.kw13.lib.view.vh.chat.ChatVideoPatientVH;
import com.kw13.lib.view.vh.chat.ChatVideoSystemVH;
import com.kw13.lib.view.vh.chat.DoctorAliSummaryVH;
import com.kw13.lib.view.vh.chat.DoctorChatCreatePrescriptionVH;
import com.kw13.lib.view.vh.chat.DoctorChatFollowVH;
import com.kw13.lib.view.vh.chat.DoctorChatImageVH;
import com.kw13.lib.view.vh.chat.DoctorChatInquiryDetailVH;
import com.kw13.lib.view.vh.chat.DoctorChatMsgVH;
import com.kw13.lib.view.vh.chat.DoctorChatPrescriptionVH;
import com.kw13.lib.view.vh.chat.DoctorChatScheduleFreeClinicVH;
import com.kw13.lib.view.vh.chat.DoctorChatScheduleOfflineVH;
import com.kw13.lib.view.vh.chat.DoctorChatScheduleOnlineVH;
import com.kw13.lib.view.vh.chat.DoctorChatScheduleRefundApplyVH;
import com.kw13.lib.view.vh.chat.DoctorChatVoiceVH;
import com.kw13.lib.view.vh.chat.DoctorEvaluateVH;
import com.kw13.lib.view.vh.chat.DoctorServiceImageVH;
import com.kw13.lib.view.vh.chat.DoctorServiceInquiryVH;
import com.kw13.lib.view.vh.chat.DoctorServiceMsgVH;
import com.kw13.lib.view.vh.chat.DoctorServicePrescriptionVH;
import com.kw13.lib.view.vh.chat.DoctorServiceVoiceVH;
import com.kw13.lib.view.vh.chat.FooterSpaceHolder;
import com.kw13.lib.view.vh.chat.PatientChatAliDiagnoseVH;
import com.kw13.lib.view.vh.chat.PatientChatDiagnoseVH;
import com.kw13.lib.view.vh.chat.PatientChatFollowVH;
import com.kw13.lib.view.vh.chat.PatientChatImageVH;
import com.kw13.lib.view.vh.chat.PatientChatInquiryDetailVH;
import com.kw13.lib.view.vh.chat.PatientChatInquiryFillVH;
import com.kw13.lib.view.vh.chat.PatientChatMsgVH;
import com.kw13.lib.view.vh.chat.PatientChatReturnDiagnoseVH;
import com.kw13.lib.view.vh.chat.PatientChatVideoVH;
import com.kw13.lib.view.vh.chat.PatientChatVoiceVH;
import com.kw13.lib.view.vh.chat.PrLackDrugChatVH;
import com.kw13.lib.view.vh.chat.SystemAnnouncemenChatVH;
import com.kw13.lib.view.vh.chat.SystemChatAdditionalQuestion;
import com.kw13.lib.view.vh.chat.SystemChatApplyAppointmentOfflineVH;
import com.kw13.lib.view.vh.chat.SystemChatAppointmentVH;
import com.kw13.lib.view.vh.chat.SystemChatConsultVH;
import com.kw13.lib.view.vh.chat.SystemChatConsultWaitVH;
import com.kw13.lib.view.vh.chat.SystemChatCreditVH;
import com.kw13.lib.view.vh.chat.SystemChatGoldBeanVH;
import com.kw13.lib.view.vh.chat.SystemChatNewOrderVH;
import com.kw13.lib.view.vh.chat.SystemChatNewPatientVH;
import com.kw13.lib.view.vh.chat.SystemChatOfflineVH;
import com.kw13.lib.view.vh.chat.SystemChatPrescribingToPatientVH;
import com.kw13.lib.view.vh.chat.SystemChatSilverBeanVH;
import com.kw13.lib.view.vh.chat.SystemChatWeeklyReportVH;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Implements ILiveResult so the outcome of a video call arrives through the four on* callbacks
 * below and becomes a row in this list; the int returned by the add helpers is the list index of
 * the new row, or -1 when nothing was added.
 */
public class ChatRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ILiveResult {

    // 来自系统试下
    public static final int SYSTEM_START = 60;
    // 接受视频问诊聊天记录
    public static final int SYSTEM_VIDEO_INQUIRY = 60;
    // 接收系统提示
    public static final int SYSTEM_TIPS = 61;

    /**
     * The SYSTEM_* types start at 60, and onBindViewHolder treats only view types from SENT_START
     * (30) up to but not including 60 as sent rows, so these rows never get a send status or
     * sender avatar even when their lookup key starts with sent_.
     */
    public static final int SYSTEM_VIDEO_STATE = 62;
    // 接受视频聊天时的状态
    public static final int RECEIVED_VIDEO_STATE = 14;


    // 来自医生
    public static final int RECEIVED_MSG = 10;
    /**
     * Received types count up from RECEIVED_MSG: text is 10, image 11 and voice 12, while
     * RECEIVED_VIDEO_STATE is the literal 14 that sits between these offsets.
     */
    public static final int RECEIVED_IMG = RECEIVED_MSG + 1;
    public static final int RECEIVED_VOICE = RECEIVED_MSG + 2;
    //接受到的视频类型
    public static final int RECEIVE_VIDEO = 77;

    //患者发给医生的聊天记录
    public static final int RECEIVED_DOCTOR_INQUIRY = RECEIVED_MSG + 5;
    /**
     * Doctor inquiry resolves to 15 and patient inquiry to 16, the same offsets 5 and 6 that the
     * sent inquiry types below add to SENT_CHAT_MSG.
     */
    public static final int RECEIVED_PATIENT_INQUIRY = RECEIVED_MSG + 6;
    //已读随访管理
    public static final int RECEIVE_FOLLOW_UP = RECEIVED_MSG + 7;
    //预约列表
    public static final int RECEIVE_APPLY_APPOINTMENT = RECEIVED_MSG + 8;
    /**
     * RECEIVE_ANNOUNCEMEN is 19, and the notification types below are offsets from it: consult
     * begin 20, RECEIVE_APPOINTMENTS_BEGIN 21, credit 22, the _2 and _3 reminders 23 and 24,
     * prescribing 25, offline booking 26, new patient 27 and new order 28.
     */
    public static final int RECEIVE_ANNOUNCEMEN = RECEIVED_MSG + 9;
    public static final int RECEIVE_CONSULT_BEGIN = RECEIVE_ANNOUNCEMEN + 1;
    //患者等待回复
    public static final int RECEIVE_CONSULT_WAITING = 76;

    //线下直播即将开始
    public static final int RECEIVE_APPOINTMENTS_BEGIN = RECEIVE_ANNOUNCEMEN + 2;
    //积分到账
    public static final int RECEIVE_CREDIT_NOTIFY = RECEIVE_ANNOUNCEMEN + 3;
    //线下直播开始前两小时提醒
    public static final int RECEIVE_APPOINTMENTS_BEGIN_2 = RECEIVE_ANNOUNCEMEN + 4;
    //预约信息未处理提醒
    public static final int RECEIVE_APPOINTMENTS_BEGIN_3 = RECEIVE_ANNOUNCEMEN + 5;
    // 静默处方通知
    public static final int RECEIVE_PRESCRIBING_TO_PATIENT = RECEIVE_ANNOUNCEMEN + 6;

    // 有人预约了线下坐诊
    public static final int RECEIVE_APPLY_APPOINTMENT_OFFLINE = RECEIVE_ANNOUNCEMEN + 7;
    // 有患者加入诊所
    public static final int RECEIVE_NEW_PATIENT = RECEIVE_ANNOUNCEMEN + 8;
    // 有新订单
    public static final int RECEIVE_NEW_ORDER = RECEIVE_ANNOUNCEMEN + 9;
    /**
     * Gold bean closes the contiguous block at 29. The next notification types jump to offsets
     * 54–60, that is 73–79. They share the 70s with RECEIVE_CONSULT_WAITING (76), RECEIVE_VIDEO
     * (77) and the diagnose types at 70–72. Both layoutByViewType and the switch in
     * onCreateViewHolder key on these ints, so a new type must not reuse any of these values.
     */
    public static final int RECEIVE_GOLD_BEAN = RECEIVE_ANNOUNCEMEN + 10;
    // 有低值券回收
    public static final int RECEIVE_SILVER_BEAN = RECEIVE_ANNOUNCEMEN +54;
    /**
     * Weekly report resolves to 74 and additional question to 75; silver bean above is 73.
     */
    public static final int RECEIVE_WEEKLY_REPORT = RECEIVE_ANNOUNCEMEN +55;
    public static final int RECEIVE_ADDITIONAL_QUESTION = RECEIVE_ANNOUNCEMEN +56;
    // 无货提醒
    public static final int RECEIVE_PR_LACK_DRUG =RECEIVE_ANNOUNCEMEN +59;
    /**
     * Refund apply resolves to 79 and the lack-of-drug reminder above to 78, the highest received
     * values.
     */
    public static final int RECEIVE_SCHEDULE_REFUND_APPLY = RECEIVE_ANNOUNCEMEN +60;

    //发送的问诊信息
    public static final int SENT_START = 30;
    /**
     * SENT_START and SENT_CHAT_MSG are both 30, so the switch case labelled SENT_START is the one
     * that builds sent text rows. The other sent types add offsets to it: image 31, voice 32,
     * video state 34, doctor and patient inquiry 35 and 36, follow-up 37, prescription 38.
     */
    public static final int SENT_CHAT_MSG = 30;
    //发送的图片信息
    public static final int SENT_CHAT_IMG = SENT_CHAT_MSG + 1;
    //发送的语音信息
    public static final int SENT_CHAT_VOICE = SENT_CHAT_MSG + 2;
    /**
     * Video state is 34; offset 3 is not used by any sent type here, so 33 has neither a key nor a
     * layout.
     */
    public static final int SENT_CHAT_VIDEO_STATE = SENT_CHAT_MSG + 4;
    //患者填写的问诊单
    public static final int SENT_CHAT_PATIENT_INQUIRY = SENT_CHAT_MSG + 6;
    //医生给患者开的问诊单
    public static final int SENT_CHAT_DOCTOR_INQUIRY = SENT_CHAT_MSG + 5;
    //医生给患者的回访单
    public static final int SENT_CHAT_FOLLOW_UP = SENT_CHAT_MSG + 7;
    /**
     * The offsets are not declared in numeric order: schedule online and offline are 39 and 40,
     * service text, image and voice 41–43, create-prescription 44, Ali summary 45, free clinic 46,
     * service prescription 47, notice 48, evaluate 49, logistics 50 and service schedule 51.
     */
    public static final int SENT_CHAT_PRESCRIPTION = SENT_CHAT_MSG + 8;
    /**
     * The highest sent value, 51, stays below 60, which is what marks every one of these as a sent
     * row when a holder is bound.
     */
    public static final int SENT_CHAT_CREATE_PRESCRIPTION = SENT_CHAT_MSG + 14;
    //医生服务号发送处方
    public static final int SENT_SERVICE_PRESCRIPTION = SENT_CHAT_MSG + 17;
    /**
     * 医生服务号发送处方物流信息
     */
    public static final int SENT_SERVICE_PRESCRIPTION_LOGISTICS = SENT_CHAT_MSG + 20;
    /**
     * 医生服务号发送日程
     */
    public static final int SENT_SERVICE_SCHEDULE = SENT_CHAT_MSG + 21;
    //医生在线下坐诊中添加日程
    public static final int SENT_CHAT_SCHEDULE_ONLINE = SENT_CHAT_MSG + 9;
    //在线下坐诊添加线下直播日程
    public static final int SENT_CHAT_SCHEDULE_ONFFLINE = SENT_CHAT_MSG + 10;
    //服务号
    public static final int SENT_SERVICE_MSG = SENT_CHAT_MSG + 11;
    /**
     * The service variants of image (42) and voice (43) get their own holder classes, separate
     * from the chat variants at 31 and 32.
     */
    public static final int SENT_SERVICE_IMG = SENT_CHAT_MSG + 12;
    public static final int SENT_SERVICE_VOICE = SENT_CHAT_MSG + 13;
    /**
     * 聊中 发送阿里模型总结
     */
    public static final int SENT_ALI_SUMMARY = SENT_CHAT_MSG + 15;
    /**
     * 聊中 发送限时免费问诊
     */
    public static final int SENT_CHAT_SCHEDULE_FREE_CLINIC = SENT_CHAT_MSG + 16;
    //发送
    public static final int SENT_NOTICE = SENT_CHAT_MSG + 18;
    /**
     * Evaluate is 49 and notice 48; both resolve from keys ending in _chat on sent messages.
     */
    public static final int SENT_EVALUATE = SENT_CHAT_MSG + 19;
    /**
     * The diagnose types are offsets from RECEIVED_MSG: return diagnose 71, diagnose 70, Ali
     * diagnose 72. Being outside 30–59, they are bound as received rows.
     */
    public static final int RECEIVE_RETURN_DIAGNOSE = RECEIVED_MSG + 61;
    public static final int RECEIVE_DIAGNOSE = RECEIVED_MSG + 60;
    public static final int RECEIVE_ALI_DIAGNOSE = RECEIVED_MSG + 62;

    /**
     * This view type differs from every message type above; getItemViewType returns it only for
     * the extra last row while footerSpaceShown is true, and that row has no MessageBean behind
     * it.
     */
    public static final int FOOTER_SPACE = 1000086;

    /**
     * Used in the constructor for the LayoutInflater and the screen width that sizes bubbles.
     */
    public Context context;
    /**
     * Chooses the *_service message types in the add helpers, is passed into many holders, and
     * when true turns off read-status display on sent rows.
     */
    public boolean isService;
    /**
     * Backing list whose indices equal adapter positions for every row except the footer;
     * addMessage may replace it with a new list, so other code should not keep its own reference
     * to it.
     */
    public List<MessageBean> messageList = new ArrayList<>();
    /**
     * Image URIs of visible image messages in list order, so a URI's index here is the page
     * previewImage opens at in the gallery.
     */
    public ArrayList<Uri> imageUris = new ArrayList<>();
    /**
     * Set in the constructor to 15% and 50% of the screen width and handed to the text and voice
     * holders; on a 1080 px wide screen that gives 162 and 540 px.
     */
    public int minBubbleWidth, maxBubbleWidth;
    /**
     * The voice item last started through startPlayVoice; it is not cleared when playback stops,
     * only its isPlaying flag is.
     */
    public VoiceItem playingVoice;
    /**
     * Adapter position of the playing voice row, or -1 when nothing is playing; clearPlayingState
     * resets it and removeMessage shifts it when an earlier row is removed.
     */
    public int playingPosition = -1;
    /**
     * Written only by setScrollState in this class; it is public so code holding the adapter can
     * read it.
     */
    public boolean scrollState = false;

    public void setPatient(Patient patient) {
        this.patient = patient;
    }

    public Patient patient;
    /**
     * May be null; every use in this class checks for null first.
     */
    public AudioDelegate audioDelegate;
    /**
     * Maps a URL to whether it passed CheckUtils.isAvailable when addUrl stored it; isLoad reads
     * it.
     */
    public HashMap<String, Boolean> loadedUrls = new HashMap<>();
    /**
     * When set, its avatar is copied onto every received message in prepareMessage, replacing any
     * avatar the message carried.
     */
    public IUser toUser;
    /**
     * Set only by addMessageToUser and never reset in this class, so once the user sends anything
     * hasSendMsg stays true for the life of the adapter.
     */
    public boolean hasSentMessage = false;

    /**
     * When canceled, the row is sent with media_type chat, so the key sent_VideoCancelPush_chat
     * resolves to SENT_CHAT_VIDEO_STATE (34). Otherwise it is a received row whose first key,
     * received_VideoCancelPush, resolves to RECEIVED_VIDEO_STATE (14). The timer string becomes
     * the message content, and the returned value is the new row's index.
     */
    @Override
    public int onCancel(boolean canceled, String timer) {
        MessageBean bean = new MessageBean();
        bean.setType("VideoCancelPush");
        bean.setContent(timer);
        // media_type is set only for the sent branch because only the sent video keys end in
        // _chat; the received lookup already succeeds on the first from_type pattern.
        if (canceled) bean.setMedia_type("chat");
        return canceled ? addMessageToUser(bean) : addReceivedMessage(bean);
    }

    /**
     * Adds a row only when canceled is true; otherwise nothing is added and -1 is returned, so a
     * caller must not treat the result as a position without checking it.
     */
    @Override
    public int onUnRespond(boolean canceled, String timer) {
        int result = -1;
        if (canceled) {
            MessageBean bean = new MessageBean();
            bean.setType("VideoNotAccept");
            bean.setContent(timer);
            bean.setMedia_type("chat");
            result = addMessageToUser(bean);
        }
        return result;
    }

    /**
     * Same split as onCancel with type VideoRefuse: sent rows resolve through
     * sent_VideoRefuse_chat and received rows through received_VideoRefuse.
     */
    @Override
    public int onRefused(boolean canceled, String timer) {
        MessageBean bean = new MessageBean();
        bean.setType("VideoRefuse");
        bean.setContent(timer);
        if (canceled) bean.setMedia_type("chat");
        return canceled ? addMessageToUser(bean) : addReceivedMessage(bean);
    }

    /**
     * Same split with type VideoTime, so the timer passed in is shown as the content of either a
     * sent (34) or received (14) video-state row.
     */
    @Override
    public int onCompleted(boolean canceled, String timer) {
        MessageBean bean = new MessageBean();
        bean.setType("VideoTime");
        bean.setContent(timer);
        if (canceled) bean.setMedia_type("chat");
        return canceled ? addMessageToUser(bean) : addReceivedMessage(bean);
    }

    /**
     * Static and filled once in the static block, so all instances share it. Every view type
     * getItemViewType can return needs an entry here, because onCreateViewHolder unboxes the
     * lookup result straight into inflate.
     */
    public static final HashMap<Integer, Integer> layoutByViewType = new HashMap<>();
    /**
     * Keys take three shapes, tried in this order by resolveViewType: from_type,
     * from_senderType_type and from_type_mediaType; several keys may map to one view type.
     */
    public static final HashMap<String, Integer> viewTypeByKey = new HashMap<>();

    /**
     * Created once in the constructor from the stored context and reused for every row inflated in
     * onCreateViewHolder.
     */
    public LayoutInflater layoutInflater;
    /**
     * Passed into the holders for sent rows so they can vary their display by mode.
     */
    public boolean doctorMode;
    /**
     * 是否可以点击
     */
    public boolean clickable;
    /**
     * The adapter does not keep the RecyclerView alive; once it is collected, get() returns null
     * and the scroll methods do nothing.
     */
    public WeakReference<RecyclerView> recyclerViewRef;//防止内存泄露

    static {
        // Received layouts: the three appointment reminder types share one layout, and gold and
        // silver bean share another, but each still gets the holder chosen for it in
        // onCreateViewHolder.
        layoutByViewType.put(RECEIVED_MSG, R.layout.item_chat_from_msg);
        layoutByViewType.put(RECEIVED_IMG, R.layout.item_chat_from_image);
        layoutByViewType.put(RECEIVED_VOICE, R.layout.item_chat_from_voice);
        layoutByViewType.put(RECEIVE_VIDEO, R.layout.item_chat_from_video);
        layoutByViewType.put(SYSTEM_TIPS, R.layout.item_chat_tips);
        layoutByViewType.put(RECEIVED_VIDEO_STATE, R.layout.item_chat_from_video_msg);
        layoutByViewType.put(SYSTEM_VIDEO_INQUIRY, R.layout.item_chat_video_inquiry);
        layoutByViewType.put(RECEIVE_FOLLOW_UP, R.layout.item_chat_from_patient_follow_up);
        layoutByViewType.put(RECEIVE_APPLY_APPOINTMENT, R.layout.item_chat_from_schedule);
        layoutByViewType.put(RECEIVE_ANNOUNCEMEN, R.layout.item_chat_from_system);
        layoutByViewType.put(RECEIVE_CONSULT_BEGIN, R.layout.item_chat_from_free_chat);
        layoutByViewType.put(RECEIVE_CONSULT_WAITING, R.layout.item_chat_from_chat_wait);
        layoutByViewType.put(RECEIVE_APPOINTMENTS_BEGIN, R.layout.item_chat_from_unline_service);
        layoutByViewType.put(RECEIVE_APPOINTMENTS_BEGIN_2, R.layout.item_chat_from_unline_service);
        layoutByViewType.put(RECEIVE_APPOINTMENTS_BEGIN_3, R.layout.item_chat_from_unline_service);
        layoutByViewType.put(RECEIVE_CREDIT_NOTIFY, R.layout.item_chat_from_credit_notify);
        layoutByViewType.put(RECEIVE_PRESCRIBING_TO_PATIENT, R.layout.item_chat_from_prescribing_to_patient);
        layoutByViewType.put(RECEIVE_APPLY_APPOINTMENT_OFFLINE, R.layout.item_chat_from_apply_appointment_offline);
        layoutByViewType.put(RECEIVE_NEW_PATIENT, R.layout.item_chat_from_new_patient);
        layoutByViewType.put(RECEIVE_NEW_ORDER, R.layout.item_chat_from_order);
        layoutByViewType.put(RECEIVE_GOLD_BEAN, R.layout.item_chat_from_gold_bean);
        // Silver bean reuses the gold bean layout while being built with SystemChatSilverBeanVH
        // and its own listener.
        layoutByViewType.put(RECEIVE_SILVER_BEAN, R.layout.item_chat_from_gold_bean);
        layoutByViewType.put(RECEIVE_WEEKLY_REPORT, R.layout.item_chat_from_weekly_report);
        layoutByViewType.put(RECEIVE_ADDITIONAL_QUESTION, R.layout.item_chat_from_additional_question);
        layoutByViewType.put(RECEIVED_PATIENT_INQUIRY, R.layout.item_chat_from_patient_inquiry);
        layoutByViewType.put(RECEIVED_DOCTOR_INQUIRY, R.layout.item_chat_from_doctor_inquiry);
        layoutByViewType.put(RECEIVE_DIAGNOSE, R.layout.item_chat_from_patient_diagnose);
        layoutByViewType.put(RECEIVE_RETURN_DIAGNOSE, R.layout.item_chat_from_patient_return_diagnose);
        layoutByViewType.put(RECEIVE_ALI_DIAGNOSE, R.layout.item_chat_from_patient_diagnose_ali);
        layoutByViewType.put(RECEIVE_SCHEDULE_REFUND_APPLY, R.layout.item_chat_from_refund_apply);

        // Sent layouts, keyed by the 30–51 view types.
        layoutByViewType.put(SENT_CHAT_MSG, R.layout.item_chat_to_msg);
        layoutByViewType.put(SENT_CHAT_IMG, R.layout.item_chat_to_image);
        layoutByViewType.put(SENT_CHAT_VOICE, R.layout.item_chat_to_voice);
        layoutByViewType.put(SENT_CHAT_VIDEO_STATE, R.layout.item_chat_to_video_cancel);
        layoutByViewType.put(SENT_CHAT_PATIENT_INQUIRY, R.layout.item_chat_to_patient_inquiry);
        layoutByViewType.put(SENT_CHAT_DOCTOR_INQUIRY, R.layout.item_chat_to_doctor_inquiry);
        layoutByViewType.put(SENT_NOTICE, R.layout.item_chat_to_doctor_notice);
        layoutByViewType.put(SENT_EVALUATE, R.layout.item_chat_to_doctor_evaluate);
        layoutByViewType.put(SENT_CHAT_FOLLOW_UP, R.layout.item_chat_to_patient_follow_up);
        layoutByViewType.put(SENT_CHAT_PRESCRIPTION, R.layout.item_chat_to_doctor_prescription);
        layoutByViewType.put(SENT_CHAT_CREATE_PRESCRIPTION, R.layout.item_chat_to_doctor_create_prescription);
        layoutByViewType.put(SENT_SERVICE_PRESCRIPTION, R.layout.item_doctor_to_prescription);
        // Logistics shares the service prescription layout; onCreateViewHolder tells the two apart
        // by passing true instead of false to DoctorServicePrescriptionVH.
        layoutByViewType.put(SENT_SERVICE_PRESCRIPTION_LOGISTICS, R.layout.item_doctor_to_prescription);
        layoutByViewType.put(SENT_SERVICE_SCHEDULE, R.layout.item_doctor_to_inquiry);
        layoutByViewType.put(SENT_CHAT_SCHEDULE_ONLINE, R.layout.item_chat_to_schedule_online);
        layoutByViewType.put(SENT_CHAT_SCHEDULE_ONFFLINE, R.layout.item_chat_to_schedule_offline);
        layoutByViewType.put(SENT_CHAT_SCHEDULE_FREE_CLINIC, R.layout.item_chat_to_schedule_free_clinic);
        layoutByViewType.put(SENT_SERVICE_MSG, R.layout.item_service_to_msg);
        layoutByViewType.put(SENT_SERVICE_IMG, R.layout.item_service_to_image);
        layoutByViewType.put(SENT_SERVICE_VOICE, R.layout.item_service_to_voice);
        layoutByViewType.put(SENT_ALI_SUMMARY, R.layout.item_chat_to_doctor_summary);
        layoutByViewType.put(RECEIVE_PR_LACK_DRUG, R.layout.item_chat_pr_lack_drug);

        // Layout for the optional trailing spacer row, which onCreateViewHolder wraps in
        // FooterSpaceHolder.
        layoutByViewType.put(FOOTER_SPACE, R.layout.item_chat_footer_space);


        // Plain keys match the first pattern from_type; for example a message with from sent and
        // type Text_chat builds sent_Text_chat and resolves to 30.
        viewTypeByKey.put("sent_Text", SENT_CHAT_MSG);
        viewTypeByKey.put("sent_Text_chat", SENT_CHAT_MSG);
        viewTypeByKey.put("sent_Image_chat", SENT_CHAT_IMG);
        viewTypeByKey.put("sent_Voice_chat", SENT_CHAT_VOICE);

        viewTypeByKey.put("sent_Text_service", SENT_SERVICE_MSG);
        viewTypeByKey.put("sent_Image_service", SENT_SERVICE_IMG);
        viewTypeByKey.put("sent_Voice_service", SENT_SERVICE_VOICE);

        viewTypeByKey.put("received_Text", RECEIVED_MSG);
        viewTypeByKey.put("received_Image", RECEIVED_IMG);
        viewTypeByKey.put("received_Voice", RECEIVED_VOICE);
        viewTypeByKey.put("received_Video", RECEIVE_VIDEO); //接收视频

        // Auto replies reuse the plain text view types, so they render as ordinary sent or
        // received text bubbles.
        viewTypeByKey.put("sent_DoctorAutoReply_chat", SENT_CHAT_MSG);
        viewTypeByKey.put("received_DoctorAutoReply", RECEIVED_MSG);

        // Tips map to SYSTEM_TIPS (61) whichever side they come from; since 61 is outside 30–59,
        // even sent_ tips are bound as received rows.
        viewTypeByKey.put("sent_Tip", SYSTEM_TIPS);
        viewTypeByKey.put("sent_DoctorHelperTip", SYSTEM_TIPS);
        viewTypeByKey.put("sent_PatientTip", SYSTEM_TIPS);
        viewTypeByKey.put("sent_DoctorTip", SYSTEM_TIPS);
        viewTypeByKey.put("received_Tip", SYSTEM_TIPS);
        viewTypeByKey.put("received_DoctorHelperTip", SYSTEM_TIPS);
        viewTypeByKey.put("received_PatientTip", SYSTEM_TIPS);
        viewTypeByKey.put("received_DoctorTip", SYSTEM_TIPS);

        // These keys match the second pattern, with sender_type in the middle: from received,
        // sender_type Doctor and type Mixed build received_Doctor_Mixed, which resolves to 15.
        viewTypeByKey.put("received_Doctor_Mixed", RECEIVED_DOCTOR_INQUIRY);
        viewTypeByKey.put("sent_DoctorHelper_Mixed_chat", SENT_CHAT_DOCTOR_INQUIRY);
        viewTypeByKey.put("sent_Doctor_Mixed_chat", SENT_CHAT_DOCTOR_INQUIRY);  //这里是向患者传问诊单
        viewTypeByKey.put("received_Patient_Mixed", RECEIVED_PATIENT_INQUIRY);
        viewTypeByKey.put("sent_Patient_Mixed_chat", SENT_CHAT_PATIENT_INQUIRY);
        viewTypeByKey.put("sent_FollowUp_chat", SENT_CHAT_FOLLOW_UP);
        viewTypeByKey.put("received_FollowUp", RECEIVE_FOLLOW_UP);
        viewTypeByKey.put("sent_Prescription_chat", SENT_CHAT_PRESCRIPTION);
        viewTypeByKey.put("sent_CreatePrescription_chat", SENT_CHAT_CREATE_PRESCRIPTION);
        // addPrescriptionToUser sets type Prescription_service and sender_type Doctor, so its key
        // sent_Doctor_Prescription_service resolves to 47, or 50 for the logistics variant.
        viewTypeByKey.put("sent_Doctor_Prescription_service", SENT_SERVICE_PRESCRIPTION);
        viewTypeByKey.put("sent_Doctor_PrescriptionLogistics_service", SENT_SERVICE_PRESCRIPTION_LOGISTICS);
        viewTypeByKey.put("sent_Doctor_Schedule_service", SENT_SERVICE_SCHEDULE);

        // Diagnose keys include a sender_type part, such as GuidanceDiagnose, and so also resolve
        // through the second pattern.
        viewTypeByKey.put("received_GuidanceDiagnose_Diagnose", RECEIVE_DIAGNOSE);
        viewTypeByKey.put("received_GuidanceDiagnose_ReturnDiagnose", RECEIVE_RETURN_DIAGNOSE);
        viewTypeByKey.put("received_OnlineAliHealthyMedicalInfo", RECEIVE_ALI_DIAGNOSE);
        viewTypeByKey.put("sent_OnlineAliHealthySummary_chat", SENT_ALI_SUMMARY);
        viewTypeByKey.put("sent_ScheduleOnline_chat", SENT_CHAT_SCHEDULE_ONLINE);
        viewTypeByKey.put("sent_ScheduleOffline_chat", SENT_CHAT_SCHEDULE_ONFFLINE);
        viewTypeByKey.put("sent_ScheduleGratuitous_chat", SENT_CHAT_SCHEDULE_FREE_CLINIC);
        viewTypeByKey.put("sent_Article_chat", SENT_NOTICE);
        viewTypeByKey.put("sent_CommentInvitation_chat", SENT_EVALUATE);
        // Both apply-appointment keys lead to the same view type and therefore to the same
        // SystemChatAppointmentVH.
        viewTypeByKey.put("received_notification_apply_appointment", RECEIVE_APPLY_APPOINTMENT);
        viewTypeByKey.put("received_notification_apply_appointment_alihealthy", RECEIVE_APPLY_APPOINTMENT);
        viewTypeByKey.put("received_notification_announcement", RECEIVE_ANNOUNCEMEN);
        viewTypeByKey.put("received_notification_consult_begin", RECEIVE_CONSULT_BEGIN);
        viewTypeByKey.put("received_notification_patient_waiting_reply", RECEIVE_CONSULT_WAITING);
        viewTypeByKey.put("received_notification_appointments_begin", RECEIVE_APPOINTMENTS_BEGIN);
        viewTypeByKey.put("received_notification_appointments_begin_before_2", RECEIVE_APPOINTMENTS_BEGIN_2);
        viewTypeByKey.put("received_notification_appointments_begin_before_3", RECEIVE_APPOINTMENTS_BEGIN_3);
        viewTypeByKey.put("received_notification_credit_notify", RECEIVE_CREDIT_NOTIFY);
        viewTypeByKey.put("received_notification_prescribing_to_patient", RECEIVE_PRESCRIBING_TO_PATIENT);
        viewTypeByKey.put("received_notification_apply_appointment_offline", RECEIVE_APPLY_APPOINTMENT_OFFLINE);
        viewTypeByKey.put("received_notification_add_new_patient", RECEIVE_NEW_PATIENT);
        viewTypeByKey.put("received_notification_prescription_paid", RECEIVE_NEW_ORDER);
        viewTypeByKey.put("received_notification_partner_bean", RECEIVE_GOLD_BEAN);
        viewTypeByKey.put("received_notification_silver_bean", RECEIVE_SILVER_BEAN);
        viewTypeByKey.put("received_notification_doctor_weekly_report", RECEIVE_WEEKLY_REPORT);
        viewTypeByKey.put("received_notification_additional_question", RECEIVE_ADDITIONAL_QUESTION);
        viewTypeByKey.put("received_notification_secret_pr_lack_drug",RECEIVE_PR_LACK_DRUG);
        viewTypeByKey.put("received_ScheduleApplyRefund",RECEIVE_SCHEDULE_REFUND_APPLY);

        // Sent video keys end in _chat and so match the third pattern, from_type_mediaType; the
        // onCancel, onRefused, onCompleted and onUnRespond callbacks set media_type chat for
        // exactly this reason.
        viewTypeByKey.put("sent_VideoCancelPush_chat", SENT_CHAT_VIDEO_STATE);
        viewTypeByKey.put("sent_VideoNotAccept_chat", SENT_CHAT_VIDEO_STATE);
        viewTypeByKey.put("sent_VideoRefuse_chat", SENT_CHAT_VIDEO_STATE);
        viewTypeByKey.put("sent_VideoTime_chat", SENT_CHAT_VIDEO_STATE);
        viewTypeByKey.put("sent_VideoClose_chat", SENT_CHAT_VIDEO_STATE);
        viewTypeByKey.put("received_VideoCancelPush", RECEIVED_VIDEO_STATE);
        viewTypeByKey.put("received_VideoNotAccept", RECEIVED_VIDEO_STATE);
        viewTypeByKey.put("received_VideoRefuse", RECEIVED_VIDEO_STATE);
        viewTypeByKey.put("received_VideoTime", RECEIVED_VIDEO_STATE);
        viewTypeByKey.put("received_VideoClose", RECEIVED_VIDEO_STATE);
        // Video consult tips from either side map to SYSTEM_VIDEO_INQUIRY (60), bound as a
        // received row.
        viewTypeByKey.put("sent_VideoConsultTip", SYSTEM_VIDEO_INQUIRY);
        viewTypeByKey.put("received_VideoConsultTip", SYSTEM_VIDEO_INQUIRY);
    }

    public void setReplyListener(OnAddQuickReplyListener addQuickReplyListener) {
        this.addQuickReplyListener = addQuickReplyListener;
    }

    /**
     * Tries the three key shapes in turn and returns the first hit. If none matches, it falls back
     * to from_Text and replaces the message's content with a notice telling the user to update the
     * app. A message whose from is neither sent nor received still yields null. The method writes
     * to the bean's content when it falls back, so calling it has side effects.
     */
    private Integer resolveViewType(MessageBean bean) {
        Integer result;
        // String.format writes null fields as the text null, so a missing field just produces a
        // key that does not match, and the next pattern is tried.
        result = viewTypeByKey.get(String.format(Locale.CHINA, "%s_%s", bean.getFrom(), bean.getType()));
        if (result == null) {
            result = viewTypeByKey.get(String.format(Locale.CHINA, "%s_%s_%s", bean.getFrom(), bean.getSender_type(), bean.getType()));
        }
        if (result == null) {
            result = viewTypeByKey.get(String.format(Locale.CHINA, "%s_%s_%s", bean.getFrom(), bean.getType(), bean.getMedia_type()));
        }
        // The fallback key exists only for sent and received, giving SENT_CHAT_MSG or
        // RECEIVED_MSG; the content is overwritten even when that lookup also fails.
        if (result == null){
            result = viewTypeByKey.get(String.format(Locale.CHINA, "%s_Text", bean.getFrom()));
            bean.setContent("此版本不支持该消息类型，请更新APP版本或前往微信端查看");
        }
        return result;
    }

    /**
     * Replaces the whole list: clears it, prepares the new beans with their scroll flag set to
     * true, copies them in, rebuilds imageUris, refreshes every row and scrolls to the end. An
     * empty or unavailable input leaves the adapter empty.
     */
    public void setMessageList(ArrayList<MessageBean> messageList) {
        this.messageList.clear();
        // The beans are prepared before they are copied, so each already has its view type when
        // getItemViewType first reads it.
        if (CheckUtils.isAvailable(messageList)) {
            prepareMessages(messageList, true);
            this.messageList.addAll(messageList);
        }
        collectImageUris();
        notifyDataSetChanged();
        scrollToBottom(true);
    }

    /**
     * With top true, older history is prepended and only the inserted range at position 0 is
     * announced, so existing rows are not rebound and no scroll happens. With top false, the batch
     * is appended with a full refresh and a forced scroll to the end.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void addMessageList(ArrayList<MessageBean> messageList, boolean top) {
        if (CheckUtils.isAvailable(messageList)) {
            // Passing false marks these beans as not needing a scroll to the bottom, even though
            // the append branch still scrolls explicitly.
            prepareMessages(messageList, false);
            if (top) {
                this.messageList.addAll(0, messageList);
                notifyItemRangeInserted(0, messageList.size());
            } else {
                this.messageList.addAll(messageList);
                notifyDataSetChanged();
                scrollToBottom(true);
            }
            // Rebuilt after inserting so the image order matches the new list order, including
            // images from prepended history.
            collectImageUris();
        }
    }

    /**
     * Same as the overload above, except that after appending it runs the callback instead of
     * scrolling. The callback is not called for a prepend or for an empty input.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void addMessageList(ArrayList<MessageBean> list, boolean top, Callback callback) {
        if (CheckUtils.isAvailable(list)) {
            prepareMessages(list, false);
            if (top) {
                messageList.addAll(0, list);
                notifyItemRangeInserted(0, list.size());
            } else {
                messageList.addAll(list);
                notifyDataSetChanged();
                if (callback != null) {
                    callback.call();
                }
            }
            collectImageUris();
        }

    }

    /**
     * 收集聊天记录中所有图片的 URI，以便在预览功能使用
     */
    private void collectImageUris() {
        // Rebuilt from scratch on each call; hidden messages are skipped, so their images drop out
        // of the preview gallery.
        imageUris.clear();
        if (CheckUtils.isAvailable(messageList)) {
            for (MessageBean message : messageList) {
                if (message.isHide) {
                    continue;
                }
                // Three image type strings count: Image_chat and Image_service from local sends,
                // and Image for received images.
                if ("Image_chat".equals(message.getType()) || "Image_service".equals(message.getType()) || "Image".equals(message.getType())) {
                    addImageUri(Uri.parse(message.getImage()));
                }
            }
        }
    }

    /**
     * Appends without checking for duplicates; previewImage then opens at the first matching
     * index.
     */
    private void addImageUri(Uri uri) {
        imageUris.add(uri);
    }

    public void setOnQuoteListener(OnQuoteListener listener) {
        quoteListener = listener;
    }

    public void setOnPreViewListener(OnPreviewListener listener) {
        previewListener = listener;
    }

    public void setOnShowQuoteDetailListener(OnShowQuoteDetailListener listener) {
        showQuoteDetailListener = listener;
    }

    /**
     * The stored flag is not read anywhere else in this class.
     */
    public void setScrollState(boolean state) {
        scrollState = state;
    }


    /**
     * Implemented by the screen and passed to PatientChatVideoVH when a received video row is
     * created.
     */
    public interface OnPlayVideoListener {
        void onPlay(String liveId, String liveNo);
    }

    public interface OnPreviewListener {
        void onPreView(Uri uri);
    }

    /**
     * These marker interfaces add nothing to OnItemClickListener. They let each setter accept only
     * its own role while every role keeps the shared onClick(position, item) signature.
     */
    public interface OnStartVideoListener extends OnItemClickListener {

    }

    public interface OnQuoteListener {
        void onQuote(MessageBean bean);
    }

    public interface OnShowQuoteDetailListener {
        void onShowDetail(String quoteId);
    }

    public interface OnItemClickListener {
        void onClick(int position, MessageBean item);
    }

    public interface OnSendErrorListener extends OnItemClickListener {

    }

    public interface OnToFollowOrInquiryPatientDetailListener {
        void onToFollowOrInquiryPatientDetail(String followId, boolean expire);
    }

    public interface OnToFollowOrInquiryDetailListener {
        void onToFollowOrInquiryDetail(String id, String title, boolean is_finished);
    }

    public interface OnToNoticeDetailListener {
        void onToNotice(String id);
    }

    public interface OnDoPhoneCallListener extends OnItemClickListener {

    }

    public interface OnFillSummaryListener extends OnItemClickListener {

    }

    public interface OnToOnlineChooseListener extends OnItemClickListener {

    }

    public interface OnOpenFreeChatListener extends OnItemClickListener {

    }

    public interface OnReEditListener extends OnItemClickListener {

    }

    public interface OnAddQuickReplyListener extends OnItemClickListener {

    }


    public interface OnToDiagnoseDetailListener {
        void onToDiagnoseDetail(String diagnoseId);
    }

    public interface OnVisitDetailListener {
        void onVisitDetail(MessageBean bean);
    }

    public interface OnSendMessageSuccessListener {
        void onSend();
    }

    /**
     * Passed to SystemChatWeeklyReportVH, which reports only the adapter position; the listener
     * reads the message back itself, for example through getItem.
     */
    public interface OnWeeklyReportListener {
        void onClick(int position);
    }

    public interface OnAdditionalQuestionClickListener {
        void onClick(int position);
    }

    public interface OnGoldBeanListener {
        void onClick(int position);
    }

    public interface OnSilverBeanListener {
        void onClick(int position);
    }

    public interface OnToReturnDiagnoseDetailListener {
        void onToReturnDiagnoseDetail(String reId);
    }

    /**
     * Passed to SystemChatCreditVH; besides the position it carries a product id and a push token.
     */
    public interface OnIntegrationListener {
        void onClick(int position, final String productId, final String pushToken);
    }

    /**
     * Not passed to any holder constructor in onCreateViewHolder; code holding the adapter reaches
     * it through this getter.
     */
    public OnStartVideoListener getOnStartVideoListener() {
        return mOnStartVideoListener;
    }

    public void setOnStartVideoListener(OnStartVideoListener listener) {
        mOnStartVideoListener = listener;
    }

    public void setOnToFollowOrInquiryPatientListener(OnToFollowOrInquiryPatientDetailListener listener) {
        followOrInquiryPatientDetailListener = listener;
    }

    public void setOnToFollowOrInquiryDetailListener(OnToFollowOrInquiryDetailListener listener) {
        followOrInquiryDetailListener = listener;
    }

    public void setOnToNoticeDetailListener(OnToNoticeDetailListener listener) {
        noticeDetailListener = listener;
    }

    public void setOnToDiagnoseDetailListener(OnToDiagnoseDetailListener diagnoseDetailListener) {
        this.diagnoseDetailListener = diagnoseDetailListener;
    }

    public void setOnToReturnDiagnoseDetailListener(OnToReturnDiagnoseDetailListener returnDiagnoseDetailListener){
        this.returnDiagnoseDetailListener = returnDiagnoseDetailListener;
    }
    public void setOnVisitDetailListener(OnVisitDetailListener visitDetailListener) {
        this.visitDetailListener = visitDetailListener;
    }


    public void setReEditListener(OnReEditListener listener) {
        reEditListener = listener;
    }

    public void setOpenFreeChatListener(OnOpenFreeChatListener listener) {
        openFreeChatListener = listener;
    }

    public void setOnSendErrorListener(OnSendErrorListener listener) {
        onSendErrorListener = listener;
    }

    public void setToOnlineChooseListener(OnToOnlineChooseListener listener) {
        toOnlineChooseListener = listener;
    }

    public void setDoPhoneCallListener(OnDoPhoneCallListener listener) {
        doPhoneCallListener = listener;
    }

    public void setFillSummaryListener(OnFillSummaryListener listener) {
        fillSummaryListener = listener;
    }

    public void setAdditionQuestionListener(OnAdditionalQuestionClickListener listener) {
        additionalQuestionListener = listener;
    }


    public void setOnSendMessageListener(OnSendMessageSuccessListener listener) {
        sendMessageSuccessListener = listener;
    }


    /**
     * Like the start-video listener, the fill-inquiry listener is reached only through this
     * getter, not through a holder constructor.
     */
    public OnItemClickListener getOnFillInquiryListener() {
        return fillInquiryListener;
    }

    /**
     * Most of these listeners are passed by value into holder constructors in onCreateViewHolder,
     * so a holder keeps the listener the field held when that holder was built. Setting them
     * before the first layout makes sure every row gets them.
     */
    public OnDeleteMessageListener deleteMessageListener;
    public OnToFollowOrInquiryPatientDetailListener followOrInquiryPatientDetailListener;
    public OnToFollowOrInquiryDetailListener followOrInquiryDetailListener;
    public OnToNoticeDetailListener noticeDetailListener;
    public OnToDiagnoseDetailListener diagnoseDetailListener;
    public OnToReturnDiagnoseDetailListener returnDiagnoseDetailListener;
    public OnGoldBeanListener goldBeanListener;
    public OnSilverBeanListener silverBeanListener;
    public OnWeeklyReportListener weeklyReportListener;
    public OnAdditionalQuestionClickListener additionalQuestionListener;
    public OnIntegrationListener integrationListener;
    /**
     * Reached only through getOnFillInquiryListener, not through any constructor argument in
     * onCreateViewHolder.
     */
    public OnItemClickListener fillInquiryListener;
    public OnAddQuickReplyListener addQuickReplyListener;
    public OnStartVideoListener mOnStartVideoListener;
    public OnDoPhoneCallListener doPhoneCallListener;
    public OnFillSummaryListener fillSummaryListener;
    public OnSendErrorListener onSendErrorListener;
    public OnToOnlineChooseListener toOnlineChooseListener;
    public OnOpenFreeChatListener openFreeChatListener;
    public OnSendMessageSuccessListener sendMessageSuccessListener;
    public OnReEditListener reEditListener;
    /**
     * Given to the voice holders, both received and sent, along with each row's message and
     * position.
     */
    public OnRecognitionListener recognitionListener;
    public OnQuoteListener quoteListener;
    public OnPreviewListener previewListener;
    public OnShowQuoteDetailListener showQuoteDetailListener;
    public OnVisitDetailListener visitDetailListener;
    public OnPlayVideoListener playVideoListener;
    /**
     * Given only to DoctorChatScheduleRefundApplyVH when a refund-apply row is created.
     */
    public OnRefundApplyListener refundApplyListener;

    /**
     * 长按消息在屏幕中的位置删除
     */
    public void setOnDeleteMessageListener(OnDeleteMessageListener listener) {
        // The holders that receive it are the sent text, image and voice rows for chat and
        // service.
        deleteMessageListener = listener;
    }

    public void setOnGoldBeanClickListener(OnGoldBeanListener listener) {
        goldBeanListener = listener;
    }

    public void setOnSilverBeanClickListener(OnSilverBeanListener listener) {
        silverBeanListener = listener;
    }
    public void setOnWeeklyReportListener(OnWeeklyReportListener listener) {
        weeklyReportListener = listener;
    }

    public void setOnFillInquiryListener(OnItemClickListener listener) {
        fillInquiryListener = listener;
    }

    public void setOnRefundApplyListener(OnRefundApplyListener listener){
        this.refundApplyListener = listener;
    }

    public void setOnIntegrationListener(OnIntegrationListener integrationListener){
        this.integrationListener = integrationListener;
    }

    public void setOnRecognitionListener(OnRecognitionListener listener) {
        recognitionListener = listener;
    }

    public void setOnPlayVideoListener(OnPlayVideoListener listener){
        playVideoListener = listener;
    }

    /**
     * Sets the user whose avatar prepareMessage copies onto received messages; it affects only
     * messages prepared after this call.
     */
    public void setToUserBean(IUser user) {
        toUser = user;
    }


    /**
     * The RecyclerView is held only weakly; bubble widths come from the screen width at
     * construction time and are not recomputed later.
     */
    public ChatRecyclerAdapter(Context context, RecyclerView recyclerView,
                               AudioDelegate delegate, boolean isService, boolean doctorMode, boolean clickable) {
        this.context = context;
        this.isService = isService;
        recyclerViewRef = new WeakReference<>(recyclerView);
        layoutInflater = LayoutInflater.from(context);
        this.doctorMode = doctorMode;
        this.clickable = clickable;
        // The float products are truncated by the int casts; for example a 1079 px screen gives
        // 161 and 539.
        minBubbleWidth = (int) (DisplayUtils.getScreenWidth(this.context) * 0.15f);
        maxBubbleWidth = (int) (DisplayUtils.getScreenWidth(this.context) * 0.5f);
        audioDelegate = delegate;
        if (audioDelegate != null) {
            // Playback ending or failing clears the playing state so the row's play icon is
            // redrawn as idle. Duration and seek events are ignored.
            audioDelegate.setOnPlayerListener(new AudioPlayer.OnPlayerListener() {
                @Override
                public void onDuration(float duration) {

                }

                @Override
                public void onError(int what) {
                    clearPlayingState();
                }

                @Override
                public void onSeek(float duration) {

                }

                @Override
                public void onComplete() {
                    clearPlayingState();
                }
            });
        }
    }

    /**
     * Inflates the layout registered for the view type, then builds the matching holder with the
     * listeners that apply to it. Every non-footer holder is a ChatMessageBaseVH, which
     * onBindViewHolder relies on when it casts.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated before the switch, so the layout for a type comes only from layoutByViewType,
        // and the holder chosen below must fit that layout.
        View view = layoutInflater.inflate(layoutByViewType.get(i), viewGroup, false);
        if (i == FOOTER_SPACE) {
            return new FooterSpaceHolder(view);
        } else {
            ChatMessageBaseVH itemViewHolder = null;
            switch (i) {
                // Of the types registered in layoutByViewType, only RECEIVED_MSG and SYSTEM_TIPS
                // have no case of their own and land here. Both use PatientChatMsgVH, each with
                // its own layout.
                default:
                    PatientChatMsgVH.Params params = new PatientChatMsgVH.Params();
                    params.minWidth = minBubbleWidth;
                    params.maxWidth = maxBubbleWidth;
                    params.firstVoiceDrawableId = R.drawable.ic_chat_from_user_voice_play1_new;
                    params.defaultVoiceDrawableId = R.drawable.ic_chat_from_user_voice_play4_new;
                    params.animVoiceDrawableId = R.drawable.voice_play_receiver;//动画的id
                    itemViewHolder = new PatientChatMsgVH(this, view, isService, params, addQuickReplyListener,
                            doPhoneCallListener, fillSummaryListener, toOnlineChooseListener,
                            openFreeChatListener, reEditListener,quoteListener,previewListener,showQuoteDetailListener);

                    break;
                case RECEIVED_IMG:
                    // The drawable passed here is the received-side bubble background; sent images
                    // use a different one.
                    itemViewHolder = new PatientChatImageVH(this, view, R.drawable.bg_chat_from_user, isService, previewListener, quoteListener);
                    break;
                case RECEIVED_VOICE:
                    // Received voice rows use the from_user play drawables and the receiver
                    // animation; the sent chat and service voice rows below use the to_user
                    // drawables and the send animation.
                    PatientChatVoiceVH.Params param1 = new PatientChatVoiceVH.Params();
                    param1.minWidth = minBubbleWidth;
                    param1.maxWidth = maxBubbleWidth;
                    param1.firstVoiceDrawableId = R.drawable.ic_chat_from_user_voice_play1_new;
                    param1.defaultVoiceDrawableId = R.drawable.ic_chat_from_user_voice_play4_new;
                    param1.animVoiceDrawableId = R.drawable.voice_play_receiver;//动画的id
                    itemViewHolder = new PatientChatVoiceVH(this, view, param1, recognitionListener, quoteListener, isService);
                    break;
                case RECEIVE_VIDEO:
                    itemViewHolder = new PatientChatVideoVH(this, view, isService, playVideoListener);
                    break;
                case RECEIVED_VIDEO_STATE:
                    itemViewHolder = new ChatVideoPatientVH(this, view, isService);
                    break;
                case SYSTEM_VIDEO_INQUIRY:
                    itemViewHolder = new ChatVideoSystemVH(this, view);
                    break;
                case RECEIVED_DOCTOR_INQUIRY:
                    itemViewHolder = new PatientChatInquiryFillVH(this, view, isService);
                    //预约问诊单
                    break;
                case RECEIVED_PATIENT_INQUIRY:
                    //患者问诊单
                    itemViewHolder = new PatientChatInquiryDetailVH(this, view, isService, followOrInquiryPatientDetailListener);
                    break;
                case RECEIVE_FOLLOW_UP:
                    itemViewHolder = new PatientChatFollowVH(this, view, followOrInquiryPatientDetailListener, isService);
                    break;
                case RECEIVE_APPLY_APPOINTMENT:
                    itemViewHolder = new SystemChatAppointmentVH(this, view,visitDetailListener);
                    break;
                case RECEIVE_ANNOUNCEMEN:
                    itemViewHolder = new SystemAnnouncemenChatVH(this, view);
                    break;
                case RECEIVE_CONSULT_BEGIN:
                    itemViewHolder = new SystemChatConsultVH(this, view,visitDetailListener);
                    break;
                case RECEIVE_CONSULT_WAITING:
                    itemViewHolder = new SystemChatConsultWaitVH(this,view,visitDetailListener);
                    break;
                case RECEIVE_APPOINTMENTS_BEGIN:
                case RECEIVE_APPOINTMENTS_BEGIN_2:
                case RECEIVE_APPOINTMENTS_BEGIN_3:
                    itemViewHolder = new SystemChatOfflineVH(this, view,visitDetailListener);
                    break;
                case RECEIVE_CREDIT_NOTIFY:
                    itemViewHolder = new SystemChatCreditVH(this, view,integrationListener);
                    break;
                case RECEIVE_PRESCRIBING_TO_PATIENT:
                    itemViewHolder = new SystemChatPrescribingToPatientVH(this, view);
                    break;
                case RECEIVE_APPLY_APPOINTMENT_OFFLINE:
                    // 申请预约坐诊
                    itemViewHolder = new SystemChatApplyAppointmentOfflineVH(this, view,visitDetailListener);
                    break;
                case RECEIVE_NEW_PATIENT:
                    // 新患者
                    itemViewHolder = new SystemChatNewPatientVH(this, view);
                    break;
                case RECEIVE_NEW_ORDER:
                    // 新订单
                    itemViewHolder = new SystemChatNewOrderVH(this, view);
                    break;
                case RECEIVE_GOLD_BEAN:
                    itemViewHolder = new SystemChatGoldBeanVH(this, view, goldBeanListener);
                    break;
                case RECEIVE_SILVER_BEAN:
                    itemViewHolder = new SystemChatSilverBeanVH(this, view, silverBeanListener);
                    break;
                case RECEIVE_WEEKLY_REPORT:
                    itemViewHolder = new SystemChatWeeklyReportVH(this, view,weeklyReportListener);
                    break;
                case RECEIVE_ADDITIONAL_QUESTION:
                    itemViewHolder = new SystemChatAdditionalQuestion(this, view,additionalQuestionListener);
                    break;
                // Also serves SENT_CHAT_MSG, which has the same value. Sent text is built with
                // from_user voice drawables, unlike the sent voice rows.
                case SENT_START://以下是发送给别人的
                    DoctorChatMsgVH.Params doctorParams = new DoctorChatMsgVH.Params();
                    doctorParams.minWidth = minBubbleWidth;
                    doctorParams.maxWidth = maxBubbleWidth;
                    doctorParams.firstVoiceDrawableId = R.drawable.ic_chat_from_user_voice_play1_new;
                    doctorParams.defaultVoiceDrawableId = R.drawable.ic_chat_from_user_voice_play4_new;
                    doctorParams.animVoiceDrawableId = R.drawable.voice_play_receiver;
                    itemViewHolder = new DoctorChatMsgVH(this, view, doctorParams, deleteMessageListener, addQuickReplyListener, quoteListener,previewListener,showQuoteDetailListener,doctorMode);
                    break;
                case SENT_CHAT_IMG:
                    itemViewHolder = new DoctorChatImageVH(this, view, R.drawable.bg_chat_to_userr, deleteMessageListener, previewListener, quoteListener, doctorMode);
                    break;
                case SENT_CHAT_VOICE:
                    DoctorChatVoiceVH.Params doctorVoiceparams = new DoctorChatVoiceVH.Params();
                    doctorVoiceparams.minWidth = minBubbleWidth;
                    doctorVoiceparams.maxWidth = maxBubbleWidth;
                    doctorVoiceparams.firstVoiceDrawableId = R.drawable.ic_chat_to_user_voice_play1_new;
                    doctorVoiceparams.defaultVoiceDrawableId = R.drawable.ic_chat_to_user_voice_play4_new;
                    doctorVoiceparams.animVoiceDrawableId = R.drawable.voice_play_send;//动画的id
                    itemViewHolder = new DoctorChatVoiceVH(this, view, doctorVoiceparams, deleteMessageListener, recognitionListener, quoteListener, doctorMode);
                    break;
                case SENT_CHAT_VIDEO_STATE:
                    itemViewHolder = new ChatVideoDoctorVH(this, view, doctorMode);
                    break;
                case SENT_CHAT_DOCTOR_INQUIRY:
                    // The fixed string is handed to the holder that shows the doctor's inquiry
                    // invitation.
                    itemViewHolder = new ChatFinishInquiryVH(this, view, "正在邀请患者填写问诊单", doctorMode, followOrInquiryDetailListener);
                    break;
                case SENT_CHAT_PATIENT_INQUIRY:
                    itemViewHolder = new DoctorChatInquiryDetailVH(this, view, doctorMode);
                    break;
                case SENT_CHAT_FOLLOW_UP:
                    itemViewHolder = new DoctorChatFollowVH(this, view,followOrInquiryDetailListener, doctorMode);
                    break;
                case SENT_CHAT_PRESCRIPTION:
                    itemViewHolder = new DoctorChatPrescriptionVH(this, view, doctorMode);
                    break;
                case SENT_CHAT_CREATE_PRESCRIPTION:
                    itemViewHolder = new DoctorChatCreatePrescriptionVH(this, view, doctorMode);
                    break;
                case SENT_SERVICE_PRESCRIPTION:
                    // The boolean separates a plain service prescription (false) from the
                    // logistics variant (true), which share a layout.
                    itemViewHolder = new DoctorServicePrescriptionVH(this, view, doctorMode, false);
                    break;
                case SENT_SERVICE_PRESCRIPTION_LOGISTICS:
                    itemViewHolder = new DoctorServicePrescriptionVH(this, view, doctorMode, true);
                    break;
                case SENT_SERVICE_SCHEDULE:
                    itemViewHolder = new DoctorServiceInquiryVH(this, view, doctorMode);
                    break;
                case SENT_CHAT_SCHEDULE_ONFFLINE:
                    itemViewHolder = new DoctorChatScheduleOfflineVH(this, view, doctorMode);
                    break;
                case SENT_CHAT_SCHEDULE_ONLINE:
                    itemViewHolder = new DoctorChatScheduleOnlineVH(this, view, doctorMode);
                    break;
                case SENT_CHAT_SCHEDULE_FREE_CLINIC:
                    itemViewHolder = new DoctorChatScheduleFreeClinicVH(this, view, doctorMode);
                    break;
                case SENT_SERVICE_MSG:
                    itemViewHolder = new DoctorServiceMsgVH(this, view, deleteMessageListener, addQuickReplyListener);
                    break;
                case SENT_SERVICE_IMG:
                    itemViewHolder = new DoctorServiceImageVH(this, view, R.drawable.bg_chat_to_userr, deleteMessageListener, previewListener);
                    break;
                case SENT_SERVICE_VOICE:
                    DoctorServiceVoiceVH.Params serviceVoiceparams = new DoctorServiceVoiceVH.Params();
                    serviceVoiceparams.minWidth = minBubbleWidth;
                    serviceVoiceparams.maxWidth = maxBubbleWidth;
                    serviceVoiceparams.firstVoiceDrawableId = R.drawable.ic_chat_to_user_voice_play1_new;
                    serviceVoiceparams.defaultVoiceDrawableId = R.drawable.ic_chat_to_user_voice_play4_new;
                    serviceVoiceparams.animVoiceDrawableId = R.drawable.voice_play_send;//动画的id
                    itemViewHolder = new DoctorServiceVoiceVH(this, view, serviceVoiceparams, deleteMessageListener, recognitionListener);
                    break;
                case SENT_ALI_SUMMARY:
                    itemViewHolder = new DoctorAliSummaryVH(this, view, doctorMode);
                    break;
                case SENT_NOTICE:
                    itemViewHolder = new ChatNoticeVH(this, view, doctorMode, noticeDetailListener);
                    break;
                case SENT_EVALUATE:
                    itemViewHolder = new DoctorEvaluateVH(this, view, doctorMode);
                    break;

                case RECEIVE_DIAGNOSE:
                    itemViewHolder = new PatientChatDiagnoseVH(this, view, diagnoseDetailListener,isService);
                    break;
                case RECEIVE_RETURN_DIAGNOSE:
                    itemViewHolder = new PatientChatReturnDiagnoseVH(this, view, returnDiagnoseDetailListener, isService);
                    break;
                case RECEIVE_ALI_DIAGNOSE:
                    itemViewHolder = new PatientChatAliDiagnoseVH(this, view,isService);
                    break;
                case RECEIVE_PR_LACK_DRUG:
                    itemViewHolder = new PrLackDrugChatVH(this,view,visitDetailListener);
                    break;
                case RECEIVE_SCHEDULE_REFUND_APPLY:
                    itemViewHolder = new DoctorChatScheduleRefundApplyVH(this,view,refundApplyListener);
                    break;
            }
            // Applies the constructor's clickable setting to every message holder; the footer
            // holder returned earlier does not get it.
            itemViewHolder.setClickAble(clickable);
            return itemViewHolder;
        }
    }

    /**
     * The footer row needs no data. For message rows, bindTimeAndStatus runs before the holder
     * binds, because it can fill a missing sender avatar onto the bean that showAvatar then reads.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == FOOTER_SPACE) {
            return;
        }

        MessageBean item = messageList.get(position);
        ChatMessageBaseVH vh = (ChatMessageBaseVH) holder;
        bindTimeAndStatus(itemViewType, position, item, vh);

        vh.onBindViewHolder(item, position);
        // Sent rows are exactly the view types 30–59; showAvatar uses this to decide which side
        // the avatar is on.
        boolean isSender = itemViewType >= SENT_START && itemViewType < 60;
        vh.showAvatar(item.getAvatar(), isSender);
    }

    /**
     * Collapses hidden rows to zero height and returns early, skipping time and status. Visible
     * rows get their time label, and then either send and read status for sent rows or a
     * visit-detail flag for received rows.
     */
    private void bindTimeAndStatus(int itemViewType, int position, MessageBean item, ChatMessageBaseVH vh) {
        // Hidden messages stay in the list, which keeps positions stable; only the row's height
        // hides them.
        if (item.isHide) {
            ViewGroup.LayoutParams layoutParams = vh.itemView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = 0;
                vh.itemView.setLayoutParams(layoutParams);
            }
            return;
        } else {
            ViewGroup.LayoutParams layoutParams = vh.itemView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                vh.itemView.setLayoutParams(layoutParams);
            }
        }
        boolean isSender = itemViewType >= SENT_START && itemViewType < 60;
        // The first row passes null as the previous timestamp; every other row passes the previous
        // message's created_at to DateUtils.getTime along with its own.
        vh.showTime(position == 0 ? DateUtils.getTime(item.getCreated_at(), null)
                : DateUtils.getTime(item.getCreated_at(), messageList.get(position - 1).getCreated_at()));
        // Sent rows without an avatar take the logged-in user's avatar, and it is written onto the
        // bean, so later binds find it already set.
        if (isSender && !CheckUtils.isAvailable(item.getAvatar())) {
            IUser user = AccountManager.getInstance().getAccountInfo().getUser();
            if (user != null && user.getAvatar() != null) {
                item.setAvatar(user.getAvatar());
            }
        }
        if (isSender) {
            // Send status 0, 1 or 2 comes from addMessageToUser and changeMessageSendStatus; the
            // send-error listener goes to the holder with the row's item and position.
            vh.showSendStatus(item.getSendStatus(), item, position, onSendErrorListener);
            // Read status on sent rows is allowed only outside service mode.
            vh.updateCanShowReadStatus(!isService);
            // Passes true when unread_by_patient is empty or equals Y in any case. The second
            // argument, false, marks this as the sender side.
            vh.showReadStatus(!CheckUtils.isAvailable(item.getUnread_by_patient())
                    || "Y".equalsIgnoreCase(SafeValueUtils.getString(item.getUnread_by_patient())), false);
        } else {
            // Received rows pass true only when visit_detail is present and equals N in any case,
            // with true as the second argument.
            vh.showReadStatus(CheckUtils.isAvailable(item.visit_detail) && "N".equalsIgnoreCase(SafeValueUtils.getString(item.visit_detail)), true);
        }
    }

    /**
     * Prepares each bean in place; the list's order and contents are not changed.
     */
    private void prepareMessages(List<MessageBean> list, boolean shouldScroll) {
        for (MessageBean item : list) {
            prepareMessage(item, shouldScroll);
        }
    }

    /**
     * Resolves and stores the view type, records whether the list should scroll for this bean, and
     * for received messages replaces the avatar with toUser's when one is known.
     */
    private void prepareMessage(MessageBean item, boolean shouldScroll) {
        // A message with no matching key is logged as JSON. resolveViewType runs again on the next
        // line, so the fallback may rewrite the content a second time.
        if (resolveViewType(item) == null) {
            DLog.w("ChatRecyclerAdapter", new Gson().toJson(item));
        }
        item.setViewType(resolveViewType(item));
        item.setScrollToBottom(shouldScroll);
        if ("received".equals(item.getFrom()) && toUser != null && toUser.getAvatar() != null) {
            item.setAvatar(toUser.getAvatar());
        }
    }

    /**
     * Formats the current time to the minute with the shared minuteTimeFormat; locally added sent
     * and received messages use this as created_at.
     */
    @SuppressLint("SimpleDateFormat")
    public String getCurrentTime() {
        return minuteTimeFormat.format(new Date());
    }

    /**
     * The URI goes into imageUris before the message is appended, so the newest image is also the
     * last gallery entry, which matches its place at the end of the list.
     */
    public int addImageToUser(Uri uri) {
        addImageUri(uri);
        MessageBean bean = new MessageBean();
        if (isService) {
            bean.setType("Image_service");
        } else {
            bean.setType("Image_chat");
        }
        bean.setImage(uri.toString());
        return addMessageToUser(bean);
    }


    /**
     * The bean must already carry an image string and a type; only from, created_at and send
     * status are set here.
     */
    public int addImageToUser(MessageBean bean) {
        addImageUri(Uri.parse(bean.getImage()));
        return addMessageToUser(bean);
    }

    /**
     * A zero-second recording is stored as 1 second, so a very short clip still shows a nonzero
     * length; for example, 0 becomes 1 while 5 stays 5.
     */
    public int addVoiceToUser(Uri uri, int voiceSec) {
        MessageBean bean = new MessageBean();
        if (isService) {
            bean.setType("Voice_service");
        } else {
            bean.setType("Voice_chat");
        }
        bean.voice = uri.toString();
        bean.voice_sec = voiceSec == 0 ? 1 : voiceSec;
        return addMessageToUser(bean);
    }

    /**
     * The type Tip with from received resolves through received_Tip to SYSTEM_TIPS (61).
     * created_at here is formatted to the second, unlike the minute precision of getCurrentTime.
     * addMessage already announces the insert and scrolls, and this method then refreshes every
     * row and scrolls again.
     */
    public int addSystemMessage(String msg) {
        MessageBean bean = new MessageBean();
        bean.setContent(msg);
        bean.setType("Tip");
        bean.setFrom("received");
        bean.setSender_type("System");
        bean.setViewType(resolveViewType(bean));
        String currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(System.currentTimeMillis());
        bean.setCreated_at(currentTime);
        bean.setUpdated_at(currentTime);
        int result = addMessage(bean);
        notifyDataSetChanged();
        scrollToBottom(true);
        return result;
    }

    /**
     * 添加文本
     */
    public int addTextToUser(String content) {
        MessageBean bean = new MessageBean();
        bean.setContent(content);
        if (isService) {
            bean.setType("Text_service");
        } else {
            bean.setType("Text_chat");
        }
        return addMessageToUser(bean);
    }

    /**
     * 添加文本
     */
    public int addTextToUser(MessageBean bean) {
        bean.setType("Text");
        return addMessageToUser(bean);
    }

    /**
     * The four labelled lines are stored as a JSON array in content, and the inquiry id goes in
     * media_id. With sender_type Doctor the key sent_Doctor_Schedule_service resolves to 51.
     */
    public int addInquiryToUSer(String inquiryId, String title, String inquiryTime,
                                String inquiryState, String inquiryPeople) {
        MessageBean bean = new MessageBean();
        bean.setType("Schedule_service");
        bean.setSender_type("Doctor");
        bean.setMedia_id(inquiryId);
        List<String> contents = new ArrayList<>();
        contents.add("问诊类型：" + title);
        contents.add("放号时间：" + inquiryTime);
        contents.add("状态：" + inquiryState);
        contents.add("预约人数：" + inquiryPeople);
        bean.setContent(GsonUtils.getGson().toJson(contents));
        return addMessageToUser(bean);
    }

    /**
     * The user type is capitalised so the key can match entries such as sent_Doctor_Mixed_chat or
     * sent_Patient_Mixed_chat through the second pattern.
     */
    public int addInquiryToUser() {
        MessageBean bean = new MessageBean();
        bean.setSender_type(StringUtils.capitalizeFirstLetter(KwApp.getInstance().userType()));
        bean.setType("Mixed_chat");
        return addMessageToUser(bean);
    }

    /**
     * Content is a two-element JSON array of the title and a labelled prescription number; the
     * type prefix picks 47 for a plain prescription or 50 for logistics.
     */
    public int addPrescriptionToUser(String prescriptionId, String title, boolean isLogistics) {
        MessageBean bean = new MessageBean();
        bean.setType((isLogistics ? "PrescriptionLogistics" : "Prescription") + "_service");
        bean.setSender_type("Doctor");
        bean.setMedia_id(prescriptionId);
        List<String> contents = new ArrayList<>();
        contents.add(title);
        contents.add("处方编号：" + prescriptionId);
        bean.setContent(GsonUtils.getGson().toJson(contents));
        return addMessageToUser(bean);
    }


    /**
     * Shows the withdrawal notice as a local tip row; nothing is sent.
     */
    public int addDeleteMessage() {
        return addSystemMessage("你撤回了一条消息");
    }

    /**
     * Stamps a local message as sent and pending, then appends it. The returned index is what
     * changeMessageSendStatus expects later.
     */
    public int addMessageToUser(MessageBean messageBean) {
        hasSentMessage = true;
        messageBean.setCreated_at(getCurrentTime());
        messageBean.setFrom("sent");
        // 0 is the state before any result; changeMessageSendStatus later replaces it with 1 on
        // success or 2 on failure.
        messageBean.setSendStatus(0);
        return addMessage(messageBean);
    }

    /**
     * Unlike addMessageToUser, this does not set hasSentMessage.
     */
    private int addReceivedMessage(MessageBean bean) {
        bean.setCreated_at(getCurrentTime());
        bean.setFrom("received");
        bean.setSendStatus(0);
        return addMessage(bean);
    }

    /**
     * An unknown URL gives a null lookup, which SafeValueUtils.toBool turns into the returned
     * boolean.
     */
    public boolean isLoad(String url) {
        Boolean result = loadedUrls.get(url);
        return SafeValueUtils.toBool(result);
    }

    /**
     * A URL that fails CheckUtils.isAvailable is still stored, mapped to false.
     */
    public void addUrl(String url) {
        loadedUrls.put(url, CheckUtils.isAvailable(url));
    }

    /**
     * Appends at the end of the message list, so with the footer shown the new row goes just
     * before the footer. It then announces only that one insert and scrolls.
     */
    public int addMessage(MessageBean bean) {
        prepareMessage(bean, true);
        // If the current list fails CheckUtils.isAvailable, a new ArrayList replaces it, so the
        // messageList field can point to a different object afterwards.
        if (!CheckUtils.isAvailable(messageList)) {
            messageList = new ArrayList<>();
        }
        // The index is read before adding, so it is the new row's position; for example, with 5
        // messages the new row is at 4 and 5 is returned.
        int result = messageList.size();
        messageList.add(bean);
        notifyItemInserted(result);
        scrollToBottom(true);
        return result;
    }

    /**
     * Returns the type stored by prepareMessage. With the footer shown, the last position has no
     * bean and gets FOOTER_SPACE instead.
     */
    @Override
    public int getItemViewType(int position) {
        if (footerSpaceShown && position == getItemCount() - 1) {
            return FOOTER_SPACE;
        }
        return messageList.get(position).getViewType();
    }

    /**
     * The position must still point at the same message. removeMessage shifts later rows down, so
     * an index kept from an add call can go stale. The success listener runs only when the send
     * succeeded.
     */
    public void changeMessageSendStatus(int messagePosition, boolean sendSuccess) {
        // 1: sent successfully, 2: send failed
        messageList.get(messagePosition).setSendStatus(sendSuccess ? 1 : 2);
        notifyItemChanged(messagePosition);
        if (sendSuccess && sendMessageSuccessListener != null) {
            sendMessageSuccessListener.onSend();
        }
    }

    /**
     * @param scrollToBottom true 强制滚到底部
     */
    public void scrollToBottom(boolean scrollToBottom) {
        // Scrolls only when the flag is true, the RecyclerView is still referenced and there is at
        // least one row; the target is the last row, the footer when it is shown.
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView != null && scrollToBottom && getItemCount() > 0) {
            recyclerView.scrollToPosition(getItemCount() - 1);
        }
    }

    /**
     * Scrolls to the last row whenever the RecyclerView is still referenced and there is at least
     * one row.
     */
    public void scrollToBottomOrNot(boolean scrollToBottom) {
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView != null && getItemCount() > 0) {
            recyclerView.scrollToPosition(getItemCount() - 1);
        }
    }

    /**
     * A new voice or position stops the current one and starts the new one. A second tap on the
     * playing row stops it and resets playingPosition to -1. A tap after that therefore no longer
     * matches the stored position and starts playback from the outer branch again.
     */
    public void startPlayVoice(VoiceItem voiceItem, int position) {
        if (playingVoice != null && playingVoice.isSame(voiceItem.voice) && playingPosition == position) {
            if (voiceItem.isPlaying) {
                stopVoicePlayback();
            } else {
                // Reached when the same voice and position are current but the item is not flagged
                // as playing; playback starts again.
                voiceItem.isPlaying = true;
                if (audioDelegate != null) {
                    audioDelegate.startPlayingAudio(Uri.parse(voiceItem.voice));
                }
                playingVoice = voiceItem;
                playingPosition = position;
            }
        } else {
            // Clears the previous row's playing flag and redraws it before the new row is marked
            // as playing.
            stopVoicePlayback();
            voiceItem.isPlaying = true;
            if (audioDelegate != null) {
                audioDelegate.startPlayingAudio(Uri.parse(voiceItem.voice));
            }
            playingVoice = voiceItem;
            playingPosition = position;
        }
    }

    /**
     * Voice playback is stopped first. A URI found in imageUris opens the gallery of every image
     * at its index; any other URI opens on its own.
     */
    public void previewImage(Uri uri) {
        stopVoicePlayback();
        int pos = imageUris.indexOf(uri);
        if (pos != -1) {
            ImageHelper.previewImages(imageUris, pos);
        } else {
            ImageHelper.previewImages(uri);
        }

    }

    /**
     * Clears the row state before stopping the audio; clearPlayingState does nothing if no row was
     * marked as playing.
     */
    private void stopVoicePlayback() {
        clearPlayingState();
        if (audioDelegate != null) {
            audioDelegate.stopPlayingAudio();
        }
    }

    /**
     * Acts only when a row is marked as playing: it drops the flag, redraws that row so its icon
     * resets, and sets the position to -1.
     */
    private void clearPlayingState(){
        if (playingVoice != null && playingVoice.isPlaying && playingPosition != -1) {
            playingVoice.isPlaying = false;
            notifyItemChanged(playingPosition);
            playingPosition = -1;
        }
    }

    /**
     * Static, so every adapter shares one formatter; it uses the default locale because no Locale
     * is given.
     */
    public static final DateFormat minuteTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public boolean hasSendMsg() {
        return hasSentMessage;
    }

    /**
     * Counts messages only; getItemCount adds one for the footer when it is shown.
     */
    public int getDataItemCount() {
        return messageList.size();
    }

    /**
     * With the footer shown, the count is one more than the message count, and getItemViewType
     * maps that extra last position to FOOTER_SPACE.
     */
    @Override
    public int getItemCount() {
        if (footerSpaceShown) {
            return messageList.size() + 1;
        } else {
            return messageList.size();
        }
    }

    /**
     * Indexes messageList directly, so the footer position is not a valid argument here; the same
     * holds for getMessage.
     */
    public MessageBean getItem(int position) {
        return messageList.get(position);
    }

    public MessageBean getMessage(int pos) {
        return messageList.get(pos);
    }

    /**
     * Marks the first message with that id as hidden instead of removing it, so positions stay the
     * same. Only Image_chat URIs are taken out of imageUris here; a full refresh follows even when
     * no id matches.
     */
    public void deleteMessage(int msgId) {
        for (MessageBean messageBean : messageList) {
            if (msgId == messageBean.getId()) {
                messageBean.isHide = true;
                if ("Image_chat".equals(messageBean.getType())) {
                    int pos = messageBean.getImage() == null ? -1 : imageUris.indexOf(Uri.parse(messageBean.getImage()));
                    if (pos != -1) {
                        imageUris.remove(pos);
                    }
                }
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the first message with that id from the list, takes its Image_chat URI out of
     * imageUris, and moves the playing position down when it was after the removed row. Returns
     * false and changes nothing when the id is absent.
     */
    public boolean removeMessage(int deleteRequestId) {
        int position = -1;
        for (int i = 0; i < messageList.size(); i++) {
            if (messageList.get(i).getId() == deleteRequestId) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            MessageBean messageBean = messageList.get(position);
            if (messageBean != null && "Image_chat".equals(messageBean.getType())) {
                int pos = messageBean.getImage() == null ? -1 : imageUris.indexOf(Uri.parse(messageBean.getImage()));
                if (pos != -1) {
                    imageUris.remove(pos);
                }
            }
            messageList.remove(position);
            // Only positions after the removed row shift; a playing position equal to it is left
            // unchanged.
            if (playingPosition > position) {
                playingPosition--;
            }
            notifyDataSetChanged();
            scrollToBottom(true);
            return true;
        }
        return false;
    }

    /**
     * Swaps in the new bean at the old bean's index after preparing it, but announces nothing. The
     * caller must notify the adapter for the row to redraw; an id not in the list is ignored.
     */
    public void changeMessageWithNoNotification(MessageBean target) {
        int position = -1;
        for (int i = 0; i < messageList.size(); i++) {
            if (messageList.get(i).getId() == target.getId()) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            prepareMessage(target, false);
            messageList.remove(position);
            messageList.add(position, target);
        }
    }

    /**
     * Returns the first message with that id, or null when there is none.
     */
    public MessageBean getMessageById(final int id) {
        int position = -1;
        for (int i = 0; i < messageList.size(); i++) {
            if (messageList.get(i).getId() == id) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            return messageList.get(position);
        } else {
            return null;
        }
    }

    /**
     * Read by getItemCount and getItemViewType; change it only through updateFooterSpace, so the
     * RecyclerView is told about the count change.
     */
    public boolean footerSpaceShown = false;

    /**
     * Refreshes every row, because showing or hiding the footer changes the item count by one.
     */
    public void updateFooterSpace(boolean show) {
        footerSpaceShown = show;
        notifyDataSetChanged();
    }
    /**
     * Returns the last message, ignoring the footer row; returns null for an empty or null list.
     */
    @Nullable
    public MessageBean getLastMessage() {
        if (messageList == null || messageList.isEmpty()) {
            return null;
        }

        return messageList.get(messageList.size() - 1);
    }
    /**
     * Called with the id of the message to delete; deleteMessage and removeMessage both look
     * messages up by this same id.
     */
    public interface OnDeleteMessageListener {
        void onDelete(int messageId);
    }

    /**
     * Handed to the voice holders, which report the message and its position.
     */
    public interface OnRecognitionListener {
        void onRecognition(MessageBean bean, int position);
    }

    /**
     * Called by the refund-apply row with the message id and its parsed refund bean, once for
     * agreeing and once for rejecting.
     */
    public interface OnRefundApplyListener {
        void onAgree(int msgId, ScheduleRefundApplyBean bean);
        void onReject(int msgId, ScheduleRefundApplyBean bean);
    }
}
