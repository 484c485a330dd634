/*
 * Template list screen for the "EpidemicPrevention" template type. It changes only the type and
 * the search box hint of TemplateListFragment.
 */
package com.kw13.app.decorators.prescription.templete

import android.os.Bundle
import android.view.View

import com.zenlenix.widget.ClearableAutoCompleteTextView
import com.kw13.app.R

class TemplateCOVID19Fragment : TemplateListFragment() {
    override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        // Runs after super, so the hint goes onto the view the base fragment has already set up.
        this.view!!.findViewById<ClearableAutoCompleteTextView>(R.id.search_input).hint = "搜索专病方"
    }

    override val type
        get() = "EpidemicPrevention"
}
