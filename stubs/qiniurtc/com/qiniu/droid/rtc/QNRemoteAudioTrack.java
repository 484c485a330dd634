// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served): the real-time video service is not rebuilt here. This
// interface holds the members the tree's own RemoteAudioTrackImpl implements and the app calls.
package com.qiniu.droid.rtc;

public interface QNRemoteAudioTrack extends QNRemoteTrack {
    float getVolumeLevel();

    void setAudioFrameListener(QNAudioFrameListener listener);

    void setVolume(double volume);
}
