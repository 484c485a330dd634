/*
 * Exposes a native sound-effect mixer to Java, holding the native mixer handle and a list of the
 * effect wrappers it has created. setNativeHandle must install a non-zero handle before anything
 * works. Until then, and after release zeroes it, every call logs a warning and returns false, 0
 * or null. Per-effect operations send the integer id given at creation, with the mixer handle, to
 * native code and do not consult the Java effect objects. The class is also its own listener for
 * native callbacks, which it reposts to the main thread for the application's listener.
 */
package com.qiniu.droid.rtc.renderer.audio;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.droid.rtc.QNAudioEffect;
import com.qiniu.droid.rtc.QNAudioEffectMixer;
import com.qiniu.droid.rtc.QNAudioEffectMixerListener;
import com.qiniu.droid.rtc.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class RTCAudioEffectMixer implements QNAudioEffectMixer, QNAudioEffectMixerListener {
    /**
     * Bound to the main looper, so listener callbacks run on the main thread whatever thread
     * native code reports from.
     */
    public final Handler handler;
    public final QNAudioEffectMixerListener listener;
    /**
     * Every effect created through this mixer, kept so release can destroy their native objects.
     */
    public final List<RTCAudioEffect> effects;
    /**
     * Zero means not yet set or already released; only setNativeHandle and release write it.
     */
    public long nativeHandle;

    public RTCAudioEffectMixer(QNAudioEffectMixerListener listener) {
        this.handler = new Handler(Looper.getMainLooper());
        this.listener = listener;
        this.effects = new ArrayList<>();
    }

    public static native long nativeCreateAudioEffect(long handle, int id, String filePath);

    public static native void nativeDestroyAudioEffect(long handle, long effect);

    public static native long nativeGetCurrentPosition(long handle, int id);

    public static native float nativeGetVolume(long handle, int id);

    public static native boolean nativeIsPublishEnabled(long handle, int id);

    public static native boolean nativePause(long handle, int id);

    public static native boolean nativePauseAll(long handle);

    public static native boolean nativeResume(long handle, int id);

    public static native boolean nativeResumeAll(long handle);

    public static native void nativeSetAllEffectVolume(long handle, float volume);

    public static native void nativeSetPublishEnabled(long handle, int id, boolean enable);

    public static native void nativeSetVolume(long handle, int id, float volume);

    public static native boolean nativeStart(long handle, int id);

    public static native boolean nativeStop(long handle, int id);

    public static native boolean nativeStopAll(long handle);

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
     * Each effect's native object is destroyed while the mixer handle is still valid, and only
     * then is the mixer handle zeroed. Swapping that order would hand nativeDestroyAudioEffect a
     * zero mixer handle. A second release call only logs a warning.
     */
    public void release() {
        if (checkNativeHandle()) {
            for (RTCAudioEffect effect : effects) {
                nativeDestroyAudioEffect(nativeHandle, effect.getNativeHandle());
            }
            nativeHandle = 0;
        }
    }

    @Override
    public QNAudioEffect createAudioEffect(int id, String filePath) {
        if (checkNativeHandle()) {
            RTCAudioEffect effect = new RTCAudioEffect(nativeCreateAudioEffect(nativeHandle, id, filePath));
            effects.add(effect);
            return effect;
        }
        return null;
    }

    @Override
    public long getCurrentPosition(int id) {
        if (checkNativeHandle()) {
            return nativeGetCurrentPosition(nativeHandle, id);
        } else {
            return 0;
        }
    }

    @Override
    public float getVolume(int id) {
        if (checkNativeHandle()) {
            return nativeGetVolume(nativeHandle, id);
        }
        return 0;
    }

    @Override
    public boolean isPublishEnabled(int id) {
        if (checkNativeHandle()) {
            return nativeIsPublishEnabled(nativeHandle, id);
        }
        return false;
    }

    @Override
    public void onError(int id, String errorMsg) {
        // Native code reports through this method; posting defers delivery so the application's
        // listener sees the error later, on the main thread.
        handler.post(() -> notifyError(id, errorMsg));
    }

    @Override
    public void onFinished(int id) {
        // Same repost as onError, so finish and error reports reach the listener in the order they
        // were posted.
        handler.post(() -> notifyFinished(id));
    }

    @Override
    public boolean pause(int id) {
        if (checkNativeHandle()) {
            return nativePause(nativeHandle, id);
        }
        return false;
    }

    @Override
    public boolean pauseAll() {
        if (checkNativeHandle()) {
            return nativePauseAll(nativeHandle);
        }
        return false;
    }

    @Override
    public boolean resume(int id) {
        if (checkNativeHandle()) {
            return nativeResume(nativeHandle, id);
        }
        return false;
    }

    @Override
    public boolean resumeAll() {
        if (checkNativeHandle()) {
            return nativeResumeAll(nativeHandle);
        }
        return false;
    }

    @Override
    public void setAllEffectsVolume(float volume) {
        if (checkNativeHandle()) {
            nativeSetAllEffectVolume(nativeHandle, volume);
        }
    }

    @Override
    public void setPublishEnabled(int id, boolean enable) {
        if (checkNativeHandle()) {
            nativeSetPublishEnabled(nativeHandle, id, enable);
        }
    }

    @Override
    public void setVolume(int id, float volume) {
        if (checkNativeHandle()) {
            nativeSetVolume(nativeHandle, id, volume);
        }
    }

    @Override
    public boolean start(int id) {
        if (checkNativeHandle()) {
            return nativeStart(nativeHandle, id);
        }
        return false;
    }

    @Override
    public boolean stop(int id) {
        if (checkNativeHandle()) {
            return nativeStop(nativeHandle, id);
        }
        return false;
    }

    @Override
    public boolean stopAll() {
        if (checkNativeHandle()) {
            return nativeStopAll(nativeHandle);
        } else {
            return false;
        }
    }

    public long getNativeHandle() {
        return nativeHandle;
    }

    /**
     * The constructor accepts a null listener, in which case notifications are dropped silently.
     */
    private void notifyFinished(int id) {
        if (listener != null) {
            listener.onFinished(id);
        }
    }

    private void notifyError(int id, String errorMsg) {
        if (listener != null) {
            listener.onError(id, errorMsg);
        }
    }
}
