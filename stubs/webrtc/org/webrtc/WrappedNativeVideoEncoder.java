// Stand-in for the Qiniu build of WebRTC (org.webrtc inside QNDroidRTC, not served; no native engine here): an encoder implemented in native code.
package org.webrtc;

public abstract class WrappedNativeVideoEncoder {
    public abstract long createNativeVideoEncoder();

    public abstract boolean isHardwareEncoder();
}
