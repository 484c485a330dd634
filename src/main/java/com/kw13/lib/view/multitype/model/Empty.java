/*
 * Data-less list item whose int type chooses its binder through EmptyLinker.
 */
package com.kw13.lib.view.multitype.model;

public class Empty {
    public int type;
    /**
     * Leaves type at 0, which selects the first linked binder.
     */
    public Empty(){}

    public Empty(int type) {
        this.type = type;
    }

}
