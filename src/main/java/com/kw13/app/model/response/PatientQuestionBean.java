/*
 * Paged response of patient questions: Page carries totals and neighbouring page URLs, and each
 * QuestionsBean is a parcelable question row. QuestionsBean writes its eleven fields in a fixed
 * order, and its Parcel constructor reads them back in the same order, so the two must change
 * together.
 */
package com.kw13.app.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;


public class PatientQuestionBean {

    public Page page;
    public List<QuestionsBean> questions;

    /**
     * Pagination metadata: int fields default to 0 and the URL strings stay null unless they are
     * set.
     */
    public static class Page {
        public int total;
        public int lastPage;
        public String previousPageUrl;
        public int currentPage;
        public String nextPageUrl;
    }

    public static class  QuestionsBean implements Parcelable {
        public int question_id;
        public String content;
        public String price;
        public String state;
        public String sex;
        public int age;
        public int patient_id;
        public String patient_name;
        public String q_created_at;
        public String type;
        public String unread_by_doctor;

        /**
         * No-argument constructor for building a question field by field, alongside the Parcel
         * constructor.
         */
        public QuestionsBean() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here, four ints mixed among seven strings, is what the Parcel constructor
            // expects.
            dest.writeInt(question_id);
            dest.writeString(content);
            dest.writeString(price);
            dest.writeString(state);
            dest.writeString(sex);
            dest.writeInt(age);
            dest.writeInt(patient_id);
            dest.writeString(patient_name);
            dest.writeString(q_created_at);
            dest.writeString(type);
            dest.writeString(unread_by_doctor);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Static CREATOR that Android's Parcel needs to rebuild a QuestionsBean or an array of
         * them.
         */
        public static final Creator<QuestionsBean> CREATOR = new Creator<QuestionsBean>() {
            @Override
            public QuestionsBean createFromParcel(Parcel in) {
                return new QuestionsBean(in);
            }

            @Override
            public QuestionsBean[] newArray(int size) {
                return new QuestionsBean[size];
            }
        };

        /**
         * Reads ints with readInt and strings with readString in the write order; a mismatch in
         * type or position would shift every later field.
         */
        public QuestionsBean(Parcel in) {
            question_id = in.readInt();
            content = in.readString();
            price = in.readString();
            state = in.readString();
            sex = in.readString();
            age = in.readInt();
            patient_id = in.readInt();
            patient_name = in.readString();
            q_created_at = in.readString();
            type = in.readString();
            unread_by_doctor = in.readString();
        }
    }
}
