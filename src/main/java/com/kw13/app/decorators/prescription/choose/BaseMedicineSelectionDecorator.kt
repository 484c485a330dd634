/*
 * Drives a medicine-picking list. The subclass supplies the adapter, an optional starting group
 * and a paged request, and this class wires them to a recycler. onViewCreated must run before any
 * paging, since it sets the adapter, the group key and the load-more delegate that each request
 * uses. Each loadMore page queries with the stored group key and appends the results. setResult
 * returns a chosen medicine to the calling screen as an OK result.
 */
package com.kw13.app.decorators.prescription.choose

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.kw13.app.R
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setLoadMore
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.IMedicine
import com.kw13.app.model.response.IMedGroup
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.view.delegate.LoadMoreDelegate
import com.kw13.lib.view.iview.ILoadMoreView
import rx.Observable

abstract class BaseMedicineSelectionDecorator<Group : IMedGroup<Med>, Med : IMedicine>
    : BaseDecorator(), Decorator.InstigateGetLayoutId, ILoadMoreView {

    protected lateinit var mAdapter: UniversalRVAdapter<Med>

    protected var emptyView: View? = null
    /**
     * Group key passed to every page request. It stays empty when getGroupData returns null.
     */
    protected var classIdentity: String = ""

    abstract fun getMedicineObserver(group: String, page: Int): Observable<List<Med>>

    abstract fun getAdapter(): UniversalRVAdapter<Med>

    abstract fun getGroupData(): Group?

    override fun getLayoutId(): Int {
        return R.layout.activity_medicine_selection
    }

    private lateinit var mLoadMoreDelegate: LoadMoreDelegate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emptyView = view.findViewById<TextView>(R.id.tvEmpty)
        mAdapter = getAdapter()
        val group = getGroupData()
        // With no group, nothing is preloaded and the key stays blank, so the list starts with
        // whatever getAdapter already held.
        if (group != null) {
            classIdentity = group.classIdentity.safeValue()
            mAdapter.setData(group.meds)
        }
        // decorated is cast to Context here and to BusinessActivity in setResult, so this
        // decorator must wrap such an activity.
        view.findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(decorated as Context)
        // The returned delegate is kept so each page response can hide its loading indicator.
        mLoadMoreDelegate = setLoadMore(view.findViewById<RecyclerView>(R.id.recycler), mAdapter, this)
        emptyView?.setVisible(mAdapter.isEmpty)
    }

    override fun loadMore(page: Int) {
        requestMedicines(page)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun requestMedicines(page: Int) {
        // Results are appended after the rows already shown, and the loading indicator is hidden
        // on both success and error.
        getMedicineObserver(classIdentity, page).subscribe(
            simpleNetAction {
                onSuccess { list ->
                    mLoadMoreDelegate.hideLoading()
                    mAdapter.addData(list)
                    mAdapter.notifyDataSetChanged()
                    // The empty view is rechecked after each page. For example, if there is no
                    // group and the first page returns zero items, it stays visible.
                    emptyView?.setVisible(mAdapter.isEmpty)
                }
                onError {
                    mLoadMoreDelegate.hideLoading()
                }
            }
        )
    }

    /**
     * putExtra only accepts Med here because it resolves to a storable extra type. The activity is
     * not finished by this call.
     */
    fun setResult(med: Med) {
        val data = Intent()
        data.putExtra(RESULT_DATA, med)
        (decorated as BusinessActivity).setResult(Activity.RESULT_OK, data)
    }

    companion object {
        /**
         * Extra key under which setResult stores the chosen medicine, for the caller to read back.
         */
        const val RESULT_DATA = "data"
    }
}
