package com.kw13.app.util.buried

import com.zenlenix.utils.lang.CheckUtils
import java.util.HashMap

/**
 * Maps screen names to tracking page ids and, for a few click ids, lists which earlier clicks form
 * a recognised combination. Both maps are filled once in init and stay mutable public HashMaps.
 */
object BuriedUtil {
    /**
     * Key is a screen or dialog name, value an id of "a" plus digits. Several names share one id,
     * e.g. "ArticleSearchDecorator" and "PosterSearchDecorator" both give "a80", so an id cannot
     * be turned back into one name.
     */
    val pageIds: HashMap<String, String> = HashMap()
    /**
     * Key is a click id; each listed entry is comma-joined ids with no spaces, because getCids
     * splits on "," without trimming.
     */
    val cidCombinations: HashMap<String, List<String>> = HashMap()
    /**
     * Unknown names give an empty string rather than null.
     */
    fun getBuriedPageIdByName(name: String): String {
        return pageIds[name] ?: ""
    }

    /**
     * A name put twice keeps the later value: "PatientAccordScheduleDetailDecorator" is set to
     * "a62" and later replaced by "a132", so reordering those lines changes its id.
     */
    init {
        pageIds["home"] = "a1"
        pageIds["consult"] = "a2"
        pageIds["school"] = "a3"
        pageIds["mine"] = "a4"
        pageIds["MyselfDetailDecorator"] = "a5"//个人信息
        pageIds["DoctorAddPatientDecorator"] = "a6"//添加好友
        pageIds["WorkPicDecorator"] = "a7"//上传执业证明
        pageIds["MySelfCertPicDecorator"] = "a8"//上传执业证明
        pageIds["MySelfSkillDecorator"] = "a9"//编辑擅长
        pageIds["MyDesShowDecorator"] = "a10"//个人介绍
        pageIds["MyDescEditDecorator"] = "a11"//编辑介绍
        pageIds["MyPrescriptionDecorator"] = "a12"//处方
        pageIds["OrderSearchDecorator"] = "a13"//历史记录搜索
        pageIds["PrescriptionDetailDecorator"] = "a14"//处方详情
        pageIds["SaveAsTemplate"] = "a15"//处方另存模板
        pageIds["InternetHospitalDecoratorTag"] = "a16"//互联网医院
        pageIds["LogisticsAndScoreDecorator"] = "a17"// 互联网医院 - 处方流转/药师审方
        pageIds["OnlineChooseMedicineDecorator"] = "a18"// 互联网医院 - 新建处方/处方预览新建处方
        pageIds["SelectPatientDecorator"] = "a19"// 互联网医院 - 选择患者
        pageIds["HistorySearchDecorator"] = "a20"// 历史记录搜索
        pageIds["PatientAddPatientDecorator"] = "a22"// 直接添加患者
        pageIds["MailListDecorator"] = "a21"// 微信医生
        pageIds["AddressInputDecorator"] = "a23"// 新建地址
        pageIds["AddressSelectDecorator"] = "a24"// 选择地址
        pageIds["PrescriptionHistorySingleDecorator"] = "a25"
        pageIds["TemplateListForLoadDecorate"] = "a26"
        pageIds["SelectPharmacyDialog"] = "a27"
        pageIds["PharmacyDetailDialog"] = "a28"
        pageIds["HerbsDefaultSelectorDecorator"] = "a29"
        pageIds["AddMedicinesDecorator"] = "a30"
        pageIds["AddCpmDecorator"] = "a31"
        pageIds["SearchMedicineDecorator"] = "a32"
        pageIds["BaseMedicinesDialog2"] = "a34"
        pageIds["FeedbackDecorator"] = "a35"
        pageIds["UseMethodDialog"] = "a36"
        pageIds["SelectDoctorAdvMedicationTime"] = "a37"
        pageIds["MedicineTabooDialog"] = "a38"
        pageIds["OtherEnjoinDialog"] = "a39"
        pageIds["OnlinePreviewDecorator"] = "a40"
        pageIds["PrescriptionResultDecorator"] = "a41"
        pageIds["ChangeInquiryDialog"] = "a42"//换问诊单
        pageIds["SecretePosterDecorator"] = "a43"//创建海报
        pageIds["FollowUpListDecorator"] = "a44"//随访列表
        pageIds["InquiryDetailDecorator"] = "a45"//问诊单详情
        pageIds["PatientGroupDecorator"] = "a46"//工作室 - 添加患者分组
        pageIds["PatientGroupMemberDecorator"] = "a47"//工作室 - 患者分组-患组成员
        pageIds["AddPatientDecorator"] = "a48"//工作室 - 添加患者
        pageIds["PatientAddGroupDecorator"] = "a49"//添加组
        pageIds["TakePicUploadDecorator"] = "a50"//上传处方照片
        pageIds["WechatOnlineDecorator"] = "a51"//创建线上医嘱
        pageIds["WechatOnlineResultDecorator"] = "a53"//查看`线上医嘱
        pageIds["SecreteOnlineDecorate"] = "a54"//查看`线上医嘱
        pageIds["InputShareFunction"] = "a55"//手工录入 - 发药方式/价格
        pageIds["InputShareAdverseReaction"] = "a154"//手工录入
        pageIds["InputShareBannedMatter"] = "a155"//手工录入
        pageIds["DoctorScheduleDecorator"] = "a56"//工作室 - 坐诊
        pageIds["scheduleOnline"] = "a57"//选择线上坐诊单元格
        pageIds["scheduleOffline"] = "a58"//选择线下坐诊单元格
        pageIds["UpdateOfflineScheduleAddress"] = "a59"//修改地址单元格
        pageIds["UpdateOfflineScheduleOther"] = "a60"//修改其他单元格
        pageIds["AddNumberListDecorator"] = "a61"//工作室 - 加号池（底部tips）
        pageIds["PatientAccordScheduleDetailDecorator"] = "a62"//工作室 - 患者按序详情
        pageIds["ScheduleListDecorator"] = "a63"//工作室 - 坐诊列表
        pageIds["AnswerQuicklyDecorator"] = "a64"//咨询 - 快速解答
        pageIds["PatientQuestionDetailDecorator"] = "a65"//咨询 - 患者互动/提问详情
        pageIds["DoctorAnswerDetailDecorator"] = "a66"//咨询 - 我的回答
        pageIds["TemplateListDecorate"] = "a67"//模板列表
        pageIds["TemplateEditDecorate"] = "a68"//编辑模板
        pageIds["TemplateSearchDecorate"] = "a69"//搜索模板
        pageIds["TemplateDetailDecorate"] = "a70"//模板详情
        pageIds["MarketDecorator"] = "a71"//商城
        pageIds["RecordListDecorator"] = "a72"//医嘱清单
        pageIds["RecordLogisticsDecorator"] = "a73"//查看物流
        pageIds["MarketItemDetailDecorator"] = "a74"//商城 商品详情
        pageIds["OrderSubmitDecorator"] = "a75"//订单提交界面
        pageIds["ReceivingAddressListDecorator"] = "a76"//收货地址列表
        pageIds["ReceivingAddressEditDecorator"] = "a77"//编辑地址 添加地址 界面
        pageIds["MarketShoppingCart"] = "a78"//购物车添加的
        pageIds["DoctorPosterArticleDecorator"] = "a79"//海报编辑 添加文章
        pageIds["ArticleSearchDecorator"] = "a80"//文章搜索界面
        pageIds["PosterSearchDecorator"] = "a80"//海报搜索界面
        pageIds["DoctorPosterDetailDecorator"] = "a81"//设置海报背景和边框样式
        pageIds["DoctorPosterDecorator"] = "a82"//海报列表
        pageIds["DraftListDecorator"] = "a83"//草稿箱
        pageIds["DraftSearchDecorator"] = "a84"//草稿箱输入界面
        pageIds["NoticeListDecorator"] = "a85"//动态消息列表
        pageIds["DynamicsEditDecorator"] = "a86"//新建动态 编辑
        pageIds["NoticeDetailDecorator"] = "a87"//动态消息 详情
        pageIds["InquiryListDecorator"] = "a88"//问诊单列表
        pageIds["InquiryQuestionsDecorator"] = "a89"//问诊单题/添加题
        pageIds["PreCreateInquiry"] = "a90"//修改问题界面
        pageIds["InquiryEditDecorator"] = "a91"//问诊单 编辑
        pageIds["InquiryQuestionEditDecorator"] = "a92"//创建问诊单题
        pageIds["InquiryQuestionBaseDecorator"] = "a93"//创建问诊单 基础题
        pageIds["StudioSetDecorator"] = "a94"//工作室主页
        pageIds["OnlineInquirySettingDecorator"] = "a95"//在线问诊
        pageIds["SchedulePriceDecorator"] = "a96"//工作室 - 坐诊费用
        pageIds["UpdateOfflineInquiryCoast"] = "a97"//坐诊费用 - 线下问诊费用
        pageIds["UpdateOfflineInquiryIncreaseNumCoast"] = "a98"//坐诊费用 - 线下加号费用
        pageIds["UpdateOnlinePrescriptionCoast"] = "a100"//坐诊费用 - 线上处方费用
        pageIds["UpdateOnlinePrescriptionZJCoast"] = "a101"//坐诊费用 - 线上处方纸质费用
        pageIds["UpdateSharePrescriptionCoast"] = "a102"//坐诊费用 - 分享处方费用
        pageIds["PrescribePriceDecorator"] = "a99"//在线问诊 - 处方加价
        pageIds["CloseInquiryDecorator"] = "a103"//关闭问诊
        pageIds["AutoReplyDecorator"] = "a104"//咨询 - 自动回复
        pageIds["ReplayEditDecorator"] = "a105"//自动回复 - 编辑回复
        pageIds["AssistantSetDecorator"] = "a106"//助理管理
        pageIds["VideoInterrogationDecorator"] = "a107"//我的 - 网络问诊
        pageIds["TreatmentHistoryDecorator"] = "a108"//问诊凭证
        pageIds["VideoDecorator"] = "a109"//问诊界面
        pageIds["MyIncomeTip"] = "a110"//我的 - 待结算/抬头
        pageIds["MyService"] = "a111"//我的 - 服务设置
        pageIds["MySchedule"] = "a112"//我的 - 坐诊管理
        pageIds["NewPatientDecorator"] = "a113"//新的患者
        pageIds["SingleChatWitchPatientDecorator"] = "a114"//新患者 点击进入余姚医生互动的 页面
        pageIds["PatientDetailFullDecorator2"] = "a115"//完整的 病人详情界面
        pageIds["PatientDetailDecorator"] = "a116"//简化的 病人详情界面
        pageIds["PatientUpdateRemarkDecorator"] = "a117"//更新 别名
        pageIds["PatientLabelDecorator"] = "a118"//修改 标签
        pageIds["PatientInquiryListDecorator"] = "a119"//病人问诊记录 列表
        pageIds["TemplateMessageDialog"] = "a120"//发送模板消息 弹窗
        pageIds["TemplateMessageSearchDecorator"] = "a121"//模板消息 搜索页面
        pageIds["QuickReplyDecorator"] = "a122"//快捷回复 列表
        pageIds["QuickReplyAddDecorator"] = "a123"//添加快捷回复 页面
        pageIds["SetDecorator"] = "a124"//设置 页面
        pageIds["FindPwdDecorator"] = "a125"//重置密码
        pageIds["AboutUsDecorator"] = "a126"//关于我们
        pageIds["ConsiliaListDecorator"] = "a127"//远程会诊列表
        pageIds["ConsiliaSearchDecorator"] = "a128"//远程会诊搜索
        pageIds["ConsiliaEditDecorator"] = "a129"//远程会诊编辑
        pageIds["ConsiliaSelectTypeDialog"] = "a130"//远程会诊 选择多学科类型
        pageIds["RecommendDoctorDecorator"] = "a131"//远程会诊 - 推荐医生
        pageIds["PatientAccordScheduleDetailDecorator"] = "a132"//选择坐诊页面
        pageIds["ClinicDecorator"] = "a133"//义诊主页
        pageIds["VideoInterrogationGuideDecorator"] = "a134"//美洽接入引导界面
        pageIds["InterrogationSupportDecorator"] = "a135"//问诊技术支持页面
        pageIds["ShareStudioDialog"] = "a136"//分享
        pageIds["AliSummarySubDecorator"] = "a137"//阿里云汇总单列表
        pageIds["AliSummaryDetailDecorator"] = "a138"//阿里云汇总单 详情
        pageIds["login"] = "a139"//登录 密码登录
        pageIds["RegisterDoctorDecorator"] = "a140"//添加 注册界面
        pageIds["DoctorCertHospitalDecorator"] = "a142"//添加 注册 选择医院
        pageIds["AddressSelectDialog"] = "a143"//选择地址
        pageIds["Assistant_home"] = "a144"//助理 首页
        pageIds["Assistant_mine"] = "a145"//助理 我的
        pageIds["InterrogationFinishDecorator"] = "a146"//问题反馈 意见书写 页面
        pageIds["DoctorCertInputHospitalDecorator"] = "a147"//填写 认证信息 提交修改 医院
        pageIds["MessageScheduleDialog"] = "a148"//消息通知 弹窗
        pageIds["ScheduleSuccessDecorator"] = "a149"//坐诊预约成功分享
        pageIds["ShareDialog"] = "a150"//分享弹窗
        pageIds["ShareDialogF"] = "a150"//分享弹窗
        pageIds["DoctorPosterArticleEditDecorator"] = "a151"//海报文章编辑
        // These reuse ids of earlier entries ("a18", "a51", "a54", "a50", "a40"), so these screens
        // report under the same page as those entries.
        pageIds["DefaultPrescriptionDecorator"] = "a18"// 互联网医院 - 编辑 普通处方
        pageIds["WechatPrescriptionDecorator"] = "a51"// 互联网医院 - 编辑 微信医嘱
        pageIds["SharePrescriptionDecorator"] = "a54"// 互联网医院 - 编辑 分享处方
        pageIds["PicPrescriptionDecorator"] = "a50"// 互联网医院 - 上传 处方照片
        pageIds["PrescriptionPreviewDecorator"] = "a40"// 处方预览
        pageIds["ConsiliaPreviewDecorator"] = "a152"
        pageIds["SystemNoticeDecorator"] = "a153"
        pageIds["FreeClinicEditDecorator"] = "a156"


        // Each entry pairs one other click id with the key; list order decides which pair getCids
        // returns when several match.
        cidCombinations["a2058"] = listOf("a2075,a2058", "a2053,a2058", "a2052,a2058", "a2043,a2058")//涉及范围
        cidCombinations["a2060"] = listOf("a2075,a2060", "a2053,a2060", "a2052,a2060", "a2043,a2060")//问诊权限
        cidCombinations["a2076"] = listOf("a2043,a2076", "a2052,a2076", "a2053,a2076", "a2075,a2076")//医保诊疗范围
    }

    /**
     * Returns the first combination for currentCid whose every other id occurs in lastClickIds,
     * else null. Example: currentCid "a2058", lastClickIds "a2053,a2052": "a2075,a2058" fails, so
     * "a2053,a2058" is returned.
     */
    fun getCids(currentCid: String, lastClickIds: String): String? {
        // Null whenever CheckUtils rejects lastClickIds, before any lookup.
        if (!CheckUtils.isAvailable(lastClickIds))return null
        // Click ids without an entry in cidCombinations never form a combination.
        val combinationList = cidCombinations[currentCid] ?: return null
        for (c in combinationList) {
            val array = c.split(",")
            var has = true
            for (s in array) {
                // currentCid itself need not appear in lastClickIds.
                if (currentCid == s)continue
                // Plain substring test, not a match on whole ids: "a20530" in lastClickIds also
                // satisfies "a2053".
                if (lastClickIds.contains(s))continue
                has = false
            }
            if (has) return c
        }
        return null
    }

    /**
     * True only when name has no lowercase "a" anywhere. Every value in pageIds starts with "a",
     * so ids from this map always give false.
     */
    fun isWebPage(name: String): Boolean {
        return !name.contains("a")
    }
}
