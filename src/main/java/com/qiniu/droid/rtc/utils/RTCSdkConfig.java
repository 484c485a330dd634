/*
 * Holds the SDK's video codec and audio recording choices as native code passes them, built
 * through the annotated constructors and the fromNativeIndex factories. Each enum reserves its
 * first constant, Invalid, for native index -1, which is why fromNativeIndex shifts the index up
 * by one. PeerConnectionFactoryUtils reads the encoder and decoder types to pick its video
 * factories. The audio getters and the AEC predicates expose the rest, and HardwareSoftAEC counts
 * as both hardware and software cancellation.
 */
package com.qiniu.droid.rtc.utils;

import org.webrtc.CalledByNative;

public class RTCSdkConfig {
    /**
     * A plain holder of software echo-cancellation switches and two float tuning values, filled by
     * native code in constructor argument order. Nothing here checks the float ranges.
     */
    public static class AudioSoftAECConfig{
        @CalledByNative("AudioSoftAECConfig")
        public AudioSoftAECConfig(boolean enableqiniu, boolean panpao, boolean denoise,
                                  boolean howl, boolean rtcdenoise, boolean scenedenoise, float nlp, float reverb){
            enableQiniu = enableqiniu;
            enablePaoPao = panpao;
            enableDenoise = denoise;
            enableHowl = howl;
            enableRtcDenoise = rtcdenoise;
            enableDenoiseByScene = scenedenoise;
            nlpTarget = nlp;
            reverbCoef = reverb;
        }

        public boolean enableQiniu;
        public boolean enablePaoPao;
        public boolean enableDenoise;
        public boolean enableHowl;
        public boolean enableRtcDenoise;
        public boolean enableDenoiseByScene;
        public float nlpTarget;
        public float reverbCoef;

        @Override
        public String toString() {
            return "{ enableqiniu: "+ enableQiniu + ", panpao: " + enablePaoPao + ", denoise: " + enableDenoise +", howl: " +
                     enableHowl + ", rtcdenoise: " + enableRtcDenoise + ", scenedenoise: " + enableDenoiseByScene + ", nlp: " + nlpTarget +
                    ", reverb: " + reverbCoef ;
        }

    }
    public enum AudioAECMode {
        Invalid,
        Hardware,
        SoftAEC, // webrtc兼容的 AEC
        HardwareSoftAEC, // 硬件回声消除+软件回声消除
        None;

        @CalledByNative("AudioAECMode")
        public static AudioAECMode fromNativeIndex(int nativeIndex) {
            return AudioAECMode.values()[nativeIndex + 1];
        }
    }

    public enum AudioRecordChannel {
        Invalid,
        Mono,
        Stereo;

        @CalledByNative("AudioRecordChannel")
        public static AudioRecordChannel fromNativeIndex(int nativeIndex) {
            return AudioRecordChannel.values()[nativeIndex + 1];
        }
    }

    public enum AudioRecordSampleRate {
        Invalid,
        SampleRate16k,
        SampleRate48k;

        @CalledByNative("AudioRecordSampleRate")
        public static AudioRecordSampleRate fromNativeIndex(int nativeIndex) {
            // Native 0 gives SampleRate16k and 1 gives SampleRate48k.
            return AudioRecordSampleRate.values()[nativeIndex + 1];
        }
    }

    public enum VideoDecoderType {
        Invalid,
        HardwareH264,
        SoftwareH264;

        @CalledByNative("VideoDecoderType")
        public static VideoDecoderType fromNativeIndex(int nativeIndex) {
            // Native 0 gives HardwareH264 and 1 gives SoftwareH264.
            return VideoDecoderType.values()[nativeIndex + 1];
        }
    }

    public enum VideoEncoderType {
        Invalid,
        HardwareH264,
        SoftwareH264,
        SoftwareH264WithFallback;

        @CalledByNative("VideoEncoderType")
        public static VideoEncoderType fromNativeIndex(int nativeIndex) {
            // Example: native 2 reads values()[3], which is SoftwareH264WithFallback, and native
            // -1 yields Invalid.
            return VideoEncoderType.values()[nativeIndex + 1];
        }
    }

    public VideoEncoderType encoderType;
    public VideoDecoderType decoderType;
    public AudioRecordSampleRate sampleRate;
    public AudioRecordChannel audioChannel;
    public AudioAECMode aecMode;
    public AudioSoftAECConfig aecConfig;
    public boolean autoUploadLog;

    /**
     * Stores the arguments exactly as given, nulls included, without any validation.
     */
    @CalledByNative
    public RTCSdkConfig(VideoEncoderType encodertype,
                        VideoDecoderType decodertype,
                        AudioRecordSampleRate samplerate,
                        AudioRecordChannel audiochannel,
                        AudioAECMode aecmode,
                        AudioSoftAECConfig aecconfig,
                        boolean autoUploadLog) {
        this.encoderType = encodertype;
        this.decoderType = decodertype;
        this.sampleRate = samplerate;
        this.audioChannel = audiochannel;
        this.aecMode = aecmode;
        this.aecConfig = aecconfig;
        this.autoUploadLog = autoUploadLog;
    }

    public AudioAECMode getAudioAECMode() {
        return aecMode;
    }

    public AudioRecordChannel getAudioRecordChannel() {
        return audioChannel;
    }

    public AudioRecordSampleRate getAudioRecordSampleRate() {
        return sampleRate;
    }

    public AudioSoftAECConfig getAudioSoftAECConfig() { return aecConfig; }

    /**
     * True for Hardware and HardwareSoftAEC. Invalid, SoftAEC, None and a null mode all give
     * false.
     */
    public boolean isAudioAECHardware() {
        return aecMode == AudioAECMode.HardwareSoftAEC || aecMode == AudioAECMode.Hardware;
    }

    public boolean isAudioAECSoft() {
        // True for SoftAEC and HardwareSoftAEC, so HardwareSoftAEC makes both predicates true.
        return aecMode == AudioAECMode.HardwareSoftAEC || aecMode == AudioAECMode.SoftAEC;
    }

    public boolean isAutoUploadLog() {
        return autoUploadLog;
    }

    @Override
    public String toString() {
        // Calls name() or toString() on every reference field, so any null field throws
        // NullPointerException. PeerConnectionFactoryUtils logs this string as the first step of
        // its constructor.
        return "{ encoder: " + encoderType.name() +
                ", decoder: " + decoderType.name() +
                ", samplerate: " + sampleRate.name() +
                ", channel: " + audioChannel.name() +
                ", aecmode: " + aecMode.name() +
                ", aecconfig: " + aecConfig.toString() +
                ", autouploadlog: " + autoUploadLog +
                " }";
    }
}
