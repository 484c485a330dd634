package com.kw13.lib.view.dialog;

/**
 * The two answers of a confirm dialog.
 */
public interface OnOkCancelClick {

    void onOk();

    void onCancel();
}
