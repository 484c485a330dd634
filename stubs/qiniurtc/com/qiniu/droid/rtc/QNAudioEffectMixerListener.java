// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served): the real-time video service is not rebuilt here. This
// interface holds the members the tree's own RTCAudioEffectMixer implements and the app calls.
package com.qiniu.droid.rtc;

public interface QNAudioEffectMixerListener {
    void onError(int id, String errorMsg);

    void onFinished(int id);
}
