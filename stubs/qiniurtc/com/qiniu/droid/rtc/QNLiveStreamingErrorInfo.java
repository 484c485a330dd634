// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served; its native part libqndroid_rtc.so cannot be had): the real-time
// video service is not rebuilt here. A live streaming error: what failed, its code and message.
package com.qiniu.droid.rtc;

public class QNLiveStreamingErrorInfo {
    public enum Type {
        START, STOP, UPDATE
    }

    public final Type type;
    public final int code;
    public final String message;

    public QNLiveStreamingErrorInfo(Type type, int code, String message) {
        this.type = type;
        this.code = code;
        this.message = message;
    }
}
