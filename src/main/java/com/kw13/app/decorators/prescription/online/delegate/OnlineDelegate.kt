/*
 * Contract for one section of the online prescription form: init binds views, update fills in data
 * of type T, check validates, and saveData writes the section into the shared form.
 */
package com.kw13.app.decorators.prescription.online.delegate

import android.content.Intent
import android.view.View

import com.kw13.app.model.request.OnlinePrescriptionForm

interface OnlineDelegate<T> {

    fun init(view: View)

    fun isEmpty(): Boolean

    fun editing(): Boolean

    fun update(data: T?, extra: Any? = null)

    fun check(): Boolean

    fun clear()

    fun isInitComplete(): Boolean {
        return true
    }

    /**
     * Defaults differ: the section counts as initialised, but its view does not unless overridden.
     */
    fun isViewInitComplete(): Boolean {
        return false
    }

    // 把当前设置组织成大的 DTO
    fun saveData(form: OnlinePrescriptionForm): OnlinePrescriptionForm

    fun onActivityResult(requestCode:Int, resultCode:Int, data:Intent?)
}
