/*
 * Runs a screen where the doctor pages through patients, checks some, and returns them to the
 * caller. `actionStart` opens it for `REQUEST_ADD_PATIENT` and passes a patient list under
 * `ARGUMENT_KEY`. `onViewCreated` sets up the adapter and load-more delegate before requesting
 * page 1. `loadMore` replaces the rows on page 1 and appends them on later pages, stopping further
 * paging once the loaded rows reach the server total. Commit sends the checked patients back under
 * `PATIENT_LIST`. It first asks for confirmation if any checked patient already has a group name.
 */
package com.kw13.app.decorators.patient

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.gotoActivityForResult
import com.kw13.app.extensions.getResColor
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.setLoadMore
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.verticalLayoutManager
import com.kw13.app.model.bean.PatientBean
import com.kw13.app.model.response.GetPatientList
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.view.delegate.LoadMoreDelegate
import com.kw13.lib.view.dialog.DialogFactory
import com.kw13.lib.view.iview.ILoadMoreView

import com.zenlenix.utils.lang.CheckUtils

class AddPatientDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId, Decorator.InstigateGetStatusBarColor, ILoadMoreView {
    override fun getLayoutId(): Int {
        return R.layout.activity_add_patient
    }

    companion object {
        const val REQUEST_ADD_PATIENT = 0x01
        const val PATIENT_LIST_PATH = "/api/doctor/patient/list/v2"
        const val ARGUMENT_KEY = "argument"
        const val PATIENT_LIST = "patient_list"

        fun actionStart(activity: Activity, patientList: List<PatientBean>) {
            activity.gotoActivityForResult("patient/add_patient", REQUEST_ADD_PATIENT, Bundle().apply {
                putParcelableArrayList(ARGUMENT_KEY, ArrayList(patientList))
            })
        }
    }

    //region loadMore
    override fun getRequestId(): String {
        return PATIENT_LIST_PATH
    }

    /**
     * Counts the rows received since the last page-1 load and is compared with `totalCount` to end
     * paging.
     */
    private var loadedCount: Int = 0
    private var totalCount: Int = 0

    private lateinit var adapter: AddPatientAdapter
    private lateinit var loadMoreDelegate: LoadMoreDelegate

    override fun loadMore(page: Int) {
        DoctorHttp.api().getReceiverPatientList(page)
            .compose(netTransformer())
            .subscribe(simpleNetAction<GetPatientList> {
                onSuccess {
                    val patientList = it.list
                    // Page 1 resets the counters, the header count and the adapter data. Later
                    // pages only append.
                    if (page == 1) {
                        // fall back to the page total when the top-level total is missing
                        totalCount = if (it.total > 0) it.total else (it.page?.total ?: 0).coerceAtLeast(0)
                        loadedCount = 0
                        activity.findViewById<TextView>(R.id.patient_count_tv).text = "所有患者 (${totalCount})"
                        adapter.setData(patientList)
                    } else {
                        adapter.addData(patientList)
                    }
                    loadedCount += patientList.size
                    // With a total of 25 and pages of 10, the loaded count goes 10, 20, 25, and
                    // paging stops after the third page. With a total of 0, paging stops after the
                    // first response.
                    if (loadedCount >= totalCount) {
                        loadMoreDelegate.canLoadMore(false)
                    }
                }
                onFinish {
                    // Hides the delegate's loading indicator after the request's callbacks run.
                    loadMoreDelegate.hideLoading()
                }
            })
    }

    private fun initRecyclerView() {
        adapter = AddPatientAdapter()
        activity.findViewById<RecyclerView>(R.id.recycler).layoutManager = activity.verticalLayoutManager()
        loadMoreDelegate = setLoadMore(activity.findViewById<RecyclerView>(R.id.recycler), adapter, this)
    }

    override fun getStatusBarColor(): Int {
        return getResColor(R.color.white)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity.findViewById<TextView>(R.id.toolbar_title).text = "添加患者"
        // Must run before `loadMore(1)`, since `loadMore` uses the lateinit `adapter` and
        // `loadMoreDelegate`.
        initRecyclerView()
        loadMore(1)
    }

    @OnClick(R.id.select_all_iv)
    fun selectAll() {
        // The header icon's state before the toggle decides the action. Selected means clear all
        // rows, and unselected means check all rows.
        val selected = activity.findViewById<ImageView>(R.id.select_all_iv).isSelected
        activity.findViewById<ImageView>(R.id.select_all_iv).isSelected = !selected
        if (selected) {
            adapter.unSelectAll()
        } else {
            adapter.selectAll()
        }
    }

    @OnClick(R.id.patient_commit)
    fun commit() {
        // The dialog only appears when a checked patient carries a group name. Confirming returns
        // the same selection as the direct path.
        if (hasTaggedSelectedPatients()) {
            DialogFactory.confirm(decorated.supportFragmentManager, "您选中的患者中，部分患者已有标签，是否继续替换？") {
                onReplaceConfirm(it)
            }
        } else {
            returnSelectedPatients()
        }
    }

    private fun onReplaceConfirm(it: View) {
        returnSelectedPatients()
    }

    private fun returnSelectedPatients() {
        val patients = adapter.getSelectPatient()
        // Copies the selection into an `ArrayList`, the type `putParcelableArrayListExtra` takes.
        val targetPatientList = arrayListOf<PatientBean>().apply {
            patients.forEach {
                this.add(it)
            }
        }
        // Sets `RESULT_OK` with the list, then closes the screen, so the caller receives it for
        // its request code.
        activity.setResult(Activity.RESULT_OK, Intent().apply {
            putParcelableArrayListExtra(PATIENT_LIST, targetPatientList)
        })
        activity.finish()
    }

    private fun hasTaggedSelectedPatients(): Boolean {
        // Keeps only checked patients whose `group_name` passes `CheckUtils.isAvailable`, and
        // reports whether any remain.
        return adapter.getSelectPatient().filter {
            CheckUtils.isAvailable(it.group_name)
        }.isNotNullOrEmpty()
    }
}
