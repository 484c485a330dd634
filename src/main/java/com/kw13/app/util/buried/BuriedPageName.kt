/*
 * Defines one stateless object that holds only string constants, each the name of a screen, tab or
 * dialog used for tracking. Callers pass one of these values wherever a page name is recorded, so
 * the string, not the Kotlin constant name, is what ends up in the data. Because every member is a
 * const val, the compiler copies the literal into each calling class, and no initialization order
 * or shared state is involved. The values follow a few patterns: short lowercase tab names, names
 * ending in Decorator, Decorate or Dialog, and plain camel-case names for single actions.
 */
package com.kw13.app.util.buried

/**
 * desc: 埋点用的页面名称
 */
object BuriedPageName {
    /**
     * These lowercase values name the top-level tabs. Changing any value here changes what every
     * caller records after recompiling, so data recorded before and after the change will no
     * longer share a page name.
     */
    const val HOME = "home"//首页
    const val CONSULT = "consult"//问诊
    const val MINE = "mine"//我的
    const val LOGIN = "login"//登录
    const val SCHOOL = "school"//开课啦

    //首页
    const val FOLLOW_LIST = "FollowUpListDecorator"//随访列表
    /**
     * The constant name and its value differ here and in most entries below, so anyone querying
     * the recorded data must search by the string value, not by the constant name.
     */
    const val FOLLOW_DETAIL = "InquiryDetailDecorator"//随访详情

    //问诊
    const val PRE_CREATE_INQUIRY = "PreCreateInquiry"//选择地区

    const val INQUIRY_LIST = "InquiryListDecorator"//问诊列表
    const val CLINIC = "ClinicDecorator"//接诊中
    const val DRAFT_LIST = "DraftListDecorator"//草稿列表
    const val INQUIRY_DETAIL = "InquiryQuestionsDecorator"//问诊详情
    /**
     * This entry has no trailing comment; its value ends in BaseDecorator, which keeps it distinct
     * from INQUIRY_DETAIL above.
     */
    const val INQUIRY_QUESTION_LIST = "InquiryQuestionBaseDecorator"

    /**
     * This value ends in Decorate rather than Decorator, as do SHARE_PRESCRIPTION and the template
     * constants further down, so any comparison against these names must use the strings exactly
     * as written.
     */
    const val ADD_OR_UPDATE_TEMPLATE = "TemplateEditDecorate"//编辑或夹在模板
    const val SELECT_SHOPPING_ADDRESS = "ReceivingAddressListDecorator"//收货地址---收货地址列表
    const val STORE_PRESCRIPTION_SUCCESS = "PrescriptionResultDecorator"//门店处方-提交发送成功页面
    /**
     * Values ending in Dialog name pop-up views rather than full pages, but they are recorded
     * through the same constants and the same field as pages.
     */
    const val PHARMACY_DETAIL = "PharmacyDetailDialog"//实体药店-详情
    const val SELECT_PHARMACY = "SelectPharmacyDialog"//选择实体药店-列表
    const val PRE_VIEW_STORE_PRESCRIPTION = "OnlinePreviewDecorator"//门店处方-预览
    const val STORE_SHARE_PRESCRIPTION = "SecretePosterDecorator"//门店处方-分享页
    const val STORE_SHOPPING_CART = "OrderSubmitDecorator"//门店处方-订单确定
    const val NEW_SHOPPING_ADDRESS = "ReceivingAddressEditDecorator"//新建/编辑()-收货地址
    const val ONLINE_PRESCRIPTION = "OnlineChooseMedicineDecorator"//门店处方-开具处方
    const val PRESCRIPTION_LOGISTICS = "LogisticsAndScoreDecorator"//处方(门店、微信)-处方物流/评分/备注
    const val WECHAT_PRESCRIPTION = "WechatOnlineDecorator"//微信处方-添加药品
    const val STORE_WECHAT_PRESCRIPTION_SUCCESS = "WechatOnlineResultDecorator"//微信-提交、发送成功
    const val SELECT_FAST_REPLY = "TemplateMessageDialog"//问诊-消息发送-快速模板
    const val EDIT_FAST_REPLY = "QuickReplyDecorator"//设置-快速回复-快速回复列表
    const val NEW_FAST_REPLY = "QuickReplyAddDecorator"//设置-快速回复-快速回复编辑/新建
    const val SEARCH_FAST_REPLY = "TemplateMessageSearchDecorator"//设置-快速回复-全部模板-搜索
    const val SELECT_MEDICINE = "AddMedicinesDecorator"//选择药品-列表
    const val SEARCH_MEDICINE_CPM = "SearchMedicineDecorator"//选择西药中成药的搜索
    const val SELECT_DOCTOR_ADV_DRUG_USING = "MedicineTabooDialog"//医生建议-选择医嘱-用药禁忌
    const val SELECT_HERB = "HerbsDefaultSelectorDecorator"// 中药-列表
    const val SELECT_PRESCRIPTION_BY_PATIENTS = "SelectPatientDecorator"//开处方-选择患者
    const val SELECT_PRESCRIPTION_SEARCH = "HistorySearchDecorator"//开处方-选择历史处方-搜索
    /**
     * The value continues on the next line, but it is still a single string literal and a single
     * constant.
     */
    const val SHOW_OR_SELECT_PRESCRIPTION_OF_PATIENT =
        "PrescriptionHistorySingleDecorator"//病历详情页/选择历史处方
    const val CONSULT_DETAIL = "SingleChatWitchPatientDecorator"//(问诊详情)咨询页面(普通/超级)
    const val SELECT_PATIENT_ADDRESS_LIST = "AddressSelectDecorator"//详情-点击寄送地址
    const val EDIT_PATIENT_ADDRESS = "AddressInputDecorator"//详情-点击..- 新建/更改收货地址
    const val SELECT_AREA = "AddressSelectDialog"//详情-点击地址-选择地区
    const val PATIENT_DETAIL = "PatientDetailDecorator"//患者详情
    const val SELECT_PATIENT_LIST = "PatientAddPatientDecorator"//新建群组-选择患者
    const val PATIENT_IN_TAG = "PatientGroupMemberDecorator"//标签-详情
    const val PATIENT_TAG_LIST = "PatientGroupDecorator"//标签管理列表
    const val NEW_PATIENT_TAG = "PatientAddGroupDecorator"//标签-新建
    const val PATIENT_LIST = "MailListDecorator"//患者列表Fragment
    const val NEW_PATIENTS = "NewPatientDecorator"//新增患者Fragment
    const val UPDATE_PATIENT_NICK_NAME = "PatientUpdateRemarkDecorator"//修改备注（修改名称）
    const val UPDATE_PATIENT_TAG = "PatientLabelDecorator"//编辑标签
    const val ADD_PATIENT_TO_TAG = "AddPatientDecorator"
    const val DOCTOR_ADD_PATIENT = "DoctorAddPatientDecorator" //主页-我/患者-添加用户

    //随访/我的安排/新建接诊
    const val MY_KD = "AnswerQuicklyDecorator"//我的快答
    const val MY_KD_DETAIL = "DoctorAnswerDetailDecorator"//我的快答——详情
    const val MY_KD_ANSWER = "PatientQuestionDetailDecorator"//我的快答——回答、详情
    const val PATIENT_INQUIRY_LIST = "PatientInquiryListDecorator"//患者列表

    const val SYSTEM_SETTING = "SetDecorator"//系统设置
    const val UPDATE_PWD = "FindPwdDecorator"//修改密码
    const val AUTO_REPLY_SETTING = "AutoReplyDecorator"//自动回复设置
    const val UPDATE_AUTO_REPLY_TEXT = "ReplayEditDecorator"//编辑或新增自动回复内容
    const val SCHEDULE_LIST = "ScheduleListDecorator"//预约单列表
    /**
     * Like MY_INCOME_TIP and MY_SERVICE, this value has no Decorator or Dialog suffix and is a
     * plain camel-case label.
     */
    const val MY_SCHEDULE = "MySchedule"//我的安排
    const val FREE_CLINIC_EDIT = "FreeClinicEditDecorator"//(我的安排)-免费接诊编辑、新增
    const val INCREASE_SCHEDULE_NUM = "AddNumberListDecorator"//(我的安排)-加号
    const val INCREASE_OFFLINE_SCHEDULE_DETAIL = "PatientAccordScheduleDetailDecorator"//线下进展详情
    /**
     * This value is the same string as INCREASE_OFFLINE_SCHEDULE_DETAIL, so a record made under
     * either constant carries the same page name, and the recorded data cannot tell the two apart
     * by name alone.
     */
    const val INCREASE_ONLINE_SCHEDULE_DETAIL = "PatientAccordScheduleDetailDecorator"//线上进展详情

    //(我的安排)-收入明细提示
    const val MY_INCOME_TIP = "MyIncomeTip"

    /**
     * From here to UPDATE_OFFLINE_SCHEDULE_ADDRESS, entries have no trailing comment, so the
     * constant name and the string value are the only guide to what each one marks.
     */
    const val DOCTOR_ADV_OTHER = "OtherEnjoinDialog"

    const val SELECT_DOCTOR_ADV_HERB_FUNCTION = "UseMethodDialog"

    /**
     * Each of these update values is the constant name itself written in camel case, so the
     * recorded name and the constant stay easy to match when searching the code.
     */
    const val UPDATE_ONLINE_PRESCRIPTION_COAST = "UpdateOnlinePrescriptionCoast"

    const val UPDATE_OFFLINE_INQUIRY_COAST = "UpdateOfflineInquiryCoast"

    const val UPDATE_OFFLINE_SCHEDULE_ADDRESS = "UpdateOfflineScheduleAddress"

    /**
     * This entry follows the same camel-case pattern as the update constants above it, while the
     * next entry switches back to a Decorator-suffixed value.
     */
    const val UPDATE_OFFLINE_INQUIRY_INCREASE_NUM_COAST = "UpdateOfflineInquiryIncreaseNumCoast"//(我的安排)-线下义诊-修改加号费用
    const val SCHEDULE = "DoctorScheduleDecorator"//接诊安排
    /**
     * These two values start with a lowercase letter, unlike the camel-case action names around
     * them, so searches on the recorded data must match their case.
     */
    const val SCHEDULE_OFFLINE = "scheduleOffline"
    const val SCHEDULE_ONLINE = "scheduleOnline"
    const val UPDATE_OFFLINE_SCHEDULE_OTHER = "UpdateOfflineScheduleOther"// 修改线下其它安排

    //(我的安排)-保存成功
    const val INCREASE_NUM_SUCCESS = "ScheduleSuccessDecorator"
    const val PRESCRIPTION_COAST_SETTING = "PrescribePriceDecorator"//处方费用设置
    /**
     * The value continues on the next line, and its trailing comment records the full navigation
     * path to the point where this name applies.
     */
    const val UPDATE_ONLINE_PRESCRIPTION_ZJ_COAST =
        "UpdateOnlinePrescriptionZJCoast"//(我的安排)-接诊安排-线上出诊-咨询费用-右侧浮窗-修改费用
    const val OFFLINE_INQUIRY_SETTING = "SchedulePriceDecorator"// 门诊、义诊价格设置
    const val ONLINE_INQUIRY_SETTING = "OnlineInquirySettingDecorator"// 在线咨询设置
    const val UPDATE_SHARE_PRESCRIPTION_COAST = "UpdateSharePrescriptionCoast"
    /**
     * CONNECT_VIDEO and VIDEO_INTERROGATION further down hold different strings, so the two are
     * recorded as separate pages.
     */
    const val CONNECT_VIDEO = "VideoDecorator"//连线
    const val MY_SERVICE = "MyService"//医师专家服务页面

    //互联网直播管理
    const val EDIT_NOTICE = "DynamicsEditDecorator"//直播编辑页
    const val SYSTEM_NOTICE = "SystemNoticeDecorator"//系统消息
    const val UPDATE_VIDEO_INTERROGATION_SUPPORT =
        "InterrogationSupportDecorator"//视频问诊-随访详情-问诊支持

    //问诊
    const val VIDEO_INTERROGATION = "VideoInterrogationDecorator"//视频问诊

    const val VIDEO_INTERROGATION_FINISH = "InterrogationFinishDecorator"//视频问诊-结束

    const val VIDEO_INTERROGATION_GUIDE = "VideoInterrogationGuideDecorator"
    const val VIDEO_INTERROGATION_RECORD = "TreatmentHistoryDecorator"

    //我的
    const val AUTO_FINISH_INQUIRY_SETTING = "CloseInquiryDecorator"//设置--》关闭未续费的随访设置--》关闭随访的文案设置
    const val FEEDBACK = "FeedbackDecorator"//设置--》意见反馈
    const val ABOUT = "AboutUsDecorator"//设置--》关于我们

    //市场
    const val MARKET = "MarketDecorator"//市场Fragment
    const val MARKET_RECORD = "RecordListDecorator"//市场--》接单纪录列表
    const val MARKET_ITEM_DETAIL = "MarketItemDetailDecorator"//市场--》详情
    const val MARKET_SHOPPING_CART = "MarketShoppingCart"//市场--》购物车
    const val MARKET_RECORD_LOGISTICS = "RecordLogisticsDecorator"//市场--》接单纪录---订单物流

    //助理页面
    const val ASSISTANT_HOME = "Assistant_home"//助理首页
    const val ASSISTANT_MINE = "Assistant_mine"//助理我的
    const val ASSISTANT_SETTING = "AssistantSetDecorator"//助理设置
    const val STUDIO_SETTING = "StudioSetDecorator"
    const val RECOMMEND_DOCTOR = "RecommendDoctorDecorator"//推荐关注
    const val DOCTOR_INFO = "MyselfDetailDecorator"//医生主页
    const val DOCTOR_DESC_EDIT = "MyDescEditDecorator"//擅长编辑页
    const val DOCTOR_SKILL = "MySelfSkillDecorator"//擅长页面
    const val DOCTOR_DESC = "MyDesShowDecorator"//个人简介展示页
    const val DOCTOR_CERT_PIC = "MySelfCertPicDecorator"//执业证书
    const val DOCTOR_WORK_PIC = "WorkPicDecorator"//简介照片

    const val EDIT_INQUIRY = "InquiryEditDecorator"//编辑咨询
    const val EDIT_INQUIRY_QUESTION = "InquiryQuestionEditDecorator"//随访详情编辑咨询

    /**
     * INPUT_HOSPITAL and SELECT_HOSPITAL share the DoctorCert prefix but differ in the word before
     * Decorator, which keeps the two records separate.
     */
    const val INPUT_HOSPITAL = "DoctorCertInputHospitalDecorator"

    const val SELECT_HOSPITAL = "DoctorCertHospitalDecorator"

    const val REGISTER = "RegisterDoctorDecorator"
    const val ARTICLE = "DoctorPosterArticleDecorator"//推文
    const val ARTICLE_DETAIL = "DoctorPosterDetailDecorator"//推文详情
    /**
     * The two search constants are kept apart by number only in their names; their values differ,
     * so each search page is recorded on its own.
     */
    const val SEARCH_ARTICLE_ONE = "ArticleSearchDecorator"
    const val SEARCH_ARTICLE_TWO = "PosterSearchDecorator"
    const val POST_ARTICLE_DETAIL = "DoctorPosterDecorator"
    const val ARTICLE_EDIT = "DoctorPosterArticleEditDecorator"

    //原创 模板 、会诊与推荐、传言
    const val SAVE_AS_TEMPLATE = "SaveAsTemplate"
    const val SELECT_CONSILIA_TYPE = "ConsiliaSelectTypeDialog"
    const val SHARE_STUDIO_LIST = "ShareStudioDialog"
    const val SHARE_DIALOG = "ShareDialog"
    const val CONSILIA_PREVIEW = "ConsiliaPreviewDecorator"
    const val UPDATE_CONSILIA = "ConsiliaEditDecorator"
    const val SEARCH_CONSILIA = "ConsiliaSearchDecorator"
    const val SELECT_INQUIRY = "MessageScheduleDialog"
    const val CONSILIA_LIST = "ConsiliaListDecorator"

    //消息气泡图
    const val SHARE_DIALOG_F = "ShareDialogF"

    // 处方开方流程弹窗页
    const val TAKEPIC_PRESCRIPTION = "TakePicUploadDecorator"
    /**
     * Each entry in this group names a different step or variant of the prescription flow, and
     * each has its own value.
     */
    const val SPECIAL_WECHAT_PRESCRIPTION = "WechatPrescriptionDecorator"
    const val SPECIAL_SHARE_PRESCRIPTION = "SharePrescriptionDecorator"
    const val SPECIAL_PRESCRIPTION_PREVIEW = "PrescriptionPreviewDecorator"
    const val SPECIAL_DEFAULT_PRESCRIPTION = "DefaultPrescriptionDecorator"
    const val SPECIAL_PIC_PRESCRIPTION = "PicPrescriptionDecorator"

    //处方
    const val SHARE_PRESCRIPTION = "SecreteOnlineDecorate"// 口令分享页

    /**
     * These three Input-prefixed values share a prefix but no other entry has the same string, so
     * each field is recorded on its own.
     */
    const val SHARE_PRESCRIPTION_BANNED_MATTER = "InputShareBannedMatter"// 药品禁忌

    const val SHARE_PRESCRIPTION_ADVERSE_REACTION = "InputShareAdverseReaction"// 不良反应

    const val SHARE_PRESCRIPTION_FUNCTION = "InputShareFunction"// 口令 功能说明

    const val UPDATE_SHARE_PRESCRIPTION_QUESTION = "ChangeInquiryDialog"// 随访问诊列表

    const val SELECT_CPM = "AddCpmDecorator"// 开处方-中成药-添加

    const val SELECT_MEDICINE_USAGE_METHOD = "SelectMedicineUsageMethod"// 处方-选择用法

    /**
     * The trailing digit is part of the recorded string and must be kept exactly as written for
     * records to match.
     */
    const val SELECT_MEDICINE_CPM_LIST = "BaseMedicinesDialog2"// 处方-西药//中成药

    const val SELECT_MEDICINE_USAGE_FREQUENCY = "SelectMedicineUsageFrequency"// 开处方-频次选择

    const val SELECT_MEDICINE_USAGE_UNIT = "SelectMedicineUsageUnit"// 开处方-单位选择

    /**
     * The three entries from here on have no trailing comment; they follow the plain camel-case
     * pattern used by the other select actions.
     */
    const val SELECT_ADJUST_PR = "SelectAdjustPr"

    const val SELECT_CONSULT_ACTIVE_TIME = "SelectConsultActiveTime"

    const val SELECT_DOCTOR_ADV_MEDICATION_TIME = "SelectDoctorAdvMedicationTime"

    const val TEMPLATE_LIST = "TemplateListDecorate"
    const val SELECT_TEMPLATE = "TemplateListForLoadDecorate"
    const val TEMPLATE_DETAIL = "TemplateDetailDecorate"
    const val SEARCH_TEMPLATE = "TemplateSearchDecorate"
    const val SEARCH_DOCTOR_PRESCRIPTION = "OrderSearchDecorator"
    const val DOCTOR_PRESCRIPTION_LIST = "MyPrescriptionDecorator"
    const val SEARCH_DRAFT = "DraftSearchDecorator"
    /**
     * This value ends in DecoratorTag rather than Decorator, so it does not follow the suffix
     * pattern the other page names use.
     */
    const val PRESCRIPTION = "InternetHospitalDecoratorTag"
    /**
     * This value also ends in a digit, which is part of the recorded string like the one on
     * BaseMedicinesDialog2.
     */
    const val PATIENT_FULL_DETAIL = "PatientDetailFullDecorator2"
    const val PRESCRIPTION_DETAIL = "PrescriptionDetailDecorator"

    const val NOTICE_LIST = "NoticeListDecorator"//消息列表
    /**
     * NOTICE_LIST and NOTICE_DETAIL share a prefix, and so do the two entries below, which keeps
     * related pages grouped when the recorded names are sorted.
     */
    const val NOTICE_DETAIL="NoticeDetailDecorator"//消息详情

    const val ALI_SUMMARY_DETAIL = "AliSummaryDetailDecorator"
    const val EDIT_ALI_SUMMARY = "AliSummarySubDecorator"
}
