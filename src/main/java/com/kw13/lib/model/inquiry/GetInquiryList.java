/*
 * Data holder for one inquiry template entry: its name, default flag, type, template id and the
 * nested InquiryQuestionGroups. Most fields have a getter and setter, but mark_type has neither
 * and is read or written only through the public field.
 */
package com.kw13.lib.model.inquiry;

public class GetInquiryList {
    public String inquiry_name;
    public String is_default;
    public String type, mark_type;
    public InquiryQuestionGroups questions;
    public String tplid;

    public String getInquiry_name() {
        return inquiry_name;
    }

    public void setInquiry_name(String inquiry_name) {
        this.inquiry_name = inquiry_name;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public InquiryQuestionGroups getQuestions() {
        return questions;
    }

    public void setQuestions(InquiryQuestionGroups questions) {
        this.questions = questions;
    }

    public String getTplid() {
        return tplid;
    }

    public void setTplid(String tplid) {
        this.tplid = tplid;
    }
}
