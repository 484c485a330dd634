package com.kw13.lib.utils;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.kw13.lib.view.dialog.ProgressDialogF;

public class DialogUtils {

    /**
     * context must be a FragmentActivity, or the cast fails. tag names the dialog fragment in its
     * manager.
     */
    public static ProgressDialogF showProgressDialog(Context context, String tag) {
        ProgressDialogF progressDialogF = new ProgressDialogF();
        progressDialogF.show(((FragmentActivity)context).getSupportFragmentManager(),tag);
        return progressDialogF;
    }
}
