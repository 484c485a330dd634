/*
 * Connects a VideoCapturer to local sinks and to a native video source. startCapture builds the
 * capturer once, through the subclass's createCapturer. It gives the capturer a
 * SurfaceTextureHelper thread and this object as its observer, then creates a FrameRateLimiter on
 * that thread's handler. Each captured frame goes first to the FrameDispatcher sinks; once a
 * nonzero native handle is set, the frame is also adapted with natively computed parameters and
 * handed to native code. dispose clears the frame listener, stops capture, and tears down the
 * capturer, limiter and helper thread.
 */
package com.qiniu.droid.rtc.media;

import com.qiniu.droid.rtc.QNVideoFrameListener;
import com.qiniu.droid.rtc.core.EglContextProvider;
import com.qiniu.droid.rtc.renderer.dispatch.FrameDispatcher;
import com.qiniu.droid.rtc.utils.Logger;

import org.webrtc.CalledByNative;
import org.webrtc.CapturerObserver;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.ThreadUtils;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoProcessor;
import org.webrtc.VideoSink;

public abstract class RTCVideoTrackSource implements CapturerObserver {
    private static final String TAG = "QRTCDroid";

    public VideoCapturer capturer;
    /**
     * Guards startCapture and stopCapture against repeated calls; it becomes true only after
     * capturer.startCapture returns and false only when capturer.stopCapture does not throw.
     */
    public boolean started = false;

    /**
     * Native source handle; while it is zero, frames reach only the sinks and nothing is sent to
     * native code.
     */
    public long nativeSource;

    public final FrameDispatcher sinkDispatcher = new FrameDispatcher();

    public SurfaceTextureHelper surfaceTextureHelper;

    public QNVideoFrameListener frameListener;

    public FrameRateLimiter limiter;

    public void addSink(final VideoSink sink) {
        sinkDispatcher.addSink(sink);
    }

    public void stopCapture() {
        Logger.info(TAG, "stopCapture");
        if (!started) {
            Logger.info(TAG, "video capturer hasn't started.");
            return;
        }

        if (capturer == null) {
            Logger.warn(TAG, "video capturer null.");
            return;
        }

        // If stopCapture throws, started stays true, so a later call tries to stop again.
        try {
            capturer.stopCapture();
            started = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dispose() {
        setFrameListener(null);
        stopCapture();
        if (capturer != null) {
            capturer.dispose();
        }
        if (surfaceTextureHelper != null) {
            // Limiter release is queued at the front of the capture thread's handler and waited
            // for, so it finishes before the helper and its thread are disposed below.
            ThreadUtils.invokeAtFrontUninterruptibly(surfaceTextureHelper.getHandler(),
                    this::releaseLimiter);
        }
        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
            surfaceTextureHelper = null;
        }
        // With the capturer cleared, a later startCapture builds a fresh one through
        // createCapturer.
        capturer = null;
    }

    @Override
    public void onCapturerStarted(boolean success) {

    }

    @Override
    public void onCapturerStopped() {

    }

    @Override
    public void onFrameCaptured(VideoFrame frame) {
        // 分发 sinks
        sinkDispatcher.onFrame(frame);

        // Sinks have already received the unadapted frame; only the native path sees the cropped
        // or scaled version.
        if (nativeSource != 0) {
            // Native code computes crop, scale and drop parameters from the frame's size, rotation
            // and timestamp, and FrameAdapter applies them; a null result skips the native send.
            frame =
                    FrameAdapter.adaptFrame(frame,
                            nativeOnAdaptParameters(nativeSource,
                                    frame.getBuffer().getWidth(),
                                    frame.getBuffer().getHeight(),
                                    frame.getRotation(),
                                    frame.getTimestampNs()));
            if (frame != null) {
                // 送到Sender
                nativeOnFrameCaptured(nativeSource,
                        frame.getRotation(),
                        frame.getTimestampNs(),
                        frame.getBuffer());

                // Releases the frame returned by adaptFrame once its buffer has been passed to
                // native code; the incoming frame is not released here.
                frame.release();
            }
        }
    }

    @Override
    public void onCapturerStoppedInCapturerThread() {

    }

    public void setEnabled(boolean enable) {
        sinkDispatcher.setEnabled(enable);
    }

    public void setNativeSource(long nativeSource) {
        this.nativeSource = nativeSource;
    }

    public void setFrameListener(QNVideoFrameListener frameListener) {
        sinkDispatcher.setFrameListener(frameListener);
    }

    /**
     * The first successful call creates the capturer, helper thread and limiter; if createCapturer
     * returns null, an error is logged and started stays false, so a later call retries.
     */
    public void startCapture(int width, int height, int fps) {
        Logger.info(TAG, "startCapture");
        if (started) {
            Logger.info(TAG, "capturer has already started.");
            return;
        }
        if (capturer == null) {
            capturer = createCapturer();
            if (capturer != null) {
                // The helper thread shares the provider's EGL context, and the capturer reports
                // frames back to this observer.
                surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", EglContextProvider.getEglContext());
                capturer.initialize(surfaceTextureHelper, EglContextProvider.getApplicationContext(), this);

                limiter = new FrameRateLimiter(surfaceTextureHelper.getHandler());
            }
        }

        if (capturer == null) {
            Logger.error(TAG, "Failed to create capture");
            return;
        }
        Logger.debug(TAG, "startCapture [" + width + "x" + height + "@" + fps + "]");
        capturer.startCapture(width, height, fps);
        // The limiter is created together with the capturer above and is capped at the same fps
        // requested from the capturer.
        limiter.setFrameRate(fps);
        started = true;
    }

    public abstract VideoCapturer createCapturer();

    /**
     * Called from native code to build adaptation parameters; drop marks a frame that should not
     * be sent on.
     */
    @CalledByNative
    public static VideoProcessor.FrameAdaptationParameters createFrameAdaptationParameters(int cropX, int cropY, int cropWidth, int cropHeight,
                                                                                           int scaleWidth, int scaleHeight, long timestampNs, boolean drop) {
        return new VideoProcessor.FrameAdaptationParameters(cropX, cropY, cropWidth, cropHeight, scaleWidth, scaleHeight, timestampNs, drop);
    }

    /**
     * Each native call takes the handle stored by setNativeSource as its first argument.
     */
    public static native VideoProcessor.FrameAdaptationParameters nativeOnAdaptParameters(
            long source, int width, int height, int rotation, long timestampNs);

    public static native void nativeOnFrameCaptured(long source, int rotation, long timestampNs, VideoFrame.Buffer frame);

    /**
     * Runs on the capture thread's handler during dispose.
     */
    private void releaseLimiter() {
        if (limiter != null) {
            limiter.release();
        }
    }
}
