/*
 * Holds two lists of image strings, tongue and other, both set by the constructor; toString prints
 * both lists.
 */
package com.kw13.lib.model.inquiry;

import java.util.List;

public class InquiryImageInfo {

    public List<String> tongue;

    public List<String> other;

    public InquiryImageInfo(List<String> tongue, List<String> other) {
        this.tongue = tongue;
        this.other = other;
    }


    @Override
    public String toString() {
        return "ImageInfo{" +
                "tongue=" + tongue +
                ", other=" + other +
                '}';
    }
}
