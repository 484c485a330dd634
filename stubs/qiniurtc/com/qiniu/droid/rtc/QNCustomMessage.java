// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served; its native part libqndroid_rtc.so cannot be had): the real-time
// video service is not rebuilt here. A message sent through the room.
package com.qiniu.droid.rtc;

public class QNCustomMessage {
    public String msgId;
    public String userId;
    public String content;
    public long timestamp;
}
