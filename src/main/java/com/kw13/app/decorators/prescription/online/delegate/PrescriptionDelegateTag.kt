/*
 * Drives the save-draft and submit flows of the online prescription screen on top of the form data
 * held by onlineDelegate. For an existing prescription id, init loads that prescription from the
 * server, parses its options JSON and pushes it into onlineDelegate through update. Submitting
 * runs a chain of checks: onlineDelegate.check, an optional unsupported-herb dialog,
 * medicineDelegate's confirmation, herbsDelegate's delivery check, and a patient match check when
 * reopening. Only then does it open the preview screen, and an OK result from that screen finishes
 * the host activity. draftId carries the server's draft id from draft saves into submission.
 */
package com.kw13.app.decorators.prescription.online.delegate

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.zenlenix.app.DLog
import com.zenlenix.utils.GsonUtils
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.ViewUtils
import com.zenlenix.utils.lang.CheckUtils
import com.google.gson.reflect.TypeToken
import com.kw13.app.DoctorConstants
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.decorators.prescription.online.OnlineChooseMedicineDecorator
import com.kw13.app.decorators.prescription.online.OnlinePreviewDecorator
import com.kw13.app.decorators.prescription.online.PrescribeSubmitHelper
import com.kw13.app.extensions.hideLoadingNetAction
import com.kw13.app.extensions.safeValue
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.PatientBean
import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.utils.StringConverter
import com.kw13.lib.view.dialog.CustomConfirmDialogF
import com.kw13.lib.view.dialog.DialogFactory
import com.kw13.lib.view.dialog.OnOkCancelClick

open class PrescriptionDelegateTag(
        decorator: BaseDecorator,
        protected val onlineDelegate: OnlineDecorator,
        private val herbsDelegate: HerbsDelegateTag,
        private val medicineDelegate: MedicineDelegateTag,
        private val patientDelegate: PatientOnlineDelegate? = null
) : BaseOnlineDelegate<PrescriptionBean>(decorator) {
    /**
     * Created near the end of init; checkPosionBeforSubmit reads it, so init must have run before
     * the submit button reaches that step.
     */
    private lateinit var tipsDialog: CustomConfirmDialogF

    /**
     * A value of -1 means there is no prescription to load, and init then skips the request.
     */
    var prescriptionId: Int? = null
    private var viewInitComplete = false
    var draftId: Int? = null
        private set

    /**
     * Sets up the button listeners and the open-again state, then loads the prescription when
     * prescriptionId is not -1.
     */
    open fun init(view: View, prescriptionId: Int, isOpenAgain: Boolean, isNeedInitFormJson: Boolean, videoAccountId: String? = null) {
        super.init(view)
        initView(view)
        this.isOpenAgain = isOpenAgain
        this.prescriptionId = prescriptionId
        this.videoAccountId = videoAccountId
        // Example: id 12 with isOpenAgain false makes 12 the draft to update, while isOpenAgain
        // true leaves draftId null so the next save creates a new draft.
        if (this.prescriptionId != -1 && !isOpenAgain) {
            draftId = this.prescriptionId
        }
        if (this.prescriptionId != -1) {
            if (isNeedInitFormJson) {
                // The callback runs after applyPrescription, so updateFormJson sees the loaded
                // data.
                requestPrescription(prescriptionId) {
                    if (decorator is OnlineDecorator) {
                        DLog.d("debug", "PrescriptionDelegate_updateFormJson")
                        (decorator as OnlineDecorator).updateFormJson()
                    }
                }

            } else {
                requestPrescription(prescriptionId)
            }
        }
        tipsDialog = CustomConfirmDialogF().setContentResLayout(activity, R.layout.layout_unsupport_herbs_tips)
        tipsDialog.setCancelable(false)
        viewInitComplete = true
    }

    private fun initView(view: View) {
        view.findViewById<TextView>(R.id.submit_btn).setOnClickListener { submitOnclick() }
        // The draft button is looked up as nullable, so a layout without it is skipped.
        view.findViewById<TextView?>(R.id.draft_btn)?.setOnClickListener {
            draftOnclick {
                KwDataEvent.onEvent("draft", null)
                ToastUtils.show("已保存至草稿箱")
            }
        }
    }

    /**
     * Each step runs the next one only through the previous check's callback, so a failed check
     * stops the chain.
     */
    private fun checkStockBeforSubmit() {
        medicineDelegate.confirmBeforSubmit {
            checkMedicineCanDelivery()
        }
    }

    private fun checkMedicineCanDelivery() {
        herbsDelegate.checkMedicineCanDelivery { checkPatientBeforeStore() }
    }

    private fun checkPatientBeforeStore() {
        // The patient check applies only when reopening with a patient delegate; every other case
        // goes straight to the preview.
        if (isOpenAgain && patientDelegate != null) {
            val patientBean = patientDelegate.patientDelegate.result
            if (openAgainPatient == null) {
                storeOnlinePrescription()
            } else {
                // If both name and phone match, or neither does, submission proceeds; a match on
                // exactly one of them asks for confirmation.
                if (patientBean.name == openAgainPatient!!.name && patientBean.phone == openAgainPatient!!.phone) {
                    storeOnlinePrescription()
                } else if (patientBean.name == openAgainPatient!!.name || patientBean.phone == openAgainPatient!!.phone) {
                    // Only one of name and phone matches the original patient: ask the doctor to confirm
                    val age = if (SafeValueUtils.toInt(patientBean.age) > 0) patientBean.age.toString() + "岁" else StringConverter.formatToAge(patientBean.age_month, false) + "个月"
                    // The age text uses years when age is above 0 and otherwise age_month, so age
                    // 3 gives "3岁".
                    DialogFactory.confirm(activity.supportFragmentManager, "请检查当前手机号" + patientBean.phone + "和患者信息" + patientBean.name + " " + StringConverter.getSexZH(patientBean.sex) + " " + age + " 是否匹配", "无误", "修改", object : OnOkCancelClick {
                        override fun onOk() {
                            // onOk scrolls to the patient name field for editing, while onCancel
                            // submits as is.
                            val editText = patientDelegate.getNameEditText()
                            if (editText != null) {
                                PrescribeHelper.notifyScrollAndShowInput(editText)
                            }
                        }

                        override fun onCancel() {
                            storeOnlinePrescription()
                        }
                    })
                } else {
                    storeOnlinePrescription()
                }
            }
        } else {
            storeOnlinePrescription()
        }
    }

    private fun submitOnclick() {
        // Ignores clicks until the choose-medicine decorator reports that its init is complete.
        if (decorator is OnlineChooseMedicineDecorator && !decorator.isInitComplete) {
            return
        }
        // Debounces taps; a second tap within 500 ms does nothing.
        if (!ViewUtils.canClick(500L)) {
            return
        }
        fun checkPosionBeforSubmit() {
            // The pair holds whether unsupported herbs exist and the HTML message to show in the
            // dialog.
            val (hasUnsupportHerb, message) = herbsDelegate.checkHasPoisonBeforSubmit()
            if (hasUnsupportHerb) {
                tipsDialog.contentViewHolder.run {
                    setVisible(R.id.tips_text,true)
                    setHtmlText(R.id.tips_show,message)
                }
                tipsDialog.setOnOkListener {
                    // Confirming the dialog continues the same chain from the stock check, with
                    // its own 500 ms debounce.
                    if (ViewUtils.canClick(500)) {
                        checkStockBeforSubmit()
                    }
                }
                tipsDialog.show<CustomConfirmDialogF>(decorator.activity.supportFragmentManager)
            } else {
                checkStockBeforSubmit()
            }
        }
        if (onlineDelegate.check()) {
            checkPosionBeforSubmit()
        }
    }

    /**
     * Becomes true only through init and is reset by clear; saveData reads it to tag the form with
     * its source prescription.
     */
    var isOpenAgain = false
        private set

    var videoAccountId :String? = null
        private set
    /**
     * True only while applyPrescription pushes loaded data into onlineDelegate.
     */
    var loadingCacheOrDraft = false
        private set


    //<editor-fold desc="在线草稿箱">

    fun draftOnclick(successCallback: () -> Unit) {
        // Saves the current form as a draft; the success callback runs only after the server
        // replies.
        onlineDelegate.formData.run {
            draftId?.let {
                prescription_id = draftId!!
            }
            // Example: with no draftId and prescription_id still -1, the request sends 0.
            if (prescription_id == -1) {
                prescription_id = 0
            }

            activity.showLoading()
            DoctorHttp.api().savePrescriptionDraft(this)
                    .compose(decorator.netTransformer())
                    .subscribe(decorator.hideLoadingNetAction {
                        // Storing the returned id makes later saves update the same draft, and
                        // storeOnlinePrescription sends it as draft_id.
                        draftId = it.getPrescriptionId()
                        successCallback()
                        onSaveDraftSuccess()
                    })
        }
    }

    private fun requestPrescription(pid: Int, callback: (() -> Unit)? = null) {
        activity.showLoading()
        DoctorHttp.api().editPrescriptionOrder(pid)
                .compose(decorator.netTransformer())
                .subscribe(decorator.hideLoadingNetAction {
                    // options arrives as a JSON string and is parsed into
                    // PrescriptionBean.Options, or left null when absent.
                    val opt = it.getPrescription().options
                    val options = if (opt == null) {
                        null
                    } else {
                        val type = object : TypeToken<PrescriptionBean.Options>() {

                        }.type
                        GsonUtils.getGson().fromJson<PrescriptionBean.Options>(opt, type!!)
                    }
                    it.getPrescription().optionsObj = options;
                    // Records the loaded patient so checkPatientBeforeStore can compare it with
                    // the edited patient.
                    openAgainPatient = it.getPrescription().toPatientBean();
                    applyPrescription(it.getPrescription())
                    KwDataEvent.onEvent("click_online_history", null)
                    callback?.invoke()

                })
    }

    /**
     * Called after each successful draft save and after successCallback.
     */
    var onSaveDraftSuccess: () -> Unit = {
    }

    var openAgainPatient: PatientBean? = null
        private set
    //</editor-fold>

    override fun clear() {
        // Resets only the open-again and loading flags; draftId and prescriptionId are kept.
        isOpenAgain = false
        loadingCacheOrDraft = false
    }

    override fun saveData(form: OnlinePrescriptionForm): OnlinePrescriptionForm {
        // Sends the source prescription id as a string only when reopening.
        if (isOpenAgain) {
            form.from_pr_id = prescriptionId.toString()
        }
        return form
    }

    //<editor-fold desc="提交处方">


    open fun storeOnlinePrescription() {
        if (decorator is OnlineChooseMedicineDecorator && !decorator.isInitComplete) {
            return
        }
        val presForm = onlineDelegate.formData
        // Attaches the draft id only when one is known and not -1.
        if (draftId != null && draftId != -1) {
            presForm.draft_id = "" + draftId
        }
        KwDataEvent.onEvent("preview", null)
        if (decorator is OnlineChooseMedicineDecorator) {
            // PRESCRIPTION_PERVIEW is the request code onActivityResult checks; an OK result closes
            // this screen as well.
            OnlinePreviewDecorator.openActivityForSimplePrescription(activity, presForm, decorator.type, DoctorConstants.RequestCode.PRESCRIPTION_PERVIEW, videoAccountId.safeValue())
        } else {
            OnlinePreviewDecorator.openActivityForWechatPrescription(activity, presForm, DoctorConstants.RequestCode.PRESCRIPTION_PERVIEW,videoAccountId.safeValue())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Share-patient results are forwarded to the helper when one is set.
            requestCode == DoctorConstants.RequestCode.SELECT_PATEINT_FOR_SHARE -> prescribeSubmitHelper?.onActivityResult(requestCode, resultCode, data)
            requestCode == DoctorConstants.RequestCode.PRESCRIPTION_PERVIEW && resultCode == Activity.RESULT_OK -> {
                decorator.activity.setResult(Activity.RESULT_OK)
                decorator.activity.finish()
            }
        }
    }

    private var prescribeSubmitHelper: PrescribeSubmitHelper? = null
    var from: String? = null

    //</editor-fold>

    /**
     * 回显数据处理
     */
    private fun applyPrescription(bean: PrescriptionBean?) {
        loadingCacheOrDraft = true
        // An unavailable diagnose_price is replaced with "0.00" before the bean reaches the form.
        if (!CheckUtils.isAvailable(bean!!.diagnose_price)) {
            bean!!.diagnose_price = "0.00"
        }
        onlineDelegate.update(bean)
        // The flag is cleared only when update returns normally.
        loadingCacheOrDraft = false
    }


    override fun destroy() {
        super.destroy()

    }

    override fun isViewInitComplete(): Boolean {
        return viewInitComplete
    }

    /**
     * Always reports empty, whatever the form holds.
     */
    override fun isEmpty(): Boolean {
        return true
    }


}
