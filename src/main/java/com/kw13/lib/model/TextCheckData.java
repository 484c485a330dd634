/*
 * Check-state item carrying a content string; the checked flag is handed to CheckData's
 * constructor.
 */
package com.kw13.lib.model;

import com.kw13.lib.view.multitype.model.CheckData;

public class TextCheckData extends CheckData {
    public String content;

    public TextCheckData(String content, boolean isChecked) {
        super(isChecked);
        this.content = content;
    }
}
