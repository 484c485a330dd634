/*
 * Holds a template made of herb, medicine and product lists plus comment and usage text fields. It
 * is Parcelable, so it can be passed between Android components. writeToParcel and the Parcel
 * constructor must handle fields in the same sequence.
 */
package com.kw13.app.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取模板信息
 */

public class LoadPTemplates implements Parcelable {
    public ArrayList<HerbsBean> herbs;
    public ArrayList<MedicineBean> medicines;
    public ArrayList<CpmBean> products;
    public String comment;
    public String service_comment;
    public String usage_medicine_timing;
    /**
     * Starts as an empty list, but the Parcel constructor replaces it with what was written, which
     * is null if null was written.
     */
    public List<String> usage_taboo = new ArrayList<>();
    public String usage_others;


    /**
     * Includes only herbs and comment, with comment shown under the label "comments".
     */
    @Override
    public String toString() {
        return "LoadPTemplates{" +
                "herbs=" + herbs +
                ", comments='" + comment + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Typed lists are written through each element's writeToParcel and read back with that
        // element's CREATOR; a null list round-trips as null.
        dest.writeTypedList(this.herbs);
        dest.writeTypedList(this.medicines);
        dest.writeTypedList(this.products);
        dest.writeString(this.comment);
        dest.writeString(this.service_comment);
        dest.writeString(this.usage_medicine_timing);
        dest.writeStringList(this.usage_taboo);
        dest.writeString(this.usage_others);
    }

    public LoadPTemplates() {
    }

    public LoadPTemplates(Parcel in) {
        this.herbs = in.createTypedArrayList(HerbsBean.CREATOR);
        this.medicines = in.createTypedArrayList(MedicineBean.CREATOR);
        this.products = in.createTypedArrayList(CpmBean.CREATOR);
        this.comment = in.readString();
        this.service_comment = in.readString();
        this.usage_medicine_timing = in.readString();
        this.usage_taboo = in.createStringArrayList();
        this.usage_others = in.readString();
    }

    public static final Parcelable.Creator<LoadPTemplates> CREATOR = new Parcelable.Creator<LoadPTemplates>() {
        @Override
        public LoadPTemplates createFromParcel(Parcel source) {
            return new LoadPTemplates(source);
        }

        @Override
        public LoadPTemplates[] newArray(int size) {
            return new LoadPTemplates[size];
        }
    };
}
