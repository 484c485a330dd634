/*
 * Shows an action sheet at the bottom of the screen with phone, video and cancel areas. Phone and
 * video notify the supplied OnAudioItemClick and then dismiss the dialog, while cancel only
 * dismisses it. onCreate builds the content view and then sizes the window to the screen width.
 */
package com.kw13.app.decorators.message

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.zenlenix.utils.DisplayUtils
import com.kw13.app.R
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.onClick

class AudioCallSelectionDialog(private val activity: Activity,
                               private val callback: OnAudioItemClick)
    : Dialog(activity, R.style.ActionSheetDialogStyle) {

    private fun initView() {
        val view = R.layout.dialog_message_audio_select.inflate(context, null, false)
        //添加电话的点击事件
        view.findViewById<LinearLayout>(R.id.phone_area).onClick {
            callback.onPhoneClick()
            dismiss()
        }
        //添加视频的点击事件
        view.findViewById<RelativeLayout>(R.id.video_area).onClick {
            callback.onVideoClick()
            dismiss()
        }
        //添加取消的点击事件
        view.findViewById<TextView>(R.id.cancel_area).onClick {
            dismiss()
        }
        setContentView(view)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        // Width is taken from the activity's screen width in pixels, so the sheet spans the whole
        // screen horizontally.
        window!!.run {
            //设置宽度为屏宽
            attributes.width = DisplayUtils.getScreenWidth(activity)
            //设置在底部
            setGravity(Gravity.BOTTOM)
        }
    }

    /**
     * The caller implements this; each method runs just before the dialog dismisses itself.
     */
    interface OnAudioItemClick {
        fun onPhoneClick()
        fun onVideoClick()
    }

}
