/*
 * Submits a prescription that is backed by an uploaded photo. init builds the repository, stamps
 * the start time, wires the submit button and, when the decorator is an OnlineDecoratorTag, asks
 * it to start loading remote data. A submit click runs a chain of nested callbacks in a fixed
 * order: validate, upload the photo, copy the form, save it locally, store it remotely, report the
 * elapsed time, then open the result screen and broadcast success. Each step starts only from the
 * previous step's callback.
 */
package com.kw13.app.decorators.prescription.special.other

import android.os.Bundle
import android.view.View
import com.hwangjr.rxbus.RxBus
import com.kw13.app.R
import com.kw13.app.decorators.prescription.special.BaseOnlineDelegateTag
import com.kw13.app.decorators.prescription.special.BasicRepo
import com.kw13.app.decorators.prescription.special.OnlineDecoratorTag
import com.kw13.app.decorators.prescription.special.medicine.PicUploadDelegate
import com.kw13.app.extensions.onClick
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.app.model.request.TackPicUploadForm
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.utils.IntentUtils

/**
 * 内部集成了图片上传的委托类
 *
 */
class PicPrescriptionDelegate(decorator: BaseDecorator) : BaseOnlineDelegateTag<Any>(decorator) {
    /**
     * Assigned in init; the submit button that reaches doOnSubmit is also only wired there, so the
     * repository is set before any use.
     */
    lateinit var mBasicRepo: BasicRepo
    var submitButton: View? = null
    var picUploadDelegate: PicUploadDelegate? = null
    /**
     * Milliseconds at init; the time spent on the prescription is measured from here.
     */
    var startTime: Long = 0
    private fun bindListeners() {
        if (submitButton != null)
            submitButton!!.onClick {
                doOnSubmit()
            }
    }

    /**
     * Does nothing, with no message, when the decorator is not an OnlineDecoratorTag, when check()
     * fails, or when no picUploadDelegate was passed to init.
     */
    private fun doOnSubmit() {
        if (decorator is OnlineDecoratorTag) {
            if ((decorator as OnlineDecoratorTag).check()) {
                picUploadDelegate?.let {
                    it.uploadPhoto {
                        // The form is read inside the upload callback, so it reflects the screen
                        // after the photo upload has finished.
                        val data = (decorator as OnlineDecoratorTag).getFormData()
                        val uploadData = buildUploadForm(data)
                        picUploadDelegate?.saveData(uploadData)
                        mBasicRepo.storePicPrescriptionWithCallBack(uploadData) { uploadImage ->
                            val duration = System.currentTimeMillis() - startTime
                            // For example, init at 1,000 ms and the store callback at 61,000 ms
                            // give a duration of 60,000 ms, sent with the new prescription id.
                            mBasicRepo.storeActionsByPic(duration, uploadImage.prescriptionId) {
                                val bundle = Bundle()
                                bundle.putInt("prescription_id", uploadImage.prescriptionId)
                                bundle.putString("type", "picPrescribe")
                                IntentUtils.gotoActivity(decorator.activity, "prescribe/result", bundle)
                                // Posted after navigation so that other subscribers can react to
                                // the finished submit.
                                RxBus.get().post("submitSuccess", "")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * With the default null picUploadDelegate, the submit button is still wired, but pressing it
     * has no effect.
     */
    fun init(view: View, picUploadDelegate: PicUploadDelegate? = null) {
        super.init(view)
        mBasicRepo = BasicRepo(decorator.netLifecycleObserver)
        this.picUploadDelegate = picUploadDelegate
        startTime = System.currentTimeMillis()
        submitButton = view.findViewById(R.id.submit_button)
        bindListeners()
        if (decorator is OnlineDecoratorTag) {
            (decorator as OnlineDecoratorTag).notifyStartToLoadRemoteData()
        }
    }

    /**
     * Copies the fields one by one into a new TackPicUploadForm; the form's comment becomes desc,
     * and fields not listed keep their defaults.
     */
    private fun buildUploadForm(form: OnlinePrescriptionForm): TackPicUploadForm {
        return TackPicUploadForm().apply {
            patient_id = form.patient_id
            age = form.age
            age_month = form.age_month
            name = form.name
            sex = form.sex
            phone = form.phone
            shippingInfo = form.shippingInfo
            price = form.price
            diagnose_price = form.diagnose_price
            desc = form.comment
            service_comment = form.service_comment
            is_expedite = form.is_expedite
            keep_secret = form.keep_secret
            usage_decoction = form.usage_decoction
            usage_medicine_timing = form.usage_medicine_timing
            usage_taboo = form.usage_taboo
            usage_others = form.usage_others
            manufacture_id = form.manufacture_id
            pharmacy_id = form.pharmacy_id
            manufactureName = form.manufactureName
        }
    }

}
