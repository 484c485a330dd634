// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served): the real-time video service is not rebuilt here. This
// interface holds the members the tree's own RTCAudioEffect implements and the app calls.
package com.qiniu.droid.rtc;

public interface QNAudioEffect {
    String getFilePath();

    int getID();

    int getLoopCount();

    long getStartPosition();

    void setLoopCount(int count);

    void setStartPosition(long ms);
}
