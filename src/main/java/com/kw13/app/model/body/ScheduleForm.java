/*
 * Gathers the inputs for one schedule entry: date, time pieces, price, capacity, location and
 * clinic ids, notification settings, a date position, a discount flag and a map of Integer pairs.
 * It travels between components as a Parcelable. writeToParcel and the Parcel constructor walk the
 * same 28 fields in the same order.
 */
package com.kw13.app.model.body;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class ScheduleForm implements Parcelable {
    /**
     * Left at 0 when the form is created through the no-argument constructor.
     */
    public int id;

    // yyyy-MM-dd
    public String date;

    public String type;

    // 以下是时间筛选
    public String sh;
    public String sm;
    public String eh;
    public String em;
    public String price;
    /**
     * Both counts are ints, so they default to 0 when never set.
     */
    public int peopleCount;
    public int halfhour_people_count;

    public String comment;
    public String address;
    public int province_id;
    public int city_id;
    public int zone_id;

    public String patient_id;

    public String start_time;
    public String end_time;
    public String clinicName;
    public String clinicRoomName;

    public int clinic_id;
    public int room_id;
    public int notify_type;//发送通知方式(0不发、1公众号、2短信)
    public String notify_groups;// 自定义发送通知群id 英文逗号分割
    public String notify_patients;// 自定义发送通知患者id 英文逗号分割
    /**
     * Parcelled like the other fields, so it survives a round trip along with the form.
     */
    public int currentDatePosition;
    public int is_discount;
    /**
     * Parcelled with writeSerializable, so the map and its Integer entries go through Java
     * serialization. A null map round-trips as null.
     */
    public HashMap<Integer,Integer> selectedMap;

    public ScheduleForm() {
    }

    /**
     * Ints and strings are interleaved. Writing or reading one out of order would read a string
     * slot as an int, and so on, for every later field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(date);
        parcel.writeString(type);
        parcel.writeString(sh);
        parcel.writeString(sm);
        parcel.writeString(eh);
        parcel.writeString(em);
        parcel.writeString(price);
        parcel.writeInt(peopleCount);
        parcel.writeInt(halfhour_people_count);
        parcel.writeString(comment);
        parcel.writeString(address);
        parcel.writeInt(province_id);
        parcel.writeInt(city_id);
        parcel.writeInt(zone_id);
        parcel.writeString(patient_id);
        parcel.writeString(start_time);
        parcel.writeString(end_time);
        parcel.writeString(clinicName);
        parcel.writeString(clinicRoomName);
        parcel.writeInt(clinic_id);
        parcel.writeInt(room_id);
        parcel.writeInt(notify_type);
        parcel.writeString(notify_groups);
        parcel.writeString(notify_patients);
        parcel.writeInt(currentDatePosition);
        parcel.writeInt(is_discount);
        // Written last, so the constructor must read it last as well.
        parcel.writeSerializable(selectedMap);
    }

    /**
     * Reads the fields back in the exact sequence writeToParcel used.
     */
    public ScheduleForm(Parcel in) {
        id = in.readInt();
        date = in.readString();
        type = in.readString();
        sh = in.readString();
        sm = in.readString();
        eh = in.readString();
        em = in.readString();
        price= in.readString();
        peopleCount = in.readInt();
        halfhour_people_count = in.readInt();
        comment = in.readString();
        address = in.readString();
        province_id = in.readInt();
        city_id = in.readInt();
        zone_id = in.readInt();
        patient_id = in.readString();
        start_time = in.readString();
        end_time = in.readString();
        clinicName = in.readString();
        clinicRoomName = in.readString();
        clinic_id = in.readInt();
        room_id = in.readInt();
        notify_type = in.readInt();
        notify_groups = in.readString();
        notify_patients = in.readString();
        currentDatePosition = in.readInt();
        is_discount = in.readInt();
        // readSerializable returns Object, so the result is cast back to the map type without a
        // runtime check of its key and value types.
        selectedMap = (HashMap<Integer, Integer>) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework uses this CREATOR to rebuild forms, and newArray to allocate arrays of them.
     */
    public static final Creator<ScheduleForm> CREATOR = new Creator<ScheduleForm>() {
        @Override
        public ScheduleForm createFromParcel(Parcel in) {
            return new ScheduleForm(in);
        }

        @Override
        public ScheduleForm[] newArray(int i) {
            return new ScheduleForm[i];
        }
    };
}
