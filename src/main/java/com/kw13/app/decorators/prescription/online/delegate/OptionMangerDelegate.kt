/*
 * Sets up the prescription option section: after the base init, tapping the expand button opens
 * the collapsible content, and nothing in this code collapses it again.
 */
package com.kw13.app.decorators.prescription.online.delegate

import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.kw13.app.R
import com.kw13.app.view.CollapsibleLayout
import com.kw13.lib.base.BaseDecorator

class OptionMangerDelegate(decorator: BaseDecorator) : BaseOnlineDelegate<Boolean>(decorator) {

    private lateinit var layout: View

    override fun init(view: View) {
        super.init(view)
        layout = view.findViewById<ConstraintLayout>(R.id.layout_option)
        layout.findViewById<ImageView>(R.id.btn_option_expand).setOnClickListener {
            // The collapsible view is looked up on every tap, and the value false expands it.
            layout.findViewById<CollapsibleLayout>(R.id.collapse_content).setCollapse(false)
        }
    }

}
