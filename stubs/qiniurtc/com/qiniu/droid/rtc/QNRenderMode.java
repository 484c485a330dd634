// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served; its native part libqndroid_rtc.so cannot be had): the real-time
// video service is not rebuilt here. How video fills its view.
package com.qiniu.droid.rtc;

public enum QNRenderMode {
    ASPECT_FIT(0), ASPECT_FILL(1), FILL(2);

    private final int mode;

    QNRenderMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
