/*
 * List item that passes its position to the Empty superclass and adds a text plus a flag for
 * whether the item is visible.
 */
package com.kw13.lib.model.bean;

import com.kw13.lib.view.multitype.model.Empty;

public class VisibleStaticBean extends Empty {
    public boolean visible;
    public String content;

    public VisibleStaticBean(int position, boolean visible, String content) {
        super(position);
        this.visible = visible;
        this.content = content;
    }
}
