// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served): the real-time video service is not rebuilt here. This
// interface holds the members the tree's own RTCAudioSourceMixer implements and the app calls.
package com.qiniu.droid.rtc;

public interface QNAudioSourceMixer {
    QNAudioSource createAudioSource(int id);

    QNAudioSource createAudioSource(int id, boolean isExternal);

    float getVolume(int id);

    boolean isPublishEnabled(int id);

    int pushAudioFrame(int id, QNAudioFrame frame);

    void setAllSourcesVolume(float volume);

    void setPublishEnabled(int id, boolean enable);

    void setVolume(int id, float volume);
}
