/*
 * Lets the user pick patent medicines for a prescription and returns them to the caller. Group
 * pages, recent picks and search results come from DoctorHttp observables that the base class
 * consumes. A tapped medicine opens an edit dialog on a deep copy, which is handed to
 * onMedicineEdit once confirmed. The menu action runs in order: price calculation, stock check,
 * usage check when requestUsage is on, saving recent picks, and the multi-pharmacy confirmation.
 * It then finishes the activity with a MedicineData. MedicineAdapterTag draws each chosen medicine
 * and keeps its quantity between 1 and the selected pharmacy's stock.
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
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.utils.lang.ObjectUtils
import com.zenlenix.utils.lang.StringUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.prescription.PharmacyHelp
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.decorators.prescription.online.MedicineData
import com.kw13.app.decorators.studio.NumberKeyBoardDialog
import com.kw13.app.extensions.formatRoundHalfUp
import com.kw13.app.extensions.intentOf
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.safe
import com.kw13.app.extensions.safeToDouble
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setInvisible
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.MedicineBean
import com.kw13.app.model.request.SaveRecentMedicinesBean
import com.kw13.app.model.response.GetMedicines
import com.kw13.app.model.response.MedicinesGroup
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.decorator.utils.IntentUtils
import me.zhanghai.android.materialratingbar.MaterialRatingBar
import rx.Observable
import java.util.ArrayList
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

/**
 * 添加`成药`界面
 */
class AddMedicinesDecoratorTag : AbstractAddMedicinesDecoratorTag<MedicineBean, MedicinesGroup>() {

    /**
     * Shared by toMedicineClassSelection and onActivityResult, so only results from the
     * class-selection screen reopen the edit dialog.
     */
    private val requestCode = 1001

    // 是否需要填写用法
    private var requestUsage = true

    companion object {
        const val requestUsageKey = "requestUsage"
        /**
         * Opens the edit route for a result, passing the current MedicineData under "data" and the
         * usage flag under requestUsageKey, which onViewCreated reads back.
         */
        fun start(
            context: Context,
            data: MedicineData,
            requestUsage: Boolean,
            requestCode: Int
        ) {
            IntentUtils.gotoActivityForResult(
                context,
                "prescribe/online/edit/medicine",
                requestCode,
                bundleOf("data" to data, requestUsageKey to requestUsage)
            )
        }
    }

    /**
     * Each step runs inside the previous callback, and the chain stops silently if either check
     * fails. The activity finishes with RESULT_OK, returning the selected medicines and the
     * sumPrice taken from the multi-pharmacy result.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        PharmacyHelp.caculateMedcinePrice(this, selectMedicines, true) {
            chooseAdapter.notifyDataSetChanged()
            val bsActivity = activity as BusinessActivity
            if (!PrescribeHelper.checkMedicineStock(bsActivity, selectMedicines))
                return@caculateMedcinePrice
            if (requestUsage && !PrescribeHelper.checkUsageErrorMedicines(bsActivity, selectMedicines))
                return@caculateMedcinePrice
            saveRecentMedicines3 {
                MultiPharmacyConfirmHelper(activity, selectMedicines)
                    .checkMultiPharmacy {
                        val data = MedicineData()
                        data.medicines.addAll(selectMedicines)
                        data.sumPrice = it.medicinePrice
                        val intent = intentOf("data" to data)
                        activity.setResult(Activity.RESULT_OK, intent)
                        activity.finish()
                    }
            }
        }
        return false
    }

    /**
     * With nothing selected it skips the request and calls back at once. Otherwise it sends every
     * selected id as a string under the "Medicine" type and calls back from onFinish, after hiding
     * the loading view.
     */
    private fun saveRecentMedicines3(callback: () -> Unit) {
        if (selectMedicines.size > 0) {
            val list = ArrayList<String>()
            for (bean in selectMedicines)
                list.add(bean.id.toString())
            val bean = SaveRecentMedicinesBean("Medicine", list)
            DoctorHttp.api().saveRecentMedicines(bean)
                .compose((decorated as BusinessActivity).netTransformer())
                .doOnSubscribe(this::showLoading)
                .subscribe(simpleNetAction {
                    onFinish {
                        hideLoading()
                        callback()
                    }
                })
        } else
            callback()
    }

    /**
     * Page 1 goes through the cache API, so the first page can come from cache. Every later page
     * goes to the network API.
     */
    override fun getGroupObserver(page: Int): Observable<List<MedicinesGroup>> {
        return if (page == 1) {
            DoctorHttp.cacheApi().getMedicines(page)
        } else {
            DoctorHttp.api().getMedicines(page)
        }.compose((decorated as BusinessActivity).netTransformer())
    }

    override fun getRecentObserver(): Observable<MedicinesGroup>? {
        return DoctorHttp.api().getRecentMedicines("Medicine")
            .compose((decorated as BusinessActivity).netTransformer())
    }

    /**
     * The query is lowercased with the device locale before sending, and only the medicines list
     * of the response is kept.
     */
    override fun getSearchObserver(searchText: String): Observable<List<MedicineBean>> {
        return DoctorHttp.api().getMedicines(searchText.lowercase(Locale.getDefault()))
            .compose((decorated as BusinessActivity).netTransformer())
            .map(this::extractMedicines)
    }

    private fun extractMedicines(medicines: GetMedicines): List<MedicineBean> {
        return medicines.medicines
    }


    /**
     * Tapping a search result goes straight to the edit dialog instead of adding the medicine
     * directly.
     */
    override fun createSearchAdapter(activity: BusinessActivity): UniversalRVAdapter<MedicineBean> {
        return MedicineSelectionAdapter(decorated as Context)
            .apply {
                onItemClick = {
                    showEditDialog(it)
                }
            }
    }

    override fun createSelectAdapter(activity: BusinessActivity): BaseMedicineAdapterTag<MedicineBean> {
        return MedicineAdapterTag(activity, R.layout.item_medicine_edit_new, true, requestUsage)
    }

    /**
     * A medicine returned from the class-selection screen is edited the same way as a search hit.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            data?.getParcelableExtra<MedicineBean>("data")?.let {
                showEditDialog(it)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // When the arguments bundle is null the comparison gives true. When the key is missing,
        // Bundle.getBoolean gives false, so usage entry is turned off. The flag is passed into
        // MedicineAdapterTag by createSelectAdapter, so it must be set before super runs.
        requestUsage = getBundleArgs()?.getBoolean(requestUsageKey) != false
        super.onViewCreated(view, savedInstanceState)
        decorators.setTitle("成药")
    }

    /**
     * The count is green when above zero and grey at zero, for example "已选成药(3)" in green.
     */
    override fun updateSelectionTitle(view: TextView, count: Int) {
        ViewUtils.setHtmlText(view, ("已选成药" + if (count > 0) StringUtils.changeColor("#2F7759", "($count)")
        else StringUtils.changeColor("#999999", "($count)")))
    }

    class MedicineAdapterTag(
        val activity: BusinessActivity,
        layoutRes: Int,
        private val showDelete: Boolean,
        private val requestUsage: Boolean
    ) :
        BaseMedicineAdapterTag<MedicineBean>(activity, layoutRes) {

        /**
         * showDelete picks the shop label: pharmacy_name when true, merchant when false.
         */
        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: UniversalRVVH, item: MedicineBean, position: Int) {
            holder.setText(R.id.tvName, item.name)
            holder.setText(R.id.tvDoseUnit, item.compatUnit.safeValue())
            holder.setText(R.id.tvMedicineSpec, item.standard.safeValue())
            holder.getView<View>(R.id.ivDelete).setInvisible(showDelete)
            if (showDelete) {
                holder.setText(R.id.tvShop, item.pharmacy_name.safe())
            } else {
                holder.setText(R.id.tvShop, item.merchant.safe())
            }
            holder.setText(R.id.tvPrice, "¥${formatPrice(item)}")
            holder.setText(R.id.tvNum, item.dose.toString())
            // 积分部分
            var starnum = SafeValueUtils.toInt(item.starnum100)
            // Values of 100 or more are capped at 99, so at most 9 stars and "+9" are shown.
            if (starnum >= 100) starnum = 99 // 这个积分规则太有点UGLY了
            holder.getView<LinearLayout>(R.id.lly_point_holder).setVisible(starnum > 0)
            if (starnum.safeValue() > 0) {
                holder.getView<MaterialRatingBar>(R.id.rb_rating).apply {
                    val star = starnum / 10
                    if (star > 0) {
                        setVisible(true)
                        numStars = star
                        rating = star.toFloat()
                    } else {
                        setVisible(false)
                    }
                }
                holder.getView<TextView>(R.id.tvStartCount).apply {
                    text = "+" + (starnum % 10)
                    setVisible((starnum % 10) > 0)
                }
            }
            holder.getView<TextView>(R.id.tvLack)?.let {
                // A lack takes precedence over a pharmacy swap. The label is red for a lack and in
                // the theme color for a swap.
                val showText = when {
                    item.isLack -> "(缺)"
                    item.pharmacyLack -> "(换)"
                    else -> ""
                }
                it.text = showText
                it.setTextColor(ResourcesHelper.getColor(if (item.isLack) R.color.text_red else R.color.text_theme))
                it.setVisible(showText.isNotNullOrEmpty())
            }
            val usage = item.usage
            holder.getView<TextView>(R.id.tvUsage)?.let {
                it.setVisible(requestUsage && usage.isNotEmpty())
                it.text = usage
            }
            holder.getView<TextView>(R.id.tvUsageError)?.let {
                // The error text shows only when usage is requested, the medicine is flagged as
                // needing usage, and usageErrors has content.
                it.setVisible(requestUsage && item.medicine_usage_must.isY() && CheckUtils.isAvailable(item.usageErrors))
                it.text = item.usageErrors
            }
            holder.setOnClickListener(R.id.flySub) {
                // At dose 1 this asks for 0, which clampQuantity raises back to 1.
                applyQuantity(position, item, (item.dose - 1).toDouble())
            }
            holder.setOnClickListener(R.id.flyAdd) {
                // 999 is the ceiling for the plus button. The stock check is made before applying,
                // so the user sees a toast instead of a silent clamp.
                if (item.dose == 999)
                    return@setOnClickListener
                if (exceedsStock(item, (item.dose + 1).toDouble())) {
                    ToastUtils.show("输入数量超过库存限制")
                } else {
                    applyQuantity(position, item, (item.dose + 1).toDouble())
                }
            }
            holder.setOnClickListener(R.id.tvNum) {
                showInputMethod(position, item)
            }
        }

        /**
         * Lacking items show a price of 0. A dose of zero or less is priced as one unit, so dose 3
         * at price 12.5 gives 37.5 before formatRoundHalfUp.
         */
        private fun formatPrice(item: MedicineBean): String {
            if (item.isLack) return "0"
            val count = if (item.dose <= 0) 1 else item.dose
            return count.times(SafeValueUtils.toDouble(item.price)).formatRoundHalfUp()
        }

        /**
         * The clamped quantity is written to item.value, not to item.dose, and only this row is
         * redrawn.
         */
        private fun applyQuantity(position: Int, item: MedicineBean, quantity: Double) {
            item.value = clampQuantity(item, quantity).toFloat()
            notifyItemChanged(position)
        }

        /**
         * The floor of 1 applies first, then the stock ceiling of the selected pharmacy if there
         * is one. For example, 0 becomes 1, and 8 with a stock of 5 becomes 5.
         */
        private fun clampQuantity(item: MedicineBean, quantity: Double): Double {
            var newCount = max(1.0, quantity)
            item.selectedPharmacy?.let { pharmacy ->
                newCount = min(pharmacy.safeStock.toDouble(), newCount)
            }
            return newCount
        }

        /**
         * Without a selected pharmacy no stock limit applies.
         */
        private fun exceedsStock(item: MedicineBean, quantity: Double): Boolean {
            val pharmacy = item.selectedPharmacy ?: return false
            return pharmacy.safeStock < quantity
        }

        private fun showInputMethod(position: Int, item: MedicineBean) {
            // The keypad allows three decimal places and shows "共" plus the medicine's unit around
            // the number.
            NumberKeyBoardDialog(layoutId = R.layout.layout_input_title_simple,
                precision = 3,
                viewCallBack = { root ->
                    root.findViewById<TextView>(R.id.tvPrefix).text = "共"
                    root.findViewById<TextView>(R.id.tvUnit).text = item.compatUnit.safeValue()
                }).apply {
                // Zero or negative input and input above stock each keep the dialog open with a
                // toast. Only a valid amount is applied and closes the dialog.
                confirmCallback = {
                    if (it.safeToDouble() <= 0)
                        ToastUtils.show("请输入剂量！")
                    else if (exceedsStock(item, it.safeToDouble()))
                        ToastUtils.show("输入数量超过库存限制")
                    else {
                        applyQuantity(position, item, it.safeToDouble())
                        this@apply.dismiss()
                    }
                }
            }.show<com.kw13.lib.base.BaseDialogFragment>(activity.supportFragmentManager)
        }
    }

    /**
     * Lacking medicines are refused before any dialog opens.
     */
    override fun showEditDialog(bean: MedicineBean) {
        if (bean.isLack) {
            ToastUtils.show("暂无库存，请重新选药")
        } else {
            // The dialog works on a deep copy, so cancelling leaves the listed bean untouched.
            val clone = ObjectUtils.deepClone(bean)
            MedicineEditDialogFTag(requestUsage).show(activity.supportFragmentManager, clone) {
                cleanSearchText()
                // The confirmed value is truncated to an int for dose, so 2.7 becomes 2.
                clone.dose = it.value.toInt()
                onMedicineEdit(clone)
                ToastUtils.show("加入药方成功")
            }
        }
    }

    /**
     * Uses the same requestCode that onActivityResult checks.
     */
    override fun toMedicineClassSelection(groupData: MedicinesGroup) {
        MedicineSelectionDecorator.start(decorated as Context, groupData, requestCode)
    }
}
