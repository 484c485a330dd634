/*
 * Drives the headlines screen through HeadlinesModel: header info, a recommended article, banners,
 * a paged headline list, shares, detail refreshes and likes. Results are posted to LiveData for
 * the UI, and failed info or list loads set onError. lifecycle must be assigned first, because
 * every request dereferences it with !!. Share and detail responses patch the matching Headlines
 * objects already held in recommend and list in place, without posting a new value.
 */
package com.kw13.app.viewmodel

import androidx.lifecycle.MutableLiveData
import com.kw13.app.model.HeadlinesModel
import com.kw13.app.model.response.GetHomeConfig
import com.kw13.app.model.response.Headlines
import com.kw13.app.model.response.HeadlinesInfoBody
import rx.Subscription

class HeadlinesViewModel : BaseViewModel() {

    companion object {
        const val PAGE_SIZE = 10
        const val SHARE_WECHAT = "ShareWeChat"
        const val SHARE_MOMENTS = "ShareMoments"
    }

    private val model = HeadlinesModel()
    val info = MutableLiveData<HeadlinesInfoBody>()
    val recommend = MutableLiveData<Headlines>()
    val list = MutableLiveData<List<Headlines>>()

    //是否支持加载更多
    val canLoadMore = MutableLiveData<Boolean>()
    val banner = MutableLiveData<List<GetHomeConfig.BannerItem>>()
    /**
     * Holds the running list request so the next page fetch can cancel it.
     */
    private var subscription: Subscription? = null

    fun getHeadlinesInfo() {
        model.getHeadlinesInfo(lifecycle!!, object : OperationCallback<HeadlinesModel.Info> {
            override fun onSuccess(data: HeadlinesModel.Info?) {
                info.postValue(data?.top?.body)
                recommend.postValue(data?.recommend)
                banner.postValue(data?.banner)
            }

            override fun onError(error: String?) {
                this@HeadlinesViewModel.onError.postValue(true)
            }
        })
    }


    fun refresh() {
        canLoadMore.postValue(true)
        fetchPage(1)
    }

    fun loadMore(page: Int) {
        fetchPage(page)
    }

    private fun fetchPage(page: Int) {
        // Cancelling first stops a slower, older response from overwriting or appending to the
        // page just requested.
        subscription?.unsubscribe()
        subscription = model.getHeadlinesList(page, PAGE_SIZE, lifecycle!!, object : OperationCallback<List<Headlines>> {
            override fun onSuccess(data: List<Headlines>?) {

                // A short page marks the end, e.g. 7 items when PAGE_SIZE is 10; refresh() sets
                // canLoadMore back to true.
                if (data.isNullOrEmpty() || data.size < PAGE_SIZE) {
                    canLoadMore.postValue(false)
                }
                if (page == 1) {
                    // Copied into a mutable list so that later pages can be appended to it with
                    // addAll.
                    list.postValue(data?.toMutableList())
                } else {
                    // Later pages are appended to the existing list and reposted, which requires
                    // page 1 to have loaded first. For example, 10 items plus a page-2 response of
                    // 4 gives 14 items and sets canLoadMore to false.
                    data?.let {
                        (list.value!! as MutableList<Headlines>).apply {
                            addAll(it)
                            list.postValue(this)
                        }
                    }
                }
            }

            override fun onError(error: String?) {
                this@HeadlinesViewModel.onError.postValue(true)
            }
        })
    }

    fun shareWechatMoment(data: Headlines){
        shareHeadlines(data, SHARE_MOMENTS)
    }

    fun shareWechat(data: Headlines) {
        shareHeadlines(data, SHARE_WECHAT)
    }

    private fun shareHeadlines(item: Headlines, type: String) {

        model.headlinesShare(item.id, type, lifecycle!!, object : OperationCallback<Headlines> {
            override fun onSuccess(data: Headlines?) {
                // A null response leaves every shareLimit as it was.
                if (data == null) return
                // The same article can be both the recommendation and a list entry, so shareLimit
                // is copied into every match by id.
                recommend.value?.let {
                    if (it.id == item.id) {
                        it.shareLimit = data.shareLimit
                    }
                }
                list.value?.forEach{
                    if(it.id==item.id){
                        it.shareLimit = data.shareLimit
                    }
                }
            }

            override fun onError(error: String?) {}
        })
    }

    fun detail(id: Int) {
        // Non-positive ids are dropped without sending a request.
        if (id <= 0) return
        model.getHeadlinesDetail(id, lifecycle!!, object : OperationCallback<Headlines> {
            override fun onSuccess(data: Headlines?) {
                if (data == null) return
                //当前推荐文章
                val current = recommend.value
                //找出相同文章数据, 刷新
                if (current != null && current.id == data.id) {
                    current.update(data)
                }
                list.value?.forEach {
                    if (it.id == data.id) {
                        it.update(data)
                    }
                }
            }

            override fun onError(error: String?) {

            }
        })
    }


    /**
     * Sends the like request; both success and error are ignored.
     */
    fun love(item: Headlines) {
        model.headlinesLove(item.id, lifecycle!!, object : OperationCallback<Headlines> {
            override fun onSuccess(data: Headlines?) {

            }

            override fun onError(error: String?) {

            }
        })
    }

}
