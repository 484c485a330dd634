/*
 * Pairs one PrescriptionBean with a PatientBean. Its plain getters and setters return and store
 * the same references.
 */
package com.kw13.app.model.response;

import com.kw13.app.model.bean.PatientBean;
import com.kw13.app.model.bean.PrescriptionBean;

public class GetOnlinePrescription {
    public PrescriptionBean prescription;
    public PatientBean patient;

    public PatientBean getPatient() {
        return patient;
    }

    public PrescriptionBean getPrescription() {
        return prescription;
    }

    public void setPatient(PatientBean patient) {
        this.patient = patient;
    }

    public void setPrescription(PrescriptionBean prescription) {
        this.prescription = prescription;
    }
}
