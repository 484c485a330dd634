/*
 * Shows a confirm dialog whose body is a caller-supplied view placed above the layout's own
 * children, with an OK button beneath. The body comes from viewCreator, or from an inflated layout
 * resource through the secondary constructor, and is cached in customView so later view creations
 * reuse the same instance. showDialog stores the OK callback before showing, and tapping OK
 * dismisses first and then runs that callback with the clicked view.
 */
package com.kw13.app.view.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import com.kw13.app.extensions.inflate
import com.kw13.lib.base.BaseDialogFragment
import com.kw13.proxylib.R

/**
 * The default creator yields an empty View built from the parent's context, so a dialog made
 * without arguments shows only the layout itself.
 */
class CustomAlertDialog(val viewCreator: (parent: ViewGroup) -> View = { View(it.context) }) :
        BaseDialogFragment() {

    // A caller may set this before showing; viewCreator is then never called.
    var customView: View? = null
    var onOKClick: View.OnClickListener? = null

    constructor(resLayout: Int) : this({
        it.inflate(resLayout)
    })

    override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        // Made anew by the system (rotation, restore) with none of what its opener handed it: it closes.
        if (savedInstanceState != null) return dismiss()
        if (customView == null) {
            // The layout root must be a LinearLayout, or this cast throws ClassCastException.
            customView = viewCreator(view as LinearLayout)
        }
        val customView = customView!!
        // detach from a previous parent before adding it to this dialog
        if (customView.parent != null) {
            val cl = customView.parent as ViewGroup
            cl.removeView(customView)
        }
        (view as LinearLayout).addView(customView, 0)
        view.findViewById<View>(R.id.ok_btn).setOnClickListener {
            dismiss()
            onOKClick?.onClick(it)
        }
    }

    fun showDialog(fm: FragmentManager, onOKClick: View.OnClickListener? = null) {
        this.onOKClick = onOKClick
        show<CustomAlertDialog>(fm)
    }

    override fun getContentViewLayoutResId(): Int {
        return com.kw13.app.R.layout.dialog_confirm_custom
    }

}
