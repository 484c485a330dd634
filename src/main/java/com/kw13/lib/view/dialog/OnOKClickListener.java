package com.kw13.lib.view.dialog;

/**
 * The OK answer of an edit dialog: the text entered and the result its request returned (null when it sent none).
 */
public interface OnOKClickListener<T> {

    void onOkClick(String content, T result);
}
