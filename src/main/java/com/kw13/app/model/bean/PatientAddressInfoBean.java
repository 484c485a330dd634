/*
 * Stores a patient's delivery address record and converts it to and from the app's Address object.
 * fillNoId copies name, phone and region fields in from an Address. toAddress rebuilds an Address
 * whose Province, City and Zone objects are linked by parent ids. The record is Parcelable,
 * written and read field by field in one fixed sequence.
 */
package com.kw13.app.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 患者收货地址信息
 */
public class PatientAddressInfoBean implements Parcelable {
    public int id;
    public int patient_id;
    public String name;
    public String phone;
    public String province;
    public String city;
    public String zone;
    public String address;
    public String postcode;
    public String created_at;
    public String updated_at;
    public int province_id;
    public int city_id;
    public int zone_id;
    public String sex;
    public int age;
    public int is_default;
    public boolean is_creator;//是否为创建者
    public PatientAddressInfoBean() {
    }

    public void fill(Address address,int id) {

    }

    /**
     * 不填充id
     */
    public void fillNoId(Address address) {
        // Leaves id, patient_id, postcode, sex, age, is_default, is_creator and the timestamps
        // untouched, so the record keeps its own identity and metadata.
        this.name = address.getName();
        phone = address.getPhone();
        province = address.getProvince();
        city = address.getCity();
        zone = address.getZone();
        this.address = address.getAddressDetail();

        province_id = address.getProvinceId();
        city_id = address.getCityId();
        zone_id = address.getZoneId();
    }

    public Address toAddress() {
        // City receives province_id and Zone receives city_id as their parents, so the ids must
        // agree. Example: province_id 11 and city_id 1101 give City(city, 1101, 11) and Zone(zone,
        // zone_id, 1101).
        Address address = new Address();
        address.setName(name);
        address.setPhone(phone);
        address.setProvinceBean(new Province(province, province_id));
        address.setCityBean(new City(city, city_id, province_id));
        address.setZoneBean(new Zone(zone, zone_id, city_id));
        address.setAddressDetail(this.address);
        return address;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.patient_id);
        dest.writeString(this.name);
        dest.writeString(this.phone);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.zone);
        dest.writeString(this.address);
        dest.writeString(this.postcode);
        dest.writeString(this.created_at);
        dest.writeString(this.updated_at);
        dest.writeInt(this.province_id);
        dest.writeInt(this.city_id);
        dest.writeInt(this.zone_id);
        dest.writeString(this.sex);
        dest.writeInt(this.age);
        dest.writeInt(this.is_default);
        dest.writeByte(this.is_creator ? (byte) 1 : (byte) 0);
    }

    public PatientAddressInfoBean(Parcel in) {
        this.id = in.readInt();
        this.patient_id = in.readInt();
        this.name = in.readString();
        this.phone = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.zone = in.readString();
        this.address = in.readString();
        this.postcode = in.readString();
        this.created_at = in.readString();
        this.updated_at = in.readString();
        this.province_id = in.readInt();
        this.city_id = in.readInt();
        this.zone_id = in.readInt();
        this.sex = in.readString();
        this.age = in.readInt();
        this.is_default = in.readInt();
        this.is_creator = in.readByte() != 0;
    }

    /**
     * Android uses this static CREATOR to rebuild records from a Parcel through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<PatientAddressInfoBean> CREATOR = new Parcelable.Creator<PatientAddressInfoBean>() {
        @Override
        public PatientAddressInfoBean createFromParcel(Parcel source) {
            return new PatientAddressInfoBean(source);
        }

        @Override
        public PatientAddressInfoBean[] newArray(int size) {
            return new PatientAddressInfoBean[size];
        }
    };
}
