// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served; its native part libqndroid_rtc.so cannot be had): the real-time
// video service is not rebuilt here. Makes SDK objects that have no public constructor.
package com.qiniu.droid.rtc;

public class QNInnerClassUtil {
    /** No native mixer can be made here. */
    public static QNAudioMixer innerCreateAudioMixer(String localFilePath, QNAudioMixerListener listener) {
        return null;
    }
}
