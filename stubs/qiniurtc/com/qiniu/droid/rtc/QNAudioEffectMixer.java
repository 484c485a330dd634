// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served): the real-time video service is not rebuilt here. This
// interface holds the members the tree's own RTCAudioEffectMixer implements and the app calls.
package com.qiniu.droid.rtc;

public interface QNAudioEffectMixer {
    QNAudioEffect createAudioEffect(int id, String filePath);

    long getCurrentPosition(int id);

    float getVolume(int id);

    boolean isPublishEnabled(int id);

    boolean pause(int id);

    boolean pauseAll();

    boolean resume(int id);

    boolean resumeAll();

    void setAllEffectsVolume(float volume);

    void setPublishEnabled(int id, boolean enable);

    void setVolume(int id, float volume);

    boolean start(int id);

    boolean stop(int id);

    boolean stopAll();
}
