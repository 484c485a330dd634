/*
 * Lets the application push its own raw audio frames into a native mixer, each stream addressed by
 * an integer id. createAudioSource makes a native source and keeps its wrapper in a list.
 * pushAudioFrame and the volume and publish calls then reach native code by id together with the
 * mixer handle. release destroys each native source, zeroes each wrapper's handle and clears the
 * list before zeroing the mixer handle, so wrappers held elsewhere then only warn. Native errors
 * come back through onError and reach the listener on the main thread.
 */
package com.qiniu.droid.rtc.renderer.audio;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.droid.rtc.QNAudioFrame;
import com.qiniu.droid.rtc.QNAudioSource;
import com.qiniu.droid.rtc.QNAudioSourceMixer;
import com.qiniu.droid.rtc.QNAudioSourceMixerListener;
import com.qiniu.droid.rtc.utils.Logger;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class RTCAudioSourceMixer implements QNAudioSourceMixer, QNAudioSourceMixerListener {
    public final Handler handler;
    public final QNAudioSourceMixerListener listener;
    /**
     * Wrappers created by this mixer; release empties it after destroying their native objects.
     */
    public final List<RTCAudioSource> sources;
    public long nativeHandle;

    public RTCAudioSourceMixer(QNAudioSourceMixerListener listener) {
        this.handler = new Handler(Looper.getMainLooper());
        this.listener = listener;
        this.sources = new ArrayList<>();
    }

    public static native long nativeCreateAudioSource(long mixerHandle, int id, boolean loop);

    public static native void nativeDestroyAudioSource(long mixerHandle, long sourceHandle);

    public static native float nativeGetVolume(long handle, int id);

    public static native boolean nativeIsPublishEnabled(long handle, int id);

    public static native int nativePushAudioFrame(long handle, int id, ByteBuffer data, int size,
                                                  int bitsPerSample, int sampleRate, int numberOfChannels);

    public static native void nativeSetAllSourcesVolume(long handle, float volume);

    public static native void nativeSetPublishEnabled(long handle, int id, boolean enable);

    public static native void nativeSetVolume(long handle, int id, float volume);

    private boolean checkNativeHandle() {
        if (nativeHandle == 0) {
            Logger.warn("QRTCDroid", "Invalid native handle " + this + "; check !!!");
            return false;
        }
        return true;
    }

    public void setNativeHandle(long handle) {
        nativeHandle = handle;
        Logger.info("QRTCDroid", "native handle " + nativeHandle);
    }

    /**
     * Zeroing each source's handle after destroying it makes that wrapper's getID return 0 with a
     * warning instead of passing a destroyed handle to native code. The list is cleared so a later
     * setNativeHandle starts with no stale entries.
     */
    public void release() {
        if (checkNativeHandle()) {
            for (RTCAudioSource source : sources) {
                nativeDestroyAudioSource(nativeHandle, source.getNativeHandle());
                source.nativeHandle = 0;
            }
            sources.clear();
            nativeHandle = 0;
        }
    }

    @Override
    public QNAudioSource createAudioSource(int id) {
        // Defaults the second argument to false.
        return createAudioSource(id, false);
    }

    @Override
    public QNAudioSource createAudioSource(int id, boolean isExternal) {
        if (checkNativeHandle()) {
            // isExternal goes in as nativeCreateAudioSource's third argument, which the native
            // declaration names loop.
            RTCAudioSource source = new RTCAudioSource(nativeCreateAudioSource(nativeHandle, id, isExternal));
            sources.add(source);
            return source;
        }
        return null;
    }

    @Override
    public float getVolume(int id) {
        float ret = 0;
        if (checkNativeHandle()) {
            ret = nativeGetVolume(nativeHandle, id);
        }
        return ret;
    }

    @Override
    public boolean isPublishEnabled(int id) {
        boolean ret = false;
        if (checkNativeHandle()) {
            ret = nativeIsPublishEnabled(nativeHandle, id);
        }
        return ret;
    }

    @Override
    public void onError(int code, String errorMsg) {
        // Posted to the main looper so the listener's onError runs on the main thread.
        handler.post(() -> notifyError(code, errorMsg));
    }

    @Override
    public int pushAudioFrame(int id, QNAudioFrame frame) {
        // When the handle is zero this returns 0 without touching the frame, so a null frame
        // throws NullPointerException only once a handle is set.
        int ret = 0;
        if (checkNativeHandle()) {
            // Unpacks the frame into buffer, byte size, sample width, sample rate and channel
            // count for the native call, whose result is returned unchanged.
            ret = nativePushAudioFrame(nativeHandle, id, frame.getData(), frame.getSize(),
                    frame.getBitsPerSample(), frame.getSampleRate(), frame.getNumberOfChannels());
        }
        return ret;
    }

    @Override
    public void setAllSourcesVolume(float volume) {
        if (checkNativeHandle()) {
            nativeSetAllSourcesVolume(nativeHandle, volume);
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

    public long getNativeHandle() {
        return nativeHandle;
    }

    /**
     * A null listener means the error is dropped.
     */
    private void notifyError(int code, String errorMsg) {
        if (listener != null) {
            listener.onError(code, errorMsg);
        }
    }
}
