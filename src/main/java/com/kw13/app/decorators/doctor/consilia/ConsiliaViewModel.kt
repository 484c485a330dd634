/*
 * Holds a paged list of Consilia filtered by a search key and a type id. Every load goes through
 * fetchConsilia, which reads the current search key, type and page at call time, so callers set
 * those before triggering a load. Results are posted to consiliaList, and an observer derives
 * hasMore from whether a full page came back. Search text passes through a ThrottleLiveData whose
 * observer either loads or clears the list. Loading progress is reported through loadingStates.
 */
package com.kw13.app.decorators.doctor.consilia

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.LoadingStates
import com.kw13.app.model.response.Consilia
import com.kw13.app.model.response.ConsiliaDataResponse
import com.kw13.app.viewmodel.BaseViewModel
import com.kw13.lib.databinding.livedata.ThrottleLiveData
import rx.Observable

class ConsiliaViewModel : BaseViewModel() {

    /**
     * Its current value is the key that fetchConsilia sends.
     */
    private val searchKeyData: ThrottleLiveData<String> = ThrottleLiveData(400)
    private val consiliaList: MutableLiveData<List<Consilia>> = MutableLiveData()

    // 是否加载更多
    private var hasMore: Boolean = false

    /**
     * True when the last posted list held at least pageSize items.
     */
    fun canLoadMore() = hasMore

    // 医案数据
    val data: LiveData<List<Consilia>> = consiliaList

    /**
     * First load. It always shows the loading state, and on error it posts an empty list.
     */
    fun init() {
        fetchConsilia()
                .doOnSubscribe {
                    showLoadingState()
                }
                .doOnCompleted {
                    resetLoadingState()
                }
                .doOnError {
                    onLoadError(it)
                }
                .subscribe(simpleNetAction<ConsiliaDataResponse> {
                    onSuccess { data ->
                        isEmpty = data.list.isEmpty()
                        consiliaList.postValue(data.list)
                    }
                })
    }

    fun isFirstData() = page == 1

    // 加载某一页数据
    fun loadNextPageData(showLoading: Boolean = false) {
        // Loads whatever page is currently set and does not advance it, so callers call
        // notifyPageChange first. The posted list is that page alone.
        fetchConsilia()
                .doOnSubscribe { showLoadingIfNeeded(showLoading) }
                .doOnCompleted { hideLoadingIfNeeded(showLoading) }
                .doOnError { hideLoadingOnError(showLoading, it) }
                .subscribe(simpleNetAction<ConsiliaDataResponse> {
                    onSuccess { data ->
                        consiliaList.postValue(data.list)
                    }
                })
    }

    private val pageSize = 10
    private var page = 1

    var consiliaType: Int? = null

    var isEmpty = true // 首次加载的数据是否为空

    // 搜索词变化时加载数据，列表变化时更新是否可加载更多
    init {
        searchKeyData.observeForever { searchKey: String? ->
            if (CheckUtils.isAvailable(searchKey)) {
                loadNextPageData()
            } else {
                consiliaList.postValue(emptyList())
            }
        }
        consiliaList.observeForever { consilias ->
            hasMore = consilias.size >= pageSize
        }
    }


    /**
     * Restarts at page 1 and shows the loading indicator while the new type loads.
     */
    fun notifyConsiliaTypeChange(type: Int?) {
        consiliaType = type
        page = 1
        loadNextPageData(true)
    }

    // 切换页数
    fun notifyPageChange(page: Int) {
        this.page = page
    }

    fun resetPage() {
        page = 1
    }

    // 查询数据
    fun search(searchKey: String) {
        searchKeyData.postValue(searchKey)
    }

    private fun fetchConsilia(): Observable<ConsiliaDataResponse> {
        return DoctorHttp.api()
                .getDoctorConsilia(searchKeyData.value ?: "", consiliaType?.toString() ?: "", page, pageSize)
                .compose(lifecycle!!.netTransformer())
    }

    private fun showLoadingState() {
        loadingStates.postValue(LoadingStates.LOADING)
    }

    private fun resetLoadingState() {
        loadingStates.postValue(LoadingStates.NONE)
    }

    private fun onLoadError(throwable: Throwable) {
        loadingStates.postValue(LoadingStates.NONE)
        // Clearing the list on error also sets hasMore to false through the observer.
        consiliaList.postValue(emptyList())
    }

    private fun showLoadingIfNeeded(showLoading: Boolean) {
        if (showLoading)
            loadingStates.postValue(LoadingStates.LOADING)
    }

    private fun hideLoadingIfNeeded(showLoading: Boolean) {
        if (showLoading)
            loadingStates.postValue(LoadingStates.NONE)
    }

    /**
     * Unlike onLoadError, the current list is left as it was.
     */
    private fun hideLoadingOnError(showLoading: Boolean, it: Throwable) {
        if (showLoading)
            loadingStates.postValue(LoadingStates.NONE)
    }
}
