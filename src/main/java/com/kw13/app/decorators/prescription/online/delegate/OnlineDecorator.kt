/*
 * Contract for the online prescription screen: validate, clear, recalculate the price with
 * optional loading and callback, expose the form, handle submit errors, and refresh from a
 * PrescriptionBean.
 */
package com.kw13.app.decorators.prescription.online.delegate

import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.app.model.response.CaculatePriceResult

interface OnlineDecorator {

    fun check(): Boolean

    fun clear()

    fun caculatePrice(showLoading: Boolean, callBack: ((CaculatePriceResult) -> Unit)? = null)

    val formData: OnlinePrescriptionForm

    fun onSubmitException(code: Int?, error: String?): Boolean

    fun update(data: PrescriptionBean?, extra: Any? = null)

    fun updateFormJson()
}
