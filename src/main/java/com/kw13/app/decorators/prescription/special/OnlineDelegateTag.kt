/*
 * Contract for a form section that a decorator delegates to: init binds its view, update feeds it
 * data of type T, and saveData returns the form with the section's input applied.
 */
package com.kw13.app.decorators.prescription.special

import android.content.Intent
import android.view.View
import com.kw13.app.model.request.OnlinePrescriptionForm

/**
 * 放在OnlineDecoratorTag代理的标签
 */
interface OnlineDelegateTag<T> {

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun saveData(form: OnlinePrescriptionForm): OnlinePrescriptionForm

    fun notifyStartToLoadRemoteData()

    fun check(): Boolean

    fun update(data: T?, extra: Any? = null)

    fun isEmpty(): Boolean

    fun clear()

    fun init(view: View)
}
