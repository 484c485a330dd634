/*
 * Shows a searchable, paged list of prescription templates whose items can be checked, and opens
 * the edit screen when one is tapped. The superclass asks getObserver for each page, and onSuccess
 * merges the result into dataListLD. applyListData then pushes that list into the adapter or shows
 * the empty layout. Typing in the search box updates keyword and feeds keywordLD, whose observer
 * reloads the list. Because showOnly is read in onSafeViewCreated and the check callback is copied
 * when the adapter is built, setArgShowOnly and setCheckChangeListener must be called before the
 * view is created.
 */
package com.kw13.app.decorators.prescription.templete

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.widget.ClearableAutoCompleteTextView
import com.zenlenix.widget.SimpleTextWatcher
import com.kw13.app.DoctorConstants
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.updateList
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.PTemplateBean
import com.kw13.app.model.response.GetPtList
import com.kw13.app.view.fragment.RefreshLoadFragment
import com.kw13.lib.databinding.livedata.ThrottleLiveData
import com.kw13.lib.view.iview.ILoadMoreView
import rx.Observable

open class TemplateListFragment : RefreshLoadFragment<PTemplateBean>(), ILoadMoreView, SwipeRefreshLayout.OnRefreshListener {

    companion object {
        const val ARG_SHOW_ONLY = "show_only"

        private fun extractSearchResults(
            data: GetPtList
        ) = data.prescriptionTemplates

        private fun extractSearchResultsAll(
            data: GetPtList
        ) = data.prescriptionTemplates

        private fun extractListResults(
            data: GetPtList
        ) = data.prescriptionTemplates

        private fun extractListResultsAll(
            data: GetPtList
        ) = data.prescriptionTemplates
    }

    private lateinit var adapter: TemplateAdapter
    private var showOnly: String? = null
    private var checkChangeCallback: (() -> Unit)? = null
    open val type: String = "Ordinary"

    private val keywordLD = ThrottleLiveData<String>(300L)
    private var keyword: String = ""

    override fun getContentLayoutId() = R.layout.fragment_template_for_load

    override fun getRequestId(): String = "/api/doctor/v2/pt/index"

    override fun getAdapter(): RecyclerView.Adapter<*> {
        // The adapter is created once, so later calls return the same adapter.
        if (!::adapter.isInitialized) {
            // Only the "Ordinary" type builds an editable adapter; every other type marks its
            // items as default templates.
            val act = baseActivity
            val editable = type == "Ordinary"
            adapter = TemplateAdapter(act, true, isDefaultTemplate = !editable) {
                gotoEdit(it)
            }
            // This copies the callback once, so a listener set after this point still fires from
            // onShowChange but never reaches the adapter.
            adapter.onCheckChange = checkChangeCallback
        }
        return adapter
    }

    /**
     * Reads the lateinit adapter, so calling this before getAdapter has run throws.
     */
    fun getCheckAry(): List<Int> {
        return adapter.checkList.map {
            it.id
        }
    }

    override fun getObserver(page: Int): Observable<List<PTemplateBean>> {
        // This chooses one of four requests: search or plain list, each with or without the
        // showOnly filter. The page size is always 10.
        if (keyword.isNotNullOrEmpty()) {
            return if (CheckUtils.isAvailable(showOnly)) DoctorHttp.api().searchPtListForLoad(keyword, type, "LoadPreTpl", showOnly, page, 10).compose(netTransformer())
                .map { extractSearchResults(it) }
            else DoctorHttp.api().searchPtListForLoad(keyword, type, "LoadPreTpl", page, 10).compose(netTransformer())
                .map { extractSearchResultsAll(it) }
        } else {
            return if (CheckUtils.isAvailable(showOnly)) DoctorHttp.api().getPtList(type, "LoadPreTpl", showOnly, page, 10).compose(netTransformer())
                .map { extractListResults(it) }
            else DoctorHttp.api().getPtList(type, "LoadPreTpl", page, 10).compose(netTransformer())
                .map { extractListResultsAll(it) }
        }
    }

    fun onAddTemplateSuccess() {
        // Only the "Ordinary" type reloads from page 1 after an add.
        if (type == "Ordinary") {
            showLoading()
            loadPage(1)
        }
    }

    override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        showOnly = arguments?.getString(ARG_SHOW_ONLY)
        // This observer is bound to the fragment's own lifecycle, while dataListLD is bound to the
        // view's lifecycle.
        keywordLD.observe(this) {
            onQueryChanged(it)
        }
        dataListLD.observe(viewLifecycleOwner) {
            applyListData(it)
        }
        (getView()?.findViewById<View>(R.id.search_input) as ClearableAutoCompleteTextView).addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The keyword field is set right away so that getObserver sees the current text.
                // Reloads go through keywordLD instead.
                keyword = s?.toString() ?: ""
                keywordLD.value = keyword
            }
        })
        (getView()?.findViewById<View>(R.id.search_input) as ClearableAutoCompleteTextView).setHint("输入模板方名称或药材名称搜索")
        getView()?.findViewById<View>(R.id.search_btn)!!.gone()
        // 间距
        val margin = DisplayUtils.dip2px(activity, 10)
        val recycler = view.findViewById<RecyclerView>(R.id.recycler)
        recycler.setPadding(0, margin, 0, 20)
        // This lets items scroll into the padding area instead of being cut off at it.
        recycler.clipToPadding = false
        recycler.adapter = getAdapter()
        onRefresh()
    }

    fun onShowChange(show: Boolean) {
        // Hiding the list drops all checked items and tells the listener, so getCheckAry returns
        // an empty list afterwards. Showing it does nothing.
        if (!show) {
            if (::adapter.isInitialized) {
                adapter.apply {
                    this.checkList.clear()
                    notifyDataSetChanged()
                    checkChangeCallback?.invoke()
                }
            }
        }
    }

    override fun onSuccess(pageData: List<PTemplateBean>, page: Int) {
        hideLoading()
        dataListLD.updateList { list ->
            if (page == 1) {
                list.clear()
            }
            list.addAll(pageData)
            list
        }
    }

    fun setArgShowOnly(showOnly: String? = null) {
        val bundle = arguments ?: Bundle()
        // A null or unavailable value leaves any earlier ARG_SHOW_ONLY in place rather than
        // removing it.
        if (CheckUtils.isAvailable(showOnly)) {
            bundle.putString(ARG_SHOW_ONLY, showOnly)
        }
        arguments = bundle
    }

    fun setCheckChangeListener(callBack: () -> Unit) {
        checkChangeCallback = callBack
    }

    /**
     * The argument is ignored. reload leads back to getObserver, which reads the keyword field.
     */
    private fun onQueryChanged(s: String?) {
        reload()
    }

    private fun applyListData(list: List<PTemplateBean>?) {
        if (list == null || list.isEmpty()) {
            showEmptyLayout()
        } else {
            showContentLayout()
            adapter.apply {
                // The adapter gets its own mutable copy, so its edits do not change the LiveData
                // list.
                setData(list.toMutableList())
                notifyDataSetChanged()
            }
        }
    }

    private fun gotoEdit(bean: PTemplateBean) {
        // Nothing happens when the fragment has no context. The click event is logged only after
        // the edit screen is launched.
        context?.let {
            TemplateEditDecorate.startForResult(it, DoctorConstants.RequestCode.EDIT_TEMPLATE, bean, type)
            KwDataEvent.onEvent("click_add_template", null)
        }
    }
}
