/*
 * Plain holder of a title and content pair, displayed by InquiryAllQuestionViewBinder.
 */
package com.kw13.lib.view.inquiry.multitype.model;

public class InquiryAllQuestion {
    public String title;
    public String content;
}
