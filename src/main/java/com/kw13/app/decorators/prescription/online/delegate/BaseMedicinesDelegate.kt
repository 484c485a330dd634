/*
 * Shared base for delegates that edit a medicine list of the online prescription. The list and its
 * total price live in pageData, and the medicines and price properties read and write through it.
 * Subclasses supply pageData and may override the adapter, editing and template loading.
 * Validation checks quantities and missing medicines. onActivityResult passes a template returned
 * from the picker to loadTemplate, which either replaces or appends.
 */
package com.kw13.app.decorators.prescription.online.delegate

import android.app.Activity
import android.content.Intent
import android.widget.Toast

import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.utils.GsonUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorConstants
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.decorators.prescription.online.IMedicineData
import com.kw13.app.extensions.formatRoundHalfUp
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.IMedicine
import com.kw13.app.model.bean.LoadPTemplates
import com.kw13.lib.base.BaseDecorator

import java.util.Locale

abstract class BaseMedicinesDelegate<T : IMedicineData<M>, M : IMedicine>(decorator: BaseDecorator) : BaseOnlineDelegate<T>(decorator) {

    open lateinit var adapter: UniversalRVAdapter<M>

    abstract var pageData: T

    open var medicines: MutableList<M>
        get() = pageData.medicines
        set(medicines) {
            pageData.medicines = medicines
        }

    open var price: Double
        get() = pageData.sumPrice
        set(sumPrice) {
            pageData.sumPrice = sumPrice
        }

    val roundPrice: String
        get() = price.formatRoundHalfUp()

    open fun gotoEdit() {
    }

    protected fun checkItemEmpty(title: String): Boolean {
        // An empty list passes this check; emptiness is reported separately through isEmpty.
        if (medicines.isEmpty()) {
            return true
        }
        val tempMedicines = medicines

        // Only the first medicine with a quantity of zero or less is reported. For example, values
        // [3, 0, -1] alert about the second item's name and return false.
        val errorIndex = tempMedicines.indexOfFirst { it.value <= 0 }
        if (errorIndex != -1) {
            val errMsg = String.format(Locale.CHINA, "%s【%s】 数量不能为空或0！", title, tempMedicines[errorIndex].name)
            activity.alert(errMsg)
            return false
        }
        return true
    }

    override fun isEmpty(): Boolean {
        return !CheckUtils.isAvailable(medicines)
    }

    fun getObjsJson(medicines: List<M>): String {
        return if (CheckUtils.isAvailable(medicines)) {
            // Each element is serialised by Gson on its own and the results are joined, so two
            // items give "[{...},{...}]". An empty or unavailable list gives an empty string
            // rather than "[]".
            medicines.joinToString(separator = ",", prefix = "[", postfix = "]") { GsonUtils.get().toJson(it) }
        } else {
            ""
        }
    }

    protected fun filterTemplateMedicine(
        currentMedicines: List<M>,
        loadMedicines: List<M>
    ): List<M> {
        //过滤当前页中已经存在的，重复的保留数量少的
        val filter = loadMedicines.filter { x -> currentMedicines.none { it.id == x.id } }
        // Among the remaining loaded entries, a medicine is kept only if no entry with the same id
        // has a smaller value. For example, (a,2) and (a,5) keep only (a,2), while (a,3) and (a,3)
        // keep both.
        return filter.filter { x -> filter.none { y -> y.id == x.id && y.value < x.value } }
    }

    override fun check(): Boolean {
        return PrescribeHelper.checkLackMedicines(activity, medicines)
    }

    /**
     * Shows the toast at once and keeps a handle to it in the receiver list.
     */
    protected fun MutableList<Toast>.addToast(msg: String) {
        val toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT)
        toast.show()
        add(toast)
    }

    open fun loadTemplate(template: LoadPTemplates, isReplace: Boolean) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == DoctorConstants.RequestCode.LOAD_TEMPLATE && resultCode == Activity.RESULT_OK) {
            val loadPTemplates =
                data?.getParcelableExtra<LoadPTemplates>("loadTemplateResult")
            // A missing type falls back to LOAD_TEMPLATE_UNREPLACE, so loading appends. A null
            // intent leaves type null, and nothing is loaded.
            val type = data?.getIntExtra(
                "loadTemplateType",
                DoctorConstants.ResultCode.LOAD_TEMPLATE_UNREPLACE
            )
            // Any other type value loads nothing, but the usage event below is still logged.
            when (type) {
                // The !! throws if the result intent has no "loadTemplateResult" extra while the
                // type is a known one.
                DoctorConstants.ResultCode.LOAD_TEMPLATE_REPLACE -> loadTemplate(loadPTemplates!!, true)
                DoctorConstants.ResultCode.LOAD_TEMPLATE_UNREPLACE -> loadTemplate(loadPTemplates!!, false)
                else -> {
                }
            }
            KwDataEvent.onEvent("online_use_template", null)
        }
    }

}
