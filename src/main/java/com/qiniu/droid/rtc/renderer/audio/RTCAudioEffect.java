/*
 * Wraps one native audio effect, addressed by a handle that the creating mixer supplies and later
 * destroys. Every instance method checks the handle first. When the handle is zero the call logs a
 * warning, getters return 0 or null, and setters do nothing; otherwise the call goes straight to
 * the matching native function with the handle.
 */
package com.qiniu.droid.rtc.renderer.audio;

import com.qiniu.droid.rtc.QNAudioEffect;
import com.qiniu.droid.rtc.utils.Logger;

public class RTCAudioEffect implements QNAudioEffect {
    public final long nativeHandle;

    public RTCAudioEffect(long handle) {
        nativeHandle = handle;
    }

    /**
     * Needs only a file path, so it works without any effect handle and can be called before any
     * mixer exists.
     */
    public static long getDuration(String filePath) {
        return nativeGetDuration(filePath);
    }

    public static native long nativeGetDuration(String filePath);

    private native int nativeGetID(long handle);

    /**
     * The only test is handle == 0; any other value is passed on to native code as is.
     */
    private boolean checkNativeHandle() {
        if (nativeHandle == 0) {
            Logger.warn("RTCAudioEffect", "Invalid native handle " + this + "; check !!!");
            return false;
        }
        return true;
    }

    public long getNativeHandle() {
        return nativeHandle;
    }

    @Override
    public String getFilePath() {
        String ret = null;
        if (checkNativeHandle()) {
            ret = nativeGetFilePath(nativeHandle);
        }
        return ret;
    }

    private native String nativeGetFilePath(long handle);

    @Override
    public int getID() {
        int ret = 0;
        if (checkNativeHandle()) {
            ret = nativeGetID(nativeHandle);
        }
        return ret;
    }

    @Override
    public int getLoopCount() {
        int ret = 0;
        if (checkNativeHandle()) {
            ret = nativeGetLoopCount(nativeHandle);
        }
        return ret;
    }

    private native int nativeGetLoopCount(long handle);

    @Override
    public long getStartPosition() {
        long ret = 0;
        if (checkNativeHandle()) {
            ret = nativeGetStartPosition(nativeHandle);
        }
        return ret;
    }

    private native long nativeGetStartPosition(long handle);

    @Override
    public void setLoopCount(int count) {
        if (checkNativeHandle()) {
            nativeSetLoopCount(nativeHandle, count);
        }
    }

    private native void nativeSetLoopCount(long handle, int count);

    @Override
    public void setStartPosition(long ms) {
        if (checkNativeHandle()) {
            nativeSetStartPosition(nativeHandle, ms);
        }
    }

    private native void nativeSetStartPosition(long handle, long ms);
}
