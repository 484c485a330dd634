/*
 * Parcelable record of one herb: an id, a name, a weight and unit, packing figures, a price, and
 * several flags held as strings. The Parcel constructor and writeToParcel must handle the fields
 * in the same order and with the same types, because a Parcel is read back by position. CREATOR is
 * the entry Android uses to rebuild single instances and arrays.
 */
package com.kw13.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GetHerb implements Parcelable {

    /**
     * The only constructor, and it reads in exactly the order writeToParcel writes. state comes
     * after isspecial here, not at its declared position, so a new field must go at the same
     * position in both methods.
     */
    public GetHerb(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.weight = in.readFloat();
        this.unit = in.readString();
        this.special_manufacture = in.readString();
        this.pack_unit = in.readString();
        this.pack_size = in.readFloat();
        this.price = in.readString();
        this.is_poison = in.readString();
        this.pack_num = in.readFloat();
        this.isspecial = in.readString();
        this.state = in.readString();
        this.keli_standard = in.readString();
        this.keli_standard_convert = in.readString();
        this.keli_standard_convert_desc = in.readString();
    }

    public int id;
    public String name;
    public float weight;
    public String unit;
    public String state;

    public String special_manufacture;//是否专供厂
    public String pack_unit;//处方中剂量单位
    public float pack_size;
    public String price;
    public String is_poison;
    public float pack_num;
    public String isspecial;

    public String keli_standard;
    public String keli_standard_convert;
    public String keli_standard_convert_desc;

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirrors the constructor's order. The three floats use writeFloat and must be read with
        // readFloat, or every later value shifts.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeFloat(this.weight);
        dest.writeString(this.unit);
        dest.writeString(this.special_manufacture);
        dest.writeString(this.pack_unit);
        dest.writeFloat(this.pack_size);
        dest.writeString(this.price);
        dest.writeString(this.is_poison);
        dest.writeFloat(this.pack_num);
        dest.writeString(this.isspecial);
        dest.writeString(this.state);
        dest.writeString(this.keli_standard);
        dest.writeString(this.keli_standard_convert);
        dest.writeString(this.keli_standard_convert_desc);
    }

    public static final Parcelable.Creator<GetHerb> CREATOR = new Parcelable.Creator<GetHerb>() {
        public GetHerb createFromParcel(Parcel in) {
            return new GetHerb(in);
        }

        public GetHerb[] newArray(int size) {
            return new GetHerb[size];
        }
    };
}
