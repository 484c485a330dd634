/*
 * A bottom-sheet dialog for writing a prescription instruction, as free text plus entries tapped
 * from a template list. show() clears the save flag, loads the starting text and puts the cursor
 * at the end, and each tapped template is appended to that same bound text. confirm() checks the
 * minimum length and dismisses the dialog. It then posts the text as a "ConditioningMatter" quick
 * reply when save is set, and passes the text to the listener. A successful save reloads the list
 * from the "FrequentlyUsage" usage tags, so binding.enjoin and binding.save are the state that
 * every step shares.
 */
package com.kw13.app.decorators.prescription.enjoin

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.DefaultItemAnimator
import com.zenlenix.network.SimpleNetAction
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.ToastUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.adapter.BaseAdapter
import com.kw13.app.adapter.EnjoinAdapter
import com.kw13.app.databinding.DialogOtherEnjoinBinding
import com.kw13.app.decorators.prescription.special.ConfigUtils
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.model.bean.CommentTag
import com.kw13.app.model.bean.MessageTemplate
import com.kw13.app.util.buried.BuriedDialog
import com.kw13.app.widget.DividerItemDecoration
import com.kw13.lib.base.BusinessActivity

/**
 * 处方 嘱托
 */
class OtherEnjoinDialog(
        val activity: BusinessActivity,
        data: List<MessageTemplate?>
) : BuriedDialog(activity, R.style.ActionSheetDialogStyle) {

    /**
     * Null templates are dropped, and the list is copied so that later refresh calls can replace
     * the adapter's contents.
     */
    val adapter: EnjoinAdapter = EnjoinAdapter(data.filterNotNull().toMutableList())
    val binding: DialogOtherEnjoinBinding
    /**
     * Called on confirm; it receives null or an empty string when nothing was typed.
     */
    var listener: OnSelectListener? = null

    init {
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_other_enjoin, null)
        setContentView(view)
        binding = DialogOtherEnjoinBinding.bind(view)
        binding.maxLength = context.resources.getInteger(R.integer.other_enjoin_max_length)
        // Gives the layout access to this dialog's public methods, such as close and confirm.
        binding.handlers = this
        val dividerHeight = context.resources.getDimensionPixelSize(R.dimen.dialog_enjoin_item_divider)
        val divider = DividerItemDecoration(1, dividerHeight, 0)
        binding.enjoinList.addItemDecoration(divider)
        val animator = DefaultItemAnimator()
        // Turning off change animations keeps rebound rows from cross-fading when the list
        // refreshes.
        animator.supportsChangeAnimations = false
        binding.enjoinList.itemAnimator = animator
        adapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, view: View) {
                val item = adapter.getItemData(position)
                // Appends rather than replaces: text "abc" plus template "def" becomes "abcdef",
                // and null text counts as "".
                binding.enjoin = binding.enjoin.orEmpty() + item.content!!
                // Pushes the new text into the input at once, so the selection below uses the
                // updated length.
                binding.executePendingBindings()
                binding.input.requestFocus()
                binding.input.setSelection(binding.input.text.length)
            }
        })
        binding.enjoinList.adapter = adapter
        // The dialog is full width, 550dp tall and anchored to the bottom of the screen.
        window!!.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        window!!.attributes.height = DisplayUtils.dip2px(context, 550)
        window!!.attributes.gravity = Gravity.BOTTOM
    }

    /**
     * Empty text is accepted, so the user can confirm with nothing. Otherwise the length must
     * reach the configured minimum: with a minimum of 5, "abc" shows the toast and fails.
     */
    private fun isEnjoinValid(): Boolean {
        if (binding.enjoin.isNullOrEmpty()) {
            return true
        }
        val min = context.resources.getInteger(R.integer.other_enjoin_min_length)
        if (binding.enjoin.isNullOrEmpty() || binding.enjoin!!.length < min) {
            ToastUtils.show(context.getString(R.string.content_limit, min))
            return false
        }
        return true
    }

    private fun loadUsageTags() {
        ConfigUtils.refreshUsageTag(activity.kwLifecycleObserver) { data ->
            adapter.refresh(CommentTag.CREATOR.toMessageTemplate(data.usages["FrequentlyUsage"]))
        }
    }

    fun close(view: View) {
        dismiss()
    }

    /**
     * The listener gets the text even when the save request is still pending or later fails.
     */
    fun confirm(view: View) {
        if (isEnjoinValid()) {
            dismiss()
            val enjoin = binding.enjoin
            if (enjoin.isNotNullOrEmpty() && binding.save) {
                saveEnjoin(enjoin!!)
            }
            listener?.onSelect(enjoin)
        }
    }

    fun show(content: String?) {
        // Reset on every show, so saving must be chosen again each time the dialog opens.
        binding.save = false
        super.show()
        binding.enjoin = content
        binding.executePendingBindings()
        binding.input.requestFocus()
        binding.input.setSelection(binding.input.text.length)
    }

    /**
     * Only success is handled here, and it reloads the template list so the new entry can appear.
     */
    private fun saveEnjoin(content: String) {
        DoctorHttp.api().addQuickReply("ConditioningMatter", content)
                .compose(activity.netTransformer())
                .subscribe(object : SimpleNetAction<Any>() {
                    override fun onSuccess(data: Any) {
                        loadUsageTags()
                    }
                })
    }

    interface OnSelectListener {
        fun onSelect(content: String?)
    }
}
