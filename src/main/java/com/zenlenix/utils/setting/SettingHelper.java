/*
 * Checks the overlay, write-settings and notification permissions and reports the outcome to the
 * caller through an Action1<Boolean>. When the permission is already held, each check calls back
 * with true at once. The overlay and write-settings checks then try SettingsCompat's setter before
 * giving up. Otherwise a shared two-button dialog is shown, and a callback for that permission
 * turns the button choice into the value passed to the caller. The caller's action may therefore
 * run synchronously or only after a later button click.
 */
package com.zenlenix.utils.setting;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;

import rx.functions.Action1;

public class SettingHelper {

    /**
     * <h3>Title: 检查悬浮窗权限</h3>
     * <h3>Description: 检查悬浮窗权限</h3>
     * <h3>Return: void</h3>
     */
    public static void checkOverlayPermission(Context context, Action1<Boolean> action) {
        if (SettingsCompat.canDrawOverlays(context)) {
            action.call(true);
            return;
        }
        // Reached only when canDrawOverlays is false; a true result from setDrawOverlays still
        // avoids the dialog.
        if (SettingsCompat.setDrawOverlays(context, true)) {
            action.call(true);
            return;
        }
        // From here the caller's action runs only when a dialog button is clicked, so it has not
        // run when this method returns.
        SettingHelper.showOverlayPermissionDialog(context, action);
    }

    /**
     * <h3>Title: 检查修改系统设置权限</h3>
     * <h3>Description: 检查修改系统设置权限</h3>
     * <h3>Return: void</h3>
     */
    public static void checkWriteSettingsPermission(Context context, Action1<Boolean> action) {
        if (SettingsCompat.canWriteSettings(context)) {
            action.call(true);
            return;
        }

        // Same order as the overlay check: query first, then try to set, then fall back to the
        // dialog.
        if (SettingsCompat.setWriteSettings(context, true)) {
            action.call(true);
            return;
        }

        SettingHelper.showWriteSettingsPermissionDialog(context, action);
    }

    /**
     * <h3>Title: 检查通知栏权限</h3>
     * <h3>Description: 检查通知栏权限</h3>
     * <h3>Return: void</h3>
     */
    public static void checkNotificationPermission(Context context, Action1<Boolean> action) {
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            action.call(true);
        } else {
            SettingHelper.showNotificationPermissionDialog(context, action);
        }
    }

    /**
     * <h3>Title: 检查/设置权限: 悬浮窗权限</h3>
     * <h3>Description: 检查/设置权限</h3>
     * <h3>Return: void</h3>
     */

    public static void checkAndSetting(Context context, Action1<Boolean> action) {
        // Covers only the overlay permission; the write-settings and notification checks are not
        // called.
        checkOverlayPermission(context, action);
    }

    public static void showOverlayPermissionDialog(Context context, Action1<Boolean> action) {
        showPermissionDialog(context, "您的手机没有授予悬浮窗权限，请开启后再试", new Action1<Boolean>() {
            @Override
            public void call(Boolean t) {
                if (t) {
                    // The user chose to open settings; the caller gets true only if
                    // manageDrawOverlays reports true.
                    if (SettingsCompat.manageDrawOverlays(context)) {
                        action.call(true);
                    } else {
                        action.call(false);
                    }
                } else {
                    action.call(false);
                }
            }
        });
    }

    public static void showNotificationPermissionDialog(Context context, Action1<Boolean> action) {
        showPermissionDialog(context, "您的手机没有授予通知栏权限，请开启后再试", new Action1<Boolean>() {
            @Override
            public void call(Boolean t) {
                if (t) {
                    action.call(false);
                } else {
                    action.call(false);
                }
            }
        });
    }

    public static void showWriteSettingsPermissionDialog(Context context, Action1<Boolean> action) {
        SettingHelper.showPermissionDialog(context, "您的手机没有授予系统设置修改权限，请开启后再试", new Action1<Boolean>() {
            @Override
            public void call(Boolean t) {
                if (t) {
                    // The return value of manageWriteSettings is not checked, so true here means
                    // the user chose to open the settings screen, not that the permission was
                    // granted.
                    SettingsCompat.manageWriteSettings(context);
                    action.call(true);
                } else {
                    action.call(false);
                }
            }
        });
    }

    public static void showPermissionDialog(Context context, String message, Action1<Boolean> action) {
        // The later setCancelable(false) in the chain replaces the earlier true, so back presses
        // and outside taps do not close the dialog. The action is called only from a button: true
        // for the positive one, false for the negative one.
        new AlertDialog.Builder(context)
                .setCancelable(true)
                .setTitle("")
                .setMessage(message)
                .setPositiveButton("现在去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        action.call(true);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        action.call(false);
                        dialog.dismiss();
                    }
                }).setCancelable(false)
                .create().show();
    }

}
