/*
 * Shows a paged, pull-to-refresh list of video consultation appointments filtered by the `type`
 * argument, and lets the doctor act on each row. getObserver fetches a page of 10 items,
 * broadcasts the unread counts on RxBus and passes the list on. onSuccess merges each page into
 * dataListLD, and the observer from observeDataList either shows the empty layout or pushes the
 * list into the adapter. Row clicks in MyAdapter call back into the fragment's handlers. The call
 * path runs from the facetime check to a permission request, a busy check, a confirm dialog, a
 * patient fetch and finally the video screen.
 */
package com.kw13.app.decorators.schedule

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.hwangjr.rxbus.RxBus
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.message.SingleChatWitchPatientDecorator
import com.kw13.app.decorators.patient.PatientDetailFullDecorator2
import com.kw13.app.decorators.qnrtc.KwConsultationQNRTCallHolder
import com.kw13.app.decorators.qnrtc.VideoDecoratorTag
import com.kw13.app.dialog.VideoSetTimeDialog
import com.kw13.app.extensions.loadPatientCircleImg
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.updateList
import com.kw13.app.model.bean.PatientBean
import com.kw13.app.model.response.GetPatientInfo
import com.kw13.app.model.response.VideoListResponse
import com.kw13.app.util.FacetimeCheckUtil
import com.kw13.app.util.ScheduleCompleteHelper
import com.kw13.app.view.fragment.RefreshLoadFragment
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.utils.StringConverter
import com.kw13.lib.view.dialog.DialogFactory
import com.kw13.lib.view.itemdecoration.RecyclerDivider
import com.kw13.lib.view.iview.ILoadMoreView
import com.tbruyelle.rxpermissions.RxPermissions

import rx.Observable

open class VideoListFragment : RefreshLoadFragment<VideoListResponse.VideoListItem>(), ILoadMoreView, SwipeRefreshLayout.OnRefreshListener {
    override fun getRequestId(): String {
        return "/api/doctor/schedule/facetime/index"
    }

    /**
     * Replaced with a new helper on every completion tap, so it only ever refers to the most
     * recently completed item.
     */
    private lateinit var scheduleCompleteHelper: ScheduleCompleteHelper

    /**
     * Stays empty until onSafeViewCreated reads ARG_TYPE from the arguments; getObserver sends it
     * with every page request.
     */
    open var type:String = ""

    /**
     * Created lazily by getAdapter. observeDataList uses this field directly, so getAdapter must
     * run before the observer is registered, as onSafeViewCreated does.
     */
    private lateinit var adapter: UniversalRVAdapter<VideoListResponse.VideoListItem>

    /**
     * The permission request starts only when FacetimeCheckUtil runs its callback. The camera and
     * microphone result is then passed to onPermissionResult together with the row's item.
     */
    private fun handleCall(item: VideoListResponse.VideoListItem) {
        FacetimeCheckUtil.checkFacetime(requireActivity() as BusinessActivity, item.id.toString(), item.patient_id.toString()) {
            RxPermissions(requireActivity())
                .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe { onPermissionResult(item, it) }
        }
    }

    private fun handleComplete(item: VideoListResponse.VideoListItem) {
        // Builds a single Facetime schedule entry carrying the row id. On success it shows a toast
        // and refreshes, which reloads from page 1 so the completed row's new state is shown.
        scheduleCompleteHelper = ScheduleCompleteHelper(requireActivity() as BusinessActivity, item.patient_id.toString())
        val scheduleItem = GetPatientInfo.ProgressSchedule().apply {
            name = "视频问诊"
            id = item.id.toString()
            type = "Facetime"
        }
        scheduleCompleteHelper.completeSchedules(true, scheduleItem) {
            ToastUtils.show("操作成功")
            onRefresh()
        }
    }

    private fun handleSetVideoTime(item: VideoListResponse.VideoListItem) {
        // The dialog gets the row id and updated_at. After a successful set it refreshes the list
        // before showing the toast.
        VideoSetTimeDialog(item.id.toString(), item.updated_at).also {
            it.onSetTimeComplete = {
                onRefresh()
                ToastUtils.show("设置成功")
            }
        }.checkAndShowDialog(requireActivity() as BusinessActivity)
    }

    private fun handleToPatientChat(item: VideoListResponse.VideoListItem) {
        SingleChatWitchPatientDecorator.start(requireContext(), item.patient_id.toString())
    }

    private fun handleToPatientInfo(item: VideoListResponse.VideoListItem) {
        PatientDetailFullDecorator2.start(requireActivity(), item.patient_id.toString(), false, false)
    }

    /**
     * Open so a subclass can supply a different adapter. This default wires each row action to its
     * handler, and any listener left null makes that click do nothing.
     */
    open fun buildAdapter(): UniversalRVAdapter<VideoListResponse.VideoListItem> = MyAdapter(baseActivity).apply {
        patientInfoListener = this@VideoListFragment::handleToPatientInfo
        patientChatListener = this@VideoListFragment::handleToPatientChat
        setVideoTimeListener = this@VideoListFragment::handleSetVideoTime
        callVideoListener = this@VideoListFragment::handleCall
        completeListener = this@VideoListFragment::handleComplete
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun getAdapter(): RecyclerView.Adapter<*> {
        // Build the adapter only once
        if (!::adapter.isInitialized) {
            adapter = buildAdapter()
        }
        return adapter
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun observeDataList() {
        // The observer is tied to the fragment view's lifecycle and is registered for each view.
        dataListLD.observe(viewLifecycleOwner, Observer {
                // A null or empty list shows the empty layout. Otherwise the adapter gets a fresh
                // mutable copy, so later changes to the LiveData list don't reach the adapter
                // until the next emission.
                if (it.isNullOrEmpty()) {
                    showEmptyLayout()
                } else {
                    showContentLayout()
                    adapter.setData(it.toMutableList())
                    adapter.notifyDataSetChanged()
                }
            })
    }

    override fun getObserver(page: Int): Observable<List<VideoListResponse.VideoListItem>> {
        // Requests 10 items per page. The map step posts the unread counts on every load,
        // load-more pages included, before returning only the item list.
        return DoctorHttp.api().getVideoList(type, page, 10)
            .compose(netTransformer())
            .map {
                RxBus.get().post("update_unread_count", VideoUnReadCount(it.states))
                it.list
            }
    }

    override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        // Read before the refresh check below, since both the request and that check depend on it.
        type  = arguments?.getString(ARG_TYPE).orEmpty()
        val dividerHeight = DisplayUtils.dip2px(activity, 10)
        val recycler = view.findViewById<RecyclerView>(R.id.recycler)
        // Bottom padding with clipToPadding off lets the last row scroll fully into view above a
        // 10dp gap.
        recycler.setPadding(0, 0, 0, dividerHeight)
        recycler.clipToPadding = false
        recycler.adapter = getAdapter()
        observeDataList()
        val d = RecyclerDivider.Build().setType(RecyclerDivider.TYPE_BOTTOM_INNER).setSize(DisplayUtils.dip2px(requireContext(), 10)).build()
        recycler.addItemDecoration(d)
        // The first load starts here only if CheckUtils.isAvailable accepts the type; otherwise
        // the list stays unloaded until refreshed another way.
        if (CheckUtils.isAvailable(type)){
            onRefresh()
        }
        view.findViewById<TextView>(R.id.empty_show).text = "暂无数据"
    }

    override fun onSuccess(pageData: List<VideoListResponse.VideoListItem>, page: Int) {
        hideLoading()
        // Page 1 replaces the list and later pages append to it. For example, a page 1 of 10 items
        // followed by a page 2 of 4 items gives 14 rows.
        dataListLD.updateList {
            if (page == 1) {
                it.clear()
            }
            it.addAll(pageData)
            it
        }
    }

    class MyAdapter(context: Context) : UniversalRVAdapter<VideoListResponse.VideoListItem>(context, R.layout.item_video_appointment) {
        var patientInfoListener: ((VideoListResponse.VideoListItem) -> Unit)? = null
        var patientChatListener: ((VideoListResponse.VideoListItem) -> Unit)? = null
        var setVideoTimeListener: ((VideoListResponse.VideoListItem) -> Unit)? = null
        var callVideoListener: ((VideoListResponse.VideoListItem) -> Unit)? = null
        var completeListener: ((VideoListResponse.VideoListItem) -> Unit)? = null

        override fun onBindViewHolder(holder: UniversalRVVH, item: VideoListResponse.VideoListItem, i: Int) {
            holder.getView<ImageView>(R.id.ivPatientIcon).loadPatientCircleImg(item.patient_avatar.safeValue())
            // Builds the info line from the name, followed by the sex and then the age with "岁",
            // each added only when present.
            val sb = StringBuffer(item.patient_name)
            if (CheckUtils.isAvailable(item.patient_sex)) {
                sb.append(" ").append(StringConverter.getSexZH(item.patient_sex))
            }
            if (CheckUtils.isAvailable(item.patient_age)) {
                sb.append(" ").append(item.patient_age).append("岁")
            }
            holder.setText(com.kw13.lib.R.id.tvPatientInfo, sb.toString())
            val buyTimeStr = SpannableString(item.pay_time.safeValue())
            // Styles from character index 11 to the end in bold 15sp dark grey, and only when the
            // text is longer than 11 characters. A 16-character value gets characters 11 to 15
            // styled.
            if (buyTimeStr.length > 11) buyTimeStr.setSpan(
                TextAppearanceSpan(
                    null, Typeface.BOLD, DisplayUtils.sp2px(DoctorApp.getInstance(), 15f).toInt(), ColorStateList.valueOf(Color.parseColor("#333333")), null
                ), 11, item.pay_time.safeValue().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            holder.setText(R.id.tvVideoBuyTime, buyTimeStr)
            // Only the two known states get a label; any other state shows an empty text.
            holder.setText(
                R.id.tvVideoAppointmentDesc, when (item.state) {
                    "Pending" -> "待视频"
                    "Processing" -> "已预约"
                    else -> ""
                }
            )
            // A present start time shows the appointment time and hides both the set-time tip and
            // the set-time button; a missing one does the reverse.
            val isExistStartTime = CheckUtils.isAvailable(item.start_time)
            holder.setVisible(R.id.tvSetVideoTimeTip, !isExistStartTime)
            holder.setVisible(R.id.tvVideoAppointmentTime, isExistStartTime)
            holder.setVisible(R.id.tvVideoComingState, CheckUtils.isAvailable(item.countdown))
            holder.setText(R.id.tvVideoComingState, item.countdown.safeValue())
            if (CheckUtils.isAvailable(item.start_time)) {
                // Uses the same bold span from index 11 as the pay time, applied only when a start
                // time exists.
                val apointTimeStr = SpannableString(item.start_time.safeValue())
                apointTimeStr.setSpan(
                    TextAppearanceSpan(
                        null, Typeface.BOLD, DisplayUtils.sp2px(DoctorApp.getInstance(), 15f).toInt(), ColorStateList.valueOf(Color.parseColor("#333333")), null
                    ), 11, item.start_time.safeValue().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                holder.setText(R.id.tvVideoAppointmentTime, apointTimeStr)
            } else {
                holder.setText(R.id.tvVideoAppointmentTime, "")
            }
            // The call and complete controls are shown only for rows the server marks as
            // completable.
            holder.setVisible(R.id.llyCallControl, item.can_complete)
            holder.setVisible(R.id.llySetVideoTime, !isExistStartTime)
            // Click listeners are set again on every bind, so a recycled holder always acts on the
            // item it currently shows.
            holder.setOnClickListener(R.id.llyCallVideo2) { callVideoListener?.invoke(item) }
            holder.setOnClickListener(R.id.llyAppointmentFinish) { completeListener?.invoke(item) }
            holder.setOnClickListener(R.id.llyPatientInfo) { patientInfoListener?.invoke(item) }
            holder.setOnClickListener(R.id.llyPatientChat) { patientChatListener?.invoke(item) }
            holder.setOnClickListener(R.id.llySetVideoTime) { setVideoTimeListener?.invoke(item) }
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.layout_refresh_list
    }


    private fun onPermissionResult(data: VideoListResponse.VideoListItem, granted: Boolean) {
        // A denied permission ends silently. An ongoing call shows a toast instead of the dialog,
        // and a new call starts only after the user confirms.
        if (!granted) return
        if (KwConsultationQNRTCallHolder.getInstance().isOnCalling()) {
            ToastUtils.show("正在视频通话，请稍后再试")
            return
        }
        DialogFactory.confirm(requireActivity().supportFragmentManager, "提示", "是否拨打视频") {
            startVideoCall(data)
        }
    }

    private fun startVideoCall(data: VideoListResponse.VideoListItem) {
        fetchPatientInfo(data.patient_id.toString()) { patientBean ->
            val myDoctorId = DoctorApp.getDoctor().id
            // Falls back to -1 when the patient's last prescription id cannot be converted to an
            // int.
            val lastPrescriptionId = SafeValueUtils.toInt(patientBean.last_prescription_id, -1)
            VideoDecoratorTag.start(patientBean, lastPrescriptionId, myDoctorId)
        }
    }

    private fun fetchPatientInfo(patientId: String, onLoaded: (PatientBean) -> Unit) {
        // The loading indicator appears on subscribe and is hidden on both success and error, but
        // onLoaded runs only on success.
        DoctorHttp.api().getPatientInfo(patientId)
            .compose(this@VideoListFragment.netTransformer())
            .doOnSubscribe {
                showLoading()
            }
            .subscribe(simpleNetAction {
                onSuccess {
                    hideLoading()
                    onLoaded.invoke(it.patient)
                }
                onError {
                    hideLoading()
                }
            })
    }

    companion object {
        const val ARG_TYPE = "type"
        /**
         * Creates a new fragment whose arguments carry the type. onSafeViewCreated later reads
         * that type back to filter requests and decide on the first load.
         */
        fun build(type: String): VideoListFragment {
            return VideoListFragment().apply {
                arguments = (arguments ?: Bundle()).apply {
                    putString(ARG_TYPE, type)
                }
            }
        }
    }
}
