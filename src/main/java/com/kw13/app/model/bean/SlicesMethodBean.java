/*
 * Describes one named, priced option with an id, a key and a list of PharmacyBean entries. It can
 * be passed between components as a Parcelable.
 */
package com.kw13.app.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.kw13.app.model.response.PharmacyBean;

import java.util.ArrayList;

public class SlicesMethodBean implements Parcelable{
    public int id;
    public String name;
    public String key;
    public String price;
    public ArrayList<PharmacyBean> pharmacies;

    @Override
    public String toString() {
        // Joins every field, including the pharmacies list's own toString, for logging.
        return "SlicesMethodBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", key='" + key + '\'' +
                ", price='" + price + '\'' +
                ", pharmacies=" + pharmacies +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.key);
        dest.writeString(this.price);
        // writeTypedList writes each element without its class name, so the reader must supply
        // PharmacyBean.CREATOR. A null list is written as a null marker.
        dest.writeTypedList(this.pharmacies);
    }

    public SlicesMethodBean() {
    }

    public SlicesMethodBean(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.key = in.readString();
        this.price = in.readString();
        // Must stay the last read to match writeToParcel; a null list written there comes back as
        // null.
        this.pharmacies = in.createTypedArrayList(PharmacyBean.CREATOR);
    }

    public static final Parcelable.Creator<SlicesMethodBean> CREATOR = new Parcelable.Creator<SlicesMethodBean>() {
        @Override
        public SlicesMethodBean createFromParcel(Parcel source) {
            return new SlicesMethodBean(source);
        }

        @Override
        public SlicesMethodBean[] newArray(int size) {
            return new SlicesMethodBean[size];
        }
    };
}
