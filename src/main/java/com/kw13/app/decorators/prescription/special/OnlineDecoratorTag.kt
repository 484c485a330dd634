/*
 * Contract for the decorator that hosts online delegate tags: it validates, saves and prices the
 * prescription form, receives loaded prescription data, and is told by a tag once that tag has
 * initialised.
 */
package com.kw13.app.decorators.prescription.special

import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.app.model.request.OnlinePrescriptionForm

interface OnlineDecoratorTag {

    fun check(): Boolean

    fun saveForm(form: OnlinePrescriptionForm)

    fun calculatePrice(callback: (() -> Unit)? = null)

    fun notifyStartToLoadRemoteData()

    fun update(data: PrescriptionBean?, extra: Any? = null)

    fun notifyInitSuccess(extra: Any? = null)

    fun getFormData(): OnlinePrescriptionForm

    fun isMedicineEmpty(): Boolean

    fun clear()
}
