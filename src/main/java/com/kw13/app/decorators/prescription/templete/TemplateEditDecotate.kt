/*
 * Drives the screen for creating, editing or deleting a prescription template. onCreate reads the
 * optional template and type from the bundle and picks one of three modes: update (template given,
 * no type), non-default type, or a new template restored from a local draft. The bean's herbs,
 * medicines and products lists seed three edit delegates, while a name delegate and a usage
 * delegate hold the rest of the form. Saving, the back-press check, the opening snapshot and the
 * draft auto-save all rebuild a TemplateForm from these same delegates. Auto-save runs only
 * between onResume and onPause while needCache is set.
 */
package com.kw13.app.decorators.prescription.templete

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ScrollView

import androidx.appcompat.widget.Toolbar

import com.zenlenix.app.DLog
import com.zenlenix.utils.GsonUtils
import com.zenlenix.utils.PreferencesUtils2
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.prescription.edit.EditCpmDelg
import com.kw13.app.decorators.prescription.edit.EditMedicinesDelg
import com.kw13.app.decorators.prescription.online.CpmsData
import com.kw13.app.decorators.prescription.online.HerbsPageData
import com.kw13.app.decorators.prescription.online.MedicineData
import com.kw13.app.decorators.prescription.online.delegate.DoctorUsageDelegate
import com.kw13.app.dialog.CacheDialog
import com.kw13.app.extensions.dip2px
import com.kw13.app.extensions.safeToInt
import com.kw13.app.extensions.show
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.PTemplateBean
import com.kw13.app.model.body.TemplateForm
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.dialog.DialogFactory
import com.kw13.lib.view.dialog.OnOkCancelClick

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscription
import rx.functions.Action1
import rx.schedulers.Schedulers

class TemplateEditDecotate: BaseDecorator(),Decorator.BackInstigator,Decorator.IMenuDecorator,Decorator.InstigateGetLayoutId {
    private val templateNameDelegate = TemplateNameDelegatorTag()
    private lateinit var scrollView: ScrollView
    private val herbsDelegate = PTEditHerbsDelg()
    private val medicinesDelegate = EditMedicinesDelg()

    private val cpmDelegate = EditCpmDelg()

    /**
     * True only when the screen opened with neither a template nor a type. stopAndRemoveCache
     * resets it to false, which also silences any auto-save tick still pending.
     */
    private var needCache = false//是否需要本地缓存
    /**
     * JSON of the form taken at the end of onViewCreated; onBack compares the current form against
     * it to detect edits, and an empty value makes onBack defer to default back handling.
     */
    private var savedSnapshot = ""
    private val gson = GsonUtils.getGson() //json for save

    /**
     * Assigned in startAutoSave, and each call replaces the previous subscription.
     */
    private lateinit var timerSubscription: Subscription //定时保存subscription
    /*using for doctor usage delegator*/
    private var doctorUsageDelegate:DoctorUsageDelegate? = null

    /*if it's update page*/
    private var isUpdate = false

    /*if null being a add page*/
    private var template:PTemplateBean? = null

    /**
     * Null or empty means a default template; "EpidemicPrevention" selects one title and tip word,
     * and any other non-empty value selects the other.
     */
    private var templateType:String? = null

    /**
     * 是否为模板处方（未指定模板类型），非默认模板类型保存前需要提示。
     */
    private var isDefault:Boolean = false

    companion object {
        const val TEMPLATE_EDIT_SP = "TEMPLATE_EDIT_SP"
        const val SPECIAL_TEMPLATE_TIP_SP = "SPECIAL_TEMPLATE_TIP_SP"
        const val TEMPLATE_TYPE = "TEMPLATE_TYPE"
        const val DATA = "DATA"
        /**
         * DATA is always written; TEMPLATE_TYPE is added only when non-null, so omitting it opens
         * the screen in default-template mode.
         */
        fun startForResult(context: Context, requestCode:Int,data: PTemplateBean, templateType: String? = null) {
            val bundle = Bundle()
            bundle.putParcelable("DATA",data)
            if (templateType != null) {
                bundle.putString(TEMPLATE_TYPE, templateType)
            }
            IntentUtils.gotoActivityForResult(context, "prescribe/template/edit", requestCode, bundle)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RxBus.get().register(this)
        template = bundleArgs?.getParcelable<PTemplateBean>(DATA)
        templateType = bundleArgs?.getString(TEMPLATE_TYPE)
        // isUpdate needs both a template and default mode. For example, a bean with type
        // "EpidemicPrevention" gives isDefault false and isUpdate false, so saving goes through
        // addPt rather than updatePt.
        isDefault = !CheckUtils.isAvailable(templateType)
        isUpdate = template != null && isDefault
        // New-template mode restores the draft written by auto-save. Any exception while parsing
        // it is swallowed, so template stays null and the form starts blank.
        if (template == null && isDefault) {//none update or no data from bundle then get from sp

            needCache = true

            //default get cache, then check if has
            try {
                val cache = PreferencesUtils2.getSp(activity, PreferencesUtils2.CACHE_NAME).getString(TEMPLATE_EDIT_SP, "")
                if (CheckUtils.isAvailable(cache)) {
                    template = gson.fromJson(cache, PTemplateBean::class.java)
                }
            } catch (e: Exception) {

            }

        }
        DLog.d("dev", "isNeedCache = $needCache")
        doctorUsageDelegate = DoctorUsageDelegate(this, true)
        val herbsPageData = HerbsPageData()
        // toMutableList builds new lists, so edits in the delegates do not alter the bean's own
        // lists; a missing template or list yields an empty list.
        herbsPageData.medicines = template?.herbs?.toMutableList() ?: mutableListOf()
        val medicinesData = MedicineData()
        medicinesData.medicines = template?.medicines?.toMutableList() ?: mutableListOf()
        val cpmsData = CpmsData()
        cpmsData.medicines = template?.products?.toMutableList() ?: mutableListOf()
        // Data is bound here, before onViewCreated calls initView on the same delegates.
        herbsDelegate.init(activity as BusinessActivity,herbsPageData)
        medicinesDelegate.init(activity as BusinessActivity,medicinesData)
        cpmDelegate.init(activity as BusinessActivity, cpmsData)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (isDefault) {
            decorators.setTitle("模板处方")
        } else {
            val tipWord = if ("EpidemicPrevention" == templateType) "防疫方" else "经典方"
            decorators.setTitle(tipWord)
        }
        val btnSave = view.findViewById<Button>(R.id.btn_save)
        btnSave.show()
        // Validation runs first; non-default types must pass through the one-time tip dialog
        // before the request is sent.
        btnSave.setOnClickListener {
            if (validate()) {
                if (!isDefault) {
                    showSpecialTipThen {
                        storeOrUpdate()
                    }
                } else {
                    storeOrUpdate()
                }
            }
        }
        scrollView = view.findViewById<ScrollView>(com.zenlenix.R.id.scrollView)
        doctorUsageDelegate?.init(view)
        doctorUsageDelegate?.update(template)
        templateNameDelegate.initView(view)
        herbsDelegate.initView(view)
        medicinesDelegate.initView(view)
        cpmDelegate.initView(view)
        // Only default mode pre-fills the name field; non-default types start with it empty, so
        // validate requires the user to enter a name.
        if (isDefault) {
            template?.let { templateNameDelegate.update(it.name) }
        }
        // Taken after every delegate has its data, so the baseline includes a restored draft and
        // back-press shows no prompt when nothing has changed.
        snapshotForm()
    }

    /**
     * The callback runs on either dialog button and also runs directly once the flag is set; only
     * onOk stores the flag that skips the dialog on later saves.
     */
    private fun showSpecialTipThen(callback: () -> Unit) {
        val tip = PreferencesUtils2.getDefaultSp(activity).getBoolean(SPECIAL_TEMPLATE_TIP_SP, false)
        if (!tip) {
            val tipWord = if ("EpidemicPrevention" == templateType) "防疫方" else "经典方"
            DialogFactory.confirm(activity.supportFragmentManager, "提示", "因$tipWord" +
                    "是公用数据，故$tipWord" +
                    "编辑后会保存在模板处方里面~", "知道了", "以后不再通知", object : OnOkCancelClick {
                override fun onCancel() {
                    callback()
                }

                override fun onOk() {
                    PreferencesUtils2.getDefaultSp(activity).putBoolean(SPECIAL_TEMPLATE_TIP_SP, true)
                    callback()
                }

            })
        } else {
            callback()
        }
    }



    /**
     * locationY is a window Y coordinate sent on the bus; the target is made relative to the
     * ScrollView's top with a 16dp margin, then offset by the current scroll. Example: 800 − top
     * 200 − 48px (16dp at density 3) = 552, plus scrollY 100 gives 652.
     */
    @Subscribe(tags = [Tag("online_scroll_to")])
    fun scrollToElement(locationY:String) {
        val location = IntArray(2)
        scrollView.getLocationInWindow(location)
        var to = locationY.safeToInt() - location[1] - dip2px(16)//16边距
        to += scrollView.scrollY
        scrollView.smoothScrollTo(0,to)
    }

    /**
     * Every result is passed to all three list delegates.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        herbsDelegate.onActivityResult(requestCode, resultCode, data)
        medicinesDelegate.onActivityResult(requestCode, resultCode, data)
        cpmDelegate.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Auto-save runs only while the screen is in front; onPause stops it.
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

    override fun onDestroy() {
        RxBus.get().unregister(this)
        super.onDestroy()
    }

    override fun getLayoutId(): Int =R.layout.activity_templete_edit

    /**
     * The delete menu appears only in update mode, and onMenuItemClick treats any item click as a
     * delete.
     */
    override fun inflateMenu(toolbar: Toolbar) {
        if (isUpdate) {
            toolbar.inflateMenu(R.menu.menu_delete)
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        deleteTemplate()
        return true
    }

    /**
     * Checks run in order: a non-empty name, then at least one non-empty list among herbs,
     * medicines and products, then the usage delegate's own check. A null usage delegate passes.
     */
    private fun validate():Boolean {
        if (!CheckUtils.isAvailable(templateNameDelegate.result)) {
            decorated.alert("模板名不能为空！")
            return false
        }

        if (!CheckUtils.isAvailable(herbsDelegate.herbsData.medicines) &&
                !CheckUtils.isAvailable(medicinesDelegate.medicines) &&
                !CheckUtils.isAvailable(cpmDelegate.medicines)) {
            decorated.alert("药材不能为空！")
            return false
        }

        return doctorUsageDelegate?.check() ?: true
    }

    /**
     * Fields are filled in the same order as in snapshotForm and onBack. Update mode sends the
     * existing template id, otherwise a new template is added. On failure only the loading
     * indicator is hidden and the user stays on the screen.
     */
    private fun storeOrUpdate() {
        val form = TemplateForm()
        form.name = templateNameDelegate.result
        form.herbs = herbsDelegate.herbsData.medicines
        form.medicines = medicinesDelegate.medicines
        form.products = cpmDelegate.medicines
        doctorUsageDelegate?.saveData(form)
        val request = if (isUpdate)DoctorHttp.api().updatePt(template!!.id,form) else
            DoctorHttp.api().addPt(form)
        this.showLoading()
        request.compose(netTransformer()).subscribe(simpleNetAction {
            onSuccess {
                this@TemplateEditDecotate.hideLoading()
                ToastUtils.show("保存成功！")
                // A successful save in draft mode clears the stored draft, so the next new
                // template starts blank.
                if (needCache) {
                    stopAndRemoveCache()
                }
                decorated.setResult(if (isUpdate) 20010 else 20009)
                KwDataEvent.onEvent("create_template", null)
                decorated.finish()
            }
            onError {
                this@TemplateEditDecotate.hideLoading()
            }
        })
    }

    /**
     * 删除处方模板
     */
    private fun deleteTemplate() {
        // After a confirmed deletion, the deleted id is returned to the caller with the result.
        DialogFactory.confirm(activity.supportFragmentManager,"是否确认删除处方模板！",View.OnClickListener {
            showLoading()
            DoctorHttp.api().destroyPt(template!!.id).compose(netTransformer()).subscribe(simpleNetAction {
                onSuccess {
                    hideLoading()
                    ToastUtils.show("删除成功！")
                    val result = Intent()
                    result.putExtra("id", template!!.id)
                    decorated.setResult(20008,result)
                    decorated.finish()
                }
                onError {
                    hideLoading()
                }

            })
        })
    }

    /**
     * Returns true only when a dialog is shown to handle the back press. An empty snapshot or an
     * unchanged form returns false. For a changed form, draft mode offers to keep the draft,
     * default mode offers to save the update, and non-default types leave without any prompt.
     */
    override fun onBack(): Boolean {

        if (savedSnapshot.isEmpty()) {
            return false
        }

        val templateForm = TemplateForm()
        templateForm.name = templateNameDelegate.result
        templateForm.herbs = herbsDelegate.herbsData.medicines
        templateForm.medicines = medicinesDelegate.medicines
        templateForm.products = cpmDelegate.medicines
        doctorUsageDelegate?.saveData(templateForm)
        val toJson = GsonUtils.getGson().toJson(templateForm)
        if (savedSnapshot != toJson) {
            if (needCache)
                showCacheDialog(templateForm)
            else if (isDefault)
                showUpdateDialog(templateForm)
            else
                return false
            return true
        }
        return false
    }

    /**
     * Cancel stops auto-save and deletes the draft before closing. Confirm stops the timer first
     * so no tick can overwrite the form captured at back-press time, then writes that form as the
     * draft.
     */
    private fun showCacheDialog(templateForm: TemplateForm) {
        val tip = activity.getString(R.string.save_edit_tip_prescription)
        val dialog = CacheDialog(activity, tip, object : CacheDialog.OnCacheListener {
            override fun onCancel() {
                stopAndRemoveCache()
                decorated.finish()
            }

            override fun onConfirm() {
                stopAutoSave()
                PreferencesUtils2.getSp(activity, PreferencesUtils2.CACHE_NAME)
                        .putString(TEMPLATE_EDIT_SP, gson.toJson(templateForm))
                decorated.finish()
            }

        })
        dialog.show()
    }

    /**
     * Reached from onBack only with isDefault true and needCache false, which means the template
     * came from the bundle, so template!!.id refers to it. Confirm re-validates and leaves the
     * screen open if validation fails.
     */
    private fun showUpdateDialog(templateForm: TemplateForm) {
        val tip = activity.getString(R.string.save_edit_tip_prescription)
        val dialog = CacheDialog(activity, tip, object : CacheDialog.OnCacheListener {
            override fun onCancel() {
                decorated.finish()
            }

            override fun onConfirm() {
                if (!validate()) {
                    return
                }
                showLoading()
                DoctorHttp.api().updatePt(template!!.id,templateForm).compose(netTransformer()).subscribe(simpleNetAction {
                    onSuccess {
                        hideLoading()
                        ToastUtils.show("保存成功！")
                        decorated.setResult(if (isUpdate) 20010 else 20009)
                        decorated.finish()
                    }
                    onError {
                        hideLoading()
                    }

                })
            }

        })
        dialog.show()
    }

    /**
     * 拍摄目前数据快照
     */
    private fun snapshotForm() {
        val templateForm = TemplateForm()
        templateForm.name = templateNameDelegate.result
        templateForm.herbs = herbsDelegate.herbsData.medicines
        templateForm.medicines = medicinesDelegate.medicines
        templateForm.products = cpmDelegate.medicines
        doctorUsageDelegate?.saveData(templateForm)
        savedSnapshot = GsonUtils.get().toJson(templateForm)
    }

    /**
     * 停止自动保存并删除缓存
     */
    private fun stopAndRemoveCache() {
        needCache = false
        stopAutoSave()
        PreferencesUtils2.getSp(activity, PreferencesUtils2.CACHE_NAME).removeKey(TEMPLATE_EDIT_SP)
        DLog.d("dev", "stop_and_remove run")
    }

    /**
     * One instance shared across all auto-save ticks and overwritten on each one.
     */
    private val form = TemplateForm()
    private fun startAutoSave() {
        // The first tick fires at once, then every 3 seconds on the io scheduler, and the form is
        // read and written on the main thread. The single form instance is reused on each tick.
        timerSubscription = Observable.interval(0, 3, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .subscribe(object : Action1<Long> {
                    override fun call(t: Long?) {
                        activity.runOnUiThread {
                            // Ticks already queued on the main thread can run after stopAutoSave
                            // or stopAndRemoveCache, so this check drops them.
                            if (!needCache || timerSubscription.isUnsubscribed) {
                                return@runOnUiThread
                            }
                            form.name = templateNameDelegate.result
                            form.herbs = herbsDelegate.herbsData.medicines
                            form.medicines = medicinesDelegate.medicines
                            form.products = cpmDelegate.medicines
                            doctorUsageDelegate?.saveData(form)
                            PreferencesUtils2.getSp(activity, PreferencesUtils2.CACHE_NAME)
                                    .putString(TEMPLATE_EDIT_SP, gson.toJson(form))
                            DLog.d("dev", "sp save run" + gson.toJson(form))
                        }
                    }

                })
        DLog.d("dev", "startTimeTask run")
    }

    /**
     * Unsubscribing ends the interval; ticks already posted are filtered by the check inside
     * startAutoSave.
     */
    private fun stopAutoSave() {
        if (timerSubscription != null && !timerSubscription.isUnsubscribed) {
            timerSubscription.unsubscribe()
        }
        DLog.d("dev", "stopTimeTask run")
    }
}
