/*
 * Holds a list of patient questions with their answers and counters. Each QuestionsBean is
 * Parcelable. writeToParcel and the Parcel constructor move all seventeen fields in one fixed
 * order that both must share.
 */
package com.kw13.app.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DoctorResponseBean {

    public List<QuestionsBean> questions;

    public static class QuestionsBean implements Parcelable{

        public int question_id;

        public String q_content;

        public String state;

        public String patient_name;

        public String a_content;

        public String a_created_at;

        public int question_age;

        public String question_sex;

        public String price;

        public String useful;

        public String add_useful_num;

        public String add_listen_num;

        public String listen_num;

        public String listen_useful_num;

        public String answered_at;

        public String unread_by_doctor;

        public int additional_questions_num;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only question_id, question_age and additional_questions_num are written as ints; the
            // other fourteen are strings. Changing a field's type therefore needs matching edits
            // in both methods.
            dest.writeInt(this.question_id);
            dest.writeString(this.q_content);
            dest.writeString(this.state);
            dest.writeString(this.patient_name);
            dest.writeString(this.a_content);
            dest.writeString(this.a_created_at);
            dest.writeInt(this.question_age);
            dest.writeString(this.question_sex);
            dest.writeString(this.price);
            dest.writeString(this.useful);
            dest.writeString(this.add_useful_num);
            dest.writeString(this.add_listen_num);
            dest.writeString(this.listen_num);
            dest.writeString(this.listen_useful_num);
            dest.writeString(this.answered_at);
            dest.writeString(this.unread_by_doctor);
            dest.writeInt(this.additional_questions_num);
        }

        /**
         * Keeps a no-argument constructor, which declaring the Parcel constructor would otherwise
         * remove.
         */
        public QuestionsBean() {
        }

        /**
         * Reads the fields back in writeToParcel's order. Reordering one side alone shifts every
         * later value into the wrong field.
         */
        public QuestionsBean(Parcel in) {
            this.question_id = in.readInt();
            this.q_content = in.readString();
            this.state = in.readString();
            this.patient_name = in.readString();
            this.a_content = in.readString();
            this.a_created_at = in.readString();
            this.question_age = in.readInt();
            this.question_sex = in.readString();
            this.price = in.readString();
            this.useful = in.readString();
            this.add_useful_num = in.readString();
            this.add_listen_num = in.readString();
            this.listen_num = in.readString();
            this.listen_useful_num = in.readString();
            this.answered_at = in.readString();
            this.unread_by_doctor = in.readString();
            this.additional_questions_num = in.readInt();
        }

        public static final Parcelable.Creator<QuestionsBean> CREATOR = new Parcelable.Creator<QuestionsBean>() {
            @Override
            public QuestionsBean createFromParcel(Parcel source) {
                return new QuestionsBean(source);
            }

            @Override
            public QuestionsBean[] newArray(int size) {
                return new QuestionsBean[size];
            }
        };
    }
}
