/*
 * Builds a ClosibleSPHolder on the given layout during init, and reports the view as ready only
 * after that build has finished.
 */
package com.kw13.app.decorators.prescription.online

import android.view.View

import com.kw13.app.decorators.prescription.online.delegate.BaseOnlineDelegate
import com.kw13.lib.base.BaseDecorator

class WechatOnlineListTipDelegator(decorator: BaseDecorator, private val layoutResId: Int) : BaseOnlineDelegate<Any>(decorator) {

    private lateinit var tipDelegate: ClosibleSPHolder

    /**
     * Stays false until init has created the lateinit holder, so isViewInitComplete can be checked
     * before tipDelegate is touched.
     */
    private var tipInited = false
    val resID: Int get() = layoutResId
    override fun init(view: View) {
        super.init(view)
        tipDelegate = ClosibleSPHolder()
        tipDelegate.init(view, layoutResId)
        tipInited = true
    }

    override fun isViewInitComplete(): Boolean {
        return tipInited
    }
}
