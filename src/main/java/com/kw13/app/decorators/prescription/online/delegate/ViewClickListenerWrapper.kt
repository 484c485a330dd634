/*
 * Adapts a lambda to View.OnClickListener and passes the clicked view, which may be null, straight
 * through to it.
 */
package com.kw13.app.decorators.prescription.online.delegate

import android.view.View

private class ViewClickListenerWrapper constructor(private val callback: (View?) -> Unit) : View.OnClickListener {

    override fun onClick(view: View?) = callback(view)
}
