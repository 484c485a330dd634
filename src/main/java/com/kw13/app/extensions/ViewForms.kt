@file:JvmName("ViewForms")

package com.kw13.app.extensions

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.EditText
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

// The forms in which the account screens write existing extensions: the function form of `inputText` (TextView.kt),
// with the field as receiver or as first argument, and the others below.

fun EditText.getInputText(): String = inputText

@JvmName("inputTextOf")
fun getInputText(editText: EditText): String = editText.inputText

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
