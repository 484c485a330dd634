/*
 * Wraps a list of SimpleInquiryBean entries. Each entry is a Parcelable record of one inquiry: id,
 * inqver, personal details, description, symptoms and department. The Parcel constructor and
 * writeToParcel list all twelve fields in the same order, and age is the only int among them.
 */
package com.kw13.app.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GetPatientInquiryList {

    public List<SimpleInquiryBean> consultList;


    /**
     * Declares only a Parcel constructor, so Java code cannot create one with a no-argument new.
     */
    public static class SimpleInquiryBean implements Parcelable {
        public String id;
        public String inqver;
        public String birthday;
        public String create_date;
        public String name;
        public String phone;
        public String sex;
        public int age;
        public String address;
        public String description;
        public String symptoms;
        public String department_name;

        /**
         * Reads eleven strings and the single int age in write order. A new field must be added at
         * the same position here and in writeToParcel.
         */
        public SimpleInquiryBean(Parcel in) {
            id = in.readString();
            inqver = in.readString();
            birthday = in.readString();
            create_date = in.readString();
            name = in.readString();
            phone = in.readString();
            sex = in.readString();
            age = in.readInt();
            address = in.readString();
            description = in.readString();
            symptoms = in.readString();
            department_name = in.readString();

        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(inqver);
            dest.writeString(birthday);
            dest.writeString(create_date);
            dest.writeString(name);
            dest.writeString(phone);
            dest.writeString(sex);
            // age sits between sex and address as an int, and the constructor calls readInt at
            // that same position.
            dest.writeInt(age);
            dest.writeString(address);
            dest.writeString(description);
            dest.writeString(symptoms);
            dest.writeString(department_name);
        }


        /**
         * Android finds this CREATOR field by name when it rebuilds a SimpleInquiryBean from a
         * Parcel.
         */
        public static final Creator<SimpleInquiryBean> CREATOR = new Creator<SimpleInquiryBean>() {
            @Override
            public SimpleInquiryBean createFromParcel(Parcel in) {
                return new SimpleInquiryBean(in);
            }

            @Override
            public SimpleInquiryBean[] newArray(int size) {
                return new SimpleInquiryBean[size];
            }
        };

    }
}
