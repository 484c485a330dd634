/*
 * Turns an InquirySubQuestions into a choice-question model. radio selects single choice, the
 * option list is taken from getOptions, and require is set when the source says "Y". equals and
 * hashCode both use the same four fields, so they stay consistent with each other.
 */
package com.kw13.lib.view.inquiry.multitype.model;

import com.kw13.lib.model.inquiry.InquirySubQuestions;

import java.util.ArrayList;
import java.util.Objects;

public class InquiryQuestionOptions {
    public boolean radio;
    public String question;
    public ArrayList<InquiryLabelImpl> options;
    public boolean require;

    public static InquiryQuestionOptions from(InquirySubQuestions subQuestions) {
        InquiryQuestionOptions options = new InquiryQuestionOptions();
        options.radio = "radio".equals(subQuestions.getType());
        options.question = subQuestions.getTitle();
        // Only the type "checkbox" gets the multi-select suffix appended to the title. A type that
        // is neither radio nor checkbox gets radio set to false and no suffix.
        if ("checkbox".equals(subQuestions.getType())) {
            options.question += "（可多选）";
        }
        options.options = subQuestions.getOptions();
        options.require = "Y".equals(subQuestions.getRequire());
        return options;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || InquiryQuestionOptions.class != o.getClass()) return false;
        InquiryQuestionOptions that = (InquiryQuestionOptions) o;
        return radio == that.radio &&
                require == that.require &&
                Objects.equals(question, that.question) &&
                Objects.equals(options, that.options);
    }

    @Override
    public int hashCode() {
        return Objects.hash(radio, question, options, require);
    }
}
