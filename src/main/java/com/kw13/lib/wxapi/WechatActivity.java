/*
 * Transparent pass-through activity that starts WeChat login or sharing and then closes itself.
 * onCreate leaves at once if WeChat is not installed. Otherwise it reads "type" and "share_bean"
 * from the intent and rewrites the stored type to "quit", so that a later onCreate with the same
 * intent just finishes. An "auth" type calls WXHelper.auth. A share bean opens a ShareDialogF, and
 * dismissing that dialog finishes the activity after 300 ms. Every onPause, for example when
 * WeChat comes to the front, also schedules that delayed finish.
 */
package com.kw13.lib.wxapi;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.zenlenix.utils.ToastUtils;
import com.kw13.lib.base.BusinessActivity;
import com.kw13.lib.view.dialog.ProgressDialogF;
import com.kw13.lib.view.dialog.ShareDialogF;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

public class WechatActivity extends BusinessActivity {

    public ShareDialogF shareDialog;
    public ProgressDialogF progressDialog;

    public static void onShareDismiss(WechatActivity activity) {
        activity.finishWithDelay();
    }

    private void finishWithDelay() {
        // Waits 300 ms on an Rx timer before calling finish. It is scheduled both from onPause and
        // from the share dialog's dismissal.
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        finish();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("Wechat", "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Calls the base class finish directly, so any returned activity result closes this screen
        // at once, without the delay.
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("Wechat", "onAppCreate");
        // Checked before any layout or intent handling, so without WeChat nothing else in onCreate
        // runs.
        if (!WXHelper.isWXAppInstalled()) {
            ToastUtils.show("请先安装微信应用！");
            finish();
            return;
        }
        // A full-screen transparent view is the only content, so the calling screen stays visible
        // behind this activity.
        View v = new View(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        v.setLayoutParams(layoutParams);
        v.setBackgroundColor(Color.TRANSPARENT);
        setContentView(v);

        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        WxShareBean bean = intent.getParcelableExtra("share_bean");
        if ("quit".equals(type)) {
            finish();
            return;
        }
        // Example: the activity starts with type "share", which is now replaced by "quit". If it
        // is created again with this stored intent, the "quit" check above finishes it instead of
        // reopening the dialog.
        intent.putExtra("type", "quit");
        setIntent(intent);
        if ("auth".equals(type)) {
            WXHelper.auth();
            return;
        }
        // If the type is not "auth" and there is no bean, nothing is shown. The next onPause then
        // finishes the activity.
        if (bean != null) {
            shareDialog = new ShareDialogF();
            // Because the dialog cannot be cancelled, the dismiss listener below fires only when
            // ShareDialogF dismisses itself.
            shareDialog.setCancelable(false);
            shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onShareDismiss(WechatActivity.this);
                }
            });
            shareDialog.show(getSupportFragmentManager(), bean);
        }
    }

    @Override
    public void onDestroy() {
        Log.e("Wechat", "onDestroy");
        // Dismisses a dialog that is still open, and clears the reference, before the activity is
        // torn down.
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving for WeChat pauses this activity, and it closes 300 ms later whether or not the
        // user returns.
        finishWithDelay();
    }

    @Override
    public void onResume() {
        Log.e("Wechat", "onResume");
        super.onResume();
    }

}
