/*
 * Lets the user edit a patient's labels and free-text description. start packs the patient id,
 * description, full label list and the patient's current labels into a bundle, and onViewCreated
 * reads them back before wiring the views. Tapping the label area opens a label picker; a result
 * arriving with request code 0 replaces patientLabels and resyncs the full list. Saving zips two
 * requests, for group assignment and for the description, then posts an RxBus event and finishes.
 * Pressing back with changed text asks whether to save first.
 */
package com.kw13.app.decorators.patient

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.hwangjr.rxbus.RxBus
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.myself.TitleDecorator
import com.kw13.app.extensions.gotoActivity
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.textWatch
import com.kw13.app.model.bean.PatientGroupBean
import com.kw13.app.util.LabelUtil
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.view.dialog.DialogFactory
import com.kw13.lib.view.dialog.OnOkCancelClick
import rx.Observable

class PatientDescriptionEditDecorator : TitleDecorator(), Decorator.BackInstigator {
    companion object {
        const val TAG_PATIENT_CONTENT = "patient_content"
        const val TAG_PATIENT_LABEL = "patient_label"

        const val LABELS_KEY = "labels"
        const val PATIENT_LABELS_KEY = "index"
        const val CONTENT_KEY = "content"
        const val PATIENT_ID_KEY = "patientId"

        /**
         * Both lists are copied into ArrayLists because putParcelableArrayList accepts only
         * ArrayList, not List.
         */
        fun start(activity: Activity, patientId: String, allLabels: List<PatientGroupBean>, patientLabels: List<PatientGroupBean>, content: String) {
            val bundle = Bundle()
            bundle.putString(CONTENT_KEY, content)
            bundle.putString(PATIENT_ID_KEY, patientId)

            val allLabelList = arrayListOf<PatientGroupBean>().apply {
                addAll(allLabels)
            }
            val patientLabelList = arrayListOf<PatientGroupBean>().apply {
                addAll(patientLabels)
            }

            bundle.putParcelableArrayList(LABELS_KEY, allLabelList)
            bundle.putParcelableArrayList(PATIENT_LABELS_KEY, patientLabelList)
            activity.gotoActivity("patient/patient/description/edit", bundle)
        }
    }

    var patientId: String? = null
    var content: String? = null
    /**
     * This is the full label list whose isSelect flags track the patient's selection;
     * deselectLabel clears flags here when a label is removed.
     */
    lateinit var labels: ArrayList<PatientGroupBean>
    /**
     * These are the labels shown in rv_labels. Adapter positions must match this list's indices,
     * because the click handler removes the same position from both.
     */
    lateinit var patientLabels: ArrayList<PatientGroupBean>
    var originalContent: String? = null

    private val patientLabelsAdapter: PatientLabelsAdapter by lazy {
        PatientLabelsAdapter(true)
    }

    override fun getTitle(): String {
        return "设置标签和描述"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_patient_description
    }

    /**
     * Only the first label with a matching group_id is changed; an unknown id changes nothing.
     */
    private fun deselectLabel(groupId: Int) {
        labels.firstOrNull { it.group_id == groupId }?.run {
            isSelect = false
        }
    }

    private fun save() {
        val text = activity.findViewById<EditText>(R.id.etInput).text.toString()

        // An unavailable patientId returns before any loading indicator is shown, so nothing is
        // sent.
        if (!CheckUtils.isAvailable(patientId)) return
        //请求接口，保存标签和描述
        val zipNotification: (Any, Any) -> Unit = { _, _ ->
            hideLoading()
        }
        // Ids are joined with joinToString's default ", " separator, so ids 3 and 7 are sent as
        // "3, 7". If only the placeholder remains, its id 0 is sent.
        val zipSource1 = DoctorHttp.api().addPatient2GroupNew(
            patientLabels.map { it.group_id }.joinToString(), patientId
        ).compose(netTransformer())
        val zipSource2 = DoctorHttp.api().setPatientDescription(
            patientId.safeValue(), text.safeValue()
        ).compose(netTransformer())

        Observable.zip(zipSource1, zipSource2, zipNotification)
            .doOnSubscribe { showLoading() }
            .doOnError { hideLoading() }
            .subscribe(simpleNetAction {
                onSuccess {
                    // The empty payload only signals subscribers under TAG_PATIENT_LABEL that
                    // labels changed.
                    RxBus.get().post(TAG_PATIENT_LABEL, "")
                    ToastUtils.show("修改成功")
                    activity.finish()
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Each Parcelable from the array extra is cast back to PatientGroupBean. A missing
                // extra gives null, which becomes an empty list below.
                val labels = data.getParcelableArrayExtra("label")?.map {
                    it as PatientGroupBean
                }
                patientLabels.clear()
                patientLabels.addAll(labels ?: emptyList())
                if (patientLabels.isEmpty()) {
                    // A placeholder with id 0 keeps the row from being empty. The click handler
                    // recognises it by this exact name and refuses to remove it.
                    patientLabels.add(PatientGroupBean(0, "未设置", 0, false))
                }
                LabelUtil.resetLabel(this.labels, patientLabels)
                patientLabelsAdapter.setList(patientLabels)
            }
        }
    }

    /**
     * Returning false lets normal back handling run when the text is unchanged. Returning true
     * consumes the press while the dialog decides: cancel finishes without saving, and ok saves,
     * which finishes only on success.
     */
    override fun onBack(): Boolean {
        val text = activity.findViewById<EditText>(R.id.etInput).text.toString()
        return if (text.safeValue() == content.safeValue()) {
            false
        } else {
            DialogFactory.confirm(decorated.supportFragmentManager, "是否保存当前描述",
                object : OnOkCancelClick {
                    override fun onCancel() {
                        decorated.finish()
                    }

                    override fun onOk() {
                        save()
                    }
                }
            )
            true
        }
    }

    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        content = bundleArgs.getString(CONTENT_KEY)
        patientId = bundleArgs.getString(PATIENT_ID_KEY)
        labels = bundleArgs.getParcelableArrayList(LABELS_KEY)!!
        patientLabels = bundleArgs.getParcelableArrayList(PATIENT_LABELS_KEY)!!

        activity.findViewById<TextView>(R.id.tvSave).onClick {
            save()
        }

        // The watcher is registered before setText, so loading the initial description also fills
        // the counter. With 20 characters it shows 255 - 20 = 235.
        activity.findViewById<EditText>(R.id.etInput).textWatch { onAfterTextChanged {
            activity.findViewById<TextView>(R.id.tvInputCount).text =
                (255 - activity.findViewById<EditText>(R.id.etInput).length()).toString()
        }}
        activity.findViewById<EditText>(R.id.etInput).setText(content.safeValue())
        originalContent = content.safeValue()

        activity.findViewById<RecyclerView>(R.id.rv_labels).run {
            // A wrapping row flexbox lets labels flow onto extra lines like tags.
            val fblm = FlexboxLayoutManager(activity)
            fblm.flexWrap = FlexWrap.WRAP
            fblm.flexDirection = FlexDirection.ROW
            layoutManager = fblm
            adapter = patientLabelsAdapter
            patientLabelsAdapter.setList(patientLabels)
            patientLabelsAdapter.setOnItemClickListener { _, _, position ->
                if (patientLabels[position].group_name == "未设置") return@setOnItemClickListener
                // The label is deselected in the full list by group id before removal, because the
                // position is no longer valid afterwards.
                deselectLabel(patientLabels[position].group_id)
                patientLabels.removeAt(position)
                patientLabelsAdapter.removeAt(position)
            }
            // Touches on the list are forwarded to the label holder so that tapping over labels
            // can also open the picker. Returning false leaves the list's own click handling
            // intact.
            setOnTouchListener { _, event ->
                activity.findViewById<RelativeLayout>(R.id.rlyLabelHolder).onTouchEvent(event)
                false
            }
        }

        activity.findViewById<RelativeLayout>(R.id.rlyLabelHolder).onClick {
            PatientLabelDecorator.actionStart(
                activity,
                labels
            )
        }

        // The id check runs after all wiring. A missing id shows a toast and closes the screen.
        if (!CheckUtils.isAvailable(patientId)) {
            ToastUtils.show("数据异常请稍后再试")
            decorated.finish()
        }
    }
}
