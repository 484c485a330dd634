// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served; its native part libqndroid_rtc.so cannot be had): the real-time
// video service is not rebuilt here. Hands captured frames on to the local sinks.
package com.qiniu.droid.rtc.renderer.dispatch;

import com.qiniu.droid.rtc.QNVideoFrameListener;

import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

import java.util.ArrayList;
import java.util.List;

public class FrameDispatcher {
    private final List<VideoSink> sinks = new ArrayList<>();
    private QNVideoFrameListener frameListener;
    private boolean enabled = true;

    public synchronized void addSink(VideoSink sink) {
        if (sink != null && !sinks.contains(sink)) sinks.add(sink);
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized void setFrameListener(QNVideoFrameListener listener) {
        frameListener = listener;
    }

    /** Hands a captured frame to every sink while enabled. */
    public synchronized void onFrame(VideoFrame frame) {
        if (!enabled) return;
        for (VideoSink sink : sinks) sink.onFrame(frame);
    }
}
