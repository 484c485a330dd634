/*
 * Carries three electronic-seal image strings for a prescription and can travel either as a Parcel
 * or through Java serialization. writeToParcel and the Parcel constructor use the same order:
 * herb, medicine, product.
 */
package com.kw13.app.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 处方单电子章样式
 */
public class ElectronicPicBean implements Parcelable, Serializable {

    public String herb;//药剂科对应的电子章
    public String medicine;//取药单生成的电子章
    public String product;//产品网址的电子章(废弃)

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.herb);
        dest.writeString(this.medicine);
        dest.writeString(this.product);
    }

    /**
     * Empty constructor; all three strings start null.
     */
    public ElectronicPicBean() {
    }

    public ElectronicPicBean(Parcel in) {
        this.herb = in.readString();
        this.medicine = in.readString();
        this.product = in.readString();
    }

    /**
     * createFromParcel hands the Parcel to the matching constructor; newArray only allocates.
     */
    public static final Parcelable.Creator<ElectronicPicBean> CREATOR = new Parcelable.Creator<ElectronicPicBean>() {
        @Override
        public ElectronicPicBean createFromParcel(Parcel source) {
            return new ElectronicPicBean(source);
        }

        @Override
        public ElectronicPicBean[] newArray(int size) {
            return new ElectronicPicBean[size];
        }
    };
}
