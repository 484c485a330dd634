/*
 * A click listener that ignores the clicked view and asks PrescribeHelper to scroll to the target
 * view fixed at construction.
 */
package com.kw13.app.decorators.prescription.online.delegate

import android.view.View

import com.kw13.app.decorators.prescription.PrescribeHelper

private class ScrollToViewClickListener constructor(
    private val target: View
) : View.OnClickListener {

    override fun onClick(view: View?) {

        PrescribeHelper.notifyScrollTo(target)
    }
}
