/*
 * Shows a read-only preview of one medical record. When the screen opens, it sets the title and
 * then gets the record, either from the object passed in or by fetching it by id. Once the record
 * is held in medicalRecord, fillViews fills the header text and the signature image, then builds
 * the rows for the list adapter. The two start overloads decide which path initData takes.
 */
package com.kw13.app.decorators.prescription.history

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.adapter.RecordPreviewAdapter
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.show
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.RecordPreviewData
import com.kw13.app.model.request.MedicalRecord
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.ImageHelper
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.utils.StringConverter

/**
 * 电子病历预览
 */
class RecordPreviewDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {

    /**
     * Assigned only in initData or on a successful fetch, and fillViews reads it only after that
     * assignment; reading it earlier would throw.
     */
    lateinit var medicalRecord: MedicalRecord

    /**
     * Lazy and kept for the screen's lifetime, so every fillViews call reattaches the same
     * adapter.
     */
    private val adapter: RecordPreviewAdapter by lazy { RecordPreviewAdapter() }

    private fun initView() {
        decorators.setTitle("病历预览")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        initListener()
    }

    private fun initListener() {

    }

    private fun initData() {
        // A MedicalRecord object argument, supplied by start(context, medicalRecord), skips the
        // network call; without one, the "id" bundle value from the other start overload is
        // fetched.
        val t = getObjArgs<MedicalRecord>()
        if (t == null) {
            val id = bundleArgs.getString("id", "")
            loadRecord(id)
        } else {
            medicalRecord = t
            fillViews()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_record_preview
    }

    /**
     * Loading is shown on subscribe and hidden on both outcomes. On error, medicalRecord stays
     * unassigned and no views are filled.
     */
    private fun loadRecord(id: String) {
        DoctorHttp.api().requestMedicalRecord(id)
                .compose(netTransformer<MedicalRecord>())
                .doOnSubscribe {
                    showLoading()
                }.subscribe(simpleNetAction {
                    onSuccess {
                        hideLoading()
                        medicalRecord = it
                        fillViews()
                    }
                    onError {
                        hideLoading()
                    }
                })
    }

    private fun fillViews() {
        // The department comes from the signed-in doctor, not from the record.
        activity.findViewById<TextView>(R.id.tv_date).text = "科室：${DoctorApp.getDoctor().department}" + "   日期：${medicalRecord.caseDate}"

        // A blank or null month adds nothing; "3" becomes "3月", giving for example "name  sex
        // 30岁3月".
        val patientMouth = medicalRecord.patientMonth ?: ""
        val month = if (patientMouth.isBlank()) {
            ""
        } else {
            patientMouth + "月"
        }
        activity.findViewById<TextView>(R.id.tv_name).text = "${medicalRecord.patientName}  ${StringConverter.getSexZH(medicalRecord.patientSex)}  ${medicalRecord.patientAge}岁$month"
        // Only the exact type "First" shows 首诊; any other value, null included, shows 复诊.
        activity.findViewById<TextView>(R.id.tv_status).text = if (medicalRecord.type == "First") "首诊" else "复诊"

        activity.findViewById<RecyclerView>(R.id.rv_data).layoutManager = LinearLayoutManager(activity.activity)
        activity.findViewById<RecyclerView>(R.id.rv_data).adapter = adapter


        activity.findViewById<ImageView>(R.id.iv_name).show()
        activity.findViewById<TextView>(R.id.tv_doctor_name).gone()
        // When the record has no electronic signature (null or blank), the current doctor's
        // signature_pic is loaded instead.
        if (medicalRecord.electronicSignature.isNullOrBlank()) {
            ImageHelper.loadImage(activity.findViewById<ImageView>(R.id.iv_name), DoctorApp.getDoctor().signature_pic)
        } else {
            ImageHelper.loadImage(activity.findViewById<ImageView>(R.id.iv_name), medicalRecord.electronicSignature)
        }
        fillPreviewList()
    }

    private fun fillPreviewList() {
        val data = mutableListOf<RecordPreviewData>()
        // The order of these additions is the order the rows appear; the first three rows are
        // always present.
        data.add(RecordPreviewData("主诉", medicalRecord.complaint))
        data.add(RecordPreviewData("现病史", medicalRecord.medicalHistory))
        data.add(RecordPreviewData("过敏史", medicalRecord.drugAllergyHistory))

        // Exactly one of 既往病史 and 辅助检查 carries isShowLine = true. 既往病史 takes it only when there are no
        // images; otherwise the images row takes it.
        val isHiddenImmediatePatientHistory = medicalRecord.images.isNullOrEmpty()
        data.add(RecordPreviewData("既往病史", medicalRecord.pastMedicalHistory, isShowLine = isHiddenImmediatePatientHistory))
        if (medicalRecord.images?.isEmpty() == false) {
            data.add(RecordPreviewData("辅助检查", img = medicalRecord.images, isShowLine = true))
        }
        // The elvis supplies a non-null String, because the null check does not smart-cast the
        // property.
        if (medicalRecord.diagnosticMethods.isNullOrBlank().not()) {
            data.add(RecordPreviewData("中医四诊", medicalRecord.diagnosticMethods ?: ""))
        }
        data.add(RecordPreviewData("诊断", medicalRecord.diagnosis))
        data.add(RecordPreviewData("治疗意见", medicalRecord.treatmentAdvice))

        // Replaces the adapter's contents with the rows built above.
        adapter.setList(data)

    }

    companion object {
        fun start(context: Context, medicalRecord: MedicalRecord) {
            IntentUtils.gotoActivity(context, routePath, medicalRecord)
        }

        fun start(context: Context, id: String) {
            IntentUtils.gotoActivity(context, routePath, bundleOf("id" to id))
        }

        /**
         * Both start overloads open the same route and differ only in the argument they pass.
         */
        private const val routePath = "patient/history/record_preview"
    }
}
