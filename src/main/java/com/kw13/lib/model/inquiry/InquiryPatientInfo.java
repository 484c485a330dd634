/*
 * Parcelable patient record made of strings and two string lists, with value equality over all
 * eleven fields. Display helpers join the lists into text. getBirthday and setBirthday treat
 * birthday as a string of epoch seconds, and getBirthday also accepts a date string. Fields are
 * parceled in declaration order and read back in the same order.
 */
package com.kw13.lib.model.inquiry;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenlenix.utils.DateUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.utils.lang.ListUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Objects;

public class InquiryPatientInfo implements Parcelable {
    public String id;
    public String name;       //名字
    public String sex;        //性别
    public String age;        //年龄
    public String height;     //身高
    public String weight;     //体重
    public String birthday;   //出生日期
    public String phone;      //联系方式
    public List<String> address;     //家庭住址
    public List<String> disease_history; //病史
    public String extra;      //备注

    public InquiryPatientInfo() {
    }

    /**
     * Hashes the same eleven fields that equals compares, so equal objects get equal hashes.
     * Objects.hash accepts null fields.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, name, sex, age, height, weight, birthday, phone, address, disease_history, extra);
    }

    /**
     * True when every field except id and sex is null. An empty string or empty list still counts
     * as filled.
     */
    public boolean isEmpty() {
        return name == null &&
                age == null &&
                height == null &&
                weight == null &&
                birthday == null &&
                phone == null &&
                address == null &&
                disease_history == null &&
                extra == null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // The exact-class check means an instance of a subclass never equals an
        // InquiryPatientInfo.
        if (obj == null || InquiryPatientInfo.class != obj.getClass()) return false;
        InquiryPatientInfo obj1 = (InquiryPatientInfo) obj;
        if (Objects.equals(id, obj1.id)
                && Objects.equals(name, obj1.name)
                && Objects.equals(sex, obj1.sex)
                && Objects.equals(age, obj1.age)
                && Objects.equals(height, obj1.height)
                && Objects.equals(weight, obj1.weight)
                && Objects.equals(birthday, obj1.birthday)
                && Objects.equals(phone, obj1.phone)
                && Objects.equals(address, obj1.address)
                && Objects.equals(disease_history, obj1.disease_history)
                && Objects.equals(extra, obj1.extra)
        ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A null history gives an empty string. Otherwise ListUtils.join is called with a comma
     * separator.
     */
    public String getDiseaseHistory() {
        if (disease_history == null) return "";
        return ListUtils.join(disease_history, ",");
    }

    /**
     * A null address gives the placeholder text. Otherwise the parts go to ListUtils.join with a
     * space separator.
     */
    public String getAddress() {
        if (address == null) return "未填写";
        return ListUtils.join(address, " ");
    }

    /**
     * Result is in seconds. A birthday that parses as a long is returned unchanged, so
     * "1600000000" gives 1600000000. Any other text is parsed with DateUtils.dateFormatYMDHMS, and
     * its millisecond time is divided by 1000. When CheckUtils.isAvailable rejects birthday, the
     * current time in seconds is returned instead.
     */
    public long getBirthday() {
        if (CheckUtils.isAvailable(birthday)) {
            try {
                return Long.parseLong(birthday);
            } catch (Exception e) {
                return DateUtils.getDateByFormat(birthday, DateUtils.dateFormatYMDHMS).getTime() / 1000;
            }
        } else {
            return Calendar.getInstance().getTimeInMillis() / 1000;
        }
    }

    /**
     * Stores the number as its decimal string, which getBirthday reads back through
     * Long.parseLong.
     */
    public void setBirthday(long birthday) {
        this.birthday = String.valueOf(birthday);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.sex);
        dest.writeString(this.age);
        dest.writeString(this.height);
        dest.writeString(this.weight);
        dest.writeString(this.birthday);
        dest.writeString(this.phone);
        dest.writeStringList(this.address);
        dest.writeStringList(this.disease_history);
        dest.writeString(this.extra);
    }

    /**
     * Reads the fields in the same order writeToParcel writes them.
     */
    public InquiryPatientInfo(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.sex = in.readString();
        this.age = in.readString();
        this.height = in.readString();
        this.weight = in.readString();
        this.birthday = in.readString();
        this.phone = in.readString();
        // createStringArrayList returns null for a list written as null. A null address therefore
        // stays null, and getAddress still shows the placeholder.
        this.address = in.createStringArrayList();
        this.disease_history = in.createStringArrayList();
        this.extra = in.readString();
    }

    public static final Creator<InquiryPatientInfo> CREATOR = new Creator<InquiryPatientInfo>() {
        @Override
        public InquiryPatientInfo createFromParcel(Parcel source) {
            return new InquiryPatientInfo(source);
        }

        @Override
        public InquiryPatientInfo[] newArray(int size) {
            return new InquiryPatientInfo[size];
        }
    };
}
