/*
 * Runs a patient search screen: each edit of the search field goes through SearchDelayUtil.delay
 * and then OptionSearchUtil, and the resulting key starts a paged request to the new-patient or
 * the regular patient search API, chosen by a launch flag. Page 1 cancels any running request and
 * replaces the adapter data; later pages, asked for by the load-more delegate, are appended.
 * SearchDelayDelegate shows the loading, success and error states, and its retry button reruns the
 * last text. onViewCreated must build the adapter and load-more delegate before any search can
 * start.
 */
package com.kw13.app.decorators.patient

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenlenix.utils.SearchDelayUtil
import com.zenlenix.utils.SoftInputUtils
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.getResColor
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setLoadMore
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.verticalLayoutManager
import com.kw13.app.model.bean.PatientBean
import com.kw13.app.util.OptionSearchUtil
import com.kw13.lib.KwLibConstants
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.SearchDelayDelegate
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.delegate.LoadMoreDelegate
import com.kw13.lib.view.iview.ILoadMoreView

import rx.Subscription

/**
 * 患者搜索
 */
class PatientSearchDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId, Decorator.InstigateGetStatusBarColor,
        ILoadMoreView {
    /**
     * Assigned in setupRecyclerView, which onViewCreated calls; touching it before then throws.
     */
    private lateinit var adapter: PatientAdapter
    private lateinit var loadMoreDelegate: LoadMoreDelegate
    /**
     * Set to true after a non-empty page and to false after an empty one.
     */
    private var hasMore: Boolean = false


    /**
     * Read from the launch bundle; it picks searchNewPatients over searchPatients for every page.
     */
    private var newPatientMode = false

    /**
     * Holds the latest request; it is cancelled on page 1 and when the key becomes empty.
     */
    private var subscription: Subscription? = null
    /**
     * Set only in startSearch, so every later page repeats the query of the last started search.
     */
    private var keyWord = ""

    /**
     * Refreshed from adapter.list after each successful page.
     */
    private var patients: List<PatientBean> = arrayListOf()

    private val optionSearchUtil = OptionSearchUtil()
    /**
     * The raw text of the last search call, kept so that retry can rerun it.
     */
    private var searchText = ""

    /******************** 搜索延迟提示 */
    private val searchDelayDelegate by lazy { SearchDelayDelegate() }

    /**
     * A request for page 1 first cancels the running one. For example, typing "ab" and then "abc"
     * drops the "ab" request, so its late results cannot replace those for "abc".
     */
    override fun loadMore(pageIndex: Int) {
        if (pageIndex == 1) {
            subscription?.run {
                if (!isUnsubscribed) {
                    unsubscribe()
                }
            }
        }
        subscription = if (newPatientMode) {
            DoctorHttp.api().searchNewPatients(keyWord, pageIndex)
        } else {
            DoctorHttp.api().searchPatients(keyWord, pageIndex)
        }.compose(netTransformer())
                .subscribe(simpleNetAction {
                    onSuccess {
                        searchDelayDelegate.setSearchStatus(KwLibConstants.SearchType.SEARCH_SUCCESS)
                        try {
                            if (pageIndex == 1) {
                                adapter.setData(it.list)
                            } else {
                                adapter.addData(it.list)
                            }
                            // An empty page turns load-more off; only startSearch turns it back
                            // on.
                            if (it.list.isEmpty()) {
                                hasMore = false
                                loadMoreDelegate.canLoadMore(false)
                            } else {
                                hasMore = true
                            }
                            patients = adapter.list

                            // The empty text shows only when the first page has no results. An
                            // empty later page leaves the list in place.
                            activity.findViewById<TextView>(R.id.tvEmptyText)
                                    .setVisible(it.list.isEmpty() && pageIndex == 1)
                        } catch (e: Exception) {
                        }
                    }
                    onError {
                        searchDelayDelegate.setSearchStatus(KwLibConstants.SearchType.SEARCH_ERROR)
                    }
                })
    }


    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unregister(this)
    }

    /**
     * Receives RxBus events tagged "into_message" while the screen is registered, and closes the
     * activity.
     */
    @Subscribe(tags = [Tag("into_message")])
    fun onIntoMessage(ignore: String) {
        activity.finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        RxBus.get().register(this)
        // With no arguments or no key, the regular patient search is used.
        newPatientMode = bundleArgs?.getBoolean(PARAMS_KEY) ?: false

        activity.findViewById<TextView>(R.id.toolbar_title).text = "搜索患者"
        activity.findViewById<EditText>(R.id.search_et).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                SearchDelayUtil.delay(safeValue(s.toString())) {
                    search(it)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        activity.findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
            decorated.finish()
        }
        setupRecyclerView()
        activity.findViewById<EditText>(R.id.search_et).requestFocus()
        SoftInputUtils.showSoftInput(activity.findViewById<EditText>(R.id.search_et))

        searchDelayDelegate.init(decorated, activity.findViewById<RecyclerView>(R.id.recycler),
                activity.findViewById<TextView>(R.id.tvEmptyText))
        // Retry sends the stored raw text back through search, so it is processed again before the
        // request.
        searchDelayDelegate.tvRetry.setOnClickListener {
            search(searchText)
        }
    }

    private fun setupRecyclerView() {
        adapter = PatientAdapter()
        // Passes this ILoadMoreView, so the delegate calls loadMore with the page indices it
        // tracks.
        loadMoreDelegate = setLoadMore(activity.findViewById<RecyclerView>(R.id.recycler), adapter, this)
        activity.findViewById<RecyclerView>(R.id.recycler).layoutManager = activity.verticalLayoutManager()
    }


    private fun search(key: String) {
        // The callback gets the processed key as it; searchText still records the key as typed.
        optionSearchUtil.optionSearch(key) {
            searchText = key
            if (!it.isNullOrEmpty()) {
                startSearch(it)
            } else {
                // An empty key clears the list without sending a request. A cancelled request
                // never ends its loading state, so the list is shown again here.
                subscription?.unsubscribe()
                searchDelayDelegate.setSearchStatus(KwLibConstants.SearchType.SEARCH_SUCCESS)
                adapter.setData(arrayListOf())
            }
        }
    }

    private fun startSearch(key: String) {
        // The order matters: show loading, fix the keyword, allow load-more again after an earlier
        // empty page, then fetch page 1.
        searchDelayDelegate.setSearchStatus(KwLibConstants.SearchType.SEARCH_LOADING)
        keyWord = key
        loadMoreDelegate.canLoadMore(true)
        loadMore(1)
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_patient_search
    }

    override fun getStatusBarColor(): Int {
        return getResColor(R.color.white)
    }


    /**
     * Identifies this screen's requests by the patient list API path.
     */
    override fun getRequestId(): String {
        return LIST_API_PATH
    }

    companion object {
        const val PARAMS_KEY = "params"

        /**
         * Opens the "patient/patient_search" route; isNewPatient is stored under PARAMS_KEY and
         * read back in onViewCreated.
         */
        fun actionStart(activity: Activity, isNewPatient: Boolean = false) {
            val bundle = Bundle()
            bundle.putBoolean(PARAMS_KEY, isNewPatient)
            IntentUtils.gotoActivity(
                activity,
                "patient/patient_search",
                bundle
            )
        }

        /*患者列表接口*/
        const val LIST_API_PATH = "/api/doctor/patient/list/v2"
    }
}
