// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served; its native part libqndroid_rtc.so cannot be had): the real-time
// video service is not rebuilt here. The network grades up and down.
package com.qiniu.droid.rtc;

public class QNNetworkQuality {
    public QNNetworkGrade uplinkNetworkGrade = QNNetworkGrade.INVALID;
    public QNNetworkGrade downlinkNetworkGrade = QNNetworkGrade.INVALID;

    public QNNetworkGrade getUplinkNetworkGrade() {
        return uplinkNetworkGrade;
    }

    public QNNetworkGrade getDownlinkNetworkGrade() {
        return downlinkNetworkGrade;
    }
}
