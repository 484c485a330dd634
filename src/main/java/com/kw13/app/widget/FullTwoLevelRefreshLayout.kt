package com.kw13.app.widget

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * The refresh layout of the mine tab: a SmartRefreshLayout whose TwoLevelHeader opens the data wall
 * over the whole page.
 */
class FullTwoLevelRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SmartRefreshLayout(context, attrs)
