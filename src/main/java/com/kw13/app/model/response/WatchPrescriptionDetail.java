/*
 * Holder of a prescription with its state, doctor and organization names, a personal flag and
 * three image fields. Only three fields have accessors; the rest are read directly.
 */
package com.kw13.app.model.response;

import com.kw13.app.model.bean.PrescriptionBean;
import com.kw13.app.model.bean.PrescriptionStateBean;

/**
 * doctorName : 李四
 * prescription : {}
 */

public class WatchPrescriptionDetail {
    public PrescriptionBean prescription;
    public String doctorName;
    /**
     * Kept as a String flag rather than a boolean, and nothing here interprets it.
     */
    public String doctorIsPersonal;
    public String organizationName;
    public PrescriptionStateBean prescriptionState;
    public String signature_pic;
    public String kw_seal_img;
    public String examiner_signature_pic;

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public PrescriptionBean getPrescription() {
        return prescription;
    }

    public void setPrescription(PrescriptionBean prescription) {
        this.prescription = prescription;
    }

    public PrescriptionStateBean getPrescriptionState() {
        return prescriptionState;
    }

    public void setPrescriptionState(PrescriptionStateBean prescriptionState) {
        this.prescriptionState = prescriptionState;
    }

    /**
     * Prints only prescription, doctorName and prescriptionState; a null doctorName shows as
     * doctorName='null', and the other five fields never appear.
     */
    @Override
    public String toString() {
        return "WatchPrescriptionDetail{" +
                "prescription=" + prescription +
                ", doctorName='" + doctorName + '\'' +
                ", prescriptionState=" + prescriptionState +
                '}';
    }
}
