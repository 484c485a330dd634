/*
 * Holds the state behind a herb-selection screen: the chosen pharmacy and method, two herb maps
 * keyed by id String (the base catalog and the pharmacy's own herb data), and the selection list
 * inherited from BaseHerbSelectionViewModel. getAllData starts the catalog load and the pharmacy
 * load side by side. Whichever response arrives second passes the guard in updateCurrentData and
 * rebuilds the selection against the pharmacy map. Paths that add or rebuild herbs mark those the
 * pharmacy cannot serve as lacking and send them through getLackChangeHerbs, then refresh the
 * common list and the count of pharmacies that can fill the prescription. check() reads that count
 * together with the lack and not-found flags to pick which message or dialog to raise.
 */
package com.kw13.app.decorators.prescription.choose

import android.annotation.SuppressLint
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.zenlenix.app.DLog
import com.zenlenix.network.KwLifecycleObserver
import com.zenlenix.utils.GsonUtils
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.utils.lang.ObjectUtils
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.decorators.prescription.HerbCacheManager
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.decorators.prescription.online.HerbsPageData
import com.kw13.app.decorators.prescription.online.updateFromMethod
import com.kw13.app.decorators.prescription.online.updateFromPharmacy
import com.kw13.app.decorators.prescription.special.StudioConfigManager
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.noToastSimpleNetAction
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.Address
import com.kw13.app.model.bean.HerbsBean
import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.app.model.bean.SlicesMethodBean
import com.kw13.app.model.bean.canChangeHerb
import com.kw13.app.model.body.TemplateForm
import com.kw13.app.model.request.ChangeHerbListData
import com.kw13.app.model.request.GetTHFullInfoBody
import com.kw13.app.model.request.PrescriptionSaveAction
import com.kw13.app.model.response.ChangeHerbListResponse
import com.kw13.app.model.response.GetHerbs
import com.kw13.app.model.response.PharmacyBean
import com.kw13.app.model.response.PrescriptionActionResponse
import com.kw13.app.model.response.THSearchBean

/**
 * The type argument is the value type of baseMedicineList, which maps id Strings to catalog items;
 * observer supplies the network transformer for every request made here.
 */
class HerbDefaultSelectionViewModel(private val observer: KwLifecycleObserver) : BaseHerbSelectionViewModel<THSearchBean.THBaseItem>(observer) {

    /**
     * Number of pharmacies returned by the last getHerbsPharmacy call; reset to 0 when a refresh
     * starts or the selection is cleared, and read by check() to choose the full-pharmacy dialog.
     */
    var fullPharmacyCount: Int = 0

    /**
     * First source of provinceId and cityId for the pharmacy count query; cacheAddress is used
     * only when this is null, and -1 is sent when both are null.
     */
    var address: Address? = null

    var cacheAddress: Address? = null

    val pharmacy: MutableLiveData<PharmacyBean> = MutableLiveData()

    val pharmacyName: MutableLiveData<String> = MutableLiveData()

    /**
     * -1 means no pharmacy is chosen; while it is -1, getLackChangeHerbs skips its request, and
     * getTFullInfo and refreshPharmacyAllMedicineData do nothing.
     */
    var pharmacyId: Int = -1

    val method: MutableLiveData<SlicesMethodBean> = MutableLiveData()

    val methodName: MutableLiveData<String> = MutableLiveData()

    /**
     * -1 means no method is chosen; getTFullInfo and refreshPharmacyAllMedicineData return without
     * a request while it is -1.
     */
    var methodId: Int = -1

    /**
     * Pharmacy herb data keyed by herb id as a String, filled by postPharmacyMedicineData; entries
     * are cloned before entering the selection, though addMedicines, updateCommonList and
     * searchLocal write name onto stored entries directly.
     */
    private var pharmacyMedicineList: MutableLiveData<Map<String, HerbsBean>> = MutableLiveData()

    /**
     * Maps a herb id String to a list of ints; only the list size is used, as usefulPharmacyCount
     * in searchLocal.
     */
    private var herbPharmacyIds: MutableLiveData<Map<String, List<Int>>> = MutableLiveData()

    val lackMedicineDialogShow: MutableLiveData<String> = MutableLiveData()

    val notFoundMedicineDialogShow: MutableLiveData<String> = MutableLiveData()

    /**
     * Posted with a fresh Any() as a bare signal; the value carries no data.
     */
    val lackChangeMedicineDialogShow: MutableLiveData<Any> = MutableLiveData()

    val fullMedicinePharmacyDialogShow: MutableLiveData<Any> = MutableLiveData()

    /**
     * Receives the latest pharmacy count, or 0 when no selected herb is lacking.
     */
    var fullPharmacyTipShow: MutableLiveData<Int> = MutableLiveData()

    /**
     * Seeds ids and names from params, then observes pharmacy and method so that each later choice
     * is written back into params and mirrored into the id field and name LiveData; the observers
     * are bound to owner and stop with its lifecycle.
     */
    override fun initData(params: HerbsPageData, owner: LifecycleOwner) {
        super.initData(params, owner)
        pharmacyId = params.pharmacyId
        methodId = params.methodId
        pharmacyName.postValue(safeValue(params.pharmacyName))
        methodName.postValue(safeValue(params.methodName))
        pharmacy.observe(owner) { bean ->
            params.updateFromPharmacy(bean)
            pharmacyId = bean.id
            pharmacyName.postValue(bean.name)
        }
        method.observe(owner) { bean ->
            params.updateFromMethod(bean)
            methodId = bean.id
            methodName.postValue(bean.name)
        }
    }

    private fun showOverWeightTip() {
        val overWeightTip = overWeightNumMedicinesTip()
        if (CheckUtils.isAvailable(overWeightTip)) {
            dialogMsg.postValue(Pair(overWeightTip!!, true))
        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure: id-0 herbs, bad amounts,
     * bad packets, the PrescribeHelper.checkShengJiang rule, lacking herbs, then overweight. For
     * lacking herbs the result depends on state: a selected herb that canChangeHerb() raises the
     * replacement dialog, otherwise a positive fullPharmacyCount raises the full-pharmacy dialog,
     * otherwise a toast is shown. Returns true only when no check fires.
     */
    override fun check(): Boolean {
        val notFoundMedicineTip = getNotFoundMedicineTip()
        if (CheckUtils.isAvailable(notFoundMedicineTip)) {
            ToastUtils.show(notFoundMedicineTip)
            return false
        }
        val errorNumMedicineTip = errorNumMedicinesTip()
        if (CheckUtils.isAvailable(errorNumMedicineTip)) {
            msg.postValue(errorNumMedicineTip)
            return false
        }
        val errorPacketMedicineTip = errorPacketMedicinesTip()
        if (CheckUtils.isAvailable(errorPacketMedicineTip)) {
            msg.postValue(errorPacketMedicineTip)
            return false
        }
        if (PrescribeHelper.checkShengJiang(params.allow_sj, params.medicines)) {
            msg.postValue(PrescribeHelper.getShengJiangToast(safeValue(params.methodName)))
            return false
        }
        val lackMedicineTip = getLackMedicineTip()
        val hasReplaceHerbs = getHasReplaceHerbs()
        if (CheckUtils.isAvailable(lackMedicineTip) && CheckUtils.isAvailable(hasReplaceHerbs)) {
            lackChangeMedicineDialogShow.postValue(Any())
            return false
        }
        // fullPharmacyCount comes from an asynchronous request, so it stays 0 until that request
        // succeeds and this branch cannot fire before then.
        if (CheckUtils.isAvailable(lackMedicineTip) && fullPharmacyCount > 0) {
            fullMedicinePharmacyDialogShow.postValue(Any())
            return false
        }
        if (CheckUtils.isAvailable(lackMedicineTip)) {
            ToastUtils.show(lackMedicineTip)
            return false
        }
        val overWeightTip = overWeightNumMedicinesTip()
        if (CheckUtils.isAvailable(overWeightTip)) {
            dialogMsg.postValue(Pair(overWeightTip!!, true))
            return false
        }
        return true
    }

    /**
     * Rebuilds the common list from the pharmacy map: herbs that are neither selected nor
     * cancelled and whose canUse() is true, capped at 30 and named from the catalog, with
     * cancelled herbs still present in the pharmacy map placed in front. Example: 40 eligible
     * herbs and 2 cancelled ones give 30 + 2 = 32 entries; 32 > 12, so the final take(30) trims it
     * back to 30.
     */
    override fun updateCommonList() {
        val data = pharmacyMedicineList.value ?: emptyMap()
        val pharmacyMedicines = getPharmacyMedicineValues()
        val baseMap = baseMedicineList.value ?: emptyMap()
        val result = pharmacyMedicines
                .filter { bean ->
                    SafeValueUtils.getList(currentSelectedMedicineList).none { it.id == bean.id }
                            && cancelList.none { it.id == bean.id }
                            && bean.canUse()
                }
                .take(30)
                .toMutableList()
        // Map entries are renamed in place, so the pharmacy map takes the catalog name too; a
        // missing catalog entry gives the safeValue fallback.
        result.forEach { bean -> bean.name = safeValue(baseMap[bean.id.toString()]?.name) }
        // Cancelled herbs keep the name they had when selected; the !! lookup cannot fail because
        // the filter kept only ids present in the map.
        val deleted = cancelList.filter { herb ->
            data[herb.id.toString()] != null
        }.map { deletedHerb -> data[deletedHerb.id.toString()]!!.also { herb -> herb.name = deletedHerb.name } }
        // Reversing before inserting at 0 puts the last cancelList entry first: cancelList [A, B]
        // yields B, A, then the rest.
        result.addAll(0, deleted.reversed())
        commonMedicineList.value = if (result.size > 12) {
            result.take(30)
        } else {
            result
        }
    }

    private fun getBaseMedicineValues(): List<THSearchBean.THBaseItem> {
        return baseMedicineList.value?.values?.toMutableList() ?: ArrayList()
    }

    private fun getPharmacyMedicineValues(): List<HerbsBean> {
        return pharmacyMedicineList.value?.values?.toMutableList() ?: ArrayList()
    }

    /**
     * Non-null as soon as any selected herb has id 0, per getNotFoundMedicine.
     */
    private fun getNotFoundMedicineTip(): String? {
        val notFoundMedicines = getNotFoundMedicine()?.map { it.name }
        return if (notFoundMedicines.isNotNullOrEmpty()) "存在未找到药材，请删除后重新编辑" else null
    }

    /**
     * Joins the names of all lacking herbs through PrescribeHelper.combineLackTipStr; null when
     * none is lacking.
     */
    private fun getLackMedicineTip(): String? {
        val lackMedicines = getLackMedicine()?.map { it.name }?.toMutableList()
        return if (lackMedicines.isNotNullOrEmpty()) PrescribeHelper.combineLackTipStr(lackMedicines, "药材缺药，请更换药材").toString() else null
    }

    /**
     * check() treats a non-empty result as having replacements to offer for the lacking herbs.
     */
    fun getHasReplaceHerbs(): List<HerbsBean> {
        return SafeValueUtils.getList(currentSelectedMedicineList).filter { it.canChangeHerb() }
    }

    /**
     * The studio config refresh, catalog load and pharmacy load do not wait on each other; both
     * herb success paths end in updateCurrentData, which returns until both maps are filled, so
     * the merge runs when the later one arrives.
     */
    override fun getAllData() {
        StudioConfigManager.refreshStudioConfig(observer)
        // 药材
        HerbCacheManager.requestData(DoctorApp.getInstance(), observer)
                .doOnSubscribe { status.postValue(SimpleLoadState.LOADING) }
                .subscribe(simpleNetAction<List<THSearchBean.THBaseItem>> {
                    onSuccess {
                        postBaseMedicineData(it)
                        updateCurrentData()
                    }
                })
        refreshPharmacyAllMedicineData()
    }

    /**
     * Keys by id String so lookups line up with pharmacyMedicineList; toMap keeps the last item
     * for a duplicate id.
     */
    private fun postBaseMedicineData(list: List<THSearchBean.THBaseItem>) {
        baseMedicineList.value = list.map { it.id.toString() to it }.toMap()
    }

    /**
     * As with the catalog, a duplicate id keeps the last herb.
     */
    private fun postPharmacyMedicineData(list: List<HerbsBean>) {
        pharmacyMedicineList.value = list.map { it.id.toString() to it }.toMap()
        DLog.d(HerbDefaultSelectionViewModel::class.java.simpleName, "postPharmacyMedicineData: pharmacyMedicineList:" + pharmacyMedicineList.value)
    }

    /**
     * Turns incoming herbs into selection entries in their original order: when the pharmacy map
     * has the id and canUse() holds, a deep clone of the pharmacy entry is used with the incoming
     * origin_weightf as value, the incoming special_manufacture, and the incoming name if the
     * clone has none; otherwise the incoming bean itself is marked lacking. The result passes
     * through getLackChangeHerbs before reaching callback.
     */
    override fun formatHerbs(herbs: List<HerbsBean>, callback: ((List<HerbsBean>) -> Unit)?) {
        val fullMap = pharmacyMedicineList.value ?: emptyMap()
        val result = ArrayList<HerbsBean>()
        for (bean in herbs) {
            // This value survives only for lacking beans, which are passed on as they are; usable
            // ones get a clone whose value is set from origin_weightf.
            if (bean.origin_weight == null) {
                bean.value = SafeValueUtils.toFloat(bean.weight)
            }
            val fullHerb = fullMap[bean.id.toString()]
            val lack = !(fullHerb != null && fullHerb.canUse())
            if (!lack) {
                // Cloning keeps edits made to the selection out of the shared pharmacy map.
                val herb = ObjectUtils.deepClone(fullHerb)!!
                herb.value = bean.origin_weightf
                if (!CheckUtils.isAvailable(herb.name)) {
                    herb.name = bean.name
                }
                herb.special_manufacture = bean.special_manufacture
                result.add(herb)
                continue
            }
            bean.isLack = lack
            result.add(bean)
        }
        getLackChangeHerbs(result) { callback?.invoke(it) }
    }

    /**
     * Formatting comes first, so lacking herbs are marked and have had replacement data requested
     * before they are merged and the pharmacy count is refreshed.
     */
    fun addMedicines(medicineList: List<HerbsBean>, cleanSelected: Boolean, showMsg: Boolean = true) {
        formatHerbs(medicineList) {
            doAddMedicines(it, cleanSelected, showMsg)
            refreshFullHerbPharmacyCount()
        }
    }

    /**
     * With cleanSelected the list replaces the selection and flags herbs with value <= 0 for the
     * input tip. Otherwise each herb is merged through addToList and removed from cancelList; a
     * herb already selected keeps its old weight and replaceData, and its name is collected for
     * the duplicate message. The common list is rebuilt in both cases.
     */
    private fun doAddMedicines(medicineList: List<HerbsBean>, cleanSelected: Boolean, showMsg: Boolean = true) {
        when {
            cleanSelected -> {
                medicineList.forEach { it.showNoInputTip = it.value <= 0f }
                currentSelectedMedicineList.value = medicineList.toMutableList()
            }
            else -> {
                val selectedList = SafeValueUtils.getList(currentSelectedMedicineList)
                val stringBuffer = StringBuffer()
                DLog.d(HerbDefaultSelectionViewModel::class.java.simpleName, "doAddMedicines selectedList: $selectedList")
                for (bean in medicineList) {
                    val index = selectedList.indexOfFirst { it.id == bean.id }
                    // Id 0 entries are never treated as duplicates.
                    if (bean.id != 0 && index != -1) {
                        //保持已选中的weight
                        bean.value = selectedList[index].origin_weightf
                        bean.replaceData = selectedList[index].replaceData
                        bean.showNoInputTip = bean.value <= 0f
                        stringBuffer.append(bean.name)
                        stringBuffer.append(",")
                    }
                    addToList(selectedList, bean)
                    removeFromList(cancelList, bean)
                }
                if (stringBuffer.isNotEmpty()) {
                    // Drops the trailing comma: duplicates A and B give "A,B," and then "A,B".
                    stringBuffer.deleteCharAt(stringBuffer.length - 1)
                    if (showMsg) msg.postValue("添加药材成功，新增${stringBuffer}与原有药材重复，已为您保留原有剂量")
                }
                currentSelectedMedicineList.value = selectedList
            }
        }
        updateCommonList()
    }

    /**
     * For a herb id: a usable pharmacy entry is renamed from the catalog, cloned and added at
     * once; otherwise, if the catalog knows the id, a clone of the pharmacy entry, or of the
     * catalog item through toHerbBean() when there is none, is marked lacking and sent for
     * replacement data first; an id unknown to the catalog is ignored. A non-herb id is resolved
     * by getTFullInfo and merged without clearing the selection.
     */
    fun addMedicines(id: Int, isHerb: Boolean) {
        if (isHerb) {
            val fullMap = pharmacyMedicineList.value ?: emptyMap()
            val baseMap = baseMedicineList.value ?: emptyMap()
            val fullData = fullMap[id.toString()]
            val baseData = baseMap[id.toString()]
            if (fullData?.canUse() == true) {
                // The name is written onto the stored pharmacy entry before cloning, so the map
                // keeps it as well.
                fullData.name = safeValue(baseData?.name)
                val cloneData = ObjectUtils.deepClone(fullData)
                addMedicine(cloneData)
                refreshFullHerbPharmacyCount()
            } else {
                if (baseData != null) {
                    //缺药
                    val lackMedicine = if (fullData != null) ObjectUtils.deepClone(fullData) else ObjectUtils.deepClone(baseData.toHerbBean())
                    lackMedicine.isLack = true
                    getLackChangeHerbs(listOf(lackMedicine)) {
                        addMedicine(it[0])
                        refreshFullHerbPharmacyCount()
                    }
                }
            }
        } else {
            getTFullInfo(listOf(id)) {
                doAddMedicines(it, false)
                refreshFullHerbPharmacyCount()
            }
        }
    }

    /**
     * Replaces the selection wholesale, then brings the common list and pharmacy count in line
     * with it.
     */
    override fun changeMedicines(data: List<HerbsBean>) {
        currentSelectedMedicineList.value = data
        updateCommonList()
        refreshFullHerbPharmacyCount()
    }

    /**
     * Sets the selection only; unlike changeMedicines it leaves the common list and pharmacy count
     * as they were.
     */
    fun updateSelectedMedicineList(data: MutableList<HerbsBean>) {
        currentSelectedMedicineList.value = data
    }

    fun getLackMedicine(): List<HerbsBean>? {
        return SafeValueUtils.getValue(currentSelectedMedicineList, arrayListOf()).filter { it.isLack }
    }

    fun getNotFoundMedicine(): List<HerbsBean>? =
            SafeValueUtils.getValue(currentSelectedMedicineList, arrayListOf()).filter { it.id == 0 }

    /**
     * Rebinds the selection to fresh pharmacy data. Usable herbs become clones of their pharmacy
     * entry carrying over name, special flags, manufacture choice, support flag, weight and input
     * tip; the rest stay as the same objects, flagged lacking with their keli_standard fields
     * blanked. Until both maps are filled it returns early and callback is not invoked.
     */
    private fun updateCurrentSelectedList(callback: (() -> Unit)? = null) {
        val fullMap = pharmacyMedicineList.value ?: emptyMap()
        val baseMap = baseMedicineList.value ?: emptyMap()
        if (fullMap.isEmpty() || baseMap.isEmpty()) return
        val oldList = SafeValueUtils.getList(currentSelectedMedicineList)
        val targetMedicine = oldList.filter { bean ->
            fullMap[bean.id.toString()]?.canUse() == true
        }.map { bean ->
            val pureHerb = ObjectUtils.deepClone(fullMap[bean.id.toString()]!!)
            pureHerb.name = bean.name
            pureHerb.isspecial = bean.isspecial
            pureHerb.special_manufacture = bean.special_manufacture
            pureHerb.selectManuFacture = bean.selectManuFacture
            pureHerb.isSupportCurMakeMethod = bean.isSupportCurMakeMethod
            pureHerb.value = bean.origin_weightf
            pureHerb.showNoInputTip = bean.showNoInputTip
            pureHerb
        }.toMutableList()
        // herbs that cannot be served by the pharmacy keep their position and are marked as lacking
        oldList.filter { bean ->
            !targetMedicine.any { bean2 -> bean2.id == bean.id }
        }.forEach { herb ->
            val index = oldList.indexOf(herb)
            herb.isLack = true
            herb.keli_standard = ""
            herb.keli_standard_convert_desc = ""
            // Inserting in ascending original order restores positions: old [A, B, C] with B
            // unusable gives target [A, C], then B goes back to index 1, giving [A, B, C].
            targetMedicine.add(index, herb)
        }
        // Selection, common list, callback and pharmacy count all wait until replacement data for
        // the lacking herbs has been requested.
        getLackChangeHerbs(targetMedicine) {
            currentSelectedMedicineList.value = it.toMutableList()
            updateCommonList()
            callback?.invoke()
            refreshFullHerbPharmacyCount()
        }
    }

    /**
     * With no pharmacy chosen or an empty or null list, callback gets the list, or an empty one,
     * at once. With no lacking entries, loading is marked complete and callback gets the list
     * unchanged. Otherwise getChangeHerbList is called with the lacking ids, pharmacyId and
     * methodId; on success AttachReplacementHerbs receives this view model, callback and a copy of
     * list, and on error loading is marked complete while callback is not invoked.
     */
    private fun getLackChangeHerbs(list: List<HerbsBean>?, callback: ((List<HerbsBean>) -> Unit)?) {
        if (pharmacyId != -1 && !list.isNullOrEmpty()) {
            //缺药
            val lackMedicine = list.filter { it.isLack }.map { it.id }
            if (lackMedicine.isEmpty()) {
                status.postValue(SimpleLoadState.COMPLETE)
                callback?.invoke(list)
                return
            }
            DoctorHttp.api().getChangeHerbList(ChangeHerbListData(lackMedicine, pharmacyId, methodId))
                    .compose(observer.netTransformer())
                    .doOnSubscribe { status.postValue(SimpleLoadState.LOADING) }
                    .subscribe(simpleNetAction<ChangeHerbListResponse> {
                        onSuccess(AttachReplacementHerbs(this@HerbDefaultSelectionViewModel, callback, list.toMutableList()))
                        onError { status.postValue(SimpleLoadState.COMPLETE) }
                    })
            return
        }
        callback?.invoke(list.orEmpty())
    }

    /**
     * The same guard as updateCurrentSelectedList, so loading completes and loadMedicinesFinish
     * runs only after a real rebuild.
     */
    private fun updateCurrentData() {
        val fullMap = pharmacyMedicineList.value ?: emptyMap()
        val baseMap = baseMedicineList.value ?: emptyMap()
        if (fullMap.isEmpty() || baseMap.isEmpty()) return
        updateCurrentSelectedList {
            status.postValue(SimpleLoadState.COMPLETE)
            loadMedicinesFinish?.invoke()
        }
    }

    /**
     * Requests full info for the ids and reads only the realHerb list of the first returned herbs
     * entry. Each herb usable in the pharmacy map becomes a clone of that entry with the
     * response's name, weight and special fields; the rest are marked lacking. The list then goes
     * through getLackChangeHerbs. Without a method, a pharmacy or any ids, nothing is requested
     * and callback never runs.
     */
    private fun getTFullInfo(list: List<Int>, callback: (List<HerbsBean>) -> Unit) {
        // Read before the request starts, so herbs are matched against the pharmacy data as it
        // stood when the call began.
        val pharmacyMap = pharmacyMedicineList.value ?: emptyMap()
        if (methodId != -1 && pharmacyId != -1 && list.isNotNullOrEmpty()) {
            // 中药全信息(药材药房工艺)
            val reqBody = GetTHFullInfoBody(pharmacyId, null, methodId, list)
            DoctorHttp.api().getTHFullInfo(reqBody)
                    .compose(observer.netTransformer())
                    .map { response ->
                        val result = ArrayList<HerbsBean>()
                        if (response != null && response.herbs.isNotNullOrEmpty()) {
                            for (bean in response.herbs!![0].realHerb) {
                                val pharmacyHerb = pharmacyMap[bean.id.toString()]
                                if (pharmacyHerb != null && pharmacyHerb.canUse()) {
                                    val herb = ObjectUtils.deepClone(pharmacyHerb)
                                    herb.name = bean.name
                                    DLog.d(javaClass.simpleName, "getTFullInfo herb: $bean")
                                    herb.value = bean.origin_weightf
                                    herb.isspecial = bean.isspecial
                                    herb.special_manufacture = bean.special_manufacture
                                    result.add(herb)
                                    continue
                                }
                                bean.isLack = true
                                result.add(bean)
                            }
                        }
                        result
                    }
                    .doOnSubscribe { status.postValue(SimpleLoadState.LOADING) }
                    .subscribe(simpleNetAction<ArrayList<HerbsBean>> {
                        onSuccess { getLackChangeHerbs(it, callback) }
                        onError { status.postValue(SimpleLoadState.COMPLETE) }
                    })
        }
    }

    fun refreshFullHerbPharmacyCount() {
        refreshFullHerbPharmacyCount(SafeValueUtils.getList(currentSelectedMedicineList))
    }

    /**
     * Queries pharmacies for the prescription only when some herb is lacking, otherwise it posts
     * 0. The count is reset before the request, so until it succeeds check() sees 0; a failed
     * request leaves it at 0.
     */
    fun refreshFullHerbPharmacyCount(herbs: List<HerbsBean>) {
        fullPharmacyCount = 0
        val lackIds = herbs.filter { it.isLack }.map { it.id }
        if (!CheckUtils.isAvailable(lackIds)) {
            fullPharmacyTipShow.postValue(0)
        } else {
            val pageParams = params
            // Ids come from params.medicines, not from herbs, joined with commas: ids 3 and 8 give
            // 3,8.
            val herbsInfo = pageParams.medicines.joinToString(",") { it.id.toString() }
            // Province and city fall back from address to cacheAddress, then to -1.
            val provinceId = if (address != null) {
                safeValue(address!!.provinceId)
            } else if (cacheAddress != null) {
                safeValue(cacheAddress!!.provinceId)
            } else {
                -1
            }
            val cityId = if (address != null) {
                safeValue(address!!.cityId)
            } else if (cacheAddress != null) {
                safeValue(cacheAddress!!.cityId)
            } else {
                -1
            }
            // Only the size of the returned pharmacies list is kept; a null list counts as 0.
            DoctorHttp.api().getHerbsPharmacy(methodId, herbsInfo, pageParams.dose, provinceId, cityId, 1)
                    .compose(observer.netTransformer())
                    .map { info -> info.pharmacies?.size ?: 0 }
                    .subscribe(noToastSimpleNetAction<Int> {
                        onSuccess {
                            fullPharmacyCount = it
                            fullPharmacyTipShow.postValue(it)
                        }
                    })
        }
    }

    /**
     * Sends the selection as JSON mapping id to value, e.g. {"12":"10.0"} for herb 12 at 10f, or
     * an empty string when nothing is selected, and also calls getPackageInfo. On success both
     * pharmacy maps are replaced and updateCurrentData rebuilds the selection.
     */
    fun refreshPharmacyAllMedicineData() {
        if (methodId == -1 || pharmacyId == -1) {
            return
        }
        val map: MutableMap<String, String> = mutableMapOf()
        SafeValueUtils.getList(currentSelectedMedicineList).forEach { map[it.id.toString()] = it.value.toString() }
        val thMapJson: String = if (CheckUtils.isAvailable(map)) GsonUtils.get().toJson(map) else ""
        // 工艺/药房查询
        getPackageInfo(methodId, pharmacyId)
        // 全药材信息
        DoctorHttp.api()
                .getHerbsV5(methodId, pharmacyId, thMapJson)
                .compose(observer.netTransformer())
                .doOnSubscribe { status.postValue(SimpleLoadState.LOADING) }
                .subscribe(simpleNetAction<GetHerbs> {
                    onSuccess {
                        postPharmacyMedicineData(it.herbs)
                        herbPharmacyIds.value = it.herb_pharmacs
                        updateCurrentData()
                    }
                })
    }

    /**
     * A removal can change whether any selected herb is lacking, so the pharmacy count is
     * refreshed afterwards.
     */
    override fun removeSelectedMedicine(herb: HerbsBean) {
        super.removeSelectedMedicine(herb)
        refreshFullHerbPharmacyCount()
    }

    /**
     * Non-lacking herbs move into cancelList, so updateCommonList puts those still in the pharmacy
     * map back at the front of the common list; lacking ones are dropped. With nothing selected,
     * the count is cleared directly instead of queried.
     */
    fun cleanSelection() {
        cancelList.addAll(SafeValueUtils.getList(currentSelectedMedicineList).filter { !it.isLack })
        currentSelectedMedicineList.value = ArrayList()
        updateCommonList()
        fullPharmacyCount = 0
        fullPharmacyTipShow.postValue(0)
    }

    /**
     * Each herb is cloned with value set from origin_weightf, so the selection itself is not
     * modified. PrescriptionBean.national_rate is shared across instances and is set to 0 before
     * the template is built.
     */
    fun saveAsTemplate(templateName: String) {
        PrescriptionBean.national_rate = 0f
        val template = TemplateForm().apply {
            name = templateName
            herbs = SafeValueUtils.getValue(currentSelectedMedicineList, arrayListOf())
                    .map { herb -> ObjectUtils.deepClone(herb).also { it.value = herb.origin_weightf } }
        }
        DoctorHttp.api()
                .addPt(template)
                .compose(observer.netTransformer())
                .doOnSubscribe { status.postValue(SimpleLoadState.LOADING) }
                .subscribe(simpleNetAction<Any> {
                    onSuccess { status.postValue(SimpleLoadState.COMPLETE) }
                    onFinish { status.postValue(SimpleLoadState.COMPLETE) }
                })
    }

    /**
     * Each returned action log id goes through saveQrActionId, which drops -1.
     */
    fun storeSingleAction(actionKey: String) {
        DoctorHttp.api().savePrescriptionActions(PrescriptionSaveAction(actions = listOf(PrescriptionSaveAction.PrescriptionAction(actionKey)))).compose(observer.netTransformer()).subscribe(noToastSimpleNetAction<PrescriptionActionResponse> {
            onSuccess { it.action_log_ids.forEach(::saveQrActionId) }
        })
    }

    /**
     * Accepted ids accumulate in params.ocrIds without a duplicate check.
     */
    fun saveOcrId(ocrId: Int) {
        if (ocrId <= 0) return
        params.ocrIds.add(ocrId)
    }

    fun saveQrActionId(actionId: Int) {
        if (actionId == -1) return
        params.actionIds.add(actionId)
    }

    /**
     * Matches key case-insensitively against catalog name, alias or any comma-separated pinyin
     * part. Usable herbs come first in the order exact name, name contains, alias contains, pinyin
     * only; lacking herbs follow in the same order; within each group herbs with
     * isSupportCurMakeMethod true come first, ties keeping catalog order. Catalog items absent
     * from the pharmacy map become lacking herbs, except TEMPLATE items, which go last unranked.
     */
    @SuppressLint("DefaultLocale")
    override fun searchLocal(key: String): MutableList<Any> {
        val allData = getBaseMedicineValues()
        val fullData = pharmacyMedicineList.value ?: emptyMap()
        val herbPharmacyIds = herbPharmacyIds.value ?: emptyMap()
        val sameNameList: MutableList<HerbsBean> = mutableListOf()
        val nameList: MutableList<HerbsBean> = mutableListOf()
        val aliasList: MutableList<HerbsBean> = mutableListOf()
        val lackSameNameList: MutableList<HerbsBean> = mutableListOf()
        val lackNameList: MutableList<HerbsBean> = mutableListOf()
        val lackAliasList: MutableList<HerbsBean> = mutableListOf()
        val pinyinList: MutableList<HerbsBean> = mutableListOf()
        val lackPinyinList: MutableList<HerbsBean> = mutableListOf()
        val templateSelectedList: MutableList<THSearchBean.THBaseItem> = mutableListOf()
        // sorts a matched herb by match kind, usable herbs apart from lacking ones
        val filterData: (THSearchBean.THBaseItem, HerbsBean) -> Unit = { item, herb ->
            val canUse = herb.canUse()
            when {
                // Branches are tried in order, so an exact name match is not counted again as a
                // contains match; the else branch collects items matched only by pinyin, since the
                // outer filter admits nothing else.
                item.name.equals(key, true) -> (if (canUse) sameNameList else lackSameNameList).add(herb)
                item.name.contains(key, true) -> (if (canUse) nameList else lackNameList).add(herb)
                safeValue(item.alias).contains(key, true) -> (if (canUse) aliasList else lackAliasList).add(herb)
                else -> (if (canUse) pinyinList else lackPinyinList).add(herb)
            }
        }
        // Items with an unavailable name are skipped even when alias or pinyin would match.
        allData.filter {
            CheckUtils.isAvailable(it.name) && (it.name.contains(key, true)
                    || safeValue(it.alias).contains(key, true)
                    || it.pinyin.split(",").any { pinyin -> pinyin.contains(key, true) })
        }.forEach { baseBean ->
            val pureBean = fullData[baseBean.id.toString()]
            if (pureBean != null) {
                // These writes land on the stored pharmacy map entry, not on a copy.
                pureBean.name = baseBean.name
                pureBean.alias_format = baseBean.alias
                filterData.invoke(baseBean, pureBean)
            } else if (baseBean.itemType == THSearchBean.THBaseItemType.TEMPLATE) {
                templateSelectedList.add(baseBean)
            } else {
                baseBean.toHerbBean().apply {
                    isLack = true
                    alias_format = baseBean.alias
                }.also {
                    filterData.invoke(baseBean, it)
                }
            }
        }
        val resultList = ArrayList<Any>()
        resultList.addAll(sameNameList.sortedByDescending { it.isSupportCurMakeMethod })
        resultList.addAll(nameList.sortedByDescending { it.isSupportCurMakeMethod })
        resultList.addAll(aliasList.sortedByDescending { it.isSupportCurMakeMethod })
        resultList.addAll(pinyinList.sortedByDescending { it.isSupportCurMakeMethod })
        resultList.addAll(lackSameNameList.sortedByDescending { it.isSupportCurMakeMethod })
        resultList.addAll(lackNameList.sortedByDescending { it.isSupportCurMakeMethod })
        resultList.addAll(lackAliasList.sortedByDescending { it.isSupportCurMakeMethod })
        resultList.addAll(lackPinyinList.sortedByDescending { it.isSupportCurMakeMethod })
        resultList.addAll(templateSelectedList)
        // Only unusable herbs get usefulPharmacyCount: the size of their list in herbPharmacyIds,
        // or 0 when the id is absent; an id mapped to three ints gives 3.
        resultList.forEach { value ->
            if (value is HerbsBean && !value.canUse()) {
                val herbCountMap = herbPharmacyIds[value.id.toString()]
                value.usefulPharmacyCount = herbCountMap?.size ?: 0
            }
        }
        return resultList
    }
}
