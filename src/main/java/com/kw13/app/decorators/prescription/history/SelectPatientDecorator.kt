/*
 * Shows the doctor's patients page by page and, when one is tapped, opens that patient's
 * prescription history so a prescription can be loaded from it. onViewCreated sets the title,
 * builds the list, asks for page 1 and then reads its bundle arguments. The search button passes
 * the same arguments on to a search screen through OnResultDelegate. loadMore swaps in the first
 * page and appends later pages, and paging stops on an empty page or once the reported total is
 * reached. The prescription type from the arguments decides which history launcher a tap uses.
 */
package com.kw13.app.decorators.prescription.history

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.patient.PatientAdapter
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.getResColor
import com.kw13.app.extensions.setLoadMore
import com.kw13.app.extensions.verticalLayoutManager
import com.kw13.app.model.bean.PatientBean
import com.kw13.app.model.response.GetPatientList
import com.kw13.app.view.weight.BaseRecyclerAdapter
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.delegate.LoadMoreDelegate
import com.kw13.lib.view.iview.ILoadMoreView

class SelectPatientDecorator : BaseDecorator(), Decorator.InstigateGetStatusBarColor,
    Decorator.InstigateGetLayoutId,
    ILoadMoreView {
    private lateinit var adapter: MyAdapter
    private lateinit var loadMoreDelegate: LoadMoreDelegate
    lateinit var onResultDelegate: OnResultDelegate
    /**
     * Holds a copy of adapter.list, refreshed after each page that is applied.
     */
    private var patientList: List<PatientBean> = ArrayList()
    /**
     * This flag, the one below and the request code come from the arguments and are passed
     * unchanged to the next screen.
     */
    private var emptyMedicine = false
    private var showReplaceDialog = false
    private var requestCode: Int = 0
    private var prescriptionType: String = "full"

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        decorators.setTitle("选择历史处方")
        setupRecycler()
        v.findViewById<View>(R.id.btn_search).setOnClickListener {

            val bundle = Bundle()
            bundle.putString(
                "arguments",
                Intent.ACTION_CHOOSER
            )
            bundle.putBoolean(
                "empty_medicine",
                emptyMedicine
            )
            bundle.putBoolean(
                "showReplaceDialog",
                showReplaceDialog
            )
            bundle.putInt("requestCode", requestCode)
            bundle.putString(
                "prescription_type",
                prescriptionType
            )
            // The request code is left to the delegate's default
            onResultDelegate.startActivityForResult(
                "prescribe/online/load/search",
                setArgs = IntentUtils.SimpleSetArgs(bundle)
            )
        }
        v.findViewById<TextView>(R.id.search_btn_show).text = "患者名/诊断/药品名"
        // The first page is requested before the arguments are read; the request depends only on
        // the page number, and the fields below are read only when a row or the search button is
        // tapped.
        loadMore(1)

        // A missing bundle or key falls back to false, false, 0 and "full".
        emptyMedicine = bundleArgs?.getBoolean(
            "empty_medicine"
        ) ?: false
        showReplaceDialog = bundleArgs?.getBoolean(
            "showReplaceDialog"
        ) ?: false
        requestCode = bundleArgs?.getInt(
            "requestCode"
        ) ?: 0
        prescriptionType =
            bundleArgs?.getString("prescription_type") ?: "full"
        // The search click listener uses this delegate, so it must exist before any tap on the
        // search button.
        onResultDelegate = OnResultDelegate(activity, requestCode)
        addViewDelegate(onResultDelegate)
    }

    private fun setupRecycler() {
        adapter = MyAdapter()
        // Any type other than "full" uses the Str launcher, which does not pass emptyMedicine or
        // showReplaceDialog.
        adapter.onClickListener = { it ->
            if ("full" == prescriptionType) {
                launchPatientLoad(it)
            } else {
                launchPatientLoadStr(it)

            }
        }
        // loadMore later uses the returned delegate to stop paging and to hide the loading
        // indicator.
        loadMoreDelegate = setLoadMore(activity.findViewById<RecyclerView>(R.id.recycler), adapter, this)
        activity.findViewById<RecyclerView>(R.id.recycler).layoutManager =
            activity.verticalLayoutManager()
    }

    private fun launchPatientLoad(it: PatientBean) {
        PrescriptionHistorySingleDecorator.actionStartForLoad(
            activity, it.id.safeValue(), it.phone.safeValue(),
            emptyMedicine, showReplaceDialog, requestCode
        )
    }

    private fun launchPatientLoadStr(it: PatientBean) {
        PrescriptionHistorySingleDecorator.actionStartForLoadStr(
            activity, it.id.safeValue(), it.phone.safeValue(), requestCode
        )
    }

    override fun getStatusBarColor(): Int {
        return getResColor(R.color.white)
    }

    /**
     * The total comes from response.total, else page.total, else 0. With pages of 20 and a total
     * of 45, the third page of 5 brings the item count to 45 and paging stops. With a total of 0,
     * only an empty page stops paging.
     */
    override fun loadMore(page: Int) {
        DoctorHttp.api().getAllPatientList(page).compose(netTransformer())
            .subscribe(simpleNetAction<GetPatientList> {
                onSuccess {
                    // A null response throws at it!! and the catch swallows the error, so the list
                    // stays unchanged while onFinish still hides the loader.
                    try {
                        val patientBeans = it!!.list
                        // An empty page stops paging without clearing rows already shown, even on
                        // page 1.
                        if (patientBeans == null || patientBeans.isEmpty()) {
                            loadMoreDelegate.canLoadMore(false)
                            return@onSuccess
                        }
                        if (page == 1) {
                            adapter.setData(patientBeans)
                        } else {
                            adapter.addData(patientBeans)
                        }
                        val total = if (it.total > 0) {
                            it.total
                        } else {
                            if (it.page != null) {
                                if (it.page.total > 0) {
                                    it.page.total
                                } else {
                                    0
                                }
                            } else {
                                0
                            }
                        }
                        if (total > 0) {
                            if (adapter.itemCount >= total) {
                                loadMoreDelegate.canLoadMore(false)
                            }
                        }
                        patientList = adapter.list
                    } catch (ignored: Exception)
                    {
                        // A failed page update is silently skipped
                    }
                }
                onFinish {
                    loadMoreDelegate.hideLoading()
                }
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_patient_online
    }

    /**
     * Each bind sets a new click listener that captures that row's position at bind time.
     */
    class MyAdapter : PatientAdapter(false) {
        var onClickListener: (PatientBean) -> Unit = {}
        override fun onBindViewHolder(holder: BaseRecyclerAdapter.ViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            holder.itemView.setOnClickListener {
                onClickListener.invoke(getItem(position))
            }
        }
    }

    /**
     * Requests from this view are identified by the patient list path.
     */
    override fun getRequestId(): String {
        return patientListUrl
    }

    companion object {
        const val patientListUrl = "/api/doctor/patient/bypr/list"
    }
}
