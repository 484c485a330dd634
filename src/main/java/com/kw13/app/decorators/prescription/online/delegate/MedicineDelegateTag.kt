/*
 * Runs the medicine section of an online prescription page: it shows a list of MedicineBean in a
 * recycler view, opens the medicine editor, and takes the edited MedicineData back through update.
 * update replaces pageData and redraws the views. saveData writes the list and the rounded price
 * into the submit form. check and confirmBeforSubmit run stock and multi-pharmacy checks before
 * submission. When the server rejects a submit, onSubmitException flags the medicines it names so
 * the adapter tags them. init must run before update, because refreshMedicineViews reads the
 * container that init sets.
 */
package com.kw13.app.decorators.prescription.online.delegate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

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
import com.kw13.app.extensions.formatRoundHalfUp
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.LoadPTemplates
import com.kw13.app.model.bean.MedicineBean
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.utils.IntentUtils

import org.json.JSONObject

/**
 * 药品选择代理
 */
class MedicineDelegateTag(decorator: BaseDecorator) : BaseMedicinesDelegate<MedicineData, MedicineBean>(decorator) {

    lateinit var container: ViewGroup
    /**
     * Ids named by the last rejected submit; onSubmitException replaces this list even when the
     * error names nothing, and clear empties it.
     */
    private var lackMedicineIds: MutableList<Int> = mutableListOf()
    /**
     * Whether check() should still show the multi-pharmacy prompt; the prompt's accept callback
     * sets it false, and clear and every non-null update set it back to true so a changed list
     * asks again.
     */
    private var checkMulti = true

    override var pageData: MedicineData = MedicineData()
    /**
     * Reported by isViewInitComplete; becomes true only at the end of init.
     */
    private var viewInited: Boolean = false

    override fun clear() {
        checkMulti = true
        lackMedicineIds.clear()
    }

    /**
     * A null data still reaches super.update but leaves pageData, checkMulti and the views
     * untouched.
     */
    override fun update(data: MedicineData?, extra: Any?) {
        super.update(data, extra)
        if (data != null) {
            pageData = data
            checkMulti = true
            refreshMedicineViews()
        }
    }

    /**
     * Exactly one of the two edit buttons is visible: "modify" for a non-empty list, "add" for an
     * empty one.
     */
    private fun refreshMedicineViews() {
        if (CheckUtils.isAvailable(medicines)) {
            ViewUtils.setVisible(container.findViewById<AppCompatTextView>(R.id.tv_modify_medicine), true)
            ViewUtils.setVisible(container.findViewById<AppCompatTextView>(R.id.btn_edit_medicine), false)
        } else {
            ViewUtils.setVisible(container.findViewById<AppCompatTextView>(R.id.tv_modify_medicine), false)
            ViewUtils.setVisible(container.findViewById<AppCompatTextView>(R.id.btn_edit_medicine), true)
        }
        // The adapter gets its own ArrayList, so later changes to medicines show only after the
        // next refresh.
        adapter.setData(ArrayList(medicines))
        adapter.notifyDataSetChanged()
        ViewUtils.setVisible(container.findViewById<WholeShowRV>(R.id.rv_medicines), !medicines.isEmpty())
    }

    override fun init(view: View) {
        container = view.findViewById(R.id.medicine_layout)
        container.findViewById<AppCompatTextView>(R.id.btn_edit_medicine).setOnClickListener { gotoEdit() }
        container.findViewById<AppCompatTextView>(R.id.tv_modify_medicine).setOnClickListener { gotoEdit() }
        adapter = MyAdapter(activity)
        adapter.setData(ArrayList(medicines))
        container.findViewById<WholeShowRV>(R.id.rv_medicines).adapter = adapter
        container.findViewById<TextView>(R.id.title_show).setCompoundDrawablesWithIntrinsicBounds(
            activity.getDrawable(R.drawable.icon_cy),
            null,
            null,
            null
        )
        (container.findViewById<AppCompatTextView>(R.id.btn_edit_medicine)).text = "添加成药"
        (container.findViewById<AppCompatTextView>(R.id.tv_modify_medicine)).text = "修改成药"
        ViewUtils.setVisible(container.findViewById<WholeShowRV>(R.id.rv_medicines), !medicines.isEmpty())
        viewInited = true
    }

    /**
     * The list goes in twice, as a JSON string and as the raw list, and the price is rounded
     * half-up before conversion; super.saveData runs last on the filled form.
     */
    override fun saveData(form: OnlinePrescriptionForm): OnlinePrescriptionForm {
        form.medicines = getObjsJson(medicines)
        form.medicinePrice = price.formatRoundHalfUp().toDouble()
        form.medicineData = medicines
        return super.saveData(form)
    }

    /**
     * Expects errorMsg to be JSON with optional outOfStockMed and removedMed objects mapping id to
     * name. For example {"outOfStockMed":{"12":"A"},"removedMed":{"30":"B"}} yields ids 12 and 30
     * and an alert listing A and B, and matching medicines are flagged. On a duplicate id the
     * removedMed name wins. Returns true only when something was named; an empty message, bad JSON
     * (caught below) or empty objects give false.
     */
    fun onSubmitException(statueCode: Int?, errorMsg: String?): Boolean {
        if (!CheckUtils.isAvailable(errorMsg)) return false
        try {
            val maps = LinkedHashMap<Int, String>()
            val json = JSONObject(errorMsg)
            if (json.has("outOfStockMed")) {
                val outOfStock = json["outOfStockMed"].toString()
                val ret = GsonUtils.get().toObj<LinkedHashMap<Int, String>>(
                    outOfStock,
                    object : TypeToken<LinkedHashMap<Int, String>>() {}.type
                )
                maps.putAll(ret!!)
            }
            if (json.has("removedMed")) {
                val removedMed = json["removedMed"].toString()
                val ret = GsonUtils.get().toObj<LinkedHashMap<Int, String>>(
                    removedMed,
                    object : TypeToken<LinkedHashMap<Int, String>>() {}.type
                )
                maps.putAll(ret!!)
            }
            lackMedicineIds = maps.keys.toMutableList()
            if (CheckUtils.isAvailable(maps)) {
                showLackAlert(maps.values.toList())
                val lackMedicines = medicines.toMutableList().filter {
                    lackMedicineIds.contains(it.id)
                }
                lackMedicines.forEach { it.isLack = true }
                // Redraws the list so the lack tags appear; this also resets checkMulti, so the
                // next check prompts for multiple pharmacies again.
                update(pageData)
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun check(): Boolean {
        // A failed stock check skips the multi-pharmacy prompt, and checkPharmacy then
        // returns false.
        if (!checkPharmacy(checkMulti)) return false
        return true
    }

    /**
     * The stock check comes first, and its alert can send the user to the editor. The
     * multi-pharmacy helper decides the result only when stock is fine and check is true. Example:
     * the first check accepts the prompt and checkMulti becomes false, so the second check tests
     * stock only.
     */
    private fun checkPharmacy(check: Boolean): Boolean {
        val inStock = PrescribeHelper.checkMedicineStock(activity, medicines) { gotoEdit() }
        if (inStock && check) {
            return MultiPharmacyConfirmHelper(
                activity as BaseActivity, medicines
            ).checkMultiPharmacy({ checkMulti = false }, { gotoEdit() })
        }
        return inStock
    }

    /**
     * onConfirm runs at once for an empty list or a decorator that is not an OnlineDecorator.
     * Otherwise it runs only after the price recalculation returns and the stock recheck passes,
     * and never if stock is short.
     */
    fun confirmBeforSubmit(onConfirm: () -> Unit) {
        // 提交处方之前再调用一次计算接口,确保价格正确,同时重新库存检查
        if (medicines.isNotNullOrEmpty() && decorator is OnlineDecorator) {
            (decorator as OnlineDecorator).caculatePrice(true) { checkRet ->
                //重新检测库存
                if (PrescribeHelper.checkMedicineStock(activity, medicines) { gotoEdit() }) {
                    onConfirm()
                }
            }
        } else {
            onConfirm()
        }
    }

    private fun showLackAlert(medicines: List<String>): Boolean {
        return PrescribeHelper.alertLackMedicines(activity, medicines)
    }

    /**
     * The name gets a lack tag in front of it; isLack takes precedence over pharmacyLack, and with
     * neither flag the plain name is shown.
     */
    inner class MyAdapter(ctx: Context) :
        UniversalRVAdapter<MedicineBean>(ctx, R.layout.item_edit_medicines_tag) {
        override fun onBindViewHolder(holder: UniversalRVVH, item: MedicineBean, position: Int) {
            holder.setHtmlText(
                R.id.medicine_name, "${
                    (if (item.isLack) PrescribeHelper.lackTag_new else
                        if (item.pharmacyLack) PrescribeHelper.pharmacyLackTag_new
                        else "")
                }${item.name}"
            )
            // Quantity shows as "×", the formatted value and the unit.
            holder.setHtmlText(
                com.kw13.proxylib.R.id.number_show,
                "×${StringUtils.getFormatFloat(item.value)} ${item.unit}"
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // EDIT_MEDICINE is the request code gotoEdit() uses, so only results from the medicine
        // editor are handled here.
        if (requestCode == DoctorConstants.RequestCode.EDIT_MEDICINE && resultCode == Activity.RESULT_OK) {
            // The editor returns the whole MedicineData under "data"; if that extra is absent,
            // nothing changes and no price refresh is posted.
            data?.getParcelableExtra<MedicineData>("data")?.apply {
                update(this@apply)
                //通知更新价格
                RxBus.get().post("REFRESH_PRICE", "")
            }
        }
    }

    /**
     * Replace mode clears the current list and appends every template medicine. Merge mode appends
     * only what filterTemplateMedicine keeps from the template against the current list, with a
     * null template list treated as empty.
     */
    override fun loadTemplate(template: LoadPTemplates, isReplace: Boolean) {
        val medicines: List<MedicineBean> = if (isReplace) {
            this.medicines.clear()
            template.medicines
        } else {
            filterTemplateMedicine(
                this.medicines,
                    template.medicines ?: emptyList()
            )
        }
        this.medicines.addAll(medicines)
        update(pageData)
    }

    /**
     * Logs the event before opening the editor with the current pageData; the result returns
     * through onActivityResult under EDIT_MEDICINE.
     */
    override fun gotoEdit() {
        KwDataEvent.onEvent("add_pres", null)
        IntentUtils.gotoActivityForResult(
            activity,
            "prescribe/online/edit/medicine", DoctorConstants.RequestCode.EDIT_MEDICINE, pageData
        )
    }

    override fun isViewInitComplete(): Boolean {
        return viewInited
    }
}
