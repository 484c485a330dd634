/*
 * Extends the base live streaming config with transcoding settings: output size, bitrate and
 * bitrate range, frame rate, background, watermarks, render mode and an audio-only flag. Callers
 * fill it through plain setters, and native code reads it back through the getters marked as
 * called by native. No setter validates or relates its values, and hashCode uses only the
 * inherited stream ID and URL.
 */
package com.qiniu.droid.rtc;

import com.qiniu.droid.rtc.utils.HashUtils;

import java.util.List;

import org.webrtc.CalledByNative;

/**
 * 转码型直播配置类
 */
public class QNTranscodingLiveStreamingConfig extends QNLiveStreamingConfig {

    /**
     * 大小流布局模式下合流大流的宽度
     *
     * @param width 合流大流的宽度
     */
    public void setWidth(int width) {
        mWidth = width;
    }

    /**
     * 大小流布局模式下合流大流的高度
     *
     * @param height 合流大流的高度
     */
    public void setHeight(int height) {
        mHeight = height;
    }

    /**
     * 合流后的视频码率，单位为bps
     *
     * @param bitrate 合流后的视频码率，单位为bps
     */
    public void setBitrate(int bitrate) {
        mBitrate = bitrate;
    }

    /**
     * 设置合流后的视频码率范围
     *
     * @param min 合流后的视频最小码率，单位为bps
     * @param max 合流后的视频最大码率，单位为bps
     */
    public void setBitrateRange(int min, int max) {
        // The two bounds are stored as given, with no check that min does not exceed max.
        mMinBitrate = min;
        mMaxBitrate = max;
    }

    /**
     * 设置合流后的视频帧率
     *
     * @param videoFrameRate 合流后的视频帧率
     */
    public void setVideoFrameRate(int videoFrameRate) {
        mVideoFrameRate = videoFrameRate;
    }

    /**
     * 设置合流视频的背景图
     *
     * @param background 背景图信息
     */
    public void setBackground(QNTranscodingLiveStreamingImage background) {
        mBackground = background;
    }

    /**
     * 开启纯音频的合流
     *
     * @param audioOnly true为开启纯音频模式
     */
    public void setAudioOnly(boolean audioOnly) {
        mIsAudioOnly = audioOnly;
    }

    /**
     * 设置合流视频的水印
     *
     * @param watermarks 水印数组
     */
    public void setWatermarks(List<QNTranscodingLiveStreamingImage> watermarks) {
        // The list reference is stored as passed, so later changes to the caller's list are seen
        // by getWatermarks.
        mWatermarks = watermarks;
    }

    /**
     * 视频轨道渲染时，采用的模式
     * 默认 QNRenderMode.ASPECT_FILL 模式
     *
     * @param mode 模式
     */
    public void setRenderMode(QNRenderMode mode) {
        mRenderMode = mode;
    }

    /**
     * Numeric fields default to 0 until set, and native code receives that 0 if no setter is
     * called.
     */
    public int mWidth;
    public int mHeight;
    public int mBitrate;
    public int mVideoFrameRate;
    public int mMinBitrate;
    public int mMaxBitrate;
    public QNTranscodingLiveStreamingImage mBackground;
    public boolean mIsAudioOnly;
    public List<QNTranscodingLiveStreamingImage> mWatermarks;
    public boolean mHoldLastFrame;
    /**
     * ASPECT_FILL is the only field given an explicit default; setRenderMode(null) would replace
     * it with null.
     */
    public QNRenderMode mRenderMode = QNRenderMode.ASPECT_FILL;

    /**
     * 获取合流配置的宽度
     *
     * @return 合流配置的宽度
     */
    @CalledByNative
    public int getWidth() {
        return mWidth;
    }

    /**
     * 获取合流配置的高度
     *
     * @return 合流配置的高度
     */
    @CalledByNative
    public int getHeight() {
        return mHeight;
    }

    /**
     * 获取合流配置的码率
     *
     * @return 合流配置的码率
     */
    @CalledByNative
    public int getBitrate() {
        return mBitrate;
    }

    /**
     * 获取合流配置的最小码率
     *
     * @return 合流配置的最小码率
     */
    @CalledByNative
    public int getMinBitrate() {
        return mMinBitrate;
    }

    /**
     * 获取合流配置的最大码率
     *
     * @return 合流配置的最大码率
     */
    @CalledByNative
    public int getMaxBitrate() {
        return mMaxBitrate;
    }

    /**
     * 获取合流配置的帧率
     *
     * @return 合流配置的帧率
     */
    @CalledByNative
    public int getVideoFrameRate() {
        return mVideoFrameRate;
    }

    /**
     * 获取合流配置的背景
     *
     * @return 合流配置的背景
     */
    @CalledByNative
    public QNTranscodingLiveStreamingImage getBackground() {
        return mBackground;
    }

    /**
     * 返回是否开启纯音频模式
     *
     * @return 是否开启纯音频模式
     */
    @CalledByNative
    public boolean isAudioOnly() {
        return mIsAudioOnly;
    }

    /**
     * 获取合流配置的水印列表
     *
     * @return 合流配置的水印列表
     */
    @CalledByNative
    public List<QNTranscodingLiveStreamingImage> getWatermarks() {
        return mWatermarks;
    }

    @CalledByNative
    public QNRenderMode getRenderMode() {
        return mRenderMode;
    }

    @Override
    public int hashCode() {
        // Only the inherited stream ID and URL feed the hash, so two configs that differ only in
        // size, bitrate or images hash alike.
        int hashcode = 23;
        hashcode = HashUtils.combine(hashcode, mStreamID);
        hashcode = HashUtils.combine(hashcode, mUrl);

        return hashcode;
    }
}
