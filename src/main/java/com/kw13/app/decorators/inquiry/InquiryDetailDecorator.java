/*
 * Shows the detail screen for one inquiry or follow-up record. onViewCreated reads the id, launch
 * mode, previous patient name and request code from the bundle args, sets the title and visible
 * controls, binds the list adapter and then fetches the record. A successful fetch stores the
 * details, turns them into a flat list of divider, patient, description, image, grouped-content
 * and question rows for the adapter, and fills patientId and the prescription dialog. The chat and
 * prescription clicks read that fetched state, so they act on unset values until the request
 * succeeds.
 */
package com.kw13.app.decorators.inquiry;

import com.zenlenix.network.JsonDataResponse;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.app.BaseApp;
import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.ToastUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.app.DoctorApp;
import com.kw13.app.DoctorHttp;
import com.kw13.app.R;
import com.kw13.app.adapter.InterrogationPatientDetailAdapter;
import com.kw13.app.decorators.prescription.special.ConfigUtils;
import com.kw13.app.decorators.prescription.special.PrescriptionOpenHelper;
import com.kw13.app.global.KwDataEvent;
import com.kw13.app.model.bean.PatientBean;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.decorator.utils.IntentUtils;
import com.kw13.lib.model.inquiry.InquiryDetailsBean;
import com.kw13.lib.model.inquiry.InquirySubQuestions;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class InquiryDetailDecorator extends BaseDecorator implements Decorator.InstigateGetLayoutId{
    @BindView(R.id.recycler_view)
    public RecyclerView list;
    @BindView(R.id.controller_ll)
    public LinearLayout controllerLl;
    @BindView(R.id.tv_back_herb)
    public TextView tvBackHerb;

    private InterrogationPatientDetailAdapter adapter;
    /**
     * Record id sent to whichever detail endpoint loadDetails picks; start writes it under ID_KEY.
     */
    private String inquiryId;
    /**
     * Selects the endpoint and the title; onViewCreated overwrites it from the bundle, so this
     * default only holds before that.
     */
    private String launchFor = LAUNCH_FOR_INQUIRY;
    /**
     * Patient name from the calling screen; prescription compares it with the loaded patient's
     * name to decide whether to reuse the last prescription id, and empty means no comparison.
     */
    private String prePatientName = "";
    /**
     * Request code this screen was started with, read back from the bundle; 50235 swaps the
     * controller row for the back button.
     */
    private int requestCode;
    /**
     * Set from patientInfo.id in onSuccess; null until the request succeeds.
     */
    private String patientId;
    /**
     * Created in onViewCreated before loadDetails runs, so onSuccess can hand it the loaded
     * details.
     */
    private InquiryPrescriptionDialog prescriptionDialog;
    /**
     * Last successful response; while null, prescription does nothing in independent pricing mode
     * and buildPatient returns null.
     */
    private InquiryDetailsBean details;
    /**
     * Numbered questions appended by buildQuestionList and passed to the question detail screen
     * when the adapter's listener fires.
     */
    private ArrayList<InquirySubQuestions> subQuestions = new ArrayList<>();

    /**
     * Bundle keys and launch mode values shared by start and onViewCreated; both sides must use
     * the same key strings.
     */
    public static final String LAUNCH_FOR_KEY = "launch_for";
    public static final String LAUNCH_FOR_INQUIRY = "inquiry";
    public static final String LAUNCH_FOR_FOLLOW = "follow";
    public static final String ID_KEY = "id";
    public static final String PRE_PATIENT_NAME = "pre_patien_name";
    public static final String REQUEST_CODE = "request_code";

    /**
     * The tap listener opens the full numbered question list, and the long-press listener copies
     * the pressed text to the system clipboard; returning true marks the long press as handled.
     */
    private void setupAdapter() {
        adapter = new InterrogationPatientDetailAdapter();
        adapter.setLifecycleOwner(getActivity());
        adapter.setListener(() -> {
            InquiryQuestionsDetailDecorator.Companion.start(getActivity(), subQuestions);
        });
        adapter.setLongClickListener(content -> {
            // Uses the application instance to reach the clipboard service.
            ClipboardManager clipboard = (ClipboardManager) BaseApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Illness description", content);
            clipboard.setPrimaryClip(clip);
            ToastUtils.show(R.string.message_copy_success);
            return true;
        });
        list.setAdapter(adapter);
    }

    /**
     * Inquiry mode calls the summary endpoint and follow mode the follow-up endpoint; any other
     * mode leaves observable null and nothing loads. The loading indicator shows on subscribe and
     * hides on terminate, whether the request succeeds or fails.
     */
    private void loadDetails() {
        Observable<JsonDataResponse<InquiryDetailsBean>> observable = null;
        switch (launchFor) {
            case LAUNCH_FOR_INQUIRY:
                observable = DoctorHttp.api().inquirySummaryDetail(inquiryId);
                break;
            case LAUNCH_FOR_FOLLOW:
                observable = DoctorHttp.api().followSummaryDetail(inquiryId);
                break;
        }
        if (observable != null) {
            observable.compose(netTransformer())
                    .doOnSubscribe(this::showLoading)
                    .doOnTerminate(this::hideLoading)
                    .subscribe(new SimpleNetAction<InquiryDetailsBean>() {
                        @Override
                        public void onSuccess(InquiryDetailsBean model) {
                            // details is stored before the list is built, so prescription and
                            // buildPatient see the same data the list shows.
                            details = model;
                            buildQuestionList(model);
                            patientId = String.valueOf(model.patientInfo.id);
                            prescriptionDialog.setFollowUpList(model);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // After the base error handling the screen closes, because it has
                            // nothing to show without details.
                            super.onError(throwable);
                            getActivity().finish();
                        }
                    });
        }
    }

    /**
     * Same as the full overload with request code 0.
     */
    public static void start(Activity activity, String inquiryId,  String launchFor, String prePatientName) {
        start(activity, inquiryId, launchFor, prePatientName, 0);
    }

    /**
     * The request code goes both to the activity launch and into the bundle, so the opened screen
     * can read it back in onViewCreated.
     */
    public static void start(Activity activity, String inquiryId, String launchFor, String prePatientName, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString(ID_KEY, inquiryId);
        bundle.putString(LAUNCH_FOR_KEY, launchFor);
        bundle.putString(PRE_PATIENT_NAME, prePatientName);
        bundle.putInt(REQUEST_CODE, requestCode);
        IntentUtils.gotoActivityForResult(activity, "inquiry/detail", requestCode, bundle);
    }

    @OnClick(R.id.tv_back_herb)
    public void back(){
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @OnClick(R.id.into_message_tv)
    public void intoMessage() {
        IntentUtils.gotoActivity(getActivity(), "patient/chat", new IntentUtils.SimpleSetArgs(patientId));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 8192:
                    KwDataEvent.onEvent("inquiry_into_online_prescription_send", null);
                    break;
                case 8193:
                    KwDataEvent.onEvent("inquiry_into_take_prescription_send", null);
                    break;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All args are read before any step below uses them.
        inquiryId = getBundleArgs().getString(ID_KEY);
        launchFor = getBundleArgs().getString(LAUNCH_FOR_KEY);
        prePatientName = getBundleArgs().getString(PRE_PATIENT_NAME, "");
        requestCode  = getBundleArgs().getInt(REQUEST_CODE);
        if (LAUNCH_FOR_FOLLOW.equals(launchFor)){
            getDecorators().setTitle("随访单详情");
        } else {
            getDecorators().setTitle("问诊单详情");
        }
        // With this request code the screen works as a return step: the controller row is hidden
        // and the back button is shown.
        if (requestCode == 50235) {
            controllerLl.setVisibility(View.GONE);
            tvBackHerb.setVisibility(View.VISIBLE);
        }
        // Must exist before loadDetails, because onSuccess calls setFollowUpList on it.
        prescriptionDialog = new InquiryPrescriptionDialog(getActivity(), prePatientName);

        // The adapter is set up before loadDetails, because buildQuestionList ends with
        // adapter.refresh.
        setupAdapter();
        loadDetails();

        //助手隐藏ui
        if (DoctorApp.getDoctor() != null && DoctorApp.getDoctor().isDoctorHelper()){
            // Helper accounts get no prescription button.
            view.findViewById(R.id.prescription_tv).setVisibility(View.GONE);
        }

    }

    @OnClick(R.id.prescription_tv)
    public void prescription() {
        if (ConfigUtils.INSTANCE.isIndependentPricingMode()) {
            if (details != null) {
                PatientBean PatientBean = buildPatient();
                if (PatientBean == null) {
                    return;
                }
                int prId = -1;
                // Example: an empty prePatientName, or one equal to the loaded name, gives true;
                // then prId becomes lastPrId as an int, or -1 if that cannot be parsed. Names "A"
                // and "B" give false, and prId stays -1.
                boolean useLatestPrescription = !CheckUtils.isAvailable(prePatientName) || prePatientName.equals(buildPatient().name);
                if (useLatestPrescription) {
                    prId = SafeValueUtils.toInt(details.lastPrId, -1);
                }
                // Request code 8192 is the one onActivityResult turns into an analytics event.
                PrescriptionOpenHelper.INSTANCE.startDefaultPrescriptionForConsult(getActivity(), PatientBean, prId, true, 8192);
            }
        } else {
            prescriptionDialog.show();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_interrogation_patient;
    }

    /**
     * Copies patientInfo into a PatientBean, or returns null before details load. Age defaults to
     * "0", and the phone prefers patient_phone when it is available. age_month falls back to
     * "age,month" with "0" for each missing part, e.g. age "3" and month null give "3,0".
     */
    private PatientBean buildPatient() {
        if (details == null) {
            return null;
        }
        PatientBean bean = new PatientBean();
        bean.id = details.patientInfo.id + "";
        bean.name = details.patientInfo.name;
        bean.sex = details.patientInfo.sex;
        bean.age = details.patientInfo.age == null ? "0" : details.patientInfo.age;
        bean.phone = (CheckUtils.isAvailable(details.patientInfo.patient_phone)) ? details.patientInfo.patient_phone : details.patientInfo.phone;
        if (CheckUtils.isAvailable(details.patientInfo.age_month)) {
            bean.age_month = details.patientInfo.age_month;
        } else {
            bean.age_month = (details.patientInfo.age == null ? "0" : details.patientInfo.age) + "," + (details.patientInfo.month == null ? "0" : details.patientInfo.month);
        }
        return bean;
    }

    /**
     * Rows start with divider, patient, divider. Walking systemList, entries whose title contains
     * the fixed marker text become a description row, and image-type entries become an image row.
     * Runs of other entries are buffered and flushed as one content row before each such row and
     * at the end, and every row is followed by a divider. Example: [A, B, desc, C] gives
     * content(A,B), divider, desc, divider, content(C), divider.
     */
    private void buildQuestionList(InquiryDetailsBean detailsBean) {
        List<InterrogationPatientDetailAdapter.Questions> questionsList = new ArrayList<>();
        questionsList.add(new InterrogationPatientDetailAdapter.Questions(InterrogationPatientDetailAdapter.TYPE_DIVIDER));
        questionsList.add(new InterrogationPatientDetailAdapter.Questions(detailsBean.patientInfo));
        questionsList.add(new InterrogationPatientDetailAdapter.Questions(InterrogationPatientDetailAdapter.TYPE_DIVIDER));
        if (detailsBean.systemList != null && !detailsBean.systemList.isEmpty()) {
            List<InquirySubQuestions> otherSubQuestions = new ArrayList<>();
            for (InquirySubQuestions subQuestions : detailsBean.systemList) {
                if (SafeValueUtils.getString(subQuestions.getTitle()).contains("病情描述")) {
                    if (!otherSubQuestions.isEmpty()) {
                        questionsList.add(new InterrogationPatientDetailAdapter.Questions(otherSubQuestions, InterrogationPatientDetailAdapter.TYPE_CONTENT,
                                false));
                        questionsList.add(new InterrogationPatientDetailAdapter.Questions(InterrogationPatientDetailAdapter.TYPE_DIVIDER));
                        otherSubQuestions = new ArrayList<>();
                    }
                    questionsList.add(new InterrogationPatientDetailAdapter.Questions(subQuestions, InterrogationPatientDetailAdapter.TYPE_DESC));
                    questionsList.add(new InterrogationPatientDetailAdapter.Questions(InterrogationPatientDetailAdapter.TYPE_DIVIDER));
                } else if (InquirySubQuestions.TYPE_IMAGE.equals(subQuestions.getType())) {
                    if (!otherSubQuestions.isEmpty()) {
                        questionsList.add(new InterrogationPatientDetailAdapter.Questions(otherSubQuestions, InterrogationPatientDetailAdapter.TYPE_CONTENT,
                                false));
                        questionsList.add(new InterrogationPatientDetailAdapter.Questions(InterrogationPatientDetailAdapter.TYPE_DIVIDER));
                        otherSubQuestions = new ArrayList<>();
                    }
                    questionsList.add(new InterrogationPatientDetailAdapter.Questions(subQuestions, InterrogationPatientDetailAdapter.TYPE_IMAGE));
                    questionsList.add(new InterrogationPatientDetailAdapter.Questions(InterrogationPatientDetailAdapter.TYPE_DIVIDER));
                } else {
                    otherSubQuestions.add(subQuestions);
                }
            }
            if (!otherSubQuestions.isEmpty()) {
                questionsList.add(new InterrogationPatientDetailAdapter.Questions(otherSubQuestions, InterrogationPatientDetailAdapter.TYPE_CONTENT, false));
                questionsList.add(new InterrogationPatientDetailAdapter.Questions(InterrogationPatientDetailAdapter.TYPE_DIVIDER));
            }
        }

        // Each six-channel answer becomes a question with only a title and an answer.
        List<InquirySubQuestions> sixChannelQuestions = new ArrayList<>();
        boolean hasSixChannel = detailsBean.sixChannelQuestions != null && !detailsBean.sixChannelQuestions.isEmpty();
        if (hasSixChannel) {
            for (InquiryDetailsBean.SixChannelQuestion question : detailsBean.sixChannelQuestions) {
                InquirySubQuestions questions = new InquirySubQuestions();
                questions.setTitle(question.grp_title);
                questions.setAnswer(question.getAnswerOnlyValue());
                sixChannelQuestions.add(questions);
            }
        }

        // Titles are numbered from 1, e.g. "1." plus the title. The copies fill the questions row
        // only when there is no six-channel data, but they always go to subQuestions for the
        // detail screen.
        if (detailsBean.questions != null && !detailsBean.questions.isEmpty()) {
            int index = 1;
            for (InquirySubQuestions subQuestions : detailsBean.questions) {
                InquirySubQuestions questions = new InquirySubQuestions();
                questions.setTitle((index++) + "." + subQuestions.getTitle());
                questions.setAnswer(subQuestions.getAnswer());
                questions.setType(subQuestions.getType());
                questions.setTip(subQuestions.getTip());
                questions.setDemo(subQuestions.getDemo());
                questions.setKey(subQuestions.getKey());
                if (!hasSixChannel) {
                    sixChannelQuestions.add(questions);
                }
                this.subQuestions.add(questions);
            }
        }
        if (!sixChannelQuestions.isEmpty()) {
            // At most one questions row; hasSixChannel tells the adapter which source filled it.
            questionsList.add(new InterrogationPatientDetailAdapter.Questions(sixChannelQuestions, InterrogationPatientDetailAdapter.TYPE_QUESTIONS, hasSixChannel));
        }
        adapter.refresh(questionsList);
    }
}
