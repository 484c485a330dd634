/*
 * Base for remote tracks that adds subscription state and a track-info listener whose native
 * registration is tracked by a handle. The caller's listener is wrapped so native callbacks are
 * re-posted to the Android main thread. Public methods are synchronized on the track and return
 * defaults with a logged warning when the native track is gone.
 */
package com.qiniu.droid.rtc.track;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.droid.rtc.QNRemoteTrack;
import com.qiniu.droid.rtc.QNTrackInfoChangedListener;
import com.qiniu.droid.rtc.QNTrackProfile;

public class RemoteTrackImpl extends TrackImpl implements QNRemoteTrack {

    /**
     * Handle returned by the native registration, or 0 when no listener is set. It is replaced or
     * cleared in setTrackInfoChangedListener and destroy.
     */
    public long infoListenerHandle;

    public RemoteTrackImpl(long nativeHandle) {
        super(nativeHandle);
    }

    public static native long nativeSetInfoChangedListener(long nativeHandle, QNTrackInfoChangedListener listener);

    public static native void nativeUnSetInfoChangedListener(long nativeHandle, long listenerHandle);

    public static native boolean nativeIsSubscribed(long nativeHandle);

    @Override
    public synchronized void destroy() {
        if (!isAlive()) {
            reportMissingTrack();
            return;
        }
        // Unregisters while the native handle is still valid, before super.destroy.
        if (infoListenerHandle != 0) {
            nativeUnSetInfoChangedListener(getNativeTrack(), infoListenerHandle);
            infoListenerHandle = 0;
        }
        super.destroy();
    }

    /**
     * 获取当前远端音视频轨道是否已订阅。
     *
     * @return 当前远端音视频轨道是否已订阅，true：已订阅，false：未订阅。
     */
    @Override
    public synchronized boolean isSubscribed() {
        if (!isAlive()) {
            reportMissingTrack();
            return false;
        }
        return nativeIsSubscribed(getNativeTrack());
    }

    /**
     * 设置远端音视频轨道静音状态改变或视频档位变更时的回调，回调在主线程中执行。
     *
     * @param listener 注册的回调事件，为 null 时取消已有的监听
     */
    @Override
    public synchronized void setTrackInfoChangedListener(QNTrackInfoChangedListener listener) {
        if (!isAlive()) {
            reportMissingTrack();
            return;
        }
        // Clearing first makes null act as an unregister and keeps at most one native registration
        // per track.
        if (infoListenerHandle != 0) {
            nativeUnSetInfoChangedListener(getNativeTrack(), infoListenerHandle);
            infoListenerHandle = 0;
        }
        if (listener != null) {
            // A new main-looper Handler is created for each registration, and the wrapper rather
            // than the caller's listener is what native holds.
            infoListenerHandle =
                    nativeSetInfoChangedListener(getNativeTrack(), new WrapperInfoChangedListener(listener, new Handler(Looper.getMainLooper())));
        }
    }

    @Override
    public String toString() {
        // Built from the getters, so a live track shows fresh native values and a destroyed one
        // shows the last cached values.
        return "[" + "userId: " + getUserID() + ", " + "trackId:" + getTrackID() + ", " + "video:" + isVideo() + ", " + "mute:" + isMuted() + "]";
    }

    /**
     * Each callback is posted to the handler. The wrapped listener therefore runs later on the
     * handler's looper thread rather than on the thread native used.
     */
    public class WrapperInfoChangedListener implements QNTrackInfoChangedListener {
        public final QNTrackInfoChangedListener listener;
        public final Handler handler;

        public WrapperInfoChangedListener(QNTrackInfoChangedListener listener, Handler handler) {
            this.listener = listener;
            this.handler = handler;
        }

        @Override
        public void onMuteStateChanged(final boolean muted) {
            handler.post(() -> dispatchMuteState(muted));
        }

        @Override
        public void onVideoProfileChanged(final QNTrackProfile profile) {
            handler.post(() -> dispatchVideoProfile(profile));
        }

        private void dispatchMuteState(boolean muted) {
            listener.onMuteStateChanged(muted);
        }

        private void dispatchVideoProfile(QNTrackProfile profile) {
            listener.onVideoProfileChanged(profile);
        }
    }

}
