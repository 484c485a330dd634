// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served; its native part libqndroid_rtc.so cannot be had): the real-time
// video service is not rebuilt here. The screen capture source; no screen is captured.
package com.qiniu.droid.rtc.media;

import org.webrtc.VideoCapturer;

public class ScreenVideoSource extends RTCVideoTrackSource {
    /** Screen capture needs the platform's projection service, which is not used here. */
    @Override
    public VideoCapturer createCapturer() {
        return null;
    }
}
