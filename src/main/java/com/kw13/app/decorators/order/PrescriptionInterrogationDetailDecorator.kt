/*
 * Shows a screen of interrogation questions paired with a patient's answers for one consultation.
 * onViewCreated reads the answers (a PrescriptionBean.Inquiry) and the consultation id from the
 * arguments, then loadData fetches the SimpleConsultation that supplies the question texts.
 * buildInterrogationItems joins each question and its answer into one "question&answer" string,
 * and the adapter from getAdapter splits that string again when it binds a row. Image answers
 * become a list item whose pictures go into a nested horizontal list. The adapter field is set
 * only in getAdapter, so that call has to happen before a successful load reaches adapter.setData.
 */
package com.kw13.app.decorators.order

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.network.SimpleNetAction
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.app.model.bean.PrescriptionInterrogationDetailItem
import com.kw13.app.model.bean.SimpleConsultation
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.view.itemdecoration.RecyclerDivider

class PrescriptionInterrogationDetailDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId,
    Decorator.InstigateGetAdapter {
    /**
     * Assigned only in getAdapter. loadData's success callback writes to it, and reading it before
     * getAdapter has run throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: UniversalRVAdapter<PrescriptionInterrogationDetailItem>
    /**
     * Patient answers taken from the "obj_arguments" Parcelable. It stays uninitialized when there
     * are no bundle arguments, and loadData checks for that with isInitialized.
     */
    private lateinit var mAnsData: PrescriptionBean.Inquiry
    /**
     * -1 means no consultation id was passed. loadData then shows the empty state without making a
     * request.
     */
    private var consultationId: Int = -1

    /**
     * Replaces a whole answer of "N" or "Y": "N" becomes "否" and "Y" becomes "是". Any other
     * answer, free text included, is shown as it is.
     */
    private fun String.formatYesNo(): String {
        val s = if (this == "N") "否" else this
        return if (s == "Y") "是" else s
    }

    /**
     * Hides the list and shows the empty tip. It runs when the arguments are missing, when the
     * request fails, or when no question has an answer.
     */
    private fun showEmptyState() {
        activity.findViewById<RecyclerView>(R.id.recycler).setVisible(false)
        activity.findViewById<TextView>(R.id.empty_tip_tv).setVisible(true)
    }

    /**
     * Opposite of showEmptyState, so exactly one of the two views is visible after either call.
     */
    private fun showListState() {
        activity.findViewById<RecyclerView>(R.id.recycler).setVisible(true)
        activity.findViewById<TextView>(R.id.empty_tip_tv).setVisible(false)
    }

    /**
     * Builds the row adapter over PrescriptionInterrogationDetailItem with the item_interrogation
     * layout. item.isList decides whether a row shows a text answer or a horizontal strip of
     * images.
     */
    override fun getAdapter(): RecyclerView.Adapter<*> {
        adapter = object : UniversalRVAdapter<PrescriptionInterrogationDetailItem>(
            decorated,
            R.layout.item_interrogation
        ) {
            override fun onCreateViewHolder(holder: UniversalRVVH?, viewType: Int) {
                super.onCreateViewHolder(holder, viewType)
                // The nested list is set up once for each created holder, not on each bind. This
                // way the layout manager, the divider and the adapter are not added again when a
                // row is recycled.
                holder?.itemView?.let { itemView ->
                    // 设置横向list
                    itemView.findViewById<RecyclerView>(R.id.recycler)
                        .layoutManager =
                        LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
                    itemView.findViewById<RecyclerView>(R.id.recycler)
                        .addItemDecoration(
                            RecyclerDivider.Build()
                                .setType(RecyclerDivider.TYPE_RIGHT_INNER)
                                .setSize(DisplayUtils.dip2px(itemView.context, 10))
                                .build()
                        )
                    // onBindViewHolder casts this adapter back to InterrogationDetailImgAdapter,
                    // so both places must use the same type.
                    itemView.findViewById<RecyclerView>(R.id.recycler)
                        .adapter = InterrogationDetailImgAdapter()
                }

            }

            @SuppressLint("NotifyDataSetChanged")
            override fun onBindViewHolder(
                holder: UniversalRVVH?,
                item: PrescriptionInterrogationDetailItem,
                position: Int
            ) {
                holder?.let { holder ->
                    if (CheckUtils.isAvailable(item.value.safeValue())) {
                        // value holds "question&answer"
                        val split = item.value.split("&")
                        holder.setText(R.id.tv_interrogation_que, split[0])
                        // The image strip and the answer holder are shown in turn, so a recycled
                        // row never shows both.
                        holder.setVisible(com.zenlenix.R.id.recycler, item.isList)
                        holder.setVisible(R.id.rlyAnsHolder, !item.isList)
                        if (!item.isList) {
                            holder.setText(R.id.tv_interrogation_ans, split[1].formatYesNo())
                        } else {
                            val itemAdapter =
                                holder.getView<RecyclerView>(com.zenlenix.R.id.recycler).adapter as InterrogationDetailImgAdapter
                            // Each bind passes a new list built from item.img.
                            // notifyDataSetChanged then redraws the whole strip, because the old
                            // and new image lists are not compared.
                            itemAdapter.setData(item.img.toMutableList())
                            itemAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
        return adapter
    }

    /**
     * Sets the title, reads the arguments, then starts loading. loadData handles the case where
     * the arguments were absent.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decorators.setTitle("问诊信息")
        bundleArgs?.let {
            // When a bundle is present but has no "obj_arguments" entry, the !! throws
            // NullPointerException.
            mAnsData = it.getParcelable("obj_arguments")!!
            // getInt's default of -1 matches the sentinel that loadData checks.
            consultationId = it.getInt("arguments", -1)
        }
        // 加载数据
        loadData()
    }

    private fun loadData() {
        if (!this::mAnsData.isInitialized || consultationId == -1) {
            showEmptyState()
            return
        }
        // Both callbacks call hideLoading, so the indicator is cleared on success and on error.
        showLoading()
        DoctorHttp.api()
            .getSimpleConsultation(consultationId)
            .compose(netTransformer())
            .subscribe(object : SimpleNetAction<SimpleConsultation>() {
                // Any failure of the request leaves the screen in the empty state. Nothing here
                // tries the request again.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    hideLoading()
                    showEmptyState()
                }

                @SuppressLint("NotifyDataSetChanged")
                override fun onSuccess(simpleConsultation: SimpleConsultation) {
                    hideLoading()
                    // Questions come from the server response and answers from the screen
                    // arguments; both are needed for an item.
                    val list = buildInterrogationItems(simpleConsultation, mAnsData)
                    val isEmptyList = list.isEmpty()
                    if (isEmptyList) {
                        showEmptyState()
                    } else {
                        if (!isEmptyList) {
                            showListState()
                            // Replaces the adapter's data with the newly built list and redraws
                            // every row.
                            adapter.setData(list)
                            adapter.notifyDataSetChanged()
                        }
                    }

                }
            })
    }

    /**
     * Walks a fixed sequence of questions and adds an item only when both the server question and
     * the local answer pass CheckUtils.isAvailable. The list therefore follows the order of these
     * checks and can be empty. Text rows are built as question + "&" + answer with isList set to
     * false.
     */
    private fun buildInterrogationItems(
        simpleConsultation: SimpleConsultation,
        mAnsData: PrescriptionBean.Inquiry
    ): ArrayList<PrescriptionInterrogationDetailItem> {
        val list = ArrayList<PrescriptionInterrogationDetailItem>()
        if (CheckUtils.isAvailable(simpleConsultation.drug_allergy) && CheckUtils.isAvailable(
                mAnsData.drug_allergy
            )
        ) {
            val s = simpleConsultation.drug_allergy.toString() + "&" + mAnsData.drug_allergy
            list.add(PrescriptionInterrogationDetailItem(s, false))
        }
        if (CheckUtils.isAvailable(simpleConsultation.gestation_lactation) && CheckUtils.isAvailable(
                mAnsData.gestation_lactation
            )
        ) {
            val s = simpleConsultation.gestation_lactation.toString() + "&" + mAnsData.gestation_lactation
            list.add(PrescriptionInterrogationDetailItem(s, false))
        }
        if (CheckUtils.isAvailable(simpleConsultation.is_fever) && CheckUtils.isAvailable(
                mAnsData.is_fever
            )
        ) {
            val s = simpleConsultation.is_fever.toString() + "&" + mAnsData.is_fever
            list.add(PrescriptionInterrogationDetailItem(s, false))
        }
        if (CheckUtils.isAvailable(simpleConsultation.is_hypertension) && CheckUtils.isAvailable(
                mAnsData.is_hypertension
            )
        ) {
            val s = simpleConsultation.is_hypertension.toString() + "&" + mAnsData.is_hypertension
            list.add(PrescriptionInterrogationDetailItem(s, false))
        }
        if (CheckUtils.isAvailable(simpleConsultation.is_diabetes) && CheckUtils.isAvailable(
                mAnsData.is_diabetes
            )
        ) {
            val s = simpleConsultation.is_diabetes.toString() + "&" + mAnsData.is_diabetes
            list.add(PrescriptionInterrogationDetailItem(s, false))
        }
        if (CheckUtils.isAvailable(simpleConsultation.is_myocardial_ischemia) && CheckUtils.isAvailable(
                mAnsData.is_myocardial_ischemia
            )
        ) {
            val s = simpleConsultation.is_myocardial_ischemia.toString() + "&" + mAnsData.is_myocardial_ischemia
            list.add(PrescriptionInterrogationDetailItem(s, false))
        }
        if (CheckUtils.isAvailable(simpleConsultation.is_ear_fluid_flow) && CheckUtils.isAvailable(
                mAnsData.is_ear_fluid_flow
            )
        ) {
            val s = simpleConsultation.is_ear_fluid_flow.toString() + "&" + mAnsData.is_ear_fluid_flow
            list.add(PrescriptionInterrogationDetailItem(s, false))
        }
        if (CheckUtils.isAvailable(simpleConsultation.is_ear_surgery) && CheckUtils.isAvailable(
                mAnsData.is_ear_surgery
            )
        ) {
            val s = simpleConsultation.is_ear_surgery.toString() + "&" + mAnsData.is_ear_surgery
            list.add(PrescriptionInterrogationDetailItem(s, false))
        }
        if (CheckUtils.isAvailable(simpleConsultation.is_profession_fitting) && CheckUtils.isAvailable(
                mAnsData.is_profession_fitting
            )
        ) {
            val s = simpleConsultation.is_profession_fitting.toString() + "&" + mAnsData.is_profession_fitting
            list.add(PrescriptionInterrogationDetailItem(s, false))
        }
        if (CheckUtils.isAvailable(simpleConsultation.is_malaise) && CheckUtils.isAvailable(
                mAnsData.is_malaise
            )
        ) {
            // The malaise row shows "有，" followed by the detail only when the answer is exactly
            // "Y" and a detail is available. Any other answer, or "Y" with no detail, shows "无".
            // For example, "Y" with the detail "headache" gives "question&有，headache".
            if (!mAnsData.is_malaise.equals("Y") || !CheckUtils.isAvailable(mAnsData.malaise_detail)) {
                val s = simpleConsultation.is_malaise.toString() + "&无"
                list.add(PrescriptionInterrogationDetailItem(s, false))
            } else {
                val s = simpleConsultation.is_malaise.toString() + "&有，" + mAnsData.malaise_detail
                list.add(PrescriptionInterrogationDetailItem(s, false))
            }
        }
        if (CheckUtils.isAvailable(simpleConsultation.is_inform_indications) && CheckUtils.isAvailable(
                mAnsData.is_inform_indications
            )
        ) {
            val s = simpleConsultation.is_inform_indications.toString() + "&" + mAnsData.is_inform_indications
            list.add(PrescriptionInterrogationDetailItem(s, false))
        }
        if (CheckUtils.isAvailable(simpleConsultation.is_inform_adverse) && CheckUtils.isAvailable(
                mAnsData.is_inform_adverse
            )
        ) {
            val s = simpleConsultation.is_inform_adverse.toString() + "&" + mAnsData.is_inform_adverse
            list.add(PrescriptionInterrogationDetailItem(s, false))
        }
        if (CheckUtils.isAvailable(simpleConsultation.is_inform_informed_letter) && CheckUtils.isAvailable(
                mAnsData.is_inform_informed_letter
            )
        ) {
            val s = simpleConsultation.is_inform_informed_letter.toString() + "&" + mAnsData.is_inform_informed_letter
            list.add(PrescriptionInterrogationDetailItem(s, false))
        }
        if (CheckUtils.isAvailable(simpleConsultation.is_revisit) && CheckUtils.isAvailable(mAnsData.is_revisit)) {
            val s = simpleConsultation.is_revisit.toString() + "&" + mAnsData.is_revisit
            list.add(PrescriptionInterrogationDetailItem(s, false))
        }
        if (CheckUtils.isAvailable(simpleConsultation.is_agree_and_conf_revisit) && CheckUtils.isAvailable(
                mAnsData.is_agree_and_conf_revisit
            )
        ) {
            val s = simpleConsultation.is_agree_and_conf_revisit.toString() + "&" + mAnsData.is_agree_and_conf_revisit
            list.add(PrescriptionInterrogationDetailItem(s, false))
        }
        // The upload row is the only image row. Its value is the bare question text with no "&",
        // isList is true, and its image list comes from mAnsData.revisit_upload. The !! calls
        // follow the isAvailable checks on the same two fields.
        if (CheckUtils.isAvailable(simpleConsultation.revisit_upload) && CheckUtils.isAvailable(
                mAnsData.revisit_upload
            )
        ) {
            list.add(
                PrescriptionInterrogationDetailItem(
                    simpleConsultation.revisit_upload!!,
                    true,
                    mAnsData.revisit_upload!!
                )
            )
        }
        return list
    }

    /**
     * The screen's layout. showEmptyState and showListState look up R.id.recycler and
     * R.id.empty_tip_tv through the activity.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_interrogation_list
    }
}
