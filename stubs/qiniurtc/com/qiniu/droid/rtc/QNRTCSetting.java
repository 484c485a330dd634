// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served; its native part libqndroid_rtc.so cannot be had): the real-time
// video service is not rebuilt here. The engine settings.
package com.qiniu.droid.rtc;

public class QNRTCSetting {
    private boolean hwCodecEnabled = true;
    private boolean encoderQualityMode;

    public boolean isHWCodecEnabled() {
        return hwCodecEnabled;
    }

    public QNRTCSetting setHWCodecEnabled(boolean enabled) {
        hwCodecEnabled = enabled;
        return this;
    }

    public boolean isEncoderQualityMode() {
        return encoderQualityMode;
    }

    public QNRTCSetting setEncoderQualityMode(boolean on) {
        encoderQualityMode = on;
        return this;
    }
}
