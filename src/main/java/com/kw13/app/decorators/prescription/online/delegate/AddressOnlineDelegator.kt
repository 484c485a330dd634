/*
 * Adapts an AddressInfoDelegateTag to the online-prescription delegate contract. Init, update,
 * check, emptiness, activity results and scrolling are all forwarded to that tag. The tag is built
 * from the patient delegate's patientDelegate, so the address part reads patient data from that
 * same object. saveData turns the tag's result into the form's shipping info.
 */
package com.kw13.app.decorators.prescription.online.delegate

import android.content.Intent
import android.view.View

import com.kw13.app.decorators.prescription.tackpic.AddressInfoDelegateTag
import com.kw13.app.decorators.prescription.tackpic.PatientResult
import com.kw13.app.model.bean.Address
import com.kw13.app.model.bean.toShippingInfo
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.lib.base.BaseDecorator

/**
 * web处方 收货地址
 */
class AddressOnlineDelegator(onlineEditDecorator: BaseDecorator, patientDel: PatientOnlineDelegate) :
    BaseOnlineDelegate<Address>(onlineEditDecorator) {

    private var viewInited = false
    /**
     * The cast runs at construction and throws ClassCastException if patientDelegate is not a
     * PatientResult.
     */
    val _delegate = AddressInfoDelegateTag(patientDel.patientDelegate as PatientResult)

    override fun init(view: View) {
        _delegate.init(view)
        viewInited = true
    }

    override fun update(data: Address?, extra: Any?) {
        _delegate.updateAddressShow(data)
    }

    override fun check(): Boolean {
        return _delegate.checkWithTip()
    }

    override fun editing(): Boolean {
        // Editing means the address is not empty, so it mirrors isEmpty inverted.
        return !_delegate.isEmpty()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        _delegate.onActivityResult(requestCode, resultCode, data)
    }

    override fun isEmpty(): Boolean {
        return _delegate.isEmpty()
    }

    override fun saveData(form: OnlinePrescriptionForm): OnlinePrescriptionForm {
        val result = _delegate.result
        // A null result sets shippingInfo to null, so an earlier value in the form does not
        // survive.
        form.shippingInfo = result?.toShippingInfo()
        return form
    }

    override fun isViewInitComplete(): Boolean = viewInited

    fun scrollToAddress() = _delegate.scrollToAddress()
}
