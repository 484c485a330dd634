/*
 * Gives the child added through the one-argument addView an 80 dp bottom padding, replacing any
 * padding it had on all four sides; the other addView overloads leave the child untouched.
 */
package com.kw13.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView
import com.zenlenix.utils.DisplayUtils

class PaddingScrollView : ScrollView {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun addView(child: View?) {
        super.addView(child)
        child?.setPadding(0, 0, 0, DisplayUtils.dip2px(context, 80))
    }
}
