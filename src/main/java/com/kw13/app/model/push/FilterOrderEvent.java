/*
 * Carries a manufacture id and a string key, and can be flattened into an Android Parcel and
 * rebuilt from it.
 */
package com.kw13.app.model.push;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 筛选消息
 */
public class FilterOrderEvent implements Parcelable {
    public int manufactureId;
    public String key;

    public String getKey() {
        return key;
    }

    public int getManufactureId() {
        return manufactureId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setManufactureId(int manufactureId) {
        this.manufactureId = manufactureId;
    }

    public FilterOrderEvent() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id goes before the key, and the Parcel constructor must read them in that same
        // order, since a Parcel stores no field names.
        dest.writeInt(this.manufactureId);
        dest.writeString(this.key);
    }

    public FilterOrderEvent(Parcel in) {
        this.manufactureId = in.readInt();
        this.key = in.readString();
    }

    /**
     * Android looks this field up by the name CREATOR to rebuild instances, and newArray serves
     * array-typed unmarshalling.
     */
    public static final Parcelable.Creator<FilterOrderEvent> CREATOR = new Parcelable.Creator<FilterOrderEvent>() {
        @Override
        public FilterOrderEvent createFromParcel(Parcel source) {
            return new FilterOrderEvent(source);
        }

        @Override
        public FilterOrderEvent[] newArray(int size) {
            return new FilterOrderEvent[size];
        }
    };
}
