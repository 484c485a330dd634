/*
 * Models a patient record that the app fills with data and passes between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel mirror each other in the order of the
 * fields they carry. CREATOR can therefore rebuild the bean, including the nested Pivot and the
 * tag, group and member lists. The IUser methods expose the basic identity fields and return fixed
 * answers for the doctor-related ones. getAgeShow and getCurrentState derive display text from
 * age_month, id, p_is_subscribe and dp_deleted_at, and clone gives a shallow copy.
 */
package com.kw13.app.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.app.model.response.Tag;
import com.kw13.lib.model.IUser;

import java.util.ArrayList;

/**
 * Parcelable and Cloneable are implemented by hand below; IUser is satisfied through the getter
 * methods, several of which return fixed values.
 */
public class PatientBean implements IUser, Parcelable,Cloneable {
    public String liveAuthToken;
    public String id;
    public String name;
    public String comment_name;
    public String avatar;
    public String age;
    public String age_month;
    public String sex;
    public String phone;
    public String address;
    public String description;
    public String can_recommend;
    public String last_prescription_id;
    public String dp_deleted_at;
    public String dp_deleted;
    /**
     * getCurrentState treats the value "N" here as not followed; any other value, null included,
     * counts as followed unless dp_deleted_at is set.
     */
    public String p_is_subscribe; //病人是被取消了订阅
    public String prescription_times;
    public String blacklisted;
    public String is_partner_new;
    /**
     * Only the value 1 is tested in this class, by isExperiencePatient; the value travels through
     * the Parcel with writeInt and readInt.
     */
    public int type; //病人类型 0:普通病人 1:实验生病人 2:添加成员 3:家庭处方
    public String can_chat;
    public String group_name;    //分组
    public String province;
    public String city;
    public String zone;
    public String new_patient_time;
    public String birthday;
    /**
     * Written with writeParcelable and read back with the Pivot class loader, so a null pivot
     * survives a round trip as null.
     */
    public Pivot  pivot;

    /**
     * 标签
     */
    public String created_at;
    /**
     * The list is created at construction so the Parcel constructor can fill it in place with
     * readTypedList; the same holds for case_images, groups and members.
     */
    public ArrayList<Tag> new_tags = new ArrayList<>();

    /**
     * 家院账号拓展的参数
     * video家院生成的视频卡片
     * source 分析病人来源
     */
    public  String videoId;
    public  String patientId;
    public  String source;

    // 添加病人时的familyId
    public  String familyId;

    //跳转家院拓展的参数
    public String unionId;

    public boolean is_follow;

    /**
     * 病例册相关
     */
    public boolean checked = false; // 是否选中
    public String idcard; // 患者身份证
    public String now_illness; // 现病史
    public String allergic_history; // 过敏史
    public String history_illness; // 既往史
    public String liver_unusual; // 肝功能
    public String renal_unusual; // 肾功能
    public String pregnancy_lactation; // 是否妊娠或哺乳期
    public String follow_text; // 随访文字
    public String follow_tag; // 随访标签
    public String follow_time; // 随访时间

    public ArrayList<String> case_images = new ArrayList<>(); // 病例图片
    public ArrayList<PatientGroupBean> groups = new ArrayList<>(); // 随访分组
    /**
     * Nested patients of the same type; they are parcelled recursively through
     * PatientBean.CREATOR.
     */
    public ArrayList<PatientBean> members = new ArrayList<>(); // 病人成员
    public String families_text; // 随访成员

    public PatientBean() {
    }

    public PatientBean(String id) {
        this.id = id;
    }

    public PatientBean(String id,String name) {
        this.id = id;
        this.name = name;
    }

    public PatientBean(String id, String name, String phone, String age, String age_month, String sex) {
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.age = age;
        this.age_month = age_month;
        this.sex = sex;
    }

    public PatientBean(String id, String name, String age, String age_month, String sex) {
        this.id = id;
        this.name = name;
        this.age = age;
        this.age_month = age_month;
        this.sex = sex;
    }

    /**
     * This overload sets age_month but leaves age null; getAgeShow then builds its text from
     * age_month alone.
     */
    public PatientBean(String id, String name, String age_month, String sex, String phone, String address, String last_prescription_id) {
        this.id = id;
        this.name = name;
        this.age_month = age_month;
        this.phone = phone;
        this.address = address;
        this.last_prescription_id = last_prescription_id;
        this.sex = sex;
    }

    /**
     * No id is assigned here, so id stays null and getCurrentState reports such a bean as 未注册.
     */
    public PatientBean(String name, String avatar, String age, String age_month, String sex, String phone, String familyId, String unionId, String videoId, String patientId) {
        this.name = name;
        this.avatar = avatar;
        this.age = age;
        this.age_month = age_month;
        this.sex = sex;
        this.phone = phone;
        this.familyId = familyId;

        this.unionId = unionId;
        this.videoId = videoId;
        this.patientId = patientId;
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; adding, removing or moving a
     * field on one side without the other shifts every later read and corrupts the rebuilt object.
     */
    public PatientBean(Parcel in) {
        liveAuthToken = in.readString();
        id = in.readString();
        name = in.readString();
        comment_name = in.readString();
        avatar = in.readString();
        age = in.readString();
        age_month = in.readString();
        sex = in.readString();
        phone = in.readString();
        address = in.readString();
        can_recommend = in.readString();
        last_prescription_id = in.readString();
        dp_deleted_at = in.readString();
        p_is_subscribe = in.readString();
        prescription_times = in.readString();
        blacklisted = in.readString();
        // Booleans travel as one byte: any non-zero byte reads back as true, matching the 1 or 0
        // written.
        checked = in.readByte() != 0;
        can_chat = in.readString();
        group_name = in.readString();
        province = in.readString();
        city = in.readString();
        zone = in.readString();
        new_patient_time = in.readString();
        type = in.readInt();
        pivot = in.readParcelable(Pivot.class.getClassLoader());
        is_partner_new = in.readString();
        in.readTypedList(new_tags, Tag.CREATOR);
        created_at = in.readString();
        birthday = in.readString();
        is_follow = in.readByte() != 0;
        familyId = in.readString();
        unionId = in.readString();
        videoId = in.readString();
        patientId = in.readString();
        source = in.readString();
        idcard = in.readString();
        now_illness = in.readString();
        allergic_history = in.readString();
        history_illness = in.readString();
        liver_unusual = in.readString();
        renal_unusual = in.readString();
        pregnancy_lactation = in.readString();
        follow_text = in.readString();
        follow_tag = in.readString();
        follow_time = in.readString();
        in.readStringList(case_images);
        in.readTypedList(groups, PatientGroupBean.CREATOR);
        // Each member is rebuilt by this same constructor, so deeper member lists are restored as
        // well.
        in.readTypedList(members, PatientBean.CREATOR);
        families_text = in.readString();
    }

    /**
     * Used by Parcel readers, including the members list above, to rebuild instances; newArray
     * only allocates an empty array of the given size.
     */
    public static final Creator<PatientBean> CREATOR = new Creator<PatientBean>() {
        @Override
        public PatientBean createFromParcel(Parcel in) {
            return new PatientBean(in);
        }

        @Override
        public PatientBean[] newArray(int size) {
            return new PatientBean[size];
        }
    };

    /**
     * A patient carries no doctor id here, so this always yields null.
     */
    @Override
    public String getDoctorId() {
        return null;
    }

    @Override
    public String getLiveAuthToken() {
        return liveAuthToken;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public String getAge() {
        return age;
    }

    /**
     * Builds the age label from age_month, a comma-separated years,months pair, falling back to
     * age when age_month is empty. Months are appended only when years is below 6 and months above
     * 0: "3,5" gives 3岁5月, "3,0" gives 3岁 and "10,2" gives 10岁. "4" or "4," yields a single part
     * because split drops trailing empty strings, so it returns 4岁. A non-numeric part makes
     * Integer.parseInt throw NumberFormatException.
     */
    public String getAgeShow() {
        if (!TextUtils.isEmpty(age_month)) {
            String[] split = age_month.split(",");
            if (split.length > 1 && !TextUtils.isEmpty(split[1])) {
                if (Integer.parseInt(split[0]) < 6 && Integer.parseInt(split[1]) > 0) {
                    return Integer.parseInt(split[0]) + "岁" + Integer.parseInt(split[1]) + "月";
                } else {
                    return Integer.parseInt(split[0]) + "岁";
                }
            }
            return Integer.parseInt(split[0]) + "岁";
        } else {
            return age + "岁";
        }
    }

    @Override
    public String getSex() {
        return sex;
    }

    @Override
    public String getRecommend() {
        return can_recommend;
    }

    @Override
    public boolean isDoctorHelper() {
        return false;
    }

    public String getCity() {
        return city;
    }

    public int getType() {
        return type;
    }

    public String getProvince() {
        return province;
    }

    public String getZone() {
        return zone;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getCan_chat() {
        return can_chat;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * Only type 1 counts; every other value, including the default 0, returns false.
     */
    public boolean isExperiencePatient() {
        return type == 1;
    }

    /**
     * Compares source with a fixed marker string; a null source gives false, so the boxed result
     * is never null.
     */
    public Boolean isAliHealthy() {
        return "AliHealthy".equals(source);
    }

    public void setCan_chat(String can_chat) {
        this.can_chat = can_chat;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "PatientBean{" +
                "liveAuthToken='" + liveAuthToken + '\'' +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", comment_name='" + comment_name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", age='" + age + '\'' +
                ", age_month='" + age_month + '\'' +
                ", sex='" + sex + '\'' +
                ", phone='" + phone + '\'' +
                ", address='" + address + '\'' +
                ", new_partner_time='" + new_patient_time + '\'' +
                ", can_recommend='" + can_recommend + '\'' +
                ", last_prescription_id='" + last_prescription_id + '\'' +
                ", dp_deleted_at='" + dp_deleted_at + '\'' +
                ", dp_deleted='" + dp_deleted + '\'' +
                ", p_is_subscribe='" + p_is_subscribe + '\'' +
                ", prescription_times='" + prescription_times + '\'' +
                ", blacklisted='" + blacklisted + '\'' +
                ", pivot=" + pivot +
                ", checked=" + checked +
                ", type=" + type +
                ", can_chat='" + can_chat + '\'' +
                ", group_name='" + group_name + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", zone='" + zone + '\'' +
                ", birthday='" + birthday + '\'' +
                '}';
    }

    //病例相关
    public String getCurrentState() {
        // Three outcomes. When id passes CheckUtils.isAvailable and is not "0", an empty string
        // means followed (p_is_subscribe is not "N" and dp_deleted_at is not available); otherwise
        // the result is 未关注. Any other id gives 未注册. Example: id "12" with p_is_subscribe "N"
        // returns 未关注, while id "0" returns 未注册 whatever the other fields hold.
        if (CheckUtils.isAvailable(id) && !"0".equals(id)) {
            if (!"N".equals(p_is_subscribe) && !CheckUtils.isAvailable(dp_deleted_at)) {
                return "";
            } else {
                return "未关注";
            }
        } else {
            return "未注册";
        }
    }

    @Override
    public void setLiveAuthToken(String authToken) {
        this.liveAuthToken = authToken;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Object.clone copies field references only, so the clone shares new_tags, case_images,
     * groups, members and pivot with the original; changing one of those lists changes both.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Write order must stay identical to the read order in PatientBean(Parcel); flags is passed on
     * to the nested pivot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(liveAuthToken);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(comment_name);
        dest.writeString(avatar);
        dest.writeString(age);
        dest.writeString(age_month);
        dest.writeString(sex);
        dest.writeString(phone);
        dest.writeString(address);
        dest.writeString(can_recommend);
        dest.writeString(last_prescription_id);
        dest.writeString(dp_deleted_at);
        dest.writeString(p_is_subscribe);
        dest.writeString(prescription_times);
        dest.writeString(blacklisted);
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeString(can_chat);
        dest.writeString(group_name);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(zone);
        dest.writeString(new_patient_time);
        dest.writeInt(type);
        dest.writeParcelable(pivot, flags);
        dest.writeString(is_partner_new);
        // writeTypedList writes each Tag through its own writeToParcel, matched by readTypedList
        // with Tag.CREATOR on the reading side.
        dest.writeTypedList(new_tags);
        dest.writeString(created_at);
        dest.writeString(birthday);
        dest.writeByte((byte) (is_follow ? 1 : 0));
        dest.writeString(familyId);
        dest.writeString(unionId);
        dest.writeString(videoId);
        dest.writeString(patientId);
        dest.writeString(source);
        dest.writeString(idcard);
        dest.writeString(now_illness);
        dest.writeString(allergic_history);
        dest.writeString(history_illness);
        dest.writeString(liver_unusual);
        dest.writeString(renal_unusual);
        dest.writeString(pregnancy_lactation);
        dest.writeString(follow_text);
        dest.writeString(follow_tag);
        dest.writeString(follow_time);
        dest.writeStringList(case_images);
        dest.writeTypedList(groups);
        dest.writeTypedList(members);
        dest.writeString(families_text);
    }

    /**
     * 中间表
     */
    public static class Pivot implements Parcelable {
        public int doctor_group_id;    //中间表医生的分组id
        public int patient_id;         //病人id

        /**
         * Reads the two ints in the same order writeToParcel below writes them.
         */
        public Pivot(Parcel in) {
            doctor_group_id = in.readInt();
            patient_id = in.readInt();
        }

        public static final Creator<Pivot> CREATOR = new Creator<Pivot>() {
            @Override
            public Pivot createFromParcel(Parcel in) {
                return new Pivot(in);
            }

            @Override
            public Pivot[] newArray(int size) {
                return new Pivot[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(doctor_group_id);
            dest.writeInt(patient_id);
        }
    }


}
