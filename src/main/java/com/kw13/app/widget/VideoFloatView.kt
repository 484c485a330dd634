/*
 * Shows a draggable status bubble in its own application-level window, docks it to the left or
 * right screen edge on release, and opens the video interrogation screen on a tap. add() builds
 * the layout params once, inflates the child images, then adds the view to the window manager.
 * remove() takes the view out of the window manager. onTouchEvent moves the window with the
 * finger, docks it, and passes each event to a gesture detector that ignores taps ending a drag.
 * showType switches between the normal and ringing images and needs add() to have run first,
 * because both image views are set up there.
 */
package com.kw13.app.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.util.DisplayMetrics
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import com.kw13.app.R
import com.kw13.app.decorators.trtc.VideoInterrogationDecorator
import com.kw13.lib.base.ImageHelper
import kotlin.math.abs

@SuppressLint("ViewConstructor")
class VideoFloatView(context: Context, height: Int) : FrameLayout(context) {

    companion object {
        const val TYPE_NORMAL = 1
        const val TYPE_RINGING = 2

        const val POSITION_LEFT = 0
        const val POSITION_RIGHT = 1
        const val POSITION_FOCUS = 2
    }

    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    /**
     * Upper bound for the window's y: a dragged bubble's top may go no lower than this minus the
     * view's height.
     */
    private val maxHeight = height
    /**
     * Comes from real metrics, so it includes any system bar area. Docking and the initial x are
     * computed from it.
     */
    private val screenWidth: Int
    private val halfScreenWidth: Int

    private var params: WindowManager.LayoutParams? = null

    private var type = TYPE_NORMAL
    private var position = POSITION_RIGHT

    private lateinit var normal: ImageView
    private lateinit var ringing: ImageView

    init {
        val metrics = DisplayMetrics()
        val display = windowManager.defaultDisplay
        display.getRealMetrics(metrics)
        screenWidth = metrics.widthPixels
        halfScreenWidth = screenWidth / 2
    }

    private fun initViews(context: Context) {
        val root = LayoutInflater.from(context).inflate(R.layout.layout_video_float_status, null)
        addView(root)
        normal = root.findViewById(R.id.normal)
        ringing = root.findViewById(R.id.ringing)

        // The detector is created here, so before add() it stays null and onTouchEvent does no tap
        // detection.
        gestureDetector = GestureDetector(context,object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                if (moved) {
                    return false
                }
                VideoInterrogationDecorator.start(context)
                return true
            }
        })
        showType(TYPE_NORMAL)
        ImageHelper.loadImage(ringing, R.drawable.video_ringing)
    }

    fun add() {
        // The null check makes repeated add() calls do nothing, so the view is never added to the
        // window twice.
        if (params == null) {
            params = WindowManager.LayoutParams().apply {
                this.type = WindowManager.LayoutParams.TYPE_APPLICATION
                format = PixelFormat.TRANSPARENT
                flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
                gravity = Gravity.START or Gravity.TOP
                x = screenWidth - this@VideoFloatView.width
                y = resources.getDimensionPixelSize(R.dimen.video_float_y)
                width = WindowManager.LayoutParams.WRAP_CONTENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
            initViews(context)
            windowManager.addView(this, params)
        }
    }

    private var gestureDetector: GestureDetector? = null

    private var downX = 0f
    private var downY = 0f

    private var moved = false
    private var attachedRight = false

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val curX = event.rawX
        val curY = event.rawY
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // These are offsets inside the view. Subtracting them from raw screen coordinates
                // keeps the touched point under the finger: with rawX 500 and a touch 40 px into
                // the view, x becomes 460.
                downX = event.x
                downY = event.y
                windowManager.updateViewLayout(this, params)
                moved = false
            }
            MotionEvent.ACTION_MOVE -> {
                val x = event.x
                val y = event.y
                // Both axes must pass 3 px before a drag starts. A smaller move keeps moved false,
                // so the gesture can still count as a tap.
                if (abs(downX - x) > 3 &&
                        abs(downY - y) > 3
                ) {
                    moved = true
                    params?.apply {
                        this.x = ((curX - downX).toInt())
                        val h = (curY - downY).toInt()
                        val max = maxHeight - this@VideoFloatView.height
                        // Clamps only the bottom: with maxHeight 1800 and a view 200 px tall, y
                        // stops at 1600. No lower bound is applied.
                        this.y = if (h > max) max else h
                    }
                    windowManager.updateViewLayout(this, params)
                    updateBackground(POSITION_FOCUS)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                params?.apply {
                    // Docks by the window's left edge: on a 1080 px screen, x 600 is at least 540,
                    // so the bubble snaps to x = 1080 minus its width.
                    if (x >= halfScreenWidth) {
                        this.x = (screenWidth - this@VideoFloatView.width)
                        attachedRight = true
                    } else {
                        attachedRight = false
                        this.x = 0
                    }
                    windowManager.updateViewLayout(this@VideoFloatView, params)
                    downX = 0f
                    downY = 0f
                    if (attachedRight) {
                        updateBackground(POSITION_RIGHT)
                    } else {
                        updateBackground(POSITION_LEFT)
                    }
                }
            }
        }
        // Runs after the drag handling so that moved is already set when onSingleTapConfirmed
        // checks it.
        gestureDetector?.onTouchEvent(event)
        return true
    }

    fun remove() {
        windowManager.removeView(this)
    }

    fun showType(type: Int) {
        if (type == TYPE_NORMAL) {
            normal.visibility = View.VISIBLE
            ringing.visibility = View.GONE
            // Re-applies the last recorded edge background, which updateBackground skipped while
            // the ringing image was shown.
            updateBackground(position)
        } else {
            normal.visibility = View.GONE
            ringing.visibility = View.VISIBLE
        }
        this.type = type
    }

    private fun updateBackground(position: Int) {
        // While ringing, neither the background nor the stored position changes, so a later switch
        // back to normal restores the last recorded edge.
        if (type != TYPE_NORMAL) {
            return
        }
        when (position) {
            POSITION_LEFT -> {
                normal.setBackgroundResource(R.drawable.video_float_bg_left)
            }
            POSITION_RIGHT -> {
                normal.setBackgroundResource(R.drawable.video_float_bg_right)
            }
            else -> {
                normal.setBackgroundResource(R.drawable.video_float_bg_focus)
            }
        }
        this.position = position
    }

    /**
     * 头像 状态 拖动
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Takes every touch from the child images, so this view's onTouchEvent handles all drags
        // and taps.
        return true
    }
}
