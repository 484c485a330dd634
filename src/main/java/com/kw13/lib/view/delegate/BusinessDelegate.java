/*
 * Gives an activity or its fragments shared UI helpers: navigation by post data, alert dialogs and
 * a single loading dialog. It holds the activity weakly, and each helper that needs the activity
 * does nothing once that activity has been collected.
 */
package com.kw13.lib.view.delegate;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenlenix.utils.SoftInputUtils;
import com.kw13.lib.decorator.utils.IntentUtils;
import com.kw13.lib.view.dialog.DialogFactory;
import com.kw13.lib.view.dialog.ProgressDialogF;

import java.lang.ref.WeakReference;

public class BusinessDelegate {
    public final WeakReference<FragmentActivity> activityRef;
    public ProgressDialogF progressDialog;
    /**
     * Passed to each new loading dialog. setFocus changes it only for dialogs created afterwards,
     * not for one already showing.
     */
    public boolean           cancelable;

    public BusinessDelegate(FragmentActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }


    public void gotoActivity(String postData) {
        if (activityRef.get() != null) {
            IntentUtils.gotoActivity(activityRef.get(), postData);
        }
    }

    public void gotoActivityForResult(String postData, int requestCode) {
        if (activityRef.get() != null) {
            IntentUtils.gotoActivityForResult(activityRef.get(), postData, requestCode);
        }
    }

    public void alert(String content) {
        alert("提示", content, null);
    }

    public void alert(String title, String content) {
        alert(title, content, null);
    }

    public void alert(String title, String content, View.OnClickListener confirm) {
        FragmentActivity activity = activityRef.get();
        if (activity != null) {
            DialogFactory.alert(activity.getSupportFragmentManager(), title, content, confirm);
        }
    }

    /**
     * 弹窗提示
     */
    public void alert(String content, View.OnClickListener confirm) {
        alert("提示", content, confirm);
    }

    public void showLoading() {
        showLoading("正在加载...");
    }

    public void showLoading(String message) {
        FragmentActivity activity = activityRef.get();
        // Only one loading dialog exists at a time. While one is showing, further calls are
        // ignored and its message is not updated, so hideLoading must run before another dialog
        // can appear.
        if (activity != null && progressDialog == null) {
            progressDialog = new ProgressDialogF(cancelable);
            progressDialog.setContent(message);
            progressDialog.show(activity.getSupportFragmentManager());
        }

    }

    public void showLoading(Fragment fragment) {
        showLoading(fragment, "正在加载...");
    }

    public void showLoading(Fragment fragment, String message) {
        if (fragment != null && progressDialog == null) {
            progressDialog = new ProgressDialogF(cancelable);
            progressDialog.setContent(message);
            progressDialog.show(fragment.getChildFragmentManager());
        }
    }

    public void hideLoading() {
        if (progressDialog != null) {
            // Allowing state loss lets hiding work even after the host has saved its state;
            // nulling the field lets the next showLoading create a new dialog.
            progressDialog.dismissAllowingStateLoss();
            progressDialog = null;
        }
    }

    public void onDestroy() {
        onDestroy(true);
    }

    /**
     * The soft keyboard is hidden only when finishing, while the loading dialog is hidden in every
     * case.
     */
    public void onDestroy(boolean isFinishing) {
        FragmentActivity activity = activityRef.get();
        if (isFinishing && activity != null) {
            SoftInputUtils.hideSoftInput(activity);
        }
        hideLoading();
    }

    public void setFocus(boolean cancelable) {
        this.cancelable = cancelable;
    }
}
