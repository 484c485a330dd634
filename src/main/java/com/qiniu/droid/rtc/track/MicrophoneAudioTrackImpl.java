/*
 * Microphone-backed local audio track that owns at most one music mixer, one source mixer and one
 * effect mixer. Each mixer is created in Java, passed to native as its listener, and then given
 * the native handle that comes back. Creating a mixer first destroys the previous one of that
 * kind, and destroy tears down all three plus the frame dispatcher before the base class. Capture
 * volume, event listening and audio format go through the frameDispatcher set in initWithConfig.
 * Playing volume and ear monitoring are native calls guarded by isAlive, and several calls report
 * an API-fired platform event with a small JSON payload.
 */
package com.qiniu.droid.rtc.track;

import com.qiniu.droid.rtc.QNAudioEffectMixer;
import com.qiniu.droid.rtc.QNAudioEffectMixerListener;
import com.qiniu.droid.rtc.QNAudioMixer;
import com.qiniu.droid.rtc.QNAudioMixerListener;
import com.qiniu.droid.rtc.QNAudioMusicMixer;
import com.qiniu.droid.rtc.QNAudioMusicMixerListener;
import com.qiniu.droid.rtc.QNAudioSourceMixer;
import com.qiniu.droid.rtc.QNAudioSourceMixerListener;
import com.qiniu.droid.rtc.QNInnerClassUtil;
import com.qiniu.droid.rtc.QNMicrophoneAudioTrack;
import com.qiniu.droid.rtc.QNMicrophoneAudioTrackConfig;
import com.qiniu.droid.rtc.QNMicrophoneEventListener;
import com.qiniu.droid.rtc.core.QNRTCNative;
import com.qiniu.droid.rtc.qos.PlatformEvent;
import com.qiniu.droid.rtc.renderer.audio.AudioCapturer;
import com.qiniu.droid.rtc.renderer.audio.RTCAudioEffectMixer;
import com.qiniu.droid.rtc.renderer.audio.RTCAudioMusicMixer;
import com.qiniu.droid.rtc.renderer.audio.RTCAudioSourceMixer;
import com.qiniu.droid.rtc.utils.JsonUtils;
import com.qiniu.droid.rtc.utils.Logger;

import org.json.JSONObject;
import org.webrtc.CalledByNative;

public class MicrophoneAudioTrackImpl extends LocalAudioTrackImpl implements QNMicrophoneAudioTrack {

    /**
     * Marks that no volume has been reported yet. setVolume accepts only values in [0, 10], so a
     * real value can never equal this sentinel.
     */
    private static final float DEFAULT_VOLUME_LEVEL = -1.0f;

    public RTCAudioMusicMixer musicMixer;

    public RTCAudioSourceMixer sourceMixer;

    public RTCAudioEffectMixer effectMixer;

    /**
     * Holds the last capture volume sent in a SetVolume event, which can differ from the last
     * value applied to the dispatcher.
     */
    public double volume = DEFAULT_VOLUME_LEVEL;

    @CalledByNative
    public MicrophoneAudioTrackImpl(long nativeTrack) {
        super(nativeTrack);
    }

    public static native void nativeDestroyAudioMusicMixer(long nativeHandle, long mixerHandle);

    public static native void nativeDestroyAudioSourceMixer(long nativeHandle, long mixerHandle);

    public static native long nativeCreateAudioMusicMixer(long nativeHandle, String musicResource,
                                                         QNAudioMusicMixerListener listener);

    public static native long nativeCreateAudioSourceMixer(long nativeHandle,
                                                           QNAudioSourceMixerListener listener);

    public static native long nativeCreateAudioEffectMixer(long nativeHandle,
                                                           QNAudioEffectMixerListener listener);

    public static native void nativeDestroyAudioEffectMixer(long nativeHandle, long mixerHandle);

    public static native float nativeGetPlayingVolume(long nativeHandle);

    public static native boolean nativeIsEarMonitorEnabled(long nativeHandle);

    public static native void nativeSetEarMonitorEnabled(long nativeHandle, boolean enabled);

    public static native void nativeSetPlayingVolume(long nativeHandle, float volume);

    /**
     * The handle is captured before release, then the native mixer is destroyed by that handle and
     * the field is cleared. Once the track is no longer alive this does nothing and the field
     * keeps its mixer.
     */
    private void destroyMusicMixer() {
        if (!isAlive()) {
            return;
        }
        if (musicMixer != null) {
            long mixerHandle = musicMixer.getNativeHandle();
            musicMixer.release();
            nativeDestroyAudioMusicMixer(getNativeTrack(), mixerHandle);
            musicMixer = null;
        }
    }

    /**
     * Follows the same sequence as destroyMusicMixer, for the effect mixer.
     */
    private void destroyEffectMixer() {
        if (!isAlive()) {
            return;
        }
        if (effectMixer != null) {
            long mixerHandle = effectMixer.getNativeHandle();
            effectMixer.release();
            nativeDestroyAudioEffectMixer(getNativeTrack(), mixerHandle);
            effectMixer = null;
        }
    }

    /**
     * Follows the same sequence as destroyMusicMixer, for the source mixer.
     */
    private void destroySourceMixer() {
        if (!isAlive()) {
            return;
        }
        if (sourceMixer != null) {
            long mixerHandle = sourceMixer.getNativeHandle();
            sourceMixer.release();
            nativeDestroyAudioSourceMixer(getNativeTrack(), mixerHandle);
            sourceMixer = null;
        }
    }

    /**
     * The capturer must become the frame dispatcher before applyConfig runs, because applyConfig
     * touches only a non-null dispatcher.
     */
    public void initWithConfig(AudioCapturer audioCapturer, QNMicrophoneAudioTrackConfig config) {
        super.setFrameDispatcher(audioCapturer);
        applyConfig(config);
    }

    /**
     * 此方法返回 QNAudioEffectMixer 对象。
     *
     * @return 混音对象 {@link QNAudioEffectMixer}，轨道不可用时返回 null
     */
    @Override
    public QNAudioEffectMixer createAudioEffectMixer(QNAudioEffectMixerListener listener) {
        if (!isAlive()) {
            return null;
        }
        // Only one effect mixer exists per track, so the old one goes first. The Java mixer must
        // exist before the native call because it is passed as the native listener; the returned
        // handle is stored on it afterwards.
        destroyEffectMixer();
        effectMixer = new RTCAudioEffectMixer(listener);
        long nativeHandle = nativeCreateAudioEffectMixer(getNativeTrack(), effectMixer);
        effectMixer.setNativeHandle(nativeHandle);
        return effectMixer;
    }

    /**
     * 此方法返回 QNAudioMixer 对象。
     *
     * @param localFilePath 本地音频或者视频文件的路径，为 null 时返回 null。
     * @param listener      混音事件监听器 {@link QNAudioMixerListener}
     * @return 混音对象 {@link QNAudioMixer}
     */
    @Override
    public QNAudioMixer createAudioMixer(final String localFilePath, QNAudioMixerListener listener) {
        // The event is reported before the null check, so a null path is still recorded, with an
        // empty music_path.
        JSONObject extendJSON = new JSONObject();
        JsonUtils.put(extendJSON, "music_path", localFilePath == null ? "" : localFilePath);
        JsonUtils.put(extendJSON, "valid_listener", listener != null);
        QNRTCNative.dispatchPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.CreateAudioMixer, extendJSON.toString()));
        if (null == localFilePath) {
            return null;
        }
        // Unlike the other creators, this path neither checks isAlive nor keeps the returned mixer
        // on the track, so destroy does not release it.
        return QNInnerClassUtil.innerCreateAudioMixer(localFilePath, listener);
    }

    /**
     * 此方法返回 QNAudioMusicMixer 对象，创建前会销毁已有的 QNAudioMusicMixer。
     *
     * @param localFilePath 本地音频或视频文件的路径。
     * @param listener      混音事件监听器 {@link QNAudioMusicMixerListener}
     * @return 混音对象 {@link QNAudioMusicMixer}，轨道不可用时返回 null
     */
    @Override
    public QNAudioMusicMixer createAudioMusicMixer(String localFilePath, QNAudioMusicMixerListener listener) {
        if (!isAlive()) {
            return null;
        }
        destroyMusicMixer();
        musicMixer = new RTCAudioMusicMixer(listener);
        // The Java mixer is passed as the native listener, so it is built before this call; the
        // path goes to native as given.
        long nativeHandle = nativeCreateAudioMusicMixer(getNativeTrack(), localFilePath, musicMixer);
        musicMixer.setNativeHandle(nativeHandle);
        return musicMixer;
    }

    /**
     * 此方法返回 QNAudioSourceMixer 对象，创建前会销毁已有的 QNAudioSourceMixer。
     *
     * @param listener 混音事件监听器 {@link QNAudioSourceMixerListener}
     * @return 混音对象 {@link QNAudioSourceMixer}，轨道不可用时返回 null
     */
    @Override
    public QNAudioSourceMixer createAudioSourceMixer(QNAudioSourceMixerListener listener) {
        if (!isAlive()) {
            return null;
        }
        destroySourceMixer();
        sourceMixer = new RTCAudioSourceMixer(listener);
        long nativeHandle = nativeCreateAudioSourceMixer(getNativeTrack(), sourceMixer);
        sourceMixer.setNativeHandle(nativeHandle);
        return sourceMixer;
    }

    @Override
    public void destroy() {
        // Teardown runs in this order: dispatcher, effect, music and source mixers, then the base
        // class. The mixer helpers return early once the track is no longer alive, so they must
        // run before super.destroy.
        if (null != frameDispatcher) {
            frameDispatcher.release();
        }
        destroyEffectMixer();
        destroyMusicMixer();
        destroySourceMixer();
        super.destroy();
    }

    /**
     * 此方法获取音频播放音量。
     *
     * @return 音频播放音量，轨道不可用时返回 0
     */
    @Override
    public float getPlayingVolume() {
        return isAlive() ? nativeGetPlayingVolume(getNativeTrack()) : 0f;
    }

    /**
     * 获取采集音量大小，用于展示录音音量大小。
     *
     * @return 录音音量大小
     */
    @Override
    public float getVolumeLevel() {
        // Read from the capture-side frame dispatcher rather than the native track, with no
        // isAlive check.
        return frameDispatcher.getVolumeLevel();
    }

    /**
     * 此方法检查耳返功能是否开启。
     *
     * @return 耳返开启状态，true：开启，false：关闭
     */
    @Override
    public boolean isEarMonitorEnabled() {
        // Short-circuits to false without calling native when the track is gone.
        return isAlive() && nativeIsEarMonitorEnabled(getNativeTrack());
    }

    /**
     * 此方法设置是否开启耳返功能。
     *
     * @param enabled 耳返开启状态，true：开启，false：关闭
     */
    @Override
    public void setEarMonitorEnabled(boolean enabled) {
        // Ignored without any warning when the track is gone.
        if (isAlive()) {
            nativeSetEarMonitorEnabled(getNativeTrack(), enabled);
        }
    }

    /**
     * 设置麦克风事件监听。
     *
     * @param listener 麦克风事件回调监听 {@link QNMicrophoneEventListener}
     */
    @Override
    public void setMicrophoneEventListener(QNMicrophoneEventListener listener) {
        // The listener is attached only when a dispatcher exists, but the event is reported either
        // way.
        if (frameDispatcher != null) {
            frameDispatcher.setEventListener(listener);
        }
        JSONObject extendJSON = new JSONObject();
        JsonUtils.put(extendJSON, "valid_listener", listener != null);
        QNRTCNative.dispatchPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.SetMicrophoneEventListener, extendJSON.toString()));
    }

    /**
     * 此方法设置音频播放音量。
     *
     * @param volume 音量级别
     */
    @Override
    public void setPlayingVolume(float volume) {
        if (isAlive()) {
            nativeSetPlayingVolume(getNativeTrack(), volume);
        }
    }

    /**
     * 设置麦克风采集音量。
     *
     * @param volume 音量级别，取值范围 [0, 10]。
     */
    @Override
    public void setVolume(double volume) {
        // Out-of-range values are logged and dropped, leaving both the dispatcher and the last
        // reported volume unchanged.
        if (volume < 0 || volume > 10) {
            Logger.warn("MicrophoneAudioTrackImpl", "Not support parameter");
            return;
        }

        if (frameDispatcher != null) {
            frameDispatcher.setVolume(volume);
        }
        // report only the first value and changes of at least 0.25
        if (this.volume == DEFAULT_VOLUME_LEVEL || Math.abs(volume - this.volume) >= 0.25) {
            // After 1.0 is reported, a call with 1.2 is applied but not reported, and this.volume
            // stays 1.0. A following 1.3 then differs by 0.3 and is reported.
            JSONObject extendJSON = new JSONObject();
            JsonUtils.put(extendJSON, "local_id", getLocalID());
            JsonUtils.put(extendJSON, "volume", volume);
            QNRTCNative.dispatchPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                    new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.SetVolume, extendJSON.toString()));
            this.volume = volume;
        }
    }

    /**
     * Disables the dispatcher, then sets the sample rate and channel count from the audio quality
     * and the communication-mode flag. config is read only inside the dispatcher check.
     */
    private void applyConfig(QNMicrophoneAudioTrackConfig config) {
        if (frameDispatcher != null) {
            frameDispatcher.setEnabled(false);
            frameDispatcher.configureFormat(config.getAudioQuality().getSampleRate(),
                    config.getAudioQuality().getChannelCount());
            frameDispatcher.setCommunicationMode(config.isCommunicationModeOn());
        }
    }

}
