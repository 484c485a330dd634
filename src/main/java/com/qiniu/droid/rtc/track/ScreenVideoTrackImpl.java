/*
 * Local video track whose frames come from screen capture. The constructor makes the screen source
 * the inherited videoSource, and capture starts only when applyEncoderConfig receives a config
 * with an encoder config, using that config's width, height and frame rate.
 */
package com.qiniu.droid.rtc.track;

import com.qiniu.droid.rtc.QNScreenVideoTrack;
import com.qiniu.droid.rtc.QNScreenVideoTrackConfig;
import com.qiniu.droid.rtc.QNVideoEncoderConfig;
import com.qiniu.droid.rtc.media.ScreenVideoSource;

import org.webrtc.CalledByNative;

public class ScreenVideoTrackImpl extends LocalVideoTrackImpl implements QNScreenVideoTrack {

    public ScreenVideoSource screenSource;

    @CalledByNative
    public ScreenVideoTrackImpl(long nativeHandle) {
        super(nativeHandle);
        screenSource = new ScreenVideoSource();
        videoSource = screenSource;
    }

    public void applyEncoderConfig(QNScreenVideoTrackConfig config) {
        QNVideoEncoderConfig encoderConfig = config.getVideoEncoderConfig();
        if (encoderConfig != null) {
            screenSource.startCapture(encoderConfig.getWidth(), encoderConfig.getHeight(), encoderConfig.getFrameRate());
        }
    }
}
