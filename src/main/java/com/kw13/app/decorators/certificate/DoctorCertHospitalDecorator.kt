/*
 * Shows a paged, searchable list of hospitals and hands the one the user picks back through RxBus.
 * Pages come from getCertHospitalList, using the typed search text, a running page index and the
 * province, city and zone ids read from the bundle arguments. The load-more delegate drives
 * loadMore. The loading and reloadPending flags make a text change either restart at page 1 right
 * away or wait until the request in flight finishes. Picking a row posts it on the "hospital" tag
 * and closes the activity. Closing also happens when the manual input screen posts
 * "inputHospitalFinish".
 */
package com.kw13.app.decorators.certificate

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.zenlenix.utils.DisplayUtils
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.myself.TitleDecorator
import com.kw13.app.extensions.gotoActivity
import com.kw13.app.extensions.getInputText
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.matchParentLayoutParams
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.setLoadMore
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.textWatch
import com.kw13.app.extensions.verticalLayoutManager
import com.kw13.app.model.response.CertHospitalBean
import com.kw13.app.view.weight.BaseRecyclerAdapter
import com.kw13.app.widget.BaseEmptyRecyclerAdapter
import com.kw13.lib.view.delegate.LoadMoreDelegate
import com.kw13.lib.view.iview.ILoadMoreView

import kotlinx.android.synthetic.main.activity_doctor_cert_hospital.*
import kotlinx.android.synthetic.main.item_cert_hopital.view.*

class DoctorCertHospitalDecorator : TitleDecorator(), ILoadMoreView {
    override fun getRequestId(): String = "/api/doctor/hospitals"

    lateinit var loadMoreDelegate: LoadMoreDelegate
    var provinceId: Int = 0
    var cityId: Int = 0
    var zoneId: Int = 0
    // Last page requested: loadMore adds one before each call, so after a reset to 0 the next
    // request asks for page 1.
    var pageIndex: Int = 0
    // Set for the whole time a request is in flight; loadMore ignores calls while it is true, so
    // requests never overlap.
    var loading: Boolean = false
    // Set when the search text changes during a request; onFinish reads it and then clears it.
    var reloadPending: Boolean = false

    // The page argument is ignored; the page number comes from pageIndex instead.
    override fun loadMore(page: Int) {
        if (loading) {
            return
        }
        loading = true
        val kw: String = searchText
        pageIndex++
        if (firstLoad) {
            firstLoad = false
            showLoading()
        }
        // Only onSuccess sets this, and onFinish reads it. For example, pageIndex goes from 2 to
        // 3, the request fails, onFinish sets it back to 2, and the next loadMore asks for page 3
        // again.
        var succeeded = false
        DoctorHttp.api().getCertHospitalList(kw, pageIndex, provinceId, cityId, zoneId)
                .compose(netTransformer())
                .subscribe(simpleNetAction<MutableList<CertHospitalBean>?> {
                    onSuccess {
                        succeeded = true
                        if (it != null) {
                            // Page 1 replaces the list (first load or a new search); later pages
                            // are appended.
                            if (pageIndex == 1) {
                                adapter.setData(it)
                            } else {
                                adapter.list.addAll(it)
                                adapter.notifyDataSetChanged()
                            }

                            // An empty page means the results have run out, so the delegate stops
                            // asking for more.
                            if (it.isEmpty()) {
                                loadMoreDelegate.canLoadMore(false)
                            }
                        } else {
                            // A null body clears the list and stops paging.
                            adapter.setData(ArrayList())
                            loadMoreDelegate.canLoadMore(false)
                        }
                    }

                    onFinish {
                        hideLoading()
                        loadMoreDelegate.hideLoading()
                        // Cleared before the reload check below, so the loadMore it triggers is
                        // not rejected by the guard.
                        loading = false
                        // A failed request gives its page back so the next loadMore fetches it again.
                        if (!succeeded) {
                            pageIndex--
                        }
                        // the search text changed while loading: restart from the first page
                        if (reloadPending) {
                            loadMoreDelegate.canLoadMore(true)
                            pageIndex = 0
                            loadMoreDelegate.loadMore()
                        }
                        // Cleared whether or not it was set, so one or more text changes during a
                        // request cause at most one restart.
                        reloadPending = false
                    }

                })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_doctor_cert_hospital
    }

    override fun getTitle(): String {
        return "选择医疗机构"
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unregister(this)
    }


    @Subscribe(tags = [(Tag("inputHospitalFinish"))])
    // The manual input screen posts this tag just before it posts its typed hospital, so this list
    // screen closes as well.
    fun inputHospitalFinish(ignore: String) {
        activity.finish()
    }

    @OnClick(R.id.write_tv)
    fun write() {
        gotoActivity("doctor/cert/hospital/input")
    }

    val adapter = MyAdapter()
    // Only the very first request shows the page-wide loading view; later pages rely on the
    // delegate's indicator.
    var firstLoad: Boolean = true;
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity.window.attributes = activity.window.attributes.apply {
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        }

        // Must stay paired with the unregister in onDestroy.
        RxBus.get().register(this)
        // Missing arguments default to 0, and that 0 is passed unchanged into every request.
        provinceId = bundleArgs.getInt("provinceId", 0)
        cityId = bundleArgs.getInt("cityId", 0)
        zoneId = bundleArgs.getInt("zoneId", 0)
        activity.recycler.layoutManager = activity.verticalLayoutManager()
        activity.recycler.addItemDecoration(HospitalItemDecoration())
        loadMoreDelegate = setLoadMore(activity.recycler, adapter, this)
        // Posts the chosen bean on the "hospital" tag, the same tag
        // DoctorCertInputHospitalDecorator uses for a typed name.
        adapter.onItemClickListener = {
            RxBus.get().post("hospital", it)
            activity.finish()
        }
        activity.search_et.textWatch {
            onAfterTextChanged {
                searchText = activity.search_et.getInputText()
                // When idle, restart from page 1 now; when busy, defer the restart to onFinish
                // through reloadPending.
                if (!loading) {
                    loadMoreDelegate.canLoadMore(true)
                    pageIndex = 0
                    loadMoreDelegate.loadMore()
                } else {
                    reloadPending = true
                }
            }
        }
        // First fetch, with searchText still empty.
        loadMoreDelegate.loadMore()
    }

    // Adds 28dp above the first row, 20dp below each row and 28dp below the last row.
    class HospitalItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)

            if (position == 0) {
                outRect.top = DisplayUtils.dip2px(parent.context, 28)
            }

            // Index of the last row. With 3 items it is 2, so rows 0 and 1 get 20dp below and row
            // 2 gets 28dp. With no adapter it is -1, and no position matches it.
            val count = (parent.adapter?.itemCount ?: 0) - 1
            if (position != count) {
                outRect.bottom = DisplayUtils.dip2px(parent.context, 20)
            } else {
                outRect.bottom = DisplayUtils.dip2px(parent.context, 28)
            }
        }
    }

    // Updated on every text change and read by loadMore when each request starts.
    var searchText: String = ""

    class MyAdapter : BaseEmptyRecyclerAdapter<CertHospitalBean>("暂无医疗机构") {
        var onItemClickListener: (CertHospitalBean) -> Unit = {}
        override fun getChildView(parent: ViewGroup, viewType: Int): View {
            val itemView = parent.inflate(R.layout.item_cert_hopital)
            itemView.layoutParams = matchParentLayoutParams(height = ViewGroup.LayoutParams.WRAP_CONTENT)
            return itemView
        }

        override fun onChildBindViewHolder(holder: BaseRecyclerAdapter.ViewHolder, position: Int) {
            val hospital = getItem(position).name
            holder.itemView.hospital_tv.text = hospital
            // The position is captured at bind time, and the item is looked up again only when the
            // row is clicked.
            holder.itemView.onClick {
                onItemClickListener(getItem(position))
            }
        }

    }
}
