/*
 * Defines a flat table of string keys, each naming one screen or one button of the app for
 * tracking, as the Chinese comment beside each one describes. Every value is the letter a followed
 * by a number, and all of the values are distinct, so a key by itself points to one entry. The
 * object holds no changing state and needs no setup or call order, because callers read the
 * constants directly. Most keys are marked as page points, but a few are marked as button points
 * and share the same key space, such as SAVE_AS_TEMPLATE and the two SELECT_PRESCRIPTION keys.
 */
package com.kw13.app.util.buried

/**
 * The numbers are not contiguous and are not in declaration order. a33, a52 and a141 are unused,
 * and a144, a145, a143 and a142 appear out of sequence near the end. So neither the count of
 * entries nor the last one listed gives the next free key, and the highest value in use is a156.
 * Giving a new screen a string that is already in use would make the two screens impossible to
 * tell apart by key. These are const val, so Kotlin inlines each string where it is read, and a
 * changed value only takes effect in code rebuilt against it.
 */
object BuriedPageKeyId {
    // 首页
    const val HOME = "a1"

    // 问诊
    const val CONSULT = "a2"

    // 医学
    const val SCHOOL = "a3"

    // 我的
    const val MINE = "a4"

    //医生档案
    const val DOCTOR_INFO = "a5"

    //添加关联患者
    const val DOCTOR_ADD_PATIENT = "a6"

    //医师正在执业证明照片 && 医疗器械经营许可证照片
    const val DOCTOR_WORK_PIC = "a7"

    //身份证人像面/国徽面
    const val DOCTOR_CERT_PIC = "a8"

    //修改专业技能
    const val DOCTOR_SKILL = "a9"

    //其他医师档案
    const val DOCTOR_DESC = "a10"

    //其他医师档案-编辑
    const val DOCTOR_DESC_EDIT = "a11"

    //我的处方
    const val DOCTOR_PRESCRIPTION_LIST = "a12"

    //处方搜索
    const val SEARCH_DOCTOR_PRESCRIPTION = "a13"

    //开方流程-处方笺详情--页面埋点
    const val PRESCRIPTION_DETAIL = "a14"

    //开方流程-处方笺详情-点击保存为模板按钮--按钮埋点
    const val SAVE_AS_TEMPLATE = "a15"

    //开方流程-开方--页面埋点
    const val PRESCRIPTION = "a16"

    //开方流程-订单详情--页面埋点
    const val PRESCRIPTION_LOGISTICS = "a17"

    //我的在线处方
    const val ONLINE_PRESCRIPTION = "a18"

    //我要开方-自动逻辑按钮--按钮埋点
    const val SELECT_PRESCRIPTION_BY_PATIENTS = "a19"

    //我要开方-抓取处方按钮--按钮埋点
    const val SELECT_PRESCRIPTION_SEARCH = "a20"

    //合作患者列表
    const val PATIENT_LIST = "a21"

    //选择合作患者
    const val SELECT_PATIENT_LIST = "a22"

    //修改收货地址
    const val EDIT_PATIENT_ADDRESS = "a23"

    //选择收货地址
    const val SELECT_PATIENT_ADDRESS_LIST = "a24"

    //显示或选择本次处方地址
    const val SHOW_OR_SELECT_PRESCRIPTION_OF_PATIENT = "a25"

    //选择开方模板
    const val SELECT_TEMPLATE = "a26"

    //选择合作药房
    const val SELECT_PHARMACY = "a27"

    //查看-西药 / 中成药 / 中草药
    const val PHARMACY_DETAIL = "a28"

    //更多-查看
    const val SELECT_HERB = "a29"

    //搜索-选择西药
    const val SELECT_MEDICINE = "a30"

    //搜索-选择中成药
    const val SELECT_CPM = "a31"

    //搜索-选择西药搜索结果
    const val SEARCH_MEDICINE_CPM = "a32"

    //选择中成药结果列表
    const val SELECT_MEDICINE_CPM_LIST = "a34"

    //意见反馈
    const val FEEDBACK = "a35"

    //选择医嘱-功能主治
    const val SELECT_DOCTOR_ADV_HERB_FUNCTION = "a36"

    //选择医嘱-服药时间
    const val SELECT_DOCTOR_ADV_MEDICATION_TIME = "a37"

    //选择医嘱-药物用法用量
    const val SELECT_DOCTOR_ADV_DRUG_USING = "a38"

    //选择医嘱-其他医嘱
    const val DOCTOR_ADV_OTHER = "a39"

    //预览门店处方
    const val PRE_VIEW_STORE_PRESCRIPTION = "a40"

    //门店处方--编辑成功页
    const val STORE_PRESCRIPTION_SUCCESS = "a41"

    //门店处方-----寄方推荐及相关问题--编辑寄方相关问题
    const val UPDATE_SHARE_PRESCRIPTION_QUESTION = "a42"

    //门店处方-----寄方推荐及相关问题--寄方推荐
    const val STORE_SHARE_PRESCRIPTION = "a43"

    //患者全部随访
    const val FOLLOW_LIST = "a44"

    //患者随访
    const val FOLLOW_DETAIL = "a45"

    //患者标签列表
    const val PATIENT_TAG_LIST = "a46"

    //患者在该标签下
    const val PATIENT_IN_TAG = "a47"

    //增加患者-添加到标签
    const val ADD_PATIENT_TO_TAG = "a48"

    //增加患者-新建标签
    const val NEW_PATIENT_TAG = "a49"

    //微信来方--输入来方码
    const val TAKEPIC_PRESCRIPTION = "a50"

    //微信来方-----编辑成功页
    const val WECHAT_PRESCRIPTION = "a51"

    //微信来方--添加寄方推荐
    const val STORE_WECHAT_PRESCRIPTION_SUCCESS = "a53"

    //未开处方-- 选择方剂类型
    const val SHARE_PRESCRIPTION = "a54"

    //未开处方-- 输入功能/主治
    const val SHARE_PRESCRIPTION_FUNCTION = "a55"

    //我的资源--预定排班列表
    const val SCHEDULE = "a56"

    //在线问诊---预定排班列表编辑页
    const val SCHEDULE_ONLINE = "a57"

    //线下诊疗---预定排班列表编辑页
    const val SCHEDULE_OFFLINE = "a58"

    //线下诊疗---修改地址信息
    const val UPDATE_OFFLINE_SCHEDULE_ADDRESS = "a59"

    //线下诊疗---修改其他信息
    const val UPDATE_OFFLINE_SCHEDULE_OTHER = "a60"

    //增加号源编辑页
    const val INCREASE_SCHEDULE_NUM = "a61"

    //增加排班号源人数记录--在线问诊
    const val INCREASE_ONLINE_SCHEDULE_DETAIL = "a62"

    //获取增加号源排班记录
    const val SCHEDULE_LIST = "a63"

    //我的知识点
    const val MY_KD = "a64"

    //解答知识点
    const val MY_KD_ANSWER = "a65"

    //查看知识点详情
    const val MY_KD_DETAIL = "a66"

    //学知识点-知识点模板列表--页面埋点
    const val TEMPLATE_LIST = "a67"

    //学知识点-新增或编辑知识点模板--页面埋点
    const val ADD_OR_UPDATE_TEMPLATE = "a68"

    //学知识点-搜索知识点模板--页面埋点
    const val SEARCH_TEMPLATE = "a69"

    //学知识点-知识点模板详情--页面埋点
    const val TEMPLATE_DETAIL = "a70"

    //我的资源-药品专区--页面埋点
    const val MARKET = "a71"

    //我的资源-药品专区-购买记录--页面埋点
    const val MARKET_RECORD = "a72"

    //我的资源-药品专区-购买记录-满足经营条件自理协议--页面埋点
    const val MARKET_RECORD_LOGISTICS = "a73"

    //我的资源-药品专区-浏览商品--页面埋点
    const val MARKET_ITEM_DETAIL = "a74"

    //我的资源-药品专区-商品列表-查看门店购物车--页面埋点
    const val STORE_SHOPPING_CART = "a75"

    //我的资源-药品专区-结算-选择收获地址页面埋点
    const val SELECT_SHOPPING_ADDRESS = "a76"

    //我的资源-药品专区-结算-新建收获地址页面埋点
    const val NEW_SHOPPING_ADDRESS = "a77"

    //我的资源-药品专区-购物车--页面埋点
    const val MARKET_SHOPPING_CART = "a78"

    //学知识-文章--页面埋点
    const val ARTICLE = "a79"

    //学知识-文章-搜索--页面埋点
    const val SEARCH_ARTICLE = "a80"

    //学知识点-知识点文章列表--页面埋点
    const val ARTICLE_DETAIL = "a81"

    //学知识点-查看文章--页面埋点
    const val POST_ARTICLE_DETAIL = "a82"

    //草稿箱-草稿列表--页面埋点
    const val DRAFT_LIST = "a83"

    //草稿箱-搜索草稿页面埋点
    const val SEARCH_DRAFT = "a84"

    //通知-通知列表--页面埋点
    const val NOTICE_LIST = "a85"

    //通知-编辑通知--页面埋点
    const val EDIT_NOTICE = "a86"

    //通知-系统通知--页面埋点
    const val NOTICE_DETAIL = "a87"

    //问诊-问诊列表--页面埋点
    const val INQUIRY_LIST = "a88"

    //问诊-问诊直播间详情--页面埋点
    const val INQUIRY_DETAIL = "a89"

    //问诊-预问诊编辑--页面埋点
    const val PRE_CREATE_INQUIRY = "a90"

    //问诊-问诊编辑--页面埋点
    const val EDIT_INQUIRY = "a91"

    //问诊-编辑本次问诊内容--页面埋点
    const val EDIT_INQUIRY_QUESTION = "a92"

    //问诊-问诊名字设置--页面埋点
    const val INQUIRY_QUESTION_LIST = "a93"

    //问诊设置--页面埋点
    const val STUDIO_SETTING = "a94"

    //线上问诊相关--页面埋点
    const val ONLINE_INQUIRY_SETTING = "a95"

    //线下问诊相关--页面埋点
    const val OFFLINE_INQUIRY_SETTING = "a96"

    //编辑线下开方费设置--页面埋点
    const val UPDATE_OFFLINE_INQUIRY_COAST = "a97"

    //编辑线下问诊增加号源费用编辑--页面埋点
    const val UPDATE_OFFLINE_INQUIRY_INCREASE_NUM_COAST = "a98"

    //开处方车间  ----- 开处方费--页面埋点
    const val PRESCRIPTION_COAST_SETTING = "a99"

    //在线复诊处方---编辑处方专家服务费--页面埋点
    const val UPDATE_ONLINE_PRESCRIPTION_COAST = "a100"

    //在线复诊处方---编辑中药配置费--页面埋点
    const val UPDATE_ONLINE_PRESCRIPTION_ZJ_COAST = "a101"

    //编辑寄方费
    const val UPDATE_SHARE_PRESCRIPTION_COAST = "a102"

    //问诊-自动结束问诊编辑--页面埋点
    const val AUTO_FINISH_INQUIRY_SETTING = "a103"

    //自动回复设置--页面埋点
    const val AUTO_REPLY_SETTING = "a104"

    //自动回复-编辑自动回复--页面埋点
    const val UPDATE_AUTO_REPLY_TEXT = "a105"

    //任务监控--页面埋点
    const val ASSISTANT_SETTING = "a106"

    //视频问诊--页面埋点
    const val VIDEO_INTERROGATION = "a107"

    //视频问诊-视频问诊处方记录--页面埋点
    const val VIDEO_INTERROGATION_RECORD = "a108"

    //视频问诊-连线患者--页面埋点
    const val CONNECT_VIDEO = "a109"

    //我的-二级菜单-我的收益--页面埋点
    const val MY_INCOME_TIP = "a110"

    //我的资源-我的服务--页面埋点
    const val MY_SERVICE = "a111"

    //我的资源-我的排班--页面埋点
    const val MY_SCHEDULE = "a112"

    //管理患者-新的患者--页面埋点
    const val NEW_PATIENTS = "a113"

    //医生问诊-预约和待就诊患者的就诊详情--页面埋点
    const val CONSULT_DETAIL = "a114"

    //患者完整问诊详情
    const val PATIENT_FULL_DETAIL = "a115"

    //患者详情
    const val PATIENT_DETAIL = "a116"

    //修改患者备注名
    const val UPDATE_PATIENT_NICK_NAME = "a117"

    //修改患者标签
    const val UPDATE_PATIENT_TAG = "a118"

    //患者问诊记录列表
    const val PATIENT_INQUIRY_LIST = "a119"

    //选择快速回复--页面埋点
    const val SELECT_FAST_REPLY = "a120"

    //搜索快速回复--页面埋点
    const val SEARCH_FAST_REPLY = "a121"

    //编辑快速回复--页面埋点
    const val EDIT_FAST_REPLY = "a122"

    //新增快速回复--页面埋点
    const val NEW_FAST_REPLY = "a123"

    //系统设置-页面埋点
    const val SYSTEM_SETTING = "a124"

    //账户设置-修改密码--页面埋点
    const val UPDATE_PWD = "a125"

    //系统与帮助-关于医脉--页面埋点
    const val ABOUT = "a126"

    //医生端-会诊列表--页面埋点
    const val CONSILIA_LIST = "a127"

    //医生端-会诊搜索列表--页面埋点
    const val SEARCH_CONSILIA = "a128"

    //编辑会诊单
    const val UPDATE_CONSILIA = "a129"

    //选择推荐制单渠道--页面埋点
    const val SELECT_CONSILIA_TYPE = "a130"

    //查看指定医生名片页
    const val RECOMMEND_DOCTOR = "a131"

    //增加排班号源人数详情积分记录--线下诊疗
    const val INCREASE_OFFLINE_SCHEDULE_DETAIL = "a132"

    //视频审值科室排班页
    const val CLINIC = "a133"

    //视频问诊-视频问诊审方指南--页面埋点
    const val VIDEO_INTERROGATION_GUIDE = "a134"

    //视频问诊--编辑是否支持视频问诊
    const val UPDATE_VIDEO_INTERROGATION_SUPPORT = "a135"

    //阿里-选择助手工作室列表--页面埋点
    const val SHARE_STUDIO_LIST = "a136"

    //阿里-问诊总结编辑--页面埋点
    const val EDIT_ALI_SUMMARY = "a137"

    //阿里-问诊总结详情--页面埋点
    const val ALI_SUMMARY_DETAIL = "a138"

    //阿里-登录登录页
    const val LOGIN = "a139"

    //阿里-注册--页面埋点
    const val REGISTER = "a140"

    //阿里-加入手机登录页面埋点
    const val ASSISTANT_HOME = "a144"

    //阿里-我的页面埋点
    const val ASSISTANT_MINE = "a145"

    //阿里-选择城市--页面埋点
    const val SELECT_AREA = "a143"

    //阿里-选择单位页--页面埋点
    const val SELECT_HOSPITAL = "a142"

    //阿里-选择停诊--页面埋点
    const val VIDEO_INTERROGATION_FINISH = "a146"

    //阿里-输入医院、科室、医师页面埋点
    const val INPUT_HOSPITAL = "a147"

    //阿里-问诊中选择问诊单页面埋点
    const val SELECT_INQUIRY = "a148"

    // 已开通加号提醒成功页面埋点
    const val INCREASE_NUM_SUCCESS = "a149"

    //通用会话分享页
    const val SHARE_DIALOG = "a150"

    // 编辑文章
    const val ARTICLE_EDIT = "a151"

    // 会诊单预览
    const val CONSILIA_PREVIEW = "a152"

    // 系统通知
    const val SYSTEM_NOTICE = "a153"

    // 寄方不良反应
    const val SHARE_PRESCRIPTION_ADVERSE_REACTION = "a154"

    // 寄方禁忌
    const val SHARE_PRESCRIPTION_BANNED_MATTER = "a155"

    // 单独方选择界面编辑收费
    const val FREE_CLINIC_EDIT = "a156"
}
