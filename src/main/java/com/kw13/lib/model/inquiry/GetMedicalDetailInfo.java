/*
 * Holds one drug detail response: a display_order list and a DetailBean. Every DetailBean field is
 * a list of strings, one list per section such as usage, taboo or storage.
 */
package com.kw13.lib.model.inquiry;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetMedicalDetailInfo {
    public List<String> display_order;
    public DetailBean detail;

    public static class DetailBean {
        public List<String> function;
        public List<String> usage;
        public List<String> adverse_reactions;
        public List<String> taboo;
        public List<String> notes;
        public List<String> pinyin;
        public List<String> common_name;
        public List<String> drug_interaction;
        public List<String> merchant;
        public List<String> valid_period;
        public List<String> executive_standard;
        public List<String> approval_num;
        public List<String> name;
        public List<String> character;
        public List<String> component;
        public List<String> image;
        public List<String> standard;
        public List<String> direction;
        /**
         * Gson maps the JSON key "package" to this field, since package is a Java keyword and
         * can't be a field name.
         */
        @SerializedName("package")
        public List<String> packageX;
        public List<String> storage;
    }
}
