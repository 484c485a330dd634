/*
 * Runs the screen for writing or editing a poster article, which has a title, a summary and a
 * rich-text body. onViewCreated sets up the view model, the views, the popups and the LiveData
 * observers, in that order, then asks the view model to load the article. The observers show and
 * hide loading, show toasts, fill in the fields and finish the screen with a result. Decoration
 * callbacks from the RichEditor update a set of style flags, and refreshToolbarState copies those
 * flags onto the toolbar and popup buttons. Saving checks the fields before handing them to the
 * view model, and back either leaves at once or asks whether to save.
 */
package com.kw13.app.decorators.doctor

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.KeyboardChangeListener
import com.zenlenix.utils.PreferencesUtils2
import com.zenlenix.utils.SoftInputUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.R
import com.kw13.app.decorators.prescription.choose.SimpleLoadState
import com.kw13.app.extensions.getResColor
import com.kw13.app.extensions.intentOf
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.setResult
import com.kw13.app.extensions.setVisible
import com.kw13.app.widget.RichEditor
import com.kw13.lib.KwLibConstants
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.utils.KwMultiImageSelector
import com.kw13.lib.utils.buried.BuriedManager
import com.kw13.lib.view.dialog.DialogFactory
import com.kw13.lib.view.dialog.OnOkCancelClick

/**
 * As a Decorator.BackInstigator, onBack returns true when it has taken over the back press, for
 * example by showing the save dialog, and false to let the screen close.
 */
class DoctorPosterArticleEditDecorator: BaseDecorator(), Decorator.InstigateGetLayoutId, Decorator.BackInstigator {
    companion object {
        /**
         * A usable id is put in the bundle under ID_KEY, and onViewCreated passes it to
         * viewModel.init. Without one, no bundle is sent and the screen opens in create mode.
         */
        fun start(context: Context, id: String? = null) {
            //编辑
            if (CheckUtils.isAvailable(id)) {
                // Edit and create use different request codes, REQUEST_ARTICLE_UPDATE and
                // REQUEST_ARTICLE_CREATE, so the caller can tell from onActivityResult which flow
                // finished.
                IntentUtils.gotoActivityForResult(context, "doctor/poster_article/edit", KwLibConstants.RequestCode.REQUEST_ARTICLE_UPDATE, bundleOf(
                    ID_KEY to id
                ))
            }else {
                //新建
                IntentUtils.gotoActivityForResult(context, "doctor/poster_article/edit", KwLibConstants.RequestCode.REQUEST_ARTICLE_CREATE)
            }

        }
        /**
         * Bundle key shared by start and onViewCreated; both sides must use the same value.
         */
        const val ID_KEY = "id"

        /**
         * Preference flag for the one-time guide popup. A missing entry reads as true, and it is
         * set to false the first time the guide is shown, so changing this key would show the
         * guide again.
         */
        const val FIRST_VISIT_KEY = "first_visitV5"
    }
    /**
     * Assigned in onViewCreated and scoped to the activity through ViewModelProvider, so it is
     * kept across configuration changes of that activity.
     */
    private lateinit var viewModel: DoctorPosterArticleEditViewModel


    override fun getLayoutId(): Int {
        return R.layout.activity_poster_article_edit
    }


    /**
     * Root view set in onViewCreated. Every findViewById in this class goes through it, so none of
     * these methods may run before that assignment.
     */
    private lateinit var contentView: View
    private lateinit var keyboardChangeListener: KeyboardChangeListener

    /**
     * Built in initPopups, which runs after initView. Code that can run earlier, such as
     * refreshToolbarState and onDestroy, checks isInitialized first.
     */
    private lateinit var funcPopup: PopupWindow
    private lateinit var numPopup: PopupWindow
    private lateinit var firstVisitPopup: PopupWindow

    /**
     * Highlight state for the style buttons, starting as H3 with left alignment. The values are
     * replaced by updateStyleStates and by the heading buttons in initPopups.
     */
    private var isH1 = false
    private var isH2 = false
    private var isH3 = true
    private var isAlignLeft = true
    private var isAlignCenter = false
    private var isAlignRight = false
    private var isBold = false
    private var isUnorderedList = false
    private var isOrderedList = false

    /**
     * One listener is shared by the title, the summary and the editor, so moving focus between
     * them shows or hides the formatting toolbar.
     */
    private val focusChangeListener =
        View.OnFocusChangeListener { editView, hasFocus -> onEditorFocusChanged(editView, hasFocus) }

    /**
     * Rebuilds every flag from the decoration types the editor reports, by name. FONTSIZE5, 4 and
     * 3 map to H1, H2 and H3, which match the setFontSize values used in initPopups.
     */
    private fun updateStyleStates(docContent: String, types: List<RichEditor.Type>) {
        val names = types.map { it.name }
        isH1 = names.contains(RichEditor.Type.FONTSIZE5.name)
        isH2 = names.contains(RichEditor.Type.FONTSIZE4.name)
        isH3 = names.contains(RichEditor.Type.FONTSIZE3.name)
        isAlignLeft = names.contains(RichEditor.Type.JUSTIFYLEFT.name)
        isAlignCenter = names.contains(RichEditor.Type.JUSTIFYCENTER.name)
        isAlignRight = names.contains(RichEditor.Type.JUSTIFYRIGHT.name)
        isBold = names.contains(RichEditor.Type.BOLD.name)
        isUnorderedList = names.contains(RichEditor.Type.UNORDEREDLIST.name)
        // If both list types are reported, unordered wins. For example, [BOLD, ORDEREDLIST,
        // UNORDEREDLIST] gives isUnorderedList true and isOrderedList false, so only the bullet
        // button is highlighted.
        isOrderedList = (names.contains(RichEditor.Type.ORDEREDLIST.name)) && !isUnorderedList
        refreshToolbarState()
    }

    private fun initPopups() {
        // 功能菜单 - H1/H2/H3/对齐
        val funcContent = LayoutInflater.from(decorated).inflate(R.layout.popup_article_style, null)
        // Sets the heading flags straight after the font-size call so the three buttons switch
        // together. Exactly one of them is true after any tap.
        val updateCBState = { h1: Boolean, h2: Boolean, h3: Boolean ->
            isH1 = h1; isH2 = h2; isH3 = h3
            refreshToolbarState()
        }
        funcContent.findViewById<TextView>(R.id.tvH1).onClick {
            contentView.findViewById<RichEditor>(R.id.reText).setFontSize(5)
            updateCBState(true, false, false)
        }
        funcContent.findViewById<TextView>(R.id.tvH2).onClick {
            contentView.findViewById<RichEditor>(R.id.reText).setFontSize(4)
            updateCBState(false, true, false)
        }
        funcContent.findViewById<TextView>(R.id.tvH3).onClick {
            contentView.findViewById<RichEditor>(R.id.reText).setFontSize(3)
            updateCBState(false, false, true)
        }
        funcContent.findViewById<ImageView>(R.id.ivAlignLeft).onClick {
            contentView.findViewById<RichEditor>(R.id.reText).setAlignLeft()
        }
        funcContent.findViewById<ImageView>(R.id.ivAlignCenter).onClick {
            contentView.findViewById<RichEditor>(R.id.reText).setAlignCenter()
        }
        funcContent.findViewById<ImageView>(R.id.ivAlignRight).onClick {
            contentView.findViewById<RichEditor>(R.id.reText).setAlignRight()
        }
        // The 226x102dp size is repeated in showFuncPopup's offsets, so a size change must be made
        // in both places. isFocusable is set to false so the window does not take input focus away
        // from the editor.
        funcPopup = PopupWindow(funcContent, DisplayUtils.dip2px(decorated, 226), DisplayUtils.dip2px(decorated, 102), true).apply {
            isFocusable = false
            isOutsideTouchable = true
            setBackgroundDrawable(null)
        }

        // 列表菜单 - 有序/无序
        val numContent = LayoutInflater.from(decorated).inflate(R.layout.popup_article_num, null)
        numContent.findViewById<ImageView>(R.id.ivNumPointArea).onClick {
            contentView.findViewById<RichEditor>(R.id.reText).setBullets()
        }
        numContent.findViewById<ImageView>(R.id.ivNumArea).onClick {
            contentView.findViewById<RichEditor>(R.id.reText).setNumbers()
        }
        // The 118x56dp size is repeated in showNumPopup, which uses it to centre the popup and
        // place it above the icon.
        numPopup = PopupWindow(numContent, DisplayUtils.dip2px(decorated, 118), DisplayUtils.dip2px(decorated, 56), true).apply {
            isFocusable = false
            isOutsideTouchable = true
            setBackgroundDrawable(null)
        }

        // 首访引导弹窗
        val firstVisitContent = LayoutInflater.from(decorated).inflate(R.layout.popup_article_tip, null)
        firstVisitContent.findViewById<TextView>(R.id.tvConfirm).onClick {
            firstVisitPopup.dismiss()
        }
        // The 201x85dp size is repeated in showFirstVisitPopup's position math.
        firstVisitPopup = PopupWindow(firstVisitContent, DisplayUtils.dip2px(decorated, 201), DisplayUtils.dip2px(decorated, 85), true).apply {
            isFocusable = false
            isOutsideTouchable = true
            setBackgroundDrawable(null)
        }
    }

    private fun showFirstVisitPopup() {
        // 展示首访引导提示框
        if (PreferencesUtils2.getDefaultSp(decorated).getBoolean(FIRST_VISIT_KEY, true)) {
            // The flag is written before the popup is shown, so the guide will not come back even
            // if showing it fails.
            PreferencesUtils2.getDefaultSp(decorated).putBoolean(FIRST_VISIT_KEY, false)
            val location = IntArray(2)
            val ivPic = contentView.findViewById<ImageView>(R.id.ivPic)
            ivPic.getLocationInWindow(location)
            // The popup's right edge sits 23dp to the right of ivPic's centre. For example, at
            // density 3 with ivPic at x=600 and width 60: 600+30-603+69=96, so the right edge is
            // at 699, which is 69px past the centre at 630. y puts the popup's bottom edge on the
            // icon's top.
            val x = location[0] + ivPic.width / 2 - DisplayUtils.dip2px(decorated, 201) + DisplayUtils.dip2px(decorated, 23)
            val y = location[1] - DisplayUtils.dip2px(decorated, 85)
            firstVisitPopup.showAtLocation(ivPic, Gravity.TOP or Gravity.START, x, y)

        }
    }

    private fun showFuncPopup() {
        val location = IntArray(2)
        val view = contentView.findViewById<ImageView>(R.id.ivStyle)
        view.getLocationInWindow(location)
        // The popup's left edge is 30dp to the left of ivStyle's centre, and its 102dp height puts
        // its bottom edge on the icon's top.
        val x = location[0] + view.width / 2 - DisplayUtils.dip2px(decorated, 30)
        val y = location[1] - DisplayUtils.dip2px(decorated, 102)
        funcPopup.showAtLocation(view, Gravity.TOP or Gravity.START, x, y)
    }

    private fun showNumPopup() {
        val location = IntArray(2)
        val view = contentView.findViewById<ImageView>(R.id.ivNum)
        view.getLocationInWindow(location)
        // Centres the popup over ivNum. For example, at density 2 with the view at x=300 and width
        // 90: 300+45-236/2=227.
        val x = location[0] + view.width / 2 - DisplayUtils.dip2px(decorated, 118) / 2
        val y = location[1] - DisplayUtils.dip2px(decorated, 56)
        numPopup.showAtLocation(view, Gravity.TOP or Gravity.START, x, y)
    }

    /** 同步弹窗/工具栏按钮高亮状态 */
    private fun refreshToolbarState() {
        contentView.findViewById<ImageView>(R.id.ivBold).isSelected = isBold
        contentView.findViewById<TextView>(R.id.tvBold).isSelected = isBold

        // The list button is lit when either list type is active.
        contentView.findViewById<ImageView>(R.id.ivNum).isSelected = isOrderedList || isUnorderedList
        contentView.findViewById<TextView>(R.id.tvNum).isSelected = isOrderedList || isUnorderedList


        // The editor's decoration callback is registered in initView, before initPopups runs, so
        // the popups may not exist yet when this is called.
        if (::funcPopup.isInitialized) {
            funcPopup.contentView?.let {
                it.findViewById<TextView>(R.id.tvH1).isSelected = isH1
                it.findViewById<TextView>(R.id.tvH2).isSelected = isH2
                it.findViewById<TextView>(R.id.tvH3).isSelected = isH3
                it.findViewById<ImageView>(R.id.ivAlignLeft).isSelected = isAlignLeft
                it.findViewById<ImageView>(R.id.ivAlignCenter).isSelected = isAlignCenter
                it.findViewById<ImageView>(R.id.ivAlignRight).isSelected = isAlignRight
            }
        }

        if (::numPopup.isInitialized) {
            numPopup.contentView?.let {
                it.findViewById<ImageView>(R.id.ivNumArea).isSelected = isOrderedList
                it.findViewById<ImageView>(R.id.ivNumPointArea).isSelected = isUnorderedList
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        contentView.findViewById<RichEditor>(R.id.reText).apply {
            setEditorFontSize(16)
            setEditorFontColor(getResColor(R.color.black3))
            setEditorBackgroundColor(Color.WHITE)
            setPadding(15,10, 15, 15)
            setPlaceholder("请输入正文内容")
            // Every style change the editor reports goes through updateStyleStates, which keeps
            // the buttons matched to the style at the caret.
            setOnDecorationChangeListener { text, types ->
                updateStyleStates(text, types)
            }
            onFocusChangeListener = focusChangeListener
        }

        contentView.findViewById<EditText>(R.id.etTitle).onFocusChangeListener  = focusChangeListener
        contentView.findViewById<EditText>(R.id.etDesc).onFocusChangeListener = focusChangeListener

        contentView.findViewById<TextView>(R.id.tvSave).onClick {
            save()
        }
        // Uses the same check as the system back button. When nothing has been entered, onBack
        // returns false and the screen finishes here; otherwise the confirm dialog takes over.
        contentView.findViewById<ImageView>(R.id.ivBack).onClick {
            if (!onBack()) {
                decorated.finish()
            }
        }

        contentView.findViewById<LinearLayout>(R.id.llyFuncArea).onClick {
            showFuncPopup()
        }
        contentView.findViewById<LinearLayout>(R.id.llyBoldArea).onClick {
            contentView.findViewById<RichEditor>(R.id.reText).setBold()
        }
        contentView.findViewById<LinearLayout>(R.id.llyNumArea).onClick {
            showNumPopup()
        }
        contentView.findViewById<LinearLayout>(R.id.llyLineArea).onClick {
            contentView.findViewById<RichEditor>(R.id.reText).insertCrossLine()
        }
        // The chosen images come back in onActivityResult under REQUEST_IMAGE.
        contentView.findViewById<LinearLayout>(R.id.llyPicArea).onClick {
            KwMultiImageSelector.startMulti(decorated)
        }

        // keyboardChangeListener must already exist, so onViewCreated creates it before calling
        // initView.
        keyboardChangeListener.setKeyBoardListener { isShow, keyboardHeight ->
            onKeyboardStateChanged(isShow, keyboardHeight)
        }
    }

    /**
     * Checks the title, then the summary, then the body, then the body length. It stops at the
     * first failure and moves focus or the keyboard to the field at fault.
     */
    private fun save() {
        val title = contentView.findViewById<EditText>(R.id.etTitle).text.toString()
        val desc = contentView.findViewById<EditText>(R.id.etDesc).text.toString()
        val html = contentView.findViewById<RichEditor>(R.id.reText).html

        if (!CheckUtils.isAvailable(title)) {
            ToastUtils.show("文章标题不能为空")
            SoftInputUtils.showSoftInput(contentView.findViewById<EditText>(R.id.etTitle))
            return
        }
        if (!CheckUtils.isAvailable(desc)) {
            SoftInputUtils.showSoftInput(contentView.findViewById<EditText>(R.id.etDesc))
            ToastUtils.show("文章简介不能为空")
            return
        }

        if (!CheckUtils.isAvailable(html)) {
            contentView.findViewById<RichEditor>(R.id.reText).focusEditor()
            SoftInputUtils.showSoftInput()
            ToastUtils.show("文章内容不能为空")
            return
        }

        // The limit is checked against the length of the HTML string, markup included, so the
        // visible text allowed is shorter than 20000.
        if (html.length > 20000) {
            ToastUtils.show("正文内容不能超过2万字符")
            return
        }


        // Finishing the screen happens later, in the result observer. The tracking event fires
        // once the request has been sent, whatever the outcome.
        viewModel.save(title, desc, html)
        BuriedManager.onClickEven("a2060")
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode) {
            when(requestCode) {
                KwLibConstants.RequestCode.REQUEST_IMAGE -> {
                    if (data != null) {
                        // A missing extra becomes an empty list, so nothing is inserted. Each URI
                        // is inserted by its string form with an empty alt, and then the whole
                        // list goes to the view model.
                        val uris = data.getParcelableArrayListExtra<Uri>("select_result") ?: listOf()
                        uris.forEach {
                            contentView.findViewById<RichEditor>(R.id.reText).insertImage(it.toString(), "")
                        }
                        viewModel.insertImg(uris)
                    }
                }
            }
        }

    }

    /**
     * Returns false only when CheckUtils.isAvailable rejects the title, the summary and the body;
     * the caller then closes the screen. Otherwise it shows the dialog and returns true so that
     * back does not close the screen.
     */
    override fun onBack(): Boolean {
        val title = contentView.findViewById<EditText>(R.id.etTitle).text.toString()
        val desc = contentView.findViewById<EditText>(R.id.etDesc).text.toString()
        val html = contentView.findViewById<RichEditor>(R.id.reText).html
        if (!CheckUtils.isAvailable(title) && !CheckUtils.isAvailable(desc) && !CheckUtils.isAvailable(html)) {
            BuriedManager.onClickEven("a2059")
            return false
        }
        DialogFactory.confirm(decorated.supportFragmentManager, "提示", "是否保存当前内容？", "放弃", "保存", object : OnOkCancelClick{
            // "放弃" discards: it finishes without saving.
            override fun onCancel() {
                BuriedManager.onClickEven("a2059")
                decorated.finish()
            }

            // If save fails a check, the screen stays open and only a toast is shown.
            override fun onOk() {
                save()
            }
        })
        return true
    }

    /**
     * Dismisses any popup that was built, so no popup window is left attached to a destroyed
     * screen, and then releases the editor.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (::funcPopup.isInitialized) funcPopup.dismiss()
        if (::numPopup.isInitialized) numPopup.dismiss()
        if (::firstVisitPopup.isInitialized) firstVisitPopup.dismiss()
        contentView.findViewById<RichEditor>(R.id.reText).destroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The id from start() decides create or edit mode before anything reads isEdit().
        viewModel = ViewModelProvider(activity, DoctorPosterArticleEditViewModelFactory(netLifecycleObserver)).get(DoctorPosterArticleEditViewModel::class.java)
        viewModel.init(bundleArgs?.getString(ID_KEY))
        contentView = view
        keyboardChangeListener = KeyboardChangeListener(decorated)

        // Order matters: initView needs contentView and keyboardChangeListener, and the observers
        // are registered before loadArticle asks for data.
        initView()
        initPopups()
        observeViewModel()

        if (!viewModel.isEdit()) {
            SoftInputUtils.showSoftInput(view.findViewById<EditText>(R.id.etTitle))
        }
        viewModel.loadArticle()
    }

    private fun onEditorFocusChanged(editView: View, hasFocus: Boolean) {
        // The toolbar shows only while the RichEditor holds focus. Focus on the title or the
        // summary hides it.
        setFuncAreaVisible(editView is RichEditor && hasFocus)
    }

    private fun onKeyboardStateChanged(isShow: Boolean, keyboardHeight: Int) {
        // When the keyboard is hidden, the toolbar hides too, even if the editor keeps focus.
        setFuncAreaVisible(decorated.currentFocus is RichEditor && isShow)
    }

    private fun setFuncAreaVisible(isVisible: Boolean) {
        contentView.findViewById<LinearLayout>(R.id.llyFuncArea).setVisible(isVisible)
        if (isVisible) {
            // Runs on every show, but showFirstVisitPopup checks the preference flag, so the guide
            // appears only once. The delay places it after this visibility change has been laid
            // out.
            contentView.postDelayed( { showFirstVisitPopup() } , 300)
        }
    }

    private fun observeViewModel() {
        viewModel.status.observe(this, Observer {
            // Only LOADING and COMPLETE change the loading indicator; any other state is ignored.
            when(it) {
                SimpleLoadState.LOADING -> showLoading()
                SimpleLoadState.COMPLETE -> hideLoading()
                else -> {}
            }
        })
        viewModel.msg.observe(this, Observer { ToastUtils.show(it) })
        // Returns the saved result under "data" with RESULT_OK, so the screen that called start()
        // receives it in onActivityResult under the create or update request code.
        viewModel.result.observe(this, Observer {
            setResult(Activity.RESULT_OK, intentOf(
                "data" to it
            ))
            decorated.finish()
        })

        // Fills the title, summary and body from the loaded article, then puts the keyboard on the
        // title.
        viewModel.detail.observe(this, Observer {
            contentView.apply {
               findViewById<EditText>(R.id.etTitle).setText(it.title)
                findViewById<EditText>(R.id.etDesc).setText(it.summary)
                findViewById<RichEditor>(R.id.reText).setHtml(it.content)
                SoftInputUtils.showSoftInput(contentView.findViewById<EditText>(R.id.etTitle))
            }
        })
    }



}
