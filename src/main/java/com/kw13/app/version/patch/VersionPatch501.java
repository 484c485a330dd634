/*
 * Clears cached entries from the default preferences store when upgrading data older than 501: two
 * fixed cache keys and every key starting with "patient_cache_". The patch is always enabled and
 * reports version 501.
 */
package com.kw13.app.version.patch;

import com.zenlenix.app.BaseApp;
import com.zenlenix.utils.PreferencesUtils2;
import com.kw13.app.version.VersionPatch;

public class VersionPatch501 implements VersionPatch {
    @Override
    public int upgrade(int currentVersion) {
        if(currentVersion < 501) {
            BaseApp context = BaseApp.getInstance();
            try {
                PreferencesUtils2 sp = PreferencesUtils2.getDefaultSp(context);
                sp.removeKey("medicine_cache");
                sp.removeKey("medicine_timestamp_cache");
                sp.removeIfKeyMatch(key -> key != null && key.startsWith("patient_cache_"));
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
        return 501;
    }
}
