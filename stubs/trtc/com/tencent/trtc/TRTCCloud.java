package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for TRTC's TRTCCloud (LiteAVSDK_Professional): the real engine is native code that
 * cannot load on this host. This one carries no audio or video; it keeps the rooms of this
 * process: entering reports onEnterRoom, and every other cloud in the same room (a sub cloud
 * standing for the patient) is told of users entering and leaving, and of their camera and mic,
 * on the main thread as the SDK does.
 */
public class TRTCCloud {
    private static final Map<Integer, List<TRTCCloud>> ROOMS = new HashMap<>();
    private static TRTCCloud shared;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private TRTCCloudListener listener;
    private TRTCCloudDef.TRTCParams params;
    private boolean videoOn;
    private boolean audioOn;
    private boolean audioMuted;
    private int audioRoute = TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER;
    private final List<String> remoteViews = new ArrayList<>();

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (shared == null) {
            shared = new TRTCCloud();
        }
        return shared;
    }

    public static synchronized void destroySharedInstance() {
        if (shared != null) {
            shared.exitRoom();
            shared = null;
        }
    }

    /** A second cloud in this process, e.g. the other side of a call. */
    public TRTCCloud createSubCloud() {
        return new TRTCCloud();
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
    }

    public void setAudioRoute(int route) {
        audioRoute = route;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        final List<TRTCCloud> others;
        synchronized (ROOMS) {
            if (this.params != null) {
                leave();
            }
            this.params = params;
            List<TRTCCloud> room = ROOMS.get(params.roomId);
            if (room == null) {
                room = new ArrayList<>();
                ROOMS.put(params.roomId, room);
            }
            others = new ArrayList<>(room);
            room.add(this);
        }
        post(this, l -> l.onEnterRoom(1));
        for (TRTCCloud other : others) {
            post(other, l -> l.onRemoteUserEnterRoom(params.userId));
            post(this, l -> l.onRemoteUserEnterRoom(other.params.userId));
            if (videoOn) post(other, l -> l.onUserVideoAvailable(params.userId, true));
            if (audioOn && !audioMuted) post(other, l -> l.onUserAudioAvailable(params.userId, true));
            if (other.videoOn) post(this, l -> l.onUserVideoAvailable(other.params.userId, true));
            if (other.audioOn && !other.audioMuted) post(this, l -> l.onUserAudioAvailable(other.params.userId, true));
        }
    }

    public void exitRoom() {
        if (params == null) {
            return;
        }
        leave();
        post(this, l -> l.onExitRoom(0));
    }

    private void leave() {
        final String userId = params.userId;
        for (TRTCCloud other : leaveRoom()) {
            post(other, l -> l.onRemoteUserLeaveRoom(userId, 0));
        }
        params = null;
    }

    private List<TRTCCloud> leaveRoom() {
        synchronized (ROOMS) {
            List<TRTCCloud> room = ROOMS.get(params.roomId);
            if (room == null) {
                return new ArrayList<>();
            }
            room.remove(this);
            if (room.isEmpty()) {
                ROOMS.remove(params.roomId);
            }
            return new ArrayList<>(room);
        }
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        videoOn = true;
        tellOthers(true, true);
    }

    public void stopLocalPreview() {
        if (videoOn) {
            videoOn = false;
            tellOthers(true, false);
        }
    }

    public void switchCamera() {
    }

    public void startLocalAudio() {
        audioOn = true;
        if (!audioMuted) tellOthers(false, true);
    }

    public void stopLocalAudio() {
        if (audioOn) {
            audioOn = false;
            if (!audioMuted) tellOthers(false, false);
        }
    }

    public void muteLocalAudio(boolean mute) {
        if (audioMuted != mute) {
            audioMuted = mute;
            if (audioOn) tellOthers(false, !mute);
        }
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
        if (!remoteViews.contains(userId)) remoteViews.add(userId);
    }

    public void stopRemoteView(String userId) {
        remoteViews.remove(userId);
    }

    private void tellOthers(boolean video, boolean available) {
        if (params == null) {
            return;
        }
        final String userId = params.userId;
        List<TRTCCloud> others;
        synchronized (ROOMS) {
            List<TRTCCloud> room = ROOMS.get(params.roomId);
            others = room == null ? new ArrayList<>() : new ArrayList<>(room);
        }
        others.remove(this);
        for (TRTCCloud other : others) {
            if (video) post(other, l -> l.onUserVideoAvailable(userId, available));
            else post(other, l -> l.onUserAudioAvailable(userId, available));
        }
    }

    private interface Event {
        void send(TRTCCloudListener listener);
    }

    private static void post(TRTCCloud cloud, Event event) {
        cloud.main.post(() -> {
            TRTCCloudListener l = cloud.listener;
            if (l != null) {
                event.send(l);
            }
        });
    }
}
