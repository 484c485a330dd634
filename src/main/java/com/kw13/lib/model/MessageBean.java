/*
 * Describes one chat or push message as a flat set of public fields, plus a few extra fields that
 * start with fixed defaults. When Gson parses or writes it, each field uses its own name as the
 * JSON key, except targetObjectName and targetObjectId, which take theirs from @SerializedName.
 * The string constants are fixed codes kept beside the fields; no method here compares against
 * them or checks that a field holds one. Getters and setters only read or write the matching
 * field, and toString prints every field declared in this class.
 */
package com.kw13.lib.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Extends VoiceItem, so inherited fields come with every message, yet toString below prints only
 * the fields declared in this class.
 */
public class MessageBean extends VoiceItem {
    /**
     * Setting sender_type is not limited to these five values; setSender_type stores whatever
     * string it is given.
     */
    public static final String SENDER_TYPE_DOCTOR = "Doctor";
    public static final String SENDER_TYPE_PATIENT = "Patient";
    public static final String SENDER_TYPE_DOCTOR_HELPER = "DoctorHelper";
    public static final String SENDER_TYPE_CS = "CS";
    public static final String SENDER_TYPE_SYSTEM = "System";

    /**
     * from has no initializer, so a message that never had it set is null and equals neither
     * value.
     */
    public static final String FROM_SENT = "sent";
    public static final String FROM_RECEIVED = "received";

    public static final String TYPE_NEW_PATIENT = "notification_add_new_patient";
    public static final String TYPE_NEW_ORDER = "notification_prescription_paid";
    public static final String TYPE_WEEKLY_REPORT = "notification_doctor_weekly_report";
    public static final String TYPE_CONSULT_BEGIN = "notification_consult_begin";
    public static final String TYPE_APPOINTMENTS_BEGIN = "notification_appointments_begin";
    /**
     * Both values extend the value of TYPE_APPOINTMENTS_BEGIN with a suffix, so a startsWith test
     * on that base value would match all three codes; only exact equality tells them apart.
     */
    public static final String TYPE_APPOINTMENTS_BEGIN_2 = "notification_appointments_begin_before_2";
    public static final String TYPE_APPOINTMENTS_BEGIN_3 = "notification_appointments_begin_before_3";
    /**
     * The ALI and OFFLINE values below also begin with this value, so the same prefix caution
     * applies to these three codes.
     */
    public static final String TYPE_APPLY_APPOINTMENT = "notification_apply_appointment";
    public static final String TYPE_APPLY_APPOINTMENT_ALI = "notification_apply_appointment_alihealthy";
    public static final String TYPE_APPLY_APPOINTMENT_OFFLINE = "notification_apply_appointment_offline";
    public static final String TYPE_CREDIT_NOTIFY = "notification_credit_notify";
    public static final String MEDIA_SCHEDULE = "CompleteSchedule";
    /**
     * This value is the bare prefix shared by every notification_ code here, so a startsWith test
     * against it would match all of them, not just this one.
     */
    public static final String TYPE_NOTIFICATION = "notification";
    public static final String TYPE_PRESCRIBING_TO_PATIENT = "notification_prescribing_to_patient";
    public static final String TYPE_IMAGE = "Image";
    public static final String TYPE_VOICE = "Voice";
    public static final String TYPE_MIXED = "Mixed";
    public static final String TYPE_TEXT = "Text";
    public static final String TYPE_VIDEO = "Video";

    public static final String TYPE_ALI_MEDICALINFO = "OnlineAliHealthyMedicalInfo";
    public static final String TYPE_ALI_SUMMARY = "OnlineAliHealthySummary";
    /**
     * A different string from TYPE_ALI_SUMMARY, so the two codes are not interchangeable in
     * equality checks.
     */
    public static final String MEDIA_ALI_SUMMARY_REQUIRE = "AlihealthyOnlineSummary";

    public static final String TYPE_PRESCRIPTION = "Prescription";

    public static final String TYPE_CREATE_PRESCRIPTION = "CreatePrescription"; //创建处方完成

    public static final String TYPE_NOTICE = "Article";//系统通知

    public static final String TYPE_ANNOUNCEMEN = "notification_announcement";//工作室公告

    public static final String TYPE_DIAGNOSE = "Diagnose";//我的诊断
    public static final String TYPE_PRESCRIPTION_LOGISTICS = "PrescriptionLogistics";//物流信息
    public static final String TYPE_CONSULT_WAIT = "notification_patient_waiting_reply";
    public static final String TYPE_RETURN_DIAGNOSE = "ReturnDiagnose";//复诊

    public String from;

    public String video; //视频地址

    public String content;

    /**
     * id, patient_id and doctor_id are ints, so a message without them keeps 0 rather than null,
     * whereas assistant_id, cs_id and doctor_helper_id are strings and stay null.
     */
    public int id;

    public int patient_id;

    public int doctor_id;

    public String assistant_id;

    public String cs_id;

    public String sender_type;

    /**
     * The four unread flags are strings rather than booleans, and only unread_by_patient has an
     * initial value.
     */
    public String unread_by_doctor;

    /**
     * Set to "Y" whenever the constructor runs, so a parsed message lacking this key still holds
     * "Y" while the other three unread flags stay null.
     */
    public String unread_by_patient = "Y";

    public String unread_by_assistant;

    public String unread_by_cs;

    /**
     * Timestamps are kept as the raw strings received; nothing in this class parses or compares
     * them.
     */
    public String created_at;

    public String updated_at;

    public String deleted_at;

    public String image;

    public String voice_created_at;

    public String media_id;

    public String type;

    public String content_type;
    /**
     * Width and height are strings, so they need parsing before any arithmetic, and a non-numeric
     * or null value will fail that parse.
     */
    public String image_width;
    public String image_height;

    /**
     * A primitive boolean, so a message without this key reads false.
     */
    public boolean expired; //是否过期

    public String t; //时间

    public int target_id;//推送消息对应的id

    public String name;//推送消息建立者的姓名
    public String doctor_helper_id;
    /**
     * assistantId and assistant_id are separate fields with separate JSON keys; writing one leaves
     * the other unchanged.
     */
    public String assistantId;

    public String avatar;

    public String last_time;

    public String media_type;

    public String inqtpl_id;

    /**
     * Separate from target_id, which is an int; only target_id has the camelCase getter
     * getTargetId.
     */
    public String target;

    public static final String TYPE_GUIDANCEDIAGNOSE = "GuidanceDiagnose";//分诊推送

    public String note;
    public String title;

    /**
     * Gson reads and writes this field and the next under the snake_case keys named in the
     * annotations rather than the Java field names; both stay strings.
     */
    @SerializedName(value = "target_object_name") public String targetObjectName; //返回接诊中的病患姓名
    @SerializedName(value = "target_object_id") public String targetObjectId; //这个id可理解为关联病患id

    /**
     * Filled from a nested object of the inner PatientInfo class, and null when no such object is
     * present.
     */
    public PatientInfo patient_info;
    public String withdraw_msg;
    public String event_text;
    public String recognitionText;
    public String voice_text;
    public String avatar_tag;
    public String patient_avatar;
    public String patient_name;

    public String is_top;

    public static final String MEDIA_WITHDRAW_MESSAGE = "WithdrawMessage";
    public static final String MEDIA_OPEN_FREE = "ReminderOpenFree";

    /**
     * Both values are negative, so neither can equal an id that is zero or positive; sendStatus,
     * by contrast, starts at 1.
     */
    public static final int SEND_ID_SENDING = -1;
    public static final int SEND_ID_ERROR = -2;

    public static final String TYPE_TIP = "Tip"; //科普服务全体消息

    public static final String PAGE_FROM_CHAT = "_chat";
    public static final String PAGE_FROM_SERVICE = "_service";

    public static final String TYPE_DOCTOR_AUTO_REPLY = "DoctorAutoReply"; //自动回复

    public static final String TYPE_SCHEDULE_REFUND_APPLY = "ScheduleApplyRefund"; //申请退款

    public static final String MEDIA_ONLINE_SCHEDULE_REFUND = "OnlineScheduleRefund"; //医生同意退款

    //领取免费渠道患者通知
    public static final String TYPE_SCHEDULE = "Schedule";
    /**
     * The value of TYPE_SCHEDULE is a prefix of this code, the next two and
     * TYPE_SCHEDULE_REFUND_APPLY's value, so only exact equality separates them.
     */
    public static final String TYPE_SCHEDULE_ONLINE = "ScheduleOnline";
    public static final String TYPE_SCHEDULE_OFFLINE = "ScheduleOffline";
    public static final String TYPE_SCHEDULE_FREE_CLINIC = "ScheduleGratuitous";
    //预约图文咨询被拒绝通知
    public static final String TYPE_VIDEO_REFUSE = "VideoRefuse";
    /**
     * These codes, like TYPE_VIDEO_CONSULT_TIP, all begin with the value of TYPE_VIDEO, so a
     * prefix test on "Video" would match them as well.
     */
    public static final String TYPE_VIDEO_NOT_ACCEPT = "VideoNotAccept";
    public static final String TYPE_VIDEO_CANCEL_PUSH = "VideoCancelPush";
    public static final String TYPE_VIDEO_TIME = "VideoTime";
    public static final String TYPE_VIDEO_CLOSE = "VideoClose";

    //图文咨询三分钟未回复提示
    public static final String TYPE_VIDEO_CONSULT_TIP = "VideoConsultTip";

    //隐藏没开的品种
    public static final String TYPE_ADDITIONAL_SECRET_PR_LACK_DRUG = "notification_secret_pr_lack_drug";
    public static final String TYPE_ADDITIONAL_QUESTION = "notification_additional_question";
    /**
     * These three values end in the value of TYPE_TIP but do not begin with it, so neither an
     * exact match nor a prefix test against TYPE_TIP finds them.
     */
    public static final String TYPE_DOCTOR_TIP = "DoctorTip";
    public static final String TYPE_PATIENT_TIP = "PatientTip";
    public static final String TYPE_DOCTOR_HELPER_TIP = "DoctorHelperTip";

    //回访
    public static final String TYPE_FOLLOW_UP = "FollowUp";

    //白银豆
    public static final String TYPE_SILVER_BEAN = "notification_silver_bean";

    public static final String TYPE_GOLD_BEAN = "notification_partner_bean";


    public String visit_detail;

    public static final String TYPE_EVALUATE = "CommentInvitation";

    /**
     * viewType, sendStatus, scrollToBottom, isFromSocket and isHide start at 0, 1, false, false
     * and false; none is transient, so Gson also writes them out with the message fields.
     */
    public int viewType = 0;

    /**
     * Starts at 1, which matches neither SEND_ID_SENDING nor SEND_ID_ERROR.
     */
    public int sendStatus = 1;

    public boolean scrollToBottom = false;
    //区分主动推送回调过来的消息字段
    public boolean isFromSocket = false;

    /**
     * No initializer, so it is false by the language default until set.
     */
    public boolean isHide; //是否已通知会话列表隐藏该推送消息

    /**
     * Because this no-arg constructor exists, Gson calls it when parsing, so initial values such
     * as unread_by_patient = "Y" and sendStatus = 1 are in place before JSON values overwrite
     * them.
     */
    public MessageBean() {
    }

    /**
     * Static nested, so it can be created without a MessageBean; its type, id, name, image and
     * content are its own fields, independent of the outer message's fields with the same names.
     */
    public static class QuoteMessage extends VoiceItem implements Serializable {
        public String type;
        public int id;
        public String name;
        public String image;
        public String content;
    }

    /**
     * Null unless assigned or present in parsed input.
     */
    public QuoteMessage quote_message;

    /**
     * A non-static inner class, so creating one from Java code needs an enclosing instance, as in
     * bean.new PatientInfo().
     */
    public class PatientInfo implements Serializable {
        public String name;
        public String sex;
        public int age;
    }

    public String getSender_type() {
        return sender_type;
    }

    /**
     * Setters here store the value without checks, so null or a code outside the constants above
     * is accepted.
     */
    public void setSender_type(String sender_type) {
        this.sender_type = sender_type;
    }

    public String getAssistant_id() {
        return assistant_id;
    }

    public void setAssistant_id(String assistant_id) {
        this.assistant_id = assistant_id;
    }

    public String getUnread_by_doctor() {
        return unread_by_doctor;
    }

    public void setUnread_by_doctor(String unread_by_doctor) {
        this.unread_by_doctor = unread_by_doctor;
    }

    public String getUnread_by_patient() {
        return unread_by_patient;
    }

    public void setUnread_by_patient(String unread_by_patient) {
        this.unread_by_patient = unread_by_patient;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCs_id() {
        return cs_id;
    }

    public void setCs_id(String cs_id) {
        this.cs_id = cs_id;
    }

    public String getDeleted_at() {
        return deleted_at;
    }

    public void setDeleted_at(String deleted_at) {
        this.deleted_at = deleted_at;
    }

    public String getUnread_by_assistant() {
        return unread_by_assistant;
    }

    public void setUnread_by_assistant(String unread_by_assistant) {
        this.unread_by_assistant = unread_by_assistant;
    }

    public String getUnread_by_cs() {
        return unread_by_cs;
    }

    public void setUnread_by_cs(String unread_by_cs) {
        this.unread_by_cs = unread_by_cs;
    }

    public String getVoice_created_at() {
        return voice_created_at;
    }

    public void setVoice_created_at(String voice_created_at) {
        this.voice_created_at = voice_created_at;
    }

    public String getMedia_id() {
        return media_id;
    }

    public void setMedia_id(String media_id) {
        this.media_id = media_id;
    }

    public String getMedia_type() {
        return media_type;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(int patient_id) {
        this.patient_id = patient_id;
    }

    public int getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(int doctor_id) {
        this.doctor_id = doctor_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImage_width() {
        return image_width;
    }

    public void setImage_width(String image_width) {
        this.image_width = image_width;
    }

    public String getImage_height() {
        return image_height;
    }

    public void setImage_height(String image_height) {
        this.image_height = image_height;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public boolean isScrollToBottom() {
        return scrollToBottom;
    }

    public void setScrollToBottom(boolean scrollToBottom) {
        this.scrollToBottom = scrollToBottom;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * The only accessor for target_id; it has a camelCase name and no matching setter, so writers
     * assign the field directly.
     */
    public int getTargetId() {
        return target_id;
    }

    public String getType_state() {
        return type_state;
    }

    public void setType_state(String type_state) {
        this.type_state = type_state;
    }

    /**
     * Declared after its accessors and away from the other fields, which Java allows; toString
     * still prints it last.
     */
    public String type_state;

    /**
     * Builds one line listing every field declared in this class, with string values in single
     * quotes and null shown as null, so a fresh instance gives MessageBean{id=0, patient_id=0,
     * doctor_id=0, assistant_id='null', ... with unread_by_patient='Y' and sendStatus=1.
     * patient_info and quote_message go through their own toString, and PatientInfo overrides
     * none, so it prints as its class name and hash code.
     */
    @Override
    public String toString() {
        return "MessageBean{" +
                "id=" + id +
                ", patient_id=" + patient_id +
                ", doctor_id=" + doctor_id +
                ", assistant_id='" + assistant_id + '\'' +
                ", cs_id='" + cs_id + '\'' +
                ", sender_type='" + sender_type + '\'' +
                ", content='" + content + '\'' +
                ", unread_by_doctor='" + unread_by_doctor + '\'' +
                ", unread_by_patient='" + unread_by_patient + '\'' +
                ", unread_by_assistant='" + unread_by_assistant + '\'' +
                ", unread_by_cs='" + unread_by_cs + '\'' +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", deleted_at='" + deleted_at + '\'' +
                ", image='" + image + '\'' +
                ", voice_created_at='" + voice_created_at + '\'' +
                ", media_id='" + media_id + '\'' +
                ", type='" + type + '\'' +
                ", image_width='" + image_width + '\'' +
                ", image_height='" + image_height + '\'' +
                ", expired=" + expired +
                ", t='" + t + '\'' +
                ", avatar='" + avatar + '\'' +
                ", from='" + from + '\'' +
                ", last_time='" + last_time + '\'' +
                ", media_type='" + media_type + '\'' +
                ", inqtpl_id='" + inqtpl_id + '\'' +
                ", viewType=" + viewType +
                ", sendStatus=" + sendStatus +
                ", scrollToBottom=" + scrollToBottom +
                ", isHide=" + isHide +
                ", target='" + target + '\'' +
                ", note='" + note + '\'' +
                ", title='" + title + '\'' +
                ", content_type='" + content_type + '\'' +
                ", target_id=" + target_id +
                ", name='" + name + '\'' +
                ", doctor_helper_id='" + doctor_helper_id + '\'' +
                ", assistantId='" + assistantId + '\'' +
                ", targetObjectName='" + targetObjectName + '\'' +
                ", targetObjectId='" + targetObjectId + '\'' +
                ", patient_info=" + patient_info +
                ", withdraw_msg='" + withdraw_msg + '\'' +
                ", event_text='" + event_text + '\'' +
                ", recognitionText='" + recognitionText + '\'' +
                ", voice_text='" + voice_text + '\'' +
                ", avatar_tag='" + avatar_tag + '\'' +
                ", patient_avatar='" + patient_avatar + '\'' +
                ", patient_name='" + patient_name + '\'' +
                ", is_top='" + is_top + '\'' +
                ", isFromSocket=" + isFromSocket +
                ", visit_detail='" + visit_detail + '\'' +
                ", quote_message=" + quote_message +
                ", video='" + video + '\'' +
                ", type_state='" + type_state + '\'' +
                '}';
    }
}
