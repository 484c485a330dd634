/*
 * Mutable on/off flag for a toggle row; ViewBinderUtils flips it in place on each click.
 */
package com.kw13.lib.view.multitype.model;

public class CheckData {
    public CheckData(boolean checked) {
        this.checked = checked;
    }

    public boolean checked;
}
