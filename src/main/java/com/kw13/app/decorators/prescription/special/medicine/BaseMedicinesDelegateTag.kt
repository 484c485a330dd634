/*
 * Holds the shared logic for a prescription section that edits a list of medicines kept in a page
 * object of type T. The medicines and price properties read and write straight through pageData,
 * so replacing pageData changes what every accessor sees. Remote price and stock results come in
 * through updateInfo. Template picks come back through onActivityResult into loadTemplate. Calls
 * to refresh post to a LiveData that outside code observes.
 */
package com.kw13.app.decorators.prescription.special.medicine

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.utils.GsonUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorConstants
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.decorators.prescription.online.IMedicineData
import com.kw13.app.decorators.prescription.special.BaseOnlineDelegateTag
import com.kw13.app.extensions.formatRoundHalfUp
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.IMedicine
import com.kw13.app.model.bean.LoadPTemplates
import com.kw13.lib.base.BaseDecorator

abstract class BaseMedicinesDelegateTag<T : IMedicineData<M>, M : IMedicine>(decorator: BaseDecorator) : BaseOnlineDelegateTag<T>(decorator) {

    abstract var pageData: T

    open lateinit var adapter: UniversalRVAdapter<M>

    /**
     * Called by updateInfo for each local medicine; priceInfo is null when the remote list has no
     * entry with the same id.
     */
    abstract fun addPriceInfo(medicine: M?, priceInfo: M?)

    private val refreshEvent = MutableLiveData<Boolean>()

    /**
     * Because postValue is used, observers get the value later on the main thread, and several
     * calls made before delivery can merge into one.
     */
    open fun refresh() {
        refreshEvent.postValue(true)
    }

    open var medicines: MutableList<M>
        get() = pageData.medicines
        set(value) {
            pageData.medicines = value
        }


    open var price: Double
        get() = pageData.sumPrice
        set(value) {
            pageData.sumPrice = value
        }

    val onRefreshEven: MutableLiveData<Boolean>
        get() = refreshEvent

    val refreshEvenObs: LiveData<Boolean>
        get() = refreshEvent

    override fun isEmpty(): Boolean {
        return !CheckUtils.isAvailable(medicines)
    }

    override fun check(): Boolean {
        //判断是否有无库存药品
        return PrescribeHelper.checkLackMedicines(activity, medicines)
    }

    /**
     * The lack flag is set again on every call, so an id missing from lackIds, or a null lackIds,
     * clears an earlier lack mark. Remote medicines with no local match are ignored.
     */
    open fun updateInfo(remoteMedicines: List<M>, lackIds: List<Int>?) {
        for (medicine in medicines) {
            val priceMedicine = remoteMedicines.firstOrNull { medicine.id == it.id }
            medicine.isLack = lackIds?.contains(medicine.id) ?: false
            addPriceInfo(medicine, priceMedicine)
        }

    }

    //价格四舍五入
    val roundPrice: String
        get() = formatRoundHalfUp(price)

    val medicineJson: String
        get() = if (CheckUtils.isAvailable(medicines)) {
            // Each medicine is serialized by Gson on its own and the pieces are joined into JSON
            // array text, e.g. [{...},{...}]. An unavailable list gives an empty string, not [].
            medicines.joinToString(",", "[", "]") { GsonUtils.get().toJson(it) }
        } else {
            ""
        }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == DoctorConstants.RequestCode.LOAD_TEMPLATE && resultCode == Activity.RESULT_OK) {
            val template = data?.getParcelableExtra<LoadPTemplates>("loadTemplateResult")
            // When the type extra is missing it defaults to LOAD_TEMPLATE_UNREPLACE, the append
            // path. Any other type loads nothing but is still logged.
            val loadType = data?.getIntExtra("loadTemplateType", DoctorConstants.ResultCode.LOAD_TEMPLATE_UNREPLACE)
            when (loadType) {
                DoctorConstants.ResultCode.LOAD_TEMPLATE_REPLACE -> {
                    loadTemplate(template!!, true)
                }
                DoctorConstants.ResultCode.LOAD_TEMPLATE_UNREPLACE -> {
                    loadTemplate(template!!, false)
                }
            }
            KwDataEvent.onEvent("online_use_template", null)
        }
    }

    /**
     * Empty by default, so a subclass that doesn't override it ignores template results.
     */
    open fun loadTemplate(template: LoadPTemplates, isReplace: Boolean) {

    }

    fun filterTemplateMedicine(
        currentMedicines: List<M>,
        loadMedicines: List<M>
    ): List<M> {
        // Drops loaded medicines whose id is already current, then keeps only the lowest-value
        // entries among those sharing an id. Example: current [id 1], loaded [id 1 value 2, id 2
        // value 3, id 2 value 5] leaves [id 2 value 3].
        val medicines = loadMedicines.filter {
            !currentMedicines.any { m -> m.id == it.id }
        }
        return medicines.filter { m ->
            !medicines.any { it.id == m.id && it.value < m.value }
        }
    }
}
