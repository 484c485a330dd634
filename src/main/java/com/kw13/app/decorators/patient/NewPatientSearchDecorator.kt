/*
 * Runs a paged patient search by name and shows all loaded pages as one list. The search key on
 * the keyboard or the search button resets to page 1, and pull-to-refresh and load-more reuse the
 * stored keyword for the first or the next page. Each response becomes patientList, which
 * showPatients appends to patientAllList. The adapter and the item-click lookup both read
 * patientAllList, so a tapped position always indexes the row that was shown.
 */
package com.kw13.app.decorators.patient

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kw13.app.DoctorHttp
import com.kw13.app.adapter.NewPatientSearchAdapter
import com.kw13.app.base.BaseBindingDecorator
import com.kw13.app.databinding.ActivityNewSearchBinding
import com.kw13.app.decorators.message.SingleChatWitchPatientDecorator
import com.kw13.app.extensions.visible
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.PatientBean
import com.kw13.app.model.response.GetPatientList
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class NewPatientSearchDecorator : BaseBindingDecorator<ActivityNewSearchBinding>() {
    /**
     * Number of the last requested page: 1 after a refresh, raised by one on each load-more, and
     * lowered again when a load-more fails.
     */
    private var page = 1
    private val patientAllList: MutableList<PatientBean> by lazy { ArrayList<PatientBean>() }
    /**
     * Holds only the latest page of results. It stays unset until a search is made with a
     * non-blank keyword, so search checks isInitialized before clearing it.
     */
    lateinit var patientList: MutableList<PatientBean>
    /**
     * Last submitted search text, so refresh and load-more repeat the same query even if the field
     * has since been edited.
     */
    var keyword = ""
    private val newPatientSearchAdapter by lazy { NewPatientSearchAdapter() }
    private var isRefresh = true

    /**
     * An empty page turns load-more off until the next search turns it back on. A full page of 20
     * followed by a page of 5 shows 25 rows.
     */
    fun showPatients() {
        if (patientList.isEmpty()) {
            binding!!.srlPatients.setEnableLoadMore(false)
        }
        patientAllList.addAll(patientList)
        newPatientSearchAdapter.setList(patientAllList)
        binding!!.tvEmpty.visible = patientAllList.isEmpty()
    }

    /**
     * 初始化点击
     */
    override fun initListener() {
        binding!!.ivBack.setOnClickListener { onBackClick(it) }
        binding.etSearch.setOnEditorActionListener { v, actionId, event -> onSearchAction(v, actionId, event) }
        binding.srlPatients.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                search(keyword, false, false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                search(keyword, true, false)
            }
        })
        newPatientSearchAdapter.setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }
        binding.tvSearch.setOnClickListener { onSearchClick(it) }
    }

    override fun initData(savedInstanceState: Bundle?) {}

    override fun initView(view: View, savedInstanceState: Bundle?) {
        binding.rvPatients.setAdapter(newPatientSearchAdapter)
        binding.etSearch.requestFocus()
        setLoadingFocus(false)
    }

    private fun onBackClick(view: View) {
        decorated.finish()
    }

    /**
     * Returns false for every action, so the editor still runs its own handling after a search
     * starts.
     */
    private fun onSearchAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            keyword = binding!!.etSearch.getText().toString()
            search(keyword, true, true)
        }
        return false
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        openPatient(position)
    }

    private fun onSearchClick(view: View) {
        keyword = binding.etSearch.getText().toString()
        search(keyword, true, true)
    }

    /**
     * Indexes patientAllList, the same list given to the adapter, so the adapter position matches
     * the item.
     */
    private fun openPatient(index: Int) {
        val item: PatientBean = patientAllList.get(index)
        val members = item.members
        // A patient with shared members opens the shared-account screen. Otherwise a one-to-one
        // chat opens with the patient's id as a string.
        if (members != null && !members.isEmpty()) {
            // 有共享成员
            SameAccountDecorator.start(decorated, item)
        } else {
            SingleChatWitchPatientDecorator.start(decorated, item.id.toString())
        }
    }

    /**
     * http请求
     *
     * @param isRefresh  是否刷新
     * @param isNeedLoad 是否需要加载动画
     */
    private fun search(
        key: String,
        isRefresh: Boolean = false,
        isNeedLoad: Boolean = false
    ) {
        this.isRefresh = isRefresh
        // Load-more is turned on before each request, because showPatients may have turned it off
        // after an earlier empty page.
        binding.srlPatients.setEnableLoadMore(true)
        // A refresh starts again at page 1 with no accumulated rows. After two load-mores from a
        // fresh search, page is 3.
        if (isRefresh) {
            page = 1
            patientAllList.clear()
        } else {
            page++
        }

        // A blank keyword sends no request and shows patientAllList as it stands, which is empty
        // after a refresh.
        if (key.isBlank()) {
            if (::patientList.isInitialized) {
                patientList.clear()
            }
            newPatientSearchAdapter.setList(patientAllList)
            return
        }
        val params = HashMap<String, String>()
        // Asks for 20 patients on the current page whose name matches the key.
        params["per_page"] = "20"
        params["page"] =
            page.toString()
        params["name"] = key.toString()

        // The loader shows on subscribe only for button or keyboard searches. The end handler runs
        // when the subscription ends.
        DoctorHttp.api().searchPatientsNew(params)
            .compose(netTransformer())
            .doOnSubscribe { onSearchStart(isNeedLoad) }
            .doOnUnsubscribe { onSearchEnd(isNeedLoad) }
            .subscribe(simpleNetAction<GetPatientList> {
                onSuccess {
                    patientList = it.list
                    showPatients()
                }
                onError {
                    // A failed page is given back so the next load-more fetches it again.
                    if (!isRefresh) page--
                    patientList = ArrayList<PatientBean>()
                    // The empty list goes through showPatients, so rows already loaded stay and
                    // load-more is turned off.
                    showPatients()
                }
            })
    }

    private fun onSearchStart(isNeedLoad: Boolean) {
        if (isNeedLoad) showLoading() else null
    }

    private fun onSearchEnd(isNeedLoad: Boolean) {
        // Both indicators are finished, because the same handler serves refresh, load-more and
        // button searches.
        binding!!.srlPatients.finishRefresh()
        binding!!.srlPatients.finishLoadMore()
        if (isNeedLoad) hideLoading()
        // Focus goes back to the search field after every request ends.
        binding.etSearch.requestFocus()
    }
}
