// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served; its native part libqndroid_rtc.so cannot be had): the real-time
// video service is not rebuilt here. QNRTC starts the engine through the tree's QNRTCNative when its native library
// loads; here it does not, so no call can be made.
package com.qiniu.droid.rtc;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.qiniu.droid.rtc.core.EglContextProvider;
import com.qiniu.droid.rtc.core.QNRTCNative;
import com.qiniu.droid.rtc.utils.PeerConnectionFactoryUtils;

public class QNRTC {
    private static final String TAG = "QNRTC";
    private static final String SDK_VERSION = "stand-in";
    private static boolean engineLoaded;
    private static Context appContext;
    private static QNRTCEventListener eventListener;
    private static QNAudioScene audioScene = QNAudioScene.DEFAULT;

    /**
     * Loads the native engine and starts it through the tree's QNRTCNative. Without the library the engine stays off,
     * and neither a client nor a track can be made.
     */
    public static void init(Context context, QNRTCEventListener listener) {
        init(context, new QNRTCSetting(), listener);
    }

    public static void init(Context context, QNRTCSetting setting, QNRTCEventListener listener) {
        appContext = context.getApplicationContext();
        eventListener = listener;
        EglContextProvider.init(appContext);
        try {
            System.loadLibrary("qndroid_rtc");
            engineLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            engineLoaded = false;
            Log.w(TAG, "native engine libqndroid_rtc.so is not available: " + e.getMessage());
            return;
        }
        QNRTCNative.init(setting, SDK_VERSION, new PeerConnectionFactoryUtils.Builder().setContext(appContext).setSetting(setting));
    }

    public static void deinit() {
        if (engineLoaded) QNRTCNative.deInit();
        engineLoaded = false;
        eventListener = null;
    }

    /** Throws the tree's own "Failed to create nativeClient!" when there is no engine. */
    public static QNRTCClient createClient(QNClientEventListener listener) {
        long handle = engineLoaded ? QNRTCNative.createClient(new QNRTCClientConfig(), listener) : 0;
        return new QNRTCClient(handle);
    }

    public static QNCameraVideoTrack createCameraVideoTrack(QNCameraVideoTrackConfig config) {
        requireEngine();
        return QNRTCNative.createCameraVideoTrack(config);
    }

    public static QNMicrophoneAudioTrack createMicrophoneAudioTrack(QNMicrophoneAudioTrackConfig config) {
        requireEngine();
        return QNRTCNative.createMicrophoneAudioTrack(config);
    }

    /** Tracks exist only in the native engine; without it none can be made. */
    private static void requireEngine() {
        if (!engineLoaded) throw new IllegalStateException("Qiniu RTC engine (libqndroid_rtc.so) is not available");
    }

    public static void setAudioRouteToSpeakerphone(boolean speaker) {
        AudioManager am = audioManager();
        if (am != null) am.setSpeakerphoneOn(speaker);
    }

    public static void setSpeakerphoneMuted(boolean muted) {
        AudioManager am = audioManager();
        if (am != null) am.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL,
                muted ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
    }

    public static void setAudioScene(QNAudioScene scene) {
        audioScene = scene;
    }

    private static AudioManager audioManager() {
        return appContext == null ? null : (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
    }
}
