// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served; its native part libqndroid_rtc.so cannot be had): the real-time
// video service is not rebuilt here. Hands remote frames to the view that shows them.
package com.qiniu.droid.rtc.renderer.video;

import com.qiniu.droid.rtc.QNVideoFrameListener;

import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

public class FrameDispatcher {
    private VideoSink sink;
    private QNVideoFrameListener frameListener;

    public synchronized void setSink(VideoSink sink) {
        this.sink = sink;
    }

    public synchronized void setFrameListener(QNVideoFrameListener listener) {
        frameListener = listener;
    }

    /** Hands a remote frame to the view's sink. */
    public synchronized void onFrame(VideoFrame frame) {
        if (sink != null) sink.onFrame(frame);
    }

    public synchronized void release() {
        sink = null;
        frameListener = null;
    }
}
