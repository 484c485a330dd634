/*
 * Local video track fed with frames from the app. A CustomVideoSource receives the frames and
 * serves as the track's video source. Pushed frames are counted in windows of at least 60 seconds.
 * Each full window is reported as an event and then reset, and destroy reports any unfinished
 * window. applyConfig sets the source's size and frame rate from the encoder config.
 */
package com.qiniu.droid.rtc.track;

import com.qiniu.droid.rtc.QNCustomVideoTrack;
import com.qiniu.droid.rtc.QNCustomVideoTrackConfig;
import com.qiniu.droid.rtc.QNVideoEncoderConfig;
import com.qiniu.droid.rtc.QNVideoFrame;
import com.qiniu.droid.rtc.core.QNRTCNative;
import com.qiniu.droid.rtc.media.CustomVideoSource;
import com.qiniu.droid.rtc.qos.PlatformEvent;
import com.qiniu.droid.rtc.utils.JsonUtils;

import org.json.JSONObject;
import org.webrtc.CalledByNative;

public class CustomVideoTrackImpl extends LocalVideoTrackImpl implements QNCustomVideoTrack {
    public CustomVideoSource source;
    public long startTime;
    public long lastFrameTime;
    public int frameCount;

    @CalledByNative
    public CustomVideoTrackImpl(long nativeTrack) {
        super(nativeTrack);
        source = new CustomVideoSource();
        videoSource = source;
    }

    @Override
    public void pushVideoFrame(QNVideoFrame videoFrame) {
        source.pushVideoFrame(videoFrame);
        // A startTime of 0 marks the start of a new window.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        frameCount++;
        // The frame that closes a window is counted in it. For example, with a window started at
        // 10000 ms and a frame at 70000 ms, the count and about 60000 ms are reported, and the
        // next push opens a new window.
        if (System.currentTimeMillis() - startTime >= 60000) {
            JSONObject jsonObject = new JSONObject();
            JsonUtils.put(jsonObject,"count", frameCount);
            JsonUtils.put(jsonObject,"duration_ms", System.currentTimeMillis() - startTime);
            QNRTCNative.dispatchPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                    new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.PushVideoFrame, jsonObject.toString()));
            startTime = 0;
            lastFrameTime = 0;
            frameCount = 0;
        } else {
            // lastFrameTime is set only for frames that do not close a window. It feeds the
            // duration reported by destroy.
            lastFrameTime = System.currentTimeMillis();
        }
    }

    public void applyConfig(QNCustomVideoTrackConfig config) {
        QNVideoEncoderConfig encoderConfig = config.getVideoEncoderConfig();
        // Without an encoder config, the source keeps its current format.
        if (encoderConfig != null) {
            setFormat(encoderConfig.getWidth(), encoderConfig.getHeight(), encoderConfig.getFrameRate());
        }
    }

    @Override
    public void destroy() {
        if (frameCount > 0) {
            JSONObject jsonObject = new JSONObject();
            JsonUtils.put(jsonObject,"count", frameCount);
            // The duration runs from the window's start to its last frame. For example, start 5000
            // and last frame 25000 give 20000.
            JsonUtils.put(jsonObject,"duration_ms", lastFrameTime - startTime);
            QNRTCNative.dispatchPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                    new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.PushVideoFrame, jsonObject.toString()));
            startTime = 0;
            lastFrameTime = 0;
            frameCount = 0;
        }
        super.destroy();
    }

    private void setFormat(int width, int height, int frameRate) {
        source.setFormat(width, height, frameRate);
    }
}
