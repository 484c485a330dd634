/*
 * Shows a list of strings one after another in the same spot, swapping them on a fixed timer with
 * a fade animation and an optional tilt of the whole view. Two TextViews are stacked in the centre
 * of the FrameLayout. show stores the texts and puts the first one in view 0; startLoop then runs
 * an Rx interval whose ticks, handled on the main thread, alternate the two views and advance the
 * text index. animateSwitch fades the old view out and the new one in, and the looping flag stops
 * a second show from starting while a loop runs.
 */
package com.kw13.app.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import com.zenlenix.utils.DisplayUtils
import com.kw13.app.R
import com.kw13.app.extensions.isNotNullOrEmpty
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 一个自动循环切换文字内容的TextView
 */
class LoopShowTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * This is true from show until stopLoop; while it is set, show returns without doing anything.
     */
    private var looping: Boolean = false
    private var texts: List<String>? = null
    /**
     * currentViewIndex picks which of the two TextViews is showing; currentTextIndex indexes texts
     * and wraps back to 0.
     */
    private var currentViewIndex = 0
    private var currentTextIndex = 0
    var loopSubscription: Subscription? = null
    private var textFactory: LoopTextViewFactory? = null
    private var loopTime = DEFAULT_LOOP_TIME
    private val textViews = ArrayList<TextView>()
    /**
     * A textWidth of -1 means wrap_content for each TextView.
     */
    private var textSize = -1f
    private var textWidth = -1
    private var rotationEnabled = false
    private val fadeOutAnimation: Animation
    private val fadeInAnimation: Animation
    private val rotationAnimatorSet: AnimatorSet


    interface LoopTextViewFactory {
        fun buildTextView(context: Context): TextView
    }

    class DefaultTextViewFactory(val fontSize: Float) : LoopTextViewFactory {

        override fun buildTextView(context: Context): TextView {
            val textView = TextView(context)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
            textView.setTextColor(Color.WHITE)
            textView.gravity = Gravity.CENTER
            return textView
        }
    }

    init {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.LoopShowTextView)
            rotationEnabled = a.getBoolean(R.styleable.LoopShowTextView_rotation_enabled, false)
            // text_size falls back to DEFAULT_TEXT_SIZE sp converted to px. It is read before
            // initTextViews so that the default factory gets it.
            textSize = a.getDimension(R.styleable.LoopShowTextView_text_size, DisplayUtils.sp2px(context, DEFAULT_TEXT_SIZE).toFloat())
            textWidth = a.getDimensionPixelSize(R.styleable.LoopShowTextView_text_width, -1)
            a.recycle()
        }
        initTextViews()
        fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.translate_lucency_out)
        fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.translate_solid_in)
        // fillAfter keeps each view in its end state, so the hidden view stays faded out until its
        // next fade-in.
        fadeOutAnimation.fillAfter = true
        fadeInAnimation.fillAfter = true

        rotationAnimatorSet = AnimatorSet()
        // Tilts the whole view 10 degrees counter-clockwise in 150 ms, then springs back over 300
        // ms with an overshoot.
        val moveLeftClose = ObjectAnimator.ofFloat(this, "rotation", 0f, -10f)
        moveLeftClose.duration = 150
        moveLeftClose.interpolator = LinearInterpolator()

        val moveLeftOpen = ObjectAnimator.ofFloat(this, "rotation", -10f, 0f)
        moveLeftOpen.duration = 300
        moveLeftOpen.interpolator = OvershootInterpolator(5.0f)
        rotationAnimatorSet.play(moveLeftClose).before(moveLeftOpen)
    }

    private fun initTextViews() {
        // Rebuilds both views from scratch, so any text they held is lost.
        textViews.clear()
        removeAllViews()
        if (textFactory == null) {
            textFactory = DefaultTextViewFactory(textSize)
        }
        while (textViews.size < TEXT_VIEW_COUNT) {
            val view = textFactory?.buildTextView(context) ?: error("textFactory")
            val params = if (textWidth == -1) LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT)
            else
                LayoutParams(textWidth, LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.CENTER
            addView(view, params)
            textViews.add(view)
        }
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The pivot sits at the bottom-left corner, so the tilt swings the view around that
        // corner.
        pivotX = 0f
        pivotY = measuredHeight.toFloat()
    }

    fun setTextColor(color: Int) {
        for (t in textViews) {
            t.setTextColor(color)
        }
    }

    fun setTextViewFactory(factory: LoopTextViewFactory) {
        this.textFactory = factory
        initTextViews()
    }

    fun show(texts: List<String>) {
        show(texts, loopTime)
    }

    fun isLooping():Boolean= looping

    fun setLooping(looping: Boolean) {
        this.looping = looping
    }

    fun start() {
        val texts = this.texts
        // Restarts with the last texts and loop time; does nothing while a loop is already
        // running.
        if (isNotNullOrEmpty(texts)) {
            show(texts!!)
        }
    }

    fun stopLoop() {
        // With no subscription yet, the looping flag is left as it is.
        if (loopSubscription != null) {
            loopSubscription?.unsubscribe()
            looping = false
        }
    }

    fun show(texts: List<String>, loopTime: Long) {
        // Empty lists are ignored, and a running loop must be stopped first.
        if (texts.isEmpty() || looping) {
            return
        }
        stopLoop()
        looping = true
        this.texts = texts
        this.loopTime = loopTime
        this.currentViewIndex = 0
        this.currentTextIndex = 0
        // Only view 0 gets text here; view 1 first gets text on the first tick.
        textViews[0].text = texts[currentTextIndex]
        startLoop()
    }

    private fun startLoop() {
        val currentTexts = this.texts
        if (currentTexts == null || currentTexts.isEmpty()) {
            return
        }
        // The first tick comes after one full loopTime. Ticks that arrive while the main thread is
        // busy are dropped rather than queued.
        loopSubscription = Observable.interval(loopTime, loopTime, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map({ aLong ->
                    val hideView = textViews[currentViewIndex]
                    // With three texts and the index at 2, the increment gives 3, which wraps back
                    // to 0.
                    currentViewIndex = if (currentViewIndex == 0) 1 else 0
                    currentTextIndex++
                    if (currentTextIndex > currentTexts!!.size - 1) {
                        currentTextIndex = 0
                    }
                    val showView = textViews[currentViewIndex]
                    showView.text = currentTexts!![currentTextIndex]
                    Pair(hideView, showView)
                })
                .subscribe { pair -> animateSwitch(pair) }
    }

    private fun animateSwitch(views: Pair<TextView, TextView>) {
        views.first.startAnimation(fadeOutAnimation)
        views.second.startAnimation(fadeInAnimation)
        // rotationEnabled is only set from the rotation_enabled attribute.
        if (rotationEnabled) {
            rotationAnimatorSet.start()
        }
    }

    companion object {
        private val TEXT_VIEW_COUNT = 2
        private val DEFAULT_LOOP_TIME: Long = 2000
        private val DEFAULT_TEXT_SIZE = 10f
    }
}
