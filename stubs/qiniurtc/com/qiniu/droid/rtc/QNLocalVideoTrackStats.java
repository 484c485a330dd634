// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served; its native part libqndroid_rtc.so cannot be had): the real-time
// video service is not rebuilt here. A value or helper the tree and the app use.
package com.qiniu.droid.rtc;

public class QNLocalVideoTrackStats {
}
