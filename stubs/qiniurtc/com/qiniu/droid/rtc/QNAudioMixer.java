// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served; its native part libqndroid_rtc.so cannot be had): the real-time
// video service is not rebuilt here. An audio file mixed into the microphone.
package com.qiniu.droid.rtc;

public interface QNAudioMixer {
}
