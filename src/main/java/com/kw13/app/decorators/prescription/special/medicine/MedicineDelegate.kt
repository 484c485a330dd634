/*
 * Runs the ready-made medicine section of an online prescription form. It binds a title, change
 * and clear buttons, and a list drawn from the inherited medicines list. gotoEdit opens the
 * add-medicines screen, and onActivityResult takes the returned MedicineData, refreshes the
 * section, adds the elapsed edit time and asks an OnlineDecoratorTag decorator to recalculate the
 * price. Server feedback is written onto the medicine beans: usage errors, pharmacy substitutions
 * and lacking stock. check gates submission on a stock check and then a multi-pharmacy
 * confirmation, and saveData copies medicines, rounded price and total edit time into the form.
 */
package com.kw13.app.decorators.prescription.special.medicine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.GsonUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.utils.lang.StringUtils
import com.google.gson.reflect.TypeToken
import com.kw13.app.R
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.decorators.prescription.choose.AddMedicinesDecorator
import com.kw13.app.decorators.prescription.choose.MultiPharmacyConfirmHelper
import com.kw13.app.decorators.prescription.online.MedicineData
import com.kw13.app.decorators.prescription.special.OnlineDecoratorTag
import com.kw13.app.extensions.dip2px
import com.kw13.app.extensions.formatRoundHalfUp
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.LoadPTemplates
import com.kw13.app.model.bean.MedicineBean
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.app.model.response.CaculatePriceResult
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.view.dialog.DialogFactory
import com.kw13.lib.view.itemdecoration.RecyclerDivider
import org.json.JSONObject

class MedicineDelegate(decorator: BaseDecorator) : BaseMedicinesDelegateTag<MedicineData, MedicineBean>(
    decorator) {

    private var medicineTitle: TextView? = null
    private var changeButton: TextView? = null
    private var medicineList: RecyclerView? = null
    private var clearButton: TextView? = null
    /**
     * Set to true when the user accepts the multi-pharmacy dialog, so the next check skips it.
     * Every refresh resets it, so any change to the medicines needs a new confirmation.
     */
    private var multiPharmacyConfirmed = false

    /**
     * Holds the millisecond timestamp taken when the edit screen opens, with 0 meaning no edit is
     * pending. totalEditTime sums the edit sessions until cleanMedicineTime resets it.
     */
    private var editStartTime = 0L
    private var totalEditTime = 0L

    override var pageData: MedicineData = MedicineData()

    override fun init(view: View) {
        super.init(view)
        medicineTitle = view.findViewById<TextView>(R.id.tvMedicineTitle)
        changeButton = view.findViewById<TextView>(R.id.tvChangeMedicine)
        medicineList = view.findViewById(R.id.rv_medicines)
        clearButton = view.findViewById(R.id.tvCleanMedicine)

        // The inherited adapter must be assigned here, before updateViews at the end of init calls
        // setData on it.
        adapter = MedicineAdapter(decorator.activity)
        medicineList?.adapter = adapter
        medicineList?.layoutManager = LinearLayoutManager(decorator.activity)
        // A transparent 20dp bottom divider works only as spacing between items.
        medicineList?.addItemDecoration(
            RecyclerDivider.Build()
                .setType(RecyclerDivider.TYPE_BOTTOM)
                .setColor(Color.TRANSPARENT)
                .setSize(dip2px(20))
                .build(),
        )
        bindListeners()
        updateViews()
    }

    private fun bindListeners() {
        changeButton?.onClick {
            gotoEdit()

            // The share event is logged only when the inherited isSecrete flag is set.
            if (isSecrete) {
                KwDataEvent.onEvent("home_share_prescription_add_medicine", null)
            }
        }

        clearButton?.onClick {
            confirmClearMedicines()
        }
    }

    private fun confirmClearMedicines() {
        DialogFactory.confirm(
            activity.supportFragmentManager,
            "提示",
            "是否要清空成药",
            "清空",
            { _: View -> clear() },
        )
    }

    override fun loadTemplate(template: LoadPTemplates, isReplace: Boolean) {
        // Replace mode empties the current list and then adds the whole template. Otherwise the
        // current and template lists (a null template list becomes an empty one) go to
        // filterTemplateMedicine, and what it returns is appended.
        val list = if (isReplace) {
            medicines.clear()
            template.medicines
        } else {
            filterTemplateMedicine(medicines, template.medicines ?: emptyList())
        }
        medicines.addAll(list)
        // Passing the current pageData back through update is just a way to trigger refresh.
        update(pageData)
    }

    // 用传入的数据更新自己的pageData并刷新
    override fun update(data: MedicineData?, extra: Any?) {
        super.update(data, extra)
        // A null data leaves pageData unchanged and skips the refresh.
        data?.also {
            this.pageData = data
            refresh()
        }
    }

    override fun updateInfo(remoteMedicines: List<MedicineBean>, lackIds: List<Int>?) {
        super.updateInfo(remoteMedicines, lackIds)
        updateViews()
    }

    private fun updateViews() {
        // A resource id of 0 removes the background when the section is empty.
        medicineTitle?.setBackgroundResource(if (!isEmpty()) {
            R.drawable.bg_circle_corner_agreen_to_white
        } else 0)
        clearButton?.setVisible(!isEmpty())
        medicineList?.setVisible(medicines.isNotNullOrEmpty())
        // The adapter gets a copy, so later changes to medicines show only after another
        // updateViews.
        adapter.setData(ArrayList(medicines))
        adapter.notifyDataSetChanged()
    }

    override fun refresh() {
        super.refresh()
        multiPharmacyConfirmed = false
        updateViews()
        if (decorator is OnlineDecoratorTag) {
            (decorator as OnlineDecoratorTag).calculatePrice()
        }
    }

    // 表单校验一切合格则可提交
    override fun check(): Boolean {
        // The stock check's callback sends the user back to the edit screen.
        val rel = PrescribeHelper.checkMedicineStock(activity,
            medicines) {
            gotoEdit()
        }
        // The multi-pharmacy check runs only when stock passed and the user has not yet confirmed
        // since the last refresh. Its Boolean becomes the result of check; its second callback
        // reopens editing.
        return if (rel && !multiPharmacyConfirmed) {
            MultiPharmacyConfirmHelper(activity, medicines).checkMultiPharmacy({
                multiPharmacyConfirmed = true
            }, {
                gotoEdit()
            })
        } else rel
    }

    // 将根据id获取到的药品价格信息补充到填写的medicine中
    override fun addPriceInfo(medicine: MedicineBean?, priceInfo: MedicineBean?) {
        // A null priceInfo leaves the medicine unchanged; otherwise five price and spec fields are
        // copied onto it.
        priceInfo?.apply {
            medicine?.standard = this.standard
            medicine?.starnum = this.starnum
            medicine?.starnum100 = this.starnum100
            medicine?.unit = this.unit
            medicine?.price = this.price
        }
    }

    override fun saveData(form: OnlinePrescriptionForm): OnlinePrescriptionForm {
        form.medicines = medicineJson
        // The price is rounded half-up as text by formatRoundHalfUp and then parsed back to a
        // Double.
        form.medicinePrice = price.formatRoundHalfUp().toDouble()
        form.medicineData = medicines
        form.medicineFinalTime = totalEditTime
        return super.saveData(form)
    }

    fun gotoEdit() {
        // This start time is turned into elapsed time in onActivityResult.
        editStartTime = System.currentTimeMillis()
        KwDataEvent.onEvent("add_pres", null)
        AddMedicinesDecorator.start(activity, pageData, true, REQUEST_ADD_MEDICINE)
    }

    override fun clear() {
        super.clear()
        // Clearing also resets the edit time and replaces pageData with an empty MedicineData;
        // refresh then redraws and recalculates the price.
        cleanMedicineTime()
        pageData = MedicineData()
        refresh()
    }

    class MedicineAdapter(ctx: Context) : UniversalRVAdapter<MedicineBean>(ctx,
        R.layout.item_edit_medicines_tag) {
        override fun onBindViewHolder(holder: UniversalRVVH, item: MedicineBean, position: Int) {
            // isLack takes priority over pharmacyLack, so at most one tag prefixes the name. Any
            // usage error turns the name red.
            holder.setHtmlText(R.id.tvMedicineName, "" + (if (item.isLack) {
                PrescribeHelper.getLackTag_new()
            } else if (item.pharmacyLack) {
                PrescribeHelper.getPharmacyLackTag_new()
            } else {
                ""
            }) + if (CheckUtils.isAvailable(item.usageErrors)) StringUtils.changeColor("#CF6A69",
                item.name) else item.name)

            holder.setHtmlText(com.kw13.proxylib.R.id.number_show,
                "x".plus(StringUtils.getFormatFloat(item.value)).let {
                    if (CheckUtils.isAvailable(item.usageErrors)) StringUtils.changeColor("#CF6A69", it) else it
                })

            val usage = item.usage
            (holder.getView(R.id.tvUsage) as TextView).apply {
                // The usage text is shown only when there is no usage error; the error text shows
                // in its place.
                setVisible(CheckUtils.isAvailable(usage) && !CheckUtils.isAvailable(item.usageErrors))
                text = usage
            }

            (holder.getView(R.id.tvUsageError) as TextView).apply {
                setVisible(CheckUtils.isAvailable(item.usageErrors))
                text = item.usageErrors
            }
        }
    }

    companion object {
        /**
         * Matches the add-medicines screen's result in onActivityResult.
         */
        private const val REQUEST_ADD_MEDICINE = 50073
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_ADD_MEDICINE) {
                if (data == null) return
                // A result without a "data" extra is ignored.
                data.getParcelableExtra<MedicineData>("data")?.also {
                    update(it)

                    // Example: edit opened at 10000 ms and result at 25000 ms adds 15000 ms.
                    // Resetting to 0 keeps a second result from counting the same session twice.
                    if (editStartTime > 0) {
                        totalEditTime += (System.currentTimeMillis() - editStartTime)
                    }
                    editStartTime = 0
                    if (decorator is OnlineDecoratorTag) {
                        (decorator as OnlineDecoratorTag).calculatePrice()
                    }
                }
            }
        }
    }

    fun cleanMedicineTime() {
        totalEditTime = 0
    }

    /**
     * Errors are matched to medicines by id, and unmatched ids are ignored. Matched medicines get
     * the message and medicine_usage_must "Y". A null or empty list causes no redraw.
     */
    fun replaceErrorUsage(usageErrorData: List<CaculatePriceResult.ErrorUsageMed>?) {
        if (usageErrorData.isNotNullOrEmpty()) {
            usageErrorData!!.forEach {
                medicines.find { medicine -> medicine.id == it.id }?.apply {
                    this.usageErrors = it.msg
                    this.medicine_usage_must = "Y"
                }
            }
            updateViews()
        }
    }

    fun onSubmitException(errorMsg: String?): Boolean {
        // Returns true only when the error JSON yields at least one lacking id. Blank text,
        // invalid JSON, parse failures or no matching keys all return false.
        if (!CheckUtils.isAvailable(errorMsg)) return false

        try {
            // outOfStockMed and removedMed merge into one map, and for a shared id the removedMed
            // message wins. Example: {"outOfStockMed":{"12":"A"}} shows an alert with "A" and
            // marks medicine 12 as lacking.
            val lackMap = mutableMapOf<Int?, String>()
            val jsonObject = JSONObject(errorMsg.safeValue())

            if (jsonObject.has("outOfStockMed")) {
                jsonObject.get("outOfStockMed").toString()
                    .let { GsonUtils.get().toObj(it, object : TypeToken<LinkedHashMap<Int, String>>() {}.type) as LinkedHashMap<Int, String> }
                    .let { lackMap.putAll(it) }
            }
            if (jsonObject.has("removedMed")) {
                jsonObject.get("removedMed").toString()
                    .let { GsonUtils.get().toObj(it, object : TypeToken<LinkedHashMap<Int, String>>() {}.type) as LinkedHashMap<Int, String> }
                    .let { lackMap.putAll(it) }
            }

            if (CheckUtils.isAvailable(lackMap)) {
                PrescribeHelper.alertLackMedicines(activity, lackMap.values.toList())
                lackMap.keys.toMutableList().let { ids ->
                    medicines.filter { ids.contains(it.id) }.forEach { it.isLack = true }
                }
                // update(pageData) redraws the section with the new lack tags and recalculates the
                // price.
                update(pageData)
            } else {
                return false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    fun replacePharmacy(replacePharmacyDatas: List<CaculatePriceResult.ReplacePharmacy>) {
        // Medicines whose id matches a substitution are flagged pharmacyLack, with no redraw here.
        // The tag appears on the next updateViews.
        if (replacePharmacyDatas.isNotNullOrEmpty()) {
            val ids = replacePharmacyDatas.map { it.id }
            medicines.filter { ids.contains(it.id) }.let {
                it.forEach { medicine ->
                    medicine.pharmacyLack = true
                }
            }
        }
    }
}
