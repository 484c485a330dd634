/*
 * Base for local audio tracks. The volume methods do nothing and return 0 until a subclass
 * overrides them. The track keeps at most one app audio-frame listener and registers it on an
 * AudioCapturer dispatcher. setFrameDispatcher must come before setAudioFrameListener, which calls
 * the dispatcher without a null check. Every listener change is reported as an event.
 */
package com.qiniu.droid.rtc.track;

import com.qiniu.droid.rtc.QNAudioFrameListener;
import com.qiniu.droid.rtc.QNLocalAudioTrack;
import com.qiniu.droid.rtc.core.QNRTCNative;
import com.qiniu.droid.rtc.qos.PlatformEvent;
import com.qiniu.droid.rtc.renderer.audio.AudioCapturer;
import com.qiniu.droid.rtc.utils.JsonUtils;

import org.json.JSONObject;

public class LocalAudioTrackImpl extends LocalTrackImpl implements QNLocalAudioTrack {
    public QNAudioFrameListener frameListener;
    public AudioCapturer frameDispatcher;

    public LocalAudioTrackImpl(long nativeTrack) {
        super(nativeTrack);
    }

    /**
     * 初始化
     */
    public void setFrameDispatcher(AudioCapturer audioCapturer) {
        this.frameDispatcher = audioCapturer;
    }

    @Override
    public void setVolume(double volume) {
        // to be override
    }

    @Override
    public float getVolumeLevel() {
        // to be overridden
        return 0;
    }

    @Override
    public void setAudioFrameListener(QNAudioFrameListener audioFrameListener) {
        JSONObject jsonObject = new JSONObject();
        JsonUtils.put(jsonObject, "valid_listener", audioFrameListener != null);
        QNRTCNative.dispatchPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.SetAudioFrameListener, jsonObject.toString()));
        // Null unregisters the current listener and forgets it.
        if (audioFrameListener == null) {
            frameDispatcher.removeAudioFrameListener(frameListener);
            frameListener = null;
        } else {
            // The old listener is removed before the new one is added, so this track has at most
            // one listener on the dispatcher.
            if (this.frameListener != null) {
                frameDispatcher.removeAudioFrameListener(frameListener);
            }
            frameListener = audioFrameListener;
            frameDispatcher.addAudioFrameListener(frameListener);
        }
    }

    @Override
    public void destroy() {
        // Runs only when both a dispatcher and a listener are set. The listener is forgotten
        // before the parent teardown.
        if (frameDispatcher != null && frameListener != null) {
            frameDispatcher.clearAudioFrameListener(frameListener);
            frameListener = null;
        }
        super.destroy();
    }
}
