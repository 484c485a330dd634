package com.kw13.app.decorators.kd;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.ToastUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.app.DoctorHttp;
import com.kw13.app.R;
import com.kw13.app.model.response.PatientQuestionDetail;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.decorator.utils.IntentUtils;
import com.kw13.lib.utils.StringConverter;
import com.kw13.lib.view.dialog.DialogFactory;

import rx.Observable;

/**
 * One quick-answer question with the doctor's answer and the patient's follow-up questions
 * (我的回答 - 详情, route "kd/answer/detail"). A question not answered yet can be answered here
 * (FROM_QUESTION: a patient asked this doctor); a follow-up question without an answer can be
 * answered too (e.g. FROM_CONSULT, opened from its notice). Answers need at least 20 characters,
 * like the pool's answer page.
 */
public class DoctorAnswerDetailDecorator extends BaseDecorator implements Decorator.InstigateGetLayoutId {

    public static final int FROM_QUESTION = 1;
    public static final int FROM_FINISH = 2;
    public static final int FROM_CONSULT = 3;

    public static final String KEY_ID = "id";
    public static final String KEY_FROM = "from";

    private static final int MIN_ANSWER_LENGTH = 20;

    public int questionId;
    public int from;
    /** The follow-up question the input answers; 0 while the input answers the question itself. */
    public int pendingAdditionalId;

    public TextView patientInfo;
    public TextView questionContent;
    public TextView answerContent;
    public LinearLayout additionalLayout;
    public View answerLayout;
    public EditText answerInput;

    public static void start(Activity activity, int questionId, int from) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ID, questionId);
        bundle.putInt(KEY_FROM, from);
        IntentUtils.gotoActivity(activity, "kd/answer/detail", bundle);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDecorators().setTitle(getDecorated().getString(R.string.answer_detail_title));
        patientInfo = view.findViewById(R.id.tv_kd_patient);
        questionContent = view.findViewById(R.id.tv_kd_question);
        answerContent = view.findViewById(R.id.tv_kd_answer);
        additionalLayout = view.findViewById(R.id.layout_additional);
        answerLayout = view.findViewById(R.id.answer_layout);
        answerInput = view.findViewById(R.id.ascontent_input);
        view.findViewById(R.id.tv_commit).setOnClickListener(v -> submit());
        Bundle args = getBundleArgs();
        if (args != null) {
            questionId = args.getInt(KEY_ID);
            from = args.getInt(KEY_FROM, FROM_FINISH);
        }
        requestData();
    }

    public void requestData() {
        showLoading();
        DoctorHttp.api().getPatientQuestionDetail(questionId).compose(netTransformer())
                .subscribe(new SimpleNetAction<PatientQuestionDetail>() {
                    @Override
                    public void onSuccess(PatientQuestionDetail detail) {
                        hideLoading();
                        if (detail != null && detail.question != null) {
                            showQuestion(detail.question);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        super.onError(e);
                    }
                });
    }

    private void showQuestion(PatientQuestionDetail.QuestionBean question) {
        StringBuilder info = new StringBuilder();
        if (CheckUtils.isAvailable(question.name)) {
            info.append(question.name.substring(0, 1)).append("*");
        }
        if (CheckUtils.isAvailable(question.sex)) {
            if (info.length() > 0) {
                info.append("，");
            }
            info.append(StringConverter.getSexZH(question.sex));
        }
        if (question.age > 0) {
            if (info.length() > 0) {
                info.append("，");
            }
            info.append(question.age).append("岁");
        }
        patientInfo.setText(info.toString());
        questionContent.setText(question.content == null ? "" : question.content.trim());
        boolean answered = CheckUtils.isAvailable(question.a_content);
        answerContent.setText(answered ? question.a_content : "");
        answerContent.setVisibility(answered ? View.VISIBLE : View.GONE);

        pendingAdditionalId = 0;
        additionalLayout.removeAllViews();
        if (question.additional_question != null) {
            LayoutInflater inflater = LayoutInflater.from(getDecorated());
            for (PatientQuestionDetail.QuestionBean.Additional_QuestionBean additional : question.additional_question) {
                View item = inflater.inflate(R.layout.item_kd_additional_question, additionalLayout, false);
                ((TextView) item.findViewById(R.id.tv_additional_question)).setText(additional.content);
                TextView additionalAnswer = item.findViewById(R.id.tv_additional_answer);
                if (CheckUtils.isAvailable(additional.a_content)) {
                    additionalAnswer.setText(additional.a_content);
                } else {
                    additionalAnswer.setVisibility(View.GONE);
                    if (pendingAdditionalId == 0) {
                        pendingAdditionalId = additional.id;
                    }
                }
                additionalLayout.addView(item);
            }
        }
        // The input shows while something is left to answer: the question itself (asked of this
        // doctor, not yet answered) or a follow-up question.
        boolean canAnswerQuestion = !answered && from != FROM_FINISH;
        answerLayout.setVisibility(canAnswerQuestion || pendingAdditionalId != 0 ? View.VISIBLE : View.GONE);
    }

    public void submit() {
        String content = answerInput.getText().toString().trim();
        if (content.length() < MIN_ANSWER_LENGTH) {
            DialogFactory.alert(getDecorated().getSupportFragmentManager(), "字数不能少于" + MIN_ANSWER_LENGTH);
            return;
        }
        Observable<com.zenlenix.network.JsonDataResponse<Object>> request = pendingAdditionalId != 0
                ? DoctorHttp.api().sendKeepAnswer(pendingAdditionalId, content)
                : DoctorHttp.api().submitAnswer(questionId, content);
        showLoading();
        request.compose(netTransformer()).subscribe(new SimpleNetAction<Object>() {
            @Override
            public void onSuccess(Object o) {
                hideLoading();
                ToastUtils.show("回答成功");
                answerInput.setText("");
                getDecorated().setResult(Activity.RESULT_OK);
                requestData();
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                super.onError(e);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_answer_detail;
    }
}
