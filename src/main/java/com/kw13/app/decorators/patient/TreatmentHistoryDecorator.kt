/*
 * Shows a paginated, pull-to-refresh list of the patient's treatments, with the data held in an
 * activity-scoped TreatmentViewModel. onViewCreated binds the view, wires the adapter callbacks
 * and observes the model's list, canLoadMore and onError LiveData before it starts the first
 * refresh. DefaultLoadMoreDelegate turns scrolling into loadMore(page) calls and is told when each
 * request ends or fails, so it can allow the next page. A swipe, or a successful return from a
 * prescription opened here, resets the page counter and reloads from the start.
 */
package com.kw13.app.decorators.patient

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.kw13.app.R
import com.kw13.app.adapter.TreatmentAdapter
import com.kw13.app.databinding.ActivityTreatmentHistoryBinding
import com.kw13.app.decorators.order.OrderAdapterHelper
import com.kw13.app.decorators.prescription.special.PrescriptionOpenHelper
import com.kw13.app.model.response.Treatment
import com.kw13.app.view.delegate.DefaultLoadMoreDelegate
import com.kw13.app.viewmodel.TreatmentViewModel
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.iview.ILoadMoreView

/**
 * Implements ILoadMoreView so that loadMoreDelegate, built with this instance, can call
 * loadMore(page).
 */
class TreatmentHistoryDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId, ILoadMoreView {

    private lateinit var viewModel: TreatmentViewModel
    private lateinit var binding: ActivityTreatmentHistoryBinding
    private val adapter = TreatmentAdapter()
    private val loadMoreDelegate = DefaultLoadMoreDelegate(this)
    /**
     * Taken from the RecyclerView declared in the layout, so that layout must give the list a
     * LinearLayoutManager or the cast in onViewCreated throws.
     */
    private lateinit var layoutManager: LinearLayoutManager

    // Set after a prescription was opened so that the refreshed list scrolls back to the top
    private var pendingScrollToTop = false

    companion object {
        fun openActivity(context: Context) { IntentUtils.gotoActivity(context, "treatment/history") }
    }

    override fun getLayoutId(): Int { return R.layout.activity_treatment_history }

    override fun getRequestId(): String { return "" }

    /**
     * The page is reset before refreshing so that later loadMore calls count from the first page
     * again.
     */
    private fun refreshList() {
        loadMoreDelegate.resetPage()
        viewModel.refresh()
    }

    private fun updateCanLoadMore(canLoadMore: Boolean) { loadMoreDelegate.setCanLoadMore(canLoadMore) }

    /**
     * Runs on every list emission, from a refresh or from loading more, so the spinner is stopped
     * and the delegate is released for the next page each time.
     */
    private fun showList(list: List<Treatment>?) {
        if (pendingScrollToTop) {
            pendingScrollToTop = false
            layoutManager.scrollToPosition(0)
        }
        adapter.refresh(list)
        binding.treatmentRefresh.isRefreshing = false
        loadMoreDelegate.onRequestFinished()
    }

    /**
     * The spinner is cleared only when the flag is true, but the delegate is told of a failure
     * either way.
     */
    private fun onRequestError(error: Boolean) {
        if (error) {
            binding.treatmentRefresh.isRefreshing = false
        }
        loadMoreDelegate.onRequestFailure()
    }

    override fun loadMore(page: Int) { viewModel.loadMore(page) }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 50088 is the request code passed in onPrescriptionClick, so only a successful return
        // from that prescription screen reloads the list; any other result goes to super.
        if (50088 == requestCode && resultCode == Activity.RESULT_OK) {
            loadMoreDelegate.resetPage()
            binding.treatmentRefresh.isRefreshing = true
            // showList reads and clears this flag on the next emission and scrolls to position 0.
            pendingScrollToTop = true
            viewModel.refresh()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decorators.setTitle(activity.getString(R.string.treatment_history))
        binding = ActivityTreatmentHistoryBinding.bind(view).apply {
            lifecycleOwner = this@TreatmentHistoryDecorator
        }
        // Created through ViewModelProvider(activity), so the model is scoped to the host activity
        // rather than to this decorator.
        viewModel = ViewModelProvider(activity).get(TreatmentViewModel::class.java).also {
            it.lifecycle = netLifecycleObserver
        }
        binding.treatmentRefresh.apply {
            setColorSchemeResources(R.color.theme)
            setOnRefreshListener { refreshList() }
        }
        adapter.lifecycleOwner = this
        adapter.onTreatmentListener = object : TreatmentAdapter.OnTreatmentListener {
            override fun onDetailClick(data: Treatment) {
                TreatmentDetailDecorator.openActivity(activity, data.refConclusion)
            }

            override fun onPrescriptionClick(data: Treatment) {
                PrescriptionOpenHelper.startDefaultPrescriptionForInterrogation(
                    activity,
                    data.toPatient(),
                    null,
                    50088
                )
            }

            override fun onPrescriptionDetailClick(data: Treatment) {
                val act = activity
                // Only a BusinessActivity host opens the prescription detail; on any other host
                // the click does nothing.
                when (act) {
                    is BusinessActivity -> {
                        OrderAdapterHelper.viewPresDetail(act, data.prescriptionId)
                    }
                }
            }
        }
        layoutManager = binding.treatmentList.layoutManager as LinearLayoutManager
        loadMoreDelegate.setupRecyclerView(binding.treatmentList, adapter)
        // The observers are registered before the first refresh below, so its result is handled by
        // showList.
        viewModel.list.observe(this) {
            showList(it)
        }
        viewModel.canLoadMore.observe(this) {
            updateCanLoadMore(it)
        }
        viewModel.onError.observe(this) {
            onRequestError(it)
        }
        // The spinner is shown by hand because calling refresh directly does not trigger the swipe
        // gesture.
        binding.treatmentRefresh.isRefreshing = true
        viewModel.refresh()
    }
}
