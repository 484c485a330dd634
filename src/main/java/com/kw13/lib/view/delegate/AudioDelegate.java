/*
 * Wraps an AudioPlayer for a screen, running playback, recording, volume, output routing and audio
 * focus through one object. The host's view callbacks set it up and tear it down: onViewCreated
 * creates the player and points the volume keys at the music stream. onStop halts recording and
 * playback, and onDestroyView gives up focus, restores the volume stream, destroys the player and
 * may stop a download. Streaming sources are downloaded to a file first and then passed back
 * through the same start method. A lost focus pauses a running player and sets a flag, so that
 * regaining focus resumes only those pauses.
 */
package com.kw13.lib.view.delegate;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.zenlenix.app.AppManager;
import com.zenlenix.utils.MD5Utils;
import com.kw13.lib.base.BusinessActivity;
import com.kw13.lib.base.IViewDelegate;
import com.kw13.lib.http.update.DownInfo;
import com.kw13.lib.http.update.HttpProgressOnNextListener;
import com.kw13.lib.utils.AudioPlayer;
import com.kw13.lib.utils.download.HttpDownManager;

import java.io.File;

import rx.functions.Action1;

/**
 * 播放器代理类，可以对播放器进行控制操作
 */
public class AudioDelegate implements IViewDelegate {

    public static final String TAG = "AudioDelegate";
    public AppCompatActivity activity;
    public AudioPlayer player;

    /**
     * Download for the current streamed source. It is replaced on each new stream, and
     * onDestroyView checks its state to decide whether to stop it.
     */
    public DownInfo downInfo;
    /**
     * Set once onDestroyView runs; the download callback reads it so a late result does not start
     * playback after teardown.
     */
    public boolean destroyed;

    public AudioDelegate(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Call only after onViewCreated has created the player. Any recording or playback is stopped
     * first, so only one operation uses the player at a time.
     */
    public void startPlayingAudio(final Uri audioSource) {

        stopRecordingAudio();
        stopPlayingAudio();

        // A streamed source is fetched first; the download callback re-enters this method with the
        // Uri of the saved local file.
        if (player.isStreaming(audioSource)) {
            downloadAndPlay(audioSource.toString(), this::startPlayingAudio);
            return;
        }

        player.startPlaying(audioSource);

        // Focus is requested only after playback starts; a refused request is just logged and
        // playback keeps running.
        getAudioFocus();
    }

    public void seekToAudio(int to) {
        if (player != null) {
            player.seekToPlaying(to);
        }
    }

    public void setOnPlayerListener(AudioPlayer.OnPlayerListener listener){
        if(player != null){
            player.setOnPlayerListener(listener);
        }
    }

    /**
     * Clearing the flag makes a pause by the caller stick, so a later focus gain will not resume
     * it; stopPlayingAudio clears it for the same reason.
     */
    public void pausePlayingAudio() {
        pausedByFocusLoss = false;
        if (null != player) {
            player.pausePlaying();
        }
    }

    public void stopPlayingAudio() {
        pausedByFocusLoss = false;
        if (null != player) {
            player.stopPlaying();
        }
    }

    public boolean startRecordingAudio() {
        // 正在播放,先停止播放
        stopRecordingAudio();
        stopPlayingAudio();
        return player.startRecording();
    }

    /**
     * Returns the Uri the player reports for the finished recording, or Uri.EMPTY when no player
     * has been created.
     */
    public Uri stopRecordingAudio() {
        if (null != player) {
            return player.stopRecording();
        }
        return Uri.EMPTY;
    }

    public void setVolume(float volume) {
        if (player != null) {
            player.setVolume(volume);
        } else {
            System.out.println("AudioDelegate.setVolume() Error: Unknown Audio Player ");
        }
    }

    public float getCurrentAmplitudeAudio() {
        return player != null ? player.getCurrentAmplitude() : 0;
    }

    public float getDurationAudio(Uri audioSource) {
        return player != null ? player.getDuration(audioSource) : -1;
    }

    /**
     * Divides the player's position by 1000, so 2500 comes back as 2.5; -1 means there is no
     * player.
     */
    public float getCurrentPositionAudio() {
        return player != null ? player.getCurrentPosition() / 1000f : -1;
    }

    /**
     * Reports only earpiece or speaker routing in normal mode; any other route yields -1.
     */
    public int getAudioOutputDevice() {

        AudioManager audiMgr = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audiMgr.getRouting(AudioManager.MODE_NORMAL) == AudioManager.ROUTE_EARPIECE) {
            return AudioManager.ROUTE_EARPIECE;
        } else if (audiMgr.getRouting(AudioManager.MODE_NORMAL) == AudioManager.ROUTE_SPEAKER) {
            return AudioManager.ROUTE_SPEAKER;
        }
        return -1;
    }

    /**
     * Applies the chosen route to normal mode with the ROUTE_ALL mask; any value other than the
     * two routes is only logged.
     */
    public void setAudioOutputDevice(int output) {

        AudioManager audiMgr = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (output == AudioManager.ROUTE_EARPIECE) {
            audiMgr.setRouting(AudioManager.MODE_NORMAL, AudioManager.ROUTE_EARPIECE, AudioManager.ROUTE_ALL);
        } else if (output == AudioManager.ROUTE_SPEAKER) {
            audiMgr.setRouting(AudioManager.MODE_NORMAL, AudioManager.ROUTE_SPEAKER, AudioManager.ROUTE_ALL);
        } else {
            System.out.println("AudioDelegate.setAudioOutputDevice() Error: Unknown output device.");
        }
    }

    /**
     * Restores the volume key stream before destroying the player; returns false and does nothing
     * when no player was created.
     */
    private boolean releaseAudioPlayer() {
        if (null == player) {
            return false;
        }
        restoreVolumeStream();
        player.destroy();
        return true;
    }

    @Override
    public void onStop() {
        stopRecordingAudio();
        stopPlayingAudio();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        player = new AudioPlayer();
        saveAndSetVolumeStream();
    }

    /**
     * Focus is abandoned with the same listener instance that requested it, so the system can
     * match the request.
     */
    @Override
    public void onDestroyView() {
        ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(audioFocusListener);
        releaseAudioPlayer();
        destroyed = true;
        // The download is stopped only when its state is 0 or 3; other states are left as they
        // are.
        if (downInfo != null && (downInfo.state == 0 || downInfo.state == 3)) {
            HttpDownManager.stopDown(downInfo);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onStart() {

    }

    /**
     * Requests audio focus for music playback.
     */
    public void getAudioFocus() {

        int focusResult = ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(audioFocusListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (focusResult != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            System.out.println("AudioDelegate.getAudioFocus() Error: Got " + focusResult + " instead of " + AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        }

    }

    /**
     * Every kind of focus loss pauses, including the duckable one, and regaining focus resumes what
     * the loss paused.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    resumeGainedFocus();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS:
                    pauseLostFocus();
                    break;
            }
        }
    };

    public void pauseLostFocus() {
        // Pauses only when the player's state equals the ordinal of MEDIA_RUNNING, so a player
        // that is already paused or stopped is not flagged and will not be resumed on regain.
        if (null != player && player.getState() == AudioPlayer.STATE.MEDIA_RUNNING.ordinal()) {
            player.pausePlaying();
            pausedByFocusLoss = true;
        }
    }

    // true while the player is paused because audio focus was lost
    private boolean pausedByFocusLoss;

    public void resumeGainedFocus() {
        // The flag is cleared before restarting, so repeated focus gains resume at most once.
        if (null != player && pausedByFocusLoss) {
            pausedByFocusLoss = false;
            player.startPlaying(null);
        }
    }


    // volume control stream to restore, -1 when none is saved
    public int savedVolumeStream = -1;

    /**
     * set the volume keys to control the stream we choose
     */
    private void saveAndSetVolumeStream() {
        // Saves the activity's current volume key stream before switching it to music;
        // restoreVolumeStream puts it back.
        savedVolumeStream = activity.getVolumeControlStream();
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * restore the volume stream saved in {@link #saveAndSetVolumeStream()}
     */
    private void restoreVolumeStream() {
        // The -1 sentinel makes restoring happen once: a second call finds nothing saved and does
        // nothing.
        if (savedVolumeStream != -1) {
            activity.setVolumeControlStream(savedVolumeStream);
            savedVolumeStream = -1;
        }
    }

    /**
     * Downloads url and, when the listener's onNext fires, passes a file Uri built from
     * downInfo.savePath to action.
     */
    private void downloadAndPlay(String url, Action1<Uri> action) {

        // Stops the previous download, if any, before downInfo is replaced.
        HttpDownManager.stopDown(downInfo);

        // The save name is the MD5 of the URL, so the same URL always maps to the same name.
        downInfo = new DownInfo(url, hashUrl(url), DownInfo.TYPE_AUDIO, new HttpProgressOnNextListener() {
            @Override
            public void onNext(Object o) {
                // Skips playback once the delegate has been destroyed.
                if (!AudioDelegate.isDestroyed(AudioDelegate.this)) {
                    action.call(Uri.fromFile(new File(AudioDelegate.getDownInfo(AudioDelegate.this).savePath)));
                }
            }

            @Override
            public void onComplete(String msg) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void updateProgress(long readLength, long countLength) {

            }
        });

        // The download is bound to the activity that AppManager reports as current, which must be
        // a BusinessActivity for the cast to succeed.
        HttpDownManager.startDown(downInfo, (BusinessActivity) AppManager.getAppManager().currentActivity(),true);
    }

    private String hashUrl(String url) {
        return MD5Utils.stringMD5(url);
    }

    public static boolean isDestroyed(AudioDelegate delegate) {
        return delegate.destroyed;
    }

    public static DownInfo getDownInfo(AudioDelegate delegate) {
        return delegate.downInfo;
    }
}
