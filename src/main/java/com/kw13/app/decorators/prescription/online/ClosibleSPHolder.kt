/*
 * Makes a closable tip's closed state last across launches by storing it in preferences under
 * spKey; if the key fails the availability check, it acts as the plain holder.
 */
package com.kw13.app.decorators.prescription.online

import android.view.View
import com.zenlenix.utils.PreferencesUtils2
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.lib.KwApp

open class ClosibleSPHolder(val spKey: String? = null) : ClosibleHolder() {
    override fun init(view: View, resID: Int) {
        super.init(view, resID)
        if (CheckUtils.isAvailable(spKey)) {
            val closibleTipSp = PreferencesUtils2.getClosibleTipSp(KwApp.getInstance())
            // Once closed, the tip stays hidden; closing stores that under spKey
            updateVisible(!closibleTipSp.getBoolean(spKey!!, false))
            // Writes true on close, so the next init reads true and hides the tip from the start.
            closeCallBack = { PreferencesUtils2.getClosibleTipSp(KwApp.getInstance()).putBoolean(spKey, true) }
        }
    }

}
