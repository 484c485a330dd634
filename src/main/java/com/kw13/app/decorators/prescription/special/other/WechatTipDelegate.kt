/*
 * Binds a ClosibleSPHolder to the tipLayout view after the base delegate's own init has run; the
 * holder is only created inside init, so it cannot be reached before init is called.
 */
package com.kw13.app.decorators.prescription.special.other

import android.view.View
import com.kw13.app.R
import com.kw13.app.decorators.prescription.online.ClosibleSPHolder
import com.kw13.app.decorators.prescription.special.BaseOnlineDelegateTag
import com.kw13.lib.base.BaseDecorator

class WechatTipDelegate(decorator: BaseDecorator) : BaseOnlineDelegateTag<Any>(decorator) {
    private lateinit var tipDelegate: ClosibleSPHolder
    override fun init(view: View) {
        super.init(view)
        tipDelegate = ClosibleSPHolder()
        tipDelegate.init(view, R.id.tipLayout)
    }

}
