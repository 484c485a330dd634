/*
 * Converts the "secret_state" preference from a string to a boolean when upgrading data older than
 * 310. The patch is always enabled and reports version 331.
 */
package com.kw13.app.version.patch;

import android.util.Log;

import com.zenlenix.app.BaseApp;
import com.zenlenix.utils.PreferencesUtils;
import com.kw13.app.version.VersionPatch;

public class VersionPatch331 implements VersionPatch {
    @Override
    public int upgrade(int currentVersion) {
        if(currentVersion < 310) {
            BaseApp context = BaseApp.getInstance();
            try {
                // Only the exact string "true" becomes true; any other value becomes false. A
                // ClassCastException from the read is only logged.
                boolean secret_state = "true".equals(PreferencesUtils.getString(context, "secret_state"));
                PreferencesUtils.putBoolean(context, "secret_state" ,secret_state);
            }
            catch (ClassCastException ignored) {
                Log.i("Upgrade","没有残留的错误数据");
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        return getVersion();
    }

    @Override
    public boolean enable() {
        return true;
    }

    @Override
    public int getVersion() {
        return 331;
    }
}
