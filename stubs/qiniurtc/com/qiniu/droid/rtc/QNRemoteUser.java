// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served): the real-time video service is not rebuilt here. This
// interface holds the members the tree's own RemotePeer implements and the app calls.
package com.qiniu.droid.rtc;

import java.util.List;

public interface QNRemoteUser {
    String getUserID();

    String getUserData();

    List<QNRemoteVideoTrack> getVideoTracks();

    List<QNRemoteAudioTrack> getAudioTracks();
}
