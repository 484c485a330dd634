// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served; its native part libqndroid_rtc.so cannot be had): the real-time
// video service is not rebuilt here. The custom video track settings.
package com.qiniu.droid.rtc;

public class QNCustomVideoTrackConfig {
    private final String tag;
    private QNVideoEncoderConfig videoEncoderConfig;

    public QNCustomVideoTrackConfig(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public QNVideoEncoderConfig getVideoEncoderConfig() {
        return videoEncoderConfig;
    }

    public QNCustomVideoTrackConfig setVideoEncoderConfig(QNVideoEncoderConfig config) {
        videoEncoderConfig = config;
        return this;
    }
}
