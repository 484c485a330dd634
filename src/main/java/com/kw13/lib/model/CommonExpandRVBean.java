package com.kw13.lib.model;

/**
 * A group title row of an expandable list: its title, whether it is open, and its count (-1 hides
 * the count).
 */
public class CommonExpandRVBean {
    public String title;
    public boolean isExpand;
    public int count = -1;

    public CommonExpandRVBean(String title) {
        this.title = title;
    }
}
