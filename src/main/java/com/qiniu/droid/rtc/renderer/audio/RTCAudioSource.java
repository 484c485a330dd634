package com.qiniu.droid.rtc.renderer.audio;

import com.qiniu.droid.rtc.QNAudioSource;
import com.qiniu.droid.rtc.utils.Logger;

/**
 * Wraps one native audio source. The mixer that created it destroys the native object in its
 * release and zeroes its handle; this class never frees it.
 */
public class RTCAudioSource implements QNAudioSource {
    public long nativeHandle;

    public RTCAudioSource(long handle) {
        nativeHandle = handle;
    }

    private native int nativeGetID(long handle);

    private boolean checkNativeHandle() {
        if (nativeHandle == 0) {
            Logger.warn("RTCAudioSource", "Invalid native handle " + this + "; check !!!");
            return false;
        }
        return true;
    }

    public long getNativeHandle() {
        return nativeHandle;
    }

    /**
     * Returns 0 for a zero handle, the same value as a source whose id is 0.
     */
    @Override
    public int getID() {
        int ret = 0;
        if (checkNativeHandle()) {
            ret = nativeGetID(nativeHandle);
        }
        return ret;
    }
}
