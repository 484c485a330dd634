/*
 * WeChat variant of independent prescribing. Instead of storing the form, it clears the phone
 * fields and shipping info and opens the preview screen on the "wechat" channel, marked as coming
 * from the independent flow.
 */
package com.kw13.app.decorators.prescription.special.other

import com.kw13.app.DoctorConstants
import com.kw13.app.decorators.prescription.special.decorator.PrescriptionPreviewDecorator
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.lib.base.BaseDecorator

/**
 * 微信独立开方
 */

class WechatIndependentPrescriptionDelegate(decorator: BaseDecorator) : IndependentPrescriptionDelegate(decorator) {

    /**
     * The form is changed in place before preview; the result returns under the
     * PRESCRIPTION_PERVIEW request code.
     */
    override fun doSubmit(form: OnlinePrescriptionForm, videoAccountId: String) {
        form.phone = ""
        form.phoneInEt = ""
        form.shippingInfo = null

        PrescriptionPreviewDecorator.start(activity, form, "wechat",
                requestCode = DoctorConstants.RequestCode.PRESCRIPTION_PERVIEW, isFromIndependent = true)
    }

    override val prescriptionType: String
        get() = "PersonalWechat"
}
