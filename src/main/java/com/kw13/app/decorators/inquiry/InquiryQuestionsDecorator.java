/*
 * Shows the questions of one inquiry, fetched by id, and lets the doctor send it to a patient and,
 * for editable templates, edit or delete it. onViewCreated reads the id, patient id and mode from
 * the bundle, builds the list adapters and calls loadDetail. The mode picks which detail endpoint
 * loadDetail calls, and showInquiry turns the response into header rows and question rows. The
 * shared inquiry object carries the id through the later edit, delete and send requests. Edits
 * come back through onActivityResult, which reloads the detail and marks the screen's result as
 * OK.
 */
package com.kw13.app.decorators.inquiry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.network.JsonDataResponse;
import com.zenlenix.network.ResponseCodeException;
import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.ToastUtils;
import com.zenlenix.utils.ViewUtils;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.kw13.app.DoctorConstants;
import com.kw13.app.DoctorHttp;
import com.kw13.app.R;
import com.kw13.app.adapter.InterrogationDetailAdapter;
import com.kw13.app.adapter.InterrogationDetailHeaderAdapter;
import com.kw13.app.dialog.AlertDialog;
import com.kw13.app.global.KwDataEvent;
import com.kw13.app.model.bean.PatientBean;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.decorator.utils.IntentUtils;
import com.kw13.lib.model.inquiry.GetInquiryList;
import com.kw13.lib.model.inquiry.InquiryListBean;
import com.kw13.lib.model.inquiry.InquiryQuestionGroups;
import com.kw13.lib.model.inquiry.InquirySubQuestions;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import rx.Observable;

public class InquiryQuestionsDecorator extends InquiryBaseDecorator implements Decorator.InstigateGetLayoutId {


    /**
     * The three KEY_ values are the modes passed under KEY_TYPE: each picks a detail endpoint in
     * loadDetail, and only the template mode shows the delete, edit and send controls.
     */
    public static final String KEY_TEMPLATE = "templage";
    public static final String KEY_FOLLOW_UP = "follow_up";
    public static final String KEY_INQUIRY = "inquiry";



    public static final String ID = "id";
    public static final String PATIENT_ID = "patientId";
    public static final String KEY_TYPE = "Key";
    /**
     * Holds the id from the bundle until showInquiry replaces it with the response's template id.
     * It is handed to the send dialog and supplies the id for the delete, edit and send requests.
     */
    public final InquiryListBean.Inquiry inquiry = new InquiryListBean.Inquiry();
    @BindView(com.zenlenix.R.id.toolbar_title)
    public TextView mViewTitle;
    @BindView(R.id.btn_delete)
    public LinearLayout mBtnDelete;
    @BindView(com.kw13.lib.R.id.btn_edit)
    public LinearLayout mBtnEdit;
    @BindView(R.id.button_send)
    public TextView mBtnSend;
    @BindView(R.id.questions_list)
    public RecyclerView list;

    @BindView(R.id.button_send_layout)
    public FrameLayout mConfirmBtnHolder;
    public SendInquiryDialog sendDialog;

    /**
     * Null or empty makes send open the send dialog instead of sending straight to one patient.
     */
    public String patientId;

    /**
     * Read in onViewCreated with KEY_TEMPLATE as the default; a value matching no KEY_ constant
     * makes loadDetail skip the request.
     */
    public String type;

    public InterrogationDetailAdapter detailAdapter;
    public InterrogationDetailHeaderAdapter headerAdapter;

    @OnClick(R.id.btn_delete)
    public void delete() {
        // Asks for confirmation first; only the confirm button calls deleteInquiry.
        new AlertDialog.Builder(getActivity())
                .setContent(getActivity().getString(R.string.interrogation_delete_tip))
                .setCancelListener(getActivity().getString(R.string.cancel), (dialog, which) -> dialog.dismiss())
                .setConfirmListener(getActivity().getString(R.string.confirm), (dialog, which) -> {
                    deleteInquiry();
                    dialog.dismiss();
                })
                .create()
                .show();
    }

    /**
     * On success, "delete_inquiry_success" is posted on RxBus before the screen finishes. A
     * ResponseCodeException with code INTERROGATION_DELETE_DEFAULT shows its message in a dialog
     * whose confirm closes the screen. Every other error goes to the default handler.
     */
    private void deleteInquiry() {
        DoctorHttp.api().inquiryDelete(inquiry.getId())
                .compose(netFullTransformer())
                .doOnSubscribe(this::showLoading)
                .doOnTerminate(this::hideLoading)
                .subscribe(new SimpleNetAction<JsonDataResponse<Object>>(){
                    @Override
                    public void onSuccess(JsonDataResponse<Object> resp) {
                        // The toast text is the message field of the success response.
                        ToastUtils.show(resp.getErroMsg());
                        RxBus.get().post("delete_inquiry_success", "");
                        getActivity().finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(e instanceof ResponseCodeException){
                            ResponseCodeException codeException = (ResponseCodeException) e;
                            if (codeException.code == DoctorConstants.ResponseCode.INTERROGATION_DELETE_DEFAULT){
                                new AlertDialog.Builder(getActivity())
                                        .setContent(codeException.getMessage())
                                        .setCancelListener(getActivity().getString(R.string.cancel), (dialog, which) -> dialog.dismiss())
                                        .setConfirmListener(getActivity().getString(R.string.to_setting), (dialog, which) -> getActivity().finish())
                                        .create()
                                        .show();
                            }else {
                                super.onError(e);
                            }
                        }else {
                            super.onError(e);
                        }
                    }
                });
    }

    @OnClick(com.kw13.lib.R.id.btn_edit)
    public void edit() {
        // INTERROGATION_EDIT is the request code onActivityResult matches to reload after an edit.
        InquiryEditDecorator.Companion.start(getActivity(), "update", DoctorConstants.RequestCode.INTERROGATION_EDIT, inquiry.getId());
    }

    /**
     * The short overloads fill in defaults: no patient, then template mode.
     */
    public static void start(Activity activity, String id, int requestCode) {
        start(activity, id, requestCode, null);
    }


    public static void start(Activity activity, String id, int requestCode, String patientId) {
        start(activity, id, requestCode, patientId, KEY_TEMPLATE);
    }

    public static void start(Activity activity, String id, int requestCode, String patientId, String type) {
        Bundle bundle = new Bundle();
        bundle.putString(ID, id);
        bundle.putString(PATIENT_ID, patientId);
        bundle.putString(KEY_TYPE, type);
        // The screen is opened by the route name with the bundle as its arguments, for a result
        // under requestCode.
        IntentUtils.gotoActivityForResult(activity, "inquiry/questions", requestCode, bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful edit the detail is reloaded, and RESULT_OK is passed on so the screen
        // that opened this one can refresh too. Any other result goes to the base class.
        if (requestCode == DoctorConstants.RequestCode.INTERROGATION_EDIT && resultCode == Activity.RESULT_OK) {
            loadDetail();
            getActivity().setResult(Activity.RESULT_OK);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe(tags = {
            @Tag("patient_selected")
    })
    public void onPatientSelected(PatientBean bean) {
        // Called with the patient chosen after the send dialog's patient list; the bean is passed
        // to showDialog.
        showDialog(bean);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        String id = getBundleArgs().getString(ID);
        patientId = getBundleArgs().getString(PATIENT_ID);
        // type must be read before setupAdapters and loadDetail, because both branch on it.
        type = getBundleArgs().getString(KEY_TYPE, KEY_TEMPLATE);
        inquiry.setId(id);
        sendDialog = new SendInquiryDialog(this);
        // The dialog's studio option opens its patient list, and the choice comes back through
        // onPatientSelected. The callback returns null because the Kotlin Unit result is not used.
        sendDialog.setOnStudioClick(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                sendDialog.toPatientList();
                return null;
            }
        });
        setupAdapters();
        loadDetail();
    }

    @Override
    @OnClick(R.id.button_send)
    public void send() {
        // TextUtils.isEmpty treats both null and "" as empty, so without a fixed patient the
        // doctor chooses through the dialog.
        if (TextUtils.isEmpty(patientId)) {
            sendDialog.setInquiry(inquiry);
            sendDialog.show();

        } else {
            sendInquiry(patientId);
        }
    }

    private void sendInquiry(String patientId) {
        // With no inquiry id the request sends id 0 with key "common". With an id, that id is sent
        // as a number with an empty key, so the id must be numeric for parseInt.
        int id = 0;
        String key = "common";
        if (!TextUtils.isEmpty(inquiry.getId())) {
            id = Integer.parseInt(inquiry.getId());
            key = "";
        }
        DoctorHttp.api().inquirySend(patientId, id, key)
                .compose(netTransformer())
                .doOnSubscribe(this::showLoading)
                .doOnTerminate(this::hideLoading)
                .subscribe(new SimpleNetAction<Object>() {
                    @Override
                    public void onSuccess(Object resp) {
                        // On success a fixed message is shown, an analytics event is logged and
                        // the screen closes.
                        ToastUtils.show("发送成功");
                        KwDataEvent.onEvent("inquiry_share_to_studio", null);
                        getActivity().finish();
                    }
                });
    }

    private void loadDetail() {
        Observable request;
        switch (type) {
            case KEY_TEMPLATE:
                request = DoctorHttp.api().inquiryTemplateDetail(inquiry.getId());
                break;
            case KEY_FOLLOW_UP:
                request = DoctorHttp.api().followUpDetail(inquiry.getId());
                break;
            case KEY_INQUIRY:
                request = DoctorHttp.api().inquiryDetail(inquiry.getId());
                break;
            default:
                request = null;
        }


        // An unknown mode sends no request, so the list stays empty.
        if (request != null) {
            request.compose(netTransformer())
                    .doOnSubscribe(this::showLoading)
                    .doOnTerminate(this::hideLoading)
                    .subscribe(new SimpleNetAction<GetInquiryList>() {
                        @Override
                        public void onSuccess(GetInquiryList resp) {
                            showInquiry(resp);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // A failed load closes the screen after the default error handling,
                            // because nothing can be shown without the detail.
                            getActivity().finish();
                        }
                    });
        }
    }

    private void setupAdapters() {
        detailAdapter = new InterrogationDetailAdapter();
        headerAdapter = new InterrogationDetailHeaderAdapter();
        // ConcatAdapter shows all header rows first, then all question rows, in one RecyclerView.
        ConcatAdapter concatAdapter = new ConcatAdapter(headerAdapter, detailAdapter);
        list.setAdapter(concatAdapter);
        ViewUtils.setVisible(mBtnDelete, KEY_TEMPLATE.equals(type));
        ViewUtils.setVisible(mBtnEdit, KEY_TEMPLATE.equals(type));
        // This sets the first visibility from the mode alone. showInquiry later also hides delete
        // and edit for system inquiries; the send holder keeps this setting.
        ViewUtils.setVisible(mConfirmBtnHolder, KEY_TEMPLATE.equals(type));
    }

    private void showInquiry(GetInquiryList inquiryList) {
        // The base-class id comes from the template id in the response, so getTplid must be a
        // numeric string.
        setInquiryId(Integer.parseInt(inquiryList.getTplid()));
        setInquiryKey("");
        setInquiryName(inquiryList.getInquiry_name());
        inquiry.setId(inquiryList.getTplid());
        inquiry.setTpl_name(inquiryList.getInquiry_name());
        inquiry.type = inquiryList.getType();
        inquiry.mark_type = inquiryList.mark_type;
        mViewTitle.setText(inquiryList.getInquiry_name());
        // Delete and edit stay visible only for a non-system inquiry in template mode.
        if (!inquiry.isTypeSystem() && KEY_TEMPLATE.equals(type)) {
            mBtnDelete.setVisibility(View.VISIBLE);
            mBtnEdit.setVisibility(View.VISIBLE);
        } else {
            mBtnDelete.setVisibility(View.GONE);
            mBtnEdit.setVisibility(View.GONE);
        }

        InquiryQuestionGroups group = inquiryList.getQuestions();
        if (group == null) {
            return;
        }

        // The header list is an ArrayList. The question list is a LinkedList so the trailing
        // separator can be dropped with removeLast.
        List<InquirySubQuestions> headerDataList = new ArrayList<>();
        LinkedList<InquirySubQuestions> listDataList = new LinkedList<>();
        // Example: system questions [A, B] and questions [X, Y] give header rows [A, divider, B,
        // divider, title, line] and question rows [X, line, Y, line], which becomes [X, line, Y]
        // after the trailing separator is dropped.
        if (group.getSystemList() != null && !group.getSystemList().isEmpty()) {
            for (InquirySubQuestions question : inquiryList.getQuestions().getSystemList()) {
                headerDataList.add(question);
                InquirySubQuestions divider = new InquirySubQuestions();
                divider.setType("divider");
                headerDataList.add(divider);
            }
        }
        // The title row and its line are added only when there are regular questions, so an
        // inquiry with only system questions has no title.
        if (group.getQuestions() != null && !group.getQuestions().isEmpty()) {
            InquirySubQuestions title = new InquirySubQuestions();
            title.setType("title");
            headerDataList.add(title);


            InquirySubQuestions divider = new InquirySubQuestions();
            divider.setType("line");
            headerDataList.add(divider);

            for (InquirySubQuestions question : group.getQuestions()) {
                listDataList.add(question);
                InquirySubQuestions divider2 = new InquirySubQuestions();
                divider2.setType("line");
                listDataList.add(divider2);
            }
        }
        headerAdapter.refresh(headerDataList);
        // no separator after the last question
        if(!listDataList.isEmpty()){
            listDataList.removeLast();
        }
        detailAdapter.refresh(listDataList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail_inquiry;
    }

}
