// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served): the real-time video service is not rebuilt here. This
// interface holds the members the tree's own MicrophoneAudioTrackImpl implements and the app calls.
package com.qiniu.droid.rtc;

public interface QNMicrophoneAudioTrack extends QNLocalAudioTrack {
    QNAudioEffectMixer createAudioEffectMixer(QNAudioEffectMixerListener listener);

    QNAudioMixer createAudioMixer(String localFilePath, QNAudioMixerListener listener);

    QNAudioMusicMixer createAudioMusicMixer(String localFilePath, QNAudioMusicMixerListener listener);

    QNAudioSourceMixer createAudioSourceMixer(QNAudioSourceMixerListener listener);

    void destroy();

    float getPlayingVolume();

    float getVolumeLevel();

    boolean isEarMonitorEnabled();

    void setEarMonitorEnabled(boolean enabled);

    void setMicrophoneEventListener(QNMicrophoneEventListener listener);

    void setPlayingVolume(float volume);

    void setVolume(double volume);
}
