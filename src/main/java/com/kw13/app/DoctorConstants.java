/*
 * Groups the app's shared constants into nested holders, so callers write
 * DoctorConstants.KEY.PHONE or DoctorConstants.RequestCode.ADD_SLICES instead of repeating
 * literals. The static-class holders hold string event names, keys and source tags. The interface
 * holders hold int codes, whose fields are implicitly public, static and final. The one enum lists
 * prescription scenes. Nothing here holds mutable state or logic, so correctness rests only on
 * senders and receivers using the same constant and on values staying distinct where callers
 * compare them.
 */
package com.kw13.app;

/**
 * Serves purely as a namespace: it declares no fields or methods of its own, only nested types
 * that carry the values.
 */
public class DoctorConstants {
    public static class Static {
        /**
         * Package names are kept as plain strings, so moving or renaming either package does not
         * update them, and any class name built from them would then point at nothing.
         */
        public static final String DECORATORS_PACKAGE = "com.kw13.app.decorators";
        public static final String FRAGMENT_PACKAGE = "com.kw13.app.view.fragment";
        /**
         * Lower case "url", while KEY.URL is upper case "URL"; string comparison is
         * case-sensitive, so the two constants are not interchangeable and address different
         * entries.
         */
        public static final String URL = "url";
        /**
         * Both limits are the bare number 10 with no unit stated here, so check every reader
         * before changing either one.
         */
        public static final int INTERROGATION_LIMIT_TIME = 10;
        public static final int LABEL_MAX_NUM = 10;
    }

    /**
     * Both codes equal 200, so comparing a response against either name gives the same result; the
     * two names only tell call sites apart by intent.
     */
    public static class ResponseCode {
        public static final int INTERROGATION_TYPE_EXIST = 200;
        public static final int INTERROGATION_DELETE_DEFAULT = 200;
    }

    /**
     * Each value is identical to its constant's name, so it reads the same in logs as in the code.
     */
    public static class NormalType {
        public static final String ActivityHall = "ActivityHall";
        public static final String NoviceTask = "NoviceTask";
    }

    /**
     * Event names are matched by string, so the sender and every receiver must go through the same
     * constant. Values mix upper case ("HOME_TAB_REFRESH") and lower case ("single_chat_refresh"),
     * and several do not mirror their names: CLOSE_PANEL is "phraseDelegate_hide" and
     * REFUSE_ADD_NUMBER is "REFUSE_NUMBER". Never retype a value from its name.
     */
    public static class EventType {
        public static final String HOME_TAB_REFRESH = "HOME_TAB_REFRESH";
        public static final String SINGLE_CHAT_REFRESH = "single_chat_refresh";
        public static final String CONSULT_FINISH = "consult_finish";
        public static final String FREE_CHAT_TOGGLE = "free_chat_toggle";
        public static final String REFRESH_ORDER_LIST = "refresh_order_list";
        public static final String REFRESH_ORDER_LIST_BY_FILTER = "refresh_order_list_by_filter";
        public static final String REFRESH_PRICE = "REFRESH_PRICE";
        public static final String EDIT_WITH_TAG = "EDIT_WITH_TAG";
        public static final String CLOSE_PANEL = "phraseDelegate_hide";
        /**
         * These three stop-and-remove events follow one pattern and differ only in their prefix;
         * each value is its constant name in lower case.
         */
        public static final String WECHAT_ONLINE_TIMETASK_STOP_AND_REMOVE = "wechat_online_timetask_stop_and_remove";
        public static final String SECRETE_TIMETASK_STOP_AND_REMOVE = "secrete_timetask_stop_and_remove";
        public static final String ONLINE_CHOOSE_MEDICINE_TIMETASK_STOP_AND_REMOVE = "online_choose_medicine_timetask_stop_and_remove";
        public static final String CLEAR_TAKEPIC_FORM = "clear_takepic_form";
        /**
         * Camel-case values, unlike the snake-case neighbours above, so a receiver matching on a
         * lower-cased or snake-case form will not see them.
         */
        public static final String EVENT_SUBMIT_SUCCESS = "submitSuccess";
        public static final String PROCESS_POLLING_TASK = "processPollingTask";
        public static final String NO_NET = "NO_NET";
        public static final String CONSULT_ON_MESSAGE = "consult_on_message";
        public static final String REFUND_APPLY_PROCESSED = "refund_apply_processed";
        public static final String SECRETE_PRESCRIPTION_UPDATE = "secrete_prescription_update";
        public static final String UPDATE_SCHEDULT_DATE_LIST = "update_schedult_date_list";
        public static final String UPDATE_DOCTOR = "udpate_dotor";
        public static final String REFRESH_MARKET_PRODUCT = "refresh_market_product";
        /**
         * Push event names all take the form "push_" followed by a six-digit code. The codes run
         * 100001 to 100020 and then jump to 100022, 100100 and 100200, so scan the whole run
         * before choosing a code for a new push.
         */
        public static final String PUSH_APPLY_APPOINTMENT = "push_100001";
        public static final String PUSH_OFFLINE_APPOINTMENT = "push_100002";
        public static final String PUSH_ONLINE_APPOINTMENT = "push_100003";
        public static final String PUSH_MESSAGE_VOICE = "push_100004";
        public static final String PUSH_MESSAGE_IMAGE = "push_100005";
        public static final String PUSH_MESSAGE_TEXT = "push_100006";
        //处方保存或支付成功
        public static final String PUSH_PRESCRIPTION_PAY = "push_100007";
        public static final String PUSH_PRESCRIPTION_SEND = "push_100008";
        public static final String PUSH_MESSAGE_MIXED = "push_100009";
        public static final String PUSH_CONSULT_TOGGLE = "push_100010";
        public static final String PUSH_MESSAGE_DOCTORTIP ="push_100010";
        public static final String PUSH_MESSAGE_PATIENTTIP = "push_100011";
        public static final String PUSH_MESSAGE_DOCTORAUTOREPLY ="push_100012";
        public static final String PUSH_MESSAGE_TIP ="push_100013";
        public static final String PUSH_NOTIFICATION ="push_100014";
        public static final String PUSH_ADDITIONAL_QUESTION ="push_100015";
        public static final String PUSH_QUESTION_TIP ="push_100016";
        public static final String PUSH_VEDIO_CALL ="push_100017";
        public static final String PUSH_VEDIO_CALL_CANCEL = "push_100018";
        public static final String PUSH_MESSAGE_VEDIO_TEXT = "push_100019";
        public static final String PUSH_MESSAGE_VEDIO_RECEIVE = "push_100020";
        public static final String PUSH_MESSAGE_ONLINE_SERVICE = "push_100022";
        public static final String PUSH_PARTNER_PROFIT = "push_100100";
        public static final String PUSH_VIDEO_INTERROGATION = "push_100200";
        /**隐藏难以续聊,停止倒计时*/
        public static final String HIDE_CHAT_LIMIT_TIME = "hide_chat_limit_time";
        public static final String DELETE_PATIENT_MESSAGE = "delete_patient_message";
        public static final String AGREE_ADD_NUMBER = "AGREE_ADD_NUMBER";
        public static final String REFUSE_ADD_NUMBER = "REFUSE_NUMBER";
        public static final String UPDATE_PATIENT_INFO = "UPDATE_PATIENT_INFO";
        public static final String ONLINE_SCROLL_TO = "online_scroll_to";
        public static final String SET_INQUIRY_DEFAULT_SUCCESS = "set_inquiry_default_success";
        public static final String DELETE_PT = "DELETE_PT";

        /**
         * The value "wx_state" shares no wording with the constant's name, so trace uses of this
         * event by the constant rather than by searching for the string.
         */
        public static final String QUICK_REPLY_CHANGE = "quick_reply_change";
        public static final String WX_AUTH_SCCUESS = "wx_state";
        public static final String PATIENT_SELECTED = "patient_selected";
        public static final String PATIENT_SELECTED_PRESCRIBE = "patient_selected_prescribe";
        public static final String DELETE_INQUIRY_SUCCESS = "delete_inquiry_success";
        public static final String PRESCRIPTION_SAVE_CONSILIA = "prescription_save_consilia";

    }


    /**
     * Edit operation codes 0 to 4. As interface fields initialised with literals, they are
     * compile-time constants, so a switch can use them directly as case labels.
     */
    public interface EditType {
        int Create = 0;
        int Delete = 1;
        int Update = 2;
        int PATIENT_APPLY = 3;//临床问诊预约申请
        int OFFLINE_INQUIRY_APPLY = 4;
    }

    /**
     * Name keys for values passed or kept by name. The producer and the consumer of an entry must
     * agree on the exact string, which is not always the constant's name in lower case. For
     * example, MEDICINES is "slicesVOs", SLICE_METHOD_ID is "manufacture_id" and GROUP_ID is
     * "gid".
     */
    public static class KEY {
        public static final String LIST_FRAGMENT_NAME = "list_fragment_name";
        public static final String FIND_PASSWORD = "FindPassword";
        public static final String WECHAT_BINDING = "WechatBinding";
        public static final String REGISTER = "Register";
        public static final String PASSWORD = "PASSWORD";
        public static final String HERBS = "herbs";
        public static final String HERB_MANUFACTURE = "herb_manufacture";
        public static final String SLICE_METHOD_ID = "manufacture_id";
        public static final String SLICE_PHARMACY_ID = "SLICE_PHARMACY_ID";
        public static final String ID = "id";
        public static final String PATIENT_INFO = "patient_info";
        public static final String BACK_TO_CHAT_CLOSE = "back_to_chat_close";
        public static final String DATA = "data";
        public static final String KEEP_SECRET = "secret_state";
        public static final String CPM_PRICE = "cpm_price";//中成药价格
        public static final String HERBS_PRICE = "herbs_price";//中草药价格
        public static final String MEDICINES_PRICE = "medicines_price";
        public static final String FROM = "from";
        public static final String MANUFACTURE_NAME = "manufacture_name";
        public static final String CPMS = "cpms";
        public static final String MEDICINES = "slicesVOs";
        public static final String LOGIN = "Login";
        public static final String ACCOUNT_ID = "ACCOUNT_Id";
        public static final String OTHER = "other";
        public static final String DOCTOR_COMMENT = "doctor_comment";
        public static final String SERVICE_COMMENT = "service_comment";
        public static final String PHARMACY_COMMENT = "pharmacy_comment";
        public static final String BUILDER = "decorators.builder";
        public static final String TITLE = "title";
        public static final String NEED_WARNING_USAGE = "need_warning_usage";
        public static final String EMPTY_MEDICINE = "empty_medicine";
        //选中用法
        public static final String IMPORT_USAGE = "importUsage";
        public static final String UPDATE_COMMENT = "updateComment";
        public static final String UPDATE_USAGE = "updateUsage";
        public static final String SELECT_TEMPLATE_MESSAGE = "select_template_message";
        public static final String SHOW_TITLE = "showTitle";
        public static final String SHOW_CLOSE = "showClose";
        /**
         * The SP_ prefix appears only in the constant name; the stored string "winInput" carries
         * no prefix.
         */
        public static final String SP_WIN_INPUT = "winInput";
        public static final String SHOW_REPLACE_DIALOG = "showReplaceDialog";
        public static final String URL = "URL";
        /**
         * The value is only the text "Parcelable". It is a key string and has no tie to the
         * Android interface of that name.
         */
        public static final String PARCELABLE = "Parcelable";
        public static final String NEED_CHECK_CACHE = "needCheckCache";
        public static final String IS_SPECIAL_THEME = "is_special_theme";
        public static final String IS_FIRST_IN_ARTICLE = "is_first_in_article";
        public static final String IS_SEARCH_MYSELF = "is_search_myself";
        public static final String IS_MYSELF_ARTICLE = "is_myself_article";
        public static final String HAS_SHOW_MY_CARD_TIP = "has_show_my_card_tip";
        public static final String HAS_SHOW_ARTICLE_TIP = "has_show_article_tip";
        public static final String REPORT_DATA = "REPORT_DATA";
        public static final String CACHE_CHECK = "cache_check";
        public static final String CACHE_ADDRESS = "cache_address";
        public static final String SHOW_ARTICLE_MENU = "show_article_menu";
        //保存地址
        public static final String FILL_NAME = "fill_name";
        public static final String FILL_PHONE = "fill_phone";
        public static final String ADDRESS_FETCH_TIME = "address_fetch_time";
        public static final String ADDRESS_UPDATE_TIME = "address_update_time";
        public static final String SKIP_SYNC_ADDRESS_PATIENT_INFO = "skip_sync_address_patient_info";
        public static final String FILL_PHONE_SHOW = "fill_phone_show";
        public static final String CAN_REFRESH = "canRefresh";

        public static final String SEARCH_MEDICINE = "search_medicine";
        public static final String SEARCH_MEDICINE_PT = "search_medicine_pt";
        public static final String SHARE_INFO = "share_info";
        public static final String ADVICE_TEXT = "ADVICE_TEXT";
        public static final String FILL_ADDRESS_NAME = "address_name";
        public static final String FILL_ADDRESS_PHONE = "address_phone";
        public static final String ADDRESS = "address";
        public static final String PRESCRIPTION_ID = "prescription_id";
        public static final String PRESCRIPTION = "prescription";
        public static final String ADDRESS_ID = "address_id";
        public static final String GROUP_ID = "gid";
        public static final String IMPORT_FORM = "import_form";
        public static final String SLICE_METHOD_DATA = "slices_method_data";
        public static final String TAB_NAMES = "tab_names";
        public static final String ARGUMENTS = "arguments";
        public static final String TABLAYOUT_TABS = "tablayout_tabs";
        public static final String TABLAYOUT_ACTIVE = "tablayout_active";
        public static final String CONTENT = "content";
        public static final String RESULT_TYPE = "result_type";
        public static final String REMOTE_COAST = "remoteCoast";//远程处方费
        public static final String REMOTE_SERVICE_COAST = "remoteServiceCoast";//远程服务费
        public static final String REMOTE_SHARE_SERVICE_COAST = "remoteShareServiceCoast";//分享处方远程服务费
        public static final String REMOTE_INDEPENDENT_PRICING = "remoteIndependentPricing";//远程独立结费
        public static final String LOAD_PRESCRIPTION_TYPE = "prescription_type";
        /**
         * Same string as LOAD_PRESCRIPTION_TYPE, so a value stored under either name is read back
         * under the other; one container cannot hold separate entries for the two.
         */
        public static final String PRESCRIPTION_TYPE = "prescription_type";
        public static final String FIRST_INTO_HERB_SELECTION = "first_into_herb_selection";
        public static final String AVATAR = "avatar";
        public static final String OBJ_ARGUMENTS = "obj_arguments";
        public static final String SPLIT_TYPE = "split_type";
        public static final String ACTION = "action";
        //选处方
        public static final String RESUlT_SELECT = "result_select";
        public static final String RESUlT_ONLINE_EDIT = "result_online_edit";

        /**
         * Snake case "from_online", unlike the camel-case tags in PrescriptionFrom, so it never
         * equals PrescriptionFrom.FROM_ONLINE_PRESCRIBE ("fromOnlinePrescribe").
         */
        public static final String FROM_ONLINE = "from_online";
        //再开处方
        public static final String OPEN_AGAIN = "open_again";
        //线上多选处方单
        public static final String SHARE_ONLINE = "share_online";
        //添加药品返回数据
        public static final String RESUlT_ADD_SLICES = "addSlicesResult";
        public static final String RESULT_HISTORY_IMG = "history_img";
        //历史处方
        public static final String RESUlT_LOAD_HISTORY = "loadHistoryResult";
        public static final String RESUlT_LOAD_HISTORY_TYPE = "loadHistoryType";
        public static final String RESULT_LOAD_TEMPLATE_TYPE = "loadTemplateType";
        public static final String RESULT_LOAD_TEMPLATE = "loadTemplateResult";
        public static final String PRESCRIPTION_SCENE = "prescription_scene";
        public static final String KD_TIP_LAST_TIME = "kd_last_time";
        public static final String FIRST_INTO_ONLINE_PRESCRIPTION = "first_into_online_prescription";

        /**
         * The value is "interrogation_doctor_id", although the constant's name says VIDEO, so
         * search by the constant when tracing it.
         */
        public static final String VIDEO_DOCTOR_ID = "interrogation_doctor_id";
        public static final String VIDEO_INQUIRY_CONFIG = "VIDEO_INQUIRY_CONFIG";
        public static final String VIDEO_ACCOUNT_ID = "videoAccountId";
        public static final String IS_PROPHYLACTIC = "isProphylactic";
        public static final String IS_SECRETE = "is_secrete";
        public static final String MY_ORDERS_STATE = "my_orders_state";
        public static final String PHONE = "phone";
        public static final String VIDEO_FINISH_SHOW_TIP = "video_finish_show_tip";
        public static final String SP_PHARMACY_DISTANCE_TIPS = "sp_pharmacy_distance_tips";
        public static final String TYPE = "type";
        /**
         * This is the key string "requestCode"; the int request codes themselves live in
         * RequestCode below.
         */
        public static final String REQUEST_CODE = "requestCode";

        public static final String PATIENT_CALL_PHONE = "PATIENT_CALL_PHONE";
    }

    public static class ConsiliaInsert {
        public static final String HISTORY = "history";
        public static final String DIAGNOSES = "diagnoses";
    }

    /**
     * Action codes 1001 to 1004 do not overlap the 20000-range result codes or the 50000-range
     * request codes, so an int from one group cannot collide with another group.
     */
    public interface VMAction {
        int toast = 1001;
        int finish = 1002;//关闭页面
        int showProgress = 1003;//显示加载框
        int dismissProgress = 1004;//取消加载框
    }

    /**
     * MIN is 20000, and every other result code is above it, from 20001 to 20015, so a test of
     * code > MIN holds for all of them. The numbering does not follow declaration order: DELETE
     * (20008) is listed after ADD (20009).
     */
    public interface ResultCode {
        int MIN = 20000;
        int LOAD = 20001;//加载处方
        int ADD_SLICES = 20002;//添加处方
        int LOAD_TEMPLATE = 20003;//选择常用
        int LOAD_HISTORY = 20004;//选择历史
        int CHOOSE_AGAIN = 20005;//再开一张处方
        int SEND_INQUIRY_SUCCESS = 20006;//发送问诊成功
        int PRESCRIPTION_DETAIL = 20007;//查看处方详情
        int ADD = 20009;//新建处方
        int DELETE = 20008;//删除处方
        int UPDATE = 20010;//更新处方
        int LOAD_TEMPLATE_REPLACE = 20011;//加载模板替换处方
        int LOAD_TEMPLATE_UNREPLACE = 20012;//加载模板改变处方
        int LOAD_HISTORY_REPLACE = 20013;//加载历史替换处方
        int LOAD_HISTORY_UNREPLACE = 20014;//加载历史改变处方
        int IMPORT_FORM_RESULT = 20015;//加载常用处方

    }

    /**
     * Request codes span 50001 to 50238 with gaps and out of declaration order; for example,
     * SELECT_MANUFACTURE is 50006 but follows 50009. Every value is currently distinct. Choose a
     * new code only after checking the whole list, because code that tells requests apart by
     * number could not separate two requests that share one.
     */
    public interface RequestCode {
        int COMMON_CODE = 50001;//公共
        int ADD_SLICES = 50002;//加载药品
        int LOAD_TEMPLATE = 50003;//加载常用
        int LOAD_HISTORY = 50004;//加载历史
        int PRESCRIPTION_CONFIRM = 50007;//加载处方确认页面
        int PRESCRIPTION_DETAIL = 50008;//查看处方
        int CHINESE_MEDICINE_PIECES = 50009;//选择中草药饮片
        int SELECT_MANUFACTURE = 50006;//选择生产单位
        int ONLINE_OPEN_AGAIN = 50078;
        int ONLINE_ADD_ADDRESS = 50079;
        int ONLINE_WECHAT_OPEN_AGAIN = 50081;
        int SHARE_PRESCRIPTION_EFFECT = 50202;
        int SHARE_PRESCRIPTION_ADVERSE_REACTIONS = 50203;
        int SHARE_PRESCRIPTION_BANNED_MATTER = 50204;
        int SHARE_PRESCRIPTION_REGULATION = 50205;
        int CHINESE_MEDICINE_PATENT = 50010;//处方中成药
        int CHINESE_REGIMEN = 50011;//调理保健
        int REQUEST_ADD_PATIENT_TO_GROUP = 50022;//添加候诊患者，并进入对话
        int REQUEST_PATIENT_GROUP = 50021;//选择患者群组
        int REQUEST_MYORDERS = 50023;//我的订单
        int REQUEST_MYSELF_DETAIL = 50024;
        int REQUEST_SKILL = 50025;//请求申请添加技能
        int REQUEST_DESCRIPTION = 50026;
        int REQUEST_INTEGRAL = 50027;//请求个人积分展示页面
        int PT_EDIT = 50028;//请求发表动态页面
        int REQUEST_WORKING_PICTURE = 50029;//请求添加工作照片
        int REQUEST_ID_PHOTO = 50030;//请求添加证件照片
        int RECENT_MESSAGE = 50032;
        int SCHEDULE_EDIT = 50033;
        int APPLY_REFUND = 50034;//申请退款
        int REQUEST_PATIENTINFO = 50040;//患者详情请求
        int INPUT_CERTIFICATE_NUMBER = 50041;//请求输入证书编码
        int INPUT_MAJOR_NUMBER = 50042;//请求输入专业编码
        int INPUT_QUALIFICATION_NUMBER = 50043;//请求输入资格证号
        int EDIT_HERBS = 50072;//编辑中草药以及其他数量
        int EDIT_OPTION_INFO = 50070;//请求更改操作人员及地址信息
        int EDIT_PRESCRIPTION_INFO = 50071;//请求更改处方信息
        int EDIT_MEDICINE = 50073;
        int EDIT_CPMS = 50074;// 编辑中成药
        int EDIT_TEMPLATE = 50077;//编辑常用处方
        int EDIT_OPTION_INFO_COMMENT = 50076;
        int PAY_FOR_OTHERS = 50080;//他人代支付
        int SELECT_PATEINT_ADDRESS = 50082;//选择地址
        int HEADLINES_DETAIL = 50083;//头条详情页
        int PRESCRIPTION_PERVIEW = 50084;//处方预览界面
        int LOAD_HISTORY_PRESCRIPTION = 50085;//加载病历处方
        int LOAD_HISTORY_PRESCRIPTION_FROM_RECORD = 50236;//加载病历处方
        int ONLINE_UPDATE_ADDRESS = 50086;//更新地址
        int PRESCRIPTION_REPLENISH = 50088;//补充问诊
        int INTERROGATION_SUPPORT = 50089;//支持问诊医生。
        int INTERROGATION_CREATE = 50090;//创建问诊页面
        int INTERROGATION_DETAIL = 50091;//问诊详情
        int INTERROGATION_EDIT = 50092;//编辑问诊
        int CONSULT_VIDEO_PRESCRIPTION = 50207;//问诊视频的处方填写
        int COMPLETE_DOCTOR_SIGN = 50206;//完善资料签名
        int OTHER_ADVICE = 50237;//其他医嘱
        int TIME_ADVICE = 50238;
        int INTERROGATION_PERSCRIPTION = 50087;//问诊计费页面
        int PRESCRIPTION_PAGE = 50062;//处方页面
        int MEDICINE_PAGE = 50061;//中草药页面
        int SELECT_PATEINT = 50063;//选择患者
        int RQUEST_SEARCH = 50067;//搜索药品
        int LOAD_PRESCRIPTION_STR = 50100;//加载文本处方
        int CLINIC_GIVE_NUMBER = 50065;
        int SELECT_CHAT_GROUP = 50066;//选择群组
        int REQUEST_PRESCRIPTION_DETAIL = 50068;//查看处方
        int PRESCRIPTION_SHARE = 50069;//分享处方
        int SINGLE_CHAT = 50235;
        int LOAD_PATIENT_HISTORY_IMG = 50101;//获取患者的历史图片
        int SELECT_TEMPLATE_MESSAGE = 50102;//选择快捷回复
        int SELECT_PATEINT_FOR_SHARE = 50075;//选择给谁分享处方
        //根据床位号或患者信息拉取患者列表
        int REQUEST_PATIENT_DATA = 50232;
        //获取医疗、手术索引
        int REQUEST_MEDICAL_LIST = 50233;

        int APPLY_ADD_NUM = 50234;//申请添号
        int KD_STEAL_QUESTION = 50201;//对别人的KD文章感兴趣
        int MODIFY_CLINICS = 50064;
        //删除病例图片
        int REQUEST_CODE_DELETE_CASE_IMG = 50231;

        int ASSISTANT_CERTIFICATION = 50093;
    }

    /**
     * Holds a single task type, 1, as a compile-time constant that equality checks and switch
     * labels can use.
     */
    public interface WorkTaskType {
        int POLLING = 1;//查询
    }

    /**
     * 处方的打开场景
     */
    public enum PrescriptionScene {
        /**
         * Declaration order fixes ordinal(): Common is 0 and SharePrUpdate is 1. Add new scenes at
         * the end so that any stored ordinal keeps its meaning. The trailing comma after the last
         * constant is legal Java.
         */
        Common,
        SharePrUpdate,
    }

    /**
     * Source tags, all distinct and all camel case starting with "from". FROM_VIDEO_INTERROGATION
     * is "fromInterrogation", without "Video", so compare through the constants rather than
     * rebuilding a value from its name.
     */
    public static class PrescriptionFrom {
        public static final String FROM_ACTIVITY_TASK = "fromActivityTask";
        public static final String FROM_VIDEO_INTERROGATION = "fromInterrogation";
        public static final String FROM_MESSAGE = "fromMessage";
        public static final String FROM_ONLINE_PRESCRIBE = "fromOnlinePrescribe";
        public static final String FROM_TAKE_PRESCRIBE = "fromTakePrescribe";
        public static final String FROM_WECHAT_ONLINE_PRESCRIBE = "fromWechatOnlinePrescribe";
        public static final String FROM_AGAIN = "fromAgain";
        public static final String FROM_TASK_HOME = "fromTaskHome";
    }

    /**
     * Two kinds held as plain strings, "text" and "full", so the compiler accepts any other string
     * in their place; only callers comparing against these constants can tell a valid kind from an
     * invalid one.
     */
    public static class PrescriptionType {
        public static final String TEXT = "text";
        public static final String FULL = "full";
    }

}
