/*
 * Remote video track that receives frames from native through onFrame and forwards them to a
 * FrameDispatcher, which serves the bound render view and an optional frame listener. The
 * constructor creates the dispatcher and then registers this track as the native play target.
 * destroy runs the base teardown first and then releases and drops the dispatcher, after which
 * incoming frames and listener changes are ignored. All methods are synchronized on the track, so
 * frame delivery, view binding and teardown never interleave.
 */
package com.qiniu.droid.rtc.track;

import com.qiniu.droid.rtc.QNRemoteVideoTrack;
import com.qiniu.droid.rtc.QNRenderView;
import com.qiniu.droid.rtc.QNSurfaceView;
import com.qiniu.droid.rtc.QNTextureView;
import com.qiniu.droid.rtc.QNTrackProfile;
import com.qiniu.droid.rtc.QNVideoFrameListener;
import com.qiniu.droid.rtc.core.EglContextProvider;
import com.qiniu.droid.rtc.renderer.video.FrameDispatcher;

import org.webrtc.CalledByNative;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

public class RemoteVideoTrackImpl extends RemoteTrackImpl implements QNRemoteVideoTrack {

    /**
     * Null after destroy; every use checks for that first.
     */
    public FrameDispatcher videoRenderer;

    @CalledByNative
    public RemoteVideoTrackImpl(long tracker) {
        super(tracker);
        this.videoRenderer = new FrameDispatcher(); // The dispatcher must exist before the native track starts delivering video frames.
        nativeAddPlayTarget(getNativeTrack(), this);
    }

    public static native void nativeAddPlayTarget(long tracker, QNRemoteVideoTrack track);

    public static native void nativeSetProfile(long tracker, QNTrackProfile profile);

    public static native boolean nativeIsMultiProfileEnabled(long tracker);

    @Override
    @CalledByNative
    public synchronized void destroy() {
        // The base destroy runs first and unregisters the info listener while the handle is valid.
        // The dispatcher is released even when the track was already gone and the base returned
        // early.
        super.destroy();
        if (null != videoRenderer) {
            videoRenderer.release();
            videoRenderer = null;
        }
    }

    /**
     * 此方法获取当前远端视频轨道是否打开分档流。
     *
     * @return 当前远端视频轨道是否打开分档流。true：打开，false：关闭。
     */
    @Override
    public synchronized boolean isMultiProfileEnabled() {
        if (!isAlive()) {
            reportMissingTrack();
            return false;
        }
        return nativeIsMultiProfileEnabled(getNativeTrack());
    }

    @CalledByNative
    public synchronized void onFrame(VideoFrame videoFrame) {
        // Frames that arrive after destroy are dropped.
        if (null != videoRenderer) {
            videoRenderer.onFrame(videoFrame);
        }
    }

    /**
     * 此方法绑定远端视频轨道渲染视图，传入 null 时解除已绑定的视图。
     *
     * @param renderView SDK 自带的渲染类 {@link QNSurfaceView} 和 {@link QNTextureView}。
     * @see QNRenderView
     */
    @Override
    public synchronized void play(QNRenderView renderView) {
        VideoSink videoSink = null;
        // A null view unbinds the sink even on a destroyed track, as long as the dispatcher still
        // exists. Once the dispatcher is gone, a null view falls through to the isAlive check.
        if (null == renderView && null != videoRenderer) {
            videoRenderer.setSink(null);
            return;
        }
        if (!isAlive()) {
            reportMissingTrack();
            return;
        }
        // Other view types leave videoSink null, which clears the dispatcher's sink even though
        // the view is still registered with EGL.
        if (renderView instanceof QNSurfaceView) {
            videoSink = ((QNSurfaceView) renderView);
            ((QNSurfaceView) renderView).init(EglContextProvider.getEglContext(), null);
        } else if (renderView instanceof QNTextureView) {
            videoSink = ((QNTextureView) renderView);
            ((QNTextureView) renderView).init(EglContextProvider.getEglContext(), null);
        }
        EglContextProvider.registerView(renderView);
        if (null != videoRenderer) {
            videoRenderer.setSink(videoSink);
        }
    }

    /**
     * 此方法用于主动设置当前远端订阅的音视频轨道档位。
     *
     * @param profile 多档中的某档分辨率。
     */
    @Override
    public synchronized void setProfile(QNTrackProfile profile) {
        if (!isAlive()) {
            reportMissingTrack();
            return;
        }
        nativeSetProfile(getNativeTrack(), profile);
    }

    /**
     * 设置远端视频渲染帧监听。
     *
     * @param listener 渲染帧回调监听 {@link QNVideoFrameListener}
     */
    @Override
    public synchronized void setVideoFrameListener(QNVideoFrameListener listener) {
        // Unlike play, there is no isAlive check; only the dispatcher is needed.
        if (null != videoRenderer) {
            this.videoRenderer.setFrameListener(listener);
        }
    }

}
