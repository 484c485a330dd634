/*
 * Runs the photo-based independent prescription screen as a decorator that owns six section
 * delegates and passes lifecycle and form calls on to them. onPreCreate builds the delegates and
 * registers with RxBus, and onViewCreated then binds them to the view, so onPreCreate must run
 * first. Form data is built by letting every delegate write into one OnlinePrescriptionForm, in
 * list order. RxBus events either finish the screen with RESULT_OK after a successful submit or
 * scroll to a requested vertical position, and onDestroy unregisters from the bus.
 */
package com.kw13.app.decorators.prescription.special.decorator

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.os.bundleOf
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.kw13.app.R
import com.kw13.app.decorators.prescription.special.OnlineDecoratorTag
import com.kw13.app.decorators.prescription.special.OnlineDelegateTag
import com.kw13.app.decorators.prescription.special.medicine.IndependentPicUploadDelegate
import com.kw13.app.decorators.prescription.special.other.AdviceDelegate
import com.kw13.app.decorators.prescription.special.other.OptionalDelegate
import com.kw13.app.decorators.prescription.special.other.PicPrescriptionDelegate
import com.kw13.app.decorators.prescription.special.other.PriceDelegate
import com.kw13.app.decorators.prescription.special.patientinfo.PatientInfoDelegateTag
import com.kw13.app.extensions.dip2px
import com.kw13.app.extensions.safeToInt
import com.kw13.app.extensions.setResult
import com.kw13.app.model.bean.PatientBean
import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.app.widget.CustomScrollView
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.dialog.DialogFactory

class PicIndependentPrescriptionDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId, OnlineDecoratorTag, Decorator.BackInstigator {

    companion object {
        /**
         * Shared storage key handed to both the advice and optional delegates at init, so both
         * read and write under the same key.
         */
        const val picPrescriptionSpKey = "picIndependentPrescriptionRemotePharmacySp"

        /**
         * A requestCode of -1 means a plain launch with no result expected; any other value
         * launches for a result. A null bundle is replaced by an empty one, so the route always
         * gets a Bundle.
         */
        private fun launch(context: Context, bundle: Bundle?, requestCode: Int) {
            if (requestCode != -1) {
                IntentUtils.gotoActivityForResult(context,
                        "prescribe/independent/picTag",
                        requestCode,
                        bundle ?: bundleOf())
            } else {
                IntentUtils.gotoActivity(context,
                        "prescribe/independent/picTag",
                        bundle ?: bundleOf())
            }
        }

        fun start(context: Context, requestCode: Int = -1) {
            launch(context, null, requestCode)
        }

        /**
         * The patient is placed under "patient_info" and launched with the caller's requestCode.
         */
        fun startForConsult(context: Context, patient: PatientBean, requestCode: Int) {
            val bundle = bundleOf("patient_info" to patient)
            launch(context, bundle, requestCode)
        }
    }

    lateinit var mPatientInfoDelegate: PatientInfoDelegateTag
    lateinit var mPicUploadDelegate: IndependentPicUploadDelegate
    lateinit var mAdviceDelegate: AdviceDelegate
    lateinit var mPriceDelegate: PriceDelegate
    lateinit var mOptionalDelegate: OptionalDelegate
    lateinit var mPrescriptionDelegate: PicPrescriptionDelegate
    /**
     * The order of insertion in onPreCreate sets the order in which clear, saveData,
     * onActivityResult and notifyStartToLoadRemoteData reach the delegates. The price delegate is
     * added last, so it writes to the form after the others.
     */
    val delegates = ArrayList<OnlineDelegateTag<*>>()

    override fun clear() {
        for (delegate in delegates) {
            delegate.clear()
        }
    }

    /**
     * Only the patient info delegate receives extra. The picture upload and prescription delegates
     * are not updated here.
     */
    override fun update(data: PrescriptionBean?, extra: Any?) {
        mPatientInfoDelegate.update(data, extra)
        mAdviceDelegate.update(data)
        mOptionalDelegate.update(data)
        mPriceDelegate.update(data)
    }

    override fun notifyInitSuccess(extra: Any?) {

    }

    /**
     * Always false, so callers never treat this screen as lacking medicine.
     */
    override fun isMedicineEmpty(): Boolean = false

    override fun notifyStartToLoadRemoteData() {
        for (delegate in delegates) {
            delegate.notifyStartToLoadRemoteData()
        }
    }

    override fun onPreCreate() {
        super.onPreCreate()
        // ADJUST_NOTHING keeps the window from resizing or panning when the soft keyboard opens.
        decorated.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        RxBus.get().register(this)
        mPatientInfoDelegate = PatientInfoDelegateTag(this)
        mPicUploadDelegate = IndependentPicUploadDelegate(this)
        mAdviceDelegate = AdviceDelegate(this, false)
        mPriceDelegate = PriceDelegate(this)
        mOptionalDelegate = OptionalDelegate(this)
        mPrescriptionDelegate = PicPrescriptionDelegate(this)
        delegates.add(mPatientInfoDelegate)
        delegates.add(mPicUploadDelegate)
        delegates.add(mAdviceDelegate)
        delegates.add(mOptionalDelegate)
        delegates.add(mPrescriptionDelegate)
        delegates.add(mPriceDelegate)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decorators.setTitle("拍照开方")
        mPatientInfoDelegate.init(view)
        // The upload delegate takes the patient delegate's address delegate, so the patient
        // delegate has to be initialised first.
        mPicUploadDelegate.init(view, mPatientInfoDelegate.addressInfoDelegate)
        mAdviceDelegate.init(view, picPrescriptionSpKey, null, true)
        mOptionalDelegate.init(view, picPrescriptionSpKey, null, mPicUploadDelegate, null, null, true)
        mPriceDelegate.init(view, null, null, null)
        mPrescriptionDelegate.init(view, mPicUploadDelegate)
    }

    /**
     * Always consumes the back press and shows a confirmation instead of leaving at once.
     */
    override fun onBack(): Boolean {
        showExitConfirm()
        return true
    }

    private fun showExitConfirm() {
        // The lambda finishes the activity, so leaving happens only through the dialog.
        DialogFactory.confirm(decorated.supportFragmentManager,
                "提示",
                "是否退出开方",
                "否",
                "是") { activity.finish() }
    }

    override fun calculatePrice(callback: (() -> Unit)?) {
        mPriceDelegate.calculatePrice(true, callback)
    }

    override fun check(): Boolean {
        // && short-circuits, so the picture check runs only when the patient and address check
        // passes.
        return mPatientInfoDelegate.checkPatientInfoIfNotEmptyAndAddress() && mPicUploadDelegate.check()
    }

    override fun saveForm(form: OnlinePrescriptionForm) {
        for (delegate in delegates) {
            delegate.saveData(form)
        }
    }

    /**
     * A new form is built on every call, so repeated calls do not share state.
     */
    override fun getFormData(): OnlinePrescriptionForm {
        val form = OnlinePrescriptionForm()
        saveForm(form)
        return form
    }

    override fun getLayoutId(): Int = R.layout.activity_prescription_independent_pic

    @Subscribe(tags = [Tag("submitSuccess")])
    fun notifySubmitSuccess(ignore: String) {
        // Reports RESULT_OK to the caller before closing, which matters when launched with a
        // requestCode.
        setResult(this, Activity.RESULT_OK)
        decorated.finish()
    }

    @Subscribe(tags = arrayOf(Tag("online_scroll_to")))
    fun scrollToElement(locationY: String) {
        val location = IntArray(2)
        val scrollView = activity.findViewById<CustomScrollView>(R.id.scrollView)
        scrollView.getLocationInWindow(location)
        // Target offset relative to the scroll view's top, minus a 16dp margin. Example: locationY
        // "800", scroll view top at 200, 16dp = 32px at density 2, so dy = 568. With scrollY 100
        // the view scrolls to 668.
        val dy = locationY.safeToInt() - location[1] - 16.dip2px() // 16为dp值
        scrollView.smoothScrollTo(0, dy + scrollView.scrollY)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every delegate receives every result, whatever the requestCode.
        for (delegate in delegates) {
            delegate.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops bus events from reaching this decorator after destruction and balances the
        // register call in onPreCreate.
        RxBus.get().unregister(this)
    }
}
