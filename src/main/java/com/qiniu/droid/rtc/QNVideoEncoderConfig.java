package com.qiniu.droid.rtc;

import org.webrtc.CalledByNative;

/**
 * 视频编码的配置类，用于设置编码视频的帧率、码率等
 */

public class QNVideoEncoderConfig {
    /**
     * 视频编码的宽度
     */
    public int mWidth;
    /**
     * 视频编码的高度
     */
    public int mHeight;
    /**
     * 视频编码的帧率
     */
    public int mFrameRate;
    /**
     * 视频编码的目标码率
     */
    public int mBitrate;
    /**
     * 降级策略偏好
     */
    public QNDegradationPreference mDegradation;

    /**
     * 创建视频编码配置类，降级策略默认为保持帧率
     *
     * @param width 视频的宽度
     * @param height 视频的高度
     * @param frameRate 视频的帧率
     * @param bitrate 视频的码率
     * @hide
     */
    public QNVideoEncoderConfig(int width, int height, int frameRate, int bitrate) {
        // Shorthand that fixes the degradation preference to MAINTAIN_FRAMERATE. Use the
        // five-argument form to choose another.
        this(width, height, frameRate, bitrate, QNDegradationPreference.MAINTAIN_FRAMERATE);
    }

    /**
     * 创建视频编码配置类
     *
     * @param width 视频的宽度
     * @param height 视频的高度
     * @param frameRate 视频的帧率
     * @param bitrate 视频的码率
     * @param degradation 降级策略偏好
     * @hide
     */
    public QNVideoEncoderConfig(int width, int height, int frameRate, int bitrate, QNDegradationPreference degradation) {
        // No range checks are made. A null degradation passed here is returned as null by
        // getDegradation.
        this.mWidth = width;
        this.mHeight = height;
        this.mFrameRate = frameRate;
        this.mBitrate = bitrate;
        this.mDegradation = degradation;
    }

    /**
     * 获取视频的宽度
     *
     * @return 视频的宽度
     * @hide
     */
    @CalledByNative
    public int getWidth() {
        return mWidth;
    }

    /**
     * 获取视频的高度
     *
     * @return 视频的高度
     * @hide
     */
    @CalledByNative
    public int getHeight() {
        return mHeight;
    }

    /**
     * 获取视频编码的帧率
     *
     * @return 视频编码的帧率
     * @hide
     */
    @CalledByNative
    public int getFrameRate() {
        return mFrameRate;
    }

    /**
     * 获取视频，用于编码的码率
     *
     * @return 视频，用于编码的码率
     * @hide
     */
    @CalledByNative
    public int getBitrate() {
        return mBitrate;
    }

    /**
     * 获取降级策略偏好
     *
     * @return 降级策略偏好
     * @hide
     */
    @CalledByNative
    public QNDegradationPreference getDegradation() {
        return mDegradation;
    }
}
