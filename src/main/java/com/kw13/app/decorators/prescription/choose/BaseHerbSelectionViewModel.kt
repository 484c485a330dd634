/*
 * Holds the state of a herb-picking screen: the chosen herbs, a list of cancelled herbs and a
 * search pipeline, all exposed as LiveData. initData must run first, because it sets params, seeds
 * the selected list and wires the throttled query key through searchLocal into queryMedicineList.
 * Each edit (add, remove, update, sync) copies the selected list with SafeValueUtils, changes the
 * copy and writes it back. All but sync then call the subclass's updateCommonList, and the
 * observer set up in initData pushes every new list into params. Validation helpers build
 * user-facing tips from the current selection, and two calls fetch specification and edit-option
 * data through DoctorHttp.
 */
package com.kw13.app.decorators.prescription.choose

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.zenlenix.app.DLog
import com.zenlenix.network.KwLifecycleObserver
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.bean.HerbEditOptions
import com.kw13.app.decorators.prescription.online.HerbsPageData
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.safe
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.HerbsBean
import com.kw13.app.model.bean.isOverNormalWeight
import com.kw13.app.model.response.SpecificationsResponse
import com.kw13.lib.databinding.livedata.ThrottleLiveData

/**
 * Subclasses supply the grouped data type T, loading, local search, the common-list refresh and
 * checks; the observer provides the network transformer that both requests use.
 */
abstract class BaseHerbSelectionViewModel<T>(private val observer: KwLifecycleObserver) : ViewModel() {
    val status = MutableLiveData<SimpleLoadState>()
    val msg = MutableLiveData<String>()
    val dialogMsg = MutableLiveData<Pair<String, Boolean>>()
    var baseMedicineList = MutableLiveData<Map<String, T>>()
    var commonMedicineList = MutableLiveData<List<HerbsBean>>()
    var currentSelectedMedicineList = MutableLiveData<List<HerbsBean>>()
    var loadMedicinesFinish: (() -> Unit)? = null
    /**
     * Holds herbs removed from the selection that were not flagged lacking; addMedicine takes a
     * herb back out of it.
     */
    var cancelList = ArrayList<HerbsBean>()
    /**
     * Built with 200 as its argument; cleanQueryKey sets it to an empty key and postQueryKey feeds
     * it from any thread.
     */
    var queryKey = ThrottleLiveData<String>(200)
    var queryMedicineList = MediatorLiveData<List<Any>>()
    /**
     * Set only by initData, so any method that reads params before that call throws.
     */
    lateinit var params: HerbsPageData
    val specificationsResponse = MutableLiveData<SpecificationsResponse>()

    abstract fun updateCommonList()

    abstract fun getAllData()

    open fun initData(params: HerbsPageData, owner: LifecycleOwner) {
        this.params = params
        // Each incoming herb is reset to not lacking, and when origin_weightf is zero or below,
        // value falls back to weightf; for example, origin_weightf 0 and weightf 9 give value 9.
        params.medicines.forEach {
            it.isLack = false
            if (it.origin_weightf <= 0) {
                it.value = it.weightf
            }
        }
        currentSelectedMedicineList.value = params.medicines
        // Writes every later selection change back into params, so params follows this ViewModel
        // for the owner's lifetime.
        currentSelectedMedicineList.observe(owner, Observer {
            DLog.d(javaClass.simpleName, "currentSelectedMedicineList observe: $it")
            params.updateMedicine(it as MutableList<HerbsBean>)
        })
        //关键字搜索
        queryMedicineList.addSource(queryKey) { newKey ->
            val available = CheckUtils.isAvailable(newKey)
            // An unavailable key clears the results instead of searching.
            if (available) {
                val filterData = searchLocal(newKey)
                val data = ArrayList<Any>(filterData.size)
                filterData.forEach {
                    if (it is HerbsBean) {
                        // Flags a found herb as existing when the selection holds one with the
                        // same id, so results can show already chosen herbs; entries that are not
                        // herbs pass through unchanged.
                        it.existed = currentSelectedMedicineList.value?.any { herb -> herb.id == it.id } == true
                    }
                    data.add(it)
                }
                queryMedicineList.value = data
            } else {
                queryMedicineList.value = ArrayList()
            }
        }
    }

    open fun changeMedicines(data: List<HerbsBean>) {}

    open fun formatHerbs(herbs: List<HerbsBean>, callback: ((List<HerbsBean>) -> Unit)?) {}

    fun cleanQueryKey() {
        queryKey.value = ""
    }

    fun postQueryKey(key: String?) {
        queryKey.postValue(key)
    }

    abstract fun searchLocal(key: String): List<Any>

    /**
     * Detaches the search source added in initData.
     */
    open fun onDestroy() {
        queryMedicineList.removeSource(queryKey)
    }

    open fun removeSelectedMedicine(herb: HerbsBean) {

        val newSelectedHerb = SafeValueUtils.getList(currentSelectedMedicineList)

        // Lacking herbs are dropped without being remembered in cancelList.
        if (!herb.isLack) {
            addToList(cancelList, herb)
        }
        removeFromList(newSelectedHerb, herb)
        currentSelectedMedicineList.value = newSelectedHerb
        updateCommonList()
    }

    fun addMedicine(herb: HerbsBean) {
        val existData = SafeValueUtils.getList(currentSelectedMedicineList)
        // An id of 0 never counts as a match, so herbs without an id are always appended.
        val index = existData.indexOfFirst { herb.id != 0 && it.id == herb.id }
        if (index != -1) {
            //有同款药材，保持之前药量
            DLog.d(javaClass.simpleName, "addMedicine 原有数据: ${existData[index]}")
            // A duplicate keeps the earlier dose and replacement data, and addToList then replaces
            // the old entry in place; for example, an existing id 5 at value 10 stays at 10.
            herb.value = existData[index].value
            herb.replaceData = existData[index].replaceData
            msg.postValue("药材已存在")
        }
        addToList(existData, herb)
        removeFromList(cancelList, herb)
        currentSelectedMedicineList.value = existData
        updateCommonList()
    }

    /**
     * Rebuilds the selection in adapter order from existing objects matched by nonzero id or by
     * available name; adapter entries with no match are dropped, and the common list is not
     * refreshed here.
     */
    fun syncSelectedList(adapterList: List<HerbsBean>) {
        val existData = SafeValueUtils.getList(currentSelectedMedicineList)
        val selectedList = ArrayList<HerbsBean>()
        adapterList.forEach { newHerb ->
            existData.find {
                (it.id != 0 && it.id == newHerb.id) ||
                    (CheckUtils.isAvailable(it.name) && it.name == newHerb.name)
            }?.let {
                selectedList.add(it)
            }
        }
        currentSelectedMedicineList.value = selectedList
    }

    fun updateMedicine(herb: HerbsBean) {
        val existData = SafeValueUtils.getList(currentSelectedMedicineList)
        // Unlike addMedicine, id 0 can match here; an unknown herb leaves the list as it was,
        // though it is still written back.
        val index = existData.indexOfFirst { it.id == herb.id }
        if (index != -1) {
            existData[index] = herb
        }
        currentSelectedMedicineList.value = existData
        updateCommonList()
    }

    abstract fun check(): Boolean

    fun hasSelection(): Boolean {
        return SafeValueUtils.getList(currentSelectedMedicineList).size > 0
    }

    /**
     * Joins the names of herbs whose value is zero or below with the separator and wraps them in a
     * prompt; returns null when the joined text is not available.
     */
    fun errorNumMedicinesTip(): String? {
        return getErrorNumMedicine()?.filter {
            it.value <= 0f
        }?.joinToString("、") {
            it.name.safe()
        }.run {
            if (CheckUtils.isAvailable(this))
                "请输入" + this + "药品数量"
            else
                null
        }
    }

    /**
     * Returns one fixed message when any selected herb has a pack-number error, otherwise null.
     */
    fun errorPacketMedicinesTip(): String? {
        return getErrorPackMedicine()?.filter {
            it.isPackNumError
        }?.map {
            it.name
        }.run {
            if (isNotNullOrEmpty()) {
                "药材规格数填写不规范，请重新填写"
            } else
                null
        }
    }

    fun getErrorNumMedicine(): List<HerbsBean>? {
        return SafeValueUtils.getValue(currentSelectedMedicineList, arrayListOf()).filter {
            it.value <= 0f
        }
    }

    fun getErrorPackMedicine(): List<HerbsBean>? {
        return SafeValueUtils.getValue(currentSelectedMedicineList, arrayListOf()).filter {
            it.isPackNumError
        }
    }

    /**
     * Skips the check when the method name contains the fixed marker text; otherwise it names the
     * herbs that isOverNormalWeight reports, in a message about exceeding 50 grams.
     */
    fun overWeightNumMedicinesTip(): String? {
        val methodName = params.methodName.safe()
        if (methodName.contains("膏方")) {
            return null
        }
        return getOverWeightNumMedicine()?.filter {
            it.isOverNormalWeight()
        }?.joinToString("、") {
            it.name.safe()
        }.run {
            if (CheckUtils.isAvailable(this))
                "$this" + "用量已超过50克,请确认是否正确"
            else
                null
        }
    }

    fun getOverWeightNumMedicine(): List<HerbsBean>? {
        return SafeValueUtils.getValue(currentSelectedMedicineList, arrayListOf()).filter {
            it.isOverNormalWeight()
        }
    }

    /**
     * The result reaches specificationsResponse only on success; otherwise the old value stays.
     */
    fun getPackageInfo(methodId: Int, pharmacyId: Int) {
        DoctorHttp.api().getSpecifications(methodId, pharmacyId)
            .compose(observer.netTransformer())
            .subscribe(simpleNetAction {
                onSuccess {
                    specificationsResponse.value = it
                }
            })
    }

    fun getSpecialFunction(
        herbId: Int,
        existsHerbs: List<HerbsBean> = emptyList(),
        callBack: (HerbEditOptions) -> Unit
    ) {
        // Ids of the existing herbs become a comma list such as "3,7"; an empty list sends an
        // empty string.
        var extraHerbIds = ""
        if (existsHerbs.isNotEmpty()) {
            extraHerbIds = existsHerbs.joinToString(",") { it.id.toString() }
        }
        DoctorHttp.api().getEditOptions(
            params.methodId,
            params.pharmacyId,
            herbId,
            extraHerbIds
        )
            .compose(observer.netTransformer())
            .doOnSubscribe {
                status.postValue(SimpleLoadState.LOADING)
            }
            .subscribe(simpleNetAction {
                onSuccess {
                    (it.specialManufactures as MutableList<String>).add(0, "无")
                    callBack.invoke(it)
                }
                onFinish {
                    // Resets status to COMPLETE after the LOADING state set on subscribe.
                    status.postValue(SimpleLoadState.COMPLETE)
                }
            })
    }

    companion object {
        /**
         * Replaces the entry that has the same nonzero id in place; id 0 or no match appends, so
         * herbs with id 0 can repeat.
         */
        fun addToList(list: MutableList<HerbsBean>, bean: HerbsBean) {
            val findIndex = list.indexOfFirst { it.id == bean.id }
            if (bean.id != 0 && findIndex != -1) {
                list[findIndex] = bean
            } else {
                list.add(bean)
            }
        }

        fun removeFromList(list: MutableList<HerbsBean>, herbs: HerbsBean) {
            // A nonzero id removes every entry with that id; id 0 removes only the first element
            // equal to the herb.
            if (herbs.id != 0) {
                list.removeAll {
                    it.id == herbs.id
                }
            } else {
                list.remove(herbs)
            }
        }
    }


}
