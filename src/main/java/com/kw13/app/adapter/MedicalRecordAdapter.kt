/*
 * Lists medical records, each row showing its date and a nested list of labeled fields. On every
 * bind, convert creates a new vertical LinearLayoutManager and RecordPreviewAdapter, then fills
 * them with the label/value pairs from buildPreviewData. The preview and send views are registered
 * as child click targets, so taps on them reach this adapter's child click listener.
 */
package com.kw13.app.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kw13.app.R
import com.kw13.app.model.bean.RecordPreviewData
import com.kw13.app.model.request.MedicalRecord

class MedicalRecordAdapter :
    BaseQuickAdapter<MedicalRecord, BaseViewHolder>(R.layout.item_medical_record) {

    init {
        addChildClickViewIds(
            R.id.tv_preview,
            R.id.tv_send
        )
    }


    /**
     * 构建病历预览条目
     */
    private fun buildPreviewData(record: MedicalRecord): List<RecordPreviewData> {
        val items = mutableListOf<RecordPreviewData>()

        // The patient line joins name, sex and age with two spaces, so sex 男 and age 30 end the
        // line with "男  30岁".
        items.add(
            RecordPreviewData(
                "患者",
                "${record.patientName}  ${record.patientSex}  ${record.patientAge}岁"
            )
        )

        items.add(RecordPreviewData("主诉", record.complaint))

        items.add(RecordPreviewData("现病史", record.medicalHistory))

        // 过敏史
        items.add(RecordPreviewData("过敏史", record.drugAllergyHistory))

        // 既往病史（总分式）
        items.add(
            RecordPreviewData(
                "既往病史",
                record.pastMedicalHistory,
                isShowLine = true
            )
        )

        // 诊法
        if (!record.diagnosticMethods.isNullOrBlank()) {
            // The four-diagnosis entry is added only when diagnosticMethods has non-blank text, so
            // the preview holds eight entries with it and seven without.
            items.add(RecordPreviewData("中医四诊", record.diagnosticMethods ?: ""))
        }

        items.add(RecordPreviewData("诊断", record.diagnosis))

        items.add(RecordPreviewData("治疗意见", record.treatmentAdvice))

        return items
    }

    override fun convert(holder: BaseViewHolder, item: MedicalRecord) {
        holder.setText(com.kw13.proxylib.R.id.tv_date, item.caseDate)

        val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(holder.itemView.context)

        // Each bind creates a new inner adapter instead of reusing the one on the recycled
        // RecyclerView, so the previous record's entries never carry over.
        val adapter = RecordPreviewAdapter()
        recyclerView.adapter = adapter

        adapter.setList(buildPreviewData(item))

    }
}
