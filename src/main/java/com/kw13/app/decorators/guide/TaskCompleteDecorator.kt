/*
 * Shows the reward screen for a completed task. The Task arrives as a parcelable argument and is
 * bound to the layout together with title, description and button strings chosen by its type. The
 * layout's button calls auth, which routes by the same type: unverified registrations go to
 * certification and the other known types go home. A toolbar menu item opens the integral history.
 */
package com.kw13.app.decorators.guide

import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.zenlenix.utils.ToastUtils
import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.databinding.ActivityTaskCompleteReceiveBinding
import com.kw13.app.decorators.MainDecorator
import com.kw13.app.decorators.myself.IntegralHistoryDecorator
import com.kw13.app.model.bean.Task
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils

class TaskCompleteDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId, Decorator.IMenuDecorator {

    companion object {
        const val TASK = "task"
    }

    /**
     * Set in onViewCreated; auth relies on it being set first.
     */
    lateinit var task: Task

    /**
     * For RegisterSuccess, a doctor already in verification or already verified only gets a toast.
     * Any other state opens the certification data page and finishes this screen. The two reward
     * types return to the home screen, and any other type does nothing.
     */
    fun auth(view: View) {
        run {
            when (task.type) {
                "RegisterSuccess" -> {
                    val verifyState = DoctorApp.getDoctor().verify_state
                    if (verifyState == "InVerify") {
                        ToastUtils.show(R.string.verify_state_in_verify)
                    } else if (verifyState == "Verified") {
                        ToastUtils.show(R.string.verify_state_pass)
                    } else {
                        IntentUtils.gotoActivity(view.context, "doctor/cert/data")
                        activity.finish()
                    }
                }
                "FirstForwardTeaching",
                "SilverBeanLevelReward" -> {
                    MainDecorator.gotoHome()
                }
                else -> {
                }
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_history) {
            IntegralHistoryDecorator.start(activity, IntegralHistoryDecorator.TYPE_HISTORY)
        }
        // False is returned even after the history item has been handled.
        return false
    }

    override fun inflateMenu(toolbar: Toolbar) {
        toolbar.inflateMenu(R.menu.menu_task_complete)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decorators.setTitle(activity.getString(R.string.task_complete_title))
        // The TASK argument must be present and must be a Task; otherwise the non-null assertion
        // or the cast throws.
        task = bundleArgs.getParcelable<Parcelable>(TASK)!! as Task
        val binding = ActivityTaskCompleteReceiveBinding.bind(view)
        // The layout calls auth through this handler reference.
        binding.handlers = this
        binding.task = task
        when (task.type) {
            "RegisterSuccess" -> {
                binding.taskTitle = activity.getString(R.string.task_complete_register_title)
                binding.desc = activity.getString(R.string.task_complete_register_desc)
                binding.button = activity.getString(R.string.task_complete_register_button)
            }
            "FirstForwardTeaching" -> {
                binding.taskTitle = activity.getString(R.string.task_complete_share_title)
                binding.desc = activity.getString(R.string.task_complete_share_desc)
                binding.button = activity.getString(R.string.task_complete_share_button)
            }
            "SilverBeanLevelReward" -> {
                binding.taskTitle = activity.getString(R.string.task_complete_level_title)
                // The level reward reuses the share task's description and button text.
                binding.desc = activity.getString(R.string.task_complete_share_desc)
                binding.button = activity.getString(R.string.task_complete_share_button)
            }
            else -> {
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_task_complete_receive
}
