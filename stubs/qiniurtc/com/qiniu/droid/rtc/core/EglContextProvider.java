// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served; its native part libqndroid_rtc.so cannot be had): the real-time
// video service is not rebuilt here. Holds the application context and the shared settings of the engine.
package com.qiniu.droid.rtc.core;

import android.content.Context;

import com.qiniu.droid.rtc.QNAudioFrameListener;
import com.qiniu.droid.rtc.QNRenderView;
import com.qiniu.droid.rtc.track.LocalTrackImpl;
import com.qiniu.droid.rtc.utils.RTCSdkConfig;

import org.webrtc.EglBase;

import java.util.ArrayList;
import java.util.List;

public class EglContextProvider {
    private static Context context;
    private static RTCSdkConfig config;
    private static QNAudioFrameListener mixedAudioListener;
    private static final List<QNRenderView> VIEWS = new ArrayList<>();
    private static final AudioDeviceManager AUDIO = new AudioDeviceManager();

    public static class AudioDeviceManager {
        /** No audio device module: there is no native engine. */
        public long getAudioDeviceModule() {
            return 0;
        }
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Context getApplicationContext() {
        return context;
    }

    /** No GL context is shared: there is no native renderer. */
    public static EglBase.Context getEglContext() {
        return null;
    }

    public static void applyConfig(RTCSdkConfig sdkConfig) {
        config = sdkConfig;
    }

    public static AudioDeviceManager getAudioDeviceManager() {
        return AUDIO;
    }

    public static void setMixedAudioListener(QNAudioFrameListener listener) {
        mixedAudioListener = listener;
    }

    public static void registerView(QNRenderView view) {
        if (!VIEWS.contains(view)) VIEWS.add(view);
    }

    public static void onTrackDestroyed(LocalTrackImpl track) {
    }
}
