// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served; its native part libqndroid_rtc.so cannot be had): the real-time
// video service is not rebuilt here. Where call audio is played.
package com.qiniu.droid.rtc;

public enum QNAudioDevice {
    NONE, EARPIECE, SPEAKER_PHONE, WIRED_HEADSET, BLUETOOTH
}
