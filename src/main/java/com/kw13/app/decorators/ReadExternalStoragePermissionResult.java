/*
 * Handles permission results for the read-storage request code and shows a short toast when that
 * permission was not granted. Any other request code goes to the parent decorator.
 */
package com.kw13.app.decorators;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.kw13.lib.KwLibConstants;
import com.kw13.lib.decorator.Decorator;

public class ReadExternalStoragePermissionResult extends Decorator {

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == KwLibConstants.RequestCode.REQUEST_PERMISSION_READ_EXTERNAL_STORAGE) {
            //判断读取存储权限是否已授权
            boolean isAllGranted = false;
            // The flag turns true as soon as READ_EXTERNAL_STORAGE is found granted. For example,
            // permissions [CAMERA, READ_EXTERNAL_STORAGE] with results [granted, denied] leave it
            // false, so the toast shows.
            for (int i = 0; i < permissions.length; i++) {
                if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[i])
                        && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = true;
                    break;
                }
            }
            if (!isAllGranted) {
                Toast.makeText(getDecorated(), "Some Permission is Denied", Toast.LENGTH_SHORT).show();
            }
        } else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
