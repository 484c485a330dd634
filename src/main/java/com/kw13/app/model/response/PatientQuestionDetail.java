/*
 * Plain data holder pairing a user record and a question record with a leftTime counter. It has no
 * behavior, so all meaning lives in the code that fills and reads its public fields. The nested
 * types group the user's profile, account and deposit fields, and the question with its answer
 * text and a list of follow-up questions.
 */
package com.kw13.app.model.response;

import java.util.ArrayList;

public class PatientQuestionDetail {

    public UserBean user;
    public QuestionBean question;
    /**
     * Primitive int, so it reads 0 when never assigned rather than null.
     */
    public int leftTime;

    /**
     * Static nested type, so it can be created without an outer PatientQuestionDetail instance.
     */
    public static class UserBean {

        public int id;
        public String name;
        public String phone;
        public String email;
        /**
         * Fields typed Object, like this one, carry no declared shape, so check the runtime type
         * before casting.
         */
        public Object wechat_group_id;
        public String open_id;
        public Object union_id;
        public String password;
        public String credit_factor;
        public int department_id;
        public int hospital_id;
        public String skill;
        public Object remember_token;
        public String created_at;
        public String updated_at;
        public Object deleted_at;
        public String hospital;
        public String department;
        public String title;
        public String sex;
        public String avatar;
        public String qrcode;
        public String price;
        public String appointment_price;
        public String description;
        public Object signature_pic;
        public String is_verify;
        public String credit;
        public String total_deposit;
        public String auto_reply;
        public String is_subscribe;
        public Object scan_tip;
        public String is_vip;
        public String freeze_credit;
        public Object vip_herb_factor;
        public String deposit_count;
        public Object deposit_apply;
        public Object deposit_apply_at;
        public Object deposit_approve_at;
        public Object can_chat;
        public Object message_template_id;
        public Object message_reminder_time;
    }

    public static class QuestionBean {

        public int id;
        public int patient_id;
        public int doctor_id;
        public String price;
        public String state;
        public String a_content;
        public String top;
        public Object topped_at;
        public String accepted_at;
        public String created_at;
        public String updated_at;
        public Object deleted_at;
        public String content;
        public String is_answered;
        public String listen_num;
        public String listen_useful_num;
        public String name;
        public String sex;
        public int age;
        public String q_content;
        /**
         * Numeric id kept apart from the additional_question list below; nothing here checks one
         * against the other.
         */
        public int additional_question_id;
        public ArrayList<Additional_QuestionBean> additional_question;

        /**
         * Non-static inner class: creating one with new needs an enclosing QuestionBean instance,
         * as in question.new Additional_QuestionBean().
         */
        public class Additional_QuestionBean{
            public int id;
            public String content;
            public String a_content;
            public String state;
        }
    }
}
