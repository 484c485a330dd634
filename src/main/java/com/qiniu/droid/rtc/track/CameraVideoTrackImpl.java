/*
 * Camera-backed local video track. A CameraController serves as the track's video source and
 * drives a CameraCapturer built on the shared EGL context. Nearly every public call first reports
 * itself, often with its arguments as JSON, as an APIFired platform event, then forwards to the
 * controller or the capturer. initCapture must run before startCapture, because startCapture reads
 * the capture width, height and frame rate from the stored config. Pushing an image stops camera
 * capture, and pushing null starts it again.
 */
package com.qiniu.droid.rtc.track;

import com.qiniu.droid.rtc.QNBeautySetting;
import com.qiniu.droid.rtc.QNCameraEventListener;
import com.qiniu.droid.rtc.QNCameraSwitchResultCallback;
import com.qiniu.droid.rtc.QNCameraVideoTrack;
import com.qiniu.droid.rtc.QNCameraVideoTrackConfig;
import com.qiniu.droid.rtc.core.QNRTCNative;
import com.qiniu.droid.rtc.core.CameraCapturer;
import com.qiniu.droid.rtc.core.EglContextProvider;
import com.qiniu.droid.rtc.media.CameraController;
import com.qiniu.droid.rtc.model.QNImage;
import com.qiniu.droid.rtc.model.QNVideoWaterMark;
import com.qiniu.droid.rtc.qos.PlatformEvent;
import com.qiniu.droid.rtc.utils.JsonUtils;
import com.qiniu.droid.rtc.utils.Logger;

import java.util.List;

import org.json.JSONObject;
import org.webrtc.CalledByNative;

public class CameraVideoTrackImpl extends LocalVideoTrackImpl implements QNCameraVideoTrack {
    /**
     * Null until initCapture. setBeauty, setWaterMark and destroy check for null before using it.
     */
    public CameraCapturer capturer;
    public CameraController controller;
    /**
     * Last beauty enabled state that was reported; starts false. setBeauty uses it to skip reports
     * when the state does not change.
     */
    public boolean beautyEnabled;
    /**
     * Stored by initCapture. startCapture reads its capture size and frame rate.
     */
    public QNCameraVideoTrackConfig cameraConfig;

    /**
     * The controller exists from construction and is installed as the inherited videoSource, while
     * the capturer appears only in initCapture.
     */
    @CalledByNative
    public CameraVideoTrackImpl(long nativeTrack) {
        super(nativeTrack);
        controller = new CameraController();
        videoSource = controller;
    }

    /**
     * 初始化
     */
    public void initCapture(QNCameraVideoTrackConfig config) {
        // The capturer is built on the EGL context that EglContextProvider holds at this moment.
        capturer = new CameraCapturer(EglContextProvider.getEglContext());
        // Capture starts with beauty off, which matches the initial false of beautyEnabled.
        capturer.setBeauty(null);
        // Must be stored before startCapture below, which reads it.
        this.cameraConfig = config;
        // The controller gets the configured facing and the new capturer, and capture begins right
        // after.
        controller.initialize(config.getCameraFacing(), capturer);
        startCapture();
    }

    /**
     * Parent teardown runs first. The capturer is released afterwards, and only if initCapture
     * created it.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (capturer != null) {
            capturer.release();
        }
    }

    @Override
    public void setPreviewEnabled(boolean enabled) {
        // Reported as {"enabled": true|false}.
        JSONObject jsonObject = new JSONObject();
        JsonUtils.put(jsonObject, "enabled", enabled);
        QNRTCNative.dispatchPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.SetPreviewEnabled, jsonObject.toString()));
        controller.setPreviewEnabled(enabled);
    }

    @Override
    public void pushImage(QNImage image) {
        JSONObject jsonObject = new JSONObject();
        // Only whether an image was given is reported, not its content.
        JsonUtils.put(jsonObject,"is_push_image", image != null);
        QNRTCNative.dispatchPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.PushImage, jsonObject.toString()));
        // A non-null image replaces camera frames, so the camera stops. Null resumes the camera
        // through startCapture, which itself clears any pushed image on the controller.
        if (image != null) {
            stopCapture();
        } else {
            startCapture();
        }
        // Forwarded after the capture state has changed, so an image arrives with the camera
        // already stopped.
        controller.pushImage(image);
    }

    @Override
    public void setExposureCompensation(int index) {
        // The event carries only a true flag, not the index.
        QNRTCNative.dispatchPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.SetExposureCompensation, true));
        controller.setExposureCompensation(index);
    }

    @Override
    public int getMinExposureCompensation() {
        QNRTCNative.dispatchPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.GetMinExposureCompensation));
        // The value comes straight from the controller. The call is still reported.
        return controller.getMinExposureCompensation();
    }

    @Override
    public int getMaxExposureCompensation() {
        QNRTCNative.dispatchPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.GetMaxExposureCompensation));
        return controller.getMaxExposureCompensation();
    }

    @Override
    public List<Float> getZooms() {
        QNRTCNative.dispatchPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.GetSupportZooms));
        // The list is the controller's; this method neither builds nor copies it.
        return controller.getZooms();
    }

    @Override
    public void manualFocus(float x, float y, int viewWidth, int viewHeight) {
        // The tap position and view size are reported as sent, then forwarded unchanged.
        JSONObject jsonObject = new JSONObject();
        JsonUtils.put(jsonObject, "x", x);
        JsonUtils.put(jsonObject, "y", y);
        JsonUtils.put(jsonObject, "viewWidth", viewWidth);
        JsonUtils.put(jsonObject, "viewHeight", viewHeight);
        QNRTCNative.dispatchPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.SetManualFocus, jsonObject.toString()));
        controller.manualFocus(x, y, viewWidth, viewHeight);
    }

    @Override
    public void setBeauty(QNBeautySetting beautySetting) {
        // A null setting is reported as disabled and clears beautyEnabled. The capturer, if it
        // exists, also receives the null setting.
        if (beautySetting == null) {
            JSONObject jsonObject = new JSONObject();
            JsonUtils.put(jsonObject, "enabled", false);
            QNRTCNative.dispatchPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                    new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.SetBeauty, jsonObject.toString()));
            beautyEnabled = false;
            if (capturer != null) {
                capturer.setBeauty(null);
            }
        } else {
            // Reports only when the enabled flag changes. For example, with beautyEnabled false,
            // an enabled setting reports whiten, redden and smooth_level and sets the flag. A
            // second enabled setting with new values is not reported.
            if (beautyEnabled != beautySetting.isEnabled()) {
                JSONObject jsonObject = new JSONObject();
                JsonUtils.put(jsonObject, "enabled", beautySetting.isEnabled());
                if (beautySetting.isEnabled()) {
                    JsonUtils.put(jsonObject, "whiten", beautySetting.getWhiten());
                    JsonUtils.put(jsonObject, "redden", beautySetting.getRedden());
                    JsonUtils.put(jsonObject, "smooth_level", beautySetting.getSmoothLevel());
                }
                QNRTCNative.dispatchPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                        new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.SetBeauty, jsonObject.toString()));
                beautyEnabled = beautySetting.isEnabled();
            }
            // The capturer receives every non-null setting, even one that was not reported.
            if (capturer != null) {
                capturer.setBeauty(beautySetting);
            }
        }
    }

    @Override
    public void setWaterMark(QNVideoWaterMark waterMark) {
        JSONObject jsonObject = new JSONObject();
        // use_watermark is always reported. Position, size and alpha are added only for a non-null
        // watermark.
        JsonUtils.put(jsonObject, "use_watermark", waterMark != null);
        if (waterMark != null) {
            JsonUtils.put(jsonObject, "x", waterMark.getX());
            JsonUtils.put(jsonObject, "y", waterMark.getY());
            JsonUtils.put(jsonObject, "width", waterMark.getWidth());
            JsonUtils.put(jsonObject, "height", waterMark.getHeight());
            JsonUtils.put(jsonObject, "alpha", waterMark.getAlpha());
        }
        QNRTCNative.dispatchPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.SetWaterMark, jsonObject.toString()));
        // Without a capturer the watermark is only reported. It is not stored for later.
        if (capturer != null) {
            capturer.setWaterMark(waterMark);
        }
    }

    @Override
    public void setMirror(boolean mirror) {
        JSONObject jsonObject = new JSONObject();
        // Reported as {"mirror": value}, then handled entirely by the controller.
        JsonUtils.put(jsonObject, "mirror", mirror);
        QNRTCNative.dispatchPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.SetMirror, jsonObject.toString()));
        controller.setMirror(mirror);
    }

    @Override
    public void setZoom(float zoom) {
        QNRTCNative.dispatchPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.SetZoom, true));
        controller.setZoom(zoom);
    }

    @Override
    public boolean turnLightOff() {
        QNRTCNative.dispatchPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.TurnLightOff));
        // Returns the controller's result. This method decides nothing itself.
        return controller.turnLightOff();
    }

    @Override
    public boolean turnLightOn() {
        QNRTCNative.dispatchPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.TurnLightOn));
        return controller.turnLightOn();
    }

    @Override
    public void setCameraEventListener(QNCameraEventListener cameraEventListener) {
        JSONObject jsonObject = new JSONObject();
        // Only whether a listener is present is reported.
        JsonUtils.put(jsonObject, "valid_listener", cameraEventListener != null);
        QNRTCNative.dispatchPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.SetCameraEventListener, jsonObject.toString()));
        controller.setCameraEventListener(cameraEventListener);
    }

    @Override
    public void switchCamera(QNCameraSwitchResultCallback cameraSwitchResultCallback) {
        QNRTCNative.dispatchPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.SwitchCamera));
        // The outcome comes back through the callback that the controller is given.
        controller.switchCamera(cameraSwitchResultCallback);
    }

    /**
     * Unlike stopCapture, this reports no API event.
     */
    @Override
    public void startCapture() {
        Logger.info("QRTCDroid", "startCameraCapture");
        if (controller != null) {
            // Clears any pushed image first so camera frames flow again.
            controller.pushImage(null);
            controller.startCapture(cameraConfig.getVideoCaptureConfig().getWidth(), cameraConfig.getVideoCaptureConfig().getHeight(), cameraConfig.getVideoCaptureConfig().getFrameRate());
        }
        // The controller has already started even when the native track is gone. In that case only
        // the native start is skipped and the missing track is reported.
        if (!isAlive()) {
            reportMissingTrack();
            return;
        }
        nativeStartCapture(getNativeTrack());
    }

    @Override
    public void stopCapture() {
        Logger.info("QRTCDroid", "stopCameraCapture");
        QNRTCNative.dispatchPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.StopCapture));
        // Only the controller is stopped. This method makes no native call.
        controller.stopCapture();
    }

    public static native void nativeStartCapture(long nativeTrack);
}
