/*
 * Holds one page-stack entry: the page id, and whether it is removed automatically when it is
 * exposed at the stack top.
 */
package com.kw13.lib.utils.buried;

import java.io.Serializable;

public class BuriedItem implements Serializable {
    public String key;
    public boolean autoPop;

    public BuriedItem(String key, boolean autoPop) {
        this.key = key;
        this.autoPop = autoPop;
    }
}
