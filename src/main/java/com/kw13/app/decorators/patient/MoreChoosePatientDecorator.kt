/*
 * A screen that fetches a paged list of patients from the doctor API, lets the user pick some of
 * them, and hands the picks back to the calling activity. onViewCreated creates the adapter and
 * ties the RecyclerView to a LoadMoreDelegate, with this class acting as the ILoadMoreView. It
 * then loads page 1, and the delegate requests later pages through loadMore. The adapter and
 * delegate are lateinit, so loadMore needs onViewCreated to have run first. Tapping the toolbar's
 * right icon ends the selection through selectFinish.
 */
package com.kw13.app.decorators.patient

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.myself.TitleDecorator
import com.kw13.app.extensions.setLoadMore
import com.kw13.app.extensions.setResult
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.toast
import com.kw13.app.extensions.verticalLayoutManager
import com.kw13.app.model.bean.PatientBean
import com.kw13.lib.view.delegate.LoadMoreDelegate
import com.kw13.lib.view.iview.ILoadMoreView

class MoreChoosePatientDecorator:TitleDecorator(),ILoadMoreView{
    override fun getLayoutId(): Int {
        return R.layout.activity_more_choose_patient
    }

    override fun getTitle(): String {
        return "选择患者"
    }
    private lateinit var adapter: AddPatientAdapter
    private lateinit var loadMoreDelegate: LoadMoreDelegate

    companion object {
        /**
         * Extra key under which the chosen patients are returned in the result intent.
         */
        const val PATIENT_LIST = "patient_list"
    }

    /**
     * Each response goes into the adapter. Page 1 replaces its data and later pages append, so
     * after page 3 the list holds pages 1 through 3. A null list stops further loading.
     */
    override fun loadMore(page: Int) {
        DoctorHttp.api().getReceiverPatientList(page)
                .compose(netTransformer())
                .subscribe(simpleNetAction {
                    onSuccess {
                        try {
                            if (page == 1) {
                                adapter.data = it.list
                            } else {
                                adapter.addData(it.list)
                            }
                            if (it?.list == null) {
                                loadMoreDelegate.canLoadMore(false)
                            }
                        }catch (ignored:Exception){

                        }
                    }
                    // The loading indicator is hidden here, in onFinish, apart from the success
                    // handling.
                    onFinish {
                        try {
                            loadMoreDelegate.hideLoading()
                        }catch (ignored: Exception){
                        }
                    }
                })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = AddPatientAdapter()
        // The layout manager is set on the same RecyclerView that setLoadMore wraps, before any
        // data arrives.
        activity.findViewById<RecyclerView>(R.id.recycler).layoutManager = activity.verticalLayoutManager()
        loadMoreDelegate = setLoadMore(activity.findViewById<RecyclerView>(R.id.recycler),adapter,this)
        // Loading starts from page 1, which replaces whatever the adapter held.
        loadMore(1)
    }

    @OnClick(R.id.kw13_title_toolbar_right_iv)
    fun selectFinish(){
        val selectPatient=adapter.getSelectPatient()
        // With nothing selected, the user only sees a toast and the screen stays open.
        if (selectPatient.isEmpty()) toast("请选择患者")
        else {
            val intent= Intent()
            // The selection is copied into an ArrayList so it can be put in the intent under
            // PATIENT_LIST.
            val list= ArrayList<PatientBean>()
            for (bean in selectPatient) {
                list.add(bean)
            }
            intent.putExtra(PATIENT_LIST,list)
            // The result is set before finish so the caller receives RESULT_OK with the list.
            setResult(Activity.RESULT_OK,intent)
            activity.finish()
        }
    }
    /**
     * Returns the patient list endpoint path as this screen's request id.
     */
    override fun getRequestId(): String {
        return "/api/doctor/patient/list/v2"
    }
}
