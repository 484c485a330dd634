/*
 * Holds a video capture width, height and frame rate, set once by the constructor and read through
 * getters annotated for native calls.
 */
package com.qiniu.droid.rtc;

import org.webrtc.CalledByNative;

/**
 * 视频采集的配置类，用于设置采集视频采集的帧率、宽高
 *
 * @hide
 */

public class QNVideoCaptureConfig {
    public int width;
    public int height;
    public int frameRate;

    public QNVideoCaptureConfig(int width, int height, int frameRate) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
    }

    @CalledByNative
    public int getWidth() {
        return width;
    }

    @CalledByNative
    public int getHeight() {
        return height;
    }

    @CalledByNative
    public int getFrameRate() {
        return frameRate;
    }

    /**
     * Prints all three fields; for example 1280, 720 and 30 give QNVideoCaptureConfig{width=1280,
     * height=720, frameRate=30}.
     */
    @Override
    public String toString() {
        return "QNVideoCaptureConfig{" +
                "width=" + width +
                ", height=" + height +
                ", frameRate=" + frameRate +
                '}';
    }
}
