/*
 * Loads a past prescription or a saved template into an online prescription editor by opening a
 * picker screen and handling its result. Before each launch the delegate records whether the
 * current form has no herbs, medicines or cpms, and passes that flag to the picker as
 * "empty_medicine". When the picker returns, onActivityResult either replaces the form with the
 * chosen prescription or merges it in, skipping entries already present. A template result is
 * handed to the decorator when it implements ILoadTemplateCheck. viewReady becomes true only after
 * init has wired the template button.
 */
package com.kw13.app.decorators.prescription.online.delegate

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.utils.lang.ListUtils
import com.kw13.app.DoctorConstants
import com.kw13.app.R
import com.kw13.app.decorators.prescription.history.PrescriptionHistorySingleDecorator
import com.kw13.app.extensions.safeValue
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.IMedicine
import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.utils.IntentUtils

class LoadPrescriptionDelegate(onlineEditDecorator: BaseDecorator, private val patientDelegate: PatientOnlineDelegate?) : BaseOnlineDelegate<String>(onlineEditDecorator) {

    private val onlineDecorator: BaseDecorator = onlineEditDecorator

    /**
     * Set to true as the last step of init and reported by isViewInitComplete.
     */
    private var viewReady: Boolean = false

    /**
     * 空处方标志位
     */
    private var isEmptyMedicine = false

    /**
     * Without a patient delegate, or with no bound patient, this opens the patient list. With a
     * bound patient it goes straight to that patient's history. Every route carries the freshly
     * computed empty flag.
     */
    fun loadOnclick() {
        KwDataEvent.onEvent("click_online_history", null)
        isEmptyMedicine = isPrescriptionEmpty
        if (patientDelegate == null) {
            val args = Bundle()
            args.putBoolean("empty_medicine", isEmptyMedicine)
            IntentUtils.gotoActivityForResult(activity, "prescribe/online/load/patient_list", DoctorConstants.RequestCode.LOAD_HISTORY, IntentUtils.SimpleSetArgs(args))
            return
        }
        if (patientDelegate.isBindPatient) {
            // Relies on bindPatient being non-null whenever isBindPatient is true, or the !!
            // throws.
            PrescriptionHistorySingleDecorator.actionStartForLoad(activity, safeValue(patientDelegate.bindPatient!!.id), safeValue(patientDelegate.bindPatient!!.phone), isEmptyMedicine, true, DoctorConstants.RequestCode.LOAD_HISTORY_PRESCRIPTION)
        } else {
            val args = Bundle()
            args.putBoolean("empty_medicine", isEmptyMedicine)
            IntentUtils.gotoActivityForResult(activity, "prescribe/online/load/patient_list", DoctorConstants.RequestCode.LOAD_HISTORY, IntentUtils.SimpleSetArgs(args))
        }
    }

    /**
     * Sends whatever isEmptyMedicine last held, so callers refresh it first, as the template
     * button does.
     */
    fun onLoadTemplate() {
        val args = Bundle()
        args.putString("arguments", Intent.ACTION_CHOOSER)
        args.putBoolean("empty_medicine", isEmptyMedicine)
        IntentUtils.gotoActivityForResult(activity, "prescribe/template/load/index", DoctorConstants.RequestCode.LOAD_TEMPLATE, IntentUtils.SimpleSetArgs(args))
        KwDataEvent.onEvent("Import", null)
    }

    override fun init(view: View) {
        super.init(view)
        view.findViewById<View>(R.id.btn_load_template).setOnClickListener {
            // Recomputed on every click so the flag matches the form at the moment of the click.
            isEmptyMedicine = isPrescriptionEmpty
            onLoadTemplate()
        }
        viewReady = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //处理历史处方选择
        if (onlineDecorator is OnlineDecorator && requestCode == DoctorConstants.RequestCode.LOAD_HISTORY && resultCode == Activity.RESULT_OK) {
            // An OK result for LOAD_HISTORY must carry data, or this throws.
            val loadPrescription = data!!.getParcelableExtra<PrescriptionBean>("loadHistoryResult")
            // A missing "loadHistoryType" defaults to LOAD_HISTORY_UNREPLACE, which merges into the
            // current prescription; LOAD_HISTORY_REPLACE replaces it.
            when (data.getIntExtra("loadHistoryType", DoctorConstants.ResultCode.LOAD_HISTORY_UNREPLACE)) {
                // The loaded prescription overwrites the whole form, with no merging.
                DoctorConstants.ResultCode.LOAD_HISTORY_REPLACE -> onlineDecorator.update(loadPrescription)
                DoctorConstants.ResultCode.LOAD_HISTORY_UNREPLACE -> {
                    //处方历史，在线处方，采取合并模式，保留原有处方并去重
                    val prescriptionBean = onlineDecorator.formData.toPrescriptionBean()
                    var herbList = prescriptionBean.herbs
                    if (herbList == null) {
                        herbList = ArrayList()
                    }
                    var medicineList = prescriptionBean.medicines
                    if (medicineList == null) {
                        medicineList = ArrayList()
                    }
                    var cpmHerbList = prescriptionBean.cpms
                    if (cpmHerbList == null) {
                        cpmHerbList = ArrayList()
                    }
                    // Appends only entries whose id is not already present. Example: current herb
                    // ids [1, 2] and loaded [2, 3] give [1, 2, 3].
                    loadPrescription?.herbs?.let { herbList.addAll(excludeExisting(herbList, it)) }
                    loadPrescription?.medicines?.let { medicineList.addAll(excludeExisting(medicineList, it)) }
                    loadPrescription?.cpms?.let { cpmHerbList.addAll(excludeExisting(cpmHerbList, it)) }
                    prescriptionBean.herbs = herbList
                    prescriptionBean.medicines = medicineList
                    prescriptionBean.cpms = cpmHerbList
                    prescriptionBean.subsidiaryMaterials = ListUtils.deepCopy(prescriptionBean.subsidiaryMaterials)
                    onlineDecorator.update(prescriptionBean)
                }
            }
        }
        //处理模板选择
        if (onlineDecorator is ILoadTemplateCheck && requestCode == DoctorConstants.RequestCode.LOAD_TEMPLATE && resultCode == Activity.RESULT_OK) {
            // Fires only on an OK result and only when the decorator implements
            // ILoadTemplateCheck.
            onlineDecorator.onLoadTemplateSuccess()
        }
    }


    /**
     * Keeps loadList's order and compares by id alone. Each loaded item is checked against every
     * existing one. Duplicates inside loadList itself are kept.
     */
    private fun <M : IMedicine> excludeExisting(meds: List<M>, loadList: List<M>): List<M> {
        return loadList.filter { history -> meds.none { med -> med.id == history.id } }
    }

    /**
     * Requires onlineDecorator to be an OnlineDecorator, or the cast throws ClassCastException.
     */
    private val isPrescriptionEmpty: Boolean
        get() {
            (onlineDecorator as OnlineDecorator).formData.let {
                val origin: PrescriptionBean = it.toPrescriptionBean()
                // True only when CheckUtils finds none of the three lists available.
                return !(CheckUtils.isAvailable(origin.herbs) || CheckUtils.isAvailable(origin.medicines) || CheckUtils.isAvailable(origin.cpms))
            }
        }

    override fun isViewInitComplete(): Boolean {
        return viewReady
    }

    /**
     * Returns true regardless of the form's contents.
     */
    override fun isEmpty(): Boolean = true
}
