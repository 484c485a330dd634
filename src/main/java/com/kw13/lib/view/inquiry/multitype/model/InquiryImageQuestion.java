/*
 * Pairs a question title with a list of picture source strings. The list is stored as passed, so
 * later changes to it show up here.
 */
package com.kw13.lib.view.inquiry.multitype.model;

import java.util.ArrayList;

public class InquiryImageQuestion {
    public String title;
    public ArrayList<String> questionPicSrcList;

    public InquiryImageQuestion(String title, ArrayList<String> questionPicSrcList) {
        this.title = title;
        this.questionPicSrcList = questionPicSrcList;
    }
}
