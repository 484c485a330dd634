/*
 * Binds draft prescription orders into list rows and handles opening and deleting them. Each row
 * is inflated with side margins and filled from one PrescriptionOrderBean: patient summary, source
 * text, id, item counts, price and edit time. Tapping the row or its edit button opens the draft
 * through one of four PrescriptionOpenHelper entry points, chosen by source and the personal flag.
 * Deleting asks for confirmation, calls the server, and on success removes the matching entry from
 * the adapter's list. One loading dialog is shared by all rows and covers each delete request.
 */
package com.kw13.app.decorators.prescription.draft

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.utils.DisplayUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.prescription.special.PrescriptionOpenHelper
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.loadPatientCircleImg
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeToInt
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.response.GetPrescriptions2
import com.kw13.app.view.weight.BaseRecyclerAdapter
import com.kw13.app.widget.BaseEmptyRecyclerAdapter
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.view.dialog.DialogFactory
import kotlinx.android.synthetic.main.item_prescribe_draft.view.*
import java.util.Locale

/**
 * The decorator supplies the hosting activity for dialogs, navigation and its network transformer,
 * and tip is handed to the empty-state base adapter.
 */
class DraftAdapter(
    private val obj: BaseDecorator,
    tip: String
) : BaseEmptyRecyclerAdapter<GetPrescriptions2.PrescriptionOrderBean>(tip) {

    var selected: Boolean = false

    /**
     * Created once per adapter, so overlapping deletes share one dialog and the first request to
     * finish dismisses it.
     */
    private val loadingDialog: DraftLoadingDialog = DraftLoadingDialog(obj.activity)

    /**
     * Row params are built here so every row fills the width with 14dp converted to pixels on each
     * side, whatever the layout root declares.
     */
    override fun getChildView(parent: ViewGroup, viewType: Int): View {
        val inflate = parent.inflate(R.layout.item_prescribe_draft)
        val layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        layoutParams.marginStart = DisplayUtils.dip2px(parent.context, 14)
        layoutParams.marginEnd = DisplayUtils.dip2px(parent.context, 14)
        inflate.layoutParams = layoutParams
        return inflate
    }

    override fun onChildBindViewHolder(holder: BaseRecyclerAdapter.ViewHolder, position: Int) {
        val viewItem = holder.itemView
        val item = getItem(position)
        viewItem.run {
            icon_iv.loadPatientCircleImg(item.avatar)

            // Only "M" maps to the first label; any other value, null included, gets the second.
            // With sex "M" and age "35" the text is "name,  男,  35岁".
            val sex = ",  " + if ("M" == item.patient_sex) "男" else "女"
            val age = ",  " + item.patient_age.safeToInt() + "岁"

            // Sex and age are shown only when a name exists; a null or empty name shows only the
            // placeholder text.
            info_tv.text =
                if (item.patient_name.isNullOrEmpty()) "未知患者" else "${item.patient_name}$sex$age"

            tv_draft_type.text = item.source_text
            code_tv.text = "处方编号：${item.id}"
            tvIsIndependent.setVisible(item.is_personal.isY())

            // Non-zero counts are joined with commas in a fixed order. Herbs 3, medicines 0 and
            // products 2 give "草药3味,养生方2件"; all zero leaves only the prefix.
            val listDetail = StringBuilder()
            if (item.herb_count > 0) {
                listDetail.append(String.format(Locale.CHINA, "草药%d味", item.herb_count))
            }
            if (item.medicine_count > 0) {
                if (listDetail.isNotEmpty()) {
                    listDetail.append(",")
                }
                listDetail.append(String.format(Locale.CHINA, "成药%d件", item.medicine_count))
            }
            if (item.product_count > 0) {
                if (listDetail.isNotEmpty()) {
                    listDetail.append(",")
                }
                listDetail.append(String.format(Locale.CHINA, "养生方%d件", item.product_count))
            }
            detail_tv.text = "处方：$listDetail"

            total_price_tv.text = "合计（不含运费）：¥${item.total_price}"
            date_tv.text = "编辑时间：${item.updated_at}"
            // The listener looks up the item by the position captured at bind time, which stays
            // correct only while the list is unchanged after binding.
            viewItem.onClick {
                openPrescription(getItem(position))
            }
            edit_tv.onClick {
                openPrescription(getItem(position))
            }
            delete_tv.onClick {
                DialogFactory.confirm(obj.activity.supportFragmentManager,
                    "确定删除该草稿") { dialog ->
                    loadingDialog.show()
                    // The request carries the id captured at bind time, and netTransformer from
                    // the decorator wraps it.
                    DoctorHttp.api().delPrescriptionOrder(item.id)
                        .compose(obj.netTransformer<Any>())
                        .subscribe(simpleNetAction {
                            onSuccess {
                                // The row is found again by id rather than by bound position,
                                // since the list may have been reloaded or shortened while the
                                // request ran; if the draft is gone, nothing is removed.
                                val index = list.indexOfFirst { it.id == item.id }
                                if (index >= 0) {
                                    list.removeAt(index)
                                    notifyDataSetChanged()
                                }
                            }
                            // Runs on both success and failure, so the dialog never stays up after
                            // a finished request.
                            onFinish { loadingDialog.dismiss() }
                        })
                }
            }
        }
    }

    private fun openPrescription(item: GetPrescriptions2.PrescriptionOrderBean) {
        Bundle().also {
            it.putInt("prescription_id", item.id)
        }
        // Source picks the WeChat or default flow and is_personal picks the independent variant.
        // Only the WeChat flows pass 50081, which DraftListDecorator matches in onActivityResult
        // to close the list.
        if (item.isWechatSource()) {
            if (item.is_personal.isY()) {
                PrescriptionOpenHelper.startWechatIndependentPrescriptionForDraft(
                    obj.activity,
                    item.id,
                    50081
                )
            } else {
                PrescriptionOpenHelper.startWechatPrescriptionForDraft(
                    obj.activity,
                    item.id,
                    50081
                )
            }
        } else {
            if (item.is_personal.isY()) {
                PrescriptionOpenHelper.startDefaultIndependentPricingPrescriptionForDraft(
                    obj.activity,
                    item.id
                )
            } else {
                PrescriptionOpenHelper.startDefaultPrescriptionForDraft(obj.activity, item.id)
            }
        }
    }

}
