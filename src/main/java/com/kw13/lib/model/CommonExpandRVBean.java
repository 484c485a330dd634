package com.kw13.lib.model;

import com.zenlenix.adapter.bean.DoubleLayerBaseParentBean;

/**
 * A group title row of an expandable list: its title, whether it is open, and its count (-1 hides
 * the count).
 */
public class CommonExpandRVBean extends DoubleLayerBaseParentBean {
    public String title;
    public int count = -1;

    public CommonExpandRVBean(String title) {
        this.title = title;
    }
}
