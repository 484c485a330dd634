/*
 * Runs the independent WeChat prescribing screen by splitting it into delegates for tips, patient
 * info, herbs, advice, optional items, price, cache and prescription loading. The delegates are
 * built in onPreCreate, bound to the view and to each other in onViewCreated, and then driven by
 * fan-out calls such as saveForm, clear, notifyStartToLoadRemoteData and onActivityResult over the
 * shared delegates list. Validation marks missing fields red first, then checks each section in
 * turn. Init flags per load mode decide when the cache delegate takes its first form snapshot.
 * RxBus events scroll to an element or finish the screen after a successful submit.
 */
package com.kw13.app.decorators.prescription.special.decorator

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.kw13.app.R
import com.kw13.app.decorators.prescription.online.ItemChecker
import com.kw13.app.decorators.prescription.special.BasicRepo
import com.kw13.app.decorators.prescription.special.OnlineDecoratorTag
import com.kw13.app.decorators.prescription.special.OnlineDelegateTag
import com.kw13.app.decorators.prescription.special.medicine.HerbsDelegate
import com.kw13.app.decorators.prescription.special.medicine.IndependentHerbsDelegate
import com.kw13.app.decorators.prescription.special.other.AdviceDelegate
import com.kw13.app.decorators.prescription.special.other.CacheDelegate
import com.kw13.app.decorators.prescription.special.other.IndependentPriceDelegate
import com.kw13.app.decorators.prescription.special.other.OptionalDelegate
import com.kw13.app.decorators.prescription.special.other.PrescriptionDelegate
import com.kw13.app.decorators.prescription.special.other.WechatIndependentPrescriptionDelegate
import com.kw13.app.decorators.prescription.special.other.WechatTipDelegate
import com.kw13.app.decorators.prescription.special.patientinfo.PatientInfoDelegateTag
import com.kw13.app.extensions.dip2px
import com.kw13.app.extensions.safeToInt
import com.kw13.app.extensions.setResult
import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.app.widget.CustomScrollView
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.dialog.DialogFactory

/**
 * 微信独立开方
 */
class WechatIndependentPrescriptionDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId,
    Decorator.BackInstigator, OnlineDecoratorTag {
    companion object {

        /**
         * Passed to CacheDelegate.init. The remote pharmacy key below is shared by the advice and
         * optional delegates, so both read and write the same preference.
         */
        const val cacheSpKey = "independentWechatCacheSp"
        const val remotePharmacySpKey = "independentWechatPrescriptionRemotePharmacySp"
        /**初始化单纯数据时的key*/
        const val defaultInitKey = "initDefault"
        /**初始化处方成功时的key*/
        const val prescriptionInitKey = "initPrescription"

        /**
         * Opens the page with no extras; the default requestCode of -1 means a plain launch with
         * no result expected.
         */
        fun start(context: Context, requestCode: Int = -1) {
            openPage(context, requestCode = requestCode)
        }

        /** 无 requestCode 时直接打开，否则等待返回结果 */
        private fun openPage(context: Context, bundle: Bundle? = null, requestCode: Int = -1) {
            // -1 works as the "no result wanted" sentinel, so any other value, including 0, goes
            // through gotoActivityForResult.
            if (requestCode != -1) {
                IntentUtils.gotoActivityForResult(
                    context,
                    "prescribe/independent/wechat",
                    requestCode,
                    bundle ?: bundleOf()
                )
            } else {
                IntentUtils.gotoActivity(context, "prescribe/independent/wechat", bundle ?: bundleOf())
            }
        }

        /**
         * Puts prescription_id and open_again into the bundle for the page to read.
         */
        fun start(context: Context, prescriptionId: Int, isOpenAgain: Boolean, requestCode: Int = -1) {
            openPage(
                context,
                bundleOf(
                    "prescription_id" to prescriptionId,
                    "open_again" to isOpenAgain
                ),
                requestCode
            )
        }
    }

    /**
     * Built in onViewCreated from netLifecycleObserver, so it must not be read before the view
     * exists.
     */
    private lateinit var repo: BasicRepo

    /**提示*/
    private lateinit var mTipDelegate: WechatTipDelegate

    /**
     * Its inner patientInfoDelegate and addressInfoDelegate are handed to the herbs delegate in
     * onViewCreated.
     */
    private lateinit var mPatientInfoDelegate: PatientInfoDelegateTag
    /**中药*/
    private lateinit var mHerbsDelegate: IndependentHerbsDelegate
    /**医嘱建议*/
    private lateinit var mAdviceDelegate: AdviceDelegate
    /**处方价格*/
    private lateinit var mPriceDelegate: IndependentPriceDelegate
    /**可选内容*/
    private lateinit var mOptionalDelegate: OptionalDelegate
    /**处方加载*/
    private lateinit var mPrescriptionDelegate: WechatIndependentPrescriptionDelegate
    /**缓存*/
    private lateinit var mCacheDelegate: CacheDelegate

    /**
     * Order of registration is the order in which saveForm, clear, loading notices and activity
     * results reach the delegates; price is added last.
     */
    private val delegates = arrayListOf<OnlineDelegateTag<*>>()

    /**
     * checkMarkRed runs before the && chain so every missing field is marked even though the chain
     * stops at the first failing section.
     */
    override fun check(): Boolean {
        checkMarkRed()
        if (mPatientInfoDelegate.onlyCheckPatientInfo() &&
            checkMedicine() &&
            mAdviceDelegate.check() &&
            mPriceDelegate.check() &&
            mOptionalDelegate.check()
        ) {
            return true
        }
        return false
    }

    /**
     * If the herbs list is empty, an alert offers to open the herb editor and false is returned
     * without calling the herbs delegate's own check. Otherwise the result is that check.
     */
    private fun checkMedicine(): Boolean {
        val emptyChecker = { !isMedicineEmpty() }
        val checker = ItemChecker(activity, emptyChecker)
        val isNotEmpty = checker.checkClosure.invoke()
        if (!isNotEmpty) {
            DialogFactory.alert(
                checker.activity.supportFragmentManager,
                "提示",
                "处方不能为空",
                "立即开方",
                View.OnClickListener {
                    mHerbsDelegate.gotoEdit()
                }
            )
        }
        if (isNotEmpty) {
            if (mHerbsDelegate.check()) return true
        }
        return false
    }

    /**
     * Herbs are marked red only when the list is empty; patient info and advice are always asked
     * to mark themselves.
     */
    private fun checkMarkRed() {
        mPatientInfoDelegate.checkForMarkRed()
        if (isMedicineEmpty()) mHerbsDelegate.checkForMarkRed()
        mAdviceDelegate.checkForMarkRed()
    }

    /**
     * Maps an init mode key to a map from class name to a "has reported success" flag;
     * notifyInitSuccess reads one of these inner maps.
     */
    private val delegateStates = hashMapOf<String,HashMap<String,Boolean>>()
    /**
     * Called from onPreCreate and again from clear, so clearing the form also resets every flag to
     * false.
     */
    private fun initDelegateStates() {
        delegateStates[defaultInitKey] =  hashMapOf(
            PatientInfoDelegateTag::class.java.name to false,
            HerbsDelegate::class.java.name to false
        )
        delegateStates[prescriptionInitKey] = hashMapOf(
            PrescriptionDelegate::class.java.name to false,
            HerbsDelegate::class.java.name to false
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_prescription_independent_wechat
    }

    /**
     * Delegates are only constructed here; they get their views in onViewCreated. Registration
     * with RxBus is undone in onDestroy.
     */
    override fun onPreCreate() {
        super.onPreCreate()
        RxBus.get().register(this)
        mTipDelegate = WechatTipDelegate(this)
        mPatientInfoDelegate = PatientInfoDelegateTag(this)
        mHerbsDelegate = IndependentHerbsDelegate(this)
        mAdviceDelegate = AdviceDelegate(this)
        mPriceDelegate = IndependentPriceDelegate(this)
        mOptionalDelegate = OptionalDelegate(this)
        mCacheDelegate = CacheDelegate(this)
        mPrescriptionDelegate = WechatIndependentPrescriptionDelegate(this)
        delegates.add(mTipDelegate)
        delegates.add(mPatientInfoDelegate)
        delegates.add(mHerbsDelegate)
        delegates.add(mAdviceDelegate)
        delegates.add(mOptionalDelegate)
        delegates.add(mCacheDelegate)
        delegates.add(mPrescriptionDelegate)
        delegates.add(mPriceDelegate)
        initDelegateStates()
    }

    /**
     * Order matters: herbs is initialised before advice, optional and price, which take it as a
     * dependency. Cache and prescription delegates receive each other, which works only because
     * both were constructed in onPreCreate.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decorators.setTitle("微信开方")
        repo = BasicRepo(netLifecycleObserver)
        mTipDelegate.init(view)
        mPatientInfoDelegate.init(view)
        mHerbsDelegate.init(view,mPatientInfoDelegate.patientInfoDelegate,mPatientInfoDelegate.addressInfoDelegate)
        mAdviceDelegate.init(view, remotePharmacySpKey, mHerbsDelegate)
        mOptionalDelegate.init(view, remotePharmacySpKey, mHerbsDelegate)
        mPriceDelegate.init(view, mHerbsDelegate)
        mCacheDelegate.init(view, cacheSpKey, mPatientInfoDelegate, mPrescriptionDelegate)
        mPrescriptionDelegate.init(
            view,
            mPatientInfoDelegate,
            mHerbsDelegate,
            priceDelegate = mPriceDelegate,
            cacheDelegate = mCacheDelegate
        )
    }

    override fun calculatePrice(callback: (() -> Unit)?) {
        mPriceDelegate.calculatePrice(true, callback)
    }

    /**
     * Tip, cache and prescription delegates are not given the loaded prescription here.
     */
    override fun update(data: PrescriptionBean?, extra: Any?) {
        mPatientInfoDelegate.update(data)
        mHerbsDelegate.update(data, extra)
        mAdviceDelegate.update(data)
        mOptionalDelegate.update(data)
        mPriceDelegate.update(data)
    }

    override fun saveForm(form: OnlinePrescriptionForm) {
        delegates.forEach {
            it.saveData(form)
        }
    }

    /**
     * Builds an empty form and lets every delegate write its section into it via saveForm.
     */
    override fun getFormData(): OnlinePrescriptionForm {
        val data = OnlinePrescriptionForm()
        saveForm(data)
        return data
    }

    override fun isMedicineEmpty(): Boolean {
        return mHerbsDelegate.isEmpty()
    }

    /**
     * Flags are reset before delegates clear, so reloads after clearing must report init success
     * again.
     */
    override fun clear() {
        initDelegateStates()
        delegates.forEach {
            it.clear()
        }
    }

    override fun notifyStartToLoadRemoteData() {
        delegates.forEach {
            it.notifyStartToLoadRemoteData()
        }
    }

    /**
     * Picks the flag map for the current mode, marks the reporting delegate's class name as done,
     * and snapshots the form once every flag is true. Example in default mode: patient info
     * reports, giving {patient: true, herbs: false}, so nothing happens; herbs then reports and
     * all flags are true, so notifyUpdateFormJson runs. A null extra only re-checks. A class name
     * that matches no key adds a new true entry.
     */
    override fun notifyInitSuccess(extra: Any?) {
        val initMap = if (mPrescriptionDelegate.shouldLoadPrescription()) {
            delegateStates[prescriptionInitKey]
        } else {
            delegateStates[defaultInitKey]
        }
        extra?.let {
            initMap?.set(it.javaClass.name,true)
        }
        var isAllInit = true
        initMap?.forEach{ isTrue ->
            if (!isTrue.value) {
                isAllInit = false
            }
        }
        // Not guarded against repeats: any later call while all flags are true snapshots again.
        if (isAllInit) {
            mCacheDelegate.notifyUpdateFormJson()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        delegates.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unregister(this)
        mCacheDelegate.stop()
    }

    /**
     * Event payload is a window Y coordinate as a string.
     */
    @Subscribe(tags = [Tag("online_scroll_to")])
    fun scrollToElement(locationY: String) {
        val loc = IntArray(2)
        val scrollView = activity.findViewById<CustomScrollView>(R.id.scrollView)
        scrollView.getLocationInWindow(loc)
        // Converts window Y to a scroll offset that leaves 16dp of margin. Example: target 900,
        // scroll view top 200, 16dp = 48px, scrollY 300, so 900 − 200 − 48 + 300 = 952.
        val y = locationY.safeToInt() - loc[1] - dip2px(16) + scrollView.scrollY
        scrollView.smoothScrollTo(0, y)
    }

    /**
     * Returning false lets the normal back handling run when the form matches the cached copy.
     * Otherwise a save dialog is shown, the screen finishes in its callback, and true consumes the
     * press.
     */
    override fun onBack(): Boolean {
        if (mCacheDelegate.checkSame()) return false
        if (mCacheDelegate.needCache) {
            mCacheDelegate.showSaveCacheImmediatelyDialog {
                decorated.finish()
            }
        } else {
            mPrescriptionDelegate.showSaveDraftDialog{
                decorated.finish()
            }
        }
        return true
    }

    /**
     * Stops the cache delegate before clearing the cache, then reports RESULT_OK to a caller that
     * launched with a requestCode and closes the page.
     */
    @Subscribe(tags = [Tag("submitSuccess")])
    fun notifySubmitSuccess(ignore: String) {
        mCacheDelegate.stop()
        mCacheDelegate.cleanCache()
        this.setResult(Activity.RESULT_OK)
        decorated.finish()
    }
}
