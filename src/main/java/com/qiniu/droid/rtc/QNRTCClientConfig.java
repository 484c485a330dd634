/*
 * Holds the room mode and user role, which native code reads through the annotated getters. RTC
 * mode always pins the role to BROADCASTER: the constructor enforces it, setMode resets the role,
 * and setRole refuses to change it.
 */
package com.qiniu.droid.rtc;

import com.qiniu.droid.rtc.utils.Logger;

import org.webrtc.CalledByNative;

/**
 * 房间设置
 */
public class QNRTCClientConfig {

    /**
     * 房间模式（音视频或直播）
     * <p>
     * 默认音视频
     *
     * @param mode 设置房间模式
     */
    public void setMode(QNClientMode mode) {
        mMode = mode;
        // Changing the mode discards any earlier role; RTC gives BROADCASTER and any other mode
        // gives AUDIENCE, so setRole must be called after setMode.
        mRole = (mMode == QNClientMode.RTC) ? QNClientRole.BROADCASTER : QNClientRole.AUDIENCE;
    }

    /**
     * 用户角色（主播或观众）
     * <p>
     * 只对直播模式生效
     * 默认主播
     *
     * @param role 设置用户角色
     */
    public void setRole(QNClientRole role) {
        // In RTC mode the role stays BROADCASTER; the request is logged as an error and ignored.
        if (mMode == QNClientMode.RTC) {
            Logger.error(TAG, "setRole called with error client mode: " + mMode.name());
            return;
        }
        mRole = role;
    }

    public QNClientMode mMode;
    public QNClientRole mRole;

    /**
     * 创建房间设置
     * <p>
     * 默认模式（音视频）
     */
    public QNRTCClientConfig() {
        this(QNClientMode.RTC, QNClientRole.BROADCASTER);
    }

    /**
     * 创建房间设置
     *
     * @param mode 设置房间模式
     * @param role 设置用户角色
     */
    public QNRTCClientConfig(QNClientMode mode, QNClientRole role) {
        mMode = mode;
        mRole = role;
        // A role passed together with RTC mode is overridden, so new QNRTCClientConfig(RTC,
        // AUDIENCE) still ends with BROADCASTER.
        if (mMode == QNClientMode.RTC) {
            mRole = QNClientRole.BROADCASTER;
        }
    }

    @CalledByNative
    public QNClientMode getMode() {
        return mMode;
    }

    @CalledByNative
    public QNClientRole getRole() {
        return mRole;
    }

    public static final String TAG = "QNRTCClientConfig";
}
