/*
 * Runs the CpmBean picking screen on top of AbstractAddMedicinesDecoratorTag, adding text search,
 * a category selection screen and dose steppers in the list. Search text is lowercased and sent to
 * getCpms, and extractCpms unwraps the response into a list. Picking a category opens
 * CpmSelectionDecorator with cpmRequestCode, and an OK result carrying a "data" CpmBean opens the
 * edit dialog. A tap on a search result opens the same dialog. Confirming an edit clears the
 * search, applies the copy through onMedicineEdit and shows a toast. The menu action returns the
 * chosen items as CpmsData under "data".
 */
package com.kw13.app.decorators.prescription.choose

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.ResourcesHelper
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.ViewUtils
import com.zenlenix.utils.lang.ObjectUtils
import com.zenlenix.utils.lang.StringUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.prescription.online.CpmsData
import com.kw13.app.extensions.formatRoundHalfUp
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.intentOf
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.safe
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setInvisible
import com.kw13.app.extensions.setVisible
import com.kw13.app.model.bean.CpmBean
import com.kw13.app.model.response.CpmGroup
import com.kw13.app.model.response.GetCpms
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.decorator.utils.IntentUtils
import me.zhanghai.android.materialratingbar.MaterialRatingBar
import rx.Observable
import java.util.Locale
import kotlin.math.max

class AddCpmDecoratorTag : AbstractAddMedicinesDecoratorTag<CpmBean, CpmGroup>() {

    /**
     * This code is passed to CpmSelectionDecorator.start and checked again in onActivityResult to
     * recognise its result.
     */
    private val cpmRequestCode = 0x3EA


    override fun createSelectAdapter(activity: BusinessActivity): BaseMedicineAdapterTag<CpmBean> {
        return MedicineAdapter(activity, R.layout.item_medicine_edit_new, true)
    }

    override fun getGroupObserver(page: Int): Observable<List<CpmGroup>> =
        (if (page == 1) DoctorHttp.cacheApi() else DoctorHttp.api())
            .cpms
            .compose((decorated as BusinessActivity).netTransformer())

    override fun getSearchObserver(searchText: String): Observable<List<CpmBean>> {
        // Lowercasing uses the default locale before the query is sent.
        return DoctorHttp.api().getCpms(searchText.lowercase(Locale.getDefault()))
            .compose((decorated as BusinessActivity).netTransformer())
            .map(::extractCpms)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results other than RESULT_OK are ignored here, after the base class has seen them.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        if (requestCode == cpmRequestCode) {
            // A result without a "data" CpmBean does nothing.
            data?.getParcelableExtra<CpmBean>("data")?.let {
                showEditDialog(it)
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // The result is set and the screen finishes only when check() passes; super decides the
        // return value either way.
        if (check()) {
            val data = CpmsData().also {
                it.medicines.addAll(selectMedicines)
            }
            activity.setResult(Activity.RESULT_OK, intentOf("data" to data))
            activity.finish()
        }

        return super.onMenuItemClick(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decorators.setTitle("养生方")

        // 设置空页面的提示
        view.findViewById<TextView>(R.id.tvEmpty).text = "您还没有添加养生方"
        view.findViewById<TextView>(R.id.tvCommentTitle).text = "按分类找药"

        // 隐藏最新使用的药品
        view.findViewById<TextView>(R.id.tvRecent).apply {
            gone()
        }
    }


    override fun updateSelectionTitle(view: TextView, count: Int) {
        // The count is drawn in green when above zero and in grey at zero, for example "(3)" in
        // green or "(0)" in grey.
        ViewUtils.setHtmlText(view, "已选养生方${if (count > 0) StringUtils.changeColor("#2F7759", "($count)") else StringUtils.changeColor("#999999", "($count)")}")
    }

    override fun getRecentObserver(): Observable<CpmGroup>? = null

    override fun showEditDialog(it: CpmBean) {
        // A new dialog is built for each edit. It receives a deep clone with isLack copied over
        // from the original item.
        MedicineEditDialogF2().show(
            decorated.supportFragmentManager,
            ObjectUtils.deepClone(it).also { item -> item.isLack = it.isLack }
        ) {
            // The search text is cleared before the edit is applied, then the toast confirms the
            // item was added.
            cleanSearchText()
            onMedicineEdit(it)
            ToastUtils.show("加入药方成功")
        }
    }

    override fun toMedicineClassSelection(groupData: CpmGroup) {
        CpmSelectionDecorator.start(decorated as Context, groupData, cpmRequestCode)
    }

    override fun createSearchAdapter(activity: BusinessActivity): UniversalRVAdapter<CpmBean> {
        // A tap on a search result goes straight to the edit dialog with that item.
        return CpmSelectionAdapter(decorated as Context)
            .apply {
                onItemClick = {
                    showEditDialog(it)
                }
            }
    }


    class MedicineAdapter(ctx: Context, layoutRes: Int, val showDelete: Boolean) :
        BaseMedicineAdapterTag<CpmBean>(ctx, layoutRes) {

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: UniversalRVVH, item: CpmBean, position: Int) {
            holder.setText(R.id.tvMedicineName, item.name)
            holder.setText(R.id.tvMedicineUnit, item.compatUnit.safeValue())
            holder.setText(R.id.tvMedicineSpec, item.standard.safeValue())
            holder.setText(R.id.tvMedicineUsage, item.usage.safe())
            holder.getView<View>(R.id.ivDelete).setInvisible(showDelete)
            holder.setText(R.id.tvMedicineCost, "¥${formatSubtotal(item)}")
            // The dose is printed as stored, without rounding or a default.
            holder.setText(R.id.tvMedicineCount, "${item.dose}")

            val starnum =
                holder.getView<LinearLayout>(R.id.lly_point_holder)
            // 星级数值上限为 99
            var num = SafeValueUtils.toInt(item.starnum100)
            if (num >= 100) {
                num = 99
            }
            val pointsVisible = num > 0
            starnum.setVisible(pointsVisible)
            if (pointsVisible) {
                val ratingBar: MaterialRatingBar = holder.getView(R.id.rb_rating)
                val numStars = num / 10
                val points = num % 10

                if (numStars > 0) {
                    ratingBar.setVisible(true)
                    ratingBar.numStars = numStars
                    ratingBar.rating = numStars.toFloat()
                } else {
                    ratingBar.setVisible(false)
                }

                val orderTextView = holder.getView<TextView>(R.id.tvStartCount)
                orderTextView.text = "+$points"
                orderTextView.setVisible(points > 0)
            }

            // The marker shows "(缺)" in red only for lacking items and is hidden when the text is
            // empty. The lookup is null-safe for layouts without the view.
            holder.getView<TextView?>(R.id.tvLack)?.let {
                val text = if (item.isLack) "(缺)" else ""
                it.text = text
                it.setTextColor(ResourcesHelper.getColor(R.color.text_red))
                it.setVisible(text.isNotNullOrEmpty())
            }
            holder.setOnClickListener(R.id.flySub) {
                // Minus sends dose − 1 (an unparsable dose counts as 0), and updateValue raises
                // anything below 1 back to 1, so a dose of 1 stays at 1.
                updateValue(position, item, (SafeValueUtils.toInt(item.dose, 0) - 1).toDouble())
            }

            holder.setOnClickListener(R.id.flyAdd) {
                // Plus does nothing once the dose reaches 999.
                if (SafeValueUtils.toInt(item.dose, 0) == 999) {
                    return@setOnClickListener
                }
                updateValue(position, item, (SafeValueUtils.toInt(item.dose, 0) + 1).toDouble())
            }
        }


        private fun updateValue(position: Int, data: CpmBean, value: Double) {
            // The new value is floored at 1.0 and stored in value, then only this row is rebound.
            data.value = max(1.0, value).toFloat()
            notifyItemChanged(position)
        }

        private fun formatSubtotal(bean: CpmBean): String {
            // A lacking item always shows a subtotal of "0".
            if (bean.isLack) return "0"
            val price: Double = SafeValueUtils.toDouble(bean.price)
            // A dose of zero or below counts as 1, so price 12.5 with dose 0 gives 12.5, and with
            // dose 3 gives 37.5 before formatRoundHalfUp.
            val dose = if (SafeValueUtils.toInt(bean.dose) <= 0) 1 else SafeValueUtils.toInt(bean.dose)
            val value = dose.toDouble()
            return ((price * value)).formatRoundHalfUp()
        }
    }

    companion object {

        /**
         * Opens the edit route for a result and passes the current CpmsData under "data", the key
         * onMenuItemClick also uses for the result.
         */
        fun start(context: Context, data: CpmsData, requestCode: Int) {
            IntentUtils.gotoActivityForResult(
                context,
                "prescribe/online/edit/cpms",
                requestCode,
                bundleOf("data" to data)
            )
        }

        /**
         * Used as the map step in getSearchObserver to turn a GetCpms response into its item list.
         */
        private fun extractCpms(cpms: GetCpms) = cpms.cpms
    }
}
