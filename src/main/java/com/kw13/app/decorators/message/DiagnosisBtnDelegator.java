/*
 * Drives the prescription button in a patient chat. init binds the button, stores the patient and
 * sets the label from that patient's locally cached state, and onResume reads the cache again so
 * the label follows changes made elsewhere. On click the cached state picks the route: a new case
 * gets a bottom menu of three choices, an online-edit case calls openPatientPage, and any other
 * case starts prescribing at once. init must run before any click, since patientCache is first
 * filled while refreshing the label.
 */
package com.kw13.app.decorators.message;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlenix.utils.Basic;
import com.zenlenix.utils.ViewUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.app.R;
import com.kw13.app.decorators.prescription.special.ConfigUtils;
import com.kw13.app.decorators.prescription.special.PrescriptionOpenHelper;
import com.kw13.app.model.bean.PatientBean;
import com.kw13.app.model.body.PatientCache;
import com.kw13.lib.base.BusinessActivity;
import com.kw13.lib.decorator.utils.IntentUtils;
import com.kw13.lib.view.dialog.BottomDialogF;
import com.kw13.lib.view.dialog.DialogFactory;

/**
 * Diagnosis Btn Delegator.
 */
public class DiagnosisBtnDelegator {

    @BindView(R.id.diagnosis_prescription_btn)
    public TextView diagnosisBtn;

    /**
     * The activity that hosts the menu dialog and the missing-info alert.
     */
    public final BusinessActivity activity;
    public PatientBean patient;
    public String patientId;
    /**
     * Filled by refreshButtonText; the click handler reads the value from the last refresh.
     */
    public PatientCache patientCache;

    public DiagnosisBtnDelegator(BusinessActivity activity) {
        this.activity = activity;
    }

    @OnClick(R.id.diagnosis_prescription_btn)
    public void diagnosisOnclick(View v) {
        ViewUtils.setUnenable(v);
        if (patientCache.isNew()) {
            // Menu order matters: onMenuClick uses these indexes 0, 1 and 2.
            String[] menu = new String[] {
                Basic.getActivity().getString(R.string.online_selected),
                Basic.getActivity().getString(R.string.take_pic_and_upload),
                Basic.getActivity().getString(R.string.patient_history)
            };

            DialogFactory.bottomDialog(activity, menu, new BottomDialogF.DialogMenuOnclick() {
                        @Override
                        public void onCancelClick(BottomDialogF bottomDialogF) {
                            bottomDialogF.dismiss();
                        }

                        @Override
                        public void onMenuClick(int index) {
                            switch (index) {
                                case 0:
                                    openPatientPage();
                                    break;
                                case 1:
                                    // Starting directly needs both address and phone; otherwise an
                                    // alert is shown whose callback still starts the prescription.
                                    if (CheckUtils.isAvailable(patient.address) && CheckUtils.isAvailable(patient.phone)) {
                                        startPrescription(patient);
                                    } else {
                                        activity.alert(activity.getResources().getString(R.string.un_completed_patient_info), view -> startPrescription(patient));
                                    }
                                    break;
                                case 2:
                                    // Opens the patient's prescription list with request code 2
                                    // and the patient as data.
                                    IntentUtils.gotoActivityForResult(Basic.getActivity(), "patient/prescription_list", 2, patient);
                                    break;
                            }
                        }
                    });
        } else if (patientCache.isOnlineEdit()) {
            openPatientPage();
        } else {
            startPrescription(patient);
        }
    }

    public void init(View view, PatientBean patientBean) {
        ButterKnife.bind(this, view);
        update(patientBean);
        refreshButtonText();
    }

    public void onResume() {
        refreshButtonText();
    }

    /**
     * Callers must pass a non-null patient, since its id is read at once.
     */
    public void update(PatientBean patient) {
        this.patient = patient;
        this.patientId = patient.id;
    }

    /**
     * getPatientCache creates and saves an empty cache when none exists, so the first refresh for
     * a patient also stores one.
     */
    private void refreshButtonText() {
        if (diagnosisBtn != null) {
            // Before binding the button is null and nothing is refreshed.
            patientCache = PatientLocalCacheManager.getPatientCache(Basic.getActivity(), patientId);
            if (patientCache.isNew()) {
                diagnosisBtn.setText("诊断开方");
            } else {
                diagnosisBtn.setText("继续开方");
            }
        }
    }

    private void startPrescription(final PatientBean patientBean) {
        // The pricing mode chooses between the two prescription starters; both get the same
        // patient and the same request code.
        if (ConfigUtils.INSTANCE.isIndependentPricingMode()) {
            PrescriptionOpenHelper.INSTANCE.startPicIndependentPrescriptionForConsult(Basic.getActivity(), patientBean, 50062);
        } else {
            PrescriptionOpenHelper.INSTANCE.startPicPrescriptionForConsult(Basic.getActivity(), patientBean, 50062);
        }
    }

    private void openPatientPage() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("patient", patient);
        throw new IllegalStateException("界面还没有");
    }
}
