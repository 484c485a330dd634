/*
 * Local audio track fed with PCM frames from the app. Each pushed frame is copied into a byte
 * array and passed to native code with its size, bit depth, sample rate and channel count. The
 * track counts pushed frames and records the first and latest push time. destroy reports that
 * count and time span as one event, resets the counters, releases the renderer, and then runs the
 * parent teardown.
 */
package com.qiniu.droid.rtc.track;

import com.qiniu.droid.rtc.QNAudioFrame;
import com.qiniu.droid.rtc.QNCustomAudioTrack;
import com.qiniu.droid.rtc.core.QNRTCNative;
import com.qiniu.droid.rtc.qos.PlatformEvent;
import com.qiniu.droid.rtc.renderer.audio.AudioRenderer;
import com.qiniu.droid.rtc.utils.JsonUtils;

import java.nio.Buffer;

import org.json.JSONObject;
import org.webrtc.CalledByNative;

public class CustomAudioTrackImpl extends LocalAudioTrackImpl implements QNCustomAudioTrack {
    public AudioRenderer renderer;
    /**
     * Time of the first push since the last reset. endTime holds the latest push.
     */
    public long startTime;
    public long endTime;
    public int frameCount;

    @CalledByNative
    public CustomAudioTrackImpl(long nativeTrack) {
        super(nativeTrack);
    }

    @Override
    public void pushAudioFrame(QNAudioFrame audioFrame) {
        if (!isAlive()) {
            reportMissingTrack();
            return;
        }
        // Copies exactly getSize bytes from the start of the frame's buffer. Position and limit
        // are reset first, and afterwards the caller's buffer is left with position at size. A
        // buffer shorter than size throws BufferUnderflowException.
        byte[] data = new byte[audioFrame.getSize()];
        ((Buffer) audioFrame.getData()).position(0);
        ((Buffer) audioFrame.getData()).limit(audioFrame.getSize());
        audioFrame.getData().get(data);
        nativePushAudioFrame(getNativeTrack(), data, audioFrame.getSize(), audioFrame.getBitsPerSample(),
                audioFrame.getSampleRate(), audioFrame.getNumberOfChannels());
        // A count of zero marks a new series. For example, pushes at 1000, 1020 and 1040 ms leave
        // count 3 and a reported duration of 40 ms.
        if (frameCount == 0) {
            startTime = System.currentTimeMillis();
        }
        endTime = System.currentTimeMillis();
        frameCount++;
    }

    @Override
    public float getVolumeLevel() {
        if (!isAlive()) {
            reportMissingTrack();
            // A missing track reads as 0.
            return 0;
        }
        return nativeGetVolume(getNativeTrack());
    }

    @Override
    public void setVolume(double volume) {
        if (!isAlive()) {
            reportMissingTrack();
            return;
        }
        nativeSetVolume(getNativeTrack(), volume);
    }

    @Override
    public void destroy() {
        // The renderer is released once and nulled, so it is not released again.
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
        // Nothing is reported if no frame was pushed. Counters are reset after the report.
        if (frameCount > 0) {
            JSONObject jsonObject = new JSONObject();
            JsonUtils.put(jsonObject,"count", frameCount);
            JsonUtils.put(jsonObject,"duration_ms", endTime - startTime);
            QNRTCNative.dispatchPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                    new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.PushAudioFrame, jsonObject.toString()));
            startTime = 0;
            endTime = 0;
            frameCount = 0;
        }
        // The parent teardown runs last, after the report and the renderer release.
        super.destroy();
    }

    public static native void nativePushAudioFrame(long nativeTrack, byte[] data, int size, int bitSample, int sampleRate, int numChannel);

    public static native void nativeSetVolume(long nativeTrack, double volume);

    public static native float nativeGetVolume(long nativeTrack);
}
