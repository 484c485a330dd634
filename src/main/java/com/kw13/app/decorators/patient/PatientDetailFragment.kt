/*
 * Shows one patient's record on a single screen: profile fields, health-history rows, labels, case
 * images, active appointments and a tabbed pager of record lists. Data arrives through updateData,
 * which stores the response and redraws with updateView. onSafeViewCreated wires the clicks,
 * builds the tabs and then calls updateView, which does nothing until data exists. RxBus handlers,
 * registered in onSafeCreate and removed in onSafeDestroy, apply edits made on other screens to
 * this view. Many actions pass through guardedAction, which blocks them when the fragment was
 * built with fromHerb set, and image picks return through onSafeActivityResult before they reach
 * the server.
 */
package com.kw13.app.decorators.patient

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.widget.WholeShowRV
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.kw13.app.DoctorHttp
import com.kw13.app.KwUploadUtils
import com.kw13.app.R
import com.kw13.app.binding.ImageViewAttrAdapter
import com.kw13.app.decorators.doctor.consilia.PatientHistoryImgSelectorDecorator
import com.kw13.app.decorators.inquiry.SimpleTabLayout
import com.kw13.app.dialog.PatientDetailUploadCaseImgDialog
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.safeValueWhitNoEmpty
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.toast
import com.kw13.app.extensions.getSex
import com.kw13.app.model.bean.PatientBean
import com.kw13.app.model.bean.PatientGroupBean
import com.kw13.app.model.request.DeletePatientCaseImg
import com.kw13.app.model.request.UploadPatientCaseImg
import com.kw13.app.model.response.GetPatientInfo
import com.kw13.app.model.response.HistoryImgBean
import com.kw13.app.util.LabelUtil
import com.kw13.app.util.ScheduleCompleteHelper
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.base.ItemFragment
import com.kw13.lib.model.ScheduleRefundApplyBean
import com.kw13.lib.utils.KwMultiImageSelector
import com.kw13.lib.view.itemdecoration.RecyclerDivider
import kotlinx.android.synthetic.main.layout_patient_detail.view.*
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Create it through the companion build so that the fromHerb flag is in the arguments before
 * onSafeCreate reads it. The click handlers read the lateinit data fields, so they expect
 * updateData to have run first.
 */
class PatientDetailFragment : ItemFragment() {

    /**
     * Set only in updateData. updateView checks isInitialized and returns early until then. Any
     * other read before the first updateData throws UninitializedPropertyAccessException.
     */
    private lateinit var patientInfo: GetPatientInfo
    /**
     * Assigned from patientInfo.patient, so both names refer to one object. The RxBus handlers
     * change its description and comment_name in place, which requires updateData to have run.
     */
    internal lateinit var patient: PatientBean

    /**
     * The four list fragments are created once and kept across view re-creation. updateView pushes
     * the same patientInfo into each of them.
     */
    private lateinit var inquiryListFragment: PatientDetailItemListFragment
    private lateinit var prescriptionListFragment: PatientDetailItemListFragment
    private lateinit var consiliaListFragment: PatientDetailItemListFragment
    private lateinit var medicalRecordListFragment: PatientDetailItemListFragment

    /**
     * Lazy, so one adapter is built on the first updateView and then reused on each redraw.
     */
    private val labelsAdapter: PatientLabelsAdapter by lazy { PatientLabelsAdapter() }

    override fun getContentLayoutId(): Int {
        return R.layout.layout_patient_detail
    }

    /**
     * Builds the tab headers and the pager for the current view. Each tab is the screen width
     * divided by columnCount wide and 44dp high; on a 1080px screen each tab is 360px wide.
     */
    private fun initFragments() {
        // Only one field is checked because all four are assigned together in this block, so one
        // flag covers them all.
        if (!this::inquiryListFragment.isInitialized) {
            inquiryListFragment = PatientDetailItemListFragment.build("inquiry", fromHerb)
            prescriptionListFragment = PatientDetailItemListFragment.build("prescription", fromHerb)
            consiliaListFragment = PatientDetailItemListFragment.build("consilia", fromHerb)
            medicalRecordListFragment = PatientDetailItemListFragment.build("medical_record", fromHerb)
        }
        // Each tab is inflated from tab_schedule_list and must contain title_tv and indicator_v,
        // which are looked up below.
        val firstTabView = requireActivity().inflate(R.layout.tab_schedule_list).also {
            it.layoutParams = ViewGroup.LayoutParams(
                    DisplayUtils.getScreenWidth(requireContext()) / columnCount,
                    DisplayUtils.dip2px(requireContext(), 44))
        }
        val firstTab = firstTabView.findViewById<TextView>(R.id.title_tv).also { it.text = "开方记录" }
        val secondTabView = requireActivity().inflate(R.layout.tab_schedule_list).also {
            it.layoutParams = ViewGroup.LayoutParams(
                    DisplayUtils.getScreenWidth(requireContext()) / columnCount,
                    DisplayUtils.dip2px(requireContext(), 44))
        }
        val secondTab = secondTabView.findViewById<TextView>(R.id.title_tv).also { it.text = "问诊记录" }
        val thirdTabView = requireActivity().inflate(R.layout.tab_schedule_list).also {
            it.layoutParams = ViewGroup.LayoutParams(
                    DisplayUtils.getScreenWidth(requireContext()) / columnCount,
                    DisplayUtils.dip2px(requireContext(), 44))
        }
        val thirdTab = thirdTabView.findViewById<TextView>(R.id.title_tv).also { it.text = "医案记录" }
        val fourTabView = requireActivity().inflate(R.layout.tab_schedule_list).also {
            it.layoutParams = ViewGroup.LayoutParams(
                    DisplayUtils.getScreenWidth(requireContext()) / columnCount,
                    DisplayUtils.dip2px(requireContext(), 44))
        }
        fourTabView.findViewById<TextView>(R.id.title_tv).also { it.text = "病历" }
        // With no view, neither tabs nor pager adapter are set up, but the list fragments above
        // still exist.
        view?.let {
            // The color literals need toInt() because a hex literal with a high alpha byte is past
            // the Int range, so Kotlin types it as a Long.
            it.stLayout.addTab(SimpleTabLayout.Tab.Builder(firstTabView)
                    .setTitleView(firstTab)
                    .setSelectColor(0xFF68B991.toInt())
                    .setUnSelectColor(0xFF333333.toInt())
                    .setIndicatorView(firstTabView.findViewById(R.id.indicator_v)).build())
            it.stLayout.addTab(SimpleTabLayout.Tab.Builder(secondTabView)
                    .setTitleView(secondTab)
                    .setSelectColor(0xFF68B991.toInt())
                    .setUnSelectColor(0xFF333333.toInt())
                    .setIndicatorView(secondTabView.findViewById(R.id.indicator_v)).build())
            it.stLayout.addTab(SimpleTabLayout.Tab.Builder(thirdTabView)
                    .setTitleView(thirdTab)
                    .setSelectColor(0xFF68B991.toInt())
                    .setUnSelectColor(0xFF333333.toInt())
                    .setIndicatorView(thirdTabView.findViewById(R.id.indicator_v)).build())
            // getItem's order (prescription, inquiry, consilia) must match the order the tabs are
            // added above, and getCount must match the three tabs. Using childFragmentManager
            // makes the pages children of this fragment.
            val adapter = object : FragmentPagerAdapter(childFragmentManager) {
                override fun getCount(): Int = 3

                override fun getItem(position: Int): Fragment = when (position) {
                    0 -> prescriptionListFragment
                    1 -> inquiryListFragment
                    else -> consiliaListFragment
                }
            }
            it.stViewPager.adapter = adapter
            it.stLayout.setViewPager(it.stViewPager)
            // On each tab change the pager is resized to the chosen page's content. If that page
            // has no view yet, adjustPagerHeight does nothing.
            it.stLayout.setOnSelectListener { position: Int ->
                val targetView = adapter.getItem(position).view
                adjustPagerHeight(targetView, it.stViewPager)
            }
            // Runs on every layout pass, so the pager height keeps up as a page's list loads.
            // adjustPagerHeight only writes layoutParams when the height differs, which ends the
            // relayout cycle.
            it.stViewPager.viewTreeObserver.addOnGlobalLayoutListener {
                val currentView = adapter.getItem(it.stViewPager.currentItem).view
                adjustPagerHeight(currentView, it.stViewPager)
            }
        }
    }

    override fun onSafeCreate(savedInstanceState: Bundle?) {
        super.onSafeCreate(savedInstanceState)
        RxBus.get().register(this)
        fromHerb = arguments?.getBoolean(FROM_HERB_KEY) ?: false
    }

    override fun onSafeDestroy() {
        super.onSafeDestroy()
        RxBus.get().unregister(this)
    }

    /**
     * Filled in onSafeCreate, which runs before initFragments hands the flag to each list
     * fragment.
     */
    private var fromHerb = false

    /**
     * Click handlers are attached before any data exists. The updateView at the end draws data
     * that arrived through updateData while no view existed.
     */
    override fun onSafeViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        view?.apply {
            free_service_switch_iv.onClick {
                freeService()
            }
            to_simple_detail_rl.onClick {
                toSinglePatientDetail()
            }
            tvChangeRemark.onClick {
                toChangeRemark()
            }
            tvChangeTag.onClick {
                toDescriptionEdit()
            }
            tvNotifyPatientUploadCase.onClick { notifyUploadCaseImgs() }
        }
        initFragments()
        updateView()
    }

    /**
     * Rebuilt with the current patient id on each updateView that has a view. Null before that.
     */
    internal var scheduleCompleteHelper: ScheduleCompleteHelper? = null

    /**
     * Updates the shown text and the in-memory patient, so a later toDescriptionEdit starts from
     * the new text.
     */
    @Subscribe(tags = [Tag("patient_content")])
    fun resetPatientContent(content: String) {
        view?.findViewById<TextView>(R.id.describe_tv)?.text = content
        patient.description = content
    }

    /**
     * Only the second element of the pair is used. It becomes both the shown remark label and
     * patient.comment_name.
     */
    @Subscribe(tags = [Tag("patient_remark")])
    @SuppressLint("SetTextI18n")
    fun resetRemark(remark: Pair<String, String>) {
        view?.findViewById<TextView>(R.id.remake_tv)?.text = "备注名：${remark.second}"
        patient.comment_name = remark.second
    }

    /**
     * Removes the first appointment row whose refund_id equals the posted bean's id. It returns
     * quietly if the list view or a PatientInquiryAdapter is missing, the list is empty, or no row
     * matches. agreeRefundApply posts this tag.
     */
    @Subscribe(tags = [Tag("refund_apply_processed")])
    fun refundApplyProcessed(newItem: ScheduleRefundApplyBean) {
        val rv = view?.findViewById<WholeShowRV>(R.id.appointment_rv)
        val adapter = rv?.adapter as? PatientInquiryAdapter ?: return
        val refundApplyList = adapter.data
        if (refundApplyList.isEmpty()) return
        val element = refundApplyList.find { it.refund_id == newItem.id } ?: return
        adapter.removeData(element)
    }

    /**
     * Position 0 is the prescription page, per the pager adapter's order.
     */
    fun resetTabPosition() {
        view?.findViewById<ViewPager>(R.id.stViewPager)?.currentItem = 0
    }

    /**
     * Can run before the view exists. In that case updateView skips every UI step, including the
     * list fragment updates, until onSafeViewCreated calls it again.
     */
    fun updateData(data: GetPatientInfo) {
        patientInfo = data
        patient = data.patient
        updateView()
    }

    /**
     * Rebinds every section from the current patient and patientInfo. All work is inside
     * view?.run, so without a view nothing changes.
     */
    @SuppressLint("UseCompatLoadingForDrawables", "SetTextI18n")
    private fun updateView() {
        if (!this::patientInfo.isInitialized) {
            return
        }
        view?.run {
            (requireActivity() as BusinessActivity).apply {
                scheduleCompleteHelper =
                    ScheduleCompleteHelper(this, patient.id)
            }
            ImageViewAttrAdapter.loadCircleImage(icon_iv,
                patient.avatar, requireActivity().resources.getDrawable(R.drawable.ic_patient_default))
            name_tv.text = patient.name
            sex_tv.text = patient.sex.getSex()
            age_tv.text = patient.getAgeShow()
            remake_tv.text = ("备注名：${patient.comment_name.safeValueWhitNoEmpty("无")}")

            // The history block needs both fields to pass CheckUtils.isAvailable. Each row inside
            // it is also shown or hidden by its own field below.
            val showSituation = CheckUtils.isAvailable(patient.allergic_history)
                    && CheckUtils.isAvailable(patient.history_illness)
            llyPatientIllnessHistory.setVisible(showSituation)

            // Each row's visibility uses the same field as its text, so a row is hidden when that
            // field is null or empty.
            ll_illness.setVisible(patient.now_illness.isNotNullOrEmpty())
            tvIllness.text = patient.now_illness.safeValue("无")
            ll_allergic.setVisible(patient.allergic_history.isNotNullOrEmpty())
            tvAllergic.text = patient.allergic_history.safeValue("无")
            ll_history_illness.setVisible(patient.history_illness.isNotNullOrEmpty())
            tvHistoryIllness.text = patient.history_illness.safeValue("无")
            ll_liver_unusual.setVisible(patient.liver_unusual.isNotNullOrEmpty())
            tvLiverUnusual.text = patient.liver_unusual.safeValue("正常")
            ll_renal_unusual.setVisible(patient.renal_unusual.isNotNullOrEmpty())
            tvRenalUnusual.text = patient.renal_unusual.safeValue("正常")
            ll_lactation.setVisible(patient.pregnancy_lactation.isNotNullOrEmpty())
            tvLactation.text = patient.pregnancy_lactation.safeValue("无")

            // The layout manager is replaced on each redraw. Flexbox with WRAP in ROW direction
            // lets the labels flow onto new lines.
            rv_labels.layoutManager = FlexboxLayoutManager(this@PatientDetailFragment.context).apply {
                flexWrap = FlexWrap.WRAP
                flexDirection = FlexDirection.ROW
            }
            rv_labels.adapter = labelsAdapter

            // An empty group list gets a placeholder group with id 0 added to patient.groups
            // itself. Later redraws then see a non-empty list and do not add it twice, and
            // toDescriptionEdit passes the list with the placeholder included.
            if (patient.groups.isNullOrEmpty()) {
                patient.groups.add(PatientGroupBean(0, "未设置", 0, false))
            }
            labelsAdapter.setList(patient.groups)

            LabelUtil.resetLabel(patientInfo.groups, patient.groups)
            describe_tv.text = patient.description.safeValueWhitNoEmpty("无")
            // The switch shows as selected when can_chat passes isY. freeService flips it locally
            // after a successful toggle.
            free_service_switch_iv.isSelected = patient.can_chat.isY()
            // The free-consultation row is hidden for patients where isAliHealthy is true.
            free_service_rl.setVisible(!patient.isAliHealthy())

            // A fresh adapter is made on every redraw. Its add item opens the upload-source
            // dialog.
            val adapter=PatientCaseImageAdapter()
            adapter.onAddItemClick = {
                showCaseImgDialog()
            }
            adapter.setData(patient.case_images)
            caseRecycler.layoutManager=LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            caseRecycler.adapter=adapter
            // The recycler survives redraws and decorations accumulate, so the 10dp right spacing
            // is added only when none exists yet.
            if (caseRecycler.itemDecorationCount <= 0) {
                caseRecycler.addItemDecoration(RecyclerDivider.Build().setType(RecyclerDivider.TYPE_RIGHT_INNER)
                    .setSize(DisplayUtils.dip2px(requireContext(), 10)).build())
            }
            // The upload-reminder button shows only below 20 images: 19 shows it, 20 hides it.
            tvNotifyPatientUploadCase.setVisible(patient.case_images.size<20)

            // Appointments are rebuilt first, then each list fragment gets the same patientInfo.
            refreshAppointment()
            inquiryListFragment.updateData(patientInfo)
            prescriptionListFragment.updateData(patientInfo)
            consiliaListFragment.updateData(patientInfo)
            medicalRecordListFragment.updateData(patientInfo)
        }
    }

    /**
     * Guarded by fromHerb. Loading is shown on subscribe and hidden on either completion or error.
     * Success only shows a toast.
     */
    private fun notifyUploadCaseImgs(){
        guardedAction {
            DoctorHttp.api().notifyPatientUploadCaseImgs(patient.id).compose(netTransformer())
                    .doOnSubscribe { showLoading() }
                    .doOnCompleted{hideLoading()}
                    .doOnError{hideLoading()}
                    .subscribe(simpleNetAction {
                        onSuccess {
                            ToastUtils.show("已提醒患者上传影像和报告资料")
                        }
                    })
        }
    }

    /**
     * Collects the rows shown as active. For isAliHealthy patients it builds one synthetic
     * Processing row of type AliHealthy, and only when the order status is DIAGNOSING. Otherwise
     * it keeps the schedules whose state is Processing or ApplyRefunding.
     */
    private fun refreshAppointment() {
        val lastProcessedList = ArrayList<GetPatientInfo.SchedulesBean>()
        val aliHealthy = patient.isAliHealthy()
        if (aliHealthy) {
            val aliHealthyOrderBean = patientInfo.aliHealthyApplyAppointment
            if (aliHealthyOrderBean != null) {
                if ("DIAGNOSING" == aliHealthyOrderBean.ali_order_status) {
                    val bean = GetPatientInfo.SchedulesBean()
                    bean.state = "Processing"
                    bean.type = "AliHealthy"
                    bean.schedule_time = aliHealthyOrderBean.ali_order_create_time
                    lastProcessedList.add(bean)
                }
            }
        } else {
            patientInfo.schedules.forEach {
                if (it.state in listOf("Processing", "ApplyRefunding")) {
                    lastProcessedList.add(it)
                }
            }

        }
        view?.run {
            // When no rows qualify, the area is hidden and the recycler's adapter is left as it
            // was.
            llyAppointmentArea.setVisible(lastProcessedList.isNotEmpty())
            // scheduleCount is converted with SafeValueUtils.toInt. A count of "5" shows the link
            // and "3" hides it. The click is attached whether or not the link is visible.
            tvShowAllSchedule.setVisible(SafeValueUtils.toInt(patientInfo.totalCount.scheduleCount) > 3)
            tvShowAllSchedule.onClick {
                PatientScheduleListDecorator.start(requireActivity(), patient.id, patient.name, aliHealthy)
            }
            if (lastProcessedList.isNotEmpty()) {
                val adapter = PatientInquiryAdapter(aliHealthy)
                adapter.onCompleteInquiry = { typeText, data ->
                    completeAppointment(typeText, data)
                }
                adapter.onRefundInquiry = {
                    refundAppointment(it)
                }
                adapter.onAgreeRefundApply = {
                    agreeRefundApply(it)
                }
                adapter.onRejectRefundApply = {
                    rejectRefundApply(it)
                }

                // At most three rows are shown, in source order. With five active schedules, the
                // first three appear.
                adapter.data = lastProcessedList.take(3).toMutableList()
                appointment_rv.adapter = adapter
            }
        }
    }

    /**
     * Not guarded by fromHerb. Opens the reject screen with the schedule converted together with
     * the patient's name.
     */
    private fun rejectRefundApply(schedule: GetPatientInfo.SchedulesBean) {
        val refundApplyBean = schedule.convert(patient.name)
        RefundApplyRejectDecorator.start(requireContext(), refundApplyBean)
    }

    /**
     * Not guarded by fromHerb. The request runs on the io scheduler and results are observed on
     * the main thread, so hideLoading and the RxBus post happen on the UI thread. On success
     * refundApplyProcessed removes the matching row.
     */
    private fun agreeRefundApply(schedule: GetPatientInfo.SchedulesBean) {
        DoctorHttp.api().agreeRefundApplyOfSchedule(schedule.getRefund_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showLoading() }
                .subscribe(simpleNetAction {
                    onSuccess {
                        hideLoading()
                        RxBus.get().post("refund_apply_processed", schedule.convert(patient.name))
                    }
                    onError {
                        hideLoading()
                    }
                })
    }

    /**
     * Guarded. The action object gets this fragment along with the schedule.
     */
    private fun refundAppointment(schedule: GetPatientInfo.SchedulesBean) {
        guardedAction {
            RefundAppointmentAction(schedule, this).invoke()
        }
    }

    /**
     * Guarded. The type text from the adapter is passed with the schedule to the action object.
     */
    private fun completeAppointment(typeText: String, schedule: GetPatientInfo.SchedulesBean) {
        guardedAction {
            CompleteAppointmentAction(schedule, typeText, this).invoke()
        }
    }

    private fun toSinglePatientDetail() {
        guardedAction {
            PatientDetailDecorator.actionStart(requireActivity(), patient)
        }
    }

    private fun toChangeRemark() {
        guardedAction {
            PatientUpdateRemarkDecorator.actionStart(requireActivity(), patient.id, patient.comment_name)
        }
    }

    private fun toDescriptionEdit() {
        guardedAction {
            // Passes all groups, the patient's own groups (which may hold the placeholder added in
            // updateView) and the description, with safeValue's default when it is null.
            PatientDescriptionEditDecorator.start(requireActivity(), patient.id,
                    patientInfo.groups, patient.groups, patient.description.safeValue())
        }
    }

    /**
     * Toggles free chat for this patient. Turning it on is refused while global free chat is on,
     * or while any schedule is Processing; ApplyRefunding is not counted here. Turning it off is
     * never refused. On success can_chat and the switch flip locally without a reload: "Y" gives
     * canChat true, the request is sent, and can_chat becomes "N".
     */
    private fun freeService() {
        guardedAction {
            val canChat = patientInfo.patient.can_chat.isY()
            if (patientInfo.isAllFreeChat && !canChat) {
                toast("您已设置全局免费咨询，暂不能对患者开启单独免费")
            } else {
                val lastProcessedList = ArrayList<GetPatientInfo.SchedulesBean>()
                patientInfo.schedules.forEach { schedule ->
                    if (schedule.state == "Processing") {
                        lastProcessedList.add(schedule)
                    }
                }
                if (lastProcessedList.isNotEmpty() && !canChat) {
                    // 该患者存在未完成的服务
                    toast("该患者存在未完成的服务，暂不能开启线上免费咨询")
                } else {
                    DoctorHttp.api().canChatToggle(patientInfo.patient.id)
                        .compose(netTransformer())
                        .doOnSubscribe {
                            showLoading()
                        }
                        .subscribe(simpleNetAction {
                            onSuccess {
                                hideLoading()
                                patientInfo.patient.can_chat = if (canChat) "N" else "Y"
                                view?.free_service_switch_iv?.isSelected = !canChat
                                toast(if (canChat) "免费咨询已取消" else "免费咨询已开启")
                            }
                            onError {
                                hideLoading()
                            }
                        })
                }
            }
        }
    }

    /**
     * Any result other than RESULT_OK is dropped. Each request code below maps to one source of
     * case images.
     */
    override fun onSafeActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onSafeActivityResult(requestCode, resultCode, data)
        if(Activity.RESULT_OK!=resultCode){
            return
        }
        when(requestCode){
            REQ_CODE_MULTI_IMAGES->{
                data?.let {
                    // Picked image Uris are read from "select_result". A missing or empty list
                    // does nothing. Otherwise each image is uploaded in turn, and on success the
                    // returned Uris are turned into strings and registered as case images.
                    val uploadList=it.getParcelableArrayListExtra<Uri>("select_result")?:emptyList()
                    if(uploadList.isNotNullOrEmpty()){
                        KwUploadUtils.uploadImagesOneByOne(requireContext(), netTransformer(), "Common", uploadList,null,object :KwUploadUtils.OnUploadListener{
                            override fun onFail() {
                                hideLoading()
                                ToastUtils.show("图片上传失败！")
                            }

                            override fun onSuccess(uris: Array<Uri>) {
                                hideLoading()
                                val uploadPhoneImgs=ArrayList<String>(uris.size).apply {
                                    for (uri in uris){
                                        add(uri.toString())
                                    }
                                }
                               uploadCaseImgs(uploadPhoneImgs)
                            }
                        } )
                    }
                }
            }
            REQ_CODE_HISTORY_IMG->{
                data?.let {
                    // History images already have addresses, so their image strings go straight to
                    // uploadCaseImgs with no file upload first.
                    val imgList=it.getSerializableExtra("history_img") as ArrayList<HistoryImgBean.Image>?
                    imgList?.let {
                        uploadCaseImgs(imgList.map { it.image })
                        }
                    }

            }
            REQ_CODE_DELETE_IMAGE->{
                data?.let {
                    // A single Uri is read from "result". If it is missing, nothing is deleted.
                    val deletedImg=it.getParcelableExtra<Uri>("result")
                    deletedImg?.let {
                        deleteCaseImg(it)
                    }
                }
            }
        }
    }

    /**
     * Registers image addresses as case images for the patient, with the id converted through
     * SafeValueUtils.toInt. Success shows a toast but does not change the shown image list.
     */
    private fun uploadCaseImgs(imgs:List<String>){
        val request=UploadPatientCaseImg(SafeValueUtils.toInt(patient.id),imgs)
        DoctorHttp.api().uploadPatientCaseImgs(request).compose(netTransformer())
                .doOnSubscribe { showLoading() }
                .doOnCompleted { hideLoading() }
                .doOnError { hideLoading() }
                .subscribe(simpleNetAction {
                    onSuccess {
                        ToastUtils.show("医案图片添加成功！")
                    }
                })
    }

    /**
     * Removes one case image by its string form, with the same loading and toast handling as
     * uploadCaseImgs.
     */
    private fun deleteCaseImg(imgUri:Uri){
        val request=DeletePatientCaseImg(SafeValueUtils.toInt(patient.id),imgUri.toString())
        DoctorHttp.api().deletePatientCaseImg(request)
                .compose(netTransformer())
                .doOnSubscribe { showLoading() }
                .doOnCompleted { hideLoading() }
                .doOnError { hideLoading() }
                .subscribe(simpleNetAction {
                    onSuccess {
                        ToastUtils.show("医案图片删除成功！")
                    }
                })
    }

    /**
     * Both choices cap the selection at 9 images. The history picker reports back under
     * REQ_CODE_HISTORY_IMG.
     */
    private fun showCaseImgDialog(){
        val dialog=PatientDetailUploadCaseImgDialog().apply {
            onHistory={
                startHistoryImgSelector(9)
            }
            onPhone={
                KwMultiImageSelector.startMulti(this@PatientDetailFragment,9)
            }
        }
        dialog.show<PatientDetailUploadCaseImgDialog>(parentFragmentManager)
    }

    /**
     * The result comes back to onSafeActivityResult under REQ_CODE_HISTORY_IMG.
     */
    private fun startHistoryImgSelector(limit:Int){
       PatientHistoryImgSelectorDecorator.start(requireActivity(),patient.id,limit, REQ_CODE_HISTORY_IMG)
    }

    /**
     * When fromHerb is true, the action is dropped and a toast is shown instead.
     */
    private fun guardedAction(action: () -> Unit) {
        if (fromHerb) {
            ToastUtils.show("你正在开方，暂不能进行其他操作")
        } else action()
    }

    // Resizes the pager to the measured height of the shown page once it is laid out
    private fun adjustPagerHeight(fromView: View?, pager: ViewPager) {
        // post waits until the page has been laid out so its width is known. Measuring with an
        // exact width and an unspecified height gives the page's full content height.
        fromView?.post {
            fromView.measure(View.MeasureSpec.makeMeasureSpec(fromView.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            // Setting layoutParams triggers another layout, so writing only on a change keeps the
            // global layout listener from looping.
            if (pager.layoutParams.height != fromView.measuredHeight) {
                pager.layoutParams = pager.layoutParams.apply {
                    height = fromView.measuredHeight
                }
            }
        }
    }

    companion object {

        /**
         * Divides the screen width among the tabs and matches the pager's three pages.
         */
        private const val columnCount = 3

        /**
         * onSafeActivityResult routes on these codes, so each must stay distinct.
         */
        private const val REQ_CODE_MULTI_IMAGES = 20001
        private const val REQ_CODE_HISTORY_IMG=50101
        private const val REQ_CODE_DELETE_IMAGE=50231

        /**
         * Keeps any existing arguments bundle and adds the flag under FROM_HERB_KEY, which
         * onSafeCreate reads back.
         */
        fun build(fromHerb: Boolean): PatientDetailFragment {
            return PatientDetailFragment().apply {
                arguments = (arguments ?: Bundle()).apply {
                    putBoolean(FROM_HERB_KEY, fromHerb)
                }
            }
        }

        const val FROM_HERB_KEY = "fromHerb"
    }

}
