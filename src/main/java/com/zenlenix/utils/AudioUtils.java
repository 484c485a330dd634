/*
 * Wraps AudioManager to read and set the media stream volume and to switch the speakerphone on and
 * off. openSpeaker and closeSpeaker share the static savedSpeakerVolume: opening records the
 * voice-call volume before forcing it to the maximum, and closing restores that recorded value.
 * They are meant to be used as a pair, open before close. Exceptions in the two speaker methods
 * are printed and swallowed.
 */
package com.zenlenix.utils;

import android.content.Context;
import android.media.AudioManager;

public class AudioUtils {
    /**
     * Voice-call volume captured by openSpeaker; it stays 0 until openSpeaker has turned the
     * speaker on.
     */
    public static int savedSpeakerVolume;

    public AudioUtils() {
    }

    public static int getMusicVolume(Context context) {
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getMaxMusicVolume(Context context) {
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public static void setMuicVolume(Context context, int value) {
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        // Value should lie between 0 and getMaxMusicVolume.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, AudioManager.FLAG_PLAY_SOUND);
    }

    public static void openSpeaker(Context context) {
        try {
            AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            // Call volume is raised to its maximum only when the speaker was off.
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            if (!audioManager.isSpeakerphoneOn()) {
                savedSpeakerVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                audioManager.setSpeakerphoneOn(true);
                int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
                // Flag 0 sets the volume without showing UI or playing a sound, unlike the
                // FLAG_PLAY_SOUND used by setMuicVolume.
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, max, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void closeSpeaker(Context context) {
        try {
            AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            // Restores only while the speaker is still on, so a second close does nothing.
            if (audioManager != null && audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(false);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, savedSpeakerVolume, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
