/*
 * Shows a pharmacy title and an HTML body in a dialog built on BuriedDialog with the Material
 * bottom-sheet dialog theme. The constructor inflates dialog_pharmacy_detail, binds the title and
 * HTML views, wires the close button to dismiss and sizes the window. Callers then fill it through
 * setPharmacyTitle and setHtmlContent, which write straight into the views bound at construction.
 */
package com.kw13.app.decorators.prescription.edit

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.zenlenix.utils.DisplayUtils
import com.kw13.app.R
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.onClick
import com.kw13.app.util.buried.BuriedDialog

class PharmacyDetailDialog(context: Context) : BuriedDialog(context,
        R.style.Theme_MaterialComponents_BottomSheetDialog) {
    val titleView: TextView
    val webView: CustomHtmlView
    init {
        val view = context.inflate(R.layout.dialog_pharmacy_detail)
        titleView = view.findViewById(R.id.title_tv)
        webView = view.findViewById(R.id.webView)
        view.findViewById<ImageView>(R.id.close_btn).onClick {
            dismiss()
        }
        setContentView(view)
        // The window spans the full width, its height is 500 converted by dip2px, and it sits at
        // the bottom. Writing the attributes back to the window is what applies these values.
        val layoutParams = window!!.attributes
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = DisplayUtils.dip2px(context, 500)
        layoutParams.gravity = Gravity.BOTTOM
        window!!.attributes = layoutParams

    }

    /**
     * Works any time after construction, because webView is bound in init.
     */
    fun setHtmlContent(html: String) {
        webView.loadHtmlData(html)
    }

    fun setPharmacyTitle(title: String) {
        titleView.text = title
    }
}
