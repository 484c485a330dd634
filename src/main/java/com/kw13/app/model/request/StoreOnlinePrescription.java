/*
 * Bundles a prescription id, its price text, a doctor name, a nested PrescriptionBean and a uuid
 * string as a Parcelable. Getters and setters cover only the first three; prescription and uuid
 * are reached through the public fields. toString likewise prints only the first three.
 */
package com.kw13.app.model.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.kw13.app.model.bean.PrescriptionBean;

public class StoreOnlinePrescription implements Parcelable {

    public int prescriptionId;
    public String prescriptionPrice;
    public String doctorName;
    public PrescriptionBean prescription;
    public String uuid;

    public StoreOnlinePrescription() {
    }

    public String getDoctorName() {
        return doctorName;
    }

    public int getPrescriptionId() {
        return prescriptionId;
    }

    public String getPrescriptionPrice() {
        return prescriptionPrice;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setPrescriptionId(int prescriptionId) {
        this.prescriptionId = prescriptionId;
    }

    public void setPrescriptionPrice(String prescriptionPrice) {
        this.prescriptionPrice = prescriptionPrice;
    }

    @Override
    public String toString() {
        return "StoreOnlinePrescription{" +
                "prescriptionId=" + prescriptionId +
                ", prescriptionPrice='" + prescriptionPrice + '\'' +
                ", doctorName='" + doctorName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is prescriptionId, prescriptionPrice, doctorName, prescription, uuid. The Parcel
        // constructor reads in exactly this order.
        dest.writeInt(this.prescriptionId);
        dest.writeString(this.prescriptionPrice);
        dest.writeString(this.doctorName);
        // The nested bean is written with its class name, so the reader passes PrescriptionBean's
        // class loader to rebuild it; a null prescription is read back as null.
        dest.writeParcelable(this.prescription, flags);
        // uuid sits after the nested bean's bytes, so it is read correctly only if
        // PrescriptionBean reads back exactly what it writes.
        dest.writeString(this.uuid);
    }

    public StoreOnlinePrescription(Parcel in) {
        this.prescriptionId = in.readInt();
        this.prescriptionPrice = in.readString();
        this.doctorName = in.readString();
        this.prescription = in.readParcelable(PrescriptionBean.class.getClassLoader());
        this.uuid = in.readString();
    }

    /**
     * Android looks this field up by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<StoreOnlinePrescription> CREATOR = new Parcelable.Creator<StoreOnlinePrescription>() {
        @Override
        public StoreOnlinePrescription createFromParcel(Parcel source) {
            return new StoreOnlinePrescription(source);
        }

        @Override
        public StoreOnlinePrescription[] newArray(int size) {
            return new StoreOnlinePrescription[size];
        }
    };
}
