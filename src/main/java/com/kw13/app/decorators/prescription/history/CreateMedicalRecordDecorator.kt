/*
 * Shows a patient's medical records as a paged list, where each row can be previewed or sent and a
 * button opens the record writer. onViewCreated builds the views, resolves the patient and wires
 * the listeners, in that order. The patient comes from the arguments, or from a lookup by id
 * before the first page is loaded. Pull-to-refresh and load-more both go through
 * loadMedicalRecords(), which reads the shared patient and pageIndex. showRecords() then replaces
 * or appends the adapter data, depending on the page.
 */
package com.kw13.app.decorators.prescription.history

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.utils.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.adapter.MedicalRecordAdapter
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.PatientBean
import com.kw13.app.model.request.MedicalRecord
import com.kw13.app.model.request.MedicalRecordList
import com.kw13.app.model.response.GetPatientInfo
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 创建病历
 */
class CreateMedicalRecordDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {
    override fun getLayoutId(): Int = R.layout.activity_medical_record

    /**
     * Set only from the arguments or from a successful patient lookup. loadMedicalRecords() and
     * the write button read it, and do nothing while it is still unset.
     */
    private lateinit var patient: PatientBean
    /**
     * 1-based page number sent with the list request. showRecords() also reads it to choose
     * between replacing the list (page 1) and appending to it.
     */
    private var pageIndex = 1                           //页数
    /**
     * Collects every page received and is cleared on refresh. The adapter keeps its own list,
     * filled through setList/addData.
     */
    private val dataList: MutableList<MedicalRecord> by lazy {
        mutableListOf<MedicalRecord>()
    }
    private val recordAdapter: MedicalRecordAdapter by lazy {
        MedicalRecordAdapter()
    }

    /**
     * initView attaches the adapter and empty view before initData can start a request that fills
     * them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        initListener()
    }

    //加载更多
    private fun loadNextPage() {
        // Advanced before the request so the next page is asked for. For example, with page 2
        // loaded, this requests page 3. If that fails, onError puts it back to 2.
        pageIndex += 1
        loadMedicalRecords()
    }

    private fun reloadFirstPage() {
        pageIndex = 1
        dataList.clear()
        loadMedicalRecords()
    }

    /**
     * Ends both the refresh and the load-more animations whichever one started, so one call serves
     * success, error and the no-patient case.
     */
    fun finishRefreshAndLoadMore() {
        hideLoading()
        activity.findViewById<SmartRefreshLayout>(R.id.srl_data).finishRefresh()
        activity.findViewById<SmartRefreshLayout>(R.id.srl_data).finishLoadMore()
    }

    private fun initData() {
        // Marks the result as OK as soon as the screen opens, before anything is loaded.
        activity.setResult(Activity.RESULT_OK)
        loadPatientArguments()
    }

    private fun initListener() {
        val activity = activity
        activity.findViewById<TextView>(R.id.tv_write).setOnClickListener {
            // The patient may still be loading by id, so taps do nothing until it is set.
            if (::patient.isInitialized) {
                WriteMedicalRecordDecorator.start(activity.activity, patient)
            }
        }
        activity.findViewById<SmartRefreshLayout>(R.id.srl_data).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadNextPage()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                reloadFirstPage()
            }
        })
        // Row buttons use the clicked position to index the adapter's current list for the record
        // id.
        recordAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.tv_preview -> {
                    RecordPreviewDecorator.start(activity.activity, recordAdapter.getItem(position).id)
                }
                R.id.tv_send -> {
                    sendMedicalRecord(recordAdapter.getItem(position).id)
                }
            }
        }
    }

    private fun initView() {
        decorators.setTitle("病历")

        // The empty view starts visible. Only a first-page result in showRecords() hides it again.
        activity.findViewById<View>(R.id.lc_empty_record).visibility = View.VISIBLE
        activity.findViewById<TextView>(R.id.tv_empty_text).text = "暂无病历"

        activity.findViewById<RecyclerView>(R.id.rv_data).layoutManager = LinearLayoutManager(activity.activity)
        activity.findViewById<RecyclerView>(R.id.rv_data).adapter = recordAdapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matches the request code that both companion start() functions pass. Any result with it
        // reloads from page 1, whatever the resultCode.
        if (requestCode == 50233) {
            reloadFirstPage()
        }
    }

    /**
     * Only shows a toast on success. The list is not reloaded. The loader appears on subscribe and
     * is hidden on both outcomes.
     */
    private fun sendMedicalRecord(id: String) {
        DoctorHttp.api().sendMedicalRecord(id)
                .compose(netTransformer())
                .doOnSubscribe {
                    showLoading()
                }
                .subscribe(simpleNetAction {
                    onSuccess {
                        hideLoading()
                        ToastUtils.show("发送成功")
                    }
                    onError {
                        hideLoading()
                    }
                })
    }

    /**
     * 从参数读取患者并加载病历，没有患者时按id请求患者信息
     */
    private fun loadPatientArguments() {
        val arguments = getBundleArgs()
        // A parcelled patient takes precedence over an "id" argument. Each start() overload
        // supplies exactly one of them.
        val patient: PatientBean? = arguments.getParcelable(Patient_Data)
        if (patient != null) {
            this.patient = patient
            LogUtils.e(patient)
            loadMedicalRecords()
        } else {
            val patientId = arguments.getString("id")
            // With no usable id the patient stays unset, so later refreshes end at once through
            // the guard in loadMedicalRecords().
            if (patientId.isNullOrBlank()) {
                ToastUtils.show("获取患者id失败")
            } else {
                requestPatientData(patientId)
            }
        }
    }

    private fun requestPatientData(patientId: String) {
        DoctorHttp.api().getPatientInfo(patientId)
                .compose(netTransformer())
                .doOnSubscribe {
                    showLoading()
                }
                .subscribe(simpleNetAction<GetPatientInfo> {
                    onSuccess {
                        hideLoading()
                        // pageIndex is still 1 here, so this loads the first page for the fetched
                        // patient.
                        patient = it.patient
                        loadMedicalRecords()
                    }
                    onError {
                        ToastUtils.show("获取患者数据失败")
                        hideLoading()
                    }
                })
    }

    /**
     * 接口获取病历列表
     */
    fun loadMedicalRecords() {
        // Covers refresh or load-more before the patient exists. The spinners are still stopped so
        // they do not hang.
        if (!::patient.isInitialized) {
            finishRefreshAndLoadMore()
            return
        }
        DoctorHttp.api().requestMedicalRecordList(patient.id, pageIndex)
                .compose(netTransformer())
                .doOnSubscribe { showLoading() }
                .subscribe(simpleNetAction<MedicalRecordList> {
                    onSuccess {
                        finishRefreshAndLoadMore()
                        showRecords(it.list)
                    }
                    onError {
                        // Rolls back the increment from loadNextPage. A failed page 3 leaves
                        // pageIndex at 2, so the next load-more retries page 3. A failed page 1
                        // stays at 1.
                        if (pageIndex > 1) {
                            pageIndex -= 1
                        }
                        finishRefreshAndLoadMore()
                    }
                })
    }

    private fun showRecords(list: List<MedicalRecord>) {
        // An empty page turns off further load-more. For example, an empty page 4 sets noMoreData
        // to true, and a non-empty first page on refresh sets it back to false.
        activity.findViewById<SmartRefreshLayout>(R.id.srl_data).setNoMoreData(list.isEmpty())
        dataList.addAll(list)
        // Later pages are appended without touching the empty view. Page 1 replaces the adapter
        // list and shows the empty view only if nothing came back.
        if (pageIndex > 1) {
            recordAdapter.addData(list)
        } else {
            if (list.isEmpty()) {
                activity.findViewById<View>(R.id.lc_empty_record).visibility = View.VISIBLE
            } else {
                activity.findViewById<View>(R.id.lc_empty_record).visibility = View.GONE
            }
            recordAdapter.setList(list)
        }

    }

    companion object {
        /**
         * Bundle key under which start() stores the patient and loadPatientArguments() reads it.
         */
        const val Patient_Data = "Patient_Data"
        fun start(context: Context, patient: PatientBean) {
            // Opens this screen's route for a result with request code 50233, which
            // onActivityResult checks for.
            IntentUtils.gotoActivityForResult(context, "patient/history/create_medical_record", 50233, bundleOf(Patient_Data to patient))
        }

        fun start(context: Context, id: String) {
            IntentUtils.gotoActivityForResult(context, "patient/history/create_medical_record", 50233, bundleOf("id" to id))
        }
    }
}
