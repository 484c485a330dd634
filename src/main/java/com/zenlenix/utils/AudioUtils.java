package com.zenlenix.utils;

import android.content.Context;
import android.media.AudioManager;

public class AudioUtils {
    /**
     * Call volume that closeSpeaker restores; starts at 0.
     */
    public static int savedSpeakerVolume;

    public AudioUtils() {
    }

    public static int getMusicVolume(Context context) {
        AudioManager audioManager = (AudioManager)context.getSystemService("audio");
        // Stream 3 is AudioManager.STREAM_MUSIC and "audio" is Context.AUDIO_SERVICE.
        return audioManager.getStreamVolume(3);
    }

    public static int getMaxMusicVolume(Context context) {
        AudioManager audioManager = (AudioManager)context.getSystemService("audio");
        return audioManager.getStreamMaxVolume(3);
    }

    public static void setMuicVolume(Context context, int value) {
        AudioManager audioManager = (AudioManager)context.getSystemService("audio");
        // Flag 4 is FLAG_PLAY_SOUND. Value should lie between 0 and getMaxMusicVolume.
        audioManager.setStreamVolume(3, value, 4);
    }

    public static void openSpeaker(Context context) {
        try {
            AudioManager audioManager = (AudioManager)context.getSystemService("audio");
            // Mode 2 is MODE_IN_CALL and stream 0 is STREAM_VOICE_CALL. Call volume is raised to
            // its maximum only when the speaker was off.
            audioManager.setMode(2);
            if (!audioManager.isSpeakerphoneOn()) {
                savedSpeakerVolume = audioManager.getStreamVolume(0);
                audioManager.setSpeakerphoneOn(true);
                int max = audioManager.getStreamMaxVolume(0);
                audioManager.setStreamVolume(0, max, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void closeSpeaker(Context context) {
        try {
            AudioManager audioManager = (AudioManager)context.getSystemService("audio");
            // Volume is restored only while the speakerphone is on, so repeated calls are
            // harmless.
            if (audioManager != null && audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(false);
                audioManager.setStreamVolume(0, savedSpeakerVolume, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
