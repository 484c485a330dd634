// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served): the real-time video service is not rebuilt here. This
// interface holds the members the tree's own RemoteVideoTrackImpl implements and the app calls.
package com.qiniu.droid.rtc;

public interface QNRemoteVideoTrack extends QNRemoteTrack {
    boolean isMultiProfileEnabled();

    void play(QNRenderView renderView);

    void setProfile(QNTrackProfile profile);

    void setVideoFrameListener(QNVideoFrameListener listener);
}
