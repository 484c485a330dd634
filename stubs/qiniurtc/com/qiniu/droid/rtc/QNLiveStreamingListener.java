// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served; its native part libqndroid_rtc.so cannot be had): the real-time
// video service is not rebuilt here. Told how a live stream goes.
package com.qiniu.droid.rtc;

public interface QNLiveStreamingListener {
    void onStarted(String streamID);

    void onStopped(String streamID);

    void onTranscodingTracksUpdated(String streamID);

    void onError(String streamID, QNLiveStreamingErrorInfo errorInfo);
}
