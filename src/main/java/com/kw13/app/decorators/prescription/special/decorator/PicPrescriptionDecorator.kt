/*
 * Runs the photo prescription screen. It creates six delegates, binds them to the inflated layout,
 * and passes form, lifecycle and activity result calls on to them. onPreCreate must run before
 * onViewCreated, because it assigns the lateinit delegates that onViewCreated then initialises
 * against the view. The order of the `delegates` list sets the order in which saveData, clear,
 * notifyStartToLoadRemoteData and onActivityResult reach each delegate. RxBus events close the
 * screen on "submitSuccess" and scroll the form on "online_scroll_to", and the RxBus registration
 * lasts from onPreCreate until onDestroy.
 */
package com.kw13.app.decorators.prescription.special.decorator

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.core.os.bundleOf

import com.zenlenix.widget.textview.LinkMovementMethod
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.decorators.prescription.special.ConfigUtils
import com.kw13.app.decorators.prescription.special.OnlineDecoratorTag
import com.kw13.app.decorators.prescription.special.OnlineDelegateTag
import com.kw13.app.decorators.prescription.special.medicine.PicUploadDelegate
import com.kw13.app.decorators.prescription.special.other.AdviceDelegate
import com.kw13.app.decorators.prescription.special.other.OptionalDelegate
import com.kw13.app.decorators.prescription.special.other.PicPrescriptionDelegate
import com.kw13.app.decorators.prescription.special.other.PriceDelegate
import com.kw13.app.decorators.prescription.special.patientinfo.PatientInfoDelegateTag
import com.kw13.app.decorators.web.SimpleWebViewDecorator
import com.kw13.app.extensions.dip2px
import com.kw13.app.extensions.safeToInt
import com.kw13.app.extensions.setResult
import com.kw13.app.model.bean.PatientBean
import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.app.util.CommonDialogFactory
import com.kw13.app.util.ReportUtil
import com.kw13.app.widget.CustomScrollView
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.dialog.DialogFactory

/**
 *  拍照处方处理器
 */
class PicPrescriptionDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId, Decorator.BackInstigator, OnlineDecoratorTag {
    companion object {
        /**
         * The same key is passed to both mAdviceDelegate.init and mOptionalDelegate.init.
         */
        const val PICTURE_PHARMACY_SP = "picPrescriptionRemotePharmacySp"

        /**
         * The default requestCode of -1 means the screen is opened without waiting for a result.
         */
        fun start(context: Context, requestCode: Int = -1) {
            gotoPrescribe(context, null, requestCode)
        }

        /**
         * The patient goes into the launch bundle under the key "patient_info".
         */
        fun startForConsult(context: Context, patient: PatientBean, requestCode: Int) {
            gotoPrescribe(context, bundleOf(Pair("patient_info", patient)), requestCode)
        }

        private fun gotoPrescribe(context: Context, bundle: Bundle?, requestCode: Int) {
            // -1 is the only value that selects a plain launch; any other code opens the screen
            // for a result. Both branches replace a null bundle with an empty one.
            if (requestCode != -1){
                IntentUtils.gotoActivityForResult(context,"prescribe/picTag",requestCode, bundle?: bundleOf())
            }else {
                IntentUtils.gotoActivity(context,"prescribe/picTag",bundle?: bundleOf())
            }
        }
    }

    /**
     * Add order and construction order differ: the price delegate is built fourth but added last,
     * so its saveData runs after all the others.
     */
    val delegates = ArrayList<OnlineDelegateTag<*>>()

    lateinit var mPatientInfoDelegate: PatientInfoDelegateTag
    lateinit var mPicUploadDelegate: PicUploadDelegate
    lateinit var mAdviceDelegate: AdviceDelegate
    lateinit var mPriceDelegate: PriceDelegate
    lateinit var mOptionalDelegate: OptionalDelegate
    lateinit var mPrescriptionDelegate: PicPrescriptionDelegate

    override fun onPreCreate() {
        super.onPreCreate()
        // ADJUST_PAN pans the window instead of resizing it when the soft keyboard opens.
        decorated.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // Registered before the delegates exist. From this point the @Subscribe methods can
        // receive events, and onDestroy undoes the registration.
        RxBus.get().register(this)

        mPatientInfoDelegate = PatientInfoDelegateTag(this)
        mPicUploadDelegate = PicUploadDelegate(this)
        mAdviceDelegate = AdviceDelegate(this, false, true)
        mPriceDelegate = PriceDelegate(this)
        mOptionalDelegate = OptionalDelegate(this)
        mPrescriptionDelegate = PicPrescriptionDelegate(this)

        delegates.add(mPatientInfoDelegate)
        delegates.add(mPicUploadDelegate)
        delegates.add(mAdviceDelegate)
        delegates.add(mOptionalDelegate)
        delegates.add(mPrescriptionDelegate)
        delegates.add(mPriceDelegate)
        ReportUtil.updateReport("UploadPres")
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, and is tied to netLifecycleObserver.
        DoctorApp.getInstance().updateUserInfo(netLifecycleObserver,null,null)
    }

    private fun showExitConfirm() {
        // The callback runs only exitAfterConfirm, which finishes the activity and ignores the
        // view it receives.
        DialogFactory.confirm(
            decorated.supportFragmentManager, "提示", "是否退出开方",
                "否", "是"
        ) { exitAfterConfirm(it) }
    }

    private fun exitAfterConfirm(view: View){
        activity.finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_prescription_pic
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        decorators.setTitle("拍照开方")

        mPatientInfoDelegate.init(view)
        // Runs after mPatientInfoDelegate.init and takes that delegate's address delegate, which
        // links the upload step to the patient's address.
        mPicUploadDelegate.init(view,mPatientInfoDelegate.addressInfoDelegate)
        mAdviceDelegate.init(view, PICTURE_PHARMACY_SP, null, true)
        mOptionalDelegate.init(view, PICTURE_PHARMACY_SP, picUploadDelegate = mPicUploadDelegate, isSecreteResident = true)
        mPriceDelegate.init(view, null, null, null)
        mPrescriptionDelegate.init(view, mPicUploadDelegate)

        ConfigUtils.showStopPrescriptionDialog(decorated)

        // Precondition: the tip text must be at least 107 characters long, or setSpan throws.
        // Characters 96 to 106 become a tappable link that opens the patient authentication page.
        val spannableString = SpannableString(view.findViewById<TextView>(R.id.tvPrescriptionTip).text)
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                SimpleWebViewDecorator.openPatientAuthenticationTip(decorated)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.linkColor = Color.parseColor("#507DAF")
                ds.color = ds.linkColor
                // A zero background colour and no underline make the link appear as coloured text
                // only.
                ds.bgColor = 0
                ds.isUnderlineText = false
            }
        }, 96, 107, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The imported movement method routes taps to the ClickableSpan, and the transparent
        // highlight hides the press colour.
        view.findViewById<TextView>(R.id.tvPrescriptionTip).movementMethod = LinkMovementMethod.getInstance()
        view.findViewById<TextView>(R.id.tvPrescriptionTip).highlightColor = Color.TRANSPARENT
        view.findViewById<TextView>(R.id.tvPrescriptionTip).text = spannableString
    }

    override fun saveForm(form: OnlinePrescriptionForm) {
        delegates.forEach { it.saveData(form) }
    }

    override fun getFormData(): OnlinePrescriptionForm {
        // Each call builds a new form, which every delegate fills through saveForm.
        val form = OnlinePrescriptionForm()
        saveForm(form)
        return form
    }

    override fun clear() {
        delegates.forEach { it.clear() }
    }

    @Subscribe(tags = [Tag("submitSuccess")])
    fun notifySubmitSuccess(ignore: String) {
        setResult(this, Activity.RESULT_OK)
        decorated.finish()
    }

    /**
     * Left empty, so init success triggers no work here.
     */
    override fun notifyInitSuccess(extra: Any?) {
    }

    override fun notifyStartToLoadRemoteData() {
        delegates.forEach { it.notifyStartToLoadRemoteData() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        delegates.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    override fun isMedicineEmpty(): Boolean {
        // Always returns false, whatever the delegates hold.
        return false
    }

    override fun onBack(): Boolean {
        showExitConfirm()
        return true
    }

    override fun check(): Boolean {
        // The signature is checked first. A null or blank signature opens the signature dialog and
        // returns false, and the patient and upload checks are skipped. After that, &&
        // short-circuits, so the upload check runs only when the patient info check passes.
        val signPic = DoctorApp.getDoctor().signature_pic
        if (signPic.isNullOrBlank()) {
            CommonDialogFactory.showSignatureDialog(decorated)
            return false
        }
        return mPatientInfoDelegate.checkPatientInfoIfNotEmptyAndAddress() &&
                mPicUploadDelegate.check()
    }

    override fun calculatePrice(callback: (() -> Unit)?) {
        // checkForm = true is passed with every price request from this screen.
        mPriceDelegate.calculatePrice(checkForm = true, callback)
    }

    /**
     * Only four delegates receive the update: the upload and prescription delegates are skipped,
     * and the price delegate is given data but not extra.
     */
    override fun update(data: PrescriptionBean?, extra: Any?) {
        mPatientInfoDelegate.update(data, extra)
        mAdviceDelegate.update(data, extra)
        mOptionalDelegate.update(data, extra)
        mPriceDelegate.update(data)
    }

    @Subscribe(tags = [Tag("online_scroll_to")])
    fun scrollToElement(locationY: String) {
        // Example: with locationY "800", the scroll view top at y 200 in the window, 16dp as 32px
        // and scrollY 100, the target is 800 - 200 - 32 + 100 = 668. This leaves a 16dp gap above
        // the element.
        val loc = IntArray(2)
        val scrollView = activity.findViewById<CustomScrollView>(R.id.scrollView)
        scrollView.getLocationInWindow(loc)
        scrollView.smoothScrollTo(0, locationY.safeToInt() - loc[1] - dip2px(16) + scrollView.scrollY)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters what onPreCreate registered, so no bus events reach this decorator after
        // destruction.
        RxBus.get().unregister(this)
    }
}
