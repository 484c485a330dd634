// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served; its native part libqndroid_rtc.so cannot be had): the real-time
// video service is not rebuilt here. The microphone track settings.
package com.qiniu.droid.rtc;

public class QNMicrophoneAudioTrackConfig {
    private final String tag;
    private QNAudioQualityPreset audioQuality = QNAudioQualityPreset.STANDARD;
    private boolean communicationModeOn = true;

    public QNMicrophoneAudioTrackConfig(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public QNAudioQualityPreset getAudioQuality() {
        return audioQuality;
    }

    public QNMicrophoneAudioTrackConfig setAudioQuality(QNAudioQualityPreset audioQuality) {
        this.audioQuality = audioQuality;
        return this;
    }

    public boolean isCommunicationModeOn() {
        return communicationModeOn;
    }

    public QNMicrophoneAudioTrackConfig setCommunicationModeOn(boolean on) {
        communicationModeOn = on;
        return this;
    }
}
