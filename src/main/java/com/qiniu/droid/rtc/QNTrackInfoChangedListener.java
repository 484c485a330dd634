package com.qiniu.droid.rtc;

import org.webrtc.CalledByNative;

/**
 * 音视频轨道信息改变监听器
 */
public interface QNTrackInfoChangedListener {

    /**
     * 音视频轨道静音状态改变回调
     *
     * @param mute true 为静音，false 为非静音
     */
    @CalledByNative
    void onMuteStateChanged(boolean mute);

    /**
     * 音视频轨道切换分辨率回调
     *
     * @param profile 新的视频配置
     */
    @CalledByNative
    void onVideoProfileChanged(QNTrackProfile profile);

}
