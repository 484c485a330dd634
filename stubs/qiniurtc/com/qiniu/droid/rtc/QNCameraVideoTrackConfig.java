// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served; its native part libqndroid_rtc.so cannot be had): the real-time
// video service is not rebuilt here. The camera track settings.
package com.qiniu.droid.rtc;

public class QNCameraVideoTrackConfig {
    private final String tag;
    private QNCameraFacing cameraFacing = QNCameraFacing.FRONT;
    private QNVideoCaptureConfig videoCaptureConfig = QNVideoCaptureConfigPreset.CAPTURE_640x480;
    private QNVideoEncoderConfig videoEncoderConfig;
    private boolean multiProfileEnabled;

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

    public QNVideoEncoderConfig getVideoEncoderConfig() {
        return videoEncoderConfig;
    }

    public QNCameraVideoTrackConfig setVideoEncoderConfig(QNVideoEncoderConfig config) {
        videoEncoderConfig = config;
        return this;
    }

    public boolean isMultiProfileEnabled() {
        return multiProfileEnabled;
    }

    public QNCameraVideoTrackConfig setMultiProfileEnabled(boolean enabled) {
        multiProfileEnabled = enabled;
        return this;
    }
}
