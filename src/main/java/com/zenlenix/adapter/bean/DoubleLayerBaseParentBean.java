/*
 * Parcelable base for the top-level rows of a two-level list. Its only state is the expanded flag,
 * which travels through a Parcel as a single byte.
 */
package com.zenlenix.adapter.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DoubleLayerBaseParentBean implements Parcelable {
    /**
     * The two-level adapter's index rebuild reads this flag. Child rows of this parent get adapter
     * positions only while it is true.
     */
    public boolean isExpand = false;

    public DoubleLayerBaseParentBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DoubleLayerBaseParentBean> CREATOR = new Creator<DoubleLayerBaseParentBean>() {
        @Override
        public DoubleLayerBaseParentBean createFromParcel(Parcel source) {
            return new DoubleLayerBaseParentBean(source);
        }

        @Override
        public DoubleLayerBaseParentBean[] newArray(int size) {
            return new DoubleLayerBaseParentBean[size];
        }
    };

    public DoubleLayerBaseParentBean(Parcel in) {
        // Any nonzero byte reads back as expanded. This must stay in step with writeToParcel,
        // which writes 1 or 0.
        isExpand = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isExpand ? (byte) 1 : (byte) 0);
    }

}
