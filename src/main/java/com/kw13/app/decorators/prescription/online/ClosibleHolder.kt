/*
 * Hides a view found by ID when its iv_close child is tapped and then runs closeCallBack;
 * updateVisible sets the visibility directly.
 */
package com.kw13.app.decorators.prescription.online

import android.view.View
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.setVisible

open class ClosibleHolder{
    var closibleView: View? = null
    var visible: Boolean = true
    open fun init(view: View, resID: Int) {
        closibleView = view.findViewById(resID)
        closibleView?.findViewById<View>(R.id.iv_close)?.onClick {
            closibleView?.setVisible(false)
            closeCallBack()
        }
    }

    /**
     * The listener reads this on each tap, not at init, so a value assigned after init still runs.
     */
    var closeCallBack: () -> Unit = {}
    fun updateVisible(visible: Boolean) {
        this.visible = visible
        closibleView?.setVisible(visible)
    }
}
