/*
 * Drives the patent-medicine section of an online prescription: it shows the inherited medicines
 * list in a RecyclerView, opens the edit screen, and applies the MedicineData that comes back.
 * update swaps pageData, copies medicines into the adapter and hides the list when it is empty.
 * init must run first, because update and the list refresh use container, which init assigns.
 * saveData writes the list and price into the submit form, and onSubmitException turns a server
 * stock error into flagged rows and an alert.
 */
package com.kw13.app.decorators.prescription.online.delegate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.app.BaseActivity
import com.zenlenix.utils.GsonUtils
import com.zenlenix.utils.ViewUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.utils.lang.StringUtils
import com.zenlenix.widget.WholeShowRV
import com.google.gson.reflect.TypeToken
import com.hwangjr.rxbus.RxBus
import com.kw13.app.DoctorConstants
import com.kw13.app.R
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.decorators.prescription.choose.MultiPharmacyConfirmHelper
import com.kw13.app.decorators.prescription.online.MedicineData
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.LoadPTemplates
import com.kw13.app.model.bean.MedicineBean
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.utils.IntentUtils

import org.json.JSONObject

class MedicineDelegate(decorator: BaseDecorator) :
    BaseMedicinesDelegate<MedicineData, MedicineBean>(decorator) {
    override var pageData: MedicineData = MedicineData()
    lateinit var container: ViewGroup
    override fun init(view: View) {
        container = view.findViewById(R.id.medicine_layout)
        container.findViewById<TextView>(R.id.btn_edit_medicine).setOnClickListener{
            gotoEdit()
            KwDataEvent.onEvent("add_pres", null)
        }
        // The adapter gets a copy of medicines, so any later change to the list needs another
        // setData call, which update makes.
        adapter = MyAdapter(activity)
        adapter.setData(ArrayList(medicines))
        val rv = container.findViewById<WholeShowRV>(R.id.rv_medicines)
        rv.adapter = adapter
        container.findViewById<TextView>(R.id.btn_edit_medicine).text = "编辑成药"
        ViewUtils.setVisible(container.findViewById<WholeShowRV>(R.id.rv_medicines),
            !medicines.isEmpty())
        // Set last so isViewInitComplete reports true only once container and adapter exist.
        viewInitComplete = true
    }

    private var viewInitComplete = false

    override fun isViewInitComplete(): Boolean {
        return viewInitComplete
    }

    override fun saveData(form: OnlinePrescriptionForm): OnlinePrescriptionForm {
        // The whole list is serialized to JSON here, and the current price is added before the
        // base class fills in the rest of the form.
        form.medicines = getObjsJson(medicines)
        form.medicinePrice = price
        return super.saveData(form)
    }

    private var lackMedicineIds: MutableList<Int> = ArrayList()
    /**
     * Returns true only when errorMsg is a JSON object whose outOfStockMed and removedMed maps
     * hold at least one entry. For example, {"outOfStockMed":{"12":"A"},"removedMed":{"15":"B"}}
     * gives ids [12, 15], an alert listing A and B, and rows 12 and 15 flagged. Empty, malformed
     * or unmatched input returns false, so the caller can treat it as a normal error.
     */
    fun onSubmitException(statueCode: Int?, errorMsg: String?): Boolean {
        if (!CheckUtils.isAvailable(errorMsg)) {
            return false
        }
        try {
            val map = LinkedHashMap<Int, String>()
            val jsonObject = JSONObject(errorMsg)
            if (jsonObject.has("outOfStockMed")) {
                val str = jsonObject["outOfStockMed"].toString()
                val type = object : TypeToken<LinkedHashMap<Int, String>?>() {}.type
                val infos = GsonUtils.get().toObj<LinkedHashMap<Int, String>>(str, type)
                map.putAll(infos!!)
            }

            if (jsonObject.has("removedMed")) {
                val str = jsonObject["removedMed"].toString()
                val type = object : TypeToken<LinkedHashMap<Int, String>?>() {}.type
                val infos = GsonUtils.get().toObj<LinkedHashMap<Int, String>>(str, type)
                // An id in both maps keeps its first position, but the removedMed name replaces
                // the earlier one.
                map.putAll(infos!!)
            }
            lackMedicineIds = map.keys.toMutableList()
            if (CheckUtils.isAvailable(map)) {
                alertLackMedicines(map.values.toList())
                // Flags are only set here, never cleared, so a row stays marked until new data
                // replaces it.
                medicines.filter { item ->
                    lackMedicineIds.contains(item.id)
                }.forEach { item -> item.isLack = true }
                // Re-renders with the unchanged pageData so the adapter picks up the new isLack
                // flags.
                update(pageData, null)
                return true
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * 检查用药库存
     */
    override fun check(): Boolean {
        return PrescribeHelper.checkMedicineStock(activity, medicines, ::gotoEdit)
    }

    /**
     * 库存检查通过后，按需确认多药房，再回调 onConfirm
     */
    fun checkPharmacy(checkMulti: Boolean = true, onConfirm: (() -> Unit)? = null) {
        // If the stock check fails, nothing more runs; the helper is handed gotoEdit as the way
        // back to editing.
        val checkOK = PrescribeHelper.checkMedicineStock(activity, medicines) { gotoEdit() }
        if (checkOK) {
            // When checkMulti is false, the multi-pharmacy dialog is skipped, and a null onConfirm
            // acts as a no-op.
            if (checkMulti) {
                MultiPharmacyConfirmHelper(activity as BaseActivity, medicines)
                    .checkMultiPharmacy(onConfirm ?: {}) { gotoEdit() }
            } else {
                onConfirm?.invoke()
            }
        }
    }

    /**
     * 提交前重新计算价格并检查库存，通过后回调 onConfirm
     */
    fun confirmBeforSubmit(onConfirm: () -> Unit) {
        // An empty list or a different decorator calls onConfirm at once, with no price
        // recalculation or stock check.
        if (medicines.isNotNullOrEmpty() && decorator is OnlineDecorator) {
            (decorator as OnlineDecorator).caculatePrice(true) {
                // The stock check runs only inside the price callback, so it happens after
                // recalculation.
                if (PrescribeHelper.checkMedicineStock(activity, medicines, ::gotoEdit)) {
                    onConfirm()
                }
            }
        } else {
            onConfirm()
        }
    }

    private fun alertLackMedicines(list: List<String>): Boolean {
        return PrescribeHelper.alertLackMedicines(activity, list)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only a confirmed result carrying a MedicineData under "data" changes state; a cancelled
        // edit leaves everything as it was.
        if (requestCode == DoctorConstants.RequestCode.EDIT_MEDICINE) {
            if (resultCode == Activity.RESULT_OK) {
                if (intent != null) {
                    val parcelableExtra = intent.getParcelableExtra<MedicineData>("data")
                    if (parcelableExtra != null) {
                        update(parcelableExtra, null)
                        // Tells price listeners to recompute after the list changes.
                        RxBus.get().post("REFRESH_PRICE", "")
                    }
                }
            }
        }
    }


    override fun loadTemplate(template: LoadPTemplates, isReplace: Boolean) {
        // The local medicines shadows the property. In the replace branch, clear() still empties
        // the property, because the local is not yet defined there. Otherwise,
        // filterTemplateMedicine decides which template items are added to the existing list.
        val medicines = when {
            isReplace -> {
                medicines.clear()
                template.medicines
            }
            else -> {
                filterTemplateMedicine(medicines, template.medicines ?: emptyList())
            }
        }
        this.medicines.addAll(medicines)
        update(pageData)
    }


    override fun gotoEdit() {
        // Sends the current pageData to the edit screen. Its answer comes back in onActivityResult
        // under EDIT_MEDICINE.
        IntentUtils.gotoActivityForResult(
            activity, "prescribe/online/edit/medicine", DoctorConstants.RequestCode.EDIT_MEDICINE,
            pageData
        )
    }

    /**
     * 更新数据并刷新列表，列表为空时隐藏
     */
    override fun update(data: MedicineData?, extra: Any?) {
        super.update(data, extra)
        // With null data only the base update runs, and the list and pageData stay unchanged.
        if (data != null) {
            pageData = data
            adapter.setData(ArrayList(medicines))
            adapter.notifyDataSetChanged()
            ViewUtils.setVisible(container.findViewById<WholeShowRV>(R.id.rv_medicines),
                !medicines.isEmpty())
        }
    }

    inner class MyAdapter(ctx: Context) : UniversalRVAdapter<MedicineBean>(ctx, R.layout.item_edit_herbs) {
        override fun onBindViewHolder(holder: UniversalRVVH, item: MedicineBean, position: Int) {
            holder.setText(R.id.item_content_tv, item.name)
            // isLack takes precedence over pharmacyLack, so a row shows at most one tag.
            val tagTv = when {
                item.isLack -> PrescribeHelper.getLackTag()
                item.pharmacyLack -> PrescribeHelper.getPharmacyLackTag()
                else -> ""
            }
            // The text is set as HTML, so markup in the tag is rendered rather than shown
            // literally.
            holder.setHtmlText(
                com.kw13.proxylib.R.id.number_show,
                "${StringUtils.getFormatFloat(item.value)}${item.unit}${tagTv}",
            )
        }
    }
}
