/*
 * Holds one chat message as a plain data object: public fields carry values read from JSON along
 * with purely local list and UI state, and the string constants give the exact values that type,
 * sender_type, from and media_type strings are compared against. Every getter and setter only
 * reads or writes its one field, with no checks or conversion, so code may use a field and its
 * accessor interchangeably. Two fields use Gson's SerializedName to take JSON keys that differ
 * from their Java names. Two nested holders carry quoted-message and patient details, and toString
 * dumps most of the state for logging.
 */
package com.kw13.app.model;

import com.google.gson.annotations.SerializedName;
import com.kw13.lib.model.VoiceItem;

import java.io.Serializable;

/**
 * The class declares no constructor, so the implicit no-argument one runs the field initializers
 * below, and every default set here holds for any instance built through it.
 */
public class MessageBean extends VoiceItem {

    //发送
    public static final int SEND_ID_SENDING = -1;       // sending
    public static final int SEND_ID_ERROR = -2;        // error

    //消息来源
    public static final String FROM_RECEIVED = "received";
    public static final String FROM_SENT = "sent";

    //发送者类型 Doctor Patient
    public static final String SENDER_TYPE_SYSTEM = "System";
    public static final String SENDER_TYPE_CS = "CS";
    public static final String SENDER_TYPE_DOCTOR = "Doctor";
    public static final String SENDER_TYPE_PATIENT = "Patient";
    public static final String SENDER_TYPE_DOCTOR_HELPER = "DoctorHelper";

    //消息类型
    public static final String TYPE_TEXT = "Text";//文本
    public static final String TYPE_IMAGE = "Image";//图片
    public static final String TYPE_TIP = "Tip";//提示

    public static final String TYPE_CONSULT_BEGIN = "notification_consult_begin";//医生开始咨询
    public static final String TYPE_NOTIFICATION = "notification";
    public static final String TYPE_NEW_PATIENT = "notification_add_new_patient";//新增关注
    public static final String TYPE_CONSULT_WAIT = "notification_patient_waiting_reply";//等待回复
    public static final String TYPE_PRESCRIPTION = "Prescription";//处方
    public static final String TYPE_DIAGNOSE = "Diagnose";//诊断
    public static final String TYPE_GUIDANCEDIAGNOSE = "GuidanceDiagnose"; //精准诊断
    public static final String TYPE_EVALUATE = "CommentInvitation"; //评价
    public static final String TYPE_DOCTOR_TIP = "DoctorTip"; //提示
    public static final String TYPE_DOCTOR_HELPER_TIP = "DoctorHelperTip"; //提示
    public static final String TYPE_PATIENT_TIP = "PatientTip";//患者提示
    public static final String TYPE_FOLLOW_UP = "FollowUp"; //复诊
    public static final String TYPE_RETURN_DIAGNOSE = "ReturnDiagnose"; //回诊诊断
    public static final String TYPE_PRESCRIPTION_LOGISTICS = "PrescriptionLogistics";//邮寄处方通知物流
    public static final String TYPE_SILVER_BEAN = "notification_silver_bean";       //银币
    public static final String TYPE_GIVE_MESSAGE = "GiveMessageTimes"; //赠送留言次数通知
    public static final String TYPE_GOLD_BEAN = "notification_partner_bean";        //金币
    public static final String TYPE_CREDIT_NOTIFY = "notification_credit_notify";   //信用分
    public static final String TYPE_MIXED = "Mixed";//综合卡片

    public static final String TYPE_NEW_ORDER = "notification_prescription_paid";   //新订单

    public static final String TYPE_DOCTOR_AUTO_REPLY = "DoctorAutoReply";          //自动回复

    public static final String TYPE_NOTICE = "Article"; //宣教
    public static final String TYPE_ADDITIONAL_QUESTION = "notification_additional_question"; //补充问题
    /**
     * TYPE_APPOINTMENTS_BEGIN is a prefix of this value and of the _before_2 value below, so only
     * an exact equals tells the three reminders apart.
     */
    public static final String TYPE_APPOINTMENTS_BEGIN_3 = "notification_appointments_begin_before_3";      //预约开始前提醒
    public static final String TYPE_APPOINTMENTS_BEGIN_2 = "notification_appointments_begin_before_2";      //预约开始前提醒
    public static final String TYPE_APPOINTMENTS_BEGIN = "notification_appointments_begin";                  //预约开始提醒
    public static final String TYPE_SCHEDULE_ONLINE = "ScheduleOnline";
    public static final String TYPE_SCHEDULE_OFFLINE = "ScheduleOffline";
    public static final String TYPE_SCHEDULE_FREE_CLINIC = "ScheduleGratuitous";       //免费门诊开通/ 关闭通知
    public static final String TYPE_APPLY_APPOINTMENT = "notification_apply_appointment";//请求预约
    public static final String TYPE_APPLY_APPOINTMENT_OFFLINE = "notification_apply_appointment_offline";//线下请求预约
    public static final String TYPE_SCHEDULE_REFUND_APPLY = "ScheduleApplyRefund";//预约申请退款
    public static final String TYPE_VIDEO = "Video"; //视频
    public static final String TYPE_SERVICE_BRIEFING_WEEKLY = "notification_service_briefing_weekly";//服务情况简报-周
    public static final String TYPE_SERVICE_BRIEFING_MONTHLY = "notification_service_briefing_monthly";//服务情况简报-月
    public static final String TYPE_VOICE = "Voice"; //语音
    public static final String TYPE_SCHEDULE = "Schedule";
    public static final String TYPE_ALI_MEDICALINFO = "OnlineAliHealthyMedicalInfo";//阿里视频结束发患者就诊信息
    public static final String TYPE_ALI_SUMMARY = "OnlineAliHealthySummary";//阿里视频结束发患者基础信息
    public static final String TYPE_APPLY_APPOINTMENT_ALI = "notification_apply_appointment_alihealthy";
    public static final String TYPE_WEEKLY_REPORT = "notification_doctor_weekly_report"; //医生周报
    public static final String TYPE_CREATE_PRESCRIPTION = "CreatePrescription"; //补充处方
    public static final String TYPE_VIDEO_CONFIRM = "FacetimeTimeConfirmed";//确认时间
    public static final String TYPE_VIDEO_PENDING = "FacetimeTimePending";//待确认时间
    public static final String TYPE_VIDEO_REFUSE = "VideoRefuse"; //时间冲突，无法确认时间 拒绝接诊
    public static final String TYPE_VIDEO_CLOSE = "VideoClose";
    public static final String TYPE_VIDEO_TIME = "VideoTime"; //视频时长
    public static final String TYPE_VIDEO_CONSULT_TIP = "VideoConsultTip";
    public static final String TYPE_VIDEO_OPERATION = "FacetimeOperate";
    public static final String TYPE_VIDEO_OPERATION_USED_TIME = "VideoUsedTime";
    public static final String TYPE_VIDEO_APPOINTMENT = "VideoConsRemind";//预约提醒
    public static final String TYPE_ADDITIONAL_SECRET_PR_LACK_DRUG = "notification_secret_pr_lack_drug";//电子处方缺药
    public static final String TYPE_VIDEO_NOT_ACCEPT = "VideoNotAccept";//投诉视频未接
    public static final String TYPE_VIDEO_CANCEL_PUSH = "VideoCancelPush";
    public static final String TYPE_TIZHI_SUMMARY = "PhysicalTest"; //阿里视频结束发体质测评结果


    //media type
    public static final String MEDIA_VIDEO = "FacetimeSchedulePaySuccess"; //视频
    public static final String MEDIA_CALL = "TelephoneSchedulePaySuccess"; //电话
    public static final String MEDIA_SCHEDULE = "CompleteSchedule";
    public static final String MEDIA_ALI_SUMMARY_REQUIRE = "AlihealthyOnlineSummary";
    public static final String MEDIA_WITHDRAW_MESSAGE = "WithdrawMessage";//已撤回
    public static final String MEDIA_ONLINE_SCHEDULE_REFUND = "OnlineScheduleRefund";//通过申请退款
    public static final String MEDIA_OPEN_FREE = "ReminderOpenFree";                 //开通免费咨询提醒

    //页面来源：聊天页或服务区
    public static final String PAGE_FROM_CHAT = "_chat";
    public static final String PAGE_FROM_SERVICE = "_service";

    /**
     * This stands apart from the TYPE_ and MEDIA_ groups above; nothing in this class compares any
     * field against it.
     */
    public static final String ELECTRONIC_CASE = "ElectronicCase"; //病历打包

    //bean
    public int id;          // 消息ID
    public int patient_id;  // 接收消息患者
    public int doctor_id;  // 接收消息医生
    /**
     * Unlike patient_id and doctor_id, this id is a String, so it defaults to null rather than 0
     * and needs a null check before use.
     */
    public String assistant_id;  // 接收消息医生助理
    public String cs_id;
    public String sender_type;  //消息发送方
    public String content; // 消息内容
    public String unread_by_doctor;  //医生消息未读
    /**
     * This is the only unread flag with a starting value. A fresh instance reports the patient
     * side as unread ("Y"), while the doctor, assistant and service flags start null until set.
     */
    public String unread_by_patient = "Y"; //  消息未读
    public String unread_by_assistant;  //医生助理消息未读
    public String unread_by_cs; //客服消息未读
    public String created_at; // 消息创建时间
    public String updated_at;
    public String deleted_at;
    public String image; // 消息图片
    public String voice_created_at; // 音频创建时间
    public String media_id; // Media Id
    public String type; // 消息类型
    /**
     * The width and height are kept as strings, so they must be parsed before any arithmetic. Both
     * are null when never set.
     */
    public String image_width; // 图片宽度
    public String image_height; // 图片高度
    public boolean expired; // 是否提示过期状态
    public String t;
    public String avatar; // 医生头像
    public String from;
    public String last_time;
    public String media_type;
    public String inqtpl_id; //自定义问诊 自定义模板id
    /**
     * viewType starts at 0 and sendStatus at 1, and both keep those values until a setter or a
     * direct write changes them.
     */
    public int viewType = 0;
    public int sendStatus = 1;
    public boolean scrollToBottom = false; //是否滑动到最底部
    public boolean isAdd; //是否已显示新的标签
    public boolean isHide; //隐藏item，用于离开问诊弹出的投诉消息去掉
    public String target;
    public String note;
    public String title;
    public String content_type; //消息类型（缺药、处方、服务费等）
    public int target_id;
    public String name;
    public String doctor_helper_id;
    /**
     * assistantId and assistant_id are two distinct fields. getAssistant_id and setAssistant_id
     * touch only assistant_id, so assistantId is reachable only through direct field access.
     */
    public String assistantId;    //用于发送的助理id，每个用户自己生成的
    /**
     * SerializedName makes Gson fill this field from the JSON key target_object_name and write it
     * back under that key, not under the Java name.
     */
    @SerializedName("target_object_name")
    public String targetObjectName;
    @SerializedName("target_object_id")
    public String targetObjectId;
    public PatientInfo patient_info;
    public String withdraw_msg; //撤回的消息
    public String event_text; //视频事件
    public String recognitionText; //影像报告识别的文字
    public String voice_text;
    public String avatar_tag;//头像icon id
    public String patient_avatar;
    public String patient_name;
    public String is_top;
    /**
     * This starts false, so an instance is only marked as coming from the socket when code sets it
     * explicitly.
     */
    public boolean isFromSocket = false;//区别接口和socket进来的消息
    public String visit_detail;
    public QuoteMessage quote_message;
    public String video;//视频缩略图
    public int videoProgress;
    /**
     * Position in the message list for a locally sent message; it defaults to 0, which is also a
     * valid first index.
     */
    public int position; //本地发送中的消息在列表中的位置
    public String type_state;

    /**
     * A static nested class, so it can be built without an enclosing MessageBean. It repeats only
     * a small subset of the outer fields: type, id, content, image and name.
     */
    public static class QuoteMessage extends VoiceItem implements Serializable {
        public String type;
        public int id;
        public String content;
        public String image;
        public String name;
    }

    /**
     * A non-static inner class, so each instance keeps a reference to an enclosing MessageBean and
     * plain Java code must create it as outer.new PatientInfo(). age is an int and defaults to 0
     * when unset.
     */
    public class PatientInfo implements Serializable {
        public String name;
        public String sex;
        public int age;
    }

    /**
     * Returns the String field assistant_id, not assistantId.
     */
    public String getAssistant_id() {
        return assistant_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getCs_id() {
        return cs_id;
    }

    public String getDeleted_at() {
        return deleted_at;
    }

    public int getDoctor_id() {
        return doctor_id;
    }

    public String getFrom() {
        return from;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getImage_height() {
        return image_height;
    }

    public String getImage_width() {
        return image_width;
    }

    public String getLast_time() {
        return last_time;
    }

    public String getMedia_id() {
        return media_id;
    }

    public String getMedia_type() {
        return media_type;
    }

    public int getPatient_id() {
        return patient_id;
    }

    /**
     * Returns 1 until setSendStatus or a direct write changes it; SEND_ID_SENDING and
     * SEND_ID_ERROR are the negative values kept apart from that default.
     */
    public int getSendStatus() {
        return sendStatus;
    }

    public String getSender_type() {
        return sender_type;
    }

    public String getT() {
        return t;
    }

    public String getTarget() {
        return target;
    }

    /**
     * The getter name is camelCase, but it reads the snake_case field target_id. There is no
     * matching setter, so writes go straight to the field.
     */
    public int getTargetId() {
        return target_id;
    }

    public String getType() {
        return type;
    }

    public String getType_state() {
        return type_state;
    }

    public String getUnread_by_assistant() {
        return unread_by_assistant;
    }

    public String getUnread_by_cs() {
        return unread_by_cs;
    }

    public String getUnread_by_doctor() {
        return unread_by_doctor;
    }

    /**
     * Returns "Y" on a fresh instance, because of the field initializer. It is null only if
     * something sets it to null.
     */
    public String getUnread_by_patient() {
        return unread_by_patient;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    /**
     * Returns 0 unless changed, so code that picks a layout from this value gets its 0 case for
     * any message nobody has classified.
     */
    public int getViewType() {
        return viewType;
    }

    public String getVoice_created_at() {
        return voice_created_at;
    }

    /**
     * Boolean accessors use the is prefix. expired and scrollToBottom both start false.
     */
    public boolean isExpired() {
        return expired;
    }

    public boolean isScrollToBottom() {
        return scrollToBottom;
    }

    /**
     * Like every setter here, this stores the argument as given, null included, with no checks and
     * no side effects.
     */
    public void setAssistant_id(String assistant_id) {
        this.assistant_id = assistant_id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCs_id(String cs_id) {
        this.cs_id = cs_id;
    }

    public void setDeleted_at(String deleted_at) {
        this.deleted_at = deleted_at;
    }

    public void setDoctor_id(int doctor_id) {
        this.doctor_id = doctor_id;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImage_height(String image_height) {
        this.image_height = image_height;
    }

    public void setImage_width(String image_width) {
        this.image_width = image_width;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public void setMedia_id(String media_id) {
        this.media_id = media_id;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public void setPatient_id(int patient_id) {
        this.patient_id = patient_id;
    }

    public void setScrollToBottom(boolean scrollToBottom) {
        this.scrollToBottom = scrollToBottom;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public void setSender_type(String sender_type) {
        this.sender_type = sender_type;
    }

    public void setT(String t) {
        this.t = t;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setType_state(String type_state) {
        this.type_state = type_state;
    }

    public void setUnread_by_assistant(String unread_by_assistant) {
        this.unread_by_assistant = unread_by_assistant;
    }

    public void setUnread_by_cs(String unread_by_cs) {
        this.unread_by_cs = unread_by_cs;
    }

    public void setUnread_by_doctor(String unread_by_doctor) {
        this.unread_by_doctor = unread_by_doctor;
    }

    public void setUnread_by_patient(String unread_by_patient) {
        this.unread_by_patient = unread_by_patient;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setVoice_created_at(String voice_created_at) {
        this.voice_created_at = voice_created_at;
    }

    /**
     * Concatenates almost every field for logging. It leaves out isAdd, videoProgress and
     * position. String fields are wrapped in single quotes, so an unset one prints as 'null'.
     * patient_info prints in Object's default class-and-hash form, because PatientInfo defines no
     * toString.
     */
    @Override
    public String toString() {
        // Builds the whole text with string concatenation, so content is copied into the result in
        // full, however long it is.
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
