/*
 * A screen decorator that shows the doctor's patients in a paged RecyclerView with a delayed
 * search box, and hands the tapped patient back to the caller or, in image-selection mode, passes
 * it to PatientHistoryImgSelectorDecorator. Unfiltered pages come from request() and search pages
 * from search(). loadMore() picks between them by whether query passes CheckUtils.isAvailable, and
 * each path keeps its own page counter. Typed text goes through SearchDelayUtil into query, whose
 * observer calls reload2 to restart search paging. The unfiltered list is kept in patients, so
 * clearing the search restores it without a network call.
 */
package com.kw13.app.decorators.patient

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.OnClick
import com.zenlenix.utils.SearchDelayUtil
import com.zenlenix.utils.ViewUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.doctor.consilia.PatientHistoryImgSelectorDecorator
import com.kw13.app.extensions.gotoActivityForResult
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setLoadMore
import com.kw13.app.extensions.setResult
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.textWatch
import com.kw13.app.extensions.verticalLayoutManager
import com.kw13.app.model.bean.PatientBean
import com.kw13.app.view.weight.BaseRecyclerAdapter
import com.kw13.lib.KwLibConstants
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.base.SearchDelayDelegate
import com.kw13.lib.databinding.livedata.ThrottleLiveData
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.view.delegate.LoadMoreDelegate
import com.kw13.lib.view.iview.ILoadMoreView

/**
 * Acts as the load-more view for its own LoadMoreDelegate, so the delegate calls back into
 * loadMore when the list scrolls.
 */
class PatientAddPatientDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId, ILoadMoreView {

    companion object {

        /**
         * Request ids returned by getRequestId; the bypres path goes with the share-list
         * endpoints, v2 with the plain ones.
         */
        const val PATIENT_LIST_V2_PATH = "/api/doctor/patient/list/v2"
        const val PATIENT_LIST_BYPRES_PATH  = "/api/doctor/patient/list/bypres"

        const val LAUNCH_FOR_SELECT_IMG_KEY = "launchForSelecetImg"
        const val REQUEST_CODE_KEY = "requestCode"

        /**
         * requestCode is used both as the activity request code and as a bundle argument, so the
         * decorator can forward it to the image selector.
         */
        fun actionStart(activity: Activity, requestCode: Int, launchForSelecetImg: Boolean = false) {
            activity.gotoActivityForResult("patient/patient_add_patient", requestCode, bundleOf(LAUNCH_FOR_SELECT_IMG_KEY to launchForSelecetImg, REQUEST_CODE_KEY to requestCode))
        }
    }

    lateinit var adapter: MyAdapter
    lateinit var loadMoreDelegate: LoadMoreDelegate
    /**
     * page drives unfiltered loading and searchPage drives search loading. Both are incremented
     * before the request, so the first load asks for page 1.
     */
    private var page = 0
    private var searchPage = 0
    private var launchForSelectImg = false

    /**
     * Cache of the last unfiltered list; request() points it at the adapter's list so the text
     * watcher can restore it after a search is cleared.
     */
    private var patients: MutableList<PatientBean> = mutableListOf()

    var query: ThrottleLiveData<String> = ThrottleLiveData()
    var requestCode = -1

    /**
     * Chooses between the share and non-share patient endpoints; onViewCreated forces it to false
     * in image-selection mode.
     */
    open var useShareList = true

    val searchDelayDelegate by lazy { SearchDelayDelegate() }

    private fun initRecycler() {

        adapter = MyAdapter().also {
            // In image-selection mode a tap opens the history image selector for that patient id.
            // Otherwise the PatientBean is returned under "patient_info" and this screen closes.
            it.onClickListener = {
                if (launchForSelectImg) {
                    PatientHistoryImgSelectorDecorator.start(decorated, it.id, requestCode)
                } else {
                    val i = Intent()
                    i.putExtra("patient_info", it)
                    activity.setResult(Activity.RESULT_OK, i)
                    activity.finish()
                }
            }
        }
        val linearLayoutManager = activity.verticalLayoutManager()
        activity.findViewById<RecyclerView>(R.id.recycler).layoutManager = linearLayoutManager
        loadMoreDelegate = setLoadMore(activity.findViewById<RecyclerView>(R.id.recycler), adapter, this)
        addViewDelegate(loadMoreDelegate)
    }

    override fun getRequestId(): String {
        return if (useShareList) PATIENT_LIST_BYPRES_PATH else PATIENT_LIST_V2_PATH
    }

    override fun loadMore(page: Int) {
        // Example: query "Li" raises searchPage from 0 to 1 and calls search("Li", 1); a blank
        // query raises page instead and calls request.
        if (CheckUtils.isAvailable(query.value)) {
            this.searchPage++
            search(query.value!!, searchPage)
        } else {
            this.page++
            request(this.page)
        }
    }

    /**
     * A RESULT_OK from a screen started here is passed on unchanged, with its data if any, and
     * this screen finishes so the caller of actionStart receives it. Other result codes leave the
     * screen open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                setResult(resultCode, data)
            } else {
                setResult(resultCode)
            }
            decorated.finish()
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments fall back to list mode and a request code of -1.
        launchForSelectImg = getBundleArgs()?.getBoolean(LAUNCH_FOR_SELECT_IMG_KEY) ?: false
        requestCode = getBundleArgs()?.getInt(REQUEST_CODE_KEY) ?: -1
        if (launchForSelectImg) {
            useShareList = false
        }
        initRecycler()
        // The argument is ignored; the counters pick the page, so this initial call loads
        // unfiltered page 1.
        loadMore(0)
        activity.findViewById<SwipeRefreshLayout>(R.id.refresh).isEnabled = false
        activity.findViewById<EditText>(R.id.search_et).textWatch {
            onAfterTextChanged {
                // When the delayed text turns blank, the cached unfiltered list is shown again
                // locally; reload2 only resets counters in that case and does not fetch.
                SearchDelayUtil.delay(it.toString().safeValue()) { s ->
                    query.value = s
                    if (!CheckUtils.isAvailable(s)) {
                        adapter.setData(patients)
                        setEmptyVisible(patients.isEmpty())
                    }
                }
            }
        }
        // Every new query value restarts search paging from page 1.
        query.observe(decorated) { reload2(it) }
        searchDelayDelegate.init(decorated,(decorated as BusinessActivity).findViewById(com.kw13.proxylib.R.id.content_layout),(decorated as BusinessActivity).findViewById(com.kw13.proxylib.R.id.empty_layout))
        searchDelayDelegate.tvRetry.setOnClickListener {
            reload2(query.value)
        }
    }

    // Restarts search paging and loads the first page when the query is not blank
    private fun reload2(t: String?) {
        searchPage = 0
        loadMoreDelegate.resetPage()
        // A blank query triggers no request here; the text watcher has already restored the cached
        // list.
        if (CheckUtils.isAvailable(t)) {
            loadMore(searchPage)
        }
    }

    class MyAdapter : PatientAdapter(false) {
        var onClickListener: (PatientBean) -> Unit = {}

        override fun onBindViewHolder(holder: BaseRecyclerAdapter.ViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            holder.itemView.setOnClickListener {
                // Reads the item at the position this holder was bound to.
                onClickListener(getItem(position))
            }
        }
    }

    @OnClick(R.id.cancel)
    fun cancel() {
        activity.finish()
    }

    private fun request(page: Int) {
        // The refresh spinner is shown only for the first page; onFinish hides it again.
        if (page == 1) {
            activity.findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = true
        }
        val s = if (useShareList) DoctorHttp.api().getReceiverSharePatientList(page) else DoctorHttp.api().getReceiverPatientList(page)
        s
                .compose(netTransformer())
                .map { it.list }
                .subscribe(simpleNetAction {
                    onSuccess {
                        // If a search started while this request was in flight, the result is
                        // dropped and page is stepped back, so the same page is asked for again on
                        // the next unfiltered load.
                        if (!CheckUtils.isAvailable(query.value)) {
                            if (page == 1) {
                                // Page 1 replaces the adapter data and later pages append to it.
                                adapter.setData(it)
                            } else {
                                adapter.addData(it)
                            }
                            adapter.notifyDataSetChanged()
                            if (!CheckUtils.isAvailable(query.value)) {
                                // patients now refers to the adapter's own list, so later addData
                                // calls grow the cache as well.
                                patients = adapter.list
                                setEmptyVisible(patients.isEmpty())
                            }
                        } else {
                            this@PatientAddPatientDecorator.page = page - 1
                        }
                    }
                    onFinish {
                        try {
                            loadMoreDelegate.hideLoading()
                            activity.findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = false
                        } catch (e: Exception){

                        }
                    }
                })
    }

    private fun search(s: String, page: Int) {
        // The search endpoint follows the same share or non-share choice as request().
        var observable = (if (useShareList) DoctorHttp.api().searchSharePatients(s, page) else DoctorHttp.api().searchPatients(s, page))
        searchDelayDelegate.setSearchStatus(KwLibConstants.SearchType.SEARCH_LOADING)
        observable.compose(netTransformer())
                .map { it.list }
                .subscribe(simpleNetAction {
                    onSuccess {
                        searchDelayDelegate.setSearchStatus(KwLibConstants.SearchType.SEARCH_SUCCESS)
                        // Drops results that belong to an older query. Example: a reply for "Li"
                        // that arrives after the query became "Liu" is ignored.
                        if (CheckUtils.isAvailable(query.value) && query.value == s) {
                            if (page == 1) {
                                adapter.setData(it)
                                // The empty view is updated only on the first page, since an empty
                                // later page just means there are no more results.
                                setEmptyVisible(it.isEmpty())
                            } else {
                                adapter.addData(it)
                            }
                            adapter.notifyDataSetChanged()
                        }
                    }
                    onFinish {
                        loadMoreDelegate.hideLoading()
                        activity.findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = false
                    }
                    onError {
                        // The error status lets the user retry through tvRetry, which reruns
                        // reload2 with the current query.
                        searchDelayDelegate.setSearchStatus(KwLibConstants.SearchType.SEARCH_ERROR)
                    }
                })
    }

    /**
     * Sets the empty-state text and toggles the empty layout; any exception from these view
     * lookups is swallowed.
     */
    private fun setEmptyVisible(visible: Boolean) {
        try {
            activity.findViewById<TextView>(com.kw13.proxylib.R.id.empty_show).text = "暂无患者信息"
            ViewUtils.setVisible(activity.findViewById<View>(com.kw13.proxylib.R.id.empty_layout), visible)
        }catch (e: Exception){}
    }

    override fun getLayoutId() = R.layout.activity_patient_add_patient
}
