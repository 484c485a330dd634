@file:JvmName("CallForms")

package com.kw13.app.extensions

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

// The forms in which callers write existing extensions: the function form of `inputText` (TextView.kt),
// with the field as receiver or as first argument.

fun EditText.getInputText(): String = inputText

@JvmName("inputTextOf")
fun getInputText(editText: EditText): String = editText.inputText

/**
 * Inflates this layout id into [parent]'s layout params, attaching it only when [attachToRoot].
 */
fun @receiver:LayoutRes Int.inflate(context: Context, parent: ViewGroup?, attachToRoot: Boolean): View =
    LayoutInflater.from(context).inflate(this, parent, attachToRoot)

/**
 * This drawable id's drawable, read through [context].
 */
fun @receiver:DrawableRes Int.getResDrawable(context: Context): Drawable? = ContextCompat.getDrawable(context, this)

/**
 * The property form of `setVisible` (View.kt): true shows the view, false makes it GONE.
 */
var View.visible: Boolean
    get() = visibility == View.VISIBLE
    set(value) = setVisible(value)
