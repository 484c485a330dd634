/*
 * Builds the independent online prescription screen out of delegates for patient info, herbs,
 * advice, price, optional items, cache and the prescription itself. They are created in
 * onPreCreate and wired to the view and to each other in onViewCreated. Most lifecycle and form
 * calls go to every delegate in list order, while check chains the validations and stops at the
 * first one that fails. notifyInitSuccess sets per-delegate load flags and, once every flag for
 * the active mode is set, asks the cache delegate to refresh its form snapshot. RxBus events
 * scroll the page, store consultation ids and close the screen after a submit.
 */
package com.kw13.app.decorators.prescription.special.decorator

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView

import androidx.core.os.bundleOf

import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.lang.CheckUtils
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.kw13.app.R
import com.kw13.app.decorators.guide.GuideTipHelper
import com.kw13.app.decorators.prescription.online.ItemChecker
import com.kw13.app.decorators.prescription.special.BasicRepo
import com.kw13.app.decorators.prescription.special.OnlineDecoratorTag
import com.kw13.app.decorators.prescription.special.OnlineDelegateTag
import com.kw13.app.decorators.prescription.special.medicine.HerbsDelegate
import com.kw13.app.decorators.prescription.special.medicine.IndependentHerbsDelegate
import com.kw13.app.decorators.prescription.special.other.AdviceDelegate
import com.kw13.app.decorators.prescription.special.other.CacheDelegate
import com.kw13.app.decorators.prescription.special.other.IndependentPrescriptionDelegate
import com.kw13.app.decorators.prescription.special.other.IndependentPriceDelegate
import com.kw13.app.decorators.prescription.special.other.OptionalDelegate
import com.kw13.app.decorators.prescription.special.other.PrescriptionDelegate
import com.kw13.app.decorators.prescription.special.patientinfo.PatientInfoDelegateTag
import com.kw13.app.extensions.dip2px
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeToInt
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setResult
import com.kw13.app.extensions.show
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.PatientBean
import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.app.widget.CustomScrollView
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.dialog.DialogFactory

class DefaultIndependentPrescriptionDecorator :
        BaseDecorator(),
        Decorator.InstigateGetLayoutId,
        Decorator.BackInstigator,
        OnlineDecoratorTag {

    /**
     * Every delegate field except mBasicRepo is assigned in onPreCreate, so any method that reads
     * them must run after it.
     */
    private lateinit var mPatientInfoDelegate: PatientInfoDelegateTag
    private lateinit var mHerbsDelegate: IndependentHerbsDelegate
    private lateinit var mAdviceDelegate: AdviceDelegate
    private lateinit var mPriceDelegate: IndependentPriceDelegate
    private lateinit var mOptionalDelegate: OptionalDelegate
    private lateinit var mPrescriptionDelegate: IndependentPrescriptionDelegate
    private lateinit var mCacheDelegate: CacheDelegate
    /**
     * Assigned only in onViewCreated, because it needs netLifecycleObserver; checkGuideTaskState
     * depends on it being set.
     */
    private lateinit var mBasicRepo: BasicRepo

    /**
     * Looked up in onViewCreated and null until then; the ?. calls skip them while null.
     */
    private var taskTipLayout: View? = null
    private var taskTipText: TextView? = null
    private var taskTipAction: View? = null

    /**
     * Insertion order in onPreCreate fixes the order of notifyStartToLoadRemoteData, clear,
     * onActivityResult and saveData calls, with the price delegate last.
     */
    private val delegates = ArrayList<OnlineDelegateTag<*>>()
    private val handler = Handler(Looper.getMainLooper())

    //会诊参数
    private var medicalId: Int = -1
    /**
     * -1 in both fields means no consultation ids have been set; saveForm then leaves the form's
     * values alone.
     */
    private var medicalRecordId: Int = -1

    /**
     * Maps a mode key to a table of delegate class names and whether each has reported its first
     * load; filled by initDelegateStates.
     */
    private val delegateStates = HashMap<String, HashMap<String, Boolean>>()

    /**
     * The tip is shown only when the server asks for a popup and the local closed flag is not set.
     * Tapping the action hides it and stores the flag, so later resumes hide it. If
     * firstCompletePrescription is null, the views are left as they were.
     */
    private fun checkGuideTaskState() {
        mBasicRepo.getCompletePrescriptionTask { data ->
            data.firstCompletePrescription?.let { task ->
                val isTip = GuideTipHelper.getGuideTipClose(activity, "FirstCompletePrescription")
                if (task.is_need_popup && !isTip) {
                    taskTipLayout?.show()
                    taskTipText?.text = task.desc
                    taskTipAction?.onClick {
                        taskTipLayout?.gone()
                        GuideTipHelper.setGuideTipClose(activity, "FirstCompletePrescription", true)
                    }
                } else {
                    taskTipLayout?.gone()
                }
            }
        }
    }

    /**
     * An empty herb list shows an alert whose button opens herb editing, and returns false without
     * calling mHerbsDelegate.check, because && short-circuits.
     */
    private fun checkMedicine(): Boolean {
        val checker = ItemChecker(activity) {
            !isMedicineEmpty()
        }
        val available = checker.checkClosure.invoke()
        if (!available) {
            DialogFactory.alert(checker.activity.supportFragmentManager, "提示", "处方不能为空", "立即开方",
                    View.OnClickListener {
                        mHerbsDelegate.gotoEdit()
                    })
        }
        return available && mHerbsDelegate.check()
    }

    companion object {
        const val initDefaultKey = "initDefault"
        const val initPrescriptionKey = "initPrescription"
        const val remotePharmacySpKey = "defaultIndependentPrescriptionRemotePharmacySp"
        const val cacheSpKey = "defaultIndependentCacheSp"

        /**
         * A requestCode of -1 starts the route without expecting a result; a null bundle is
         * replaced with an empty one.
         */
        private fun launchPrescribe(context: Context, bundle: Bundle?, requestCode: Int) {
            if (requestCode != -1) {
                IntentUtils.gotoActivityForResult(context, "prescribe/independent", requestCode, bundle ?: bundleOf())
            } else {
                IntentUtils.gotoActivity(context, "prescribe/independent", bundle ?: bundleOf())
            }
        }

        fun start(context: Context, requestCode: Int = -1) {
            launchPrescribe(context, null, requestCode)
        }

        fun start(context: Context, prescriptionId: Int, isOpenAgain: Boolean, requestCode: Int = -1) {
            launchPrescribe(context, bundleOf(
                    "prescription_id" to prescriptionId,
                    "open_again" to isOpenAgain
            ), requestCode)
        }

        /**
         * Always passes open_again as true, unlike the general start overload.
         */
        fun startForConsult(context: Context, prescriptionId: Int, patient: PatientBean, needCheckCache: Boolean, requestCode: Int) {
            launchPrescribe(context, bundleOf(
                    "prescription_id" to prescriptionId,
                    "open_again" to true,
                    "patient_info" to patient,
                    "needCheckCache" to needCheckCache
            ), requestCode)
        }

        /**
         * Builds the intent itself so an optional host class can be given; videoAccountId is taken
         * from the patient id through safeValue.
         */
        fun startForInterrogation(activity: Activity, patient: PatientBean, requestCode: Int, decoratorPage: Class<*>? = null) {
            val bundle = bundleOf(
                    "patient_info" to patient,
                    "videoAccountId" to (patient.patientId.safeValue())
            )
            val intent = if (decoratorPage != null) {
                IntentUtils.getIntent(activity, decoratorPage, "prescribe/independent", bundle)
            } else {
                IntentUtils.getIntent(activity, "prescribe/independent", bundle)
            }
            if (requestCode != -1) {
                activity.startActivityForResult(intent, requestCode)
            } else {
                activity.startActivity(intent)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_prescription_independent
    }

    override fun onPreCreate() {
        super.onPreCreate()
        KwDataEvent.onEventStart("online_prescribe_time_cost")

        // Registration is what lets the @Subscribe methods below receive events; it is undone in
        // onDestroy.
        RxBus.get().register(this)
        mPatientInfoDelegate = PatientInfoDelegateTag(this)
        mHerbsDelegate = IndependentHerbsDelegate(this)
        mAdviceDelegate = AdviceDelegate(this)
        mPriceDelegate = IndependentPriceDelegate(this)
        mOptionalDelegate = OptionalDelegate(this)
        mCacheDelegate = CacheDelegate(this)
        mPrescriptionDelegate = IndependentPrescriptionDelegate(this)

        delegates.add(mPatientInfoDelegate)
        delegates.add(mHerbsDelegate)
        delegates.add(mAdviceDelegate)
        delegates.add(mOptionalDelegate)
        delegates.add(mCacheDelegate)
        delegates.add(mPrescriptionDelegate)
        delegates.add(mPriceDelegate)

        initDelegateStates()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each delegate is given references to the delegates it reads from, and mHerbsDelegate is
        // initialised before the advice, optional and price delegates that receive it.
        mBasicRepo = BasicRepo(netLifecycleObserver)
        mPatientInfoDelegate.init(view)
        mHerbsDelegate.init(view, mPatientInfoDelegate.patientInfoDelegate, mPatientInfoDelegate.addressInfoDelegate)
        mAdviceDelegate.init(view, remotePharmacySpKey, mHerbsDelegate)
        mOptionalDelegate.init(view, remotePharmacySpKey, mHerbsDelegate)
        mPriceDelegate.init(view, mHerbsDelegate)
        mCacheDelegate.init(view, cacheSpKey, mPatientInfoDelegate, mPrescriptionDelegate)
        mPrescriptionDelegate.init(view, mPatientInfoDelegate, mHerbsDelegate, null, null, mPriceDelegate, mCacheDelegate)

        // The repeat-visit title is used only when a patient was passed in and the prescription is
        // opened again; every other case gets the default title.
        if (mPatientInfoDelegate.hasSendPatient) {
            if (mPrescriptionDelegate.isOpenAgain) {
                this.decorators.setTitle("复诊开方")
            } else {
                this.decorators.setTitle("在线开方")
            }
        } else {
            this.decorators.setTitle("在线开方")
        }

        taskTipLayout = view.findViewById(R.id.task_tip_layout)
        taskTipText = view.findViewById(R.id.task_tip_text)
        taskTipAction = view.findViewById(R.id.task_tip_action)
    }

    /**
     * Sets every flag to false. clear calls it too, so after a reset each delegate has to report
     * its load again before the snapshot is refreshed.
     */
    private fun initDelegateStates() {
        delegateStates[initDefaultKey] = hashMapOf(
                PatientInfoDelegateTag::class.java.name to false,
                HerbsDelegate::class.java.name to false
        )
        delegateStates[initPrescriptionKey] = hashMapOf(
                PrescriptionDelegate::class.java.name to false,
                HerbsDelegate::class.java.name to false
        )
    }

    override fun notifyStartToLoadRemoteData() {
        for (delegate in delegates) {
            delegate.notifyStartToLoadRemoteData()
        }
    }

    /**
     * extra is keyed by its runtime class name, and a name missing from the table is added as
     * true, so it never blocks completion. In default mode, a patient report leaves herbs false
     * and nothing happens. A later herbs report leaves no false flag, so firstOrNull returns null
     * and notifyUpdateFormJson runs. Any report after that triggers it again.
     */
    override fun notifyInitSuccess(extra: Any?) {
        val states = if (mPrescriptionDelegate.shouldLoadPrescription()) {
            delegateStates[initPrescriptionKey]
        } else {
            delegateStates[initDefaultKey]
        }

        if (extra != null && states != null) {
            states[extra.javaClass.name] = true
        }

        val isAllComplete = states?.values?.firstOrNull { !it }
        if (isAllComplete == null) {
            mCacheDelegate.notifyUpdateFormJson()
        }
    }

    override fun isMedicineEmpty(): Boolean {
        return mHerbsDelegate.isEmpty()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume after 250 ms on the main looper.
        handler.postDelayed({
            checkGuideTaskState()
        }, 250)
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unregister(this)
        mCacheDelegate.stop()
    }

    override fun calculatePrice(callback: (() -> Unit)?) {
        mPriceDelegate.calculatePrice(true, callback)
    }

    /**
     * Fields are marked red before the checks run, so every missing field is highlighted even
     * though the chain stops at the first failure, in the order patient, medicine, advice, price,
     * optional.
     */
    override fun check(): Boolean {
        markRequiredFields()
        return (mPatientInfoDelegate.check()
                && checkMedicine()
                && mAdviceDelegate.check()
                && mPriceDelegate.check()
                && mOptionalDelegate.check())
    }

    private fun markRequiredFields() {
        mPatientInfoDelegate.checkForMarkRed()
        // Herbs are marked red only when the list is empty.
        if (isMedicineEmpty()) {
            mHerbsDelegate.checkForMarkRed()
        }
        mAdviceDelegate.checkForMarkRed()
    }

    /**
     * Builds a fresh form through saveForm, so it holds exactly what the delegates write plus the
     * consultation ids.
     */
    override fun getFormData(): OnlinePrescriptionForm {
        return OnlinePrescriptionForm().also {
            saveForm(it)
        }
    }

    /**
     * Returns false when checkSame reports no change and leaves back handling to the caller.
     * Otherwise it shows the cache dialog if needCache is set, or the draft dialog if not, and
     * returns true; the screen finishes only from the dialog callback.
     */
    override fun onBack(): Boolean {
        if (mCacheDelegate.checkSame()) {
            return false
        }
        if (mCacheDelegate.needCache) {
            mCacheDelegate.showSaveCacheImmediatelyDialog {
                decorated.finish()
            }
        } else {
            mPrescriptionDelegate.showSaveDraftDialog {
                decorated.finish()
            }
        }
        return true
    }

    override fun clear() {
        initDelegateStates()
        for (delegate in delegates) {
            delegate.clear()
        }
    }

    /**
     * Only five delegates are updated; the cache and prescription delegates are not. The
     * consultation ids change only when data is non-null.
     */
    override fun update(data: PrescriptionBean?, extra: Any?) {
        mPatientInfoDelegate.update(data)
        mHerbsDelegate.update(data, extra)
        mAdviceDelegate.update(data)
        mOptionalDelegate.update(data, extra)
        mPriceDelegate.update(data)

        data?.let {
            medicalId = it.medicalId
            medicalRecordId = it.medicalRecordId
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        for (delegate in delegates) {
            delegate.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * If either id was set, both are written. For example, medicalId 5 and medicalRecordId -1
     * writes 5 and -1 to the form.
     */
    override fun saveForm(form: OnlinePrescriptionForm) {
        for (delegate in delegates) {
            delegate.saveData(form)
        }

        //会诊参数未设置时不覆盖表单中的值
        if (medicalId != -1 || medicalRecordId != -1) {
            form.medical_id = medicalId
            form.medical_record_id = medicalRecordId
        }
    }

    /**
     * locationY is a window y coordinate sent as a string. The target is that value minus the
     * scroll view's window top and a 16dp margin, plus the current scroll. For example, 800 - 200
     * - 48 (density 3) = 552, and with scrollY 100 it scrolls to 652.
     */
    @Subscribe(tags = [Tag("online_scroll_to")])
    fun scrollToElement(locationY: String) {
        val location = IntArray(2)
        val scrollView = activity.findViewById<CustomScrollView>(R.id.scrollView)
        scrollView.getLocationInWindow(location)
        val y = locationY.safeToInt() - location[1] - 16.dip2px()
        scrollView.smoothScrollTo(0, y + scrollView.scrollY)
    }

    //保存会诊参数
    @Subscribe(tags = [Tag("prescription_save_consilia")])
    fun saveConsiliaKey(ids: String) {
        if (CheckUtils.isAvailable(ids)) {
            try {
                val keyList = ids.split(";")
                medicalId = SafeValueUtils.toInt(keyList[0])
                medicalRecordId = SafeValueUtils.toInt(keyList[1])
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    //提交成功，关闭开方页面
    @Subscribe(tags = [Tag("submitSuccess")])
    fun notifySubmitSuccess(ignore: String) {
        mCacheDelegate.stop()
        mCacheDelegate.cleanCache()
        setResult(Activity.RESULT_OK)
        decorated.finish()
    }
}
