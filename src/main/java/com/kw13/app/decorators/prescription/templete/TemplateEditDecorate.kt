/*
 * Drives a screen that builds or edits a prescription template and saves it through DoctorHttp. A
 * template here is a name, three medicine lists (herbs, medicines, products), usage settings and
 * comments. onCreate reads the bundle and, for a new template, a JSON draft from shared
 * preferences, then hands copies of the lists to the edit delegates; onViewCreated fills the views
 * and takes a JSON snapshot of the form. Saving validates with check, posts add or update and
 * finishes with a result code. The back key compares a freshly built form against the snapshot to
 * decide whether to ask before leaving, and for new templates a timer rewrites the draft every 3
 * seconds between onResume and onPause.
 */
package com.kw13.app.decorators.prescription.templete

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import com.zenlenix.app.DLog
import com.zenlenix.utils.GsonUtils
import com.zenlenix.utils.PreferencesUtils2
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.kw13.app.DoctorConstants
import com.kw13.app.DoctorHttp
import com.kw13.app.decorators.prescription.edit.EditCpmDelg
import com.kw13.app.decorators.prescription.edit.EditMedicinesDelg
import com.kw13.app.decorators.prescription.online.CpmsData
import com.kw13.app.decorators.prescription.online.HerbsPageData
import com.kw13.app.decorators.prescription.online.MedicineData
import com.kw13.app.decorators.prescription.online.delegate.DoctorUsageDelegate
import com.kw13.app.decorators.prescription.online.delegate.PTCommentDelegate
import com.kw13.app.dialog.CacheDialog
import com.kw13.app.extensions.dip2px
import com.kw13.app.extensions.safeToInt
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.show
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.PTemplateBean
import com.kw13.app.model.body.TemplateForm
import com.kw13.app.widget.CustomScrollView
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.utils.buried.BuriedManager
import com.kw13.lib.view.dialog.DialogFactory
import com.kw13.lib.view.dialog.OnOkCancelClick
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Serves as the layout, toolbar menu and back handler of its host activity. The lateinit delegates
 * are built in onCreate and only given views in onViewCreated, so none of them may be used before
 * onCreate runs.
 */
class TemplateEditDecorate : BaseDecorator(), Decorator.InstigateGetLayoutId, Decorator.IMenuDecorator,
        Decorator.BackInstigator {
    private lateinit var nameDelegate: TemplateNameDelegator
    private lateinit var herbsDelegate: PTEditHerbsDelg
    private lateinit var medicinesDelegate: EditMedicinesDelg
    private lateinit var cpmsDelegate: EditCpmDelg
    /**
     * True only when a template was passed in and no template type was given; it chooses updatePt
     * over addPt, shows the delete menu and picks the UPDATE result code.
     */
    private var isUpdate = false
    private var template: PTemplateBean? = null
    private var templateType: String? = null
    /**
     * True when no template type came in the bundle. With a type, such as "EpidemicPrevention",
     * the screen edits a shared classic or specialty formula, and because isUpdate stays false its
     * edits are posted with addPt as a new template.
     */
    private var isTemplateMode = false
    private lateinit var scrollView: CustomScrollView

    private lateinit var commentDelegate: PTCommentDelegate
    private lateinit var doctorUsageDelegate: DoctorUsageDelegate

    /**
     * Validation runs first. For a shared formula the notice dialog must be closed, by either
     * button, before the save request is sent.
     */
    private fun onClick(view: View) {
        if (check()) {
            if (!isTemplateMode) {
                showSpecialTemplateTip { storeOrUpdatePt() }
            } else {
                storeOrUpdatePt()
            }
        }
    }

    private fun showSpecialTemplateTip(function: () -> Unit) {
        // The flag is written only from onOk, yet both buttons go on to call function, so the
        // notice never stops a save.
        if (!PreferencesUtils2.getDefaultSp(activity).getBoolean(SPECIAL_TEMPLATE_TIP_SP, false)) {
            val title =
                    if ("EpidemicPrevention" == templateType) {
                        "专病方"
                    } else {
                        "经典方"
                    }
            DialogFactory.confirm(
                    activity.supportFragmentManager,
                    "提示",
                    "因$title" + "是公用数据，故$title" + "编辑后会保存在模板处方里面~",
                    "知道了",
                    "以后不再通知",
                    object : OnOkCancelClick {
                        override fun onOk() {
                            PreferencesUtils2.getDefaultSp(activity).putBoolean(SPECIAL_TEMPLATE_TIP_SP, true)
                            function()
                        }

                        override fun onCancel() {
                            function()
                        }
                    }
            )
        } else {
            function()
        }

    }

    /**
     * Order matters: isTemplateMode must be known before isUpdate and the draft lookup, and the
     * delegates must receive their data here because onViewCreated only attaches views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RxBus.get().register(this)

        template = bundleArgs?.getParcelable(DATA)
        templateType = bundleArgs?.getString(TEMPLATE_TYPE)
        isTemplateMode = !CheckUtils.isAvailable(templateType)
        // isUpdate is fixed before any draft is loaded, so a restored draft is still posted with
        // addPt. Example: no type and no bundled template gives isTemplateMode true, isUpdate
        // false and needCache true.
        isUpdate = template != null && isTemplateMode
        // Only a brand-new template in template mode is drafted. A non-empty stored JSON replaces
        // the null template, and any read or parse exception is ignored, leaving template null.
        if (template == null && isTemplateMode) {
            needCache = true
            try {
                val tempStr = PreferencesUtils2.getSp(activity, PreferencesUtils2.CACHE_NAME)
                        .getString(TEMPLATE_EDIT_SP, "")
                if (CheckUtils.isAvailable(tempStr)) {
                    hasCache = true
                    template = gson.fromJson(tempStr, PTemplateBean::class.java)
                }
            } catch (e: Exception) {
            }
        }
        DLog.d("czh", "isNeedCache = $needCache")
        nameDelegate = TemplateNameDelegator()
        herbsDelegate = PTEditHerbsDelg()
        medicinesDelegate = EditMedicinesDelg()
        cpmsDelegate = EditCpmDelg()
        commentDelegate = PTCommentDelegate(this)
        doctorUsageDelegate = DoctorUsageDelegate(this, true)

        val herb = HerbsPageData()
        // toMutableList gives each delegate its own list, so edits don't touch the lists held by
        // the template bean; a null template yields three empty lists.
        herb.medicines = (template?.herbs ?: mutableListOf()).toMutableList()
        val medicine = MedicineData()
        medicine.medicines = (template?.medicines ?: mutableListOf()).toMutableList()
        val cpm = CpmsData()
        cpm.medicines = (template?.products ?: mutableListOf()).toMutableList()

        herbsDelegate.init(activity as BusinessActivity, herb)
        medicinesDelegate.init(activity as BusinessActivity, medicine)
        cpmsDelegate.init(activity as BusinessActivity, cpm)
    }

    override fun getLayoutId(): Int {
        return com.kw13.app.R.layout.activity_templete_edit
    }

    override fun onDestroy() {
        RxBus.get().unregister(this)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        herbsDelegate.onActivityResult(requestCode, resultCode, data)
        // Each result goes to all three list delegates in turn, after the base class has seen it.
        medicinesDelegate.onActivityResult(requestCode, resultCode, data)
        cpmsDelegate.onActivityResult(requestCode, resultCode, data)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (isTemplateMode) {
            decorators.setTitle("模板处方")
        } else {
            val title =
                    if ("EpidemicPrevention" == templateType) {
                        "专病方"
                    } else {
                        "经典方"
                    }
            decorators.setTitle(title)
        }

        view.findViewById<Button>(com.kw13.app.R.id.btn_save).show()
        view.findViewById<Button>(com.kw13.app.R.id.btn_save).setOnClickListener { this.onClick(it) }

        scrollView = view.findViewById(com.zenlenix.R.id.scrollView)

        doctorUsageDelegate.init(view)
        commentDelegate.init(view, TEMPLATE_REMOTE_PHARMACY_SP, needCache, hasCache)
        nameDelegate.initView(view)
        herbsDelegate.initView(view)
        medicinesDelegate.initView(view)
        cpmsDelegate.initView(view)
        doctorUsageDelegate.update(template)
        // In template mode the name is restored and the comments go through updateByCache,
        // matching the draft flags passed to init above; shared formulas use plain update. A null
        // template leaves the name and comments as init set them.
        if (isTemplateMode) {
            template?.apply {
                nameDelegate.update(name)
                commentDelegate.updateByCache(safeValue(service_comment), safeValue(comment))
            }
        } else {
            template?.apply {
                commentDelegate.update(safeValue(service_comment), safeValue(comment))
            }
        }

        // The snapshot must come after every delegate is filled, otherwise onBack would see the
        // loaded data as unsaved changes. Until it runs, lastFormJson stays empty and onBack lets
        // the back key pass.
        snapshotForm()
    }

    /**
     * Receives a window y coordinate as a string over RxBus and scrolls so that point ends 16dp
     * below the scroll view's top. Example: locationY "900", a scroll view top at 300 in the
     * window and dip2px(16) of 48 give y = 552, which is added to the current scrollY.
     */
    @Subscribe(tags = [Tag("online_scroll_to")])
    fun scrollToElement(locationY: String) {
        val location = IntArray(2)
        scrollView.getLocationInWindow(location)
        val y = safeToInt(locationY) - location[1] - dip2px(16)
        scrollView.smoothScrollTo(0, scrollView.scrollY + y)
    }

    override fun inflateMenu(toolbar: Toolbar) {
        // The delete item appears only for isUpdate, which is why deletePt can rely on template
        // being non-null.
        if (isUpdate) {
            toolbar.inflateMenu(com.kw13.app.R.menu.menu_delete)
        }
    }

    /**
     * Every item is treated as delete, since menu_delete is the only menu this screen inflates.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        confirmDelete()
        return true
    }

    private fun confirmDelete() {
        DialogFactory.confirm(
            activity.supportFragmentManager,
            "是否确认删除处方模板！"
        ) { deletePt(it) }
    }

    /**
     * On success it returns DELETE with the removed id under "id" and closes the screen. On error
     * only the loader is hidden and the screen stays open.
     */
    private fun deletePt(view: View) {
        showLoading()
        DoctorHttp.api()
                .destroyPt(template!!.id)
                .compose(netTransformer())
                .subscribe(simpleNetAction {
                    onSuccess {
                        hideLoading()
                        ToastUtils.show("删除成功！")
                        val intent = Intent()
                        intent.putExtra("id", template!!.id)
                        decorated.setResult(DoctorConstants.ResultCode.DELETE, intent)
                        decorated.finish()
                    }
                    onError {
                        hideLoading()
                    }
                })
    }

    /**
     * Builds a new TemplateForm from the delegates' current values. It posts the form as an update
     * for an existing template or as an add otherwise.
     */
    private fun storeOrUpdatePt() {
        val template = TemplateForm()
        template.apply {
            name = nameDelegate.getResult()
            herbs = herbsDelegate.herbsData.medicines
            medicines = medicinesDelegate.medicines
            products = cpmsDelegate.medicines
        }
        template.comment = commentDelegate.serviceComment
        template.service_comment = commentDelegate.pharmacyComment
        doctorUsageDelegate.saveData(template)

        val observable = if (isUpdate) {
            DoctorHttp.api()
                    .updatePt(this.template!!.id, template)
        } else {
            DoctorHttp.api()
                    .addPt(template)
        }

        showLoading()
        observable.compose(netTransformer())
                .subscribe(simpleNetAction {
                    onSuccess {
                        hideLoading()
                        ToastUtils.show("保存成功！")
                        // Drafting stops and the stored draft is deleted before finishing, so a
                        // saved template is not offered again as a draft.
                        if (needCache) {
                            stopAndRemoveCache()
                        }
                        // Callers tell the outcomes apart by these codes.
                        val result = if (isUpdate) DoctorConstants.ResultCode.UPDATE else DoctorConstants.ResultCode.ADD
                        decorated.setResult(result)
                        KwDataEvent.onEvent("create_template", null)
                        BuriedManager.onClickEven("a2033")
                        decorated.finish()
                    }
                    onError {
                        hideLoading()
                    }
                })
    }

    /**
     * Shows an alert for the first rule that fails and returns false. The name must be non-empty
     * and at least one of the three lists must hold an item. Example: empty herbs and medicines
     * with one product still passes on to doctorUsageDelegate.check.
     */
    private fun check(): Boolean {
        if (!CheckUtils.isAvailable(nameDelegate.getResult())) {
            decorated.alert("模板名不能为空！")
            return false
        }

        if (!CheckUtils.isAvailable(herbsDelegate.herbsData.medicines)) {
            if (!CheckUtils.isAvailable(medicinesDelegate.medicines)) {
                if (!CheckUtils.isAvailable(cpmsDelegate.medicines)) {
                    decorated.alert("药材不能为空！")
                    return false
                }
            }
        }

        return doctorUsageDelegate.check()
    }

    companion object {
        const val DATA = "DATA"
        const val TEMPLATE_TYPE = "TEMPLATE_TYPE"
        const val TEMPLATE_EDIT_SP = "TEMPLATE_EDIT_SP"
        const val TEMPLATE_REMOTE_PHARMACY_SP = "TEMPLATE_REMOTE_PHARMACY_SP"
        const val SPECIAL_TEMPLATE_TIP_SP = "SPECIAL_TEMPLATE_TIP_SP"

        /**
         * data is always put in the bundle. TEMPLATE_TYPE is added only when given, and leaving it
         * out is what opens the screen in template mode.
         */
        fun startForResult(context: Context, requestCode: Int, data: PTemplateBean, templateType: String? = null) {
            val bundle = Bundle()
            bundle.putParcelable(DATA, data)
            if (templateType != null) bundle.putString(TEMPLATE_TYPE, templateType)
            IntentUtils.gotoActivityForResult(
                    context,
                    "prescribe/template/edit",
                    requestCode,
                    bundle
            )
        }
    }


    /**
     * JSON of the form as it stood right after the views were filled; empty until snapshotForm
     * runs.
     */
    private var lastFormJson: String = ""
    /**
     * Rebuilds the form in the same field order as snapshotForm, so equal content gives equal
     * JSON. It returns true only when a dialog was shown: a changed new template offers to keep a
     * draft and a changed template edit offers to save. Shared formulas and unchanged forms return
     * false.
     */
    override fun onBack(): Boolean {
        if (lastFormJson.isEmpty()) {
            return false
        }
        val template = TemplateForm()
        template.apply {
            name = nameDelegate.getResult()
            herbs = herbsDelegate.herbsData.medicines
            medicines = medicinesDelegate.medicines
            products = cpmsDelegate.medicines
        }
        doctorUsageDelegate.saveData(template)
        template.comment = commentDelegate.serviceComment
        template.service_comment = commentDelegate.pharmacyComment
        val newFormJson = GsonUtils.getGson().toJson(template)
        return if (lastFormJson != newFormJson) {
            if (needCache) {
                showCacheDialog(template)
            } else {
                if (isTemplateMode) {
                    showUpdateDialog(template)
                } else {
                    return false
                }
            }
            true
        } else {
            false
        }
    }

    /**
     * Confirm re-runs check and posts the form as an update; cancel drops the changes and closes.
     * It is reached only in template mode without drafting, which onCreate sets up only when a
     * template came in the bundle, so template is non-null here.
     */
    private fun showUpdateDialog(form: TemplateForm) {
        CacheDialog(activity, activity.getString(com.kw13.app.R.string.save_edit_tip_prescription), object : CacheDialog.OnCacheListener {
            override fun onConfirm() {
                if (!check()) {
                    return
                }
                showLoading()
                DoctorHttp.api()
                    .updatePt(template!!.id, form)
                    .compose(netTransformer())
                    .subscribe(simpleNetAction {
                        onSuccess {
                            hideLoading()
                            ToastUtils.show("保存成功！")
                            val result = if (isUpdate) DoctorConstants.ResultCode.UPDATE else DoctorConstants.ResultCode.ADD
                            decorated.setResult(result)
                            decorated.finish()
                        }
                        onError {
                            hideLoading()
                        }
                    })
            }

            override fun onCancel() {
                decorated.finish()
            }
        }).show()
    }

    /**
     * Confirm stops the timer and writes the full form, comments included, as the draft before
     * closing. Cancel deletes the draft, so the next visit starts empty.
     */
    private fun showCacheDialog(form: TemplateForm) {
        CacheDialog(activity, activity.getString(com.kw13.app.R.string.save_edit_tip_prescription), object : CacheDialog.OnCacheListener {
            override fun onConfirm() {
                stopTimeTask()
                PreferencesUtils2.getSp(activity, PreferencesUtils2.CACHE_NAME)
                        .putString(TEMPLATE_EDIT_SP, gson.toJson(form))
                decorated.finish()
            }

            override fun onCancel() {
                stopAndRemoveCache()
                decorated.finish()
            }
        }).show()
    }

    private fun snapshotForm() {
        val template = TemplateForm()
        template.apply {
            name = nameDelegate.getResult()
            herbs = herbsDelegate.herbsData.medicines
            medicines = medicinesDelegate.medicines
            products = cpmsDelegate.medicines
        }
        doctorUsageDelegate.saveData(template)
        template.comment = commentDelegate.serviceComment
        template.service_comment = commentDelegate.pharmacyComment
        lastFormJson = GsonUtils.getGson().toJson(template)
    }


    /****************for 缓存*/
    private val gson = GsonUtils.getGson()

    /**
     * needCache is set in onCreate for a new template and cleared by stopAndRemoveCache. hasCache
     * records that a non-empty draft string was found.
     */
    private var needCache = false
    private var hasCache = false

    /**
     * Subscription of the running draft timer, or null before the first onResume in drafting mode.
     */
    var timeTask: Subscription? = null

    /**
     * The timer runs only while the screen is in the foreground: onPause stops it and onResume
     * starts a new one.
     */
    override fun onPause() {
        super.onPause()
        if (needCache) {
            stopTimeTask()
        }
    }

    override fun onResume() {
        super.onResume()
        if (needCache) {
            startTimeTask()
        }
    }

    private fun startTimeTask() {
        // The zero initial delay saves the draft at once, then every 3 seconds on the main
        // thread, so no tick writes after the timer stops. Ticks that arrive while a save is
        // still running are dropped.
        timeTask = Observable.interval(0, 3, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { x ->
                    saveTemplateToCache(x)
                }
        DLog.d("czh", "startTimeTask run")
    }

    /**
     * Clears needCache first so a later onResume does not restart the timer, then removes the
     * stored draft. It runs after a successful save and when the user declines to keep the draft.
     */
    fun stopAndRemoveCache() {
        needCache = false
        stopTimeTask()
        PreferencesUtils2.getSp(activity, PreferencesUtils2.CACHE_NAME).removeKey(TEMPLATE_EDIT_SP)
        DLog.d("czh", "stop_and_remove run")
    }

    /**
     * Does nothing when timeTask is null or already unsubscribed.
     */
    private fun stopTimeTask() {
        timeTask?.apply {
            if (!this.isUnsubscribed) {
                this.unsubscribe()
            }
        }
        DLog.d("czh", "stopTimeTask run")
    }

    /**
     * One form object is reused for every tick; each tick overwrites its name, lists and usage
     * fields, and the tick number x is not read.
     */
    private val cacheForm = TemplateForm()
    private fun saveTemplateToCache(x: Long?) {
        cacheForm.apply {
            name = nameDelegate.getResult()
            herbs = herbsDelegate.herbsData.medicines
            medicines = medicinesDelegate.medicines
            products = cpmsDelegate.medicines
        }
        doctorUsageDelegate.saveData(cacheForm)
        PreferencesUtils2.getSp(activity, PreferencesUtils2.CACHE_NAME)
                .putString(TEMPLATE_EDIT_SP, gson.toJson(cacheForm))
        DLog.d("czh", "sp save run" + gson.toJson(cacheForm))
    }
}
