package com.kw13.app.extensions

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Inflates this layout id, as in R.layout.item.inflate(context, parent, false).
 */
fun Int.inflate(context: Context?, root: ViewGroup?, attachToRoot: Boolean): View {
    return LayoutInflater.from(context).inflate(this, root, attachToRoot)
}
