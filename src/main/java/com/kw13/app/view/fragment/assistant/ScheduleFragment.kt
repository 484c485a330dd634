/*
 * Shows the appointment and schedule hub, whose buttons open the schedule, free clinic, video and
 * booking screens. When the view is created it hides or titles the toolbar from the arguments,
 * loads the doctor's shared clinics, observes pending counts and shows the online entry only once
 * the studio config arrives. The main view model is taken from the assistant or doctor main screen
 * depending on the user's role. Once found, it is told to load pending counts while the fragment
 * is shown and to stop when hidden. The share dialog is built once the activity exists and gets
 * the stored clinics on each tap.
 */
package com.kw13.app.view.fragment.assistant

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import butterknife.OnClick

import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.databinding.ActivityDoctorScheduleBinding
import com.kw13.app.decorators.MainDecorator
import com.kw13.app.decorators.assistant.AssistantMainDecorator
import com.kw13.app.decorators.prescription.special.StudioConfigManager
import com.kw13.app.decorators.schedule.FreeClinicEditDecorator
import com.kw13.app.decorators.schedule.ScheduleListDecorator
import com.kw13.app.decorators.schedule.ScheduledEditDecorator
import com.kw13.app.decorators.schedule.ShareStudioDialog
import com.kw13.app.decorators.schedule.VideoListDecorator
import com.kw13.app.decorators.viewmodel.MainViewModel
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.show
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.DoctorBean
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.base.ItemFragment
import com.kw13.lib.decorator.utils.IntentUtils

import kotlinx.android.synthetic.main.activity_doctor_schedule.view.*

class ScheduleFragment : ItemFragment() {
    // Filled from the doctor's shared hospital list when the view is created and handed to the
    // share dialog on every studio tap.
    val clinics = ArrayList<DoctorBean.Clinic>()
    // Read from the SHOW_TOOLBAR argument in onSafeCreate, so it is set before the view is
    // configured.
    var showToolbar = true

    override fun getContentLayoutId(): Int = R.layout.activity_doctor_schedule

    companion object {
        val SHOW_TOOLBAR = "show_toolbar"
    }

    override fun onSafeCreate(savedInstanceState: Bundle?) {
        super.onSafeCreate(savedInstanceState)
        // With no arguments, or no such key, the toolbar stays visible.
        showToolbar = arguments?.getBoolean(SHOW_TOOLBAR, true) ?: true
    }

    override fun onSafeViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        if (view != null) {
            if (!showToolbar) {
                view.toolbar_holder.setVisible(false)
            } else {
                view.toolbar_title.text = "预约放号"
            }
            val shareHospitalList = DoctorApp.getDoctor()?.share_hospital_list
            // Cleared first so that a recreated view does not append the same clinics twice.
            clinics.clear()
            // The studio row stays in its layout state unless at least one shared clinic exists.
            if (!shareHospitalList.isNullOrEmpty()) {
                view.studio_ll.show()
                clinics.addAll(shareHospitalList)
            }

            val binding = ActivityDoctorScheduleBinding.bind(view)
            // Assistants read counts from the assistant main screen's model and doctors from the
            // doctor main screen's model; if neither exists, mainViewModel stays uninitialized.
            val mainModel = if (DoctorApp.getDoctor().isDoctorHelper) {
                AssistantMainDecorator.instance?.viewModel
            } else {
                MainDecorator.getInstance()?.viewModel
            }
            if (null != mainModel) {
                this.mainViewModel = mainModel
                // Observed with the fragment as lifecycle owner, so updates stop when it is
                // destroyed.
                this.mainViewModel.pendingCount.observe(this, Observer {
                    binding.count = it.apply_appointment
                    binding.videoCount = it.facetime
                })
            }
            // The loading indicator stays up until the config callback runs, which also decides
            // whether the online schedule entry is shown.
            showLoading()
            StudioConfigManager.refreshStudioConfig((activity as BusinessActivity).kwLifecycleObserver) {
                hideLoading()
                view.online.setVisible(it.appointmentCfg?.isOnlineSchedule.isY())
            }
        }
    }

    override fun onShow() {
        super.onShow()
        // The guard is needed because the model is set only when a main screen model was found;
        // reading it unset would throw.
        if (this::mainViewModel.isInitialized) {
            this.mainViewModel.loadPending.postValue(true)
        }
    }

    override fun onHide() {
        super.onHide()
        if (this::mainViewModel.isInitialized) {
            // Posting false pairs with onShow so pending counts are loaded only while this page is
            // visible.
            this.mainViewModel.loadPending.postValue(false)
        }
    }

    lateinit var dialog: ShareStudioDialog
    override fun onSafeActivityCreated(savedInstanceState: Bundle?) {
        super.onSafeActivityCreated(savedInstanceState)
        // Created here because it needs the activity; toStudio relies on it already existing.
        dialog = ShareStudioDialog(requireActivity())
        dialog.onItemClickListener = {
            IntentUtils.gotoActivity(activity, "clinics", IntentUtils.SimpleSetArgs(it.id))
        }
    }

    @OnClick(R.id.add_number)
    fun toAddNumber() {
        gotoActivity("schedule/add_number/list")
    }

    @OnClick(R.id.studio)
    fun toStudio() {
        // Data is set on each tap, so the dialog shows whatever clinics the last view creation
        // loaded.
        dialog.setData(clinics)
        dialog.show()
    }

    @OnClick(R.id.free_clinic)
    fun freeClinic() {
        FreeClinicEditDecorator.start(requireActivity())
    }

    @OnClick(R.id.video_list)
    fun videoList() {
        VideoListDecorator.start(requireActivity())
    }

    @OnClick(R.id.book_list)
    fun bookList() {
        ScheduleListDecorator.start(requireActivity())
        KwDataEvent.onEvent("into_schedule_list", null)
    }

    @OnClick(R.id.new_schedule_online)
    fun newOnlineSchedule() {
        // Online and offline schedules open the same edit screen and differ only in scheduleType.
        IntentUtils.gotoActivity(
            activity,
            "schedule/edit",
            ScheduledEditDecorator.Params().also {
                it.scheduleType = "Online"
            })
        KwDataEvent.onEvent("schedule_online", null)
    }

    @OnClick(R.id.new_schedule)
    fun newOfflineSchedule() {
        IntentUtils.gotoActivity(
            activity,
            "schedule/edit",
            ScheduledEditDecorator.Params().also {
                it.scheduleType = "Offline"
            })
        KwDataEvent.onEvent("schedule_offline", null)
    }

    // Lateinit because it may never be assigned; every use checks isInitialized first.
    lateinit var mainViewModel: MainViewModel
}
