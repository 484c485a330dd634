/*
 * Drives the screen where a doctor writes a medical record for one patient. The patient arrives in
 * the launch bundle, fills the header, and is later copied into a single lazily built
 * MedicalRecord together with the text fields, the chosen date and the picture list. Results from
 * the image picker, the image delete screen, history images, inquiry summaries and past
 * prescriptions all come back through onActivityResult and either update picList or prefill text
 * fields. Submitting first calls saveData, then validates, uploads any pictures one by one, and
 * only then posts the record. A successful save returns RESULT_OK and closes the activity.
 */
package com.kw13.app.decorators.prescription.history

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.utils.DateUtils
import com.zenlenix.utils.SoftInputUtils
import com.zenlenix.utils.ToastUtils
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.blankj.utilcode.util.LogUtils
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorConstants
import com.kw13.app.DoctorHttp
import com.kw13.app.KwUploadUtils
import com.kw13.app.R
import com.kw13.app.bean.PrescriptionImport
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.PatientBean
import com.kw13.app.model.request.MedicalRecord
import com.kw13.app.model.response.HistoryImgBean
import com.kw13.app.util.SelectPatientPicUtil
import com.kw13.app.view.ClearEditText
import com.kw13.lib.KwLibConstants
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.model.inquiry.InquiryDetailsBean
import com.kw13.lib.utils.StringConverter
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.activity_write_record.*
import java.util.ArrayList

/**
 * @description 写病历
 *
 */
class WriteMedicalRecordDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {

    /**
     * Set only by loadPatientData, which must run before anything that reads the patient,
     * including the picture selector setup and the click handlers.
     */
    private lateinit var patient: PatientBean
    private val selectPatientPicUtil: SelectPatientPicUtil by lazy {
        SelectPatientPicUtil()
    }
    /**
     * The single list of picture strings shown in the selector; every branch that changes it hands
     * it back through setPicList so the grid stays in step, and saveData puts it into the record.
     */
    private val picList: ArrayList<String> by lazy {
        ArrayList<String>()
    }
    /**
     * Reused on every tap of addMedicinesForms; the patient is written into it again under
     * "obj_arguments" before each launch.
     */
    private val importForms: Bundle by lazy { Bundle() }
    /**
     * Holds the case date in the dateFormatYMD pattern for submission, while tv_date shows the
     * same day in the dateFormatYMDWithUnit pattern; both are set together.
     */
    private lateinit var datePost: String

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Each request code here must match the one the launching screen uses. 50232 comes from
            // addMedicinesForms and LOAD_HISTORY_PRESCRIPTION_FROM_RECORD from addMedicinesArea.
            // REQUEST_CODE_DELETE_CASE_IMG returns a Uri whose string is removed from picList.
            DoctorConstants.RequestCode.REQUEST_CODE_DELETE_CASE_IMG -> {
                data?.getParcelableExtra<Uri>("result")?.let {
                    picList.remove(it.toString())
                    selectPatientPicUtil.setPicList(picList)
                }
            }
            // Each picked Uri is stored as its string form, added after the pictures already
            // present, so repeated picks accumulate.
            KwLibConstants.RequestCode.REQUEST_IMAGE -> {
                data?.let {
                    (it.getParcelableArrayListExtra<Uri>("select_result")
                            ?: emptyList()).let {
                        if (it.isNotNullOrEmpty()) {
                            for (uri: Uri in it) {
                                picList.add(uri.toString())
                                selectPatientPicUtil.setPicList(picList)
                            }
                        }
                    }
                }
            }
            // The extra is cast to a list of HistoryImgBean.Image and only each item's image URL
            // is kept and appended.
            DoctorConstants.RequestCode.LOAD_PATIENT_HISTORY_IMG -> {
                data?.getSerializableExtra("history_img")?.let {
                    (it as ArrayList<HistoryImgBean.Image>).map { it.image }.let {
                        for (url in it) {
                            picList.add(url)
                            selectPatientPicUtil.setPicList(picList)
                        }
                    }
                }
            }
            50232 -> {
                val inquiryId = data?.getStringExtra("id").orEmpty()
                if (inquiryId.isNotNullOrEmpty()) {
                    inquirySummaryDetail(inquiryId)
                }
            }
            DoctorConstants.RequestCode.LOAD_HISTORY_PRESCRIPTION_FROM_RECORD -> {
                data?.getParcelableExtra<PrescriptionImport>("loadHistoryResult")
                        ?.let {
                            fillPrescriptionImport(it)
                        }
            }
        }
    }

    /**
     * Order matters: initData sets the lateinit patient and datePost that the listeners from
     * initListener read when clicked.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        initListener()
    }

    /**
     * A loading indicator is shown when the request is subscribed, and hidden on both success and
     * error; only success fills the form.
     */
    private fun inquirySummaryDetail(inquiryId: String) {
        DoctorHttp.api()
                .inquirySummaryDetail(inquiryId)
                .compose(netTransformer())
                .doOnSubscribe {
                    showLoading()
                }.subscribe(simpleNetAction<InquiryDetailsBean> {
                    onSuccess {
                        hideLoading()
                        setSummaryData(it)
                    }
                    onError {
                        hideLoading()
                    }
                })
    }

    /**
     * picList is cleared first, so importing a summary replaces any pictures picked before rather
     * than adding to them.
     */
    private fun setSummaryData(data: InquiryDetailsBean) {
        //病情描述
        picList.clear()
        // The system entry titled "病情描述" fills the main complaint field, and images from every
        // entry are gathered, whatever its title.
        data.systemList.forEach { value ->
            if (value.title == "病情描述") {
                activity.findViewById<ClearEditText>(R.id.et_main)
                        .setText(value.answer)
            }
            if (value.image.isNotNullOrEmpty()) {
                picList.addAll(value.image)
            }
        }
        // Answers equal to "正常", "无" or "无以上情况", and blank answers, are skipped; the rest are
        // joined, each followed by ";". Example: "头痛", "正常", "咳嗽" gives "头痛;咳嗽;".
        StringBuilder().apply {
            data.questions.forEach { question ->
                question.answer.apply {
                    if (question.answer != "正常" && question.answer != "无" && question.answer != "无以上情况"
                            && !question.answer.isBlank()) {
                        append(question.answer + ";")
                    }
                }
            }
        }.let {
            // The trailing ";" is cut off by taking length minus one; maxOf keeps the end at 0
            // when nothing was appended, so an empty builder yields "".
            activity.findViewById<ClearEditText>(R.id.et_now)
                    .setText(it.substring(0, maxOf(it.length - 1, 0)))
        }
        selectPatientPicUtil.setPicList(picList)
    }

    /**
     * Only diagnosis and treatment advice are copied from the imported prescription; other fields
     * keep what the doctor typed.
     */
    private fun fillPrescriptionImport(pi: PrescriptionImport) {
        activity.apply {
            et_diagnostic.setText(pi.diagnosis)
            et_opinion.setText(pi.treatmentAdvice)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_write_record
    }

    private fun initView() {
        decorators.setTitle("写病历")
        activity.apply {
            // The two labels come from string resources parsed as HTML, so markup in those
            // resources is rendered.
            tv_auxiliary.text = Html.fromHtml(activity.getString(R.string.record_investigations))
            tv_diagnosis_title.text = Html.fromHtml(activity.getString(R.string.record_diagnosis))
        }
    }

    /**
     * If the bundle has no patient only a toast is shown and patient stays unset.
     */
    private fun loadPatientData() {
        bundleArgs.getParcelable<PatientBean>("Patient_Data")?.apply {
            patient = this
            LogUtils.e(patient)
        } ?: ToastUtils.show("病人数据缺失")
    }

    private fun initData() {
        loadPatientData()
        // Needs the patient loaded just above, so these two lines must stay in this order.
        selectPatientPicUtil.initRcl(activity, activity.findViewById<RecyclerView>(R.id.rv_auxiliary), patient) //初始化图像选择器
        datePost = DateUtils.getCurrentDate(DateUtils.dateFormatYMD)
        activity.apply {
            tv_date.text = DateUtils.getCurrentDate(DateUtils.dateFormatYMDWithUnit)
            tv_patient_name.text = patient.name//病人姓名
            tv_patient_sex.text = patient.sex
            // age_month, when present, is a comma list "years,months"; otherwise the plain age is
            // shown and the month row keeps its layout state.
            when {
                !TextUtils.isEmpty(patient.age_month) -> {
                    patient.age_month.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().apply {
                        et_patient_age.setText(get(0).toInt().toString())
                        // The month row appears only for a second value that is non-empty and
                        // above zero with an age under 6. Example: "3,5" shows age 3 and month 5;
                        // "7,2" shows age 7 and leaves the month row hidden.
                        if (size > 1 && !TextUtils.isEmpty(get(1)) && get(0).toInt() < 6 && get(1).toInt() > 0) {
                            ll_set_month.visibility = View.VISIBLE
                            et_patient_month.setText(get(1))
                        }
                    }
                }
                else -> {
                    et_patient_age.setText(patient.age)//病人年龄
                }
            }
        }

    }

    /**
     * Hold the text from before the latest edit so an out-of-range value can be put back.
     */
    private var lastMonth = ""
    private var lastAge = ""
    private fun initListener() {
        activity.apply {
            clearEdit(
                    listOf(
                            et_main,
                            et_now,
                            et_sensitive,
                            et_before,
                            et_four_diagnostic,
                            et_diagnostic,
                            et_opinion
                    )
            )
            rly_date_area.setOnClickListener { showDatePicker() }
            ll_status.setOnClickListener { showStatusPicker() }
            et_patient_age.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Branches are tried in order: blank hides the month row, over 120 restores
                    // the previous text, 6 to 120 hides and clears the month, and 0 to 5 shows the
                    // month row.
                    when {
                        s.toString().isBlank() -> {
                            activity.ll_set_month.visibility = View.GONE
                        }
                        // Restoring lastAge fires the watcher again with the old value, which then
                        // falls into one of the other branches. Example: typing "121" after "12"
                        // shows the toast and puts back "12", which hides the month row.
                        s.toString().toInt() > 120 -> {
                            ToastUtils.show("岁数不能大于120")
                            et_patient_age.setText(lastAge)
                        }
                        s.toString().toInt() >= 6 -> { //大于等于6岁取消设置月龄
                            activity.ll_set_month.visibility = View.GONE
                            activity.et_patient_month.setText("")
                        }
                        else -> {
                            activity.ll_set_month.visibility = View.VISIBLE
                        }
                    }
                }

                // Runs before each edit, so lastAge always holds the value as it was just before
                // the change being checked.
                override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                ) {
                    lastAge = s.toString()
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

            })
            // Same restore pattern as the age field, with 12 as the upper limit; blank text is
            // accepted.
            et_patient_month.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (!s.toString().isBlank()) {
                        if (s.toString().toInt() > 12) {
                            ToastUtils.show("月份不能大于12")
                            et_patient_month.setText(lastMonth)
                        }
                    }
                }

                override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                ) {
                    lastMonth = s.toString()
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

            })
            // The result comes back under request code 50232 with an inquiry "id", which loads the
            // summary into the form.
            addMedicinesForms.setOnClickListener {
                importForms.putParcelable("obj_arguments", patient)
                IntentUtils.gotoActivityForResult(activity, "patient/inquiry_list", 50232, importForms)
            }
            // The patient id and phone are passed through safeValue, and the chosen prescription
            // returns to onActivityResult.
            addMedicinesArea.setOnClickListener {
                PrescriptionHistorySingleDecorator.actionStartForLoad(activity, patient.id.safeValue(), patient.phone.safeValue(), false, false, DoctorConstants.RequestCode.LOAD_HISTORY_PRESCRIPTION_FROM_RECORD)
            }
            // Preview uses the same record as submission, but its caseDate is replaced by the
            // displayed date text rather than datePost; the next saveData call sets datePost back.
            tvAdministrativeMeasure.setOnClickListener {
                saveData()
                medicalRecord.caseDate = tv_date.text.toString()
                RecordPreviewDecorator.start(activity, medicalRecord)
            }
            // saveData runs before validation, so the record is refreshed from the form even when
            // a required field is missing.
            tv_submit.setOnClickListener {
                saveData()
                validateAndSubmit()
            }
        }
    }

    /**
     * One record object is reused across previews and submit attempts; saveData overwrites its
     * fields each time.
     */
    private val medicalRecord: MedicalRecord by lazy { MedicalRecord() }

    /**
     * With no pictures the record is saved at once; otherwise the upload must finish first,
     * because the record is sent with the uploaded paths.
     */
    private fun uploadImagesAndSave() {
        if (medicalRecord.images.isNullOrEmpty()) {
            saveMedicalRecord()
        } else {
            showLoading()
            // Local picture strings are parsed back into Uris for the upload utility, which
            // uploads them one after another.
            KwUploadUtils.uploadImagesOneByOne(activity, netTransformer(), "Common",
                    medicalRecord.images!!.mapTo(ArrayList<Uri>()) { Uri.parse(it) },
                    null,
                    object : KwUploadUtils.OnUploadListener {
                        override fun onSuccess(paths: Array<out Uri>) {
                            hideLoading()
                            // The record's images are replaced by the returned upload paths before
                            // saving; picList itself keeps the original strings.
                            medicalRecord.images = paths.mapTo(ArrayList<String>(paths.size)) { it.toString() }
                            saveMedicalRecord()
                        }

                        override fun onFail() {
                            hideLoading()
                            ToastUtils.show("图片上传失败！")
                        }
                    }
            )
        }
    }

    /**
     * On success the activity returns RESULT_OK and finishes, which signals the caller that
     * launched it for a result; on error the screen stays open with its data.
     */
    private fun saveMedicalRecord() {
        DoctorHttp.api()
                .saveMedicalRecord(medicalRecord)
                .compose(netTransformer())
                .doOnSubscribe {
                    showLoading()
                }
                .subscribe(simpleNetAction<Any?> {
                    onSuccess {
                        hideLoading()
                        activity.setResult(Activity.RESULT_OK)
                        activity.finish()
                    }
                    onError {
                        hideLoading()
                    }
                })
    }

    /**
     * Copies the patient and every form field into medicalRecord; it performs no checks, which is
     * left to validateAndSubmit.
     */
    private fun saveData() {
        activity.apply {
            medicalRecord.apply {
                patientId = patient.id
                patientName = patient.name
                patientSex = StringConverter.getSexUS(patient.sex)
                patientAge = et_patient_age.text.toString()
                patientMonth = et_patient_month.text.toString()
                complaint = et_main.text.toString()
                medicalHistory = et_now.text.toString()
                drugAllergyHistory = et_sensitive.text.toString()
                pastMedicalHistory = et_before.text.toString()
                diagnosticMethods = et_four_diagnostic.text.toString()
                diagnosis = et_diagnostic.text.toString()
                treatmentAdvice = et_opinion.text.toString()
                images = picList
                caseDate = datePost
                // Only the exact text "首诊" maps to "First"; any other label, including the
                // layout's initial one, is sent as "Revisit".
                type = when (tv_patient_status.text.toString()) {
                    "首诊" -> "First"
                    "复诊" -> "Revisit"
                    else -> "Revisit"
                }
                // The checkbox is sent as "Y" or "N" text rather than a boolean.
                sendToPatient = if (cb_send.isChecked) "Y" else "N"
                doctorName = DoctorApp.getDoctor().name
            }
        }
    }

    /**
     * 验证并提交病历
     */
    private fun validateAndSubmit() {
        // Checks run in order and stop at the first blank field, showing its toast; the
        // four-diagnostics field and the month are not required.
        activity.apply {
            when {
                et_patient_age.text.toString().isBlank() -> ToastUtils.show("请输入年龄")
                et_main.text.toString().isBlank() -> ToastUtils.show("请输入主诉")
                et_now.text.toString().isBlank() -> ToastUtils.show("请输入现病史")
                et_sensitive.text.toString().isBlank() -> ToastUtils.show("请输入过敏史")
                et_before.text.toString().isBlank() -> ToastUtils.show("请输入既往病史")
                et_diagnostic.text.toString().isBlank() -> ToastUtils.show("请输入诊断")
                et_opinion.text.toString().isBlank() -> ToastUtils.show("请输入治疗意见")
                else -> uploadImagesAndSave()
            }
        }
    }

    /**
     * Tapping a field's delete control asks for confirmation first, and the text is emptied only
     * if the dialog is confirmed.
     */
    private fun clearEdit(list: List<ClearEditText>) {
        list.forEach {
            it.setOnDeleteListener {
                XPopup.Builder(activity)
                        .asConfirm("", "是否清空当前已录入内容？") {
                            it.setText("")
                        }
                        .show()
            }
        }
    }

    /**
     * The keyboard is hidden first so the picker is not covered.
     */
    private fun showDatePicker() {
        SoftInputUtils.hideSoftInput()
        TimePickerBuilder(activity) { date, v ->
            DateUtils.getStringByFormat(date, DateUtils.dateFormatYMDWithUnit).apply {
                // Both formats come from the same picked date, keeping the submitted datePost and
                // the shown tv_date on the same day.
                datePost = DateUtils.getStringByFormat(date, DateUtils.dateFormatYMD)
                activity.tv_date.text = this
            }
        }.build().show()
    }

    /**
     * The popup is anchored to the status row, and the chosen label becomes the text that saveData
     * maps to the record type.
     */
    private fun showStatusPicker() {
        XPopup.Builder(activity)
                .atView(activity.ll_status)
                .asAttachList(arrayOf("首诊", "复诊"), null
                ) { _: Int, text: String ->
                    activity.tv_patient_status.text = text
                }
                .show()
    }

    companion object {
        /**
         * Launches for a result with code 50233, passing the patient under "Patient_Data", the key
         * that loadPatientData reads.
         */
        fun start(context: Context, patient: PatientBean) {
            IntentUtils.gotoActivityForResult(context, "patient/history/write_medical_record", 50233, bundleOf("Patient_Data" to patient))
        }
    }

}
