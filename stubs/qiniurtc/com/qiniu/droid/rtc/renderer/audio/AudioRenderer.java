// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served; its native part libqndroid_rtc.so cannot be had): the real-time
// video service is not rebuilt here. The playout of remote audio; nothing is played here.
package com.qiniu.droid.rtc.renderer.audio;

public class AudioRenderer {
    public void release() {
    }
}
