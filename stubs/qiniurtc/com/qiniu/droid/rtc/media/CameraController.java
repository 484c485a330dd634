// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served; its native part libqndroid_rtc.so cannot be had): the real-time
// video service is not rebuilt here. Drives the camera capture; no camera is opened.
package com.qiniu.droid.rtc.media;

import com.qiniu.droid.rtc.QNCameraEventListener;
import com.qiniu.droid.rtc.QNCameraFacing;
import com.qiniu.droid.rtc.QNCameraSwitchResultCallback;
import com.qiniu.droid.rtc.core.CameraCapturer;
import com.qiniu.droid.rtc.model.QNImage;

import org.webrtc.VideoCapturer;

import java.util.ArrayList;
import java.util.List;

public class CameraController extends RTCVideoTrackSource {
    private CameraCapturer cameraCapturer;
    private QNCameraFacing facing = QNCameraFacing.FRONT;
    private QNCameraEventListener eventListener;
    private boolean previewEnabled = true;
    private boolean mirror;
    private float zoom = 1f;
    private int exposure;
    private QNImage image;

    public void initialize(QNCameraFacing facing, CameraCapturer capturer) {
        this.facing = facing;
        this.cameraCapturer = capturer;
    }

    @Override
    public VideoCapturer createCapturer() {
        return cameraCapturer;
    }

    public void setPreviewEnabled(boolean enabled) {
        previewEnabled = enabled;
    }

    /** The image sent instead of camera frames (null: the camera again). */
    public void pushImage(QNImage image) {
        this.image = image;
    }

    public void setExposureCompensation(int index) {
        exposure = index;
    }

    public int getMinExposureCompensation() {
        return 0;
    }

    public int getMaxExposureCompensation() {
        return 0;
    }

    /** No camera: only the 1x zoom. */
    public List<Float> getZooms() {
        List<Float> zooms = new ArrayList<>();
        zooms.add(1f);
        return zooms;
    }

    public void manualFocus(float x, float y, int viewWidth, int viewHeight) {
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    /** No flash light here. */
    public boolean turnLightOff() {
        return false;
    }

    public boolean turnLightOn() {
        return false;
    }

    public void setCameraEventListener(QNCameraEventListener listener) {
        eventListener = listener;
    }

    /** There is only the one (absent) camera, so the facing flips without a result to report. */
    public void switchCamera(QNCameraSwitchResultCallback callback) {
        facing = facing == QNCameraFacing.FRONT ? QNCameraFacing.BACK : QNCameraFacing.FRONT;
    }
}
