/*
 * Runs a full patient-detail screen. Each start fetches the patient's info, fills the header
 * (avatar, name, sex, age, remark, label) and shows lists of processing schedules, prescriptions
 * and inquiries, hiding each section when it is empty. The blacklist and free-chat toggles call
 * the server and update the local flags `blacklisted` and `freeChat` only on success. The
 * decorator registers with RxBus from onViewCreated until onDestroy, so it receives remark updates
 * and posts free-chat changes. Results from child screens either assign a group or reload the
 * data.
 */
package com.kw13.app.decorators.patient

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import butterknife.OnClick
import com.zenlenix.imageloader.ImageLoader
import com.zenlenix.network.SimpleNetAction
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.lang.CheckUtils
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.kw13.app.DoctorHttp
import com.kw13.app.decorators.inquiry.InquiryDetailDecorator
import com.kw13.app.decorators.message.SingleChatWitchPatientDecorator
import com.kw13.app.decorators.prescription.history.PrescriptionHistorySingleDecorator
import com.kw13.app.extensions.dip
import com.kw13.app.extensions.getResColor
import com.kw13.app.extensions.getSex
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.show
import com.kw13.app.extensions.toast
import com.kw13.app.extensions.verticalLayoutManager
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.CanChatBean
import com.kw13.app.model.bean.PatientBean
import com.kw13.app.model.bean.PatientGroupBean
import com.kw13.app.model.response.GetPatientInfo
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.utils.StringConverter
import com.kw13.lib.view.itemdecoration.RecyclerDivider
import com.kw13.app.R
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.successNetAction
import kotlinx.android.synthetic.main.activity_patient_detail_full.*

class PatientDetailFullDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId,Decorator.InstigateGetStatusBarColor {

    // Created in onViewCreated, so `screenPatient` relies on onViewCreated having run first; its
    // commit listener is the only path that blacklists a patient.
    private lateinit var blackListDialog: BlackListPatientDialog
    // Follows the server state: set from `patient.blacklisted` on each load, and changed elsewhere
    // only after a blacklist request succeeds.
    private var blacklisted = false
    // Null until the first successful load; `freeService`, `toInquiryList` and `toSimpleDetail`
    // quietly do nothing while these are null.
    private var patientInfo: GetPatientInfo? = null
    private var patient: PatientBean? = null
    private var freeChat = false
    // True while a canChatToggle request is in flight, so repeated taps on the switch cannot send
    // a second toggle.
    private var requestCanChat = false
    // Empty until `loadPatientInfo` reads it from the bundle; every server call and navigation
    // here passes this value.
    private var patientId : String = ""

    // Replaced on every load. `groupIndex` is the position of the patient's current group in it,
    // and `indexOfFirst` gives -1 when no group matches.
    val groups = arrayListOf<PatientGroupBean>()
    var groupIndex = -1

    override fun getStatusBarColor(): Int {
        return getResColor(R.color.white)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration is needed for the `@Subscribe` method `resetRemark` to receive events; it
        // is undone in onDestroy.
        RxBus.get().register(this)
        activity.toolbar_title.text = "患者资料"
        blackListDialog = BlackListPatientDialog(activity)
        // Blacklisting must be confirmed through the dialog, while unblocking in `screenPatient`
        // calls `updateBlacklist(false)` directly.
        blackListDialog.setOnCommitListener { updateBlacklist(true) }
        //禁用功能
        activity.to_simple_detail_rl.isEnabled = false
        activity.label_rl.isEnabled = false
        activity.free_service_rl.isEnabled = false
        activity.screen_patient.isEnabled = false
    }

    private fun loadPatientInfo() {
        // The `!!` throws if the bundle has no "patient_id"; `actionStart` puts this key.
        patientId = bundleArgs.getString("patient_id")!!
        DoctorHttp.api().getPatientInfo(patientId)
                .compose(netTransformer())
                .subscribe(simpleNetAction<GetPatientInfo> {
                    onSuccess {
                        data ->
                        val ctx = activity
                        // Re-enables the rows that were disabled in onViewCreated, now that
                        // `patient` and `groups` hold data.
                        activity.to_simple_detail_rl.isEnabled = true
                        activity.label_rl.isEnabled = true
                        activity.free_service_rl.isEnabled = true
                        activity.screen_patient.isEnabled = true
                        patientInfo = data
                        patient = data.patient
                        freeChat = data.isFreeChat
                        // This local shadows the field of the same name, so inside this block
                        // `patientInfo` means the PatientBean, not the whole response.
                        val patientInfo = data.patient
                        ImageLoader.get(ctx.activity)
                                .placeholder(R.drawable.ic_patient_default)
                                .error(R.drawable.ic_patient_default)
                                .load(patientInfo.avatar)
                                .into(ctx.icon_iv)
                        ctx.name_tv.text = patientInfo.name
                        ctx.sex_tv.text = patientInfo.sex.getSex()
                        // With `age_month` available, it shows years and months, or years only
                        // from 6 years up. For example, yearStr "3" with monthStr "4" gives
                        // "3岁4个月", and yearStr "7" gives "7岁". Otherwise it falls back to `age`,
                        // or to "0" when that is null.
                        val age =
                                if (CheckUtils.isAvailable(patientInfo.age_month)) {
                                    val yearStr = StringConverter.formatToAge(patientInfo.age_month, true) //年龄
                                    val monthStr = StringConverter.formatToAge(patientInfo.age_month, false) //月份
                                    if (SafeValueUtils.toInt(yearStr) >= 6) {//六岁及以上不显示月份
                                        "$yearStr岁"
                                    } else {
                                        "$yearStr岁$monthStr" + "个月"
                                    }
                                } else {
                                    "${patientInfo.age ?: "0"}岁"
                                }
                        ctx.age_tv.text = age
                        // The remark text is only written when `comment_name` is non-null, so
                        // otherwise the layout's text stays.
                        patientInfo.comment_name?.let { ctx.remake_tv.text = "备注名：$it" }

                        // An empty or null group name leaves the label text as it was.
                        if(!patientInfo.group_name.isNullOrEmpty()){
                            ctx.label_tv.text = patientInfo.group_name
                        }
                        // Any non-null value counts as blacklisted. Only that case changes the
                        // button text.
                        blacklisted = patientInfo.blacklisted != null
                        if (blacklisted) {
                            ctx.screen_patient.text = "解除屏蔽"
                        }
                        ctx.free_service_switch_iv.isSelected = freeChat
                        groups.clear()
                        groups.addAll(data.groups)
                        // Matches by group name; `patient` was assigned from this same response
                        // above, so the `!!` holds here.
                        groupIndex = data.groups.indexOfFirst { it.group_name == patient!!.group_name }

                        val schedule = arrayListOf<GetPatientInfo.SchedulesBean>()
                        // Only schedules in the "Processing" state are listed; the others are
                        // dropped.
                        for (bean in data.schedules) {
                            if ("Processing" == bean.state) {
                                schedule.add(bean)
                            }
                        }
                        if (schedule.isNotEmpty()) {
                            ctx.activity.progressing_schedule_tv.visibility = View.VISIBLE
                            ctx.appointment_rv.show()
                            val patientInquiryAdapter = PatientInquiryAdapter(this@PatientDetailFullDecorator, patientId)
                            // Finishing an inquiry reloads the whole screen, so the finished
                            // schedule leaves the list and the sections are rebuilt.
                            patientInquiryAdapter.setOnFinishInquiryListener {
                                loadPatientInfo()
                            }
                            patientInquiryAdapter.data = schedule
                            ctx.appointment_rv.adapter = patientInquiryAdapter
                            ctx.appointment_rv.layoutManager = ctx.verticalLayoutManager()
                            // Each load sets a new adapter on the same RecyclerView, so the
                            // divider is added only once to keep reloads from stacking dividers.
                            if (ctx.appointment_rv.itemDecorationCount == 0) {
                                ctx.appointment_rv.addItemDecoration(
                                        RecyclerDivider.Build().setType(
                                                64).setColor(
                                                0xFFF3F3F3.toInt()).setSize(dip(1)).build())
                            }
                        } else {
                            ctx.progressing_schedule_tv.gone()
                            ctx.appointment_rv.gone()
                        }
                        val prescriptions = data.prescriptions
                        // `prescriptions` may be null, which is treated the same as an empty list.
                        if (prescriptions != null && prescriptions.isNotEmpty()) {
                            ctx.activity.prescription_detail_rl.visibility = View.VISIBLE
                            val prescriptionAdapter = PatientPrescriptionAdapter()
                            prescriptionAdapter.data = prescriptions
                            ctx.prescription_rv.visibility = View.VISIBLE
                            ctx.prescription_rv.adapter = prescriptionAdapter
                            ctx.prescription_rv.layoutManager = ctx.verticalLayoutManager()
                            if (ctx.prescription_rv.itemDecorationCount == 0) {
                                ctx.prescription_rv.addItemDecoration(
                                        RecyclerDivider.Build().setType(
                                                64).setColor(
                                                0xFFF3F3F3.toInt()).setSize(dip(1)).build())
                            }
                        } else {
                            ctx.activity.prescription_detail_rl.visibility = View.GONE
                            ctx.activity.prescription_rv.visibility = View.GONE
                        }

                        val inquiries = data.inquiries
                        if (inquiries.isNotNullOrEmpty()) {
                            ctx.inquiry_detail_rl.show()
                            ctx.inquiry_rv.show()
                            val inquiryAdapter = InquiryAdapter(true)
                            inquiryAdapter.data = inquiries
                            ctx.inquiry_rv.adapter = inquiryAdapter
                            ctx.inquiry_rv.layoutManager = ctx.verticalLayoutManager()
                            if (ctx.inquiry_rv.itemDecorationCount == 0) {
                                ctx.inquiry_rv.addItemDecoration(
                                        RecyclerDivider.Build().setType(64).setColor(
                                                0xFFF3F3F3.toInt()).setSize(dip(1)).build())
                            }
                            // Opens the inquiry detail for the tapped item, passing its id and the
                            // type string "inquiry".
                            inquiryAdapter.onItemClickListener = { item ->
                                InquiryDetailDecorator.start(
                                    decorated as Activity,
                                    item.id, "inquiry")
                            }
                        } else {
                            ctx.inquiry_detail_rl.gone()
                            ctx.inquiry_rv.gone()
                        }
                    }
                    // Any failed load, including a reload after returning from another screen,
                    // closes the activity.
                    onError {
                        activity?.finish()
                    }
                })
    }

    @OnClick(R.id.screen_patient) fun screenPatient(){
        if (blacklisted) {
            updateBlacklist(false)
        } else {
            blackListDialog.show()
        }
    }

    override fun onStart() {
        super.onStart()
        // Loading here, and not in onViewCreated, refreshes the data each time the screen returns
        // to the foreground.
        loadPatientInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unregister(this)
    }

    @OnClick(R.id.to_inquiry_list) fun toInquiryList() {
        patient?.let {
            IntentUtils.gotoActivity(activity, "patient/inquiry_list", it)
        }
    }

    @OnClick(R.id.prescription_rl) fun toPrescriptionList() {
        PrescriptionHistorySingleDecorator.actionStartForOpenAagin(activity, patientId)
    }


    // Sends "Y" to blacklist and "N" to unblock. The button text and `blacklisted` change only on
    // success, so a failed request leaves both as they were.
    private fun updateBlacklist(blacklist: Boolean) {
        showLoading()
        DoctorHttp.api().patientBlacklist(patientId, if (blacklist) "Y" else "N")
                .compose(netTransformer())
                .subscribe(object : SimpleNetAction<Any>() {
                    override fun onSuccess(data: Any) {
                        hideLoading()
                        if (blacklist) {
                            activity.screen_patient.text = "解除屏蔽"
                        } else {
                            activity.screen_patient.text = "屏蔽患者"
                            // This analytics event is sent only in the unblocking branch.
                            KwDataEvent.onEvent("patient_to_blacklist",null)
                        }
                        blacklisted = blacklist
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        hideLoading()
                    }
                })
    }

    @OnClick(R.id.to_simple_detail_rl) fun toSimpleDetail() {
        patient?.let {
            PatientDetailDecorator.actionStart(activity, it)
        }
    }

    @OnClick(R.id.label_rl) fun toLabel() {
        // The chosen label comes back through onActivityResult with request code 0, which performs
        // the server assignment.
        PatientLabelDecorator.actionStart(activity, groups, groupIndex)
    }

    @Subscribe(tags = arrayOf(Tag("patient_remark")))
    // Only the second element of the pair is shown; the first is not read.
    fun resetRemark(remark: Pair<String, String>) {
        activity.remake_tv.text = "备注名：${remark.second}"
    }

    @OnClick(R.id.free_service_rl)
    fun freeService(){
        // Ignores taps while a toggle request is pending.
        if(requestCanChat)
            return
        // Only turning free chat on is checked here. Any "Processing" schedule blocks it, while
        // turning it off skips this check.
        if(!freeChat) {
            val info = patientInfo ?: return
            val schedules = info.getSchedules().filter { it.state == "Processing" }
            if (schedules.isNotEmpty()) {
                toast( "该患者存在未完成的服务，暂不能开启线上免费咨询")
                return
            }
        }

        val info = patientInfo ?: return
        // A global free-chat setting blocks switching on a single patient. For example, freeChat
        // false with isAllFreeChat true shows the toast and returns, while freeChat true still
        // lets it switch off.
        if ((info.isAllFreeChat && !freeChat)) {
            toast( "您已设置全局免费咨询，暂不能对患者开启单独免费")
            return
        }
        // Set before the request and cleared in onFinish, so the guard is released on both success
        // and error.
        requestCanChat = true

        DoctorHttp.api().canChatToggle(patientId)
                .compose(netTransformer())
                .subscribe(simpleNetAction<CanChatBean> {
                    onSuccess {
                        // The new state is derived by flipping the local flag rather than read
                        // from the CanChatBean.
                        freeChat = !freeChat
                        activity.free_service_switch_iv.isSelected = freeChat
                        if(activity.free_service_switch_iv.isSelected) {
                            KwDataEvent.onEvent("open_patient_free_chat",null)
                        }
                        // Broadcasts the new free-chat state on TAG_CHECK_FREE_CHAT for other
                        // RxBus subscribers.
                        RxBus.get().post(TAG_CHECK_FREE_CHAT, freeChat)
                    }
                    onFinish {
                        requestCanChat = false
                    }
                })
    }

    @OnClick(R.id.to_chat_rv)
    fun intoInquiry(){
        // Sets the static flag on SingleChatWitchPatientDecorator before navigating to the chat.
        SingleChatWitchPatientDecorator.isFromOne = true
        IntentUtils.gotoActivity(activity, "patient/chat", IntentUtils.SimpleSetArgs(patientId))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 carries the label picked in the label screen. The patient is added to
        // that group on the server, and the text and index are updated only after that succeeds.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            data?.let {
                // The `!!` on the next call throws if the result has no "label" extra.
                val label: PatientLabelDecorator.Label? = it.getParcelableExtra("label")
                DoctorHttp.api().addPatient2Group(label!!.id, patientId)
                        .compose(netTransformer())
                        .subscribe(successNetAction {
                            activity.label_tv.setText(label.label)
                            // Re-finds the index by group id, while a load matches by group name;
                            // -1 if the id is not in `groups`.
                            groupIndex = groups.indexOfFirst { it.group_id == label.id }
                        })
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Codes 1 and 50078 both reload all patient data.
            loadPatientInfo()
        } else if (requestCode == 50078 && resultCode == Activity.RESULT_OK){
            loadPatientInfo()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_patient_detail_full

    companion object {
        /**
         * The RxBus tag used by `freeService` to post the new free-chat state.
         */
        const val TAG_CHECK_FREE_CHAT = "check_free_chat"

        fun actionStart(activity: Activity, patientId: String) {
            val bundle = Bundle()
            // Stores the id under "patient_id", the key `loadPatientInfo` reads.
            bundle.putString("patient_id", patientId)
            IntentUtils.gotoActivity(activity, "patient/patient_detail", bundle)
        }
    }

}
