// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served; its native part libqndroid_rtc.so cannot be had): the real-time
// video service is not rebuilt here. Face beauty levels.
package com.qiniu.droid.rtc;

public class QNBeautySetting {
    private final float smoothLevel;
    private final float whiten;
    private final float redden;
    private boolean enabled = true;

    public QNBeautySetting(float smoothLevel, float whiten, float redden) {
        this.smoothLevel = smoothLevel;
        this.whiten = whiten;
        this.redden = redden;
    }

    public float getSmoothLevel() {
        return smoothLevel;
    }

    public float getWhiten() {
        return whiten;
    }

    public float getRedden() {
        return redden;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnable(boolean enable) {
        enabled = enable;
    }
}
