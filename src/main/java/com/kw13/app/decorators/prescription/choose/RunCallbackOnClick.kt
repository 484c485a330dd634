/*
 * Click handler for a TextView that ignores the view and runs the stored callback.
 */
package com.kw13.app.decorators.prescription.choose

import android.widget.TextView

internal class RunCallbackOnClick(private val callback: () -> Unit) : Function1<TextView, Unit> {
    override operator fun invoke(p1: TextView) = onViewClicked()

    private fun onViewClicked() {
        callback()
    }

}
