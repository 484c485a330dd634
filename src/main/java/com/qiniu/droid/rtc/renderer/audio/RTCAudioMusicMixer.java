/*
 * Controls a single native music track through one native mixer handle, with no per-track ids or
 * wrapper list. The handle arrives through setNativeHandle and is zeroed by release. While it is
 * zero, every control and query logs a warning and returns false or 0. Mixing volume and music
 * volume are two names for one native setting. Native progress, state and error callbacks arrive
 * through the listener methods this class implements and are reposted to the main thread for the
 * application's listener.
 */
package com.qiniu.droid.rtc.renderer.audio;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.droid.rtc.QNAudioMusicMixer;
import com.qiniu.droid.rtc.QNAudioMusicMixerListener;
import com.qiniu.droid.rtc.QNAudioMusicMixerState;
import com.qiniu.droid.rtc.utils.Logger;

public class RTCAudioMusicMixer implements QNAudioMusicMixer, QNAudioMusicMixerListener {
    /**
     * Main-looper handler that moves listener callbacks onto the main thread.
     */
    public final Handler handler;
    public final QNAudioMusicMixerListener listener;
    /**
     * Zero until setNativeHandle runs, and zero again after release.
     */
    public long nativeHandle;

    public RTCAudioMusicMixer(QNAudioMusicMixerListener listener) {
        this.handler = new Handler(Looper.getMainLooper());
        this.listener = listener;
    }

    public static native long nativeGetCurrentPosition(long handle);

    public static native long nativeGetDuration(String filePath);

    public static native float nativeGetMusicVolume(long handle);

    public static native long nativeGetStartPosition(long handle);

    public static native boolean nativeIsPublishEnabled(long handle);

    public static native boolean nativePause(long handle);

    public static native boolean nativeResume(long handle);

    public static native boolean nativeSeekTo(long handle, long milliseconds);

    public static native void nativeSetMusicVolume(long handle, float volume);

    public static native void nativeSetPublishEnabled(long handle, boolean enable);

    public static native void nativeSetStartPosition(long handle, long milliseconds);

    public static native boolean nativeStart(long handle, int repeat);

    public static native boolean nativeStop(long handle);

    private boolean checkNativeHandle() {
        if (nativeHandle == 0) {
            Logger.warn("RTCAudioEffectMixer", "Invalid native handle " + this + "; check !!!");
            return false;
        }
        return true;
    }

    public void setNativeHandle(long handle) {
        nativeHandle = handle;
        Logger.info("RTCAudioEffectMixer", "native handle " + nativeHandle);
    }

    /**
     * Only forgets the handle and makes no native call. Unlike the effect and source mixers, there
     * are no child objects to destroy here.
     */
    public void release() {
        if (checkNativeHandle()) {
            nativeHandle = 0;
        }
    }

    /**
     * Reads a file's duration with no mixer handle, so it works before the mixer is set up.
     */
    public static long getDuration(String filePath) {
        return nativeGetDuration(filePath);
    }

    @Override
    public long getCurrentPosition() {
        if (checkNativeHandle()) {
            return nativeGetCurrentPosition(nativeHandle);
        }
        return 0;
    }

    @Override
    public float getMixingVolume() {
        if (checkNativeHandle()) {
            return nativeGetMusicVolume(nativeHandle);
        } else {
            return 0;
        }
    }

    @Override
    public float getMusicVolume() {
        if (checkNativeHandle()) {
            return nativeGetMusicVolume(nativeHandle);
        } else {
            return 0;
        }

    }

    @Override
    public long getStartPosition() {
        if (checkNativeHandle()) {
            return nativeGetStartPosition(nativeHandle);
        } else {
            return 0;
        }
    }

    @Override
    public boolean isPublishEnabled() {
        if (checkNativeHandle()) {
            return nativeIsPublishEnabled(nativeHandle);
        } else {
            return false;
        }
    }

    @Override
    public void onError(int code, String errorMsg) {
        handler.post(() -> notifyError(code, errorMsg));
    }

    @Override
    public void onMixing(long ms) {
        // Progress in milliseconds; each report becomes its own posted message, so a fast stream
        // of reports queues up in order on the main thread.
        handler.post(() -> notifyMixing(ms));
    }

    @Override
    public void onStateChanged(QNAudioMusicMixerState state) {
        // The state object is captured as is and handed to the listener when the post runs.
        handler.post(() -> notifyStateChanged(state));
    }

    @Override
    public boolean pause() {
        if (checkNativeHandle()) {
            return nativePause(nativeHandle);
        } else {
            return false;
        }
    }

    @Override
    public boolean resume() {
        if (checkNativeHandle()) {
            return nativeResume(nativeHandle);
        } else {
            return false;
        }
    }

    @Override
    public boolean seekTo(long position) {
        if (checkNativeHandle()) {
            return nativeSeekTo(nativeHandle, position);
        }
        return false;
    }

    @Override
    public void setMixingVolume(float volume) {
        if (checkNativeHandle()) {
            nativeSetMusicVolume(nativeHandle, volume);
        }
    }

    @Override
    public void setMusicVolume(float volume) {
        if (checkNativeHandle()) {
            nativeSetMusicVolume(nativeHandle, volume);
        }
    }

    @Override
    public void setPublishEnabled(boolean enable) {
        if (checkNativeHandle()) {
            nativeSetPublishEnabled(nativeHandle, enable);
        }
    }

    @Override
    public void setStartPosition(long position) {
        if (checkNativeHandle()) {
            nativeSetStartPosition(nativeHandle, position);
        }
    }

    @Override
    public boolean start() {
        if (checkNativeHandle()) {
            return nativeStart(nativeHandle, 0);
        }
        return false;
    }

    @Override
    public boolean stop() {
        if (checkNativeHandle()) {
            return nativeStop(nativeHandle);
        }
        return false;
    }

    public long getNativeHandle() {
        return nativeHandle;
    }

    @Override
    public boolean start(int id) {
        if (checkNativeHandle()) {
            return nativeStart(nativeHandle, id);
        }
        return false;
    }

    private void notifyStateChanged(QNAudioMusicMixerState state) {
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    private void notifyError(int code, String errorMsg) {
        if (listener != null) {
            listener.onError(code, errorMsg);
        }
    }

    /**
     * A null listener means progress reports are dropped.
     */
    private void notifyMixing(long ms) {
        if (listener != null) {
            listener.onMixing(ms);
        }
    }
}
