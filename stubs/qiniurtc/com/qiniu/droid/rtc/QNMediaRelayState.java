// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served; its native part libqndroid_rtc.so cannot be had): the real-time
// video service is not rebuilt here. The state of a relay to another room.
package com.qiniu.droid.rtc;

public enum QNMediaRelayState {
    SUCCESS, STOPPED, INVALID_TOKEN, NO_ROOM, ROOM_CLOSED, PLAYER_EXISTED, UNKNOWN
}
