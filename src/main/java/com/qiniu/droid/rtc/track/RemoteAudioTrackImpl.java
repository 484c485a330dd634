/*
 * Remote audio track that adds per-track playback volume, a volume-level reading and a raw audio
 * frame listener to the remote track base. Every public call is synchronized and checks isAlive;
 * when the native track is gone it logs a warning and returns a default.
 */
package com.qiniu.droid.rtc.track;

import com.qiniu.droid.rtc.QNAudioFrameListener;
import com.qiniu.droid.rtc.QNRemoteAudioTrack;

import org.webrtc.CalledByNative;

public class RemoteAudioTrackImpl extends RemoteTrackImpl implements QNRemoteAudioTrack {

    /**
     * Handle of the registered native frame listener, or 0 when none is set. It is unset natively
     * before being replaced and on destroy.
     */
    public long frameListenerHandle;

    @CalledByNative
    public RemoteAudioTrackImpl(long nativeHandle) {
        super(nativeHandle);
    }

    public static native void nativeSetVolume(long nativeHandle, double volume);

    public static native float nativeGetVolumeLevel(long nativeHandle);

    public static native long nativeSetAudioFrameListener(long nativeHandle, QNAudioFrameListener listener);

    public static native void nativeUnSetAudioFrameListener(long nativeHandle, long listenerHandle);

    @Override
    @CalledByNative
    public synchronized void destroy() {
        // Once the track is gone nothing is released here, including the info listener that the
        // base class would unset.
        if (!isAlive()) {
            reportMissingTrack();
            return;
        }

        // The frame listener is removed while the native handle is still valid, before
        // super.destroy.
        if (frameListenerHandle != 0) {
            nativeUnSetAudioFrameListener(getNativeTrack(), frameListenerHandle);
            frameListenerHandle = 0;
        }

        super.destroy();
    }

    /**
     * 获取当前远端音频音量级别，用于展示音频音量的大小。
     *
     * @return 当前远端音频音量级别，轨道不可用时返回 0。
     */
    @Override
    public synchronized float getVolumeLevel() {
        if (!isAlive()) {
            reportMissingTrack();
            return 0;
        }
        return nativeGetVolumeLevel(getNativeTrack());
    }

    @Override
    public synchronized void setAudioFrameListener(QNAudioFrameListener listener) {
        if (!isAlive()) {
            reportMissingTrack();
            return;
        }

        // Any earlier listener is unregistered first. Passing null therefore just clears it, and a
        // new listener replaces the old one instead of adding to it.
        if (frameListenerHandle != 0) {
            nativeUnSetAudioFrameListener(getNativeTrack(), frameListenerHandle);
            frameListenerHandle = 0;
        }

        if (listener != null) {
            frameListenerHandle = nativeSetAudioFrameListener(getNativeTrack(), listener);
        }
    }

    /**
     * 设置远端音频播放音量，每个音频轨道独立设置。
     *
     * @param volume 音量级别。
     */
    @Override
    public synchronized void setVolume(double volume) {
        if (!isAlive()) {
            reportMissingTrack();
            return;
        }
        nativeSetVolume(getNativeTrack(), volume);
    }

}
