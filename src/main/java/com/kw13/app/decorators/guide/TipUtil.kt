/*
 * Shows closeable guide tips above target views and tracks them in this singleton. showTip
 * inflates and places a tip and records it as the target's tag and in two shared lists. The move
 * methods find the tip through that tag. cleanTip detaches every recorded tip and clears the tags.
 */
package com.kw13.app.decorators.guide

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zenlenix.utils.DisplayUtils
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue

/**
 * @description 新手引导工具
 */
object TipUtil {

    /**
     * Both lists grow together in showTip and are emptied only by cleanTip; closing a tip does not
     * remove its entries.
     */
    private val tipViews = ArrayList<View>()
    private val tipTargets = ArrayList<View>()

    /**
     * 清除tips
     */
    fun cleanTip() {
        tipViews.forEach {
            (it.parent as? ViewGroup)?.removeView(it)
        }
        tipTargets.forEach {
            it.tag = null
        }
        tipViews.clear()
        tipTargets.clear()
    }

    fun showTip(target: View?, parent: ViewGroup, tipText: String, @Direction forLeft: Boolean = true, offsetX: Int = 0, offSetY: Int = 0, closeCallBack: (() -> (Unit))? = null) {
        target ?: return
        // A target that still has a tag, or has ever got a tip since the last cleanTip, is
        // skipped, so no target ever gets two tips.
        if (target.tag != null) return
        if (tipTargets.contains(target)) return
        val tipView = LayoutInflater.from(parent.context).inflate(if (forLeft) R.layout.layout_closeable_tip else R.layout.layout_closeable_tip_right, parent, false)
        tipView.findViewById<TextView>(R.id.tvContent).text = tipText.safeValue()
        tipView.findViewById<ImageView>(R.id.ivClose).onClick {
            parent.removeView(tipView)
            target.tag = null
            closeCallBack?.invoke()
        }
        parent.addView(tipView)
        tipView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val location = IntArray(2)
        target.getLocationInWindow(location)
        // With d = dip2px(19), a left tip ends d past the target's centre and a right tip starts d
        // before it; target x 100, width 60, tip width 200, d 38 gives 100+30+38-200 = -32 left,
        // or 92 right.
        val newLocationX = location[0] + target.width / 2 + (if (forLeft) (DisplayUtils.dip2px(parent.context, 19) - tipView.measuredWidth) else -DisplayUtils.dip2px(parent.context, 19)) + offsetX
        // Puts the tip's bottom edge at the target's top, shifted by offSetY.
        val newLocationY = location[1] - tipView.measuredHeight + offSetY
        tipView.x = newLocationX.toFloat()
        tipView.y = newLocationY.toFloat()
        target.tag = tipView
        tipTargets.add(target)
        tipViews.add(tipView)
    }

    fun translateTip(target: View, translateX: Int = NULL_LOCATON, translateY: Int = NULL_LOCATON) {
        val tipView = target.tag as View? ?: return
        if (!tipView.isAttachedToWindow) return
        // Moves relative to the current position; an omitted axis becomes -1f, which
        // updateTipLocation leaves unchanged.
        updateTipLocation(target, if (translateX == NULL_LOCATON) -1f else tipView.x + translateX, if (translateY == NULL_LOCATON) -1f else tipView.y + translateY)
    }

    /**
     * 传入 -1f 表示该方向的位置不变
     */
    fun updateTipLocation(target: View, newLocationX: Float = -1f, newLocationY: Float = -1f) {
        val tipView = target.tag as View? ?: return
        if (!tipView.isAttachedToWindow) return
        if (newLocationX != -1f) tipView.x = newLocationX
        if (newLocationY != -1f) tipView.y = newLocationY
    }

    /**
     * Marks an omitted axis in translateTip, so a real translation of this exact size is ignored.
     */
    private const val NULL_LOCATON = -100860

}

/**
 * Marks the side flag of a tip: true puts the tip left of its target, false right.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class Direction
