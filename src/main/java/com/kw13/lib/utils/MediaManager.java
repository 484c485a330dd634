/*
 * Plays audio files through one shared, lazily created static MediaPlayer. playSound reuses it
 * after a reset, while release frees it and nulls it so the next playSound builds a new one. pause
 * and resume pair through the wasPaused flag, so resume only restarts playback that pause stopped.
 * Failures while starting playback are reported to the caller as a completion.
 */
package com.kw13.lib.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class MediaManager {

    public static MediaPlayer player;

    /**
     * Set only by pause and cleared only by resume; playSound leaves it untouched.
     */
    public static boolean wasPaused = false;

    public static MediaPlayer getPlayer() {
        return player;
    }

    public static void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            wasPaused = true;
        }
    }

    public static void playSound(String filePath,
                                 MediaPlayer.OnCompletionListener onCompletionListener) {
        if (player == null) {
            player = new MediaPlayer();
            // 设置发生错误监听
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false after the reset makes MediaPlayer also call the completion
                    // listener, so callers see errors as a finished playback.
                    MediaManager.getPlayer().reset();
                    return false;
                }
            });
        } else
            player.reset();
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnCompletionListener(onCompletionListener);
            player.setDataSource(filePath);
            // prepare is synchronous, so this call blocks until the file is ready to play.
            player.prepare();
            player.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            notifyPlayFailed(onCompletionListener);
        } catch (SecurityException e) {
            e.printStackTrace();
            notifyPlayFailed(onCompletionListener);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            notifyPlayFailed(onCompletionListener);
        } catch (IOException e) {
            e.printStackTrace();
            notifyPlayFailed(onCompletionListener);
        }
    }

    private static void notifyPlayFailed(MediaPlayer.OnCompletionListener onCompletionListener) {
        if (onCompletionListener != null) {
            // Calls the completion listener so the caller's end-of-playback handling also runs
            // when playback could not start.
            onCompletionListener.onCompletion(player);
        }
    }

    public static void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public static void resume() {
        if (player != null && wasPaused) {
            player.start();
            wasPaused = false;
        }
    }

}
