package com.kw13.app.decorators.prescription.special.other

import android.app.Activity
import android.content.Intent
import android.text.Html
import android.view.View
import androidx.lifecycle.Observer
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.ViewUtils
import com.kw13.app.DoctorConstants
import com.kw13.app.R
import com.kw13.app.decorators.prescription.special.BaseOnlineDelegateTag
import com.kw13.app.decorators.prescription.special.BasicRepo
import com.kw13.app.decorators.prescription.special.OnlineDecoratorTag
import com.kw13.app.decorators.prescription.special.decorator.PrescriptionPreviewDecorator
import com.kw13.app.decorators.prescription.special.medicine.CpmDelegate
import com.kw13.app.decorators.prescription.special.medicine.HerbsDelegate
import com.kw13.app.decorators.prescription.special.medicine.MedicineDelegate
import com.kw13.app.decorators.prescription.special.patientinfo.PatientInfoDelegateTag
import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.app.model.request.OnlinePreviewCheckForm
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.view.dialog.DialogFactory
import com.kw13.lib.view.dialog.OnOkCancelClick

/**
 * The prescription itself on the "Tag" prescription screens: loads the prescription named by the
 * screen's arguments (prescription_id, open_again), takes in a loaded history prescription, and
 * submits (check, poison notice, preview check, then the preview screen) or saves a draft.
 * Subclasses change the prescription type and where the form goes on submit.
 */
open class PrescriptionDelegate(decorator: BaseDecorator) : BaseOnlineDelegateTag<PrescriptionBean>(decorator) {

    protected var patientDelegate: PatientInfoDelegateTag? = null
    protected var herbsDelegate: HerbsDelegate? = null
    protected var medicineDelegate: MedicineDelegate? = null
    protected var cpmDelegate: CpmDelegate? = null
    protected var priceDelegate: PriceDelegate? = null
    protected var cacheDelegate: CacheDelegate? = null

    protected val mBasicRepo: BasicRepo by lazy { BasicRepo(decorator.netLifecycleObserver) }

    /** The prescription to load, -1 for a new one. */
    var prescriptionId = -1
        private set

    /** Opened again from an earlier prescription (a follow-up), rather than as a draft. */
    var isOpenAgain = false
        private set

    /** The draft being edited, when the loaded prescription is not opened again. */
    var draftId: Int? = null
        private set

    var videoAccountId: String? = null
        private set

    open val prescriptionType: String
        get() = "DoctorAppEdit"

    open val isIndependentPricing: Boolean
        get() = false

    private val owner: OnlineDecoratorTag?
        get() = decorator as? OnlineDecoratorTag

    open fun init(view: View, patientDelegate: PatientInfoDelegateTag?, herbsDelegate: HerbsDelegate?, medicineDelegate: MedicineDelegate? = null, cpmDelegate: CpmDelegate? = null, priceDelegate: PriceDelegate? = null, cacheDelegate: CacheDelegate? = null) {
        super.init(view)
        this.patientDelegate = patientDelegate
        this.herbsDelegate = herbsDelegate
        this.medicineDelegate = medicineDelegate
        this.cpmDelegate = cpmDelegate
        this.priceDelegate = priceDelegate
        this.cacheDelegate = cacheDelegate
        decorator.bundleArgs?.let {
            prescriptionId = it.getInt("prescription_id", -1)
            isOpenAgain = it.getBoolean("open_again", false)
            videoAccountId = it.getString("videoAccountId")
        }
        if (prescriptionId != -1 && !isOpenAgain) {
            draftId = prescriptionId
        }
        view.findViewById<View>(R.id.submit_button)?.setOnClickListener { onSubmitClick() }
        initLifecycle()
        initListener()
        if (shouldLoadPrescription()) {
            mBasicRepo.getPrescriptionDetail(prescriptionId)
        } else if (cacheDelegate?.loadCache() != true) {
            owner?.notifyStartToLoadRemoteData()
        }
    }

    /** Hook for subclasses that follow the activity's lifecycle (e.g. to register on the bus). */
    open fun initLifecycle() {
    }

    open fun initListener() {
        mBasicRepo.onlinePrescription.observe(decorator.activity, Observer {
            updatePrescription(it.getPrescription())
        })
    }

    fun shouldLoadPrescription(): Boolean = prescriptionId != -1

    /** Shows a loaded prescription on the whole screen. */
    open fun updatePrescription(data: PrescriptionBean) {
        owner?.update(data)
        notifyInitSuccess()
    }

    /** A history prescription chosen to replace the current one. */
    open fun replaceMedicine(prescriptionBean: PrescriptionBean?) {
        prescriptionBean ?: return
        owner?.update(prescriptionBean)
    }

    /** A history prescription chosen to be added to the current medicines. */
    open fun addMedicine(prescriptionBean: PrescriptionBean?) {
        prescriptionBean ?: return
        val current = owner?.getFormData()?.toPrescriptionBean()
        if (current == null) {
            owner?.update(prescriptionBean)
            return
        }
        current.herbs = merge(current.herbs, prescriptionBean.herbs) { it.id }
        current.medicines = merge(current.medicines, prescriptionBean.medicines) { it.id }
        current.cpms = merge(current.cpms, prescriptionBean.cpms) { it.id }
        owner?.update(current)
    }

    private fun <T> merge(current: List<T>?, loaded: List<T>?, id: (T) -> Int): MutableList<T> {
        val result = current.orEmpty().toMutableList()
        loaded.orEmpty().forEach { item -> if (result.none { id(it) == id(item) }) result.add(item) }
        return result
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // LOAD_HISTORY: a patient's history prescription, LOAD_HISTORY_PRESCRIPTION: a medical
        // record's prescription
        if ((requestCode == DoctorConstants.RequestCode.LOAD_HISTORY || requestCode == DoctorConstants.RequestCode.LOAD_HISTORY_PRESCRIPTION) && resultCode == Activity.RESULT_OK) {
            val bean = data?.getParcelableExtra<PrescriptionBean>("loadHistoryResult") ?: return
            if (data.getIntExtra("loadHistoryType", DoctorConstants.ResultCode.LOAD_HISTORY_UNREPLACE) == DoctorConstants.ResultCode.LOAD_HISTORY_REPLACE) {
                replaceMedicine(bean)
            } else {
                addMedicine(bean)
            }
        }
    }

    override fun saveData(form: OnlinePrescriptionForm): OnlinePrescriptionForm {
        form.prescription_type = prescriptionType
        if (isOpenAgain) {
            form.from_pr_id = prescriptionId.toString()
        }
        draftId?.let { form.draft_id = it.toString() }
        return form
    }

    /** Submit: the screen's checks, the poison notice, the server's preview check, then doSubmit. */
    fun onSubmitClick() {
        if (!ViewUtils.canClick(500L)) return
        val owner = owner ?: return
        if (!owner.check()) return
        val (hasPoison, tips) = herbsDelegate?.checkHasPoisonBeforeSubmit() ?: Pair(false, "")
        if (hasPoison) {
            DialogFactory.confirm(activity.supportFragmentManager, "提示", Html.fromHtml(tips).toString(), "确认", View.OnClickListener {
                checkAndSubmit(owner.getFormData())
            })
        } else {
            checkAndSubmit(owner.getFormData())
        }
    }

    private fun checkAndSubmit(form: OnlinePrescriptionForm) {
        val checkForm = OnlinePreviewCheckForm().apply {
            medicines = form.medicines
            herbs = form.herbs
            cpms = form.cpms
            dose = form.dose?.toIntOrNull() ?: 0
            pharmacy_id = form.pharmacy_id
            manufacture_id = form.manufacture_id
            manufacture_price = form.manufacturePrice
            price = form.price
            prescription_type = form.prescription_type
            markup_factor = form.markup_factor
            serv_price_max = form.serv_price_max
            name = form.name
        }
        mBasicRepo.checkFormBeforePreview(checkForm) {
            doSubmit(form, videoAccountId ?: "")
        }
    }

    /** Opens the preview, where the prescription is stored and sent. */
    open fun doSubmit(form: OnlinePrescriptionForm, videoAccountId: String) {
        PrescriptionPreviewDecorator.start(activity, form, PrescriptionPreviewDecorator.LAUNCH_TYPE_DEFAULT,
                videoAccountId = videoAccountId, isFromIndependent = isIndependentPricing)
    }

    /** Asks whether to keep the prescription as a draft, then runs onFinish either way. */
    fun showSaveDraftDialog(onFinish: () -> Unit) {
        val owner = owner
        if (owner == null || owner.isMedicineEmpty()) {
            onFinish()
            return
        }
        DialogFactory.confirm(activity.supportFragmentManager, "提示", "是否将处方保存到草稿箱？", "保存", "不保存", object : OnOkCancelClick {
            override fun onOk() {
                mBasicRepo.saveDraftWithCallBack(owner.getFormData()) {
                    draftId = it.prescriptionId
                    ToastUtils.show("已保存至草稿箱")
                    onFinish()
                }
            }

            override fun onCancel() {
                onFinish()
            }
        })
    }
}
