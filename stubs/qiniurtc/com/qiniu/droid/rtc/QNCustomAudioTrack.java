// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served): the real-time video service is not rebuilt here. This
// interface holds the members the tree's own CustomAudioTrackImpl implements and the app calls.
package com.qiniu.droid.rtc;

public interface QNCustomAudioTrack extends QNLocalAudioTrack {
    void pushAudioFrame(QNAudioFrame audioFrame);

    float getVolumeLevel();

    void setVolume(double volume);

    void destroy();
}
