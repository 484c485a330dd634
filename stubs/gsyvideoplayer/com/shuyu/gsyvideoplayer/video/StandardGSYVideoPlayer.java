// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer-java): a video player view: a surface with a top bar (back
// button, title) and a bottom bar (play/pause, state text, full-screen button). setUp() takes the url and title,
// startPlayLogic() prepares and starts it with the platform MediaPlayer, onVideoPause()/onVideoResume() follow the
// screen's lifecycle, a tap on the surface pauses or plays.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

public class StandardGSYVideoPlayer extends FrameLayout {
    private final SurfaceView surface;
    private final ImageView backButton;
    private final TextView titleTextView;
    private final ImageView startButton;
    private final TextView stateText;
    private final ImageView fullscreenButton;
    private MediaPlayer player;
    private String url;
    private boolean prepared;
    private boolean playWhenPrepared;
    private boolean pausedByLifecycle;
    private SurfaceHolder holder;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        surface = new SurfaceView(context);
        addView(surface, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder h) {
                holder = h;
                if (player != null) player.setDisplay(h);
            }

            @Override
            public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder h) {
                holder = null;
                if (player != null) player.setDisplay(null);
            }
        });
        surface.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });

        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setTextSize(16);
        top.addView(backButton);
        top.addView(titleTextView);
        addView(top, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        stateText = new TextView(context);
        stateText.setTextColor(Color.WHITE);
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        bottom.addView(startButton);
        bottom.addView(stateText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bottom.addView(fullscreenButton);
        addView(bottom, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    /** Sets the video; cacheWithPlay is accepted (this stand-in streams without a cache). */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        release();
        this.url = url;
        titleTextView.setText(title);
        GSYVideoManager.register(this);
        return url != null;
    }

    public void startPlayLogic() {
        if (url == null) {
            stateText.setText("无法播放");
            return;
        }
        release();
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build());
        if (holder != null) player.setDisplay(holder);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (playWhenPrepared && !pausedByLifecycle) start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                show(false, "播放完成");
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                show(false, "播放出错");
                return true;
            }
        });
        try {
            player.setDataSource(getContext(), android.net.Uri.parse(url));
            playWhenPrepared = true;
            stateText.setText("加载中");
            player.prepareAsync();
        } catch (Exception e) {
            show(false, "播放出错");
        }
    }

    private void start() {
        playWhenPrepared = true;
        player.start();
        show(true, "");
    }

    private void show(boolean playing, String state) {
        startButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        stateText.setText(state);
    }

    private void togglePlay() {
        if (player == null) {
            startPlayLogic();
        } else if (!prepared) {
            playWhenPrepared = !playWhenPrepared;
        } else if (player.isPlaying()) {
            player.pause();
            playWhenPrepared = false;
            show(false, "已暂停");
        } else {
            start();
        }
    }

    public void onVideoPause() {
        // Only a video that is playing, or about to, is resumed by onVideoResume().
        pausedByLifecycle = player != null && playWhenPrepared;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            show(false, "已暂停");
        }
    }

    public void onVideoResume() {
        if (!pausedByLifecycle) return;
        pausedByLifecycle = false;
        if (player != null && prepared) {
            start();
        }
    }

    public boolean isInPlayingState() {
        return player != null && prepared && player.isPlaying();
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        playWhenPrepared = false;
        show(false, "");
    }
}
