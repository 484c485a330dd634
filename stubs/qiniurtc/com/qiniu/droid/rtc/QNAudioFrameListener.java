// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served; its native part libqndroid_rtc.so cannot be had): the real-time
// video service is not rebuilt here. A callback the app or the tree implements.
package com.qiniu.droid.rtc;

public interface QNAudioFrameListener {
}
