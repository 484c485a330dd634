/*
 * Shows a paged list of the doctor's receiver patients, lets the doctor filter the loaded rows,
 * and sends a follow-up form to the patient they pick. onViewCreated sets up the search box and
 * the list, then requests page 1. The load-more delegate asks for later pages through loadMore,
 * which replaces or extends the shared patients list and passes it to the adapter. Search
 * filtering reads that same list, so it only covers pages already fetched. Tapping a row opens a
 * confirmation dialog, and its OK button calls sendInquiry, which closes the screen on success.
 */
package com.kw13.app.decorators.patient

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.getResColor
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.gotoActivity
import com.kw13.app.extensions.setLoadMore
import com.kw13.app.extensions.show
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.successNetAction
import com.kw13.app.extensions.toast
import com.kw13.app.extensions.verticalLayoutManager
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.PatientBean
import com.kw13.app.model.response.GetPatientList
import com.kw13.app.model.response.SendFollowUp
import com.kw13.app.view.dialog.SendInquiryDialogF
import com.kw13.app.view.weight.BaseRecyclerAdapter
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BaseDialogFragment
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.view.delegate.LoadMoreDelegate
import com.kw13.lib.view.iview.ILoadMoreView
import kotlinx.android.synthetic.main.activity_patient_send_inquiry.*
import kotlinx.android.synthetic.main.account_toolbar.toolbar_title

class PatientSendFollowDecorator : BaseDecorator()
    , Decorator.InstigateGetStatusBarColor
    , Decorator.InstigateGetLayoutId
    , ILoadMoreView {
    companion object {
        const val patientListPath = "/api/doctor/patient/list/v2"
        const val inquiryBeanKey = "inquiry_bean"
        fun actionStart(activity: Activity) {
            activity.gotoActivity("follow/send_patient_list")
        }
    }

    // Both this and loadMoreDelegate are assigned in initRecycler and used by loadMore, so
    // initRecycler must run before loadMore(1) in onViewCreated.
    lateinit var adapter: MyAdapter
    lateinit var loadMoreDelegate: LoadMoreDelegate
    // Holds every page fetched so far: page 1 replaces it with the response list, and later pages
    // are appended to it.
    var patients: MutableList<PatientBean> = mutableListOf()

    override fun getLayoutId(): Int {
        return R.layout.activity_patient_send_inquiry
    }

    override fun getRequestId(): String {
        return patientListPath
    }

    override fun getStatusBarColor(): Int {
        return getResColor(R.color.white)
    }

    override fun loadMore(page: Int) {
        DoctorHttp.api().getReceiverPatientList(page)
                .compose(netTransformer())
                .subscribe(simpleNetAction<GetPatientList> {

                    onSuccess {
                        try {
                            val list = it.list
                            // An empty or missing page stops further loading and leaves the
                            // adapter's current rows unchanged, including on page 1.
                            if (list.isNullOrEmpty()) {
                                loadMoreDelegate.canLoadMore(false)
                                return@onSuccess
                            }
                            if (page == 1) {
                                patients = list
                            } else {
                                patients.addAll(list)
                            }
                            adapter.setData(patients)
                            // The top-level total wins if positive, then page.total, else 0. For
                            // example, total 0 and page.total 45 gives 45. A result of 0 sets no
                            // limit, so loading then stops only on an empty page.
                            val totalSize = if (it.total > 0) it.total else if (it.page?.total ?: 0 > 0) it.page?.total ?: 0 else 0
                            // With pages of 15 and a total of 45, the third page brings itemCount
                            // to 45, and loading stops.
                            if (totalSize > 0 && adapter.itemCount >= totalSize) {
                                loadMoreDelegate.canLoadMore(false)
                            }
                        } catch (e: Exception) {
                        }
                    }
                    onError {
                        // A failure on any page, not just the first, closes the whole screen.
                        activity.finish()
                    }
                    onFinish {
                        // Runs when the request ends, so the load-more indicator is cleared after
                        // both success and error.
                        loadMoreDelegate.hideLoading()
                    }
                })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity.toolbar_title.text = "选择患者"
        initSearchListeners()
        initRecycler()
        loadMore(1)
    }

    private fun initSearchListeners() {
        activity.search_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // This runs before the edit, so visibility follows the length the change will
                // leave.
                if ((s?.length ?: 0) - count + after == 0) {
                    activity.hint_tv.show()
                    activity.search_iv.show()
                } else {
                    activity.hint_tv.gone()
                    activity.search_iv.gone()
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })

        // On enter, filter the loaded patients by phone or name
        activity.search_et.setOnKeyListener { _v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER
                    && event.action == KeyEvent.ACTION_UP) {
                val search = activity.search_et.text.toString()
                // An empty query restores the full list of loaded patients.
                if (search.isEmpty()) {
                    adapter.setData(patients)
                } else {
                    val newList = mutableListOf<PatientBean>()
                    for (bean in patients) {
                        // Matches a case-insensitive substring of phone or name, and any exception
                        // while matching counts as no match.
                        if (try {
                                    bean.phone.contains(search, true) || bean.name.contains(search, true)
                                } catch (e: Exception) {
                                    false
                                }) {
                            newList.add(bean)
                        }
                    }
                    adapter.setData(newList)
                }
                // Consumes only the enter key's release, and every other key event passes through
                // to the field.
                true
            } else {
                false
            }
        }
    }

    private fun initRecycler() {
        adapter = MyAdapter()
        // Links the recycler and adapter to this view's loadMore and returns the delegate that
        // loadMore uses to stop paging and hide the indicator.
        loadMoreDelegate = setLoadMore(activity.recycler, adapter, this)
        activity.recycler.layoutManager = activity.verticalLayoutManager()
        // The dialog's OK action captures the tapped patient, so the follow-up goes to that
        // patient's id.
        adapter.onItemClickListener = { patient ->
            val shareDialogF = SendInquiryDialogF()
                    .setTitle("发送给：${patient.name}")
                    .setContent("随访单")
                    .setOKClickListener {
                        sendInquiry(patient.id)
                    }
            shareDialogF.show<BaseDialogFragment>(activity.supportFragmentManager)
        }
    }

    private fun sendInquiry(patientId: String) {
        DoctorHttp.api().sendFollowUp(patientId)
                .compose(netTransformer())
                .subscribe(successNetAction<SendFollowUp> {
                    toast("发送成功")
                    // The screen closes right after the toast, and the analytics event is recorded
                    // after that.
                    activity.finish()
                    KwDataEvent.onEvent("follow_share_to_studio", null)
                })
    }

    class MyAdapter : PatientAdapter() {
        var onItemClickListener: (PatientBean) -> Unit = {}
        private fun onItemViewClick(position: Int) {
            onItemClickListener(getItem(position))
        }

        /**
         * The click handler keeps the position from bind time. getItem reads whatever list was
         * last set, so after a search, positions refer to the filtered rows.
         */
        override fun onBindViewHolder(holder: BaseRecyclerAdapter.ViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            holder.itemView.setOnClickListener {
                onItemViewClick(position)
            }
        }
    }
}
