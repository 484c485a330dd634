/*
 * Plays a single video full screen inside `VideoPlayActivity`. `start` parcels a `VideoData` into
 * the bundle, and `initView` unpacks it, creates the orientation helper, configures the player and
 * starts playback. Lifecycle callbacks pause and resume the player, and `onDestroy` releases it.
 */
package com.kw13.app.decorators.doctor

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.zenlenix.window.UserWindowCompat
import com.kw13.app.VideoPlayActivity
import com.kw13.app.base.BaseBindingDecorator
import com.kw13.app.bean.VideoData
import com.kw13.app.databinding.ActivityVideoBinding
import com.kw13.lib.decorator.utils.IntentUtils
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.OrientationUtils

class VideoDecorator : BaseBindingDecorator<ActivityVideoBinding>() {

    companion object {

        private const val DATA_KEY = "data"

        fun start(context: Context, data: VideoData) {
            IntentUtils.gotoActivity(
                    context, "doctor/video",
                    VideoPlayActivity::class.java, bundleOf(DATA_KEY to data)
            )
        }
    }

    /**
     * May stay null if the bundle has no parcel under `DATA_KEY`. The player then receives a null
     * url and title.
     */
    var videoData: VideoData? = null


    private var orientationUtils: OrientationUtils? = null


    override fun initData(savedInstanceState: Bundle?) {

    }

    private fun onBackClick(v: View?) {
        activity.finish()
    }

    private fun onFullscreenClick(v: View?) {
        // Does nothing until `initView` has created `orientationUtils`.
        orientationUtils?.resolveByClick()
    }

    override fun initListener() {
        binding.videoPlayer.backButton.setOnClickListener {
            onBackClick(it)
        }
        binding.videoPlayer.fullscreenButton.setOnClickListener {
            onFullscreenClick(it)
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        UserWindowCompat(activity).fullScreen()

        videoData = bundleArgs.getParcelable<VideoData>(DATA_KEY)

        // Must be created before the listeners fire, because the fullscreen button and `onDestroy`
        // both use it.
        orientationUtils = OrientationUtils(activity, binding.videoPlayer)

        with(binding.videoPlayer) {
            setUp(videoData?.url, true, videoData?.name)

            binding.videoPlayer.titleTextView.text = videoData?.name

            startPlayLogic()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // `GSYVideoManager` is a shared manager, so this releases every player it tracks, not only
        // this screen's.
        GSYVideoManager.releaseAllVideos()
        orientationUtils?.releaseListener()
    }

    override fun onPause() {
        super.onPause()
        binding.videoPlayer.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        binding.videoPlayer.onVideoResume()
    }

}
