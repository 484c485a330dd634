/*
 * Lets the user swap the common inquiry set through a ChangeInquiryDelegate dialog, opened from
 * the change-inquiry view. init must run first, because it creates that lateinit helper. update
 * passes non-empty inquiry lists to the helper. saveData writes the helper's selection into
 * simple_consultations before the base save, and clear resets the helper before the base clear.
 */
package com.kw13.app.decorators.prescription.online.delegate

import android.view.View

import com.kw13.app.R
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.onClick
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.app.model.response.SecreteInquiryForm
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessActivity

/**
 * 替换常用问诊
 */
class ChangeSimpleInquiryDelegate(decorator: BaseDecorator) :
    BaseOnlineDelegate<List<SecreteInquiryForm>>(decorator) {

    lateinit var changeInquiryDelegate: ChangeInquiryDelegate

    override fun init(view: View) {
        super.init(view)
        changeInquiryDelegate = ChangeInquiryDelegate()
        // The cast throws if the decorator's activity is not a BusinessActivity.
        changeInquiryDelegate.init((decorator.activity as BusinessActivity))
        val click: View? = view.findViewById(R.id.layout_change_inquiry)
        // A layout without this view gets no click handler, so the dialog cannot be opened from
        // it.
        click?.run {
            onClick {
                changeInquiryDelegate.showDialog()
            }
        }
    }

    override fun update(data: List<SecreteInquiryForm>?, extra: Any?) {
        super.update(data, extra)
        // Null or empty data leaves the helper's previous inquiry list as it was.
        if (data.isNotNullOrEmpty()) {
            changeInquiryDelegate.update(data!!)
        }
    }

    override fun saveData(form: OnlinePrescriptionForm): OnlinePrescriptionForm {
        form.simple_consultations = changeInquiryDelegate.getSelection()
        return super.saveData(form)
    }

    override fun clear() {
        changeInquiryDelegate.clear()
        super.clear()
    }
}
