/*
 * Pairs a question with an answer string, which is either given directly or joined from a list.
 */
package com.kw13.lib.view.inquiry.multitype.model;

import com.zenlenix.utils.lang.CheckUtils;

import java.util.List;

public class InquiryQuestion {

    public String question;
    public String answer;

    public InquiryQuestion(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public InquiryQuestion(String question, List<String> list) {
        this(question, list, "、");
    }

    /**
     * regex is used as a literal separator placed between items, not as a pattern. Example:
     * ["a","b","c"] with "、" gives "a、b、c". A list that CheckUtils.isAvailable rejects gives an
     * empty answer.
     */
    public InquiryQuestion(String question, List<String> list, String regex) {
        this.question = question;

        if (CheckUtils.isAvailable(list)) {
            StringBuilder sb = new StringBuilder();
            int size = list.size();

            for (int i = 0; i < size; i++) {

                if (i != 0)
                    sb.append(regex);

                sb.append(list.get(i));
            }
            this.answer = sb.toString();
        } else
            this.answer = "";
    }
}
