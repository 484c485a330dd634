/*
 * Base track that holds a native handle, where 0 means destroyed. Identity and state fields are
 * read from native in the constructor and refreshed by each getter while the handle is non-zero.
 * After destroy the getters return the values they last cached. Accessors are synchronized on the
 * track, and the handle is also volatile.
 */
package com.qiniu.droid.rtc.track;

import com.qiniu.droid.rtc.QNTrack;
import com.qiniu.droid.rtc.utils.Logger;

import org.webrtc.CalledByNative;

public class TrackImpl implements QNTrack {

    /**
     * 0 marks a destroyed track. destroy only zeroes this field and frees nothing itself.
     */
    public volatile long nativeHandle;

    public boolean mutedFlag;

    public boolean videoFlag;

    public String trackId;

    public String userId;

    public String tag;

    /**
     * Caches every field up front, so they are still available if the track is destroyed before
     * any getter runs.
     */
    public TrackImpl(long nativeHandle) {
        this.nativeHandle = nativeHandle;
        this.trackId = nativeGetTrackID(this.nativeHandle);
        this.userId = nativeGetUserID(this.nativeHandle);
        this.tag = nativeGetTag(this.nativeHandle);
        this.videoFlag = nativeIsVideo(nativeHandle);
        this.mutedFlag = nativeIsMuted(nativeHandle);
    }

    public static native String nativeGetTrackID(long nativeHandle);

    public static native String nativeGetUserID(long nativeHandle);

    public static native String nativeGetLocalID(long nativeHandle);

    public static native boolean nativeIsVideo(long nativeHandle);

    public static native String nativeGetTag(long nativeHandle);

    public static native boolean nativeIsMuted(long nativeHandle);

    /**
     * Subclasses check this before native calls. It stays true until destroy zeroes the handle.
     */
    public synchronized boolean isAlive() {
        return nativeHandle != 0;
    }

    public void reportMissingTrack() {
        // Uses this object's toString, which for remote tracks lists user, track ID, type and mute
        // state.
        Logger.warn("QRTCDroid", "No native track for " + this + " !");
    }

    /**
     * 获取本地音视频轨道 ID。
     *
     * @return 音视频轨道 ID，轨道不可用时返回空字符串
     */
    public synchronized String getLocalID() {
        // The local ID is not cached, so after destroy this returns the empty string instead of a
        // last known value.
        return (nativeHandle != 0) ? nativeGetLocalID(nativeHandle) : "";
    }

    public synchronized void destroy() {
        nativeHandle = 0;
    }

    @CalledByNative
    public synchronized long getNativeTrack() {
        return nativeHandle;
    }

    /**
     * 获取当前音视频轨道的扩展信息。
     *
     * @return 音视频轨道扩展信息
     */
    @Override
    public synchronized String getTag() {
        // The same pattern is used for each field below: refresh from native while the handle is
        // alive, otherwise return the cached value.
        if (nativeHandle != 0) {
            tag = nativeGetTag(nativeHandle);
        }
        return tag;
    }

    /**
     * 获取音视频轨道 ID，用来表示音视频轨道。
     *
     * @return 音视频轨道 ID
     */
    @Override
    public synchronized String getTrackID() {
        if (nativeHandle != 0) {
            trackId = nativeGetTrackID(nativeHandle);
        }
        return trackId;
    }

    /**
     * 获取音视频轨道所属用户的 ID。
     *
     * @return 音视频轨道所属用户的 ID。
     */
    @Override
    public synchronized String getUserID() {
        if (nativeHandle != 0) {
            userId = nativeGetUserID(nativeHandle);
        }
        return userId;
    }

    /**
     * 查询当前轨道是否是音频轨道。
     *
     * @return 是否为音频轨道。
     */
    @Override
    public synchronized boolean isAudio() {
        // Refreshes the same videoFlag as isVideo and returns its negation, so a destroyed track
        // still answers from the last cached flag.
        if (nativeHandle != 0) {
            videoFlag = nativeIsVideo(nativeHandle);
        }
        return !videoFlag;
    }

    @Override
    public synchronized boolean isMuted() {
        if (nativeHandle != 0) {
            mutedFlag = nativeIsMuted(nativeHandle);
        }
        return mutedFlag;
    }

    /**
     * 查询当前轨道是否是视频轨道。
     *
     * @return 是否为视频轨道。
     */
    @Override
    public synchronized boolean isVideo() {
        if (nativeHandle != 0) {
            videoFlag = nativeIsVideo(nativeHandle);
        }
        return videoFlag;
    }

}
