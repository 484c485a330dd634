/*
 * Fetches patient data for a prescription screen over DoctorHttp and reports back through
 * callbacks or LiveData. Every request posts true to the shared loadingStateData when subscribed
 * and false when it succeeds or fails, so one flag covers all three requests. The address lookup
 * chains two calls: it resolves the patient by phone, then loads that patient's address list, and
 * publishes either the pair or an empty result through patientAddress.
 */
package com.kw13.app.decorators.prescription.special

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zenlenix.network.KwLifecycleObserver
import com.kw13.app.DoctorHttp
import com.kw13.app.extensions.noToastSimpleNetAction
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.Address
import com.kw13.app.model.bean.IsHasHistoryPrescriptionBean
import com.kw13.app.model.bean.PatientAddressInfoBean
import com.kw13.app.model.bean.PatientAddressListBean
import com.kw13.app.model.bean.PatientInfoBean
import com.kw13.app.model.bean.fill
import com.kw13.app.model.response.AddressItemBean
import rx.Observable

class PatientRepo(val observer: KwLifecycleObserver) {

    val loadingStateData = MutableLiveData<Boolean>(false)
    val loadingState: LiveData<Boolean> = loadingStateData

    private fun toAddress(bean: AddressItemBean): Address {
        val address = Address()
        return address.fill(bean)
    }

    /**
     * On success the response is mapped to an Address with fill; on any error the callback
     * receives null, so callers treat null as no default address.
     */
    fun getPatientDefaultAddress(id: String, phone: String, callback: ((Address?) -> Unit)) {
        DoctorHttp.api()
            .patientsDefaultAddressByPhone(id, phone)
            .doOnSubscribe { startLoading() }
            .compose(observer.netTransformer())
            .map { toAddress(it) }
            .subscribe(noToastSimpleNetAction {
                onSuccess {
                    loadingStateData.postValue(false)
                    callback.invoke(it)
                }
                onError {
                    loadingStateData.postValue(false)
                    callback.invoke(null)
                }
            })
    }

    private fun startLoading() {
        loadingStateData.postValue(true)
    }

    /**
     * 获取患者历史处方
     */

    fun getPatientHistoryPrescription(patientId: String, callback: (IsHasHistoryPrescriptionBean.() -> Unit)?) {
        // Only success reaches the callback, which is invoked with the bean as its receiver; on
        // error only the loading flag is cleared and the callback is never called.
        DoctorHttp.api().isHasHistoryPrescription(patientId)
            .compose(observer.netTransformer<IsHasHistoryPrescriptionBean>())
            .doOnSubscribe { startHistoryLoading() }
            .subscribe(simpleNetAction {
                onSuccess {
                    loadingStateData.postValue(false)
                    callback?.invoke(it)
                }
                onError {
                    loadingStateData.postValue(false)
                }
            })
    }

    private fun startHistoryLoading() {
        loadingStateData.postValue(true)
    }

    /**
     * 通过手机号获取患者处方地址
     */

    private fun addressSuccess(
        patientInfoBean: PatientInfoBean,
        patientAddressListBean: PatientAddressListBean
    ): Pair<PatientInfoBean, PatientAddressListBean> {
        return Pair(patientInfoBean, patientAddressListBean)
    }

    /**
     * A null patient becomes an error Observable, which sends getPatientAddress into its onError
     * branch and posts an empty result instead of requesting addresses without an id.
     */
    private fun fetchPatientAddresses(bean: PatientInfoBean?): Observable<Pair<PatientInfoBean, PatientAddressListBean>> {
        return if (bean != null) {
            DoctorHttp.api().getPatientAddressList(bean.id)
                .compose(observer.netTransformer())
                .map { addressSuccess(bean, it) }

        } else {
            Observable.error(RuntimeException("noPatientInfo"))
        }
    }

    private val mutablePatientAddress = MutableLiveData<Pair<PatientInfoBean?, List<PatientAddressInfoBean>>>()
    val patientAddress = mutablePatientAddress

    fun getPatientAddress(phone: String) {
        // The patient lookup runs first; flatMap starts the address request only after it emits
        // and passes that patient to fetchPatientAddresses.
        DoctorHttp.api()
            .getPatientInfoByPhone(phone)
            .compose(observer.netTransformer())
            .flatMap(this::fetchPatientAddresses)
            .doOnSubscribe { startAddressLoading() }
            .subscribe(noToastSimpleNetAction {
                onSuccess {
                    loadingStateData.postValue(false)
                    if (it != null) {
                        // A patient with no default address and a null or empty address list is
                        // published as Pair(null, empty), so the patient info is dropped as well;
                        // if defaultX is set, even with no other addresses, the pair keeps the
                        // patient and the converted list.
                        if (it.second.defaultX == null && (it.second.addresses == null || it.second
                                .addresses.size == 0)
                        ) {
                            mutablePatientAddress.postValue(Pair(null, listOf()))
                        } else {
                            mutablePatientAddress.postValue(Pair(it.first, it.second.toPatientAddressInfoBeanList()))
                        }
                    } else {
                        mutablePatientAddress.postValue(Pair(null, listOf()))
                    }
                }
                onError {
                    loadingStateData.postValue(false)
                    mutablePatientAddress.postValue(Pair(null, listOf()))
                }
            })
    }

    private fun startAddressLoading() {
        loadingStateData.postValue(true)
    }
}
