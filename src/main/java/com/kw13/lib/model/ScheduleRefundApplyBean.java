/*
 * Parcelable refund-request record with an int id and six strings: patient name, schedule time,
 * type, refund and handling amounts, and a reason. writeToParcel, the Parcel constructor and
 * readFromParcel all use one fixed field order, and they must stay in step because Parcel reads go
 * by position. The getters and setters pass the public fields through unchanged, and CREATOR lets
 * Android rebuild instances and arrays.
 */
package com.kw13.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ScheduleRefundApplyBean implements Parcelable {
        public int id;
        public String patient_name;
        public String schedule_time;
        public String type;
        public String refund_price;
        public String handling_price;//手续费
        public String refund_reason;
    /**
     * Leaves id at 0 and every string null; it can then be filled from a Parcel with
     * readFromParcel.
     */
    public ScheduleRefundApplyBean() {
    }

        public String getHandling_price() {
            return handling_price;
        }

        public void setHandling_price(String handling_price) {
            this.handling_price = handling_price;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPatient_name() {
            return patient_name;
        }

        public void setPatient_name(String patient_name) {
            this.patient_name = patient_name;
        }

        public String getRefund_price() {
            return refund_price;
        }

        public void setRefund_price(String refund_price) {
            this.refund_price = refund_price;
        }

        public String getRefund_reason() {
            return refund_reason;
        }

        public void setRefund_reason(String refund_reason) {
            this.refund_reason = refund_reason;
        }

        public String getSchedule_time() {
            return schedule_time;
        }

        public void setSchedule_time(String schedule_time) {
            this.schedule_time = schedule_time;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

    @Override
    public String toString() {
        // The text covers id, patient name, type, time, refund price and reason; handling_price is
        // not part of it.
        return "ScheduleRefundApplyBean{" +
                "id=" + id +
                ", patient_name='" + patient_name + '\'' +
                ", type='" + type + '\'' +
                ", schedule_time='" + schedule_time + '\'' +
                ", refund_price='" + refund_price + '\'' +
                ", refund_reason='" + refund_reason + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Overwrites every field of this existing object in writeToParcel's order: id, patient_name,
     * type, schedule_time, refund_price, handling_price, refund_reason. This puts type before
     * schedule_time, unlike the declaration order.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readInt();
        this.patient_name = source.readString();
        this.type = source.readString();
        this.schedule_time = source.readString();
        this.refund_price = source.readString();
        this.handling_price = source.readString();
        this.refund_reason = source.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One int and then six strings, in the order both readers expect; adding a field means
        // inserting it at the same spot in all three methods.
        dest.writeInt(this.id);
        dest.writeString(this.patient_name);
        dest.writeString(this.type);
        dest.writeString(this.schedule_time);
        dest.writeString(this.refund_price);
        dest.writeString(this.handling_price);
        dest.writeString(this.refund_reason);
    }

    /**
     * Same read sequence as readFromParcel, applied to a new object.
     */
    public ScheduleRefundApplyBean(Parcel in) {
        this.id = in.readInt();
        this.patient_name = in.readString();
        this.type = in.readString();
        this.schedule_time = in.readString();
        this.refund_price = in.readString();
        this.handling_price = in.readString();
        this.refund_reason = in.readString();
    }

    public static final Creator<ScheduleRefundApplyBean> CREATOR = new Creator<ScheduleRefundApplyBean>() {
        @Override
        public ScheduleRefundApplyBean createFromParcel(Parcel source) {
            return new ScheduleRefundApplyBean(source);
        }

        @Override
        public ScheduleRefundApplyBean[] newArray(int size) {
            return new ScheduleRefundApplyBean[size];
        }
    };
}
