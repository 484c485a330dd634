// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served; its native part libqndroid_rtc.so cannot be had): the real-time
// video service is not rebuilt here. The audio quality choices.
package com.qiniu.droid.rtc;

public enum QNAudioQualityPreset {
    STANDARD(48000, 1), HIGH(48000, 1), STANDARD_STEREO(48000, 2), HIGH_STEREO(48000, 2);

    private final int sampleRate;
    private final int channelCount;

    QNAudioQualityPreset(int sampleRate, int channelCount) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannelCount() {
        return channelCount;
    }
}
