/*
 * Represents one remote user in a room: its id, its user data, and separate lists of its remote
 * video and audio tracks. Native code creates the object, fills and empties the lists through
 * remoteTrackAdded and remoteTrackRemoved, and clears them in destroy. The getters hand out those
 * same list objects, so callers see later native changes. Equality and hashing depend only on
 * userId.
 */
package com.qiniu.droid.rtc.room;

import android.text.TextUtils;

import com.qiniu.droid.rtc.QNRemoteAudioTrack;
import com.qiniu.droid.rtc.QNRemoteUser;
import com.qiniu.droid.rtc.QNRemoteVideoTrack;
import com.qiniu.droid.rtc.track.RemoteTrackImpl;
import com.qiniu.droid.rtc.utils.HashUtils;
import com.qiniu.droid.rtc.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.CalledByNative;

/**
 * 远端用户
 */
public class RemotePeer implements QNRemoteUser {
    public String userId;
    public String userData;
    public List<QNRemoteVideoTrack> videoTracks;
    public List<QNRemoteAudioTrack> audioTracks;

    /**
     * Both track lists start empty and are only ever cleared, never replaced, so references
     * returned by the getters stay valid.
     */
    @CalledByNative
    public RemotePeer(String userId, String userData) {
        this.userId = userId;
        this.userData = userData;
        videoTracks = new ArrayList<>();
        audioTracks = new ArrayList<>();
    }

    @Override
    public String getUserID() {
        return userId;
    }

    @Override
    public String getUserData() {
        return userData;
    }

    @Override
    public List<QNRemoteVideoTrack> getVideoTracks() {
        return videoTracks;
    }

    @Override
    public List<QNRemoteAudioTrack> getAudioTracks() {
        return audioTracks;
    }

    /**
     * Clears the lists in place, so any list a caller got from the getters is empty after this.
     */
    @CalledByNative
    public void destroy() {
        videoTracks.clear();
        audioTracks.clear();
        Logger.debug("RemotePeer", "destroy");
    }

    /**
     * Each track is sorted by isVideo. A video track must implement QNRemoteVideoTrack and any
     * other track QNRemoteAudioTrack, or the cast throws ClassCastException. Duplicates are not
     * checked, so adding the same track twice stores it twice.
     */
    @CalledByNative
    public void remoteTrackAdded(List<RemoteTrackImpl> remoteTrackList) {
        for (RemoteTrackImpl remoteTrack : remoteTrackList) {
            if (remoteTrack.isVideo()) {
                videoTracks.add((QNRemoteVideoTrack) remoteTrack);
            } else {
                audioTracks.add((QNRemoteAudioTrack) remoteTrack);
            }
        }
    }

    /**
     * List.remove(Object) drops only the first equal element. A track that is not in the list
     * leaves it unchanged.
     */
    @CalledByNative
    public void remoteTrackRemoved(List<RemoteTrackImpl> remoteTrackList) {
        for (RemoteTrackImpl remoteTrack : remoteTrackList) {
            if (remoteTrack.isVideo()) {
                videoTracks.remove((QNRemoteVideoTrack) remoteTrack);
            } else {
                audioTracks.remove((QNRemoteAudioTrack) remoteTrack);
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        // A peer with a null userId equals nothing, not even itself.
        if (userId == null) {
            return false;
        } else if (obj instanceof RemotePeer) {
            RemotePeer remotePeer = (RemotePeer) obj;
            return userId.equals(remotePeer.userId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Seeded with 23 and built only from userId, which keeps it consistent with equals.
        return HashUtils.hash(23, userId);
    }

    @Override
    public String toString() {
        // A null or empty userData drops that part, e.g. userId "u1" gives "[ userId : u1]".
        return TextUtils.isEmpty(userData) ? "[ userId : " + userId + "]" : "[ userId : " + userId + ", userData: " + userData + "]";
    }
}
