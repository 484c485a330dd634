/*
 * Lets a user build a free-text advice string by typing or by toggling tags from five lists, then
 * returns that text to the calling screen as an activity result, optionally saving it to the
 * server first as a common usage. initView reads the OtherAdvice argument, and initData fills the
 * edit box and refreshes the usage tags from ConfigUtils. The section layout and the lists are
 * built only in that refresh callback. After that, each tag's isSelect flag and the edit text are
 * kept in step through updateSelection, swtichChoose and updateAdviceContent.
 */
package com.kw13.app.decorators.prescription.special.decorator

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kw13.app.DoctorHttp
import com.kw13.app.base.BaseBindingDecorator
import com.kw13.app.bean.OtherAdvice
import com.kw13.app.databinding.ActivityOtherAdviceBinding
import com.kw13.app.decorators.prescription.adapter.AdviceTabooAdapter
import com.kw13.app.decorators.prescription.adapter.CommonAdviceAdapter
import com.kw13.app.decorators.prescription.adapter.OtherAdviceAdapter
import com.kw13.app.decorators.prescription.special.ConfigUtils
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.visible
import com.kw13.app.model.bean.CommentTag
import com.kw13.app.util.SpanUtil
import com.kw13.app.widget.DividerItemDecoration
import com.kw13.app.widget.GridItemDecoration
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.dialog.DialogFactory
import com.kw13.lib.view.dialog.OnOkCancelClick
import com.lxj.xpopup.XPopup

/**
 * Implements Decorator.BackInstigator so onBack can take over the back press while the advice text
 * is not blank.
 */
class OtherAdviceDecorator : BaseBindingDecorator<ActivityOtherAdviceBinding>(), Decorator.BackInstigator {
    /**
     * commonAdapter is the only list whose items can be deleted on the server; timeAdapter is
     * driven as single choice, the other four as independent toggles.
     */
    private val commonAdapter by lazy { CommonAdviceAdapter() }
    private val methodAdapter by lazy { OtherAdviceAdapter() }
    private val timeAdapter by lazy { AdviceTabooAdapter() }
    private val tabooAdapter by lazy { AdviceTabooAdapter() }
    private val adviceAdapter by lazy { OtherAdviceAdapter() }
    /**
     * Set in initView; initData and every later method read it, so it must be assigned before
     * them.
     */
    lateinit var otherAdvice: OtherAdvice
    override fun initView(view: View, savedInstanceState: Bundle?) {
        otherAdvice = getObjArgs<OtherAdvice>()
    }

    override fun initListener() {
        // Local copy of binding that the listeners below capture.
        val binding = binding
        commonAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            val tag = commonAdapter.data[position]
            updateSelection(tag)
            commonAdapter.notifyItemChanged(position)
        }
        // The child click on a common tag asks for confirmation and then deletes it on the server.
        commonAdapter.setOnItemChildClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            val tag = commonAdapter.data[position]
            confirmDeleteTag(tag)
        }
        methodAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            val tag = methodAdapter.data[position]
            updateSelection(tag)
            methodAdapter.notifyItemChanged(position)
        }
        // The time list allows one choice, so the whole list is refreshed: the row that was
        // selected before has changed as well.
        timeAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            val tag = timeAdapter.data[position]
            swtichChoose(timeAdapter.data, tag)
            timeAdapter.notifyDataSetChanged()
        }
        tabooAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            val tag = tabooAdapter.data[position]
            updateSelection(tag)
            tabooAdapter.notifyItemChanged(position)
        }
        adviceAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            val tag = adviceAdapter.data[position]
            updateSelection(tag)
            adviceAdapter.notifyItemChanged(position)
        }
        binding.etAdvice.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Refreshes the counter after every edit, against a 500-character limit.
            override fun afterTextChanged(s: Editable?) {
                SpanUtil.setContentCount(
                    binding.tvCount,
                    s.toString().length,
                    500
                )
            }
        })
        binding.tvClear.setOnClickListener { clearAll() }
        // When the save box is checked, save() finishes the screen itself after the request;
        // otherwise the text is returned at once.
        binding.btnConfirm.setOnClickListener { if (binding.cbSave.isChecked) save() else finishWithResult() }
    }

    override fun initData(savedInstanceState: Bundle?) {
        val binding = binding
        val advice = otherAdvice.advice
        binding.etAdvice.setText(advice)
        val count = binding.etAdvice.text.toString().length
        SpanUtil.setContentCount(binding.tvCount, count, 500)
        showLoading()
        // initViews reads ConfigUtils.usageTag, so it and the layout must run inside this
        // callback, after the refresh.
        ConfigUtils.refreshUsageTag(netLifecycleObserver) {
            hideLoading()
            layoutViewByType()
            initViews()
        }
    }

    private fun initViews() {
        val advice = otherAdvice.advice
        // INTERNAL_USE and INTERNAL_USE_SELF read the oral list; every other type, OTHER and ALL
        // included, reads the external list.
        var tags: List<CommentTag>? = when (otherAdvice.type) {
            INTERNAL_USE, INTERNAL_USE_SELF -> ConfigUtils.usageTag.usages["PresOralUseUsage"]
            else -> ConfigUtils.usageTag.usages["PresExternalUseUsage"]
        }
        // A missing key falls back to an empty list, so every setList below gets a non-null list.
        if (tags == null) tags = emptyList()
        var methodTags: List<CommentTag>? = ConfigUtils.usageTag.usages["Decoction"]
        if (methodTags == null) methodTags = emptyList()
        var timeTags: List<CommentTag>? = ConfigUtils.usageTag.usages["UsingTime"]
        if (timeTags == null) timeTags = emptyList()
        var tabooTags: List<CommentTag>? = ConfigUtils.usageTag.usages["UsingRule"]
        if (tabooTags == null) tabooTags = emptyList()
        var otherTags: List<CommentTag>? = ConfigUtils.usageTag.usages["FrequentlyUsage"]
        if (otherTags == null) otherTags = emptyList()
        // Preselection runs only when the incoming advice has text, and it matches tags by
        // substring containment.
        if (advice.isNotNullOrEmpty()) {
            updateTagsBySet(tags)
            updateTagsBySet(methodTags)
            // Time tags are only ever switched on here, never reset to false.
            switchTimeTagsBySet(timeTags)
            updateTagsBySet(tabooTags)
            updateTagsBySet(otherTags)
        }
        // Hides the common section when there are no tags or the type is OTHER; this runs after
        // layoutViewByType, so it can override the visibility that method set.
        binding.clCommon.setVisible(tags.isNotEmpty() && otherAdvice.type != OTHER)
        binding.rvCommon.addItemDecoration(
            DividerItemDecoration(
                1,
                ConvertUtils.dp2px(7f)
            )
        )
        binding.rvCommon.adapter = commonAdapter
        commonAdapter.setList(tags)
        binding.rvMethod.addItemDecoration(
            DividerItemDecoration(
                1,
                ConvertUtils.dp2px(7f)
            )
        )
        binding.rvMethod.adapter = methodAdapter
        methodAdapter.setList(methodTags)
        binding.rvTime.addItemDecoration(GridItemDecoration(ConvertUtils.dp2px(7f)))
        binding.rvTime.adapter = timeAdapter
        timeAdapter.setList(timeTags)
        binding.rvTaboo.addItemDecoration(GridItemDecoration(ConvertUtils.dp2px(7f)))
        binding.rvTaboo.adapter = tabooAdapter
        tabooAdapter.setList(tabooTags)
        binding.rvOtherAdvice.addItemDecoration(
            DividerItemDecoration(
                1,
                ConvertUtils.dp2px(7f)
            )
        )
        binding.rvOtherAdvice.adapter = adviceAdapter
        adviceAdapter.setList(otherTags)
    }

    private fun layoutViewByType() {
        // A type outside these five cases leaves the layout as inflated; ALL and OTHER leave the
        // save box text unchanged.
        when (otherAdvice.type) {
            INTERNAL_USE_SELF -> {
                decorators.setTitle("用药时间")
                binding.cbSave.text = "存为常用内服医嘱"
                binding.clCommon.visible()
                binding.clMethod.visible()
                binding.clTime.visible()
                binding.clTaboo.gone()
                binding.clOtherAdvice.gone()
            }
            INTERNAL_USE -> {
                decorators.setTitle("用药时间")
                binding.cbSave.text = "存为常用内服医嘱"
                binding.clCommon.visible()
                binding.clMethod.gone()
                binding.clTime.visible()
                binding.clTaboo.gone()
                binding.clOtherAdvice.gone()
            }
            EXTERNAL_USE -> {
                decorators.setTitle("用药时间")
                binding.cbSave.text = "存为常用外用医嘱"
                binding.clCommon.visible()
                binding.clMethod.gone()
                binding.clTime.gone()
                binding.clTaboo.gone()
                binding.clOtherAdvice.gone()
            }
            OTHER -> {
                decorators.setTitle("其他医嘱")
                binding.clCommon.gone()
                binding.clMethod.gone()
                binding.clTime.gone()
                binding.clTaboo.visible()
                binding.clOtherAdvice.visible()
                binding.cbSave.gone()
            }
            ALL -> {
                decorators.setTitle("医嘱")
                binding.clCommon.visible()
                binding.clMethod.visible()
                binding.clTime.visible()
                binding.clTaboo.visible()
                binding.clOtherAdvice.visible()
            }
        }
    }

    /**
     * Flips the flag, then adds the tag's text or removes it; name wins over content when both are
     * set.
     */
    private fun updateSelection(tag: CommentTag) {
        binding.etAdvice.clearFocus()
        tag.isSelect = !tag.isSelect
        if (tag.name.isNotNullOrEmpty()) {
            updateAdviceContent(tag.name, tag.isSelect)
        } else updateAdviceContent(tag.content, tag.isSelect)
    }

    private fun save() {
        // Blank text skips the network call and returns the current text directly.
        if (binding.etAdvice.text.toString().isBlank()) return finishWithResult()
        // Same key choice as in initViews: oral for both internal types, external for the rest.
        val type = when (otherAdvice.type) {
            INTERNAL_USE_SELF, INTERNAL_USE -> "PresOralUseUsage"
            else -> "PresExternalUseUsage"
        }
        // Loading shows while the request is pending. The screen finishes only on success; on
        // failure it stays open.
        DoctorHttp.api().saveCommonUse(type, binding.etAdvice.text.toString())
            .compose(netTransformer())
            .doOnSubscribe { showLoading() }
            .doOnUnsubscribe { hideLoading() }
            .subscribe(simpleNetAction {
                onSuccess {
                    finishWithResult()
                }
            })
    }

    private fun finishWithResult() {
        val data = Intent()
        // The caller reads the result text under the ADVICE_TEXT key.
        data.putExtra("ADVICE_TEXT", binding.etAdvice.text.toString())
        decorated.setResult(Activity.RESULT_OK, data)
        decorated.finish()
    }

    private fun confirmDeleteTag(tag: CommentTag) {
        XPopup.Builder(decorated)
            .asConfirm("", "是否删除常用医嘱") { deleteUsage(tag) }.show()
    }

    /**
     * On success the tag is removed from commonAdapter only; the list stays as it is if the
     * request fails.
     */
    private fun deleteUsage(tag: CommentTag) {
        DoctorHttp.api().deleteCommonUse(tag.id)
            .compose(netTransformer())
            .doOnSubscribe { showLoading() }
            .doOnUnsubscribe { hideLoading() }
            .subscribe(simpleNetAction {
                onSuccess {
                    commonAdapter.remove(tag)
                }
            })
    }

    /**
     * Sets each tag's flag to true or false by containment; a tag whose name and content are both
     * empty keeps its flag.
     */
    private fun updateTagsBySet(tags: List<CommentTag>) {
        val advice = otherAdvice.advice
        tags.forEach {
            if (it.name.isNotNullOrEmpty()) {
                it.isSelect = advice.contains(it.name)
            } else if (it.content.isNotNullOrEmpty()) {
                it.isSelect = advice.contains(it.content)
            }
        }
    }

    private fun switchTimeTagsBySet(timeTags: List<CommentTag>) {
        val advice = otherAdvice.advice
        timeTags.forEach {
            if (it.name.isNotNullOrEmpty()) {
                if (advice.contains(it.name)) {
                    it.isSelect = true
                }
            } else if (it.content.isNotNullOrEmpty() && advice.contains(it.content)) {
                it.isSelect = true
            }
        }
    }

    /**
     * Removes the first selected tag's text, clears every flag, then selects and appends the new
     * tag. Example: text "A；B" with B selected and C tapped gives "A；" and then "A；C". Tapping the
     * tag that is already selected removes its text and appends it again at the end.
     */
    private fun swtichChoose(target: MutableList<CommentTag>, select: CommentTag) {
        binding.etAdvice.clearFocus()
        val lastSeletc: CommentTag? = target.find { it.isSelect }
        lastSeletc?.apply {
            if (name.isNotNullOrEmpty()) {
                updateAdviceContent(name, false)
            } else updateAdviceContent(content, false)
        }
        target.forEach { tag -> tag.isSelect = false }
        select.isSelect = true
        if (select.name.isNotNullOrEmpty()) {
            updateAdviceContent(select.name, true)
        } else updateAdviceContent(select.content, true)
    }

    /**
     * On select, a "；" separator is appended first unless the text is blank or already ends in
     * "。", "，" or "；". For example, "X" plus Y gives "X；Y".
     */
    private fun updateAdviceContent(updateTxt: String, isSelect: Boolean) {
        val binding = binding
        val originTxt = binding.etAdvice.text.toString()
        if (isSelect) {
            if (!originTxt.isBlank() && !originTxt.endsWith("。") && !originTxt.endsWith("，") && !originTxt.endsWith("；")) {
                binding.etAdvice.append("；")
            }
            binding.etAdvice.append(updateTxt)
        } else {
            // On deselect, the tag text followed by "；", then "。", then "，" is tried before the
            // bare text. String.replace removes every occurrence, so "X；Y；Z" minus Y gives "X；Z".
            val origin = binding.etAdvice.text.toString()
            val result = when {
                origin.contains(updateTxt + "；") -> {
                    origin.replace("$updateTxt；", "")
                }
                origin.contains(updateTxt + "。") -> {
                    origin.replace("$updateTxt。", "")
                }
                origin.contains(updateTxt + "，") -> {
                    origin.replace("$updateTxt，", "")
                }
                else -> {
                    origin.replace(updateTxt, "")
                }
            }
            // Writes the whole result back into the edit box, which also triggers the counter
            // update in the text watcher.
            binding.etAdvice.setText(result)
        }
    }

    /**
     * Empties the text and clears the flags in all five lists, refreshing each list.
     */
    private fun clearAll() {
        binding.etAdvice.setText("")
        commonAdapter.data.forEach { it.isSelect = false }
        commonAdapter.notifyDataSetChanged()
        methodAdapter.data.forEach { it.isSelect = false }
        methodAdapter.notifyDataSetChanged()
        timeAdapter.data.forEach { it.isSelect = false }
        timeAdapter.notifyDataSetChanged()
        tabooAdapter.data.forEach { it.isSelect = false }
        tabooAdapter.notifyDataSetChanged()
        adviceAdapter.data.forEach { it.isSelect = false }
        adviceAdapter.notifyDataSetChanged()
    }

    /**
     * Returning true consumes the back press and shows the dialog; blank text returns false, so
     * the default back handling runs.
     */
    override fun onBack(): Boolean {
        if (!binding.etAdvice.text.toString().isBlank()) {
            DialogFactory.confirm(
                activity.supportFragmentManager, "请确认是否保存所填内容，确定则返回并保存", object : OnOkCancelClick {
                    override fun onOk() {
                        // OK does the same as the confirm button. Cancel finishes without setting
                        // a result.
                        if (binding.cbSave.isChecked) save() else finishWithResult()
                    }

                    override fun onCancel() {
                        activity.finish()
                    }
                }
            )
            return true
        } else return false
    }

    companion object {
        const val INTERNAL_USE = "INTERNAL_USE"
        const val INTERNAL_USE_SELF = "INTERNAL_USE_SELF"
        const val EXTERNAL_USE = "EXTERNAL_USE"
        const val ALL = "ALL"
        const val OTHER = "OTHER"

        /**
         * Opens the "prescribe/otherAdvice" route for a result under requestCode, passing
         * otherAdvice as the argument that initView reads.
         */
        fun start(context: Context, otherAdvice: OtherAdvice, requestCode: Int) {
            IntentUtils.gotoActivityForResult(context, "prescribe/otherAdvice", requestCode, otherAdvice)
        }
    }
}
