/*
 * Decorator that gives its host the doctor assistant layout and a white status bar color.
 */
package com.kw13.app.decorators.doctor

import com.kw13.app.R
import com.kw13.app.extensions.getResColor
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator

class DoctorAssistant : BaseDecorator(), Decorator.InstigateGetLayoutId, Decorator.InstigateGetStatusBarColor {
    override fun getStatusBarColor(): Int {
        return getResColor(R.color.white)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_doctor_assistant
    }
}
