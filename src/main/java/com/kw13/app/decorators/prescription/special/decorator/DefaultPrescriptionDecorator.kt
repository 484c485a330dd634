/*
 * Runs the online prescription screen by creating a set of section delegates and coordinating them
 * as their host. onPreCreate builds the delegates, registers with RxBus and prepares the readiness
 * maps. onViewCreated then wires each delegate to the view, passing along the delegates it depends
 * on. Saving, clearing, remote-load notices and activity results are passed to every delegate in
 * the list, while notifyInitSuccess tracks which delegates have reported ready. Once every tracked
 * delegate has reported, the cache delegate refreshes the form from JSON; RxBus events and back
 * presses can finish the activity.
 */
package com.kw13.app.decorators.prescription.special.decorator

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.os.bundleOf
import com.zenlenix.app.DLog
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.lang.CheckUtils
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.decorators.guide.GuideTipHelper
import com.kw13.app.decorators.prescription.online.ItemChecker
import com.kw13.app.decorators.prescription.special.BasicRepo
import com.kw13.app.decorators.prescription.special.OnlineDecoratorTag
import com.kw13.app.decorators.prescription.special.OnlineDelegateTag
import com.kw13.app.decorators.prescription.special.medicine.CpmDelegate
import com.kw13.app.decorators.prescription.special.medicine.HerbsDelegate
import com.kw13.app.decorators.prescription.special.medicine.MedicineDelegate
import com.kw13.app.decorators.prescription.special.medicine.SelectDrugDelegate
import com.kw13.app.decorators.prescription.special.other.AdviceDelegate
import com.kw13.app.decorators.prescription.special.other.CacheDelegate
import com.kw13.app.decorators.prescription.special.other.OptionalDelegate
import com.kw13.app.decorators.prescription.special.other.PrescriptionDelegate
import com.kw13.app.decorators.prescription.special.other.PriceDelegate
import com.kw13.app.decorators.prescription.special.patientinfo.PatientInfoDelegateTag
import com.kw13.app.extensions.dip2px
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeToDouble
import com.kw13.app.extensions.safeToInt
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setResult
import com.kw13.app.extensions.show
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.PatientBean
import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.app.util.ReportUtil
import com.kw13.app.widget.CustomScrollView
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.dialog.DialogFactory

/**
 * Serves as layout provider and back handler, and is passed as `this` to each delegate it creates.
 */
class DefaultPrescriptionDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId,
        Decorator.BackInstigator, OnlineDecoratorTag {
    private lateinit var patientInfoDelegate: PatientInfoDelegateTag
    private lateinit var herbsDelegate: HerbsDelegate
    private lateinit var medicineDelegate: MedicineDelegate
    private lateinit var cpmDelegate: CpmDelegate
    private lateinit var adviceDelegate: AdviceDelegate
    private lateinit var priceDelegate: PriceDelegate
    private lateinit var optionalDelegate: OptionalDelegate
    private lateinit var prescriptionDelegate: PrescriptionDelegate
    private lateinit var cacheDelegate: CacheDelegate
    private lateinit var basicRepo: BasicRepo

    private var taskTipLayout: View? = null
    private var taskTipText: TextView? = null
    private var taskTipButton: View? = null
    private lateinit var selectDrugDelegate: SelectDrugDelegate

    /**
     * Insertion order decides the order in which saveForm, clear, notifyStartToLoadRemoteData and
     * onActivityResult visit delegates; selectDrugDelegate is never added, so none of those calls
     * reach it.
     */
    private val delegates = ArrayList<OnlineDelegateTag<*>>()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * -1 means unset; saveForm copies both ids into the form only when at least one differs from
     * -1.
     */
    private var medicalId = -1
    private var medicalRecordId = -1

    //默认的Delegates完成的数据
    private val defaultKeysMap = HashMap<String, HashMap<String, Boolean>>()

    companion object {
        const val INIT_PRESCRIPTION_KEY = "initPrescription"
        const val REMOTE_PHARMACY_SP_KEY = "defaultPrescriptionRemotePharmacySp"
        const val CACHE_SP_KEY = "defaultCacheSp"
        const val INIT_DEFAULT_KEY = "initDefault"

        // Opens the screen with no arguments; a requestCode of -1 starts it without expecting a
        // result.
        fun start(context: Context, requestCode: Int = -1) {
            gotoOnlineTag(context, null, requestCode)
        }

        // Passes only the prescription id and the open-again flag.
        fun start(context: Context, prescriptionId: Int, isOpenAgain: Boolean, requestCode: Int = -1) {
            gotoOnlineTag(context, bundleOf("prescription_id" to prescriptionId, "open_again" to isOpenAgain), requestCode)
        }

        // Sends the patient plus its id as videoAccountId; a non-null cls picks the target
        // activity class for the route.
        fun startForInterrogation(activity: Activity, patient: PatientBean, requestCode: Int, cls: Class<*>? = null) {
            val args = bundleOf(
                "patient_info" to patient,
                "videoAccountId" to safeValue(patient.patientId)
            )
            val intent = if (cls != null)
                IntentUtils.getIntent(activity, cls, "prescribe/onlineTag", args)
            else
                IntentUtils.getIntent(activity, "prescribe/onlineTag", args)
            if (requestCode != -1)
                activity.startActivityForResult(intent, requestCode)
            else
                activity.startActivity(intent)
        }

        // Same arguments as the Activity overload below, but started through gotoOnlineTag from
        // any Context.
        fun startForConsult(
                context: Context, prescriptionId: Int, patient: PatientBean,
                needCheckCache: Boolean, requestCode: Int
        ) {
            gotoOnlineTag(context, bundleOf(
                    "prescription_id" to prescriptionId,
                    "open_again" to true,
                    "patient_info" to patient,
                    "needCheckCache" to needCheckCache
            ), requestCode)
        }

        fun startForConsult(
                activity: Activity, prescriptionId: Int, patient: PatientBean,
                needCheckCache: Boolean, requestCode: Int, cls: Class<*>? = null
        ) {
            val args = bundleOf(
                    "prescription_id" to prescriptionId,
                    "open_again" to true,
                    "patient_info" to patient,
                    "needCheckCache" to needCheckCache
            )
            val intent = if (cls != null)
                IntentUtils.getIntent(activity, cls, "prescribe/onlineTag", args)
            else
                IntentUtils.getIntent(activity, "prescribe/onlineTag", args)
            if (requestCode != -1)
                activity.startActivityForResult(intent, requestCode)
            else
                activity.startActivity(intent)
        }

        // A null args bundle is replaced by an empty one before routing, so the target never gets
        // null extras.
        private fun gotoOnlineTag(context: Context, args: Bundle?, requestCode: Int) {
            if (requestCode != -1)
                IntentUtils.gotoActivityForResult(context, "prescribe/onlineTag", requestCode, args ?: bundleOf())
            else
                IntentUtils.gotoActivity(context, "prescribe/onlineTag", args ?: bundleOf())
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_prescription_default

    /**
     * Delegates are built here, before the view exists, because onViewCreated hands them to one
     * another; herbs, medicine and cpm must exist before SelectDrugDelegate is built from them.
     */
    override fun onPreCreate() {
        super.onPreCreate()
        decorated.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        KwDataEvent.onEventStart("online_prescribe_time_cost")
        RxBus.get().register(this)
        patientInfoDelegate = PatientInfoDelegateTag(this)
        herbsDelegate = HerbsDelegate(this)
        medicineDelegate = MedicineDelegate(this)
        cpmDelegate = CpmDelegate(this)
        adviceDelegate = AdviceDelegate(this)
        priceDelegate = PriceDelegate(this)
        optionalDelegate = OptionalDelegate(this)
        cacheDelegate = CacheDelegate(this)
        prescriptionDelegate = PrescriptionDelegate(this)
        // Built from the decorated activity rather than from this decorator.
        selectDrugDelegate = decorated.let { SelectDrugDelegate(it, herbsDelegate,medicineDelegate,cpmDelegate) }

        //添加需要设置完成数据的Delegate
        delegates.add(patientInfoDelegate)
        delegates.add(herbsDelegate)
        delegates.add(medicineDelegate)
        delegates.add(cpmDelegate)
        delegates.add(adviceDelegate)
        delegates.add(optionalDelegate)
        delegates.add(cacheDelegate)
        delegates.add(prescriptionDelegate)
        delegates.add(priceDelegate)
        // Seeds both readiness maps with false so the first notifyInitSuccess calls have keys to
        // mark.
        initDelegateKeys()
    }

    override fun onResume() {
        super.onResume()
        // The delay runs on mainHandler, whose pending callbacks are removed in onDestroy, so a
        // refresh queued just before destruction is dropped.
        mainHandler.postDelayed({ refreshUserInfo(this) }, 250)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Needs netLifecycleObserver; checkGuideTaskState reads basicRepo, so it must not run
        // before this assignment.
        basicRepo = BasicRepo(netLifecycleObserver)

        selectDrugDelegate.init(view)

        patientInfoDelegate.let {
            it.init(view)
        }
        herbsDelegate.let {
            it.init(view, patientInfoDelegate.patientInfoDelegate, patientInfoDelegate.addressInfoDelegate)
        }
        medicineDelegate.let {
            it.init(view)
        }
        cpmDelegate.init(view)
        adviceDelegate.init(view, REMOTE_PHARMACY_SP_KEY, herbsDelegate)
        // The pharmacy preference key is shared with adviceDelegate.
        optionalDelegate.init(view, REMOTE_PHARMACY_SP_KEY, herbsDelegate, null, medicineDelegate, cpmDelegate)
        //借助到上面三个Delegate数据
        priceDelegate.init(view, herbsDelegate, medicineDelegate, cpmDelegate)

        cacheDelegate.init(view, CACHE_SP_KEY, patientInfoDelegate, prescriptionDelegate)

        // Depends on price and cache delegates, so both are initialised just above.
        prescriptionDelegate.init(view, patientInfoDelegate, herbsDelegate, medicineDelegate, cpmDelegate, priceDelegate, cacheDelegate)

        // The consult title and ConsultPres report appear only when a patient was passed and the
        // prescription is opened again; all other cases use the online title.
        if (patientInfoDelegate.hasSendPatient) {
            if (prescriptionDelegate.isOpenAgain) {
                decorators.setTitle("复诊开方")
                ReportUtil.updateReport("ConsultPres")
            } else {
                decorators.setTitle("在线开方")
                ReportUtil.updateReport("OnlinePres")
            }
        } else {
            decorators.setTitle("在线开方")
            ReportUtil.updateReport("OnlinePres")
        }

        // The tip views are nullable and read with safe calls in checkGuideTaskState, so a layout
        // without them does no harm.
        taskTipLayout = view.findViewById(R.id.task_tip_layout)
        taskTipText = view.findViewById(R.id.task_tip_text)
        taskTipButton = view.findViewById(R.id.task_tip_add)
    }

    /**
     * Shows the task tip only when the server asks for a popup and the user has not closed it
     * before; tapping the button hides it and stores the closed flag. If firstCompletePrescription
     * is null, the tip is left as it was.
     */
    private fun checkGuideTaskState() {
        basicRepo.getCompletePrescriptionTask {
            if (it.firstCompletePrescription != null) {
                val isClose = GuideTipHelper.getGuideTipClose(activity, "FirstCompletePrescription")
                val completePrescription = it.firstCompletePrescription!!
                if (completePrescription.is_need_popup && !isClose) {
                    taskTipLayout?.show()
                    taskTipText?.text = completePrescription.desc
                    taskTipButton?.onClick {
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
     * 每种初始化方式需要等待完成的Delegate
     */
    private fun initDelegateKeys() {
        // Both init modes wait on HerbsDelegate; the default mode also waits on patient info, the
        // prescription mode on PrescriptionDelegate. Fresh maps with false flags replace the old
        // ones, so after clear() readiness is tracked from scratch.
        val defaultKeys = hashMapOf(
                PatientInfoDelegateTag::class.java.name to false,
                HerbsDelegate::class.java.name to false
        )
        defaultKeysMap[INIT_DEFAULT_KEY] = defaultKeys

        val prescriptionKeys = hashMapOf(
                PrescriptionDelegate::class.java.name to false,
                HerbsDelegate::class.java.name to false
        )
        defaultKeysMap[INIT_PRESCRIPTION_KEY] = prescriptionKeys
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unregister(this)
        mainHandler.removeCallbacksAndMessages(null)
        cacheDelegate.stop()
    }

    /**
     * Example, default mode: PatientInfoDelegateTag reports, giving {patient: true, herbs: false};
     * firstOrNull finds false, so nothing happens. When HerbsDelegate reports, no false remains,
     * firstOrNull returns null and the cache update runs. A reporter not in the map adds an extra
     * true key and never blocks. Each later report triggers the update again.
     */
    override fun notifyInitSuccess(extra: Any?) {
        val tempDefaultMap = if (prescriptionDelegate.shouldLoadPrescription())
            defaultKeysMap[INIT_PRESCRIPTION_KEY]
        else defaultKeysMap[INIT_DEFAULT_KEY]
        if (extra != null && tempDefaultMap != null) {
            // The reporting delegate object is passed as extra, and its runtime class name is the
            // map key.
            val key = extra.javaClass.name
            tempDefaultMap[key] = true
        }
        //所有的都就绪完成
        if (tempDefaultMap?.values?.firstOrNull { !it } == null) {
            cacheDelegate.notifyUpdateFormJson()
        }
    }

    override fun getFormData(): OnlinePrescriptionForm {
        return OnlinePrescriptionForm().also { saveForm(it) }
    }

    override fun check(): Boolean {
        // Runs first so every incomplete section is marked, even though the && chain below stops
        // at the first failing check.
        markRedIfIncomplete()
        return patientInfoDelegate.check() &&
                checkMedicine() &&
                adviceDelegate.check() &&
                priceDelegate.check() &&
                optionalDelegate.check()
    }

    private fun checkMedicine() : Boolean {
        // When all three medicine sections are empty, a dialog offers to jump straight to herb
        // editing and the remaining checks are skipped.
        val checker = ItemChecker(activity) { !isMedicineEmpty() }
        if (!checker.checkClosure.invoke()) {
            DialogFactory.alert(checker.activity.supportFragmentManager, "提示", "处方不能为空", "立即开方") {
                herbsDelegate.gotoEdit()
            }
            return false
        }

        return herbsDelegate.check()
                && medicineDelegate.check()
                && cpmDelegate.check()
    }

    override fun clear() {
        // Resets readiness before the delegates clear, so reloaded data must report ready again.
        initDelegateKeys()
        for (delegate in delegates) {
            delegate.clear()
        }
    }

    /**
     * Recomputes the price, then refreshes the select-drug usage text and view, which are not in
     * the delegate list.
     */
    override fun calculatePrice(callback: (() -> Unit)?) {
        priceDelegate.calculatePrice(true, callback)
        selectDrugDelegate.setUsageText()
        selectDrugDelegate.update()
    }

    override fun isMedicineEmpty(): Boolean {
        return herbsDelegate.isEmpty() && medicineDelegate.isEmpty() && cpmDelegate.isEmpty()
    }

    @Subscribe(tags = [Tag("submitSuccess")])
    fun notifySubmitSuccess(ignore: String) {
        cacheDelegate.stop()
        cacheDelegate.cleanCache()
        setResult(this, Activity.RESULT_OK)
        decorated.finish()
    }

    @Subscribe(tags = [Tag("prescription_save_consilia")])
    fun saveConsiliaKey(ids: String) {
        if (CheckUtils.isAvailable(ids)) {
            try {
                val idList = ids.split(";")
                medicalId = SafeValueUtils.toInt(idList[0])
                medicalRecordId = SafeValueUtils.toInt(idList[1])
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun notifyStartToLoadRemoteData() {
        for (delegate in delegates) {
            delegate.notifyStartToLoadRemoteData()
        }
    }

    /**
     * Delegates write their sections in list order; the ids are then set together, so if only one
     * is set the other is written as -1.
     */
    override fun saveForm(form: OnlinePrescriptionForm) {
        for (delegate in delegates) {
            delegate.saveData(form)
        }
        if (medicalId != -1 || medicalRecordId != -1) {
            form.medical_id = medicalId
            form.medical_record_id = medicalRecordId
        }
    }

    @Subscribe(tags = [Tag("online_scroll_to")])
    fun scrollToElement(locationY: String) {
        intArrayOf(0, 0).let {
            activity.findViewById<CustomScrollView>(R.id.scrollView).let { view ->
                view.getLocationInWindow(it)
                view.smoothScrollTo(0, safeToInt(locationY) - it[1] - dip2px(16) + view.scrollY)
            }
        }
    }

    /**
     * A null bean is passed to each delegate, and medicine and cpm get null lists with
     * safeToDouble prices; their refresh() calls redraw after pageData changes. The ids are
     * overwritten only for a non-null bean.
     */
    override fun update(data: PrescriptionBean?, extra: Any?) {
        patientInfoDelegate.update(data)
        medicineDelegate.pageData.update(data?.medicines,data?.medicine_price.safeToDouble())
        medicineDelegate.refresh()
        cpmDelegate.pageData.update(data?.cpms, data?.product_price.safeToDouble())
        cpmDelegate.refresh()
        herbsDelegate.update(data, extra)
        adviceDelegate.update(data, extra)
        optionalDelegate.update(data, extra)
        priceDelegate.update(data)
        if (data != null) {
            medicalId = data.medicalId
            medicalRecordId = data.medicalRecordId
        }
    }

    /**
     * Herbs are marked only when herbs, medicine and cpm are all empty, since any one of them is
     * enough to fill the prescription.
     */
    private fun markRedIfIncomplete() {
        patientInfoDelegate.checkForMarkRed()
        if (isMedicineEmpty()) {
            herbsDelegate.checkForMarkRed()
        }
        adviceDelegate.checkForMarkRed()
    }

    /**
     * Takes the decorator as a parameter so the delayed lambda from onResume calls into the same
     * instance.
     */
    private fun refreshUserInfo(decorator: DefaultPrescriptionDecorator) {
        decorator.checkGuideTaskState()
        DoctorApp.getInstance().updateUserInfo(decorator.netLifecycleObserver, null, null)
    }

    /**
     * Returns false to let the default back action run when the cache matches the current form;
     * otherwise it shows a cache or draft dialog, which finishes the activity, and returns true.
     */
    override fun onBack(): Boolean {
        if (cacheDelegate.checkSame()) return false
        if (cacheDelegate.needCache)
            cacheDelegate.showSaveCacheImmediatelyDialog { decorated.finish() }
        else prescriptionDelegate.showSaveDraftDialog { decorated.finish() }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        DLog.d(this::class.java.simpleName, "onActivityResult requestCode:$requestCode resultCode:$resultCode data:$data")
        // Every delegate receives every result, so each must ignore request codes that are not its
        // own.
        for (delegate in delegates) {
            delegate.onActivityResult(requestCode, resultCode, data)
        }
    }
}
