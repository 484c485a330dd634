// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served): the real-time video service is not rebuilt here. This
// interface holds the members the tree's own TrackImpl implements and the app calls.
package com.qiniu.droid.rtc;

public interface QNTrack {
    String getTag();

    String getTrackID();

    String getUserID();

    boolean isAudio();

    boolean isMuted();

    boolean isVideo();
}
