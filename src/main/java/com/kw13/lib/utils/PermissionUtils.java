/*
 * Requests runtime permissions by group name, using RxPermissions. Each PERMISSION_TYPE_* key maps
 * to an array of manifest permissions in PERMISSIONS_BY_TYPE and to a user-facing explanation in
 * RATIONALE_BY_TYPE; the static block fills both maps with the same seven keys. request looks up
 * the group and, if any of its permissions is neither granted nor revoked, shows the explanation
 * in a confirm dialog first. Only after the user taps OK does it ask the system, and it then
 * reports one combined outcome through OnPermissionResult.
 */
package com.kw13.lib.utils;

import android.Manifest;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.kw13.lib.view.dialog.DialogFactory;
import com.kw13.lib.view.dialog.OnOkCancelClick;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.HashMap;
import java.util.Map;

public class PermissionUtils {

    public static final String PERMISSION_TYPE_AUDIO = "AUDIO";
    public static final String PERMISSION_TYPE_CAMERA = "CAMERA";
    public static final String PERMISSION_TYPE_STORAGE = "STORAGE";
    public static final String PERMISSION_TYPE_LOCATION = "LOCATION";
    public static final String PERMISSION_TYPE_PHONE = "PHONE";
    public static final String PERMISSION_TYPE_CONTACTS = "CONTACTS";
    public static final String PERMISSION_TYPE_SMS = "SMS";

    public static final String AUDIO_RATIONALE = "授权通过后，方便为你提供在聊天中发送语音消息能力。";
    public static final String STORAGE_RATIONALE = "当您使用APP时，会在资料编辑、病情咨询、信息发布时需要存储权限，不授权上述权限，不影响APP其他功能使用。";
    public static final String CAMERA_RATIONALE = "当您使用APP时，会在拍摄照片、资料编辑、病情咨询、信息发布时需要相机(摄像头)权限，不授权上述权限，不影响APP其他功能使用。";
    public static final String LOCATION_RATIONALE = "需要定位权限";
    public static final String PHONE_RATIONALE = "需要电话权限";
    public static final String CONTACTS_RATIONALE = "需要联系人权限";
    public static final String SMS_RATIONALE = "需要短信权限";

    public static final String[] AUDIO_PERMISSIONS = new String[]{
            Manifest.permission.RECORD_AUDIO
    };

    public static final String[] CAMERA_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA
    };

    /**
     * Holds only the write permission; requesting the storage group never asks for
     * READ_EXTERNAL_STORAGE separately.
     */
    public static final String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public static final String[] PHONE_PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE
    };

    public static final String[] CONTACTS_PERMISSIONS = new String[]{
            Manifest.permission.READ_CONTACTS
    };

    public static final String[] SMS_PERMISSIONS = new String[]{
            Manifest.permission.READ_SMS
    };

    /**
     * Public and mutable, so entries added elsewhere become valid types for request; a type added
     * here without a rationale is requested without a dialog.
     */
    public static final Map<String, String[]> PERMISSIONS_BY_TYPE = new HashMap<>();
    public static final Map<String, String> RATIONALE_BY_TYPE = new HashMap<>();

    static {
        PERMISSIONS_BY_TYPE.put(PERMISSION_TYPE_AUDIO, AUDIO_PERMISSIONS);
        PERMISSIONS_BY_TYPE.put(PERMISSION_TYPE_CAMERA, CAMERA_PERMISSIONS);
        PERMISSIONS_BY_TYPE.put(PERMISSION_TYPE_STORAGE, STORAGE_PERMISSIONS);
        PERMISSIONS_BY_TYPE.put(PERMISSION_TYPE_LOCATION, LOCATION_PERMISSIONS);
        PERMISSIONS_BY_TYPE.put(PERMISSION_TYPE_PHONE, PHONE_PERMISSIONS);
        PERMISSIONS_BY_TYPE.put(PERMISSION_TYPE_CONTACTS, CONTACTS_PERMISSIONS);
        PERMISSIONS_BY_TYPE.put(PERMISSION_TYPE_SMS, SMS_PERMISSIONS);

        RATIONALE_BY_TYPE.put(PERMISSION_TYPE_AUDIO, AUDIO_RATIONALE);
        RATIONALE_BY_TYPE.put(PERMISSION_TYPE_CAMERA, CAMERA_RATIONALE);
        RATIONALE_BY_TYPE.put(PERMISSION_TYPE_STORAGE, STORAGE_RATIONALE);
        RATIONALE_BY_TYPE.put(PERMISSION_TYPE_LOCATION, LOCATION_RATIONALE);
        RATIONALE_BY_TYPE.put(PERMISSION_TYPE_PHONE, PHONE_RATIONALE);
        RATIONALE_BY_TYPE.put(PERMISSION_TYPE_CONTACTS, CONTACTS_RATIONALE);
        RATIONALE_BY_TYPE.put(PERMISSION_TYPE_SMS, SMS_RATIONALE);
    }

    /**
     * At most one of the two methods is called per request, and neither is called if the user
     * cancels the explanation dialog.
     */
    public interface OnPermissionResult {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    public static void request(Context context, String permissionType, OnPermissionResult callback) {
        // The context must be an AppCompatActivity, because the dialog needs its support
        // FragmentManager; any other context throws ClassCastException here.
        AppCompatActivity activity = (AppCompatActivity) context;

        RxPermissions rxPermissions = new RxPermissions(activity);
        final String[] permissions = PERMISSIONS_BY_TYPE.get(permissionType);

        if (permissions == null) {
            // Unknown group names fail fast instead of silently requesting nothing.
            throw new IllegalArgumentException("未知的权限类型: " + permissionType);
        }

        boolean needRationale = false;

        for (String permission : permissions) {
            // The loop stops at the first permission that is neither granted nor revoked: for
            // LOCATION with fine location granted but coarse not, the dialog is shown.
            if (!rxPermissions.isGranted(permission) && !rxPermissions.isRevoked(permission)) {
                needRationale = true;
                break;
            }
        }

        if (needRationale) {
            String rationale = RATIONALE_BY_TYPE.get(permissionType);
            // Every type in the static block has a rationale, so for those types the direct
            // request below only runs when no dialog is needed.
            if (rationale != null) {
                DialogFactory.confirm(
                        activity.getSupportFragmentManager(),
                        rationale,
                        new OnOkCancelClick() {
                            @Override
                            public void onOk() {
                                requestPermissions(rxPermissions, permissions, callback);
                            }

                            @Override
                            public void onCancel() {
                            }
                        }
                );
                // Returning here leaves the request to onOk, so nothing is asked of the system
                // unless the user confirms.
                return;
            }
        }

        requestPermissions(rxPermissions, permissions, callback);
    }

    private static void requestPermissions(RxPermissions rxPermissions, String[] permissions, OnPermissionResult callback) {
        // Requesting several permissions at once emits a single Boolean that is true only when
        // every permission in the array is granted, so one denial in a group leads to
        // onPermissionDenied.
        rxPermissions.request(permissions)
                .subscribe(granted -> {
                    if (granted) {
                        callback.onPermissionGranted();
                    } else {
                        callback.onPermissionDenied();
                    }
                });
    }
}
