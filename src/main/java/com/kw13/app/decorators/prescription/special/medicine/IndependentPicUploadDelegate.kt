/*
 * A PicUploadDelegate whose isIndependentPricing override always returns true.
 */
package com.kw13.app.decorators.prescription.special.medicine

import com.kw13.lib.base.BaseDecorator

class IndependentPicUploadDelegate(decorator: BaseDecorator) :
        PicUploadDelegate(decorator) {

    override fun isIndependentPricing(): Boolean {
        return true
    }
}
