// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served): the real-time video service is not rebuilt here. This
// interface holds the members the tree's own RTCAudioMusicMixer implements and the app calls.
package com.qiniu.droid.rtc;

public interface QNAudioMusicMixerListener {
    void onError(int code, String errorMsg);

    void onMixing(long ms);

    void onStateChanged(QNAudioMusicMixerState state);
}
