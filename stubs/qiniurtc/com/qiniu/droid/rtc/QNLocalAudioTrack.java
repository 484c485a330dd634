// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served): the real-time video service is not rebuilt here. This
// interface holds the members the tree's own LocalAudioTrackImpl implements and the app calls.
package com.qiniu.droid.rtc;

public interface QNLocalAudioTrack extends QNLocalTrack {
    void setVolume(double volume);

    float getVolumeLevel();

    void setAudioFrameListener(QNAudioFrameListener audioFrameListener);

    void destroy();
}
