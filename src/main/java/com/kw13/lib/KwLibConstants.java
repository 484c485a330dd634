/*
 * Shared constants: a push topic, activity request and result codes, event bus names, bundle and
 * storage keys, and small integer state sets used across screens.
 */
package com.kw13.lib;

public class KwLibConstants {

    public static class Value {
        /**
         * Topic name for push subscription, matched by its exact string value.
         */
        public static final String DOCTOR_TOPIC = "MiPush_doctor_topic";
    }

    /**
     * 用于startActivityForResult中的requestCode参数
     */
    public interface RequestCode {
        /**
         * Request codes sit in the 20000 range and are grouped by hundreds: 200xx general, 201xx
         * question screens, 202xx case and article screens. This keeps them apart from the 2000
         * and 3000 result codes.
         */
        int REQUEST_PAGE = 20000;
        int REQUEST_IMAGE = 20001;
        int REQUEST_PERMISSION_CAMERA = 20002;
        int REQUEST_PERMISSION_READ_EXTERNAL_STORAGE = 20003;
        int REQUEST_SEARCH = 20005;

        int REQUEST_QUESTION_NEW = 20100;
        int REQUEST_QUESTION_EDIT = 20101;
        int REQUEST_QUESTION_LOAD = 20102;

        int REQUEST_CONSILIA = 20200;
        int REQUEST_ARTICLE_CREATE = 20201;
        int REQUEST_ARTICLE_UPDATE = 20202;
        int REQUEST_ARTICLE_DETAIL = 20203;

        /**
         * Belongs to the general 200xx block despite appearing last.
         */
        int REQUEST_ALI_SUMMARY = 20010;

    }

    /**
     * 用于onActivityResult中的resultCode参数
     */
    public interface ResultCode {
        /**
         * Custom result codes. They differ from Activity.RESULT_OK (-1) and RESULT_CANCELED (0),
         * so callers can tell deletion and update apart from plain success.
         */
        int DELETE = 2000;
        int UPDATE = 3000;
    }

    /**
     * 事件总线类型
     */
    public static class EventType {
        /**
         * Events are matched by string value, and several values differ from their names, for
         * example EXIT_GROUP is "exist_group". Subscribers should use the constant rather than
         * retyping the text.
         */
        public final static String SWITCH_HOME_FRAGMENT = "switch_home_fragment";
        public final static String PUSH_SWITCH_MESSAGE_FRAGMENT = "switch_message_fragment";
        public final static String PUSH_GROUP_MESSAGE = "push_200001";
        public final static String UPDATE_USER = "update_user_info";
        public final static String AGREEMENT_ACCEPT = "agreementAccept";
        public final static String FINISH_INQUIRY = "FINISH_INQUIRY";

        public static final String EXIT_GROUP = "exist_group";

        public static final String WIN_HANDUP = "window_hand_up";
        public static final String INCOMING_INVITE_CANCELED = "IncomingInviteCanceled";
        public static final String WIN_HANDUP_TIMEOUT = "window_hand_up_time_out";
        public static final String VIDEO_CONSULTATION_COMPLETE = "video_consultation_complete";
        public static final String VIDEO_INTERROGATION_ERROR = "video_interrogation_error";
        public static final String VIDEO_INTERROGATION_COMPLETE = "video_interrogation_complete";
        public static final String NOTIFY_ALL_PATIENT_COUNT = "notify_all_patient_count";
        public final static String UPLOAD_PROGRESS = "upload_progress";
        public final static String SHARE_WX_COMPLETE = "SHARE_WX_COMPLETE";
        public final static String CHANGE_TAB = "CHANGE_TAB";
        public final static String CLOSE_SCHEDULED = "close_scheduled";
        public final static String PROCESS_POLLING_TASK = "processPollingTask";
        public final static String SCHEDULED_CHANGE = "scheduled_change";
        public final static String SCHEDULED_LIST_UPDATE = "scheduled_list_update";
        public final static String REFRESH_PATIENT_LIST = "refresh_patient_list";

        /**
         * Auth and share outcome events, in success and fail pairs.
         */
        public final static String WX_AUTH_FAIL = "wx_auth_fail";
        public final static String WX_AUTH_SUCCESS = "wx_auth_success";
        public final static String WX_SHARE_SUCCESS = "wx_share_success";
        public final static String WX_SHARE_FAIL = "wx_share_fail";
        public static final String REFRESH_HERB_CHECK = "refresh_herb_check";
        public static final String CHECK_HERB_PREVIEW = "CHECK_HERB_PREVIEW";
    }

    public interface WorkTaskType {
        /**
         * POLLING = 1 is the only task type defined.
         */
        public final static int POLLING = 1;
    }

    public static class KEY {
        /**
         * Keys for intent extras and bundles. Some values such as "online_address" do not match
         * their names.
         */
        public static final String LIST_FRAGMENT_NAME = "list_fragment_name";
        public static final String RESULT = "result";
        public static final String FROM_CHAT = "from_chat_page";
        public static final String FROM_PATIENT_INFO = "from_patient_info_page";
        public static final String ARGUMENTS = "arguments";
        public static final String OTHER = "other";
        public static final String ACCEPT_AGREEMENT = "accept_agreement";
        public static final String TRANSACTION = "transaction";
        public final static String OBJ_ARGUMENTS = "obj_arguments";
        public final static String AVATAR = "avatar";
        public final static String ADDRESS = "online_address";
        public final static String ID = "id";
        public final static String TIPSHOW = "online_show_tip";
        public final static String LOCALSTORAGETAG = "online_prescriptionform";

        /**
         * Stores the time of the last automatic package check.
         */
        public final static String PRE_AUTO_CHECK_APK_TIME = "preAutoCheckApkTime";

        public static final String DATA = "data";
        public static final String RESULT_TYPE = "result_type";
        public static final String REMOTE_VERSION = "remote_version";
        public final static String EXTRA = "extra_argument";
        public final static String TABLAYOUT_ACTIVE = "tablayout_active";
        public final static String TABLAYOUT_TABS = "tablayout_tabs";
        public final static String TAB_NAMES = "tab_names";
    }

    public interface EditType {
        /**
         * Edit operation codes 0 to 3.
         */
        int Create = 0;
        int Delete = 1;
        int Update = 2;
        int Get = 3;
    }

    public static class SearchType {
        /**
         * Search states run from 1 to 3, with no value for 0.
         */
        public final static int SEARCH_LOADING = 1;
        public final static int SEARCH_SUCCESS = 2;
        public final static int SEARCH_ERROR = 3;
    }

    public static interface DownState {
        /**
         * Download states 0 to 6; each value is distinct.
         */
        int START = 0;
        int FINISH = 1;
        int ERROR = 2;
        int PAUSE = 3;
        int STOP = 4;
        int DOWN = 5;
        int CANCEL = 6;
    }
}
