/*
 * Context shortcuts: a vertical, non-reversed LinearLayoutManager; route-path navigation handed to
 * IntentUtils, with an optional Bundle and request code; and color, toast and layout-inflation
 * helpers.
 */
package com.kw13.app.extensions

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kw13.lib.decorator.utils.IntentUtils

fun Context.verticalLayoutManager() = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

/**
 * 跳转
 */
fun Context.gotoActivity(routerPath: String) = IntentUtils.gotoActivity(this, routerPath)

fun Context.gotoActivity(routerPath: String, bundle: Bundle) =
    IntentUtils.gotoActivity(this, routerPath, bundle)

/**
 * 跳转并需要返回
 */
fun Context.gotoActivityForResult(routerPath: String, requestCode: Int) =
    IntentUtils.gotoActivityForResult(this, routerPath, requestCode)

fun Context.gotoActivityForResult(routerPath: String, requestCode: Int, bundle: Bundle) =
    IntentUtils.gotoActivityForResult(this, routerPath, requestCode, bundle)

/**
 * ContextCompat picks the lookup suited to the running API level.
 */
fun Context.getResColor(resid: Int): Int {
    return ContextCompat.getColor(this, resid)
}

fun Context.toast(message: String, duration: Int) {
    Toast.makeText(this, message, duration).show()
}

/**
 * Inflates with a null parent, so the root gets no layout params from a container and is not
 * attached; the caller must add it to a parent.
 */
fun Context.inflate(@LayoutRes resid: Int): View {
    return LayoutInflater.from(this).inflate(resid, null)
}
