/*
 * Wraps one native room client, held as a long handle, and exposes room operations such as
 * joining, leaving, publishing, subscribing, messaging, stats queries, live streaming and media
 * relay. Each public method first checks that the handle is non-zero and then forwards to a static
 * native method that takes the handle explicitly. Once the handle is zero, whether from destroy or
 * from failed validation, calls do nothing and queries return DISCONNECTED, null or a new empty
 * collection. Live streaming callbacks go through one lazily created wrapper that reposts them to
 * the main thread. The start, stop and track-update calls also use this wrapper to report invalid
 * arguments before any native call.
 */
package com.qiniu.droid.rtc;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.droid.rtc.core.EglContextProvider;
import com.qiniu.droid.rtc.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 音视频房间
 */
public class QNRTCClient {

    /**
     * 销毁房间
     */
    public void destroy() {
        // Listener registrations are removed before nativeDestroy because the unregister calls
        // still need the live client handle; a second destroy finds the handle zero and only logs.
        if (checkNativeHandle()) {
            // A zero listener handle means no native registration exists, so unregistering is
            // skipped.
            if (nativeLiveStreamingListener != 0) {
                nativeUnSetLiveStreamingListener(nativeClient, nativeLiveStreamingListener);
                nativeLiveStreamingListener = 0;
            }
            // Without the wrapper, later argument errors in start, stop or track-update calls are
            // only logged and not reported to a listener.
            mLiveStreamingListener = null;
            if (nativeNetworkQualityListener != 0) {
                nativeUnSetNetworkQualityListener(nativeClient, nativeNetworkQualityListener);
                nativeNetworkQualityListener = 0;
            }
            // Zeroing the handle after destroy makes checkNativeHandle reject every later call
            // instead of passing a destroyed handle to native code.
            nativeDestroy(nativeClient);
            nativeClient = 0;
        }

        Logger.info(TAG, "destroy");
    }

    /**
     * 查询当前房间状态
     *
     * @return 房间状态
     */
    public QNConnectionState getConnectionState() {
        if (checkNativeHandle()) {
            return nativeGetConnectionState(nativeClient);
        }

        // With no native client the room is reported as disconnected rather than queried.
        return QNConnectionState.DISCONNECTED;
    }

    /**
     * 获取当前房间中的本地音频轨道统计信息
     *
     * @return 本地音频轨道统计信息
     */
    public Map<String, QNLocalAudioTrackStats> getLocalAudioTrackStats() {
        if (checkNativeHandle()) {
            return nativeGetLocalAudioTrackStats(nativeClient);
        }

        // A new mutable empty map is returned on each call without a handle, so callers never
        // share it.
        return new HashMap<>();
    }

    /**
     * 获取当前房间中的本地视频轨道统计信息
     *
     * @return 本地视频轨道统计信息
     */
    public Map<String, List<QNLocalVideoTrackStats>> getLocalVideoTrackStats() {
        if (checkNativeHandle()) {
            return nativeGetLocalVideoTrackStats(nativeClient);
        }

        return new HashMap<>();
    }

    /**
     * 获取当前房间中已发布的轨道
     *
     * @return 已发布的轨道
     */
    public List<QNTrack> getPublishedTracks() {
        if (checkNativeHandle()) {
            return nativeGetPublishedTracks(nativeClient);
        }

        return new ArrayList<>();
    }

    /**
     * 获取当前房间中的远端音频轨道信息
     *
     * @return 远端音频轨道统计信息
     */
    public Map<String, QNRemoteAudioTrackStats> getRemoteAudioTrackStats() {
        if (checkNativeHandle()) {
            return nativeGetRemoteAudioTrackStats(nativeClient);
        }

        return new HashMap<>();
    }

    /**
     * 查找当前房间内指定的远端用户
     *
     * @param userId 指定远端用户 id
     */
    public QNRemoteUser getRemoteUser(String userId) {
        if (checkNativeHandle()) {
            return nativeGetRemoteUser(nativeClient, userId);
        }

        // Callers must handle null here when the client has been destroyed.
        return null;
    }

    /**
     * 获取房间内所有的远端用户
     */
    public List<QNRemoteUser> getRemoteUsers() {
        if (checkNativeHandle()) {
            return nativeGetRemoteUsers(nativeClient);
        }

        return new ArrayList<>();
    }

    /**
     * 获取当前房间中的远端视频轨道信息
     *
     * @return 远端视频轨道统计信息
     */
    public Map<String, QNRemoteVideoTrackStats> getRemoteVideoTrackStats() {
        if (checkNativeHandle()) {
            return nativeGetRemoteVideoTrackStats(nativeClient);
        }

        return new HashMap<>();
    }

    /**
     * 获取所有用户网络质量信息
     */
    public Map<String, QNNetworkQuality> getUserNetworkQuality() {
        if (checkNativeHandle()) {
            return nativeGetUserNetworkQuality(nativeClient);
        }

        return new HashMap<>();
    }

    /**
     * 加入指定房间
     *
     * @param token 房间 token
     */
    public void join(String token) {
        // userData is passed as null and reaches nativeJoin as its options argument.
        join(token, null);
    }

    /**
     * 加入指定房间
     *
     * @param token    房间 token
     * @param userData 用户自定义数据
     */
    public void join(String token, String userData) {
        // userData is forwarded to nativeJoin as the options string.
        if (checkNativeHandle()) {
            nativeJoin(nativeClient, token, userData);
        }
    }

    /**
     * 离开房间
     */
    public void leave() {
        if (checkNativeHandle()) {
            nativeLeave(nativeClient);
        }
    }

    /**
     * 发布轨道
     *
     * @param tracks 本地轨道
     */
    public void publish(QNLocalTrack... tracks) {
        // Varargs are copied into an ArrayList, so the native layer gets a list rather than the
        // fixed-size Arrays.asList view; no result callback is attached.
        publish(null, new ArrayList<>(Arrays.asList(tracks)));
    }

    /**
     * 发布轨道
     *
     * @param publishResultCallback 发布资源结果回调
     * @param tracks                本地轨道
     */
    public void publish(QNPublishResultCallback publishResultCallback, QNLocalTrack... tracks) {
        publish(publishResultCallback, new ArrayList<>(Arrays.asList(tracks)));
    }

    /**
     * 发布轨道
     *
     * @param tracks 本地轨道
     */
    public void publish(List<QNLocalTrack> tracks) {
        publish(null, tracks);
    }

    /**
     * 发布轨道
     *
     * @param tracks 本地轨道
     */
    public void publish(QNPublishResultCallback publishResultCallback, List<QNLocalTrack> tracks) {
        // A null callback is passed straight through to the native publish.
        if (checkNativeHandle()) {
            nativePublish(nativeClient, tracks, publishResultCallback);
        }
    }

    /**
     * 发送自定义消息
     */
    public void sendMessage(String messageId, String message) {
        // A null user list is passed to the native layer as the recipient list.
        sendMessage(null, messageId, message);
    }

    /**
     * 发送自定义消息
     */
    public void sendMessage(List<String> users, String messageId, String message) {
        if (checkNativeHandle()) {
            nativeSendMessage(nativeClient, users, messageId, message);
        }
    }

    /**
     * 设置是否在加入房间时自动订阅远端轨道
     *
     * @param autoSubscribe 是否自动订阅远端轨道
     */
    public void setAutoSubscribe(boolean autoSubscribe) {
        if (checkNativeHandle()) {
            nativeSetAutoSubscribe(nativeClient, autoSubscribe);
        }
    }

    /**
     * 动态设置用户角色
     *
     * @param role                    参考 {@link QNClientRole}
     * @param clientRoleResultCallback 结果回调
     */
    public void setClientRole(QNClientRole role, QNClientRoleResultCallback clientRoleResultCallback) {
        if (checkNativeHandle()) {
            nativeSetClientRole(nativeClient, role, clientRoleResultCallback);
        }
    }

    /**
     * 设置直推监听
     *
     * @param listener 直推监听
     */
    public void setLiveStreamingListener(QNLiveStreamingListener listener) {
        if (checkNativeHandle()) {
            if (mLiveStreamingListener == null) {
                // The wrapper is created and registered natively only once per client. Later calls
                // just swap the inner listener, so passing null silences callbacks while the
                // native registration stays in place until destroy.
                mLiveStreamingListener = new QNLiveStreamingListenerWrapper(new Handler(Looper.getMainLooper()));
                nativeLiveStreamingListener = nativeSetLiveStreamingListener(nativeClient, mLiveStreamingListener);
            }
            // The listener is swapped on the calling thread and is read when each posted callback
            // runs on the main thread.
            mLiveStreamingListener.setListener(listener);
        }
    }

    /**
     * 设置网络质量监听器
     *
     * @param listener 网络质量监听器
     */
    public void setNetworkQualityListener(QNNetworkQualityListener listener) {
        if (checkNativeHandle()) {
            // Any earlier native registration is removed first, so at most one network quality
            // registration exists per client.
            if (nativeNetworkQualityListener != 0) {
                nativeUnSetNetworkQualityListener(nativeClient, nativeNetworkQualityListener);
                nativeNetworkQualityListener = 0;
            }
            // Passing null only unregisters, which leaves nativeNetworkQualityListener at zero.
            if (listener != null) {
                nativeNetworkQualityListener = nativeSetNetworkQualityListener(nativeClient, listener);
            }
        }
    }

    /**
     * 设置观众是否对远端混音音频轨道进行监听
     *
     * @param audioFrameListener 远端混音音频轨道监听
     */
    public void setRemoteTracksMixedAudioListener(QNAudioFrameListener audioFrameListener) {
        // Unlike the other calls, this does not check or use nativeClient; it works even after
        // destroy.
        EglContextProvider.setMixedAudioListener(audioFrameListener);
    }

    /**
     * 开始直推
     *
     * @param liveStreamingConfig 直推配置
     */
    public void startLiveStreaming(QNDirectLiveStreamingConfig liveStreamingConfig) {
        // A null config is rejected before any native call. The START error is reported with an
        // empty stream ID because there is no config to read one from. If no live streaming
        // listener was ever set, the warning log is the only trace.
        if (liveStreamingConfig == null) {
            Logger.warn(TAG, "QNDirectLiveStreamingConfig can not be null");
            if (mLiveStreamingListener != null) {
                QNLiveStreamingErrorInfo errorInfo = new QNLiveStreamingErrorInfo(
                        QNLiveStreamingErrorInfo.Type.START,
                        10053,
                        "Start live streaming failed because config is null.");
                // onError posts to the main thread, so the user's listener hears about the error
                // after this method has returned.
                mLiveStreamingListener.onError("", errorInfo);
            }
            return;
        }

        // A direct stream needs at least one track. For example, a config with an audio track and
        // no video track passes, while one with neither is rejected with the config's own stream
        // ID.
        if (liveStreamingConfig.getAudioTrack() == null && liveStreamingConfig.getVideoTrack() == null) {
            Logger.warn(TAG, "skip startLiveStreaming, QNDirectLiveStreamingConfig must contain one track at least");
            if (mLiveStreamingListener != null) {
                QNLiveStreamingErrorInfo errorInfo = new QNLiveStreamingErrorInfo(
                        QNLiveStreamingErrorInfo.Type.START,
                        10053,
                        "Start live streaming failed because audio and video tracks are both null.");
                mLiveStreamingListener.onError(liveStreamingConfig.getStreamID(), errorInfo);
            }
            return;
        }

        if (checkNativeHandle()) {
            nativeStartDirectStreaming(nativeClient, liveStreamingConfig);
        }
    }

    /**
     * 开始直推
     *
     * @param liveStreamingConfig 直推配置
     */
    public void startLiveStreaming(QNTranscodingLiveStreamingConfig liveStreamingConfig) {
        // Transcoding configs are only checked for null; no track check is done here.
        if (liveStreamingConfig == null) {
            Logger.warn(TAG, "QNTranscodingLiveStreamingConfig can not be null");
            if (mLiveStreamingListener != null) {
                QNLiveStreamingErrorInfo errorInfo = new QNLiveStreamingErrorInfo(
                        QNLiveStreamingErrorInfo.Type.START,
                        10053,
                        "Start live streaming failed because config is null.");
                mLiveStreamingListener.onError("", errorInfo);
            }
            return;
        }

        if (checkNativeHandle()) {
            nativeStartTranscodingStreaming(nativeClient, liveStreamingConfig);
        }
    }

    /**
     * 发起跨房间媒体转发
     *
     * @param mediaRelayConfig  媒体转发设置
     * @param completionHandler 发起转发结果回调
     */
    public void startMediaRelay(QNMediaRelayConfiguration mediaRelayConfig, QNMediaRelayResultCallback completionHandler) {
        if (checkNativeHandle()) {
            nativeStartMediaRelay(nativeClient, mediaRelayConfig, completionHandler);
        }
    }

    /**
     * 停止直推
     *
     * @param liveStreamingConfig 直推配置
     */
    public void stopLiveStreaming(QNDirectLiveStreamingConfig liveStreamingConfig) {
        // Same rejection as in start, but the error type is STOP.
        if (liveStreamingConfig == null) {
            Logger.warn(TAG, "QNDirectLiveStreamingConfig can not be null");
            if (mLiveStreamingListener != null) {
                QNLiveStreamingErrorInfo errorInfo = new QNLiveStreamingErrorInfo(
                        QNLiveStreamingErrorInfo.Type.STOP,
                        10053,
                        "Stop live streaming failed because config is null.");
                mLiveStreamingListener.onError("", errorInfo);
            }
            return;
        }
        if (checkNativeHandle()) {
            nativeStopDirectStreaming(nativeClient, liveStreamingConfig);
        }
    }

    /**
     * 停止直推
     *
     * @param liveStreamingConfig 直推配置
     */
    public void stopLiveStreaming(QNTranscodingLiveStreamingConfig liveStreamingConfig) {
        // The STOP error for a null transcoding config is reported with an empty stream ID.
        if (liveStreamingConfig == null) {
            Logger.warn(TAG, "QNTranscodingLiveStreamingConfig can not be null");
            if (mLiveStreamingListener != null) {
                QNLiveStreamingErrorInfo errorInfo = new QNLiveStreamingErrorInfo(
                        QNLiveStreamingErrorInfo.Type.STOP,
                        10053,
                        "Stop live streaming failed because config is null.");
                mLiveStreamingListener.onError("", errorInfo);
            }
            return;
        }
        if (checkNativeHandle()) {
            nativeStopTranscodingStreaming(nativeClient, liveStreamingConfig);
        }
    }

    /**
     * 取消媒体转发
     *
     * @param completionHandler 取消媒体转发回调
     */
    public void stopMediaRelay(QNMediaRelayResultCallback completionHandler) {
        if (checkNativeHandle()) {
            nativeStopMediaRelay(nativeClient, completionHandler);
        }
    }

    /**
     * 订阅轨道
     *
     * @param tracks 远端轨道
     */
    public void subscribe(QNRemoteTrack... tracks) {
        subscribe(new ArrayList<>(Arrays.asList(tracks)));
    }

    /**
     * 订阅轨道
     *
     * @param tracks 远端轨道
     */
    public void subscribe(List<QNRemoteTrack> tracks) {
        if (checkNativeHandle()) {
            nativeSubscribe(nativeClient, tracks);
        }
    }

    /**
     * 取消发布轨道
     *
     * @param tracks 本地轨道
     */
    public void unpublish(QNLocalTrack... tracks) {
        unpublish(new ArrayList<>(Arrays.asList(tracks)));
    }

    /**
     * 取消发布轨道
     *
     * @param tracks 本地轨道
     */
    public void unpublish(List<QNLocalTrack> tracks) {
        if (checkNativeHandle()) {
            nativeUnPublish(nativeClient, tracks);
        }
    }

    /**
     * 移除直推的转码配置
     *
     * @param streamID             直推流 ID
     * @param liveStreamingTracks 直推转码信息
     */
    public void removeTranscodingLiveStreamingTracks(String streamID, List<QNTranscodingLiveStreamingTrack> liveStreamingTracks) {
        // A null or empty track list is rejected with an UPDATE error tied to the given stream ID,
        // which itself is not validated.
        if (liveStreamingTracks == null || liveStreamingTracks.isEmpty()) {
            Logger.warn(TAG, "skip removeTranscodingLiveStreamingTracks, dummy parameters");
            if (mLiveStreamingListener != null) {
                QNLiveStreamingErrorInfo errorInfo = new QNLiveStreamingErrorInfo(
                        QNLiveStreamingErrorInfo.Type.UPDATE,
                        10053,
                        "Update live streaming tracks failed because transcodingTracks is invalid.");
                mLiveStreamingListener.onError(streamID, errorInfo);
            }
            return;
        }

        if (checkNativeHandle()) {
            nativeRemoveTranscodingTracks(nativeClient, streamID, liveStreamingTracks);
        }
    }

    /**
     * 设置直推的转码配置
     *
     * @param streamID             直推流 ID
     * @param liveStreamingTracks 直推转码信息
     */
    public void setTranscodingLiveStreamingTracks(String streamID, List<QNTranscodingLiveStreamingTrack> liveStreamingTracks) {
        // The same UPDATE error is reported for a null or empty list, but without a warning log.
        if (liveStreamingTracks == null || liveStreamingTracks.isEmpty()) {
            if (mLiveStreamingListener != null) {
                QNLiveStreamingErrorInfo errorInfo = new QNLiveStreamingErrorInfo(
                        QNLiveStreamingErrorInfo.Type.UPDATE,
                        10053,
                        "Update live streaming tracks failed because transcodingTracks is invalid.");
                mLiveStreamingListener.onError(streamID, errorInfo);
            }
            return;
        }

        if (checkNativeHandle()) {
            nativeSetTranscodingTracks(nativeClient, streamID, liveStreamingTracks);
        }
    }

    /**
     * 更新中继媒体流配置
     *
     * @param mediaRelayConfig  中继媒体流配置
     * @param completionHandler 更新结果回调
     */
    public void updateMediaRelay(QNMediaRelayConfiguration mediaRelayConfig, QNMediaRelayResultCallback completionHandler) {
        if (checkNativeHandle()) {
            nativeUpdateMediaRelay(nativeClient, mediaRelayConfig, completionHandler);
        }
    }

    /**
     * 取消订阅轨道
     *
     * @param tracks 远端轨道
     */
    public void unsubscribe(QNRemoteTrack... tracks) {
        unsubscribe(new ArrayList<>(Arrays.asList(tracks)));
    }

    /**
     * 取消订阅轨道
     *
     * @param tracks 远端轨道
     */
    public void unsubscribe(List<QNRemoteTrack> tracks) {
        if (checkNativeHandle()) {
            nativeUnSubscribe(nativeClient, tracks);
        }
    }

    /**
     * Returns false and logs the object when the handle is zero; every native-forwarding method
     * calls this first.
     */
    private boolean checkNativeHandle() {
        if (nativeClient == 0) {
            Logger.warn(TAG, "Invalid native handle " + this + "; check !!!");
            return false;
        }
        return true;
    }

    /**
     * 将直推回调转发到主线程
     */
    public static class QNLiveStreamingListenerWrapper implements QNLiveStreamingListener {
        /**
         * Every callback from the native layer is reposted through this handler, which is built on
         * the main looper.
         */
        public final Handler mMainHandler;
        /**
         * The runnables read this field when they run, not when they are posted, so a listener
         * swapped in between receives the pending event.
         */
        public QNLiveStreamingListener mUserListener;

        public QNLiveStreamingListenerWrapper(Handler mainHandler) {
            mMainHandler = mainHandler;
        }

        public void setListener(QNLiveStreamingListener userListener) {
            mUserListener = userListener;
        }

        @Override
        public void onError(String url, QNLiveStreamingErrorInfo errorInfo) {
            // The user listener is copied into a local variable so the null check and the call see
            // the same reference; a null listener drops the event.
            mMainHandler.post(() -> {
                QNLiveStreamingListener userListener = mUserListener;
                if (userListener != null) {
                    userListener.onError(url, errorInfo);
                }
            });
        }

        @Override
        public void onStarted(String url) {
            mMainHandler.post(() -> {
                QNLiveStreamingListener userListener = mUserListener;
                if (userListener != null) {
                    userListener.onStarted(url);
                }
            });
        }

        @Override
        public void onStopped(String url) {
            mMainHandler.post(() -> {
                QNLiveStreamingListener userListener = mUserListener;
                if (userListener != null) {
                    userListener.onStopped(url);
                }
            });
        }

        @Override
        public void onTranscodingTracksUpdated(String url) {
            mMainHandler.post(() -> {
                QNLiveStreamingListener userListener = mUserListener;
                if (userListener != null) {
                    userListener.onTranscodingTracksUpdated(url);
                }
            });
        }
    }

    public static final String TAG = "QNRTCClient";

    /**
     * Opaque handle to the native client; zero means destroyed, and the constructor never stores
     * zero.
     */
    public long nativeClient;
    /**
     * Registration handle returned by nativeSetLiveStreamingListener, kept for
     * nativeUnSetLiveStreamingListener; zero means nothing is registered.
     */
    public long nativeLiveStreamingListener;
    /**
     * Registration handle for the network quality listener, replaced on each set; zero means
     * nothing is registered.
     */
    public long nativeNetworkQualityListener;
    /**
     * Created on the first setLiveStreamingListener call and dropped by destroy; the argument
     * checks use it to report errors.
     */
    public QNLiveStreamingListenerWrapper mLiveStreamingListener;

    public static native void nativeDestroy(long client);

    public static native QNConnectionState nativeGetConnectionState(long client);

    /**
     * The raw Map is returned to a typed getter through an unchecked conversion, so the element
     * types depend on what native code builds.
     */
    public static native Map nativeGetLocalAudioTrackStats(long client);

    public static native Map nativeGetLocalVideoTrackStats(long client);

    public static native List<QNTrack> nativeGetPublishedTracks(long client);

    public static native Map nativeGetRemoteAudioTrackStats(long client);

    public static native QNRemoteUser nativeGetRemoteUser(long client, String userId);

    public static native List<QNRemoteUser> nativeGetRemoteUsers(long client);

    public static native Map nativeGetRemoteVideoTrackStats(long client);

    public static native Map nativeGetUserNetworkQuality(long client);

    /**
     * The options parameter receives the userData passed to join.
     */
    public static native void nativeJoin(long client, String token, String options);

    public static native void nativeLeave(long client);

    public static native void nativePublish(long client, List<QNLocalTrack> tracks, QNPublishResultCallback resultCallback);

    public static native void nativeRemoveTranscodingTracks(
            long client, String streamID, List<QNTranscodingLiveStreamingTrack> tracks);

    public static native void nativeSendMessage(long client, List<String> userList, String messageId, String message);

    public static native void nativeSetAutoSubscribe(long client, boolean autoSubscribe);

    public static native void nativeSetClientRole(long client, QNClientRole role, QNClientRoleResultCallback resultCallback);

    /**
     * Returns the handle that is stored and later given to nativeUnSetLiveStreamingListener.
     */
    public static native long nativeSetLiveStreamingListener(long client, QNLiveStreamingListener listener);

    /**
     * Returns the handle that is stored and later given to nativeUnSetNetworkQualityListener.
     */
    public static native long nativeSetNetworkQualityListener(long client, QNNetworkQualityListener listener);

    public static native void nativeSetTranscodingTracks(
            long client, String streamID, List<QNTranscodingLiveStreamingTrack> tracks);

    public static native void nativeStartDirectStreaming(long client, QNDirectLiveStreamingConfig config);

    public static native void nativeStartTranscodingStreaming(long client, QNTranscodingLiveStreamingConfig config);

    public static native void nativeStartMediaRelay(long client, QNMediaRelayConfiguration mediaRelayConfig, QNMediaRelayResultCallback completionHandler);

    public static native void nativeStopDirectStreaming(long client, QNDirectLiveStreamingConfig config);

    public static native void nativeStopTranscodingStreaming(long client, QNTranscodingLiveStreamingConfig config);

    public static native void nativeStopMediaRelay(long client, QNMediaRelayResultCallback completionHandler);

    public static native void nativeSubscribe(long client, List<QNRemoteTrack> tracks);

    public static native void nativeUnPublish(long client, List<QNLocalTrack> tracks);

    public static native void nativeUnSetLiveStreamingListener(long client, long listener);

    public static native void nativeUnSetNetworkQualityListener(long client, long listener);

    public static native void nativeUnSubscribe(long client, List<QNRemoteTrack> tracks);

    public static native void nativeUpdateMediaRelay(long client, QNMediaRelayConfiguration config, QNMediaRelayResultCallback completionHandler);

    /**
     * A zero handle is refused with a RuntimeException, so every constructed client starts with a
     * usable native handle.
     */
    public QNRTCClient(long client) {
        if (client == 0) {
            throw new RuntimeException("Failed to create nativeClient!");
        }
        nativeClient = client;
        Logger.info(TAG, "QNRTCClient " + client);
    }
}
