/*
 * Runs the doctor-side one-to-one chat screen with a single patient: it loads patient data,
 * consultation data and pages of messages over DoctorHttp and keeps ChatRecyclerAdapter in step
 * with them. onViewInflated registers the audio, phrase and load-more delegates, and onViewCreated
 * reads the patient id, builds the recycler, popups and dialogs and calls loadPatientInfo, which
 * starts the first poll, the first page load and loadConsultationInfo. New messages reach the list
 * through RxBus polling ticks and push tags that call pollMessages, through socket messages and
 * through paged loads, and all of these end in updateMessages. Outgoing text, voice, image, video
 * and inquiry messages are first added locally and later patched by adapter position when their
 * request returns. Shared fields such as patientInfo, consultationInfo, consultId, needReload and
 * canLoad carry state between these flows, and dismissQuickReply and the text watcher rely on the
 * popups that onViewCreated builds.
 */
package com.kw13.app.decorators.message;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTouch;

import cn.jzvd.Jzvd;

import com.zenlenix.app.BaseActivity;
import com.zenlenix.app.DLog;
import com.zenlenix.network.ResponseCodeException;
import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.network.utils.NetWorkUtils;
import com.zenlenix.utils.AppUtils;
import com.zenlenix.utils.DateUtils;
import com.zenlenix.utils.DisplayUtils;
import com.zenlenix.utils.FileUtils;
import com.zenlenix.utils.GsonUtils;
import com.zenlenix.utils.KeyboardChangeListener;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.SoftInputUtils;
import com.zenlenix.utils.ToastUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.utils.lang.ListUtils;
import com.zenlenix.window.UserWindowCompat;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.kw13.app.DoctorApp;
import com.kw13.app.DoctorConstants;
import com.kw13.app.DoctorHttp;
import com.kw13.app.KwUploadUtils;
import com.kw13.app.R;
import com.kw13.app.adapter.ChatFunctionAdapter;
import com.kw13.app.adapter.InterrogationSelectAdapter;
import com.kw13.app.adapter.PopupChangePatientRelationAdapter;
import com.kw13.app.adapter.PopupQuickReplyAdapter;
import com.kw13.app.bean.FunctionBean;
import com.kw13.app.bean.MessageData;
import com.kw13.app.bean.OSSUploadData;
import com.kw13.app.bean.VideoData;
import com.kw13.app.databinding.DialogInterrogationTemplateBinding;
import com.kw13.app.decorators.doctor.VideoDecorator;
import com.kw13.app.decorators.inquiry.InquiryDetailDecorator;
import com.kw13.app.decorators.inquiry.InquiryQuestionsDecorator;
import com.kw13.app.decorators.notice.NoticeDetailDecorator;
import com.kw13.app.decorators.patient.PatientApplyRefundDecorator;
import com.kw13.app.decorators.patient.PatientDetailFullDecorator2;
import com.kw13.app.decorators.patient.PatientSymptomDetailDecorator;
import com.kw13.app.decorators.patient.RefundApplyRejectDecorator;
import com.kw13.app.decorators.prescription.history.CreateMedicalRecordDecorator;
import com.kw13.app.decorators.prescription.special.ConfigUtils;
import com.kw13.app.decorators.prescription.special.PrescriptionOpenHelper;
import com.kw13.app.decorators.prescription.special.StudioConfigManager;
import com.kw13.app.decorators.qnrtc.KwConsultationQNRTCallHolder;
import com.kw13.app.decorators.qnrtc.QNRTCRestartVideoUtil;
import com.kw13.app.decorators.qnrtc.VideoDecoratorTag;
import com.kw13.app.decorators.schedule.AddNumberEditDecorator;
import com.kw13.app.decorators.schedule.ApplyScheduleOptHelper;
import com.kw13.app.decorators.schedule.ScheduledEditDecorator;
import com.kw13.app.dialog.CallPatientDialog;
import com.kw13.app.dialog.VideoSetTimeDialog;
import com.kw13.app.global.KwDataEvent;
import com.kw13.app.model.GetMessage;
import com.kw13.app.model.MessageBean;
import com.kw13.app.model.QuickReplyModel;
import com.kw13.app.model.bean.CanChatBean;
import com.kw13.app.model.bean.MessageTemplate;
import com.kw13.app.viewmodel.OperationCallback;
import com.kw13.app.model.bean.PatientBean;
import com.kw13.app.model.bean.SocketMessageResponse;
import com.kw13.app.model.response.ArticleDetailResponse;
import com.kw13.app.model.response.AudioRecognitionResponse;
import com.kw13.app.model.response.CompleteSchedule;
import com.kw13.app.model.response.ConsultationInfoResponse;
import com.kw13.app.model.response.DelOnlineChat;
import com.kw13.app.model.response.GetDeleteMessage;
import com.kw13.app.model.response.GetPatientChat;
import com.kw13.app.model.response.GetPatientInfo;
import com.kw13.app.model.response.GetRefundApplyInfo;
import com.kw13.app.model.response.GetSendMessage;
import com.kw13.app.model.response.GuidancePatientInfo;
import com.kw13.app.model.response.ReFundSchedule;
import com.kw13.app.model.response.SendEvaluateResponse;
import com.kw13.app.model.response.StudioConfig;
import com.kw13.app.util.AppNotificationUtil;
import com.kw13.app.util.FacetimeCheckUtil;
import com.kw13.app.util.GlideEngine;
import com.kw13.app.util.OSSUtil;
import com.kw13.app.util.PermissionUtil;
import com.kw13.app.util.PrescriptionUtil;
import com.kw13.app.util.ScheduleCompleteHelper;
import com.kw13.app.view.ChatFunctionKeyboard;
import com.kw13.app.view.ChatRecyclerAdapter;
import com.kw13.app.view.dialog.AliAppointmentDialog;
import com.kw13.app.view.dialog.ConsultRefundDialog;
import com.kw13.app.view.dialog.GiveMessageDialog;
import com.kw13.app.view.weight.BaseRecyclerAdapter;
import com.kw13.lib.KwLibConstants;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.databinding.livedata.ThrottleLiveData;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.decorator.utils.IntentUtils;
import com.kw13.lib.model.Patient;
import com.kw13.lib.model.ScheduleRefundApplyBean;
import com.kw13.lib.model.VoiceItem;
import com.kw13.lib.model.inquiry.InquiryListBean;
import com.kw13.lib.utils.KwMultiImageSelector;
import com.kw13.lib.utils.LoopChecker;
import com.kw13.lib.utils.PermissionUtils;
import com.kw13.lib.utils.buried.BuriedManager;
import com.kw13.lib.view.delegate.AudioDelegate;
import com.kw13.lib.view.delegate.SwipeToLoadMoreDelegate;
import com.kw13.lib.view.dialog.DialogFactory;
import com.kw13.lib.view.itemdecoration.DividerItemDecoration;
import com.kw13.lib.view.itemdecoration.RecyclerDivider;
import com.kw13.lib.view.iview.ILoadMoreView;
import com.kw13.lib.widget.SequenceAnimationView;
import com.kw13.proxylib.StatisticProxyImpl;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 与患者的会话
 */
public class SingleChatWitchPatientDecorator extends BaseDecorator
        implements Decorator.InstigateGetLayoutId
        , SequenceAnimationView.OnAudioAnimStopListener
        , ILoadMoreView
        , CommonPhraseDelegate.OnCommonPhraseItemClickListener
        , Decorator.BackInstigator {

    /**
     * Request codes checked in onActivityResult, where either one coming back with RESULT_CANCELED
     * only logs an analytics event. startOnlinePrescription passes ONLINE_PRESCRIPTION to each
     * PrescriptionOpenHelper call it makes.
     */
    public static final int TAKE_PRESCRIPTION = 8195;
    public static final int ONLINE_PRESCRIPTION = 8196;
    public static final String SP_VIDEO_FIRST = "video_first2";
    /**
     * Bundle keys written by the start overloads. onViewCreated reads the patient id and the three
     * from_* flags from them only when getStringArgs() gives no usable patient id.
     */
    public static final String KEY_PATIENT_ID = "patient_id";
    public static final String KEY_FROM_HERB = "from_herb";
    public static final String KEY_FROM_APPOINTMENT = "from_appointment";
    public static final String KEY_FROM_PATIENT_DETAIL = "from_patient_detail";
    public static final String KEY_IS_APPLY_APPOINTMENT = "is_apply_appointment";
    // 消息列表的更新方式
    public static final int MESSAGE_MODE_APPEND = 1;
    /**
     * loadMessages picks REFRESH for page 1 and LOAD_MORE for later pages, while pollMessages,
     * socket messages and sent evaluations use APPEND. updateMessages replaces the whole list for
     * REFRESH, hands only unseen messages to the adapter with the flag true for LOAD_MORE, and for
     * APPEND adds unseen messages and then either scrolls down or raises the unread badge.
     */
    public static final int MESSAGE_MODE_REFRESH = 2;
    public static final int MESSAGE_MODE_LOAD_MORE = 3;
    // 录音面板的状态
    public static final int VOICE_STATE_SENDING = 0;
    public static final int VOICE_STATE_CANCEL = 1;
    public static final int VOICE_STATE_TOO_SHORT = 2;
    /**
     * Parses message created_at values in removeExpiredWithdraw. The pattern stops at minutes, so
     * a message created at 10:00:59 parses as 10:00:00 and its age is measured from that minute.
     */
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @BindView(com.zenlenix.R.id.recycler)
    public RecyclerView chatMessageRecycler;
    @BindView(com.zenlenix.R.id.tvTitle)
    public TextView titleView;
    @BindView(R.id.ivTitleArrow)
    public View titleArrow;
    @BindView(R.id.llyTitleArea)
    public LinearLayout titleArea;
    @BindView(R.id.send_text_layout)
    public View rlSendText;
    @BindView(R.id.sending_layout)
    public RelativeLayout rlSending;
    @BindView(com.kw13.proxylib.R.id.refresh)
    public SwipeRefreshLayout refresh;
    /**
     * Countdown banner: startLimitTimer makes it visible on the first non-empty tick, and
     * clearChatLimitTime or the ticker completing hides it again.
     */
    @BindView(R.id.lly_time_limit)
    public LinearLayout limitTimeHolder;
    @BindView(R.id.tv_time_limit)
    public TextView limitTimeTextView;
    @BindView(R.id.voice_iv)
    public ImageView voice_iv;
    @BindView(R.id.rv_normal_function)
    public RecyclerView rvNormalFunction;
    @BindView(R.id.input_edit)
    public EditText inputEdit;
    @BindView(R.id.recording_btn)
    public CheckBox recordingCheckBox;
    /**
     * Divider above the input bar; showQuickReplies anchors the suggestion popup to it and shifts
     * the popup up by the popup's own 145dp height.
     */
    @BindView(R.id.send_text_layout_line)
    public View line;
    @BindView(R.id.static_tips_show)
    public TextView staticTipsShow;
    /**
     * Shows the remaining seconds from VoiceStopController's countdown callback, replacing
     * tvVoiceState until the next ACTION_DOWN swaps the two back.
     */
    @BindView(R.id.count_down_tv)
    public TextView count_down_tv;
    @BindView(R.id.voice_state_title)
    public TextView tvVoiceTitle;
    @BindView(R.id.voice_state)
    public TextView tvVoiceState;
    @BindView(R.id.voice_tv)
    public TextView voice_tv;

    @BindView(R.id.assistant_chat_tv)
    public TextView assistant_chat_tv;
    @BindView(R.id.function_rv)
    public RecyclerView function_rv;
    @BindView(R.id.ivCloseFullPatientInfoTip)
    public View hidePatientFullInfoTip;
    @BindView(R.id.rlyFullPatientInfoTipHolder)
    public View patientFullInfoTipHolder;
    @BindView(R.id.sequence_animation_view)
    public SequenceAnimationView sequenceAnimationView;
    @BindView(R.id.used_lang_iv)
    public ImageView used_lang_iv;
    @BindView(R.id.send_tv)
    public TextView send_tv;
    @BindView(R.id.voice_control_panel)
    public RelativeLayout voiceControlPanel;
    /**
     * Quote preview bar above the input: setQuote fills and shows it, and clearQuote hides it
     * after each text send or when cancelQuoteView is tapped.
     */
    @BindView(R.id.llyQuoteArea)
    public LinearLayout quoteHolder;
    @BindView(R.id.tvQuote)
    public TextView tvQuote;
    @BindView(R.id.ivCancelQuote)
    public View cancelQuoteView;
    /**
     * Overlay shown while relationPopup is open; tapping it dismisses the popup, whose dismiss
     * listener hides the overlay again.
     */
    @BindView(R.id.changePatientBg)
    public View changePatientBg;
    /**
     * Overlay paired with quickReplyPopup: tapping it dismisses the popup, and both the popup's
     * dismiss listener and dismissQuickReply hide it.
     */
    @BindView(R.id.autoCompleteBg)
    public View autoCompleteBg;
    @BindView(R.id.patient_detail_tv)
    public TextView patient_info_tv;
    /**
     * Unread badge for messages appended while the list is not at its last row. Its text holds the
     * running count, which updateMessages adds to and the scroll listener resets to "0" once the
     * list cannot scroll further down.
     */
    @BindView(R.id.tv_bubble_hint)
    public TextView tv_bubble_hint;
    @BindView(R.id.message_layout)
    public RelativeLayout message_layout;
    @BindView(R.id.back_herb_tb)
    public TextView back_herb_tb;
    /**
     * Function panel opened and closed through functionKeyboard. Whether it is shown decides the
     * badge's bottom margin: 76dp alone, or the stored keyboard height plus 76dp.
     */
    @BindView(R.id.ll_chat_function)
    public LinearLayout ll_chat_function;
    @BindView(R.id.show_function_iv)
    public ImageView show_function_iv;

    public ChatFunctionAdapter chatFunctionAdapter;
    /**
     * Set in onPause and cleared in onResume; onPollin returns at once while it is true, so
     * polling ticks do nothing while the screen is paused.
     */
    public boolean paused;
    public AudioDelegate audioDelegate;
    public BasePopupView callPopup;
    public ChatFunctionKeyboard functionKeyboard;
    public KeyboardChangeListener keyboardListener;
    public ChatRecyclerAdapter chatAdapter;
    public BasePopupView prescribePopup;
    public BasePopupView sendMediaPopup;
    public final int voiceLimitSeconds = 60;//语音消息录音限制
    /**
     * Set by the keyboard listener: true when it reports a shown keyboard with negative height,
     * false on a shown keyboard with positive height. While it is true, a hide event does not call
     * scrollToBottomOrNot(false).
     */
    public boolean keyboardVisible = false;
    public String patientId;
    public PatientBean patientBean;
    public GetPatientInfo patientInfo;
    /**
     * Set to false in loadPatientInfo's catch block; from then on fetchPatientInfo,
     * refreshPatientInfo and pollMessages return without sending a request.
     */
    public boolean canLoad = true; //是否可以加载更多数据
    /**
     * Written by updateShielded from the blacklisted string; sendInquiryOnclick refuses to open
     * the inquiry dialog while it is true.
     */
    public boolean shielded; //是否屏蔽患者
    /**
     * True only when the doctor's user_type is exactly "Doctor"; populateFunctions builds the row
     * plus grid for it and a single reduced grid otherwise.
     */
    public boolean doctorUser = false;
    /**
     * True from ACTION_DOWN until release, cancel or auto-stop. ACTION_UP and ACTION_MOVE are
     * ignored while it is false, so after the controller has auto-stopped a recording the later
     * finger release does not finish it a second time.
     */
    public boolean voiceRecording = false;
    /**
     * Touch Y at ACTION_DOWN and at the latest ACTION_MOVE. A vertical distance above 100px
     * switches the panel to the cancel state, and finishVoiceRecording reads the same distance to
     * decide whether to show the too-short state.
     */
    public float touchStartY;
    public float touchCurrentY;
    public boolean fromHerb = false;
    public boolean fromAppointment = false;
    public boolean fromPatientDetail = false;
    /**
     * -1 until the first recording; afterwards one of the VOICE_STATE_* values set by
     * setVoiceState.
     */
    public int voiceState = -1;
    /**
     * Minute ticker from startLimitTimer; it is unsubscribed before a new one starts, in
     * clearChatLimitTime and in onDestroy.
     */
    public Subscription limitTimeSubscription = null;
    /**
     * Lets showErrorAndFinish show its alert only once, even when both a first page load and a 403
     * poll fail.
     */
    public boolean errorShown = false;
    /**
     * Set while a consultation info request runs, so loadConsultationInfo calls made meanwhile are
     * dropped instead of stacking requests.
     */
    public boolean consultationLoading = false;
    public ConsultationInfoResponse consultationInfo = null;
    public FunctionAdapter functionAdapter;
    public VoiceStopController voiceStopController;
    /**
     * Holds the countdown end time formatted with DateUtils.dateFormatYMDHMS, set in
     * loadConsultationInfo and nulled by clearChatLimitTime. checkChatLimitTime,
     * onScheduleCompleted and the adapter's send listener treat a usable value as a running
     * countdown, and startLimitTimer measures the remaining time against it.
     */
    public String consultId = null;
    /**
     * Mirrors is_show_send_inquiry from the consultation info; a change makes populateFunctions
     * rebuild the lists, and the non-doctor grid includes the inquiry entry only while it is true.
     */
    public boolean inquiryEnabled = true;
    /**
     * Mirrors video_call_enable from the consultation info; loadConsultationInfo compares it only
     * when inquiryEnabled did not change in the same response.
     */
    public boolean videoCallEnabled = false;
    public TemplateMessageDialog templateDialog;
    public String pendingText = "";
    public CancelScheduleDialog cancelScheduleDialog;
    public CommonPhraseDelegate commonPhraseDelegate;
    public InterrogationDialog interrogationDialog;
    /**
     * Ids, as strings, of delete requests still in flight; deleteMessage adds on subscribe and
     * removes on terminate, so a second delete of the same message meanwhile sends nothing.
     */
    public ArrayList<String> deletingIds = new ArrayList<>();
    public MessageBean quoteMessage;//回复的消息
    public MessageScheduleDialog messageScheduleDialog;//单独完成预约
    public MessageProgressScheduleDialog progressScheduleDialog;//完成多个预约
    public ScheduleCompleteHelper scheduleCompleteHelper;
    public ApplyListDialog applyListDialog;//申请预约列表
    /**
     * Rows of the suggestion popup; onInputChanged sets its highlight keyword and showQuickReplies
     * its items.
     */
    public PopupQuickReplyAdapter quickReplyAdapter = new PopupQuickReplyAdapter();
    public PopupChangePatientRelationAdapter relationAdapter = new PopupChangePatientRelationAdapter();
    public QuickReplyModel quickReplyModel = new QuickReplyModel();
    public PopupWindow quickReplyPopup;
    public PopupWindow relationPopup;
    /**
     * onInputChanged posts the current keyword, or "" for input under three characters; the
     * observer set in onViewCreated searches quick replies only for non-empty values.
     */
    public ThrottleLiveData<String> searchLiveData = new ThrottleLiveData<>();
    /**
     * Raised around programmatic text changes in applyTemplate and the suggestion click, so the
     * TextWatcher skips onInputChanged and inserting a template does not start a new search.
     */
    public boolean suppressTextWatcher = false;
    public boolean relationPopupShown = false;
    /**
     * The appointment last confirmed or cancelled in applyListDialog; cancelScheduleDialog sends
     * its id when the refusal reason is confirmed.
     */
    public ConsultationInfoResponse.ApplyAppointment applyAppointment;
    /**
     * Limits the automatic apply list dialog to one showing per screen, although
     * loadConsultationInfo runs again on each reload.
     */
    public boolean appointmentDialogShown = false;
    /**
     * Last computed phone red point: true when the poll reports exists_phone_chat "Y" and
     * phone_chat "N".
     */
    public Boolean phoneChatRedPoint = false;
    /**
     * Facetime id from the latest poll, -1 before one arrives. A change calls populateFunctions,
     * which adds the video entry only when the id is above 0, and startVideoCall passes it to
     * FacetimeCheckUtil.
     */
    public int facetimeId = -1;
    /**
     * onResume reloads the chat when true and then sets it back to true. Opening the image picker,
     * image preview or video player and starting a video upload set it false first, so the next
     * onResume skips the reload; upload results set it true again.
     */
    public Boolean needReload = false;
    /**
     * True while a video upload runs; showSendMenu refuses a second video until the upload
     * succeeds or fails.
     */
    public Boolean videoSending = false;

    public enum State {
        Consulting, FreeChatOpen, FreeChatClose, HIDE
    }

    //完善患者信息提醒区域
    private void setupPatientFullInfoTip() {
        patientFullInfoTipHolder.setVisibility(View.VISIBLE);
        //点击发送完善患者信息提醒
        patientFullInfoTipHolder.setOnClickListener(view -> {
            // Sends the reminder; on success the chat is polled so the new message appears and the
            // prompt hides, on failure only the spinner is removed.
            DoctorHttp.api().remindPatientFullInfo(patientId)
                    .compose(netTransformer())
                    .doOnSubscribe(this::showLoading)
                    .subscribe(new SimpleNetAction<Object>() {
                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            hideLoading();
                        }

                        @Override
                        public void onSuccess(Object object) {
                            hideLoading();
                            refreshMessages();
                            patientFullInfoTipHolder.setVisibility(View.GONE);
                        }
                    });
        });
        //关闭完善患者信息提醒
        hidePatientFullInfoTip.setOnClickListener(view -> {
            // Closing hides the prompt at once and tells the server through closeFullInfoTip,
            // whose result is ignored.
            closeFullInfoTip();
        });
    }

    /**
     * Opens the chat with all three from_* flags false.
     */
    public static void start(Context context, String patientId) {
        start(context, patientId, false, false, false);
    }

    public static void start(Context context, String patientId, Boolean fromHerb, Boolean fromAppointment, Boolean fromPatientDetail) {
        start(context, patientId, fromHerb, fromAppointment, fromPatientDetail, false);
    }

    /**
     * Packs the id and flags under the Bundle keys and opens the "patient/chat" route. The boxed
     * Boolean arguments are unboxed by putBoolean, so passing null for a flag throws a
     * NullPointerException.
     */
    public static void start(Context context, String patientId, Boolean fromHerb, Boolean fromAppointment, Boolean fromPatientDetail, Boolean isApplyAppointment) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PATIENT_ID, patientId);
        bundle.putBoolean(KEY_FROM_HERB, fromHerb);
        bundle.putBoolean(KEY_FROM_APPOINTMENT, fromAppointment);
        bundle.putBoolean(KEY_FROM_PATIENT_DETAIL, fromPatientDetail);
        bundle.putBoolean(KEY_IS_APPLY_APPOINTMENT, isApplyAppointment);
        IntentUtils.gotoActivity(context, "patient/chat", bundle);
    }

    /**
     * Sends typed text optimistically: clears the input, adds a local message carrying the quote
     * preview if one is set, then posts to the quote-aware or plain endpoint. Both callbacks find
     * the local message by the adapter position returned from addMessageToUser.
     */
    private void sendTextMessage(String msg) {
        inputEdit.setText("");
        MessageBean sendMessageBean = new MessageBean();
        sendMessageBean.setContent(msg);
        sendMessageBean.name = DoctorApp.getDoctor().name;
        if (DoctorApp.getDoctor().isDoctorHelper()) {
            sendMessageBean.assistantId = DoctorApp.getDoctor().id;
            sendMessageBean.doctor_helper_id = DoctorApp.getDoctor().id;
            sendMessageBean.setSender_type("DoctorHelper");
        } else if (DoctorApp.getDoctor().isDoctor()) {
            sendMessageBean.setSender_type("Doctor");
        }
        // SEND_ID_SENDING marks a local message that is still sending. pollMessages skips its poll
        // while such a message is last. On failure the id becomes SEND_ID_ERROR, which pollMessages
        // steps over. On success the server id replaces it.
        sendMessageBean.setId(MessageBean.SEND_ID_SENDING);
        sendMessageBean.setType("Text_chat");
        if (quoteMessage != null) {
            // Builds the quote shown in the local bubble: Voice and Voice_chat copy the voice file
            // and seconds, Image and Image_chat copy the image, and any other type copies the text
            // content.
            MessageBean.QuoteMessage quote = new MessageBean.QuoteMessage();
            quote.id = quoteMessage.getId();
            if (!"Voice_chat".equals(quoteMessage.getType()) && !"Voice".equals(quoteMessage.getType())) {
                if (!"Image_chat".equals(quoteMessage.getType()) && !"Image".equals(quoteMessage.getType())) {
                    quote.type = "Text";
                    quote.content = quoteMessage.getContent();
                } else {
                    quote.type = "Image";
                    quote.image = quoteMessage.getImage();
                }
            } else {
                quote.type = "Voice";
                VoiceItem voiceItem = quoteMessage;
                quote.voice_sec = voiceItem.voice_sec;
                quote.voice = voiceItem.voice;
            }
            // Attributes the quoted message to the patient when it was received and to the current
            // doctor otherwise; patientBean has to be loaded by this point.
            quote.name = "received".equals(quoteMessage.getFrom()) ? patientBean.name : DoctorApp.getDoctor().name;
            sendMessageBean.quote_message = quote;
        }
        int position = chatAdapter.addMessageToUser(sendMessageBean);
        (quoteMessage != null
                ? DoctorHttp.api().sendTextMessage(patientId, quoteMessage.getId(), msg)
                : DoctorHttp.api().sendTextMessage(patientId, msg))
                .compose(netTransformer())
                .subscribe(new SimpleNetAction<GetSendMessage>() {
                    @Override
                    public void onSuccess(GetSendMessage result) {
                        // Marks the activity result as OK so the screen that opened the chat can
                        // tell a message went out.
                        getActivity().setResult(Activity.RESULT_OK);
                        chatAdapter.getMessage(position).avatar_tag = result.msg.avatar_tag;
                        chatAdapter.changeMessageSendStatus(position, true);
                        // Replaces SEND_ID_SENDING with the server id, after which pollMessages
                        // can use this message as its last id instead of pausing.
                        chatAdapter.getMessage(position).setId(result.msg.getId());
                        chatAdapter.scrollToBottom(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        chatAdapter.changeMessageSendStatus(position, false);
                        MessageBean message = chatAdapter.getMessage(position);
                        if (message != null) {
                            // SEND_ID_ERROR lets pollMessages step back past this message when it
                            // picks the last id.
                            message.setId(MessageBean.SEND_ID_ERROR);
                        }
                        super.onError(e);
                    }
                });
        // Runs right after the request starts, not in a callback, so the quote bar clears whether
        // or not the send succeeds.
        clearQuote();
    }

    /**
     * Stops the minute ticker, removes the footer space and the banner, and nulls consultId so
     * later checks see no running countdown.
     */
    private void clearChatLimitTime() {
        if (limitTimeSubscription != null && !limitTimeSubscription.isUnsubscribed()) {
            limitTimeSubscription.unsubscribe();
        }
        chatAdapter.updateFooterSpace(false);
        limitTimeHolder.setVisibility(View.GONE);
        consultId = null;
    }

    private void hideFunctionIcon() {
        show_function_iv.setVisibility(View.GONE);
    }

    /**
     * Stops and hides the sequence animation only while it is visible and shows the static tips in
     * its place; called when the recording checkbox is unchecked.
     */
    private void hideSequenceAnimation() {
        if (sequenceAnimationView.getVisibility() == View.VISIBLE) {
            sequenceAnimationView.stop();
            sequenceAnimationView.setVisibility(View.GONE);
            staticTipsShow.setVisibility(View.VISIBLE);
        }
    }

    private void closeFullInfoTip() {
        patientFullInfoTipHolder.setVisibility(View.GONE);
        DoctorHttp.api().closePatientFullInfoTip(patientId)
                .compose(netTransformer())
                .subscribe(new SimpleNetAction<Object>() {
                    @Override
                    public void onSuccess(Object object) {
                    }
                });
    }

    private void hideSendButton() {
        send_tv.setVisibility(View.GONE);
    }

    /**
     * Confirming an "Online" item opens the schedule editor with editType 3 and the item id, and
     * any other type opens the add-number editor; both results return through onActivityResult,
     * which closes this dialog. Cancelling an item opens cancelScheduleDialog for it. The lambdas
     * return null because they implement Kotlin Unit functions.
     */
    private void initApplyDialogs() {
        applyListDialog = new ApplyListDialog(getActivity());
        applyListDialog.setOnCommitListener(item -> {
            applyAppointment = item;
            if (item.getType().equals("Online")) {
                ScheduledEditDecorator.Params params = new ScheduledEditDecorator.Params();
                PatientBean patient = patientBean;
                params.patientId = patient.id;
                params.patientName = patient.name;
                params.separateType = "separate";
                params.editType = 3;
                params.scheduleType = "Online";
                params.scheduleId = item.getId();
                params.showFree = false;
                IntentUtils.gotoActivityForResult(getActivity(), "schedule/edit", DoctorConstants.RequestCode.SCHEDULE_EDIT, params);
            } else {
                AddNumberEditDecorator.Companion.actionStart(
                        getActivity(),
                        item.getId(),
                        "from_chat"
                );
            }
            return null;
        });
        applyListDialog.setOnCancelListener(item -> {
            applyAppointment = item;
            cancelScheduleDialog.show();
            return null;
        });
    }

    /**
     * Builds the dropdown of other patients linked to this one. With more than five entries the
     * list is fixed at 280dp so it scrolls; choosing an entry dismisses the popup and reopens the
     * chat for that patient through switchPatient.
     */
    private void initRelationPopup() {
        ViewGroup layout = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_patient_relation, null);
        RecyclerView recyclerView = layout.findViewById(com.zenlenix.R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getDecorated()));
        recyclerView.addItemDecoration(new RecyclerDivider.Build()
                .setType(RecyclerDivider.TYPE_BOTTOM)
                .setSize(DisplayUtils.dip2px(getDecorated(), 30))
                .build());
        if (relationAdapter.getItemCount() > 5) {
            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            params.height = DisplayUtils.dip2px(getDecorated(), 280);
            recyclerView.setLayoutParams(params);
        }
        relationAdapter.setOnSelect(item -> {
            relationPopup.dismiss();
            switchPatient(item.id);
            return null;
        });
        recyclerView.setAdapter(relationAdapter);
        // Outside touches do not dismiss the popup; changePatientBg catches those taps instead,
        // and the dismiss listener hides the overlay and resets relationPopupShown so the next
        // title tap opens it again.
        relationPopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        relationPopup.setBackgroundDrawable(new ColorDrawable());
        relationPopup.setOutsideTouchable(false);
        relationPopup.setOnDismissListener(() -> {
            changePatientBg.setVisibility(View.GONE);
            relationPopupShown = false;
        });
        changePatientBg.setOnClickListener(v -> relationPopup.dismiss());
    }

    /**
     * Builds the 145dp suggestion popup. Picking a suggestion dismisses it and applies the
     * template with the TextWatcher suppressed, so the inserted text does not trigger another
     * search.
     */
    private void initQuickReplyPopup() {
        ViewGroup layout = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.popup_qiuck_reply, null);
        RecyclerView recyclerView = (RecyclerView) layout.getChildAt(0);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        quickReplyAdapter.setOnItemClickListener((position, view) -> {
            quickReplyPopup.dismiss();
            suppressTextWatcher = true;
            applyTemplate(quickReplyAdapter.getItemData(position));
            suppressTextWatcher = false;
        });
        recyclerView.setAdapter(quickReplyAdapter);
        quickReplyPopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(getActivity(), 145), false);
        quickReplyPopup.setBackgroundDrawable(new ColorDrawable());
        quickReplyPopup.setOutsideTouchable(false);
        quickReplyPopup.setOnDismissListener(() -> autoCompleteBg.setVisibility(View.GONE));
        autoCompleteBg.setOnClickListener(v -> {
            quickReplyPopup.dismiss();
        });
    }

    private void initProgressDialog() {
        progressScheduleDialog = new MessageProgressScheduleDialog(getActivity());
        // completeSchedules receives the first chosen entry, and on success onScheduleCompleted
        // receives the whole chosen list to decide whether the countdown banner belongs to one of
        // them.
        progressScheduleDialog.setOnCommitListener(scheduleIds -> {
            scheduleCompleteHelper.completeSchedules(
                    false,
                    scheduleIds.get(0),
                    () -> {
                        onScheduleCompleted(scheduleIds);
                        return null;
                    });
            return null;
        });
    }

    /**
     * Initial load from onViewCreated. The listener runs after fetchPatientInfo has stored
     * patientInfo, so showApplyAppointmentDialog can read it; with canLoad false the listener
     * never runs and only the spinner shows.
     */
    private void loadPatientInfo() {
        showLoading();
        fetchPatientInfo(getPatientInfo -> {
            try {
                // Starts the first poll and the first page together; with an empty adapter the
                // poll sends an empty last id, and page 1 then replaces the list in REFRESH mode.
                refreshMessages();
                loadMessages(1);
                PatientBean patient = getPatientInfo.getPatient();
                patientBean = patient;
                titleView.setText(patient.comment_name == null ? patient.name : patient.comment_name);
                // The title arrow hides only when all_patients is empty. Relations leave out the
                // current patient and entries without a usable id, and the popup and title click
                // are wired only when some remain.
                if (!getPatientInfo.all_patients.isEmpty()) {
                    ArrayList<GetPatientInfo.Patients> relations = new ArrayList<>();
                    for (GetPatientInfo.Patients item : getPatientInfo.all_patients) {
                        if (CheckUtils.isAvailable(item.id) && !item.id.equals(getPatientInfo.getPatient().id)) {
                            relations.add(item);
                        }
                    }
                    if (!relations.isEmpty()) {
                        relationAdapter.refresh(relations);
                        initRelationPopup();
                        titleArea.setOnClickListener(v -> toggleRelationPopup());
                    }
                } else {
                    titleArrow.setVisibility(View.GONE);
                }
                // Hides the input bar and the normal function row when the patient is blacklisted,
                // unless the chat came from the herb flow.
                updateShielded(patientBean.blacklisted);
                chatAdapter.setToUserBean(patientBean);
                //如果患者是阿里健康患者，则禁止语音
                if (patientBean.isAliHealthy()) {
                    voice_iv.setVisibility(View.GONE);
                    ll_chat_function.setGravity(Gravity.CENTER_HORIZONTAL);
                }
                // Loads the countdown, function flags and pending appointments; it runs here,
                // after patientBean is set, because its callbacks read patientBean and
                // patientInfo.
                loadConsultationInfo();
                showApplyAppointmentDialog();
                if (fromAppointment) {
                    // Opens the keyboard 400ms later when the chat was opened from an appointment.
                    inputEdit.postDelayed(() -> SoftInputUtils.showSoftInput(inputEdit), 400);
                }
            } catch (Exception e) {
                e.printStackTrace();
                canLoad = false;
                if (getActivity() != null) {
                    DialogFactory.alert(getDecorated().getSupportFragmentManager(), "患者信息出错，请退出当前界面", v2 -> getDecorated().finish());
                } else {
                    ToastUtils.show("未找到对应患者");
                    getDecorated().finish();
                }
            }
        }, false);
    }

    /**
     * Requests patient info when canLoad allows, optionally with a spinner around the request.
     * patientInfo is updated only for a non-null response, but the listener receives whatever came
     * back; errors go to SimpleNetAction's default handling and never reach the listener.
     */
    private void fetchPatientInfo(RequestPatientListener listener, boolean withLoading) {
        if (!canLoad) {
            return;
        }
        DoctorHttp.api().getPatientInfo(patientId)
                .compose(netTransformer())
                .doOnSubscribe(() -> {
                    if (withLoading) {
                        showLoading();
                    }
                })
                .doOnTerminate(() -> {
                    if (withLoading) {
                        hideLoading();
                    }
                })
                .subscribe(new SimpleNetAction<GetPatientInfo>() {
                    @Override
                    public void onSuccess(GetPatientInfo getPatientInfo) {
                        if (getPatientInfo != null) {
                            patientInfo = getPatientInfo;
                        }
                        if (listener != null) {
                            listener.onPatientInfoLoaded(getPatientInfo);
                        }
                    }
                });
    }

    /**
     * Refreshes patientInfo without a listener; used after actions that change schedules or
     * service state.
     */
    private void refreshPatientInfo(boolean withLoading) {
        if (!canLoad) {
            return;
        }
        fetchPatientInfo(null, withLoading);
    }

    /**
     * Polls for messages newer than the last one without a spinner; RxBus handlers such as
     * onPollin, onTipPush and onVideoFinish call it.
     */
    private void refreshMessages() {
        pollMessages(false);
    }

    /**
     * Reloads consultation info and page 1, replacing the list; run on resume when needReload is
     * set and after a refund application is processed.
     */
    private void reloadChat() {
        loadConsultationInfo();
        loadMore(1);
    }

    @Override
    public String getRequestId() {
        // Per-patient request id built from the chat path.
        return "/api/message/patient/" + patientId + "/chat";
    }

    /**
     * Page 1 reloads and replaces the list; higher pages add messages through LOAD_MORE mode.
     */
    @Override
    public void loadMore(final int page) {
        loadMessages(page);
    }

    /**
     * 开始录音时的附加逻辑
     */
    private void onVoiceRecordStarted() {

    }

    @OnClick(R.id.show_function_iv)
    public void showFunction() {
        dismissQuickReply();
        if (show_function_iv.isSelected()) {
            functionAdapter.expanded = false;
        } else {
            functionAdapter.expanded = true;
        }
        functionAdapter.notifyDataSetChanged();
        show_function_iv.setSelected(!show_function_iv.isSelected());
    }

    @Override
    public void onAudioAnimStop(int index) {

    }

    @Subscribe(tags = {@Tag("processPollingTask")})
    public void onPollin(String patientId) {
        if (paused) {
            return;
        }
        removeExpiredWithdraw();
        if (LoopChecker.getInstance().canDoPollingTask()) {
            refreshMessages();
        }
    }

    @Subscribe(tags = {@Tag("consult_on_message")})
    public void onSocketMessage(String message) {
        MessageBean messageBean = GsonUtils.getGson().fromJson(message, SocketMessageResponse.class).getData();

        // The numeric patient id is concatenated to "" before comparing, so patient 1024 becomes
        // "1024" and matches a patientId of "1024".
        if (patientId.equals("" + messageBean.getPatient_id()) && chatAdapter.getMessageById(messageBean.getId()) == null) {
            messageBean.setFrom("received");
            messageBean.isFromSocket = true;
            ArrayList<MessageBean> list = new ArrayList<>();
            list.add(messageBean);
            updateMessages(MESSAGE_MODE_APPEND, list);
        }
    }

    @Subscribe(tags = @Tag("check_free_chat"))
    public void checkFreeChat(Boolean ignored) {
        refreshMessages();
        refreshPatientInfo(false);
    }

    @Subscribe(tags = @Tag("consult_finish"))
    public void onConsultToggle(Object ignored) {
        refreshMessages();
        refreshPatientInfo(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2000: {
                    InquiryListBean.Inquiry inquiry = (InquiryListBean.Inquiry) data.getParcelableExtra("inquiry");
                    sendInquiry("FollowUp".equals(inquiry.mark_type), inquiry.getId());
                    break;
                }
                // Schedule screens opened with MessageScheduleDialog.ONLINE or OFFLINE reload page
                // 1 so the new schedule message appears, and close the apply list dialog.
                case MessageScheduleDialog.ONLINE: {
                    KwDataEvent.onEvent("message_signle_online_schedule", null);
                    loadMore(1);
                    applyListDialog.dismiss();
                    break;
                }
                case MessageScheduleDialog.OFFLINE: {
                    applyListDialog.dismiss();
                    loadMore(1);
                    KwDataEvent.onEvent("message_signle_offline_schedule", null);
                    break;
                }
                // Uploads the picked images one by one through KwUploadUtils. sendIndexMap links
                // each upload index to the adapter position of its local placeholder, so onStart
                // has to run for an index before onFail or onSuccess can look it up.
                case KwLibConstants.RequestCode.REQUEST_IMAGE: {
                    // Set false so the onResume after the picker returns skips the reload while
                    // placeholders are pending; each upload result sets it back to true.
                    needReload = false;
                    ArrayList images = data.getParcelableArrayListExtra("select_result");
                    HashMap<Integer, Integer> sendIndexMap = new HashMap<>();
                    KwUploadUtils.sendImagesToUser(patientId, images, null,
                            netTransformer(),
                            new KwUploadUtils.OnSendImageListener() {
                                @Override
                                public void onFail(int index) {
                                    needReload = true;
                                    if (getActivity() != null && !getActivity().isDestroyed()) {
                                        int subIndex = sendIndexMap.get(index);
                                        chatAdapter.changeMessageSendStatus(subIndex, false);
                                        MessageBean message = chatAdapter.getMessage(subIndex);
                                        if (message != null) {
                                            message.setId(MessageBean.SEND_ID_ERROR);
                                        }
                                    }
                                }

                                @Override
                                public void onStart(int index, Uri uri) {
                                    if (getActivity() != null && !getActivity().isDestroyed()) {
                                        MessageBean messageBean = new MessageBean();
                                        messageBean.name = DoctorApp.getDoctor().name;
                                        messageBean.setType("Image_chat");
                                        messageBean.setImage(uri.toString());
                                        if (DoctorApp.getDoctor().isDoctorHelper()) {
                                            messageBean.assistantId = DoctorApp.getDoctor().id;
                                            messageBean.doctor_helper_id = DoctorApp.getDoctor().id;
                                            messageBean.setSender_type("DoctorHelper");
                                        } else if (DoctorApp.getDoctor().isDoctor()) {
                                            messageBean.setSender_type("Doctor");
                                        }
                                        messageBean.setId(MessageBean.SEND_ID_SENDING);
                                        int insertIndex = chatAdapter.addImageToUser(messageBean);
                                        sendIndexMap.put(index, insertIndex);
                                    }
                                }

                                @Override
                                public void onSuccess(int index, MessageBean messageBean) {
                                    needReload = true;
                                    if (getActivity() != null && !getActivity().isDestroyed()) {
                                        getActivity().setResult(Activity.RESULT_OK);// 设置返回数据
                                        int subIndex = sendIndexMap.get(index);
                                        // Puts the server id on the placeholder before marking it
                                        // sent, so pollMessages stops treating it as still
                                        // sending.
                                        chatAdapter.getMessage(subIndex).setId(messageBean.getId());
                                        chatAdapter.changeMessageSendStatus(subIndex, true);
                                    }
                                }
                            });
                    break;
                }
                // After the summary screen returns, patient info reloads with a spinner and the
                // countdown banner is cleared.
                case KwLibConstants.RequestCode.REQUEST_ALI_SUMMARY: {
                    refreshPatientInfo(true);
                    clearChatLimitTime();
                    break;
                }
                // Results from the schedule editor and the add-number editor only close the apply
                // list dialog.
                case DoctorConstants.RequestCode.SCHEDULE_EDIT:
                case DoctorConstants.RequestCode.APPLY_ADD_NUM:
                    applyListDialog.dismiss();
                    break;
                // Reloads patient info with a spinner.
                case 50040:
                    refreshPatientInfo(true);
                    break;
                // A template returned under "select_template_message" is applied to the input and
                // the template dialog is closed; a null data intent is ignored.
                case 50100: {
                    if (data != null) {
                        applyTemplate((MessageTemplate) data.getParcelableExtra("select_template_message"));
                        templateDialog.dismiss();
                    }
                    break;
                }
                // toFollowOrInquiryPatient uses this code when the chat was opened from the herb
                // flow, so an OK result from that screen closes the chat as well.
                case 50235: {
                    getActivity().finish();
                    break;
                }
                default:
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == TAKE_PRESCRIPTION) {
                KwDataEvent.onEvent("take_prescription_save", null);
            } else if (requestCode == ONLINE_PRESCRIPTION) {
                KwDataEvent.onEvent("online_prescription_save", null);
            }
        }
    }

    @Override
    public boolean onBack() {
        if (Jzvd.backPress()) {
            return true;
        }
        if (functionKeyboard != null && functionKeyboard.hideFunctionLayout()) {
            return true;
        }
        showLoading();
        dismissQuickReply();
        DoctorHttp.api().deleteOnlineChat(patientId)
                .compose(netTransformer())
                .subscribe(new SimpleNetAction<DelOnlineChat>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        hideLoading();
                        if (getDecorated() != null) {
                            // When chatAdapter reports a sent message, the notification check runs
                            // first: a true result finishes at once, otherwise finishing is left
                            // to the callback passed to the check.
                            if (chatAdapter != null && chatAdapter.hasSendMsg()) {
                                boolean result = AppNotificationUtil.Companion.check((BaseActivity) getDecorated(), AppNotificationUtil.NotificationCheckType.Message, () -> {
                                    getDecorated().finish();
                                    return null;
                                });
                                if (result) {
                                    getDecorated().finish();
                                }
                            } else {
                                getDecorated().finish();
                            }
                        }
                    }

                    @Override
                    public void onSuccess(DelOnlineChat delOnlineChat) {
                        hideLoading();
                        if (chatAdapter != null && chatAdapter.hasSendMsg()) {
                            boolean result = AppNotificationUtil.Companion.check((BaseActivity) getDecorated(), AppNotificationUtil.NotificationCheckType.Message, () -> {
                                getDecorated().finish();
                                return null;
                            });
                            if (result) {
                                getDecorated().finish();
                            }
                        } else {
                            getDecorated().finish();
                        }
                    }
                });
        return true;
    }

    /**
     * Hides the suggestion popup and its overlay; called before opening the function panel, voice
     * input or templates, before sending and on back.
     */
    private void dismissQuickReply() {
        quickReplyPopup.dismiss();
        autoCompleteBg.setVisibility(View.GONE);
    }

    @Subscribe(tags = @Tag("hide_chat_limit_time"))
    public void checkChatLimitTime(String consultId) {
        if (consultationInfo == null || !CheckUtils.isAvailable(this.consultId)) {
            return;
        }
        if (consultId.equals(consultationInfo.getConsult_id())) {
            clearChatLimitTime();
        }
    }

    @OnTouch(R.id.content_contain_layout)
    public boolean onContentContainerClick(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Read before hideFunctionLayout, since afterwards the panel is no longer shown and
            // the badge margin would not be reset.
            boolean boxShowing = ll_chat_function.isShown(); //功能菜单
            inputEdit.clearFocus();
            if (!recordingCheckBox.isChecked()) {
                commonPhraseDelegate.hidePanel();
            }
            SoftInputUtils.hideSoftInput();
            if (functionKeyboard != null) {
                functionKeyboard.hideFunctionLayout();
            }

            // With the panel closing, the badge drops back to its base 76dp bottom margin.
            if (tv_bubble_hint.getVisibility() == View.VISIBLE && boxShowing) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_bubble_hint.getLayoutParams();
                layoutParams.setMargins(0, 0, DisplayUtils.dpToPxInt(getActivity(), 36), DisplayUtils.dpToPxInt(getActivity(), 76));
                tv_bubble_hint.setLayoutParams(layoutParams);
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (limitTimeSubscription != null && !limitTimeSubscription.isUnsubscribed()) {
            limitTimeSubscription.unsubscribe();
        }
        deletingIds.clear();
        RxBus.get().unregister(this);
        keyboardListener.destroy();
        voiceStopController.release();
    }

    @Override
    public void onPause() {
        paused = true;
        QNRTCRestartVideoUtil.Companion.getInstance().updateLimit(true);
        QNRTCRestartVideoUtil.Companion.getInstance().stopCheck();
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onPhraseItemClick(String phrase) {
        String content = SafeValueUtils.getString(inputEdit) + phrase;
        inputEdit.setText(content);
        inputEdit.setSelection(content.length());
        commonPhraseDelegate.hidePanel();
    }

    @OnCheckedChanged(R.id.recording_btn)
    public void onRecordingCheckedChanged(boolean isChecked) {
        if (isChecked) {
            audioDelegate.stopPlayingAudio();
            PermissionUtils.request(getDecorated(), PermissionUtils.PERMISSION_TYPE_AUDIO, new PermissionUtils.OnPermissionResult() {
                @Override
                public void onPermissionDenied() {
                    ToastUtils.show("拒绝快问中医获取录音权限！");
                    recordingCheckBox.setChecked(false);
                }

                @Override
                public void onPermissionGranted() {
                    if (audioDelegate.startRecordingAudio()) {
                        onVoiceRecordStarted();
                    } else {
                        ToastUtils.show("录音失败！");
                        recordingCheckBox.setChecked(false);
                    }
                }
            });
        } else {
            hideSequenceAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        QNRTCRestartVideoUtil.Companion.getInstance().updateLimit(false);
        QNRTCRestartVideoUtil.Companion.getInstance().checkAndRestart();
        if (needReload) {
            reloadChat();
        }
        needReload = true;
    }

    /**
     * 发送用户输入的文字
     */
    public void onSendTextBtnClick() {
        // Sends the input only when CheckUtils.isAvailable accepts it; otherwise the tap does
        // nothing.
        String content = SafeValueUtils.getString(inputEdit);
        if (!CheckUtils.isAvailable(content)) {
            return;
        }
        sendTextMessage(content);
    }

    @Subscribe(tags = @Tag("free_chat_toggle"))
    public void onSwitchFreeConsult(Boolean toggle) {
        patientInfo.setFreeChat(toggle);
        refreshMessages();
    }

    @Subscribe(tags = @Tag("video_consultation_complete"))
    public void onVideoFinish(String ignored) {
        refreshMessages();
    }

    @Subscribe(tags = @Tag("single_chat_refresh"))
    public void refreshMessageData(String ignored) {
        refreshMessages();
    }

    @Subscribe(tags = @Tag("refund_apply_processed"))
    public void refundApplyProcessed(ScheduleRefundApplyBean bean) {
        reloadChat();
    }

    @Override
    public void onViewInflated(@NonNull View view) {
        super.onViewInflated(view);
        audioDelegate = new AudioDelegate(getDecorated());
        commonPhraseDelegate = new CommonPhraseDelegate(getDecorated(), getDecorated().getSupportFragmentManager(), getNetLifecycleObserver(), this);
        addViewDelegate(audioDelegate);
        addViewDelegate(commonPhraseDelegate);
        addViewDelegate(new SwipeToLoadMoreDelegate(this));

        String doctorType = "";
        if (DoctorApp.getDoctor() != null) {
            doctorType = DoctorApp.getDoctor().user_type;
        }

        // Without a logged-in doctor doctorType stays "", so doctorUser is false and the reduced
        // function list is used.
        doctorUser = "Doctor".equals(doctorType);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refresh.setColorSchemeResources(R.color.theme);
        // Registers for RxBus tags; onDestroy unregisters.
        RxBus.get().register(this);

        // The plain string argument takes priority; only when it is unusable are the id and the
        // from_* flags read from the Bundle, so a string-only launch keeps every flag false.
        if (!CheckUtils.isAvailable(patientId = getStringArgs())) {
            patientId = getBundleArgs().getString(KEY_PATIENT_ID);
            fromHerb = getBundleArgs().getBoolean(KEY_FROM_HERB);
            fromAppointment = getBundleArgs().getBoolean(KEY_FROM_APPOINTMENT);
            fromPatientDetail = getBundleArgs().getBoolean(KEY_FROM_PATIENT_DETAIL);
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
        // Caps the title at 185dp (370 / 2) on one ellipsized line.
        titleView.setMaxWidth(DisplayUtils.dip2px(getActivity(), 370 / 2));
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        // Without a patient id nothing loads and an alert finishes the screen on confirm; the
        // remaining setup below still runs.
        if (TextUtils.isEmpty(patientId)) {
            DialogFactory.alert(getDecorated().getSupportFragmentManager(), "患者信息出错，请退出当前界面", v1 -> getDecorated().finish());
        } else {
            sequenceAnimationView.setOnAudioAnimStopListener(this);
            initChatRecycler();
            loadPatientInfo();
        }

        // The navigation bar takes the send bar's color only when that bar's background is a plain
        // ColorDrawable.
        Drawable drawable = rlSendText.getBackground();
        if (drawable instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable) drawable;
            UserWindowCompat userWindowCompat = new UserWindowCompat(getActivity());
            userWindowCompat.setNavigationBarColor(colorDrawable.getColor());
        }

        //初始化聊天键盘
        functionKeyboard = ChatFunctionKeyboard.with(getActivity())
                .setFunctionView(ll_chat_function)
                .bindToContent(message_layout)
                .bindToEditText(inputEdit)
                .bindToFunctionButton(show_function_iv, () -> {
                    chatMessageRecycler.post(() -> {
                        // Guards against an empty list, where the target position would be -1.
                        if (chatAdapter.getItemCount() == 0) {
                            return;
                        }
                        chatMessageRecycler.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
                    });
                }, () -> {
                    dismissQuickReply();
                })
                .build();

        keyboardListener = new KeyboardChangeListener(getDecorated());
        keyboardListener.setKeyBoardListener((isShow, keyboardHeight) -> {
            // A shown keyboard with negative height only sets keyboardVisible; a shown one with
            // positive height scrolls to the bottom and clears it; a hidden one with zero height
            // calls scrollToBottomOrNot(false) unless keyboardVisible is set. The stored keyboard
            // height is refreshed on every callback.
            if (isShow && keyboardHeight < 0) {
                keyboardVisible = true;
            } else if (isShow && keyboardHeight > 0) {
                chatAdapter.scrollToBottomOrNot(true);
                keyboardVisible = false;
            } else if (!isShow && keyboardHeight == 0 && !keyboardVisible) {
                chatAdapter.scrollToBottomOrNot(false);
            }
            if (functionKeyboard != null) {
                functionKeyboard.updateSpKeyBoardHeight();
            }
        });
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.i("SingleChat", "beforeTextChanged " + s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("SingleChat", "onTextChanged " + s);
                // Programmatic text changes skip the suggestion search.
                if (suppressTextWatcher) {
                    return;
                }
                onInputChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i("SingleChat", "afterTextChanged " + s);
                // Empty text swaps the send button for the function icon, except in the herb flow,
                // where the send button set up below stays visible and the icon stays hidden.
                // Non-empty text shows send and hides the icon.
                if (s.toString().isEmpty() && !fromHerb) {
                    hideSendButton();
                    showFunctionIcon();
                } else {
                    updateSendButton();
                    hideFunctionIcon();
                }
            }
        });
        // Picking a template fills the input; the search action opens the template search screen.
        templateDialog = new TemplateMessageDialog(this);
        templateDialog.setOnSelectListener(template -> applyTemplate(template));
        templateDialog.setOnSearchClick(() -> {
            showTemplateSearch();
            return null;
        });
        cancelScheduleDialog = new CancelScheduleDialog(getActivity());
        // Refuses applyAppointment with the entered reason, then reloads page 1 so the result
        // appears.
        cancelScheduleDialog.setOnCommitListener(reason -> {
            DoctorHttp.api().refusedAppointment(applyAppointment.getId(), reason)
                    .compose(netTransformer())
                    .doOnSubscribe(this::showLoading)
                    .doOnTerminate(this::hideLoading)
                    .subscribe(new SimpleNetAction<Object>() {
                        @Override
                        public void onSuccess(Object beanBaseResult) {
                            ToastUtils.show("处理成功！");
                            loadMore(1);
                        }
                    });
            return null;
        });
        cancelQuoteView.setOnClickListener(v -> clearQuote());
        interrogationDialog = new InterrogationDialog(this);
        messageScheduleDialog = new MessageScheduleDialog(getActivity());
        // Built with 60 and 10. Its countdown listener replaces the state icon with the remaining
        // time, and its stop listener ends the recording with no event, which finishVoiceRecording
        // treats as 60000 ms.
        voiceStopController = new VoiceStopController(getActivity(), 60, 10);
        voiceStopController.setOnCountDownListener(time -> {
            tvVoiceState.setVisibility(View.GONE);
            count_down_tv.setVisibility(View.VISIBLE);
            count_down_tv.setText("" + time);
            return null;
        });
        voiceStopController.setOnStopListener(() -> {
            voiceRecording = false;
            //录音达到时长上限，自动结束
            finishVoiceRecording((MotionEvent) null);
            return null;
        });
        initProgressDialog();
        initApplyDialogs();
        initQuickReplyPopup();
        // The herb flow hides patient info, the function grid, the assistant text and the function
        // icon, keeps the send button visible and adds a back button that runs onBack.
        if (fromHerb) {
            patient_info_tv.setVisibility(View.GONE);
            function_rv.setVisibility(View.GONE);
            assistant_chat_tv.setVisibility(View.GONE);
            show_function_iv.setVisibility(View.GONE);
            send_tv.setVisibility(View.VISIBLE);
            back_herb_tb.setVisibility(View.VISIBLE);
            back_herb_tb.setOnClickListener(v -> onBack());
        }
        searchLiveData.observe(getDecorated(), t -> {
            // Searches only non-empty keywords; results go to showQuickReplies and errors are
            // dropped.
            if (CheckUtils.isAvailable(t)) {
                quickReplyModel.searchQuickReply(t, getNetLifecycleObserver(), new OperationCallback<List<MessageTemplate>>() {
                    @Override
                    public void onError(String error) {

                    }

                    @Override
                    public void onSuccess(List<MessageTemplate> templates) {
                        showQuickReplies(templates);
                    }
                });
            }
        });
        // Completes schedules for this patient; finishConsult, completeFreeChat and the progress
        // dialog use it.
        scheduleCompleteHelper = new ScheduleCompleteHelper(getBusinessActivity(), patientId);
        chatFunctionAdapter = new ChatFunctionAdapter();
        rvNormalFunction.setAdapter(chatFunctionAdapter);

        functionAdapter = new FunctionAdapter();
        function_rv.setAdapter(functionAdapter);

        // Four columns, the same number the adapter caps to while expanded is true, so that state
        // fits one row.
        function_rv.setLayoutManager(new GridLayoutManager(getActivity(), 4, RecyclerView.VERTICAL, false));
        // The click listeners read chatFunctionAdapter and functionAdapter, so this call has to
        // come after both are created.
        bindFunctionClicks();
    }

    @OnClick(R.id.voice_iv)
    public void changeInput() {
        dismissQuickReply();
        PermissionUtils.request(getDecorated(), PermissionUtils.PERMISSION_TYPE_AUDIO, new PermissionUtils.OnPermissionResult() {
            @Override
            public void onPermissionDenied() {
                ToastUtils.show("拒绝快问中医获取录音权限！");
                recordingCheckBox.setChecked(false);
            }

            @Override
            public void onPermissionGranted() {
                if (!voice_iv.isSelected()) {
                    showVoiceButton();
                    hideSendButton();
                    voice_iv.setImageResource(R.drawable.ic_keyboard_send);
                    if (functionKeyboard != null) {
                        functionKeyboard.setInputState(ChatFunctionKeyboard.VOICE_INPUT);
                        functionKeyboard.hideFunctionLayout();
                    }
                    SoftInputUtils.hideSoftInput();

                } else {
                    showTextInput();
                    updateSendButton();
                    voice_iv.setImageResource(R.drawable.ic_message_voice);
                    if (functionKeyboard != null) {
                        functionKeyboard.setInputState(ChatFunctionKeyboard.EDIT_INPUT);
                        functionKeyboard.hideFunctionLayout();
                    }
                    SoftInputUtils.showSoftInput(inputEdit);
                }
                voice_iv.setSelected(!voice_iv.isSelected());

            }
        });
    }

    @OnClick(2131365216)
    public void bubbleClick() {
        chatAdapter.scrollToBottom(true);
    }

    @OnClick(2131363869)
    public void patientInfoOnclick() {
        toPaitentDetail();
    }

    @OnClick(2131363852)
    public void toPaitentDetail() {
        if (fromPatientDetail) {
            onBack();
        } else {
            PatientDetailFullDecorator2.Companion.actionStart(getActivity(), patientId, false, true);
            KwDataEvent.onEvent("home_chat_patient_information", null);
        }
    }

    @OnClick(2131365620)
    public void showTemplate() {
        if (functionKeyboard != null) {
            functionKeyboard.hideFunctionLayout();
        }
        if (SoftInputUtils.isSoftInputIsActive(getActivity())) {
            SoftInputUtils.hideSoftInput(inputEdit);
        }
        KwDataEvent.onEvent("Common_language", null);
        dismissQuickReply();
        templateDialog.show();
    }

    @OnEditorAction(2131362963)
    public boolean sendMsgToUserAction(int actionId) {
        // Empty input is not consumed.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            String content = SafeValueUtils.getString(inputEdit);
            if (!CheckUtils.isAvailable(content)) {
                return false;
            }
            sendTextMessage(content);
            return true;
        }
        return false;
    }

    @OnTouch(R.id.voice_tv)
    public boolean recordingVoice(View view, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            voiceRecording = true;
            tvVoiceState.setVisibility(View.VISIBLE);
            count_down_tv.setVisibility(View.GONE);
            touchStartY = event.getY();
            touchCurrentY = touchStartY;
            voice_tv.setText("松开结束");
            voice_tv.setTextColor(Color.BLACK);
            voice_tv.setBackgroundResource(R.drawable.bg_voice_circle_corner_gray_6dp);
            rlSending.setVisibility(View.VISIBLE);
            setVoiceState(VOICE_STATE_SENDING);
            audioDelegate.stopPlayingAudio();
            // Stops any earlier controller run before starting, so each new press restarts its
            // countdown.
            voiceStopController.stopRecord();
            // The controller starts only when recording began; after a failed start voiceRecording
            // still stays true until release.
            if (audioDelegate.startRecordingAudio()) {
                onVoiceRecordStarted();
                voiceStopController.startRecord();
            } else {
                ToastUtils.show("录音失败！");
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // After an auto-stop voiceRecording is already false, so the release does nothing.
            if (!voiceRecording) {
                return true;
            }
            voiceRecording = false;
            //上滑取消时不发送
            if (voiceState == VOICE_STATE_CANCEL) {
                // A cancel drag stops the recording without reading its file back and restores the
                // button.
                voiceStopController.stopRecord();
                audioDelegate.stopRecordingAudio();
                voice_tv.setText("按住说话");
                voice_tv.setTextColor(Color.BLACK);
                voice_tv.setBackgroundResource(R.drawable.bg_circle_corner_white_6dp);
                rlSending.setVisibility(View.GONE);
                return true;
            }
            finishVoiceRecording(event);

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (!voiceRecording) {
                return true;
            }
            // Example: down at y=400 and a move to y=280 give 120 > 100, showing the cancel state;
            // moving back to y=350 gives 50 and returns to sending. Movement up or down counts the
            // same.
            touchCurrentY = event.getY();
            DLog.e("distance out", "" + Math.abs(event.getY() - touchStartY));
            //手指滑出一定距离后认为取消发送
            if (Math.abs(touchCurrentY - touchStartY) > 100.0F) {
                setVoiceState(VOICE_STATE_CANCEL);
                DLog.e("CZH", "LOOSE_TO_CANCEL");
            } else {
                setVoiceState(VOICE_STATE_SENDING);
                DLog.e("CZH", "SCROLL_TO_CANCEL");
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A system ACTION_CANCEL stops the controller and releases the recording without
            // sending it.
            if (voiceRecording) {
                voiceStopController.stopRecord();
                voice_tv.setBackgroundResource(R.drawable.bg_circle_corner_white_6dp);
                releaseVoiceRecording();
            }
        }
        return true;
    }

    /**
     * 结束录音，时长足够则发送，否则删除录音文件
     */
    private void finishVoiceRecording(@Nullable MotionEvent event) {
        voice_tv.setText("按住说话");
        voice_tv.setTextColor(Color.BLACK);
        voice_tv.setBackgroundResource(R.drawable.bg_circle_corner_white_6dp);
        long duration;
        if (event != null) {
            duration = event.getEventTime() - event.getDownTime();
            voiceStopController.stopRecord();
        } else {
            // No event means the controller reached its limit, so the full minute is assumed.
            duration = 60000L;
        }
        long recordTime = duration;
        Observable.<Uri>create(subscriber -> {
            subscriber.onNext(audioDelegate.stopRecordingAudio());
            subscriber.onCompleted();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uri -> {
                    DLog.d("SingleChatWitchPatientDecorator", "recordingVoice,s:" + String.valueOf(uri));
                    DLog.d("SingleChatWitchPatientDecorator", "userTime:" + recordTime);
                    DLog.d("SingleChatWitchPatientDecotator", "yCurrent:" + touchCurrentY + "yDown:" + touchStartY);
                    // Rechecks the captured duration on the main thread; for example 450 ms is
                    // under 600 and the file is deleted.
                    if (isLongEnough(recordTime, 600L)) {
                        DLog.d("SingleChatWitchPatientDecorator", "send voice");
                        sendVoice(uri, (int) recordTime / 1000);
                    } else {
                        DLog.d("SingleChatWitchPatientDecorator", "delete voice");
                        FileUtils.deleteFile(getActivity(), uri);
                    }
                });
        // A press under 600 ms with no drag beyond 100px shows the too-short state for 500ms
        // before hiding the panel; any other case hides the panel at once.
        if (!isLongEnough(duration, 600L) && Math.abs(touchCurrentY - touchStartY) <= 100.0F) {
            setVoiceState(VOICE_STATE_TOO_SHORT);
            tvVoiceState.postDelayed(() -> rlSending.setVisibility(View.GONE), 500L);
        } else {
            rlSending.setVisibility(View.GONE);
        }
        StatisticProxyImpl.clickEvent(getActivity(), "um_android_p_chat_send_voice");
    }

    /**
     * Inclusive: exactly 600 ms counts as long enough.
     */
    private boolean isLongEnough(long interval, long minInterval) {
        DLog.e("intervalTime", "" + interval);
        return interval >= minInterval;
    }

    private void sendVoice(Uri uri, int seconds) {
        // A null URI sends nothing and adds no bubble.
        if (uri == null) {
            return;
        }
        DLog.d("SingleChatWitchPatientDecorator", "sendVoice");
        MessageBean sendMessageBean = new MessageBean();
        sendMessageBean.name = DoctorApp.getDoctor().name;
        sendMessageBean.setType("Voice_chat");
        sendMessageBean.voice = uri.toString();
        // A recording of 600 to 999 ms gives 0 seconds; the bubble shows 1 while the upload
        // receives String.valueOf(seconds), which is "0".
        sendMessageBean.voice_sec = seconds == 0 ? 1 : seconds;
        if (DoctorApp.getDoctor().isDoctorHelper()) {
            sendMessageBean.assistantId = DoctorApp.getDoctor().id;
            sendMessageBean.doctor_helper_id = DoctorApp.getDoctor().id;
            sendMessageBean.setSender_type("DoctorHelper");
        } else if (DoctorApp.getDoctor().isDoctor()) {
            sendMessageBean.setSender_type("Doctor");
        }
        int position = chatAdapter.addMessageToUser(sendMessageBean);
        KwUploadUtils.sendVoiceToUser(patientId, String.valueOf(seconds), uri, netTransformer(),
                new SimpleNetAction<GetMessage>() {
                    @Override
                    public void onSuccess(GetMessage result) {
                        if (getActivity() != null && !getActivity().isDestroyed()) {
                            getActivity().setResult(Activity.RESULT_OK);
                            // A position of -1 from addMessageToUser skips the bubble update; only
                            // the result code is set.
                            if (position != -1) {
                                chatAdapter.changeMessageSendStatus(position, true);
                                MessageBean message = chatAdapter.getMessage(position);
                                if (message != null) {
                                    message.setId(result.msg.getId());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getActivity() != null && !getActivity().isDestroyed()) {
                            chatAdapter.changeMessageSendStatus(position, false);
                            MessageBean message = chatAdapter.getMessage(position);
                            if (message != null) {
                                message.setId(MessageBean.SEND_ID_ERROR);
                            }
                            super.onError(e);
                        }
                    }
                });
    }

    private void setVoiceState(int state) {
        // Applies one of three looks to the recording panel: sending shows the pressed-sending
        // icon, cancel shows the back icon with a highlighted title and copies the title text into
        // the button, and too-short replaces the icon with a large "!" at 80sp. Any other value is
        // only stored.
        voiceState = state;
        if (state == VOICE_STATE_SENDING) {
            tvVoiceState.setBackgroundResource(R.drawable.ic_voice_pressed_sending);
            tvVoiceState.setTextSize(14.0F);
            tvVoiceState.setText("");
            tvVoiceTitle.setText("\u624b\u6307\u4e0a\u6ed1\uff0c\u53d6\u6d88\u53d1\u9001");
            tvVoiceTitle.setBackgroundResource(0);
            voice_tv.setText("松开结束");
        } else if (state == VOICE_STATE_CANCEL) {
            tvVoiceState.setBackgroundResource(R.drawable.ic_voice_pressed_back);
            tvVoiceState.setTextSize(14.0F);
            tvVoiceState.setText("");
            tvVoiceTitle.setText("\u677e\u5f00\u624b\u6307\uff0c\u53d6\u6d88\u53d1\u9001");
            voice_tv.setText("\u677e\u5f00\u624b\u6307\uff0c\u53d6\u6d88\u53d1\u9001");
            tvVoiceTitle.setBackgroundResource(R.drawable.bg_circle_corner_drak_red_rectangle);
        } else if (state == VOICE_STATE_TOO_SHORT) {
            tvVoiceState.setBackgroundResource(0);
            tvVoiceState.setTextSize(80.0F);
            tvVoiceState.setText("!");
            tvVoiceTitle.setText("\u8bf4\u8bdd\u65f6\u95f4\u592a\u77ed");
            tvVoiceTitle.setBackgroundResource(0);
        }
    }

    /*
    输入内容变化时按关键词搜索快捷回复
     */
    private void onInputChanged(CharSequence text) {
        if (text.length() < 3) {
            quickReplyPopup.dismiss();
            searchLiveData.postValue("");
            return;
        }
        String keyword = text.toString();
        quickReplyAdapter.setKeywork(keyword);
        searchLiveData.postValue(keyword);
    }

    /**
     * 切换到文字输入
     */
    private void showTextInput() {
        inputEdit.setVisibility(View.VISIBLE);
        voice_tv.setVisibility(View.GONE);
    }

    /**
     * 推送提醒后刷新对应患者的消息
     *
     * @param tip
     */
    @Subscribe(tags = {
            @Tag("push_100010"), @Tag("push_100011"), @Tag("push_100012"),
            @Tag("push_100013"), @Tag("push_100009"), @Tag("push_100006"),
            @Tag("push_100005"), @Tag("push_100004"), @Tag("push_100017"),
            @Tag("push_100018"), @Tag("push_100019"), @Tag("push_100020"),
    })
    public void onTipPush(String tip) {
        // Pushes arriving before the patient has loaded, unparsable ones and ones with patient id
        // -1 are ignored; the numeric id is compared as a string with patientId.
        MessageBean messageBean = GsonUtils.get().toObj(tip, MessageBean.class);
        if (patientBean == null || messageBean == null || chatAdapter == null || messageBean.getPatient_id() == -1) {
            return;
        }
        if (String.valueOf(messageBean.getPatient_id()).equals(patientId)) {
            refreshMessages();
        }
    }

    @Subscribe(tags = @Tag("quick_reply_change"))
    public void onQuickReplyChange(String state) {
        templateDialog.onDataChange();
    }

    @OnClick(R.id.send_tv)
    public void sendMessage() {
        dismissQuickReply();
        onSendTextBtnClick();
    }

    private void showPrescribeMenu() {
        // Built once and reused; the tapped label picks follow-up prescribing, and any other label
        // photo prescribing.
        if (prescribePopup == null) {
            prescribePopup = new XPopup.Builder(getActivity()).asBottomList("", new String[]{"复诊开方", "拍照开方"}, (position, text) -> {
                if (text.equals("复诊开方")) {
                    startOnlinePrescription();
                } else {
                    takePhotoPrescription();
                }
            });
        }
        prescribePopup.show();
    }

    private int addFollowUpMessage() {
        // Local placeholder for a follow-up form, added before sendInquiry's request; its
        // SEND_ID_SENDING id pauses polling until the request ends.
        MessageBean sendMessageBean = new MessageBean();
        sendMessageBean.name = DoctorApp.getDoctor().name;
        sendMessageBean.setType("FollowUp_chat");
        sendMessageBean.setId(MessageBean.SEND_ID_SENDING);
        return chatAdapter.addMessageToUser(sendMessageBean);
    }

    private int addMixedMessage() {
        // Local placeholder for an inquiry form, tagged with the sender type; assistants also get
        // their id as assistantId.
        MessageBean sendMessageBean = new MessageBean();
        sendMessageBean.name = DoctorApp.getDoctor().name;
        if (DoctorApp.getDoctor().isDoctorHelper()) {
            sendMessageBean.setSender_type("DoctorHelper");
        } else if (DoctorApp.getDoctor().isDoctor()) {
            sendMessageBean.setSender_type("Doctor");
        }
        sendMessageBean.setType("Mixed_chat");
        if (DoctorApp.getDoctor().isDoctorHelper()) {
            sendMessageBean.assistantId = DoctorApp.getDoctor().id;
        }
        sendMessageBean.setId(MessageBean.SEND_ID_SENDING);
        return chatAdapter.addMessageToUser(sendMessageBean);
    }

    private void callKefu(int position, MessageBean message) {
        // Fetches the app config, then asks for confirmation before dialling
        // config.kefu_telephone.
        ConfigUtils.INSTANCE.safeGetConfig(getDecorated().getKwLifecycleObserver(), null, config -> {
            DialogFactory.confirm(getActivity().getSupportFragmentManager(), "\u662f\u5426\u62e8\u6253\u7535\u8bdd?",
                    config.kefu_telephone, v -> AppUtils.callPhone(getActivity(), config.kefu_telephone));
            return null;
        });
    }

    /**
     * Bottom sheet listing the patient's inquiry and follow-up templates. Templates load on the
     * first show and on later shows until a load succeeds; confirming sends the checked template
     * through the decorator.
     */
    public static class InterrogationDialog extends Dialog {
        public final SingleChatWitchPatientDecorator decorator;
        public InterrogationSelectAdapter selectAdapter;
        public boolean templatesLoaded;

        public InterrogationDialog(@NonNull SingleChatWitchPatientDecorator decorator) {
            super(decorator.getActivity(), R.style.ActionSheetDialogStyle);
            this.decorator = decorator;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_interrogation_template, null);
            setContentView(view);
            DialogInterrogationTemplateBinding binding = DialogInterrogationTemplateBinding.bind(view);
            SpannableString titleStr = new SpannableString(getContext().getString(R.string.interrogation_dialog_select));
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.interrogation_chat_send_title));
            // Colors characters 3 to 5 of the title string (end index 6 is exclusive); the string
            // needs at least six characters or setSpan throws.
            titleStr.setSpan(colorSpan, 3, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.title.setText(titleStr);
            binding.confirmBtn.setText(R.string.chat_send);
            binding.setCancelListener(v -> {
                dismiss();
            });
            com.kw13.app.widget.DividerItemDecoration decoration = new com.kw13.app.widget.DividerItemDecoration(1, DisplayUtils.dip2px(decorator.getActivity(), 2), Color.TRANSPARENT);
            binding.list.addItemDecoration(decoration);
            selectAdapter = new InterrogationSelectAdapter();
            selectAdapter.setLifecycleOwner(decorator);
            binding.list.setAdapter(selectAdapter);
            SimpleItemAnimator animator = new DefaultItemAnimator();
            animator.setSupportsChangeAnimations(false);
            binding.list.setItemAnimator(animator);
            ViewGroup.LayoutParams params = binding.list.getLayoutParams();
            params.height = DisplayUtils.dip2px(decorator.getActivity(), 246);
            // Dismisses and sends the checked template; a mark_type of "FollowUp" makes it a
            // follow-up message.
            binding.setConfirmListener(v -> {
                InquiryListBean.Inquiry data = selectAdapter.getItemChecked();
                dismiss();
                boolean isFollowUp = "FollowUp".equals(data.mark_type);
                decorator.sendInquiry(isFollowUp, data.getId());
            });
            Window dialogWindow = getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
        }

        @Override
        public void show() {
            super.show();
            if (!templatesLoaded) {
                loadTemplates();
            }
        }

        private void loadTemplates() {
            // templatesLoaded turns true only on success, so a failed load is retried on the next
            // show.
            DoctorHttp.api().inquiryAllTpl(decorator.patientId)
                    .compose(decorator.netTransformer())
                    .doOnSubscribe(decorator::showLoading)
                    .doOnTerminate(decorator::hideLoading)
                    .subscribe(new SimpleNetAction<InquiryListBean>() {
                        @Override
                        public void onSuccess(InquiryListBean inquiryListBean) {
                            templatesLoaded = true;
                            selectAdapter.refresh(inquiryListBean.inquiry_tpl);
                        }
                    });
        }
    }

    /**
     * Callback for fetchPatientInfo; called only for a successful response, after patientInfo has
     * been updated for non-null data.
     */
    public interface RequestPatientListener {
        void onPatientInfoLoaded(GetPatientInfo getPatientInfo);
    }

    /**
     * Nothing shows when patientInfo is missing, when the chat came from an appointment, or when
     * neither apply appointment exists; applyAppointment wins over aliHealthyApplyAppointment. The
     * dialog appears only when isAliHealthy() is true and the state is "New" or "Processing".
     */
    private void showApplyAppointmentDialog() {
        if (patientInfo == null) {
            return;
        }
        if (fromAppointment) {
            return;
        }
        GetPatientInfo.AppleAppointmentBean appleAppointment = null;
        if (patientInfo.getApplyAppointment() != null) {
            appleAppointment = patientInfo.getApplyAppointment();
        } else {
            appleAppointment = patientInfo.aliHealthyApplyAppointment;
        }
        if (appleAppointment == null) {
            return;
        }
        if (patientInfo.getPatient() != null && patientInfo.getPatient().isAliHealthy()) {
            if (!"New".equals(appleAppointment.getState()) && !"Processing".equals(appleAppointment.getState())) {
                return;
            }
            AliAppointmentDialog aliAppointmentDialog = new AliAppointmentDialog();
            GetPatientInfo.AppleAppointmentBean finalAppleAppointment = appleAppointment;
            // Refusing goes through ApplyScheduleOptHelper and on success closes the chat with
            // RESULT_OK.
            aliAppointmentDialog.setOnRefuseListener(() -> {
                ApplyScheduleOptHelper.INSTANCE.refuseNormalApply(
                        getDecorated(),
                        finalAppleAppointment.getId(),
                        () -> {
                            getDecorated().setResult(Activity.RESULT_OK);
                            getDecorated().finish();
                            return null;
                        });
                return null;
            });
            aliAppointmentDialog.show(getDecorated().getSupportFragmentManager());
        }

    }

    /**
     * Grid adapter for the extra functions. Its constructor is private, so only this file creates
     * it, and taps go to the single listener set in bindFunctionClicks.
     */
    public static class FunctionAdapter extends BaseRecyclerAdapter<FunctionBean> {

        public OnItemClickListener onItemClickListener;

        public boolean expanded = false;

        private FunctionAdapter() {
        }

        public interface OnItemClickListener {
            void onItemClick(int position);
        }

        @Override
        public int getItemCount() {
            // While expanded is true the adapter reports at most 4 rows. Otherwise it reports the
            // full list size.
            if (expanded) {
                return Math.min(4, super.getItemCount());
            }
            return super.getItemCount();
        }

        @NotNull
        @Override
        public View getView(@NotNull ViewGroup parent, int viewType) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_function, null, false);
        }

        /**
         * Binds icon, label and red point and forwards taps with the bound position; the
         * SuppressLint allows capturing that position in the listener.
         */
        @Override
        public void onBindViewHolder(@NotNull BaseRecyclerAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            FunctionBean item = getItem(position);
            ((ImageView) holder.itemView.findViewById(R.id.label_iv)).setImageResource(item.resId);
            ((TextView) holder.itemView.findViewById(com.kw13.lib.R.id.label_tv)).setText(item.tag);
            ((ImageView) holder.itemView.findViewById(R.id.iv_point)).setVisibility(item.showRedPoint ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnItemClickListener listener = onItemClickListener;
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }

    private void bindFunctionClicks() {
        // Normal row: maps each entry's action to the same handlers the grid below uses for that
        // action.
        chatFunctionAdapter.setOnItemClickListener((adapter, view, position) -> {
            FunctionBean item = chatFunctionAdapter.getData().get(position);
            String action = item.action;
            switch (action) {
                case "action_inquiry":
                    sendInquiryOnclick();
                    break;
                case "action_prescribe":
                    showPrescribeMenu();
                    break;
                case "action_finish_chat":
                    finishConsult();
                    break;
                case "action_video":
                    startVideoCall((MessageBean) null);
                    break;
                case "action_online_prescribe":
                    startOnlinePrescription();
                    break;
                default:
                    break;
            }
        });

        // Grid: dispatches by action string, and unknown actions do nothing. After any tap the
        // function panel closes and a visible badge returns to the base 76dp margin.
        functionAdapter.onItemClickListener = new FunctionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                String action = functionAdapter.getList().get(position).action;
                switch (action) {
                    //问诊/随访单
                    case "action_inquiry":
                        sendInquiryOnclick();
                        break;
                    //复诊开方
                    case "action_online_prescribe":
                        startOnlinePrescription();
                        break;
                    //拍照开方
                    case "action_take_prescribe":
                        takePhotoPrescription();
                        break;
                    //完成咨询
                    case "action_finish_chat":
                        finishConsult();
                        break;
                    //发送图片
                    case "action_send_image":
                        showSendMenu();
                        break;
                    case "action_call":
                        showCallDialog();
                        break;
                    case "action_video_call":
                        startVideoCall((MessageBean) null);
                        break;
                    //单独放号
                    case "action_single_schedule":
                        // Requires patientInfo. When free number allocation is "Y" the schedule
                        // editor opens directly for an offline schedule with editType 0 and the
                        // OFFLINE request code, so its result reloads page 1; otherwise
                        // messageScheduleDialog opens.
                        if (patientInfo != null) {
                            if ("Y".equals(patientInfo.is_free_number_allocation)) {
                                ScheduledEditDecorator.Params params = new ScheduledEditDecorator.Params();
                                params.patientId = patientInfo.getPatient().id;
                                params.patientName = patientInfo.getPatient().name;
                                params.separateType = "separate";
                                params.editType = 0;
                                params.scheduleType = "Offline";
                                IntentUtils.gotoActivityForResult(getActivity(), "schedule/edit", MessageScheduleDialog.OFFLINE, params);
                            } else {
                                messageScheduleDialog.show();
                            }
                        }
                        break;
                    // Asks the server to remind the doctor to prescribe; the spinner hides on
                    // either result.
                    case "action_notify_prescribe":
                        showLoading();
                        DoctorHttp.api().noticeDoctorPrescribe(patientId)
                                .compose(netTransformer())
                                .subscribe(new SimpleNetAction<Object>() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        ToastUtils.show("已提醒医生");
                                        hideLoading();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        hideLoading();
                                    }
                                });
                        break;
                    case "action_draft":
                        IntentUtils.gotoActivity(getActivity(), "prescription/draft_list");
                        break;
                    case "action_refund":
                        loadRefundList();
                        break;
                    case "action_send_evaluate":
                        sendEvaluate2();
                        break;
                    case "action_give_message":
                        giveMessage2();
                        break;
                    case "action_creat_record":
                        CreateMedicalRecordDecorator.Companion.start(getActivity(), patientBean);
                        break;
                    default:
                        break;
                }
                if (functionKeyboard != null) {
                    functionKeyboard.hideFunctionLayout();
                    if (tv_bubble_hint.getVisibility() == View.VISIBLE) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_bubble_hint.getLayoutParams();
                        layoutParams.setMargins(0, 0, DisplayUtils.dpToPxInt(getActivity(), 36), DisplayUtils.dpToPxInt(getActivity(), 76));
                        tv_bubble_hint.setLayoutParams(layoutParams);
                    }
                }
            }
        };
    }

    /**
     * Rebuilds both function lists; called when a poll reports a new facetime id or consultation
     * info changes a flag.
     */
    private void populateFunctions() {
        if (doctorUser) {
            List<FunctionBean> normalFunctions = new ArrayList<>();
            List<FunctionBean> moreFunctions = new ArrayList<>();
            GetPatientInfo info = patientInfo;
            // When isAliHealthy() is true the grid holds only image sending and finishing, and the
            // normal row is hidden.
            if (info != null && info.getPatient() != null && patientInfo.getPatient().isAliHealthy()) {
                rvNormalFunction.setVisibility(View.GONE);
                FunctionBean sendImage = new FunctionBean(R.drawable.ic_message_send_new,
                        "\u53d1\u9001\u56fe\u7247", "action_send_image");
                FunctionBean finishChat = new FunctionBean(R.drawable.ic_message_finish_new,
                        "\u5b8c\u6210\u54a8\u8be2", "action_finish_chat");
                moreFunctions.add(sendImage);
                moreFunctions.add(finishChat);
            } else {
                rvNormalFunction.setVisibility(View.VISIBLE);
                new FunctionBean(R.drawable.ic_message_iquiry_new, "\u95ee\u8bca/\u968f\u8bbf\u5355",
                        "action_inquiry");
                FunctionBean inquiry = new FunctionBean(R.drawable.ic_message_iquiry_new,
                        "\u95ee\u8bca\u5355", "action_inquiry");
                FunctionBean prescribe = new FunctionBean(R.drawable.ic_message_online_new, "\u5f00\u65b9",
                        "action_prescribe");
                new FunctionBean(R.drawable.ic_message_take_new, "\u62cd\u7167\u5f00\u65b9",
                        "action_take_prescribe");
                FunctionBean onlinePrescribe = new FunctionBean(R.drawable.ic_message_online_new,
                        "\u590d\u8bca\u5f00\u65b9", "action_online_prescribe");
                FunctionBean finishChat = new FunctionBean(R.drawable.ic_message_finish_new,
                        "\u5b8c\u6210\u54a8\u8be2", "action_finish_chat");
                FunctionBean video = new FunctionBean(R.drawable.ic_message_take_new,
                        "\u89c6\u9891\u95ee\u8bca", "action_video");
                FunctionBean sendImage = new FunctionBean(R.drawable.ic_message_send_new,
                        "\u53d1\u9001\u56fe\u7247", "action_send_image");
                FunctionBean singleSchedule = new FunctionBean(R.drawable.ic_message_single_new,
                        "\u5355\u72ec\u653e\u53f7", "action_single_schedule");
                FunctionBean draft = new FunctionBean(R.drawable.ic_message_draft, "\u8349\u7a3f\u7bb1",
                        "action_draft");
                FunctionBean refund = new FunctionBean(R.drawable.ic_message_refund,
                        "\u9884\u7ea6\u9000\u6b3e", "action_refund");
                FunctionBean evaluate = new FunctionBean(R.drawable.ic_message_evaluate,
                        "\u9080\u8bf7\u8bc4\u4ef7", "action_send_evaluate");
                FunctionBean giveMessage = new FunctionBean(R.drawable.ic_message_evaluate,
                        "\u8d60\u9001\u63d0\u95ee", "action_give_message");
                FunctionBean medicalRecord = new FunctionBean(R.drawable.ic_message_iquiry_new, "\u75c5\u5386",
                        "action_creat_record");
                FunctionBean phoneCall = new FunctionBean(R.drawable.ic_message_phone_call,
                        "\u9690\u79c1\u7535\u8bdd", "action_call", Boolean.valueOf(false));
                normalFunctions.add(inquiry);
                // Independent pricing mode puts the direct prescription entry in the row;
                // otherwise it gets the entry that opens the menu offering both prescription
                // kinds.
                if (!ConfigUtils.INSTANCE.isIndependentPricingMode()) {
                    normalFunctions.add(prescribe);
                } else {
                    normalFunctions.add(onlinePrescribe);
                }
                normalFunctions.add(finishChat);
                // The video entry needs a facetime id above 0 from the poll.
                if (facetimeId > 0) {
                    normalFunctions.add(video);
                }
                moreFunctions.add(sendImage);
                moreFunctions.add(phoneCall);
                moreFunctions.add(singleSchedule);
                moreFunctions.add(draft);
                moreFunctions.add(refund);
                moreFunctions.add(evaluate);
                moreFunctions.add(giveMessage);
                moreFunctions.add(medicalRecord);
            }
            chatFunctionAdapter.setList(normalFunctions);
            functionAdapter.setData(moreFunctions);
        } else {
            // Users whose type is not exactly "Doctor" get one grid: image, inquiry if enabled,
            // finish, and remind the doctor to prescribe.
            rvNormalFunction.setVisibility(View.GONE);
            List<FunctionBean> functions = new ArrayList<>();
            functions.add(new FunctionBean(R.drawable.ic_message_send_new, "\u53d1\u9001\u56fe\u7247",
                    "action_send_image"));
            if (inquiryEnabled) {
                functions.add(new FunctionBean(R.drawable.ic_message_iquiry_new,
                        "\u95ee\u8bca/\u968f\u8bbf\u5355", "action_inquiry"));
            }
            functions.add(new FunctionBean(R.drawable.ic_message_finish_new, "\u5b8c\u6210\u54a8\u8be2",
                    "action_finish_chat"));
            functions.add(new FunctionBean(R.drawable.ic_notice_prescribe_new,
                    "\u63d0\u9192\u533b\u751f\u5f00\u65b9", "action_notify_prescribe"));
            functionAdapter.setData(functions);
        }
    }

    /**
     * Creates the chat adapter with the audio delegate and routes its row actions (delete,
     * details, quoting, calls, refunds, videos, summaries) to methods in this class.
     */
    private void initChatRecycler() {
        chatMessageRecycler.setLayoutManager(new LinearLayoutManager(getDecorated()));
        chatAdapter = new ChatRecyclerAdapter(getDecorated(), chatMessageRecycler, audioDelegate, false,
                DoctorApp.getDoctor().isDoctor(), !fromHerb);
        chatAdapter.setOnDeleteMessageListener(id -> deleteMessage(id));
        chatAdapter.setOnToFollowOrInquiryPatientListener((id, isFollow) -> toFollowOrInquiryPatient(id, isFollow));
        chatAdapter.setOnToFollowOrInquiryDetailListener((id, content, isFollow) -> toFollowOrInquiryDetail(id, content, isFollow));
        chatAdapter.setOnToDiagnoseDetailListener(id -> toDiagnoseDetail(id));
        chatAdapter.setOnToReturnDiagnoseDetailListener(id -> toReturnDiagnoseDetail(id));
        chatAdapter.setOnRecognitionListener((message, position) -> recognizeVoice(message, position));
        chatAdapter.setOnPreViewListener(uri -> previewImage(uri));
        chatAdapter.setOnShowQuoteDetailListener(content -> showQuoteDetail(content));
        chatAdapter.setOnPlayVideoListener((videoUrl, coverUrl) -> playVideo(videoUrl, coverUrl));
        chatAdapter.setOnQuoteListener(message -> setQuote(message));
        chatAdapter.setReplyListener((position, message) -> addQuickReply(position, message));
        chatAdapter.setDoPhoneCallListener((position, message) -> callKefu(position, message));
        chatAdapter.setPatientCallListener((position, message) -> onPatientCall(position, message));
        chatAdapter.setPatientVideoListener((position, message) -> onPatientVideo(position, message));
        chatAdapter.setFillSummaryListener((position, message) -> fillSummary(position, message));
        chatAdapter.setToOnlineChooseListener((position, message) -> onOnlineChoose(position, message));
        chatAdapter.setOnToNoticeDetailListener(id -> toNoticeDetail(id));
        chatAdapter.setOpenFreeChatListener((position, message) -> openFreeChat(position, message));
        chatAdapter.setReEditListener((position, message) -> reEditWithdraw(position, message));
        chatAdapter.setOnSetVideoTimeListener(message -> setVideoTime(message));
        chatAdapter.setOnVideoCallListener(message -> startVideoCall(message));
        // After a send, a patient for which isAliHealthy() is true with no countdown running
        // reloads consultation info, which starts the countdown if the response carries one.
        chatAdapter.setOnSendMessageListener(() -> {
            GetPatientInfo info = patientInfo;
            if (info != null && info.getPatient().isAliHealthy() && !CheckUtils.isAvailable(consultId)) {
                loadConsultationInfo();
            }
        });
        chatAdapter.setOnRefundApplyListener(new ChatRecyclerAdapter.OnRefundApplyListener() {
            @Override
            public void onAgree(int position, ScheduleRefundApplyBean bean) {
                agreeRefundApply(position, bean);
            }

            @Override
            public void onReject(int position, ScheduleRefundApplyBean bean) {
                rejectRefundApply(position, bean);
            }
        });
        chatMessageRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The adapter's scroll flag is true while scroll events arrive and false after
                // each state change.
                chatAdapter.setScrollState(false);
            }

            @Override
            public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                chatAdapter.setScrollState(true);
                // At the bottom the badge count resets to "0" and hides, so updateMessages counts
                // from zero next time.
                if (!chatMessageRecycler.canScrollVertically(1)) {
                    tv_bubble_hint.setText("0");
                    tv_bubble_hint.setVisibility(View.GONE);
                }
            }
        });
        chatMessageRecycler.setAdapter(chatAdapter);
    }

    private void pickVideo() {
        // Picks one video and checks it against consultationInfo's send_video settings before
        // sending.
        PictureSelector.create(getDecorated())
                .openGallery(SelectMimeType.ofVideo())
                .setMaxSelectNum(1)
                .setImageEngine(GlideEngine.createGlideEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {

                        if (!result.isEmpty()) {
                            LocalMedia video = result.get(0);
                            // Formats are matched as case-insensitive file name suffixes, and an
                            // empty list accepts any file. Example: with ["mp4"], "Clip.MP4"
                            // passes and "clip.mov" is refused with the list joined in the
                            // message.
                            List<String> formats = consultationInfo.getSend_video().getMime();
                            boolean formatOk = false;
                            if (!formats.isEmpty()) {
                                for (String s : formats) {
                                    if (video.getFileName().toLowerCase().endsWith(s.toLowerCase())) {
                                        formatOk = true;
                                        break;
                                    }
                                }
                            } else {
                                formatOk = true;
                            }
                            if (!formatOk) {
                                ToastUtils.show("暂不支持该视频格式，请转换为" + ListUtils.join(formats, '、'));
                                return;
                            }
                            if (consultationInfo.getSend_video().getMax() != null) {
                                // Size in whole decimal megabytes, truncated: 25,900,000 bytes
                                // gives 25 and passes a max of 25, while 26,000,000 gives 26 and
                                // is refused. A null max skips the check.
                                long size = video.getSize() / 1000 / 1000;
                                int max = consultationInfo.getSend_video().getMax();
                                if (size > max) {
                                    ToastUtils.show("发送失败，视频大小超过" + max + "MB");
                                    return;
                                }
                            }
                            sendVideo(video);
                        }

                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void showSendMenu() {
        // With video sending off the image picker opens directly; otherwise a bottom list offers
        // images or video after the read permission check. consultationInfo has to be loaded
        // first.
        if (!consultationInfo.getSend_video().getEnable()) {
            KwMultiImageSelector.startMulti(getDecorated());
        } else {
            if (sendMediaPopup == null) {
                sendMediaPopup = new XPopup.Builder(getActivity()).asBottomList("", new String[]{"图片", "视频"}, (position, text) -> {
                    PermissionUtil.INSTANCE.checkReadPermission(getDecorated(), () -> {
                        if (text.equals("图片")) {
                            KwMultiImageSelector.startMulti((AppCompatActivity) getDecorated());
                        } else {
                            // Only one video upload at a time.
                            if (videoSending) {
                                ToastUtils.show("视频正在发送中，请稍候");
                            } else {
                                pickVideo();
                            }
                        }
                        return null;
                    });
                });
            }
            sendMediaPopup.show();
        }

    }

    /**
     * Loads consultation info unless a request is running. A positive countdown becomes an end
     * time and starts the banner ticker, changed flags rebuild the functions, and pending
     * applications open the apply list once per screen.
     */
    private void loadConsultationInfo() {
        if (consultationLoading) {
            return;
        }
        DoctorHttp.api().getConsultationInfo(patientId)
                .compose(netTransformer())
                .doOnSubscribe(() -> consultationLoading = true)
                .doOnError(throwable -> consultationLoading = false)
                .doOnCompleted(() -> consultationLoading = false)
                .subscribe(new SimpleNetAction<ConsultationInfoResponse>() {
                    @Override
                    public void onSuccess(ConsultationInfoResponse response) {
                        consultationInfo = response;
                        if (response.getCountdown() != null && response.getCountdown() > 0) {
                            // Countdown seconds to an absolute end: 1800 s gives now plus
                            // 1,800,000 ms, formatted into consultId for startLimitTimer.
                            long end = System.currentTimeMillis() + response.getCountdown() * 1000;
                            consultId = DateUtils.getStringByFormat(end, DateUtils.dateFormatYMDHMS);
                            startLimitTimer();
                        }
                        boolean updatePopups = false;
                        // One flag is compared per response: when inquiryEnabled changed,
                        // videoCallEnabled is left for a later response.
                        if (inquiryEnabled != response.is_show_send_inquiry()) {
                            inquiryEnabled = response.is_show_send_inquiry();
                            updatePopups = true;
                        } else if (videoCallEnabled != response.getVideo_call_enable()) {
                            videoCallEnabled = response.getVideo_call_enable();
                            updatePopups = true;
                        }
                        if (response.getPerfect_info_remind()){
                            setupPatientFullInfoTip();
                        }
                        if (updatePopups) {
                            populateFunctions();
                        }
                        // Not shown in the herb flow.
                        if (!consultationInfo.getApply_appointments().isEmpty() && !appointmentDialogShown && !fromHerb) {
                            applyListDialog.setData(consultationInfo.getApply_appointments());
                            applyListDialog.show();
                            appointmentDialogShown = true;
                        }
                    }
                });
    }

    /**
     * Loads schedules that can be refunded; an empty list shows an alert instead of the picker.
     */
    private void loadRefundList() {
        DoctorHttp.api().getScheduleRefundList(patientId)
                .compose(netTransformer())
                .doOnSubscribe(this::showLoading)
                .subscribe(new SimpleNetAction<List<ReFundSchedule>>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(List<ReFundSchedule> list) {
                        hideLoading();
                        if (list.isEmpty()) {
                            DialogFactory.alert(getDecorated().getSupportFragmentManager(), "当前暂无进行中的预约");
                        } else {
                            showRefundList(list);
                        }
                    }
                });
    }

    /**
     * Picking a schedule fetches its refund application info and opens the refund screen with it.
     */
    private void showRefundList(List<ReFundSchedule> list) {
        ConsultRefundDialog dialog = new ConsultRefundDialog(list);
        dialog.setOnConfirmClick(new Function1<ReFundSchedule, Unit>() {
            @Override
            public Unit invoke(ReFundSchedule schedule) {
                DoctorHttp.api().getRefundApplyInfo(schedule.getType(), schedule.getId())
                        .compose(netTransformer())
                        .doOnSubscribe(SingleChatWitchPatientDecorator.this::showLoading)
                        .subscribe(new SimpleNetAction<GetRefundApplyInfo>() {
                            @Override
                            public void onSuccess(GetRefundApplyInfo info) {
                                PatientApplyRefundDecorator.actionStart((Activity) getDecorated(), info.data);
                                hideLoading();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                hideLoading();
                            }
                        });
                return null;
            }
        });
        dialog.show(getDecorated().getSupportFragmentManager());
    }

    private void sendEvaluate2() {
        // Sends an evaluation invite only when the studio's openPatientComment is "y" in any case.
        // The returned message is appended as sent so it shows without waiting for a poll.
        StudioConfigManager.INSTANCE.safelyGetStudioConfig(getNetLifecycleObserver(), new Function1<StudioConfig, Unit>() {
            @Override
            public Unit invoke(StudioConfig studioConfig) {
                if ("y".equalsIgnoreCase(studioConfig.openPatientComment)) {
                    DoctorHttp.api().sendEvaluate(patientId)
                            .compose(netTransformer())
                            .doOnSubscribe(SingleChatWitchPatientDecorator.this::showLoading)
                            .subscribe(new SimpleNetAction<SendEvaluateResponse>() {
                                @Override
                                public void onSuccess(SendEvaluateResponse evaluateResponse) {
                                    hideLoading();
                                    ToastUtils.show(evaluateResponse.getTip());
                                    ArrayList<MessageBean> list = new ArrayList<>();
                                    MessageBean message = evaluateResponse.getMsg();
                                    message.setFrom("sent");
                                    list.add(message);
                                    updateMessages(MESSAGE_MODE_APPEND, list);
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    hideLoading();
                                    super.onError(throwable);
                                }
                            });
                } else {
                    ToastUtils.show("未开启患者评价开关,请前往工作室设置-服务设置开启");
                }
                return null;
            }
        });

    }

    /**
     * Without patientBean a default prescription opens by pricing mode. Otherwise guidance info is
     * fetched: on error, or without a last prescription id above 0, the consult prescription opens
     * with patientBean and -1; with such an id it opens from that prescription with the guidance
     * patient.
     */
    private void startOnlinePrescription() {
        if (patientBean == null) {
            if (ConfigUtils.INSTANCE.isIndependentPricingMode()) {
                PrescriptionOpenHelper.INSTANCE.startDefaultIndependentPrescription(getActivity(), ONLINE_PRESCRIPTION);
            } else {
                PrescriptionOpenHelper.INSTANCE.startDefaultPrescription(getActivity(), ONLINE_PRESCRIPTION);
            }
            return;
        }
        DoctorHttp.api().getGuidancePatientInfo(patientBean.id)
                .compose(netTransformer())
                .doOnSubscribe(this::showLoading)
                .subscribe(new SimpleNetAction<GuidancePatientInfo>() {

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        hideLoading();
                        PrescriptionOpenHelper.INSTANCE.startDefaultPrescriptionForConsult(
                                getActivity(),
                                patientBean,
                                -1,
                                false,
                                ONLINE_PRESCRIPTION
                        );
                        KwDataEvent.onEvent("message_to_online_prescription", null);
                    }

                    @Override
                    public void onSuccess(GuidancePatientInfo guidancePatientInfo) {
                        hideLoading();

                        // The guidance info's patient wins over patientBean when present.
                        PatientBean patient = guidancePatientInfo.getInfo() != null
                                ? guidancePatientInfo.getInfo().toPatient()
                                : patientBean;
                        if (patient != null) {
                            //有对应的处方id
                            if (consultationInfo != null && CheckUtils.isAvailable(consultationInfo.getLast_pr_id())) {
                                // A non-numeric last_pr_id becomes -1 and falls to the branch
                                // without a previous prescription.
                                int lastPrescriptionId = SafeValueUtils.toInt(consultationInfo.getLast_pr_id(), -1);
                                if (lastPrescriptionId > 0) {
                                    PrescriptionOpenHelper.INSTANCE.startDefaultPrescriptionForConsult(
                                            getActivity(),
                                            patient,
                                            lastPrescriptionId,
                                            false,
                                            ONLINE_PRESCRIPTION
                                    );
                                } else {
                                    PrescriptionOpenHelper.INSTANCE.startDefaultPrescriptionForConsult(
                                            getActivity(),
                                            patientBean,
                                            -1,
                                            false,
                                            ONLINE_PRESCRIPTION
                                    );
                                }
                            }
                            //无对应的服务信息
                            else {
                                PrescriptionOpenHelper.INSTANCE.startDefaultPrescriptionForConsult(
                                        getActivity(),
                                        patientBean,
                                        -1,
                                        false,
                                        ONLINE_PRESCRIPTION
                                );
                            }

                        }
                        // Logged after every successful guidance request, whichever branch ran.
                        KwDataEvent.onEvent("message_to_take_prescription", null);

                    }
                });
    }

    /**
     * 切换到语音输入
     */
    private void showVoiceButton() {
        inputEdit.setVisibility(View.GONE);
        voice_tv.setVisibility(View.VISIBLE);
    }

    /**
     * Stops recording on an IO thread, ignores the returned URI and hides the panel on the main
     * thread.
     */
    private void releaseVoiceRecording() {
        voiceRecording = false;
        voice_tv.setText("按住说话");
        Observable.create(subscriber -> {
            subscriber.onNext(audioDelegate.stopRecordingAudio());
            subscriber.onCompleted();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uri -> rlSending.setVisibility(View.GONE));
    }

    /**
     * 完成预约后的处理
     *
     * @param scheduleIds
     */
    private void onScheduleCompleted(List<? extends GetPatientInfo.ProgressSchedule> scheduleIds) {
        ToastUtils.show("\u64cd\u4f5c\u6210\u529f");
        refreshPatientInfo(false);
        if (consultationInfo != null && CheckUtils.isAvailable(consultId)) {
            for (GetPatientInfo.ProgressSchedule schedule : scheduleIds) {
                if (schedule.id.equals(consultationInfo.getConsult_id())) {
                    clearChatLimitTime();
                    return;
                }
            }
        }
    }

    /**
     * Empty handler: binding a click listener makes the layout clickable, so taps on empty parts
     * of it are consumed there.
     */
    @OnClick(R.id.message_layout)
    public void didNotClick() {

    }

    private void takePhotoPrescription() {
        PrescriptionUtil.INSTANCE.toTakePicPrescription(getDecorated(), patientBean);
    }

    /**
     * 每分钟刷新一次剩余的会话时间
     */
    private void startLimitTimer() {

        if (limitTimeSubscription != null && !limitTimeSubscription.isUnsubscribed()) {
            limitTimeSubscription.unsubscribe();
        }
        limitTimeSubscription = Observable.interval(0, 1, TimeUnit.MINUTES)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(aLong -> Observable.just(DateUtils.getTimeBetween(consultId, true)))
                .doOnCompleted(() -> limitTimeHolder.setVisibility(View.GONE))
                .subscribe(time -> {
                    if (!CheckUtils.isAvailable(time)) {
                        clearChatLimitTime();
                    } else {
                        limitTimeTextView.setText(time + "后结束");
                        if (limitTimeHolder.getVisibility() == View.GONE) {
                            limitTimeHolder.setVisibility(View.VISIBLE);
                            chatAdapter.updateFooterSpace(true);
                            chatAdapter.scrollToBottom(true);
                        }
                        long minutes = DateUtils.getTimeMinBetween(consultId);
                        // Under five minutes left the text turns red; for example 3 minutes gives
                        // red and 5 gives grey.
                        if (minutes >= 0 && minutes < 5){
                            limitTimeTextView.setTextColor(Color.parseColor("#EF5353"));
                        }else {
                            limitTimeTextView.setTextColor(Color.parseColor("#9C9C9C"));
                        }
                    }
                });
    }

    private void showFunctionIcon() {
        show_function_iv.setVisibility(View.VISIBLE);
    }

    /**
     * Only ever shows the button; hiding is left to afterTextChanged and changeInput.
     */
    private void updateSendButton() {

        if (!inputEdit.getText().toString().isEmpty()) {
            send_tv.setVisibility(View.VISIBLE);
        }
    }

    //显示问诊单选择
    @OnClick(2131364469)
    public void sendInquiryOnclick() {
        if (!shielded) {
            interrogationDialog.show();
        } else {
            ToastUtils.show("你已屏蔽该患者，不能进行该操作");
        }
    }

    /**
     * Built once per screen; the dialog hands back a phone number, which is dialled.
     */
    private void showCallDialog() {
        if (callPopup == null) {
            callPopup = new XPopup.Builder(getActivity()).asCustom(new CallPatientDialog(getBusinessActivity(), patientId, phone -> {
                AppUtils.callPhone(getActivity(), phone);
                return null;
            }));
        }
        callPopup.show();
    }

    /**
     * Toggles only once the patient and the popup exist; the popup drops below the title.
     */
    private void toggleRelationPopup() {
        if (patientBean != null) {
            PopupWindow popup = relationPopup;
            if (popup != null) {
                if (relationPopupShown) {
                    popup.dismiss();
                } else {
                    popup.showAsDropDown(titleArea);
                    changePatientBg.setVisibility(View.VISIBLE);
                    relationPopupShown = true;
                }
            }
        }
    }

    /**
     * Flips the patient's free chat state on the server and posts the new state to
     * "free_chat_toggle", handled by onSwitchFreeConsult.
     */
    private void toggleFreeChat() {
        showLoading();
        DoctorHttp.api().canChatToggle(patientId)
                .compose(netTransformer())
                .subscribe(new SimpleNetAction<CanChatBean>() {
                    @Override
                    public void onSuccess(CanChatBean bean) {
                        hideLoading();
                        RxBus.get().post("free_chat_toggle", Boolean.valueOf(bean.canChat));
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        super.onError(e);
                    }
                });
    }

    /**
     * 撤回超过10分钟的消息不再允许重新编辑
     */
    private void removeExpiredWithdraw() {
        if (chatAdapter == null) {
            return;
        }
        boolean refresh = false;
        List<MessageBean> messageBeans = chatAdapter.messageList;
        for (MessageBean messageBean : messageBeans) {
            if ("WithdrawMessage".equals(messageBean.getMedia_type()) && CheckUtils.isAvailable(messageBean.withdraw_msg)) {
                try {
                    long time = dateFormat.parse(messageBean.getCreated_at()).getTime();
                    if (System.currentTimeMillis() - time > 10 * 60 * 1000) {
                        refresh = true;
                        messageBean.withdraw_msg = null;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        }
        if (refresh) {
            chatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 赠送提问次数
     */
    private void giveMessage2() {
        DoctorHttp.api().unusedMessageTimes(patientId)
                .compose(netTransformer())
                .doOnSubscribe(this::showLoading)
                .subscribe(new SimpleNetAction<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(HashMap<String, String> stringStringHashMap) {
                        hideLoading();
                        GiveMessageDialog dialog = new GiveMessageDialog(stringStringHashMap.get("times"));
                        dialog.setOnConfirmClick(new Function1<Integer, Unit>() {
                            @Override
                            public Unit invoke(Integer integer) {
                                DoctorHttp.api().giveMessage(patientId, integer)
                                        .compose(netTransformer())
                                        .doOnSubscribe(SingleChatWitchPatientDecorator.this::showLoading)
                                        .subscribe(new SimpleNetAction<Void>() {
                                            @Override
                                            public void onSuccess(Void result) {
                                                hideLoading();
                                                refreshMessages();
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                super.onError(e);
                                                hideLoading();
                                            }
                                        });
                                return null;
                            }
                        });
                        dialog.show(getDecorated().getSupportFragmentManager());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoading();
                    }
                });
    }

    /**
     * With no processing schedule, a diagnosing order for a patient with isAliHealthy() true needs
     * a summary first, global free chat asks to complete it, and anything else shows a toast. One
     * processing schedule completes directly and clears the banner; several open the multi-select
     * dialog.
     */
    private void finishConsult() {
        fetchPatientInfo(getPatientInfo -> {
            List<GetPatientInfo.ProgressSchedule> schedules = getPatientInfo.processing_schedule_list;
            if (schedules == null || schedules.isEmpty()) {
                if ((getPatientInfo.getPatient() != null && getPatientInfo.getPatient().isAliHealthy()) && (getPatientInfo.aliHealthyApplyAppointment != null && "DIAGNOSING".equals(getPatientInfo.aliHealthyApplyAppointment.getAli_order_status()))) {
                    GetPatientInfo.AppleAppointmentBean finalAppleAppointment = getPatientInfo.aliHealthyApplyAppointment;
                    DialogFactory.confirm(
                            getActivity().getSupportFragmentManager(),
                            "提示",
                            "阿里健康服务要求，请填写发送小结后结束问诊",
                            "填写小结",
                            v -> {
                                // Only doctors may fill in the summary; assistants get a toast.
                                if (DoctorApp.getDoctor().isDoctor()) {
                                    Context context = getDecorated();
                                    // The summary screen returns with REQUEST_ALI_SUMMARY, and
                                    // onActivityResult then refreshes the patient and clears the
                                    // limit banner.
                                    AliSummarySubDecorator.Companion.startForResult(context, KwLibConstants.RequestCode.REQUEST_ALI_SUMMARY, "" + finalAppleAppointment.getCtc_id());
                                } else {
                                    ToastUtils.show("医助不能填写小结");
                                }
                            });
                } else if (getPatientInfo.isAllFreeChat()) {
                    DialogFactory.confirm(
                            getActivity().getSupportFragmentManager(),
                            "温馨提示",
                            "患者正在进行免费咨询服务，确定完成咨询",
                            "完成咨询",
                            v -> {
                                completeFreeChat();
                            });
                } else {
                    ToastUtils.show("患者没有购买或咨询服务已结束");
                }
            } else {
                if (schedules.size() == 1) {
                    GetPatientInfo.ProgressSchedule s = schedules.get(0);
                    scheduleCompleteHelper.completeSchedules(true, s, () -> {
                        ToastUtils.show("操作成功");
                        refreshPatientInfo(false);
                        clearChatLimitTime();
                        return null;
                    });
                } else {
                    progressScheduleDialog.setData(schedules);
                    progressScheduleDialog.show();
                }
            }
        }, true);
    }

    /**
     * Free chat has no schedule of its own, so a pseudo schedule with id "-1" and type "Free" is
     * completed; the posted "consult_finish" reaches onConsultToggle here, which refreshes
     * messages and patient info.
     */
    private void completeFreeChat() {
        showLoading();
        GetPatientInfo.ProgressSchedule schedule = new GetPatientInfo.ProgressSchedule();
        schedule.id = "-1";
        schedule.type = "Free";
        scheduleCompleteHelper.completeSchedules(false, schedule, () -> {
            RxBus.get().post("consult_finish", new CompleteSchedule());
            return null;
        });
    }

    private void showTemplateSearch() {
        TemplateMessageSearchDecorator.Companion.start(getDecorated());
    }

    /**
     * Replaces the input with the template text while the watcher is suppressed, opens the
     * keyboard 100ms later and reports the template as used.
     */
    private void applyTemplate(MessageTemplate template) {
        suppressTextWatcher = true;
        inputEdit.setText("");
        inputEdit.append(template.getContent());
        suppressTextWatcher = false;
        inputEdit.postDelayed(() -> SoftInputUtils.showSoftInput(inputEdit), 100L);
        quickReplyModel.useQuickReply(template.getId(), getNetLifecycleObserver());
    }

    private void clearQuote() {
        quoteHolder.setVisibility(View.GONE);
        tvQuote.setText("");
        quoteMessage = null;
    }

    /**
     * 根据患者未读消息id更新消息的已读状态
     */
    private void updateUnreadState(List<Integer> unreadIds) {
        if (unreadIds == null) {
            return;
        }
        List<MessageBean> messageBeans = chatAdapter.messageList;
        boolean changed = false;
        for (MessageBean messageBean : messageBeans) {
            String unread = SafeValueUtils.getString(messageBean.getUnread_by_patient()).toUpperCase();
            String state = "Y";
            boolean wasUnread = "Y".equals(unread);
            boolean isUnread = unreadIds.contains(messageBean.getId());
            if (!isUnread) {
                state = "N";
            }
            messageBean.setUnread_by_patient(state);
            if (wasUnread != isUnread) {
                changed = true;
            }
        }
        if (changed) {
            chatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only doctors can open a prescription from the card; assistants get a toast.
     */
    private void onOnlineChoose(int position, MessageBean message) {
        if (DoctorApp.getDoctor().isDoctor()) {
            startOnlinePrescription();
        } else {
            ToastUtils.show("\u533b\u52a9\u4e0d\u80fd\u5f00\u5904\u65b9");
        }
    }

    private void toReturnDiagnoseDetail(String id) {
        DLog.d("czh", "\u70b9\u51fb\u4e86\u590d\u8bca\u5361\u7247");
        PatientSymptomDetailDecorator.Companion.actionStart(getActivity(), "returnDiagnose", id);
    }

    private void toDiagnoseDetail(String id) {
        DLog.d("czh", "\u70b9\u51fb\u4e86\u521d\u8bca\u5361\u7247");
        PatientSymptomDetailDecorator.Companion.actionStart(getActivity(), "diagnose", id);
    }

    /**
     * Shows an alert that finishes the screen, at most once per screen.
     */
    private void showErrorAndFinish(String message) {
        if (!errorShown) {
            errorShown = true;
            DialogFactory.alert(getDecorated().getSupportFragmentManager(), message,
                    v -> getDecorated().finish());
        }
    }

    /**
     * The herb flow keeps its input. A blacklisted value accepted by CheckUtils.isAvailable marks
     * the patient shielded and hides the send bar and the normal function row; any other value
     * shows both.
     */
    private void updateShielded(String blacklisted) {
        if (fromHerb) {
            return;
        }
        if (shielded = CheckUtils.isAvailable(blacklisted)) {
            rlSendText.setVisibility(View.GONE);
            rvNormalFunction.setVisibility(View.GONE);
        } else {
            rlSendText.setVisibility(View.VISIBLE);
            rvNormalFunction.setVisibility(View.VISIBLE);
        }
    }

    private void showQuoteDetail(String content) {
        QuoteContentDetailDecorator.Companion.start(getDecorated(), content);
    }

    private void toNoticeDetail(String id) {
        DoctorHttp.api().getArticleDetail(id)
                .compose(netTransformer())
                .doOnSubscribe(this::showLoading)
                .subscribe(new SimpleNetAction<ArticleDetailResponse>() {
                    @Override
                    public void onSuccess(ArticleDetailResponse response) {
                        hideLoading();
                        NoticeDetailDecorator.Companion.start((Activity) getDecorated(), response.getArticle());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoading();
                    }
                });
    }

    /**
     * Logs the event with the message content and opens the add-reply screen prefilled with it.
     */
    private void addQuickReply(int position, MessageBean message) {
        Map<String, String> map = new HashMap<>();
        map.put("content", message.getContent());
        KwDataEvent.onEvent("add_language", map);
        BuriedManager.onClickEven("a2023");
        QuickReplyAddDecorator.Companion.addReply(getActivity(), null, message.getContent());
    }

    /**
     * 轮询获取最新消息
     */
    private void pollMessages(boolean withLoading) {
        if (!canLoad) {
            return;
        }
        if (chatAdapter == null) {
            return;
        }
        MessageBean lastMessage = chatAdapter.getLastMessage();
        int lastId;
        if (lastMessage != null) {
            lastId = lastMessage.getId();
            int offset = 0;
            // 跳过发送失败的消息
            while (lastId == MessageBean.SEND_ID_ERROR && offset < chatAdapter.getDataItemCount()) {
                lastId = chatAdapter.getMessage(chatAdapter.getDataItemCount() - 1 - offset).getId();
                offset++;
            }
        } else {
            // -3 marks an empty list and is sent as an empty last id.
            lastId = -3;
        }
        // 还有消息在发送中
        if (lastId == MessageBean.SEND_ID_SENDING) {
            return;
        }
        String lastIdParam = String.valueOf(lastId);
        if (lastId == -3) {
            lastIdParam = "";
        }
        if (withLoading) {
            showLoading();
        }
        DoctorHttp.api().getMessagesForTimer(patientId, lastIdParam)
                .compose(netTransformer())
                .subscribe(new SimpleNetAction<GetPatientChat>() {
                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ResponseCodeException && 403 == ((ResponseCodeException) e).code) {
                            showErrorAndFinish(e.getMessage());
                        }
                        if (getDecorated() != null && withLoading) {
                            hideLoading();
                        }
                    }

                    @Override
                    public void onSuccess(GetPatientChat chat) {
                        // Unread states first, then new messages, the phone red point and finally
                        // the facetime id, which may rebuild the function lists.
                        updateUnreadState(chat.patient_unread);
                        updateMessages(MESSAGE_MODE_APPEND, chat.getMessages());
                        List<FunctionBean> functions = functionAdapter.getData();
                        for (int index = 0; index < functions.size(); index++) {
                            FunctionBean bean = functions.get(index);
                            // Only the phone call function entry gets the phone
                            // red point. It shows when a phone chat exists and is marked "N".
                            if (!"action_call".equals(bean.action)) {
                                continue;
                            }
                            phoneChatRedPoint = chat.exists_phone_chat.equals("Y") && chat.phone_chat.equals("N");
                            if (bean.showRedPoint != phoneChatRedPoint) {
                                bean.showRedPoint = phoneChatRedPoint;
                                functionAdapter.notifyItemChanged(index);
                            }
                            break;
                        }
                        int facetime = chat.facetime_id;
                        if (facetimeId != facetime) {
                            facetimeId = facetime;
                            populateFunctions();
                        }
                        if (withLoading) {
                            hideLoading();
                        }
                    }
                });
    }

    /**
     * Loads one page; page 1 replaces the list. A failed first page closes the screen through
     * showErrorAndFinish, other pages only show a toast.
     */
    private void loadMessages(int page) {
        int mode = page == 1 ? MESSAGE_MODE_REFRESH : MESSAGE_MODE_LOAD_MORE;
        DoctorHttp.api().getMessages(patientId, page)
                .compose(netTransformer())
                .subscribe(new SimpleNetAction<GetPatientChat>() {
                    @Override
                    public void onError(Throwable e) {
                        refresh.setRefreshing(false);
                        hideLoading();
                        if (mode == MESSAGE_MODE_REFRESH) {
                            showErrorAndFinish(e.getMessage());
                        } else {
                            ToastUtils.show(e.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(GetPatientChat chat) {
                        refresh.setRefreshing(false);
                        hideLoading();
                        updateShielded(chat.blacklisted);
                        // Builds the header Patient for the adapter: sex "Y" maps to one label and
                        // anything else to the other, and a missing age becomes "0".
                        Patient patient = new Patient();
                        patient.name = chat.getPatient().name;
                        messageScheduleDialog.setFollowUpList(chat.getPatient());
                        if ("Y".equals(chat.getPatient().sex)) {
                            patient.sex = "\u7537";
                        } else {
                            patient.sex = "\u5973";
                        }
                        if (chat.getPatient().age == null) {
                            patient.age = "0";
                        } else {
                            patient.age = chat.getPatient().age;
                        }
                        chatAdapter.setPatient(patient);
                        updateMessages(mode, chat.getMessages());
                        // Shows the assistant banner only when current_chat_text is non-empty.
                        if (TextUtils.isEmpty(chat.current_chat_text)) {
                            assistant_chat_tv.setVisibility(View.GONE);
                        } else {
                            assistant_chat_tv.setVisibility(View.VISIBLE);
                            assistant_chat_tv.setText(chat.current_chat_text);
                        }
                    }
                });
    }

    /**
     * Opens a fresh chat for the chosen relation, keeping fromHerb and clearing the other flags,
     * then finishes this one.
     */
    private void switchPatient(String id) {
        Context context = getDecorated();
        start(context, id, fromHerb, false, false);
        getDecorated().finish();
    }

    /**
     * Puts the withdrawn text back at the end of the input. In voice mode changeInput switches to
     * text after its permission check and opens the keyboard; otherwise the keyboard opens
     * directly.
     */
    private void reEditWithdraw(int position, MessageBean message) {
        String withdrawMsg = message.withdraw_msg;
        if (CheckUtils.isAvailable(withdrawMsg)) {
            inputEdit.append(withdrawMsg);
            inputEdit.setSelection(inputEdit.getText().length());
            if (voice_iv.isSelected()) {
                changeInput();
            } else {
                SoftInputUtils.showSoftInput(inputEdit);
            }
        }
    }

    /**
     * Checks the facetime, then camera and microphone permissions; a running call blocks a new
     * one, otherwise the user confirms and the call starts with the last prescription id, or -1
     * when it is not numeric.
     */
    private void startVideoCall(MessageBean message) {
        FacetimeCheckUtil.INSTANCE.checkFacetime(getDecorated(), String.valueOf(facetimeId), patientId, () -> {
            new RxPermissions((Activity) getDecorated())
                    .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                    .subscribe(granted -> {
                        if (granted) {
                            if (KwConsultationQNRTCallHolder.Companion.getInstance().isOnCalling()) {
                                ToastUtils.show("\u6b63\u5728\u89c6\u9891\u901a\u8bdd\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                            } else {
                                DialogFactory.confirm(getDecorated().getSupportFragmentManager(),
                                        "\u63d0\u793a", "\u662f\u5426\u62e8\u6253\u89c6\u9891", v -> {
                                            String doctorId = DoctorApp.getDoctor().id;
                                            VideoDecoratorTag.Companion.start(patientBean,
                                                    SafeValueUtils.toInt(consultationInfo.getLast_pr_id(), -1), doctorId, null);
                                            KwDataEvent.onEvent("home_chat_video_inquiry", null);
                                            BuriedManager.onClickEven("a2077");
                                        });
                            }
                        }
                    });
            return null;
        });
    }

    /**
     * Ignores negative positions.
     */
    private void markMessageSent(int position) {
        if (position >= 0) {
            chatAdapter.changeMessageSendStatus(position, true);
        }
    }

    /**
     * Turned off while a video uploads so the notifyItemChanged calls from upload progress redraw
     * the row without change animations, and on again when the upload ends.
     */
    private void setChangeAnimationsEnabled(Boolean enabled) {
        ((SimpleItemAnimator) chatMessageRecycler.getItemAnimator()).setSupportsChangeAnimations(enabled);
    }

    /**
     * An empty template id sends id 0 with type "common"; any other id is parsed as an int and
     * sent with an empty type. A placeholder is added before the request and patched by position
     * afterwards.
     */
    private void sendInquiry(boolean followUp, String templateId) {
        showLoading();
        int id;
        String type;
        if (TextUtils.isEmpty(templateId)) {
            id = 0;
            type = "common";
        } else {
            id = Integer.parseInt(templateId);
            type = "";
        }
        int position = followUp ? addFollowUpMessage() : addMixedMessage();
        DoctorHttp.api().inquirySend(patientId, id, type)
                .compose(netTransformer())
                .subscribe(new SimpleNetAction<GetSendMessage>() {
                    @Override
                    public void onSuccess(GetSendMessage result) {
                        hideLoading();
                        if (position != -1) {
                            chatAdapter.changeMessageSendStatus(position, true);
                            MessageBean message = chatAdapter.getMessage(position);
                            if (message != null) {
                                message.setId(result.msg.getId());
                                // Copies the media id and template id from the server message onto
                                // the placeholder.
                                message.setMedia_id("" + result.msg.getMedia_id());
                                message.inqtpl_id = result.msg.inqtpl_id;
                            }
                        }
                        if (followUp) {
                            KwDataEvent.onEvent("message_send_follow", null);
                        } else {
                            KwDataEvent.onEvent("message_send_inquiry", null);
                        }
                        ToastUtils.show("\u53d1\u9001\u6210\u529f");
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        chatAdapter.changeMessageSendStatus(position, false);
                        ToastUtils.show(e.getMessage());
                        MessageBean message = chatAdapter.getMessage(position);
                        if (message != null) {
                            message.setId(MessageBean.SEND_ID_ERROR);
                        }
                    }
                });
    }

    private void onPatientVideo(int position, MessageBean message) {
        startVideoCall((MessageBean) null);
    }

    private void onPatientCall(int position, MessageBean message) {
        showCallDialog();
    }

    /**
     * Keeps the list from reloading when returning from the preview.
     */
    private void previewImage(Uri uri) {
        needReload = false;
        chatAdapter.previewImage(uri);
    }

    /**
     * The popup is 145dp high and offset up by 145dp from the divider, so it ends where the
     * divider ends. An empty or null result hides it.
     */
    private void showQuickReplies(List<MessageTemplate> templates) {
        quickReplyAdapter.refresh(templates);
        if (templates != null && !templates.isEmpty()) {
            quickReplyPopup.showAsDropDown(line, 0, -DisplayUtils.dip2px(getActivity(), 145));
            return;
        }
        quickReplyPopup.dismiss();
    }

    /**
     * 设置回复的引用内容
     *
     * @param message
     */
    @SuppressLint("SetTextI18n")
    private void setQuote(MessageBean message) {
        String content = message.getContent();
        String name = "received".equals(message.getFrom()) ? patientBean.name : DoctorApp.getDoctor().name;
        if (!"Voice_chat".equals(message.getType()) && !"Voice".equals(message.getType())) {
            if ("Image_chat".equals(message.getType()) || "Image".equals(message.getType())) {
                content = "[\u56fe\u7247]";
            }
        } else {
            content = "[\u8bed\u97f3]" + message.voice_sec + "\"";
        }
        quoteHolder.setVisibility(View.VISIBLE);
        tvQuote.setText(name + ":" + content);
        quoteMessage = message;
    }

    /**
     * Refuses when global free chat is on, when any schedule is "Processing", or when the patient
     * already has free chat; otherwise the user confirms and the toggle result is posted to
     * "free_chat_toggle".
     */
    private void openFreeChat(int position, MessageBean message) {
        if (CheckUtils.isAvailable(patientId)) {
            fetchPatientInfo(getPatientInfo -> {
                if (getPatientInfo.isAllFreeChat()) {
                    ToastUtils.show("\u60a8\u5df2\u8bbe\u7f6e\u5168\u5c40\u514d\u8d39\u54a8\u8be2\uff0c\u6682\u4e0d\u80fd\u5bf9\u60a3\u8005\u5f00\u542f\u5355\u72ec\u514d\u8d39");
                    return;
                }
                if (!getPatientInfo.isFreeChat()) {
                    boolean processing = false;
                    for (GetPatientInfo.SchedulesBean schedule : getPatientInfo.getSchedules()) {
                        if ("Processing".equals(schedule.getState())) {
                            processing = true;
                            break;
                        }
                    }
                    if (processing) {
                        ToastUtils.show("\u8be5\u60a3\u8005\u5b58\u5728\u672a\u5b8c\u6210\u7684\u670d\u52a1\uff0c\u6682\u4e0d\u80fd\u5f00\u542f\u7ebf\u4e0a\u514d\u8d39\u54a8\u8be2");
                        return;
                    }
                    DialogFactory.confirm(getActivity().getSupportFragmentManager(),
                            "\u662f\u5426\u4e3a\u5f53\u524d\u60a3\u8005\u5f00\u59cb\u514d\u8d39\u54a8\u8be2",
                            v -> DoctorHttp.api().canChatToggle(patientId)
                                    .compose(netTransformer())
                                    .doOnSubscribe(this::showLoading)
                                    .doOnTerminate(this::hideLoading)
                                    .subscribe(new SimpleNetAction<CanChatBean>() {
                                        @Override
                                        public void onSuccess(CanChatBean bean) {
                                            RxBus.get().post("free_chat_toggle", Boolean.valueOf(bean.canChat));
                                        }
                                    }));
                    return;
                }
                ToastUtils.show("\u5f53\u524d\u60a3\u8005\u5df2\u7ecf\u662f\u514d\u8d39\u54a8\u8be2");
            }, true);
        }
    }

    /**
     * The reject screen receives the patient name from patientBean.
     */
    private void rejectRefundApply(int position, ScheduleRefundApplyBean bean) {
        bean.setPatient_name(patientBean.name);
        RefundApplyRejectDecorator.start(getDecorated(), bean);
    }

    /**
     * Approves the refund; on success the message found by getMessageById for the first argument
     * is marked "Agreed" and the list redraws.
     */
    private void agreeRefundApply(int id, ScheduleRefundApplyBean bean) {
        showLoading();
        DoctorHttp.api().agreeRefundApplyOfSchedule(bean.getId())
                .compose(netTransformer())
                .subscribe(new SimpleNetAction<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        hideLoading();
                        chatAdapter.getMessageById(id).setType_state("Agreed");
                        chatAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Adds a placeholder with status -1 and uploads the file; without network it is added with
     * status 2 and nothing is uploaded. Upload progress updates the row, and success registers the
     * URL with the server.
     */
    private void sendVideo(LocalMedia media) {
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        needReload = false;
        videoSending = true;
        MessageBean message = new MessageBean();
        message.setId(MessageBean.SEND_ID_SENDING);
        message.setFrom("sent");
        message.setCreated_at(chatAdapter.getCurrentTime());
        message.name = DoctorApp.getDoctor().name;
        message.setType("Video_chat");
        message.setImage("");
        message.setUnread_by_patient("Y");
        message.video = media.getRealPath();
        // Duration in whole seconds, for example 12,345 ms gives 12, stored in voice_sec and sent
        // with the URL.
        int duration = message.voice_sec = (int) (media.getDuration() / 1000L);
        message.isAdd = true;
        if (DoctorApp.getDoctor().isDoctorHelper()) {
            message.assistantId = DoctorApp.getDoctor().id;
            message.doctor_helper_id = DoctorApp.getDoctor().id;
            message.setSender_type("DoctorHelper");
        } else if (DoctorApp.getDoctor().isDoctor()) {
            message.setSender_type("Doctor");
        }
        if (!NetWorkUtils.getInstance().isNetworkAvailable()) {
            videoSending = false;
            message.setSendStatus(2);
            message.position = chatAdapter.addMessage(message);
            return;
        }
        message.setSendStatus(-1);
        // The adapter position is stored on the message so the upload and registration callbacks
        // can find its row.
        message.position = chatAdapter.addMessage(message);
        setChangeAnimationsEnabled(false);
        OSSUploadData data = new OSSUploadData(media.getFileName(), media.getRealPath());
        OSSUtil.INSTANCE.upload(getDecorated(), "MessageVideo", data, new OSSUtil.OSSCallback() {
            @Override
            public void onSuccess(@NonNull String url) {
                videoSending = false;
                setChangeAnimationsEnabled(true);
                updateVideoMessage(url, duration, message);
            }

            @Override
            public void onFail() {
                videoSending = false;
                ToastUtils.show("\u53d1\u9001\u89c6\u9891\u5931\u8d25");
                setChangeAnimationsEnabled(true);
                message.setId(MessageBean.SEND_ID_ERROR);
                chatAdapter.changeMessageSendStatus(message.position, false);
            }

            @Override
            public void onProgress(int videoProgress) {
                needReload = false;
                message.videoProgress = videoProgress;
                chatAdapter.notifyItemChanged(message.position);
            }
        });
    }

    /**
     * Registers the uploaded URL; on success the server message, formatted by the adapter,
     * replaces the placeholder at its stored position. needReload becomes true either way.
     */
    private void updateVideoMessage(String url, int duration, MessageBean message) {
        DoctorHttp.api().updateVideo(patientBean.id, url, duration)
                .compose(netTransformer())
                .subscribe(new SimpleNetAction<MessageData>() {
                    @Override
                    public void onSuccess(MessageData data) {
                        int position = message.position;
                        MessageBean msg = data.getMsg();
                        msg.setFrom("sent");
                        msg.setType("Video_chat");
                        chatAdapter.messageFormation(msg, false);
                        chatAdapter.getMessageList().set(position, msg);
                        chatAdapter.changeMessageSendStatus(message.position, true);
                        needReload = true;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        chatAdapter.changeMessageSendStatus(message.position, false);
                        needReload = true;
                    }
                });
    }

    @SuppressLint("NotifyDataSetChanged")
    private void setVideoTime(MessageBean message) {
        VideoSetTimeDialog dialog = new VideoSetTimeDialog(message.getMedia_id(), message.getCreated_at());
        dialog.setOnSetTimeComplete(() -> {
            message.type_state = "Confirmed";
            chatAdapter.notifyDataSetChanged();
            loadMore(1);
            return null;
        });
        dialog.checkAndShowDialog(getDecorated());
    }

    private void deleteMessage(int id) {
        // A delete already in flight for the same id is not sent again. The id is removed from the
        // set when the request ends.
        if (deletingIds.contains("" + id)) {
            return;
        }
        // A successful delete removes the message locally and polls only if the adapter held it.
        DoctorHttp.api().deletePatientMessage(id)
                .compose(netTransformer())
                .doOnSubscribe(() -> deletingIds.add("" + id))
                .doOnTerminate(() -> deletingIds.remove("" + id))
                .subscribe(new SimpleNetAction<GetDeleteMessage>() {
                    @Override
                    public void onSuccess(GetDeleteMessage result) {
                        if (chatAdapter.removeMessage(id)) {
                            refreshMessages();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                    }
                });
    }

    @SuppressLint("NotifyDataSetChanged")
    private void updateMessages(int mode, List<MessageBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        ArrayList<MessageBean> messages = (ArrayList<MessageBean>) list;
        ArrayList<String> tipTypes = new ArrayList<>();
        tipTypes.add("Tip");
        tipTypes.add("PatientTip");
        tipTypes.add("DoctorTip");
        tipTypes.add("DoctorHelperTip");
        ArrayList<MessageBean> newMessages = new ArrayList<>();
        boolean changed = false;
        for (MessageBean messageBean : messages) {
            // Example: a sent "Text" from a doctor becomes "Text_chat"; the four tip types and
            // system messages keep their type.
            if ("sent".equals(messageBean.getFrom()) && !"System".equals(messageBean.getSender_type())
                    && !tipTypes.contains(messageBean.getType())) {
                messageBean.setType(messageBean.getType() + "_chat");
            }
            if (DoctorApp.getDoctor().isDoctorHelper()) {
                messageBean.assistantId = DoctorApp.getDoctor().id;
            }
            // A missing direction is treated as sent by this side.
            if (messageBean.getFrom() == null) {
                messageBean.setFrom("sent");
            }
            MessageBean existing = chatAdapter.getMessageById(messageBean.getId());
            if (existing == null) {
                newMessages.add(messageBean);
                continue;
            }
            // 用接口返回的消息替换推送来的消息
            if (!messageBean.isFromSocket && existing.isFromSocket) {
                chatAdapter.changeMessageWithNoNotification(messageBean);
                changed = true;
            }
        }
        if (mode == MESSAGE_MODE_APPEND) {
            // When the last row is visible the new messages are added and the list scrolls;
            // otherwise the badge grows by their number, for example "3" plus 2 new gives "5",
            // raised above the function panel when it is shown.
            if (((LinearLayoutManager) chatMessageRecycler.getLayoutManager()).findLastVisibleItemPosition()
                    == chatAdapter.getItemCount() - 1) {
                DLog.d("czh", "\u5217\u8868\u6700\u540e\u9879\u53ef\u89c1");
                chatAdapter.addMessageList(newMessages, false, () -> chatAdapter.scrollToBottom(true));
            } else {
                DLog.d("czh", "\u5217\u8868\u6700\u540e\u9879\u4e0d\u53ef\u89c1");
                chatAdapter.addMessageList(newMessages, false, () -> {
                    if (CheckUtils.isAvailable(newMessages)) {
                        int count = SafeValueUtils.toInt(tv_bubble_hint.getText().toString());
                        tv_bubble_hint.setText(String.valueOf(newMessages.size() + count));
                        if (ll_chat_function.isShown()) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_bubble_hint.getLayoutParams();
                            layoutParams.setMargins(0, 0, DisplayUtils.dpToPxInt(getActivity(), 36),
                                    functionKeyboard.getKeyBoardHeight() + DisplayUtils.dpToPxInt(getActivity(), 76));
                            tv_bubble_hint.setLayoutParams(layoutParams);
                        } else {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_bubble_hint.getLayoutParams();
                            layoutParams.setMargins(0, 0, DisplayUtils.dpToPxInt(getActivity(), 36),
                                    DisplayUtils.dpToPxInt(getActivity(), 76));
                            tv_bubble_hint.setLayoutParams(layoutParams);
                        }
                        tv_bubble_hint.setVisibility(View.VISIBLE);
                    }
                });
            }
        } else if (mode == MESSAGE_MODE_REFRESH) {
            // REFRESH uses every incoming message, not just unseen ones.
            chatAdapter.setMessageList(messages);
        } else if (mode == MESSAGE_MODE_LOAD_MORE) {
            chatAdapter.addMessageList(newMessages, true, null);
        }
        // In-place replacements with nothing added need an explicit redraw.
        if (changed && !CheckUtils.isAvailable(newMessages)) {
            chatAdapter.notifyDataSetChanged();
        }
        // 撤回消息时删除被撤回的原消息
        for (MessageBean messageBean : messages) {
            if ("WithdrawMessage".equals(messageBean.getMedia_type())) {
                try {
                    // A withdraw message's media_id names the withdrawn message; non-numeric ids
                    // are skipped.
                    int withdrawnId = Integer.parseInt(messageBean.getMedia_id());
                    chatAdapter.deleteMessage(withdrawnId);
                } catch (Exception ignored) {
                }
            }
        }
    }

    private void playVideo(String videoUrl, String coverUrl) {
        // Keeps the list from reloading when returning from the player.
        needReload = false;
        VideoDecorator.Companion.start(getDecorated(), new VideoData(coverUrl, videoUrl));
    }

    private void fillSummary(int position, MessageBean message) {
        // Only doctors open the summary screen, and only when the message carries a media id.
        if (DoctorApp.getDoctor().isDoctor()) {
            if (CheckUtils.isAvailable(message.getMedia_id())) {
                IntentUtils.gotoActivity(getActivity(), "patient/chat/ali/summary/sub",
                        new IntentUtils.SimpleSetArgs(message.getMedia_id()));
            }
        } else {
            ToastUtils.show("\u533b\u52a9\u4e0d\u80fd\u586b\u5199\u5c0f\u7ed3");
        }
    }

    private void recognizeVoice(MessageBean message, int position) {
        // Uses voice_text when the message already has it; otherwise asks the server and shows the
        // text only when it is non-empty.
        if (CheckUtils.isAvailable(message.voice_text)) {
            message.recognitionText = message.voice_text;
            chatAdapter.notifyDataSetChanged();
        } else {
            DoctorHttp.api().audioRecognition(message.getId())
                    .compose(netTransformer())
                    .doOnSubscribe(this::showLoading)
                    .doOnCompleted(this::hideLoading)
                    .doOnError(e -> hideLoading())
                    .subscribe(new SimpleNetAction<AudioRecognitionResponse>() {
                        @Override
                        public void onSuccess(AudioRecognitionResponse response) {
                            if (CheckUtils.isAvailable(response.getText())) {
                                message.recognitionText = response.getText();
                                chatAdapter.notifyDataSetChanged();
                            }
                        }
                    });
        }
    }

    private void toFollowOrInquiryDetail(String id, String content, boolean isFollow) {
        // Empty content shows a toast for the card type; otherwise the questions screen opens at
        // index 0 for follow-up or inquiry.
        if (TextUtils.isEmpty(content)) {
            if (isFollow) {
                ToastUtils.show(R.string.empty_message_follow);
            } else {
                ToastUtils.show(R.string.empty_message_interrogation);
            }
            return;
        }
        if (isFollow) {
            InquiryQuestionsDecorator.start(getActivity(), id, 0, patientId, "follow_up");
        } else {
            InquiryQuestionsDecorator.start(getActivity(), id, 0, patientId, "inquiry");
        }
    }

    private void toFollowOrInquiryPatient(String id, boolean isFollow) {
        String patientName;
        if (patientBean == null) {
            patientName = "";
        } else {
            patientName = patientBean.name;
        }
        int requestCode;
        // The herb flow opens the detail with request code 50235, whose OK result closes this chat
        // in onActivityResult; otherwise code 0 is used.
        if (fromHerb) {
            requestCode = 50235;
        } else {
            requestCode = 0;
        }
        if (isFollow) {
            InquiryDetailDecorator.start(getActivity(), id, "follow", patientName, requestCode);
        } else {
            InquiryDetailDecorator.start(getActivity(), id, "inquiry", patientName, requestCode);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_patient_chat;
    }
}
