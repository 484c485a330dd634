// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served; its native part libqndroid_rtc.so cannot be had): the real-time
// video service is not rebuilt here. The camera track settings.
package com.qiniu.droid.rtc;

public class QNCameraVideoTrackConfig {
    private final String tag;
    private QNCameraFacing cameraFacing = QNCameraFacing.FRONT;
    private QNVideoCaptureConfig videoCaptureConfig = new QNVideoCaptureConfig(640, 480, 20);

    public QNCameraVideoTrackConfig(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public QNCameraFacing getCameraFacing() {
        return cameraFacing;
    }

    public QNCameraVideoTrackConfig setCameraFacing(QNCameraFacing facing) {
        cameraFacing = facing;
        return this;
    }

    public QNVideoCaptureConfig getVideoCaptureConfig() {
        return videoCaptureConfig;
    }

    public QNCameraVideoTrackConfig setVideoCaptureConfig(QNVideoCaptureConfig config) {
        videoCaptureConfig = config;
        return this;
    }
}
