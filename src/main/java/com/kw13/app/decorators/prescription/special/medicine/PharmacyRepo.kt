/*
 * Wraps the prescription screen's network calls for making methods, pharmacy quotes, herb
 * substitutes, package specifications and action logging, and publishes the results through
 * LiveData. A full refresh loads the making methods, resolves one and posts it to methodData, then
 * requests pharmacy quotes for the herb list, picks one pharmacy, looks up substitutes for its
 * missing herbs and posts the enriched bean. The lighter refreshes skip the method step and post
 * to pharmacyData or pharmacyDataOnly. All requests share one loading flag and the last fetched
 * pharmacy list and counts, so whichever request finishes last decides the state readers see.
 */
package com.kw13.app.decorators.prescription.special.medicine

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zenlenix.network.KwLifecycleObserver
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.extensions.fistNonNull
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.noToastSimpleNetAction
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.HerbsBean
import com.kw13.app.model.bean.SlicesMethodBean
import com.kw13.app.model.request.ChangeHerbListData
import com.kw13.app.model.request.PrescriptionSaveAction
import com.kw13.app.model.response.GetPharmacyInfo
import com.kw13.app.model.response.Getmanufacture
import com.kw13.app.model.response.PharmacyBean
import com.kw13.app.model.response.Specifications
import com.kw13.app.model.response.SpecificationsResponse

import rx.Observable

/**
 * Every request is composed with the observer's netTransformer, which ties its subscription to the
 * lifecycle that owner supplies.
 */
class PharmacyRepo(private val observer: KwLifecycleObserver) {
    /**
     * One flag for every request type: each show-loading helper sets it true and each success or
     * error path sets it false, so overlapping requests can clear it while another is still
     * running.
     */
    private val loadingStateMutable = MutableLiveData(false)
    val loadingState: LiveData<Boolean> = loadingStateMutable

    /**
     * Posted by refreshAll as soon as a method is resolved, before the pharmacy quote for it
     * arrives.
     */
    private val methodDataMutable = MutableLiveData<SlicesMethodBean>()
    val methodData: LiveData<SlicesMethodBean> = methodDataMutable

    private val pharmacyDataMutable = MutableLiveData<PharmacyBean>()
    val pharmacyData: LiveData<PharmacyBean> = pharmacyDataMutable

    /**
     * Filled only by requestPharmacyOnly, so observers of pharmacyData are not triggered by that
     * call.
     */
    private val pharmacyDataOnlyMutable = MutableLiveData<PharmacyBean>()
    val pharmacyDataOnly: LiveData<PharmacyBean> = pharmacyDataOnlyMutable
    private val specialPackageInfoMutable = MutableLiveData<Specifications>()
    val specialPackageInfo: LiveData<Specifications> = specialPackageInfoMutable

    /**
     * Overwritten by every pharmacy fetch, including a failed one whose response has no list,
     * which leaves it null.
     */
    var pharmacyList: List<PharmacyBean>? = null

    var pharmacyCount = 0

    /**
     * Counts pharmacies whose lack_info is null or empty; with three pharmacies of which one lacks
     * a herb, pharmacyCount is 3 and this is 2.
     */
    var fullPharmacyCount = 0

    /**
     * 挑选药房
     * 1.首选指定 id 的药房
     * 2.其次默认药房
     * 3.最后第一个药房
     */
    private fun selectPharmacy(provinceId: Int, cityId: Int, pharmacyId: Int, info: GetPharmacyInfo?): PharmacyBean? {
        // Updating the shared list and counts here runs inside the map step, so they change even
        // if no pharmacy can be chosen afterwards.
        pharmacyList = info?.pharmacies
        pharmacyCount = pharmacyList?.size ?: 0
        fullPharmacyCount = pharmacyList?.count { it.lack_info.isNullOrEmpty() } ?: 0
        return fistNonNull(
            { pharmacyList?.firstOrNull { it.id == pharmacyId } },
            { pharmacyList?.firstOrNull { it.is_default == "Y" } },
            { pharmacyList?.firstOrNull() }
        )?.apply {
            // The chosen bean is mutated in place, so the same object held in pharmacyList also
            // carries the patient's region.
            patientProvinceId = provinceId
            patientCityId = cityId
        }
    }

    fun refreshAll(
        isIndependentPricing: Boolean,
        herbs: List<HerbsBean>,
        methodId: Int,
        pharmacyId: Int,
        dose: Int,
        markupFactor: String,
        provinceId: Int,
        cityId: Int
    ) {
        // Chain order: methods, then manufactures list, then method resolution and pharmacy fetch;
        // a failure at any step, including no method, goes to onError.
        DoctorHttp.api().getSliceMethods()
            .compose(observer.netTransformer())
            .map { extractManufactures(it) }
            .flatMap {
                fetchPharmacyForMethod(
                    isIndependentPricing,
                    herbs,
                    pharmacyId,
                    dose,
                    markupFactor,
                    provinceId,
                    cityId,
                    requestMethodId = methodId,
                    methods = it
                )
            }
            .doOnSubscribe { showLoadingForAll() }
            .subscribe(simpleNetAction {
                onSuccess {
                    // Substitute lookup gets the requested methodId, and the loading flag is
                    // cleared there before the bean is posted.
                    getLackChangeMedicine(methodId, it) { d ->
                        pharmacyDataMutable.postValue(d)
                    }
                }
                onError { loadingStateMutable.postValue(false) }
            })
    }

    fun refreshPharmacy(
        isIndependentPricing: Boolean, herbs: List<HerbsBean>, methodId: Int,
        pharmacyId: Int, dose: Int, markupFactor: String, provinceId: Int, cityId: Int
    ) {
        // Reuses the caller's methodId as is, without checking it against the method list.
        fetchPharmacyObs(isIndependentPricing, herbs, methodId, pharmacyId, dose, markupFactor, provinceId, cityId)
            .doOnSubscribe { showLoadingForPharmacy() }
            .subscribe(simpleNetAction {
                onSuccess {
                    getLackChangeMedicine(methodId, it) { d ->
                        pharmacyDataMutable.postValue(d)
                    }
                }
                onError { loadingStateMutable.postValue(false) }
            })
    }

    fun requestPharmacyOnly(
        isIndependentPricing: Boolean, herbs: List<HerbsBean>, methodId: Int,
        pharmacyId: Int, dose: Int, markupFactor: String, provinceId: Int, cityId: Int,
        callback: ((PharmacyBean) -> Unit)? = null
    ) {
        fetchPharmacyObs(isIndependentPricing, herbs, methodId, pharmacyId, dose, markupFactor, provinceId, cityId)
            .doOnSubscribe { showLoadingForOnly() }
            .subscribe(simpleNetAction {
                onSuccess {
                    // Both the LiveData and the optional callback receive the same bean, after
                    // substitutes are merged.
                    getLackChangeMedicine(methodId, it) { d ->
                        loadingStateMutable.postValue(false)
                        pharmacyDataOnlyMutable.postValue(d)
                        callback?.invoke(d)
                    }
                }
                onError { loadingStateMutable.postValue(false) }
            })
    }

    /**
     * Mutates pharmacyData.replaceMap and always calls callback exactly once: immediately when
     * there are no lacking herbs or the pharmacy id is not positive, otherwise after the request
     * succeeds or fails. force only decides whether the loading flag is raised; every branch
     * lowers it.
     */
    fun getLackChangeMedicine(methodId: Int, pharmacyData: PharmacyBean, force: Boolean = false, callback: (PharmacyBean) -> Unit) {
        val lackIds = pharmacyData.getLackIds()
        val pharmacyId = pharmacyData.id
        if (!lackIds.isNullOrEmpty() && pharmacyId > 0) {
            DoctorHttp.api().getChangeHerbList(ChangeHerbListData(lackIds, pharmacyId, methodId))
                .doOnSubscribe { showLoadingIf(force) }
                .compose(observer.netTransformer())
                .subscribe(noToastSimpleNetAction {
                    onSuccess {
                        loadingStateMutable.postValue(false)
                        // Cleared first so a map from an earlier lookup does not survive a
                        // response without herbs.
                        pharmacyData.replaceMap = null
                        if (CheckUtils.isAvailable(it.herbs)) {
                            // Keys are herb ids as strings, e.g. herb_id 12 maps "12" to that
                            // entry's substitute list.
                            pharmacyData.replaceMap = it.herbs?.associateTo(HashMap()) { data ->
                                data.herb_id.toString() to data.herbs
                            } ?: HashMap()
                        }
                        callback(pharmacyData)
                    }
                    onError {
                        loadingStateMutable.postValue(false)
                        // On failure the bean is still delivered, with replaceMap left as it was.
                        callback(pharmacyData)
                    }
                })
        } else {
            loadingStateMutable.postValue(false)
            callback(pharmacyData)
        }
    }

    private fun fetchPharmacyForMethod(
        isIndependentPricing: Boolean, herbs: List<HerbsBean>, pharmacyId: Int, dose: Int, markupFactor: String,
        provinceId: Int, cityId: Int, requestMethodId: Int, methods: List<SlicesMethodBean>
    ): Observable<PharmacyBean> {
        // A requestMethodId of -1 never matches, so the first method in the list is used; an empty
        // list yields null and an error Observable.
        val method: SlicesMethodBean? = fistNonNull(
            { methods.firstOrNull { requestMethodId != -1 && it.id == requestMethodId } },
            { methods.firstOrNull() }
        )
        return if (method != null) {
            methodDataMutable.postValue(method)
            fetchPharmacyObs(
                isIndependentPricing, herbs, method.id, pharmacyId,
                dose, markupFactor, provinceId, cityId
            )
        } else Observable.error(RuntimeException("获取制法异常"))
    }

    /**
     * Posts the specification to specialPackageInfo and clears the loading flag on either outcome.
     */
    fun getPackageInfo(methodId: Int, pharmacyId: Int) {
        DoctorHttp.api().getSpecifications(methodId, pharmacyId)
            .compose(observer.netTransformer())
            .doOnSubscribe { showLoadingForPackage() }
            .map(this::extractSpecification)
            .subscribe(simpleNetAction {
                onSuccess {
                    loadingStateMutable.postValue(false)
                    specialPackageInfoMutable.postValue(it)
                }
                onError { loadingStateMutable.postValue(false) }
            })
    }

    /**
     * Logs one action and returns its first log id, or -1 when the response has no ids or the call
     * fails.
     */
    fun storeSingleAction(actionKey: String, callback: (actionId: Int) -> Unit) {
        DoctorHttp.api().savePrescriptionActions(
            PrescriptionSaveAction(
                actions = listOf(PrescriptionSaveAction.PrescriptionAction(actionKey))
            )
        )
            .compose(observer.netTransformer())
            .subscribe(noToastSimpleNetAction {
                onSuccess {
                    if (it.action_log_ids.isNotNullOrEmpty()) callback(it.action_log_ids.first())
                    else callback(-1)
                }
                onError { callback(-1) }
            })
    }

    private fun fetchPharmacyObs(
        isIndependentPricing: Boolean, herbs: List<HerbsBean>, methodId: Int, pharmacyId: Int, dose: Int, markupFactor: String,
        provinceId: Int, cityId: Int
    ): Observable<PharmacyBean> {
        // Serialises herbs as id:weight pairs, e.g. ids 12 and 15 with weights 10 and 6 become
        // "12:10,15:6".
        val herbsStr = herbs.joinToString(",") { "${it.id}:${it.origin_weight}" }
        // Only independent pricing sends markupFactor; the other overload omits it.
        val request = if (isIndependentPricing) {
            DoctorHttp.api().getHerbsPharmacy(methodId, herbsStr, dose, markupFactor, provinceId, cityId, 0)
        } else {
            DoctorHttp.api().getHerbsPharmacy(methodId, herbsStr, dose, provinceId, cityId, 0)
        }
        return request
            .compose(observer.netTransformer())
            .map { selectPharmacy(provinceId, cityId, pharmacyId, it) ?: throw RuntimeException("获取药房异常") }
    }

    private fun extractManufactures(getmanufacture: Getmanufacture) = getmanufacture.manufactures

    private fun extractSpecification(specificationsResponse: SpecificationsResponse) = specificationsResponse.specification

    private fun showLoadingForPackage() {
        loadingStateMutable.postValue(true)
    }

    private fun showLoadingForAll() {
        loadingStateMutable.postValue(true)
    }

    private fun showLoadingForPharmacy() {
        loadingStateMutable.postValue(true)
    }

    private fun showLoadingForOnly() {
        loadingStateMutable.postValue(true)
    }

    /**
     * Used by getLackChangeMedicine so a chained lookup does not re-raise the flag unless the
     * caller asks for it.
     */
    private fun showLoadingIf(force: Boolean) {
        if (force) loadingStateMutable.postValue(true)
    }
}
