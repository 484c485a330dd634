/*
 * Bridges the Java SDK to a native engine through static native methods, with thin wrappers for
 * setup, client and track creation, log settings, log upload and volume measurement. Platform
 * events of three types (APIFired, DeviceChanged, AudioModeChanged) are sent to a handler thread
 * created on first use. There they are buffered in pendingEvents while nativeHandle is 0, and
 * recorded in native code otherwise; all other event types are recorded at once. init stores the
 * handle and then posts message 1 so the handler replays the buffer. deInit zeroes the handle and
 * stops the handler's looper.
 */
package com.qiniu.droid.rtc.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.qiniu.droid.rtc.QNCameraVideoTrackConfig;
import com.qiniu.droid.rtc.QNClientEventListener;
import com.qiniu.droid.rtc.QNCustomAudioTrackConfig;
import com.qiniu.droid.rtc.QNCustomVideoTrackConfig;
import com.qiniu.droid.rtc.QNLogConfig;
import com.qiniu.droid.rtc.QNMicrophoneAudioTrackConfig;
import com.qiniu.droid.rtc.QNRTCClientConfig;
import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.QNScreenVideoTrackConfig;
import com.qiniu.droid.rtc.QNUploadLogResultCallback;
import com.qiniu.droid.rtc.qos.PlatformEvent;
import com.qiniu.droid.rtc.track.CameraVideoTrackImpl;
import com.qiniu.droid.rtc.track.CustomAudioTrackImpl;
import com.qiniu.droid.rtc.track.CustomVideoTrackImpl;
import com.qiniu.droid.rtc.track.MicrophoneAudioTrackImpl;
import com.qiniu.droid.rtc.track.ScreenVideoTrackImpl;
import com.qiniu.droid.rtc.utils.BitmapUtils2;
import com.qiniu.droid.rtc.utils.Logger;
import com.qiniu.droid.rtc.utils.PeerConnectionFactoryUtils;

import java.util.ArrayList;
import java.util.List;

public class QNRTCNative {

    /**
     * Zero means the native side is not initialized or has been torn down, and the handler checks
     * it to choose between buffering and recording; volatile lets the handler thread see the value
     * that init and deInit write.
     */
    public static volatile long nativeHandle;
    /**
     * Created by dispatchPlatformEvent under the class lock; volatile so init and deInit read the
     * current instance without taking that lock.
     */
    public static volatile PlatformEventHandler eventHandler;
    // Events queued on the handler thread until the native side is initialized
    public static List<PlatformEventHandler.EventMessage> pendingEvents;

    /**
     * Returns the list it was given, so the caller can store and use it in one expression.
     */
    public static List<PlatformEventHandler.EventMessage> setPendingEvents(List<PlatformEventHandler.EventMessage> pendingEvents) {
        QNRTCNative.pendingEvents = pendingEvents;
        return pendingEvents;
    }

    public static long getNativeHandle() {
        return nativeHandle;
    }

    public static List<PlatformEventHandler.EventMessage> getPendingEvents() {
        return pendingEvents;
    }

    public static void init(QNRTCSetting setting, String sdkVersion, PeerConnectionFactoryUtils.Builder builder) {
        // The encoder type passed to nativeInit: the value from BitmapUtils2 when hardware codecs
        // are enabled, otherwise the constant 2.
        int framework = setting.isHWCodecEnabled() ? BitmapUtils2.getHardwareEncoderType() : 2;
        nativeHandle = nativeInit(setting, framework, sdkVersion, builder);
        // Posted only after the handle is assigned, so the replay in message 1 records events
        // against a nonzero handle; if no handler exists yet, no event can have been buffered.
        if (eventHandler != null) {
            eventHandler.sendEmptyMessage(1);
        }
    }

    public static void recordPlatformEvent(PlatformEvent.PlatformEventType eventType, Object event) {
        nativeRecordPlatformEvent(eventType, event);
    }


    /**
     * Once the handle is back to 0, any further queued event is buffered again. Quitting the
     * looper ends the handler thread, and the next dispatch of a queued event type starts a new
     * one.
     */
    public static void deInit() {
        nativeDeInit(nativeHandle);
        nativeHandle = 0;
        if (eventHandler != null) {
            eventHandler.getLooper().quit();
            eventHandler = null;
        }
    }

    public static long createClient(QNRTCClientConfig config, QNClientEventListener clientEventListener) {
        return nativeCreateClient(config, clientEventListener);
    }

    /**
     * Only these three types wait for init; any other type is recorded right away, even while
     * nativeHandle is still 0.
     */
    public static void dispatchPlatformEvent(PlatformEvent.PlatformEventType eventType, Object event) {
        if (eventType == PlatformEvent.PlatformEventType.APIFired
                || eventType == PlatformEvent.PlatformEventType.DeviceChanged
                || eventType == PlatformEvent.PlatformEventType.AudioModeChanged
        ) {
            PlatformEventHandler handler;
            // The lock makes concurrent first calls create a single HandlerThread; the local copy
            // lets the message be sent outside the lock.
            synchronized (QNRTCNative.class) {
                handler = eventHandler;
                if (handler == null) {
                    HandlerThread thread = new HandlerThread("QNRTC");
                    thread.start();
                    handler = new PlatformEventHandler(thread.getLooper());
                    eventHandler = handler;
                }
            }
            // Code 0 asks the handler to record or buffer this event.
            handler.sendMessage(handler.obtainMessage(0,
                    new PlatformEventHandler.EventMessage(eventType, event)));
        } else {
            QNRTCNative.recordPlatformEvent(eventType, event);
        }
    }

    public static void reportPlatformError(PlatformEvent.EventSDKError error) {
        QNRTCNative.nativePlatformErrorHappened(error);
    }

    public static MicrophoneAudioTrackImpl createMicrophoneAudioTrack(QNMicrophoneAudioTrackConfig audioTrackConfig) {
        return nativeCreateMicrophoneAudioTrack(audioTrackConfig);
    }

    public static CustomAudioTrackImpl createCustomAudioTrack(QNCustomAudioTrackConfig audioTrackConfig) {
        return nativeCreateCustomAudioTrack(audioTrackConfig);
    }

    public static CameraVideoTrackImpl createCameraVideoTrack(QNCameraVideoTrackConfig videoTrackConfig) {
        return nativeCreateCameraVideoTrack(videoTrackConfig);
    }

    public static ScreenVideoTrackImpl createScreenVideoTrack(QNScreenVideoTrackConfig videoTrackConfig) {
        return nativeCreateScreenVideoTrack(videoTrackConfig);
    }

    public static CustomVideoTrackImpl createCustomVideoTrack(QNCustomVideoTrackConfig videoTrackConfig) {
        return nativeCreateCustomVideoTrack(videoTrackConfig);
    }

    public static void setLogConfig(QNLogConfig config) {
        nativeSetLogConfig(config);
    }

    public static void uploadLog(String extra, QNUploadLogResultCallback callback) {
        nativeUploadLog(extra, callback);
    }

    public static float getVolumeLevel(byte[] data, long length) {
        return nativeGetVolumeLevel(data, length);
    }

    public static native long nativeInit(QNRTCSetting setting, int encodeType, String sdkVersion, PeerConnectionFactoryUtils.Builder builder);

    public static native void nativeDeInit(long handle);

    public static native long nativeCreateClient(QNRTCClientConfig config, QNClientEventListener clientEventListener);

    public static native MicrophoneAudioTrackImpl nativeCreateMicrophoneAudioTrack(QNMicrophoneAudioTrackConfig audioTrackConfig);

    public static native CustomAudioTrackImpl nativeCreateCustomAudioTrack(QNCustomAudioTrackConfig audioTrackConfig);

    public static native CameraVideoTrackImpl nativeCreateCameraVideoTrack(QNCameraVideoTrackConfig videoTrackConfig);

    public static native ScreenVideoTrackImpl nativeCreateScreenVideoTrack(QNScreenVideoTrackConfig videoTrackConfig);

    public static native CustomVideoTrackImpl nativeCreateCustomVideoTrack(QNCustomVideoTrackConfig videoTrackConfig);

    public static native void nativeSetLogConfig(QNLogConfig config);

    public static native void nativeUploadLog(String extra, QNUploadLogResultCallback callback);

    public static native void nativeRecordPlatformEvent(PlatformEvent.PlatformEventType eventType, Object event);

    public static native void nativePlatformErrorHappened(PlatformEvent.EventSDKError error);

    public static native float nativeGetVolumeLevel(byte[] audioData, long dataLength);

    /**
     * Code 0 carries an EventMessage to record or buffer, code 1 replays the buffer, and any other
     * code is ignored. All messages run on one looper thread, so buffered events keep their
     * arrival order, and message 1 runs after every event posted before it.
     */
    public static class PlatformEventHandler extends Handler {

        public PlatformEventHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    PlatformEventHandler.EventMessage message = (PlatformEventHandler.EventMessage) msg.obj;
                    // For example, an APIFired event sent before init reaches this point with
                    // handle 0. It is added to a list created on first use and replayed when init
                    // posts message 1.
                    if (getNativeHandle() == 0) {
                        if (getPendingEvents() == null) {
                            setPendingEvents(new ArrayList<>());
                        }
                        getPendingEvents().add(message);
                        Logger.i("QNRTC", "pending report event before init");
                    } else {
                        QNRTCNative.recordPlatformEvent(message.type, message.event);
                    }
                    break;
                case 1:
                    // Null means nothing was ever buffered; the list is cleared rather than
                    // discarded, so buffering after a later deInit reuses it.
                    if (getPendingEvents() != null) {
                        for (PlatformEventHandler.EventMessage message1 : getPendingEvents()) {
                            QNRTCNative.recordPlatformEvent(message1.type, message1.event);
                        }
                        getPendingEvents().clear();
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Pairs the event type with its payload so both can travel in Message.obj.
         */
        public static class EventMessage {
            public PlatformEvent.PlatformEventType type;
            public Object event;

            public EventMessage(PlatformEvent.PlatformEventType eventType, Object event) {
                this.type = eventType;
                this.event = event;
            }
        }
    }
}
