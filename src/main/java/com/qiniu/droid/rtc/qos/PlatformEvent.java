/*
 * Defines the payload objects for platform quality-of-service events, plus an enum naming the
 * event kinds. Each nested class fills its fields in its constructor, either from the device and
 * app environment or from the caller's arguments. Its getters carry @CalledByNative so native code
 * can read the fields through JNI. The classes share no state; each instance is a plain value
 * holder whose public fields can still be changed after construction. EventNetworkType alone
 * derives a value, turning a WebRTC connection type into a small numeric grade.
 */
package com.qiniu.droid.rtc.qos;

import android.os.Build;

import com.qiniu.droid.rtc.QNAudioScene;
import com.qiniu.droid.rtc.core.EglContextProvider;
import com.qiniu.droid.rtc.utils.BitmapUtils2;

import org.webrtc.CalledByNative;
import org.webrtc.NetworkMonitorAutoDetect;

public class PlatformEvent {
    /**
     * Kinds of event the reporting layer tells apart; the constants carry no data, and their
     * declaration order fixes each one's ordinal.
     */
    public enum PlatformEventType {
        BaseInfo,
        PlatInfo,
        DeviceChanged,
        NetworkType,
        SDKError,
        APIFired,
        VideoProcessingTime,
        AudioModeChanged,
    }

    /**
     * Identity of the SDK, app and device, gathered once when the object is built.
     */
    public static class EventBaseInfo {
        public String sdkVersion;
        public String osPlatform;
        public String deviceModel;
        public String osVersion;
        public String bundleId;
        public String appVersion;
        public String deviceId;
        public String componentsVersion;

        /**
         * App version, bundle id and device id are read through the context that
         * EglContextProvider holds. Model and OS version are fetched without it, and the platform
         * name and the two version strings are fixed literals.
         */
        public EventBaseInfo() {
            appVersion = BitmapUtils2.getAppVersion(EglContextProvider.getContext());
            bundleId = BitmapUtils2.getBundleId(EglContextProvider.getContext());
            deviceId = BitmapUtils2.getDeviceId(EglContextProvider.getContext());
            deviceModel = BitmapUtils2.getDeviceModel();
            osPlatform = "Android";
            osVersion = BitmapUtils2.getOsVersion();
            sdkVersion = "5.2.3";
            componentsVersion = "WebRTC-7dc51ce88f62;QNDroidRTC-e2792d1c1";
        }

        /**
         * The getters return the fields as they stand, so a value changed through a public field
         * after construction is what native code sees.
         */
        @CalledByNative("EventBaseInfo")
        public String getSdkVersion() {
            return sdkVersion;
        }

        @CalledByNative("EventBaseInfo")
        public String getOsPlatform() {
            return osPlatform;
        }

        @CalledByNative("EventBaseInfo")
        public String getDeviceModel() {
            return deviceModel;
        }

        @CalledByNative("EventBaseInfo")
        public String getOsVersion() {
            return osVersion;
        }

        @CalledByNative("EventBaseInfo")
        public String getAppVersion() {
            return appVersion;
        }

        @CalledByNative("EventBaseInfo")
        public String getBundleId() {
            return bundleId;
        }

        @CalledByNative("EventBaseInfo")
        public String getDeviceId() {
            return deviceId;
        }

        @CalledByNative("EventBaseInfo")
        public String getComponentsVersion() {
            return componentsVersion;
        }
    }

    /**
     * Device description taken straight from android.os.Build, with no context needed.
     */
    public static class EventPlatformInfoForConfig {
        public String devModel;
        public String devName;
        public String devOs;
        public String devPlatform;

        /**
         * devModel takes Build.BRAND and devName takes Build.MODEL, so getDevModel returns the
         * brand and getDevName the model; devOs is the user-visible release string.
         */
        public EventPlatformInfoForConfig() {
            devPlatform = "Android";
            devOs = Build.VERSION.RELEASE;
            devModel = Build.BRAND;
            devName = Build.MODEL;
        }

        @CalledByNative("EventPlatformInfoForConfig")
        public String getDevPlatform() {
            return devPlatform;
        }

        @CalledByNative("EventPlatformInfoForConfig")
        public String getDevOS() {
            return devOs;
        }

        @CalledByNative("EventPlatformInfoForConfig")
        public String getDevModel() {
            return devModel;
        }

        @CalledByNative("EventPlatformInfoForConfig")
        public String getDevName() {
            return devName;
        }
    }

    /**
     * A camera or microphone change, tagged with one of the two type constants below.
     */
    public static class EventDeviceChanged {
        public static final int CAMERA = 0;
        public static final int MICROPHONE = 1;
        public String description;
        public int deviceType;

        /**
         * deviceType is stored without a range check, so values other than CAMERA (0) and
         * MICROPHONE (1) reach native code unchanged.
         */
        public EventDeviceChanged(int deviceType, String description) {
            this.deviceType = deviceType;
            this.description = description;
        }

        @CalledByNative("EventDeviceChanged")
        public String getDescription() {
            return description;
        }

        @CalledByNative("EventDeviceChanged")
        public int getDeviceType() {
            return deviceType;
        }
    }

    /**
     * Network state carrying both a numeric grade and the connection type's name.
     */
    public static class EventNetworkType {
        public String networkName;
        public int networkType;

        public EventNetworkType(NetworkMonitorAutoDetect.ConnectionType connectionType) {
            // A null connection type yields grade -1 and the name NONE. Otherwise the name is the
            // constant's own, e.g. CONNECTION_4G gives grade 1 and name CONNECTION_4G.
            this.networkType = connectionType2QoS(connectionType);
            this.networkName = connectionType != null ? connectionType.name() : "NONE";
        }

        // Ethernet 3, Wi-Fi 2, 4G/5G 1, other cellular 0, anything else -1.
        public static int connectionType2QoS(NetworkMonitorAutoDetect.ConnectionType connectionType) {
            // Null is handled first so the equals calls below never run on a null receiver.
            if (connectionType == null) {
                return -1;
            }
            if (connectionType.equals(NetworkMonitorAutoDetect.ConnectionType.CONNECTION_ETHERNET)) {
                return 3;
            } else if (connectionType.equals(NetworkMonitorAutoDetect.ConnectionType.CONNECTION_WIFI)) {
                return 2;
            } else if (connectionType.equals(NetworkMonitorAutoDetect.ConnectionType.CONNECTION_5G)
                    || connectionType.equals(NetworkMonitorAutoDetect.ConnectionType.CONNECTION_4G)) {
                return 1;
            } else if (connectionType.equals(NetworkMonitorAutoDetect.ConnectionType.CONNECTION_3G)
                    || connectionType.equals(NetworkMonitorAutoDetect.ConnectionType.CONNECTION_2G)
                    || connectionType.equals(NetworkMonitorAutoDetect.ConnectionType.CONNECTION_UNKNOWN_CELLULAR)) {
                return 0;
            }
            // Every connection type not named in the branches above lands here.
            return -1;
        }

        @CalledByNative("EventNetworkType")
        public int getNetworkType() {
            return networkType;
        }

        @CalledByNative("EventNetworkType")
        public String getNetworkName() {
            return networkName;
        }
    }

    /**
     * An error code and message stored exactly as passed, with no check on either value.
     */
    public static class EventSDKError {
        public int errorCode;
        public String errorMsg;

        public EventSDKError(int code, String message) {
            this.errorCode = code;
            this.errorMsg = message;
        }

        @CalledByNative("EventSDKError")
        public int getErrorCode() {
            return errorCode;
        }

        @CalledByNative("EventSDKError")
        public String getErrorMessage() {
            return errorMsg;
        }
    }

    /**
     * Records that a public API method was invoked, optionally with a parameter string and a flag
     * asking for a single report.
     */
    public static class EventAPIFired {

        /**
         * The API names that can be reported; only the constant's name string leaves this class.
         */
        public enum API {
            StopCapture,
            SwitchCamera,
            TurnLightOn,
            TurnLightOff,
            SetManualFocus,
            SetExposureCompensation,
            GetMaxExposureCompensation,
            GetMinExposureCompensation,
            SetZoom,
            GetSupportZooms,
            SetMirror,
            SetPreviewEnabled,
            SetBeauty,
            PushImage,
            SetWaterMark,
            SetCameraEventListener,
            Play,
            SetVideoFrameListener,
            PushVideoFrame,
            RequestPermission,
            IsScreenCaptureSupported,
            CheckActivityResult,
            CreateAudioMixer,
            SetMicrophoneEventListener,
            SetVolume,
            GetVolumeLevel,
            SetAudioFrameListener,
            PushAudioFrame,
            AudioMixerStart,
            AudioMixerStop,
            AudioMixerResume,
            AudioMixerPause,
            AudioMixerGetDuration,
            AudioMixerGetCurrentPosition,
            AudioMixerSeekTo,
            AudioMixerSetMixingVolume,
            AudioMixerSetPlayingVolume,
            SetAudioRouteToSpeakerphone,
            SetAudioScene,
            SetSpeakerphoneMuted,
            SetLogFileEnabled,
            SetLogFileMaxCount
        }

        public String name;
        public boolean reportOnce;
        public String parameters;

        /**
         * The shorter constructors fill in defaults and delegate down to the full one: parameters
         * defaults to null and reportOnce to false.
         */
        public EventAPIFired(API name) {
            this(name, null);
        }

        public EventAPIFired(API name, String parameters) {
            this(name, parameters, false);
        }

        public EventAPIFired(API name, boolean reportOnce) {
            this(name, null, reportOnce);
        }

        public EventAPIFired(API name, String parameters, boolean reportOnce) {
            // The enum becomes its constant name at once, e.g. API.SetZoom becomes the string
            // SetZoom, so a null name throws NullPointerException here.
            this.name = name.name();
            this.parameters = parameters;
            this.reportOnce = reportOnce;
        }

        @CalledByNative("EventAPIFired")
        public String getAPIName() {
            return name;
        }

        @CalledByNative("EventAPIFired")
        public boolean isReportOnce() {
            return reportOnce;
        }

        @CalledByNative("EventAPIFired")
        public String getParameters() {
            return parameters;
        }
    }

    /**
     * Pairs the audio scene with the communication-mode flag. The scene is kept as the
     * QNAudioScene object itself, so native code receives the enum instance rather than a name or
     * number.
     */
    public static class EventAudioModeChanged {
        public QNAudioScene audioScene;
        public boolean communicationModeOn;

        public EventAudioModeChanged(QNAudioScene audioScene, boolean communicationModeOn) {
            this.audioScene = audioScene;
            this.communicationModeOn = communicationModeOn;
        }

        @CalledByNative("EventAudioModeChanged")
        public QNAudioScene getAudioScene() {
            return audioScene;
        }

        @CalledByNative("EventAudioModeChanged")
        public boolean isCommunicationModeOn() {
            return communicationModeOn;
        }
    }
}
