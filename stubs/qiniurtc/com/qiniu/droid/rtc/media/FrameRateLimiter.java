// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served; its native part libqndroid_rtc.so cannot be had): the real-time
// video service is not rebuilt here. Keeps the capture frame rate.
package com.qiniu.droid.rtc.media;

import android.os.Handler;

public class FrameRateLimiter {
    private final Handler handler;
    private int frameRate;

    public FrameRateLimiter(Handler handler) {
        this.handler = handler;
    }

    public void setFrameRate(int fps) {
        frameRate = fps;
    }

    public void release() {
    }
}
