/*
 * Holds screen-track settings, namely a tag, encoder parameters and a multi-profile flag, which
 * native code reads through the annotated getters. The setters return this, so calls can be
 * chained, and the constructors always install a default encoder config.
 */
package com.qiniu.droid.rtc;

import org.webrtc.CalledByNative;

/**
 * 屏幕视频轨道配置
 */
public class QNScreenVideoTrackConfig {

    /**
     * 设置视频编码参数
     *
     * @param config 视频编码参数
     * @return 返回当前对象
     */
    public QNScreenVideoTrackConfig setVideoEncoderConfig(QNVideoEncoderConfig config) {
        mVideoEncoderConfig = config;
        return this;
    }

    /**
     * 设置是否使用多流编码
     *
     * @param enabled true 表示使用多流编码，false 表示关闭多流编码，默认 false
     * @return 返回当前对象
     */
    public QNScreenVideoTrackConfig setMultiProfileEnabled(boolean enabled) {
        mMultiProfileEnabled = enabled;
        return this;
    }

    public String mTag;
    public QNVideoEncoderConfig mVideoEncoderConfig;
    public boolean mMultiProfileEnabled;

    /**
     * 创建屏幕视频轨道配置类
     */
    public QNScreenVideoTrackConfig() {
        // The no-argument form uses an empty tag.
        this("");
    }

    /**
     * 创建屏幕视频轨道配置类
     *
     * @param tag 轨道标签
     */
    public QNScreenVideoTrackConfig(String tag) {
        // Every new config starts with this default encoder setting, so getVideoEncoderConfig is
        // non-null unless a caller sets null.
        mVideoEncoderConfig = new QNVideoEncoderConfig(640, 480, 20, 800);
        mTag = tag;
    }

    @CalledByNative
    public String getTag() {
        return mTag;
    }

    @CalledByNative
    public QNVideoEncoderConfig getVideoEncoderConfig() {
        return mVideoEncoderConfig;
    }

    @CalledByNative
    public boolean isMultiProfileEnabled() {
        return mMultiProfileEnabled;
    }
}
