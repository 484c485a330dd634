/*
 * Drives a screen where a doctor reads one patient question and writes an answer to it. start
 * packs the question id into a bundle and opens the screen for a result. onViewCreated reads the
 * id back, calls requestData to fill the patient line, the question text and the time line, and
 * keeps a live character count under the input. The state field is set only when that data
 * arrives, and it decides whether onBack asks before leaving. quitAnswer and a successful
 * submitAnswer both finish the activity, but only submitAnswer returns RESULT_OK with the question
 * id.
 */
package com.kw13.app.decorators.kd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.ToastUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.utils.lang.StringUtils;
import com.zenlenix.widget.SimpleTextWatcher;
import com.kw13.app.DoctorConstants;
import com.kw13.app.DoctorHttp;
import com.kw13.app.R;
import com.kw13.app.model.response.PatientQuestionDetail;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.decorator.utils.IntentUtils;
import com.kw13.lib.utils.StringConverter;
import com.kw13.lib.view.dialog.DialogFactory;

public class PatientQuestionDetailDecorator extends BaseDecorator implements Decorator.InstigateGetLayoutId, Decorator.BackInstigator {
    /**
     * Bundle key shared by start and onViewCreated; the result intent in submitAnswer uses the
     * literal "id", which matches its current value.
     */
    public static String extraIdKey = "id";
    @BindView(R.id.tv_kd_patient)
    public TextView mPatientInfo;
    @BindView(R.id.tv_kd_question)
    public TextView mQsContent;
    @BindView(R.id.ascontent_input)
    public EditText mAsContent;
    @BindView(R.id.tv_answer_count)
    public TextView mAsCount;
    @BindView(R.id.lefttime_show)
    public TextView mLeftTime;
    /**
     * Stays 0 when there are no bundle args and becomes -1 when the bundle lacks the key; either
     * value is still passed to requestData.
     */
    public int questionId;
    /**
     * Null until requestData succeeds; onBack intercepts the back press only when this equals
     * "Accepted".
     */
    public String state;

    /**
     * The caller receives request code KD_STEAL_QUESTION, and gets RESULT_OK with an "id" extra
     * only after submitAnswer succeeds.
     */
    public static void start(Activity activity, int questionId) {
        Bundle bundle = new Bundle();
        bundle.putInt(extraIdKey, questionId);
        IntentUtils.gotoActivityForResult(activity, "kd/question/detail", DoctorConstants.RequestCode.KD_STEAL_QUESTION, bundle);
    }

    @Override
    public boolean onBack() {
        // When the state is "Accepted", the confirm action calls quitAnswer, which finishes the
        // screen on success and on error, and true is returned. Any other state, including null
        // before the data loads, returns false.
        if (CheckUtils.isAvailable(state) && "Accepted".equals(state)) {
            DialogFactory.confirm(getDecorated().getSupportFragmentManager(), "是否放弃回答这个提问？",
                    v -> quitAnswer(questionId));
            return true;
        }
        return false;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        getDecorators().setTitle(getDecorated().getString(R.string.question_detail));
        if (getBundleArgs() != null) questionId = getBundleArgs().getInt(extraIdKey, -1);
        requestData(questionId);
        mAsContent.addTextChangedListener(new SimpleTextWatcher() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Shows the raw, untrimmed length with spaces included, while submitAnswer checks
                // the trimmed length; for "  abc  " the counter reads 7 but the submit check sees
                // 3.
                String content = SafeValueUtils.getString(s.toString());
                mAsCount.setText("已输入字数：" + content.length());
            }
        });
    }

    /**
     * Finishes the activity whether the request fails or succeeds, so the user leaves either way;
     * only success shows the toast.
     */
    public void quitAnswer(int questionId) {
        DoctorHttp.api().quitRaceAnswerQuestion(questionId).compose(netTransformer()).subscribe(new SimpleNetAction<Object>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getDecorated().finish();
            }

            @Override
            public void onSuccess(Object o) {
                ToastUtils.show("退出抢答成功");
                getDecorated().finish();
            }
        });
    }

    public void requestData(int questionId) {
        // Loading is hidden in both callbacks. A null detail or question leaves the views empty
        // and state null, so onBack will not intercept.
        showLoading();
        DoctorHttp.api().getPatientQuestionDetail(questionId).compose(netTransformer()).subscribe(new SimpleNetAction<PatientQuestionDetail>() {
            @Override
            public void onSuccess(PatientQuestionDetail detail) {
                hideLoading();
                if (detail != null && detail.question != null) {
                    PatientQuestionDetail.QuestionBean question = detail.question;
                    StringBuilder stringBuilder = new StringBuilder();
                    if (CheckUtils.isAvailable(question.name)) {
                        // Keeps only the first character of the name followed by an asterisk, for
                        // example "Wang" becomes "W*".
                        stringBuilder.append(question.name.substring(0, 1) + "*");
                    }
                    if (CheckUtils.isAvailable(question.sex)) {
                        // Each part after the first is preceded by a full-width comma, so a name,
                        // a sex and age 40 give "W*，<sex>，40岁"; an age of 0 or less is left out.
                        if (stringBuilder.length() > 0) {
                            stringBuilder.append("，");
                        }
                        stringBuilder.append(StringConverter.getSexZH(question.sex));
                    }

                    if (question.age > 0) {
                        if (stringBuilder.length() > 0) {
                            stringBuilder.append("，");
                        }
                        stringBuilder.append(question.age + "岁");
                    }
                    mPatientInfo.setText(stringBuilder.toString());
                    mQsContent.setText(question.content.trim());
                    // Integer division rounds down: 150 gives 2 and 59 gives 0. Any value under 60
                    // opens the alert, whose button finishes the activity.
                    int minute = detail.leftTime / 60;
                    if (minute <= 0) {
                        DialogFactory.alert(getDecorated().getSupportFragmentManager(), "该问题已经超时，不能作答", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getDecorated().finish();
                            }
                        });
                    }
                    mLeftTime.setText("请您在" + minute + "分钟内完成患者提问");
                    // State is stored last, so onBack keeps letting back presses through until the
                    // detail has loaded.
                    state = question.state;
                }
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                // Only errors whose text contains 超时 (timeout) get a dialog that closes the
                // screen; other errors just hide loading and leave the screen open.
                if (e.toString().contains("超时")) {
                    DialogFactory.confirm(getDecorated().getSupportFragmentManager(), "该问题已超时，不能回答", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getDecorated().finish();
                        }
                    });
                }
            }
        });
    }

    @OnClick(R.id.tv_commit)
    public void submitAnswer() {
        // The trimmed text must have at least 20 characters: 19 opens the alert, and 20 sends the
        // answer.
        String content = mAsContent.getText().toString().trim();
        if (StringUtils.isEmpty(content) || content.length() < 20)
            DialogFactory.alert(getDecorated().getSupportFragmentManager(), "字数不能少于20");
        else {
            showLoading();
            DoctorHttp.api().submitAnswer(questionId, content).compose(netTransformer()).subscribe(new SimpleNetAction<Object>() {
                @Override
                public void onError(Throwable e) {
                    hideLoading();
                    // Same timeout match as in requestData; other failures only hide loading, so
                    // the typed text stays for another try.
                    if (e.toString().contains("超时")) {
                        DialogFactory.confirm(getDecorated().getSupportFragmentManager(), "该问题已超时，即将退出抢答", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getDecorated().finish();
                            }
                        });
                    }
                }

                @Override
                public void onSuccess(Object o) {
                    hideLoading();
                    // Hands the answered id back to the caller under "id" before finishing.
                    Intent intent = new Intent();
                    intent.putExtra("id", questionId);
                    getDecorated().setResult(Activity.RESULT_OK, intent);
                    getDecorated().finish();
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_question_detail;
    }


}
