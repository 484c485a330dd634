/*
 * Helpers for Android views: throttled clicks, dp and px conversion, visibility switches, layout
 * params, reusing view holders inside a FlexLayout, and giving one listener to many views.
 * Throttling keeps its state on each view in two tags: the allowed delay and the last accepted
 * click time. onClick stores the delay and installs a listener. Each click then goes through
 * allowTrigger, which reads and updates the last click time. click and setViewsOnClick skip this
 * check.
 */
package com.kw13.app.extensions

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenlenix.utils.DisplayUtils
import com.blankj.utilcode.util.ConvertUtils
import com.kw13.app.DoctorApp
import com.kw13.app.widget.FlexLayout

/**
 * 设置与控件id无关的标签 标签key为int型 需要唯一且不能与系统定义的标签冲突
 */
fun <T : View> setTriggerDelay(view: T, delay: Long) = view.setTag(1123461123, delay)

/**
 * With no delay tag set, a delay of 600 ms is used.
 */
fun <T : View> getTriggerDelay(view: T) = (view.getTag(1123461123) as Long?) ?: 600L

fun <T : View> setLastClickTime(view: T, time: Long) = view.setTag(1123460103, time)

/**
 * The default of -601 lets the first click through, because any non-negative current time minus
 * -601 is at least 601, which is above the 600 ms default.
 */
fun <T : View> getLastClickTime(view: T) = (view.getTag(1123460103) as Long?) ?: -601L

/**
 * 判断当前view是否允许点击或者触发事件 如果不允许则不触发onClick
 */
fun <T : View> allowTrigger(view: T): Boolean {
    // Example with a 600 ms delay and a last click at 1000: a click at 1500 gives 500, so it is
    // rejected and the stored time stays the same; a click at 1600 gives 600, so it passes and
    // stores 1600.
    val currentTime = System.currentTimeMillis()
    if (currentTime - getLastClickTime(view) >= getTriggerDelay(view)) {
        setLastClickTime(view, currentTime)
        return true
    }
    return false
}

/**
 * 用lambda的方式来定义setOnClickListener
 */
fun <T : View> T.click(block: (T) -> Unit) = setOnClickListener {
    // No throttling happens here, so every click reaches block.
    block(it as T)
}

inline fun dip2px(dp: Int):Int = DisplayUtils.dip2px(DoctorApp.getInstance(),dp)

inline fun px2dip(px:Float):Float = DisplayUtils.px2dip(DoctorApp.getInstance(),px)

/**
 * This only stores the delay; nothing is throttled until allowTrigger is called on this view.
 */
inline fun <T : View> T.withTrigger(delay:Long = 600) : T{
    setTriggerDelay(this, delay)
    return this
}

/**
 * The delay is stored before the listener is set, so the very first check already uses the given
 * time.
 */
fun <T : View> T.onClick(time:Long = 600,block:(T)->Unit) {
    setTriggerDelay(this, time)
    setOnClickListener {
        if (allowTrigger(this)) {
            block(it as T)
        }

    }
}

/**
 * ViewGroup 填满父容器
 */
inline fun matchParentLayoutParams(width: Int = ViewGroup.LayoutParams.MATCH_PARENT,height: Int = ViewGroup.LayoutParams.MATCH_PARENT) =
        ViewGroup.LayoutParams(width,height)
inline fun wrapContentLayoutParams(width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,height: Int = ViewGroup.LayoutParams.WRAP_CONTENT) =
        ViewGroup.LayoutParams(width,height)

/**
 * 便捷获取dp尺寸
 */
inline val Float.dp: Int
    get() = ConvertUtils.dp2px(this)

/**
 * 便捷获取dp尺寸
 */
inline val Int.dp: Int
    get() = ConvertUtils.dp2px(toFloat())

inline val Double.dp: Int
    get() = ConvertUtils.dp2px(toFloat())

/**
 * 便捷隐藏/显示View
 */
inline fun View.gone() = run { visibility = View.GONE }
inline fun View.invisible() = run { visibility = View.INVISIBLE }
inline fun View.visible() = run { visibility = View.VISIBLE }
inline fun View.hide() = run { visibility = View.INVISIBLE }
inline fun View.show() = run { visibility = View.VISIBLE }

/**
 * Does nothing on a null view; false uses GONE, so the view takes no layout space.
 */
inline fun <T:View?> T.setVisible(visible:Boolean) = run{
    this?.visibility = if(visible) View.VISIBLE else View.GONE
}
/**
 * Unlike setVisible, false uses INVISIBLE, so the view keeps its layout space.
 */
inline fun <T:View?> T.setInvisible(visible:Boolean) = run{
    this?.visibility= if(visible) View.VISIBLE else View.INVISIBLE
}

/**
 * The update block runs only when the view is shown.
 */
inline fun <T: View> T.updateIfVisible(visible:Boolean, updateCall: T.() -> Unit){
    setVisible(visible)
    if(visible){
        updateCall()
    }
}

/**
 * Keeps the holder list in the layout's tag and makes the child count equal size. It grows by
 * appending holders made by action and shrinks by removing holders from the front of the list. For
 * example, 5 children and size 3 removes the first two holders and their views. The returned list
 * is the stored tag itself.
 */
fun <T : RecyclerView.ViewHolder> FlexLayout.adapterAddView(size: Int, action: () -> T): List<T> {
    // 复用保存在tag中的ViewHolder列表
    val list = if (tag != null) {
        tag as MutableList<T>
    } else {
        mutableListOf<T>().also { tag = it }
    }
    if (childCount != size) {
        if (childCount < size) {
            val count = size - childCount
            if (count > 0) {
                for (index in 0 until count) {
                    val viewHolder = action()
                    list.add(viewHolder)
                    addView(viewHolder.itemView)
                }
            }
        } else {
            val count = childCount - size
            if (count > 0) {
                for (index in 0 until count) {
                    val remove = list.removeAt(0)
                    removeView(remove.itemView)
                }
            }
        }
    }
    return list
}


fun View.inflate(resId: Int): View {
    // A null root leaves the inflated view unattached, so its root layout params are not applied.
    return LayoutInflater.from(this.context).inflate(resId, null)
}

/**
 * Looks up every id on the activity first, then sets the same listener on all of them.
 */
fun setViewsOnClick(onClickImpl: View.OnClickListener, activity: Activity, vararg ids: Int): Unit {
    val views = mutableListOf<View>()
    ids.forEach {
        views.add(activity.findViewById(it))
    }

    views.forEach {
        it.setOnClickListener(onClickImpl)
    }
}

fun setViewsOnClick(onClickImpl: View.OnClickListener, rootView: View, vararg ids: Int): Unit {
    val views = mutableListOf<View>()
    ids.forEach {
        views.add(rootView.findViewById(it))
    }

    views.forEach {
        it.setOnClickListener(onClickImpl)
    }
}

/**
 * This overload takes views directly, so no lookup is done.
 */
fun setViewsOnClick(onClickImpl: View.OnClickListener, vararg views: View): Unit {
    views.forEach {
        it.setOnClickListener(onClickImpl)
    }
}
