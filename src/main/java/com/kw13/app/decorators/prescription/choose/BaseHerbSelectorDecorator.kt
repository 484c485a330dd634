/*
 * Hosts the herb-selection screen: a decorator that lets a user build a list of selected herbs,
 * set each herb's quantity, and return the list to the caller. Setup runs in lifecycle order:
 * onPreCreate restores the saved keyboard type, onViewInflated builds the view model and adapters,
 * and onViewCreated wires views and LiveData observers. User input goes to the view model, the
 * view model's LiveData redraws the selected list, search strip and common-herb flow, and saveData
 * or the exit dialog returns viewModel.params. The focusHandler, scrollHandler and dragHandler
 * queues share main-thread timing for focus, scrolling and drag sync, and onDestroy clears all
 * three.
 */
package com.kw13.app.decorators.prescription.choose

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.app.DLog
import com.zenlenix.utils.PreferencesUtils2
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.utils.lang.ObjectUtils
import com.google.android.flexbox.FlexboxLayout
import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.decorators.prescription.online.HerbsPageData
import com.kw13.app.decorators.prescription.special.StudioConfigManager
import com.kw13.app.extensions.dip2px
import com.kw13.app.extensions.formatNoZero
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.hide
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.toast
import com.kw13.app.extensions.visible
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.HerbsBean
import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.app.util.RecyclerViewRenderHelper
import com.kw13.app.widget.FlexLayout
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.utils.buried.BuriedManager
import com.kw13.lib.view.dialog.ConfirmDialogF
import com.kw13.lib.view.dialog.DialogFactory
import com.kw13.lib.view.dialog.OnOkCancelClick
import com.kw13.lib.view.itemdecoration.RecyclerDivider
import com.kw13.lib.widget.keyboard.KeyBoardState
import com.kw13.lib.widget.keyboard.NoBindKeyBoardSwitchManager
import com.kw13.lib.widget.keyboard.NoBindKeyboardDelegate

/**
 * Subclasses supply the view model, search adapter and herb-adding logic. They can hook input
 * confirmation, special-processing selection and commit errors through the open and abstract
 * members.
 */
abstract class BaseHerbSelectorDecorator<T : BaseHerbSelectionViewModel<*>> : BaseDecorator(), Decorator.InstigateGetLayoutId, Decorator.BackInstigator {
    /**
     * Puts one reusable TextView per item into a FlexboxLayout. The flex box is redrawn only when
     * notifyDataSetChanged is called, and only after bindToFlowLayout.
     */
    abstract class FlowAdapter<T>(val context: Context, val layoutRes: Int) {
        var layout: FlexboxLayout? = null
        val data = mutableListOf<T>()
        fun bindToFlowLayout(layout: FlexboxLayout) {
            this.layout = layout
        }

        fun notifyDataSetChanged() {
            layout?.let { relayoutChildren(data, it) }
        }

        abstract fun onBindViewHolder(view: View, item: T, position: Int)
        /**
         * Replaces the whole list; null just empties it. Nothing is redrawn until
         * notifyDataSetChanged.
         */
        fun setData(data: List<T>?) {
            this.data.clear()
            data?.let {
                this.data.addAll(it)
            }
        }

        /**
         * Pool of views taken out of the flex box, reused on the next relayout so children are not
         * inflated again each time.
         */
        private val recycledViews = mutableListOf<View>()
        private fun relayoutChildren(list: List<T>, layout: FlexboxLayout) {
            // Always removes index 0, because the remaining children shift down after each
            // removal; this empties the layout in childCount steps.
            repeat(layout.childCount) {
                layout.getChildAt(0).run {
                    layout.removeView(this)
                    recycledViews.add(this)
                }
            }
            list.forEachIndexed { index, item ->
                var view = recycledViews.firstOrNull()
                if (view?.parent != null) {
                    ToastUtils.show("error")
                }
                // Inflates only when the pool is empty. With 3 pooled views and 5 items, the first
                // 3 items reuse views and the last 2 are inflated.
                if (view == null) {
                    view = layoutRes.inflate(context, layout, false) as TextView
                } else {
                    recycledViews.remove(view)
                }
                val textView = view as TextView
                onBindViewHolder(view, item, index)
                layout.addView(textView)
            }
        }
    }

    private lateinit var scrollView: NestedScrollView

    /**
     * Assigned in initKeyBoardManager. Any use before onViewCreated reaches that call will fail,
     * including onPause and the keyboard callbacks.
     */
    lateinit var keyboardSwitchManager: NoBindKeyBoardSwitchManager
        private set

    private lateinit var recyclerView: RecyclerView

    /**
     * Set when the selected list becomes empty or after an edit commit. The render helper's layout
     * callback reads it once and clears it, then focuses the last row's input.
     */
    private var needFocusSearchInput = false

    private var recyclerViewRenderHelper: RecyclerViewRenderHelper? = null

    /**
     * Separate queues so focus, scroll and drag-sync posts can each be cancelled without touching
     * the others.
     */
    private val focusHandler = Handler(Looper.getMainLooper())
    private val scrollHandler = Handler(Looper.getMainLooper())
    private val dragHandler = Handler(Looper.getMainLooper())

    /*
    * 有无电脑键盘的情况 有：true 无：false
    * */
    private val winInputEnabled = PreferencesUtils2.getSp(DoctorApp.getInstance(), PreferencesUtils2.CACHE_NAME).getBoolean(
        "winInput", false
    )

    /*
    * 键盘状态
    * */
    private val keyboardStateKey = "SP_KEYBOARD_STATE"
    /**
     * Stored keyboard type string, loaded in onPreCreate and written by updateKeyBoardState.
     * Defaults to the custom keyboard.
     */
    var defaultKeyBoardState: String = KeyBoardState.getType(KeyBoardState.custom)

    /**
     * When true, the next non-empty selected-list update saves and finishes at once, then clears
     * this flag so it happens only once.
     */
    var isChangePharmacy = false

    open fun doOnShowItemInput(item: HerbsBean) {}

    abstract fun handleCommitCheckError()

    open fun doOnInputComfirm() {}

    abstract fun initViewModel(): T

    open fun doOnCustomInputHide() {}

    /**
     * Returns the view model's params under the "herbs" extra with RESULT_OK and closes the
     * activity.
     */
    open fun doResult() {

        val intent = Intent()
        intent.putExtra("herbs", viewModel.params)
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

    /**
     * While the custom or system keyboard is showing, the quantity toolbar is visible only if a
     * numeric EditText has focus, and the switch button only if one does not. The focused field's
     * tag is read as its adapter position to fill the toolbar for that herb.
     */
    open fun handleKeyboardToolBarShowHide() {
        val keyBoardState = keyboardSwitchManager.state
        if (keyBoardState != null && keyBoardState != KeyBoardState.none) {
            val currentInput = currentFocusNumberEditView
            val inputToolBarVisible = currentInput != null
            activity.findViewById<LinearLayout>(R.id.lly_ck_holder).setVisible(inputToolBarVisible)
            keyboardSwitchManager.showSwitchBtn(!inputToolBarVisible)
            val currentInputItemPosition = currentInput?.tag as Int?
            currentInputItemPosition?.let { position ->
                val item = selectedAdapter.getItem(position) as HerbsBean
                fillQuantityButtons(item)
                doOnShowItemInput(item)
            }
        } else {
            // With no keyboard, both the search strip and the quantity toolbar are hidden.
            activity.findViewById<RecyclerView>(R.id.rv_choose).setVisible(false)
            keyboardSwitchManager.showSwitchBtn(false)
            val toolbar = activity.findViewById<LinearLayout>(R.id.lly_ck_holder)
            toolbar.hide()
        }
    }

    /**
     * The focused view, but only if it is an EditText whose inputType is exactly number, phone, or
     * number with decimal; otherwise null.
     */
    val currentFocusNumberEditView: View?
        get() {
            return activity.currentFocus?.let { v ->
                return if (v is EditText && (v.inputType == InputType.TYPE_CLASS_NUMBER
                    || v.inputType == InputType.TYPE_CLASS_PHONE
                    || v.inputType == InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL) // 数字 小数
                ) v else null
            }
        }

    abstract fun showSpecial(targetHerb: HerbsBean)

    fun postAddHerbs(herb: Any) {
        handleAddHerbs(herb)
    }

    abstract fun handleAddHerbs(herb: Any)

    abstract fun getSearchAdapter(): BaseHerbsSearchAdapter<*>

    private lateinit var commonAdapter: HerbCommonAdapter

    /**
     * Subclasses override this to start with the single-column list instead of the two-column
     * grid.
     */
    open fun isDefaultSingleShowType(): Boolean {
        return false
    }

    /**
     * 数据列表（被选中的）
     */
    private lateinit var selectedAdapter: HerbsSelectAdapterTag

    val selectedListAdapter: HerbsSelectAdapterTag
        get() = selectedAdapter

    lateinit var viewModel: T
        private set

    override fun onPreCreate() {
        super.onPreCreate()
        // Read before views are built, so the selected adapter created in onViewInflated already
        // gets the saved keyboard type.
        defaultKeyBoardState =
            PreferencesUtils2.getDefaultSp(DoctorApp.getInstance()).getString(keyboardStateKey, KeyBoardState.getType(KeyBoardState.custom))
    }

    override fun onViewInflated(contentView: View) {
        super.onViewInflated(contentView)

        // The page arguments must be a HerbsPageData; a different object makes this cast throw.
        val pageData = getObjArgs() as HerbsPageData

        DLog.d(this.javaClass.simpleName, "pageData = $pageData")
        viewModel = initViewModel()
        // initData must run before the adapters are wired, because their listeners call straight
        // into viewModel.
        viewModel.initData(pageData, decorated)

        selectedAdapter = HerbsSelectAdapterTag(
            isTemplate(), KeyBoardState.getType(defaultKeyBoardState)
        )
        selectedAdapter.onItemClick = { item, isBtn ->
            showMedicineEditDialog(item, isBtn)
        }

        // Hides the keyboard before removing, so no EditText in the removed row keeps the focus.
        selectedAdapter.delListener = {
            keyboardSwitchManager.hideKeyBord()
            viewModel.removeSelectedMedicine(it)
        }

        selectedAdapter.changeHerbSpecialListener = {
            showSpecial(it)
        }

        selectedAdapter.searchListener = {
            viewModel.postQueryKey(it.safeValue())
        }

        commonAdapter = HerbCommonAdapter(activity)
        // Records the click event with the herb name, then adds the herb the same way a search
        // pick does.
        commonAdapter.addHerbListener = {
            BuriedManager.onClickEven("a2001", mapOf("name" to it.name))
            postAddHerbs(it)
        }
    }


    @SuppressLint("SetTextI18n", "ClickableViewAccessibility", "NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        scrollView = view.findViewById(R.id.scrollView)
        recyclerView = view.findViewById(R.id.rv_selection)
        // Needs recyclerView from the line above and selectedAdapter from onViewInflated; it
        // switches the adapter's display mode as well as the layout manager.
        updateRecyclerLayoutManager(isDefaultSingleShowType())
        recyclerView.adapter = selectedAdapter

        // 为RecyclerView设置拖拽功能
        ItemTouchHelper(itemTouchCallBack).attachToRecyclerView(recyclerView)

        // The callback runs after the list's layout changes; a focus request is deferred to it so
        // the last row exists before focusing.
        recyclerViewRenderHelper = RecyclerViewRenderHelper(recyclerView) {
            if (needFocusSearchInput) {
                needFocusSearchInput = false
                focusToSearchInputEditView()
            }
        }

        // The selected-list observer is registered only after the view model reports that loading
        // has finished, so no redraw happens before that.
        viewModel.loadMedicinesFinish = {
            viewModel.currentSelectedMedicineList.observe(activity, Observer {
                bindSelectedList(this, it)
            })
        }

        // The common-herbs section is shown and its observer attached only when the studio
        // config's commonUseDrugShow flag is set; otherwise the section is gone.
        StudioConfigManager.safelyGetStudioConfig(netLifecycleObserver) { studioConfig ->
            if (studioConfig.commonUseDrugShow.isY()) {
                view.findViewById<LinearLayout>(R.id.ll_common_herbs).visible()
                val find = view.findViewById<FlexLayout>(R.id.fly_common)
                commonAdapter.bindToFlowLayout(find)
                viewModel.commonMedicineList.observe(activity, Observer { updateCommonHerbs(it) })
            } else {
                view.findViewById<LinearLayout>(R.id.ll_common_herbs).gone()
            }
        }

        view.findViewById<RecyclerView>(R.id.rv_choose).layoutManager =
            LinearLayoutManager(activity, LinearLayout.HORIZONTAL, false)
        view.findViewById<RecyclerView>(R.id.rv_choose).adapter = getSearchAdapter()

        viewModel.queryKey.observe(activity, Observer { applySearchKey(it) })

        viewModel.queryMedicineList.observe(activity, Observer {
            updateChooseListVisibility(view, it)
        })

        /*
        * 自定义键盘
        * */
        initKeyBoardManager()
        // Only while some keyboard is up: refresh the toolbar and, without a computer keyboard,
        // centre the edited row in the scroll view.
        selectedAdapter.onEditTextShowKeyBoard = {
            if (keyboardSwitchManager.state != null && keyboardSwitchManager.state != KeyBoardState.none) {
                handleKeyboardToolBarShowHide()
                if (!winInputEnabled) {
                    scrollToCenter(it)
                }
            }
        }
        // Shared with the adapter so rows can drive the same keyboard this decorator observes.
        selectedAdapter.managerNoBind = keyboardSwitchManager

        viewModel.msg.observe(activity, Observer { showToastMessage(it) })

        viewModel.dialogMsg.observe(activity, Observer { showConfirmDialog(it) })

        viewModel.status.observe(activity, Observer { handleLoadState(it) })
        activity.findViewById<ImageView>(R.id.iv_back).onClick { showExitConfirm() }
        activity.findViewById<TextView>(R.id.tv_confirm).onClick { saveData() }
    }

    override fun onPause() {
        super.onPause()
        // Clearing focus before hiding keeps a numeric field from re-opening the keyboard when the
        // screen returns.
        decorated.currentFocus?.clearFocus()
        keyboardSwitchManager.hideKeyBord()
    }

    open fun isTemplate(): Boolean = false

    private fun updateChooseListVisibility(
        view: View, it: List<Any>?
    ) {
        val keyList = SafeValueUtils.getList(it)
        val state = keyboardSwitchManager.state
        // The search strip shows results only while a keyboard is up and either no quantity field
        // has focus or a computer keyboard is in use.
        var stateCondition =
            (currentFocusNumberEditView == null || winInputEnabled) && state != null && state != KeyBoardState.none
        view.findViewById<RecyclerView>(R.id.rv_choose).setVisible(!keyList.isEmpty() && stateCondition)
        //归零
        view.findViewById<RecyclerView>(R.id.rv_choose).scrollToPosition(0)
    }

    private fun scrollToCenter(view: View) {
        //计算要移动到的位置
        val eRect = IntArray(2)
        val sRect = IntArray(2)
        view.getLocationInWindow(eRect)
        scrollView.getLocationInWindow(sRect)
        //计算偏移的距离
        val distance = eRect[1] - sRect[1] + 16.dip2px() + scrollView.scrollY
        scrollView.smoothScrollTo(0, distance - scrollView.height / 2)
    }

    /**
     * Path used with a computer keyboard: focuses after 250 ms without scrolling. Pending focus
     * and scroll posts are dropped first, so only the latest request runs.
     */
    private fun requestFocusDelayed(view: View?) {
        view?.let {
            focusHandler.removeCallbacksAndMessages(null)
            scrollHandler.removeCallbacksAndMessages(null)
            focusHandler.postDelayed({
                requestFocusNow(it)
            }, 250)
        }
    }

    private fun requestFocusNow(it: View) {
        it.requestFocus()
    }

    /**
     * The delegate's confirm and hide actions are routed to confirmInput and hideCustomInput.
     * Keyboard-state changes refresh the toolbar and focus, and a keyboard switch updates the
     * adapter's keyboard type.
     */
    open fun initKeyBoardManager() {
        val activity = activity as BusinessActivity
        val view = this.activity.findViewById<RelativeLayout>(R.id.lly_keyboard_holder)
        val keyboardDelegate = NoBindKeyboardDelegate(activity, view)
        keyboardDelegate.setKeyboardConfirmListener { confirmInput() }
        keyboardDelegate.setKeyboardCustomHideListener { hideCustomInput() }

        keyboardSwitchManager = buildKeyboardManager(keyboardDelegate)
        keyboardSwitchManager.bind(this.activity.window.decorView, false)
        keyboardSwitchManager.observerKeyBoard(this.activity) {
            onKeyboardStateChanged(it)
        }
        keyboardSwitchManager.setSwitchKeyBoardListener {
            applyUsedKeyboardState(it)
        }
    }

    open fun buildKeyboardManager(keyboardDelegate: NoBindKeyboardDelegate): NoBindKeyBoardSwitchManager {
        return NoBindKeyBoardSwitchManager(activity, keyboardDelegate)
    }

    private fun handleLoadState(it: SimpleLoadState?) {
        when (it) {
            SimpleLoadState.LOADING -> showLoading()

            SimpleLoadState.COMPLETE -> hideLoading()
            else -> {
            }
        }
    }

    /**
     * When a keyboard appears, the currently focused view is re-focused (delayed) so it ends up
     * visible.
     */
    private fun onKeyboardStateChanged(state: KeyBoardState?) {
        handleKeyboardToolBarShowHide()
        if (state != null && state != KeyBoardState.none) {
            focusInputView(activity.currentFocus)
        }
    }

    private fun hideCustomInput() {
        doOnCustomInputHide()
    }

    /**
     * An available value either moves focus on to the last row's input (when the focused row is
     * the new-item row) or hides the keyboard. Otherwise a toast asks for the herb weight.
     */
    private fun confirmInput() {
        val currentFocusEt: EditText? = currentFocusNumberEditView as EditText?
        val value = currentFocusEt?.text.toString().safeValue()
        // 数据校验
        if (CheckUtils.isAvailable(value)) {
            if (selectedAdapter.currentFocusIsNewItem) {
                focusToSearchInputEditView()
            } else {
                keyboardSwitchManager.hideKeyBord()
            }
            doOnInputComfirm()
        } else toast("请输入药材克数~")
    }

    /**
     * The et_input of the last adapter position; null when that row has no bound view holder, for
     * example when scrolled off screen.
     */
    val inputView: EditText?
        get() {
            val itemCount = selectedAdapter.itemCount
            val viewHolder =
                activity.findViewById<RecyclerView>(R.id.rv_selection).findViewHolderForAdapterPosition(itemCount - 1) as UniversalRVVH?
            return viewHolder?.getView(R.id.et_input)
        }

    fun focusToSearchInputEditView() {
        val viewHolder = inputView
        focusInputView(viewHolder)
    }

    /**
     * Chooses the focus path: a 250 ms focus only with a computer keyboard, or a scroll to centre
     * plus focus without one.
     */
    private fun focusInputView(viewHolder: View?) {
        if (winInputEnabled) {
            requestFocusDelayed(viewHolder)
        } else {
            scrollAndFocus(viewHolder)
        }
    }

    /**
     * The pair holds the message and whether confirming should finish with a result. The dialog's
     * callback either returns the herbs or dismisses the dialog.
     */
    private fun showConfirmDialog(it: Pair<String, Boolean>?) {
        it?.let { dialog ->
            val msg = dialog.first
            val isToFinish = dialog.second
            val confirmDialog = ConfirmDialogF()
            confirmDialog.setParams("提示", msg, "返回修改", "确认处方") { _ ->
                onConfirmDialogClick(
                    isToFinish,
                    this,
                    confirmDialog
                )
            }.show<com.kw13.lib.base.BaseDialogFragment>(activity.supportFragmentManager)
        }
    }

    private fun showToastMessage(it: String?) {
        it?.let { msg ->
            toast(msg)
        }
    }

    private fun applySearchKey(it: String?) {
        getSearchAdapter().updateSearchKey(it)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun bindSelectedList(
        view: BaseHerbSelectorDecorator<T>,
        it: List<HerbsBean>?
    ) {
        // A null list is ignored. An empty list arms needFocusSearchInput, and the render helper's
        // listenerGlobalLayoutChange is set up before the adapter refresh so the resulting layout
        // is observed.
        it?.let { list ->
            view.recyclerViewRenderHelper?.listenerGlobalLayoutChange()
            if (list.isEmpty()) view.needFocusSearchInput = true
            DLog.d(view.javaClass.simpleName, "currentSelectedMedicineList:${it.size}")
            view.selectedAdapter.setData(list)
            view.selectedAdapter.notifyDataSetChanged()

            // Auto-save after a pharmacy change happens only once the new list has items.
            if (list.isNotNullOrEmpty() && view.isChangePharmacy) {
                view.isChangePharmacy = false
                view.saveData()
            }
        }
    }

    /**
     * Records the confirm events and returns the herbs only if viewModel.check() passes; otherwise
     * subclasses handle the error.
     */
    fun saveData() {
        if (viewModel.check()) {
            KwDataEvent.onEvent("affirm", null)
            KwDataEvent.onEventEnd("add_time", null)
            BuriedManager.onClickEven("a2000")
            doResult()
        } else {
            handleCommitCheckError()
        }
    }

    /**
     * By default focus is requested at 50 ms and the scroll at 100 ms, so the centring uses the
     * view's position after the keyboard reacts to focus. Earlier pending posts on both queues are
     * cancelled.
     */
    private fun scrollAndFocus(view: View?, delayScroll: Long = 100, delayFocus: Long = 50) {
        view?.let {
            focusHandler.removeCallbacksAndMessages(null)
            scrollHandler.removeCallbacksAndMessages(null)
            focusHandler.postDelayed({
                requestFocusAfterDelay(it)
            }, delayFocus)
            scrollHandler.postDelayed({
                scrollIntoView(it)
            }, delayScroll)
        }
    }

    private fun requestFocusAfterDelay(it: View) {
        it.requestFocus()
    }

    private fun scrollIntoView(
        it: View
    ) {
        scrollToCenter(it)
    }

    /**
     * With isToFinish the result is returned and the activity closes; otherwise only the dialog is
     * dismissed so the user can keep editing.
     */
    private fun onConfirmDialogClick(isToFinish: Boolean, view: BaseHerbSelectorDecorator<T>, confirmDialog: ConfirmDialogF) {
        if (isToFinish) {
            view.doResult()
        } else {
            confirmDialog.dismiss()
        }
    }

    private fun showExitConfirm() {
        DialogFactory.confirm(activity.supportFragmentManager, "提示",
            "是否保存药材", "不保存", "保存", object : OnOkCancelClick {
                // Saves and exits only when viewModel.check() passes.
                override fun onOk() {
                    if (viewModel.check()) doResult()
                }

                override fun onCancel() {
                    activity.finish()
                }
            })
    }

    fun updateRecyclerLayoutManager(single: Boolean = false) {
        // Called more than once, for example when the display type is switched. The count check
        // adds the transparent 1dp divider only the first time.
        if (recyclerView.itemDecorationCount <= 0) {
            recyclerView.addItemDecoration(RecyclerDivider.Build().setType(RecyclerDivider.TYPE_RIGHT_INNER or RecyclerDivider.TYPE_BOTTOM_INNER).setColor(Color.TRANSPARENT)
                .setSize(1.dip2px()).build())
        }

        // Single mode uses a one-column list on white; multiple mode uses a two-column grid on
        // transparent. The adapter is told which, together with the computer-keyboard flag.
        if (single) {
            // 设置 LinearLayoutManager 到 RecyclerView
            recyclerView.layoutManager = LinearLayoutManager(activity)
            recyclerView.setBackgroundColor(Color.WHITE)
            selectedListAdapter.changeShowType("single", winInputEnabled)
        } else {
            // 设置 GridLayoutManager 到 RecyclerView
            recyclerView.layoutManager = GridLayoutManager(activity, 2)
            recyclerView.setBackgroundColor(Color.TRANSPARENT)
            selectedListAdapter.changeShowType("multiple", winInputEnabled)
        }
    }

    /**
     * 更新 Tool Bar 的常见 choose
     */
    @SuppressLint("SetTextI18n")
    private fun fillQuantityButtons(
        dataItem: HerbsBean
    ) {
        // Units default to "克" when missing. Each TextView child of the toolbar becomes a preset
        // button, indexed in order against the value list built below.
        val unit = dataItem.unit.safeValue("克")
        val packSize = dataItem.pack_size
        val ckFloatValueList = mutableListOf<Float>()
        val viewChildrenList = mutableListOf<View>()
        val ckHolder = activity.findViewById<LinearLayout>(R.id.lly_ck_holder)
        if (ckHolder.childCount > 0) {
            val childCount = ckHolder.childCount
            for (w in 0 until childCount) {
                val view = activity.findViewById<LinearLayout>(R.id.lly_ck_holder).getChildAt(w)
                if (view is TextView) {
                    viewChildrenList.add(view)
                }
            }
        }
        // Herbs sold per 1 克 or g get 5, 10, 15, 20 and 30. Otherwise the presets are 1 to 5 times
        // the pack size, divided by national_rate when isConvertWeight is set; for example, pack
        // size 10 without conversion gives 10, 20, 30, 40 and 50.
        if (packSize == 1f && ("克" == unit || "g" == unit)) {
            ckFloatValueList.run {
                add(5f)
                add(10f)
                add(15f)
                add(20f)
                add(30f)
            }
        } else {
            // 包装单位/ 1-5
            ckFloatValueList.run {
                val conversionUnit = if (dataItem.isConvertWeight) packSize.div(PrescriptionBean.national_rate) else packSize
                add(1 * conversionUnit)
                add(2 * conversionUnit)
                add(3 * conversionUnit)
                add(4 * conversionUnit)
                add(5 * conversionUnit)
            }
        }
        for (index in viewChildrenList.indices) {
            val view = viewChildrenList[index] as TextView
            view.text = "${ckFloatValueList[index].formatNoZero()}${unit}"
            // A preset writes its number into the focused quantity field and then follows the same
            // steps as confirmInput, without the empty check.
            view.setOnClickListener {
                val currentFocusEt = currentFocusNumberEditView as EditText?
                currentFocusEt?.setText(ckFloatValueList[index].formatNoZero())
                if (selectedAdapter.currentFocusIsNewItem) {
                    focusToSearchInputEditView()
                } else {
                    keyboardSwitchManager.hideKeyBord()
                }
                doOnInputComfirm()
            }
        }
    }

    /**
     * With a computer keyboard the row is edited in a dialog; otherwise its inline input is
     * focused.
     */
    fun doInput(index: Int) {
        if (winInputEnabled) {
            editItemAt(index, isAfterCommit = false)
        } else {
            focusInputAt(index)
        }
    }

    private fun focusInputAt(index: Int) {
        val viewHolder =
            activity.findViewById<RecyclerView>(R.id.rv_selection).findViewHolderForAdapterPosition(index) as UniversalRVVH?
        focusInputView(viewHolder?.getView<EditText>(R.id.et_input))
    }

    /**
     * Works on the result of ObjectUtils.deepClone, not on targetHerb itself. "无" clears
     * special_manufacture and sets isspecial to "N". Any other name becomes the manufacture, and
     * isspecial is "Y" when CheckUtils accepts it. selectManuFacture always keeps the raw name.
     */
    fun changeHerbSpecialManufacture(specialName: String, targetHerb: HerbsBean): HerbsBean {
        val newHerb = ObjectUtils.deepClone(targetHerb, HerbsBean::class.java)
        val manufacture = if ("无" == specialName) null else specialName
        val isSpecialManufacture = if (CheckUtils.isAvailable(manufacture)) "Y" else "N"
        newHerb?.special_manufacture = manufacture
        newHerb?.isspecial = isSpecialManufacture
        newHerb?.selectManuFacture = specialName
        return newHerb
    }

    private fun editItemAt(index: Int, isAfterCommit: Boolean) {
        showMedicineEditDialog(selectedAdapter.getItem(index) as HerbsBean, isAfterCommit)
    }

    private fun showMedicineEditDialog(
        originHerb: HerbsBean, isAfterCommit: Boolean
    ) {
        // Herbs marked isLack cannot be edited.
        if (originHerb.isLack) return

        val copyData = ObjectUtils.deepClone(originHerb)
        val fragment = MedicineEditDialogFragment2.newInstance<HerbsBean>()
        val supportFragmentManager = decorated.supportFragmentManager
        // The dialog edits a clone; the result reaches the list only through
        // viewModel.updateMedicine. When isAfterCommit is set, focus moves to the last input after
        // the list redraws.
        fragment.show(supportFragmentManager, copyData, true) {
            viewModel.updateMedicine(it)
            if (isAfterCommit) {
                notifyFocusInputAfterRenderShowList()
            }
        }
    }

    fun notifyFocusInputAfterRenderShowList() {
        recyclerViewRenderHelper?.listenerGlobalLayoutChange()
        needFocusSearchInput = true
    }

    /**
     * Returns true so the system back action is taken over by the save-or-discard dialog.
     */
    override fun onBack(): Boolean {
        showExitConfirm()
        return true
    }

    /**
     * Pending posts are removed before the view model is torn down, so a delayed drag sync cannot
     * reach it afterwards.
     */
    override fun onDestroy() {
        focusHandler.removeCallbacksAndMessages(null)
        scrollHandler.removeCallbacksAndMessages(null)
        dragHandler.removeCallbacksAndMessages(null)
        viewModel.onDestroy()
        super.onDestroy()
    }

    private fun applyUsedKeyboardState(it: KeyBoardState) {
        selectedAdapter.usedKeyBoardState = it
    }

    /**
     * Persists the keyboard type to the default preferences and updates the in-memory value. The
     * selected adapter keeps the type it was built with.
     */
    fun updateKeyBoardState(state: KeyBoardState) {
        PreferencesUtils2.getDefaultSp(decorated).putString(keyboardStateKey, KeyBoardState.getType(state))
        defaultKeyBoardState = KeyBoardState.getType(state)
    }

    private fun updateCommonHerbs(it: List<HerbsBean>?) {
        it?.let {
            commonAdapter.setData(it)
            commonAdapter.notifyDataSetChanged()
        }
    }

    override fun getLayoutId() = R.layout.activity_herb_selection_tag

    override fun showLoading() {
        activity.findViewById<FrameLayout>(R.id.fly_progress).setVisible(true)
    }

    override fun hideLoading() {
        activity.findViewById<FrameLayout>(R.id.fly_progress).setVisible(false)
    }

    /**
     * Drag-to-reorder for the selected list; swiping is turned off because the swipe flags are 0.
     */
    private val itemTouchCallBack = object : ItemTouchHelper.Callback() {
        // Reorders through the adapter only; the view model is synced after the drag ends.
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            // 处理拖动逻辑，交换数据集中项目的顺序
            selectedAdapter.onMove(viewHolder.adapterPosition, target.adapterPosition)
            keyboardSwitchManager.hideKeyBord()
            return true
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            // Each state change cancels any pending sync, so a sync that is still pending when a
            // new drag begins is dropped.
            dragHandler.removeCallbacksAndMessages(null)
            //拖动的时候，改变itemView（拖动项）的透明度
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder != null) {
                viewHolder.itemView.alpha = 0.9f
            }
            //拖动操作完成后同步选中列表
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                // Syncs 200 ms after the drag goes idle, pushing the adapter's current order to
                // the view model.
                dragHandler.postDelayed({
                    syncSelectedList(this@BaseHerbSelectorDecorator)
                }, 200)
            }
            super.onSelectedChanged(viewHolder, actionState)
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            //重置item透明度
            viewHolder.itemView.alpha = 1f
        }

        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            // Rows with view types 400 and 200 cannot be dragged; all other rows move in any
            // direction.
            return if (viewHolder.itemViewType == 400 || viewHolder.itemViewType == 200) {
                makeMovementFlags(0, 0)
            } else {
                makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)
            }
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        }
    }

    /**
     * Copies the adapter's reordered data back into the view model's selected list.
     */
    private fun syncSelectedList(view: BaseHerbSelectorDecorator<T>) {
        view.viewModel.syncSelectedList(view.selectedAdapter.getDatas())
    }
}
