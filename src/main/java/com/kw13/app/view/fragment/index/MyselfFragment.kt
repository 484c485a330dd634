/*
 * Shows the signed-in doctor's profile card, a horizontal strip of advertisement banners, and a
 * monthly service-statistics panel that sits in the second level of a two-level pull-to-refresh
 * header. Profile data comes from the activity-scoped MainViewModel: updateDoctorInfo asks it to
 * reload, and its doctorBean LiveData redraws the card. Opening the second level, or picking a
 * month, calls loadServiceStat, which fills two grid adapters and rebuilds the year-month picker's
 * range. On resume or unhide, a request delayed by 250 ms fetches a GuideTask and may queue an
 * invite tip over the recommend area. The phone dialog only exists once remote config has arrived,
 * so both call handlers return early until then.
 */
package com.kw13.app.view.fragment.index

import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.OnClick

import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.network.SimpleNetAction
import com.zenlenix.utils.DateUtils
import com.zenlenix.utils.DisplayUtils
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.adapter.AccumulatedPointsAdapter
import com.kw13.app.adapter.ServiceStatisticsAdapter
import com.kw13.app.bean.ServiceStat
import com.kw13.app.binding.ImageViewAttrAdapter
import com.kw13.app.decorators.MainDecorator
import com.kw13.app.decorators.certificate.DoctorCertUtil
import com.kw13.app.decorators.guide.GuideTipHelper
import com.kw13.app.decorators.myself.CallDialog
import com.kw13.app.decorators.prescription.special.ConfigUtils
import com.kw13.app.decorators.viewmodel.MainViewModel
import com.kw13.app.decorators.web.SimpleWebViewDecorator
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.loadCircleImg
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.show
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.PrivateDoctorServiceModel
import com.kw13.app.model.bean.GuideTask
import com.kw13.app.model.response.Advertisements
import com.kw13.app.util.DialogUtil
import com.kw13.app.widget.FullTwoLevelRefreshLayout
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.base.ItemFragment
import com.kw13.lib.databinding.livedata.ThrottleLiveData
import com.kw13.lib.utils.buried.BuriedManager
import com.scwang.smart.refresh.header.TwoLevelHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout

import java.util.Calendar
import java.util.Date

import rx.Subscription

class MyselfFragment : ItemFragment() {

    @BindView(com.kw13.proxylib.R.id.tv_date)
    lateinit var tvDate: TextView

    @BindView(R.id.v_top_margin)
    lateinit var vTopMargin: View

    @BindView(com.zenlenix.R.id.toolbar)
    lateinit var toolbar: Toolbar

    @BindView(com.zenlenix.R.id.toolbar_title)
    lateinit var toolbarTitle: TextView

    @BindView(R.id.two_level_header)
    lateinit var twoLevelHeader: TwoLevelHeader

    @BindView(R.id.srf_mine)
    lateinit var srfMine: FullTwoLevelRefreshLayout

    /**
     * Created in onSafeViewCreated; the banner response in showErrorView writes into it.
     */
    lateinit var itemAdapter: ItemAdapter
    private lateinit var privateDoctorServiceModel: PrivateDoctorServiceModel

    private lateinit var mainViewModel: MainViewModel

    @BindView(R.id.rlyRecommendArea)
    lateinit var recommendView: View

    @BindView(R.id.tvRecommendRewardTip)
    lateinit var rewardTipView: View

    @BindView(R.id.rlySalesArea)
    lateinit var salesView: View

    @BindView(R.id.fl_header_bottom)
    lateinit var flHeaderBottom: FrameLayout
    /**
     * kfPhone and salePhone are both assigned before phoneDialog inside the config callback. An
     * initialized dialog therefore means both numbers are set, which is why the call handlers only
     * check phoneDialog.
     */
    private lateinit var phoneDialog: CallDialog
    private lateinit var kfPhone: String
    private lateinit var salePhone: String

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_myself_tag
    }

    /**
     * A fragment that becomes visible again re-requests the guide task, just as onSafeResume does.
     */
    override fun onSafeHiddenChanged(hidden: Boolean) {
        super.onSafeHiddenChanged(hidden)
        if (!hidden) {
            onDelayedGuideLoad()
        }
    }

    override fun onSafeViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        // Scoped to the host activity, so this instance is shared with other fragments of the same
        // activity.
        mainViewModel = ViewModelProvider(baseActivity!!).get(MainViewModel::class.java)
        privateDoctorServiceModel = PrivateDoctorServiceModel()
        // Each emission redraws the card from DoctorApp.getDoctor() rather than from the emitted
        // bean; only the credit text comes from the bean.
        mainViewModel.doctorBean.observe(this) { bean ->
            showDoctorInfo()
            requireView().findViewById<TextView>(R.id.tvIntegral).text = bean?.credit.safeValue()
        }
        itemAdapter = ItemAdapter()
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rvTT)
        recyclerView.adapter = itemAdapter
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The first banner gets no offset, and every later banner gets a 10 dp left gap.
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // gap between neighbouring banners
                if (parent.getChildAdapterPosition(view) > 0) {
                    outRect.left = DisplayUtils.dpToPxInt(parent.context, 10)
                }
            }
        })

        // Draws the cached doctor straight away, before the network reload started below returns.
        showDoctorInfo()

        // Runs when the config is available. It decides whether the sales row is shown and builds
        // the dialog that both phone handlers reuse.
        ConfigUtils.safeGetConfig(this) {
            kfPhone = it.kefu_telephone
            salePhone = it.sale_phone
            salesView.setVisible(salePhone.isNotEmpty())
            phoneDialog = CallDialog(requireActivity(), mLifecycleObserver)
            phoneDialog.phone = kfPhone
        }
        // onShow posts into this throttled LiveData. Each value that reaches the observer reloads
        // the profile and the banners.
        visibleTrigger.observe(this) {
            updateDoctorInfo()
        }
        initRefresh()
        // Also wires the statistics grids, so those grids need a created view.
        initTimePicker()
        updateDoctorInfo()
    }

    override fun onSafeResume() {
        super.onSafeResume()
        // Cleared on resume and set on pause. showGuideTip checks it so that a response arriving
        // while paused shows no tip.
        isPaused = false
        onDelayedGuideLoad()
    }

    override fun onSafePause() {
        isPaused = true
        super.onSafePause()
    }

    override fun onSafeDestroy() {
        // Drops any pending delayed guide load, so no request starts after destroy.
        handler.removeCallbacksAndMessages(null)
        super.onSafeDestroy()
    }

    override fun onShow() {
        super.onShow()
        visibleTrigger.postValue(true)
        // Records the page view under the page key "mine".
        BuriedManager.clearAndPushPage("mine", true)
    }

    /**初始化顶部栏与二级下拉刷新**/
    private fun initRefresh() {
        toolbarTitle.text = "数据墙"
        // The spacer view is sized to the status bar height, so the toolbar starts below it.
        val layoutParams = vTopMargin.layoutParams
        val statusHeight = DisplayUtils.getStatusBarHeight(requireActivity())
        layoutParams?.height = statusHeight
        vTopMargin.layoutParams = layoutParams

        // A plain pull only ends the refresh animation; it reloads no data.
        srfMine.setOnRefreshListener {
            onRefreshFinished(it)
        }
        // Opening the second level reloads the current month's statistics, and returning true lets
        // the header go on into the second level.
        twoLevelHeader.setOnTwoLevelListener {
            refreshBaseData()
            true
        }
        // The navigation icon and the header's bottom area both close the second level.
        toolbar.setNavigationOnClickListener {
            twoLevelHeader.finishTwoLevel()
        }
        flHeaderBottom.setOnClickListener {
            twoLevelHeader.finishTwoLevel() //点击头部底部关闭二级刷新
        }
    }

    private fun onRefreshFinished(it: RefreshLayout) {
        srfMine.finishRefresh()
    }

    /**
     * Created lazily on first access in setupStatisticsRecyclerViews.
     */
    private val serviceStatisticsTopAdapter by lazy {
        ServiceStatisticsAdapter()
    }

    private val serviceStatisticsBottomAdapter by lazy {
        AccumulatedPointsAdapter()
    }

    /**
     * The builder is created in initTimePicker. timePickerView is rebuilt on each date tap and
     * after each statistics load.
     */
    private lateinit var timePickerBuilder: TimePickerBuilder
    private lateinit var timePickerView: TimePickerView

    private fun initTimePicker() {
        setupStatisticsRecyclerViews()
        // The date the user confirms is passed to onTimePicked.
        timePickerBuilder = TimePickerBuilder(activity) { date, v ->
            onTimePicked(date, v)
        }
        tvDate.setOnClickListener {
            // Seeds the picker with the month currently shown, parsed in year-month format. The
            // same builder object is reused, so the type and range set in buildTimePickerView
            // carry into this build.
            timePickerBuilder.setDate(DateUtils.getCalendarByFormat(tvDate.text.toString(), DateUtils.dateFormatYM))
            timePickerView = timePickerBuilder.build()
            timePickerView.show()
        }
    }

    /**
     * Assigned only when loadServiceStat succeeds. buildTimePickerView and both item-click
     * handlers read it, so they depend on at least one successful load.
     */
    private lateinit var serviceStat: ServiceStat//服务统计

    private lateinit var statYear: String
    private lateinit var statMonth: String

    /**
     * Limits the picker to year and month columns (the first two flags are true, the rest false).
     * Its range runs from serviceStat.minDate to the current time.
     */
    private fun buildTimePickerView() {
        val c = Calendar.getInstance()
        c.time = DateUtils.getDateByFormat(serviceStat.minDate, DateUtils.dateFormatYM)
        timePickerView = timePickerBuilder.setType(booleanArrayOf(true, true, false, false, false, false))
            .setDate(Calendar.getInstance()).setRangDate(c, Calendar.getInstance()).build()
    }

    private var isPaused = false
    /**
     * Throttles values using a 500 ms window.
     */
    private val visibleTrigger = ThrottleLiveData<Boolean>(500L)
    /**
     * Bound to the main looper, so the delayed guide loads run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Kept so that a new guide request cancels the one still in flight.
     */
    private var guideTaskSubscription: Subscription? = null

    /**
     * The refreshed profile comes back through the doctorBean observer. This method also reloads
     * the banner list.
     */
    private fun updateDoctorInfo() {
        mainViewModel.updateDoctorInfo()
        showErrorView()
    }

    /**
     * Always resets to the current month, formatted as year and month joined by a dash, and shows
     * it in tvDate before loading.
     */
    private fun refreshBaseData() {
        statYear = DateUtils.getCurrentDate("yyyy")
        statMonth = DateUtils.getCurrentDate("MM")
        val statDate = "${statYear}-${statMonth}"
        tvDate.text = statDate
        loadServiceStat(statDate)
    }

    /**
     * Reports the invite tip as finished; the response is ignored.
     */
    private fun markInviteTipComplete() {
        DoctorHttp.api().markGuideTask("ClickNoviceInviteDoctorTipPopups", "Finished", null)
            .compose(netTransformer())
            .subscribe(object : SimpleNetAction<Any>() {
                override fun onSuccess(data: Any) {}
            })
    }

    private fun loadGuideTask() {
        // Cancels the previous request, so overlapping resume and unhide calls leave only the
        // latest response.
        guideTaskSubscription?.unsubscribe()
        guideTaskSubscription = DoctorHttp.api().getGuideTask(null)
            .compose(netTransformer())
            .subscribe(object : SimpleNetAction<GuideTask>() {
                // A failed load is only logged; no tip or badge update happens.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onSuccess(data: GuideTask) {
                    showGuideTip(data)
                }
            })
    }

    private fun updateRewardTip(task: GuideTask) {
        // Both callers reach this only after showGuideTip has returned early on a null
        // firstInvitationDoctor.
        val firstInvitationDoctor = task.firstInvitationDoctor!!
        rewardTipView.visibility = if (firstInvitationDoctor.is_need_reward_icon_tip) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun showGuideTip(task: GuideTask) {
        // A tip is skipped if the fragment is hidden or paused, if there is no invite data, or if
        // another guide tip is already showing.
        if (isHidden || isPaused) {
            return
        }
        val firstInvitationDoctor = task.firstInvitationDoctor ?: return
        if (GuideTipHelper.isShowing()) {
            return
        }
        val noviceTaskTipConfig = task.noviceTaskTipConfig!!
        if (noviceTaskTipConfig.show_novice_invite_doctor_tip) {
            // Offsets come from dimension resources; the Y offset is passed negated.
            val tipOffsetX = requireActivity().resources.getDimensionPixelSize(R.dimen.task_tip_mine_offset_x)
            val tipOffsetY = requireActivity().resources.getDimensionPixelSize(R.dimen.task_tip_mine_offset_y)
            GuideTipHelper.addTip(
                recommendView,
                firstInvitationDoctor.desc!!,
                tipOffsetX,
                -tipOffsetY
            )
            // The task is marked finished as soon as the tip is queued, not when it is dismissed.
            markInviteTipComplete()
            // The callback given to the queue updates the reward badge and switches the main
            // screen to the patient fragment.
            GuideTipHelper.showWithQueue {
                updateRewardTip(task)
                MainDecorator.getInstance().switchToPatientFragment()
            }
        } else {
            // With no tip to show, the badge is updated at once.
            updateRewardTip(task)
        }
    }

    private fun onDelayedGuideLoad() {
        // Starts the guide request 250 ms later. handler.removeCallbacksAndMessages(null) in
        // onSafeDestroy cancels it if it has not run yet.
        handler.postDelayed({
            loadGuideTask()
        }, 250)
    }

    private fun setupStatisticsRecyclerViews() {
        // The head statistics use a 4-column grid and the body statistics a 2-column grid. Taps on
        // child views inside an item go to the click handlers below.
        requireView().findViewById<RecyclerView>(R.id.rv_statistics_top).layoutManager =
            GridLayoutManager(context, 4)
        requireView().findViewById<RecyclerView>(R.id.rv_statistics_top).adapter =
            serviceStatisticsTopAdapter
        serviceStatisticsTopAdapter.setOnItemChildClickListener { adapter, view, position ->
            onHeadItemClick(adapter, view, position)
        }
        requireView().findViewById<RecyclerView>(R.id.rv_statistics_bottom).layoutManager =
            GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.rv_statistics_bottom).adapter =
            serviceStatisticsBottomAdapter
        serviceStatisticsBottomAdapter.setOnItemChildClickListener { adapter, view, position ->
            onBodyItemClick(adapter, view, position)
        }
    }

    /**
     * position indexes serviceStat.bodyList, which is the same list given to the bottom adapter,
     * so the two line up. The description popup is anchored to the item's iv_num_desc icon.
     */
    private fun onBodyItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val businessActivity = activity as BusinessActivity
        DialogUtil.showAttachDialog(
            businessActivity,
            view.findViewById(R.id.iv_num_desc),
            serviceStat.bodyList[position].desc
        )
    }

    /**
     * Uses headList, which matches the top adapter's data, and anchors the popup to the tapped
     * child view.
     */
    private fun onHeadItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val businessActivity = activity as BusinessActivity
        DialogUtil.showAttachDialog(businessActivity, view, serviceStat.headList[position].desc)
    }

    /**
     * The picked date is reformatted to year-month, shown, and used as the query for the
     * statistics load.
     */
    private fun onTimePicked(date: Date, v: View?) {
        val string = DateUtils.getStringByFormat(date, DateUtils.dateFormatYM)
        tvDate.text = string
        loadServiceStat(string)
    }

    private fun loadServiceStat(string: String) {
        // The loading indicator appears when the request subscribes and is hidden when the
        // subscription ends.
        DoctorHttp.api().getServiceStat(string)
            .compose(netTransformer())
            .doOnSubscribe {
                showServiceStatLoading()
            }
            .doOnUnsubscribe {
                dismissLoading()
            }
            .subscribe(simpleNetAction {
                onSuccess {
                    serviceStat = it
                    serviceStatisticsTopAdapter.setNewData(serviceStat.headList)
                    serviceStatisticsBottomAdapter.setNewData(serviceStat.bodyList)
                    // The picker is rebuilt after every load so its range starts at the newly
                    // returned minDate.
                    buildTimePickerView()
                }
            })
    }

    private fun showServiceStatLoading() {
        showLoading()
    }

    private fun dismissLoading() {
        hideLoading()
    }

    @OnClick(R.id.llyCalc)
    fun callSales(){
        if (!::phoneDialog.isInitialized) {
            return
        }
        // Both phone handlers share one dialog, so each sets its own number before showing it.
        phoneDialog.phone = salePhone
        phoneDialog.show()
    }

    @OnClick(R.id.rlyFeedback)
    fun toFeedback(){
        gotoActivity("myself/feedback")
    }

    @OnClick(R.id.rlyInfo)
    fun toInfo(){
        // Routes by certification state: verified goes to details, under review and failed go to
        // their status pages, and any other value goes to certificate data entry.
        when(DoctorApp.getDoctor().verify_state){
            "Verified" -> gotoActivity("myself/detail")
            "InVerify" -> gotoActivity("doctor/cert/state/commit")
            "NotPass" -> gotoActivity("doctor/cert/state/fail")
            else -> gotoActivity("doctor/cert/data")
        }
    }

    @OnClick(R.id.rlyIntegral)
    fun toIntegral(){
        activity?.let{
            // The page URL is h5Domain with the integration path appended; nothing opens if the
            // fragment has no activity.
            SimpleWebViewDecorator.openWeb(it, DoctorApp.getInstance().h5Domain + "/doctor2/integration/my-integration")
        }
    }

    @OnClick(R.id.rlyMaralet)
    fun toMarket(){
        // The market opens only through the certification check; the same applies to the
        // recommend, studio and task handlers.
        toDestPageWithCertCheck {
            SimpleWebViewDecorator.openMarket(requireActivity())
        }
    }

    @OnClick(R.id.rlyRecommendArea)
    fun toRecommendDoctor(){
        toDestPageWithCertCheck {
            gotoActivity("myself/recommend_doctor")
        }
    }

    @OnClick(R.id.rlyServiceArea)
    fun toService(){
        if (!::phoneDialog.isInitialized) {
            return
        }
        phoneDialog.phone = kfPhone
        phoneDialog.show()
    }

    @OnClick(R.id.rlySetArea)
    fun toSet(){
        gotoActivity("myself/set")
    }

    @OnClick(R.id.kw13MyStudioArea)
    fun toStudioSetting() {
        toDestPageWithCertCheck {
            gotoActivity("studio/set")
        }
    }

    @OnClick(R.id.rlyTaskArea)
    fun toTaskHome() {
        toDestPageWithCertCheck {
            SimpleWebViewDecorator.openTaskHome(requireActivity())
        }
    }

    // Runs the action through the doctor certification check first
    private fun toDestPageWithCertCheck(action:()->Unit) {
        DoctorCertUtil.toDestPage(requireActivity(), action)
    }

    /**
     * Reads the global doctor from DoctorApp. Its subtitle follows the same four verify_state
     * cases as toInfo, and only verified doctors show their title.
     */
    private fun showDoctorInfo(){
        val doctor = DoctorApp.getDoctor()
        requireView().findViewById<ImageView>(R.id.ivIcon).loadCircleImg(doctor.avatar,R.drawable.ic_doctor_default)//图标
        requireView().findViewById<TextView>(R.id.tvDoctorName).text = doctor.name
        requireView().findViewById<TextView>(R.id.tvYd).text = doctor.silver_bean_num.safeValue().toString()
        val tv = when(doctor.verify_state){
            "Verified" -> doctor.title.safeValue()
            "InVerify" -> "认证中..."
            "NotPass" -> "认证失败"
            else -> "未认证"
        }
        requireView().findViewById<TextView>(R.id.tvDoctorDesc).text = tv
        // The silver-bean row is shown or hidden by the doctor's is_have_silver_bean flag.
        requireView().findViewById<View>(R.id.llyYdArea).setVisible(doctor.is_have_silver_bean)
    }

    /**
     * Loads advertisements through the cache API. Only a non-empty list reveals the strip and
     * replaces the adapter data; an empty list leaves the strip as it was.
     */
    private fun showErrorView() {
        DoctorHttp.cacheApi().getAdvertisements()
            .compose(netTransformer())
            .subscribe(object : SimpleNetAction<Advertisements>() {
                override fun onSuccess(data: Advertisements) {
                    if (isNotNullOrEmpty(data.list)) {
                        // Does nothing when the fragment currently has no view.
                        this@MyselfFragment.view?.findViewById<RecyclerView>(R.id.rvTT)?.show()
                        itemAdapter.setData(data.list)
                        itemAdapter.notifyDataSetChanged()
                    }
                }
            })
    }

    /**
     * Inner class, so it can use the fragment's activity for sizing and for opening links.
     */
    inner class ItemAdapter:UniversalRVAdapter<Advertisements.Advertisement>(context, R.layout.item_myself){
        override fun onBindViewHolder(
            holder: UniversalRVVH?,
            item: Advertisements.Advertisement?,
            position: Int
        ) {
            holder?.also {
                // The banner width is (screen width minus 40 dp) / 2.34 and the height is width /
                // 1.74. For example, a 1080 px screen at density 3 gives (1080 - 120) / 2.34 ≈
                // 410.26, so the width is 410 px and the height is 410.26 / 1.74 ≈ 235.78,
                // truncated to 235 px.
                val radio = 2.34f
                val radio2 = 1.74f
                val w = (DisplayUtils.getScreenWidth(activity) - DisplayUtils.dpToPxInt(activity,40)) / radio
                val h = w / radio2
                val layoutParams = it.itemView.layoutParams
                // With no layout params the item keeps its inflated size.
                if (layoutParams != null) {
                    layoutParams.width = w.toInt()
                    layoutParams.height = h.toInt()
                    it.itemView.layoutParams = layoutParams
                }
                (it.itemView as ImageView).also { iv ->
                    ImageViewAttrAdapter.loadRoundImage(
                        iv,
                        item?.image,
                        radius = iv.context.resources.getDimension(R.dimen.radius_6)
                    )
                    // A tap opens the banner URL only when the item, its url and the activity are
                    // all non-null.
                    iv.onClick {
                        item?.url?.let { s ->
                            activity?.let { act ->
                                SimpleWebViewDecorator.openWeb(act, s)
                            }
                        }
                    }
                }
            }
        }

    }
}
