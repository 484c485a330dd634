/*
 * Screen decorator whose only role is supplying R.layout.activity_video_consultation as its
 * layout.
 */
package com.kw13.app.decorators.doctor

import com.kw13.app.R
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator

class MedicalRecordDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {
    override fun getLayoutId(): Int {
        return R.layout.activity_video_consultation
    }
}
