/*
 * Drives a prescription-writing screen of the "Wechat" type by coordinating a set of section
 * delegates (tips, patient, herbs, Western medicine, patent medicine, diagnosis, prescription
 * sheet, comment, switches, cost, template loading, doctor usage). onPreCreate builds and
 * registers the delegates, and onViewCreated works out how the screen was entered, initialises
 * each delegate's views and, for a home-page entry, restores a locally cached form. Edits flow
 * back through caculatePrice, which writes server prices into the delegates and refreshes them.
 * The form is assembled by letting every delegate write into an OnlinePrescriptionForm. A JSON
 * snapshot of that form is compared on back press to decide whether to prompt for a draft or a
 * local cache. For home-page entries, a timer running between onResume and onPause keeps the
 * shared form saved in SharedPreferences.
 */
package com.kw13.app.decorators.prescription.online

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ScrollView
import com.zenlenix.app.DLog
import com.zenlenix.utils.GsonUtils
import com.zenlenix.utils.PreferencesUtils2
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.google.gson.Gson
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.kw13.app.R
import com.kw13.app.decorators.prescription.edit.PharmacyHelp
import com.kw13.app.decorators.prescription.online.delegate.BaseOnlineDelegate
import com.kw13.app.decorators.prescription.online.delegate.CommentDelegate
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
import com.kw13.app.decorators.prescription.tackpic.PatientResult
import com.kw13.app.dialog.CacheDialog
import com.kw13.app.extensions.dip2px
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.safeToDouble
import com.kw13.app.extensions.safeToInt
import com.kw13.app.extensions.safeValue
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.PatientBean
import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.app.model.response.CaculatePriceResult
import com.kw13.app.view.CollapsibleLayout
import com.kw13.app.widget.CustomScrollView
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.view.dialog.DialogFactory
import com.kw13.lib.view.dialog.OnOkCancelClick
import rx.Observable
import rx.Subscription
import rx.functions.Action1
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class WechatOnlineDecorator : BaseDecorator(), ILoadTemplateCheck, OnlineDecorator, Decorator.BackInstigator,
    Decorator.InstigateGetLayoutId {

    /**
     * Holds one of the four companion constants, chosen in onViewCreated; 0 means it has not been
     * chosen yet.
     */
    private var enterType = 0 // 进入类型
    private lateinit var tipDelegate: WechatOnlineListTipDelegator
    private lateinit var patientDelegate: PatientOnlineDelegate
    lateinit var herbsDelegate: HerbsDelegateTag // 草药代理
    private lateinit var medicineDelegate: MedicineDelegateTag // 西药代理
    private lateinit var cpmDelegate: CpmDelegateTag // 成药代理
    private lateinit var diagnosisDelegate: DiagnosisDelegateTag // 诊断代理
    private lateinit var prescriptionDelegate: PrescriptionDelegateTag // 处方单代理
    private lateinit var commentDelegate: CommentDelegate // 评论代理
    private lateinit var configDelegate: SwitchConfigDelegate // 开关配置代理
    lateinit var costDelegate: CostDelegate // 费用代理
    private lateinit var loadPrescriptionDelegate: LoadPrescriptionDelegateTag
    private lateinit var doctorUsageDelegate: DoctorUsageDelegate
    private lateinit var scrollView: ScrollView // 滚动视图
    /**
     * Set from outside; updateFromPrescription takes a snapshot when this is true and clears it
     * only after the price calculation finishes.
     */
    var needUpdateFormJson = false // 更新处方单
    private val gson : Gson = GsonUtils.getGson()// 解析json
    /**
     * Cleared after the first completed price calculation, so the optional initial snapshot is
     * taken only once.
     */
    private var firstCalculate = true
    /**
     * Iterated in insertion order by clear, fillFormData, onActivityResult and isViewInitComplete,
     * so the order of the add calls below is the order in which delegates act.
     */
    private val delegates = ArrayList<OnlineDelegate<*>>()
    /**
     * Records event names already reported so startStatistical logs each name once per screen.
     */
    private val statisticEvents: MutableSet<String> = LinkedHashSet()
    private var from: String = ""
    /**
     * JSON snapshot of formData taken by updateFormJson; while it is empty, onBack never prompts.
     */
    private var formJsonCache = ""
    /**
     * Shared form reused by the auto-save ticks and the cache dialog; because it is never
     * recreated, a field that no delegate writes keeps its value from an earlier fill.
     */
    private val form = OnlinePrescriptionForm()

    /**
     * True only for home-page entries, and set false by stopAndRemove; it selects the cache dialog
     * over the draft dialog and gates the auto-save timer.
     */
    private var needCache = false
    private var hasCacheData = false// 有缓存数据
    private lateinit var timerSubscription: Subscription

    override fun onPreCreate() {
        super.onPreCreate()
        decorated.updateStopCheckTouch(false)
        decorated.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // Registration here is paired with unregister in onDestroy; the @Subscribe methods below
        // receive events only between these two calls.
        RxBus.get().register(this)
        KwDataEvent.onEventStart("online_prescribe_time_cost")
        // Construction order matters: patientDelegate must exist before herbsDelegate, which takes
        // its inner patientDelegate cast to PatientResult, and herbs, medicine and cpm must exist
        // before the prescription, config and cost delegates that receive them.
        tipDelegate = WechatOnlineListTipDelegator(this, R.id.layout_tip)
        patientDelegate = PatientOnlineDelegate(this)
        doctorUsageDelegate = DoctorUsageDelegate(this, true)
        herbsDelegate = HerbsDelegateTag(
            this, patientDelegate.patientDelegate as PatientResult,
            doctorUsageDelegate = doctorUsageDelegate
        )
        medicineDelegate = MedicineDelegateTag(this)
        cpmDelegate = CpmDelegateTag(this)
        diagnosisDelegate = DiagnosisDelegateTag(this)
        prescriptionDelegate = PrescriptionDelegateTag(this, this, herbsDelegate, medicineDelegate)
        commentDelegate = CommentDelegate(this)
        configDelegate = SwitchConfigDelegate(this, herbsDelegate, medicineDelegate, cpmDelegate)
        costDelegate = CostDelegate(this, herbsDelegate, medicineDelegate, cpmDelegate)
        loadPrescriptionDelegate = LoadPrescriptionDelegateTag(this, patientDelegate)
        delegates.add(tipDelegate)
        delegates.add(patientDelegate)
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

    override val formData: OnlinePrescriptionForm
        get() {
            // A fresh form is built on every read, so comparing two reads compares current
            // delegate state and never touches the shared form field.
            val form =
                OnlinePrescriptionForm()
            form.prescription_type = "Wechat"
            return fillFormData(form)
        }

    override fun onSubmitException(code: Int?, error: String?): Boolean {
        // The medicine delegate alone decides whether a submit error is handled, and its result is
        // returned unchanged.
        return medicineDelegate.onSubmitException(code, error)
    }

    /**
     * True only when herbs and patent medicine are empty and Western medicine is not; passed to
     * costDelegate.doCheck.
     */
    private val isOnlyMedicineNotEmpty: Boolean get() = herbsDelegate.isEmpty() && cpmDelegate.isEmpty() && !medicineDelegate.isEmpty()

    val isAllEmpty: Boolean get() = herbsDelegate.isEmpty() && cpmDelegate.isEmpty() && medicineDelegate.isEmpty()

    /**
     * Sends the herbs pharmacy, method and dose together with all three medicine lists to
     * PharmacyHelp. In the result callback it writes each price back to its delegate, redraws the
     * sections and cost, and runs the caller's callback. After that, on the first completion only,
     * it takes the initial snapshot if onViewCreated asked for it.
     */
    override fun caculatePrice(showLoading: Boolean, callback: ((CaculatePriceResult)->Unit)?) {// 计算价格
        val b = herbsDelegate.herbsData
        PharmacyHelp.calculatePrice(this, b.pharmacyId, b.methodId, b.dose,
            herbsDelegate.medicines, medicineDelegate.medicines, cpmDelegate.medicines,
            showLoading
        ) {
            b.pharmacyHerbsPrice = it.herbPrice
            medicineDelegate.price = it.medicinePrice
            cpmDelegate.price = it.cpmPrice
            herbsDelegate.updateView(false)
            medicineDelegate.update(medicineDelegate.pageData)
            cpmDelegate.update(cpmDelegate.pageData)
            configDelegate.updateVisible()
            costDelegate.update(null)
            callback?.invoke(it)
            if(firstCalculate){
                firstCalculate = false
                if(needInitFormJsonAfterFirstCalculatePrice){
                    DLog.d("czh","caculatePrice_updateFormJson")
                    updateFormJson()
                }
            }
        }
    }

    override fun clear() {
        for (delegate in delegates) {
            delegate.clear()
        }
    }

    override fun update(data: PrescriptionBean?, extra: Any?) {
        if (data != null) {
            updateFromPrescription(data)
        }
    }

    /**
     * Loads a PrescriptionBean into every section. Switch options come from the bean's own flags
     * for open-again, from optionsObj for cache or draft loading, or otherwise from the JSON
     * string options. The herbs section loads asynchronously, and prices are recalculated only
     * once it finishes.
     */
    private fun updateFromPrescription(
        b: PrescriptionBean,
        isInit: Boolean = true,
        fromCache: Boolean = false
    ) {
        var flag = false
        // For open-again or cache/draft loading, remote defaults for switches and comment are
        // blocked so they cannot overwrite the values being restored.
        if (prescriptionDelegate.isOpenAgain || prescriptionDelegate.loadingCacheOrDraft) {
            flag = true
            configDelegate.stopUpdateByRemote(true)
            commentDelegate.stopUpdateByRemote(true)
            if (prescriptionDelegate.isOpenAgain) {
                val keepSecret = isY(b.is_secret)
                val isExpedite = isY(b.is_expedite)
                val isAddTemplate = isY(b.is_save_tpl)
                configDelegate.update(ConfigParam(keepSecret, isExpedite, isAddTemplate))
            } else if (prescriptionDelegate.loadingCacheOrDraft && b.optionsObj != null) {
                val optionsObj = b.optionsObj
                val param = ConfigParam(
                    isY(optionsObj.keep_secret),
                    isY(optionsObj.is_expedite),
                    isY(optionsObj.is_save_tpl),
                    optionsObj.tpl_name.safeValue()
                )
                configDelegate.update(param)
            }
        } else {
            // The options JSON string is parsed with Gson here; a malformed string would throw out
            // of this method.
            val options = b.options
            if (options != null) {
                val optionsObj =
                    gson.fromJson(options, PrescriptionBean.Options::class.java)
                configDelegate.updateByCache(
                    optionsObj.keep_secret,
                    optionsObj.is_expedite,
                    optionsObj.is_save_tpl,
                    optionsObj.tpl_name
                )
            }
        }
        val patient = b.toPatientBean()
        // The second argument is true only in the restoring case when the saved options say
        // choice_patient is "N".
        patientDelegate.update(patient, flag && "N" == b.optionsObj?.choice_patient)
        if (fromCache) {
            commentDelegate.updateByCache(b.service_comment, b.comment)
        } else {
            commentDelegate.update(b.service_comment, b.comment)
        }
        diagnosisDelegate.update(DiagnosisData(b.symptom, b.diagnoses))
        doctorUsageDelegate.update(b, null)
        medicineDelegate.pageData.update(b.medicines, b.medicine_price.safeToDouble())
        medicineDelegate.update(medicineDelegate.pageData)
        cpmDelegate.pageData.update(b.cpms, b.product_price.safeToDouble())
        cpmDelegate.update(cpmDelegate.pageData)
        costDelegate.update(b, null)
        val pharmacyId = SafeValueUtils.toInt(b.herbs_pharmacy_id)
        herbsDelegate.onLoadFromPrescription(b, isInit) {
            // The toast appears only on initial load when the original pharmacy id was non-zero,
            // the herbs section ended up on a different pharmacy, and the prescription is not
            // marked manufacture_expired. For example, original id 12 with current id 15 shows it,
            // while original id 0 never does.
            if (pharmacyId != 0 && pharmacyId != herbsDelegate.herbsData.pharmacyId && !b.manufacture_expired && isInit) {
                ToastUtils.show("原药房不可用，已更换药房")
            }
            caculatePrice(true) {
                costDelegate.update(b, null)
                if (needUpdateFormJson) {
                    needUpdateFormJson = false
                    updateFormJson()
                }
            }
        }

        // Runs synchronously before the asynchronous herbs load finishes; because the flag is not
        // cleared here, the price callback above takes a second snapshot once prices arrive.
        if (needUpdateFormJson) {
            updateFormJson()
        }
    }

    /**
     * The checks run in this order and stop at the first failure, so a later section's prompts
     * appear only after every earlier section passes.
     */
    override fun check(): Boolean {
        return patientDelegate.check()
                && diagnosisDelegate.check()
                && checkMedicine()
                && doctorUsageDelegate.check()
                && configDelegate.check()
                && costDelegate.doCheck(isOnlyMedicineNotEmpty)
                && commentDelegate.check()
    }

    override fun onLoadTemplateSuccess() {
        // After a template is applied, the pharmacy is refreshed first and prices are recalculated
        // in its callback, so the cost section is updated with the new prices.
        herbsDelegate.updatePharmacy {
            caculatePrice(true) {
                costDelegate.update(null, null)
            }
        }
        KwDataEvent.onEvent("online_use_template", null)
    }

    // 返回按钮 是否有未保存的数据
    override fun onBack(): Boolean {
        // With no snapshot yet, back press is not consumed.
        if (formJsonCache.isEmpty()) return false
        val gson=GsonUtils.getGson()
        // Any difference between the current form JSON and the snapshot consumes the back press
        // and shows a dialog: the local-cache dialog for home-page entries, otherwise the
        // save-draft dialog.
        return if (formJsonCache != gson.toJson(formData)) {
            if (needCache) {
                showCacheDialog()
            } else {
                showSaveDraftDialog()
            }
            true
        } else false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decorators.setTitle("微信开方")
        // A missing bundle or missing "from" key throws inside the try and leaves from as the
        // empty string.
        try {
            from = bundleArgs!!.getString("from")!!
        } catch (e: Exception) {
        }

        prescriptionDelegate.from = from
        var patient: PatientBean? = null
        var prescriptionId = -1
        var openAgain = false
        val b = bundleArgs
        if (b != null) {
            prescriptionId = b.getInt("prescription_id", -1)
            openAgain = b.getBoolean("open_again", false)
            patient = b.getParcelable("patient_info")
        }
        // Open-again always wins. Otherwise a prescription_id other than -1 means a draft, and
        // with no id the patient argument decides. For example, open_again false with id 57 gives
        // DRAFT (3), and no id with no patient gives COME_FROM_HOME_PAGE (1).
        if (openAgain) {
            enterType = OPEN_AGAIN
        } else if (!openAgain && prescriptionId != -1) {
            enterType = DRAFT
        } else if (!openAgain && prescriptionId == -1) {
            enterType = if (patient != null) COME_FROM_PATIENT_CONSULT else COME_FROM_HOME_PAGE
        }
        when (enterType) {
            COME_FROM_HOME_PAGE -> DLog.d("czh", "首页")
            COME_FROM_PATIENT_CONSULT -> DLog.d("czh", "咨询")
            DRAFT -> DLog.d("czh", "草稿")
            OPEN_AGAIN -> DLog.d("czh", "再开一次")
        }

        val cache = PreferencesUtils2.getSp(activity, PreferencesUtils2.CACHE_NAME)
            .getString(WECHAT_ONLINE_SP,"")

        if (CheckUtils.isAvailable(cache)) {
            hasCacheData = true
        }
        // The initial snapshot is deferred to the first price calculation for every entry except a
        // home-page entry without cache and a consult entry.
        needInitFormJsonAfterFirstCalculatePrice = when(enterType){
            COME_FROM_HOME_PAGE -> hasCacheData
            COME_FROM_PATIENT_CONSULT -> false
            else -> true
        }
        // Views are initialised before the cached form is applied, so the delegates have their
        // views when updateFromPrescription reaches them.
        initViews(view, enterType, patient, prescriptionId)
        if (enterType == COME_FROM_HOME_PAGE) {
            needCache = true
            if (hasCacheData) {
                try {
                    // A cache that fails to parse is printed and ignored, leaving the screen as
                    // initialised for a fresh home-page entry.
                    val form = gson.fromJson(cache, OnlinePrescriptionForm::class.java)
                    updateFromPrescription(form.toPrescriptionBean(), fromCache = true)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The timer runs only while the screen is resumed and caching is on.
        if (needCache) {
            startAutoSaveTimer()
        }
    }

    override fun onPause() {
        super.onPause()
        if (needCache) {
            stopAutoSaveTimer()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unregister(this)
        for (delegate in delegates) {
            // Only delegates that are BaseOnlineDelegate instances receive destroy; the others in
            // the list are skipped.
            if (delegate is BaseOnlineDelegate<*>) {
                delegate.destroy()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every delegate sees every result, in list order, and each one must ignore request codes
        // it did not start.
        for (delegate in delegates) {
            delegate.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun checkMedicine(): Boolean {
        // The lambda is true when at least one of the three medicine lists is non-empty. When
        // checkClosure() is false, an alert offers to open the herbs editor, and the method
        // returns false.
        val checker = ItemChecker(activity,{ !isAllEmpty })
        if (checker.checkClosure()) {
            if (herbsDelegate.check() && medicineDelegate.check() && cpmDelegate.check()) {
                return true
            }
        } else {
            DialogFactory.alert(
                checker.activity.supportFragmentManager, "提示", "处方不能为空", "立即开方"
            ) { herbsDelegate.gotoEdit() }
        }
        return false
    }

    private fun initViews(
        view: View,
        type: Int,
        dataPatient: PatientBean?,
        prescriptionId: Int
    ) {
        tipDelegate.init(view)
        medicineDelegate.init(view)
        cpmDelegate.init(view)
        diagnosisDelegate.init(view)
        commentDelegate.initView(view, WECHAT_ONLINE_REMOTE_PHARMACY_SP)
        configDelegate.initView(view, WECHAT_ONLINE_REMOTE_KEEP_SECRET_SP)
        // The callback passes remote privacy and logistics defaults to the config and comment
        // delegates. The flag, read when the callback runs, is false only for a home-page entry
        // that has cached data while caching is still on.
        costDelegate.init(view,true,{
            configDelegate.setRemoteData(it.presSecret.safeValue(), !hasCacheData||!needCache)
            commentDelegate.setRemoteData(it.logisticsCompany.safeValue(),!hasCacheData||!needCache)
        })
        loadPrescriptionDelegate.init(view, false)
        doctorUsageDelegate.init(view)
        when (type) {
            COME_FROM_HOME_PAGE -> {
                patientDelegate.init(view, null, false)
                // With cached data the herbs section starts without its default initialisation,
                // leaving the cache restore in onViewCreated to fill it.
                if(hasCacheData){
                    herbsDelegate.init(view, false, false)
                }else{
                    herbsDelegate.init(view, true, true)
                }
                prescriptionDelegate.init(view, -1, false, false)
            }
            COME_FROM_PATIENT_CONSULT -> {
                patientDelegate.init(view, dataPatient, false)
                herbsDelegate.init(view, true, true)
                prescriptionDelegate.init(view, -1, false, false)
            }
            DRAFT -> {
                patientDelegate.init(view, null, false)
                herbsDelegate.init(view, false, false)
                prescriptionDelegate.init(view, prescriptionId, false, true)
            }
            OPEN_AGAIN -> {
                // Only the open-again entry passes true as the last patient argument, matching the
                // patient handling in updateFromPrescription.
                patientDelegate.init(view, null, true)
                herbsDelegate.init(view, false, false)
                prescriptionDelegate.init(view, prescriptionId, true, true)
            }
        }
        scrollView = view.findViewById<CustomScrollView>(R.id.scrollView)
        // The expand button uncollapses the options area and then hides itself, so it works only
        // once.
        view.findViewById<ImageView>(R.id.btn_option_expand).setOnClickListener {
            view.findViewById<CollapsibleLayout>(R.id.collapse_content).setCollapse(false)
            it.gone()
        }
    }

    private var needInitFormJsonAfterFirstCalculatePrice = false
    override fun updateFormJson(){
        // If any delegate's view is not yet ready, the snapshot is skipped and the earlier one,
        // possibly empty, stays in place.
        if(isViewInitComplete()){
            DLog.d("czh","isViewInitComplete, updateFormJson")
            formJsonCache = GsonUtils.get().toJson(formData)
        }else{
            DLog.d("czh","isn't ViewInitComplete, don't updateFormJson")
        }
    }

    /**
     * Each delegate writes its own part into the given form in list order, and the same form
     * object is returned.
     */
    private fun fillFormData(form: OnlinePrescriptionForm): OnlinePrescriptionForm {
        for (delegate in delegates) {
            delegate.saveData(form)
        }
        return form
    }

    /**
     * True once updateFormJson has stored a non-empty snapshot.
     */
    fun hasJsonInit(): Boolean = CheckUtils.isAvailable(formJsonCache)

    private fun showSaveDraftDialog() {
        DialogFactory.confirm(
                decorated.supportFragmentManager, "提示", "是否保存药方为草稿？", "不保存", "保存",
                object : OnOkCancelClick {
                    override fun onOk() {
                        // The activity closes and the toast shows only from the draftOnclick
                        // callback, so a draft save that never calls back leaves the screen open.
                        prescriptionDelegate.draftOnclick { activity.finish();ToastUtils.show("草稿储存成功") }
                    }

                    override fun onCancel() {
                        KwDataEvent.onEvent("online_give_up", null);activity.finish()
                    }
                })
    }

    private fun showCacheDialog() {
        CacheDialog(activity, activity.getString(R.string.save_edit_tip_prescription),
            object : CacheDialog.OnCacheListener {
                override fun onCancel() {
                    // Cancelling discards the cache entirely, which turns off caching, stops the
                    // timer and removes the stored key, before closing.
                    stopAndRemove("")
                    decorated.finish()
                }

                override fun onConfirm() {
                    // The timer is stopped first so a pending tick cannot write over the final
                    // save below.
                    stopAutoSaveTimer()
                    fillFormData(form)
                    // When the cost delegate reports that the prices equal its current values,
                    // they are stored as null, so a restored cache does not carry them as explicit
                    // prices.
                    if (costDelegate.isInitComplete() && costDelegate.checkCostSame(
                            form.price, form.diagnose_price
                        )
                    ) {
                        form.price = null
                        form.diagnose_price = null
                    }
                    PreferencesUtils2.getSp(activity,PreferencesUtils2.CACHE_NAME)
                        .putString(WECHAT_ONLINE_SP,gson.toJson(form))
                    decorated.finish()
                }
            }).show()
    }

    @Subscribe(tags = [Tag("EDIT_WITH_TAG")])
    fun startStatistical(event: String) {
        // The event is reported only the first time a given string arrives; later duplicates are
        // just re-added to the set, which has no effect.
        if (!statisticEvents.contains(event)) {
            KwDataEvent.onEvent(event, null)
        }
        statisticEvents.add(event)
    }

    @Subscribe(tags = [Tag("online_scroll_to")])
    fun scrollToElement(locationY: String) {
        val coordinate = IntArray(2)
        scrollView.getLocationInWindow(coordinate)
        scrollView.smoothScrollTo(
            0,
            locationY.safeToInt() - coordinate[1] - dip2px(16) + scrollView.scrollY
        )
    }

    @Subscribe(tags = [Tag("wechat_online_timetask_stop_and_remove")])
    fun stopAndRemove(ignore: String) {
        // Runs only once while caching is on; later events find needCache false and do nothing.
        if (needCache) {
            needCache = false
            stopAutoSaveTimer()
            PreferencesUtils2.getSp(activity,PreferencesUtils2.CACHE_NAME).removeKey(WECHAT_ONLINE_SP)
        }
    }

    private fun startAutoSaveTimer() {
        // The first save happens immediately, then one every 3 seconds on the main thread, so no
        // tick runs beside the final save or after the timer stops. Ticks arriving while a save is
        // still running are dropped. Each tick refills and rewrites the same shared form instance.
        timerSubscription = Observable.interval(0, 3, TimeUnit.SECONDS)
            .onBackpressureDrop()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Action1<Long?> {
                // Same fill, price-null and write steps as the cache dialog's confirm, so the last
                // tick and a confirmed exit store the same shape of data.
                fillFormData(form)
                if (costDelegate.isInitComplete() && costDelegate.checkCostSame(
                        form.price,
                        form.diagnose_price
                    )
                ) {
                    form.price = null
                    form.diagnose_price = null
                }
                PreferencesUtils2.getSp(activity,PreferencesUtils2.CACHE_NAME).putString(WECHAT_ONLINE_SP,gson.toJson(form))
            })
    }

    private fun stopAutoSaveTimer() {
        if (timerSubscription != null && !timerSubscription.isUnsubscribed) {
            timerSubscription.unsubscribe()
        }
    }

    /**
     * Returns false at the first delegate whose view is not ready; every delegate must be ready
     * for a snapshot to be taken.
     */
    fun isViewInitComplete():Boolean{
        for(delegate in delegates){
            if(!delegate.isViewInitComplete()){
                return false
            }
        }
        return true
    }

    override fun getLayoutId(): Int = R.layout.activity_wechat_choose_medicine

    companion object {
        /**
         * Entry types decided in onViewCreated; they drive the delegate init flags and whether
         * local caching is used.
         */
        const val COME_FROM_HOME_PAGE = 1 // 首页
        const val COME_FROM_PATIENT_CONSULT = 2 // 咨询
        const val DRAFT = 3 // 草稿
        const val OPEN_AGAIN = 4 // 再开一次

        /**
         * SharedPreferences key in the CACHE_NAME file that holds the cached form JSON; the other
         * two keys are passed to the comment and config delegates' initView.
         */
        const val WECHAT_ONLINE_SP = "WECHAT_ONLINE_SP_V2"
        const val WECHAT_ONLINE_REMOTE_PHARMACY_SP = "WECHAT_ONLINE_REMOTE_PHARMACY_SP"
        const val WECHAT_ONLINE_REMOTE_KEEP_SECRET_SP = "WECHAT_ONLINE_REMOTE_KEEP_SECRET_SP"
    }
}
