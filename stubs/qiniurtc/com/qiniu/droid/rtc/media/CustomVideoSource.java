// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served; its native part libqndroid_rtc.so cannot be had): the real-time
// video service is not rebuilt here. A video source fed by the app.
package com.qiniu.droid.rtc.media;

import com.qiniu.droid.rtc.QNVideoFrame;

import org.webrtc.VideoCapturer;

public class CustomVideoSource extends RTCVideoTrackSource {
    private int width;
    private int height;
    private int frameRate;

    /** Frames come from the app, not from a capturer. */
    @Override
    public VideoCapturer createCapturer() {
        return null;
    }

    public void setFormat(int width, int height, int frameRate) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
    }

    /** No encoder takes the frame here. */
    public void pushVideoFrame(QNVideoFrame frame) {
    }
}
