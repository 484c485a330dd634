/*
 * Loads one page of recommended doctors and passes its list to an OperationCallback. Errors first
 * go through SimpleNetAction's own handling and then reach the callback as a message.
 */
package com.kw13.app.model

import com.zenlenix.network.KwLifecycleObserver
import com.zenlenix.network.SimpleNetAction
import com.kw13.app.DoctorHttp
import com.kw13.app.model.bean.DoctorBean
import com.kw13.app.model.response.RecommendDoctorList
import com.kw13.app.viewmodel.OperationCallback

class InviteDoctorModel {


    /**
     * Page 1 is requested through DoctorHttp.cacheApi() and later pages through DoctorHttp.api().
     * Either way, the RecommendDoctorList is mapped to its list.
     */
    fun getRecommendList(page: Int, pageSize: Int, lifecycle: KwLifecycleObserver, callback: OperationCallback<List<DoctorBean>>) {
        (if (page == 1) DoctorHttp.cacheApi() else DoctorHttp.api()).getRecommendList(page, pageSize)
                .compose(lifecycle.netTransformer())
                .map(RecommendDoctorList::list)
                .subscribe(object : SimpleNetAction<List<DoctorBean>>() {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        callback.onError(e.message)
                    }

                    override fun onSuccess(doctorBeans: List<DoctorBean>?) {
                        callback.onSuccess(doctorBeans)
                    }

                })
    }
}
