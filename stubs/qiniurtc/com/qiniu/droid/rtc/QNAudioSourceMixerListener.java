// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served): the real-time video service is not rebuilt here. This
// interface holds the members the tree's own RTCAudioSourceMixer implements and the app calls.
package com.qiniu.droid.rtc;

public interface QNAudioSourceMixerListener {
    void onError(int code, String errorMsg);
}
