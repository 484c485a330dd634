// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served; its native part libqndroid_rtc.so cannot be had): the real-time
// video service is not rebuilt here. Adapts a captured frame for RTCVideoTrackSource.
package com.qiniu.droid.rtc.media;

import org.webrtc.VideoFrame;
import org.webrtc.VideoProcessor;

public class FrameAdapter {
    /** Applies the native adaptation: null when the frame is dropped, else the frame as it came (no scaler here). */
    public static VideoFrame adaptFrame(VideoFrame frame, VideoProcessor.FrameAdaptationParameters parameters) {
        if (parameters == null || parameters.drop) return null;
        return frame;
    }
}
