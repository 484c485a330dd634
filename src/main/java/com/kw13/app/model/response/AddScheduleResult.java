/*
 * Carries a list of schedule entries and lets them travel between Android components as a Parcel.
 * The outer object writes its list with writeTypedList and rebuilds it through
 * AddScheduler.CREATOR. Each entry writes and reads its eight fields in one fixed order, so
 * writeToParcel and the Parcel constructor depend on each other at both levels.
 */
package com.kw13.app.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AddScheduleResult implements Parcelable{

    public ArrayList<AddScheduler> schedules;

    public static class AddScheduler implements Parcelable{
        public int doctor_id;
        public String price;
        public String type;
        public String start_time;
        public String end_time;
        public String people_count;
        public String address;
        public int id;

        /**
         * Reads fields in exactly the order writeToParcel writes them: an int, six strings, then
         * an int. Adding or moving a field means changing both methods together, or every later
         * value is read into the wrong field.
         */
        public AddScheduler(Parcel parcel){
            doctor_id = parcel.readInt();
            this.price = parcel.readString();
            this.type = parcel.readString();
            this.start_time = parcel.readString();
            this.end_time = parcel.readString();
            this.people_count = parcel.readString();
            this.address = parcel.readString();
            this.id = parcel.readInt();
        }

        public static final Creator<AddScheduler> CREATOR = new Creator<AddScheduler>() {
            @Override
            public AddScheduler createFromParcel(Parcel in) {
                return new AddScheduler(in);
            }

            @Override
            public AddScheduler[] newArray(int size) {
                return new AddScheduler[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(doctor_id);
            dest.writeString(price);
            dest.writeString(type);
            dest.writeString(start_time);
            dest.writeString(end_time);
            dest.writeString(people_count);
            dest.writeString(address);
            dest.writeInt(id);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    public AddScheduleResult(Parcel parcel){
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        schedules = parcel.createTypedArrayList(AddScheduler.CREATOR);
    }

    public static final Creator<AddScheduleResult> CREATOR = new Creator<AddScheduleResult>() {
        @Override
        public AddScheduleResult createFromParcel(Parcel in) {
            return new AddScheduleResult(in);
        }

        @Override
        public AddScheduleResult[] newArray(int size) {
            return new AddScheduleResult[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(schedules);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
