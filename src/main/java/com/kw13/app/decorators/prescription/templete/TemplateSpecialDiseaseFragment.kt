/*
 * Reuses the template list screen for the "ProfessionalDisease" template type and changes the
 * search box hint to match that list.
 */
package com.kw13.app.decorators.prescription.templete

import android.os.Bundle
import android.view.View
import com.zenlenix.widget.ClearableAutoCompleteTextView
import com.kw13.app.R

class TemplateSpecialDiseaseFragment : TemplateListFragment() {
    override val type: String
        get() = "ProfessionalDisease"

    override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        (this.view?.findViewById<View>(R.id.search_input) as ClearableAutoCompleteTextView).hint = "搜索专病方"
    }
}
