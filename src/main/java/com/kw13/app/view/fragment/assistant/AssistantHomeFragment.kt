/*
 * Builds the assistant's studio home tab. It sets the title and hides each entry group whose
 * permission flag on the current doctor's studio is not set. It wires taps to the schedule, notice
 * and studio screens, and shows a pending-appointment badge from the shared MainViewModel. The
 * share entry refreshes user info before it checks its permission, so the check uses the updated
 * doctor rather than the one read when the view was built.
 */
package com.kw13.app.view.fragment.assistant

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider

import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.decorators.notice.NoticeListDecorator
import com.kw13.app.decorators.schedule.DoctorScheduleDecorator
import com.kw13.app.decorators.studio.StudioSetDecorator
import com.kw13.app.decorators.viewmodel.MainViewModel
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.toast
import com.kw13.app.model.response.PatientPending
import com.kw13.lib.base.StatusBarFragment
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.utils.buried.BuriedManager

class AssistantHomeFragment : StatusBarFragment() {
    lateinit var mainViewModel: MainViewModel
    override fun getContentLayoutId(): Int {
        return R.layout.fragment_assistant_studio
    }

    override fun onSafeViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        // Scoped to baseActivity, so the same MainViewModel instance is shared with other
        // fragments of that activity.
        mainViewModel = ViewModelProvider(baseActivity).get(MainViewModel::class.java)
        requireView().findViewById<Toolbar>(R.id.toolbar).navigationIcon = null
        requireView().findViewById<Toolbar>(R.id.toolbar).findViewById<TextView>(R.id.toolbar_title).text = "工作室"
        val studio = DoctorApp.getDoctor().studio
        // When the doctor has no studio, no group is hidden and every entry stays visible.
        studio?.apply {
            if (!scheduleAdd.isY()) {
                requireView().findViewById<View>(R.id.g_schedule).gone()
            }
            if (!announcementRelease.isY()) {
                requireView().findViewById<View>(R.id.g_notice).gone()
            }
            if (!secretPrVisible.isY()) {
                requireView().findViewById<View>(R.id.g_share).gone()
            }
            if (!studioSetting.isY()) {
                requireView().findViewById<View>(R.id.g_studio).gone()
            }
        }
        // If view is null, no click handler is attached.
        view?.apply {
            findViewById<View>(R.id.v_schedule_area).onClick {
                activity?.run {
                    DoctorScheduleDecorator.start(this)
                }
            }
            findViewById<View>(R.id.v_notice_area).onClick {
                activity?.run {
                    NoticeListDecorator.start(this)
                }
            }
            findViewById<View>(R.id.v_studio_area).onClick {
                activity?.run {
                    StudioSetDecorator.start(this)
                }
            }
            findViewById<View>(R.id.v_share).onClick {
                // Both the success and failure callbacks hide the loading indicator, so it never
                // stays visible after the request ends.
                showLoading()
                // Refresh user info first so the permission check uses current data
                DoctorApp.getInstance().updateUserInfo(mLifecycleObserver, {
                    hideLoading()
                    // A missing studio or flag counts as no permission and leads to the toast.
                    if (DoctorApp.getDoctor().studio?.secretPrVisible?.isY() == true) {
                        // The activity may have gone away during the network call, so it is
                        // checked before navigating.
                        if (activity != null) {
                            IntentUtils.gotoActivity(activity, "prescription/myorder/1")
                        }
                    } else {
                        toast("暂无权限")
                    }
                }) {
                    hideLoading()
                    toast("网络异常，请稍后再试")
                }
            }

        }
        // Observed with the fragment as lifecycle owner, so the badge updates only while the
        // fragment is active.
        mainViewModel.pendingCount.observe(this) { updatePendingCount(it) }
    }

    /**
     * A null value leaves the badge unchanged.
     */
    private fun updatePendingCount(it: PatientPending?) {
        it?.apply {
            val count = apply_appointment
            requireView().findViewById<View>(R.id.tv_count).setVisible(count > 0)
            // The badge is capped: 100 or more shows "99+", 42 shows "42", and 0 hides the badge
            // through setVisible.
            requireView().findViewById<TextView>(R.id.tv_count).text = if (count >= 100) {
                "99+"
            } else {
                "$count"
            }

        }
    }

    override fun onShow() {
        super.onShow()
        // Records this page for tracking each time the tab becomes visible.
        BuriedManager.clearAndPushPage("Assistant_home", true)
    }

}
