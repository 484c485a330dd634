/*
 * Reacts to the answer to the read-external-storage permission request by showing a short toast
 * when READ_EXTERNAL_STORAGE was not granted.
 */
package com.kw13.lib.decorators;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.kw13.lib.KwLibConstants;
import com.kw13.lib.decorator.Decorator;

/**
 * Handles permission results for REQUEST_PERMISSION_READ_EXTERNAL_STORAGE and passes every other
 * code to super.
 */
public class ReadExternalStoragePermissionResult extends Decorator {
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == KwLibConstants.RequestCode.REQUEST_PERMISSION_READ_EXTERNAL_STORAGE) {
            // Becomes true only when an entry names READ_EXTERNAL_STORAGE with PERMISSION_GRANTED;
            // other permissions in the same result do not matter. Example: permissions [WRITE,
            // READ] with results [GRANTED, DENIED] still shows the toast.
            boolean sdcard_write = false;
            for(int i = 0; i < permissions.length; i++) {
                if(Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[i])
                        && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    sdcard_write = true;
                    break;
                }
            }
            // Empty result arrays, as Android delivers for an interrupted request, also leave the
            // flag false and show the toast.
            if(!sdcard_write) {
                Toast.makeText(getDecorated(), "Some Permission is Denied", Toast.LENGTH_SHORT).show();
            }
            // This code is consumed here and never reaches super.
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
