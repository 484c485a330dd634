/*
 * Holds the texts that InquiryRadioListViewBinder shows as options.
 */
package com.kw13.lib.view.inquiry.multitype.model;

import java.util.ArrayList;

public class InquiryRadioList {
    public ArrayList<String> radioList;
}
