/*
 * Plays one video from a URL inside a plain dialog. The init block inflates the layout, sets up
 * the JzvdStd player with the URL and title, and sizes the window to a fixed fraction of the
 * screen width. onStop releases the players so playback ends when the dialog goes away.
 */
package com.kw13.app.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.zenlenix.utils.DisplayUtils
import com.kw13.app.R
import kotlin.math.roundToInt

/**
 * 描述: 视频播放弹窗
 */

class VideoPlayerDialog(context: Context, private val url: String, private val videoTitle: String) : Dialog(context) {

    init {
        //设置window背景为透明
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_video_play, null)
        setContentView(rootView)
        val jzvVideoPlayer = rootView.findViewById<JzvdStd>(R.id.jzvVideoPlayer)
        jzvVideoPlayer.setUp(url, videoTitle)

        val screenWidth = DisplayUtils.getScreenWidth(context).toFloat()
        // For example, a 1080-pixel-wide screen gives a window 864 wide and round(864 × 0.59) =
        // 510 high.
        val realWidth = 0.8f * screenWidth
        window!!.attributes.apply {
            width = realWidth.roundToInt()
            // 视频，严格控制长宽比
            height = (realWidth * 0.59f).roundToInt()
        }

    }

    override fun onStop() {
        super.onStop()
        // releaseAllVideos is static on Jzvd, so it stops every Jzvd player, not just this
        // dialog's.
        Jzvd.releaseAllVideos()
    }

}
