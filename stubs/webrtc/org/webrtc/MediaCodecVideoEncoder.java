// Stand-in for the Qiniu build of WebRTC (org.webrtc inside QNDroidRTC, not served; no native engine here): the hardware encoder switch (the Qiniu build adds a quality mode).
package org.webrtc;

public class MediaCodecVideoEncoder {
    private static boolean qualityMode;

    public static void setEncodeQualityMode() {
        qualityMode = true;
    }
}
