/*
 * Holds a total patient count, an ungrouped count, and lists of groups and patients. It implements
 * Parcelable so the whole set can pass between Android components. writeToParcel and the Parcel
 * constructor must agree on order: two ints, then groups, then patients. PatientGroupBean.CREATOR
 * and PatientBean.CREATOR rebuild the list items.
 */
package com.kw13.app.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.kw13.app.model.bean.PatientBean;
import com.kw13.app.model.bean.PatientGroupBean;

import java.util.List;

public class GetMyPatients implements Parcelable {


    public int allPatientCount;
    public int unGroupCount;
    public List<PatientGroupBean> groups;
    public List<PatientBean> patients;

    public int getAllPatientCount() {
        return allPatientCount;
    }

    public List<PatientGroupBean> getGroups() {
        return groups;
    }

    public List<PatientBean> getPatients() {
        return patients;
    }

    public int getUnGroupCount() {
        return unGroupCount;
    }

    public void setAllPatientCount(int allPatientCount) {
        this.allPatientCount = allPatientCount;
    }

    public void setGroups(List<PatientGroupBean> groups) {
        this.groups = groups;
    }

    public void setPatients(List<PatientBean> patients) {
        this.patients = patients;
    }

    public void setUnGroupCount(int unGroupCount) {
        this.unGroupCount = unGroupCount;
    }

    @Override
    public String toString() {
        return "GetMyPatients{" +
                "allPatientCount=" + allPatientCount +
                ", unGroupCount=" + unGroupCount +
                ", groups=" + groups +
                ", patients=" + patients +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two ints go first; the constructor reads readInt twice before touching the lists.
        dest.writeInt(this.allPatientCount);
        dest.writeInt(this.unGroupCount);
        // writeTypedList stores a null list as a -1 length marker, so a null groups or patients
        // comes back as null from createTypedArrayList.
        dest.writeTypedList(this.groups);
        dest.writeTypedList(this.patients);
    }

    public GetMyPatients() {
    }

    /**
     * Reads in write order. Reading a list before the two ints would misalign every later value.
     */
    public GetMyPatients(Parcel in) {
        this.allPatientCount = in.readInt();
        this.unGroupCount = in.readInt();
        this.groups = in.createTypedArrayList(PatientGroupBean.CREATOR);
        this.patients = in.createTypedArrayList(PatientBean.CREATOR);
    }

    /**
     * Android finds this CREATOR field by name when it rebuilds a GetMyPatients from a Parcel.
     */
    public static final Parcelable.Creator<GetMyPatients> CREATOR = new Parcelable.Creator<GetMyPatients>() {
        @Override
        public GetMyPatients createFromParcel(Parcel source) {
            return new GetMyPatients(source);
        }

        @Override
        public GetMyPatients[] newArray(int size) {
            return new GetMyPatients[size];
        }
    };
}
