/*
 * Fetches the herb catalogue, keeps it as an id-keyed map in baseMedicineList, and serves the
 * selection screen from that map. Validation reports the first failing tip through msg or
 * dialogMsg. Local search and the common list both read the stored map, so they return nothing
 * until getAllData has posted data.
 */
package com.kw13.app.decorators.prescription.choose

import com.zenlenix.network.KwLifecycleObserver
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.HerbsBean
import com.kw13.app.model.response.GetHerbs

class HerbTemplateSelectionViewModel(val observer: KwLifecycleObserver) : BaseHerbSelectionViewModel<HerbsBean>(observer) {

    /**
     * Returns a fresh list each call, or an empty one before any data has been posted, so callers
     * can iterate without null checks.
     */
    private fun currentBaseMedicines(): MutableList<HerbsBean> {
        return baseMedicineList.value?.values?.toMutableList() ?: mutableListOf()
    }

    /**
     * Stops at the first available tip. Packet and count errors are posted as plain text to msg,
     * while the overweight tip goes to dialogMsg instead; the method returns true only when none
     * of the three applies.
     */
    override fun check(): Boolean {
        val errorPacketTip = errorPacketMedicinesTip()
        if (CheckUtils.isAvailable(errorPacketTip)) {
            msg.postValue(errorPacketTip)
            return false
        }
        val errorNumTip = errorNumMedicinesTip()
        if (CheckUtils.isAvailable(errorNumTip)) {
            msg.postValue(errorNumTip)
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
     * Status moves to LOADING on subscribe and to COMPLETE when finished. firstOrDefault yields an
     * empty list if the stream completes without items. The map is posted before
     * loadMedicinesFinish fires.
     */
    override fun getAllData() {
        DoctorHttp.api()
                .herbs
                .compose(observer.netTransformer())
                .map { it.toHerbList() }
                .firstOrDefault(ArrayList())
                .doOnSubscribe { setLoadingStatus(this) }
                .subscribe(
                        simpleNetAction {
                            onSuccess {
                                postBaseMedicineData(it)
                                loadMedicinesFinish?.invoke()
                            }
                            onError {
                                msg.postValue(it?.message.safeValue())
                            }
                            onFinish {
                                status.postValue(SimpleLoadState.COMPLETE)
                            }
                        }
                )
    }

    override fun searchLocal(key: String): List<Any> {
        val result = mutableListOf<Any>()
        currentBaseMedicines().forEach {
            // Case-insensitive match on name, alias, any comma-separated pinyin abbreviation, or
            // any pipe-separated part of each comma group in alias_format; e.g. key "c" matches
            // alias_format "a|b,c|d". Herbs whose name is not available are skipped.
            val keyResultMath =
                    it.name?.contains(key, true) == true ||
                            it.alias?.contains(key, true) == true ||
                            it.abbr_pinyin?.split(",")?.any { it.contains(key, true) } == true ||
                            it.alias_format?.split(",")?.any { it.split("|").any { it.contains(key, true) } } == true

            if (CheckUtils.isAvailable(it.name) && keyResultMath) {
                result.add(it)
            }
        }
        return result
    }


    companion object {

        private fun setLoadingStatus(viewModel: HerbTemplateSelectionViewModel) {
            viewModel.run {
                status.postValue(SimpleLoadState.LOADING)
            }
        }

        private fun GetHerbs.toHerbList(): List<HerbsBean> {
            return this.herbs
        }
    }

    /**
     * Unselected, uncancelled herbs are capped at 12 before cancelList is prepended, then the
     * result is capped again. E.g. 3 cancelled plus 12 candidates gives 15, which is trimmed to
     * the 3 cancelled herbs and the first 9 candidates.
     */
    override fun updateCommonList() {
        val filterCurrentMedicines = currentBaseMedicines().filter {
            it.id !in SafeValueUtils.getList(currentSelectedMedicineList).map { it.id }
                    && it.id !in cancelList.map { it.id }
        }.take(12).toMutableList()
        filterCurrentMedicines.apply {
            addAll(0, cancelList)
        }
        if (filterCurrentMedicines.size > 12) {
            commonMedicineList.value = filterCurrentMedicines.take(12)
        } else {
            commonMedicineList.value = filterCurrentMedicines
        }
    }


    /**
     * Keyed by the id as a string; when two herbs share an id, the later one replaces the earlier
     * in the map.
     */
    private fun postBaseMedicineData(it: List<HerbsBean>) {
        baseMedicineList.postValue(it.map {
            it.id.toString() to it
        }.toMap())
    }
}
