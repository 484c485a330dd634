/*
 * Carries one clinic record, a list of strings, a schedule form and a modify flag between Android
 * components as a single Parcelable. The nested ClinicBean is Parcelable too, so writeToParcel can
 * embed it, and the Parcel constructor rebuilds it through its own CREATOR. Writing and reading
 * must visit fields in the same order, because a Parcel stores values by position only.
 */
package com.kw13.app.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.kw13.app.model.body.ScheduleForm;

import java.util.ArrayList;

public class ShareClinicBean implements Parcelable {
    public ClinicBean clinic;
    public ArrayList<String> dataList;
    public ScheduleForm scheduleForm;
    public boolean isModify;

    public ShareClinicBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the class name ahead of the object, so a null clinic or schedule
        // form is allowed and the reader can locate the right CREATOR.
        dest.writeParcelable(this.clinic, flags);
        dest.writeStringList(this.dataList);
        dest.writeParcelable(this.scheduleForm, flags);
        // The flag is stored as a byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte(this.isModify ? (byte) 1 : (byte) 0);
    }

    /**
     * Fields are read in exactly the order writeToParcel wrote them. Moving one line on either
     * side shifts every later value into the wrong field.
     */
    public ShareClinicBean(Parcel in) {
        // ClinicBean's class loader lets readParcelable resolve the nested class named in the
        // parcel.
        this.clinic = in.readParcelable(ClinicBean.class.getClassLoader());
        // A list written as null comes back as null here, not as an empty list.
        this.dataList = in.createStringArrayList();
        this.scheduleForm = in.readParcelable(ScheduleForm.class.getClassLoader());
        this.isModify = in.readByte() != 0;
    }

    /**
     * The Android framework looks up this static CREATOR field when it unparcels the object.
     * newArray only allocates an empty typed array of the requested size.
     */
    public static final Creator<ShareClinicBean> CREATOR = new Creator<ShareClinicBean>() {
        @Override
        public ShareClinicBean createFromParcel(Parcel source) {
            return new ShareClinicBean(source);
        }

        @Override
        public ShareClinicBean[] newArray(int size) {
            return new ShareClinicBean[size];
        }
    };

    /**
     * A flat clinic record with two ints, seventeen strings and an image list, all parcelled by
     * position.
     */
    public static class ClinicBean implements Parcelable {
        public int id;
        public String cat;
        public String name;
        public String tel;
        public String desc;
        public String detail;
        public String province;
        public String city;
        public String address;
        public String is_public;
        public String service_begin_day;
        public String service_end_day;
        public String service_begin_time;
        public String service_end_time;
        public int status;
        public String ref_id;
        public String created_at;
        public String updated_at;
        public String deleted_at;
        public ArrayList<String> img;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order is: id, thirteen strings from cat to service_end_time, then status, then
            // four strings from ref_id to deleted_at, then img. The constructor below must read in
            // the same order.
            dest.writeInt(this.id);
            dest.writeString(this.cat);
            dest.writeString(this.name);
            dest.writeString(this.tel);
            dest.writeString(this.desc);
            dest.writeString(this.detail);
            dest.writeString(this.province);
            dest.writeString(this.city);
            dest.writeString(this.address);
            dest.writeString(this.is_public);
            dest.writeString(this.service_begin_day);
            dest.writeString(this.service_end_day);
            dest.writeString(this.service_begin_time);
            dest.writeString(this.service_end_time);
            dest.writeInt(this.status);
            dest.writeString(this.ref_id);
            dest.writeString(this.created_at);
            dest.writeString(this.updated_at);
            dest.writeString(this.deleted_at);
            dest.writeStringList(this.img);
        }

        public ClinicBean() {
        }

        /**
         * Mirrors writeToParcel field for field; an int read where a string was written would
         * misalign everything after it.
         */
        public ClinicBean(Parcel in) {
            this.id = in.readInt();
            this.cat = in.readString();
            this.name = in.readString();
            this.tel = in.readString();
            this.desc = in.readString();
            this.detail = in.readString();
            this.province = in.readString();
            this.city = in.readString();
            this.address = in.readString();
            this.is_public = in.readString();
            this.service_begin_day = in.readString();
            this.service_end_day = in.readString();
            this.service_begin_time = in.readString();
            this.service_end_time = in.readString();
            this.status = in.readInt();
            this.ref_id = in.readString();
            this.created_at = in.readString();
            this.updated_at = in.readString();
            this.deleted_at = in.readString();
            // A null image list round-trips as null.
            this.img = in.createStringArrayList();
        }

        public static final Creator<ClinicBean> CREATOR = new Creator<ClinicBean>() {
            @Override
            public ClinicBean createFromParcel(Parcel source) {
                return new ClinicBean(source);
            }

            @Override
            public ClinicBean[] newArray(int size) {
                return new ClinicBean[size];
            }
        };
    }
}
