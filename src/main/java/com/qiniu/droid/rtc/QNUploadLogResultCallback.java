package com.qiniu.droid.rtc;

import org.webrtc.CalledByNative;

/**
 * 上传 log 的结果监听
 */
public interface QNUploadLogResultCallback {
    /**
     * 上传 log 的进度
     *
     * @param uploadKey 上传 log 的 key
     * @param uploadedSize 已上传的大小
     * @param totalSize 总大小
     */
    @CalledByNative
    void onUploadProgress(String uploadKey, int uploadedSize, int totalSize);
}
