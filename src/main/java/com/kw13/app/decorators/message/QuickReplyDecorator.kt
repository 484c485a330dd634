/*
 * Shows an editable list of quick-reply categories and, below or beside it, the message templates
 * of the chosen category. onViewCreated wires both adapters, gets an activity-scoped
 * QuickReplyViewModel, observes its LiveData, and then asks for the categories. When the
 * categories arrive, the templates of the first one are requested. Edit and delete requests come
 * through the template adapter's callbacks. A successful delete posts a "quick_reply_change" RxBus
 * event, which this decorator also subscribes to, and it answers by asking the view model for
 * templates again. Bus registration happens last in onViewCreated and is undone in onDestroy.
 */
package com.kw13.app.decorators.message

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zenlenix.utils.DisplayUtils
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.kw13.app.R
import com.kw13.app.adapter.QuickReplyAdapter
import com.kw13.app.adapter.QuickReplyClassifyAdapter
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.global.KwDataEvent
import com.kw13.app.listener.OnItemSelectListener
import com.kw13.app.model.bean.MessageTemplate
import com.kw13.app.model.response.QuickReplyClassify
import com.kw13.app.viewmodel.QuickReplyViewModel
import com.kw13.app.widget.DividerItemDecoration
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.utils.buried.BuriedManager
import com.kw13.lib.view.dialog.DialogFactory

class QuickReplyDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId, Decorator.IMenuDecorator {

    /**
     * The lateinit views and helpers are only assigned in onViewCreated, and touching them earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var classifyList: RecyclerView
    private lateinit var contentList: RecyclerView
    private lateinit var contentRefresh: SwipeRefreshLayout
    private val classifyAdapter = QuickReplyClassifyAdapter()
    private val contentAdapter = QuickReplyAdapter()
    /**
     * onMenuItemClick and the bus handler both use this, so they must not run before onViewCreated
     * has assigned it.
     */
    private lateinit var viewModel: QuickReplyViewModel
    private lateinit var layoutManager: LinearLayoutManager

    override fun getLayoutId(): Int {
        return R.layout.activity_quick_reply_edit
    }

    override fun inflateMenu(toolbar: Toolbar) {
        toolbar.inflateMenu(R.menu.menu_quick_reply)
    }

    companion object {
        fun openActivity(context: Context) {
            IntentUtils.gotoActivity(context, "message/reply/edit")
        }

        /**
         * An empty or null category list still clears the loading state, but it requests no
         * templates, so the template list keeps whatever it showed before.
         */
        private fun onClassifyLoaded(decorator: QuickReplyDecorator, list: List<QuickReplyClassify>?) {
            decorator.hideLoading()
            decorator.classifyAdapter.refresh(list)
            if (list.isNotNullOrEmpty()) {
                decorator.viewModel.getQuickReply(list!![0])
            }
        }

        /**
         * The list scrolls back to the top after every refresh, so switching category starts at
         * that category's first template.
         */
        private fun onContentLoaded(decorator: QuickReplyDecorator, list: List<MessageTemplate>?) {
            decorator.contentAdapter.refresh(list)
            decorator.layoutManager.scrollToPosition(0)
        }

        private fun onLoadingChanged(decorator: QuickReplyDecorator, loading: Boolean) {
            if (loading) {
                decorator.showLoading()
            } else {
                decorator.hideLoading()
            }
        }

        /**
         * The swipe gesture is disabled in onViewCreated, so only the view model's contentRefresh
         * value turns this indicator on or off.
         */
        private fun onContentRefreshChanged(decorator: QuickReplyDecorator, loading: Boolean) {
            decorator.contentRefresh.isRefreshing = loading
        }

        /**
         * This decorator is registered on the bus, so the post reaches its own onQuickReplyChange
         * and makes it ask for templates again. A false result does nothing.
         */
        private fun onDeleteSuccess(success: Boolean) {
            if (success) {
                RxBus.get().post("quick_reply_change", "")
            }
        }
    }

    /**
     * Unregistering before super.onDestroy stops bus events from reaching a screen that is being
     * torn down.
     */
    override fun onDestroy() {
        RxBus.get().unregister(this)
        super.onDestroy()
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_add) {
            // Passes the view model's current classify value, which may be null if nothing has
            // been loaded yet.
            QuickReplyAddDecorator.addReply(activity, viewModel.classifyData.value)
        }
        // Returns false for every item, including the add item that was handled.
        return false
    }

    /**
     * Runs for any post of this tag, including the one from onDeleteSuccess. The String argument
     * is ignored.
     */
    @Subscribe(tags = [Tag("quick_reply_change")])
    fun onQuickReplyChange(args: String?) {
        // Called with no argument, unlike the category-selection path, which passes the chosen
        // classify.
        viewModel.getQuickReply()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The loading state shown here is cleared by onClassifyLoaded, or by the view model's
        // refresh value.
        showLoading()
        decorators.setTitle(activity.getString(R.string.quick_reply_title_edit))
        classifyList = view.findViewById(R.id.classify_list)
        contentList = view.findViewById(R.id.content_list)
        contentRefresh = view.findViewById(R.id.content_refresh)
        contentRefresh.setColorSchemeColors(ContextCompat.getColor(activity, R.color.theme))
        contentRefresh.isEnabled = false
        // Tapping a category requests the templates of the category at that adapter position.
        classifyAdapter.itemSelectListener = object : OnItemSelectListener {
            override fun onItemSelect(position: Int) {
                val classify = classifyAdapter.getItemData(position)
                viewModel.getQuickReply(classify)
            }
        }
        classifyList.adapter = classifyAdapter
        // The cast throws if the layout does not give content_list a LinearLayoutManager.
        layoutManager = contentList.layoutManager as LinearLayoutManager
        // The divider is inset by 12dp at both its start and end.
        val padding = DisplayUtils.dip2px(activity, 12)
        val decorator = DividerItemDecoration(1,
                1, ContextCompat.getColor(activity, R.color.quick_reply_line))
        decorator.setMarginStart(padding)
        decorator.setMarginEnd(padding)
        contentList.addItemDecoration(decorator)
        contentList.adapter = contentAdapter
        contentAdapter.editMode = true
        contentAdapter.optionListener = object : QuickReplyAdapter.OnOptionListener {
            override fun onEdit(data: MessageTemplate) {
                val params: MutableMap<String, String> = HashMap()
                // The !! throws if a template has no content.
                params["content"] = data.content!!
                KwDataEvent.onEvent("compile_language", params)
                QuickReplyAddDecorator.editReply(activity, viewModel.classifyData.value, data)
            }

            override fun onDelete(data: MessageTemplate) {
                // The trailing block logs two analytics events and then deletes by template id. It
                // is handed to DialogFactory.confirm together with the dialog's texts.
                DialogFactory.confirm(activity.supportFragmentManager,
                        activity.getString(R.string.dialog_title),
                        activity.getString(R.string.quick_reply_delete),
                        activity.getString(R.string.no),
                        activity.getString(R.string.yes)) {
                    val params: MutableMap<String, String> = HashMap()
                    params["content"] = data.content!!
                    KwDataEvent.onEvent("delete", params)
                    BuriedManager.onClickEven("a2035")
                    deleteReply(data.id)
                }
            }
        }
        // Scoping to the activity means other components of the same activity get this same view
        // model instance.
        viewModel = ViewModelProvider(activity).get(QuickReplyViewModel::class.java)
        viewModel.lifecycle = netLifecycleObserver
        // The observers use the activity as lifecycle owner, so they are removed when the activity
        // is destroyed.
        viewModel.classifyList.observe(activity, Observer { list: List<QuickReplyClassify>? ->
            onClassifyLoaded(this, list)
        })
        viewModel.contentList.observe(activity, Observer { list: List<MessageTemplate>? ->
            onContentLoaded(this, list)
        })
        viewModel.contentRefresh.observe(activity, Observer { loading: Boolean ->
            onContentRefreshChanged(this, loading)
        })
        viewModel.refresh.observe(activity, Observer { loading: Boolean ->
            onLoadingChanged(this, loading)
        })
        viewModel.deleteSuccess.observe(activity, Observer { success: Boolean ->
            onDeleteSuccess(success)
        })
        // The first load starts only after the adapters, layoutManager and every observer are set,
        // because onClassifyLoaded and onContentLoaded use all of them.
        viewModel.getClassify()
        // Registering last ensures that no bus event can reach onQuickReplyChange before viewModel
        // is assigned.
        RxBus.get().register(this)
    }

    private fun deleteReply(id: Int) {
        viewModel.deleteQuickReply(id)
    }
}
