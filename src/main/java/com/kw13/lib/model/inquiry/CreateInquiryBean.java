package com.kw13.lib.model.inquiry;

/**
 * A newly created inquiry form: the page the patient opens and its code.
 */
public class CreateInquiryBean {
    private String url;
    private String inqcode;

    public String getUrl() {
        return url;
    }

    public String getInqcode() {
        return inqcode;
    }
}
