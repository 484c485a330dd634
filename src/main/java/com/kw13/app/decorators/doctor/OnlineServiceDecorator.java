/*
 * Drives a chat screen with the service and notification channel: it loads the message history
 * page by page, polls for new messages on bus pushes, and sends text, images, prescription cards
 * and inquiry cards. Launch arguments (title, notification type, optional prescription order) are
 * written by start and read back in onPreCreate and onViewCreated, and the notification type then
 * selects the feed for every request. Outgoing items are added to ChatRecyclerAdapter first, and
 * the returned adapter index is kept so the entry can be marked sent once the request succeeds.
 * The loading flag is shared between paging and polling so a poll is skipped while a page load is
 * running. Server messages go through handleMessageList, which rewrites their types before the
 * adapter sees them.
 */
package com.kw13.app.decorators.doctor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.KeyboardChangeListener;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.ToastUtils;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.kw13.app.DoctorHttp;
import com.kw13.app.KwUploadUtils;
import com.kw13.app.R;
import com.kw13.app.decorators.kd.DoctorAnswerDetailDecorator;
import com.kw13.app.decorators.message.QuickReplyAddDecorator;
import com.kw13.app.decorators.prescription.special.ConfigUtils;
import com.kw13.app.decorators.prescription.special.PrescriptionOpenHelper;
import com.kw13.app.decorators.web.SimpleWebViewDecorator;
import com.kw13.app.dialog.ServiceInquiryDialog;
import com.kw13.app.dialog.ServicePrescriptionDialog;
import com.kw13.app.global.KwDataEvent;
import com.kw13.app.model.MessageBean;
import com.kw13.app.model.response.GetPatientChat;
import com.kw13.app.model.response.GetPrescriptions2;
import com.kw13.app.model.response.ServiceInquiry;
import com.kw13.app.util.AppNotificationUtil;
import com.kw13.app.view.ChatRecyclerAdapter;
import com.kw13.lib.KwLibConstants;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.decorator.utils.IntentUtils;
import com.kw13.lib.utils.KwMultiImageSelector;
import com.kw13.lib.utils.LoopChecker;
import com.kw13.lib.utils.StringConverter;
import com.kw13.lib.utils.buried.BuriedManager;
import com.kw13.lib.widget.MessageEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineServiceDecorator extends BaseDecorator implements Decorator.InstigateGetLayoutId, Decorator.BackInstigator {

    /**
     * Bundle keys written by start and read in onPreCreate and onViewCreated, so the keys on both
     * sides must stay in step.
     */
    public static final String TYPE_KEY = "type";
    public static final String NAME_KEY = "name";
    public static final String ORDER_KEY = "order";

    /**
     * The service type area and the text input row are shown only for the CustServNotification
     * feed; every other feed is read-only.
     */
    @BindView(R.id.llyServiceTypeArea)
    public View llyServiceTypeArea;
    @BindView(R.id.toolbar_subtitle)
    public TextView mSubTitle;
    @BindView(R.id.input_edit)
    public MessageEditText mMessageEditText;
    @BindView(com.zenlenix.R.id.recycler)
    public RecyclerView mRecyclerView;
    @BindView(R.id.send_tv)
    public TextView send_tv;
    @BindView(R.id.send_text_layout)
    public View sendTextLayout;

    @BindView(com.kw13.proxylib.R.id.refresh)
    public SwipeRefreshLayout mRefreshLayout;

    /**
     * Container for the single pending card (prescription or inquiry); vSendSubItem sends
     * whichever card was shown last.
     */
    @BindView(R.id.rlySubItemHolder)
    public View vSubItemView;

    @BindView(R.id.tvSendSubItem)
    public View vSendSubItem;

    //处方区域 开始
    @BindView(R.id.rlySendPrescriptionInfo)
    public View vPrescriptionSubItemView;
    @BindView(com.kw13.lib.R.id.tvPatientInfo)
    public TextView tvPrescriptionPatientInfo;
    @BindView(R.id.tvPrescriptionInfo)
    public TextView tvPrescriptionInfo;
    //处方区域 结束

    //问诊区域 开始
    @BindView(R.id.rlySendInquiryInfo)
    public View vInquirySubItemView;
    @BindView(R.id.tvInquiryType)
    public TextView tvInquiryType;
    @BindView(R.id.ivInquiryIcon)
    public ImageView ivInquiryIcon;
    @BindView(R.id.tvInquiryTime)
    public TextView tvInquiryTime;
    @BindView(R.id.tvInquirySetCount)
    public TextView tvInquirySetCount;
    @BindView(com.kw13.lib.R.id.tvInquiryCount)
    public TextView tvInquiryCount;
    //问诊 结束

    public int page = 1;
    /**
     * Modes for handleMessageList: poll appends new messages, reset replaces the list, load more
     * adds an older page.
     */
    public static final int MODE_POLL = 1;
    public static final int MODE_RESET = 2;
    public static final int MODE_LOAD_MORE = 3;
    /**
     * Notification type from the launch bundle; it picks the analytics name and the server feed
     * for paging and polling.
     */
    public String notificationType;

    public ChatRecyclerAdapter adapter;

    // onPause 时置为 true，onStart 或 onResume 时置为 false；为 false 时才处理轮询推送
    public boolean foreground = true;

    public KeyboardChangeListener keyboardListener;

    //历史处方单
    public GetPrescriptions2.PrescriptionOrderBean prescriptionOrder;

    /**
     * Fetches config through ConfigUtils and shows cs_work_tip as the toolbar subtitle; a null tip
     * leaves the subtitle untouched.
     */
    private void loadServiceTip() {
        ConfigUtils.INSTANCE.safeGetConfig(this, getDecorated(), config -> {
            String tip = config.cs_work_tip;
            if (tip != null) {
                mSubTitle.setText(tip);
                mSubTitle.setVisibility(View.VISIBLE);
            }
            return null;
        });
    }

    /**
     * Shortcut for start without a prescription order.
     */
    public static void start(Activity activity, String title, String type) {
        start(activity, title, type, null);
    }

    /**
     * Builds the launch bundle and routes to "doctor/doctor_assistant"; the order key is only
     * written when an order is given, so the receiver reads null otherwise.
     */
    public static void start(Activity activity, String title, String type, GetPrescriptions2.PrescriptionOrderBean order) {
        Bundle bundle = new Bundle();
        bundle.putString(NAME_KEY, title);
        bundle.putString(TYPE_KEY, type);
        if (order != null) {
            bundle.putParcelable(ORDER_KEY, order);
        }
        IntentUtils.gotoActivity(activity, "doctor/doctor_assistant", bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_service_line_on;
    }

    /**
     * Maps the notification type to the analytics name in the inherited buriedName; a type not in
     * the switch leaves buriedName as the base class set it.
     */
    @Override
    public void onPreCreate() {
        super.onPreCreate();
        Bundle bundle = getBundleArgs();
        notificationType = bundle.getString(TYPE_KEY);
        switch (notificationType) {
            case "CustServNotification":
                buriedName = "MyService";
                break;
            case "ProfitNotification":
                buriedName = "MyIncomeTip";
                break;
            case "ScheduleNotification":
                buriedName = "MySchedule";
                break;
        }
    }

    /**
     * Setup order matters: RxBus registration here pairs with the unregister in onDestroy, and the
     * adapter must exist (setupRecyclerView) before loadMessages, whose result is handed to it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RxBus.get().register(this);
        Bundle bundle = getBundleArgs();
        String title = bundle.getString(NAME_KEY);
        prescriptionOrder = bundle.getParcelable(ORDER_KEY);
        if (TextUtils.equals(notificationType, "CustServNotification")) {
            sendTextLayout.setVisibility(View.VISIBLE);
            llyServiceTypeArea.setVisibility(View.VISIBLE);
        } else {
            sendTextLayout.setVisibility(View.GONE);
            llyServiceTypeArea.setVisibility(View.GONE);
        }

        if (prescriptionOrder != null) {
            // Builds the card text as name, sex and age with the "岁" suffix, for example a
            // 30-year-old patient becomes "<name> <sex> 30岁"; SafeValueUtils guards the name and
            // age fields.
            String patientInfo = SafeValueUtils.getString(prescriptionOrder.patient_name) + " " + StringConverter.getSexZH(prescriptionOrder.patient_sex) + " " + SafeValueUtils.getString(prescriptionOrder.patient_age) + "岁";
            // A launch-time order is always shown as a plain prescription, with isLogistics false.
            showPrescription(prescriptionOrder.id + "", patientInfo, false);
        } else {
            hideSubItems();
        }

        getDecorators().setTitle(title);
        loadServiceTip();
        setupRecyclerView();
        showLoading();
        loadMessages();

        keyboardListener = new KeyboardChangeListener(getDecorated());
        // Scrolls the chat according to keyboard visibility so the latest messages stay in view
        // when the keyboard opens.
        keyboardListener.setKeyBoardListener((isShow, keyboardHeight) -> {
            adapter.scrollToBottomOrNot(isShow);
        });

        mMessageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is visible only while the input has text, including
                // whitespace-only text, which the click handler then rejects.
                if (s.toString().isEmpty()) {
                    send_tv.setVisibility(View.GONE);
                } else {
                    send_tv.setVisibility(View.VISIBLE);
                }
            }
        });

        send_tv.setOnClickListener(view1 -> {
            // Trims before checking, so input of only spaces shows the "请输入内容" toast instead of
            // sending.
            String content = mMessageEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                sendText(content);
            } else {
                ToastUtils.show("请输入内容");
            }
        });
    }

    /**
     * Closing a card hides every card, not only the prescription one.
     */
    @OnClick(R.id.ivClosePrescription)
    public void onClosePrescriptionClick() {
        hideSubItems();
    }

    @OnClick(R.id.vInquiryViewTitle)
    public void onInquiryOrderClick() {
        ServiceInquiryDialog dialog = new ServiceInquiryDialog();
        // hideSubItems runs before showInquiry so that only the new inquiry card stays visible,
        // never a prescription card from before.
        dialog.setOnItemSelect(serviceInquiry -> {
            hideSubItems();
            showInquiry(serviceInquiry);
            return null;
        });
        dialog.show(getDecorated().getSupportFragmentManager());
    }

    /**
     * Both prescription entries open the same picker; the flag chooses logistics prescriptions and
     * is carried through to the sent message type.
     */
    @OnClick(R.id.vPrescriptionViewTitle)
    public void onPrescriptionEditClick() {
        selectPrescription(false);
    }

    @OnClick(R.id.vPrescriptionLogisticsTitle)
    public void onPrescriptionLogisticsClick() {
        selectPrescription(true);
    }

    /**
     * Wires adapter callbacks to the navigation methods below; pull-to-refresh calls loadMessages,
     * which after the first page fetches the next older page rather than reloading.
     */
    private void setupRecyclerView() {
        mRefreshLayout.setColorSchemeResources(R.color.theme);
        adapter = new ChatRecyclerAdapter(getActivity(), mRecyclerView, null,
                true, true, true);
        adapter.setOnGoldBeanClickListener(this::openGoldBeanDetail);
        adapter.setReplyListener(this::addQuickReply);
        adapter.setOnSilverBeanClickListener(this::openSilverBeanDetail);
        adapter.setOnIntegrationListener(this::openIntegrationDetail);
        adapter.setOnWeeklyReportListener(this::openWeeklyReport);
        adapter.setOnServiceBriefingListener(this::openServiceBriefing);
        adapter.setAdditionQuestionListener(this::openAdditionQuestion);
        adapter.setOnPreViewListener(this::previewImage);
        adapter.setOnQuoteListener(this::onMessageBean);
        //已读回执
        adapter.setOnVisitDetailListener(this::markVisitDetail);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        mRefreshLayout.setOnRefreshListener(this::loadMessages);
    }

    private void onMessageBean(MessageBean bean) {
    }

    private void openAdditionQuestion(int id) {
        KwDataEvent.onEvent("consult_other_notification_click_to_answer", null);
        DoctorAnswerDetailDecorator.start(getActivity(), id, DoctorAnswerDetailDecorator.FROM_CONSULT);
    }

    private void openServiceBriefing(int id) {
        ServiceBriefingDecorator.Companion.start(getActivity(), id);
    }

    private void previewImage(Uri bean) {
        adapter.previewImage(bean);
    }

    /**
     * Marks the notification read locally before the server call so the receipt state updates at
     * once; a full notifyDataSetChanged redraws it.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void markVisitDetail(MessageBean bean) {
        //拿到id 通知服务器，然后刷新自己成功状态通知到回执状态
        System.out.println(bean.toString());
        bean.visit_detail = "Y";
        adapter.notifyDataSetChanged();

        DoctorHttp.api().notifyNotificationRead(bean.getId())
                .compose(netTransformer())
                .subscribe(new SimpleNetAction<Object>() {

                    @Override
                    public void onError(Throwable t) {
                        ToastUtils.show(t.getMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // Only after the server confirms the read, a lack-of-drug notice goes on
                        // to a check call, and only if that also succeeds is the prescription
                        // opened for update with its target id.
                        if (TextUtils.equals("notification_secret_pr_lack_drug", bean.getType())) {
                            DoctorHttp.api().checkSecretPrAdjust(bean.getTargetId())
                                    .compose(netTransformer())
                                    .subscribe(new SimpleNetAction<Void>() {
                                        @Override
                                        public void onError(Throwable t) {
                                            ToastUtils.show(t.getMessage());
                                        }

                                        @Override
                                        public void onSuccess(Void entity) {
                                            PrescriptionOpenHelper.INSTANCE.startSharePrescriptionForUpdate(getDecorated(), bean.getTargetId(), -1);
                                        }
                                    });
                        }
                    }
                });
    }

    private void openWeeklyReport(int id) {
        WeeklyReportDecorator.Companion.start(getActivity(), id);
    }

    private void openIntegrationDetail(int id, String typeList, String type) {
        SimpleWebViewDecorator.Companion.openIntegrationDetail(getActivity(), id, typeList, type);
    }

    private void openSilverBeanDetail(int id) {
        SimpleWebViewDecorator.Companion.openSilverBeanDetail(getActivity(), id);
    }

    private void openGoldBeanDetail(int id) {
        SimpleWebViewDecorator.Companion.openPartnerIncomeDetail(getActivity(), 0, id);
    }

    /**
     * Fetches the current page with flag 0. A first page replaces the list, and later pages are
     * added as older history. page only advances when the response has messages, so an empty page
     * is fetched again on the next refresh. Example: page 1 returns 20 messages, the list is reset
     * and page becomes 2; the next refresh requests page 2 as load more.
     */
    private void loadMessages() {
        // Set before the request so pollMessages does not fetch new messages while a page is being
        // loaded.
        loading = true;
        DoctorHttp.api().getMessageForService(page, notificationType, 0)
                .compose(netTransformer())
                .subscribe(new SimpleNetAction<GetPatientChat>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Both outcomes clear loading and stop the spinner and the refresh
                        // indicator, or the screen would stay blocked and polling would stop.
                        loading = false;
                        hideLoading();
                        mRefreshLayout.setRefreshing(false);
                        ToastUtils.show(t.getMessage());
                    }

                    @Override
                    public void onSuccess(GetPatientChat entity) {
                        loading = false;
                        hideLoading();
                        mRefreshLayout.setRefreshing(false);
                        if (page == 1) {
                            handleMessageList(MODE_RESET, entity.msg);
                        } else {
                            handleMessageList(MODE_LOAD_MORE, entity.msg);
                        }
                        if (entity.msg != null && entity.msg.size() > 0) {
                            page++;
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only image picker results are handled; data is read only when the result is OK, and an
        // empty selection sends nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == KwLibConstants.RequestCode.REQUEST_IMAGE) {
            ArrayList<Uri> paths = data.getParcelableArrayListExtra("select_result");
            if (paths != null && paths.size() > 0) {
                sendImages(paths);
            }
        }
    }

    /**
     * Logs the analytics events and opens the quick reply editor prefilled with the tapped
     * message's content.
     */
    private void addQuickReply(int whichMessage, MessageBean bean) {
        Map<String, String> map = new HashMap<>();
        map.put("content", bean.getContent());
        KwDataEvent.onEvent("add_language", map);
        BuriedManager.onClickEven("a2023");
        QuickReplyAddDecorator.Companion.addReply(getActivity(), null, bean.getContent());
    }

    /**
     * Hides the container and both card views; callers run this before showing a card so only one
     * card is visible.
     */
    private void hideSubItems() {
        vSubItemView.setVisibility(View.GONE);
        vInquirySubItemView.setVisibility(View.GONE);
        vPrescriptionSubItemView.setVisibility(View.GONE);
    }

    /**
     * Rebinds the send button on each call, so the most recently shown card is the one that gets
     * sent.
     */
    private void showPrescription(String id, String patientInfo, boolean isLogistics) {
        vSubItemView.setVisibility(View.VISIBLE);
        vPrescriptionSubItemView.setVisibility(View.VISIBLE);
        String title = "处方编号：" + id;
        tvPrescriptionPatientInfo.setText(patientInfo);
        tvPrescriptionInfo.setText(title);
        vSendSubItem.setOnClickListener(v -> sendPrescription(id, patientInfo, isLogistics));
    }

    @SuppressLint("SetTextI18n")
    private void showInquiry(ServiceInquiry inquiry) {
        vSubItemView.setVisibility(View.VISIBLE);
        vInquirySubItemView.setVisibility(View.VISIBLE);
        int resId;
        // Picks the icon from the inquiry type: "Online" and "Offline" have their own icons, and
        // any other type gets the free-online icon.
        if ("Online".equals(inquiry.getType())) {
            resId = R.drawable.ic_service_inquiry_online;
        } else if ("Offline".equals(inquiry.getType())) {
            resId = R.drawable.ic_service_inquiry_offline;
        } else {
            resId = R.drawable.ic_service_inquiry_online_free;
        }
        ivInquiryIcon.setImageResource(resId);
        tvInquiryType.setText(inquiry.getTypeName());
        tvInquiryTime.setText(inquiry.getTime());
        tvInquirySetCount.setText(inquiry.getScheNum() + "");
        tvInquiryCount.setText(inquiry.getBuyNum() + "");
        // The values are captured when the card is shown, so sending later uses that snapshot, not
        // fresh data.
        vSendSubItem.setOnClickListener(v -> sendInquiry(inquiry.getId() + "", inquiry.getTypeName(), inquiry.getTime(), inquiry.getStateText(), inquiry.getBuyNum() + ""));
    }

    /**
     * Once a prescription is picked, the old card is cleared and a new card is built with the same
     * name, sex and age text as the launch path.
     */
    private void selectPrescription(boolean isLogistics) {
        ServicePrescriptionDialog dialog = new ServicePrescriptionDialog(isLogistics);
        dialog.setOnItemSelect(servicePrescription -> {
            hideSubItems();
            String patientInfo = SafeValueUtils.getString(servicePrescription.getPatientName()) + " "
                    + StringConverter.getSexZH(servicePrescription.getPatientSex()) + " "
                    + SafeValueUtils.getString(servicePrescription.getPatientAge()) + "岁";
            showPrescription(servicePrescription.getId() + "", patientInfo, isLogistics);
            return null;
        });
        dialog.show(getDecorated().getSupportFragmentManager());
    }

    /**
     * Adds the card to the chat first, then sends it; the logistics flag selects the
     * "PrescriptionLogistics" type over "Prescription".
     */
    private void sendPrescription(String id, String patientInfo, boolean isLogistics) {
        int index = adapter.addPrescriptionToUser(id, patientInfo, isLogistics);
        sendPrescriptionMessage(id, isLogistics ? "PrescriptionLogistics" : "Prescription", index);
    }

    /**
     * Inquiry cards use the same send request as prescriptions, with the type "Schedule".
     */
    private void sendInquiry(String id, String type, String time, String status, String price) {
        int index = adapter.addInquiryToUSer(id, type, time, status, price);
        sendPrescriptionMessage(id, "Schedule", index);
    }

    /**
     * index is the adapter position from the optimistic add. On success that entry is marked sent
     * and the card container is hidden. On failure only the base handler runs and the card stays
     * in place.
     */
    private void sendPrescriptionMessage(String id, String type, final int index) {
        DoctorHttp.api().sentPrescriptionMessageToService(type, id)
                .compose(netTransformer())
                .subscribe(new SimpleNetAction<Object>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                    @Override
                    public void onSuccess(Object entity) {
                        adapter.changeMessageSendStatus(index, true);
                        adapter.scrollToBottom(true);
                        vSubItemView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Clears the input and adds the message to the chat before the request, so the text appears at
     * once; the saved index lets the success callback mark the same entry as sent.
     */
    private void sendText(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        mMessageEditText.setText("");
        final int index = adapter.addTextToUser(text);
        DoctorHttp.api().sentTextMessageToService(text)
                .compose(netTransformer())
                .subscribe(new SimpleNetAction<Object>() {
                    @Override
                    public void onSuccess(Object entity) {
                        adapter.changeMessageSendStatus(index, true);
                        adapter.scrollToBottom(true);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                });
    }

    /**
     * indexMap links each upload's position in the batch to its adapter position. onStart must run
     * for a given currentIndex before onSuccess or onFail, since those unbox the stored value.
     * Example: the second image starts, is added at adapter position 42, and entry 1→42 is stored,
     * so a later failure flags position 42.
     */
    private void sendImages(List<Uri> paths) {
        final HashMap<Integer, Integer> indexMap = new HashMap<>();
        KwUploadUtils.sendImagesToService(paths, null, netTransformer(), new KwUploadUtils.OnSendImageListener() {

            @Override
            public void onStart(int currentIndex, Uri path) {
                int index = adapter.addImageToUser(path);
                indexMap.put(currentIndex, index);
            }

            @Override
            public void onSuccess(int currentIndex, MessageBean messageBean) {
                // Each uploaded image sets RESULT_OK on the activity, so the caller is told new
                // messages were sent.
                getActivity().setResult(Activity.RESULT_OK);
                int index = indexMap.get(currentIndex);
                adapter.changeMessageSendStatus(index, true);
            }

            @Override
            public void onFail(int currentIndex) {
                int index = indexMap.get(currentIndex);
                adapter.changeMessageSendStatus(index, false);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        foreground = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        foreground = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        foreground = false;
    }

    /**
     * Unregisters from RxBus before the base teardown so no polling push reaches a destroyed
     * screen.
     */
    @Override
    public void onDestroy() {
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    /**
     * The selection comes back through onActivityResult with REQUEST_IMAGE.
     */
    @OnClick(R.id.attachment_btn)
    public void onImageBtnClick() {
        KwMultiImageSelector.startMulti(getDecorated());
    }

    //监听消息推送
    @Subscribe(tags = {@Tag("processPollingTask")})
    public void onTipPush(String action) {
        // Polls only while foreground is false and LoopChecker allows a polling task; the action
        // string is ignored.
        if (!foreground && LoopChecker.getInstance().canDoPollingTask()) {
            pollMessages();
        }
    }

    /**
     * True while loadMessages is in flight; pollMessages checks it to skip.
     */
    public boolean loading;

    private void pollMessages() {
        if (loading) {
            return;
        }
        // Polls with a null page and flag 1; the results are appended as new messages in
        // MODE_POLL, and errors go only to the base handler.
        DoctorHttp.api().getMessageForService(null, notificationType, 1)
                .compose(netTransformer())
                .subscribe(new SimpleNetAction<GetPatientChat>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                    @Override
                    public void onSuccess(GetPatientChat entity) {
                        handleMessageList(MODE_POLL, entity.msg);
                    }
                });
    }

    /**
     * Empty or null lists return early and leave the adapter untouched. The list must be an
     * ArrayList because of the cast below.
     */
    private void handleMessageList(int mode, List<MessageBean> messageList) {
        if (messageList == null || messageList.size() == 0) {
            return;
        }
        for (MessageBean msg : messageList) {
            // Generic notifications are given type "notification_<target>" and marked received, so
            // they never get the service suffix below.
            if ("notification".equals(msg.getType())) {
                msg.setType("notification" + "_" + msg.getTarget());
                msg.setFrom("received");
            }
            //区分 服务 和 系统
            if ("sent".equals(msg.getFrom()) && !"System".equals(msg.getSender_type())) {
                msg.setType(msg.getType() + "_service");
            }
        }
        ArrayList<MessageBean> messages = (ArrayList<MessageBean>) messageList;
        switch (mode) {
            case MODE_POLL:
                adapter.addMessageList(messages, false);
                break;
            case MODE_RESET:
                adapter.setMessageList(messages);
                break;
            case MODE_LOAD_MORE:
                adapter.addMessageList(messages, true);
                break;
        }
    }

    /**
     * Always returns true, so this method handles every back press. If messages were sent on this
     * screen, the notification permission check runs first: a true result finishes the screen at
     * once, and otherwise its callback finishes it.
     */
    @Override
    public boolean onBack() {
        if (adapter != null && adapter.hasSendMsg()) {
            if (AppNotificationUtil.Companion.check(getDecorated(), AppNotificationUtil.NotificationCheckType.Message, () -> {
                getDecorated().finish();
                return null;
            })) {
                getDecorated().finish();
            }
        } else {
            getDecorated().finish();
        }
        return true;
    }
}
