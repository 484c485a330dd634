package com.kw13.app.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One of the patient's diagnoses in the patient detail (carried along in its parcel; no screen reads its fields).
 */
public class DiagnosesBean implements Parcelable {

    public DiagnosesBean() {
    }

    protected DiagnosesBean(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DiagnosesBean> CREATOR = new Creator<DiagnosesBean>() {
        @Override
        public DiagnosesBean createFromParcel(Parcel in) {
            return new DiagnosesBean(in);
        }

        @Override
        public DiagnosesBean[] newArray(int size) {
            return new DiagnosesBean[size];
        }
    };
}
