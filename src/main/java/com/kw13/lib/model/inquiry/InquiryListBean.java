/*
 * Response model for inquiry templates: a fill_inquiry string and three lists of Inquiry, named
 * custom, system and inquiry_tpl. Inquiry describes one template with its Subtpl children. It
 * writes subtpl through writeTypedList and reads it back through Subtpl.CREATOR, so both classes
 * must keep their read and write orders in step. getCount looks only at inquiry_tpl.
 */
package com.kw13.lib.model.inquiry;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

public class InquiryListBean {
    public String fill_inquiry;
    public ArrayList<Inquiry> custom;
    public ArrayList<Inquiry> system;

//    System ： 系统模板
//    Custom ： 用户模板

    public int getCount() {
        if (inquiry_tpl != null && inquiry_tpl.size() > 0) {
            return inquiry_tpl.size();
        } else {
            return 0;
        }
    }

    public ArrayList<Inquiry> inquiry_tpl;

    public String getFill_inquiry() {
        return fill_inquiry;
    }

    public void setFill_inquiry(String fill_inquiry) {
        this.fill_inquiry = fill_inquiry;
    }

    public ArrayList<Inquiry> getCustom() {
        return custom;
    }

    public void setCustom(ArrayList<Inquiry> custom) {
        this.custom = custom;
    }

    public ArrayList<Inquiry> getSystem() {
        return system;
    }

    public void setSystem(ArrayList<Inquiry> system) {
        this.system = system;
    }

    /**
     * One template. type is compared against TYPE_SYSTEM, and the MARK constants give the values
     * used for mark_type.
     */
    public static class Inquiry implements Parcelable {

        public static final String TYPE_SYSTEM = "System";
        public static final String TYPE_CUSTOM = "Custom";

        public static final String MARK_INQUIRY = "Inquiry";
        public static final String MARK_FOLLOW = "FollowUp";

        public String id;
        public String tpl_name;
        public String is_default;
        public ArrayList<Subtpl> subtpl;
        public String abbr;
        public String icon;
        public int questions_count;
        public String type;
        public boolean is_patient_default;
        public String mark_type;


        /**
         * The type tip shows only when abbr is non-null and non-empty.
         */
        public boolean showTypeTip() {
            return !TextUtils.isEmpty(abbr);
        }

        /**
         * TextUtils.equals handles null, so a null type simply gives false.
         */
        public boolean isTypeSystem() {
            return TextUtils.equals(type, TYPE_SYSTEM);
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTpl_name() {
            return tpl_name;
        }

        public void setTpl_name(String tpl_name) {
            this.tpl_name = tpl_name;
        }

        public String getIs_default() {
            return is_default;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }

        public ArrayList<Subtpl> getSubtpl() {
            return subtpl;
        }

        public void setSubtpl(ArrayList<Subtpl> subtpl) {
            this.subtpl = subtpl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The field order here must match Inquiry(Parcel) one for one. subtpl is written as a
         * typed list and is_patient_default as a single byte.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.tpl_name);
            dest.writeString(this.is_default);
            dest.writeTypedList(this.subtpl);
            dest.writeString(this.abbr);
            dest.writeString(this.icon);
            dest.writeInt(this.questions_count);
            dest.writeString(this.type);
            dest.writeByte(is_patient_default ? (byte)1 : 0);
            dest.writeString(this.mark_type);
        }

        /**
         * Leaves every field at its default, so an Inquiry can be built without a Parcel.
         */
        public Inquiry() {
        }

        public Inquiry(Parcel in) {
            this.id = in.readString();
            this.tpl_name = in.readString();
            this.is_default = in.readString();
            // createTypedArrayList with Subtpl.CREATOR reverses writeTypedList, and a list written
            // as null reads back as null.
            this.subtpl = in.createTypedArrayList(Subtpl.CREATOR);
            this.abbr = in.readString();
            this.icon = in.readString();
            this.questions_count = in.readInt();
            this.type = in.readString();
            // Any non-zero byte reads as true.
            is_patient_default = in.readByte()!=0;
            this.mark_type = in.readString();
        }

        public static final Parcelable.Creator<Inquiry> CREATOR = new Parcelable.Creator<Inquiry>() {
            @Override
            public Inquiry createFromParcel(Parcel source) {
                return new Inquiry(source);
            }

            @Override
            public Inquiry[] newArray(int size) {
                return new Inquiry[size];
            }
        };
    }

    /**
     * Sub-template with an id and a name. It parcels only these two strings, id first, which is
     * the order the Parcel constructor reads them back.
     */
    public static class Subtpl implements Parcelable {
        public String id;
        public String name;

        public Subtpl(Parcel in) {
            id = in.readString();
            name = in.readString();
        }

        public static final Creator<Subtpl> CREATOR = new Creator<Subtpl>() {
            @Override
            public Subtpl createFromParcel(Parcel in) {
                return new Subtpl(in);
            }

            @Override
            public Subtpl[] newArray(int size) {
                return new Subtpl[size];
            }
        };

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
        }
    }
}
