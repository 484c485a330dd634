/*
 * Drives the doctor home screen: it binds the fragment-scoped DoctorHomeVM and the activity-scoped
 * MainViewModel to the layout, redraws the banner, notices, doctor header and badge counts as
 * their LiveData change, and routes taps on function items to prescription, patient and other
 * screens. Refreshes flow from onShow and onSafeResume through refreshTrigger into loadHomeData,
 * which asks both view models to reload and schedules a guide-task request on mainHandler. The
 * resulting guideTask value reaches onLoadData, which queues guide tips through GuideTipHelper and
 * copies reward-icon flags back onto the items when the queue finishes. RxBus registration in
 * onSafeCreate, paired with unregistration in onSafeDestroy, lets the tagged subscribers receive
 * posts, including the prescription count that onPendingCount posts itself.
 */
package com.kw13.app.view.fragment.index

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.PreferencesUtils2
import com.zenlenix.utils.lang.CheckUtils
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.jude.rollviewpager.RollPagerView
import com.jude.rollviewpager.adapter.LoopPagerAdapter
import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.binding.ImageViewAttrAdapter
import com.kw13.app.databinding.FragmentDoctorHomeBinding
import com.kw13.app.decorators.MainDecorator
import com.kw13.app.decorators.certificate.DoctorCertUtil
import com.kw13.app.decorators.doctor.DoctorAddPatientDecorator
import com.kw13.app.decorators.doctor.DoctorPosterArticleDecorator
import com.kw13.app.decorators.doctor.consilia.ConsiliaListDecorator
import com.kw13.app.decorators.follow.FollowUpListDecorator
import com.kw13.app.decorators.guide.GuideDialog
import com.kw13.app.decorators.guide.GuideTipHelper
import com.kw13.app.decorators.guide.LevelListDialog
import com.kw13.app.decorators.guide.TipUtil
import com.kw13.app.decorators.inquiry.InquiryListDecorator
import com.kw13.app.decorators.kd.AnswerQuicklyDecorator
import com.kw13.app.decorators.patient.MailListDecorator
import com.kw13.app.decorators.prescription.special.ConfigUtils
import com.kw13.app.decorators.prescription.special.PrescriptionOpenHelper
import com.kw13.app.decorators.prescription.special.StudioConfigManager
import com.kw13.app.decorators.prescription.special.UsagesManager
import com.kw13.app.decorators.schedule.DoctorScheduleDecorator
import com.kw13.app.decorators.studio.SystemNoticeDecorator
import com.kw13.app.decorators.viewmodel.MainViewModel
import com.kw13.app.decorators.web.ActivityWebDecorator
import com.kw13.app.decorators.web.SimpleWebViewDecorator
import com.kw13.app.extensions.gotoActivity
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.loadImg
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.show
import com.kw13.app.extensions.gone
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.DoctorBean
import com.kw13.app.model.bean.GuideTask
import com.kw13.app.model.response.GetHomeConfig
import com.kw13.app.model.response.NoticeBean
import com.kw13.app.model.response.PatientPending
import com.kw13.app.util.RecyclerViewRenderHelper
import com.kw13.app.util.ReportUtil
import com.kw13.app.util.ThemeHelper
import com.kw13.app.view.RectanglePointHintView
import com.kw13.app.view.fragments.DataBindingDelegate
import com.kw13.app.view.fragments.DoctorHomeVM
import com.kw13.lib.base.ItemFragment
import com.kw13.lib.databinding.livedata.ThrottleLiveData
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.utils.buried.BuriedManager
import kotlinx.android.synthetic.main.fragment_doctor_home.*
import kotlinx.android.synthetic.main.fragment_doctor_home.view.*
import kotlinx.android.synthetic.main.item_home_banner.view.*
import java.text.SimpleDateFormat
import java.util.Date

class DoctorHomeFragment : ItemFragment() {
    /**
     * Obtained from baseActivity's ViewModelProvider, so doctorBean, pendingCount and guideTask
     * live at activity scope and outlive this fragment's own view model.
     */
    lateinit var mainViewModel: MainViewModel

    private lateinit var bannerAdapter: BannerImageAdapter

    private lateinit var partnerDialog: PartnerBoundsDetailDialog

    /**
     * Fragment-scoped view model, created in onSafeCreate and assigned to the data binding as vm
     * in onSafeViewCreated, so those two callbacks must run in that order.
     */
    lateinit var homeVM: DoctorHomeVM

    /**
     * Set once a bound doctor has no silver bean and never reset in this class, so later binds
     * keep the level badge hidden even if the flag comes back true.
     */
    private var silverBeanEmpty = false
    /**
     * Only initialized when the article tip has not been shown yet; nothing else reads it.
     */
    private lateinit var assistantRenderHelper: RecyclerViewRenderHelper

    /**
     * Last guide task accepted by onLoadData; refreshHomeTab reuses it to reapply reward-icon
     * flags after the tabs are rebuilt.
     */
    var guideTask: GuideTask? = null

    var guideDialog: GuideDialog? = null

    private var levelListDialog: LevelListDialog? = null

    /**
     * True between onSafePause and onSafeResume; onLoadData drops guide tasks while it is set.
     */
    private var paused = false

    /**
     * Registered with addViewDelegate in onSafeCreate; its dataBinding is read in
     * onSafeViewCreated.
     */
    private val bindingDelegate = DataBindingDelegate<FragmentDoctorHomeBinding>(this)

    /**
     * In-memory copy of the first_into_online_prescription preference, loaded in onSafeViewCreated
     * and cleared by setAlive on the first non-independent online prescription.
     */
    private var firstIntoOnlinePrescription: Boolean = true

    /**
     * Minute-precision pattern used only for the clickTime field of the click_online event.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")

    /**
     * Shows up to two one-time tips, each only while its preference flag is false; the tip
     * callbacks set the flags true. The article tip waits for assistant_list to lay out and
     * anchors on its child at index 1; the QR tip is posted to iv_qr so it runs after that view is
     * laid out.
     */
    private fun setAliveTips() {
        val hasShowMyCardTip = PreferencesUtils2.getDefaultSp(context).getBoolean("has_show_my_card_tip", false)
        val hasShowArticleTip = PreferencesUtils2.getDefaultSp(context).getBoolean("has_show_article_tip", false)
        if (!hasShowArticleTip) {
            assistantRenderHelper = RecyclerViewRenderHelper(assistant_list) {
                val child = assistant_list.getChildAt(1)
                TipUtil.showTip(child, rly_container, "创作领豆", false, 0, DisplayUtils.dip2px(context, 8)) {
                    PreferencesUtils2.getDefaultSp(context).putBoolean("has_show_article_tip", true)
                }
            }
            assistantRenderHelper.listenerGlobalLayoutChange()
        }
        if (!hasShowMyCardTip) {
            iv_qr.post {
                showQrTip()
            }
        }
    }

    /**
     * onShow and onSafeResume both post here, so their refresh requests reach loadHomeData through
     * this one observer.
     */
    private val refreshTrigger = ThrottleLiveData<Boolean>(500)

    /**
     * Also resets the page-tracking stack to the home page each time the tab is shown.
     */
    override fun onShow() {
        super.onShow()
        refreshTrigger.postValue(true)
        BuriedManager.clearAndPushPage("home", true)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_doctor_home
    }

    /**
     * Copies each is_need_reward_icon_tip flag from the guide task onto the matching UI element:
     * either online prescription variant, the poster_article assistant item, and
     * patientRewardShow. Items not present in the lists are skipped by find.
     */
    private fun updateTipStates(task: GuideTask?) {
        (homeVM.normalUtilItemList.value)?.find {
            it.type == "online_prescribe" || it.type == "online_prescribe_independent_pricing"
        }?.run {
            descShow = task?.firstCompletePrescription!!.is_need_reward_icon_tip
        }

        homeVM.assistantUtilItemList.value?.find {
            it.type == "poster_article"
        }?.run {
            descShow = task!!.firstForwardTeaching!!.is_need_reward_icon_tip
        }

        // postValue rather than value, so the flag is applied on the next main-thread pass even if
        // this runs from a callback thread.
        homeVM.patientRewardShow.postValue(task!!.firstCompleteConsult!!.is_need_reward_icon_tip)
    }

    override fun onSafeCreate(savedInstanceState: Bundle?) {
        super.onSafeCreate(savedInstanceState)
        // Registering this instance enables the @Subscribe handlers; onSafeDestroy unregisters it.
        RxBus.get().register(this)
        addViewDelegate(bindingDelegate)
        partnerDialog = PartnerBoundsDetailDialog(requireActivity())
        homeVM = ViewModelProvider(this).get(DoctorHomeVM::class.java)
        mainViewModel = ViewModelProvider(baseActivity).get(MainViewModel::class.java)

        // Observers use the fragment as owner, so they are attached before the view exists and
        // start delivering once the fragment is started.
        observeNormalUtilItems()
        homeVM.bannerImage.observe(this) {
            bindBanner(it)
        }
        homeVM.noticeList.observe(this) { bindNotice(it) }

        mainViewModel.doctorBean.observe(this) { bindDoctorInfo(it) }

        // pendingCount values are treated as non-null; onPendingCount needs the whole
        // PatientPending.
        mainViewModel.pendingCount.observe(this) { onPendingCount(it!!) }

        refreshTrigger.observe(this) {
            loadHomeData()
        }
    }

    /**
     * Cancels every pending mainHandler task, including the delayed refreshGuideTask from
     * loadHomeData, so no guide request fires after destroy, and closes a guide dialog that is
     * still showing.
     */
    override fun onSafeDestroy() {
        RxBus.get().unregister(this)
        mainHandler.removeCallbacksAndMessages(null)
        guideDialog?.apply {
            if (isShowing) {
                dismiss()
            }
        }
        super.onSafeDestroy()
    }

    override fun onSafePause() {
        paused = true
        super.onSafePause()
    }

    /**
     * Main-looper handler whose only use is delaying refreshGuideTask.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onSafeResume() {
        super.onSafeResume()
        // paused is cleared before the refresh is posted, so guide tasks produced by that refresh
        // are not dropped by onLoadData.
        paused = false
        refreshTrigger.postValue(true)
    }

    /**
     * Wires the binding, the banner adapter and its click routing, list animators and the
     * guide-task observer, then loads data and refreshes the prescription configuration managers.
     */
    override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        ThemeHelper.updateHome(info_holder)

        val dataBinding = bindingDelegate.dataBinding
        dataBinding.vm = homeVM
        dataBinding.lifecycleOwner = this
        view.banner.apply {
            // The hint view is given white and a light grey colour for the banner page indicator.
            setHintView(RectanglePointHintView(context, Color.WHITE, 0xFFC4C4C4.toInt()))
            bannerAdapter = BannerImageAdapter(view.banner, emptyList())
            // Each click goes through DoctorCertUtil.toDestPage; an empty url does nothing. Urls
            // starting with http open in a web view, urls starting with activity carry an id after
            // the first dash, and anything else goes to DoctorHomeRouterController.
            bannerAdapter.itemClickListener = { item ->
                DoctorCertUtil.toDestPage(context as FragmentActivity) {
                    if (CheckUtils.isAvailable(item.url)) {
                        when {
                            item.url.startsWith("http") -> {
                                SimpleWebViewDecorator.openWeb(context, item.url, item.activity_name)
                            }
                            item.url.startsWith("activity") -> {
                                try {
                                    // For example activity-12 splits into activity and 12, giving
                                    // id 12; a missing segment or non-numeric id throws and is
                                    // caught below, so the tap is ignored.
                                    val id = item.url.split("-")[1].toInt()
                                    ActivityWebDecorator.open(context, id)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            else -> {
                                DoctorHomeRouterController.gotoRouter(context, item.url, mLifecycleObserver)
                            }
                        }
                    }
                }
            }
            setAdapter(bannerAdapter)
        }

        // Hands the fragment's lifecycle observer to the view model for its requests.
        homeVM.setLifecycle(mLifecycleObserver)

        homeVM.guideTask.observe(this) {
            onLoadData(it, view)
        }

        // Disabling change animations stops items rebinding in place, for example after
        // messageCount or descShow change, from cross-fading.
        view.normal_list.itemAnimator = DefaultItemAnimator().apply { supportsChangeAnimations = false }
        view.assistant_list.itemAnimator = DefaultItemAnimator().apply { supportsChangeAnimations = false }

        homeVM.loading.observe(this) {
            if (it) {
                showLoading()
            } else {
                hideLoading()
            }
        }

        // Runs directly here as well as through refreshTrigger, so the first screen is filled
        // without waiting for onShow or onSafeResume.
        loadHomeData()

        UsagesManager.refreshUsageInfo(mLifecycleObserver)
        StudioConfigManager.refreshStudioConfig(mLifecycleObserver)
        ConfigUtils.refreshUsageTag(mLifecycleObserver)
        ConfigUtils.refreshSetting(mLifecycleObserver)
        // Visibility reflects isIndependentPricingMode as read at view creation; it is not updated
        // again in this class.
        view.iv_qr.setVisible(ConfigUtils.isIndependentPricingMode())

        // Read from the CACHE_NAME preference file, the same one setAlive writes to.
        firstIntoOnlinePrescription = PreferencesUtils2.getSp(activity, PreferencesUtils2.CACHE_NAME)
                .getBoolean("first_into_online_prescription", true)
    }

    /**
     * Takes each guide task from homeVM.guideTask and queues guide tips for it. In the novice
     * branch tips anchor on the second normal item, the patient view and the second assistant
     * item; otherwise, when the doctor's is_show_home_tip_v5120 flag is set, they anchor on the
     * patient view and the fifth normal item. Both branches reapply reward-icon flags through
     * updateTipStates when the queue finishes.
     */
    private fun onLoadData(it: GuideTask, view: View) {

        // No guide is shown while the fragment is hidden or paused. paused is set in onSafePause
        // and cleared in onSafeResume.
        if (isHidden || paused) {
            return
        }

        // Shared with the activity before the showing check, so the activity-scoped view model
        // gets every accepted task even while tips are on screen.
        mainViewModel.guideTask.postValue(it)

        // A task arriving while tips are showing is not stored or queued, so an open queue is not
        // doubled.
        if (GuideTipHelper.isShowing()) {
            return
        }
        guideTask = it

        if (it.noviceTaskTipConfig!!.show_novice_guide_tip) {
            //新手
            GuideTipHelper.addTip(view.normal_list.getChildAt(1), it.firstCompletePrescription!!.desc!!)
            GuideTipHelper.addTip(view.patient, it.firstCompleteConsult!!.desc!!)
            GuideTipHelper.addTip(view.assistant_list.getChildAt(1), it.firstForwardTeaching!!.desc!!)
            // Switches the main screen to this home tab before the tip queue starts.
            MainDecorator.getInstance().switchToHomeFragment(null)
            // Marks the novice popup done so later guide tasks can take the other branch.
            homeVM.markPopupComplete()
            GuideTipHelper.showWithQueue {
                updateTipStates(it)
            }
        } else {
            val doctor = DoctorApp.getDoctor()
            if (doctor != null && doctor.is_show_home_tip_v5120) {
                GuideTipHelper.addTip(view.patient, "添加患者在这里哦")
                GuideTipHelper.addTip(view.normal_list.getChildAt(4), "分享开方在这里哦")
                // The home-guide completion is recorded as soon as the tips are queued, before
                // they are shown.
                homeVM.markHomeGuideComplete()
            }
            GuideTipHelper.showWithQueue {
                updateTipStates(it)
            }
        }
    }

    /**
     * Records a click_online event with the click time and opens an online prescription.
     * Independent pricing always opens the default independent flow; otherwise the very first
     * entry opens the guided flow and later entries the default flow.
     */
    private fun setAlive(isIndependent: Boolean) = withCertCheck {
        val map = HashMap<String, String>()
        map["clickTime"] = dateFormat.format(Date())
        KwDataEvent.onEvent("click_online", map)
        if (isIndependent) {
            PrescriptionOpenHelper.startDefaultIndependentPrescription(requireActivity())
        } else {
            if (firstIntoOnlinePrescription) {
                // Both the field and the stored flag are cleared, so later taps here and fragments
                // created later both take the default path.
                firstIntoOnlinePrescription = false
                PreferencesUtils2.getSp(activity, PreferencesUtils2.CACHE_NAME)
                        .putBoolean("first_into_online_prescription", false)
                PrescriptionOpenHelper.startGuidePrescription(requireActivity())
            } else {
                PrescriptionOpenHelper.startDefaultPrescription(requireActivity())
            }

        }
    }

    /**
     * Passes the action to DoctorCertUtil.toDestPage instead of running it, so every guarded entry
     * point goes through the same call.
     */
    private fun withCertCheck(function: () -> Unit) {
        DoctorCertUtil.toDestPage(requireActivity(), function)
    }

    /**
     * Rebuilds the home tabs in homeVM and, when a guide task has been accepted, reapplies its
     * reward-icon flags afterwards.
     */
    @Subscribe(tags = [Tag("HOME_TAB_REFRESH")])
    fun refreshHomeTab(@Suppress("UNUSED_PARAMETER") data: String) {
        homeVM.setHomeTab { guideTask?.let { updateTipStates(it) } }
    }

    private fun toWechatPrescription(isIndependent: Boolean) = withCertCheck {
        if (isIndependent) {
            PrescriptionOpenHelper.startWechatIndependentPrescription(requireActivity())
        } else {
            PrescriptionOpenHelper.startWechatPrescription(requireActivity())
        }
        KwDataEvent.onEvent("home_wechat_prescription", null)
    }

    private fun toPicPrescription(isIndependent: Boolean) = withCertCheck {
        if (isIndependent) {
            PrescriptionOpenHelper.startPicIndependentPrescription(requireActivity())
        } else {
            PrescriptionOpenHelper.startPicPrescription(requireActivity())
        }
        KwDataEvent.onEvent("click_take_pic", null)
    }

    /**
     * Starts at 0 and follows the latest lack_share_prescription post; prescribeClick forwards it,
     * possibly null, to the order list.
     */
    private var sharePrescriptionCount: Int? = 0
    @Subscribe(tags = [Tag("lack_share_prescription")])
    fun sharePrLackTips(count: Int?) {
        sharePrescriptionCount = count
        if (count != null && count > 0) {
            have_profit_prescription_iv?.show()
        } else {
            have_profit_prescription_iv?.gone()
        }
    }

    private fun observeNormalUtilItems() {
        homeVM.normalUtilItemList.observe(this) {
            bindingOrNothing(it)
        }
    }

    // Four columns once there are more than three entries
    private fun bindingOrNothing(it: List<DoctorHomeVM.FunctionItem>) {
        (normal_list.layoutManager as GridLayoutManager).spanCount = if (it.size > 3) 4 else 3
    }

    private fun loadBanner() {
        homeVM.getBanner()
    }

    /**
     * Starts the report, doctor-info, banner and notice requests; the guide-task request is
     * delayed 250 on mainHandler and is cancelled if the fragment is destroyed first.
     */
    private fun loadHomeData() {
        ReportUtil.updateReport("HomePage")
        mainViewModel.updateDoctorInfo()
        mainHandler.postDelayed({
            refreshGuideTask()
        }, 250)
        loadBanner()
        requestNotice()
    }

    private fun requestNotice() {
        homeVM.requestFirstPageNotice()
    }

    /**
     * NoviceTask doctors go to the daily task page. Otherwise the verify state decides: Verified
     * records events and opens the task home web page, InVerify opens the certificate commit page,
     * and any other state opens certificate data entry. A null doctor does nothing.
     */
    fun toTask() {
        val doctor = DoctorApp.getDoctor()
        if (doctor?.activity_type == "NoviceTask") {
            activity?.gotoActivity("doctor/daily_task")
            return
        }

        doctor?.run {
            when (verify_state) {
                "Verified" -> {
                    // Doctors able to sign in get two extra sign-in events before the task-hall
                    // events.
                    if (doctor.canSignIn()) {
                        BuriedManager.onClickEven("a2043")
                        KwDataEvent.onEvent("home_get_silverbean", null)
                    }
                    // Returns from toTask when the fragment is detached, so requireActivity below
                    // cannot throw.
                    context ?: return
                    KwDataEvent.onEvent("home_taskhall", null)
                    BuriedManager.onClickEven("a2052", null, true)
                    SimpleWebViewDecorator.openTaskHome(requireActivity(), false)
                }
                "InVerify" -> activity?.gotoActivity("doctor/cert/state/commit")
                else -> activity?.gotoActivity("doctor/cert/data")
            }

        }
    }

    /**
     * Puts pending counts on badge items. The loop keeps the last index matching schedule and kd;
     * for example apply_appointment 2 and facetime 3 put 5 on schedule, while kd gets the question
     * count. A missing item is left alone.
     */
    private fun onPendingCount(pending: PatientPending) {
        val normalUtils = homeVM.normalUtilItemList.value
        normalUtils?.run {
            var index: Int = -1
            var questionIn: Int = -1
            for ((itl, item) in this.withIndex()) {
                if (item.type == "schedule") {
                    index = itl
                }

                if (item.type == "kd") {
                    questionIn = itl
                }
            }
            if (index != -1) {
                val allAppCount = pending.apply_appointment + pending.facetime
                homeVM.normalUtilItemList.value!![index].messageCount = allAppCount
            }
            if (questionIn != -1) {
                homeVM.normalUtilItemList.value!![questionIn].messageCount = pending.question
            }
        }

        val assistantUtils = homeVM.assistantUtilItemList.value

        assistantUtils?.find {
            it.type == "evaluate"
        }?.apply {
            // The evaluate item shows its new marker only when patient_comment is above zero.
            newShow = pending.patient_comment > 0
        }

        // Re-posted on the bus so sharePrLackTips in this fragment, and any other subscriber,
        // updates the share badge.
        RxBus.get().post("lack_share_prescription", pending.prescription)
    }

    /**
     * A null doctor is ignored. Counts become strings through safeValue, and the avatar path is
     * passed only when the state is Verified, otherwise an empty path with ic_doctor_default as
     * placeholder and a 1dp ring.
     */
    private fun bindDoctorInfo(doctor: DoctorBean?) {
        doctor ?: return
        homeVM.prescribeNumber.value = (safeValue(doctor.prescriptionCount)).toString()
        homeVM.followUpNumber.value = (safeValue(doctor.follow_up_count)).toString()
        homeVM.patientNumber.value = (safeValue(doctor.patient_count)).toString()

        val areEqual = (doctor.verify_state == "Verified")
        ImageViewAttrAdapter.loadCircleImage(
                icon_iv,
                if (areEqual) doctor.avatar else "",
                ContextCompat.getDrawable(requireActivity(), R.drawable.ic_doctor_default),
                DisplayUtils.dip2px(activity, 1),
                Color.parseColor("#E2C685")
        )

        // Falls back to the phone number when the name is not available.
        val name = if (CheckUtils.isAvailable(doctor.name)) doctor.name else doctor.phone

        homeVM.doctorName.value = "您好！${name}医生"

        // The level badge needs both a Verified state and silverBeanEmpty still false.
        g_lv_holder.setVisible(areEqual && !silverBeanEmpty)
        homeVM.doctorLevel.value = "LV" + doctor.level.safeValue("1")
        // With silver beans the one-time tips and the floating mission entry are shown; without,
        // the badge, floating entry and all tips are removed.
        if (doctor.is_have_silver_bean) {
            setAliveTips()
            showActivityFlowView()
        } else {
            silverBeanEmpty = true
            g_lv_holder.gone()
            fv_mission.gone()
            TipUtil.cleanTip()
        }

        ThemeHelper.handleVerifyBtnState(flyCertMissionHolder)
        ThemeHelper.updateHome(info_holder)
    }

    /**
     * Shows the banner with new data or hides it when empty. The height keeps a 690:195 ratio of
     * the width less 15dp margins on both sides, and the tip shift runs only when visibility
     * actually changes.
     */
    private fun bindBanner(images: List<GetHomeConfig.BannerItem>?) {
        val availableImages = CheckUtils.isAvailable(images)
        if (availableImages) {
            //有轮播数据
            images?.run {
                bannerAdapter.data = this
                bannerAdapter.notifyDataSetChanged()
                //调整高度
                val params = requireView().banner.layoutParams
                // For example a 1080 px wide view with 30dp equal to 90 px gives (1080 - 90) * 195
                // / 690 = 279 px after integer division.
                params.height = (requireView().width - DisplayUtils.dip2px(activity, 15 * 2)) * 195 / 690
                requireView().banner.layoutParams = params
            }
            if (banner.visibility == View.GONE) {
                banner.show()
                adjustBannerTip()     //调整提示
            }
        } else {
            //无轮播，要删除
            if (banner.visibility == View.VISIBLE) {
                banner.gone()
                adjustBannerTip()    //调整提示
            }
        }
    }

    /**
     * Shows notice titles, or hides the area when there are none; the tip shift runs only on a
     * visibility change, as in bindBanner.
     */
    private fun bindNotice(notices: List<NoticeBean>?) {
        if (CheckUtils.isAvailable(notices)) {
            nvNotice.setData(notices!!.map { it.title }.toMutableList())
            if (llyNoticeArea.visibility == View.GONE) {
                llyNoticeArea.show()
                adjustNoticeTip()
            }
        } else {
            if (llyNoticeArea.visibility == View.VISIBLE) {
                llyNoticeArea.gone()
                adjustNoticeTip()
            }
        }
    }

    /**
     * Shifts the tip on the second assistant item by the banner height plus 10dp, downward once
     * the banner is visible and upward once hidden. Without that child it does nothing.
     */
    private fun adjustBannerTip() {
        ///调整新手任务提示
        val dstView = assistant_list.getChildAt(1) ?: return
        // measure with 0 specs is measuring UNSPECIFIED, giving a height even when the banner is
        // gone.
        banner.measure(0, 0)
        val offset = banner.measuredHeight + DisplayUtils.dip2px(context, 10)
        TipUtil.translateTip(
                dstView,
                0, (if (banner.visibility != View.VISIBLE) -1 else 1) * offset)
    }

    private fun adjustNoticeTip() {
        val dstView = assistant_list.getChildAt(1) ?: return
        llyNoticeArea.measure(0, 0)
        // Fixed 35dp shift, positive when the notice area is visible and negative when hidden.
        val offset = DisplayUtils.dip2px(context, 35)
        TipUtil.translateTip(dstView, 0, (if (llyNoticeArea.visibility != View.VISIBLE) -1 else 1) * offset)
    }

    /**
     * Unlike the other click handlers, opens without withCertCheck.
     */
    fun noticeClick() {
        SystemNoticeDecorator.start(requireActivity())
    }

    fun followUpClick() {
        withCertCheck {
            KwDataEvent.onEvent("to_follow_list", null)
            FollowUpListDecorator.actionStart(requireActivity())
        }
    }

    fun patientClick() {
        withCertCheck {
            KwDataEvent.onEvent("to_mail_list", null)
            MailListDecorator.actionStart(requireActivity())
        }
    }

    fun prescribeClick() {
        // The bundle is built before the check, so it carries the count as it stood at the tap.
        val bundle = bundleOf(Pair("lack_share_prescription", sharePrescriptionCount))
        withCertCheck {
            KwDataEvent.onEvent("to_prescritpion_list", null)
            IntentUtils.gotoActivity(activity, "prescription/myorder/0", bundle)
        }
    }

    /**
     * Also reached from the add_patient normal item.
     */
    fun qrClick() {
        withCertCheck {
            DoctorAddPatientDecorator.homeActionStart(requireActivity())
            KwDataEvent.onEvent("home_my_qrcode", null)
        }
    }

    private fun refreshGuideTask() {
        homeVM.getGuideTask()
    }

    /**
     * Maps assistant item types to their screens behind withCertCheck; unknown types do nothing.
     */
    fun onAssistantUtilClick(item: DoctorHomeVM.FunctionItem) {
        when (item.type) {
            "notice" -> withCertCheck {
                gotoActivity("notice/list")
            }
            "studio_set" -> withCertCheck {
                gotoActivity("studio/set")
            }
            "poster_article" -> withCertCheck {
                DoctorPosterArticleDecorator.actionStart(requireActivity())
                BuriedManager.onClickEven("a2049", null, true)
            }
            "consilia" -> withCertCheck {
                KwDataEvent.onEvent("to_consilia", null)
                ConsiliaListDecorator.start(requireContext())
            }
            "inquiry" -> withCertCheck {
                InquiryListDecorator.actionStart(requireActivity())
            }
            "template_prescribe" -> withCertCheck {
                IntentUtils.gotoActivity(activity, "prescribe/template/index")
                KwDataEvent.onEvent("click_prescribe_template", null)
            }
            "draft" -> withCertCheck {
                IntentUtils.gotoActivity(activity, "prescription/draft_list")
            }
            "evaluate" -> withCertCheck {
                SimpleWebViewDecorator.openPatientEvaluateList(requireContext())
            }
            "market" -> withCertCheck {
                BuriedManager.onClickEven("a2047", null, true)
                SimpleWebViewDecorator.openMarket(requireActivity())
            }
        }
    }

    /**
     * Maps normal item types to actions; the independent_pricing variants pass true to the shared
     * prescription helpers, and unknown types do nothing.
     */
    fun onNormalUtilClick(item: DoctorHomeVM.FunctionItem) {
        when (item.type) {
            "online_prescribe" -> setAlive(false)
            "online_prescribe_independent_pricing" -> setAlive(true)
            "take_prescribe" -> toPicPrescription(false)
            "wechat_prescribe" -> toWechatPrescription(false)
            "wechat_prescribe_independent_pricing" -> toWechatPrescription(true)
            "pic_prescribe_independent_pricing" -> toPicPrescription(true)
            "prescribe_list" -> withCertCheck {
                KwDataEvent.onEvent("to_prescritpion_list", null)
                IntentUtils.gotoActivity(activity, "prescription/myorder/0")
            }
            "add_patient" -> qrClick()
            "schedule" -> withCertCheck {
                DoctorScheduleDecorator.start(requireActivity())
            }
            "kd" -> withCertCheck {
                KwDataEvent.onEvent("home_my_quick_answer", null)
                AnswerQuicklyDecorator.start(activity)
            }
            "share_prescribe" -> withCertCheck {
                PrescriptionOpenHelper.startSharePrescription(requireActivity())
                KwDataEvent.onEvent("click_secrete", null)
                BuriedManager.onClickEven("a2045", null, true)
            }
            "type_home_setting" -> withCertCheck {
                gotoActivity("home/tab_change")
            }
        }
    }

    /**
     * Already visible means no new config request. Otherwise it refreshes the config and, when
     * home_float_entrance is present, loads its image, shows the view and wires the tap to
     * FloatActivityOpenHelper with a tracking event.
     */
    private fun showActivityFlowView() {
        if (fv_mission.visibility == View.VISIBLE) {
            return
        }
        ConfigUtils.refreshConfig(mLifecycleObserver, null) { config ->
            if (config.home_float_entrance != null) {
                fv_mission.apply {
                    val data = config.home_float_entrance
                    targetImageView.loadImg(data.image)
                    show()
                    onClick = {
                        FloatActivityOpenHelper.start(data.type, requireActivity())
                        BuriedManager.onClickEven("a2075", null, true)
                    }
                }
            }
        }
    }


    /**
     * Anchors the tip on iv_qr within rly_container with 5dp and 12dp offsets; its callback sets
     * the preference flag so setAliveTips skips it next time.
     */
    private fun showQrTip() {
        TipUtil.showTip(iv_qr, rly_container, "扫码领豆", false, DisplayUtils.dip2px(context, 5),
                DisplayUtils.dip2px(context, 12)) {
            PreferencesUtils2.getDefaultSp(context).putBoolean("has_show_my_card_tip", true)
        }
    }

    /**
     * Loop adapter whose real page count is the data size; bindBanner replaces data and calls
     * notifyDataSetChanged. Each page inflates a fresh view with a rounded 8dp image and
     * ic_banner_default placeholder.
     */
    class BannerImageAdapter(viewPager: RollPagerView, var data: List<GetHomeConfig.BannerItem>)
        : LoopPagerAdapter(viewPager) {
        override fun getRealCount(): Int = data.size

        var itemClickListener: ((GetHomeConfig.BannerItem) -> Unit)? = null

        override fun getView(container: ViewGroup, position: Int): View {
            val itemView = R.layout.item_home_banner.inflate(container.context, container, false)
            val b = data[position]
            ImageViewAttrAdapter.loadRoundImage(itemView.image_show, b.image,
                    ContextCompat.getDrawable(itemView.image_show.context, R.drawable.ic_banner_default),
                    DisplayUtils.dip2px(itemView.image_show.context, 8).toFloat()
            )
            // Captures the item for this page, so the listener set later still receives the right
            // banner item.
            itemView.onClick {
                itemClickListener?.invoke(b)
            }
            return itemView
        }
    }
}
