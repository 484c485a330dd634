/*
 * Wraps a list of AdjustPrescriptionBean items. Each item can be written to an Android Parcel and
 * rebuilt from one, so it can travel between components. The round trip depends on writeToParcel
 * and the Parcel constructor using the same field order.
 */
package com.kw13.app.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GetAdjustPrescriptions {
    public List<AdjustPrescriptionBean> list;

    /**
     * A Parcelable record with an int id and three strings. describeContents returns 0 because no
     * field holds a file descriptor.
     */
    public static class AdjustPrescriptionBean implements Parcelable {
        public int id;
        public String state;
        public String prescription_name;
        public String effect;

        @Override
        public String toString() {
            return "AdjustPrescriptionBean{" +
                    "id=" + id +
                    ", state='" + state + '\'' +
                    ", prescription_name='" + prescription_name + '\'' +
                    ", effect='" + effect + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes id, state, prescription_name and effect in that order. The Parcel constructor
            // must read them back in the same order, or every value shifts into the wrong field.
            dest.writeInt(this.id);
            dest.writeString(this.state);
            dest.writeString(this.prescription_name);
            dest.writeString(this.effect);
        }

        /**
         * Leaves id at 0 and the strings at null, for code that fills the fields directly.
         */
        public AdjustPrescriptionBean() {
        }

        public AdjustPrescriptionBean(Parcel in) {
            this.id = in.readInt();
            this.state = in.readString();
            this.prescription_name = in.readString();
            this.effect = in.readString();
        }

        /**
         * Android's Parcel looks up this static CREATOR field by name to rebuild instances.
         * newArray only allocates, so its slots start as null.
         */
        public static final Creator<AdjustPrescriptionBean> CREATOR = new Creator<AdjustPrescriptionBean>() {
            @Override
            public AdjustPrescriptionBean createFromParcel(Parcel source) {
                return new AdjustPrescriptionBean(source);
            }

            @Override
            public AdjustPrescriptionBean[] newArray(int size) {
                return new AdjustPrescriptionBean[size];
            }
        };
    }
}
