/*
 * Drives the private-doctor service screen, where the status passed at launch (1 passed, 2
 * submitted, 3 refused, 4 not joined) decides the button text, the refuse tip and which dialog
 * appears. Status comes from the launch bundle and is pushed into the activity-scoped view model.
 * The binding renders from that model, and its LiveData outputs flow back through companion
 * helpers that take this decorator as target. Tapping join branches on the current status. For a
 * new applicant it checks the description, then the skills, before offering the join dialog.
 * Leaving for a profile edit page sets needRefresh, so onResume reloads user info once on return.
 */
package com.kw13.app.decorators.doctor

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.zenlenix.window.UserWindowCompat
import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.decorators.certificate.DoctorCertUtil
import com.kw13.app.decorators.myself.CallDialog
import com.kw13.app.decorators.trtc.VideoInterrogationGuideDecorator
import com.kw13.app.viewmodel.PrivateDoctorServiceViewModel
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.dialog.DialogFactory

/**
 * 私人医生服务
 */
class PrivateDoctorServiceDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {
    /**
     * Both are assigned in onViewCreated, and the click handlers and companion helpers read them,
     * so none of those may run before the view exists.
     */
    lateinit var binding: com.kw13.app.databinding.ActivityPrivateDoctorServiceBinding
    lateinit var viewModel: PrivateDoctorServiceViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UserWindowCompat(activity).statusBarTransparent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // status: 1 passed, 2 submitted, 3 refused, 4 not joined
        val status = bundleArgs.getInt(STATUS_KEY, 4)
        binding = com.kw13.app.databinding.ActivityPrivateDoctorServiceBinding.bind(view)
        binding.lifecycleOwner = this
        binding.handlers = this
        // The view model is scoped to the activity, and every observer is attached before status
        // is posted below, so the initial status still reaches updateButtonText.
        viewModel = ViewModelProvider(activity).get(PrivateDoctorServiceViewModel::class.java).also {
            it.lifecycle = netLifecycleObserver

            // Each observer hands off to a companion helper, and the boolean helpers act only on
            // true, so a false value does nothing except end loading.
            it.refresh.observe(this) { toggleLoading(this, it) }
            it.onError.observe(this) { finishOnError(this, it) }
            it.status.observe(this) { updateButtonText(this, it) }
            it.applySuccess.observe(this) { showApplySuccessDialog(this, it) }
            it.applyFailure.observe(this) { showApplyFailureDialog(this, it) }
        }
        binding.viewModel = viewModel
        // The listener removes itself first, so the margin is set only once after the first layout
        // pass, once the root width is known.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val layoutParams = binding.tip.layoutParams as FrameLayout.LayoutParams
                // The top margin keeps the tip at the same proportion of the width, using integer
                // division; a 750px-wide view gives 750*182/375 = 364px.
                layoutParams.topMargin = view.width * 182 / 375
                binding.tip.layoutParams = layoutParams
            }
        })
        // postValue delivers on the main thread later, so the button text changes after this
        // method returns, not during it.
        viewModel.status.postValue(status)
        viewModel.getPrivateDoctorCount()
        // Only 3 and 1 do extra work here. A refused doctor may get a dialog decided by the view
        // model, and a passed doctor sees the pass dialog at once, whose dismissal leaves the
        // screen.
        when (status) {
            3 -> {
                viewModel.isPrivateDoctorDialogShow()
            }
            1 -> {
                JoinPassDialog(this).show()
            }
        }
    }

    /**
     * Set by openDescriptionPage and openSkillPage; cleared before updateUserInfo, so each return
     * from an edit page triggers exactly one refresh.
     */
    var needRefresh: Boolean = false
    override fun onResume() {
        super.onResume()
        if (needRefresh) {
            needRefresh = false
            viewModel.updateUserInfo()
        }
    }

    fun exit(view: View) {
        activity.finish()
    }

    private fun runAfterCertCheck(function: () -> Unit) {
        DoctorCertUtil.toDestPage(activity!!, function)
    }

    /**
     * Dispatches on the status the view model currently holds, so a null status or status 1 makes
     * the tap do nothing.
     */
    fun join(view: View) {
        when (viewModel.status.value) {
            4 -> {
                // Inside the block, a missing doctor ends silently. The description is checked
                // before the skills, so a doctor lacking both is sent to the description page
                // first.
                runAfterCertCheck {
                    val doctor = DoctorApp.getDoctor() ?: return@runAfterCertCheck
                    if (doctor.description.isNullOrEmpty()) {
                        DialogFactory.alert(
                            activity.supportFragmentManager,
                            activity.getString(R.string.dialog_title),
                            activity.getString(R.string.empty_description),
                            activity.getString(R.string.ok)
                        ) {
                            // The alert's callback opens the edit page and marks needRefresh, so
                            // the profile is reloaded when the user comes back.
                            openDescriptionPage(this, it)
                        }
                    } else if (doctor.skill_data.isNullOrEmpty()) {
                        DialogFactory.alert(
                            activity.supportFragmentManager,
                            activity.getString(R.string.dialog_title),
                            activity.getString(R.string.empty_skill),
                            activity.getString(R.string.ok)
                        ) {
                            openSkillPage(this, it)
                        }
                    } else {
                        // The dialog's confirm calls onConfirm, and the outcome returns through
                        // the applySuccess and applyFailure observers.
                        JoinDialog(this).show()
                    }
                }
            }
            2 -> {
                showSubmitSuccess()
            }
            3 -> {
                JoinRefuseDialog(this).show()
            }
        }
    }

    fun onConfirm() {
        viewModel.apply()
    }

    /**
     * Runs from the pass dialog's dismiss listener, so any way of closing that dialog opens the
     * video guide and finishes this activity.
     */
    fun onPassConfirm() {
        VideoInterrogationGuideDecorator.openActivity(activity!!)
        activity.finish()
    }

    /**
     * The optional view lets both a layout click handler and JoinRefuseDialog call it.
     */
    fun onRefuseTip(view: View? = null) {
        CallDialog(activity, decorated.kwLifecycleObserver).show()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_private_doctor_service
    }

    /**
     * Each dialog clears the window background so only the inflated layout's own shape shows.
     * Close here only dismisses, while confirm dismisses and then submits the application.
     */
    class JoinDialog(host: PrivateDoctorServiceDecorator) : Dialog(host.activity) {
        init {
            window?.setBackgroundDrawableResource(android.R.color.transparent)

            val view = LayoutInflater.from(context).inflate(R.layout.dialog_private_doctor_join, null)
            setContentView(view)
            val binding = com.kw13.app.databinding.DialogPrivateDoctorJoinBinding.bind(view)
            binding.doctor = DoctorApp.getDoctor()
            binding.setCloseListener {
                dismiss()
            }
            binding.setConfirmListener {
                dismiss()
                host.onConfirm()
            }
        }
    }

    /**
     * No close button is wired; the confirm button and every other dismissal share the
     * onPassConfirm path.
     */
    class JoinPassDialog(host: PrivateDoctorServiceDecorator) : Dialog(host.activity) {
        init {
            window?.setBackgroundDrawableResource(android.R.color.transparent)

            val view = LayoutInflater.from(context).inflate(R.layout.dialog_private_doctor_pass, null)
            setContentView(view)
            val binding = com.kw13.app.databinding.DialogPrivateDoctorPassBinding.bind(view)
            binding.setConfirmListener {
                dismiss()
            }
            setOnDismissListener {
                host.onPassConfirm()
            }
        }
    }

    /**
     * The tip button dismisses this dialog before opening the call dialog, so the two never stack.
     */
    class JoinRefuseDialog(host: PrivateDoctorServiceDecorator) : Dialog(host.activity) {
        init {
            window?.setBackgroundDrawableResource(android.R.color.transparent)

            val view = LayoutInflater.from(context).inflate(R.layout.dialog_private_doctor_refuse, null)
            setContentView(view)
            val binding = com.kw13.app.databinding.DialogPrivateDoctorRefuseBinding.bind(view)

            binding.setCloseListener {
                dismiss()
            }
            binding.setTipListener {
                dismiss()
                host.onRefuseTip()
            }
        }
    }

    /**
     * Shared by a tap in status 2 and a true applySuccess value, so both show the same alert.
     */
    private fun showSubmitSuccess() {
        DialogFactory.alert(
            activity.supportFragmentManager,
            activity.getString(R.string.dialog_title),
            activity.getString(R.string.private_doctor_submit_success),
            activity.getString(R.string.ok)
        )
    }

    companion object {
        const val STATUS_KEY = "status"

        /**
         * Navigates by route path, with the status under STATUS_KEY; onViewCreated reads it back
         * and falls back to 4 when it is absent.
         */
        fun openActivity(context: Context, status: Int) {
            IntentUtils.gotoActivity(
                context, "doctor/private/service", bundleOf(
                    STATUS_KEY to status
                )
            )
        }

        @JvmStatic
        fun finishOnError(target: PrivateDoctorServiceDecorator, finish: Boolean) {
            if (finish) {
                target.activity.finish()
            }
        }

        @JvmStatic
        fun toggleLoading(target: PrivateDoctorServiceDecorator, loading: Boolean) {
            if (loading) {
                target.showLoading()
            } else {
                target.hideLoading()
            }
        }

        @JvmStatic
        fun updateButtonText(target: PrivateDoctorServiceDecorator, status: Int?) {
            when (status) {
                3 -> target.binding.button.setText(R.string.private_doctor_submit_refuse_button)
                2 -> target.binding.button.setText(R.string.private_doctor_submit_success_button)
                4 -> target.binding.button.setText(R.string.private_doctor_service_button)
            }
            target.binding.refuseTip.visibility =
                if (status == 3) View.VISIBLE else View.GONE
        }

        @JvmStatic
        fun showApplyFailureDialog(target: PrivateDoctorServiceDecorator, failure: Boolean) {
            if (failure) {
                JoinRefuseDialog(target).show()
            }
        }

        @JvmStatic
        fun showApplySuccessDialog(target: PrivateDoctorServiceDecorator, success: Boolean) {
            if (success) {
                target.showSubmitSuccess()
            }
        }

        @JvmStatic
        fun openDescriptionPage(target: PrivateDoctorServiceDecorator, src: View? = null) {
            // The flag is set after navigation starts, which is still before this screen resumes,
            // so onResume sees it.
            target.decorated.gotoActivity("myself/des")
            target.needRefresh = true
        }

        @JvmStatic
        fun openSkillPage(target: PrivateDoctorServiceDecorator, src: View? = null) {
            target.decorated.gotoActivity("myself/skill")
            target.needRefresh = true
        }
    }
}
