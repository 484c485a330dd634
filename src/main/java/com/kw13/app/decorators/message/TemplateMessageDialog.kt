/*
 * Shows a bottom sheet where the user picks a quick-reply message template, with categories in one
 * list and that category's replies in another. The constructor inflates the layout and wires both
 * adapters. It then sizes the window to full width and 400dp high at the bottom, and starts
 * loading categories. When categories arrive, the first category's replies load; choosing another
 * category reloads the replies for its value. Tapping a reply dismisses the dialog, hands the
 * template to onSelectListener and logs analytics events, and both requests run under the
 * decorator's netLifecycleObserver.
 */
package com.kw13.app.decorators.message

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zenlenix.utils.DisplayUtils
import com.kw13.app.R
import com.kw13.app.adapter.BaseAdapter
import com.kw13.app.adapter.QuickReplyAdapter
import com.kw13.app.adapter.QuickReplyClassifyAdapter
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.onClick
import com.kw13.app.global.KwDataEvent
import com.kw13.app.listener.OnItemSelectListener
import com.kw13.app.model.QuickReplyModel
import com.kw13.app.model.bean.MessageTemplate
import com.kw13.app.model.response.QuickReplyClassify
import com.kw13.app.util.buried.BuriedDialog
import com.kw13.app.viewmodel.NetworkLifecycle
import com.kw13.app.viewmodel.OperationCallback
import com.kw13.app.widget.DividerItemDecoration
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.utils.buried.BuriedManager
import java.util.HashMap

/**
 * Covers the view parameters of onEditClick and onCloseClick, which are never read.
 */
@Suppress("UNUSED_PARAMETER")
class TemplateMessageDialog(private val decorator: BaseDecorator) : BuriedDialog(decorator.activity) {

    /**
     * Receives the tapped template; the click handler calls it only after dismiss().
     */
    var onSelectListener: OnSelectListener? = null
    /**
     * Runs when the search input is clicked; the dialog stays open unless the callback closes it.
     */
    var onSearchClick: (() -> Unit)? = null

    private var classifyList: RecyclerView
    private var contentList: RecyclerView
    private var contentRefresh: SwipeRefreshLayout
    private var editView: TextView
    private var closeView: ImageView
    private var titleView: TextView
    /**
     * Cast from contentList's layout manager in init, so that manager must be a
     * LinearLayoutManager or construction throws.
     */
    private var layoutManager: LinearLayoutManager

    private val classifyAdapter = QuickReplyClassifyAdapter()
    private val replyAdapter = QuickReplyAdapter()
    private val model = QuickReplyModel()

    init {
        // Clears the default window background so only the inflated layout is drawn.
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val view = context.inflate(R.layout.dialog_template)
        classifyList = view.findViewById(R.id.classify_list)
        contentList = view.findViewById(R.id.content_list)
        contentRefresh = view.findViewById(R.id.content_refresh)
        editView = view.findViewById(R.id.edit)
        closeView = view.findViewById(R.id.close)
        titleView = view.findViewById(R.id.title)
        editView.text = context.getString(R.string.quick_reply_edit)
        titleView.text = context.getString(R.string.quick_reply_title)
        contentRefresh.setColorSchemeColors(ContextCompat.getColor(context, R.color.theme))
        // Pull-to-refresh is switched off; the spinner only shows loading and is toggled from
        // loadQuickReplies.
        contentRefresh.isEnabled = false
        classifyAdapter.itemSelectListener = object : OnItemSelectListener {
            override fun onItemSelect(position: Int) {
                val quickReplyClassify = classifyAdapter.getItemData(position)
                // The non-null assertion throws if a category arrives without a value.
                loadQuickReplies(quickReplyClassify.value!!)
            }
        }
        classifyList.adapter = classifyAdapter
        layoutManager = contentList.layoutManager as LinearLayoutManager
        // 12dp converted to pixels and used as both the start and end inset of each divider.
        val margin = DisplayUtils.dip2px(context, 12)
        val decoration = DividerItemDecoration(1, 1, ContextCompat.getColor(context, R.color.quick_reply_line))
        decoration.setMarginStart(margin)
        decoration.setMarginEnd(margin)
        contentList.addItemDecoration(decoration)
        replyAdapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, view: View) {
                // The dialog closes before the listener runs, so the listener sees it already
                // dismissed.
                dismiss()
                val messageTemplate = replyAdapter.getItemData(position)
                onSelectListener?.onSelect(messageTemplate)
                val map = HashMap<String, String>()
                // Throws if the template's content is null, which also skips both analytics
                // events.
                map["content"] = messageTemplate.content!!
                KwDataEvent.onEvent("Choose_reply", map)
                BuriedManager.onClickEven("a2002")
            }
        })
        contentList.adapter = replyAdapter
        editView.setOnClickListener { onEditClick(it) }
        closeView.setOnClickListener { onCloseClick(it) }
        view.findViewById<TextView>(R.id.search_input).onClick {
            onSearchClick?.invoke()
        }
        setContentView(view)
        // Holds the window's layout params; reassigning them below applies the new width, height
        // and gravity.
        val windowManager = window!!.attributes
        windowManager.width = ViewGroup.LayoutParams.MATCH_PARENT
        windowManager.height = DisplayUtils.dip2px(context, 400)
        windowManager.gravity = Gravity.BOTTOM
        window!!.attributes = windowManager
        window!!.setWindowAnimations(R.style.ActionSheetDialogAnimation)
        // Runs on construction, so data starts loading before the dialog is shown.
        loadClassify()
    }


    /**
     * 跳转到快捷回复设置页面
     */
    private fun onEditClick(view: View?) {
        KwDataEvent.onEvent("compile_cyy", null)
        dismiss()
        QuickReplyDecorator.openActivity(decorator.activity)
    }

    private fun onCloseClick(view: View?) {
        dismiss()
    }

    /**
     * 重新加载主题及回复
     */
    fun onDataChange() {
        // Reloads categories and then replies of the first category, not of whichever category was
        // selected before.
        loadClassify()
    }

    /**
     * 加载模板主题
     */
    private fun loadClassify() {
        model.getClassify(decorator.netLifecycleObserver, object : OperationCallback<List<QuickReplyClassify>> {
            override fun onSuccess(data: List<QuickReplyClassify>?) {
                classifyAdapter.refresh(data)
                //主题装载完成后，默认加载第一个主题下的回复
                if (data.isNotNullOrEmpty()) {
                    // Only reached when the list has at least one entry; a null or empty result
                    // leaves the reply list unchanged.
                    loadQuickReplies(data!![0].value!!)
                }
            }

            // Errors are ignored, so both lists keep their previous content.
            override fun onError(error: String?) {

            }
        })
    }

    /**
     * 根据主题获取回复
     */
    private fun loadQuickReplies(classifyValue: String) {
        model.getQuickReply(classifyValue, decorator.netLifecycleObserver, object : NetworkLifecycle {
            // Hides the spinner when the request finishes, whether it succeeded or not.
            override fun onComplete() {
                contentRefresh.isRefreshing = false
            }

            override fun onStart() {
                contentRefresh.isRefreshing = true
            }

        }, object : OperationCallback<List<MessageTemplate>> {
            override fun onSuccess(data: List<MessageTemplate>?) {
                replyAdapter.refresh(data)
                // Jumps to the top so a newly loaded category starts from its first reply instead
                // of the old scroll offset.
                layoutManager.scrollToPosition(0)
            }

            // Failures are ignored, leaving the previous replies on screen.
            override fun onError(error: String?) {

            }
        })
    }

    /**
     * Implemented by callers that want the chosen template.
     */
    interface OnSelectListener {
        fun onSelect(data: MessageTemplate)
    }
}
