/*
 * Builds a display model from an InquirySubQuestions, copying its type, tip and answer and keeping
 * the source object in source.
 */
package com.kw13.lib.view.inquiry.multitype.model;

import com.kw13.lib.model.inquiry.InquirySubQuestions;
import com.kw13.lib.utils.StringConverter;

public class InquiryDescribe {
    public String title;
    public String type;
    public String tip;
    public String answer;
    public boolean require;
    public InquirySubQuestions source;

    public static InquiryDescribe from(InquirySubQuestions subQuestions) {
        InquiryDescribe describe = new InquiryDescribe();
        describe.source = subQuestions;
        describe.type = subQuestions.getType();
        describe.tip = subQuestions.getTip();
        describe.answer = subQuestions.getAnswer();
        // Only the exact string "Y" marks the question as required; any other value, including
        // null, gives false.
        describe.require = "Y".equals(subQuestions.getRequire());

        // Required titles are passed through StringConverter.getRequiredText, and all other titles
        // are used unchanged.
        if ("Y".equals(subQuestions.getRequire())) {
            describe.title = StringConverter.getRequiredText(subQuestions.getTitle());
        } else
            describe.title = subQuestions.getTitle();

        return describe;
    }
}
