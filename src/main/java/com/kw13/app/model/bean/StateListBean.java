/*
 * Holds an order state string and a time string. It supports both Android parcelling and Java
 * serialization, and exposes plain getters and setters.
 */
package com.kw13.app.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Implementing both interfaces lets the same object go into a Parcel or through a Serializable
 * channel. Serialization uses only the two public fields.
 */
public class StateListBean implements Parcelable,Serializable{

    public String order_state;
    public String order_time;

    public StateListBean() {
    }

    public String getOrder_state() {
        return order_state;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // State is written first and time second; the Parcel constructor reads them back in that
        // order.
        dest.writeString(this.order_state);
        dest.writeString(this.order_time);
    }

    /**
     * Fills both fields at once; the no-argument constructor leaves both null.
     */
    public StateListBean(String order_state, String order_time) {
        this.order_state = order_state;
        this.order_time = order_time;
    }

    public StateListBean(Parcel in) {
        this.order_state = in.readString();
        this.order_time = in.readString();
    }

    public static final Creator<StateListBean> CREATOR = new Creator<StateListBean>() {
        @Override
        public StateListBean createFromParcel(Parcel source) {
            return new StateListBean(source);
        }

        @Override
        public StateListBean[] newArray(int size) {
            return new StateListBean[size];
        }
    };
}
