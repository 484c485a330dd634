/*
 * Holds the event codes used for click tracking. Every member is a compile-time String constant
 * made of "a" followed by four digits, and no two members share a value. Because they are const
 * val, each code is inlined into the calling class at compile time, so a changed value reaches a
 * caller only when that caller is recompiled. Declaration order follows screens, not codes: a2100
 * sits among a2027 and a2025, and BANNER_TO_TASK (a2053) comes before HOME_TO_TASK (a2052). Before
 * adding a constant, search this object for the new code, because a reused code would make two
 * clicks indistinguishable.
 */
package com.kw13.app.util.buried

/**
 * 埋点接口常量
 */
object BuriedClickEven {

    /**
     * The first seven codes have no comment of their own, and their values do not follow their
     * order: a2038 comes first, then a2002, a2003 and a2006.
     */
    const val BACK_HOME_IN_PRESCRIPTION_SUCCESS = "a2038"
    const val CHOOSE_REPLY = "a2002"
    const val SHARE_PATIENT_IN_PRESCRIPTION_SUCCESS = "a2003"
    /**
     * This is separate from SHARE_PATIENT_IN_PRESCRIPTION_SUCCESS (a2003), so the same kind of
     * patient share is recorded under a different code on the WeChat prescription screen.
     */
    const val SHARE_PATIENT_IN_WECHAT_PRESCRIPTION = "a2006"
    const val SHARE_PATIENT_IN_INCREASE_NUMBER = "a2011"
    const val SHIELD_PATIENT = "a2012"
    const val CLOSE_REMAIN_SCHEDULE = "a2005"

    // 点击常用语
    const val CLICK_COMMON_IN_SELECT_HERB = "a2001"

    // 选择常用语
    const val SELECT_COMMON_IN_REPLY = "a2015"

    // 收藏常用语
    const val SAVE_SELECTION_IN_SELECT_HERB = "a2000"

    // 清空所选常用语
    const val CLEAR_SELECTION_IN_SELECT_HERB = "a2013"

    // 选择医嘱快捷
    const val SELECT_HERB_EXPRESS_IN_REPLY = "a2014"

    /**
     * Saving a draft has one code per prescription screen. This code and
     * SAVE_DRAFT_IN_WECHAT_PRESCRIPTION (a2029) must stay different values.
     */
    const val SAVE_DRAFT_IN_ONLINE_PRESCRIPTION = "a2004"

    const val SAVE_DRAFT_IN_WECHAT_PRESCRIPTION = "a2029"

    // 取消开处方
    const val CANCEL_PRESCRIPTION = "a2007"

    // 取消线上会诊
    const val CANCEL_CONSILIA = "a2028"

    // 线上会诊-保存
    const val SAVE_CONSILIA = "a2022"

    // 开启强制填写问诊单
    const val OPEN_FORCE_WRITE_INQUIRY = "a2018"

    // 关闭强制填写问诊单
    const val CLOSE_FORCE_WRITE_INQUIRY = "a2017"

    // 开启自动结束问诊
    const val OPEN_AUTO_REPLY = "a2026"

    // 关闭自动结束问诊
    const val CLOSE_AUTO_FINISH_CONSULT = "a2016"

    // 开启自动随访
    const val OPEN_AUTO_FOLLOW = "a2034"

    // 保存常用回复
    const val SAVE_REPLY = "a2023"

    /**
     * This is the delete counterpart of SAVE_REPLY (a2023). Its code is far from the save code, so
     * related actions cannot be found by looking at neighbouring numbers.
     */
    const val DELETE_REPLY = "a2035"

    // 保存更换方式
    const val SAVE_NEW_TEMPLATE = "a2033"

    // 电话问诊
    const val PHONE_INQUIRY = "a2010"

    // 线上免费问诊
    const val OPEN_PATIENT_FREE_CHAT = "a2009"

    // 设置在线会诊
    const val SET_ONLINE_CONSULT = "a2100"

    /**
     * This is the free variant of SET_ONLINE_CONSULT. That constant uses a2100 and this one uses
     * a2027, so the two codes have no numeric link.
     */
    const val SET_ONLINE_CONSULT_FREE = "a2027"

    // 医生主页
    const val SET_DOCTOR_VISIBLE = "a2025"

    // 医生主页
    const val SET_DOCTOR_INVISIBLE = "a2024"

    /**
     * This code is separate from PATIENT_DELETE_TAG (a2078), which is declared further down.
     */
    const val NEW_PATIENT_TAG = "a2020"
    const val DELETE_MESSAGE_IN_LIST = "a2019"
    // 会诊预览-列表添加
    const val CONSILIA_PREVIEW_CREATE = "a2090"
    // 会诊预览-列表会诊
    const val CONSILIA_PREVIEW_EDIT = "a2091"
    // 问诊详情-主页添加
    const val CONSILIA_PUSH_HOME_CREATE = "a2088"
    // 问诊详情-主页会诊
    const val CONSILIA_PUSH_HOME_EDIT = "a2089"

    const val SELECT_CONDITION_IN_REPLY = "a2021"
    const val SELECT_PATIENT_TAG = "a2039"
    // 结束问诊-选择问诊结果
    const val SELECT_CONSULT_IN_REPLY = "a2031"
    // 结束问诊-选择处置方式
    const val SELECT_METHOD_IN_REPLY = "a2037"

    // 保存病人阅读模板
    const val SAVE_TEMPLATE_IN_SELECT_HERB = "a2030"

    /**
     * This pairs with OPEN_AGAIN_IN_PRESCRIPTION_SUCCESS (a2032) for the other prescription flow,
     * in the same way that BACK_HOME_IN_PRESCRIPTION_SUCCESS (a2038) pairs with
     * BACK_HOME_IN_WECHAT_PRESCRIPTION_SUCCESS (a2008).
     */
    const val OPEN_AGAIN_IN_WECHAT_PRESCRIPTION_SUCCESS = "a2036"

    // 去选择处方-返回处方成功
    const val BACK_HOME_IN_WECHAT_PRESCRIPTION_SUCCESS = "a2008"

    // 结束问诊-微信留言-提交成功-继续开处方
    const val OPEN_AGAIN_IN_PRESCRIPTION_SUCCESS = "a2032"

    // 分享微信群-平台报到提交
    const val SHARE_WECHAT_IN_INCREASE_NUMBER = "a2040"

    // 分享微信群-去微信公告-分享成功
    const val SHARE_WECHAT_IN_ANNOUNCE_SUCCESS = "a2041"

    // 分享微信群-去微信公告-分享成功朋友圈按钮点击
    const val SHARE_WECHAT_TIMELINE_IN_ANNOUNCE_SUCCESS = "a2042"

    // 问诊详情-签到-领取奖励
    const val SIGN_IN_GET_BEAN = "a2043"


    // region 常用语列表 -> 分享处方
    // Banner -> 分享处方
    const val BANNER_TO_SHARE_PRESCRIPTION = "a2044"
    // 首页 -> 分享处方
    const val HOME_TO_SHARE_PRESCRIPTION = "a2045"
    // endregion

    // region 首页货架
    // Banner -> 买货官网
    const val BANNER_TO_MARKET = "a2046"
    // 首页 -> 买货官网
    const val HOME_TO_MARKET = "a2047"
    // Banner -> 开处方医典
    const val BANNER_TO_POSTER = "a2048"
    // 首页 -> 开处方医典
    const val HOME_TO_POSTER = "a2049"
    // Banner -> 药材在线
    const val BANNER_TO_INTERROGATION = "a2050"
    // 首页 -> 药材在线
    const val HOME_TO_INTERROGATION = "a2051"
    // Banner -> 每日一单
    const val BANNER_TO_TASK = "a2053"
    // 首页 -> 每日一单
    const val HOME_TO_TASK = "a2052"
    // 首页 -> 加人赏
    const val TASK_ADD_PATIENT = "a2054"
    // 首页 -> 接+1问诊（完成一单咨询）
    const val TASK_COMPLETE_CONSULT = "a2055"
    // 首页适时弹窗->去往每日一单
    const val HOME_FLOAT_TO_TASK = "a2075"
    // endregion
    const val TASK_TO_ARTICLE = "a2076"
    // 聊天界面添加
    const val CHAT_TO_VIDEO = "a2077"
    // 按患者删除标签
    const val PATIENT_DELETE_TAG = "a2078"

    /**
     * The three QR-screen actions use consecutive codes from a2080 to a2082, and a2079 is not used
     * anywhere in this object.
     */
    const val MY_QR_SAVE_IMG = "a2080"
    const val MY_QR_SHARE_WECHAT_CIRCLE = "a2081"
    const val MY_QR_SHARE_WECHAT_FIREND = "a2082"


    // 央视专栏模块
    // 切换至央视专栏
    const val ARTICLE_SWITCH_SYSTEM = "a2066"
    // 文章-返回
    const val ARTICLE_BACK = "a2056"
    // 文章-切换至我的文章
    const val ARTICLE_SWITCH_MINE = "a2057"
    // 文章-新增文章
    const val ARTICLE_NEW = "a2058"
    // 新增文章-返回
    const val NEW_ARTICLE_BACK = "a2059"
    // 新增文章-保存并分享朋友圈
    const val NEW_ARTICLE_SAVE = "a2060"
    // 分享文章图文页面-返回
    const val CREATE_POSTER_BACK = "a2061"
    // 分享文章图文页面-生成分享图并分享
    const val CREATE_POSTER_SHARE = "a2062"
    // 分享文章图文页面-分享朋友圈成功
    const val CREATE_POSTER_SHARE_ANNOUNCE = "a2063"
    // 分享文章图文页面-仅分享朋友圈
    const val CREATE_POSTER_SHARE_WECHAT = "a2064"
    // 分享文章图文页面-保存并分享朋友圈
    const val CREATE_POSTER_SAVE_IMG = "a2065"

    // 央视文章详情页面-返回
    const val ARTICLE_SYSTEM_DETAIL_BACK = "a2067"
    // 央视文章详情页面-分享
    const val ARTICLE_SYSTEM_DETAIL_SHARE = "a2068"
    // 央视文章详情页面-分享至朋友圈成功
    const val ARTICLE_SYSTEM_DETAIL_SHARE_ANNOUNCE = "a2070"
    // 央视文章详情页面-分享至微信好友
    const val ARTICLE_SYSTEM_DETAIL_SHARE_WECHAT = "a2069"
    // 央视文章详情页面-复制文字
    const val ARTICLE_SYSTEM_DETAIL_SHARE_COPY_TEXT = "a2071"
    // 央视文章详情页面-复制链接
    const val ARTICLE_SYSTEM_DETAIL_SHARE_COPY_LINK = "a2072"
    // 央视文章详情页面-保存并分享朋友圈
    const val ARTICLE_SYSTEM_DETAIL_SHARE_NEW_IMG = "a2073"
    // 分享文章图文页面-返回
    const val CREATE_POSTER_DETAIL_SHARE_BACK = "a2074"

    // region 分享页面
    // 点击分享朋友圈按钮
    const val SHARE_PUBLISH_HOME = "a2083"
    // 点击分享更多规则-更换方式
    const val SHARE_CHANGE_INQUIRY = "a2084"
    // 保存整页并分享朋友圈
    const val SHARE_CHANGE_INQUIRY_SAVE = "a2085"
    // 更换粘贴模式
    const val INPUT_TEMPLATE = "a2086"
    // 更换粘贴模式-完成
    const val INPUT_TEMPLATE_COMPLETE = "a2087"
    // endregion

    // region 问诊页面
    // 开启配置模式
    const val SET_OLD_HERB_SELECTION = "a2092"
    // 开单模式
    const val SET_NEW_HERB_SELECTION = "a2093"
    // 推荐设置保存
    const val FREE_CLINIC_EDIT_SAVE = "a2094"
    // 关闭6点后自动关闭在线会诊
    const val FREE_CLINIC_EDIT_CLOSE_CLINIC = "a2095"
    // 开启6点后自动关闭在线会诊
    const val FREE_CLINIC_EDIT_AUTO_OPEN_CLINIC = "a2096"
    // endregion

    const val CHAT_MARK_UN_READ = "a2097"
    // 待评价详情-去评价
    const val OPEN_EVALUATE = "a2098"
    // 待评价详情-暂不评价
    const val CLOSE_EVALUATE = "a2099"

    // 我的问诊-详情点击设为在线会诊
    const val CONSULT_INQUIRY_DETAIL = "a2101"

    // 我的药房-查看其他药房分发距离
    const val OPEN_PHARMACY_DISTANCE_TIPS = "a2102"
    // 我的药房-暂不查看其他分发药房距离
    const val CLOSE_PHARMACY_DISTANCE_TIPS = "a2103"

}
