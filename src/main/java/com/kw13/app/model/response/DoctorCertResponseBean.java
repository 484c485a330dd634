/*
 * Holds the doctor certification form: profile text, photo fields, region, hospital, department,
 * title, skills and certificate photo lists. isEmpty, isAreaNotEmpty and isEnable read these
 * public fields to tell whether nothing, or everything required, is filled in. setAddress writes
 * the region and, whenever a region id changes, blanks the hospital and tells the registered
 * OnHospitalClearListener. toJson fills nulls in place, then serializes the object with GsonUtils.
 */
package com.kw13.app.model.response;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlenix.annotation.SkipJson;
import com.zenlenix.utils.GsonUtils;
import com.zenlenix.utils.lang.ListUtils;
import com.kw13.app.model.bean.City;
import com.kw13.app.model.bean.DialogItem;
import com.kw13.app.model.bean.Province;
import com.kw13.app.model.bean.Zone;

import java.util.ArrayList;
import java.util.List;

/**
 * 医师认证
 */

public class DoctorCertResponseBean {
    /**
     * Marks an id as unset. Every id field starts at this value, and the string checks also
     * compare the trimmed length against it.
     */
    public static final int INVALID_INT_VALUE = 0;

    /**
     * Used only by isEnable, for professional_title_id. That field starts at INVALID_INT_VALUE
     * (0), so a fresh form passes this id check there and only the title text decides.
     */
    public static final int TITLE_INVALID_INT_VALUE = -1;

    public String avatar = "";
    public String selectIcon = "";
    public String name = "";
    public String sex = "";
    public String province;
    public int province_id = INVALID_INT_VALUE;
    public String city;
    public int city_id = INVALID_INT_VALUE;
    public String zone;
    public int zone_id = INVALID_INT_VALUE;
    public String hospital = "";
    public int hospital_id = INVALID_INT_VALUE;
    public String department = "";
    public int department_id = INVALID_INT_VALUE;
    public String title = "";
    public int professional_title_id = INVALID_INT_VALUE;
    public ArrayList<DoctorSkill.DoctorSkillsBean> skills = new ArrayList<>();
    public String description = "";
    public ArrayList<String> doctor_practicing_pic;//执业证照片
    public ArrayList<String> doctor_qualification_pic;//医师资格证照片
    public ArrayList<String> professional_qualification_pic;//医师职称证照片
    public ArrayList<String> id_card_pic;//身份证信息两张照片
    // 医院性质
    public String hospital_nature;
    public String hospital_nature_name;

    /**
     * 使用相关销售登录
     */
    public boolean is_relation_sales;
    /**
     * 医院性质关联选中，默认false
     */
    public boolean hospital_nature_edit;

    /**
     * True for null or whitespace-only text; for example, "  " counts as empty.
     */
    private boolean stringIsEmpty(String string) {
        return string == null || string.trim().length() == INVALID_INT_VALUE;
    }

    private boolean stringIsNotEmpty(String string) {
        return string != null && string.trim().length() != INVALID_INT_VALUE;
    }

    /**
     * Looks only at the province; the city and zone are not consulted.
     */
    public boolean isAreaEmpty() {
        return stringIsEmpty(province) || province_id == INVALID_INT_VALUE;
    }

    /**
     * Requires all three region ids to be non-zero and all three names to be non-blank. A province
     * and city with zone_id 0 gives false.
     */
    public boolean isAreaNotEmpty() {
        List<Integer> values = new ArrayList<>();
        values.add(province_id);
        values.add(city_id);
        values.add(zone_id);
        List<String> addresses = new ArrayList<>();
        addresses.add(province);
        addresses.add(city);
        addresses.add(zone);
        return ListUtils.all(values, value -> value != INVALID_INT_VALUE) && ListUtils.all(addresses, this::stringIsNotEmpty);
    }


    /**
     * True only when every listed field is blank or unset. hospital_id, description, hospital
     * nature and the certificate photo lists are not checked, so they may still hold values.
     * skills must be non-null here.
     */
    public boolean isEmpty() {
        return stringIsEmpty(avatar) &&
                stringIsEmpty(selectIcon) &&
                stringIsEmpty(name) &&
                stringIsEmpty(sex) &&
                isAreaEmpty() &&
                stringIsEmpty(hospital) &&
                stringIsEmpty(department) &&
                department_id == INVALID_INT_VALUE &&
                stringIsEmpty(title) &&
                professional_title_id == INVALID_INT_VALUE &&
                skills.isEmpty();
    }

    // 必填项是否都已填写，头像与上身照至少需要一个
    public boolean isEnable() {
        // Each required check is ANDed in turn, so any single failure makes the result false.
        boolean result = true;
        // The ternary yields 1 unless both photos are blank, so this passes when either selectIcon
        // or avatar has text.
        result &= (!stringIsNotEmpty(selectIcon) && !stringIsNotEmpty(avatar) ? 0 : 1) != 0;
        result &= stringIsNotEmpty(name);
        result &= stringIsNotEmpty(sex);
        result &= isAreaNotEmpty();
        // Only the hospital name is required here, not hospital_id.
        result &= stringIsNotEmpty(hospital);
        // The department needs both its name and a non-zero id.
        result &= (stringIsNotEmpty(department) && department_id != INVALID_INT_VALUE ? 1 : 0) != 0;
        result &= (stringIsNotEmpty(title) && professional_title_id != TITLE_INVALID_INT_VALUE ? 1 : 0) != 0;
        // Both the hospital nature key and its display name must be non-blank.
        result &= (stringIsNotEmpty(hospital_nature_name) && stringIsNotEmpty(hospital_nature) ? 1 : 0) != 0;
        // Skills must hold at least one entry. Description and the certificate photo lists are not
        // required by this check.
        result &= !skills.isEmpty();
        return result;

    }

    /**
     * All three arguments must be non-null, since each one is read before any check.
     */
    public void setAddress(Province province, City city, Zone zone) {

        // The old ids are kept so the change test below can still compare them after the fields
        // are overwritten.
        int originProvinceId = this.province_id;
        int originCityId = this.city_id;
        int originZoneId = this.zone_id;

        this.province = province.getName();
        this.province_id = province.getId();
        this.city = city.getName();
        this.city_id = city.getId();
        this.zone = zone.getName();
        this.zone_id = zone.getId();

        // Any changed id clears the hospital. For example, city_id 5 to 6 with the same province
        // clears it, while passing the same three ids keeps the chosen hospital.
        if (this.province_id != originProvinceId || this.city_id != originCityId || this.zone_id != originZoneId) {
            this.hospital = "";
            this.hospital_id = 0;
            // The listener is optional; with none set, the hospital is still cleared.
            if (onHospitalClearListener != null) {
                onHospitalClearListener.onClear();
            }
        }

    }

    @SkipJson
    public OnHospitalClearListener onHospitalClearListener;

    /**
     * Passing null stops the clear callbacks.
     */
    public void setOnHospitalClearListener(OnHospitalClearListener onHospitalClearListener) {
        this.onHospitalClearListener = onHospitalClearListener;
    }

    /**
     * Replaces nulls with empty values in place before building the JSON of every field but the
     * listener. This changes the object itself.
     */
    public String toJson() {
        if (avatar == null) avatar = "";
        if (selectIcon == null) selectIcon = "";
        if (name == null) name = "";
        if (sex == null) sex = "";
        if (province == null) province = "";
        if (city == null) city = "";
        if (zone == null) zone = "";
        if (hospital == null) hospital = "";
        if (department == null) department = "";
        if (title == null) title = "";
        // Lists get a new empty ArrayList, so each one is emitted as an empty list rather than
        // left null.
        if (skills == null) skills = new ArrayList<>();
        if (description == null) description = "";
        if (doctor_practicing_pic == null) doctor_practicing_pic = new ArrayList<>();
        if (doctor_qualification_pic == null) doctor_qualification_pic = new ArrayList<>();
        if (professional_qualification_pic == null) professional_qualification_pic = new ArrayList<>();

        return GsonUtils.get().toJson(this);
    }

    public interface OnHospitalClearListener {
        void onClear();
    }

    @Override
    public String toString() {
        return "DoctorCertResponseBean{" +
                "avatar='" + avatar + '\'' +
                ", selectIcon='" + selectIcon + '\'' +
                ", name='" + name + '\'' +
                ", sex='" + sex + '\'' +
                ", province='" + province + '\'' +
                ", province_id=" + province_id +
                ", city='" + city + '\'' +
                ", city_id=" + city_id +
                ", zone='" + zone + '\'' +
                ", zone_id=" + zone_id +
                ", hospital='" + hospital + '\'' +
                ", hospital_id=" + hospital_id +
                ", department='" + department + '\'' +
                ", department_id=" + department_id +
                ", title='" + title + '\'' +
                ", professional_title_id=" + professional_title_id +
                ", skills=" + skills +
                ", description='" + description + '\'' +
                ", doctor_practicing_pic=" + doctor_practicing_pic +
                ", doctor_qualification_pic=" + doctor_qualification_pic +
                ", professional_qualification_pic=" + professional_qualification_pic +
                '}';
    }

    /**
     * A hospital nature option for a dialog list. It shows name, carries key as its value, has no
     * tip and never reports itself as selected.
     */
    public static class Hosnat implements DialogItem {
        public String key;
        public String name;

        @NonNull
        @Override
        public String getItemName() {
            return name;
        }

        @NonNull
        @Override
        public String getItemValue() {
            return key;
        }

        @Nullable
        @Override
        public String getItemTip() {
            return null;
        }

        @Override
        public boolean isSelected() {
            return false;
        }
    }
}
