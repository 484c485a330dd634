/*
 * Runs a screen for creating or editing a consilia record: header fields, patient details and a
 * RecyclerView of visit entries are bound to ConsiliaEditViewModel. Typing, dialogs and adapter
 * callbacks write into the view model, and LiveData observers redraw the screen, show toasts and
 * loading, relabel the action button and finish or navigate. Picking images or a prescription is a
 * two-step exchange. readFocusedTags copies the focused input's tags into adapterTarget,
 * adapterPosition and itemPosition before another activity starts. onActivityResult then uses
 * those values to insert the result and clears them. onCreate must run before onViewCreated,
 * because the latter uses the view model and adapter created there.
 */
package com.kw13.app.decorators.doctor.consilia

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.net.Uri
import android.os.Parcelable
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenlenix.utils.KeyboardChangeListener
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.SoftInputUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.widget.SimpleTextWatcher
import com.kw13.app.DoctorConstants
import com.kw13.app.R
import com.kw13.app.decorators.patient.PatientAddPatientDecorator
import com.kw13.app.extensions.dip2px
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setResult
import com.kw13.app.extensions.setVisible
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.LaunchLocation
import com.kw13.app.model.LoadingStates
import com.kw13.app.model.response.HistoryImgBean
import com.kw13.app.model.response.PrescriptionStrResponse
import com.kw13.app.widget.LastInputEditText
import com.kw13.lib.KwLibConstants
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BaseDialogFragment
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.utils.KwMultiImageSelector
import com.kw13.lib.utils.StringConverter
import com.kw13.lib.utils.buried.BuriedManager
import com.kw13.lib.view.dialog.DialogFactory
import com.kw13.lib.view.dialog.OnOkCancelClick
import com.kw13.lib.widget.imagezoomdrag.ImageScaleActivity

import kotlin.math.roundToInt

/**
 * Acts both as the layout provider and as the back-press handler for its host activity.
 */
class ConsiliaEditDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId, Decorator.BackInstigator {

    private lateinit var viewModel: ConsiliaEditViewModel
    private lateinit var adapter: ConsiliaEditAdapter
    private lateinit var keyboardListener: KeyboardChangeListener
    private lateinit var scrollView: NestedScrollView
    /**
     * Names the inner list that the pending insert or delete is for, as read from the focused
     * input's tag; it is null while no target is pending.
     */
    private var adapterTarget: String? = null
    /**
     * Kept current by the keyboard listener and combined with focus checks, so the input bars only
     * show while the keyboard is up.
     */
    private var keyboardVisible = false

    /**
     * One main-thread handler serves all delayed scrolls, so cancelling its callbacks drops any
     * earlier scroll or soft-input request.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Waits for the keyboard and layout to settle before measuring where the focused field sits.
     */
    private val focusDelay = 350L
    private val scrollDelay = 150L

    // 选择图片、处方后的 Result 需要
    private var adapterPosition: Int = -1
    /**
     * Together with adapterPosition, -1 means no target is pending; the image and prescription
     * actions only proceed when both are set.
     */
    private var itemPosition: Int = -1

    override fun getLayoutId(): Int {
        return R.layout.activity_consilia_edit
    }

    /**
     * Non-OK results return here, so only accepted results reach the view model.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK != resultCode) {
            return
        }
        when (requestCode) {
            KwLibConstants.RequestCode.REQUEST_IMAGE -> {
                data?.let {
                    // A missing "select_result" extra becomes an empty list rather than null.
                    val list = it.getParcelableArrayListExtra<Uri>("select_result") ?: emptyList()
                    viewModel.insertImgsForHint(
                        safeValue(adapterTarget), list, adapterPosition, itemPosition
                    )
                }
            }

            DoctorConstants.RequestCode.LOAD_PATIENT_HISTORY_IMG -> {
                data?.let {
                    // The extra is cast to an ArrayList of HistoryImgBean.Image, and only each
                    // image's image field is handed on.
                    it.getSerializableExtra("history_img")
                        ?.let { list ->
                            viewModel.insertImgsForValue(
                                safeValue(adapterTarget),
                                (list as ArrayList<HistoryImgBean.Image>).map { img -> img.image },
                                adapterPosition,
                                itemPosition
                            )
                        }
                }
            }

            DoctorConstants.RequestCode.LOAD_PRESCRIPTION_STR -> {
                data?.let {
                    val prescription = it.getSerializableExtra(
                        "loadHistoryResult"
                    ) as PrescriptionStrResponse?
                    if (null != prescription) {
                        // The prescription id goes through SafeValueUtils.toInt, and its info
                        // lines are joined with newlines into one block of text.
                        viewModel.insertPrescription(
                            safeValue(adapterTarget), SafeValueUtils.toInt(prescription.id),
                            prescription.info.joinToString("\n"), adapterPosition, itemPosition
                        )
                    }
                    clearPendingTarget()
                }
            }
        }
        // Each OK result ends by resetting the target, so a later result cannot reuse stale
        // positions.
        clearPendingTarget()
    }

    /**
     * Returning true consumes the back press; whether the screen closes is left to
     * confirmSaveAndExit.
     */
    override fun onBack(): Boolean {
        confirmSaveAndExit()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is looked up through the decorated host, so the decorator and its
        // observers share the host's instance.
        viewModel = ViewModelProvider(decorated).get(ConsiliaEditViewModel::class.java)
        adapter = ConsiliaEditAdapter(decorated)
        adapter.apply {
            // Visit deletion waits for the user to confirm.
            onDelete = { position ->
                DialogFactory.confirm(decorated.supportFragmentManager, "提示", "确定删除该复诊记录？", "删除") {
                    viewModel.deleteVisit(position)
                }
            }
            // Both image-delete callbacks go through one view-model method, told apart by the
            // "history" or "diagnoses" key.
            onHistoryImgDelete = { visitIndex, imgIndex ->
                viewModel.deleteImg("history", visitIndex, imgIndex)
            }
            onDiagnosesImgDelete = { visitIndex, imgIndex ->
                viewModel.deleteImg("diagnoses", visitIndex, imgIndex)
            }
            onInnerImgClick = { index ->
                ImageScaleActivity.start(decorated, index)
            }
        }

    }

    override fun onDestroy() {
        viewModel.destroy()
        keyboardListener.destroy()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.apply {
            // The lifecycle is attached before init so that loading started by init is tied to
            // this screen's network lifecycle. A missing id argument is passed as -1.
            lifecycle = netLifecycleObserver
            init(bundleArgs?.getInt(ID_ARG, -1) ?: -1)
        }

        scrollView = view.findViewById(R.id.scroll_view)

        view.findViewById<TextView>(R.id.tv_title).apply {
            // The title is chosen after init, because isNew is read from the view model.
            text = if (viewModel.isNew) "新建医案"
            else "编辑医案"
        }

        // While the keyboard is shown, the add-record bar is hidden. The prescription button and
        // its divider need a focused diagnoses input, and the keyboard control bar needs a focused
        // history or diagnoses input.
        keyboardListener = KeyboardChangeListener(decorated).apply {
            setKeyBoardListener { isShow, _ ->
                this@ConsiliaEditDecorator.keyboardVisible = isShow
                // Keyboard callbacks can arrive after the activity is gone, so views are only
                // touched while it is alive.
                if (null != decorated && !decorated.isDestroyed) {
                    view.findViewById<LinearLayout>(R.id.lly_add_record).setVisible(!isShow)
                    view.findViewById<View>(R.id.v_prescription).setVisible(
                        isDiagnosesInputFocused() && keyboardVisible
                    )
                    view.findViewById<LinearLayout>(R.id.lly_input_prescription)
                        .setVisible(
                            isDiagnosesInputFocused() && keyboardVisible
                        )
                    view.findViewById<LinearLayout>(R.id.lly_keyboard_control)
                        .setVisible(
                            isHistoryOrDiagnosesFocused() && keyboardVisible
                        )
                }
            }
        }

        adapter.apply {
            // The same visibility rules are applied again on focus changes, since focus can move
            // between inputs while the keyboard stays open.
            onInnerInputFocusChange = { et, isFocused ->
                if (isFocused) {
                    // 延迟滚动，使获得焦点的输入框可见
                    scheduleScrollToView(et)
                }
                if (null != decorated && !decorated.isDestroyed) {
                    view.findViewById<View>(R.id.v_prescription).setVisible(
                        isDiagnosesInputFocused() && keyboardVisible
                    )
                    view.findViewById<LinearLayout>(R.id.lly_input_prescription).setVisible(
                        isDiagnosesInputFocused() && keyboardVisible
                    )
                    view.findViewById<LinearLayout>(R.id.lly_keyboard_control).setVisible(
                        isHistoryOrDiagnosesFocused() && keyboardVisible
                    )
                }
            }
            // A delete reported with an empty value removes that input itself. Its position is
            // taken from the focused field's tags, and the target is then reset.
            onInnerInputDelete = { value ->
                if (!CheckUtils.isAvailable(value)) {
                    readFocusedTags()
                    viewModel.deleteInput(safeValue(adapterTarget), adapterPosition, itemPosition)
                    clearPendingTarget()
                }
            }
        }

        view.findViewById<RecyclerView>(R.id.recycler).apply {
            layoutManager = LinearLayoutManager(decorated)
            adapter = this@ConsiliaEditDecorator.adapter
        }

        // Each text change is pushed straight into the view model, so it always holds the latest
        // typed values.
        listenToEditChange(view.findViewById(R.id.et_friends_share_title)) {
            viewModel.friendsShareTitle = it
        }

        listenToEditChange(view.findViewById(R.id.et_consilia_title)) {
            viewModel.consiliaTitle = it
        }

        listenToEditChange(view.findViewById(R.id.et_patient_name)) {
            viewModel.patientName = it
        }
        listenToEditChange(view.findViewById(R.id.et_patient_age)) {
            // Text that is not a number is stored as age 0; for example, an emptied field gives 0.
            viewModel.patientAge = SafeValueUtils.toInt(it, 0)
        }

        view.findViewById<RelativeLayout>(R.id.rly_type).onClick {
            if (viewModel.isNew) {
                KwDataEvent.onEvent("consilia_create_click_type_area", null)
            }
            // Picking no category clears the type id and shows the placeholder label.
            val dialog = ConsiliaSelectTypeDialog.getInstance(false, viewModel.isNew, viewModel.consiliaTypeId)
            dialog.onItemSelect = { category ->
                viewModel.consiliaTypeId = category?.id
                view.findViewById<TextView>(R.id.tv_type).text = category?.name ?: "未选择分类"
            }
            dialog.show<BaseDialogFragment>(decorated.supportFragmentManager)
        }

        view.findViewById<LinearLayout>(R.id.lly_patient_sex_area).onClick {
            DialogFactory.createSexMenuDialog {
                view.findViewById<TextView>(R.id.tv_patient_sex).text = StringConverter.getSexZH(it)
                viewModel.patientSex = it
            }.show()
        }

        // Cancel goes through the same save-or-exit confirmation as the back key.
        view.findViewById<TextView>(R.id.tv_cancel).onClick {
            KwDataEvent.onEvent("consilia_create_cancel", null)
            onBack()
        }

        view.findViewById<TextView>(R.id.tv_control).onClick {
            saveOrDelete()
        }

        view.findViewById<LinearLayout>(R.id.lly_input_img).onClick {
            showImageInputDialog()
        }

        view.findViewById<LinearLayout>(R.id.lly_input_prescription).onClick {
            // Launching only happens through the view model. When it emits NEXT_FOR_PRESCRIPTION,
            // the observer below calls openPatientList.
            viewModel.checkPrescriptionCount()
        }

        view.findViewById<LinearLayout>(R.id.lly_add_record).onClick {
            viewModel.addRecord()
        }

        viewModel.msg.observe(decorated) {
            ToastUtils.show(safeValue(it))
        }
        viewModel.loadingStates.observe(decorated) {
            if (it == LoadingStates.LOADING) {
                showLoading()
            } else {
                hideLoading()
            }
        }

        viewModel.launchLocation.observe(decorated) {
            when (it) {
                LaunchLocation.BACK -> {
                    // The caller receives RESULT_OK before the screen finishes.
                    setResult(Activity.RESULT_OK)
                    decorated.finish()
                }

                LaunchLocation.NEXT_FOR_PRESCRIPTION -> openPatientList()
            }
        }

        viewModel.data.observe(decorated) {
            // Focus is cleared before the fields are refilled. Non-null values overwrite their
            // views, and null ones leave the current text. Each setText also fires the text
            // watchers, which write the same values back into the view model.
            decorated.currentFocus?.clearFocus()

            it.categoryName?.let {
                view.findViewById<TextView>(R.id.tv_type).text = it
            }
            it.shareTitle?.let {
                view.findViewById<EditText>(R.id.et_friends_share_title).setText(it)
            }
            it.title?.let {
                view.findViewById<EditText>(R.id.et_consilia_title).setText(it)
            }
            it.patientName?.let {
                view.findViewById<EditText>(R.id.et_patient_name).setText(it)
            }
            it.patientSex?.let {
                view.findViewById<TextView>(R.id.tv_patient_sex).setText(it)
            }
            it.patientAge?.let {
                view.findViewById<LastInputEditText>(R.id.et_patient_age).setText(it.toInt().toString())
            }

            adapter.setData(it.visitData)
            adapter.notifyChange()

            // The delay lets the RecyclerView lay out new rows before scrolling to the bottom.
            if (it.scrollToBottom) {
                view.findViewById<NestedScrollView>(R.id.scroll_view).postDelayed({
                    view.findViewById<NestedScrollView>(R.id.scroll_view).fullScroll(View.FOCUS_DOWN)
                }, scrollDelay)
            }
        }
        viewModel.notifyInnerListUpdate.observe(decorated) {
            // Only the inner adapter named by the key and position is refreshed, not the whole
            // list.
            adapter.notifyInnerAdapter(it.key, it.position, it.value)
        }
        // A new record always shows "保存". An existing one shows "保存" once it has changes and "删除"
        // otherwise, which matches the branches in saveOrDelete.
        viewModel.consiliaDataUpdate.observe(decorated) {
            if (viewModel.isNew) {
                view.findViewById<TextView>(R.id.tv_control).setText("保存")
            } else {
                when (it) {
                    true -> view.findViewById<TextView>(R.id.tv_control)
                        .setText("保存")

                    false -> view.findViewById<TextView>(R.id.tv_control)
                        .setText("删除")
                }
            }
        }
    }

    /**
     * New record: check the title, log the events, then save. Existing record with changes: check
     * the title, then save. Existing record without changes: ask for confirmation, then delete.
     */
    private fun saveOrDelete() {
        if (viewModel.isNew) {
            if (checkTitleAvailable()) {
                KwDataEvent.onEvent("consilia_create_save", null)
                BuriedManager.onClickEven("a2022")
                viewModel.save()
            }
        } else {
            val hasChange = SafeValueUtils.getBool(viewModel.consiliaDataUpdate)
            if (hasChange) {
                if (checkTitleAvailable()) {
                    viewModel.save()
                }
            } else if (!hasChange) {
                DialogFactory.confirm(decorated.supportFragmentManager, "提示", "是否删除当前医案？", "删除") {
                    viewModel.delete()
                }
            }
        }
    }

    /**
     * An empty title blocks saving. The dialog offers to scroll to the title field and open the
     * keyboard for it.
     */
    private fun checkTitleAvailable(): Boolean {
        return if (!CheckUtils.isAvailable(viewModel.consiliaTitle)) {
            DialogFactory.confirm(decorated.supportFragmentManager, "提示", "请填写医案标题", "立即填写") {
                val et = activity.findViewById<EditText>(R.id.et_consilia_title)
                scheduleScrollToView(et, true)
            }
            false
        } else {
            true
        }
    }

    private fun openPatientList() {
        readFocusedTags()
        // Does nothing unless a history or diagnoses input supplied position tags. The
        // LOAD_PRESCRIPTION_STR request code must match the branch in onActivityResult.
        if (adapterPosition != -1 && itemPosition != -1 && CheckUtils.isAvailable(adapterTarget)) {
            readFocusedTags()
            val map = bundleOf("prescription_type" to "text", "requestCode" to DoctorConstants.RequestCode.LOAD_PRESCRIPTION_STR)
            IntentUtils.gotoActivityForResult(activity, "prescribe/online/load/patient_list", DoctorConstants.RequestCode.LOAD_PRESCRIPTION_STR, map)
        }
    }

    /**
     * Resets the pending target to its "none" state: a null target and -1 positions.
     */
    private fun clearPendingTarget() {
        adapterTarget = null
        adapterPosition = -1
        itemPosition = -1
    }

    /**
     * The scroll target is the field's window top plus the cursor-line offset, minus the scroll
     * view's window top and 200dp, plus the current scrollY. This puts the cursor line about 200dp
     * below the top of the scroll view. For example, a field at 900px, a scroll view at 100px, a
     * 60px offset, 200dp as 600px and scrollY 400 give 900+60-100-600+400 = 660.
     */
    private fun scheduleScrollToView(et: View, needShowInputMethod: Boolean = false) {
        // Cancels any scroll still waiting, so only the most recently focused field is scrolled
        // to.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            val etPosition = IntArray(2)
            et.getLocationInWindow(etPosition)

            val cursorOffsetY = if (et is EditText) getCursorOffsetY(et) else 0
            val scrollPosition = IntArray(2)
            scrollView.getLocationInWindow(scrollPosition)

            scrollView.smoothScrollTo(
                0, (etPosition[1] + cursorOffsetY) - scrollPosition[1]
                        - 200.dip2px() + scrollView.scrollY
            )
            if (needShowInputMethod && et is EditText) {
                // The soft input opens only after the scroll has had time to run.
                handler.postDelayed({
                    SoftInputUtils.showSoftInput(et)
                }, scrollDelay)
            }
        }, focusDelay)
    }

    private fun isHistoryOrDiagnosesFocused(): Boolean {
        val focusView = decorated.currentFocus
        // These tag strings mark inputs that belong to the history or diagnoses lists inside the
        // visit items.
        return focusView is EditText && ("HistoryInputItem" == focusView.getTag(R.id.consilia_tag_input)
                || "DiagnosesInputItem" == focusView.getTag(R.id.consilia_tag_input))
    }

    private fun isDiagnosesInputFocused(): Boolean {
        val focusView = decorated.currentFocus
        return focusView is EditText && "DiagnosesInputItem" == focusView.getTag(R.id.consilia_tag_input)
    }

    /**
     * The dialog opens only when a tagged input is focused. Both of its choices start activities
     * whose results come back to onActivityResult under matching request codes.
     */
    private fun showImageInputDialog() {
        readFocusedTags()
        if (adapterPosition != -1 && itemPosition != -1 && CheckUtils.isAvailable(adapterTarget)) {
            val dialog = ConsiliaInputImgDialog()
            dialog.onHistory = {
                PatientAddPatientDecorator.actionStart(
                    decorated, DoctorConstants.RequestCode.LOAD_PATIENT_HISTORY_IMG, true
                )
            }
            dialog.onPhone = {
                KwMultiImageSelector.startMulti(decorated)
            }
            dialog.show<BaseDialogFragment>(decorated.supportFragmentManager)
        }
    }

    private fun confirmSaveAndExit() {
        if (viewModel.isNew) {
            BuriedManager.onClickEven("a2028")
        }
        // With no unsaved change the screen just finishes. Otherwise onOk saves after the title
        // check, and onCancel finishes without saving.
        if (SafeValueUtils.getBool(viewModel.consiliaDataUpdate)) {
            DialogFactory.confirm(
                decorated.supportFragmentManager,
                "提示", "是否保存当前医案", "取消", "保存", object : OnOkCancelClick {
                    override fun onOk() {
                        if (checkTitleAvailable()) {
                            viewModel.save()
                        }
                    }

                    override fun onCancel() {
                        decorated.finish()
                    }
                }
            )
        } else {
            decorated.finish()
        }
    }

    /**
     * The three tags are read only while a history or diagnoses input has focus; otherwise the
     * earlier values stay. The casts expect the adapter to have stored Int positions and a String
     * target.
     */
    private fun readFocusedTags() {
        val focusView = decorated.currentFocus
        if (isHistoryOrDiagnosesFocused()) {
            // 已确认当前焦点为输入框，所以使用强转
            adapterPosition = focusView!!.getTag(R.id.consilia_tag_adapter_position) as Int
            itemPosition = focusView.getTag(R.id.consilia_tag_item_position) as Int
            adapterTarget = focusView.getTag(R.id.consilia_tag_adapter_target) as String
        }
    }

    /**
     * Offset = cursor line index × (lineHeight + lineSpacingExtra) × lineSpacingMultiplier,
     * rounded. For example, a cursor on the third line (index 2) with height 50, extra 0 and
     * multiplier 1 gives 100. Empty text returns 0.
     */
    private fun getCursorOffsetY(editText: EditText): Int {
        return if (CheckUtils.isAvailable(editText.text.toString())) {
            val layout = editText.layout
            val cursorLine = layout.getLineForOffset(editText.selectionStart)
            (cursorLine
                    * (editText.lineHeight + editText.lineSpacingExtra)
                    * editText.lineSpacingMultiplier).roundToInt()
        } else {
            0
        }
    }

    private fun listenToEditChange(et: EditText, function: (String) -> Unit) {
        // onTextChanged also fires for setText calls made by the data observer, not only for
        // typing.
        et.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                function.invoke(s.toString())
            }
        })
    }

    companion object {
        const val ID_ARG = "id"

        /**
         * The id is stored under ID_ARG and read back in onViewCreated. The default -1 matches the
         * value used there when the argument is missing. The request code lets the caller receive
         * the RESULT_OK set on exit.
         */
        fun start(context: Context, targetId: Int = -1) {
            IntentUtils.gotoActivityForResult(
                context, "consilia/new", KwLibConstants.RequestCode.REQUEST_CONSILIA, bundleOf(
                    ID_ARG to targetId
                )
            )
        }
    }
}
