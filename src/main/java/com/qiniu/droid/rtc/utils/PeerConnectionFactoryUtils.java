/*
 * Builds a WebRTC PeerConnectionFactory for native callers and picks the video encoder and decoder
 * factories from an RTCSdkConfig and a QNRTCSetting. Native code reaches the nested Builder
 * through setConfig and create, so context and setting must already be set on it, because create
 * passes all three fields on unchecked. The constructor first initializes PeerConnectionFactory
 * globally. It then fills a PeerConnectionFactory.Builder, taking the EGL context and the audio
 * device module from EglContextProvider. Native code later reads the factory pointer through
 * getPeerConnectionFactory and releases it with dispose.
 */
package com.qiniu.droid.rtc.utils;

import android.content.Context;

import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.core.EglContextProvider;

import org.webrtc.CalledByNative;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.MediaCodecVideoEncoder;
import org.webrtc.PeerConnectionFactory;

public class PeerConnectionFactoryUtils {
    private static final String TAG = "PeerConnectionFactoryUtils";
    public PeerConnectionFactory peerConnectionFactory;

    /**
     * The constructor dereferences both setting and config right away, so a Builder that left
     * either one null fails here with a NullPointerException.
     */
    public PeerConnectionFactoryUtils(Context context, QNRTCSetting setting, RTCSdkConfig config) {
        Logger.log(TAG, "config: " + config.toString());
        // Global initialization has to come before the builder creates the factory, because WebRTC
        // requires PeerConnectionFactory.initialize ahead of factory creation.
        initialize(context, setting, config);
        PeerConnectionFactory.Builder builder = PeerConnectionFactory.builder();
        builder.setPlatformPath(context.getFilesDir().getPath());

        Logger.log(TAG,
                "config encoder: " + config.encoderType + ", decoder: " + config.decoderType + ", settingHwEnabled:" + setting.isHWCodecEnabled());

        // For the Invalid encoder type the setting decides, and the last flag is true exactly when
        // hardware codecs are disabled. SoftwareH264 matches neither branch, so no encoder factory
        // is set on the builder for it.
        if (config.encoderType == RTCSdkConfig.VideoEncoderType.Invalid) {
            builder.setVideoEncoderFactory(new DefaultVideoEncoderFactory(
                    EglContextProvider.getEglContext(), false, true, !setting.isHWCodecEnabled()));
        } else if (config.encoderType == RTCSdkConfig.VideoEncoderType.HardwareH264 ||
                config.encoderType == RTCSdkConfig.VideoEncoderType.SoftwareH264WithFallback
        ) {
            // HardwareH264 passes false as the last flag and SoftwareH264WithFallback passes true.
            // The first two flags are the same as in the Invalid case.
            builder.setVideoEncoderFactory(new DefaultVideoEncoderFactory(
                    EglContextProvider.getEglContext(),
                    false,
                    true,
                    config.encoderType == RTCSdkConfig.VideoEncoderType.SoftwareH264WithFallback));
        }

        //支持处理设置解码器
        PeerConnectionFactory.Options options = null;
        // Only Invalid and HardwareH264 get a DefaultVideoDecoderFactory that shares the EGL
        // context. SoftwareH264 gets no decoder factory here.
        if (config.decoderType == RTCSdkConfig.VideoDecoderType.Invalid ||
                config.decoderType == RTCSdkConfig.VideoDecoderType.HardwareH264) {
            builder.setVideoDecoderFactory(new DefaultVideoDecoderFactory(
                    EglContextProvider.getEglContext()));
        }
        // The config is pushed to EglContextProvider before its audio device manager is asked for
        // the module below.
        EglContextProvider.applyConfig(config);

        builder.setOptions(options);
        builder.setAudioDeviceModule(EglContextProvider.getAudioDeviceManager().getAudioDeviceModule());
        peerConnectionFactory = builder.createPeerConnectionFactory();
        Logger.log(TAG, "Peer connection factory created.");
    }

    private void initialize(Context context, QNRTCSetting setting, RTCSdkConfig config) {
        if (setting.isEncoderQualityMode()) {
            Logger.log(TAG, "Encoder Quality mode");
            MediaCodecVideoEncoder.setEncodeQualityMode();
        }

        PeerConnectionFactory.InitializationOptions options =
                PeerConnectionFactory.InitializationOptions.builder(context)
                        .setEnableInternalTracer(false)
                        .createInitializationOptions();
        PeerConnectionFactory.initialize(options);
    }

    @CalledByNative
    public long getPeerConnectionFactory() {
        // Returns 0 before the factory exists or after dispose, so native callers can tell when
        // there is no factory.
        return peerConnectionFactory != null ? peerConnectionFactory.getNativeOwnedFactoryAndThreads() : 0;
    }

    @CalledByNative
    public void dispose() {
        // The tracer calls run on every dispose, even though initialize turned the internal tracer
        // off.
        PeerConnectionFactory.stopInternalTracingCapture();
        PeerConnectionFactory.shutdownInternalTracer();

        // Setting the field to null makes a second dispose skip the factory and makes
        // getPeerConnectionFactory return 0.
        if (peerConnectionFactory != null) {
            peerConnectionFactory.dispose();
            peerConnectionFactory = null;
        }
    }

    /**
     * The fields are public and have no defaults, so any field left unset reaches the constructor
     * as null.
     */
    public static class Builder {
        public Context context;
        public QNRTCSetting setting;
        public RTCSdkConfig config;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setSetting(QNRTCSetting setting) {
            this.setting = setting;
            return this;
        }

        @CalledByNative("Builder")
        public Builder setConfig(RTCSdkConfig config) {
            this.config = config;
            return this;
        }

        @CalledByNative("Builder")
        public PeerConnectionFactoryUtils create() {
            return new PeerConnectionFactoryUtils(this.context, this.setting, this.config);
        }
    }
}
