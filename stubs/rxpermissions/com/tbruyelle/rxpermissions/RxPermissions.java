// Stand-in for RxPermissions 0.9.x on RxJava 1 (com.tbruyelle.rxpermissions:rxpermissions): asks the system for runtime
// permissions through a headless fragment of the activity and emits, once the answer is in, whether all were granted.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import rx.Observable;
import rx.subjects.ReplaySubject;

public class RxPermissions {
    static final String TAG = "RxPermissions";
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isRevoked(String permission) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && activity.getPackageManager().isPermissionRevokedByPolicy(permission, activity.getPackageName());
    }

    /** Emits true when every permission is granted (asking for those that are not yet), else false. */
    public Observable<Boolean> request(final String... permissions) {
        boolean all = true;
        for (String p : permissions) {
            if (!isGranted(p)) {
                all = false;
                break;
            }
        }
        if (all) return Observable.just(true);
        for (String p : permissions) {
            if (isRevoked(p)) return Observable.just(false);
        }
        ReplaySubject<Boolean> result = ReplaySubject.create();
        fragment().request(permissions, result);
        return result;
    }

    private RxPermissionsFragment fragment() {
        FragmentManager fm = activity.getFragmentManager();
        RxPermissionsFragment f = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
        if (f == null) {
            f = new RxPermissionsFragment();
            fm.beginTransaction().add(f, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return f;
    }
}
