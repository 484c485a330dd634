/*
 * Drives a RecyclerView chat transcript from a list of MessageBean rows. Each bean is classified
 * by building string keys from its from, sender_type, type and media_type fields and looking them
 * up in typeByKey. layoutByType and onCreateViewHolder then pick the layout and the
 * ChatMessageBaseVH subclass for that type. The add* methods build sent or received beans, stamp
 * them and append them through addMessage, which formats, inserts and scrolls. Binding applies
 * shared row state (hidden height, time label, avatar, send and read status) before each holder
 * fills its own views. The adapter also tracks the image gallery used for preview, the one voice
 * clip being played, and an optional footer row.
 */
package com.kw13.app.view;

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
import com.kw13.app.R;
import com.kw13.app.model.MessageBean;
import com.kw13.app.view.vh.chat.ChatFinishInquiryVH;
import com.kw13.app.view.vh.chat.ChatMessageBaseVH;
import com.kw13.app.view.vh.chat.ChatNoticeVH;
import com.kw13.app.view.vh.chat.ChatVideoDoctorVH;
import com.kw13.app.view.vh.chat.ChatVideoPatientVH;
import com.kw13.app.view.vh.chat.ChatVideoSystemVH;
import com.kw13.app.view.vh.chat.DoctorAliSummaryVH;
import com.kw13.app.view.vh.chat.DoctorChatCreatePrescriptionVH;
import com.kw13.app.view.vh.chat.DoctorChatFollowVH;
import com.kw13.app.view.vh.chat.DoctorChatImageVH;
import com.kw13.app.view.vh.chat.DoctorChatInquiryDetailVH;
import com.kw13.app.view.vh.chat.DoctorChatMedicalRecordVH;
import com.kw13.app.view.vh.chat.DoctorChatMsgVH;
import com.kw13.app.view.vh.chat.DoctorChatPrescriptionVH;
import com.kw13.app.view.vh.chat.DoctorChatScheduleFreeClinicVH;
import com.kw13.app.view.vh.chat.DoctorChatScheduleOfflineVH;
import com.kw13.app.view.vh.chat.DoctorChatScheduleOnlineVH;
import com.kw13.app.view.vh.chat.DoctorChatScheduleRefundApplyVH;
import com.kw13.app.view.vh.chat.DoctorChatTizhiSummaryVH;
import com.kw13.app.view.vh.chat.DoctorChatVideoVH;
import com.kw13.app.view.vh.chat.DoctorChatVoiceVH;
import com.kw13.app.view.vh.chat.DoctorEvaluateVH;
import com.kw13.app.view.vh.chat.DoctorServiceGiveMessageVH;
import com.kw13.app.view.vh.chat.DoctorServiceImageVH;
import com.kw13.app.view.vh.chat.DoctorServiceInquiryVH;
import com.kw13.app.view.vh.chat.DoctorServiceMsgVH;
import com.kw13.app.view.vh.chat.DoctorServicePrescriptionVH;
import com.kw13.app.view.vh.chat.DoctorServiceVoiceVH;
import com.kw13.app.view.vh.chat.DoctorVideoAppointmentInfoVH;
import com.kw13.app.view.vh.chat.DoctorVideoConfirmVH;
import com.kw13.app.view.vh.chat.DoctorVideoOperationVH;
import com.kw13.app.view.vh.chat.FooterSpaceHolder;
import com.kw13.app.view.vh.chat.PatientChatAliDiagnoseVH;
import com.kw13.app.view.vh.chat.PatientChatDiagnoseVH;
import com.kw13.app.view.vh.chat.PatientChatFollowVH;
import com.kw13.app.view.vh.chat.PatientChatImageVH;
import com.kw13.app.view.vh.chat.PatientChatInquiryDetailVH;
import com.kw13.app.view.vh.chat.PatientChatInquiryFillVH;
import com.kw13.app.view.vh.chat.PatientChatMsgVH;
import com.kw13.app.view.vh.chat.PatientChatReturnDiagnoseVH;
import com.kw13.app.view.vh.chat.PatientChatVideoPendingVH;
import com.kw13.app.view.vh.chat.PatientChatVideoVH;
import com.kw13.app.view.vh.chat.PatientChatVoiceVH;
import com.kw13.app.view.vh.chat.PrLackDrugChatVH;
import com.kw13.app.view.vh.chat.SystemAnnouncemenChatVH;
import com.kw13.app.view.vh.chat.SystemChatAdditionalQuestion;
import com.kw13.app.view.vh.chat.SystemChatApplyAppointmentOfflineVH;
import com.kw13.app.view.vh.chat.SystemChatAppointmentVH;
import com.kw13.app.view.vh.chat.SystemChatConsultVH;
import com.kw13.app.view.vh.chat.SystemChatConsultWaitVH;
import com.kw13.app.view.vh.chat.SystemChatCreditVH;
import com.kw13.app.view.vh.chat.SystemChatGoldBeanVH;
import com.kw13.app.view.vh.chat.SystemChatNewOrderVH;
import com.kw13.app.view.vh.chat.SystemChatNewPatientVH;
import com.kw13.app.view.vh.chat.SystemChatOfflineVH;
import com.kw13.app.view.vh.chat.SystemChatPrescribingToPatientVH;
import com.kw13.app.view.vh.chat.SystemChatServiceBriefingVH;
import com.kw13.app.view.vh.chat.SystemChatSilverBeanVH;
import com.kw13.app.view.vh.chat.SystemChatWeeklyReportVH;
import com.kw13.lib.KwApp;
import com.kw13.lib.account.AccountManager;
import com.kw13.lib.base.ImageHelper;
import com.kw13.lib.model.IUser;
import com.kw13.lib.model.Patient;
import com.kw13.lib.model.ScheduleRefundApplyBean;
import com.kw13.lib.model.VoiceItem;
import com.kw13.lib.utils.AudioPlayer;
import com.kw13.lib.view.delegate.AudioDelegate;
import com.kw13.lib.view.iview.ILiveResult;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Implements ILiveResult so that video call outcomes become chat rows. onCancel, onCompleted and
 * onRefused each add a row and return its adapter position. onUnRespond adds a row only for the
 * local side and returns -1 otherwise.
 */
public class ChatRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ILiveResult {

    /**
     * Maps each view type to its item layout. onCreateViewHolder unboxes the lookup, so every type
     * that getItemViewType can return needs an entry here. Several types share one layout: the
     * three appointment-begin types, the gold and silver bean types, the three report types, both
     * service prescription types, and both video-operation types.
     */
    public static final HashMap<Integer, Integer> layoutByType;
    /**
     * Maps string keys to view types. The keys take the shapes from_type, from_senderType_type or
     * from_type_mediaType, exactly as resolveViewType builds them. Many keys share one type; for
     * example all eight *_Tip keys resolve to SYSTEM_TIPS.
     */
    public static final HashMap<String, Integer> typeByKey;

    /**
     * With SENT_START this bounds the outgoing range [30, 60). When a bean has no sender_type,
     * onBindViewHolder and bindMessageState treat view types in that range as sent by this side.
     * SYSTEM_VIDEO_INQUIRY shares the value 60, so it falls just outside the sent range.
     */
    public static final int SYSTEM_START = 60;
    public static final int SYSTEM_VIDEO_INQUIRY = 60;// 视频问诊提示信息

    public static final int SYSTEM_TIPS = 61;// 系统消息

    public static final int SYSTEM_VIDEO_STATE = 62;// 视频状态信息
    /**
     * Received and notification types use 10 to 29, and the later received types use 70 to 83.
     * Both spans stay outside [SENT_START, SYSTEM_START), so a received row without a sender_type
     * is never drawn as outgoing.
     */
    public static final int RECEIVED_MSG = 10;  // 患者端收到的消息
    public static final int RECEIVED_IMG = 11;  // 患者端图片消息

    public static final int RECEIVED_VOICE = 12;  // 患者端语音消息
    public static final int RECEIVED_VIDEO_STATE = 14;  // 患者端视频消息状态

    //问诊开始
    public static final int RECEIVED_DOCTOR_INQUIRY = 15;  // 美陪诊
    public static final int RECEIVED_PATIENT_INQUIRY = 16;  //问诊信息
    //复诊消息
    public static final int RECEIVE_FOLLOW_UP = 17;     // 复诊推送

    public static final int RECEIVE_APPLY_APPOINTMENT = 18;  // 预约问诊

    public static final int RECEIVE_ANNOUNCEMEN = 19;  // 活动宣传
    public static final int RECEIVE_CONSULT_BEGIN = 20;  // 会诊开始
    public static final int RECEIVE_CONSULT_WAITING = 76;  // 会诊排队中
    public static final int RECEIVE_APPOINTMENTS_BEGIN = 21;  // 门诊开始
    public static final int RECEIVE_APPOINTMENTS_BEGIN_2 = 23;  // 门诊开始 ~ 提前 2小时
    public static final int RECEIVE_APPOINTMENTS_BEGIN_3 = 24;  // 门诊开始 ~ 提前 3小时

    public static final int RECEIVE_CREDIT_NOTIFY = 22;     // 信用评估

    public static final int RECEIVE_PRESCRIBING_TO_PATIENT = 25;     // 待诊开处方的患者

    public static final int RECEIVE_APPLY_APPOINTMENT_OFFLINE = 26;     // 申请门诊预约

    public static final int RECEIVE_NEW_PATIENT = 27;     // 新添加患者

    public static final int RECEIVE_NEW_ORDER = 28;     // 新订单

    public static final int RECEIVE_GOLD_BEAN = 29;     // 金豆结算

    public static final int RECEIVE_SERVICE_BRIEFING_WEEKLY = 81;     //服务周简报
    public static final int RECEIVE_SERVICE_BRIEFING_MONTHLY = 82;     //服务月简报

    public static final int RECEIVE_ADDITIONAL_QUESTION = 75;     //追问消息

    public static final int RECEIVE_WEEKLY_REPORT = 74;     //工作简报

    public static final int RECEIVE_DIAGNOSE = 70;     //指导诊断

    public static final int RECEIVE_RETURN_DIAGNOSE = 71;     //回诊诊断

    public static final int RECEIVE_ALI_DIAGNOSE = 72;     //阿里医药数据

    public static final int RECEIVE_SILVER_BEAN = 73;     // 银豆结算

    public static final int RECEIVE_PR_LACK_DRUG = 78;     // 患者端PR缺药

    public static final int RECEIVE_VIDEO = 77;     // 接诊视频消息

    public static final int RECEIVE_SCHEDULE_REFUND_APPLY = 79;     //退诊申请
    public static final int RECEIVE_VIDEO_PENDING = 83;     //视频预约

    public static final int RECEIVE_TIZHI_SUMMARY = 80;     //体质问诊小结

    /**
     * getItemViewType returns this only for the extra last position while footerSpaceVisible is
     * true. It has a layout entry but no typeByKey key, so no message ever resolves to it.
     */
    public static final int FOOTER_SPACE = 1000086; // 底部空间View

    //---------------------------------------------------------------------------
    public static final int SENT_START = 30;

    public static final int SENT_CHAT_MSG = 30;

    public static final int SENT_CHAT_IMG = 31;
    public static final int SENT_CHAT_VOICE = 32;
    // 视频状态(接听，未接听，拒绝，时间)

    public static final int SENT_CHAT_VIDEO_STATE = 34;
    public static final int SENT_CHAT_DOCTOR_INQUIRY = 35;      // 你已邀请患者填写问诊单
    public static final int SENT_CHAT_PATIENT_INQUIRY = 36;     // 问诊信息
    //复诊消息
    public static final int SENT_CHAT_FOLLOW_UP = 37;           // 复诊推送
    public static final int SENT_CHAT_PRESCRIPTION = 38;        // 开出处方

    public static final int SENT_CHAT_CREATE_PRESCRIPTION = 44; // 正在为xx开具处方...

    public static final int SENT_CHAT_SCHEDULE_ONLINE = 39;      // 图文问诊推送
    public static final int SENT_CHAT_SCHEDULE_ONFFLINE = 40;    // 线下预约推送
    public static final int SENT_SERVICE_MSG = 41;              // 服务号文本
    public static final int SENT_SERVICE_IMG = 42;              // 服务号图片
    public static final int SENT_SERVICE_VOICE = 43;        // 服务号语音

    public static final int SENT_ALI_SUMMARY = 45; // 在线阿里大健康随诊

    public static final int SENT_CHAT_SCHEDULE_FREE_CLINIC = 46; // 免费门诊推送

    public static final int SENT_SERVICE_PRESCRIPTION = 47;  // 开出处方

    public static final int SENT_SERVICE_SCHEDULE = 51;      // 图文问诊推送

    public static final int SENT_SERVICE_PRESCRIPTION_LOGISTICS = 50; // 开出处方 物流单

    public static final int SENT_NOTICE = 48;                  // 随诊文章提醒

    public static final int SENT_EVALUATE = 49;                  // 服务评价邀请


    public static final int SENT_GIVE_MESSAGE = 52;


    public static final int SENT_MEDICAL_RECORD = 53; // 发送处理病历


    public static final int DOCTOR_SEND_VIDEO = 63; //发送视频


    // 视频邀约
    public static final int SENT_CHAT_VIDEO_OPERATION = 58;    // 视频操作（开始视频、取消、拒绝、未接、时间）
    /**
     * Shares its layout and holder class with SENT_CHAT_VIDEO_OPERATION. Both the sent and the
     * received VideoUsedTime keys map here, and so do both FacetimeOperate keys for the other
     * type. Their values sit in the sent range even for received rows, so a received row's side
     * depends on its sender_type being set.
     */
    public static final int SENT_CHAT_VIDEO_OPERATION_USED_TIME = 59;    // 视频操作（是time，医生端显示接诊时长）
    public static final int SENT_CHAT_VIDEO_TIME_CONFIRM = 56;  // 接诊时间
    public static final int SENT_CHAT_VIDEO_APPOINTMENT = 57;  // 预约视频图文


    /**
     * Minute-precision timestamp used by getCurrentTime for each locally added sent or received
     * row. It is static, so all adapter instances share one formatter, built with the default
     * locale.
     */
    public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Backing list in display order. Indexes here equal adapter positions, except the footer row,
     * which sits one past the end. getMessageList hands out this same list, so changes made
     * through it need a notify call by the caller.
     */
    public List<MessageBean> messageList = new ArrayList<>();
    /**
     * Ordered gallery that previewImage hands to ImageHelper. collectImageUris rebuilds it from
     * visible image rows, and the local add and remove paths patch it in place.
     */
    public ArrayList<Uri> imageUris = new ArrayList<>();
    /**
     * Counterpart whose avatar messageFormation copies onto received beans. It must be set through
     * setToUserBean before messages are formatted for that copy to happen.
     */
    public IUser toUser;

    public Context context;
    public boolean isServiceMode; //服务号模式
    /**
     * Held weakly so the adapter does not keep the view alive. The scroll helpers do nothing once
     * the reference is cleared.
     */
    public WeakReference<RecyclerView> recyclerViewRef;
    public LayoutInflater inflater;
    public AudioDelegate audioDelegate;
    /**
     * Voice item currently marked playing, compared by startPlayVoice to decide between toggling
     * and switching clips.
     */
    public VoiceItem playingVoice;
    /**
     * Adapter position of the playing voice row, or -1 when none is tracked. resetVoiceState
     * redraws this row, and removeMessage shifts it when an earlier row is removed.
     */
    public int playingPosition = -1;
    /**
     * The constructor sets this to 15% of the screen width and maxVoiceWidth to 50%; both go to
     * the voice and text holders. For example, a 1080 px wide screen gives 162 and 540.
     */
    public int minVoiceWidth;//语音的最小宽度
    public int maxVoiceWidth;//语音的最大宽度

    //视频操作
    public OnStartVideoListener mOnStartVideoListener;

    //发送消息成功
    public OnSendMessageSuccessListener sendMessageSuccessListener;

    public Patient patient;
    public OnVisitDetailListener visitDetailListener;
    public OnPlayVideoListener playVideoListener;

    public OnSetVideoTimeListener setVideoTimeListener; // 设置就诊时间
    public OnVideoCallListener videoCallListener;          // 视频沟通图文，回拨视频
    //省钱豆操作回调
    public OnIntegrationListener integrationListener;

    public OnAddQuickReplyListener addQuickReplyListener;


    public OnSendErrorListener onSendErrorListener;

    public OnPatientCallListener patientCallListener;
    public OnDoPhoneCallListener doPhoneCallListener;
    public OnPatientVideoListener patientVideoListener;
    public OnFillSummaryListener fillSummaryListener;
    public OnWeeklyReportListener weeklyReportListener;
    public OnServiceBriefingListener serviceBriefingListener;
    public OnToOnlineChooseListener toOnlineChooseListener;

    public OnOpenFreeChatListener openFreeChatListener;
    public OnGoldBeanListener goldBeanListener;
    public OnReEditListener reEditListener;

    public boolean isDoctor;
    /**
     * Becomes true on the first addMessageToUser call and is not reset anywhere in this class;
     * hasSendMsg reads it.
     */
    public boolean hasSentMsg = false;

    public OnToFollowOrInquiryDetailListener followOrInquiryDetailListener;
    public OnToFollowOrInquiryPatientDetailListener followOrInquiryPatientDetailListener;
    public OnDeleteMessageListener deleteMessageListener;

    public OnToNoticeDetailListener noticeDetailListener;

    public OnToDiagnoseDetailListener diagnoseDetailListener;
    public OnSilverBeanListener silverBeanListener;
    public OnAdditionalQuestionClickListener additionalQuestionListener;
    public OnToReturnDiagnoseDetailListener returnDiagnoseDetailListener;
    public OnItemClickListener itemClickListener;
    public OnRecognitionListener recognitionListener;

    public OnPreviewListener previewListener;//预览图片

    public OnRefundApplyListener refundApplyListener;//退诊申请

    public OnQuoteListener quoteListener;//引用消息

    public OnShowQuoteDetailListener showQuoteDetailListener;//显示引用消息

    /**
     * Changed through updateFooterSpace so that the item count change is followed by a full
     * refresh.
     */
    public boolean footerSpaceVisible = false; // 是否显示底部占位
    /**
     * Default passed to setClickAble on each new holder. The received inquiry-detail and follow-up
     * rows override it to true.
     */
    public boolean clickable; //病历能不能点击
    public boolean scrollState = false; //滚动状态

    /**
     * Per-URL flag written by addUrl and read by isLoad; a repeated URL keeps only its latest
     * value.
     */
    public HashMap<String, Boolean> urlLoadStates = new HashMap<>();

    static {
        // Both maps are filled once when the class loads and must stay in step: every value stored
        // in typeByKey needs a key in layoutByType, or creating its holder fails.
        layoutByType = new HashMap<>();
        //患者收到的消息
        layoutByType.put(RECEIVED_MSG, R.layout.item_chat_from_msg);
        layoutByType.put(RECEIVED_IMG, R.layout.item_chat_from_image);
        layoutByType.put(RECEIVED_VOICE, R.layout.item_chat_from_voice);
        layoutByType.put(SYSTEM_TIPS, R.layout.item_chat_tips);
        layoutByType.put(RECEIVED_VIDEO_STATE, R.layout.item_chat_from_video_msg);
        layoutByType.put(RECEIVE_VIDEO, R.layout.item_chat_from_video);
        layoutByType.put(SYSTEM_VIDEO_INQUIRY, R.layout.item_chat_video_inquiry);
        //复诊消息
        layoutByType.put(RECEIVE_FOLLOW_UP, R.layout.item_chat_from_patient_follow_up);
        //预约提醒
        layoutByType.put(RECEIVE_APPLY_APPOINTMENT, R.layout.item_chat_from_schedule);
        //系统通知
        layoutByType.put(RECEIVE_ANNOUNCEMEN, R.layout.item_chat_from_system);
        layoutByType.put(RECEIVE_CONSULT_BEGIN, R.layout.item_chat_from_free_chat);
        layoutByType.put(RECEIVE_CONSULT_WAITING, R.layout.item_chat_from_chat_wait);
        layoutByType.put(RECEIVE_APPOINTMENTS_BEGIN, R.layout.item_chat_from_unline_service);
        layoutByType.put(RECEIVE_APPOINTMENTS_BEGIN_2, R.layout.item_chat_from_unline_service);
        layoutByType.put(RECEIVE_APPOINTMENTS_BEGIN_3, R.layout.item_chat_from_unline_service);
        //省钱豆信用消息
        layoutByType.put(RECEIVE_CREDIT_NOTIFY, R.layout.item_chat_from_credit_notify);
        //带诊开处方的患者
        layoutByType.put(RECEIVE_PRESCRIBING_TO_PATIENT, R.layout.item_chat_from_prescribing_to_patient);
        //申请门诊预约
        layoutByType.put(RECEIVE_APPLY_APPOINTMENT_OFFLINE, R.layout.item_chat_from_apply_appointment_offline);
        //新添加的患者
        layoutByType.put(RECEIVE_NEW_PATIENT, R.layout.item_chat_from_new_patient);
        //新订单
        layoutByType.put(RECEIVE_NEW_ORDER, R.layout.item_chat_from_order);
        //金豆结算
        layoutByType.put(RECEIVE_GOLD_BEAN, R.layout.item_chat_from_gold_bean);
        //银豆结算
        layoutByType.put(RECEIVE_SILVER_BEAN, R.layout.item_chat_from_gold_bean);
        //工作简报
        layoutByType.put(RECEIVE_WEEKLY_REPORT, R.layout.item_chat_from_weekly_report);
        //服务周简报
        layoutByType.put(RECEIVE_SERVICE_BRIEFING_WEEKLY, R.layout.item_chat_from_weekly_report);
        //服务月简报
        layoutByType.put(RECEIVE_SERVICE_BRIEFING_MONTHLY, R.layout.item_chat_from_weekly_report);
        //追问消息
        layoutByType.put(RECEIVE_ADDITIONAL_QUESTION, R.layout.item_chat_from_additional_question);
        layoutByType.put(RECEIVED_PATIENT_INQUIRY, R.layout.item_chat_from_patient_inquiry);
        layoutByType.put(RECEIVED_DOCTOR_INQUIRY, R.layout.item_chat_from_doctor_inquiry);
        layoutByType.put(RECEIVE_VIDEO_PENDING, R.layout.item_chat_from_video_pending);
        layoutByType.put(RECEIVE_DIAGNOSE, R.layout.item_chat_from_patient_diagnose);
        layoutByType.put(RECEIVE_RETURN_DIAGNOSE, R.layout.item_chat_from_patient_return_diagnose);
        layoutByType.put(RECEIVE_ALI_DIAGNOSE, R.layout.item_chat_from_patient_diagnose_ali);
        layoutByType.put(RECEIVE_SCHEDULE_REFUND_APPLY, R.layout.item_chat_from_refund_apply);
        layoutByType.put(RECEIVE_TIZHI_SUMMARY, R.layout.item_chat_tizhi_summary);

        //----------------------------------------------------------------------------------------
        //医生发送的消息
        layoutByType.put(SENT_CHAT_MSG, R.layout.item_chat_to_msg);
        layoutByType.put(SENT_CHAT_IMG, R.layout.item_chat_to_image);
        layoutByType.put(SENT_CHAT_VOICE, R.layout.item_chat_to_voice);
        layoutByType.put(SENT_CHAT_VIDEO_STATE, R.layout.item_chat_to_video_cancel);
        layoutByType.put(SENT_CHAT_PATIENT_INQUIRY, R.layout.item_chat_to_patient_inquiry);
        layoutByType.put(SENT_CHAT_DOCTOR_INQUIRY, R.layout.item_chat_to_doctor_inquiry);
        layoutByType.put(SENT_NOTICE, R.layout.item_chat_to_doctor_notice);
        layoutByType.put(SENT_EVALUATE, R.layout.item_chat_to_doctor_evaluate);
        layoutByType.put(SENT_GIVE_MESSAGE, R.layout.item_chat_doctor_to_give_message);

        // 复诊问诊处方
        layoutByType.put(SENT_CHAT_FOLLOW_UP, R.layout.item_chat_to_patient_follow_up);
        layoutByType.put(SENT_CHAT_PRESCRIPTION, R.layout.item_chat_to_doctor_prescription);
        layoutByType.put(SENT_CHAT_CREATE_PRESCRIPTION, R.layout.item_chat_to_doctor_create_prescription);

        layoutByType.put(SENT_SERVICE_PRESCRIPTION, R.layout.item_doctor_to_prescription);
        layoutByType.put(SENT_SERVICE_PRESCRIPTION_LOGISTICS, R.layout.item_doctor_to_prescription);
        layoutByType.put(SENT_SERVICE_SCHEDULE, R.layout.item_doctor_to_inquiry);

        // 图文预约问诊消息
        layoutByType.put(SENT_CHAT_SCHEDULE_ONLINE, R.layout.item_chat_to_schedule_online);
        layoutByType.put(SENT_CHAT_SCHEDULE_ONFFLINE, R.layout.item_chat_to_schedule_offline);
        layoutByType.put(SENT_CHAT_SCHEDULE_FREE_CLINIC, R.layout.item_chat_to_schedule_free_clinic);
        // 视屏问诊消息
        layoutByType.put(SENT_CHAT_VIDEO_TIME_CONFIRM, R.layout.item_chat_to_doctor_video_confirm);
        layoutByType.put(SENT_CHAT_VIDEO_APPOINTMENT, R.layout.item_chat_to_doctor_video_appointment_info);
        layoutByType.put(SENT_CHAT_VIDEO_OPERATION, R.layout.item_chat_to_video);
        layoutByType.put(SENT_CHAT_VIDEO_OPERATION_USED_TIME, R.layout.item_chat_to_video);

        // 服务号
        layoutByType.put(SENT_SERVICE_MSG, R.layout.item_service_to_msg);
        layoutByType.put(SENT_SERVICE_IMG, R.layout.item_service_to_image);
        layoutByType.put(SENT_SERVICE_VOICE, R.layout.item_service_to_voice);

        // 阿里大健康
        layoutByType.put(SENT_ALI_SUMMARY, R.layout.item_chat_to_doctor_summary);

        layoutByType.put(RECEIVE_PR_LACK_DRUG, R.layout.item_chat_pr_lack_drug);

        //底部空白填充
        layoutByType.put(FOOTER_SPACE, R.layout.item_chat_footer_space);

        // 电子病历
        layoutByType.put(SENT_MEDICAL_RECORD, R.layout.item_chat_medical_record);

        // 发送视频
        layoutByType.put(DOCTOR_SEND_VIDEO, R.layout.item_chat_to_media);

        // Example of how lookups land here: a bean with from "sent" and type "Text_chat" forms
        // "sent_Text_chat", which gives SENT_CHAT_MSG (30). With type "Text_service" in service
        // mode it gives SENT_SERVICE_MSG (41).
        typeByKey = new HashMap<>();
        //--------------------------医生发送的消息------------------------------------
        typeByKey.put("sent_Text", SENT_CHAT_MSG);//文本
        typeByKey.put("sent_Text_chat", SENT_CHAT_MSG);//文本
        typeByKey.put("sent_Image_chat", SENT_CHAT_IMG);//图片
        typeByKey.put("sent_Voice_chat", SENT_CHAT_VOICE);//语音
        typeByKey.put("sent_Video_chat", DOCTOR_SEND_VIDEO);//视频
        typeByKey.put("sent_Text_service", SENT_SERVICE_MSG);//服务号文本
        typeByKey.put("sent_Image_service", SENT_SERVICE_IMG);//服务号图片
        typeByKey.put("sent_Voice_service", SENT_SERVICE_VOICE);//服务号语音

        //-------------------医患端收到的消息-------------------------
        typeByKey.put("received_Text", RECEIVED_MSG);//文本
        typeByKey.put("received_Image", RECEIVED_IMG);//图片
        typeByKey.put("received_Voice", RECEIVED_VOICE);//语音
        typeByKey.put("received_Video", RECEIVE_VIDEO);//视频

        typeByKey.put("sent_DoctorAutoReply_chat", SENT_CHAT_MSG);//文本 自动回复
        typeByKey.put("received_DoctorAutoReply", RECEIVED_MSG);//图文问诊 自动回复

        //关于提示信息
        typeByKey.put("sent_Tip", SYSTEM_TIPS);
        typeByKey.put("sent_DoctorHelperTip", SYSTEM_TIPS);
        typeByKey.put("sent_PatientTip", SYSTEM_TIPS);
        typeByKey.put("sent_DoctorTip", SYSTEM_TIPS);
        typeByKey.put("received_Tip", SYSTEM_TIPS);
        typeByKey.put("received_DoctorHelperTip", SYSTEM_TIPS);
        typeByKey.put("received_PatientTip", SYSTEM_TIPS);
        typeByKey.put("received_DoctorTip", SYSTEM_TIPS);
        //--------------------------------问诊----------------------------------------
        typeByKey.put("received_Doctor_Mixed", RECEIVED_DOCTOR_INQUIRY);// 患者端美陪诊
        // These keys carry a sender segment and are only reached by the second lookup in
        // resolveViewType. For example, from "sent", sender_type "Doctor" and type "Mixed_chat"
        // build "sent_Doctor_Mixed_chat", which gives 35.
        typeByKey.put("sent_DoctorHelper_Mixed_chat", SENT_CHAT_DOCTOR_INQUIRY);//美陪
        typeByKey.put("sent_Doctor_Mixed_chat", SENT_CHAT_DOCTOR_INQUIRY);//医
        typeByKey.put("received_Patient_Mixed", RECEIVED_PATIENT_INQUIRY);//患者端问诊提示

        typeByKey.put("sent_Patient_Mixed_chat", SENT_CHAT_PATIENT_INQUIRY);//患者
        typeByKey.put("sent_FollowUp_chat", SENT_CHAT_FOLLOW_UP);//复诊

        //复诊推送
        typeByKey.put("received_FollowUp", RECEIVE_FOLLOW_UP);

        //--------------------------------处方穿件----------------------------------------
        typeByKey.put("sent_Prescription_chat", SENT_CHAT_PRESCRIPTION);//图文开具处方 印记处方笺面板
        typeByKey.put("sent_CreatePrescription_chat", SENT_CHAT_CREATE_PRESCRIPTION);//图文开具处方 正在为xxx开具处方...

        typeByKey.put("sent_Doctor_Prescription_service", SENT_SERVICE_PRESCRIPTION);//服务号开具处方
        typeByKey.put("sent_Doctor_PrescriptionLogistics_service", SENT_SERVICE_PRESCRIPTION_LOGISTICS);//服务号开具处方物流单

        typeByKey.put("sent_Doctor_Schedule_service", SENT_SERVICE_SCHEDULE);//服务号开具

        // 阿里健康处方指导
        typeByKey.put("received_GuidanceDiagnose_Diagnose", RECEIVE_DIAGNOSE);//诊断指导
        typeByKey.put("received_GuidanceDiagnose_ReturnDiagnose", RECEIVE_RETURN_DIAGNOSE);//诊后指导
        typeByKey.put("received_OnlineAliHealthyMedicalInfo", RECEIVE_ALI_DIAGNOSE);//阿里大健康
        typeByKey.put("sent_OnlineAliHealthySummary_chat", SENT_ALI_SUMMARY);//阿里大健康随诊总结


        //-------------------------------预约图文-----------------------------------------
        typeByKey.put("sent_ScheduleOnline_chat", SENT_CHAT_SCHEDULE_ONLINE);//预约图文问诊

        //--------------------------------预约门诊----------------------------------------
        typeByKey.put("sent_ScheduleOffline_chat", SENT_CHAT_SCHEDULE_ONFFLINE);//预约门诊问诊

        //--------------------------------免费门诊----------------------------------------
        typeByKey.put("sent_ScheduleGratuitous_chat", SENT_CHAT_SCHEDULE_FREE_CLINIC);//免费门诊

        // 随诊文章
        typeByKey.put("sent_Article_chat", SENT_NOTICE);
        // 服务评价邀请
        typeByKey.put("sent_CommentInvitation_chat", SENT_EVALUATE);
        typeByKey.put("sent_GiveMessageTimes_chat", SENT_GIVE_MESSAGE);

        //--------------------------------预约视频----------------------------------------
        // 视频开始
        typeByKey.put("sent_FacetimeTimeConfirmed_chat", SENT_CHAT_VIDEO_TIME_CONFIRM);
        typeByKey.put("sent_VideoConsRemind_chat", SENT_CHAT_VIDEO_APPOINTMENT);
        typeByKey.put("sent_FacetimeOperate_chat", SENT_CHAT_VIDEO_OPERATION);
        // A received FacetimeOperate row maps to a type in the sent range. bindMessageState
        // therefore decides its side from sender_type whenever that field is present.
        typeByKey.put("received_FacetimeOperate", SENT_CHAT_VIDEO_OPERATION);
        typeByKey.put("sent_VideoUsedTime_chat", SENT_CHAT_VIDEO_OPERATION_USED_TIME);
        typeByKey.put("received_VideoUsedTime", SENT_CHAT_VIDEO_OPERATION_USED_TIME);
        // 视频取消
        typeByKey.put("sent_VideoCancelPush_chat", SENT_CHAT_VIDEO_STATE);
        typeByKey.put("sent_VideoNotAccept_chat", SENT_CHAT_VIDEO_STATE);
        typeByKey.put("sent_VideoRefuse_chat", SENT_CHAT_VIDEO_STATE);
        typeByKey.put("sent_VideoTime_chat", SENT_CHAT_VIDEO_STATE);
        typeByKey.put("sent_VideoClose_chat", SENT_CHAT_VIDEO_STATE);

        //收到视频通知
        typeByKey.put("received_VideoCancelPush", RECEIVED_VIDEO_STATE);
        typeByKey.put("received_VideoNotAccept", RECEIVED_VIDEO_STATE);
        typeByKey.put("received_VideoRefuse", RECEIVED_VIDEO_STATE);
        typeByKey.put("received_VideoTime", RECEIVED_VIDEO_STATE);
        typeByKey.put("received_VideoClose", RECEIVED_VIDEO_STATE);


        // 视频会诊开始提示信息
        typeByKey.put("sent_VideoConsultTip", SYSTEM_VIDEO_INQUIRY);
        typeByKey.put("received_VideoConsultTip", SYSTEM_VIDEO_INQUIRY);

        // 视频接诊中
        typeByKey.put("received_FacetimeTimePending", RECEIVE_VIDEO_PENDING);

        //--------------------------------电子病历---------------------------------------
        typeByKey.put("sent_ElectronicCase_chat", SENT_MEDICAL_RECORD);


        //-------------------------------服务通知------------------------------
        //闹钟
        typeByKey.put("received_notification_apply_appointment", RECEIVE_APPLY_APPOINTMENT);
        //阿里大健康闹钟
        typeByKey.put("received_notification_apply_appointment_alihealthy", RECEIVE_APPLY_APPOINTMENT);

        //活动宣传
        typeByKey.put("received_notification_announcement", RECEIVE_ANNOUNCEMEN);

        //会诊开始
        typeByKey.put("received_notification_consult_begin", RECEIVE_CONSULT_BEGIN);
        //等待回复
        typeByKey.put("received_notification_patient_waiting_reply", RECEIVE_CONSULT_WAITING);

        //门诊开始
        typeByKey.put("received_notification_appointments_begin", RECEIVE_APPOINTMENTS_BEGIN);

        //门诊开始 ~ 提前 2小时
        typeByKey.put("received_notification_appointments_begin_before_2", RECEIVE_APPOINTMENTS_BEGIN_2);

        //门诊开始 ~ 提前 3小时
        typeByKey.put("received_notification_appointments_begin_before_3", RECEIVE_APPOINTMENTS_BEGIN_3);

        //信用评估医生版
        typeByKey.put("received_notification_credit_notify", RECEIVE_CREDIT_NOTIFY);

        //待诊用户
        typeByKey.put("received_notification_prescribing_to_patient", RECEIVE_PRESCRIBING_TO_PATIENT);

        //门诊预约
        typeByKey.put("received_notification_apply_appointment_offline", RECEIVE_APPLY_APPOINTMENT_OFFLINE);

        //新添加的患者
        typeByKey.put("received_notification_add_new_patient", RECEIVE_NEW_PATIENT);

        //新订单
        typeByKey.put("received_notification_prescription_paid", RECEIVE_NEW_ORDER);

        //金豆结算(豆)
        typeByKey.put("received_notification_partner_bean", RECEIVE_GOLD_BEAN);

        //银豆结算(豆)
        typeByKey.put("received_notification_silver_bean", RECEIVE_SILVER_BEAN);

        //工作简报
        typeByKey.put("received_notification_doctor_weekly_report", RECEIVE_WEEKLY_REPORT);

        //服务周报
        typeByKey.put("received_notification_service_briefing_weekly", RECEIVE_SERVICE_BRIEFING_WEEKLY);

        //服务月报
        typeByKey.put("received_notification_service_briefing_monthly", RECEIVE_SERVICE_BRIEFING_MONTHLY);

        //追问
        typeByKey.put("received_notification_additional_question", RECEIVE_ADDITIONAL_QUESTION);

        // PR已取消
        typeByKey.put("received_notification_secret_pr_lack_drug", RECEIVE_PR_LACK_DRUG);

        // 退诊申请
        typeByKey.put("received_ScheduleApplyRefund", RECEIVE_SCHEDULE_REFUND_APPLY);

        // 体质问诊小结
        typeByKey.put("received_PhysicalTest", RECEIVE_TIZHI_SUMMARY);

    }

    /**
     * recyclerView is only referenced weakly; context supplies the inflater and the screen width.
     * The audio listener clears the playing flag when a clip ends or fails, so that row's play
     * icon resets without user action.
     */
    public ChatRecyclerAdapter(Context context, RecyclerView recyclerView, AudioDelegate audioDelegate,
                               boolean mIsServiceMode, boolean mIsDoctor, boolean isClickable) {
        this.context = context;
        this.isServiceMode = mIsServiceMode;
        recyclerViewRef = new WeakReference<>(recyclerView);
        inflater = LayoutInflater.from(this.context);
        this.isDoctor = mIsDoctor;
        clickable = isClickable;
        //最小录音宽度
        minVoiceWidth = (int) (DisplayUtils.getScreenWidth(context) * 0.15F);
        //最大录音宽度
        maxVoiceWidth = (int) (DisplayUtils.getScreenWidth(context) * 0.5F);

        this.audioDelegate = audioDelegate;

        // With a null audioDelegate no listener is installed. startPlayVoice then only flips flags
        // and plays nothing, and nothing resets the flag when playback would have ended.
        if (audioDelegate != null) {
            audioDelegate.setOnPlayerListener(new AudioPlayer.OnPlayerListener() {
                @Override
                public void onDuration(float duration) {
                }

                @Override
                public void onSeek(float time) {

                }

                @Override
                public void onComplete() {
                    resetVoiceState();
                }

                @Override
                public void onError(int errorCode) {
                    resetVoiceState();
                }
            });
        }


    }

    //全部置为false
    private void resetVoiceState() {
        // Acts only while a clip is flagged playing and its row is known. It clears the flag,
        // redraws just that row and forgets the position. playingVoice itself stays set, so
        // startPlayVoice can still compare against it.
        if (playingVoice != null && playingVoice.isPlaying) {
            if (playingPosition != -1) {
                playingVoice.isPlaying = false;
                notifyItemChanged(playingPosition);
                playingPosition = -1;
            }
        }
    }

    /**
     * Tries up to three key shapes, then falls back. For example, the bean from
     * addPrescriptionToUser (sent, sender "Doctor", type "Prescription_service") misses
     * "sent_Prescription_service", then hits "sent_Doctor_Prescription_service" and returns 47. A
     * null field is formatted as the text "null", which matches no key.
     */
    private Integer resolveViewType(MessageBean bean) {
        Integer type = typeByKey.get(String.format(Locale.CHINA, "%s_%s", bean.getFrom(), bean.getType()));
        if (type == null) {
            type = typeByKey.get(String.format(Locale.CHINA, "%s_%s_%s", bean.getFrom(), bean.getSender_type(), bean.getType()));
        }

        if (type == null) {
            type = typeByKey.get(String.format(Locale.CHINA, "%s_%s_%s", bean.getFrom(), bean.getType(), bean.getMedia_type()));
        }

        // Last resort: show the bean as plain text from the same side ("sent_Text" or
        // "received_Text"), with a fixed upgrade notice replacing its content. If from is neither
        // value, the key misses and the method still returns null.
        if (type == null) {
            type = typeByKey.get(String.format(Locale.CHINA, "%s_Text", bean.getFrom()));
            bean.setContent("此版本不支持该消息类型，请更新APP版本");
        }
        return type;
    }

    /**
     * Rebuilds the gallery from scratch in list order. It skips hidden rows and takes the three
     * types Image_chat, Image_service and Image, so the indexes used by previewImage follow the
     * visible order.
     */
    private void collectImageUris() {
        imageUris.clear();
        if (CheckUtils.isAvailable(messageList)) {
            for (MessageBean messageBean : messageList) {
                if (messageBean.isHide) {
                    continue;
                }
                if ("Image_chat".equals(messageBean.getType())
                        || "Image_service".equals(messageBean.getType())
                        || "Image".equals(messageBean.getType())) {
                    addImageUri(Uri.parse(messageBean.getImage()));
                }
            }
        }
    }

    /**
     * 添加撤回
     */
    public int addDeleteMessage() {
        // Adds a received Tip row carrying a fixed notice text and returns its position. It does
        // not hide or remove the original message; deleteMessage or removeMessage handles that.
        return addSystemMessage("你撤回了一条消息");
    }

    /**
     * The bean must already carry its image URL and type. Its URI is appended to the gallery
     * before the row is added, so it becomes the last preview entry.
     */
    public int addImageToUser(MessageBean messageBean) {
        addImageUri(Uri.parse(messageBean.getImage()));
        return addMessageToUser(messageBean);
    }

    // 服务号发问诊
    public int addInquiryToUSer(String orderId, String text, String time, String text2, String text3) {
        // Builds a service-mode inquiry card. Its content is a JSON array of four labelled strings
        // (type, release time, state, booking count), and media_id holds the order id. From "sent"
        // plus sender "Doctor" plus type "Schedule_service" resolves on the second lookup to
        // SENT_SERVICE_SCHEDULE (51).
        MessageBean bean = new MessageBean();
        bean.setType("Schedule_service");
        bean.setSender_type("Doctor");
        bean.setMedia_id(orderId);
        List<String> content = new ArrayList<>();
        content.add("问诊类型：" + text);
        content.add("放号时间：" + time);
        content.add("状态：" + text2);
        content.add("预约人数：" + text3);
        bean.setContent(GsonUtils.getGson().toJson(content));
        return addMessageToUser(bean);
    }

    public int addInquiryToUser() {
        // sender_type is the current user type with its first letter capitalized. For example, a
        // user type "doctor" becomes "Doctor", which builds "sent_Doctor_Mixed_chat" and gives 35.
        // A sender that matches no Mixed_chat key ends in the plain-text fallback.
        MessageBean bean = new MessageBean();
        bean.setSender_type(StringUtils.capitalizeFirstLetter(KwApp.getInstance().userType()));
        bean.setType("Mixed_chat");
        return addMessageToUser(bean);
    }

    public int addMessage(MessageBean messageBean) {
        // Shared append path for every add method. It formats the bean (view type, scroll flag,
        // avatar), appends it, notifies a single insert and scrolls. It returns the new row's
        // index, which callers pass to changeMessageSendStatus later; with four rows, for example,
        // the new row is 4.
        messageFormation(messageBean, true);

        // When CheckUtils reports the list unavailable, a fresh list replaces it before the
        // append.
        if (!CheckUtils.isAvailable(messageList)) {
            messageList = new ArrayList<>();
        }
        // The size before the append is the new row's index. The footer, if shown, follows it, so
        // the insert at this position keeps the footer last.
        int position = messageList.size();
        messageList.add(messageBean);
        notifyItemInserted(position);
        scrollToBottom(true);
        return position;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addMessageList(ArrayList<MessageBean> messageBeanList, boolean firstPage) {
        // Both paths format with the scroll flag off. The first-page branch puts the batch at the
        // front with a range insert and no scroll. The other branch appends, refreshes everything
        // and scrolls to the bottom.
        if (CheckUtils.isAvailable(messageBeanList)) {
            formatMessages(messageBeanList, false);
            if (firstPage) {
                messageList.addAll(0, messageBeanList);
                notifyItemRangeInserted(0, messageBeanList.size());
            } else {
                messageList.addAll(messageBeanList);
                notifyDataSetChanged();
                scrollToBottom(true);
            }

            // Rebuilt after either branch so that gallery order matches the merged list.
            collectImageUris();

        }
    }

    /**
     * 发信息
     */
    public int addMessageToUser(MessageBean messageBean) {
        // Stamps an outgoing row with the current minute and from "sent", which makes its keys
        // start with sent_. sendStatus 0 stays until changeMessageSendStatus sets 1 or 2.
        hasSentMsg = true;
        messageBean.setCreated_at(getCurrentTime());
        messageBean.setFrom("sent");
        messageBean.setSendStatus(0);
        return addMessage(messageBean);
    }

    /**
     * 服务号发处方
     */
    public int addPrescriptionToUser(String id, String content, boolean fromLogistics) {
        MessageBean bean = new MessageBean();
        // For example, fromLogistics true gives type "PrescriptionLogistics_service". With sender
        // "Doctor" that resolves to SENT_SERVICE_PRESCRIPTION_LOGISTICS (50); otherwise the type
        // resolves to 47. The content is a JSON array of the text and a labelled prescription
        // number.
        bean.setType((fromLogistics ? "PrescriptionLogistics" : "Prescription") + "_service");
        bean.setSender_type("Doctor");
        bean.setMedia_id(id);
        List<String> prescription = new ArrayList<>();
        prescription.add(content);
        prescription.add("处方编号：" + id);
        bean.setContent(GsonUtils.getGson().toJson(prescription));
        return addMessageToUser(bean);
    }


    public int addSystemMessage(String content) {
        // Builds a received System Tip, which resolves through "received_Tip" to SYSTEM_TIPS (61).
        // Its timestamp keeps seconds, unlike getCurrentTime. The view type set here is set again,
        // with the same result, when addMessage formats the bean.
        MessageBean messageBean = new MessageBean();
        messageBean.setContent(content);
        messageBean.setType("Tip");
        messageBean.setFrom("received");
        messageBean.setSender_type("System");
        messageBean.setViewType(resolveViewType(messageBean));
        String dateNow = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(System.currentTimeMillis());
        messageBean.setCreated_at(dateNow);
        messageBean.setUpdated_at(dateNow);
        int position = addMessage(messageBean);
        notifyDataSetChanged();
        scrollToBottom(true);
        return position;
    }

    /**
     * 发送文本消息
     */
    public int addTextToUser(String text) {
        // Picks the type by mode: "sent_Text_service" resolves to 41 and "sent_Text_chat" to 30.
        MessageBean messageBean = new MessageBean();
        messageBean.setContent(text);
        if (isServiceMode) {
            messageBean.setType("Text_service");
        } else {
            messageBean.setType("Text_chat");
        }
        return addMessageToUser(messageBean);
    }

    public int addTextToUser(MessageBean messageBean) {
        // Overwrites the bean's type with "Text", so the key "sent_Text" gives SENT_CHAT_MSG (30)
        // in either mode.
        messageBean.setType("Text");
        return addMessageToUser(messageBean);
    }

    public void addUrl(String url) {
        // Stores whether CheckUtils accepts the URL string itself, keyed by that URL; a later call
        // for the same URL overwrites the flag.
        urlLoadStates.put(url, CheckUtils.isAvailable(url));
    }

    /**
     * 添加本地语音
     */
    public int addVoiceToUser(Uri voice, int time) {
        // The URI is stored as a string for later playback. A length of 0 is raised to 1 so the
        // clip shows a nonzero duration: 0 becomes 1 and 5 stays 5.
        MessageBean messageBean = new MessageBean();
        if (isServiceMode) {
            messageBean.setType("Voice_service");
        } else {
            messageBean.setType("Voice_chat");
        }
        messageBean.voice = voice.toString();
        messageBean.voice_sec = (time == 0) ? 1 : time;
        return addMessageToUser(messageBean);
    }

    /**
     * 改变消息发送状态
     *
     * @param sentSuccess 是否发送成功
     */
    public void changeMessageSendStatus(int position, boolean sentSuccess) {
        // position must be a current index, normally the value returned when the row was added;
        // List.get throws otherwise. Success stores 1 and failure stores 2, and only a success
        // triggers sendMessageSuccessListener.
        MessageBean messageBean = messageList.get(position);
        if (sentSuccess) {
            messageBean.setSendStatus(1);
        } else {
            messageBean.setSendStatus(2);
        }
        notifyItemChanged(position);
        if (sentSuccess && sendMessageSuccessListener != null) {
            sendMessageSuccessListener.onSend();
        }
    }

    // 替换消息内容，但不刷新列表
    public void changeMessageWithNoNotification(MessageBean messageBean) {
        // Finds the first row with the same id and formats the new bean with the scroll flag off.
        // It swaps the bean in at that index. The caller must notify the adapter itself; an
        // unknown id leaves the list unchanged.
        int index = -1;
        for (int i = 0; i < messageList.size(); i++) {
            if (messageList.get(i).getId() == messageBean.getId()) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            messageFormation(messageBean, false);
            messageList.remove(index);
            messageList.add(index, messageBean);
        }
    }

    //更新撤回消息
    public void deleteMessage(int id) {
        // Hides the row instead of removing it, so positions of later rows, including
        // playingPosition, stay valid. bindMessageState collapses a hidden row to zero height.
        for (MessageBean messageBean : messageList) {
            if (id == messageBean.getId()) {
                messageBean.isHide = true;
                // Only Image_chat rows are dropped from the gallery here. A hidden row of another
                // image type leaves the gallery on the next collectImageUris pass, which skips
                // hidden rows.
                if ("Image_chat".equals(messageBean.getType())) {
                    String image = messageBean.getImage();
                    int index = image == null ? -1 : imageUris.indexOf(Uri.parse(image));
                    if (index != -1) {
                        imageUris.remove(index);
                    }
                }
                break;
            }
        }
        // Refreshes the whole list even when no id matched.
        notifyDataSetChanged();
    }

    @SuppressLint("SimpleDateFormat")
    public String getCurrentTime() {
        // Formats the current time to minute precision through the shared static formatter.
        return dateFormat.format(new Date());
    }

    public int getDataItemCount() {
        // Counts data rows only. getItemCount adds one for the footer, so use this count when
        // indexing messageList.
        return messageList.size();
    }

    public MessageBean getItem(int pos) {
        return messageList.get(pos);
    }

    @Override
    public int getItemCount() {
        // For example, with 5 messages and the footer shown this returns 6, and position 5 is the
        // footer.
        if (footerSpaceVisible) {
            return messageList.size() + 1;
        }
        return messageList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Checked first because the footer position has no bean in messageList.
        if (footerSpaceVisible && position == getItemCount() - 1) { //如果位置是列表的末尾
            return FOOTER_SPACE;
        }
        // Reads the viewType stored by messageFormation, so every bean must be formatted before it
        // is placed in the list.
        return messageList.get(position).getViewType();
    }

    /**
     * 获取最后一条消息
     */
    @Nullable
    public MessageBean getLastMessage() {
        // Returns the last data row, never the footer, or null for an empty or null list.
        if (messageList != null && !messageList.isEmpty()) {
            return messageList.get(messageList.size() - 1);
        }
        return null;
    }

    public MessageBean getMessage(int pos) {
        return messageList.get(pos);
    }

    public MessageBean getMessageById(int id) {
        // Linear scan that returns the first row with a matching id, or null when none matches.
        int index = -1;
        for (int i = 0; i < messageList.size(); i++) {
            if (messageList.get(i).getId() == id) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            return messageList.get(index);
        }
        return null;
    }

    public List<MessageBean> getMessageList() {
        return messageList;
    }

    public OnItemClickListener getOnFillInquiryListener() {
        // Returns the same field that setOnFillInquiryListener writes.
        return itemClickListener;
    }

    public OnStartVideoListener getOnStartVideoListener() {
        return mOnStartVideoListener;
    }

    public boolean hasSendMsg() {
        return hasSentMsg;
    }

    public boolean isLoad(String url) {
        // Reads the flag stored by addUrl for this exact URL string.
        return SafeValueUtils.toBool(urlLoadStates.get(url));
    }

    /**
     * 消息格式化
     */
    public void messageFormation(MessageBean messageBean, boolean scrollToBottom) {


        // Resolves the view type and logs the whole bean as JSON when no key matched, then
        // resolves again and stores the result. The scroll flag is kept on the bean for its
        // holder.
        if (resolveViewType(messageBean) == null) {
            DLog.w("ChatRecyclerAdapter", new Gson().toJson(messageBean));
        }
        messageBean.setViewType(resolveViewType(messageBean));

        messageBean.setScrollToBottom(scrollToBottom);

        // Avatar step one: a received row takes toUser's avatar here. Step two in bindMessageState
        // fills a sent row's avatar from the signed-in account.
        if ("received".equals(messageBean.getFrom())) {
            //防止头像在各种情况下把头像覆盖了  第一步
            if (toUser != null && toUser.getAvatar() != null) {
                messageBean.setAvatar(toUser.getAvatar());
            }
        }
    }

    /**
     * Returns early for the footer. Otherwise it relies on every non-footer holder from
     * onCreateViewHolder being a ChatMessageBaseVH.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int itemType = getItemViewType(position);

        if (itemType == FOOTER_SPACE) {
            //底部空白填充不创建Holder
            return;
        }

        MessageBean messageBean = messageList.get(position);
        ChatMessageBaseVH chatMessageBaseVH = (ChatMessageBaseVH) holder;
        // Shared state is applied before the holder binds. bindMessageState may write the account
        // avatar onto the bean, and showAvatar below reads it back.
        bindMessageState(itemType, position, messageBean, chatMessageBaseVH);
        chatMessageBaseVH.onBindViewHolder(messageBean, position);

        //-----------// 判断是否发送方------------

        boolean isSend = false;

        // sender_type, when present, decides the side: "Doctor" or "DoctorHelper" means sent.
        // Without it the type range decides; for example 44 counts as sent, while 61 and 14 do
        // not.
        if (messageBean.getSender_type() != null) {
            isSend = messageBean.getSender_type().equals("Doctor") || messageBean.getSender_type().equals("DoctorHelper");
        } else {
            if (itemType >= SENT_START && itemType < SYSTEM_START) isSend = true;
        }

        chatMessageBaseVH.showAvatar(messageBean.getAvatar(), isSend);
    }

    //取消视频通话
    @Override
    public int onCancel(boolean self, String desc) {
        // Local side: media_type "chat" plus from "sent" builds "sent_VideoCancelPush_chat" and
        // gives 34. Remote side: the key "received_VideoCancelPush" gives 14.
        MessageBean messageBean = new MessageBean();
        messageBean.setType("VideoCancelPush");
        messageBean.setContent(desc);
        int position;
        if (self) {
            messageBean.setMedia_type("chat");
            position = addMessageToUser(messageBean);
        } else {
            position = addReceivedMessage(messageBean);
        }
        return position;
    }
    //结束视频通话

    @Override
    public int onCompleted(boolean self, String desc) {
        // Same routing as onCancel with type VideoTime: locally "sent_VideoTime_chat" gives 34,
        // and from the remote side "received_VideoTime" gives 14.
        MessageBean messageBean = new MessageBean();
        messageBean.setType("VideoTime");
        messageBean.setContent(desc);
        int position;
        if (self) {
            messageBean.setMedia_type("chat");
            position = addMessageToUser(messageBean);
        } else {
            position = addReceivedMessage(messageBean);
        }
        return position;
    }

    /**
     * Inflates the layout for the view type, then builds the holder class that binds it. The
     * listener values current at this moment are passed into each holder, so listeners should be
     * set before the list first renders.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The Integer is unboxed to int, so the view type must be a key of layoutByType.
        int layoutId = layoutByType.get(viewType);
        View itemView = inflater.inflate(layoutId, parent, false);
        // The footer gets its own plain holder and skips the clickability setup below.
        if (viewType == FOOTER_SPACE) {
            //底部空白填充不创建Holder
            return new FooterSpaceHolder(itemView);
        }
        final ChatMessageBaseVH holder;
        // Starts from the adapter-wide clickable flag; single cases below may override it before
        // setClickAble runs.
        boolean isEquip = clickable;
        switch (viewType) {
            case RECEIVED_IMG:
                holder = new PatientChatImageVH(this, itemView, R.drawable.bg_chat_from_user, this.isServiceMode, previewListener, quoteListener);
                break;
            case RECEIVED_VOICE:
                //患者语音消息
                PatientChatVoiceVH.Params bigParams = new PatientChatVoiceVH.Params();
                bigParams.minWidth = minVoiceWidth;
                bigParams.maxWidth = maxVoiceWidth;
                bigParams.firstVoiceDrawableId = R.drawable.ic_chat_from_user_voice_play1_new;
                bigParams.defaultVoiceDrawableId = R.drawable.ic_chat_from_user_voice_play4_new;
                bigParams.animVoiceDrawableId = R.drawable.voice_play_receiver;
                holder = new PatientChatVoiceVH(this, itemView, bigParams, recognitionListener, quoteListener, isServiceMode);
                break;
            case RECEIVED_VIDEO_STATE:
                //视频消息
                holder = new ChatVideoPatientVH(this, itemView, isServiceMode);
                break;
            case RECEIVE_ANNOUNCEMEN:
                //活动宣传
                holder = new SystemAnnouncemenChatVH(this, itemView);
                break;
            case RECEIVE_CONSULT_BEGIN:
                // 会诊开始通知
                holder = new SystemChatConsultVH(this, itemView, visitDetailListener);
                break;
            case RECEIVE_CONSULT_WAITING:
                // 会诊等待通知
                holder = new SystemChatConsultWaitVH(this, itemView, visitDetailListener);
                break;
            case RECEIVE_APPOINTMENTS_BEGIN:
            case RECEIVE_APPOINTMENTS_BEGIN_2:
            case RECEIVE_APPOINTMENTS_BEGIN_3:
                //门诊开始通知
                holder = new SystemChatOfflineVH(this, itemView, visitDetailListener);
                break;
            case RECEIVE_CREDIT_NOTIFY:
                //省钱豆及省钱豆使用情况
                holder = new SystemChatCreditVH(this, itemView, integrationListener);
                break;
            case RECEIVED_DOCTOR_INQUIRY:
                //  美陪诊
                holder = new PatientChatInquiryFillVH(this, itemView, isServiceMode);
                break;
            case RECEIVED_PATIENT_INQUIRY:
                //  问诊单
                holder = new PatientChatInquiryDetailVH(this, itemView, isServiceMode, followOrInquiryPatientDetailListener);
                // Inquiry-detail rows stay clickable regardless of the adapter flag; the follow-up
                // case does the same.
                isEquip = true;
                break;
            case RECEIVE_PR_LACK_DRUG:
                //  PR
                holder = new PrLackDrugChatVH(this, itemView, visitDetailListener);
                break;

            case RECEIVE_FOLLOW_UP:
                //复诊推送
                holder = new PatientChatFollowVH(this, itemView, followOrInquiryPatientDetailListener, isServiceMode);
                isEquip = true;
                break;
            case RECEIVE_ADDITIONAL_QUESTION:
                //追问
                holder = new SystemChatAdditionalQuestion(this, itemView, additionalQuestionListener);
                break;
            case RECEIVE_WEEKLY_REPORT:
                //工作简报
                holder = new SystemChatWeeklyReportVH(this, itemView, weeklyReportListener);
                break;
            case RECEIVE_SILVER_BEAN:
                //省钱豆
                holder = new SystemChatSilverBeanVH(this, itemView, silverBeanListener);
                break;
            case RECEIVE_SERVICE_BRIEFING_WEEKLY:
            case RECEIVE_SERVICE_BRIEFING_MONTHLY:
                //周/月简报
                holder = new SystemChatServiceBriefingVH(this, itemView, serviceBriefingListener);
                break;
            case RECEIVE_GOLD_BEAN:
                //金豆结算
                holder = new SystemChatGoldBeanVH(this, itemView, goldBeanListener);
                break;
            case RECEIVE_PRESCRIBING_TO_PATIENT:
                //带诊开处方的患者
                holder = new SystemChatPrescribingToPatientVH(this, itemView);
                break;
            case RECEIVE_NEW_ORDER:
                // 新订单
                holder = new SystemChatNewOrderVH(this, itemView);
                break;
            case RECEIVE_NEW_PATIENT:
                // 新增的患者
                holder = new SystemChatNewPatientVH(this, itemView);
                break;
            case RECEIVE_APPLY_APPOINTMENT_OFFLINE:
                holder = new SystemChatApplyAppointmentOfflineVH(this, itemView, visitDetailListener);
                break;
            case RECEIVE_APPLY_APPOINTMENT:
                holder = new SystemChatAppointmentVH(this, itemView, visitDetailListener);
                break;
            case RECEIVE_DIAGNOSE:
                //指导处方单
                holder = new PatientChatDiagnoseVH(this, itemView, diagnoseDetailListener, isServiceMode);
                break;
            case RECEIVE_RETURN_DIAGNOSE:
                //指导处方单
                holder = new PatientChatReturnDiagnoseVH(this, itemView, returnDiagnoseDetailListener, isServiceMode);
                break;
            case RECEIVE_ALI_DIAGNOSE:
                // 阿里处方健康
                holder = new PatientChatAliDiagnoseVH(this, itemView, isServiceMode);
                break;

            /*------------------------------------发送的消息-----------------------------------------*/
            case SENT_CHAT_MSG:
                // 发送文本消息
                DoctorChatMsgVH.Params msg = new DoctorChatMsgVH.Params();
                msg.minWidth = minVoiceWidth;
                msg.maxWidth = maxVoiceWidth;
                msg.firstVoiceDrawableId = R.drawable.ic_chat_from_user_voice_play1_new;
                msg.defaultVoiceDrawableId = R.drawable.ic_chat_from_user_voice_play4_new;
                msg.animVoiceDrawableId = R.drawable.voice_play_receiver;
                holder =
                        new DoctorChatMsgVH(this, itemView, msg, deleteMessageListener, addQuickReplyListener, quoteListener, previewListener, showQuoteDetailListener, this.isDoctor);
                break;
            case SENT_CHAT_IMG:
                // 发送图片
                holder = new DoctorChatImageVH(this, itemView, R.drawable.bg_chat_to_userr, deleteMessageListener, previewListener, quoteListener, this.isDoctor);
                break;
            case SENT_CHAT_VOICE:
                // 发送语音
                DoctorChatVoiceVH.Params bigVoice = new DoctorChatVoiceVH.Params();
                bigVoice.minWidth = minVoiceWidth;
                bigVoice.maxWidth = maxVoiceWidth;
                bigVoice.firstVoiceDrawableId = R.drawable.ic_chat_to_user_voice_play1_new;
                bigVoice.defaultVoiceDrawableId = R.drawable.ic_chat_to_user_voice_play4_new;
                bigVoice.animVoiceDrawableId = R.drawable.voice_play_send;

                holder = new DoctorChatVoiceVH(this, itemView, bigVoice, deleteMessageListener, recognitionListener, quoteListener, this.isDoctor);
                break;
            case DOCTOR_SEND_VIDEO:
                //  发送视频
                holder = new DoctorChatVideoVH(this, itemView, this.isDoctor, playVideoListener);
                break;
            case SENT_CHAT_VIDEO_STATE:
                // 视频状态
                holder = new ChatVideoDoctorVH(this, itemView, this.isDoctor);
                break;
            case SENT_CHAT_DOCTOR_INQUIRY:
                // 医生发出邀请
                holder = new ChatFinishInquiryVH(this, itemView, "正在邀请患者填写问诊单", this.isDoctor, followOrInquiryDetailListener);
                break;

            case SENT_NOTICE:
                // 随诊文章知识
                holder = new ChatNoticeVH(this, itemView, this.isDoctor, noticeDetailListener);
                break;

            case SENT_EVALUATE:
                // 邀请服务评价
                holder = new DoctorEvaluateVH(this, itemView, this.isDoctor);
                break;

            case SENT_GIVE_MESSAGE:
                holder = new DoctorServiceGiveMessageVH(this, itemView, this.isDoctor);
                break;

            case SENT_CHAT_PATIENT_INQUIRY:
                // 积累信息收集单
                holder = new DoctorChatInquiryDetailVH(this, itemView, this.isDoctor);
                break;
            case SENT_CHAT_FOLLOW_UP:
                // 复诊推送
                holder = new DoctorChatFollowVH(this, itemView, followOrInquiryDetailListener, this.isDoctor);
                break;

            case SENT_CHAT_PRESCRIPTION:
                holder = new DoctorChatPrescriptionVH(this, itemView, this.isDoctor);
                break;

            /*
            图文问诊
             */
            case SENT_CHAT_SCHEDULE_ONLINE:
                holder = new DoctorChatScheduleOnlineVH(this, itemView, this.isDoctor);
                break;
            case SENT_CHAT_SCHEDULE_ONFFLINE:
                holder = new DoctorChatScheduleOfflineVH(this, itemView, this.isDoctor);
                break;
            case SENT_CHAT_SCHEDULE_FREE_CLINIC:
                holder = new DoctorChatScheduleFreeClinicVH(this, itemView, this.isDoctor);
                break;

            /*
            阿里大健康
             */
            case SENT_ALI_SUMMARY:
                holder = new DoctorAliSummaryVH(this, itemView, this.isDoctor);
                break;
            /*
            视频问诊
             */
            case SENT_CHAT_VIDEO_TIME_CONFIRM:
                holder = new DoctorVideoConfirmVH(this, itemView, setVideoTimeListener, this.isDoctor);
                break;
            case SENT_CHAT_VIDEO_APPOINTMENT:
                holder = new DoctorVideoAppointmentInfoVH(this, itemView, this.isDoctor);
                break;
            case SENT_CHAT_VIDEO_OPERATION:
            case SENT_CHAT_VIDEO_OPERATION_USED_TIME:
                holder = new DoctorVideoOperationVH(this, itemView, this.isDoctor);
                break;

            case RECEIVE_VIDEO_PENDING:
                // 视频问诊，时间等待
                holder = new PatientChatVideoPendingVH(this, itemView, videoCallListener, setVideoTimeListener, this.isDoctor);
                break;

            case RECEIVE_VIDEO:
                // 视频问诊
                holder = new PatientChatVideoVH(this, itemView, isServiceMode, playVideoListener);
                break;
            case SYSTEM_VIDEO_INQUIRY:
                // 系统消息 - 视频问诊提示
                holder = new ChatVideoSystemVH(this, itemView);
                break;


            /*
             服务号
             */
            case SENT_SERVICE_MSG:
                holder = new DoctorServiceMsgVH(this, itemView, deleteMessageListener, addQuickReplyListener);
                break;

            case SENT_SERVICE_IMG:
                holder = new DoctorServiceImageVH(this, itemView, R.drawable.bg_chat_to_userr, deleteMessageListener, previewListener);
                break;
            case SENT_SERVICE_VOICE:
                DoctorServiceVoiceVH.Params doctorServiceVoiceParams = new DoctorServiceVoiceVH.Params();
                doctorServiceVoiceParams.minWidth = minVoiceWidth;
                doctorServiceVoiceParams.maxWidth = maxVoiceWidth;
                doctorServiceVoiceParams.firstVoiceDrawableId = R.drawable.ic_chat_to_user_voice_play1_new;
                doctorServiceVoiceParams.defaultVoiceDrawableId = R.drawable.ic_chat_to_user_voice_play4_new;
                doctorServiceVoiceParams.animVoiceDrawableId = R.drawable.voice_play_send;
                holder = new DoctorServiceVoiceVH(this, itemView, doctorServiceVoiceParams, deleteMessageListener, recognitionListener);
                break;

            case SENT_SERVICE_PRESCRIPTION:
                // Both service prescription types share one holder class, told apart by the final
                // flag: false here, true for the logistics type.
                holder = new DoctorServicePrescriptionVH(this, itemView, this.isDoctor, false);
                break;

            case SENT_SERVICE_PRESCRIPTION_LOGISTICS:
                holder = new DoctorServicePrescriptionVH(this, itemView, this.isDoctor, true);
                break;

            case SENT_SERVICE_SCHEDULE:
                holder = new DoctorServiceInquiryVH(this, itemView, this.isDoctor);
                break;
            case SENT_CHAT_CREATE_PRESCRIPTION:
                holder = new DoctorChatCreatePrescriptionVH(this, itemView, this.isDoctor);
                break;

            case SENT_MEDICAL_RECORD:
                holder = new DoctorChatMedicalRecordVH(this, itemView, this.isDoctor);
                break;
            case RECEIVE_TIZHI_SUMMARY:
                holder = new DoctorChatTizhiSummaryVH(this, itemView);
                break;
            case RECEIVE_SCHEDULE_REFUND_APPLY:
                holder = new DoctorChatScheduleRefundApplyVH(this, itemView, refundApplyListener);
                break;

            // Among the keys of layoutByType only RECEIVED_MSG and SYSTEM_TIPS reach this branch;
            // any other type reaching it is also drawn as a received text row.
            default: {
                // 患者文本消息及其他未单独处理的类型
                PatientChatMsgVH.Params params = new PatientChatMsgVH.Params();
                params.minWidth = minVoiceWidth;
                params.maxWidth = maxVoiceWidth;
                params.firstVoiceDrawableId = R.drawable.ic_chat_from_user_voice_play1_new;
                params.defaultVoiceDrawableId = R.drawable.ic_chat_from_user_voice_play4_new;
                params.animVoiceDrawableId = R.drawable.voice_play_receiver;
                holder = new PatientChatMsgVH(this, itemView, isServiceMode, params, addQuickReplyListener, doPhoneCallListener,
                        patientCallListener, patientVideoListener, fillSummaryListener, toOnlineChooseListener, openFreeChatListener, reEditListener,
                        quoteListener, previewListener, showQuoteDetailListener);
                break;
            }
        }
        // Applied to every non-footer holder after construction.
        holder.setClickAble(isEquip);
        return holder;

    }

    //拒绝视频通话
    @Override
    public int onRefused(boolean self, String desc) {
        // Same routing as onCancel with type VideoRefuse: locally it gives 34 and from the remote
        // side 14.
        MessageBean messageBean = new MessageBean();
        messageBean.setType("VideoRefuse");
        messageBean.setContent(desc);
        int position;
        if (self) {
            messageBean.setMedia_type("chat");
            position = addMessageToUser(messageBean);
        } else {
            position = addReceivedMessage(messageBean);
        }
        return position;
    }
    //未接通视频通话

    @Override
    public int onUnRespond(boolean self, String desc) {
        // Only the local side adds a row ("sent_VideoNotAccept_chat" gives 34). For the remote
        // side nothing is added and -1 is returned, so callers must not treat the result as a
        // position.
        if (self) {
            MessageBean messageBean = new MessageBean();
            messageBean.setType("VideoNotAccept");
            messageBean.setContent(desc);
            messageBean.setMedia_type("chat");
            return addMessageToUser(messageBean);
        } else {
            return -1;
        }
    }

    public void previewImage(Uri uri) {
        // Stops any voice clip first. A URI found in the gallery opens the whole gallery at its
        // index; any other URI opens alone.
        stopVoicePlayback();
        int index = imageUris.indexOf(uri);
        if (index != -1) {
            ImageHelper.previewImages(imageUris, index);
        } else {
            ImageHelper.previewImages(uri);
        }
    }

    public boolean removeMessage(int messageId) {
        // Physically removes the first row with this id and returns whether one was found. Unlike
        // deleteMessage, this shifts the positions of later rows.
        int index = -1;
        for (int i = 0; i < messageList.size(); i++) {
            if (messageList.get(i).getId() == messageId) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            MessageBean messageBean = messageList.get(index);
            // Only Image_chat rows are dropped from the gallery here.
            if (messageBean != null && "Image_chat".equals(messageBean.getType())) {
                String image = messageBean.getImage();
                int index1 = image == null ? -1 : imageUris.indexOf(Uri.parse(image));
                if (index1 != -1) {
                    imageUris.remove(index1);
                }

            }
            messageList.remove(index);
            // Keeps the tracked voice row aligned after the shift. For example, playing at 7 and
            // removing index 3 leaves it at 6; a playing row before the removed one is unchanged.
            if (playingPosition > index) {
                playingPosition--;
            }
            notifyDataSetChanged();
            scrollToBottom(true);
            return true;
        }
        return false;
    }

    public void scrollToBottom(boolean scrollState) {
        // Scrolls only when the flag is true and the RecyclerView is still referenced. It targets
        // getItemCount() - 1, which is the footer when the footer is shown.
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView != null && scrollState) {
            if (getItemCount() > 0) {
                recyclerView.scrollToPosition(getItemCount() - 1);
            }
        }
    }

    public void scrollToBottomOrNot(boolean scrollState) {
        // Scrolls whenever the RecyclerView is still referenced and non-empty; the argument does
        // not change the outcome.
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView != null && getItemCount() > 0) {
            recyclerView.scrollToPosition(getItemCount() - 1);
        }
    }

    public void setAdditionQuestionListener(OnAdditionalQuestionClickListener additionQuestionListener) {
        this.additionalQuestionListener = additionQuestionListener;
    }

    public void setDoPhoneCallListener(OnDoPhoneCallListener listener) {
        doPhoneCallListener = listener;
    }

    public void setFillSummaryListener(OnFillSummaryListener listener) {
        fillSummaryListener = listener;
    }

    public void setMessageList(ArrayList<MessageBean> messageList) {
        // Replaces the list and always scrolls to the bottom.
        setMessageList(messageList, true);
    }

    public void setOnDeleteMessageListener(OnDeleteMessageListener deleteMessageListener) {
        this.deleteMessageListener = deleteMessageListener;

    }

    public void setOnFillInquiryListener(OnItemClickListener listener) {
        // The same field also serves getOnFillInquiryListener.
        itemClickListener = listener;
    }

    public void setOnGoldBeanClickListener(OnGoldBeanListener listener) {
        this.goldBeanListener = listener;
    }

    public void setOnIntegrationListener(OnIntegrationListener integrationListener) {
        this.integrationListener = integrationListener;
    }

    public void setOnPlayVideoListener(OnPlayVideoListener listener) {
        this.playVideoListener = listener;
    }

    public void setOnPreViewListener(OnPreviewListener previewListener) {
        this.previewListener = previewListener;
    }

    public void setOnQuoteListener(OnQuoteListener quoteListener) {
        this.quoteListener = quoteListener;
    }

    public void setOnRecognitionListener(OnRecognitionListener recognitionListener) {
        this.recognitionListener = recognitionListener;
    }

    public void setOnRefundApplyListener(OnRefundApplyListener onRefundApplyListener) {
        this.refundApplyListener = onRefundApplyListener;
    }

    public void setOnSendErrorListener(OnSendErrorListener onSendErrorListener) {
        this.onSendErrorListener = onSendErrorListener;
    }

    public void setOnSendMessageListener(OnSendMessageSuccessListener listener) {
        this.sendMessageSuccessListener = listener;
    }

    public void setOnServiceBriefingListener(OnServiceBriefingListener serviceBriefingListener) {
        this.serviceBriefingListener = serviceBriefingListener;
    }

    public void setOnSetVideoTimeListener(OnSetVideoTimeListener listener) {
        this.setVideoTimeListener = listener;
    }

    public void setOnShowQuoteDetailListener(OnShowQuoteDetailListener showQuoteDetailListener) {
        this.showQuoteDetailListener = showQuoteDetailListener;
    }

    public void setOnSilverBeanClickListener(OnSilverBeanListener listener) {
        this.silverBeanListener = listener;
    }

    public void setOnStartVideoListener(OnStartVideoListener listener) {
        this.mOnStartVideoListener = listener;
    }

    public void setOnToDiagnoseDetailListener(OnToDiagnoseDetailListener diagnoseDetailListener) {
        this.diagnoseDetailListener = diagnoseDetailListener;
    }

    public void setOnToFollowOrInquiryDetailListener(OnToFollowOrInquiryDetailListener followOrInquiryDetailListener) {
        this.followOrInquiryDetailListener = followOrInquiryDetailListener;
    }

    public void setOnToFollowOrInquiryPatientListener(OnToFollowOrInquiryPatientDetailListener followOrInquiryPatientDetailListener) {
        this.followOrInquiryPatientDetailListener = followOrInquiryPatientDetailListener;

    }

    public void setOnToNoticeDetailListener(OnToNoticeDetailListener noticeDetailListener) {
        this.noticeDetailListener = noticeDetailListener;
    }

    public void setOnToReturnDiagnoseDetailListener(OnToReturnDiagnoseDetailListener returnDiagnoseDetailListener) {
        this.returnDiagnoseDetailListener = returnDiagnoseDetailListener;
    }

    public void setOnVideoCallListener(OnVideoCallListener listener) {
        this.videoCallListener = listener;
    }

    public void setOnVisitDetailListener(OnVisitDetailListener listener) {
        visitDetailListener = listener;
    }

    public void setOnWeeklyReportListener(OnWeeklyReportListener weeklyReportListener) {
        this.weeklyReportListener = weeklyReportListener;
    }

    public void setOpenFreeChatListener(OnOpenFreeChatListener listener) {
        openFreeChatListener = listener;
    }

    public void setPatient(Patient patient) {
        this.patient = patient;
    }

    public void setPatientCallListener(OnPatientCallListener patientCallListener) {
        this.patientCallListener = patientCallListener;
    }

    public void setPatientVideoListener(OnPatientVideoListener patientVideoListener) {
        this.patientVideoListener = patientVideoListener;
    }

    public void setReEditListener(OnReEditListener listener) {
        reEditListener = listener;
    }

    public void setReplyListener(OnAddQuickReplyListener listener) {
        addQuickReplyListener = listener;
    }

    //调整滚动条状态
    public void setScrollState(boolean scrollState) {
        this.scrollState = scrollState;
    }

    public void setToOnlineChooseListener(OnToOnlineChooseListener listener) {
        toOnlineChooseListener = listener;
    }

    public void setToUserBean(IUser toUserBean) {
        this.toUser = toUserBean;
    }

    /**
     * Tracks one clip at a time in playingVoice and playingPosition. Completion, errors, previews
     * and clip switches reset it through resetVoiceState.
     */
    public void startPlayVoice(VoiceItem item, int position) {

        // Same clip on the same row: a playing item is stopped and an idle one is restarted. Any
        // other clip first stops the current one, then starts the new clip and becomes the tracked
        // one.
        if (playingVoice != null && playingVoice.isSame(item.voice) && playingPosition == position) {
            //相同的实例
            if (item.isPlaying) {
                stopVoicePlayback();
            } else {
                item.isPlaying = true;
                if (audioDelegate != null) {
                    audioDelegate.startPlayingAudio(Uri.parse(item.voice));
                }
                playingVoice = item;
                playingPosition = position;
            }

        } else {
            //播放另一个
            stopVoicePlayback();
            item.isPlaying = true;
            if (audioDelegate != null) {
                audioDelegate.startPlayingAudio(Uri.parse(item.voice));
            }
            playingVoice = item;
            playingPosition = position;
        }
    }

    public void updateFooterSpace(boolean visible) {
        // The item count changes with this flag, so the whole list is refreshed instead of one
        // row.
        footerSpaceVisible = visible;
        notifyDataSetChanged();
    }

    public int addImageToUser(Uri uri) {
        // The gallery entry is added before the row. Service mode gives "sent_Image_service" (42)
        // and chat mode gives "sent_Image_chat" (31).
        addImageUri(uri);
        MessageBean item = new MessageBean();
        if (isServiceMode) {
            item.setType("Image_service");
        } else {
            item.setType("Image_chat");
        }
        item.setImage(uri.toString());
        return addMessageToUser(item);
    }

    //------------------------------------------------------Private method----------------------------------------------------------------------------------------------------------------------

    private void addImageUri(Uri uri) {
        imageUris.add(uri);
    }

    //接受到的消息 用当前时间
    private int addReceivedMessage(MessageBean messageBean) {
        // Like addMessageToUser but with from "received", and it leaves hasSentMsg untouched. Its
        // keys therefore start with received_.
        messageBean.setCreated_at(getCurrentTime());
        messageBean.setFrom("received");
        messageBean.setSendStatus(0);
        return addMessage(messageBean);
    }

    private void formatMessages(List<MessageBean> messageList, boolean scrollToBottom) {
        // Formats each bean in place with the given scroll flag; the list itself is not changed.
        for (MessageBean item : messageList) {
            messageFormation(item, scrollToBottom);
        }
    }

    private void stopVoicePlayback() {
        // Clears the flag and redraws the row first, then stops the audio. With no audioDelegate
        // only the flag reset happens.
        resetVoiceState();
        if (audioDelegate != null) {
            audioDelegate.stopPlayingAudio();
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    public void addMessageList(ArrayList<MessageBean> messageBeanList, boolean firstPage, Callback callback) {
        if (CheckUtils.isAvailable(messageBeanList)) {
            formatMessages(messageBeanList, false);
            if (firstPage) {
                messageList.addAll(0, messageBeanList);
                notifyItemRangeInserted(0, messageBeanList.size());
            } else {
                messageList.addAll(messageBeanList);
                notifyDataSetChanged();
                if (callback != null) {
                    callback.call();
                }
            }
            collectImageUris();

        }
    }

    public void setMessageList(ArrayList<MessageBean> messageList, Boolean isScroll) {
        // Clears first, so a null or empty argument leaves an empty list. New beans are formatted
        // with the scroll flag on, and the gallery is rebuilt before the refresh.
        this.messageList.clear();
        if (CheckUtils.isAvailable(messageList)) {
            formatMessages(messageList, true);
            this.messageList.addAll(messageList);
        }
        collectImageUris();
        notifyDataSetChanged();
        scrollToBottom(isScroll);
    }

    /**
     * Applies state shared by all holder types. A hidden row gets zero height and skips the time,
     * avatar and status steps.
     */
    private void bindMessageState(int itemType, int position, MessageBean messageBean, ChatMessageBaseVH chatMessageBaseVH) {
        if (messageBean.isHide) {
            ViewGroup.LayoutParams params = chatMessageBaseVH.itemView.getLayoutParams();
            if (params != null) {
                params.height = 0;
                chatMessageBaseVH.itemView.setLayoutParams(params);
            }
            return;
        } else {
            // Recycled holders may carry a zero height from a hidden row, so visible rows restore
            // WRAP_CONTENT.
            ViewGroup.LayoutParams params = chatMessageBaseVH.itemView.getLayoutParams();
            if (params != null) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                chatMessageBaseVH.itemView.setLayoutParams(params);
            }
        }
        // ----------- 判断是否发送方------------ //
        boolean isSend = false;
        if (messageBean.getSender_type() != null) {
            isSend = messageBean.getSender_type().equals("Doctor") || messageBean.getSender_type().equals("DoctorHelper");
        } else {
            if (itemType >= SENT_START && itemType < SYSTEM_START) isSend = true;
        }

        //------------设置显示时间------------ //
        String timeText = null;
        // The time label compares this row with the one before it, even if that one is hidden; the
        // first row is compared with null.
        if (position != 0) {
            MessageBean last = messageList.get(position - 1);
            timeText = DateUtils.getTime(messageBean.getCreated_at(), last.getCreated_at());
        } else {
            timeText = DateUtils.getTime(messageBean.getCreated_at(), null);
        }
        chatMessageBaseVH.showTime(timeText);

        //头像显示防止覆盖 第二步
        if (isSend && !CheckUtils.isAvailable(messageBean.getAvatar())) {
            // Avatar step two: a sent row with no avatar takes the signed-in user's avatar when
            // one exists.
            IUser user = AccountManager.getInstance().getAccountInfo().getUser();
            if (user != null && user.getAvatar() != null) {
                messageBean.setAvatar(user.getAvatar());
            }
        }


        //------------设置发送消息状态------------ //

        //服务号不显示已读状态
        if (isSend) {
            // Send status is shown only for sent rows, together with the error listener; service
            // mode only turns off showing read status.
            chatMessageBaseVH.showSendStatus(messageBean.getSendStatus(), messageBean, position, onSendErrorListener);
            if (!isServiceMode) {
                chatMessageBaseVH.updateCanShowReadStatus(true);
                // The first argument is true when unread_by_patient is unavailable or equals "Y"
                // ignoring case, and false for any other value such as "N".
                chatMessageBaseVH.showReadStatus(!(CheckUtils.isAvailable(messageBean.getUnread_by_patient())
                        && !"Y".equalsIgnoreCase(SafeValueUtils.getString(messageBean.getUnread_by_patient()))), false);
            } else {
                chatMessageBaseVH.updateCanShowReadStatus(false);
                chatMessageBaseVH.showReadStatus(!(CheckUtils.isAvailable(messageBean.getUnread_by_patient())
                        && !"Y".equalsIgnoreCase(SafeValueUtils.getString(messageBean.getUnread_by_patient()))), false);
            }

        } else {
            // Received rows pass true only when visit_detail is available and equals "N" ignoring
            // case; the second argument marks them as received.
            chatMessageBaseVH.showReadStatus(CheckUtils.isAvailable(messageBean.visit_detail)
                    && "N".equalsIgnoreCase(SafeValueUtils.getString(messageBean.visit_detail)), true);
        }
    }

    /**
     * ---------------------------------------接口定义----------------------------------------------------------
     */

    public interface OnAddQuickReplyListener extends OnItemClickListener {
    }

    /**
     * This and several other listeners below add no methods; they only give OnItemClickListener's
     * onClick a distinct field and setter.
     */
    public interface OnSendErrorListener extends OnItemClickListener {
    }

    /**
     * Called with the bean of a video time row.
     */
    public interface OnSetVideoTimeListener {
        void onTime(MessageBean messageBean);
    }

    public interface OnVideoCallListener {
        void onCall(MessageBean messageBean);
    }

    /**
     * Receives an integer count plus two strings, used by the credit notification holder.
     */
    public interface OnIntegrationListener {
        void onClick(int integerCount, String silverSec, String goldSec);
    }

    /**
     * Receives the id of a message the user chose to delete; deleteMessage or removeMessage can
     * take that id.
     */
    public interface OnDeleteMessageListener {
        // 删除消息回调
        void onDelete(int messageId);
    }

    public interface OnDoPhoneCallListener extends OnItemClickListener {
    }

    public interface OnGoldBeanListener {
        void onClick(int goldBeans);
    }

    public interface OnAdditionalQuestionClickListener {
        void onClick(int position);
    }

    public interface OnWeeklyReportListener {
        void onClick(int position);
    }

    public interface OnFillSummaryListener extends OnItemClickListener {
        // 填写随诊总结
    }

    public interface OnToDiagnoseDetailListener {
        void onToDiagnoseDetail(String diagnoseId);
    }

    public interface OnToReturnDiagnoseDetailListener {
        void onToReturnDiagnoseDetail(String diagnoseId);
    }

    public interface OnToNoticeDetailListener {
        void onToNotice(String diagnoseId);
    }

    public interface OnToFollowOrInquiryDetailListener {
        void onToFollowOrInquiryDetail(String orderId, String followOrInquiry, boolean myDoctor);
    }

    public interface OnToFollowOrInquiryPatientDetailListener {
        void onToFollowOrInquiryPatientDetail(String followOrInquiry, boolean myDoctor);
    }

    /**
     * Base callback for many row actions: an integer action type plus the bean it applies to.
     */
    public interface OnItemClickListener {
        void onClick(int type, MessageBean messageBean);
    }

    public interface OnOpenFreeChatListener extends OnItemClickListener {
    }

    public interface OnPatientCallListener extends OnItemClickListener {
    }

    public interface OnPatientVideoListener extends OnItemClickListener {
    }

    public interface OnReEditListener extends OnItemClickListener {
        // 重新编辑
    }

    /**
     * Receives the URI of an image row the user tapped.
     */
    public interface OnPreviewListener {
        void onPreView(Uri bean);
    }

    public interface OnQuoteListener {
        void onQuote(MessageBean messageBean);
    }

    public interface OnShowQuoteDetailListener {
        void onShowDetail(String type);
    }

    public interface OnPlayVideoListener {
        void onPlay(String media_id, String url);
    }

    public interface OnSendMessageSuccessListener {
        void onSend();
    }

    public interface OnSilverBeanListener {
        void onClick(int silverBeans);
    }

    public interface OnStartVideoListener extends OnItemClickListener {
    }

    public interface OnToOnlineChooseListener extends OnItemClickListener {
    }

    public interface OnVisitDetailListener {
        void onVisitDetail(MessageBean item);
    }

    public interface OnRecognitionListener {
        void onRecognition(MessageBean bean, int position);
    }

    public interface OnServiceBriefingListener {
        void onClick(int position);
    }

    /**
     * Refund application rows report agree or reject with the row position and its refund bean.
     */
    public interface OnRefundApplyListener {
        void onAgree(int position, ScheduleRefundApplyBean bean);

        void onReject(int position, ScheduleRefundApplyBean bean);
    }

}
