/*
 * Runs a search screen for quick-reply message templates. Each edit of the input is posted into
 * searchKeyword, and its observer calls search, which asks DoctorHttp for matching templates and
 * then either fills the adapter or shows the empty layout. A response changes the screen only if
 * its keyword still equals searchKeyword.value. Tapping a row returns that template to the caller
 * as an OK result under the extra "select_template_message" and closes the screen.
 */
package com.kw13.app.decorators.message

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.R as BaseLibR
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.SoftInputUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setResult
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.show
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.MessageTemplate
import com.kw13.app.widget.DividerItemDecoration
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.databinding.livedata.ThrottleLiveData
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.zenlenix.widget.SimpleTextWatcher

/**
 * 发消息 - 快速回复 - 搜索
 *
 */

class TemplateMessageSearchDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {

    private val searchKeyword = ThrottleLiveData<String>()
    private lateinit var mAdapter: UniversalRVAdapter<MessageTemplate>

    companion object {
        fun start(context: Context) {
            // Opens the screen for a result with request code 50100, which the caller must match
            // to read the chosen template.
            IntentUtils.gotoActivityForResult(context, "patient/chat/searchTemplateMessage", 50100)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_template_search
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_cancel).onClick {
            decorated.finish()
        }
        view.findViewById<ImageView>(R.id.iv_clear).onClick {
            view.findViewById<EditText>(R.id.et_search_input).text.clear()
        }
        view.findViewById<EditText>(R.id.et_search_input).addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                view.findViewById<ImageView>(R.id.iv_clear).setVisible(CheckUtils.isAvailable(s.toString()))
                searchKeyword.postValue(s.toString())
            }
        })

        // Must run before the observer is registered, because search writes to mAdapter, a
        // lateinit assigned only in initRecycler.
        initRecycler(view)

        searchKeyword.observe(decorated) {
            search(it)
        }

        SoftInputUtils.showSoftInput(view.findViewById<EditText>(R.id.et_search_input))
    }

    private fun initRecycler(view: View) {
        val margin = DisplayUtils.dip2px(view.context, 12)
        val color = ContextCompat.getColor(view.context, R.color.quick_reply_line)
        val itemDecoration = DividerItemDecoration(1, 1, color)
        itemDecoration.setMarginStart(margin)
        itemDecoration.setMarginEnd(margin)


        view.findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(decorated)
        // Each bind reads searchKeyword.value afresh, so after search calls notifyDataSetChanged
        // the highlights follow the current keyword.
        mAdapter = object : UniversalRVAdapter<MessageTemplate>(decorated, R.layout.item_search_temlpate_message) {
            override fun onBindViewHolder(holder: UniversalRVVH?, item: MessageTemplate, position: Int) {
                val originText = item.content.safeValue()
                val spannableString = SpannableString(originText)
                val keyword = searchKeyword.value.safeValue()

                // highlight every occurrence of the keyword
                var index = if (keyword.isEmpty()) -1 else originText.indexOf(keyword, 0)
                // Marks non-overlapping matches left to right; e.g. content "ab ab" with keyword
                // "ab" gets spans 0..2 and 3..5, then indexOf from 5 returns -1. The empty-keyword
                // guard matters because indexOf of an empty string returns the start index, so
                // index would never advance.
                while (index != -1) {
                    // A fresh span object per match is needed, since setting the same span again
                    // on one Spannable moves it instead of adding a second one.
                    val highLightColor = ForegroundColorSpan(Color.parseColor("#69B991"))
                    spannableString.setSpan(
                            highLightColor, index, index + keyword.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

                    index = originText.indexOf(keyword, index + keyword.length)
                }

                holder?.setText(BaseLibR.id.tv_text, spannableString)
                holder?.setOnClickListener {
                    selectTemplate(item)
                }
            }
        }
        view.findViewById<RecyclerView>(R.id.recycler).addItemDecoration(itemDecoration)

        view.findViewById<RecyclerView>(R.id.recycler).adapter = mAdapter
    }

    private fun search(keyword: String) {
        if (CheckUtils.isAvailable(keyword)) {
            val searchContent = when {
                // Only the first 50 characters are sent, e.g. a 60-character keyword becomes its
                // 50-character prefix; the stale check below still compares the full keyword.
                keyword.length > 50 -> keyword.substring(0, 50)
                else -> keyword
            }

            DoctorHttp.api().searchQuickReply(searchContent).compose(netTransformer()).subscribe(
                    simpleNetAction {
                        onSuccess {
                            // keyword is the value captured when this request was sent; if the
                            // user has typed since, this older response must not overwrite the
                            // newer query's list.
                            if (keyword != searchKeyword.value) {
                                // the keyword has changed since this request; keep the current list
                            } else if (it.list.isNullOrEmpty()) {
                                showEmptyState()
                            } else {
                                showResults()
                                mAdapter.setData(it.list)
                                mAdapter.notifyDataSetChanged()
                            }
                        }
                        onError {
                            // Failures also show the empty layout, but only for the query that is
                            // still current.
                            if (keyword == searchKeyword.value) showEmptyState()
                        }
                    }
            )
        } else {
            // Reached when CheckUtils.isAvailable rejects the keyword: no request is sent, and the
            // list is emptied with the recycler made visible.
            showResults()
            mAdapter.clearData()
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * showEmptyState and showResults toggle the recycler and lly_empty so that one is shown and
     * the other gone; both look the views up through the host activity.
     */
    fun showEmptyState() {
        getActivity().findViewById<RecyclerView>(R.id.recycler).gone()
        getActivity().findViewById<LinearLayout>(R.id.lly_empty).show()
    }

    fun showResults() {
        getActivity().findViewById<RecyclerView>(R.id.recycler).show()
        getActivity().findViewById<LinearLayout>(R.id.lly_empty).gone()
    }

    private fun selectTemplate(item: MessageTemplate) {
        val intent = Intent()
        intent.putExtra("select_template_message", item)
        setResult(Activity.RESULT_OK, intent)
        decorated.finish()
    }


}
