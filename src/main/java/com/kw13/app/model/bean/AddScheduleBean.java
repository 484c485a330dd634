/*
 * Holds one appointment or schedule record as public fields and lets Android copy it through a
 * Parcel. A Parcel stores values without names, so writeToParcel and the Parcel constructor must
 * visit fields in exactly the same order and with the same types. That order differs from the
 * declaration order; for example, ali_order_status and page_type are written after refuse_reason.
 * CREATOR is the entry point the framework uses to rebuild instances.
 */
package com.kw13.app.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AddScheduleBean implements Parcelable {
    public int id;
    public String type;
    public String state;
    public String price;
    public int patient_id;
    public String name;
    public String avatar;
    public String age;
    public String sex;
    public String created_at;
    public String ali_order_status;
    public String appointment_time;
    public int schedule_id;
    public String apply_number;
    public String apply_time;
    public String state_name;
    public String start_time;
    public String end_time;
    public String appointment_number;
    public String address;
    public String remark;
    public String refuse_reason;
    public String province;
    public int province_id;
    public String city;
    public int city_id;
    public String zone;
    public int zone_id;
    public String page_type;


    /**
     * No-argument constructor for an empty record: every String starts null and every int starts
     * 0.
     */
    public AddScheduleBean() {
    }


    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * String fields may be null, since writeString records null and readString returns it; int
     * fields always carry a number, 0 when unset.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.type);
        dest.writeString(this.state);
        dest.writeString(this.price);
        dest.writeInt(this.patient_id);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeString(this.age);
        dest.writeString(this.sex);
        dest.writeString(this.created_at);
        dest.writeString(this.appointment_time);
        dest.writeInt(this.schedule_id);
        dest.writeString(this.apply_number);
        dest.writeString(this.apply_time);
        dest.writeString(this.state_name);
        dest.writeString(this.start_time);
        dest.writeString(this.end_time);
        dest.writeString(this.appointment_number);
        dest.writeString(this.address);
        dest.writeString(this.remark);
        dest.writeString(this.refuse_reason);
        dest.writeString(this.ali_order_status);
        dest.writeString(this.page_type);
        dest.writeString(this.province);
        dest.writeInt(this.province_id);
        dest.writeString(this.city);
        dest.writeInt(this.city_id);
        dest.writeString(this.zone);
        dest.writeInt(this.zone_id);
    }

    /**
     * Reads back in the write order. Adding a field to only one side shifts every later read, so
     * schedule_id, for instance, would pick up a value meant for another field.
     */
    public AddScheduleBean(Parcel in) {
        this.id = in.readInt();
        this.type = in.readString();
        this.state = in.readString();
        this.price = in.readString();
        this.patient_id = in.readInt();
        this.name = in.readString();
        this.avatar = in.readString();
        this.age = in.readString();
        this.sex = in.readString();
        this.created_at = in.readString();
        this.appointment_time = in.readString();
        this.schedule_id = in.readInt();
        this.apply_number = in.readString();
        this.apply_time = in.readString();
        this.state_name = in.readString();
        this.start_time = in.readString();
        this.end_time = in.readString();
        this.appointment_number = in.readString();
        this.address = in.readString();
        this.remark = in.readString();
        this.refuse_reason = in.readString();
        this.ali_order_status = in.readString();
        this.page_type = in.readString();
        this.province = in.readString();
        this.province_id = in.readInt();
        this.city = in.readString();
        this.city_id = in.readInt();
        this.zone = in.readString();
        this.zone_id = in.readInt();
    }

    /**
     * The framework looks up this static field by its required name when unparcelling;
     * createFromParcel delegates to the Parcel constructor and newArray only allocates an array of
     * nulls.
     */
    public static final Parcelable.Creator<AddScheduleBean> CREATOR = new Parcelable.Creator<AddScheduleBean>() {
        @Override
        public AddScheduleBean createFromParcel(Parcel source) {
            return new AddScheduleBean(source);
        }

        @Override
        public AddScheduleBean[] newArray(int size) {
            return new AddScheduleBean[size];
        }
    };
}
