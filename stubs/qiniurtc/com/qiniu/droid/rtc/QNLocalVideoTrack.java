// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served): the real-time video service is not rebuilt here. This
// interface holds the members the tree's own LocalVideoTrackImpl implements and the app calls.
package com.qiniu.droid.rtc;

public interface QNLocalVideoTrack extends QNLocalTrack {
    void destroy();

    void play(QNRenderView renderView);

    void sendSEI(String sei, int level);

    void setVideoEncoderConfig(QNVideoEncoderConfig config);

    void setVideoFrameListener(QNVideoFrameListener listener);

    void sendSEI(String sei, byte[] jsonData, int level);

    int sendSEI(byte[] jsonData, int level);

    int sendSEI(byte[] jsonData, byte[] extendData, int level);
}
