/*
 * Holds a subtitle string and an int res, both set in the constructor.
 */
package com.kw13.lib.view.inquiry.multitype.model;

public class InquirySubTitle {
    public int res;
    public String title;

    public InquirySubTitle(String title, int res) {
        this.title = title;
        this.res = res;
    }

}
