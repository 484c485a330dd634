package com.kw13.lib.utils;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;

import com.zenlenix.app.BaseApp;

import java.io.File;

/**
 * Plays one voice clip at a time (a file or a stream address) and records one voice message at a time (AAC in an
 * .m4a file in the app's cache "voice" folder). getState() is the ordinal of the player's STATE.
 */
public class AudioPlayer {

    public enum STATE {
        MEDIA_IDLE, MEDIA_RUNNING, MEDIA_PAUSED
    }

    public interface OnPlayerListener {
        /** The clip's length in seconds, once it is prepared. */
        void onDuration(float duration);

        /** The position in seconds after a seek. */
        void onSeek(float time);

        void onComplete();

        void onError(int errorCode);
    }

    private MediaPlayer mediaPlayer;
    private MediaRecorder recorder;
    private File recordFile;
    private STATE state = STATE.MEDIA_IDLE;
    private float volume = 1f;
    private OnPlayerListener listener;

    public void setOnPlayerListener(OnPlayerListener listener) {
        this.listener = listener;
    }

    public boolean isStreaming(Uri source) {
        if (source == null || source.getScheme() == null) {
            return false;
        }
        String scheme = source.getScheme().toLowerCase();
        return scheme.equals("http") || scheme.equals("https");
    }

    /** Plays the source from its start; a null source resumes the paused clip. */
    public void startPlaying(Uri source) {
        if (source == null) {
            if (mediaPlayer != null && state == STATE.MEDIA_PAUSED) {
                mediaPlayer.start();
                state = STATE.MEDIA_RUNNING;
            }
            return;
        }
        stopPlaying();
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        try {
            player.setDataSource(BaseApp.getInstance(), source);
            player.setVolume(volume, volume);
            player.setOnCompletionListener(mp -> {
                stopPlaying();
                if (listener != null) {
                    listener.onComplete();
                }
            });
            player.setOnErrorListener((mp, what, extra) -> {
                stopPlaying();
                if (listener != null) {
                    listener.onError(what);
                }
                return true;
            });
            player.setOnPreparedListener(mp -> {
                if (mp != mediaPlayer) {
                    return;
                }
                mp.start();
                state = STATE.MEDIA_RUNNING;
                if (listener != null) {
                    listener.onDuration(mp.getDuration() / 1000f);
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            stopPlaying();
            if (listener != null) {
                listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN);
            }
        }
    }

    public void seekToPlaying(int to) {
        if (mediaPlayer != null && state != STATE.MEDIA_IDLE) {
            mediaPlayer.seekTo(to);
            if (listener != null) {
                listener.onSeek(to / 1000f);
            }
        }
    }

    public void pausePlaying() {
        if (mediaPlayer != null && state == STATE.MEDIA_RUNNING) {
            mediaPlayer.pause();
            state = STATE.MEDIA_PAUSED;
        }
    }

    public void stopPlaying() {
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // not started yet
            }
            player.release();
        }
        state = STATE.MEDIA_IDLE;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /** Milliseconds played of the current clip (0 when nothing plays). */
    public int getCurrentPosition() {
        return mediaPlayer != null && state != STATE.MEDIA_IDLE ? mediaPlayer.getCurrentPosition() : 0;
    }

    /** The length of a clip in seconds, or -1 when it cannot be read. */
    public float getDuration(Uri source) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(BaseApp.getInstance(), source);
            player.prepare();
            return player.getDuration() / 1000f;
        } catch (Exception e) {
            return -1;
        } finally {
            player.release();
        }
    }

    public int getState() {
        return state.ordinal();
    }

    /** Starts recording a new voice message; false when the microphone cannot be had. */
    public boolean startRecording() {
        stopRecording();
        File dir = new File(BaseApp.getInstance().getCacheDir(), "voice");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        recordFile = new File(dir, "voice_" + System.currentTimeMillis() + ".m4a");
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(recordFile.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
            recorder = mediaRecorder;
            return true;
        } catch (Exception e) {
            mediaRecorder.release();
            recordFile = null;
            return false;
        }
    }

    /** Stops the recording and returns its file, or Uri.EMPTY when nothing was recorded. */
    public Uri stopRecording() {
        if (recorder == null) {
            return Uri.EMPTY;
        }
        MediaRecorder mediaRecorder = recorder;
        recorder = null;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stopped before any sound was taken: the file holds nothing
            if (recordFile != null) {
                recordFile.delete();
                recordFile = null;
            }
        }
        mediaRecorder.release();
        File file = recordFile;
        recordFile = null;
        return file == null ? Uri.EMPTY : Uri.fromFile(file);
    }

    /** The loudest input since the last call while recording (0 otherwise). */
    public float getCurrentAmplitude() {
        return recorder != null ? recorder.getMaxAmplitude() : 0;
    }

    public void destroy() {
        stopRecording();
        stopPlaying();
        listener = null;
    }
}
