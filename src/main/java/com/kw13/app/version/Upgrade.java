/*
 * Runs one-time data migrations when the stored data version is older than the registered patches.
 * The constructor loads the last finished version from preferences, and getInstance registers
 * patches in ascending version order. upgrade then walks them in that order, runs each enabled
 * patch newer than currentVersion, and saves that patch's version afterwards.
 */
package com.kw13.app.version;

import com.zenlenix.app.BaseApp;
import com.zenlenix.app.DLog;
import com.zenlenix.utils.PreferencesUtils;
import com.zenlenix.utils.ToastUtils;
import com.kw13.app.version.patch.VersionPatch331;
import com.kw13.app.version.patch.VersionPatch501;

import java.util.ArrayList;

/**
 * 用于做版本升级的类
 */
public class Upgrade {
    public final static String TAG = "Upgrade";
    public ArrayList<VersionPatch> patches = new ArrayList<VersionPatch>();
    public int currentVersion;

    private void loadVersion(){
        currentVersion = PreferencesUtils.getInt(BaseApp.getInstance(),"upgrade_version");
    }

    public static Upgrade getInstance(){
        return new Upgrade()
                .register(new VersionPatch331())
                .register(new VersionPatch501());
    }

    public Upgrade(){
        loadVersion();
    }

    /**
     * Throws if any patch already registered has a higher version. Equal versions are accepted and
     * null is ignored.
     */
    public Upgrade register(VersionPatch patch){
        if (patch == null) {
            return this;
        }
        for (VersionPatch patch1 : patches) {
            if(patch1.getVersion() > patch.getVersion()){
                throw new IllegalArgumentException("版本必须从低到高依次注册！");
            }
        }
        patches.add(patch);
        return this;
    }

    public void upgrade(){
        for (VersionPatch patch : patches) {
            if(patch.getVersion() > currentVersion && patch.enable()){
                try {
                    patch.upgrade(currentVersion);
                }
                catch (Exception e){
                    e.printStackTrace();
                    ToastUtils.show("升级数据失败,请清除应用数据重新打开....");
                    DLog.e(TAG,"升级数据失败，请清除应用数据重新打开...原因："+e.getMessage());
                }
                finally {
                    // The version is saved even when the patch threw, so a failed patch is not
                    // retried. With a stored 300, patch 331 runs with 300, then patch 501 runs
                    // with 331.
                    saveVersion(patch.getVersion());
                }
            }
        }
    }

    private void saveVersion(int version){
        currentVersion = version;
        PreferencesUtils.putInt(BaseApp.getInstance(),"upgrade_version",version);
    }
}
