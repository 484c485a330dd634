// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served; its native part libqndroid_rtc.so cannot be had): the real-time
// video service is not rebuilt here. How good the network is.
package com.qiniu.droid.rtc;

public enum QNNetworkGrade {
    INVALID, EXCELLENT, GOOD, FAIR, POOR
}
