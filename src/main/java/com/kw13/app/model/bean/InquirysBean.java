package com.kw13.app.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One of the patient's consultations in the patient detail (carried along in its parcel; no screen reads its fields).
 */
public class InquirysBean implements Parcelable {

    public InquirysBean() {
    }

    protected InquirysBean(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InquirysBean> CREATOR = new Creator<InquirysBean>() {
        @Override
        public InquirysBean createFromParcel(Parcel in) {
            return new InquirysBean(in);
        }

        @Override
        public InquirysBean[] newArray(int size) {
            return new InquirysBean[size];
        }
    };
}
