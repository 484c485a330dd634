// Stand-in for the Qiniu build of WebRTC (org.webrtc inside QNDroidRTC, not served; no native engine here): the shared GL context type.
package org.webrtc;

public interface EglBase {
    interface Context {
    }
}
