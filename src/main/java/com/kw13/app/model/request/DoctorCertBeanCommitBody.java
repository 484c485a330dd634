/*
 * Wraps a DoctorCertRequestBean and an is_clear flag in a Parcelable, and leaves the bean's fields
 * to the bean's own Parcel code.
 */
package com.kw13.app.model.request;

import android.os.Parcel;
import android.os.Parcelable;

public class DoctorCertBeanCommitBody implements Parcelable{
    public DoctorCertRequestBean data;
    public boolean is_clear;

    public DoctorCertBeanCommitBody() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the bean's class name ahead of its fields, so the reader passes a
        // class loader to find the CREATOR.
        dest.writeParcelable(this.data, flags);
        // The flag travels as one byte, 1 for true and 0 for false.
        dest.writeByte(this.is_clear ? (byte) 1 : (byte) 0);
    }

    public DoctorCertBeanCommitBody(Parcel in) {
        this.data = in.readParcelable(DoctorCertRequestBean.class.getClassLoader());
        this.is_clear = in.readByte() != 0;
    }

    public static final Creator<DoctorCertBeanCommitBody> CREATOR = new Creator<DoctorCertBeanCommitBody>() {
        @Override
        public DoctorCertBeanCommitBody createFromParcel(Parcel source) {
            return new DoctorCertBeanCommitBody(source);
        }

        @Override
        public DoctorCertBeanCommitBody[] newArray(int size) {
            return new DoctorCertBeanCommitBody[size];
        }
    };
}
