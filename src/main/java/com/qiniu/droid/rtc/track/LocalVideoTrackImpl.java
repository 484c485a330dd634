/*
 * Wraps a native local video track. The encoder-config and SEI calls check isAlive first, and when
 * the native track is gone they log through reportMissingTrack instead of calling native.
 * Rendering, frame listening and native frame observers all go through the Java-side videoSource,
 * which a subclass must assign before play, destroy or setVideoFrameListener runs. play and
 * setVideoFrameListener also report an API-fired platform event to the native layer.
 */
package com.qiniu.droid.rtc.track;

import com.qiniu.droid.rtc.QNLocalVideoTrack;
import com.qiniu.droid.rtc.QNRenderView;
import com.qiniu.droid.rtc.QNSurfaceView;
import com.qiniu.droid.rtc.QNTextureView;
import com.qiniu.droid.rtc.QNVideoEncoderConfig;
import com.qiniu.droid.rtc.QNVideoFrameListener;
import com.qiniu.droid.rtc.core.EglContextProvider;
import com.qiniu.droid.rtc.core.QNRTCNative;
import com.qiniu.droid.rtc.media.RTCVideoTrackSource;
import com.qiniu.droid.rtc.qos.PlatformEvent;
import com.qiniu.droid.rtc.utils.JsonUtils;

import org.json.JSONObject;
import org.webrtc.CalledByNative;
import org.webrtc.VideoSink;

public class LocalVideoTrackImpl extends LocalTrackImpl implements QNLocalVideoTrack {

    /**
     * Assigned by subclasses, as ScreenVideoTrackImpl does with its screen source. This class only
     * uses it: it binds sinks, sets listeners, receives native observer handles and disposes it in
     * destroy.
     */
    public RTCVideoTrackSource videoSource;

    public LocalVideoTrackImpl(long nativeHandle) {
        super(nativeHandle);
    }

    public static native void nativeSetVideoEncoderConfig(long nativeHandle, QNVideoEncoderConfig config);

    public static native void nativeSendSEI(long nativeHandle, String sei, byte[] jsonData, int level);

    public static native int nativeSendSEI2(long nativeHandle, byte[] jsonData, byte[] extend, int level);

    @Override
    public void destroy() {
        // The sink is cleared and the source disposed before super.destroy runs, so the source
        // work happens while the track still holds its native handle.
        videoSource.addSink(null);
        videoSource.dispose();
        super.destroy();
    }

    @Override
    public void play(QNRenderView renderView) {
        VideoSink sink = null;
        // A null view only unbinds the current sink; nothing is registered with EGL and no event
        // is reported.
        if (renderView == null) {
            videoSource.addSink(null);
            return;
        }

        // Both view types are themselves VideoSinks and are initialised on the shared EGL context.
        // Any other QNRenderView leaves sink null, so addSink(null) detaches rendering even though
        // the view is still registered.
        if (renderView instanceof QNSurfaceView) {
            sink = ((QNSurfaceView) renderView);
            ((QNSurfaceView) renderView).init(EglContextProvider.getEglContext(), null);
        } else if (renderView instanceof QNTextureView) {
            sink = ((QNTextureView) renderView);
            ((QNTextureView) renderView).init(EglContextProvider.getEglContext(), null);
        }
        EglContextProvider.registerView(renderView);
        videoSource.addSink(sink);

        QNRTCNative.dispatchPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.Play));
    }

    @Override
    public void sendSEI(String sei, int level) {
        // Delegates with null jsonData, so only the string payload reaches the native SEI call.
        this.sendSEI(sei, null, level);
    }

    @Override
    public void setVideoEncoderConfig(QNVideoEncoderConfig config) {
        if (!isAlive()) {
            reportMissingTrack();
            return;
        }
        nativeSetVideoEncoderConfig(getNativeTrack(), config);
    }

    @Override
    public void setVideoFrameListener(QNVideoFrameListener listener) {
        // The listener goes straight to the video source without an isAlive check. The event
        // records only whether a listener was given, so null reports valid_listener false.
        videoSource.setFrameListener(listener);
        JSONObject extendJSON = new JSONObject();
        JsonUtils.put(extendJSON, "valid_listener", listener != null);
        QNRTCNative.dispatchPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.SetVideoFrameListener, extendJSON.toString()));
    }

    @Override
    public void sendSEI(String sei, byte[] jsonData, int level) {
        if (!isAlive()) {
            reportMissingTrack();
            return;
        }
        nativeSendSEI(getNativeTrack(), sei, jsonData, level);
    }

    @Override
    public int sendSEI(byte[] jsonData, int level) {
        return sendSEI(jsonData, null, level);
    }

    @Override
    public int sendSEI(byte[] jsonData, byte[] extendData, int level) {
        if (!isAlive()) {
            reportMissingTrack();
            // error code returned when there is no native track
            return 10053;
        }
        return nativeSendSEI2(getNativeTrack(), jsonData, extendData, level);
    }

    /**
     * Native code passes an observer handle as a raw long, and it is handed straight to the video
     * source without being kept here.
     */
    @CalledByNative
    public void setNativeFrameObserver(long nativeFrameObserver) {
        videoSource.setNativeSource(nativeFrameObserver);
    }

}
