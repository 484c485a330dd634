/*
 * Shows a read-only preview of a case record. start() puts a ConsiliaBean into a bundle and opens
 * the preview route. onViewCreated reads the bean back; if it is missing, it shows a toast and
 * finishes, otherwise it calls bindContent. buildPreviewBean turns the bean into one entry for the
 * first visit plus one entry per revisit. Each entry holds a list of title, text or image
 * children. bindContent fills in the patient and doctor lines and passes the entries to
 * ConsiliaPreviewAdapter on rvMain.
 */
package com.kw13.app.decorators.doctor.consilia

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.widget.WholeShowRV
import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.safeValue
import com.kw13.app.model.bean.ConsiliaBean
import com.kw13.app.model.bean.ConsiliaPreviewBean
import com.kw13.app.model.bean.ConsiliaPreviewInnerItem
import com.kw13.app.model.bean.ConsiliaPreviewItem
import com.kw13.app.util.NumberUtils
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.utils.StringConverter

class ConsiliaPreviewDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {
    companion object {
        const val DATA_KEY = "data"

        /**
         * The bean is stored under DATA_KEY, which onViewCreated reads back with getSerializable.
         */
        fun start(context: Context, data: ConsiliaBean) {
            IntentUtils.gotoActivity(context,
                    "consilia/preView",
                    bundleOf(DATA_KEY to data)
            )
        }
    }


    @SuppressLint("SetTextI18n")
    private fun bindContent(view: View, bean: ConsiliaBean) {
        val doctor = DoctorApp.getDoctor()
        val previewBean = buildPreviewBean(bean)
        // The fixed first label is always present. Gender is added only when CheckUtils accepts
        // it, and age only when it parses to a positive int. For example, an available gender and
        // age "35" give three parts joined by a full-width comma; age "0" is dropped.
        val patientInfo = ArrayList<String>().apply {
            add("匿名用户")
            if (CheckUtils.isAvailable(previewBean.patientGender)) {
                add(StringConverter.getSexZH(previewBean.patientGender))
            }
            if (SafeValueUtils.toInt(previewBean.patientAge) > 0) {
                add(previewBean.patientAge + "岁")
            }
        }.joinToString(separator = "，")
        val doctorInfo = doctor.name + "，" + doctor.department + "，" + doctor.title
        view.findViewById<TextView>(R.id.tvPatientInfo).text = "就诊人：$patientInfo"
        view.findViewById<TextView>(R.id.tvDoctorInfo).text = "问诊医生：$doctorInfo"
        // getDecorated() is used as the Context for both the adapter and the layout manager.
        val adapter = ConsiliaPreviewAdapter(getDecorated())
        adapter.setData(previewBean.data)
        view.findViewById<WholeShowRV>(R.id.rvMain).layoutManager = LinearLayoutManager(getDecorated())
        view.findViewById<WholeShowRV>(R.id.rvMain).adapter = adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_consilia_preview
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getDecorators().setTitle("医案预览")
        // The cast is to a nullable type, so a missing key gives null and takes the
        // toast-and-finish path instead of throwing.
        val bean = getBundleArgs()?.getSerializable(DATA_KEY) as ConsiliaBean?
        if (bean == null) {
            ToastUtils.show("数据异常，请稍后再试")
            getDecorated().finish()
        } else {
            bindContent(view, bean)
        }
    }

    /**
     * The first-visit entry is always added, even when it has no children. Revisit entries follow
     * in list order.
     */
    private fun buildPreviewBean(bean: ConsiliaBean): ConsiliaPreviewBean {
        val data: MutableList<ConsiliaPreviewItem> = ArrayList()

        //初诊
        val children = ArrayList<ConsiliaPreviewInnerItem>()
        // A section header is added only when its list is non-empty, so there is never a header
        // with nothing under it.
        if (bean.medical_history.isNotNullOrEmpty()) {
            children.add(ConsiliaPreviewInnerItem("title", "主诉及病史:"))
            bean.medical_history?.forEach {
                children.add(it.toPreviewInnerItem())
            }
        }

        if (bean.diagnosis.isNotNullOrEmpty()) {
            children.add(ConsiliaPreviewInnerItem("title", "诊断及处方:"))
            bean.diagnosis?.forEach {
                children.add(it.toPreviewInnerItem())
            }
        }
        // The effect text is added as a title child followed by a text child.
        if (CheckUtils.isAvailable(bean.curative_effect)) {

            children.add(ConsiliaPreviewInnerItem("title", "诊疗效果:"))
            children.add(ConsiliaPreviewInnerItem("text", bean.curative_effect.safeValue()))
        }

        data.add(ConsiliaPreviewItem("初诊", bean.diagnosis_time.safeValue(), children))

        bean.revisits?.forEachIndexed { index, revisit ->
            val childrenRevisit = ArrayList<ConsiliaPreviewInnerItem>()
            if (revisit.diagnosis.isNotNullOrEmpty()) {
                childrenRevisit.add(ConsiliaPreviewInnerItem("title", "刻诊:"))
                revisit.diagnosis?.forEach {
                    childrenRevisit.add(it.toPreviewInnerItem())
                }
            }
            if (CheckUtils.isAvailable(revisit.curative_effect)) {
                childrenRevisit.add(ConsiliaPreviewInnerItem("title", "诊疗效果:"))
                childrenRevisit.add(ConsiliaPreviewInnerItem("text", revisit.curative_effect.safeValue()))
            }
            // The label number is index + 2 because the first visit takes number 1; the first
            // revisit (index 0) is therefore labelled with 2.
            data.add(ConsiliaPreviewItem(
                    NumberUtils.numberToChinese(index + 1 + 1) + "诊",
                    revisit.diagnosis_time.safeValue(),
                    childrenRevisit)
            )
        }

        // Age is turned into a string here and parsed again with SafeValueUtils.toInt in
        // bindContent to decide whether to show it.
        return ConsiliaPreviewBean(bean.patient_name.safeValue(),
                bean.patient_sex.safeValue(),
                bean.patient_age.safeValue().toString(),
                data)

    }
}
