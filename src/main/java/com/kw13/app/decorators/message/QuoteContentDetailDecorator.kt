/*
 * Shows a quoted message's full text on a page that extends under the status bar. The text comes
 * from the launch bundle under CONTENT_KEY, and a tap with almost no movement on the scroll area
 * closes the page. The window style is applied in onCreate, before the view exists, while the
 * touch handler stores the down position in fields and compares it with the up position.
 */
package com.kw13.app.decorators.message

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.os.bundleOf
import com.kw13.app.R
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import kotlin.math.abs

class QuoteContentDetailDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {

    /**
     * Position of the last ACTION_DOWN, in whole pixels, which the following ACTION_UP is compared
     * against.
     */
    private var downX = 0
    private var downY = 0
    private var content = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_quote_detail
    }

    companion object {
        const val CONTENT_KEY = "content"

        fun start(context: Context, content: String) {
            IntentUtils.gotoActivity(context, "patient/chat/quote", bundleOf(CONTENT_KEY to content))
        }

        // A tap without noticeable movement closes the page
        private fun onTouch(decorator: QuoteContentDetailDecorator, v: View, event: MotionEvent): Boolean {
            val mY = event.y.toInt()
            val mX = event.x.toInt()
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    decorator.downY = mY
                    decorator.downX = mX
                }
                MotionEvent.ACTION_UP -> {
                    // Both axes must move less than 5px. A down at (100,200) and an up at
                    // (103,204) give 3 and 4, so the page closes. An up at (100,206) gives 6 on y,
                    // so the page stays open.
                    if (abs((mY - decorator.downY)) < 5 && abs((mX - decorator.downX)) < 5) {
                        decorator.decorated.finish()
                    }
                }
            }
            // Returning false leaves the event unconsumed, so the ScrollView still scrolls
            // normally.
            return false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyWindowStyle()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing bundle or key shows empty text.
        content = bundleArgs?.getString(CONTENT_KEY) ?: ""
        val tvContent = view.findViewById<View>(R.id.tvContent) as TextView
        tvContent.text = content
        val scrollView = view.findViewById<View>(R.id.scrollView) as ScrollView
        scrollView.setOnTouchListener { v: View, event: MotionEvent -> onTouch(this, v, event) }
    }

    @SuppressLint("ObsoleteSdkInt")
    private fun applyWindowStyle() {
        // API 21 and above lay the content out under a transparent status bar. API 19 and 20 use a
        // translucent status flag instead, and older versions keep the default window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            activity.window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val winParams = activity.window.attributes
            val bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            winParams.flags = winParams.flags or bits
            activity.window.attributes = winParams
        }
    }
}
