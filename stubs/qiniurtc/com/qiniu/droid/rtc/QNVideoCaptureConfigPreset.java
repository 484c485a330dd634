// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served; its native part libqndroid_rtc.so cannot be had): the real-time
// video service is not rebuilt here. Capture sizes to choose from.
package com.qiniu.droid.rtc;

public class QNVideoCaptureConfigPreset {
    public static final QNVideoCaptureConfig CAPTURE_320x240 = new QNVideoCaptureConfig(320, 240, 15);
    public static final QNVideoCaptureConfig CAPTURE_640x480 = new QNVideoCaptureConfig(640, 480, 20);
    public static final QNVideoCaptureConfig CAPTURE_1280x720 = new QNVideoCaptureConfig(1280, 720, 20);
}
