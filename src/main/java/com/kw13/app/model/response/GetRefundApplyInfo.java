package com.kw13.app.model.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a refund of a paid schedule would be: its kind (type), the record's id and the price.
 */
public class GetRefundApplyInfo {
    public DataBean data;

    public static class DataBean implements Parcelable {
        public int id;
        public String type;
        public String price;

        public DataBean() {
        }

        protected DataBean(Parcel in) {
            id = in.readInt();
            type = in.readString();
            price = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(type);
            dest.writeString(price);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
