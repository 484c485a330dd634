// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served): the real-time video service is not rebuilt here. This
// interface holds the members the tree's own RTCAudioMusicMixer implements and the app calls.
package com.qiniu.droid.rtc;

public interface QNAudioMusicMixer {
    long getCurrentPosition();

    float getMixingVolume();

    float getMusicVolume();

    long getStartPosition();

    boolean isPublishEnabled();

    boolean pause();

    boolean resume();

    boolean seekTo(long position);

    void setMixingVolume(float volume);

    void setMusicVolume(float volume);

    void setPublishEnabled(boolean enable);

    void setStartPosition(long position);

    boolean start();

    boolean stop();

    boolean start(int id);
}
