// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served; its native part libqndroid_rtc.so cannot be had): the real-time
// video service is not rebuilt here. Why a connection ended.
package com.qiniu.droid.rtc;

public class QNConnectionDisconnectedInfo {
    public enum Reason {
        LEAVE, KICKED_OUT, ROOM_CLOSED, ROOM_FULL, ERROR
    }

    public final Reason reason;
    public final int errorCode;
    public final String errorMessage;

    public QNConnectionDisconnectedInfo(Reason reason, int errorCode, String errorMessage) {
        this.reason = reason;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
