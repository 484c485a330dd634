@file:JvmName("CallForms")

package com.kw13.app.extensions

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessActivity
import com.zenlenix.network.SimpleNetAction

// The forms in which callers write extensions and helpers that stand in Safe.kt and View.kt.

fun isY(value: String?): Boolean = value.isY()

fun <T : View?> setVisible(view: T, visible: Boolean) = view.setVisible(visible)

@JvmName("safeString")
fun String?.safe(): String = safe(this)

@JvmName("safeList")
fun <T> List<T>?.safe(): List<T> = safe(this)

inline fun <reified T> Any?.safeCast(): T? = this as? T

fun Int.dip2px(): Int = dip2px(this)

/** Inflates this layout id into [parent] (attached only when [attach] is true). */
fun Int.inflate(context: Context?, parent: ViewGroup?, attach: Boolean): View =
        LayoutInflater.from(context).inflate(this, parent, attach)

fun inflate(context: Context, resId: Int): View = context.inflate(resId)

fun <T> BaseDecorator.hideLoadingNetAction(successAction: ((T) -> Unit)? = null): SimpleNetAction<T> =
        hideLoadingNetAction(this, successAction)

fun <T> BusinessActivity.hideLoadingNetAction(successAction: ((T) -> Unit)? = null): SimpleNetAction<T> =
        hideLoadingNetAction(this, successAction)
