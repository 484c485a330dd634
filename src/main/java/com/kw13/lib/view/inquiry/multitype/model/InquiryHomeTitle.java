/*
 * Holds heading content together with the showCreateBtn flag; both are fixed at construction.
 */
package com.kw13.lib.view.inquiry.multitype.model;

public class InquiryHomeTitle {
    public String content;
    public boolean showCreateBtn;

    public InquiryHomeTitle(String content, boolean showCreateBtn) {
        this.content = content;
        this.showCreateBtn = showCreateBtn;
    }
}
