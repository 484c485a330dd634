/*
 * Holds a single count that can be built from a JSON string through Gson or from an Android
 * Parcel. parserData is the JSON entry point, and the Parcel pair writes and reads the one int.
 */
package com.kw13.app.model.push;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenlenix.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PartnerProfit implements Parcelable{

    public int count;

    public PartnerProfit() {
    }

    @NotNull
    public static PartnerProfit parserData(@Nullable String data) {
        // A null input never reaches the parser and yields a fresh object whose count is the int
        // default 0.
        if (data == null) return new PartnerProfit();
        // The TypeToken gives the target type to the Gson instance from GsonUtils, and a JSON
        // field named count fills the public field.
        return GsonUtils.getGson().fromJson(data, new TypeToken<PartnerProfit>(){}.getType());
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
    }

    public PartnerProfit(Parcel in) {
        this.count = in.readInt();
    }

    public static final Parcelable.Creator<PartnerProfit> CREATOR = new Parcelable.Creator<PartnerProfit>() {
        @Override
        public PartnerProfit createFromParcel(Parcel source) {
            return new PartnerProfit(source);
        }

        @Override
        public PartnerProfit[] newArray(int size) {
            return new PartnerProfit[size];
        }
    };
}
