/*
 * Wraps a list of items and renders them as one string through ListUtils.join, with "、" between
 * entries.
 */
package com.kw13.lib.view.inquiry.multitype.model;

import com.zenlenix.utils.lang.ListUtils;

import java.util.ArrayList;

public class InquirySpecial {
    public ArrayList<String> items;
    public InquirySpecial(ArrayList<String> items){
        this.items = items;
    }

    public String getContent(){
        return ListUtils.join(items, "、");
    }
}
