/*
 * An inline video view that plays one URL with MediaPlayer onto a SurfaceView. It shows a cover
 * image until the first frame renders and a state icon whenever playback is stopped. setVideoUrl
 * resets the player and prepares it asynchronously, and onPrepared then sets the flag that the
 * click toggle checks before calling play or pause. MediaPlayer callbacks drive the overlays:
 * rendering start hides the cover, completion shows the cover and icon again, and the surface
 * callbacks attach the display. The player is created once in init and released in onDestroy,
 * which detaching from the window also triggers.
 */
package com.kw13.app.widget

import android.content.Context
import android.graphics.Color
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import android.widget.ImageView
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.lib.base.ImageHelper

class SimpleVideoPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val mediaPlayer: MediaPlayer
    private val coverView: ImageView
    private val stateView: ImageView
    private val surfaceView: SurfaceView
    var videoUrl: String? = null
        private set
    /**
     * Set only by onPrepared and cleared on each new URL, so clicks are ignored while a source is
     * loading.
     */
    private var prepared = false
    fun onResume() {
    }

    fun onDestroy() {
        Log.i(TAG, "onDestroy")
        try {
            // Stop is tried on its own so that a player in a state where stop throws still goes on
            // to release.
            try {
                mediaPlayer.stop()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            mediaPlayer.setDisplay(null)
            mediaPlayer.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onDestroy()
    }

    fun onPause() {
        Log.i(TAG, "onPause")
        pause()
    }

    fun pause() {
        Log.i(TAG, "pause")
        try {
            // Pausing when not playing does nothing, so the state icon appears only after a real
            // pause.
            if (mediaPlayer.isPlaying) {
                Log.i(TAG, "to pause")
                mediaPlayer.pause()
                stateView.visibility = VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setCover(url: String) {
        ImageHelper.loadImage(coverView, url)
    }

    fun setVideoUrl(url: String) {
        videoUrl = url
        // Cleared before the reset so a click while the new source prepares does nothing. The
        // cover and state icon return as they are for an unplayed video.
        prepared = false
        coverView.visibility = VISIBLE
        stateView.visibility = VISIBLE
        try {
            mediaPlayer.reset()
            mediaPlayer.setDataSource(url)
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onPrepared(mp: MediaPlayer) {
        prepared = true
    }

    private fun onVideoSizeChanged(mp: MediaPlayer, width: Int, height: Int) {
        Log.i(TAG, "onVideoSizeChanged $width, $height")
        // The two aspect ratios are compared by cross-multiplying, which avoids division. For a
        // 1080x600 surface and a 1920x1080 video, 1080*1080 differs from 600*1920, so the height
        // becomes 1080*1080/1920 = 607 and the width is kept.
        if (width > 0 && height > 0 && surfaceView.measuredWidth > 0 && surfaceView.measuredHeight > 0) {
            if (surfaceView.measuredWidth * height != surfaceView.measuredHeight * width) {
                val measuredHeight = (surfaceView.measuredWidth.toFloat() * height / width).toInt()
                val lp = surfaceView.layoutParams
                lp.height = measuredHeight
                surfaceView.layoutParams = lp
                Log.i(
                    TAG,
                    "onVideoSizeChanged change view size to " + surfaceView.measuredWidth + ", " + measuredHeight
                )
            }
        }
    }

    private fun onCompletion(mp: MediaPlayer) {
        Log.i(TAG, "onCompletion")
        coverView.visibility = VISIBLE
        stateView.visibility = VISIBLE
    }

    private fun play() {
        Log.i(TAG, "play")
        stateView.visibility = GONE
        hideCover()
        try {
            mediaPlayer.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        Log.e(TAG, "onError $what, $extra")
        // Returning false makes MediaPlayer call the completion listener afterwards, so an error
        // restores the cover and state icon just as a finished video does.
        return false
    }

    private fun onInfo(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        Log.i(TAG, "onInfo $what, $extra")
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            // Hiding the cover is posted to the view's message queue rather than done inline.
            // Returning true marks this info as handled.
            post { postHideCover() }
            return true
        }
        return false
    }

    private fun postHideCover() {
        hideCover()
    }

    private fun hideCover() {
        coverView.visibility = GONE
    }

    companion object {
        const val TAG = "SimpleVideoPlayer"
    }

    init {
        setBackgroundColor(Color.BLACK)
        mediaPlayer = MediaPlayer()
        val root = LayoutInflater.from(context).inflate(R.layout.view_simple_video_player, this, false)
        addView(root)
        coverView = root.findViewById(R.id.cover)
        stateView = root.findViewById(R.id.state)
        surfaceView = root.findViewById(R.id.surface_view)
        surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                Log.i(TAG, "surfaceCreated")
                try {
                    mediaPlayer.setDisplay(holder)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                Log.i(TAG, "surfaceChanged $format, $width, $height")
                try {
                    mediaPlayer.setDisplay(holder)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                Log.i(TAG, "surfaceDestroyed")
                // Without a surface the player has nowhere to draw, so the cover is shown over the
                // empty area.
                coverView.visibility = VISIBLE
            }
        })
        mediaPlayer.setAudioAttributes(
            AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(
                AudioAttributes.CONTENT_TYPE_MOVIE
            ).build()
        )
        mediaPlayer.setScreenOnWhilePlaying(true)
        mediaPlayer.isLooping = false
        mediaPlayer.setOnPreparedListener(this::onPrepared)
        mediaPlayer.setOnVideoSizeChangedListener(this::onVideoSizeChanged)
        mediaPlayer.setOnErrorListener(this::onError)
        mediaPlayer.setOnInfoListener(this::onInfo)
        mediaPlayer.setOnCompletionListener(this::onCompletion)

        // 点击切换播放/暂停
        onClick {
            // Clicks that arrive before preparation completes are ignored, so this path never
            // starts an unprepared player.
            if (prepared){
                try {
                    if (mediaPlayer.isPlaying){
                        pause()
                    } else{
                        play()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
