/*
 * Drives the optional part of a prescription form: pharmacy note, service notice, doctor remark,
 * and the secret, expedite and save-as-template switches. init binds the views and switches, then
 * asks StudioConfigManager for the clinic config, which sets the default pharmacy note and secret
 * flag. It also compares them with values kept in preferences to set pharmacyChanged and
 * secretChanged. update fills the views from a bean, going through applyOptions when its extra is
 * true, and that path reads those two flags. Refresh events and pharmacy-change callbacks from the
 * medicine delegates keep switch visibility and the secret switch in step, check validates the
 * input, and saveData writes it into the form.
 */
package com.kw13.app.decorators.prescription.special.other

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Observer
import com.zenlenix.utils.GsonUtils
import com.zenlenix.utils.PreferencesUtils2
import com.zenlenix.utils.filter.EmojiUtil
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorConstants
import com.kw13.app.R
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.decorators.prescription.online.delegate.SwitchCheckItem
import com.kw13.app.decorators.prescription.online.delegate.SwitchInputItem
import com.kw13.app.decorators.prescription.special.BaseOnlineDelegateTag
import com.kw13.app.decorators.prescription.special.StudioConfigManager
import com.kw13.app.decorators.prescription.special.medicine.CpmDelegate
import com.kw13.app.decorators.prescription.special.medicine.HerbsDelegate
import com.kw13.app.decorators.prescription.special.medicine.MedicineDelegate
import com.kw13.app.decorators.prescription.special.medicine.PicUploadDelegate
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeCast
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.model.bean.LoadPTemplates
import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.app.model.response.PharmacyBean
import com.kw13.app.view.CollapsibleLayout
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.view.dialog.DialogFactory

class OptionalDelegate(decorator: BaseDecorator) : BaseOnlineDelegateTag<PrescriptionBean>(decorator) {

    var collapsibleLayout:CollapsibleLayout? = null
    var packUpControlView:View? = null
    var openPackUpView:View? = null

    var serviceNoticeEdit:EditText? = null
    var doctorNoteEdit:EditText? = null
    var pharmacyNoteEdit:EditText? = null

    var secretSwitchView:View? = null
    var expediteSwitchView:View? = null
    var saveTemplateView:View? = null
    var switchAreaView:View? = null

    var saveTemplateSwitch:SwitchInputItem? = null
    var secretSwitch:SwitchCheckItem? = null
    var expediteSwitch:SwitchCheckItem? = null

    var herbsDelegate:HerbsDelegate? = null
    var medicineDelegate:MedicineDelegate? = null
    var cpmDelegate:CpmDelegate? = null
    var picUploadDelegate:PicUploadDelegate? = null

    /**
     * Set in init and used only as the prefix of the preference keys that remember the last clinic
     * config; touching it before init throws.
     */
    lateinit var remoteSp:String

    /**
     * True when the clinic's pharmacy note differs from the one stored last time; applyOptions
     * then replaces service_comment with the clinic value.
     */
    var pharmacyChanged = false
    /**
     * True when the clinic's secret config differs from the stored one; applyOptions then uses
     * presSecret instead of the options value.
     */
    var secretChanged = false

    var logisticsCompany:String? = null
    var presSecret:String? = null
    /**
     * When true the secret switch is shown even if no herbs are selected.
     */
    var secreteResident = false

    /**
     * Whether the previously selected pharmacy supported secrecy; starting at true means a first
     * supporting pharmacy leaves the switch as it is.
     */
    var lastCanPresSecret = true
    /**
     * Secret switch value to restore when the user moves from a non-supporting pharmacy back to a
     * supporting one.
     */
    var keepSecretBackup = false

    /**
     * Each option prefers the bean's own field when CheckUtils.isAvailable accepts it, else falls
     * back to optionsObj; note that comment goes to the service notice and service_comment to the
     * pharmacy note.
     */
    private fun fillFields(bean: PrescriptionBean?) {
        bean?.let {
            val serviceComment    = it.service_comment
            val comment           = it.comment
            val doctorRemark      = it.doctor_remark
            val isSecret          =  if(CheckUtils.isAvailable(it.is_secret)) it.is_secret else it.optionsObj?.keep_secret
            val isExpedite        = if(CheckUtils.isAvailable(it.is_expedite)) it.is_expedite else it.optionsObj?.is_expedite ?: ""
            val isSaveTpl         = if(CheckUtils.isAvailable(it.is_save_tpl)) it.is_save_tpl else it.optionsObj?.is_save_tpl ?: ""
            val tplName           = if(CheckUtils.isAvailable(it.tpl_name)) it.tpl_name else it.optionsObj?.tpl_name ?: ""

            serviceNoticeEdit?.setText(safeValue(comment))
            doctorNoteEdit?.setText(safeValue(doctorRemark))

            // isSecret has no empty-string fallback, so when both sources are missing the secret
            // switch keeps its current state.
            isSecret?.let {
                secretSwitch?.isCheck = isY(it)
            }

            pharmacyNoteEdit?.setText(safeValue(serviceComment))

            expediteSwitch?.isCheck = isY(isExpedite)

            saveTemplateSwitch?.update(isY(isSaveTpl),safeValue(tplName))

        }

        // Runs even for a null bean, so visibility is refreshed on every update.
        updateVisibility()

    }

    /**
     * 用处方的options覆盖保密、加急、模板等选项
     */
    private fun applyOptions(bean: PrescriptionBean?) {

        bean?.let {

            // options is a JSON string in the bean, parsed here into PrescriptionBean.Options.
            val options = GsonUtils.getGson().fromJson(it.options,PrescriptionBean.Options::class.java)

            // 处方保密需要继承之前的值，这块逻辑比较特殊
            val keepSecret = if(!secretChanged && options.keep_secret != presSecret) options.keep_secret else presSecret

            // Example: secretChanged false, options "N", presSecret "Y" gives "N"; with
            // secretChanged true the clinic value "Y" wins. When both values are equal the choice
            // makes no difference.
            bean.is_secret    = keepSecret

            bean.is_expedite  = options.is_expedite

            bean.is_save_tpl  = options.is_save_tpl
            bean.tpl_name     = options.tpl_name

            if (pharmacyChanged) {
                // 诊所配置变更时使用诊所配置的药房备注
                bean.service_comment = logisticsCompany
            }
        }

        // The overridden bean values reach the views only through this call.
        fillFields(bean)

    }

    override fun check(): Boolean {
        val pharmacyNote = safeValue(pharmacyNoteEdit?.text?.toString())
        // 1.药房备注中不能包含特殊字符
        var isCheckPass = true
        // Emoji check comes first; if it fails, the template-name check is skipped and false is
        // returned.
        if (CheckUtils.isAvailable(pharmacyNote) && EmojiUtil.containsEmoji(pharmacyNote)) {
            //含有emoji
            val sb = StringBuffer()
            // Collects each char that EmojiUtil flags so the dialog can show the offending
            // characters.
            for (c in pharmacyNote) {
                if (EmojiUtil.containsEmoji(c.toString())) {
                    sb.append(c)
                }
            }
            // The dialog's confirm button scrolls to the pharmacy note and opens input there.
            DialogFactory.confirm(decorator.activity.supportFragmentManager, "提示", "药房备注中特殊字符${sb}无法传送至药房，请修改", "修改") {
                scrollToPharmacyNote(it)
            }

            isCheckPass = false

        }

        //2.是否保存为模版处方,如果选中，需要填模版
        if (isCheckPass) {
            // A template name is required only when the save switch is on; checkWithAlert's answer
            // decides the result, and a null switch counts as passing.
            if (saveTemplateSwitch != null && saveTemplateSwitch!!.isCheck) {
                val saveTemplateName = saveTemplateSwitch?.inputContent
                val saveTemplateNameValue = saveTemplateName?.let { safeValue(it) }
                if (!CheckUtils.isAvailable(saveTemplateNameValue)) {
                    isCheckPass = saveTemplateSwitch?.checkWithAlert("请为模板处方命名") ?: true
                }
            }
        }

        return isCheckPass
    }


    override fun clear() {
        super.clear()

        // 默认填充诊所配置的药房备注
        pharmacyNoteEdit?.setText(logisticsCompany?.let { safeValue(it) })

        serviceNoticeEdit?.text?.clear()
        doctorNoteEdit?.text?.clear()

        secretSwitch?.let {
            val currPresSecret = presSecret?.let { safeValue(it) }
            it.isCheck = isY(currPresSecret)
        }
        // The backup is synced to the reset switch so a later pharmacy switch restores the clinic
        // default.
        keepSecretBackup = secretSwitch?.isCheck ?: false

        expediteSwitch?.isCheck = false
        saveTemplateSwitch?.update(false,"")

        updateVisibility()

    }

    /**
     * @param herbsDelegate 中药飞片药材控制代理,有可能为空
     */
    fun init(view: View, remoteSp:String, herbsDelegate:HerbsDelegate? = null, picUploadDelegate:PicUploadDelegate? = null , medicineDelegate: MedicineDelegate? = null, cpmDelegate: CpmDelegate? = null, isSecreteResident:Boolean = false) {

        super.init(view)

        this.remoteSp = remoteSp

        this.herbsDelegate       = herbsDelegate
        this.picUploadDelegate   = picUploadDelegate
        this.medicineDelegate    = medicineDelegate
        this.cpmDelegate         = cpmDelegate
        this.secreteResident     = isSecreteResident

        collapsibleLayout     = view.findViewById(R.id.collapseContent)

        packUpControlView     = view.findViewById(R.id.packUpControlArea)
        openPackUpView        = view.findViewById(R.id.openPackUp)

        pharmacyNoteEdit      = view.findViewById(R.id.etPharmacyNote)
        serviceNoticeEdit     = view.findViewById(R.id.etServiceNotice)
        doctorNoteEdit        = view.findViewById(R.id.etDoctorNote)

        secretSwitchView      = view.findViewById(R.id.layoutPharmacySecret)
        expediteSwitchView    = view.findViewById(R.id.layoutExpedite)
        saveTemplateView      = view.findViewById(R.id.layout_save_reuse)
        switchAreaView        = view.findViewById(R.id.switchArea)

        secretSwitchView?.let {
            secretSwitch = SwitchCheckItem("处方保密","开启后，将对处方的药材重量或者剂数隐藏",false)
            secretSwitch?.init(it)
        }

        expediteSwitchView?.let {
            expediteSwitch = SwitchCheckItem("加急处理","开启后平台客服将优先处理该处方",false)
            expediteSwitch?.init(it)
        }


        saveTemplateView?.let {
            saveTemplateSwitch = SwitchInputItem("是否保存为模板处方","处方名称",false)
            saveTemplateSwitch?.init(it)
            saveTemplateSwitch?.hideLine()
        }

        val netLifecycleObserver = decorator.netLifecycleObserver
        // This callback may run after init returns, and it overwrites the secret switch and
        // pharmacy note with clinic values.
        StudioConfigManager.safelyGetStudioConfig(netLifecycleObserver) {

            // 处方保密
            presSecret = safeValue(it.presSecret)
            //药房备注
            logisticsCompany   = safeValue(it.logisticsCompany)

            secretSwitch?.isCheck = isY(presSecret)

            pharmacyNoteEdit?.setText(safeValue(logisticsCompany))

            // Example: remoteSp "abc" gives keys "abc_pharmacy" and "abc_secret".
            val pharmacyKey = this@OptionalDelegate.remoteSp + "_pharmacy"
            val secretKey = this@OptionalDelegate.remoteSp + "_secret"

            val lastPharmacy = safeValue(PreferencesUtils2.getDefaultSp(DoctorApp.getInstance()).getString(pharmacyKey))
            val lastSecret = safeValue(PreferencesUtils2.getDefaultSp(DoctorApp.getInstance()).getString(secretKey))

            // 诊所配置与上次记录不同时才覆盖
            this@OptionalDelegate.pharmacyChanged = logisticsCompany != lastPharmacy
            this@OptionalDelegate.secretChanged   = presSecret != lastSecret

            PreferencesUtils2.getDefaultSp(DoctorApp.getInstance()).putString(pharmacyKey,logisticsCompany)
            PreferencesUtils2.getDefaultSp(DoctorApp.getInstance()).putString(secretKey,presSecret)

        }

        bindListeners()
        updateVisibility()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the template loader that also sets updateComment refills the two
        // notes.
        if (resultCode == Activity.RESULT_OK && requestCode == DoctorConstants.RequestCode.LOAD_TEMPLATE) {
            val b = data?.getBooleanExtra("updateComment", false) ?: false
            // 用模板带回的备注填充
            if (b) {
                data?.getParcelableExtra<LoadPTemplates>("loadTemplateResult")?.let {
                    pharmacyNoteEdit?.setText(safeValue(it.service_comment))
                    serviceNoticeEdit?.setText(safeValue(it.comment))
                }
            }
        }
    }

    override fun saveData(form: OnlinePrescriptionForm): OnlinePrescriptionForm {

        val pharmacyNote = pharmacyNoteEdit?.text?.toString()
        val serviceNote = serviceNoticeEdit?.text?.toString()
        val doctorRemark = doctorNoteEdit?.text?.toString()

        val pharmacyNoteValue = safeValue(pharmacyNote)
        val serviceNoteValue = safeValue(serviceNote)
        val doctorRemarkValue = safeValue(doctorRemark)

        // 处方中是否有药
        val hasMedicine = (herbsDelegate?.isEmpty() == false) || (medicineDelegate?.isEmpty() == false) || (cpmDelegate?.isEmpty() == false)

        form.service_comment    = pharmacyNoteValue
        form.comment = serviceNoteValue
        form.doctor_remark      = doctorRemarkValue
        form.keep_secret        = if (secretSwitch?.isCheck == true) "Y" else "N"
        form.is_expedite = if (expediteSwitch?.isCheck == true) "Y" else "N"

        if(hasMedicine){
            // Template fields are written only when some medicine is present; otherwise the form
            // keeps whatever it already held.
            form.is_save_tpl = if(saveTemplateSwitch?.isCheck == true) "Y" else "N"
            val tplName = saveTemplateSwitch?.inputContent
            form.tpl_name = safeValue(tplName)
        }

        return super.saveData(form)
    }

    override fun update(data: PrescriptionBean ? , extra: Any?) {
        // 等于true时，需要根据处方的options覆盖处方是否保密等选项
        val isPharmacyChanged = extra.safeCast<Boolean>() == true
        if (isPharmacyChanged){
            applyOptions(data)
        } else {
            fillFields(data)
        }
    }

    /**
     * 根据已选药品更新各开关及开关区域的显示
     */
    private fun updateVisibility(){
        // The secret switch needs herbs or resident mode; expedite visibility is never changed
        // here, only read.
        val shouldShowHerbs = herbsDelegate != null && !herbsDelegate!!.isEmpty()
        // 单子有药
        val hasMedicine = (herbsDelegate?.isEmpty() == false) || (medicineDelegate?.isEmpty() == false ) || (cpmDelegate?.isEmpty() == false)
        secretSwitch?.visible = shouldShowHerbs || secreteResident
        saveTemplateSwitch?.visible = hasMedicine

        // The whole switch area hides when every switch is hidden or was never created.
        val allHidden = secretSwitch?.visible != true && expediteSwitch?.visible != true && saveTemplateSwitch?.visible != true
        switchAreaView?.setVisible(!allHidden)
    }

    private fun scrollToPharmacyNote(view: View?) {
        pharmacyNoteEdit?.let { PrescribeHelper.notifyScrollAndShowInput(it) }
    }

    private fun bindListeners(){

        // Opening hides the pack-up control and expands the collapsible content.
        openPackUpView?.onClick {
            packUpControlView?.gone()
            collapsibleLayout?.setCollapse(false)
        }

        // Each observer is bound to the activity lifecycle and recomputes visibility when a
        // medicine list refreshes.
        herbsDelegate?.refreshEvenObs?.observe(decorator.activity, Observer {
            updateVisibility()
        })

        medicineDelegate?.refreshEvenObs?.observe(decorator.activity, Observer {
            updateVisibility()
        })

        cpmDelegate?.refreshEvenObs?.observe(decorator.activity, Observer {
            updateVisibility()
        })

        // Pharmacy changes from either the herbs delegate or the picture-upload delegate are
        // routed to the same handler.
        herbsDelegate?.onPharmacyChange = this::doOnPharmacyChange
        picUploadDelegate?.onPharmacyChange = this::doOnPharmacyChange
    }

    /**
     * 药房切换时，根据药房是否支持处方保密更新处方保密Switch状态
     */
    private fun doOnPharmacyChange(lastSelectedPharmacyId: Int,currentSelectedPharmacyBean: PharmacyBean){

        // 药房配置是否支持处方保密
        val canPresSecret = isY(currentSelectedPharmacyBean.is_can_pres_secret)
        val warmTips = if(canPresSecret) null else "该药房不支持处方保密"

        if (!canPresSecret){
            // -1 marks the first pharmacy selection. Then the clinic's secret config is kept as
            // the backup; on a switch away from a supporting pharmacy the user's current toggle is kept.
            if(lastSelectedPharmacyId == -1 || lastSelectedPharmacyId == currentSelectedPharmacyBean.id){
                // 首次选择或仍是同一药房时，记录诊所的保密配置
                keepSecretBackup = isY(presSecret)
            }else if (lastCanPresSecret) {
                // 切换药房时，记录当前保密开关状态
                keepSecretBackup = secretSwitch?.isCheck ?: false
            }
            // A pharmacy without support always forces the switch off, whichever branch set the
            // backup.
            secretSwitch?.isCheck = false
        }else if(lastCanPresSecret != canPresSecret){
            secretSwitch?.isCheck = keepSecretBackup
        }
        lastCanPresSecret = canPresSecret

        // warmTips is null for a supporting pharmacy and the warning text otherwise; the switch is
        // enabled only when secrecy is supported.
        secretSwitch?.updateWarmTip(warmTips)
        secretSwitch?.isEnable = canPresSecret

    }
}
