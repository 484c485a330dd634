/*
 * Tracks a patient id together with which diagnosis mode applies, plus an optional prescription
 * and upload form. updateOnlineEdit switches the mode depending on whether a prescription is
 * supplied. The object can be parcelled or serialized.
 */
package com.kw13.app.model.body;

import android.os.Parcel;
import android.os.Parcelable;

import com.kw13.app.model.bean.PrescriptionBean;
import com.kw13.app.model.request.TackPicUploadForm;

import java.io.Serializable;

public class PatientCache implements Parcelable, Serializable{
    /**
     * The three values diagnosisType can hold; isNew and isOnlineEdit compare against the first
     * two.
     */
    public static final int NEW = 0;
    public static final int ONLINE_EDIT = 1;
    public static final int TACK_PIC = 2;

    public String patientId;
    public int diagnosisType;
    public PrescriptionBean prescription;
    public TackPicUploadForm form;

    /**
     * A fresh cache starts in NEW mode with no prescription and no form.
     */
    public PatientCache(String patientId) {
        this.patientId = patientId;
        this.diagnosisType = NEW;
    }

    public TackPicUploadForm getForm() {
        return form;
    }

    public String getPatientId() {
        return patientId;
    }

    public PrescriptionBean getPrescription() {
        return prescription;
    }

    public boolean isNew() {
        return diagnosisType == NEW;
    }

    public boolean isOnlineEdit() {
        return diagnosisType == ONLINE_EDIT;
    }

    public void setForm(TackPicUploadForm form) {
        this.form = form;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.patientId);
        dest.writeInt(this.diagnosisType);
        // writeParcelable accepts null for both objects. The order of id, type, prescription, form
        // must match the Parcel constructor.
        dest.writeParcelable(this.prescription, flags);
        dest.writeParcelable(this.form, flags);
    }

    public PatientCache(Parcel in) {
        this.patientId = in.readString();
        this.diagnosisType = in.readInt();
        // PrescriptionBean's class loader is used to resolve the class name stored by
        // writeParcelable.
        this.prescription = in.readParcelable(PrescriptionBean.class.getClassLoader());
        this.form = in.readParcelable(TackPicUploadForm.class.getClassLoader());
    }

    public static final Creator<PatientCache> CREATOR = new Creator<PatientCache>() {
        @Override
        public PatientCache createFromParcel(Parcel source) {
            return new PatientCache(source);
        }

        @Override
        public PatientCache[] newArray(int size) {
            return new PatientCache[size];
        }
    };

    @Override
    public String toString() {
        return "PatientCache{" +
                "patientId='" + patientId + '\'' +
                ", diagnosisType=" + diagnosisType +
                ", form=" + form +
                ", prescription=" + prescription +
                '}';
    }

    public void updateOnlineEdit(PrescriptionBean prescription) {
        // Passing null sets the mode back to NEW and clears the stored prescription. Any non-null
        // prescription sets ONLINE_EDIT and stores it.
        this.diagnosisType = prescription == null ? NEW : ONLINE_EDIT;
        this.prescription = prescription;
    }

    /**
     * Only replaces the form; diagnosisType is left as it was.
     */
    public void updateTackPicPid(TackPicUploadForm form) {
        this.form=form;
    }
}
