/*
 * Drives a secret-prescription editing screen by building a fixed list of section delegates and
 * sending lifecycle, save, clear and activity-result calls to each of them in turn. On open, it
 * reads any cached form from preferences and replays it through applyPrescription. That fills each
 * section and starts a price calculation whose callback pushes prices back into the sections. Once
 * every delegate reports its view ready, a JSON snapshot of the assembled form is kept; on back, a
 * differing form leads to a cache-or-discard dialog or an exit confirm. While caching is on, the
 * form is written to preferences every three seconds between onResume and onPause.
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
import com.kw13.app.decorators.prescription.online.delegate.ChangeSimpleInquiryDelegate
import com.kw13.app.decorators.prescription.online.delegate.CommentDelegate
import com.kw13.app.decorators.prescription.online.delegate.CostDelegate
import com.kw13.app.decorators.prescription.online.delegate.CpmDelegateTag
import com.kw13.app.decorators.prescription.online.delegate.DoctorUsageDelegate
import com.kw13.app.decorators.prescription.online.delegate.FunctionDelegate
import com.kw13.app.decorators.prescription.online.delegate.HerbsDelegateTag
import com.kw13.app.decorators.prescription.online.delegate.ILoadTemplateCheck
import com.kw13.app.decorators.prescription.online.delegate.LoadPrescriptionDelegateTag
import com.kw13.app.decorators.prescription.online.delegate.MedicineDelegateTag
import com.kw13.app.decorators.prescription.online.delegate.OnlineDecorator
import com.kw13.app.decorators.prescription.online.delegate.OnlineDelegate
import com.kw13.app.decorators.prescription.online.delegate.PublishDelegate
import com.kw13.app.decorators.prescription.online.delegate.SecreteNameDelegate
import com.kw13.app.decorators.prescription.online.delegate.SecreteSubmitDelegate
import com.kw13.app.decorators.prescription.online.delegate.SwitchConfigDelegate
import com.kw13.app.dialog.CacheDialog
import com.kw13.app.extensions.dip2px
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.safeToDouble
import com.kw13.app.extensions.safeToInt
import com.kw13.app.extensions.safeValue
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.app.model.response.CaculatePriceResult
import com.kw13.app.view.CollapsibleLayout
import com.kw13.app.widget.CustomScrollView
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.view.dialog.DialogFactory
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 秘方申请
 */
class SecreteOnlineDecorate : BaseDecorator(), ILoadTemplateCheck, OnlineDecorator, Decorator.BackInstigator, Decorator.InstigateGetLayoutId {


    private val gson: Gson = GsonUtils.getGson()

    /**
     * Filled once in onPreCreate; clear, saveData, onActivityResult, destroy and the view-ready
     * test all walk it in insertion order.
     */
    private val delegates = mutableListOf<OnlineDelegate<*>>()

    /* 是否需要进行缓存 */
    private var needCache : Boolean = false
    /**
     * True when the preferences hold a usable cached form; it picks the herb section's init mode
     * and gates how remote config and comment data are applied.
     */
    private var hasCacheData : Boolean = false

    private lateinit var nameDelegate: SecreteNameDelegate
    private lateinit var functionDelegate: FunctionDelegate
    private lateinit var publishDelegate: PublishDelegate
    private lateinit var herbsDelegate: HerbsDelegateTag
    private lateinit var medicineDelegate: MedicineDelegateTag
    private lateinit var cpmDelegate: CpmDelegateTag
    private lateinit var doctorUsageDelegate: DoctorUsageDelegate
    private lateinit var commentDelegate: CommentDelegate
    private lateinit var configDelegate: SwitchConfigDelegate
    private lateinit var costDelegate: CostDelegate
    private lateinit var submitDelegate: SecreteSubmitDelegate
    private lateinit var loadPrescriptionDelegate: LoadPrescriptionDelegateTag
    private lateinit var inquiryDelegate: ChangeSimpleInquiryDelegate

    private lateinit var scrollView: ScrollView

    /**
     * 延迟更新formJson的标志位
     */
    private var pendingFormJson = false
    /**
     * 是否是第一次计算价格
     */
    private var firstCalculate = true
    /**
     * 第一次计算价格后是否需要更新表单数据
     */
    private var needInitFormJson = false;


    /**
     * Event names already reported by startStatistical, so each is sent at most once per screen
     * instance.
     */
    private val startedEvents: MutableSet<String> = mutableSetOf()

    /**
     * Several delegates take the herb, medicine and usage delegates as constructor arguments, so
     * those are created first. Registering with RxBus here lets the Subscribe methods below
     * receive posts until onDestroy unregisters.
     */
    override fun onPreCreate() {
        super.onPreCreate()
        decorated.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        RxBus.get().register(this)
        decorated.updateStopCheckTouch(false)
        KwDataEvent.onEventStart("secrete_prescribe_time_cost")

        nameDelegate = SecreteNameDelegate(this)
        functionDelegate = FunctionDelegate(this)
        doctorUsageDelegate = DoctorUsageDelegate(this, true)
        herbsDelegate = HerbsDelegateTag(this, null, null, doctorUsageDelegate)
        publishDelegate = PublishDelegate(this)
        medicineDelegate = MedicineDelegateTag(this)

        cpmDelegate = CpmDelegateTag(this)
        commentDelegate = CommentDelegate(this)
        configDelegate = SwitchConfigDelegate(this, herbsDelegate, medicineDelegate, cpmDelegate)

        costDelegate = CostDelegate(this, herbsDelegate, medicineDelegate, cpmDelegate)
        submitDelegate = SecreteSubmitDelegate(this, this, herbsDelegate, medicineDelegate)

        loadPrescriptionDelegate = LoadPrescriptionDelegateTag(this, null)
        inquiryDelegate = ChangeSimpleInquiryDelegate(this)

        // This order is the order in which every fan-out over delegates runs, including the writes
        // of saveData into one shared form.
        delegates.add(nameDelegate)
        delegates.add(functionDelegate)
        delegates.add(publishDelegate)
        delegates.add(herbsDelegate)
        delegates.add(medicineDelegate)
        delegates.add(cpmDelegate)
        delegates.add(commentDelegate)
        delegates.add(doctorUsageDelegate)
        delegates.add(configDelegate)
        delegates.add(costDelegate)
        delegates.add(submitDelegate)
        delegates.add(loadPrescriptionDelegate)
        delegates.add(inquiryDelegate)
    }

    /**
     * Example: args with open_again true and prescription_id 42 give OPEN_AGAIN, so no cache is
     * read, needCache stays false (no autosave, exit confirm instead of cache dialog), and
     * needInitFormJson is true.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decorators.setTitle(activity.getString(R.string.secrete_prescription))

        val arg = bundleArgs
        var prescriptionId = -1
        var openAgain = false
        if (arg != null) {
            prescriptionId = arg.getInt("prescription_id", -1)
            openAgain = arg.getBoolean("open_again", false)
        }
        val comeFrom = if(openAgain) OPEN_AGAIN else COME_FROM_HOME_PAGE

        val sp = PreferencesUtils2.getSp(activity, PreferencesUtils2.CACHE_NAME)
        val cacheFormStr = sp.getString(SECRETE_SP, "")
        if (CheckUtils.isAvailable(cacheFormStr)) {
            hasCacheData = true
        }
        // From the home page, the snapshot after the first price calculation is taken only if a
        // cached form exists; a reopened prescription always takes it.
        needInitFormJson = if (comeFrom == COME_FROM_HOME_PAGE) hasCacheData else true

        initViews(view, comeFrom, prescriptionId)

        if (comeFrom == COME_FROM_HOME_PAGE) {
            needCache = true
            // A cached string that fails to parse is only printed, leaving the sections as
            // initViews set them.
            try {
                if (hasCacheData) {
                    val prescription = gson.fromJson(cacheFormStr, OnlinePrescriptionForm::class.java).toPrescriptionBean()
                    applyPrescription(prescription, true, true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * True only when the herb, cpm and medicine sections are all empty.
     */
    internal fun isAllEmpty() = herbsDelegate.isEmpty() && cpmDelegate.isEmpty() && medicineDelegate.isEmpty()

    /**
     * Prices come back per group and are written into the herb data and the medicine and cpm
     * delegates. Then the views, cost and config visibility are refreshed, and only after that
     * does the caller's callback run. That order lets applyPrescription update the cost before the
     * first-calculation snapshot is taken; later calculations never take it here.
     */
    override fun caculatePrice(showLoading: Boolean, callback: ((result: CaculatePriceResult) -> Unit)?) {
        val herbsData = herbsDelegate.herbsData
        PharmacyHelp.calculatePrice(this,
            herbsData.pharmacyId,
            herbsData.methodId,
            herbsData.dose,
            herbsDelegate.medicines,
            medicineDelegate.medicines,
            cpmDelegate.medicines,
            showLoading) {
            herbsData.pharmacyHerbsPrice = it.herbPrice
            medicineDelegate.price = it.medicinePrice
            cpmDelegate.price = it.cpmPrice
            herbsDelegate.updateView(false)
            medicineDelegate.update(medicineDelegate.pageData)
            cpmDelegate.update(cpmDelegate.pageData)
            costDelegate.update(null)
            configDelegate.updateVisible()

            callback?.invoke(it)

            if (firstCalculate) {
                firstCalculate = false
                if (needInitFormJson) {
                    DLog.d("czh", "caculatePrice_updateFormJson")
                    updateFormJson()
                }
            }
        }
    }

    /**
     * Checks short-circuit left to right, so once one section fails the later sections are not
     * checked.
     */
    override fun check(): Boolean {
        return nameDelegate.check() && functionDelegate.check() && checkMedicine() && doctorUsageDelegate.check() &&
            configDelegate.check() && costDelegate.check() && commentDelegate.check()
    }

    override fun clear() {
        delegates.forEach { it.clear() }
    }

    /**
     * A null bean is ignored; a non-null one is applied as history but not as cached data.
     */
    override fun update(data: PrescriptionBean?, extra: Any?) {
        data?.also { applyPrescription(it, true, false) }
    }

    private fun initViews(view: View, comeFrom: Int, prescriptionId: Int) {
        nameDelegate.init(view)
        functionDelegate.init(view)
        publishDelegate.init(view)
        medicineDelegate.init(view)
        cpmDelegate.init(view)
        commentDelegate.initView(view, SECRETE_ONLINE_REMOTE_PHARMACY_SP)
        doctorUsageDelegate.init(view)
        configDelegate.initView(view, SECRETE_ONLINE_REMOTE_KEEP_SECRET_SP)
        // The remote-data flag is false only while a cache exists and caching is on when the
        // callback runs; e.g. home page with a cache gives !true || !true = false.
        costDelegate.init(view, true) {
            configDelegate.setRemoteData(it.presSecret.safeValue(), !hasCacheData || !needCache)
            commentDelegate.setRemoteData(it.logisticsCompany.safeValue(), !hasCacheData || !needCache)
        }
        loadPrescriptionDelegate.init(view, false)
        inquiryDelegate.init(view)

        // comeFrom is only ever one of the two constants set in onViewCreated.
        when (comeFrom) {
            COME_FROM_HOME_PAGE -> {
                if (hasCacheData) {
                    herbsDelegate.init(view, false, false)
                } else {
                    herbsDelegate.init(view,true, true)
                }
                submitDelegate.init(view, -1, false, false)
            }
            OPEN_AGAIN -> {
                herbsDelegate.init(view, false, false)
                submitDelegate.init(view, prescriptionId, true, true)
            }
            else -> Unit
        }
        scrollView = view.findViewById<CustomScrollView>(R.id.scrollView)
        val expandBtn = view.findViewById<ImageView>(R.id.btn_option_expand)
        // The collapsed options are expanded once and the button hides itself, so it cannot be
        // pressed again.
        expandBtn.setOnClickListener {
            val collapseLayout = view.findViewById<CollapsibleLayout>(R.id.collapse_content)
            collapseLayout.setCollapse(false)
            it.gone()
        }
    }

    /**
     * Simple sections are filled synchronously. Herbs load asynchronously, and their callback
     * warns about a changed pharmacy and recalculates prices. Options from the bean are applied
     * only while needCache is true, so update() calls made without caching skip them.
     */
    private fun applyPrescription(b: PrescriptionBean, isHistory: Boolean, fromCache: Boolean) {
        // 先获取
        if (needCache && b.options != null) {
            val options = gson.fromJson(b.options, PrescriptionBean.Options::class.java)
            configDelegate.updateByCache(options.keep_secret, options.is_expedite, options.is_save_tpl, options.tpl_name)
        }

        nameDelegate.update(b.prescription_name)
        functionDelegate.update(b.effect)
        publishDelegate.update(b.is_publish_home.isY())
        doctorUsageDelegate.update(b, null)
        if (fromCache) {
            commentDelegate.updateByCache(b.service_comment, b.comment)
        } else {
            commentDelegate.update(b.service_comment, b.comment)
        }
        medicineDelegate.pageData.update(b.medicines, b.medicine_price.safeToDouble())
        medicineDelegate.update(medicineDelegate.pageData)
        cpmDelegate.pageData.update(b.cpms, b.product_price.safeToDouble())
        cpmDelegate.update(cpmDelegate.pageData)

        // Example: a bean pharmacy of 5 that resolves to current 7, not expired and loaded as
        // history, shows the toast; a bean pharmacy of 0 never does.
        val prescriptionPharmacyId = SafeValueUtils.toInt(b.herbs_pharmacy_id)
        herbsDelegate.onLoadFromPrescription(b, isHistory) {
            // 原药房不可用时提示已更换药房
            val currentPharmacyId = herbsDelegate.herbsData.pharmacyId
            if (prescriptionPharmacyId != 0 && prescriptionPharmacyId != currentPharmacyId) {
                if (!b.manufacture_expired && isHistory) {
                    ToastUtils.show("原药房不可用，已更换药房")
                }
            }
            caculatePrice(true) {
                costDelegate.update(b, null)

                // A deferred snapshot is taken only after prices and cost are in place, and the
                // flag is cleared so it is not taken again.
                if (pendingFormJson) {
                    pendingFormJson = false
                    updateFormJson()
                }
            }
        }

        if (pendingFormJson) {
            updateFormJson()
        }

        inquiryDelegate.update(b.simple_consultations)
    }

    /**
     * When all three sections are empty, an alert offers to open the herb editor and each
     * section's own check is skipped by the short circuit.
     */
    private fun checkMedicine(): Boolean {
        val checker = ItemChecker(activity) {
            herbsDelegate.isEmpty().not() || cpmDelegate.isEmpty().not() || medicineDelegate.isEmpty().not()
        }
        val checkResult = checker.checkClosure.invoke()
        if (!checkResult) {
            DialogFactory.alert(activity.supportFragmentManager, "提示", "处方不能为空", "立即开方"
            ) { herbsDelegate.gotoEdit() }
        }
        return checkResult && herbsDelegate.check() && medicineDelegate.check() && cpmDelegate.check()
    }

    /**
     * A fresh form is built on every read, with its type fixed, and each delegate then writes its
     * part into it.
     */
    override val formData: OnlinePrescriptionForm
        get() {
            val form = OnlinePrescriptionForm()
            form.prescription_type = "SecretPr"
            return saveFormData(form)
        }

    /**
     * 是否所有的delegate都初始化完成
     */
    fun isViewInitComplete(): Boolean {
        delegates.forEach{
            if (!it.isViewInitComplete()) {
                return false
            }
        }
        return true
    }

    /**
     * 记录当前表单数据的json，用于返回时判断是否有修改
     */
    override fun updateFormJson() {
        if (isViewInitComplete()) {
            DLog.d("czh", "isViewInitComplete, updateFormJson")
            val form = formData
            lastFormJson = GsonUtils.get().toJson(form)
        } else {
            DLog.d("czh", "isn't ViewInitComplete, don't updateFormJson")
        }
    }

    /**
     * Mutates the given form in place and returns the same instance.
     */
    private fun saveFormData(form: OnlinePrescriptionForm): OnlinePrescriptionForm {
        delegates.forEach {
            it.saveData(form)
        }
        return form
    }

    /**
     * Stays empty until the first snapshot; onBack treats empty as "no changes to guard".
     */
    private var lastFormJson = ""
    /**
     * Reused by every autosave and by the cache dialog, so fields that no delegate rewrites keep
     * their earlier values.
     */
    private var savedForm = OnlinePrescriptionForm()

    /**
     * After every delegate has handled the result, the herb section's empty-prescription highlight
     * is cleared if any section now has items.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        delegates.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }

        if (!isAllEmpty()) {
            herbsDelegate.markRedForPrescriptionEmpty(false)
        }
    }

    /**
     * Autosave runs only while the screen is resumed and caching is on; onPause stops it.
     */
    override fun onResume() {
        super.onResume()
        if (needCache) {
            startAutoSave()
        }
    }

    override fun onPause() {
        super.onPause()
        if (needCache) {
            stopAutoSave()
        }
    }

    /**
     * Only delegates that are BaseOnlineDelegate instances are destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unregister(this)
        delegates.forEach {
            if (it is BaseOnlineDelegate<*>) {
                it.destroy()
            }
        }
    }

    /**
     * 模板通知
     */
    override fun onLoadTemplateSuccess() {
        herbsDelegate.updatePharmacy {
            caculatePrice(true) {
                costDelegate.update(null, null)
            }
        }
        KwDataEvent.onEvent("online_use_template", null)
    }

    /**
     * Only the medicine section decides whether a submit error is handled.
     */
    override fun onSubmitException(code: Int?, error: String?): Boolean {
        return medicineDelegate.onSubmitException(code, error)
    }

    /**
     * Returning false lets the normal back action go on. Example: with a snapshot taken and one
     * herb since added, the JSON differs, so a dialog is shown and true consumes the back press.
     */
    override fun onBack(): Boolean {
        if (lastFormJson.isEmpty()) {
            return false
        }
        val form = formData
        if (lastFormJson == GsonUtils.getGson().toJson(form)) {
            return false
        }
        if (needCache) {
            showCacheDialog()
        } else {
            showExitConfirm()
        }
        return true
    }

    /**
     * On confirm, autosave stops first so no later tick overwrites the final write. Price and
     * diagnose price are dropped when the cost delegate judges them the same. On cancel, the cache
     * is removed and caching is turned off before finishing.
     */
    private fun showCacheDialog() {
        CacheDialog(activity,
            activity.getString(R.string.save_edit_tip_prescription),
            object : CacheDialog.OnCacheListener {
                override fun onConfirm() {
                    stopAutoSave()
                    savedForm = saveFormData(savedForm)
                    if (costDelegate.isInitComplete() && costDelegate.checkCostSame(savedForm.price, savedForm.diagnose_price)) {
                        savedForm.price = null
                        savedForm.diagnose_price = null
                    }
                    PreferencesUtils2.getSp(activity, PreferencesUtils2.CACHE_NAME)
                        .putString(SECRETE_SP, gson.toJson(savedForm))
                    decorated.finish()
                }

                override fun onCancel() {
                    stopAndRemove("")
                    decorated.finish()
                }
            }).show()
    }

    private fun showExitConfirm() {
        DialogFactory.confirm((decorated as BusinessActivity).supportFragmentManager, "提示", "是否退出开方？", "否", "是",
            object : com.kw13.lib.view.dialog.OnOkCancelClick {
                // Only this answer leaves; onCancel keeps the user on the screen.
                override fun onOk() {
                    decorated.finish()
                }

                override fun onCancel() {

                }

            })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_secret_online_prescribe
    }

    /**
     * Also callable through the bus. Once needCache is false it returns at once, so repeated posts
     * neither stop autosave nor touch preferences again.
     */
    @Subscribe(tags = [Tag("secrete_timetask_stop_and_remove")])
    fun stopAndRemove(param: String) {
        if (!needCache) return
        needCache = false
        stopAutoSave()

        val sp = PreferencesUtils2.getSp(activity, PreferencesUtils2.CACHE_NAME)
        sp.removeKey(SECRETE_SP)
    }

    @Subscribe(tags = [Tag("online_scroll_to")])
    fun scrollToElement(locationYStr: String) {
        val locationInfo = IntArray(2)
        scrollView.getLocationInWindow(locationInfo)

        val locationY = locationYStr.safeToInt() - locationInfo[1] - 16.dip2px()

        val needScrollY = locationY + scrollView.scrollY
        scrollView.smoothScrollTo(0, needScrollY)
    }

    @Subscribe(tags = [Tag("EDIT_WITH_TAG")])
    fun startStatistical(event: String) {
        if (startedEvents.contains(event).not()) {
            KwDataEvent.onEvent(event, null)
        }
        startedEvents.add(event)
    }

    /**
     * Assigned only by startAutoSave; stopAutoSave reads it, so it must run after at least one
     * start.
     */
    private lateinit var subscription: Subscription

    private fun startAutoSave() {

        // Saves immediately, then every 3 s on the main thread, so no tick runs beside or after the
        // final save; ticks arriving while a save is still running are dropped. Each call replaces
        // the previous subscription.
        subscription = Observable.interval(0L, 3L, TimeUnit.SECONDS)
            .onBackpressureDrop()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                savedForm = saveFormData(savedForm)
                // The same price-dropping rule as the cache dialog, so cached forms carry explicit
                // prices only when they differ.
                if (costDelegate.isInitComplete() && costDelegate.checkCostSame(savedForm.price, savedForm.diagnose_price)) {
                    savedForm.price = null
                    savedForm.diagnose_price = null
                }
                // Uses the same key that onViewCreated reads and stopAndRemove deletes.
                PreferencesUtils2.getSp(activity, PreferencesUtils2.CACHE_NAME)
                    .putString(SECRETE_SP, gson.toJson(savedForm))
            }
    }

    private fun stopAutoSave() {
        // The check keeps repeated stops from unsubscribing twice.
        if (!subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }

    companion object {
        /**
         * The two values comeFrom can take, chosen by the open_again argument.
         */
        const val COME_FROM_HOME_PAGE = 1
        const val OPEN_AGAIN = 2

        /**
         * Preference key of the cached form, in the CACHE_NAME store.
         */
        const val SECRETE_SP = "SECRETE_SP_V2"
        const val SECRETE_ONLINE_REMOTE_PHARMACY_SP = "SECRETE_ONLINE_REMOTE_PHARMACY_SP"
        const val SECRETE_ONLINE_REMOTE_KEEP_SECRET_SP = "SECRETE_ONLINE_REMOTE_KEEP_SECRET_SP"
    }
}
