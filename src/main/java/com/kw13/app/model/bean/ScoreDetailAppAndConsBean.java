/*
 * Wraps one notifies record with price, appointment time and patient details; it holds data only.
 */
package com.kw13.app.model.bean;

public class ScoreDetailAppAndConsBean {

    public NotifiesBean notifies;

    public static class NotifiesBean {
        public int id;
        public String type;
        public String price;
        public String appointment_time;
        /**
         * Typed as Object, so callers must check the runtime type before use.
         */
        public Object patient_name;
        public String patient_sex;
        public String patient_phone;
        public int patient_age;
        public String patient_address;
        public Object credit;
        public String created_at;
    }
}
