/*
 * Describes a schedule for editing, with type, action and patient_id alongside it. Gson's
 * @SerializedName maps the key "schedule" onto info, and maps several snake_case keys onto
 * camelCase fields of Info.
 */
package com.kw13.app.model.response;

import com.google.gson.annotations.SerializedName;

public class GetEditScheduleInfo {
    @SerializedName("schedule")
    public Info info;
    public String type;
    public String action;
    public String patient_id; // 患者ID

    /**
     * Info is an inner (non-static) class, so Java code that constructs one needs an enclosing
     * GetEditScheduleInfo instance.
     */
    public class Info {
        public int id;
        public int city_id;
        public int province_id;
        public int zone_id;
        /**
         * price and discountPrice are kept as strings, while counts and discountTime are ints.
         */
        public String price;
        public String comment;
        public String currentDate;
        public String date;
        public String city;
        @SerializedName("people_count")
        public int peopleCount;
        @SerializedName("halfhour_people_count")
        public int halfHourPeopleCount;
        @SerializedName("discount_time")
        public int discountTime;
        @SerializedName("discount_price")
        public String discountPrice;
        public String address;
        public String zone;
        public String province;
        /**
         * The start and end times stay as raw strings, filled from the start_time and end_time
         * keys.
         */
        @SerializedName("start_time")
        public String startTimeStr;
        @SerializedName("end_time")
        public String endTimeStr;
    }

}
