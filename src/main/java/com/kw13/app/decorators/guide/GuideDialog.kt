/*
 * Shows a task-completion dialog whose layout, width and confirm behaviour depend on task.type.
 * The three listed types use layout 1 at 320 dp, and their confirm button also opens
 * "task/complete/home" with the task. Every other type uses layout 3 at 270 dp and its confirm
 * only closes the dialog. Both confirm paths dismiss and then invoke the optional listener. show()
 * checks companion flags shared by all instances, so FirstForwardTeaching and RegisterSuccess
 * dialogs appear at most once until reset() is called, while other types always show.
 */
package com.kw13.app.decorators.guide

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.zenlenix.utils.DisplayUtils
import com.kw13.app.R
import com.kw13.app.databinding.DialogTaskComplete1Binding
import com.kw13.app.databinding.DialogTaskComplete3Binding
import com.kw13.app.model.bean.Task
import com.kw13.lib.decorator.utils.IntentUtils

class GuideDialog(context: Context, val task: Task, listener: (() -> Unit)? = null) : Dialog(context) {
    init {
        @Suppress("DEPRECATION")
        window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
        val viewHolder: ViewHolder
        // The same three-type list decides the width below, so changing one list without the other
        // pairs a layout with the wrong width.
        when (task.type) {
            "FirstForwardTeaching", "RegisterSuccess", "SilverBeanLevelReward" -> {
                val view = LayoutInflater.from(context).inflate(R.layout.dialog_task_complete_1, null)
                viewHolder = RegisterSuccessViewHolder(view, listener)
            }
            else -> {
                val view = LayoutInflater.from(context).inflate(R.layout.dialog_task_complete_3, null)
                viewHolder = TaskCompleteViewHolder(view, listener)
            }
        }

        // Binding happens before the view is attached, so data and click handlers are set before
        // display.
        viewHolder.onBind(task)
        setContentView(viewHolder.view)

        when (task.type) {
            "FirstForwardTeaching", "RegisterSuccess", "SilverBeanLevelReward" -> {
                window!!.attributes.width = DisplayUtils.dip2px(context, 320)
            }
            else -> {
                window!!.attributes.width = DisplayUtils.dip2px(context, 270)
            }
        }

        window!!.attributes.gravity = Gravity.CENTER
    }

    /**
     * For the one-shot types the flag is cleared before showing, so a later show() on this or any
     * new instance does nothing.
     */
    override fun show() {
        if (shouldShow()) {
            markShown()
            super.show()
        }
    }

    private fun shouldShow(): Boolean {
        return when (task.type) {
            "FirstForwardTeaching" -> {
                firstForwardTeachingVisible
            }
            "RegisterSuccess" -> {
                registerSuccessVisible
            }
            else -> {
                true
            }
        }
    }

    private fun markShown() {
        when (task.type) {
            "FirstForwardTeaching" -> {
                firstForwardTeachingVisible = false
            }
            "RegisterSuccess" -> {
                registerSuccessVisible = false
            }
        }
    }

    /**
     * Its default onBind does nothing; subclasses wire their own binding.
     */
    open class ViewHolder(val view: View) {
        open fun onBind(task: Task) {}
    }

    inner class RegisterSuccessViewHolder(view: View, val listener: (() -> Unit)?) :
        ViewHolder(view) {
        private val binding: DialogTaskComplete1Binding = DialogTaskComplete1Binding.bind(view)

        override fun onBind(task: Task) {
            binding.task = task
            // This holder sets its click handler in onBind because the handler needs the bound
            // task.
            binding.confirmBtn.setOnClickListener { onConfirmClick(task) }
        }

        private fun onConfirmClick(task: Task) {
            dismiss()
            listener?.invoke()

            // The route runs after dismiss and the listener, and the task is passed as a
            // Parcelable under "task".
            IntentUtils.gotoActivity(context, "task/complete/home", Bundle().apply {
                putParcelable("task", task)
            })
        }
    }

    inner class TaskCompleteViewHolder(view: View, val listener: (() -> Unit)?) :
        ViewHolder(view) {
        private val binding: DialogTaskComplete3Binding = DialogTaskComplete3Binding.bind(view)

        /**
         * The click handler is set once at construction, and onBind only assigns the task to the
         * binding.
         */
        init {
            binding.confirmBtn.setOnClickListener { onConfirmClick(it) }
        }

        override fun onBind(task: Task) {
            binding.task = task
        }

        private fun onConfirmClick(view: View) {
            dismiss()
            listener?.invoke()
        }
    }

    /**
     * These flags live for the whole process and are shared across all dialog instances; nothing
     * here saves them to storage.
     */
    companion object {
        private var firstForwardTeachingVisible = true
        private var registerSuccessVisible = true

        /**
         * Re-arms both one-shot types so their next show() displays again.
         */
        fun reset() {
            firstForwardTeachingVisible = true
            registerSuccessVisible = true
        }
    }
}
