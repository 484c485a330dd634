/*
 * Shows a draggable floating badge: a 59x84 dp image with a small close icon under it. The user
 * drags it around the screen; on release it slides to the nearer side edge and, after a pause,
 * tucks about half its width off screen. onTouchEvent moves the view by rewriting its layout
 * margins through updateLayoutBounds, and on release hands off to snapToEdge. animateTo runs each
 * slide, and its end callback calls scheduleAutoHide, which posts a delayed hide slide on the
 * main-thread handler. The dragging flag and the handler are shared state: a new touch clears
 * pending hides and cancels any slide so it cannot fight the finger.
 */
package com.kw13.app.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.zenlenix.utils.DisplayUtils
import com.kw13.app.R
import com.kw13.app.extensions.gone

import kotlin.math.abs

class ActivityFloatView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * 拖动动画参数
     */
    private val startDelay = 100L
    private val duration = 500L

    /**
     * 自动隐藏参数
     */
    private val autoHideDelay = 3000L

    /**
     * 最大高度
     */
    private var maxTop = 0

    /**
     * 屏幕宽度
     */
    private var screenWidth = 0

    /**
     * 主赛View
     */
    val targetImageView: ImageView
        get() = innerImageView

    /**
     * Backing view for targetImageView; it is assigned in initViews, which init calls, so it
     * exists before any outside access.
     */
    private lateinit var innerImageView: ImageView

    /**
     * 手势监听
     */
    private lateinit var gestureDetector: GestureDetector

    /**
     * 动画
     */
    private var animator: ValueAnimator? = null

    /**
     * 点击事件
     */
    var onClick: (() -> Unit)? = null

    /**
     * 计时器
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Raw screen coordinates of the last point at which the view actually moved, not of the last
     * event; the next ACTION_MOVE measures its offset from here.
     */
    private var lastRawX: Float = 0.0f
    private var lastRawY: Float = 0.0f

    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; the end callback in animateTo reads
     * it and schedules no auto-hide while a finger is down.
     */
    private var dragging: Boolean = false


    private fun initViews() {
        screenWidth = DisplayUtils.getScreenWidth(context)
        // Lowest allowed bottom edge: screen height less the status bar and 45 dp. For example,
        // 1920 - 60 - 135 (45 dp at density 3) gives 1725.
        maxTop = DisplayUtils.getScreenHeight(context) - DisplayUtils.getStatusBarHeight(context) - DisplayUtils.dip2px(context, 45)

        // Only a confirmed single tap fires onClick, so a drag past the touch slop is not treated
        // as a click.
        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                onClick?.invoke()
                return super.onSingleTapConfirmed(e)
            }
        })

        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL

        innerImageView = ImageView(context)
        // The 84 dp image height, plus the 15 dp close icon and its 10 dp top margin, adds up to
        // the 109 dp height that updateLayoutBounds and scheduleAutoHide use.
        val params = LinearLayout.LayoutParams(DisplayUtils.dpToPxInt(context, 59), DisplayUtils.dpToPxInt(context, 84))
        addView(innerImageView, params)

        val imageView = ImageView(context)
        // The close icon hides the whole float view through the gone extension.
        imageView.setOnClickListener {
            gone()
        }
        imageView.setImageResource(R.drawable.ic_tip_close)
        val closeParams = LinearLayout.LayoutParams(DisplayUtils.dpToPxInt(context, 15), DisplayUtils.dpToPxInt(context, 15))
        closeParams.setMargins(0, DisplayUtils.dpToPxInt(context, 10), 0, 0)
        addView(imageView, closeParams)
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops any slide first; its end callback may post an auto-hide, which is dropped below.
        animator?.cancel()
        handler.removeCallbacksAndMessages(null)
    }


    /**
     * 自己处理手势的时候，才需要这个包含
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.also {
            val rawX = event.rawX
            val rawY = event.rawY
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Keeps the parent from taking over the gesture as a scroll while the view is
                    // being dragged.
                    parent.requestDisallowInterceptTouchEvent(true)
                    // Set before the animator is cancelled below: cancel also runs onAnimationEnd,
                    // and with dragging true that callback does not schedule a new auto-hide.
                    dragging = true
                    lastRawX = rawX
                    lastRawY = rawY

                    //取消计时器
                    handler.removeCallbacksAndMessages(null)
                    animator?.run {
                        if (isRunning) {
                            cancel()
                        }
                    }
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    dragging = false
                    parent.requestDisallowInterceptTouchEvent(false)
                    // On release the view slides to the nearer side edge, and the end of that
                    // slide schedules the auto-hide.
                    snapToEdge()
                }
                MotionEvent.ACTION_MOVE -> {
                    val changeX = rawX - lastRawX
                    val changeY = rawY - lastRawY

                    // Moves of 3 px or less on both axes are ignored. Because lastRawX and
                    // lastRawY stay put until the view moves, small moves add up until one passes
                    // the threshold.
                    if ((abs(changeX) > 3.0F) || (abs(changeY) > 3.0F)) {
                        // The new bounds are the current layout position shifted by the finger's
                        // offset, keeping the view's size.
                        var newLeft = (left + changeX).toInt()
                        var newTop = (top + changeY).toInt()
                        var newRight = newLeft + getWidth()
                        var newBottom = newTop + getHeight()

                        // 不能移出屏幕
                        if (newLeft < 0) {
                            // Clamping keeps the view inside 0..screenWidth and 0..maxTop.
                            // Example: screenWidth 1080, width 177 and newLeft 950 give newRight
                            // 1127, so right becomes 1080 and left becomes 903.
                            newLeft = 0
                            newRight = newLeft + getWidth()
                        } else if (newRight > screenWidth) {
                            newRight = screenWidth
                            newLeft = newRight - getWidth()
                        }
                        if (newTop < 0) {
                            newTop = 0
                            newBottom = newTop + getHeight()
                        } else if (newBottom > maxTop) {
                            newBottom = maxTop
                            newTop = newBottom - getHeight()
                        }

                        updateLayoutBounds(newLeft, newTop, newRight, newBottom)

                        // 重置点的X,Y值
                        lastRawX = rawX
                        lastRawY = rawY
                    }
                }
            }
        }

        // 让手势监听处理
        gestureDetector.onTouchEvent(event)
        // Always consumes the event, so this view receives the whole gesture, including the MOVE
        // and UP events the drag needs.
        return true
    }


    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Posted so that the left position read in scheduleAutoHide reflects layout after the view
        // becomes visible.
        if (visibility == VISIBLE) {
            post {
                scheduleAutoHide()
            }
        }
    }


    /**
     * 自动隐藏
     */
    private fun scheduleAutoHide() {
        // A view within 5 px of the left edge hides to the left; any other position hides to the
        // right.
        val onLeft = left <= 5

        // Measures against the same 59 by 109 dp size that updateLayoutBounds uses, then hides
        // half of measuredWidth.
        measure(DisplayUtils.dpToPxInt(context, 59), DisplayUtils.dpToPxInt(context, 109))
        val offsetX = measuredWidth / 2
        // Example: screenWidth 1080 and measuredWidth 177 give offsetX 88, so the target left is
        // -88 on the left side, or 1080 - 177 + 88 = 991 on the right, leaving about half the view
        // on screen.
        val hideToX = if (onLeft) -offsetX else screenWidth - measuredWidth + offsetX

        // The hide slide passes hideAuto false so it does not schedule yet another hide; a new
        // ACTION_DOWN removes this callback before it runs.
        handler.postDelayed({
            animateTo(hideToX, false)
        }, autoHideDelay)
    }

    /**
     * 如果离左右边界距离小于宽度的一半，则移动到边界
     */
    private fun snapToEdge() {
        val middle = screenWidth / 2
        // With screenWidth 1080, middle is 540: left 300 slides to 0, and left 700 slides to 1080
        // - width. A left of 0 already sits on the edge and starts no slide, so no auto-hide is
        // scheduled from here.
        if (left in 1..(middle - 1)) {
            animateTo(0)
        } else if (left <= screenWidth - width && left >= middle) {
            animateTo(screenWidth - width)
        }
    }


    /**
     * 移动控件
     */
    private fun updateLayoutBounds(left: Int, top: Int, right: Int, bottom: Int) {
        try {
            // Places the view by margins at a fixed 59 by 109 dp size, with the right and bottom
            // margins measured from screenWidth and maxTop. Any exception while applying the
            // params is printed and the view stays where it was.
            val layoutParams = RelativeLayout.LayoutParams(DisplayUtils.dpToPxInt(context, 59), DisplayUtils.dpToPxInt(context, 109))
            layoutParams.setMargins(left, top, screenWidth - right, maxTop - bottom)
            setLayoutParams(layoutParams)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Slides the view horizontally from its current left to targetX while keeping top. Any running
     * slide is cancelled first, so two animators never write the bounds at once.
     */
    private fun animateTo(targetX: Int, hideAuto: Boolean = true) {
        animator?.run {
            if (isRunning) {
                cancel()
            }
        }
        animator = ValueAnimator.ofInt(left, targetX).apply {
            duration = this@ActivityFloatView.duration
            interpolator = DecelerateInterpolator(1.5f)
            // Each slide waits startDelay (100 ms), then runs for duration (500 ms), slowing
            // towards the end.
            startDelay = this@ActivityFloatView.startDelay
            addUpdateListener {
                val value = it.animatedValue as Int
                this@ActivityFloatView.updateLayoutBounds(value, top, value + width, top + height)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    // This runs on a natural end and also after cancel; a finger being down, or a
                    // hide slide (hideAuto false), skips scheduling the next auto-hide.
                    if (!dragging && hideAuto) {
                        scheduleAutoHide()
                    }
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
            start()
        }
    }

    init {
        initViews()
    }
}
