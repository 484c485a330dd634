/*
 * Shows the list of invited doctors with pull-to-refresh and paged loading. An activity-scoped
 * InviteDoctorViewModel fetches the data. Refresh and load-more requests go to the view model. Its
 * list LiveData stops the spinner, replaces the adapter contents and toggles the empty view, while
 * its canLoadMore LiveData enables or disables paging in the delegate.
 */
package com.kw13.app.decorators.guide

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obvitro.recyclerviewtools.adapter.WrapAdapter
import com.kw13.app.R
import com.kw13.app.adapter.InviteDoctorAdapter
import com.kw13.app.viewmodel.InviteDoctorViewModel
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.view.delegate.LoadMoreDelegate
import com.kw13.lib.view.iview.ILoadMoreView

class InviteDoctorDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId, SwipeRefreshLayout.OnRefreshListener, ILoadMoreView {

    private val loadMoreDelegate = LoadMoreDelegate(this)
    private lateinit var viewModel: InviteDoctorViewModel
    private val adapter = InviteDoctorAdapter()
    private lateinit var emptyView : View

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decorators.setTitle(activity.getString(R.string.invite_doctor))
        emptyView = view.findViewById<TextView>(R.id.empty_layout)

        val wrapAdapter = WrapAdapter(adapter)
        view.findViewById<RecyclerView>(R.id.recycler).adapter = wrapAdapter

        loadMoreDelegate.setCritical(0)
        // The delegate gets the same WrapAdapter that is set on the RecyclerView, so its load-more
        // handling works on the adapter actually shown.
        loadMoreDelegate.setupRecyclerView(view.findViewById(R.id.recycler), wrapAdapter, null)

        view.findViewById<SwipeRefreshLayout>(R.id.refresh).setOnRefreshListener(this)
        view.findViewById<SwipeRefreshLayout>(R.id.refresh).setColorSchemeResources(R.color.theme)
        // The spinner is shown before the first request and is hidden only when a list arrives.
        view.findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = true


        // Scoped to the activity, so the view model and its LiveData are shared with anything else
        // in the same activity that asks for this class.
        viewModel = ViewModelProvider(activity).get(InviteDoctorViewModel::class.java)
        viewModel.lifecycle = netLifecycleObserver
        viewModel.list.observe(activity) {
            view.findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = false
            adapter.refresh(it)
            // An empty result shows the empty layout instead of the list.
            emptyView.visibility  = if (adapter.itemCount != 0) View.GONE else View.VISIBLE
        }
        viewModel.canLoadMore.observe(activity) {
            loadMoreDelegate.canLoadMore(it)
        }

        // The initial load is requested after the observers are attached, so its result reaches
        // them.
        onRefresh()
    }

    override fun onRefresh() {
        viewModel.onRefresh()
    }

    override fun loadMore(page: Int) {
        viewModel.loadMore(page)
    }

    override fun getLayoutId(): Int = R.layout.activity_invite_doctor

    /**
     * An empty request id is returned.
     */
    override fun getRequestId(): String = ""
}
