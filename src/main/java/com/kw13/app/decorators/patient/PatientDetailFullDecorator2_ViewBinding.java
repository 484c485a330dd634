/*
 * Connects three required views of the PatientDetailFullDecorator2 layout to the target's
 * no-argument methods through debouncing click listeners. The views are screen_patient,
 * into_inquiry and into_prescription. Each view is kept in a field so unbind can detach its
 * listener. No target fields are assigned, so unbind only nulls target and its own view
 * references.
 */
package com.kw13.app.decorators.patient;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

final public class PatientDetailFullDecorator2_ViewBinding implements Unbinder {
    public PatientDetailFullDecorator2 target;

    public View screenPatientView;

    public View intoInquiryView;

    public View intoPrescriptionView;

    @UiThread
    public PatientDetailFullDecorator2_ViewBinding(final PatientDetailFullDecorator2 target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source; the description string names
        // the bound method in that error.
        view = Utils.findRequiredView(source, R.id.screen_patient, "method 'screenPatient'");
        screenPatientView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.screenPatient();
            }
        });
        view = Utils.findRequiredView(source, R.id.into_inquiry, "method 'intoInquiry'");
        intoInquiryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.intoInquiry();
            }
        });
        view = Utils.findRequiredView(source, R.id.into_prescription, "method 'intoPrescription'");
        intoPrescriptionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.intoPrescription();
            }
        });
    }

    @Override
    public void unbind() {
        // The target check comes first, so a repeated unbind fails with a clear
        // IllegalStateException. Without it, the repeated call would hit the already-nulled view
        // fields.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        screenPatientView.setOnClickListener(null);
        screenPatientView = null;
        intoInquiryView.setOnClickListener(null);
        intoInquiryView = null;
        intoPrescriptionView.setOnClickListener(null);
        intoPrescriptionView = null;
    }
}
