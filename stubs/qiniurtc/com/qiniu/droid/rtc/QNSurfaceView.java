// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served; its native part libqndroid_rtc.so cannot be had): the real-time
// video service is not rebuilt here. A view video is drawn in; no frames reach it here.
package com.qiniu.droid.rtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import org.webrtc.EglBase;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

public class QNSurfaceView extends SurfaceView implements QNRenderView, VideoSink {
    public QNSurfaceView(Context context) {
        super(context);
    }

    public QNSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Prepares drawing on the shared GL context; there is none here. */
    public void init(EglBase.Context sharedContext, Object rendererEvents) {
    }

    /** Frames would be drawn here; no engine delivers any. */
    @Override
    public void onFrame(VideoFrame frame) {
    }

    public void release() {
    }
}
