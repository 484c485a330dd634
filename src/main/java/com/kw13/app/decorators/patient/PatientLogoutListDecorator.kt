/*
 * Shows a paged list of patients from DoctorHttp.api().getLogoutPatients, each row holding the
 * patient's name and round avatar. onPreCreate registers the LoadMoreDelegate before
 * onViewCreated, where initView builds the adapter and hands it to the delegate. The first page is
 * requested from onViewCreated, and the delegate drives later pages through loadMore. Page 1 shows
 * the loading indicator and replaces the rows, later pages append to them, and any page shorter
 * than 10 stops further loading.
 */
package com.kw13.app.decorators.patient

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.obvitro.recyclerviewtools.adapter.WrapAdapter
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.loadPatientCircleImg
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.response.LogoutPatient
import com.kw13.app.model.response.LogoutPatientsResponse
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.delegate.LoadMoreDelegate
import com.kw13.lib.view.iview.ILoadMoreView
import kotlinx.android.synthetic.main.activity_logout_patients.view.*

class PatientLogoutListDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId, ILoadMoreView {


    // Assigned in onPreCreate; initView and loadMore both use it, so it must be set before either
    // runs or lateinit access throws.
    lateinit var mLoadMoreDelegate: LoadMoreDelegate
    // Assigned in initView, which runs before the first loadMore(1) call that fills it.
    lateinit var mAdapter: UniversalRVAdapter<LogoutPatient>

    companion object {
        fun start(context: Context) {
            // Opens the screen by route string through IntentUtils rather than by class.
            IntentUtils.gotoActivity(context, "patient/logout/list")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_logout_patients
    }

    override fun getRequestId(): String {
        return "/api/doctor/patient/logout/list"
    }


    override fun onPreCreate() {
        super.onPreCreate()
        // Registering here, before onViewCreated, makes sure the delegate exists when initView
        // wires up the RecyclerView.
        mLoadMoreDelegate = addViewDelegate(LoadMoreDelegate(this)) as LoadMoreDelegate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decorators.setTitle("已注销患者")
        initView(view)
        loadMore(1)
    }


    private fun initView(view: View){
        mAdapter =
            object : UniversalRVAdapter<LogoutPatient>(decorated, R.layout.item_logout_patient) {
                override fun onBindViewHolder(holder: UniversalRVVH?, item: LogoutPatient?, position: Int) {
                    holder?.apply {
                        setText(R.id.text_patient_name, item?.name.safeValue())
                        (getView(R.id.img_patient_icon) as ImageView?)?.let {
                            it.loadPatientCircleImg(item?.avatar.safeValue())
                        }
                    }

                }

            }

        val wrapperAdapter = WrapAdapter(mAdapter)
        // The RecyclerView gets the wrapper, not mAdapter, and the delegate receives both.
        mLoadMoreDelegate.setupRecyclerView(view.recycler, wrapperAdapter, mAdapter)
        view.recycler.adapter = wrapperAdapter
        mLoadMoreDelegate.setCritical(0)
    }

    override fun loadMore(page: Int) {
        if(page==1){
            showLoading()
        }
        // The page size of 10 must match the >= 10 check in onSuccess, or loading would stop early
        // or never stop.
        DoctorHttp.api().getLogoutPatients(page, 10)
            .compose(netTransformer())
            .subscribe(simpleNetAction<LogoutPatientsResponse> {
                onSuccess {
                    hideLoading()
                    // Page 1 is a refresh and replaces the rows; any other page is appended.
                    if (page == 1) {
                        mAdapter.setData(it.list)
                    } else {
                        mAdapter.addData(it.list)
                    }
                    mAdapter.notifyDataSetChanged()
                    // A full page keeps loading enabled. For example, 7 rows on page 3 turns it
                    // off, and so does an empty first page.
                    mLoadMoreDelegate.canLoadMore(it.list.size >= 10)
                }
                onError {
                    // A failure only hides the indicator and leaves the rows and the load-more
                    // state as they were.
                    hideLoading()
                }
            })

    }
}
