/*
 * Runs a share-prescription screen by holding one delegate per form section and passing lifecycle,
 * validation, saving and result events out to them. onPreCreate creates every delegate and
 * registers with RxBus, onViewCreated binds them to the view and to one another, and update pushes
 * a loaded PrescriptionBean into each section. check chains the section checks in a fixed order
 * and stops at the first failure, while saveForm has each delegate write into one
 * OnlinePrescriptionForm. initStates records which delegates have finished loading, so the cache
 * delegate is only told to update its form JSON once every tracked delegate has reported in.
 */
package com.kw13.app.decorators.prescription.special.decorator

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.os.bundleOf
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorConstants
import com.kw13.app.R
import com.kw13.app.decorators.prescription.online.ItemChecker
import com.kw13.app.decorators.prescription.special.ConfigUtils
import com.kw13.app.decorators.prescription.special.OnlineDecoratorTag
import com.kw13.app.decorators.prescription.special.OnlineDelegateTag
import com.kw13.app.decorators.prescription.special.medicine.CpmDelegate
import com.kw13.app.decorators.prescription.special.medicine.HerbsDelegate
import com.kw13.app.decorators.prescription.special.medicine.MedicineDelegate
import com.kw13.app.decorators.prescription.special.other.AdviceDelegate
import com.kw13.app.decorators.prescription.special.other.CacheDelegate
import com.kw13.app.decorators.prescription.special.other.OptionalDelegate
import com.kw13.app.decorators.prescription.special.other.PrescriptionInfoDelegate
import com.kw13.app.decorators.prescription.special.other.PriceDelegate
import com.kw13.app.decorators.prescription.special.other.SharePrescriptionDelegate
import com.kw13.app.extensions.dip2px
import com.kw13.app.extensions.safeToDouble
import com.kw13.app.extensions.safeToInt
import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.app.util.ReportUtil
import com.kw13.app.widget.CustomScrollView
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.dialog.DialogFactory

class SharePrescriptionDecorator : BaseDecorator(),
    Decorator.InstigateGetLayoutId,
    Decorator.BackInstigator,
    OnlineDecoratorTag {

    companion object {
        /**
         * Passed as a preference key to both the advice and optional delegates when they are
         * initialised.
         */
        const val remotePharmacySpKey = "sharePrescriptionRemotePharmacySp"

        /**
         * Passed to the cache delegate as its defaultSp.
         */
        const val cacheSpKey = "shareCacheSp"

        /**
         * Outer key of initStates used when no existing prescription is being loaded.
         */
        const val initDefaultKey = "initDefault"

        /**
         * Outer key of initStates used when SharePrescriptionDelegate reports that a prescription
         * should be loaded.
         */
        const val initPrescriptionKey = "initPrescription"

        fun start(context: Context, requestCode: Int = -1) {
            // Opens the screen with an empty bundle.
            launchShare(context, requestCode = requestCode)
        }

        // 预防处方用的
        fun startForProphylactic(context: Context, requestCode: Int = -1) {
            // The only extra added is isProphylactic set to true.
            launchShare(
                context,
                bundle = bundleOf(
                    "isProphylactic" to true
                ),
                requestCode = requestCode
            )
        }

        private fun launchShare(
            context: Context,
            bundle: Bundle? = null,
            requestCode: Int = -1
        ) {
            // -1 is the default that means no result is expected; any other code opens the screen
            // for a result with that code, and a null bundle becomes an empty one.
            if (requestCode != -1)
                IntentUtils.gotoActivityForResult(context, "prescribe/shareTag", requestCode, bundle ?: bundleOf())
            else
                IntentUtils.gotoActivity(context, "prescribe/shareTag", bundle ?: bundleOf())
        }

        // prescriptionId    处方id
        // open_again        是否再开一方
        fun start(
            context: Context,
            prescriptionId: Int,
            isOpenAgain: Boolean,
            scene: DoctorConstants.PrescriptionScene = DoctorConstants.PrescriptionScene.Common,
            requestCode: Int = -1
        ) {
            // The scene is sent by its enum name, so the receiving side gets a string rather than
            // the enum.
            launchShare(
                context,
                bundleOf(
                    "prescription_id" to prescriptionId,
                    "open_again" to isOpenAgain,
                    "prescription_scene" to scene.name
                ),
                requestCode
            )
        }
    }

    lateinit var prescriptionInfoDelegate: PrescriptionInfoDelegate

    lateinit var herbsDelegate: HerbsDelegate

    lateinit var medicineDelegate: MedicineDelegate

    lateinit var cpmDelegate: CpmDelegate

    lateinit var adviceDelegate: AdviceDelegate

    lateinit var priceDelegate: PriceDelegate

    lateinit var optionalDelegate: OptionalDelegate

    // 分享开方的 Delegate
    lateinit var prescriptionDelegate: SharePrescriptionDelegate

    // 缓存 Delegate
    lateinit var cacheDelegate: CacheDelegate

    // 包含的所有 Delegate
    private val delegates = arrayListOf<OnlineDelegateTag<*>>()

    // key = initDefaultKey | initPrescriptionKey
    // key2 = Delegate::class.java.name
    // value = true(完成) | false(未完成)
    private val initStates = hashMapOf<String, HashMap<String, Boolean>>()

    /**
     * Called before the chained check so all three sections get marked, even when an earlier check
     * would short-circuit the chain.
     */
    private fun markRedFields() {
        prescriptionInfoDelegate.checkForMarkRed()
        herbsDelegate.checkForMarkRed()
        adviceDelegate.checkForMarkRed()
    }

    /*
     * 处方不能为空：三类药品都为空时提示开方，否则逐项校验
     */
    private fun checkMedicineSection(): Boolean {
        // The closure passes when at least one of herbs, medicines or cpms has content.
        val checker = ItemChecker(activity) {
            !herbsDelegate.isEmpty() || !medicineDelegate.isEmpty() || !cpmDelegate.isEmpty()
        }
        val notEmpty = checker.checkClosure()
        if (!notEmpty) {
            // The dialog button sends the user to the herbs editor.
            DialogFactory.alert(
                checker.activity.supportFragmentManager,
                "提示",
                "处方不能为空",
                "立即开方",
                View.OnClickListener { herbsDelegate.gotoEdit() }
            )
        }
        // Per-section checks run only when something was entered, and they stop at the first
        // section that fails.
        return notEmpty && herbsDelegate.check() && medicineDelegate.check() && cpmDelegate.check()
    }

    /**
     * The default path waits only for HerbsDelegate; the prescription path waits for both
     * SharePrescriptionDelegate and HerbsDelegate. New maps replace the old ones, so completion
     * marks from earlier loads are dropped.
     */
    private fun resetInitStates() {
        initStates[initDefaultKey] = hashMapOf(HerbsDelegate::class.java.name to false)
        initStates[initPrescriptionKey] = hashMapOf(
            SharePrescriptionDelegate::class.java.name to false,
            HerbsDelegate::class.java.name to false,
        )
    }

    override fun calculatePrice(callback: (() -> Unit)?) {
        // Forwards to the price delegate with true as the first argument; callback may be null.
        priceDelegate.calculatePrice(true, callback = callback)
    }

    override fun check(): Boolean {

        markRedFields();

        // Order matters: the first false result stops the chain, so later sections are not
        // validated.
        return prescriptionInfoDelegate.check()
            && checkMedicineSection()
            && adviceDelegate.check()
            && priceDelegate.check()
            && optionalDelegate.check()
            && prescriptionDelegate.check()
    }

    override fun clear() {

        // States are reset before the delegates are cleared, so the next load starts with every
        // tracked delegate pending.
        resetInitStates()

        delegates.forEach {
            it.clear()
        }
    }

    /**
     * Builds a fresh form and fills it through saveForm, so every delegate contributes.
     */
    override fun getFormData(): OnlinePrescriptionForm = OnlinePrescriptionForm().apply(::saveForm)

    override fun isMedicineEmpty(): Boolean {
        return herbsDelegate.isEmpty() &&
            medicineDelegate.isEmpty() &&
            cpmDelegate.isEmpty()
    }

    /**
     * 初始化或字段填充完成后的收尾方法
     *
     * 会根据当前加载的状态选择 initDefaultKey or initPrescriptionKey
     * 每次调用会以 extra 的类名称在相应 initStates 中标记为完成（true）
     *
     * 子层级遍历的顺序是无所谓的，但凡有一个未完成，整体状态就是未完成
     */
    override fun notifyInitSuccess(extra: Any?) {

        // The map is picked again on each call, so it follows whatever shouldLoadPrescription
        // returns now.
        val map = if (prescriptionDelegate.shouldLoadPrescription()) {
            initStates[initPrescriptionKey]
        } else {
            initStates[initDefaultKey]
        }

        if (extra != null) {
            // Marks by runtime class name. Example: in prescription mode, a first call with the
            // herbs delegate leaves SharePrescriptionDelegate false, so nothing happens; a later
            // call with the share delegate makes all entries true. Other class names are added as
            // true and never block.
            map?.put(extra::class.java.name, true)
        }

        // 找到 false 表示仍有 delegate 未完成，null 表示全部完成
        val flag: Boolean? = map?.values?.firstOrNull {
            it != true
        }

        // With a null extra nothing is marked, but the check still runs, so the cache is notified
        // again on every call once everything is complete.
        if (flag == null) {
            // 只有所有的数据源都已加载完成，才进行缓存
            cacheDelegate.notifyUpdateFormJson()
        }

    }

    override fun notifyStartToLoadRemoteData() {
        delegates.forEach {
            it.notifyStartToLoadRemoteData()
        }
    }

    /**
     * Triggered by the RxBus tag submitSuccess; the string payload is ignored.
     */
    @Subscribe(tags = [Tag("submitSuccess")])
    fun notifySubmitSuccess(ignore: String) {
        // Stops the cache delegate and clears its cache before closing the screen.
        cacheDelegate.stop()
        cacheDelegate.cleanCache()
        decorated.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // super runs first, then every delegate receives the same arguments in list order.
        super.onActivityResult(requestCode, resultCode, data)
        delegates.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * false lets the normal back action proceed when the cache delegate reports the form
     * unchanged; true consumes back, and the screen only closes from a dialog callback.
     */
    override fun onBack(): Boolean {

        return if (cacheDelegate.checkSame()) {
            false
        } else {
            // needCache decides between the save-cache dialog and the save-draft dialog.
            if (cacheDelegate.needCache) {
                cacheDelegate.showSaveCacheImmediatelyDialog {
                    (decorated as BusinessActivity).finish()
                }
            } else {
                prescriptionDelegate.showSaveDraftDialog {
                    (decorated as BusinessActivity).finish()
                }
            }
            true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onPreCreate.
        RxBus.get().unregister(this)
        cacheDelegate.stop()
    }

    override fun onPreCreate() {
        super.onPreCreate()
        decorated.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        RxBus.get().register(this)
        prescriptionInfoDelegate = PrescriptionInfoDelegate(this)
        // The false argument and the null patientInfoDelegate used later mark this as a screen
        // without a patient section.
        herbsDelegate = HerbsDelegate(this, false)
        medicineDelegate = MedicineDelegate(this)
        cpmDelegate = CpmDelegate(this)
        adviceDelegate = AdviceDelegate(this)
        priceDelegate = PriceDelegate(this)
        optionalDelegate = OptionalDelegate(this)
        cacheDelegate = CacheDelegate(this)
        // Every delegate is created here before any init in onViewCreated, because those init
        // calls receive peer delegates.
        prescriptionDelegate = SharePrescriptionDelegate(this)

        // List order sets the order for clear, saveData, onActivityResult and remote-load notices;
        // if two delegates write the same form field, the later one wins, and priceDelegate comes
        // last.
        delegates.add(prescriptionInfoDelegate)
        delegates.add(herbsDelegate)
        delegates.add(medicineDelegate)
        delegates.add(cpmDelegate)
        delegates.add(adviceDelegate)
        delegates.add(optionalDelegate)
        delegates.add(cacheDelegate)
        delegates.add(prescriptionDelegate)
        delegates.add(priceDelegate)

        // Must run before any notifyInitSuccess so both state maps exist.
        resetInitStates()

        ReportUtil.updateReport("SecretPres")
    }

    override fun onResume() {
        super.onResume()
        // Refreshes user info on every resume.
        DoctorApp.getInstance().updateUserInfo(netLifecycleObserver, null, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decorators.setTitle("分享开方")
        prescriptionInfoDelegate.init(view)
        // herbsDelegate is initialised before the delegates that take it as a dependency.
        herbsDelegate.init(view = view, patientInfoDelegate = null)
        medicineDelegate.init(view = view)
        cpmDelegate.init(view = view)
        adviceDelegate.init(view, remotePharmacySpKey, herbsDelegate)
        optionalDelegate.init(
            view,
            remotePharmacySpKey,
            herbsDelegate,
            null,
            medicineDelegate,
            cpmDelegate
        )
        priceDelegate.init(view = view, herbsDelegate, medicineDelegate, cpmDelegate)
        cacheDelegate.init(
            view = view,
            defaultSp = cacheSpKey,
            prescriptionDelegate = prescriptionDelegate
        )
        prescriptionDelegate.init(
            view = view,
            patientDelegate = null,
            herbsDelegate = herbsDelegate,
            medicineDelegate = medicineDelegate,
            cpmDelegate = cpmDelegate,
            priceDelegate = priceDelegate,
            cacheDelegate = cacheDelegate
        )

        // Shown only after all delegates are bound to the view.
        ConfigUtils.showStopPrescriptionDialog(this.decorated as BusinessActivity)
    }

    override fun saveForm(form: OnlinePrescriptionForm) {
        delegates.forEach {
            it.saveData(form)
        }
    }

    @Subscribe(tags = [Tag("online_scroll_to")])
    fun scrollToElement(locationY: String) {

        val location = IntArray(2)
        val view = activity.findViewById<CustomScrollView>(R.id.scrollView)

        // 获取 ScrollView 在窗口中的位置
        view.getLocationInWindow(location)
        // Example: locationY "900", scroll view top at 200 in the window, 16dp equal to 48px,
        // scrollY 300 gives 900 - 200 - 48 + 300 = 952. This turns a window y into a content
        // offset that leaves a 16dp gap above the element.
        view.smoothScrollTo(0, safeToInt(locationY) - location[1] - dip2px(16) + view.scrollY)
    }

    override fun getLayoutId(): Int = R.layout.activity_prescription_share

    override fun update(data: PrescriptionBean?, extra: Any?) {

        // Medicines and cpms get new page data plus a refresh, with prices parsed from strings by
        // safeToDouble; herbs and optional also receive extra.
        prescriptionInfoDelegate.update(data)
        medicineDelegate.pageData.update(
            medicines = data?.medicines,
            sumPrice = safeToDouble(data?.medicine_price)
        )
        medicineDelegate.refresh()
        cpmDelegate.pageData.update(
            medicines = data?.cpms,
            sumPrice = safeToDouble(data?.product_price)
        )
        cpmDelegate.refresh()
        herbsDelegate.update(data, extra)
        adviceDelegate.update(data)
        optionalDelegate.update(data, extra)
        priceDelegate.update(data)
    }
}
