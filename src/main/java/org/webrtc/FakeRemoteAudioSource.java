/*
 * Lets Java code supply audio frames to native code as if they came from a remote source.
 * Construction registers the object with native code and keeps the returned handle. Native code
 * then pulls frames by calling getAudioData, which a subclass implements and which may return
 * null. dispose frees the native side and zeroes the handle that getNativeSource reports.
 */
package org.webrtc;

import androidx.annotation.Nullable;

public abstract class FakeRemoteAudioSource {
    public long nativeHandle;

    /**
     * The frame fields are public and mutable, and the data array is kept by reference rather than
     * copied.
     */
    public static class AudioFrame {
        public int channel;
        public int sampleRate;
        public int bitsPerSample;
        public  byte[] data;
        public AudioFrame(int _channel, int _sampleRate, int _bitsPerSample, byte[] _data) {
            channel = _channel;
            sampleRate = _sampleRate;
            bitsPerSample = _bitsPerSample;
            data = _data;
        }

        public int getBitsPerSample() {
            return bitsPerSample;
        }

        @CalledByNative("AudioFrame")
        public int getChannel() {
            return channel;
        }

        @CalledByNative("AudioFrame")
        public byte[] getData() {
            return data;
        }

        @CalledByNative("AudioFrame")
        public int getSampleRate() {
            return sampleRate;
        }

        public void setData(byte[] _data) {
            data = _data;
        }
    }

    public FakeRemoteAudioSource() {
        nativeHandle = nativeWrapSource(this);
    }

    public void dispose() {
        nativeFreeSource(nativeHandle);
        nativeHandle = 0;
    }

    public long getNativeSource() {
        return nativeHandle;
    }

    @Nullable
    @CalledByNative
    public abstract AudioFrame getAudioData();

    public static native long nativeWrapSource(FakeRemoteAudioSource source);

    public static native void nativeFreeSource(long nativeSource);
}
