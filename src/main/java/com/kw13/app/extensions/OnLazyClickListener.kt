/*
 * Clicks with a non-null view that passes allowTrigger are forwarded to onLazyClick.
 */
package com.kw13.app.extensions

import android.view.View

interface OnLazyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        if (v != null && allowTrigger(v)) {
            onLazyClick(v)
        }
    }

    fun onLazyClick(v: View)
}
