/*
 * Holds the state of the doctor certification form and carries it through an Android Parcel. Every
 * field starts as an empty string, an empty list or INVALID_INT_VALUE, so unset choices can be
 * told apart from real ones. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, and CREATOR passes incoming Parcels to that constructor.
 */
package com.kw13.app.decorators.certificate;

import android.os.Parcel;
import android.os.Parcelable;

import com.kw13.app.model.bean.City;
import com.kw13.app.model.bean.Province;
import com.kw13.app.model.bean.Zone;
import com.kw13.app.model.response.DoctorSkill;

import java.util.ArrayList;

public class DoctorCertData implements Parcelable {
    /**
     * -1 marks an int with no choice made yet; sex and the ids given to the default Province, City
     * and Zone all start with it.
     */
    public static final int INVALID_INT_VALUE = -1;
    public static final int SEX_MAN = 0;
    public static final int SEX_FEMALE = 1;
    public String selectIcon = "";
    public String name = "";
    /**
     * Meant to hold SEX_MAN, SEX_FEMALE or INVALID_INT_VALUE; this class does not check the range.
     */
    public int sex = INVALID_INT_VALUE;
    public Province province = new Province("", INVALID_INT_VALUE);
    public City city = new City("", INVALID_INT_VALUE, INVALID_INT_VALUE);
    public Zone zone = new Zone("", INVALID_INT_VALUE, INVALID_INT_VALUE);
    public String mech = "";
    public String department = "";
    public String title = "";
    public ArrayList<DoctorSkill.DoctorSkillsBean> skills = new ArrayList<>();
    public String detail = "";
    public DoctorCertData(){}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.selectIcon);
        dest.writeString(this.name);
        dest.writeInt(this.sex);
        dest.writeParcelable(this.province, flags);
        dest.writeParcelable(this.city, flags);
        dest.writeParcelable(this.zone, flags);
        dest.writeString(this.mech);
        dest.writeString(this.department);
        dest.writeString(this.title);
        // writeTypedList pairs with createTypedArrayList in the constructor, which rebuilds the
        // list through DoctorSkillsBean.CREATOR.
        dest.writeTypedList(this.skills);
        dest.writeString(this.detail);
    }

    /**
     * The reads overwrite the field initializers, so a String written as null comes back as null,
     * not as the empty default.
     */
    public DoctorCertData(Parcel in) {
        this.selectIcon = in.readString();
        this.name = in.readString();
        this.sex = in.readInt();
        // Each nested Parcelable is read with its own class's loader, matching the writeParcelable
        // calls above.
        this.province = in.readParcelable(Province.class.getClassLoader());
        this.city = in.readParcelable(City.class.getClassLoader());
        this.zone = in.readParcelable(Zone.class.getClassLoader());
        this.mech = in.readString();
        this.department = in.readString();
        this.title = in.readString();
        this.skills = in.createTypedArrayList(DoctorSkill.DoctorSkillsBean.CREATOR);
        this.detail = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 declares that the flattened data holds no special objects such as file descriptors.
        return 0;
    }

    public static final Creator<DoctorCertData> CREATOR = new Creator<DoctorCertData>() {
        @Override
        public DoctorCertData createFromParcel(Parcel source) {
            return new DoctorCertData(source);
        }

        @Override
        public DoctorCertData[] newArray(int size) {
            return new DoctorCertData[size];
        }
    };
}
