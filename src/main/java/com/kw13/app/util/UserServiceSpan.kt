package com.kw13.app.util

import android.app.Activity
import android.text.style.ClickableSpan
import android.view.View
import com.kw13.app.decorators.web.SimpleWebViewDecorator

/**
 * A link in the consent text that opens the service agreement.
 */
class UserServiceSpan(private val activity: Activity) : ClickableSpan() {

    override fun onClick(widget: View) {
        SimpleWebViewDecorator.openServiceAgreement(activity)
    }
}
