/*
 * Pairs a creditSum string with a list of PharListBean entries. @SerializedName maps the key
 * delivery_number onto deliveryNumber.
 */
package com.kw13.app.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetLogisticsAndScore {

    public String creditSum;
    public List<PharListBean> pharList;

    public static class PharListBean {
        public String type;
        @SerializedName("delivery_number")
        public String deliveryNumber;

        public String deliveryUrl;
        public int id;
        public String name;
        public String credit;
        public int prescription_id;


        /**
         * Kept as a String, not a boolean, so callers compare its text.
         */
        public String isArrived;
    }
}
