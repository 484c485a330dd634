package com.kw13.app.decorators.prescription.online.delegate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.utils.lang.StringUtils
import com.zenlenix.widget.WholeShowRV
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.decorators.prescription.online.HerbUsage
import com.kw13.app.decorators.prescription.online.HerbsPageData
import com.kw13.app.decorators.prescription.online.ItemChecker
import com.kw13.app.decorators.prescription.online.OnlineChooseMedicineDecorator
import com.kw13.app.decorators.prescription.online.isHerbsLack
import com.kw13.app.extensions.formatNoZero
import com.kw13.app.extensions.isInteger
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.HerbsBean
import com.kw13.app.model.bean.LoadPTemplates
import com.kw13.app.model.bean.Province
import com.kw13.app.model.bean.isSameUnit
import com.kw13.app.model.response.GetPharmacyInfo
import com.kw13.app.model.response.SpecificationsItem
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.view.dialog.DialogFactory
import rx.Subscription

class HerbsDelegateTag : BaseMedicinesDelegate<HerbsPageData, HerbsBean>() {

    lateinit var container: View

    private var specifications: List<SpecificationsItem>? = null

    private var subscription: Subscription? = null

    private var filling = false

    private var count = 0

    companion object {
        /**
         * Held in the companion, so every instance shares and overwrites this province.
         */
        var pharmacyDialogProvince: Province? = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 50072 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val herbsData: HerbsPageData? = data.getParcelableExtra("herbs")
                if (herbsData != null) {
                    // If medicines came back, only the estimated days are recomputed. If the list
                    // is empty, every dosage field is reset: dose 1, counts 0, no estimate, empty
                    // usage, and any sub-materials are cleared.
                    if (CheckUtils.isAvailable(herbsData.medicines)) {
                        updateEstimateDay()
                    } else {
                        herbsData.dose = 1
                        herbsData.daily_dose = 0
                        herbsData.dose_times = 0
                        herbsData.daily_times = 0
                        herbsData.everytimes_usage = 0
                        herbsData.estimate_day = null
                        herbsData.interval_day = 0
                        herbsData.usage = ""
                        // The dosage value picks which usage layout gets cleared. Only 0, 1 and 2
                        // are handled; any other value leaves the inputs untouched.
                        when (HerbUsage.getHerbUsage(pageData.methodName).dosage) {
                            0 -> {
                                val layoutUsage1 = container.findViewById<View>(R.id.layout_edit_herbs_usage_1)
                                // filling stays true only while these fields are cleared from
                                // code, so anything that reads it can tell these edits from
                                // typing. Keep every setText between the two assignments.
                                filling = true
                                layoutUsage1.findViewById<EditText>(R.id.usage_input_1_1).setText("")
                                layoutUsage1.findViewById<EditText>(R.id.usage_input_1_2).setText("")
                                layoutUsage1.findViewById<EditText>(R.id.usage_input_1_3).setText("")
                                layoutUsage1.findViewById<EditText>(R.id.usage_input_1_5).setText("")
                                filling = false
                            }
                            1 -> {
                                val layoutUsage2 = container.findViewById<View>(R.id.layout_edit_herbs_usage_2)
                                filling = true
                                layoutUsage2.findViewById<EditText>(R.id.usage_input_2_1).setText("")
                                layoutUsage2.findViewById<EditText>(R.id.usage_input_2_2).setText("")
                                layoutUsage2.findViewById<EditText>(R.id.usage_input_2_3).setText("")
                                layoutUsage2.findViewById<EditText>(R.id.usage_input_2_4).setText("")
                                layoutUsage2.findViewById<EditText>(R.id.usage_input_2_5).setText("")
                                filling = false
                            }
                            2 -> {
                                val layoutUsage3 = container.findViewById<View>(R.id.layout_edit_herbs_usage_3)
                                filling = true
                                layoutUsage3.findViewById<EditText>(R.id.usage_input_3_1).setText("")
                                layoutUsage3.findViewById<EditText>(R.id.usage_input_3_2).setText("")
                                layoutUsage3.findViewById<EditText>(R.id.usage_input_3_3).setText("")
                                layoutUsage3.findViewById<EditText>(R.id.usage_input_3_4).setText("")
                                filling = false
                            }
                        }
                        if (CheckUtils.isAvailable(herbsData.subMaterials)) {
                            herbsData.subMaterials.clear()
                        }
                    }
                    update(herbsData)
                    // The pharmacy is refreshed first and the price is recalculated in its
                    // callback. The cast throws if the decorator is not an OnlineDecorator.
                    updatePharmacy(true, { show -> (getDecorator() as OnlineDecorator).caculatePrice(true) })
                }
            }
        } else if (requestCode == 50001 && resultCode == Activity.RESULT_OK) {
            // Both `!!` throw if the result arrives without data or without the "data" list.
            pageData.subMaterials = data!!.getParcelableArrayListExtra<HerbsBean>("data")!!.toMutableList()
            showSubMaterials(pageData)
        } else if ((requestCode == 50004 || requestCode == 50085)
                && resultCode == Activity.RESULT_OK) {
            // A missing extra falls back to 20014, so only an explicit 20013 sets firstFill.
            val loadHistoryType: Int = data!!.getIntExtra("loadHistoryType", 20014)
            if (loadHistoryType == 20013) {
                firstFill = true
            }
        }
    }

    override fun loadTemplate(template: LoadPTemplates, isReplace: Boolean) {
        val medicines = pageData.medicines
        if (isReplace) {
            medicines.clear()
            medicines.addAll(template.herbs)
        } else {
            // When appending, only the entries returned by filterTemplateMedicine are added to the
            // current list.
            medicines.addAll(filterTemplateMedicine(medicines, template.herbs))
        }
        update(pageData)
    }

    private var pageData: HerbsPageData = HerbsPageData()

    private var firstFill = false

    /**
     * 检查有毒药材和反畏配伍
     */
    fun checkHasPoisonBeforSubmit(): Pair<Boolean, String> {
        val showName: String = pageData.poisonHerbsShow
        val fanweiStr: String = pageData.fanweiStr
        val poisonShowName: CharSequence = StringUtils.changeColor("#ff0000", showName)
        val fanYongStr: CharSequence = StringUtils.changeColor("#ff0000", fanweiStr)
        var tips = StringBuilder()
        if (CheckUtils.isAvailable(showName)) {
            var context = getDecorator().activity
            tips.append(context.getString(R.string.poison_tips, poisonShowName))
        }
        if (CheckUtils.isAvailable(fanweiStr)) {
            var context = getDecorator().activity
            tips.append(context.getString(R.string.fanwei_tips, fanYongStr))
        }
        // Poison text always comes before the fanwei text. With neither present, the result is
        // (false, "").
        if (tips.isNullOrEmpty()) {
            return Pair(false, "")
        } else {
            tips.append("我们将在药物的下面备上您的签名，是否确认？")
            return Pair(true, tips.toString())
        }
    }

    /**
     * 检查代煎药房能否配送到当前收货省份
     */
    fun checkMedicineCanDelivery(callBack: () -> Unit) {
        // Every early exit still calls callBack. Submission is held back only when the request
        // completes and the selected pharmacy cannot deliver.
        if (getDecorator() !is OnlineChooseMedicineDecorator) {
            callBack()
            return
        }
        val methodId = pageData.methodId
        // The check runs only when a method is chosen and its name contains the marker text.
        if (methodId == -1 || pageData.methodName == null || pageData.methodName!!.contains("代煎") == false) {
            callBack()
            return
        }
        if (CheckUtils.isAvailable(pageData.medicines) == false) {
            callBack()
            return
        }
        // With no province on the address, delivery cannot be checked, so it passes.
        val provinceId = addressDelegator?._delegate?.result?.provinceId
        provinceId ?: let {
            callBack()
            return
        }
        val herbsInfo = pageData.medicines.joinToString(",") {
            it.formatHerbsInfo()
        }

        showLoading()
        DoctorHttp.api().getHerbsPharmacy(methodId, herbsInfo, pageData.dose, 0.0, addressDelegator!!._delegate!!.result!!.provinceId!!).compose(getDecorator().netTransformer()).subscribe(simpleNetAction<GetPharmacyInfo> {
            onSuccess {
                val pharmacies = it.pharmacies
                var valid = false
                // Valid only if a returned pharmacy has the selected pharmacyId and can_delivery
                // is true. A null list counts as invalid.
                pharmacies?.forEach {
                    if (it.id == getHerbsData().pharmacyId && it.can_delivery) valid = true
                }
                if (valid) {
                    callBack()
                } else {
                    // callBack is not invoked here. The dialog's action scrolls to the pharmacy
                    // section so another one can be picked.
                    DialogFactory.alert(activity.supportFragmentManager, activity.getString(R.string.dialog_title), activity.getString(R.string.pharmacy_warn), activity.getString(R.string.pharmacy_dialog_reselect)) {
                        PrescribeHelper.notifyScrollTo(container.findViewById<ConstraintLayout>(R.id.layout_pharmacy))
                    }
                }
            }
            // Runs after success or failure, so the loading indicator never stays up.
            onFinish {
                hideLoading()
            }
        })

    }

    private fun initRecyclerView(view: View) {
        adapter = createAdapter(view.context as BusinessActivity)
        view.findViewById<WholeShowRV>(R.id.rv_medicines).adapter = adapter
        val lm = GridLayoutManager(view.context, 2)

        // The grid has two columns. A herb with an integer compatValue takes one column; a
        // non-integer one takes the whole row, so two integer herbs sit side by side.
        lm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (isInteger(adapter.getItem(position).compatValue)) 1 else 2
            }
        }
        view.findViewById<WholeShowRV>(R.id.rv_medicines).layoutManager = lm
    }


    /**
     * 处方为空时标红提示
     */
    fun markRedForPrescriptionEmpty(mark: Boolean) {
        container.findViewById<View>(R.id.viewToMarkRed).setVisible(mark)
    }

    private fun createAdapter(activity: BusinessActivity): UniversalRVAdapter<HerbsBean> {
        return MedicineAdapter(activity)
    }

    private val addressDelegator: AddressOnlineDelegator? = AddressOnlineDelegator()

    inner class MedicineAdapter(ctx: Context) : UniversalRVAdapter<HerbsBean>(ctx, R.layout.item_edit_herbs_tag) {
        override fun onBindViewHolder(holder: UniversalRVVH, item: HerbsBean, position: Int) {
            val herbsLack = isHerbsLack(getHerbsData(), item.id)
            val builder = buildTitle(item, herbsLack)
            val sameUnit = (item.compatValue == item.value || isSameUnit(item))
            // The total is added only when units differ and the herb is not lacking. For example,
            // compatValue 2 with value 10 and unit g gives "2" + compatUnit + "(共10g)".
            val divisionValue = if (!sameUnit && !herbsLack) "(共" + formatNoZero(item.value) + item.unit + ")" else ""
            val spe: String = if (isY(item.isspecial) && isNotNullOrEmpty(item.special_manufacture)) {
                "(" + item.special_manufacture + ")"
            } else {
                ""
            }
            // When the units match, value is shown instead of compatValue.
            var data = formatNoZero(if (isSameUnit(item)) item.value
            else item.compatValue) + item.compatUnit + divisionValue
            // A non-integer compatValue is coloured and also shows tv_inconformity below.
            if (!isInteger(item.compatValue)) {
                data = StringUtils.changeColor("#A61B29", data)
            }
            // Both branches set the drawable because recycled holders would otherwise keep the
            // lack icon.
            if (herbsLack) {
                holder.itemView.findViewById<TextView>(R.id.tv_herb_name).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lack, 0, 0, 0)
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_herb_name).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            holder.setHtmlText(R.id.tv_herb_name, builder + data + spe)

            if (isInteger(item.compatValue)) {
                // INVISIBLE rather than GONE keeps the row height the same whether or not the
                // warning shows.
                holder.itemView.findViewById<TextView>(R.id.tv_inconformity).visibility = View.INVISIBLE
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_inconformity).visibility = View.VISIBLE
            }

        }

        private fun buildTitle(item: HerbsBean, herbsLack: Boolean): String {
            var title = item.name + "："
            if (herbsLack) {
                title = StringUtils.changeColor("#A61B29", title)
            }
            return title
        }

    }


    private var initialized = false

    override fun isViewInitComplete(): Boolean {
        return initialized
    }

    /**
     * Lazy, so the checker is built on first use rather than during construction.
     */
    private val itemCheckerLazy = lazy {
        object : ItemChecker(this) {
            override fun getMedicines(): MutableList<HerbsBean> {
                return this@HerbsDelegateTag.getMedicines()
            }
        }
    }
    private val itemChecker: ItemChecker get() = itemCheckerLazy.value


    private var initComplete = false

    override fun isInitComplete(): Boolean {
        return initComplete
    }

}
