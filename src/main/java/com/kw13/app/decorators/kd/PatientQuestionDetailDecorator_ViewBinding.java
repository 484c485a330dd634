/*
 * Connects PatientQuestionDetailDecorator to its views. The constructor fills the five annotated
 * view fields and routes taps on tv_commit to submitAnswer, and unbind undoes both.
 * findRequiredView and findRequiredViewAsType throw if an id is missing or has the wrong type, so
 * the source view must contain all six ids.
 */
package com.kw13.app.decorators.kd;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public class PatientQuestionDetailDecorator_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind; unbind uses it to detect a second
     * call.
     */
    public PatientQuestionDetailDecorator target;

    /**
     * Kept only so unbind can detach its click listener.
     */
    public View submitButton;

    @UiThread
    public PatientQuestionDetailDecorator_ViewBinding(final PatientQuestionDetailDecorator decorator, View source) {
        this.target = decorator;

        decorator.mPatientInfo = Utils.findRequiredViewAsType(source, R.id.tv_kd_patient, "field 'mPatientInfo'", TextView.class);
        decorator.mQsContent = Utils.findRequiredViewAsType(source, R.id.tv_kd_question, "field 'mQsContent'", TextView.class);
        decorator.mAsContent = Utils.findRequiredViewAsType(source, R.id.ascontent_input, "field 'mAsContent'", EditText.class);
        decorator.mAsCount = Utils.findRequiredViewAsType(source, R.id.tv_answer_count, "field 'mAsCount'", TextView.class);
        decorator.mLeftTime = Utils.findRequiredViewAsType(source, R.id.lefttime_show, "field 'mLeftTime'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_commit, "method 'submitAnswer'");
        submitButton = view;
        // The debouncing listener collapses quick repeated taps, so a double tap reaches
        // submitAnswer once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                decorator.submitAnswer();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        PatientQuestionDetailDecorator decorator = this.target;
        // A second unbind throws. target is cleared first so that check works, and the view fields
        // are nulled so the decorator stops holding its views.
        if (decorator == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            decorator.mPatientInfo = null;
            decorator.mQsContent = null;
            decorator.mAsContent = null;
            decorator.mAsCount = null;
            decorator.mLeftTime = null;
            this.submitButton.setOnClickListener(null);
            this.submitButton = null;

        }
    }
}
