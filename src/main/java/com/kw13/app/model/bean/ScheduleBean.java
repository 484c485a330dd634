/*
 * Models one schedule entry, with its date, place, pricing and counts, together with the patients
 * booked on it, and moves it between components as a Parcelable. XPatientBean describes each
 * booked patient and can be turned into a minimal PatientBean. Both classes write and read their
 * fields in one fixed order, with the patients list nested inside the outer parcel. The state
 * field, compared with the two constants, drives isComplete.
 */
package com.kw13.app.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ScheduleBean implements Parcelable {
    /**
     * Values to compare state against; only state_complete is used in this class, by isComplete.
     */
    public static final String state_processing = "processing";
    public static final String state_complete = "complete";

    public static class XPatientBean implements Parcelable{
        public int schedule_id;
        public int patient_id;
        public String name;
        public String sex;
        public int age;
        public String avatar;
        public String state;
        public boolean is_logout;

        public String number;
        public int patientId;
        public String patientAge;
        public String patientName;
        public String patientSex;
        public String comment_name;
        public String buyed_at;

        /**
         * Reads the fields in the same order writeToParcel writes them; int fields such as age and
         * patientId round-trip as ints, and strings may round-trip as null.
         */
        public XPatientBean(Parcel in) {
            schedule_id = in.readInt();
            patient_id = in.readInt();
            name = in.readString();
            sex = in.readString();
            age = in.readInt();
            avatar = in.readString();
            state = in.readString();
            is_logout = in.readByte() != 0;
            number = in.readString();
            patientId = in.readInt();
            patientAge = in.readString();
            patientName = in.readString();
            patientSex = in.readString();
            comment_name = in.readString();
            buyed_at=in.readString();
        }

        public static final Creator<XPatientBean> CREATOR = new Creator<XPatientBean>() {
            @Override
            public XPatientBean createFromParcel(Parcel in) {
                return new XPatientBean(in);
            }

            @Override
            public XPatientBean[] newArray(int size) {
                return new XPatientBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Uses patientId rather than patient_id, and name rather than patientName. An unset
         * patientId is 0, which gives id "0", and PatientBean.getCurrentState reports that as 未注册.
         */
        public PatientBean toPatientBean() {
            return new PatientBean(String.valueOf(patientId), name);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(schedule_id);
            dest.writeInt(patient_id);
            dest.writeString(name);
            dest.writeString(sex);
            dest.writeInt(age);
            dest.writeString(avatar);
            dest.writeString(state);
            dest.writeByte((byte) (is_logout ? 1 : 0));
            dest.writeString(number);
            dest.writeInt(patientId);
            dest.writeString(patientAge);
            dest.writeString(patientName);
            dest.writeString(patientSex);
            dest.writeString(comment_name);
            dest.writeString(buyed_at);
        }
    }

    public int id;
    public String type;
    public String type_text;
    public String date;
    public int availidNum;
    public String addr;
    public String comment;
    public String unitPrice;
    public int appointNum;
    public String totalPrice;
    public int startTime;
    public boolean expire;
    public List<XPatientBean> patients;
    public int clinic_id;
    public int room_id;
    public String clinic_name;
    public String room_name;
    public String show_button;
    @Expose(deserialize = false)
    public String state;
    @Expose(deserialize = false)
    public boolean showPatientList;

    /**
     * Null-safe because the constant is the receiver: a null or "processing" state returns false.
     */
    public final boolean isComplete() {
        return state_complete.equals(state);
    }

    public ScheduleBean(Parcel in) {
        id = in.readInt();
        type = in.readString();
        type_text = in.readString();
        date = in.readString();
        availidNum = in.readInt();
        addr = in.readString();
        comment = in.readString();
        unitPrice = in.readString();
        appointNum = in.readInt();
        totalPrice = in.readString();
        startTime = in.readInt();
        expire = in.readByte() != 0;
        // createTypedArrayList returns null when writeTypedList was given a null list, so a null
        // patients field stays null after the round trip.
        patients = in.createTypedArrayList(XPatientBean.CREATOR);
        clinic_id = in.readInt();
        room_id = in.readInt();
        clinic_name = in.readString();
        room_name = in.readString();
        show_button = in.readString();
        state = in.readString();
        showPatientList = in.readByte() != 0;
    }

    /**
     * Rebuilds instances through the Parcel constructor; newArray only allocates an empty array.
     */
    public static final Creator<ScheduleBean> CREATOR = new Creator<ScheduleBean>() {
        @Override
        public ScheduleBean createFromParcel(Parcel in) {
            return new ScheduleBean(in);
        }

        @Override
        public ScheduleBean[] newArray(int size) {
            return new ScheduleBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the same order the Parcel constructor reads; patients are written element by
     * element through XPatientBean.writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(type);
        dest.writeString(type_text);
        dest.writeString(date);
        dest.writeInt(availidNum);
        dest.writeString(addr);
        dest.writeString(comment);
        dest.writeString(unitPrice);
        dest.writeInt(appointNum);
        dest.writeString(totalPrice);
        dest.writeInt(startTime);
        dest.writeByte((byte) (expire ? 1 : 0));
        dest.writeTypedList(patients);
        dest.writeInt(clinic_id);
        dest.writeInt(room_id);
        dest.writeString(clinic_name);
        dest.writeString(room_name);
        dest.writeString(show_button);
        dest.writeString(state);
        dest.writeByte((byte) (showPatientList ? 1 : 0));
    }
}
