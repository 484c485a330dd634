/*
 * Pages the recommended doctor list for invitations into list. As the SwipeRefreshLayout listener,
 * a swipe restarts at page 1 and turns loading more back on. A response shorter than PAGE_SIZE
 * ends paging, and later pages are appended to the current list.
 */
package com.kw13.app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.kw13.app.model.InviteDoctorModel
import com.kw13.app.model.bean.DoctorBean

class InviteDoctorViewModel : BaseViewModel(), SwipeRefreshLayout.OnRefreshListener {

    companion object {
        const val PAGE_SIZE = 10
    }

    private val model = InviteDoctorModel()
    val list = MutableLiveData<List<DoctorBean>>()

    //是否支持加载更多
    val canLoadMore = MutableLiveData<Boolean>()

    override fun onRefresh() {
        canLoadMore.postValue(true)
        fetchPage(1)
    }

    fun loadMore(page: Int) {
        fetchPage(page)
    }

    private fun fetchPage(page: Int) {
        model.getRecommendList(page, PAGE_SIZE, lifecycle!!, object : OperationCallback<List<DoctorBean>> {
            override fun onSuccess(data: List<DoctorBean>?) {

                if (data.isNullOrEmpty() || data.size < PAGE_SIZE) {
                    canLoadMore.postValue(false)
                }
                if (page == 1) {
                    // Page 1 is posted as received, without a copy. Later pages cast this same
                    // list to MutableList and append to it.
                    list.postValue(data)
                } else {
                    data?.let {
                        (list.value!! as MutableList<DoctorBean>).apply {
                            addAll(it)
                            list.postValue(this)
                        }
                    }
                }

            }

            // Failures are ignored here; onError is not set.
            override fun onError(error: String?) {
            }
        })
    }

}
