/*
 * Gson model of one inquiry's details: patient info, the question list, the list under the key
 * "default", six-channel questions and last_pr_id. PatientInfo turns its disease history and age
 * into display text. getQuestionFormat groups questions by their group value and keeps first-seen
 * order. SixChannelQuestion joins its selected options into answer text.
 */
package com.kw13.lib.model.inquiry;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class InquiryDetailsBean {
    @SerializedName("patient_info")
    public PatientInfo patientInfo;
    public List<InquirySubQuestions> questions;
    @SerializedName("default")
    public List<InquirySubQuestions> systemList;
    @SerializedName("six_channel_questions")
    public List<SixChannelQuestion> sixChannelQuestions;
    @SerializedName("last_pr_id")
    public String lastPrId;

    public static class PatientInfo {
        public String age;
        public String age_month;
        public String sex;
        public int id;
        public String height;
        public String name;
        public String weight;
        public String patient_phone;
        public String extra;
        public String birthday;
        public String phone;
        public List<String> disease_history;
        public String month;
        public String updated_at;

        /**
         * Returns null for a missing or empty list. Otherwise it appends a full-width comma after
         * each entry, then deletes the last character, so [a, b] gives "a，b".
         */
        public String getHistory() {
            if (disease_history == null) {
                return null;
            } else if (disease_history.isEmpty()) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            for (String history : disease_history) {
                sb.append(history).append("，");
            }
            sb.delete(sb.length() - 1, sb.length());
            return sb.toString();
        }

        /**
         * age_month is read as "years,months", and months are shown only when years are under 6
         * and months are above 0. For example, "3,5" gives 3岁5月, "8,5" gives 8岁, and "3" or "3,"
         * gives 3岁. A non-numeric part makes Integer.parseInt throw NumberFormatException. When
         * age_month is empty, age is appended as it stands.
         */
        public String getAgeShow() {
            if (!TextUtils.isEmpty(age_month)) {
                String[] ageMon = age_month.split(",");
                if (ageMon.length > 1 && !TextUtils.isEmpty(ageMon[1])) {
                    if (Integer.parseInt(ageMon[0]) < 6 && Integer.parseInt(ageMon[1]) > 0) {
                        return Integer.parseInt(ageMon[0]) + "岁" + Integer.parseInt(ageMon[1]) + "月";
                    }
                    return Integer.parseInt(ageMon[0]) + "岁";
                }
                return Integer.parseInt(ageMon[0]) + "岁";
            } else {
                return age + "岁";
            }
        }
    }

    /**
     * Builds a LinkedHashMap, so groups keep the order of their first question and each list keeps
     * input order. For example, questions q1(A), q2(B), q3(A) give A→[q1, q3] and B→[q2].
     * questions must be non-null. Calling put on an existing key stores the same list again.
     */
    public LinkedHashMap<String, ArrayList<InquirySubQuestions>> getQuestionFormat() {
        LinkedHashMap<String, ArrayList<InquirySubQuestions>> listLinkedHashMap = new LinkedHashMap<>();
        for (InquirySubQuestions bean : questions) {
            String name = bean.group;
            ArrayList<InquirySubQuestions> arrayList = listLinkedHashMap.get(name);
            if (arrayList == null) {
                arrayList = new ArrayList<>();
            }
            arrayList.add(bean);
            listLinkedHashMap.put(name, arrayList);
        }

        return listLinkedHashMap;
    }

    /**
     * Holds a group title and two lists, option titles and selected texts, which are paired by
     * index.
     */
    public static class SixChannelQuestion {
        public String grp_title;
        public List<String> optsel_text;
        public List<String> optsel_title;

        /**
         * 获取区域回答
         *
         * @return title1:text1（换行）title2:text2（换行）title3:text3。。。。。。
         */
        public String getAnswer() {
            // Pairing by index needs both lists to be non-empty and the same size. In any other
            // case the answer is an empty string.
            if (optsel_text == null || optsel_text.isEmpty() || optsel_title == null || optsel_title.isEmpty() || optsel_title.size() != optsel_text.size()) {
                return "";
            }

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i <= optsel_text.size() - 1; i++) {
                // A newline goes before every pair but the first, so the text never ends with a
                // line break.
                if (sb.length() > 0) sb.append("\n");
                sb.append(optsel_title.get(i)).append("：").append(optsel_text.get(i));
            }
            return sb.toString();
        }

        /**
         * Joins only the selected texts with "、" and ignores the titles. The trailing separator is
         * deleted, so [x, y] gives "x、y"; a null or empty list gives "".
         */
        public String getAnswerOnlyValue() {
            if (optsel_text == null || optsel_text.isEmpty()) {
                return "";
            }

            StringBuilder sb = new StringBuilder();
            Iterator<String> iterator = optsel_text.iterator();
            while (iterator.hasNext()) {
                sb.append(iterator.next()).append("、");
            }
            sb.delete(sb.length() - 1, sb.length());
            return sb.toString();
        }
    }
}
