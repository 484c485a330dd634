/*
 * Drives a screen for creating or editing one custom inquiry question, made of a title, a required
 * flag, a type picked in a radio group, and either a list of option labels or a hint text.
 * onPreCreate reads the launch arguments that choose create or update mode, and in update mode
 * onViewCreated fills the views from the passed question and records its JSON as a baseline. The
 * option list is cleared of blanks and duplicates whenever the keyboard hides or the type switches
 * to text input. Saving validates the form, turns the current views into an InquirySubQuestions
 * with buildQuestion, posts it to the create or update endpoint and hands the result back through
 * setResult. onBack compares a fresh build against the baseline to decide whether to offer saving.
 */
package com.kw13.app.decorators.inquiry

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenlenix.utils.GsonUtils
import com.zenlenix.utils.KeyboardChangeListener
import com.zenlenix.utils.SoftInputUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.dip2px
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setResult
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.toast
import com.kw13.app.model.request.InquiryQuestionSubRequest
import com.kw13.app.model.response.InquiryQuesiontUpdateResponse
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.model.inquiry.InquirySubQuestions
import com.kw13.lib.view.dialog.DialogFactory
import com.kw13.lib.view.dialog.OnOkCancelClick
import com.kw13.lib.view.itemdecoration.RecyclerDivider

import java.util.ArrayList
import java.util.HashSet

/**
 * 自定义问题编辑页面
 */

class InquiryQuestionEditDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId, Decorator.BackInstigator {

    /**
     * Holds the option labels; built in onPreCreate so it exists before onViewCreated wires it
     * into the RecyclerView.
     */
    private lateinit var choiceAdapter: QuestionChoiceAdapter
    private lateinit var keyboardListener: KeyboardChangeListener
    /**
     * Falls back to LAUNCH_CREATE when the extra is missing.
     */
    private lateinit var launchType: String
    /**
     * JSON of the question as it was loaded in update mode; onBack compares a fresh build against
     * it to detect edits.
     */
    private var initialJson = ""
    private var questionData: InquirySubQuestions? = null
    /**
     * Mirrors the checked type button; validation, normalizeChoices and buildQuestion all branch
     * on it.
     */
    private var questionType = InquirySubQuestions.TYPE_RADIO

    /**
     * Reads the arguments and creates the adapter and keyboard listener before any view exists,
     * since onViewCreated uses all of them.
     */
    override fun onPreCreate() {
        super.onPreCreate()
        launchType = bundleArgs?.getString(EXTRA_LAUNCH_TYPE) ?: LAUNCH_CREATE
        questionData = bundleArgs?.getParcelable(EXTRA_QUESTION_DATA)
        choiceAdapter = QuestionChoiceAdapter()
        keyboardListener = KeyboardChangeListener(decorated)

    }

    override final fun getLayoutId(): Int {
        return R.layout.activity_inquiry_question_edit
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        if (LAUNCH_UPDATE == launchType) {
            decorators.setTitle("编辑问题")
        } else {
            decorators.setTitle("新建问题")
        }
        // While the keyboard is up the save button is hidden; when it closes, the options are
        // cleaned.
        keyboardListener.setKeyBoardListener { isShow, _ -> updateSaveVisibility(isShow) }
        root.findViewById<TextView>(R.id.tv_save)?.onClick {
            save()
        }

        // Registered before the check() calls below, so the initial selection also runs
        // onQuestionTypeChanged and sets which input is visible.
        root.findViewById<RadioGroup>(R.id.rg_question_type).setOnCheckedChangeListener { _, checkId ->
            onQuestionTypeChanged(root, checkId)

        }

        root.findViewById<RecyclerView>(R.id.rv_choice)?.layoutManager = LinearLayoutManager(decorated)
        root.findViewById<RecyclerView>(R.id.rv_choice)?.addItemDecoration(
            RecyclerDivider.Build().setType(RecyclerDivider.TYPE_BOTTOM)
                .setColor(Color.parseColor("#F8F8F8")).setSize(dip2px(1)).build()
        )
        root.findViewById<RecyclerView>(R.id.rv_choice)?.adapter = choiceAdapter
        // After the adapter adds a row, waits 250 ms for the RecyclerView to lay out the new
        // holder, then focuses the EditText two positions from the end; with itemCount 5 that is
        // position 3.
        choiceAdapter.onAddItem = {
            mainHandler.postDelayed({
                val pos = choiceAdapter.itemCount - 2
                root.findViewById<RecyclerView>(R.id.rv_choice)?.findViewHolderForAdapterPosition(pos)?.apply {
                    itemView.findViewById<EditText>(R.id.et_text)?.run {
                        SoftInputUtils.showSoftInput(this)
                    }
                }
            }, 250)

        }

        // Create mode preselects single choice, and the listener then sets questionType to
        // TYPE_RADIO.
        if (LAUNCH_CREATE == launchType) {
            root.findViewById<RadioGroup>(R.id.rg_question_type).check(R.id.rv_single_choice)
        } else {
            questionData?.let {
                // The baseline is taken before any view is changed.
                initialJson = GsonUtils.getGson().toJson(it)
                questionType = it!!.type
                root.findViewById<EditText>(R.id.tv_question_name)?.setText(it.title)
                root.findViewById<CheckBox>(R.id.cb_must)?.isChecked = it.isRequire
                // A type that matches none of the three branches falls back to the single-choice
                // button.
                var checkId = R.id.rv_single_choice
                if (it.type == InquirySubQuestions.TYPE_RADIO)
                    checkId = R.id.rv_single_choice
                else if (it.type == InquirySubQuestions.TYPE_CHECKBOX)
                    checkId = R.id.rv_multiple_choice
                else if (it.type == InquirySubQuestions.TYPE_TEXT)
                    checkId = R.id.rv_input

                // check() fires onQuestionTypeChanged, which assigns questionType again from the
                // checked button.
                root.findViewById<RadioGroup>(R.id.rg_question_type).check(checkId)
                if (it.type == InquirySubQuestions.TYPE_RADIO || it.type == InquirySubQuestions.TYPE_CHECKBOX) {
                    // Only the option labels are edited here; the other option fields are not
                    // carried over.
                    choiceAdapter.setData(ArrayList(it.options.map { option -> option.label }))
                    choiceAdapter.notifyDataSetChanged()
                } else {
                    root.findViewById<EditText>(R.id.ev_question_hint)?.setText(safeValue(it.tip))
                }
            }
        }


    }

    /**
     * Swaps the option list for the hint input and sets questionType from the checked button id.
     */
    private fun onQuestionTypeChanged(root: View, it: Int) {
        val isInput = it == R.id.rv_input
        root.findViewById<RecyclerView>(R.id.rv_choice)?.setVisible(!isInput)
        root.findViewById<FrameLayout>(R.id.fly_input_holder)?.setVisible(isInput)
        when (it) {
            R.id.rv_input -> {
                // Setting TYPE_TEXT before normalizeChoices makes it clean the list without
                // showing toasts.
                questionType = InquirySubQuestions.TYPE_TEXT
                normalizeChoices()

            }

            R.id.rv_multiple_choice -> {
                questionType = InquirySubQuestions.TYPE_CHECKBOX
            }
            R.id.rv_single_choice -> {
                questionType = InquirySubQuestions.TYPE_RADIO
            }

        }
        SoftInputUtils.hideSoftInput()
    }

    /**
     * Cleans the options only when the keyboard closes, so rows are not rewritten while they are
     * being typed in.
     */
    private fun updateSaveVisibility(isShow: Boolean) {
        if (!isShow) {
            normalizeChoices()
        }
        activity.findViewById<TextView?>(R.id.tv_save)?.setVisible(!isShow)
    }

    /**
     * Does nothing on a null or empty list; it clears focus before the list is replaced, and
     * toasts are shown only for choice types.
     */
    private fun normalizeChoices() {
        val isInput = questionType == InquirySubQuestions.TYPE_TEXT
        val showToast = !isInput
        val data = choiceAdapter.datas
        if (data == null || data.isEmpty()) return
        activity.currentFocus?.clearFocus()

        val nonEmpty = data.filterTo(ArrayList()) { CheckUtils.isAvailable(it) }
        // The duplicate check runs on the list without its blanks, so one pass removes both
        // blanks and duplicates: ["a", "", "a"] becomes ["a"].
        val duplicates = removeDuplicates(nonEmpty)
        // Blanks take priority: the list without blanks and duplicates is kept, with the
        // empty-option toast. Only if there were no blanks is the duplicate case checked; for
        // example ["a", "b", "a"] keeps its size of 3 after filtering, becomes ["a", "b"] and
        // shows the duplicate toast.
        if (nonEmpty.size != data.size) {
            choiceAdapter.setData(duplicates)
            if (showToast) {
                toast("选项答案不能为空")
            }
            choiceAdapter.notifyDataSetChanged()
        } else if (duplicates.size != data.size) {
            choiceAdapter.setData(ArrayList(duplicates))
            if (showToast) {
                toast("已有相同问题答案")
            }
            choiceAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Keeps the first occurrence of each value in its original order, because HashSet.add returns
     * false for repeats; ["b", "a", "b"] becomes ["b", "a"].
     */
    private fun removeDuplicates(list: List<String>): ArrayList<String> {
        // 创建一个集合用来存储已经遇到的元素
        val seen: MutableSet<String> = HashSet()
        // 创建一个结果列表，用来存储去重后的元素
        val result: MutableList<String> = ArrayList()
        for (element in list) {
            // 如果元素不在已见集合中，就添加到结果列表中
            if (seen.add(element)) {
                result.add(element)
            }
        }
        return ArrayList(result)
    }

    /**
     * Both checks are computed first, but a missing-content failure wins and is shown in a dialog
     * whose button runs its recovery action; a length failure only shows a toast.
     */
    private fun save() {
        val checked = validateInput()
        val check2 = validateLengths()
        if (!checked.first) {
            DialogFactory.confirm(decorated.supportFragmentManager, "提示", checked.second, "立即填写") {
                runDialogAction(checked, it)
            }
            return
        }
        if (!check2.first) {
            toast(check2.second)
            return
        }
        submitQuestion()
    }

    /**
     * The title may have at most 100 chars; the hint limit of 200 applies only to text questions.
     * Lengths count String.length chars.
     */
    private fun validateLengths(): Pair<Boolean, String> {
        val len1 = safeValue(activity.findViewById<EditText>(R.id.tv_question_name).text.toString()).length
        if (len1 > 100) {
            return Pair(false, "标题文字不能超过100字符")
        }
        if (questionType == InquirySubQuestions.TYPE_TEXT) {
            val len2 = safeValue(activity.findViewById<EditText>(R.id.ev_question_hint).text.toString()).length
            if (len2 > 200) {
                return Pair(false, "示例文字不能超过200字符")
            }
        }
        return Pair(true, "")
    }

    /**
     * Runs the recovery action carried as the third element of the validation result.
     */
    private fun runDialogAction(checked: Triple<Boolean, String, () -> Unit>, it: View) {
        checked.third.invoke()

    }

    /**
     * The field's window Y minus the scroll view's window Y gives its offset inside the visible
     * area; adding scrollY makes that an absolute scroll target, with a 16dp margin. For example,
     * an offset of 500px, scrollY 200 and 16dp = 48px give 652.
     */
    private fun scrollToView(v: EditText) {
        val scrollView = activity.findViewById<NestedScrollView>(R.id.scrollView)
        val y = IntArray(2)
        val parentY = IntArray(2)
        v.getLocationInWindow(y)
        scrollView.getLocationInWindow(parentY)
        val offset = y[1] - parentY[1]
        scrollView.smoothScrollTo(0, offset - dip2px(16) + scrollView.scrollY)
        // Shows the keyboard after a short delay, once the smooth scroll has had time to start.
        v.postDelayed({
            showInputFocus(v)
        }, 100)
    }

    /**
     * Returns the pass flag, the message and an action that takes the user to the problem: a blank
     * title scrolls to the title, and a choice question with no options triggers the add row. Text
     * questions need no options.
     */
    private fun validateInput(): Triple<Boolean, String, () -> Unit> {
        if (!CheckUtils.isAvailable(activity.findViewById<EditText>(R.id.tv_question_name).text.toString())) {
            return Triple(first = false, second = "标题不能为空", third = {
                scrollToView(activity.findViewById(R.id.tv_question_name))
            })
        }

        if ((questionType == InquirySubQuestions.TYPE_RADIO || questionType == InquirySubQuestions.TYPE_CHECKBOX) && choiceAdapter.isEmpty) {
            return Triple(first = false, second = "选项不能为空", third = {
                clickAddButton()
            })
        }
        return Triple(first = true, second = "", third = {})
    }

    /**
     * Acts only when the holder at position 0 is laid out and has view type 1.
     */
    private fun clickAddButton() {
        activity.findViewById<RecyclerView>(R.id.rv_choice)?.findViewHolderForAdapterPosition(0)?.apply {
            // view type 1 is the row holding the "add option" button
            if (itemViewType == 1) {
                itemView.findViewById<View>(R.id.lly_question_add)?.performClick()
            }
        }

    }

    private fun showSubmitLoading(it: InquiryQuestionEditDecorator) {
        it.showLoading()

    }

    /**
     * In create mode the id is -1, and the update endpoint is used only in update mode with an id
     * other than -1. The request carries the name, the type, the JSON of the built question and
     * that id.
     */
    private fun submitQuestion() {
        val updateId = if (LAUNCH_UPDATE == launchType) questionData!!.id else -1
        val otherReserve = updateId
        val name = safeValue(activity.findViewById<EditText>(R.id.tv_question_name).text.toString())
        val data = buildQuestion()
        // Stops here when the current type matches none of the three known types.
        if (data == null) return
        val response =
            InquiryQuestionSubRequest(name, questionType, GsonUtils.getGson().toJson(data), updateId).let {
                if (LAUNCH_UPDATE == launchType && updateId != -1) DoctorHttp.api().updateInquiryQuestion(
                    it
                ) else DoctorHttp.api().newInquiryQuestion(it)
            }
        // The loading indicator is shown on subscribe and hidden in onFinish, whether the request
        // succeeds or fails.
        response.compose(netTransformer()).doOnSubscribe {
            showSubmitLoading(this@InquiryQuestionEditDecorator)
        }.subscribe(simpleNetAction<InquiryQuesiontUpdateResponse> {
            // Returns the built question, the server's question_id and the update id (as "other")
            // to the caller, then closes the screen.
            onSuccess { data1 ->
                val result = Intent()
                result.run {
                    putExtra("data", data as Parcelable)
                    putExtra("id", data1.question_id)
                    putExtra("other", otherReserve)
                    this@InquiryQuestionEditDecorator.setResult(Activity.RESULT_OK, this)
                    toast("保存成功")
                    decorated.finish()
                }
            }
            onFinish {
                hideLoading()
            }
        })
    }

    /**
     * Reads everything from the current views rather than from questionData, so it shows unsaved
     * edits; choice types differ only in the multi-select flag passed to buildChoice.
     */
    private fun buildQuestion(): InquirySubQuestions? {
        val updateId = if (LAUNCH_UPDATE == launchType) questionData!!.id else -1
        val name: String? = safeValue(activity.findViewById<EditText>(R.id.tv_question_name).text.toString())
        val isMust = activity.findViewById<CheckBox>(R.id.cb_must).isChecked
        val data = if (questionType == InquirySubQuestions.TYPE_TEXT) {
            safeValue(activity.findViewById<EditText>(R.id.ev_question_hint).text.toString())
        } else if (questionType == InquirySubQuestions.TYPE_RADIO || questionType == InquirySubQuestions.TYPE_CHECKBOX) {
            choiceAdapter.datas
        } else {
            null
        }

        var newData: InquirySubQuestions? = null
        if (questionType == InquirySubQuestions.TYPE_RADIO) {
            newData = InquirySubQuestions.buildChoice(name, isMust, data as ArrayList<String>, false)
        } else if (questionType == InquirySubQuestions.TYPE_CHECKBOX) {
            newData = InquirySubQuestions.buildChoice(name, isMust, data as ArrayList<String>, true)
        } else if (questionType == InquirySubQuestions.TYPE_TEXT) {
            newData = InquirySubQuestions.buildTextArea(name, isMust, data as String)
        }
        // Setting the id means a build in update mode can match initialJson when nothing has
        // changed.
        newData?.id = updateId
        return newData

    }

    private fun showInputFocus(editView: EditText?) {
        SoftInputUtils.showSoftInput(editView)
    }

    /**
     * Posts the delayed focus in onAddItem on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    override fun onDestroy() {
        // Closes the keyboard so it does not stay open after the screen is gone.
        SoftInputUtils.hideSoftInput()
        super.onDestroy()
    }

    /**
     * Consumes back and asks about saving only when a question was built, differs from the
     * baseline JSON, and has content: a title, or the required flag off, or a hint for text, or
     * options for choice types. Cancel closes the screen; OK runs save, which may keep the screen
     * open if validation fails.
     */
    override fun onBack(): Boolean {
        val submit = buildQuestion()
        val json = if (submit == null) "" else GsonUtils.get().toJson(submit)
        if (submit != null && ((CheckUtils.isAvailable(submit!!.title) || !submit.isRequire
                    || (submit.type == InquirySubQuestions.TYPE_TEXT && CheckUtils.isAvailable(
                submit.tip
            )) || (submit.type != InquirySubQuestions.TYPE_TEXT && submit.options.isNotNullOrEmpty())) && json != initialJson)

        ) {
            DialogFactory.confirm(
                decorated.supportFragmentManager, "提示", "是否保存该问题", "取消", "保存", object : OnOkCancelClick {
                    override fun onCancel() {
                        decorated.finish()
                    }

                    override fun onOk() {
                        save()
                    }
                })
            return true
        }
        return false

    }

    /**
     * Both launchers open the same route for a result with the given requestCode; the launch type
     * is stored with putSerializable and read back with getString in onPreCreate.
     */
    companion object {

        const val EXTRA_LAUNCH_TYPE: String = "launch_type"
        const val EXTRA_QUESTION_DATA: String = "question_data"


        const val LAUNCH_CREATE: String = "launch_create"
        const val LAUNCH_UPDATE: String = "launch_update"

        fun create(context: Context, requestCode: Int) {

            var bundle = Bundle()
            bundle.putSerializable(EXTRA_LAUNCH_TYPE, LAUNCH_CREATE)
            IntentUtils.gotoActivityForResult(
                context,
                "inquiry/question/edit",
                requestCode,
                bundle
            )
        }

        /**
         * The question is passed as a Parcelable, which onPreCreate reads back and onViewCreated
         * uses to fill the form.
         */
        fun update(context: Context, data: InquirySubQuestions, requestCode: Int) {
            var bundle = Bundle()
            bundle.putParcelable(EXTRA_QUESTION_DATA, data)
            bundle.putSerializable(EXTRA_LAUNCH_TYPE, LAUNCH_UPDATE)
            IntentUtils.gotoActivityForResult(
                context,
                "inquiry/question/edit",
                requestCode,
                bundle
            )
        }
    }

}
