/*
 * Shows the doctor's paged patient list, lets the user edit a patient's remark name, and opens the
 * search and grouping screens. Each time the fragment is shown, it cancels the stored request,
 * resets paging and fetches page 1. Later pages are requested through loadMore once the load-more
 * delegate is set up on the list. Page 1 replaces the adapter data and later pages append to it,
 * while loadedCount and totalCount decide whether paging continues. Remark edits made here, or
 * posted on the "patient_remark" bus tag, update the matching rows in place.
 */
package com.kw13.app.decorators.patient

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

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
import com.kw13.app.extensions.show
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.toast
import com.kw13.app.model.response.GetPatientList
import com.kw13.app.view.delegate.DefaultLoadMoreDelegate
import com.kw13.app.view.fragment.index.message.MessageMainFragment
import com.kw13.lib.base.ItemFragment
import com.kw13.lib.view.iview.ILoadMoreView

import rx.Subscription

class ContactsFragment : ItemFragment(), ILoadMoreView, MessageMainFragment.OnSearchListener {
    override fun getContentLayoutId(): Int {
        return R.layout.fragment_contacts
    }

    override fun getRequestId(): String {
        return "/api/doctor/patient/list/v2"
    }

    private lateinit var patientAdapter: PatientAdapter
    /**
     * Sum of list sizes received since the last page-1 response; compared with totalCount to
     * decide whether more pages may be requested.
     */
    private var loadedCount = 0 //已加载数量
    /**
     * Set only from a page-1 response; stays 0 when neither total field is positive, which stops
     * further paging.
     */
    private var totalCount = 0 //总数量

    private val loadMoreDelegate = DefaultLoadMoreDelegate(this)
    /**
     * Holds the latest list request so onShow and onSafeDestroy can cancel it.
     */
    private var subscription: Subscription? = null

    override fun onSafeDestroy() {
        super.onSafeDestroy()
        RxBus.get().unregister(this)
        subscription?.unsubscribe()
    }

    override fun onSafeViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        //非医生隐藏患者分组入口
        val isDoctor = DoctorApp.getDoctor().isDoctor()
        // Only the visibility changes for non-doctors; the click handler below is attached either
        // way.
        if (!isDoctor) {
            requireView().findViewById<View>(R.id.patient_group).gone()
            requireView().findViewById<View>(R.id.v_patient_group_diver).gone()
        }
        requireView().findViewById<RelativeLayout>(R.id.patient_group).onClick {
            PatientGroupDecorator.actionStart(requireActivity())
        }

        // The adapter must exist before setupRecyclerView and before bus registration, because
        // loadMore and resetRemark read it.
        patientAdapter = PatientAdapter().apply {
            onEditPatientName = { patientId ->
                InputDialog.newInstance(
                        "修改备注",
                        "备注名称",
                        "请输入患者备注",
                        25,
                ).apply {
                    onConfirmCallBack = { commentName ->
                        DoctorHttp.api().updatePatientComment(patientId, commentName).compose(netTransformer())
                                .doOnSubscribe { showLoading() }.subscribe(simpleNetAction {
                                    onSuccess {
                                        toast("修改成功")
                                        // Only the first row with this id is changed in memory;
                                        // the list is not fetched again after a successful update.
                                        patientAdapter.getData().firstOrNull { it.id == patientId }?.comment_name = commentName
                                        patientAdapter.notifyDataSetChanged()
                                    }
                                    onError {
                                        toast("修改失败")
                                    }
                                    onFinish {
                                        hideLoading()
                                    }
                                })
                    }
                }.show<InputDialog>(activity?.supportFragmentManager)
            }
        }

        requireView().findViewById<RecyclerView>(R.id.patient_list).apply {
            loadMoreDelegate.setupRecyclerView(this, patientAdapter)
        }
        // Registered last, so a bus event can only arrive once patientAdapter is initialised.
        RxBus.get().register(this)
    }


    override fun onSearch() {
        PatientSearchDecorator.actionStart(requireActivity(), false)
    }

    override fun loadMore(page: Int) {
        // Replaces the stored subscription, so only the newest request can be cancelled later.
        subscription = DoctorHttp.api().getReceiverPatientList(page)
                .compose(netTransformer())
                .subscribe(object : SimpleNetAction<GetPatientList>() {

                    override fun onCompleted() {
                        loadMoreDelegate.onRequestFinished()
                    }

                    override fun onError(e: Throwable?) {
                        loadMoreDelegate.onRequestFailure()
                    }

                    override fun onSuccess(data: GetPatientList) {
                        data.list?.let { patientList ->
                            if (page == 1) {
                                //重置计算数据
                                totalCount = data.total.takeUnless { it <= 0 } ?: data.page?.total?.takeUnless { it <= 0 } ?: 0
                                loadedCount = 0
                                patientAdapter.setData(patientList)
                            } else {
                                patientAdapter.addData(patientList)
                            }
                            loadedCount += patientList.size
                            // With totalCount 45 and pages of 20, the counts run 20, 40 and 45,
                            // and paging stops after the third page because 45 < 45 is false.
                            loadMoreDelegate.setCanLoadMore(loadedCount < totalCount)
                            if (patientAdapter.isEmpty()) {
                                requireView().findViewById<View>(R.id.empty_tip_tv).show()
                                requireView().findViewById<View>(R.id.patient_list).gone()
                            } else {
                                requireView().findViewById<View>(R.id.empty_tip_tv).gone()
                                requireView().findViewById<View>(R.id.patient_list).show()
                            }
                            requireView().findViewById<TextView>(R.id.tv_all_mail_count).let {
                                // Shows totalCount, which comes from page 1, so the label does not
                                // change as later pages load.
                                it.text = String.format("共%d位患者", totalCount)
                            }
                            requireView().findViewById<View>(R.id.tv_all_mail_count).show()
                        } ?: run {
                            requireView().findViewById<View>(R.id.empty_tip_tv).show()
                            requireView().findViewById<View>(R.id.patient_list).gone()
                            loadMoreDelegate.setCanLoadMore(false)
                        }
                    }
                })
    }

    override fun onShow() {
        // Cancelling first keeps a response from the earlier request from landing after the reset.
        subscription?.unsubscribe()
        loadMoreDelegate.resetPage()
        loadMore(1)
    }

    @Subscribe(tags = [Tag("patient_remark")])
    fun resetRemark(remark: Pair<String, String>) {
        // Updates every row whose id matches, and refreshes each one by its index. The pair holds
        // the patient id first and the new remark second.
        patientAdapter.list.forEachIndexed { index, bean ->
            if (bean.id == remark.first) {
                bean.comment_name = remark.second
                patientAdapter.notifyItemChanged(index)
            }
        }
    }
}
