/*
 * Shows a paged list of patients from which the doctor picks the recipient of an inquiry template
 * passed in the launch bundle, then sends that template. onViewCreated reads the inquiry, wires
 * the search box and the list, and requests page 1. loadMore fills the shared patients cache,
 * which both the adapter and the local search read. Tapping a row opens a confirmation dialog
 * whose OK button calls sendInquiry. setupRecycler has to run before loadMore, because the network
 * callbacks use adapter and loadMoreDelegate.
 */
package com.kw13.app.decorators.patient

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.utils.SoftInputUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.gotoActivity
import com.kw13.app.extensions.getResColor
import com.kw13.app.extensions.setLoadMore
import com.kw13.app.extensions.show
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.successNetAction
import com.kw13.app.extensions.toast
import com.kw13.app.extensions.verticalLayoutManager
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.PatientBean
import com.kw13.app.view.dialog.SendInquiryDialogF
import com.kw13.app.view.weight.BaseRecyclerAdapter
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BaseDialogFragment
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.model.inquiry.InquiryListBean
import com.kw13.lib.view.delegate.LoadMoreDelegate
import com.kw13.lib.view.iview.ILoadMoreView

/**
 * 发送病例选择患者
 */
class PatientSendInquiryDecorator : BaseDecorator(), Decorator.InstigateGetStatusBarColor,
    Decorator.InstigateGetLayoutId, ILoadMoreView {
    private lateinit var adapter: MyAdapter
    /**
     * Cache of every page loaded so far. Page 1 replaces it and later pages append to it, and
     * search filters it rather than asking the server.
     */
    private var patients = mutableListOf<PatientBean>()
    private lateinit var loadMoreDelegate: LoadMoreDelegate
    /**
     * Filled from the bundle in onViewCreated. It is read when a row is confirmed and when the
     * send request is built.
     */
    private lateinit var inquiry: InquiryListBean.Inquiry

    /**
     * Acts only when Enter is released and then consumes the key. Filtering is case-insensitive on
     * phone or name, so the keyword "138" keeps every loaded patient whose phone contains 138.
     * Patients on pages not yet loaded are never matched.
     */
    private fun onSearchKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
            val keyword: String = activity.findViewById<EditText>(R.id.search_et).text.toString()
            //清空搜索框展示缓存数据
            if (keyword.isEmpty()) adapter.setData(patients) else {
                val searchList: MutableList<PatientBean> = ArrayList()
                for (bean in patients) {
                    // If matching one patient throws, only that patient is left out of the
                    // results.
                    try {
                        if (bean.phone.contains(keyword, true) || bean.name.contains(
                                keyword,
                                true
                            )
                        ) searchList.add(bean)
                    } catch (ignored: Exception) {
                    }
                }
                adapter.setData(searchList)
            }
            return true
        }
        return false
    }

    private fun initSearchView() {
        activity.findViewById<EditText>(R.id.search_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Shows the hint text and search icon only while the box is empty, and hides both as
            // soon as any text is typed.
            override fun afterTextChanged(s: Editable?) {
                val et = activity.findViewById<EditText>(R.id.search_et)
                val text = et.text
                if (text == null || text.isEmpty()) {
                    activity.findViewById<TextView>(R.id.hint_tv).show()
                    activity.findViewById<ImageView>(R.id.search_iv).show()
                } else {
                    activity.findViewById<TextView>(R.id.hint_tv).gone()
                    activity.findViewById<ImageView>(R.id.search_iv).gone()
                }

            }

        })
        // Search runs on the Enter key, not on each text change.
        activity.findViewById<EditText>(R.id.search_et)
            .setOnKeyListener { s: View, k: Int, e: KeyEvent ->
                onSearchKey(s, k, e)
            }

    }


    override fun getStatusBarColor(): Int {
        return this.getResColor(R.color.white)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // actionStart stores the inquiry under this key. The non-null assertion throws if the
        // screen is opened without it.
        inquiry = bundleArgs.getParcelable<InquiryListBean.Inquiry>(inquiryBeanKey)!!
        activity.findViewById<TextView>(R.id.toolbar_title).text = "选择患者"
        initSearchView()
        setupRecycler()
        // Page numbering starts at 1, which is also the page that resets the cache.
        loadMore(1)
        SoftInputUtils.hideSoftInput()
    }

    /**
     * An empty or null page turns off further loading. The total comes from it.total, falling back
     * to it.page.total and then to 0. For example, with a total of 25 and pages of 10, 10 and 5
     * items, the adapter reaches 25, so loading stops. With a total of 0, loading stops only when
     * an empty page arrives.
     */
    override fun loadMore(page: Int) {
        DoctorHttp.api().getReceiverPatientList(page)
            .compose(netTransformer()).subscribe(simpleNetAction {
                onSuccess {
                    try {
                        if (it.list == null || it.list.isEmpty()) {
                            loadMoreDelegate.canLoadMore(false)
                            return@onSuccess
                        }
                        if (page == 1) {
                            // Takes the response list itself as the cache, so later pages are
                            // appended to it.
                            patients = it.list
                        } else {
                            patients.addAll(it.list)
                        }
                        adapter.setData(patients)
                        val totalCount = if (it.total > 0) {
                            it.total
                        } else {
                            if (it.page != null && it.page.total > 0) it.page.total else 0
                        }
                        if (totalCount > 0 && adapter.itemCount >= totalCount) {
                            loadMoreDelegate.canLoadMore(false)
                        }
                    } catch (e: Exception) {
                    }
                }
                onError {
                    // Any failed page request closes the screen.
                    activity.finish()
                }
                onFinish {
                    // Runs whether the request succeeds or fails, so the loading footer is always
                    // cleared.
                    loadMoreDelegate.hideLoading()
                }
            })
    }

    private fun setupRecycler() {
        adapter = MyAdapter()
        loadMoreDelegate = setLoadMore(
            activity.findViewById<RecyclerView>(R.id.recycler), adapter, this
        )

        activity.findViewById<RecyclerView>(R.id.recycler).layoutManager =
            activity.verticalLayoutManager()
        // Each tap asks for confirmation, and the dialog content is the template name. Only the OK
        // button sends.
        adapter.onItemClickListener = {
            SendInquiryDialogF().setTitle("发送给：${it.name}")
                .setContent(inquiry.tpl_name).setOKClickListener(View.OnClickListener { _ ->
                    sendInquiry(it.id)
                }).show<BaseDialogFragment>(activity.supportFragmentManager)
        }
    }

    /**
     * If the inquiry has no id, the request sends 0 with the type "common". Otherwise it sends the
     * numeric id with an empty type. On success it shows a toast, records an event and closes the
     * screen.
     */
    private fun sendInquiry(patient_id: String) {
        DoctorHttp.api().inquirySend(
            patient_id, if (inquiry.id.isNullOrEmpty()) 0 else inquiry.id.toInt(),
            if (inquiry.id.isNullOrEmpty()) "common" else ""
        ).compose(netTransformer()).subscribe(successNetAction {
            toast("发送成功")
            KwDataEvent.onEvent("inquiry_share_to_studio", null)
            activity.finish()
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_patient_send_inquiry
    }

    companion object {
        const val patientListPath = "/api/doctor/patient/list/v2"
        fun actionStart(activity: Activity, inquiry: InquiryListBean.Inquiry) {
            val bundle = Bundle()
            bundle.putParcelable(inquiryBeanKey, inquiry)
            // Opens the routed screen with the inquiry stored under inquiryBeanKey, which
            // onViewCreated reads back.
            activity.gotoActivity("inquiry/send_patient_list", bundle)
        }

        const val inquiryBeanKey = "inquiry_bean"
    }

    /**
     * The request id for this screen is the patient list path.
     */
    override fun getRequestId(): String {
        return patientListPath
    }

    class MyAdapter : PatientAdapter() {
        var onItemClickListener: (PatientBean) -> Unit = {}

        /**
         * The click listener is set again on every bind and uses the position as it was when the
         * row was bound.
         */
        override fun onBindViewHolder(holder: BaseRecyclerAdapter.ViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            holder.itemView.setOnClickListener {
                onItemClickListener(getItem(position))
            }
        }

    }

}
