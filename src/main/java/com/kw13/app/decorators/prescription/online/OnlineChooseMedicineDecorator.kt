/*
 * Drives the online prescription screen by composing a set of delegates (patient, address, herbs,
 * medicines, proprietary medicines, diagnosis, comments, switches, cost, doctor usage, template
 * loading) and coordinating them through one shared list. The screen type is chosen from the
 * launch bundle, and it decides how each delegate is initialised and whether a prescription is
 * restored from a locally cached form. Prices come back from the pharmacy price calculation and
 * are pushed into each delegate, after which a JSON snapshot of the whole form may be taken. On
 * back, a freshly built form is compared with that snapshot to decide whether to offer a cache or
 * draft dialog. While caching is on, a timer keeps writing the form to shared preferences, and
 * RxBus events drive scrolling, one-time statistics and cache removal.
 */
package com.kw13.app.decorators.prescription.online

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import butterknife.BindView

import com.zenlenix.app.DLog
import com.zenlenix.network.SimpleNetAction
import com.zenlenix.utils.GsonUtils
import com.zenlenix.utils.PreferencesUtils2
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.guide.GuideTipHelper
import com.kw13.app.decorators.prescription.edit.PharmacyHelp
import com.kw13.app.decorators.prescription.online.delegate.AddressOnlineDelegator
import com.kw13.app.decorators.prescription.online.delegate.BaseOnlineDelegate
import com.kw13.app.decorators.prescription.online.delegate.CommentDelegateTag
import com.kw13.app.decorators.prescription.online.delegate.ConfigParam
import com.kw13.app.decorators.prescription.online.delegate.CostDelegate
import com.kw13.app.decorators.prescription.online.delegate.CpmDelegateTag
import com.kw13.app.decorators.prescription.online.delegate.DiagnosisData
import com.kw13.app.decorators.prescription.online.delegate.DiagnosisDelegateTag
import com.kw13.app.decorators.prescription.online.delegate.DoctorUsageDelegate
import com.kw13.app.decorators.prescription.online.delegate.HerbsDelegateTag
import com.kw13.app.decorators.prescription.online.delegate.ILoadTemplateCheck
import com.kw13.app.decorators.prescription.online.delegate.LoadPrescriptionDelegateTag
import com.kw13.app.decorators.prescription.online.delegate.MedicineDelegateTag
import com.kw13.app.decorators.prescription.online.delegate.OnlineDecorator
import com.kw13.app.decorators.prescription.online.delegate.OnlineDelegate
import com.kw13.app.decorators.prescription.online.delegate.PatientOnlineDelegate
import com.kw13.app.decorators.prescription.online.delegate.PrescriptionDelegateTag
import com.kw13.app.decorators.prescription.online.delegate.SwitchConfigDelegate
import com.kw13.app.dialog.CacheDialog
import com.kw13.app.extensions.dip2px
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.safeToDouble
import com.kw13.app.extensions.safeToInt
import com.kw13.app.extensions.safeValue
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.Address
import com.kw13.app.model.bean.GuideTask
import com.kw13.app.model.bean.PatientBean
import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.app.model.bean.Province
import com.kw13.app.model.bean.Task
import com.kw13.app.model.bean.fill
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.app.model.response.CaculatePriceResult
import com.kw13.app.view.CollapsibleLayout
import com.kw13.app.widget.CustomScrollView
import com.kw13.lib.CoreActivity
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.dialog.DialogFactory
import com.kw13.lib.view.dialog.OnOkCancelClick

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Acts as the hub the delegates call back into: they receive this decorator in their constructors
 * and use it for price calculation, template loading checks, form snapshots and updates.
 */
class OnlineChooseMedicineDecorator: BaseDecorator(),OnlineDecorator,Decorator.BackInstigator,Decorator.InstigateGetLayoutId,ILoadTemplateCheck {
    /**
     * Builds a new form on every read and lets each delegate write its part into it, so two reads
     * compare equal only when no delegate state changed in between.
     */
    override val formData: OnlinePrescriptionForm get() = OnlinePrescriptionForm().apply { saveFormData(this) }
    @BindView(R.id.task_tip_layout)
    lateinit var taskTip: View
    private lateinit var patientDelegate: PatientOnlineDelegate
    private lateinit var addressDelegate: AddressOnlineDelegator
    private lateinit var herbsDelegate: HerbsDelegateTag
    private lateinit var medicineDelegate: MedicineDelegateTag
    private lateinit var cpmDelegate: CpmDelegateTag
    private lateinit var diagnosisDelegate: DiagnosisDelegateTag
    private lateinit var prescriptionDelegate: PrescriptionDelegateTag
    private lateinit var commentDelegate: CommentDelegateTag
    private lateinit var configDelegate: SwitchConfigDelegate
    private lateinit var costDelegate: CostDelegate
    private lateinit var loadPrescriptionDelegate:LoadPrescriptionDelegateTag
    private lateinit var doctorUsageDelegate: DoctorUsageDelegate


    /**
     * True only when the herbs and proprietary-medicine sections are empty and the plain medicine
     * section is not, for example herbs empty, cpm empty, medicines holding one item gives true.
     */
    private fun isMedicineOnly():Boolean{
        val notHerbsMedicines = herbsDelegate.isEmpty()
        val notCpmMedicines = cpmDelegate.isEmpty()
        val notMedicines = medicineDelegate.isEmpty()
        return notHerbsMedicines && notCpmMedicines && !notMedicines
    }

    /**
     * True when all three medicine sections report empty; checkMedicine uses this to block
     * submitting an empty prescription.
     */
    private fun isAllEmpty():Boolean{
        val notHerbsMedicines = herbsDelegate.isEmpty()
        val notCpmMedicines = cpmDelegate.isEmpty()
        val notMedicines = medicineDelegate.isEmpty()
        return notHerbsMedicines && notCpmMedicines && notMedicines
    }
    private lateinit var scrollView:ScrollView

    private val gson = GsonUtils.getGson()

    /**
     * Set by clear() so that the next prescription update refreshes the saved snapshot, both right
     * away and again once prices are calculated.
     */
    private var pendingFormJsonUpdate = false

    /**
     * 是否首次计算金额
     */
    private var isFirstCalculate = true


    /**
     * When set, the first finished price calculation takes the baseline snapshot, so the prices
     * already sit in the form that onBack compares against.
     */
    private var needInitFormJsonAfterFirstCalculatePrice = false

    /**
     * The order of this list fixes the order in which delegates save form data, clear, receive
     * activity results and are polled for completion.
     */
    private val delegates = ArrayList<OnlineDelegate<*>>()

    /**
     * 统计事件 只统计第一次
     */
    private val statisticEvents = mutableSetOf<String>()


    /**
     * Reused by every auto-save tick and by the cache dialog, so it always holds the most recent
     * form written to preferences.
     */
    private val cachedForm = OnlinePrescriptionForm()


    /**
     * Becomes true when the preference key for this entry type holds a string that passes
     * CheckUtils.isAvailable.
     */
    private var hasCacheData = false

    /**
     * True only for the home entry type; it turns on auto-save and picks the cache dialog over the
     * draft dialog on back, and stopAndRemove turns it off again.
     */
    private var needCache = false



    private var from: String? = ""

    var type = 0

    /**
     * Preference key that holds the cached form; interrogation entries use their own key so they
     * don't share a cache with the default entry.
     */
    private var targetCacheName = ONLINE_CHOOSE_MEDICINE_DEFAULT_SP

    private lateinit var subscription: Subscription

    /**
     * Baseline JSON of the form; while it is empty, onBack never prompts.
     */
    private var savedFormJson = ""

    private val handler = Handler(Looper.getMainLooper())

    companion object{
        const val    COME_FROM_HOME = 1 //从首页,或者快捷入口进入
        const val    COME_FROM_PATIENT_CONSULT = 2 //患者咨询页面
        const val    DRAFT = 3 //草稿
        const val    OPEN_AGAIN = 4 //再开一次
        // Preference keys for the cached form; the remote pharmacy and keep-secret keys are passed
        // to the comment and switch delegates as their own storage keys.
        const val ONLINE_CHOOSE_MEDICINE_DEFAULT_SP = "ONLINE_CHOOSE_MEDICINE_DEFAULT_SP_V2"
        const val ONLINE_CHOOSE_MEDICINE_INTERROGATION_SP = "ONLINE_CHOOSE_MEDICINE_INTERROGATION_SP_V2"
        const val ONLINE_CHOOSE_MEDICINE_REMOTE_PHARMACY_SP = "ONLINE_CHOOSE_MEDICINE_REMOTE_PHARMACY_SP"
        const val ONLINE_CHOOSE_MEDICINE_REMOTE_KEEP_SECRET_SP = "ONLINE_CHOOSE_MEDICINE_REMOTE_KEEP_SECRET_SP"

        // Launches through CoreActivity by default; see the overload below for how the bundle and
        // request code are handled.
        fun start(activity:Activity,from: String? = null, prescriptionId:Int = -1, isOpenAgain:Boolean = false, patientInfo: PatientBean? = null, requestCode:Int  = -10086) = start(activity,  CoreActivity::class.java,from,prescriptionId,isOpenAgain,patientInfo,requestCode)
        // Only non-null values of from and patientInfo go into the bundle; the request code -10086
        // is the default and means a plain startActivity with no result expected.
        fun start(activity:Activity,cls: Class<*>,from: String? = null, prescriptionId:Int = -1, isOpenAgain:Boolean = false, patientInfo: PatientBean? = null, requestCode:Int  = -10086){
            val bundle = Bundle()
            from?.let { bundle.putString("from", it) }
            bundle.putInt("prescription_id", prescriptionId)
            bundle.putBoolean("open_again", isOpenAgain)
            patientInfo?.let { bundle.putParcelable("patient_info", it) }

            val intent = IntentUtils.getIntent(activity, cls,"prescribe/online", bundle)
            if (requestCode != -10086){
                activity.startActivityForResult(intent,requestCode)
            }else{
                activity.startActivity(intent)
            }
        }



    }
    /**
     * Delegates are built in dependency order, because several take earlier ones as constructor
     * arguments: patient before address, both plus doctor usage before herbs, and herbs, medicines
     * and cpm before the prescription, switch and cost delegates.
     */
    override fun onPreCreate() {
        super.onPreCreate()
        // Registers with RxBus before any delegate exists so the @Subscribe handlers below are
        // active for the whole screen lifetime, and starts the timing event for the prescribing
        // session.
        decorated.updateStopCheckTouch(false)
        (this.decorated as BusinessActivity).window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        RxBus.get().register(this)
        KwDataEvent.onEventStart("online_prescribe_time_cost")
        doctorUsageDelegate = DoctorUsageDelegate(this,true)
        patientDelegate = PatientOnlineDelegate(this)
        addressDelegate = AddressOnlineDelegator(this,patientDelegate)
        herbsDelegate = HerbsDelegateTag(this,patientDelegate.patientDelegate,addressDelegate,doctorUsageDelegate)
        medicineDelegate = MedicineDelegateTag(this)
        cpmDelegate = CpmDelegateTag(this)
        diagnosisDelegate = DiagnosisDelegateTag(this)
        prescriptionDelegate = PrescriptionDelegateTag(this,this,herbsDelegate,medicineDelegate,patientDelegate)
        commentDelegate = CommentDelegateTag(this)
        configDelegate = SwitchConfigDelegate(this,herbsDelegate,medicineDelegate,cpmDelegate)
        costDelegate = CostDelegate(this,herbsDelegate,medicineDelegate,cpmDelegate)
        loadPrescriptionDelegate = LoadPrescriptionDelegateTag(this,patientDelegate)

        delegates.add(patientDelegate)
        delegates.add(addressDelegate)
        delegates.add(herbsDelegate)
        delegates.add(medicineDelegate)
        delegates.add(cpmDelegate)
        delegates.add(prescriptionDelegate)
        delegates.add(diagnosisDelegate)
        delegates.add(commentDelegate)
        delegates.add(configDelegate)
        delegates.add(costDelegate)
        delegates.add(loadPrescriptionDelegate)
        delegates.add(doctorUsageDelegate)


    }
    /**
     * Reads the launch bundle, picks the entry type and cache key, works out whether a first
     * snapshot is needed, initialises the delegates and finally restores any cached form for the
     * home entry.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decorators.setTitle("在线开方")
        var patient:PatientBean? = null
        var prescriptionId = -1
        var isOpenAgain = false

        bundleArgs?.let {
            from = it.getString("from")
            prescriptionId = it.getInt("prescription_id", -1)
            isOpenAgain = it.getBoolean("open_again", false)
            patient = it.getParcelable("patient_info")
        }
        prescriptionDelegate.from = from
        val isInterrogation = "fromInterrogation" == from

        targetCacheName = if (isInterrogation) ONLINE_CHOOSE_MEDICINE_INTERROGATION_SP else ONLINE_CHOOSE_MEDICINE_DEFAULT_SP

        //界面来源类型
        type = when {
            isOpenAgain -> OPEN_AGAIN
            //prescriptionId 不等于-1 的时候 会强行把他转成草稿
            prescriptionId != -1 -> DRAFT
            patient == null || isInterrogation  -> COME_FROM_HOME
            else -> COME_FROM_PATIENT_CONSULT
        }

        when (type) {
            COME_FROM_HOME -> {
                DLog.d("jdoe", "默认,不带任何外部信息")
            }
            COME_FROM_PATIENT_CONSULT -> {
                DLog.d("jdoe", "患者咨询页")
            }
            DRAFT -> {
                DLog.d("jdoe", "草稿")
            }
            OPEN_AGAIN -> {
                DLog.d("jdoe", "再开一次")
            }
        }


        val cache = PreferencesUtils2.getSp(activity, PreferencesUtils2.CACHE_NAME).getString(targetCacheName, "")
        if (CheckUtils.isAvailable(cache)) {
            hasCacheData = true
        }


         // Home with a cache and both draft types snapshot after the first price; patient-consult
         // never does, and home without a cache relies on other calls to updateFormJson.
         needInitFormJsonAfterFirstCalculatePrice = when{
             type == COME_FROM_HOME -> hasCacheData
             type == COME_FROM_PATIENT_CONSULT -> false
             else -> true
         }
        // needCache is still false during initDelegates and only becomes true below, which matters
        // to callbacks that read it later.
        initDelegates(view,type, patient, prescriptionId,isInterrogation)


        if (type == COME_FROM_HOME) {

            needCache = true

            // The cached JSON is turned back into a prescription bean and applied as both remote
            // and cache data; a parse failure is printed and the screen keeps its blank state.
            if (hasCacheData) {
                try {
                    val form = gson.fromJson(cache, OnlinePrescriptionForm::class.java)
                    updateFromPrescription(form.toPrescriptionBean(), true, true)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }


    }



    override fun getLayoutId(): Int = R.layout.activity_online_choose_medicine

    /**
     * Every delegate is cleared, and the flag makes the next update take a fresh snapshot so the
     * cleared form isn't treated as unsaved edits.
     */
    override fun clear() {
        for (delegate in delegates){
            delegate.clear()
        }
        pendingFormJsonUpdate = true
    }

    /**
     * A null bean is ignored.
     */
    override fun update(data: PrescriptionBean?, extra: Any?) {
        data?.let { updateFromPrescription(it) }
    }

    /**
     * Sends the current pharmacy, method, dose and all three medicine lists to the price
     * calculation, then writes the returned herb, medicine and cpm prices back into the delegates
     * and refreshes their views, the switches and the cost. The caller's callback runs before the
     * one-time snapshot, so changes it makes are part of the baseline.
     */
    override fun caculatePrice(showLoading: Boolean, callback: ((CaculatePriceResult)->Unit)?) {
        val pharmacyHerbs = herbsDelegate.herbsData
        val pharmacyId = pharmacyHerbs.pharmacyId
        PharmacyHelp.calculatePrice(this,  pharmacyId, pharmacyHerbs.methodId, pharmacyHerbs.dose, herbsDelegate.medicines, medicineDelegate.medicines, cpmDelegate.medicines, showLoading) {
            //计算出来了
            pharmacyHerbs.pharmacyHerbsPrice = it.herbPrice
            medicineDelegate.price = it.medicinePrice
            cpmDelegate.price = it.cpmPrice
            herbsDelegate.updateView(false)
            medicineDelegate.update(medicineDelegate.pageData)
            cpmDelegate.update(cpmDelegate.pageData)
            configDelegate.updateVisible()
            costDelegate.update(null)
            callback?.invoke(it)

            if (isFirstCalculate){
                isFirstCalculate = false
                if (needInitFormJsonAfterFirstCalculatePrice) {
                    DLog.d("jdoe","caculatePrice_updateFormJson")
                    updateFormJson()
                }

            }
        }
    }

    /**
     * Delegates are checked in order and the first failure stops the chain. Because diagnosis is
     * checked before checkMedicine, a failed diagnosis check skips the empty-prescription dialog;
     * cost checking is told whether only plain medicines are present.
     */
    override fun check(): Boolean {
        if (!patientDelegate.check()) return false
        if (!addressDelegate.check()) return false
        if (!(diagnosisDelegate.check() && checkMedicine())) return false
        if (doctorUsageDelegate.check()){
            if (configDelegate.check()){
                if (costDelegate.doCheck(isMedicineOnly())){
                    if (commentDelegate.check()){
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * After a template is applied, the pharmacy is refreshed first, then prices are recalculated
     * with a loading indicator, and the cost is updated only once those prices exist.
     */
    override fun onLoadTemplateSuccess() {
        herbsDelegate.updatePharmacy { caculatePrice(true) {
            costDelegate.update(null,null)
} }
        KwDataEvent.onEvent("online_use_template",null)
    }

    /**
     * A fresh form is serialised and compared with the baseline; when they differ, cached entries
     * get the cache dialog and others the draft dialog, and true is returned after the dialog is
     * shown. Equal JSON or no baseline returns false.
     */
    override fun onBack(): Boolean {
        if (savedFormJson.isEmpty()) return false

        val current = GsonUtils.getGson().toJson(formData)
        if (savedFormJson != current) {
            if (needCache)
                showCacheDialog()
            else
                showDraftDialog()
            return true
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every delegate receives every result and decides on its own whether the request code is
        // its own.
        delegates.forEach { it.onActivityResult(requestCode,resultCode,data) }
    }

    /**
     * Auto-save restarts on each resume when caching is on, and the guide task request is posted
     * 250 ms later on the main looper.
     */
    override fun onResume() {
        super.onResume()
        if (needCache) startAutoSave()
        handler.postDelayed({ fetchGuideTask() }, 250)

    }

    override fun onPause() {
        super.onPause()
        if (needCache)
            stopAutoSave()
    }

    /**
     * The province held by HerbsDelegateTag's static setter is reset, pending handler posts are
     * dropped so no guide request fires after destroy, and only delegates of type
     * BaseOnlineDelegate get destroy().
     */
    override fun onDestroy() {
        HerbsDelegateTag.setPharmacyDialogProvince(null as? Province)
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
        RxBus.get().unregister(this)
        delegates.forEach { if (it is BaseOnlineDelegate) it.destroy() }
    }

    /**
     * Submit errors are passed only to the medicine delegate, whose result is returned as is.
     */
    override fun onSubmitException(code: Int?, error: String?): Boolean {
        return medicineDelegate.onSubmitException(code, error)
    }

    /**
     * Shared views are set up first; the per-type branch then decides how the patient, herbs and
     * prescription delegates start, and the address delegate is initialised after the patient
     * delegate has been set up.
     */
    private fun initDelegates(view: View,type:Int, patient:PatientBean?,prescriptionId:Int, isInterrogation: Boolean) {
        medicineDelegate.init(view)
        cpmDelegate.init(view)
        diagnosisDelegate.init(view)
        commentDelegate.initView(view, ONLINE_CHOOSE_MEDICINE_REMOTE_PHARMACY_SP)
        configDelegate.initView(view, ONLINE_CHOOSE_MEDICINE_REMOTE_KEEP_SECRET_SP)
        // The studio config callback reads hasCacheData and needCache when it runs, not when it is
        // registered; remote secret and logistics values are passed with true unless a cache
        // exists and caching is on.
        costDelegate.init(view, true) { studioConfig ->
            configDelegate.setRemoteData(studioConfig.presSecret.safeValue(), !hasCacheData||!needCache)
            commentDelegate.setRemoteData(studioConfig.logisticsCompany.safeValue(), !hasCacheData||!needCache)
        }
        // Prices are calculated on template load for interrogation launches or when a patient with
        // an available id was passed in.
        val isCalculatePrice = "fromInterrogation" == from || (patient != null && CheckUtils.isAvailable(patient.patientId))
        loadPrescriptionDelegate.init(view,isCalculatePrice)
        doctorUsageDelegate.init(view)

        when(type){
            COME_FROM_HOME->{
                patientDelegate.init(view,patient, false)
                if (hasCacheData) herbsDelegate.init(view,false,false)
                else herbsDelegate.init(view,true,true)
                // The patient id is passed on as interrogation id only for interrogation launches;
                // otherwise null.
                val interrogationId = if (isInterrogation)patient?.patientId.safeValue() else null
                prescriptionDelegate.init(view,-1,false,false,interrogationId)
            }
            COME_FROM_PATIENT_CONSULT->{
                patientDelegate.init(view,patient, false)
                herbsDelegate.init(view,true,true)
                prescriptionDelegate.init(view,-1,false,false)
            }
            DRAFT->{
                patientDelegate.init(view,null, false)
                herbsDelegate.init(view,false,false)
                prescriptionDelegate.init(view,prescriptionId,false,true)
            }
            OPEN_AGAIN->{
                patientDelegate.init(view,null, true)
                herbsDelegate.init(view,false,false)
                prescriptionDelegate.init(view,prescriptionId,true,true)
            }
        }

        addressDelegate.init(view)
        scrollView = view.findViewById<CustomScrollView>(R.id.scrollView)
        view.findViewById<ImageView>(R.id.btn_option_expand).setOnClickListener {
            view.findViewById<CollapsibleLayout>(R.id.collapse_content).setCollapse(false)
            it.gone()
        }
    }




    /**
     * Applies a prescription bean to every delegate. For open-again or cache/draft loading, remote
     * updates of comments and switches are stopped so loaded values are not replaced, and switches
     * come from the bean flags or its parsed options; otherwise the options JSON string, when
     * present, is applied through updateByCache.
     */
    private fun updateFromPrescription(bean: PrescriptionBean, fromRemote:Boolean = true, fromCache:Boolean = false) {
        //只有在编辑的时候才控制keepSecret/chooseMedicine
        val isEdit = if (prescriptionDelegate.isOpenAgain || prescriptionDelegate.loadingCacheOrDraft){
            commentDelegate.stopUpdateByRemote(true)
            configDelegate.stopUpdateByRemote(true)
            if (prescriptionDelegate.isOpenAgain) {
                configDelegate.update(ConfigParam(bean.is_secret.isY(), bean.is_expedite.isY(), bean.is_save_tpl.isY()))
            } else if (prescriptionDelegate.loadingCacheOrDraft && bean.optionsObj != null) {
                val options = bean.optionsObj
                val param = ConfigParam(options.keep_secret.isY(), options.is_expedite.isY(), options.is_save_tpl.isY(), options.tpl_name.safeValue())
                configDelegate.update(param)
            }
            true
        }else{
            if (bean.options != null) {
                gson.fromJson(bean.options, PrescriptionBean.Options::class.java).apply {
                    configDelegate.updateByCache(keep_secret, is_expedite, is_save_tpl, tpl_name)
                }
            }
            false
        }

        val patientBean = bean.toPatientBean()
        // Passes true only when editing and the options mark choice_patient as "N".
        patientDelegate.update(patientBean, isEdit && "N" == bean.optionsObj?.choice_patient)
        // A missing shipping_info clears the address with null.
        val address = if (bean.shipping_info != null) Address().fill(bean.shipping_info) else null
        addressDelegate.update(address)

        if (fromCache){
            commentDelegate.updateByCache(bean.service_comment,bean.comment,bean.doctor_remark)
        }else{
            commentDelegate.update(bean.service_comment,bean.comment,bean.doctor_remark)
        }

        diagnosisDelegate.update(DiagnosisData(bean.symptom, bean.diagnoses))
        doctorUsageDelegate.update(bean,null)

        medicineDelegate.pageData.update(bean.medicines,bean.medicine_price.safeToDouble())
        medicineDelegate.update(medicineDelegate.pageData)

        cpmDelegate.pageData.update(bean.cpms,bean.product_price.safeToDouble())
        cpmDelegate.update(cpmDelegate.pageData)

        costDelegate.update(bean, null)

        // The pharmacy id is read before the herbs delegate loads the bean, so a change made
        // during loading can be detected in the callback below.
        val originPharmacyId = SafeValueUtils.toInt(bean.herbs_pharmacy_id)
        herbsDelegate.onLoadFromPrescription(bean, fromRemote) {
            val pharmacyId = herbsDelegate.herbsData.pharmacyId
            // The toast needs all four conditions, for example an original id 5 that became 8 on a
            // remote load with manufacture not expired; id 0 means no original pharmacy and never
            // warns.
            if (originPharmacyId != 0 && originPharmacyId != pharmacyId && !bean.manufacture_expired && fromRemote)
                ToastUtils.show("原药房不可用，已更换药房")
            caculatePrice(true) {
                costDelegate.update(bean, null)

                // The flag is cleared only here, after prices arrive, so the immediate snapshot
                // further down still leaves this later refresh in place.
                if (pendingFormJsonUpdate) {
                    pendingFormJsonUpdate = false
                    updateFormJson()
                }
            }
        }


        // Takes a snapshot right away without clearing the flag; if views aren't ready yet,
        // updateFormJson does nothing and the price callback provides the snapshot.
        if (pendingFormJsonUpdate) {
            updateFormJson()
        }

    }

    /**
     * The alert offers a button that opens the herbs editor; the section checks run only when
     * something is present and stop at the first failing section.
     */
    private fun checkMedicine():Boolean{
        val checker = ItemChecker(activity) { !isAllEmpty() }
        val notEmpty = checker.checkClosure.invoke()
        if (!notEmpty) {
            DialogFactory.alert(checker.activity.supportFragmentManager, "提示", "处方不能为空", "立即开方", View.OnClickListener {
                herbsDelegate.gotoEdit()
            })
        }
        return notEmpty&&herbsDelegate.check()&&medicineDelegate.check()&&cpmDelegate.check()
    }


    /**
     * Does nothing until every delegate reports its view ready, so an early call leaves the
     * previous baseline in place.
     */
    override fun updateFormJson() {
        if (isViewInitComplete){
            DLog.d("jdoe","isViewInitComplete, updateFormJson")
            savedFormJson = GsonUtils.get().toJson(formData)
        }else{
            DLog.d("jdoe","isn't ViewInitComplete, don't updateFormJson")
        }
    }

    /**
     * Each delegate writes its own fields into the given form, in list order, and the same form is
     * returned.
     */
    private fun saveFormData(form: OnlinePrescriptionForm) = form.apply {
        for (delegate in delegates)
            delegate.saveData(this)
    }

    /**
     * Confirming saves a draft and finishes only in the save callback with a success toast;
     * cancelling logs the give-up event and finishes without saving.
     */
    private fun showDraftDialog(){
        DialogFactory.confirm(
            (decorated as BusinessActivity).supportFragmentManager,
            "提示",
            "是否保存药方为草稿？",
            "不保存",
            "保存",
            object : OnOkCancelClick {
                override fun onOk() {
                    KwDataEvent.onEvent("draft", null)
                    // 保存草稿数据

                    prescriptionDelegate.draftOnclick {
                        activity.finish()
                        ToastUtils.show("草稿储存成功")
                    }
                }

                override fun onCancel() {
                    KwDataEvent.onEvent("online_give_up", null)
                    activity.finish()

                }
            }
        )
    }

    /**
     * 需要缓存的
     */
    private fun showCacheDialog() {
        CacheDialog(activity, activity.getString(R.string.save_edit_tip_prescription),object : CacheDialog.OnCacheListener{
            // Cancelling clears the cache and turns caching off through stopAndRemove before
            // finishing.
            override fun onCancel() {
                stopAndRemove("")
                decorated.finish()
            }

            // Auto-save is stopped first so no tick overwrites this last write. When the cost
            // delegate is ready and reports the form's price and diagnose price as the same, both
            // are set to null before the form is stored as JSON under the entry's key.
            override fun onConfirm() {
                stopAutoSave()
                saveFormData(cachedForm)
                if (costDelegate.isInitComplete() && costDelegate.checkCostSame(cachedForm.price,cachedForm.diagnose_price)){
                    cachedForm.price = null
                    cachedForm.diagnose_price = null
                }
                val share = PreferencesUtils2.getSp(activity, PreferencesUtils2.CACHE_NAME)
                share.putString(targetCacheName, gson.toJson(cachedForm))
                decorated.finish()
            }

        }).show()
    }



    /**
     * locationY is a window coordinate as a string; subtracting the scroll view's window top and a
     * 16 dp margin, then adding the current scroll, gives the target. For example 900 - 200 - 48
     * (16 dp at density 3) = 652, plus scrollY 300 scrolls to 952.
     */
    @Subscribe(tags = [Tag("online_scroll_to")])
    fun scrollToElement(locationY:String){
        val remoteRoot = IntArray(2)
        scrollView.getLocationInWindow(remoteRoot)
        val childY = locationY.safeToInt() - remoteRoot[1]  - dip2px(16)
        scrollView.smoothScrollTo(0,childY + scrollView.scrollY)
    }

    /**
     * Logs each event name at most once per screen instance.
     */
    @Subscribe(tags = [Tag("EDIT_WITH_TAG")])
    fun startStatistical(event: String){
        if (!statisticEvents.contains(event)){
            KwDataEvent.onEvent(event,null)
        }
        statisticEvents += event
    }

    /**
     * Also triggered by RxBus; when caching is on it turns caching off, stops the timer and
     * deletes both the cached patient id and the form, after which back shows the draft dialog
     * instead.
     */
    @Subscribe(tags = [Tag("online_choose_medicine_timetask_stop_and_remove")])
    fun stopAndRemove(ignore: String) {
        if (needCache) {
            needCache = false
            stopAutoSave()
            val share = PreferencesUtils2.getSp(activity, PreferencesUtils2.CACHE_NAME)
            share.removeKey("LOCAL_PATIENT_ID")
            share.removeKey(targetCacheName)
        }
    }

    private fun startAutoSave() {
        // Auto-save fires at once, then every 3 seconds, on the main thread, so no tick runs beside
        // the final save or after stopAutoSave. onBackpressureDrop skips ticks while a save is
        // still running. Each tick rewrites the shared cachedForm and stores it under
        // targetCacheName.
        subscription = Observable.interval(0, 3, TimeUnit.SECONDS).onBackpressureDrop().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
            saveFormData(cachedForm)
            // Same price reset as in the cache dialog: prices that checkCostSame reports as the
            // same are not stored with the cached form.
            if (costDelegate.isInitComplete() && costDelegate.checkCostSame(cachedForm.price,cachedForm.diagnose_price)){
                cachedForm.price = null
                cachedForm.diagnose_price = null
            }
            val share = PreferencesUtils2.getSp(activity, PreferencesUtils2.CACHE_NAME)
            share.putString(targetCacheName, gson.toJson(cachedForm))

        }

    }

    private fun stopAutoSave() {
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }

    /**
     * True only when every delegate reports init complete; an empty list gives true.
     */
    val isInitComplete: Boolean
        get() {
            for (delegate in delegates) {
                if (!delegate.isInitComplete()) {
                    return false
                }
            }
            return true
        }

    /**
     * Same rule as above, but for view readiness; updateFormJson depends on it.
     */
    val isViewInitComplete: Boolean
        get() {
            for (delegate in delegates) {
                if (!delegate.isViewInitComplete()) {
                    return false
                }
            }
            return true
        }

    /**
     * Asks the server for the "FirstCompletePrescription" guide task; a missing task returns
     * silently and errors are only printed.
     */
    private fun fetchGuideTask() {
        DoctorHttp.api().getGuideTask("FirstCompletePrescription").compose(netTransformer()).subscribe(object : SimpleNetAction<GuideTask>(){
            override fun onSuccess(data: GuideTask) {
                val task = data.firstCompletePrescription ?:return
                showTaskTip(task)
            }

            override fun onError(e:Throwable){
                e.printStackTrace()
            }
        })

    }


    /**
     * The tip shows only when the server asks for a popup and the user hasn't closed it before;
     * closing hides it and stores the closed flag so later visits keep it hidden.
     */
    private fun showTaskTip(task: Task) {
        val tipClose = GuideTipHelper.getGuideTipClose(activity,"FirstCompletePrescription")
        if (task.is_need_popup && !tipClose) {
            taskTip.visibility = View.VISIBLE
            (taskTip.findViewById(R.id.tip_content) as TextView).text = task.desc
            taskTip.findViewById<ImageView>(R.id.tip_close).setOnClickListener {
                taskTip.visibility = View.GONE
                GuideTipHelper.setGuideTipClose(activity,"FirstCompletePrescription",true)
            }
        } else {
            taskTip.visibility = View.GONE
        }
    }

}
