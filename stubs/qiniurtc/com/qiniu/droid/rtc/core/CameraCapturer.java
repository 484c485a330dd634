// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served; its native part libqndroid_rtc.so cannot be had): the real-time
// video service is not rebuilt here. The camera capturer; no camera is opened.
package com.qiniu.droid.rtc.core;

import android.content.Context;

import com.qiniu.droid.rtc.QNBeautySetting;
import com.qiniu.droid.rtc.model.QNVideoWaterMark;

import org.webrtc.CapturerObserver;
import org.webrtc.EglBase;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;

public class CameraCapturer implements VideoCapturer {
    private QNBeautySetting beauty;
    private QNVideoWaterMark waterMark;
    private CapturerObserver observer;

    public CameraCapturer(EglBase.Context eglContext) {
    }

    public void setBeauty(QNBeautySetting beautySetting) {
        beauty = beautySetting;
    }

    public void setWaterMark(QNVideoWaterMark mark) {
        waterMark = mark;
    }

    @Override
    public void initialize(SurfaceTextureHelper helper, Context context, CapturerObserver observer) {
        this.observer = observer;
    }

    /** No camera is opened here; the observer is told the capture did not start. */
    @Override
    public void startCapture(int width, int height, int framerate) {
        if (observer != null) observer.onCapturerStarted(false);
    }

    @Override
    public void stopCapture() {
        if (observer != null) observer.onCapturerStopped();
    }

    @Override
    public void dispose() {
    }

    public void release() {
        observer = null;
    }
}
