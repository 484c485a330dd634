/*
 * Generic click callback that passes the clicked value to the listener.
 */
package com.kw13.lib.view.multitype;

public interface OnClickListener<T> {
    void onClick(T what);
}
