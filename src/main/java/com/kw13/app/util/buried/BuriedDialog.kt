/*
 * Dialog base class that reports itself as a page to BuriedManager. When shown, it pushes
 * buriedName. When dismissed, it pops a page only if that push reported success, which keeps
 * pushes and pops paired.
 */
package com.kw13.app.util.buried

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import com.kw13.lib.utils.buried.BuriedManager

open class BuriedDialog : Dialog, DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

    var buriedSuccess = false
    /**
     * Defaults to the runtime subclass's simple name.
     */
    var buriedName: String = this::class.java.simpleName
        @JvmName("assignBuriedName") set
    var autoBuried = true

    /** The form most callers write; the property's own setter is renamed on the JVM so both forms stand. */
    fun setBuriedName(name: String) {
        buriedName = name
    }

    constructor(context: Context, theme: Int) : super(context, theme)
    constructor(context: Context) : super(context)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here, so a subclass must call super.onCreate for tracking to happen.
        setOnShowListener(this)
        setOnDismissListener(this)
    }

    override fun onShow(dialog: DialogInterface?) {
        buriedSuccess = BuriedManager.pushPage(buriedName, autoBuried)
    }

    override fun onDismiss(dialog: DialogInterface?) {
        if (buriedSuccess) {
            BuriedManager.popPage()
        }
    }
}
