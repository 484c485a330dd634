/*
 * Drives a search screen: it wires the search box, back and clear buttons, and shows hot and
 * history tag chips loaded from dataObserver. Tapping a tag or pressing the keyboard search action
 * sends the text to searchCallback. The history list is shared by addHistory, the data load and
 * the delete-all action. onViewCreated must run first, because the other methods use its lateinit
 * views.
 */
package com.kw13.app.decorators.doctor

import android.os.Bundle
import android.text.Editable
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.zenlenix.utils.SoftInputUtils
import com.zenlenix.utils.ViewUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.widget.SimpleTextWatcher
import com.kw13.app.R
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.safe
import com.kw13.app.extensions.show
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.TagData
import com.kw13.app.widget.FlexLayout
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.view.delegate.SimpleViewDelegate
import com.kw13.lib.view.dialog.DialogFactory
import rx.Observable

/**
 * Subclasses supply dataObserver and onDeleteHistory, while showHot decides whether the hot tags
 * from loaded data are rendered.
 */
abstract class SearchWithTagDelegate(val ctx: BaseDecorator,
                                     val searchCallback: Decorator.ISearchDecorator,
                                     var showHot: Boolean = true
) : SimpleViewDelegate() {

    lateinit var searchInput: EditText

    private lateinit var container: View
    lateinit var cScrollView: View
    private lateinit var btnOpt: View
    private lateinit var btnClear: View
    private lateinit var historyTagLayout: FlexLayout
    private lateinit var hotTagLayout: FlexLayout
    private lateinit var historyTitleLayout: View
    private lateinit var hotTitleLayout: View
    private lateinit var btnDeleteHistory: View
    /**
     * Search history, newest first; only its first ten entries are ever rendered.
     */
    protected val history = arrayListOf<String>()

    abstract val dataObserver: Observable<TagData>

    abstract fun onDeleteHistory()

    /**
     * Only the first ten entries are checked for a duplicate; otherwise the value is prepended, so
     * history [b, c] plus a becomes [a, b, c] and is re-rendered.
     */
    fun addHistory(value: String) {
        if (history.take(10).contains(value)) return
        history.add(0, value)
        setHistoryTags(history.take(10))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        container = view.findViewById(R.id.layout_search_tag)
        cScrollView = view.findViewById(R.id.sv_search_holder)
        hotTagLayout = view.findViewById(R.id.layout_hot)
        hotTitleLayout = view.findViewById(R.id.title_hot)
        historyTagLayout = view.findViewById(R.id.layout_history)
        historyTitleLayout = view.findViewById(R.id.title_history)
        btnDeleteHistory = view.findViewById(R.id.btn_delete)
        btnOpt = view.findViewById(R.id.btn_opt)
        btnOpt.setOnClickListener { ctx.activity.finish() }
        btnClear = view.findViewById<View>(R.id.btn_clear)
        btnClear.setOnClickListener { searchInput.setText("") }
        btnDeleteHistory.setOnClickListener {
            DialogFactory.confirm(ctx.activity.supportFragmentManager, "提示", "是否删除全部历史记录", "否", "是"
            ) {
                setHistoryTags(emptyList())
                history.clear()
                onDeleteHistory()
            }
        }
        searchInput = view.findViewById(R.id.search_input)
        searchInput.addTextChangedListener(object : SimpleTextWatcher() {
            // Text that passes CheckUtils.isAvailable shows the clear button; otherwise, including
            // after the clear button empties the field, the callback drops its text filter.
            override fun afterTextChanged(s: Editable?) {
                if (CheckUtils.isAvailable(s)) {
                    btnClear.show()
                } else {
                    searchCallback.onClearTextFilter()
                    btnClear.gone()
                }
            }
        })
        // Only the search action with available text filters and hides the keyboard; returning
        // false leaves the event unconsumed.
        searchInput.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (CheckUtils.isAvailable(searchInput.text)) {
                    searchCallback.onFilterText(searchInput.text.toString())
                    SoftInputUtils.hideSoftInput(searchInput)
                }
            }
            false
        }
        // Focus and keyboard come up at once, then tag data starts loading.
        searchInput.requestFocus()
        SoftInputUtils.showSoftInput(searchInput)
        requestData()
    }

    fun setSearchHint(hint: String) {
        searchInput.hint = hint
    }

    fun setVisible(visible: Boolean) {
        ViewUtils.setVisible(cScrollView, visible)
    }

    internal fun setHotTag(list: List<String>) {
        // When CheckUtils.isAvailable rejects the list, both the title and the chip row are
        // hidden.
        val visible = CheckUtils.isAvailable(list)
        container.findViewById<FlexLayout>(R.id.layout_hot)
                .renderTags(safe(list), this::onTagClick)
        ViewUtils.setVisible(hotTitleLayout, visible)
        ViewUtils.setVisible(hotTagLayout, visible)
    }

    private fun setHistoryTags(list: List<String>) {
        val visible = CheckUtils.isAvailable(list)
        container.findViewById<FlexLayout>(R.id.layout_history)
                .renderTags(safe(list), this::onTagClick)
        ViewUtils.setVisible(historyTagLayout, visible)
        ViewUtils.setVisible(historyTitleLayout, visible)
    }

    private fun onTagClick(s: String) {
        // Replaces the current input with the tag text, which the filter also receives.
        searchInput.setText(s)
        // Moves the cursor to the end of the inserted tag text.
        searchInput.setSelection(s.length)
        searchCallback.onFilterText(s)
    }

    private fun requestData() {
        dataObserver.subscribe(simpleNetAction<TagData> {
            // Hides loading, renders at most ten hot tags when showHot is set, and replaces
            // history with the first ten loaded entries, dropping any entries added locally before
            // the load finished.
            onSuccess { data ->
                ctx.hideLoading()
                if (showHot) setHotTag(safe(data.hot).take(10))
                history.clear()
                history.addAll(safe(data.history).take(10))
                setHistoryTags(history)
            }
        })
    }

    private fun FlexLayout.renderTags(list: List<String>, function: (String) -> Unit) {
        // Existing chips are removed first, so repeated calls replace the row rather than append
        // to it.
        removeAllViews()
        list.forEach {
            addView(createTagView(this, it, function))
        }
    }

    private fun createTagView(group: ViewGroup, s: String, function: ((String) -> Unit)?): View {
        // Each chip is inflated unattached; renderTags adds it to the layout.
        val view = R.layout.item_tag_option_disable.inflate(group.context, group, false) as TextView
        view.text = s
        view.setOnClickListener {
            function?.invoke(s)
        }
        return view
    }
}
