/*
 * Runs the WeChat prescription screen by building a fixed set of delegates and handing lifecycle
 * events, checks, form saving, clearing and activity results on to them. onPreCreate builds the
 * delegates and registers the decorator on RxBus. onViewCreated then hands each delegate the view
 * and the other delegates it depends on, so no delegate is usable before that runs.
 * delegateInitMap records which delegates have reported a successful init. Once every delegate in
 * the active group has reported, the cache delegate is told to refresh its form snapshot. The
 * companion object opens the screen through a route, with or without a prescription bundle.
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
import com.kw13.app.R
import com.kw13.app.decorators.prescription.online.ItemChecker
import com.kw13.app.decorators.prescription.special.ConfigUtils
import com.kw13.app.decorators.prescription.special.OnlineDecoratorTag
import com.kw13.app.decorators.prescription.special.OnlineDelegateTag
import com.kw13.app.decorators.prescription.special.medicine.CpmDelegate
import com.kw13.app.decorators.prescription.special.medicine.HerbsDelegate
import com.kw13.app.decorators.prescription.special.medicine.MedicineDelegate
import com.kw13.app.decorators.prescription.special.medicine.SelectDrugDelegate
import com.kw13.app.decorators.prescription.special.other.AdviceDelegate
import com.kw13.app.decorators.prescription.special.other.CacheDelegate
import com.kw13.app.decorators.prescription.special.other.OptionalDelegate
import com.kw13.app.decorators.prescription.special.other.PriceDelegate
import com.kw13.app.decorators.prescription.special.other.WechatPrescriptionDelegate
import com.kw13.app.decorators.prescription.special.other.WechatTipDelegate
import com.kw13.app.decorators.prescription.special.patientinfo.PatientInfoDelegateTag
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

class WechatPrescriptionDecorator : BaseDecorator(), Decorator.BackInstigator,Decorator.InstigateGetLayoutId,OnlineDecoratorTag {
    override fun getLayoutId(): Int = R.layout.activity_prescription_wechat
    lateinit var mPatientInfoDelegate: PatientInfoDelegateTag
    lateinit var mHerbsDelegate: HerbsDelegate
    lateinit var mMedicineDelegate: MedicineDelegate
    lateinit var mCpmDelegate: CpmDelegate
    lateinit var mAdviceDelegate: AdviceDelegate
    lateinit var mPriceDelegate: PriceDelegate
    lateinit var mCacheDelegate: CacheDelegate
    lateinit var mPrescriptionDelegate: WechatPrescriptionDelegate
    lateinit var mOptionalDelegate: OptionalDelegate
    lateinit var mTipDelegate: WechatTipDelegate
    lateinit var selectDrugDelegate: SelectDrugDelegate

    /**
     * The order of this list sets the order of saveData, clear, notifyStartToLoadRemoteData and
     * onActivityResult calls. selectDrugDelegate is not in the list, so it receives none of these
     * broadcasts.
     */
    val delegates = ArrayList<OnlineDelegateTag<*>>()

    /**
     * The outer key is initDefaultKey or initPrescriptionKey. Each inner map goes from a
     * delegate's class name to whether that delegate has reported init success.
     */
    val delegateInitMap = HashMap<String, HashMap<String, Boolean>>()
    override fun onPreCreate() {
        super.onPreCreate()
        getDecorated().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // Registering lets the @Subscribe methods below receive RxBus events. onDestroy
        // unregisters again.
        RxBus.get().register(this)
        mTipDelegate = WechatTipDelegate(this)
        mPatientInfoDelegate = PatientInfoDelegateTag(this)
        mHerbsDelegate = HerbsDelegate(this)
        mMedicineDelegate = MedicineDelegate(this)
        mCpmDelegate = CpmDelegate(this)
        mAdviceDelegate = AdviceDelegate(this)
        mPriceDelegate = PriceDelegate(this)
        mOptionalDelegate = OptionalDelegate(this)
        mCacheDelegate = CacheDelegate(this)
        mPrescriptionDelegate = WechatPrescriptionDelegate(this)
        // This is built after the herbs, medicine and cpm delegates because it takes all three as
        // arguments.
        selectDrugDelegate = SelectDrugDelegate(decorated, mHerbsDelegate, mMedicineDelegate, mCpmDelegate)
        delegates.add(mTipDelegate)
        delegates.add(mPatientInfoDelegate)
        delegates.add(mHerbsDelegate)
        delegates.add(mMedicineDelegate)
        delegates.add(mCpmDelegate)
        delegates.add(mAdviceDelegate)
        delegates.add(mOptionalDelegate)
        delegates.add(mCacheDelegate)
        delegates.add(mPrescriptionDelegate)
        delegates.add(mPriceDelegate)
        initDelegateMap()
        ReportUtil.updateReport("WechatPres")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decorators.setTitle("微信开方")
        selectDrugDelegate.init(view)
        mTipDelegate.init(view)
        mPatientInfoDelegate.init(view)
        // Keep mPatientInfoDelegate.init ahead of this call, since this call reads that delegate's
        // patientInfoDelegate and addressInfoDelegate.
        mHerbsDelegate.init(view, mPatientInfoDelegate.patientInfoDelegate,
                mPatientInfoDelegate.addressInfoDelegate)
        mMedicineDelegate.init(view)
        mCpmDelegate.init(view)
        mAdviceDelegate.init(view, remotePharmacySpKey, mHerbsDelegate)
        mOptionalDelegate.init(view, remotePharmacySpKey, mHerbsDelegate, medicineDelegate = mMedicineDelegate, cpmDelegate = mCpmDelegate)
        mPriceDelegate.init(view, mHerbsDelegate, mMedicineDelegate, mCpmDelegate)
        mCacheDelegate.init(view, cacheSpKey, mPatientInfoDelegate, mPrescriptionDelegate)
        // This runs last because it takes references to the patient info, herbs, medicine, cpm,
        // price and cache delegates, which have all been initialized by this point.
        mPrescriptionDelegate.init(view, mPatientInfoDelegate, mHerbsDelegate, mMedicineDelegate, mCpmDelegate, mPriceDelegate,mCacheDelegate)
        ConfigUtils.showStopPrescriptionDialog(getDecorated())
    }

    override fun update(data: PrescriptionBean?, extra: Any?) {
        mPatientInfoDelegate.update(data, extra)
        // A null bean passes null lists and null prices. safeToDouble turns the price strings into
        // doubles, and refresh is called after each pageData update.
        mMedicineDelegate.pageData.update(data?.medicines, data?.medicine_price.safeToDouble())
        mMedicineDelegate.refresh()
        mCpmDelegate.pageData.update(data?.cpms, data?.product_price.safeToDouble())
        mCpmDelegate.refresh()
        mHerbsDelegate.update(data, extra)
        mAdviceDelegate.update(data, extra)
        mOptionalDelegate.update(data, extra)
        mPriceDelegate.update(data)
    }


    /**
     * RxBus calls this for events tagged submitSuccess, and the string payload is ignored. The
     * cache is stopped and cleared before the activity finishes.
     */
    @Subscribe(tags = [Tag("submitSuccess")])
    fun notifySubmitSuccess(ignore: String) {
        //停止缓存
        mCacheDelegate.stop()
        //清除缓存
        mCacheDelegate.cleanCache()
        //关闭此页面
        getDecorated().finish()
    }

    /**
     * Every call builds fresh inner maps with all flags false, which discards any progress
     * recorded earlier. HerbsDelegate belongs to both groups.
     */
    private fun initDelegateMap() {
        delegateInitMap[initDefaultKey] = hashMapOf(
                Pair(PatientInfoDelegateTag::class.java.name, false),
                Pair(HerbsDelegate::class.java.name, false))
        delegateInitMap[initPrescriptionKey] = hashMapOf(
                Pair(WechatPrescriptionDelegate::class.java.name, false),
                Pair(HerbsDelegate::class.java.name, false))
    }

    /**
     * checkMarkRed always runs in full first. After that the && chain stops at the first failure,
     * so a patient-info failure means the empty-prescription dialog is never shown.
     */
    override fun check(): Boolean {
        checkMarkRed()
        return mPatientInfoDelegate.onlyCheckPatientInfo() && checkMedicine()
                && mAdviceDelegate.check()
                && mPriceDelegate.check()
                && mOptionalDelegate.check()
    }

    private fun checkMarkRed() {
        mPatientInfoDelegate.checkForMarkRed()
        // Herbs are marked only when herbs, medicine and cpm are all empty.
        if (isMedicineEmpty()) {
            mHerbsDelegate.checkForMarkRed()
        }
        mAdviceDelegate.checkForMarkRed()
    }

    private fun checkMedicine(): Boolean {
        val checker = ItemChecker(activity) {
            !mHerbsDelegate.isEmpty() || !mMedicineDelegate.isEmpty() || !mCpmDelegate.isEmpty()
        }
        // The closure is invoked directly here. It is true when at least one of the three lists
        // has content.
        val notEmpty = checker.checkClosure.invoke()
        // On an empty prescription this shows an alert whose button calls mHerbsDelegate.gotoEdit,
        // and the method returns false.
        if (!notEmpty) {
            // 处方为空时提示并跳转到开方
            DialogFactory.alert(checker.activity.supportFragmentManager, "提示",
                    "处方不能为空", "立即开方", View.OnClickListener {
                mHerbsDelegate.gotoEdit()
            })
        }
        // The per-type checks run only when something is present, and they stop at the first one
        // that fails.
        return notEmpty && mHerbsDelegate.check() && mMedicineDelegate.check() && mCpmDelegate.check()
    }

    override fun isMedicineEmpty(): Boolean {
        return mHerbsDelegate.isEmpty()
                && mMedicineDelegate.isEmpty()
                && mCpmDelegate.isEmpty()
    }

    override fun getFormData(): OnlinePrescriptionForm {
        val onlinePrescriptionForm = OnlinePrescriptionForm()
        saveForm(onlinePrescriptionForm)
        return onlinePrescriptionForm
    }

    /**
     * Each delegate writes into the same form in list order. If two delegates set the same field,
     * the later one's value remains, and mPriceDelegate is last.
     */
    override fun saveForm(form: OnlinePrescriptionForm) {
        delegates.forEach {
            it.saveData(form)
        }
    }

    override fun clear() {
        // The init flags are reset before the delegates clear, so tracking of init success starts
        // over.
        initDelegateMap()
        delegates.forEach {
            it.clear()
        }
    }

    override fun calculatePrice(callback: (() -> Unit)?) {
        mPriceDelegate.calculatePrice(true, callback)
        // The price calculation is started with true and the caller's callback, and the
        // select-drug usage text and view are then updated.
        selectDrugDelegate.setUsageText()
        selectDrugDelegate.update()
    }

    override fun notifyStartToLoadRemoteData() {
        delegates.forEach {
            it.notifyStartToLoadRemoteData()
        }
    }

    /**
     * 初始化成功通知Decorator,进行remote delegate处理
     */
    override fun notifyInitSuccess(extra: Any?) {
        // The group is chosen by shouldLoadPrescription: the prescription group
        // (WechatPrescriptionDelegate and HerbsDelegate), or else the default group
        // (PatientInfoDelegateTag and HerbsDelegate).
        val map = if (mPrescriptionDelegate.shouldLoadPrescription()) {
            delegateInitMap[initPrescriptionKey]
        } else {
            delegateInitMap[initDefaultKey]
        }
        // extra is expected to be the reporting delegate, and its class name is used as the key. A
        // class outside the group only adds an extra true entry, which cannot block completion.
        if (extra != null && map != null) {
            map[extra::class.java.name] = true
        }
        // For example, in the default group PatientInfoDelegateTag reporting gives {PatientInfo:
        // true, Herbs: false}, so nothing happens. When HerbsDelegate reports next, all flags are
        // true and the cache is notified, and any later report notifies it again. A null map makes
        // the expression null, which is not true, so the cache is notified in that case as well.
        if (map?.values?.any { !it } != true) {
            //说明全部初始化成功了
            //这里调用缓存初始化
            mCacheDelegate.notifyUpdateFormJson()
        }
    }

    @Subscribe(tags = [Tag("online_scroll_to")])
    fun scrollToElement(locationY: String) {
        val scrollViewPosition = IntArray(2)
        val scrollView = activity.findViewById<CustomScrollView>(R.id.scrollView)
        scrollView.getLocationInWindow(scrollViewPosition)
        // The target is the window Y minus the scroll view's window top, minus a 16dp margin, plus
        // the current scrollY. For example, locationY "900" with top 200, 48px for 16dp and
        // scrollY 300 gives 900 − 200 − 48 + 300 = 952.
        scrollView.smoothScrollTo(0, locationY.safeToInt() - scrollViewPosition[1] - dip2px(16) + scrollView.scrollY)
    }

    override fun onResume() {
        super.onResume()
        // User info is refreshed on every resume, tied to netLifecycleObserver.
        DoctorApp.getInstance().updateUserInfo(netLifecycleObserver, null, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unregister(this)
        // The RxBus subscription is removed and the cache delegate is stopped.
        mCacheDelegate.stop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results go to every delegate in the list, and each one decides whether the request code
        // is its own.
        delegates.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    override fun onBack(): Boolean {
        // Returning false leaves the back press to the caller and happens only when checkSame
        // holds. Otherwise a save dialog is shown whose callback finishes the activity, and true
        // consumes the back press.
        return if (mCacheDelegate.checkSame()) {
            false
        } else {
            // needCache picks the cache delegate's save dialog, and otherwise the prescription
            // delegate's save-draft dialog is used.
            if (mCacheDelegate.needCache) {
                mCacheDelegate.showSaveCacheImmediatelyDialog {
                    (decorated as BusinessActivity).finish()
                }
            } else {
                mPrescriptionDelegate.showSaveDraftDialog {
                    (decorated as BusinessActivity).finish()
                }
            }
            true
        }
    }

    companion object {

        /**
         * These are the group keys for delegateInitMap, chosen in notifyInitSuccess.
         */
        const val initDefaultKey = "initDefault"
        const val initPrescriptionKey = "initPrescription"
        /**
         * 存放是否加载药栏的标识
         */
        const val remotePharmacySpKey = "wechatPrescriptionRemotePharmacySp"

        /**
         * 处方缓存SP
         */
        const val cacheSpKey = "wechatCacheSp"

        /**
         * start one Activity
         */
        fun start(context: Context, requestCode: Int = -1) {
            // This opens the screen with no prescription bundle.
            launchActivity(context, null, requestCode)
        }

        /**
         * @param context        A Activity
         * @param prescriptionId prescriptionId
         * @param isOpenAgain    whether the prescription is opened again
         */
        fun start(context: Context, prescriptionId: Int, isOpenAgain: Boolean, requestCode: Int = -1) {
            // The prescription id and reopen flag are passed under the keys "prescription_id" and
            // "open_again".
            launchActivity(context, bundleOf(
                    "prescription_id" to prescriptionId,
                    "open_again" to isOpenAgain), requestCode)
        }

        private fun launchActivity(context: Context, bundle: Bundle?, requestCode: Int) {
            // -1 is the sentinel for "no result expected". A null bundle is replaced by an empty
            // one, so the route always receives a Bundle.
            if (requestCode != -1) {
                IntentUtils.gotoActivityForResult(context, "prescribe/wechatTag", requestCode, bundle
                        ?: bundleOf())
            } else {
                IntentUtils.gotoActivity(context, "prescribe/wechatTag", bundle ?: bundleOf())
            }
        }
    }
}
