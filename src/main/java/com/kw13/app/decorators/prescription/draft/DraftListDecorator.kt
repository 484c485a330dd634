/*
 * Shows the current doctor's draft prescriptions as a paged, refreshable list under a fixed title.
 * loadMore requests one page, fetching page 1 through the cache API and later pages through the
 * plain API, and then replaces, appends or clears the adapter's list. reloadFirstPage resets the
 * load-more delegate before asking for page 1 and runs on every resume and pull-to-refresh.
 * onViewCreated must build the adapter and delegate before any load, because both are lateinit. A
 * WeChat draft editor that returns RESULT_OK under request code 50081 closes this screen.
 */
package com.kw13.app.decorators.prescription.draft

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.myself.TitleDecorator
import com.kw13.app.extensions.gotoActivity
import com.kw13.app.extensions.setLoadMore
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.verticalLayoutManager
import com.kw13.app.model.response.GetPrescriptions2
import com.kw13.lib.view.delegate.LoadMoreDelegate
import com.kw13.lib.view.iview.ILoadMoreView
import kotlinx.android.synthetic.main.activity_draft_list.*

class DraftListDecorator : TitleDecorator(), ILoadMoreView {

    override fun getRequestId(): String = "/api/doctor/prescription/V2/index?s=Draft&flag=Draft"

    override fun getTitle(): String = "草稿箱"

    override fun getLayoutId(): Int = R.layout.activity_draft_list

    lateinit var loadMoreDelegate: LoadMoreDelegate

    lateinit var adapter: DraftAdapter

    // Only page 1 shows the full-screen loading state and goes through the cache API.
    override fun loadMore(page: Int) {
        if (page == 1) showLoading()
        (if (page == 1) DoctorHttp.cacheApi() else DoctorHttp.api()).getDraftList(page)
            .compose(netTransformer<GetPrescriptions2>())
            .subscribe(simpleNetAction {

                onSuccess {
                    hideLoading()
                    try {
                        // A non-empty page 1 replaces the list, while a later page is appended and
                        // its size reported to the delegate. An empty later page reports zero and
                        // an empty page 1 clears the list.
                        if (!it.prescriptions.isNullOrEmpty()) {
                            if (page == 1) {
                                adapter.setData(it.prescriptions)
                            } else {
                                adapter.list.addAll(it.prescriptions)
                                adapter.notifyDataSetChanged()
                                loadMoreDelegate.onRequestFinished(true, it.prescriptions.size)
                            }
                        } else {
                            if (page != 1) {
                                loadMoreDelegate.onRequestFinished(true, 0)
                            } else {
                                adapter.list.clear()
                                adapter.notifyDataSetChanged()
                            }
                        }
                    } catch (e: Exception) {
                        loadMoreDelegate.canLoadMore(false)
                    }
                    // This runs after the try block, so its result replaces the false set in the
                    // catch. A page of 10 or more items allows another load, so 10 gives true and
                    // 7 gives false.
                    loadMoreDelegate.canLoadMore((it.prescriptions?.size ?: 0) >= 10)
                }

                onFinish {
                    // Errors are swallowed because the views may no longer exist when the request
                    // ends.
                    try {
                        hideLoading()
                        loadMoreDelegate.hideLoading()
                        activity.findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = false
                    } catch (ignored: Exception) {
                    }
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 50081 is the request code DraftAdapter passes when it opens a WeChat draft.
        if (requestCode == 50081 && resultCode == Activity.RESULT_OK) {
            decorated!!.finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Every return to this screen reloads page 1, so drafts changed or deleted elsewhere show
        // up.
        reloadFirstPage()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = DraftAdapter(this, "暂无草稿")

        // The delegate links the recycler and adapter to this class's loadMore.
        loadMoreDelegate = setLoadMore(activity.recycler, adapter, this)
        loadMoreDelegate.setCritical(0)

        activity.recycler.layoutManager = activity.verticalLayoutManager()
        activity.recycler.addItemDecoration(DraftItemDecoration())
        activity.refresh.setOnRefreshListener { reloadFirstPage() }
        activity.search_iv.setOnClickListener {gotoActivity("prescription/search_draft") }

    }

    // The page counter is reset and paging turned back on before page 1 is requested, so a list
    // that ran out earlier can page again.
    private fun reloadFirstPage() {
        loadMoreDelegate.resetPage()
        loadMoreDelegate.canLoadMore(true)

        loadMore(1)

    }

}
