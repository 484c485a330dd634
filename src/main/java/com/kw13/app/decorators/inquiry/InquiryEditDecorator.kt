/*
 * Drives a screen for editing an inquiry form, made of a title and a list of sub-questions, in
 * either create or update mode chosen by launch arguments. onPreCreate reads those arguments and
 * wires adapter callbacks, and onViewCreated builds an activity-scoped view model, subscribes to
 * its LiveData and then asks it to load default or template data. Child screens for new, edited or
 * loaded questions report back through onActivityResult, which hands the results to the view
 * model. The edited row's position is carried from the edit click to that result in
 * pendingEditPosition. Saving requires a non-blank title and a non-empty question list, and back
 * presses ask to save when the view model reports a change.
 */
package com.kw13.app.decorators.inquiry

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.utils.SoftInputUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.R
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.toast
import com.kw13.lib.KwLibConstants
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.model.inquiry.InquirySubQuestions
import com.kw13.lib.view.dialog.DialogFactory
import com.kw13.lib.view.dialog.OnOkCancelClick

class InquiryEditDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId, Decorator.IMenuDecorator, Decorator.BackInstigator {
    /**
     * Assigned in onViewCreated, so anything that touches it earlier fails as an uninitialized
     * lateinit.
     */
    private lateinit var mViewModel: InquiryEditViewModel
    private var modelId: String? = null
    /**
     * Falls back to LAUNCH_BY_CREATE when the launch bundle has no launch type.
     */
    private lateinit var launchType: String
    /**
     * -1 means no edit is pending; set on an edit click, then read and reset when the
     * REQUEST_QUESTION_EDIT result arrives.
     */
    private var pendingEditPosition: Int = -1
    /**
     * Created in onPreCreate so that onViewCreated can attach it to the RecyclerView.
     */
    private lateinit var mAdapter: InquiryQuestionAdapter
    /**
     * Bound to the main looper so delayed scrolls run on the UI thread; it posts nothing but
     * scrolls, so clearing all its messages cancels only pending scrolls.
     */
    private val handler = Handler(Looper.getMainLooper())

    companion object {
        // Bundle keys and launch-type values shared by start and onPreCreate.
        const val LAUNCH_TYPE_KEY = "launch_type"
        const val LAUNCH_BY_CREATE = "create"
        const val LAUNCH_BY_UPDATE = "update"
        const val MODEL_ID_KEY = "model_id"
        

        // modelId is stored only when CheckUtils.isAvailable accepts it; otherwise onPreCreate
        // reads null for MODEL_ID_KEY.
        fun start(context: Context, launchType: String, requestCode: Int, modelId: String? = null) {
            val bundle = Bundle()
            bundle.putString(LAUNCH_TYPE_KEY, launchType)
            if (CheckUtils.isAvailable(modelId)) {
                bundle.putString(MODEL_ID_KEY, modelId)
            }
            IntentUtils.gotoActivityForResult(context, "inquiry/edit", requestCode, bundle)
        }
    }

    override fun getLayoutId() = R.layout.activity_inquiry_edit

    override fun onPreCreate() {
        super.onPreCreate()
        // The keyboard starts hidden, and the window pans rather than resizes when the keyboard
        // opens.
        decorated.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        //传入launchType和templateId两个参数，启动问诊单编辑界面
        launchType = bundleArgs?.getString(LAUNCH_TYPE_KEY) ?: LAUNCH_BY_CREATE
        modelId = bundleArgs.getString(MODEL_ID_KEY)
        // An update launch needs a model id; without one a toast is shown and the activity is
        // finished.
        if (LAUNCH_BY_UPDATE == launchType) {
            if (!CheckUtils.isAvailable(modelId)) {
                ToastUtils.show("数据异常")
                decorated.finish()
            }
        }
        mAdapter = InquiryQuestionAdapter()
        mAdapter.onQuestionEditClick = { pos, data ->
            InquiryQuestionEditDecorator.update(decorated, data, KwLibConstants.RequestCode.REQUEST_QUESTION_EDIT)
            // Remembers which row is being edited, because the REQUEST_QUESTION_EDIT result carries
            // no row position of its own.
            pendingEditPosition = pos
        }
        // Runs only after the user confirms deletion in the dialog.
        mAdapter.onDeleteClick = { t, pos ->
            DialogFactory.confirm(decorated.supportFragmentManager, "是否确认删除该问题？") {
                //若删除基础问题项，则基础问题标识上移
                if (t.isBasic) {
                    // Moves the basic-question boundary down with the deleted basic row, e.g. a
                    // limit of 3 becomes 2.
                    val basicLimitPosition = mAdapter.basicLimitPosition
                    mAdapter.basicLimitPosition = basicLimitPosition - 1
                }
                // The count is taken before removal, so the rebound range covers every row that
                // moved into or after the deleted position, e.g. size 5 and pos 1 give 3 rows.
                val size = mAdapter.itemCount
                mAdapter.removeData(pos)
                mAdapter.notifyItemRemoved(pos)
                mAdapter.notifyItemRangeChanged(pos, size - pos - 1)
            }

        }
    }

    /**
     * Observers are registered before loadDefault or loadTemplate is called, so their results
     * reach the adapter. The view model is scoped to the activity and built by a factory given
     * launchType and netLifecycleObserver.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val factory = InquiryEditViewModelFactory(launchType, netLifecycleObserver)
        mViewModel = ViewModelProvider(activity, factory)[InquiryEditViewModel::class.java]
        mViewModel.setId(modelId.safeValue())
        addVMObserves()
        decorators.setTitle("编辑问诊单")
        view.findViewById<RecyclerView>(R.id.rv_question).let {
            it.layoutManager = LinearLayoutManager(decorated)
            it.adapter = mAdapter
        }
        view.findViewById<TextView>(R.id.tv_new_question).onClick {
            InquiryQuestionEditDecorator.create(decorated, KwLibConstants.RequestCode.REQUEST_QUESTION_NEW)
        }
        view.findViewById<TextView>(R.id.tv_insert_question).onClick {
            InquiryQuestionBaseDecorator.start(decorated, KwLibConstants.RequestCode.REQUEST_QUESTION_LOAD)
        }
        // Only a create launch without a usable id loads defaults; a create with an id and any
        // update load the template.
        if (LAUNCH_BY_CREATE == launchType && !CheckUtils.isAvailable(modelId)) {
            //手动新建
            mViewModel.loadDefault()
        } else {
            //带有模板ID的创建或更新，加载模板数据
            mViewModel.loadTemplate()
        }
    }

    /**
     * Each LiveData drives one piece of UI: loading, toasts, the title-error dialog, the question
     * list, the basic limit and the title text.
     */
    private fun addVMObserves() {
        mViewModel.loadingState.observe(this) { updateLoading(it) }
        mViewModel.msg.observe(this) { showToast(it) }
        mViewModel.titleErrorMsg.observe(this) {
            //顶部标题校验失败时需要获取焦点
            showEditConfirmDialog(it)
        }
        mViewModel.data.observe(this) { updateQuestions(it) }
        mViewModel.basicLimitPosition.observe(this) { updateBasicLimit(it) }
        mViewModel.inquiryTitle.observe(this) { setNameText(it) }
    }

    private fun setNameText(it: String?) {
        activity.findViewById<EditText>(R.id.et_new_inquiry_name).setText(it.safeValue())
    }

    private fun showToast(it: String?) {
        toast(it.safeValue())
    }

    /**
     * Replaces the whole list and redraws every row, unlike the ranged notifications used for
     * deletion.
     */
    private fun updateQuestions(it: ArrayList<InquirySubQuestions>?) {
        mAdapter.setData(it)
        mAdapter.notifyDataSetChanged()
    }

    private fun updateBasicLimit(it: Int) {
        mAdapter.basicLimitPosition = it
    }

    /**
     * A null value counts as not loading.
     */
    private fun updateLoading(it: Boolean?) {
        if (it != null && it) {
            showLoading()
        } else {
            hideLoading()
        }
    }

    /**
     * The dialog's second button focuses the title field so the user can correct it.
     */
    private fun showEditConfirmDialog(it: String?) {
        DialogFactory.confirm(decorated.supportFragmentManager, "提示", it, "取消", "修改") {
            focusNameInput(it)
        }
    }

    /**
     * Opens the soft keyboard on the title field.
     */
    fun focusNameInput(btn: View) {
        SoftInputUtils.showSoftInput(activity.findViewById<EditText>(R.id.et_new_inquiry_name))
    }

    override fun inflateMenu(toolbar: Toolbar) {
        toolbar.inflateMenu(R.menu.menu_single)
        toolbar.menu.findItem(R.id.menu_item_text).title = "保存"
    }

    /**
     * Every menu item triggers a save, and the click is always reported as handled.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        validateAndSave()
        return true
    }

    /**
     * The title is checked before the question list, so when both fail only the title dialog
     * appears. saveInquiry runs only when both checks pass. The question list is read from the
     * view model, not from the adapter.
     */
    private fun validateAndSave() {
        val title = activity.findViewById<EditText>(R.id.et_new_inquiry_name).text.toString().safeValue()
        val isTitleEmpty = !CheckUtils.isAvailable(title)
        val adapterEmpty = mViewModel.getCurrentData().isNullOrEmpty()
        if (isTitleEmpty) {
            DialogFactory.confirm(decorated.supportFragmentManager, "提示", "问诊单标题不能为空", "立即填写") {
                focusNameInputOnClick(it)
            }
        } else {
            if (adapterEmpty) {
                DialogFactory.confirm(decorated.supportFragmentManager, "提示", "问诊单问题不能为空", "立即填写") {
                    onAddQuestionClick(it)
                }
            } else {
                mViewModel.saveInquiry(title, decorated)
            }
        }
    }

    /**
     * Uses the same request code as the "new question" button, so the result takes the same path
     * in onActivityResult.
     */
    fun onAddQuestionClick(btn: View) {
        InquiryQuestionEditDecorator.create(decorated, KwLibConstants.RequestCode.REQUEST_QUESTION_NEW)
    }

    fun focusNameInputOnClick(btn: View) {
        SoftInputUtils.showSoftInput(activity.findViewById<EditText>(R.id.et_new_inquiry_name))
    }

    /**
     * Returning true consumes the back press while the save dialog is shown. Choosing save runs
     * validateAndSave, which can show its own dialog instead of saving. Choosing cancel finishes
     * without saving. Returning false leaves back handling to the caller.
     */
    override fun onBack(): Boolean {
        val inquiryName = activity.findViewById<EditText>(R.id.et_new_inquiry_name).text.toString().safeValue()
        if (mViewModel.checkChange(inquiryName)) {
            DialogFactory.confirm(decorated.supportFragmentManager, "提示", "是否保存该问诊单？", "取消", "保存", object : OnOkCancelClick {
                override fun onOk() {
                    validateAndSave()
                }

                override fun onCancel() {
                    decorated.finish()
                }
            })
            return true
        } else {
            return false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Results other than RESULT_OK are ignored, so a cancelled child screen leaves the list
        // and pendingEditPosition unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                KwLibConstants.RequestCode.REQUEST_QUESTION_NEW,
                KwLibConstants.RequestCode.REQUEST_QUESTION_EDIT -> {
                    // New and edited questions share the extras "data", "id" and "other"; a
                    // missing intent or extra yields null or -1.
                    val result = intent?.getSerializableExtra("data") as InquirySubQuestions?
                    val id = intent?.getIntExtra("id", -1) ?: -1
                    val otherId = intent?.getIntExtra("other", -1) ?: -1
                    if (result != null) {
                        // A new question is added using only id, then the list scrolls to the end.
                        // An edit passes otherId, id and the remembered row, then clears that row
                        // back to -1.
                        if (requestCode == KwLibConstants.RequestCode.REQUEST_QUESTION_NEW) {
                            mViewModel.addInquiryQuestion(result, id)
                            scheduleScrollToBottom()
                        } else {
                            mViewModel.updateInquiryQuestion(result, otherId, id, pendingEditPosition)
                            pendingEditPosition = -1
                        }
                    }
                }
                // A list of loaded questions is added in one call and is ignored when null or
                // empty.
                KwLibConstants.RequestCode.REQUEST_QUESTION_LOAD -> {
                    val result = intent?.getSerializableExtra("data") as ArrayList<InquirySubQuestions>?
                    if (result.isNotNullOrEmpty()) {
                        mViewModel.addInquiryQuestions(result!!)
                        scheduleScrollToBottom()
                    }
                }
            }
        }
    }

    /**
     * Cancelling the earlier scroll means several results in a row cause a single scroll, 300 ms
     * after the last one.
     */
    private fun scheduleScrollToBottom() {
        //延迟滚动到列表底部
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({ scrollToBottom() }, 300)
    }

    /**
     * The row count is read when the delayed call runs, so it includes rows added since
     * scheduling. An empty list is skipped because itemCount - 1 would be -1.
     */
    private fun scrollToBottom() {
        val itemCount = mAdapter.itemCount
        if (itemCount > 0) {
            val rv = activity.findViewById<RecyclerView>(R.id.rv_question)
            rv.smoothScrollToPosition(itemCount - 1)
        }
    }


}
