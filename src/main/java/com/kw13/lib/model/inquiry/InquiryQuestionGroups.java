/*
 * Holds two lists of InquirySubQuestions, questions and systemList. Gson fills systemList from the
 * JSON key "default", because default is a Java keyword. Plain getters and setters expose both
 * lists.
 */
package com.kw13.lib.model.inquiry;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InquiryQuestionGroups {

    @SerializedName("default")
    public List<InquirySubQuestions> systemList;

    public List<InquirySubQuestions> questions;

    public List<InquirySubQuestions> getSystemList() {
        return systemList;
    }

    public void setSystemList(List<InquirySubQuestions> systemList) {
        this.systemList = systemList;
    }

    public List<InquirySubQuestions> getQuestions() {
        return questions;
    }

    public void setQuestions(List<InquirySubQuestions> questions) {
        this.questions = questions;
    }
}
