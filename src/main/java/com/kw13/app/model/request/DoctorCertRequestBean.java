/*
 * Holds a doctor's profile fields, a verification flag, four lists of picture strings and a list
 * of skill ids, and can be flattened into an Android Parcel and rebuilt from it. writeToParcel and
 * the Parcel constructor share one fixed field order, which differs from the declaration order.
 */
package com.kw13.app.model.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DoctorCertRequestBean implements Parcelable {

    public DoctorCertRequestBean() {
    }

    public int hospital_id = 0;
    public String hospital;
    public String hospital_nature;
    public int professional_title_id;
    public String name;
    public int department_id;
    public String description;
    public String sex;
    public ArrayList<Integer> skills;
    public String avatar;
    public int province_id;
    public int city_id;
    public int zone_id;
    public boolean is_verify;
    public ArrayList<String> doctor_qualification_pic;
    public ArrayList<String> doctor_practicing_pic;
    public ArrayList<String> professional_qualification_pic;
    public ArrayList<String> id_card_pic;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out as avatar, name, sex, region ids, hospital fields, department and title
        // ids, description and flag, then the lists. A field added or moved here must move at the
        // same spot in the constructor, or every later read gets another field's bytes.
        dest.writeString(this.avatar);
        dest.writeString(this.name);
        dest.writeString(this.sex);
        dest.writeInt(this.province_id);
        dest.writeInt(this.city_id);
        dest.writeInt(this.zone_id);
        dest.writeString(this.hospital);
        dest.writeString(this.hospital_nature);
        dest.writeInt(this.hospital_id);
        dest.writeInt(this.department_id);
        dest.writeInt(this.professional_title_id);
        dest.writeString(this.description);
        dest.writeByte(this.is_verify ? (byte) 1 : (byte) 0);
        // The practicing list comes before the qualification list, the reverse of their
        // declaration order, and the constructor reads them in this order too.
        dest.writeStringList(this.doctor_practicing_pic);
        dest.writeStringList(this.doctor_qualification_pic);
        dest.writeStringList(this.professional_qualification_pic);
        dest.writeStringList(this.id_card_pic);
        // writeList tags each Integer with its type, so readArrayList can rebuild it when given a
        // class loader; a null skills list comes back as null.
        dest.writeList(this.skills);
    }

    public DoctorCertRequestBean(Parcel in) {
        this.avatar = in.readString();
        this.name = in.readString();
        this.sex = in.readString();
        this.province_id = in.readInt();
        this.city_id = in.readInt();
        this.zone_id = in.readInt();
        this.hospital = in.readString();
        this.hospital_nature = in.readString();
        this.hospital_id = in.readInt();
        this.department_id = in.readInt();
        this.professional_title_id = in.readInt();
        this.description = in.readString();
        this.is_verify = in.readByte() != 0;
        this.doctor_practicing_pic = in.createStringArrayList();
        this.doctor_qualification_pic = in.createStringArrayList();
        this.professional_qualification_pic = in.createStringArrayList();
        this.id_card_pic = in.createStringArrayList();
        this.skills = in.readArrayList(Integer.class.getClassLoader());
    }

    public static final Creator<DoctorCertRequestBean> CREATOR = new Creator<DoctorCertRequestBean>() {
        @Override
        public DoctorCertRequestBean createFromParcel(Parcel source) {
            return new DoctorCertRequestBean(source);
        }

        @Override
        public DoctorCertRequestBean[] newArray(int size) {
            return new DoctorCertRequestBean[size];
        }
    };
}
