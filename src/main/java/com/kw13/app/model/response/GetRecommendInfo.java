/*
 * Response wrapping one doctor's profile: a recommend count and URL, identity and contact fields,
 * and credit and deposit figures. It holds these values as received and has no logic.
 */
package com.kw13.app.model.response;

public class GetRecommendInfo {


    public DoctorBean doctor;

    public static class DoctorBean {

        public int recommend_num;
        public String recommend_url;
        public int id;
        public String name;
        public String sex;
        public String title;
        public String hospital;
        public String department;
        public String phone;
        public String avatar;
        public String can_chat;
        public String description;
        public String qrcode;
        public String skill;
        public String auto_reply;
        /**
         * Credit and deposit figures are strings, so they must be parsed before they can be
         * compared or added.
         */
        public String credit;
        public String freeze_credit;
        public String total_deposit;
        public String deposit_count;
        public int stock;
        public String message_reminder_time;
    }
}
