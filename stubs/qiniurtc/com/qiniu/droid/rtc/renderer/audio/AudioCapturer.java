// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served; its native part libqndroid_rtc.so cannot be had): the real-time
// video service is not rebuilt here. The microphone capture: it keeps listeners and settings; no audio is captured here.
package com.qiniu.droid.rtc.renderer.audio;

import com.qiniu.droid.rtc.QNAudioFrameListener;
import com.qiniu.droid.rtc.QNMicrophoneEventListener;

import java.util.ArrayList;
import java.util.List;

public class AudioCapturer {
    private final List<QNAudioFrameListener> listeners = new ArrayList<>();
    private QNMicrophoneEventListener eventListener;
    private double volume = 1;
    private boolean enabled = true;
    private int sampleRate;
    private int channelCount;
    private boolean communicationMode;

    public void addAudioFrameListener(QNAudioFrameListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeAudioFrameListener(QNAudioFrameListener listener) {
        listeners.remove(listener);
    }

    public void clearAudioFrameListener(QNAudioFrameListener listener) {
        listeners.clear();
    }

    public void setEventListener(QNMicrophoneEventListener listener) {
        eventListener = listener;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void configureFormat(int sampleRate, int channelCount) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
    }

    public void setCommunicationMode(boolean on) {
        communicationMode = on;
    }

    /** No microphone is read, so the level is 0. */
    public float getVolumeLevel() {
        return 0;
    }

    public void release() {
        listeners.clear();
    }
}
