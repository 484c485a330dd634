/*
 * Holds two skill lists: the doctor's own skills, and the full catalogue grouped into categories,
 * each holding DoctorSkillsBean entries with a sort number. DoctorSkillsBean defines equality by
 * id and skill text, so a catalogue entry and the doctor's copy of it compare equal even when
 * isSelected differs. Only DoctorSkillsBean is Parcelable.
 */
package com.kw13.app.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.List;

public class DoctorSkill {

    /**
     * doctor_skills : [{"id":67,"skill":"","isSelected":false},{"id":55,"skill":"加班加点","isSelected":false}]
     * skills : [{"cat_name":"口腔科","list":[{"id":28,"skill":"鹅口疮"},{"id":29,"skill":"口腔溃疡"},{"id":30,"skill":"牙龈脓肿"},{"id":31,"skill":"牙周疾病"},{"id":32,"skill":"拔牙资询"},{"id":33,"skill":"智牙拔除"},{"id":34,"skill":"开放式拔牙"},{"id":35,"skill":"龋病、根管治疗"},{"id":36,"skill":"根管再治疗"},{"id":37,"skill":"小型根尖手术"},{"id":38,"skill":"嵌体治疗"},{"id":39,"skill":"银汞合金修复"},{"id":40,"skill":"复合树脂修复"}],"sort":1},{"cat_name":"儿股科","list":[],"sort":2}]
     */

    public List<DoctorSkillsBean> doctor_skills;
    /**
     * The catalogue categories, each a SkillsBean with its own list of skills.
     */
    public List<SkillsBean> skills;

    public List<DoctorSkillsBean> getDoctor_skills() {
        return doctor_skills;
    }

    public List<SkillsBean> getSkills() {
        return skills;
    }

    public void setDoctor_skills(List<DoctorSkillsBean> doctor_skills) {
        this.doctor_skills = doctor_skills;
    }

    public void setSkills(List<SkillsBean> skills) {
        this.skills = skills;
    }

    /**
     * One skill. The same type serves for the doctor's chosen skills, the catalogue entries and
     * DoctorCertResponseBean.skills.
     */
    public static class DoctorSkillsBean implements Parcelable {
        /**
         * id : 67
         * skill :
         * isSelected : false
         */

        public int id;
        public String skill;
        public boolean isSelected;

        /**
         * Two beans are equal only when their ids match and both skill texts are non-null and
         * equal; isSelected is ignored. For example, {id 28, skill "a", selected} equals {id 28,
         * skill "a", not selected}, but a bean with a null skill never equals any bean.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            if (obj == null) {
                return false;
            }
            if (obj instanceof DoctorSkillsBean) {
                boolean idSame = id == ((DoctorSkillsBean) obj).id;
                boolean skillSame = skill != null && ((DoctorSkillsBean) obj).skill != null
                        && skill.equals(((DoctorSkillsBean) obj).skill);
                return idSame && skillSame;
            } else {
                // For objects of other types this falls back to Object identity, which cannot
                // match, so the result is false.
                return super.equals(obj);
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.skill);
            // The boolean is written as one byte, 1 or 0, and the reader treats any non-zero byte
            // as true.
            dest.writeByte((byte) (this.isSelected ? 1 : 0));
        }

        /**
         * Kept because declaring the Parcel constructor removes Java's default constructor.
         */
        public DoctorSkillsBean() {
        }

        /**
         * Reads in the same order as writeToParcel: id, skill, then the selection byte.
         */
        public DoctorSkillsBean(Parcel in) {
            this.id = in.readInt();
            this.skill = in.readString();
            this.isSelected = in.readByte() != 0;
        }

        public static final Parcelable.Creator<DoctorSkillsBean> CREATOR = new Parcelable.Creator<DoctorSkillsBean>() {
            @Override
            public DoctorSkillsBean createFromParcel(Parcel source) {
                return new DoctorSkillsBean(source);
            }

            @Override
            public DoctorSkillsBean[] newArray(int size) {
                return new DoctorSkillsBean[size];
            }
        };

        public int getId() {
            return id;
        }

        public String getSkill() {
            return skill;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setSkill(String skill) {
            this.skill = skill;
        }

        @Override
        public String toString() {
            return "DoctorSkillsBean{" +
                    "id=" + id +
                    ", skill='" + skill + '\'' +
                    ", isSelected=" + isSelected +
                    '}';
        }
    }

    /**
     * One catalogue category with a name, a sort number and its skill list. Unlike the skill
     * entries, it is not Parcelable.
     */
    public static class SkillsBean {
        /**
         * cat_name : 口腔科
         * list : [{"id":28,"skill":"鹅口疮"},{"id":29,"skill":"口腔溃疡"},{"id":30,"skill":"牙龈脓肿"},{"id":31,"skill":"牙周疾病"},{"id":32,"skill":"拔牙资询"},{"id":33,"skill":"智牙拔除"},{"id":34,"skill":"开放式拔牙"},{"id":35,"skill":"龋病、根管治疗"},{"id":36,"skill":"根管再治疗"},{"id":37,"skill":"小型根尖手术"},{"id":38,"skill":"嵌体治疗"},{"id":39,"skill":"银汞合金修复"},{"id":40,"skill":"复合树脂修复"}]
         * sort : 1
         */

        public String cat_name;
        /**
         * The category's order value; nothing in this class sorts by it.
         */
        public int sort;
        public List<DoctorSkillsBean> list;

        public String getCat_name() {
            return cat_name;
        }

        public int getSort() {
            return sort;
        }
        public List<DoctorSkillsBean> getList() {
            return list;
        }

        public void setCat_name(String cat_name) {
            this.cat_name = cat_name;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setList(List<DoctorSkillsBean> list) {
            this.list = list;
        }
    }
}
