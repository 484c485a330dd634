// Stand-in for the Qiniu build of WebRTC (org.webrtc inside QNDroidRTC, not served; no native engine here): the engine factory; no native engine stands behind it.
package org.webrtc;

import android.content.Context;

public class PeerConnectionFactory {
    public static class Options {
    }

    public static class InitializationOptions {
        public static Builder builder(Context context) {
            return new Builder();
        }

        public static class Builder {
            public Builder setEnableInternalTracer(boolean enable) {
                return this;
            }

            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions();
            }
        }
    }

    public static class Builder {
        public Builder setPlatformPath(String path) {
            return this;
        }

        public Builder setVideoEncoderFactory(DefaultVideoEncoderFactory factory) {
            return this;
        }

        public Builder setVideoDecoderFactory(DefaultVideoDecoderFactory factory) {
            return this;
        }

        public Builder setOptions(Options options) {
            return this;
        }

        public Builder setAudioDeviceModule(long audioDeviceModule) {
            return this;
        }

        public PeerConnectionFactory createPeerConnectionFactory() {
            return new PeerConnectionFactory();
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    /** There is no native engine to initialise. */
    public static void initialize(InitializationOptions options) {
    }

    public static void stopInternalTracingCapture() {
    }

    public static void shutdownInternalTracer() {
    }

    /** 0: no native factory. */
    public long getNativeOwnedFactoryAndThreads() {
        return 0;
    }

    public void dispose() {
    }
}
