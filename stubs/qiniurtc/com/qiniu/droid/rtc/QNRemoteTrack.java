// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served): the real-time video service is not rebuilt here. This
// interface holds the members the tree's own RemoteTrackImpl implements and the app calls.
package com.qiniu.droid.rtc;

public interface QNRemoteTrack extends QNTrack {
    void destroy();

    boolean isSubscribed();

    void setTrackInfoChangedListener(QNTrackInfoChangedListener listener);
}
