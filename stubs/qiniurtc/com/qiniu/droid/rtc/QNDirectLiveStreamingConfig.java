// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served; its native part libqndroid_rtc.so cannot be had): the real-time
// video service is not rebuilt here. A live stream of one audio and one video track.
package com.qiniu.droid.rtc;

public class QNDirectLiveStreamingConfig extends QNLiveStreamingConfig {
    private QNLocalAudioTrack audioTrack;
    private QNLocalVideoTrack videoTrack;

    public QNLocalAudioTrack getAudioTrack() {
        return audioTrack;
    }

    public void setAudioTrack(QNLocalAudioTrack audioTrack) {
        this.audioTrack = audioTrack;
    }

    public QNLocalVideoTrack getVideoTrack() {
        return videoTrack;
    }

    public void setVideoTrack(QNLocalVideoTrack videoTrack) {
        this.videoTrack = videoTrack;
    }
}
