/*
 * Shows a paged patient list, loading pages from either the new-patient endpoint or the full
 * patient endpoint depending on a boolean argument read when the view is created. Each time the
 * fragment is shown it cancels any pending page request, resets paging and reloads page 1, and
 * asks the server whether logged-out patients exist so it can switch the header entries. Later
 * pages come through loadMore, which the load-more delegate drives and which reports back to the
 * delegate when each request finishes or fails. Remark edits arrive either from an inline dialog
 * that saves to the server or from an RxBus "patient_remark" event, and both patch the adapter's
 * cached beans without a reload.
 */
package com.kw13.app.decorators.patient

import android.os.Bundle
import android.view.View

import com.zenlenix.network.SimpleNetAction
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.prescription.choose.InputDialog
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.show
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.toast
import com.kw13.app.model.response.GetPatientList
import com.kw13.app.view.delegate.DefaultLoadMoreDelegate
import com.kw13.lib.base.ItemFragment
import com.kw13.lib.view.iview.ILoadMoreView

import kotlinx.android.synthetic.main.fragment_contacts_tag.*

import rx.Subscription

class ContactsFragmentTag : ItemFragment(), ILoadMoreView {
    /**
     * Assigned in onSafeViewCreated, so loadMore and resetRemark must not run before the view is
     * created.
     */
    private lateinit var adapter: ContractsPatientAdapter
    /**
     * Set only from a page-1 response, then reused as the count whenever a later page reports a
     * total of zero.
     */
    private var patientTotal = 0
    private var newPatientMode = false
    /**
     * Holds only the most recent page request, so notifyRefresh and onSafeDestroy can cancel the
     * one still in flight.
     */
    private var subscription: Subscription? = null

    // Shows the logout-patients entry instead of the group entry when logged-out patients exist
    private fun checkHasLogoutPatients() {
        DoctorHttp.api().CheckHasPatientLogout().compose(netTransformer()).subscribe(
            simpleNetAction {
                onSuccess {
                    rlyPatientGroup.setVisible(!it.has_logout)
                    llyControlHolder.setVisible(it.has_logout)
                }
            }
        )
    }

    private val loadMoreDelegate = DefaultLoadMoreDelegate(this)
    override fun loadMore(page: Int) {
        // The delegate supplies the page number, and newPatientMode picks the endpoint again on
        // every call.
        subscription = (if (newPatientMode) DoctorHttp.api().getReceiverNewPatientList(page) else DoctorHttp.api().getReceiverPatientList(page))
            .compose(netTransformer())
            .subscribe(object : SimpleNetAction<GetPatientList>() {
                override fun onCompleted() {
                    loadMoreDelegate.onRequestFinished()
                }

                override fun onError(e: Throwable?) {
                    loadMoreDelegate.onRequestFailure()
                }

                override fun onSuccess(data: GetPatientList) {
                    val list = data.list
                    if (list != null) {
                        if (page == 1) {
                            // Falls back to the page total when the top-level total is not set
                            patientTotal = when {
                                data.total > 0 -> {
                                    data.total
                                }
                                data.page?.total ?: 0 > 0 -> {
                                    data.page?.total ?: 0
                                }
                                else -> {
                                    0
                                }
                            }
                            adapter.setData(list)
                            // Broadcast only on page 1, as a string, so listeners receive the
                            // total once per refresh.
                            RxBus.get().post("notify_all_patient_count", patientTotal.toString())
                        } else {
                            adapter.addData(list)
                        }
                        // For example, if page 1 gave a total of 40 and page 2 reports 0, the
                        // count stays at 40.
                        adapter.updatePatientCount(if (data.total > 0) data.total else patientTotal)
                        // A page with items keeps loading enabled, while an empty page stops
                        // further loading and reveals the count.
                        val hasData = list.isNotEmpty()
                        loadMoreDelegate.setCanLoadMore(hasData)
                        adapter.showPatientCount(!hasData)
                        // Emptiness is judged on the whole adapter, so an empty later page leaves
                        // the rows already loaded visible.
                        if (adapter.isEmpty()) {
                            empty_tip_tv.show()
                            patient_list.gone()
                        } else {
                            empty_tip_tv.gone()
                            patient_list.show()
                        }
                    } else {
                        // A null list hides the list view even when earlier pages had already
                        // loaded.
                        empty_tip_tv.show()
                        patient_list.gone()
                        loadMoreDelegate.setCanLoadMore(false)
                    }
                }
            })
    }

    override fun getContentLayoutId() = R.layout.fragment_contacts_tag

    override fun getRequestId() = "/api/doctor/patient/list/v2"

    fun notifyRefresh() {
        // Cancels the old request before resetting, so a late response for a previous page cannot
        // be appended to the fresh list.
        subscription?.unsubscribe()
        loadMoreDelegate.resetPage()
        loadMore(1)
    }

    override fun onSafeDestroy() {
        super.onSafeDestroy()
        // Pairs with the register call at the end of onSafeViewCreated.
        RxBus.get().unregister(this)
        subscription?.unsubscribe()
    }

    override fun onSafeViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        // A missing argument falls back to the full patient list.
        newPatientMode = arguments?.getBoolean("arguments", false) ?: false
        empty_tip_tv.text = "暂无患者，快去工作室添加患者吧"
        empty_tip_tv.gone()
        // Doctor helpers viewing new patients get no control holder.
        if (DoctorApp.getDoctor().isDoctorHelper && newPatientMode) {
            rlyControlHolder.gone()
        }
        rlyPatientGroup.onClick {
            PatientGroupDecorator.actionStart(requireActivity())
        }
        llyPatientGroup.onClick {
            PatientGroupDecorator.actionStart(requireActivity())
        }
        llyLogoutPatients.onClick {
            PatientLogoutListDecorator.start(requireActivity())
        }
        adapter = ContractsPatientAdapter()
        adapter.onEditPatientName = { patientId ->
            InputDialog.newInstance("修改备注", "备注名称", "请输入患者备注", 25).also { dialog ->
                dialog.onConfirmCallBack = { commentName ->
                    DoctorHttp.api().updatePatientComment(patientId, commentName).compose(netTransformer()).doOnSubscribe { showLoading() }.subscribe(
                        simpleNetAction {
                            onSuccess {
                                toast("修改成功")
                                // Updates the cached bean in place instead of reloading the list.
                                adapter.getData().find { finding -> finding.id == patientId }?.let { m ->
                                    m.comment_name = commentName
                                }
                                // Refreshes the whole list, because only the patient id is known
                                // here and not the row position.
                                adapter.notifyDataSetChanged()
                            }
                            onError {
                                toast("修改失败")
                            }
                            onFinish {
                                hideLoading()
                            }
                        }
                    )
                }
            }.show<InputDialog>(activity?.supportFragmentManager)
        }

        loadMoreDelegate.setupRecyclerView(patient_list, adapter)
        // Registered last, after the adapter exists, so a remark event cannot reach an
        // uninitialised adapter.
        RxBus.get().register(this)
    }

    fun onSearch() {
        gotoActivity("patient/patient_search_new")
    }

    /**
     * Runs on every show, so returning to this page always reloads page 1 and rechecks logged-out
     * patients.
     */
    override fun onShow() {
        notifyRefresh()
        checkHasLogoutPatients()
    }

    @Subscribe(tags = [Tag("patient_remark")])
    fun resetRemark(remark: Pair<String, String>) {
        // Scans every row and updates each bean whose id matches, refreshing only those positions.
        adapter.list.forEachIndexed { index, bean ->
            if (bean.id == remark.first) {
                bean.comment_name = remark.second
                adapter.notifyItemChanged(index)
            }
        }
    }
}
