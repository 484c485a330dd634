/*
 * Searches the doctor's in-progress schedules by text and shows them in a paged list, with actions
 * to finish a schedule or open a chat with its patient. A query comes either from the search box
 * through onFilterText or from a patient name passed in the launch bundle; requestData fetches one
 * page and showSchedules either replaces or appends the adapter's rows. LoadMoreDelegate drives
 * paging by calling loadMore, and SearchDelayDelegate tracks the loading, success and error states
 * and owns the retry button. onPreCreate must create mLoadMoreDelegate before onViewCreated builds
 * mAdapter and wires both to the RecyclerView, because every later callback uses these lateinit
 * fields.
 */
package com.kw13.app.decorators.schedule

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.lang.CheckUtils
import com.obvitro.recyclerviewtools.adapter.WrapAdapter
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.message.SingleChatWitchPatientDecorator
import com.kw13.app.decorators.schedule.adapter.SchedulesRVAdapter
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.show
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.ScheduleBean
import com.kw13.app.model.response.GetOfflineSchedules
import com.kw13.app.model.response.GetPatientInfo
import com.kw13.app.util.ScheduleCompleteHelper
import com.kw13.app.widget.DividerItemDecoration
import com.kw13.lib.KwLibConstants
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.base.SearchDelayDelegate
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.delegate.LoadMoreDelegate
import com.kw13.lib.view.dialog.DialogFactory
import com.kw13.lib.view.dialog.OnOkCancelClick
import com.kw13.lib.view.iview.ILoadMoreView

/**
 * @description 预约搜索
 */
class ScheduleSearchDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId, Decorator.ISearchDecorator, ILoadMoreView {
    /**
     * Current query; requestData sends no request while this is not available per CheckUtils.
     */
    var searchText =""
    /**
     * Filled from the launch bundle in onViewCreated; when present it replaces the search box as
     * the query source.
     */
    var initialPatientName = ""//初始化传过来的患者关键字
    lateinit var mAdapter:SchedulesRVAdapter
    private val searchDelayDelegate by lazy { SearchDelayDelegate() }//加载没有网 空布局逻辑

    fun showResultList(){
        val emptyLayout = activity.findViewById<LinearLayout>(R.id.lly_empty)
        emptyLayout.gone()
        val recyclerView = activity.findViewById<RecyclerView>(R.id.recycler)
        recyclerView.show()
    }
    fun showEmptyView(){
        val emptyLayout = activity.findViewById<LinearLayout>(R.id.lly_empty)
        emptyLayout.show()
        val recyclerView = activity.findViewById<RecyclerView>(R.id.recycler)
        recyclerView.gone()
    }
    @SuppressLint("NotifyDataSetChanged")
    private fun requestData(page:Int) {
        searchDelayDelegate.setSearchStatus(KwLibConstants.SearchType.SEARCH_LOADING)
        if(CheckUtils.isAvailable(searchText)){
            DoctorHttp.api().getScheduleListWithSearch(page, "processing",searchText)
                .compose(netTransformer())
                .subscribe(simpleNetAction {
                    onSuccess {
                        showSchedules(it,page)
                    }
                    onError{
                        searchDelayDelegate.setSearchStatus(KwLibConstants.SearchType.SEARCH_ERROR)
                    }
                })
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun showSchedules(response:GetOfflineSchedules ,page: Int) {
        searchDelayDelegate.setSearchStatus(KwLibConstants.SearchType.SEARCH_SUCCESS)
        if (page == 1) {
            if(CheckUtils.isAvailable(response.processing)){
                showResultList()
                mAdapter.setData(response.processing)
                mAdapter.notifyDataSetChanged()
            }else{
                showEmptyView()
            }
        }else{
            mAdapter.addData(response.processing)
            mAdapter.notifyDataSetChanged()
        }
        // A page of 10 or more items keeps load-more on; for example, a page of 7 switches it off.
        mLoadMoreDelegate.canLoadMore(response.processing.size >= 10)
    }
    lateinit var mLoadMoreDelegate: LoadMoreDelegate

    /**
     * Called by LoadMoreDelegate with the page number to fetch.
     */
    override fun loadMore(page: Int) {
        requestData(page)
    }
    @SuppressLint("NotifyDataSetChanged")
    override fun onClearTextFilter() {
        mLoadMoreDelegate.resetPage();
        showResultList()
        mAdapter.setData(emptyList())
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Paging is reset before page 1 is requested, so later loadMore calls continue from the new
     * query's first page.
     */
    override fun onFilterText(filterText: String?) {
        searchDelayDelegate.setSearchStatus(KwLibConstants.SearchType.SEARCH_LOADING)
        searchText = safeValue(filterText)
        mLoadMoreDelegate.resetPage()
        requestData(1)
    }


    /**
     * Runs before onViewCreated, which needs mLoadMoreDelegate to already be set up.
     */
    override fun onPreCreate() {
        super.onPreCreate()
        mLoadMoreDelegate = addViewDelegate(LoadMoreDelegate(this)) as LoadMoreDelegate
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_schedule_search
    }

    override fun getRequestId(): String {
        return "/api/doctor/schedule/v6/index"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Of the adapter's callbacks, only onFinish and onPatientClick do anything; onSend and
        // onClose are left empty.
        mAdapter = SchedulesRVAdapter(view.context,false,true).apply {
            this.setListener(
                object :SchedulesRVAdapter.ScheduleControlListener{
                    override fun onSend(item: ScheduleBean?) {
                    }

                    override fun onFinish(
                        item: ScheduleBean,
                        patient: ScheduleBean.XPatientBean
                    ) {
                        confirmFinishSchedule(item,patient)
                    }

                    override fun onClose(item: ScheduleBean?) {
                    }

                    override fun onPatientClick(patientBean: ScheduleBean.XPatientBean) {
                        openPatientChat(patientBean)
                    }

                }
            )
        }
        mLoadMoreDelegate.setupRecyclerView(
            view.findViewById<RecyclerView>(R.id.recycler),
            WrapAdapter(mAdapter),
            mAdapter
        )
        mLoadMoreDelegate.setCritical(0)
        view.findViewById<RecyclerView>(R.id.recycler).adapter = mAdapter
        view.findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(view.context)
        // Puts a 10dp divider between rows, plus the same gap above the first row.
        val dividerItemDecoration =
            DividerItemDecoration(
                1,
                DisplayUtils.dip2px(DoctorApp.getInstance(), 10), 0
            )
        dividerItemDecoration.setFirstDivider(DisplayUtils.dip2px(DoctorApp.getInstance(), 10))
        view.findViewById<RecyclerView>(R.id.recycler).addItemDecoration(dividerItemDecoration)
        // A missing bundle or key both give an empty name.
        initialPatientName  = bundleArgs?.getString(patientNameKey, "") ?: ""
        // With a patient name, the simple toolbar is shown with a fixed title and page 1 loads at
        // once. Without one, the search toolbar is shown and nothing loads until text is typed.
        if(CheckUtils.isAvailable(initialPatientName)){
            val mll_head = view.findViewById<View>(R.id.layoutSimpleToolBar)
            mll_head.show()
            decorators.setTitle("预约列表")
            searchText = initialPatientName
            requestData(1)
        }else{
            val mll_head = view.findViewById<View>(R.id.layoutSearchToolBar)
            mll_head.show()
        }
        searchDelayDelegate.init(decorated, activity.findViewById<RecyclerView>(R.id.recycler), activity.findViewById<LinearLayout>(R.id.lly_empty))
        // Retry goes through onFilterText with the current text, so it starts again from page 1.
        searchDelayDelegate.tvRetry.setOnClickListener{
            retrySearch(it)
        }

    }
    private fun retrySearch(view: View) {
        this.onFilterText(this.searchText)
    }


    lateinit var scheduleCompleteHelper:ScheduleCompleteHelper
    /*点击结束咨询/复诊*/
    @SuppressLint("NotifyDataSetChanged")
    private fun confirmFinishSchedule(bean: ScheduleBean, patient: ScheduleBean.XPatientBean){
        // A new helper for this patient is created on each click and replaces the previous one.
        scheduleCompleteHelper = ScheduleCompleteHelper(decorated as BusinessActivity,patient.patient_id.toString())
        // The dialog label depends on the schedule type: "Gratuitous" and "Online" each have their
        // own label, and any other value, including null, gets the offline label.
        var txt = if("Gratuitous" == bean.type){
            "图文义诊"
        }else if( "Online" == bean.type){
            "线上问诊"
        }else{
            "线下问诊"
        }
        DialogFactory.confirm( decorated.supportFragmentManager,"是否结束当前患者$txt","取消","结束",object : OnOkCancelClick{
            override fun onOk() {
                var list = arrayListOf<GetPatientInfo.ProgressSchedule>()
                var progressSchedule =GetPatientInfo.ProgressSchedule()
                progressSchedule.id = (patient.schedule_id).toString()
                progressSchedule.type = bean.type
                list.add(progressSchedule)
                // After completion, only the local row is updated: the patient is marked
                // "Complete" and the list is redrawn without requesting it again.
                scheduleCompleteHelper.completeSchedules(false,progressSchedule){
                    patient.state = "Complete"
                    mAdapter.notifyDataSetChanged()
                }
            }
            override fun onCancel() {
            }
        })
    }
    private fun openPatientChat(bean: ScheduleBean.XPatientBean){
        // A patient who has logged out only gets an alert; no chat is opened.
        if(bean.is_logout){
            DialogFactory.alert(decorated.supportFragmentManager, "当前患者已注销")
        }else {
            // The code prefers patientId and falls back to patient_id when patientId is 0; for
            // example, patientId 0 and patient_id 57 open the chat for "57".
            var patientId = if (0!= bean.patientId) {
                bean.patientId
            } else {
                bean.patient_id
            }
            SingleChatWitchPatientDecorator.start(decorated, "" + patientId)
        }
    }
    /**
     * Both launchers open the same route; startForList also stores the name under patientNameKey,
     * which onViewCreated reads back.
     */
    companion object {
        const val patientNameKey = "patient_name"
        @SuppressLint("WrongConstant")
        fun start(context: Context) {
            IntentUtils.gotoActivity(context,  "schedule/search", )
        }
        @SuppressLint("WrongConstant")
        fun startForList(context: Context, patientName:String) {
            IntentUtils.gotoActivity(context,  "schedule/search", bundleOf(patientNameKey to patientName) )
        }
    }
}
