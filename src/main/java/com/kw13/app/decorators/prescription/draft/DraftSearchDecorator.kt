/*
 * Drives a search screen over draft prescriptions. Each non-blank text change calls
 * reloadFirstPage, which restarts paging at page one. loadMore is the ILoadMoreView callback wired
 * through the load-more delegate. It keeps its own page counter, bumped on every request, and
 * ignores the page number passed in. The first page replaces the adapter data, later pages append,
 * and an empty page stops further loading.
 */
package com.kw13.app.decorators.prescription.draft

import android.os.Bundle
import android.view.View
import butterknife.OnClick
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.setLoadMore
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.textWatch
import com.kw13.app.extensions.verticalLayoutManager
import com.kw13.app.model.response.GetPrescriptionList
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.view.delegate.LoadMoreDelegate
import com.kw13.lib.view.iview.ILoadMoreView
import kotlinx.android.synthetic.main.activity_draft_search.*

/**
 * 草稿查询
 *
 **/
class DraftSearchDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId, ILoadMoreView {

  private lateinit var adapter: DraftAdapter
  private lateinit var loadMoreDelegate: LoadMoreDelegate

  // Last page requested; 0 means none yet, so the next loadMore fetches page 1.
  private var pageNum: Int = 0

  override fun getLayoutId(): Int {
    return R.layout.activity_draft_search
  }

  override fun getRequestId(): String {
    return "/api/doctor/prescription/V2/indexnew?state=search&state=Draft"
  }

  // Re-enables loading, since an earlier empty page may have turned it off, before fetching page 1
  // again.
  private fun reloadFirstPage() {
    pageNum = 0
    loadMoreDelegate.canLoadMore(true)
    loadMore(1)
  }

  @OnClick(R.id.cancel_trigger)
  fun finish() {
    activity.finish()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    adapter = DraftAdapter(this, "")
    loadMoreDelegate = setLoadMore(activity.recycler, adapter, this)

    activity.recycler.layoutManager = activity.verticalLayoutManager()
    activity.recycler.addItemDecoration(DraftItemDecoration())

    activity.search_et.textWatch {
      onAfterTextChanged {
        // Blank or whitespace-only input sends no request, so the list keeps showing its previous
        // results.
        if (activity.search_et.text.toString().trim().isNotEmpty()) {
          reloadFirstPage()
        }
      }
    }
  }

  override fun loadMore(page: Int) {
    // The page argument is unused. For example, after reloadFirstPage pageNum goes 0 to 1, and the
    // next load-more call fetches page 2.
    ++pageNum
    DoctorHttp
        .api()
        .getDraftList(activity.search_et.text.toString(), pageNum)
        .compose(netTransformer())
        .subscribe(
            simpleNetAction<GetPrescriptionList> {
              onSuccess {
                try {
                  // Page 1 replaces the list so a new query drops old results; any later page is
                  // appended.
                  if (pageNum == 1) {
                    adapter.setData(it.prescriptions)
                  } else {
                    adapter.addData(it.prescriptions)
                  }
                  // A null or empty page ends paging until the next reloadFirstPage.
                  if (it.prescriptions.isNullOrEmpty()) {
                    loadMoreDelegate.canLoadMore(false)
                  }
                } catch (e: Exception) {
                }
              }
              // Clears the loading indicator once the request has ended.
              onFinish {
                loadMoreDelegate.hideLoading()
                loadMoreDelegate.setCritical(0)
              }
            })
  }
}
