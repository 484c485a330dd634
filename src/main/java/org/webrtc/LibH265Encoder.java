/*
 * A video encoder whose native instance comes from nativeCreateEncoder and which always reports
 * itself as a software encoder.
 */
package org.webrtc;

public class LibH265Encoder extends WrappedNativeVideoEncoder {
    @Override
    public long createNativeVideoEncoder() {
        return nativeCreateEncoder();
    }

    @Override
    public boolean isHardwareEncoder() {
        return false;
    }

    public static native long nativeCreateEncoder();

    public static native boolean nativeIsSupported();
}
