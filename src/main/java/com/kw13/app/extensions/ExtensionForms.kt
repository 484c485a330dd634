@file:JvmName("ExtensionForms")

package com.kw13.app.extensions

import android.content.Intent
import android.view.View
import com.kw13.lib.base.BaseDecorator

// More forms in which callers write functions declared in another form (see CallForms.kt): the
// function forms of BaseDecorator.setResult (Decorator.kt), View.gone/visible/setInvisible (View.kt)
// and String?.safeToInt with a default (Safe.kt).
fun setResult(decorator: BaseDecorator, code: Int) = decorator.setResult(code)

fun setResult(decorator: BaseDecorator, code: Int, data: Intent) = decorator.setResult(code, data)

fun gone(view: View) = view.gone()

fun visible(view: View) = view.visible()

fun setInvisible(view: View?, visible: Boolean) = view.setInvisible(visible)

fun safeToInt(value: String?, defaultValue: Int): Int = value.safeToInt(defaultValue)
