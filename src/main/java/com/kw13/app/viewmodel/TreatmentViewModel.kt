/*
 * Loads the treatment list for DoctorBean.privateDoctorId page by page, replacing the list on page
 * 1 and appending on later pages. It also exposes whether another page may exist. Only one request
 * is kept, because each load first cancels the previous subscription.
 */
package com.kw13.app.viewmodel

import androidx.lifecycle.MutableLiveData

import com.kw13.app.model.TreatmentModel
import com.kw13.app.model.bean.DoctorBean
import com.kw13.app.model.response.Treatment

import rx.Subscription

class TreatmentViewModel : BaseViewModel() {
    private val model = TreatmentModel()
    val list = MutableLiveData<MutableList<Treatment>>()
    val canLoadMore = MutableLiveData<Boolean>()
    private var subscription: Subscription? = null

    private fun loadPage(page: Int) {
        subscription?.unsubscribe()
        subscription = model.getTreatmentList(DoctorBean.privateDoctorId, page, PAGE_SIZE, lifecycle!!, object : OperationCallback<List<Treatment>> {
            override fun onError(error: String?) {
                onError.postValue(true)
            }

            override fun onSuccess(data: List<Treatment>?) {
                // A short or empty page ends paging. With PAGE_SIZE 20, a page of 20 items keeps
                // canLoadMore true and a page of 13 turns it false.
                if (data.isNullOrEmpty() || data.size < PAGE_SIZE) {
                    canLoadMore.postValue(false)
                } else {
                    canLoadMore.postValue(true)
                }
                if (page == 1) {
                    list.postValue(data?.toMutableList())
                } else {
                    if (data != null) {
                        // Appends to the list already held, so page 1 must have loaded a non-null
                        // list first. The same instance is then reposted.
                        list.value!!.apply {
                            addAll(data)
                            list.postValue(this)
                        }
                    }
                }
            }
        })
    }

    /**
     * The caller tracks the page number, and nothing here checks that it follows the last loaded
     * page.
     */
    fun loadMore(page: Int) {
        loadPage(page)
    }

    fun refresh() {
        loadPage(1)
    }

    companion object {
        internal const val PAGE_SIZE: Int = 20
    }
}
