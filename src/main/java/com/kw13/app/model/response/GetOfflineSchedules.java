/*
 * Holds complete and processing schedule lists plus a list of date strings, and implements
 * Parcelable so they can pass between Android components. Both ScheduleBean lists use typed-list
 * writes rebuilt through ScheduleBean.CREATOR. dateList uses the string-list write and read pair.
 */
package com.kw13.app.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.kw13.app.model.bean.ScheduleBean;

import java.util.List;

public class GetOfflineSchedules implements Parcelable {


    public List<ScheduleBean> complete;
    public List<ScheduleBean> processing;
    public List<String> dateList;

    public List<ScheduleBean> getComplete() {
        return complete;
    }

    public List<String> getDateList() {
        return dateList;
    }

    public List<ScheduleBean> getProcessing() {
        return processing;
    }

    public void setComplete(List<ScheduleBean> complete) {
        this.complete = complete;
    }

    public void setDateList(List<String> dateList) {
        this.dateList = dateList;
    }

    public void setProcessing(List<ScheduleBean> processing) {
        this.processing = processing;
    }

    @Override
    public String toString() {
        return "GetOfflineSchedules{" +
                "complete=" + complete +
                ", processing=" + processing +
                ", dateList=" + dateList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes complete, then processing, then dateList, and the constructor reads them in that
        // order. Both of the first two hold ScheduleBean, so swapping them on one side would
        // silently exchange the lists rather than fail.
        dest.writeTypedList(this.complete);
        dest.writeTypedList(this.processing);
        dest.writeStringList(this.dateList);
    }

    /**
     * Leaves all three lists null until they are set.
     */
    public GetOfflineSchedules() {
    }

    public GetOfflineSchedules(Parcel in) {
        this.complete = in.createTypedArrayList(ScheduleBean.CREATOR);
        this.processing = in.createTypedArrayList(ScheduleBean.CREATOR);
        // createStringArrayList returns null when writeStringList was given a null list.
        this.dateList = in.createStringArrayList();
    }

    /**
     * Android finds this CREATOR field by name when it rebuilds a GetOfflineSchedules from a
     * Parcel.
     */
    public static final Parcelable.Creator<GetOfflineSchedules> CREATOR = new Parcelable.Creator<GetOfflineSchedules>() {
        @Override
        public GetOfflineSchedules createFromParcel(Parcel source) {
            return new GetOfflineSchedules(source);
        }

        @Override
        public GetOfflineSchedules[] newArray(int size) {
            return new GetOfflineSchedules[size];
        }
    };
}
