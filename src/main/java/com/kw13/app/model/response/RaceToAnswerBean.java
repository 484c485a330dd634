package com.kw13.app.model.response;

public class RaceToAnswerBean {

    /**
     * question : {"id":389,"patient_id":2268,"doctor_id":0,"price":"0","state":"2","top":"N","topped_at":null,"accepted_at":null,"created_at":"2015-11-08 14:35:48","updated_at":"2015-11-08 14:35:48","deleted_at":null,"content":"女 32","sex":"女","age":32}
     * leftTime : 1
     */

    public QuestionBean question;
    /**
     * Stays 0 when the key is missing or null, because Gson leaves primitives at their default.
     */
    public int leftTime;

    /**
     * Question offered for answering. Flags such as top use "Y"/"N" strings, and the state is a
     * numeric string.
     */
    public static class QuestionBean {
        /**
         * id : 389
         * patient_id : 2268
         * doctor_id : 0
         * price : 0
         * state : 2
         * top : N
         * topped_at : null
         * accepted_at : null
         * created_at : 2015-11-08 14:35:48
         * updated_at : 2015-11-08 14:35:48
         * deleted_at : null
         * content : 女 32
         * sex : 女
         * age : 32
         */

        public int id;
        public int patient_id;
        /**
         * The sample shows 0 together with price "0". A missing or null value also reads as 0.
         */
        public int doctor_id;
        public String price;
        public String state;
        public String top;
        /**
         * Kept as Object because the sample only ever shows null here.
         */
        public Object topped_at;
        public String accepted_at;
        public String created_at;
        public String updated_at;
        public Object deleted_at;
        public String content;
        public String sex;
        public int age;
    }
}
