// Stand-in for RxPermissions 0.9.x (com.tbruyelle.rxpermissions:rxpermissions): the headless fragment that makes the
// system permission request and hands its answer to the waiting subject.
package com.tbruyelle.rxpermissions;

import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

import rx.subjects.ReplaySubject;

public class RxPermissionsFragment extends Fragment {
    private final Map<Integer, ReplaySubject<Boolean>> pending = new HashMap<>();
    private int nextCode = 42;

    void request(String[] permissions, ReplaySubject<Boolean> result) {
        int code = nextCode++;
        pending.put(code, result);
        requestPermissions(permissions, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ReplaySubject<Boolean> result = pending.remove(requestCode);
        if (result == null) return;
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) granted = false;
        }
        result.onNext(granted);
        result.onCompleted();
    }
}
