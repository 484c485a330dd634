// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served): the real-time video service is not rebuilt here. This
// interface holds the members the tree's own CameraVideoTrackImpl implements and the app calls.
package com.qiniu.droid.rtc;

import com.qiniu.droid.rtc.model.QNImage;
import com.qiniu.droid.rtc.model.QNVideoWaterMark;
import java.util.List;

public interface QNCameraVideoTrack extends QNLocalVideoTrack {
    void destroy();

    void setPreviewEnabled(boolean enabled);

    void pushImage(QNImage image);

    void setExposureCompensation(int index);

    int getMinExposureCompensation();

    int getMaxExposureCompensation();

    List<Float> getZooms();

    void manualFocus(float x, float y, int viewWidth, int viewHeight);

    void setBeauty(QNBeautySetting beautySetting);

    void setWaterMark(QNVideoWaterMark waterMark);

    void setMirror(boolean mirror);

    void setZoom(float zoom);

    boolean turnLightOff();

    boolean turnLightOn();

    void setCameraEventListener(QNCameraEventListener cameraEventListener);

    void switchCamera(QNCameraSwitchResultCallback cameraSwitchResultCallback);

    void startCapture();

    void stopCapture();
}
