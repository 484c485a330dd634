/*
 * Drives a message search screen: each edit of the search field is passed through SearchDelayUtil
 * and OptionSearchUtil, and the keyword they hand back either starts a server search or resets the
 * list. searchMessage cancels nothing itself; the text watcher unsubscribes the previous request
 * first, then searchMessage stores the new Subscription and keyword. Results and loading, empty
 * and error states flow through SearchDelayDelegate, while MessageSessionAdapter shows the
 * matching messages. The retry view repeats the last keyword sent.
 */
package com.kw13.app.decorators.message

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.zenlenix.utils.SearchDelayUtil
import com.zenlenix.utils.SoftInputUtils
import com.hwangjr.rxbus.RxBus
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.getResColor
import com.kw13.app.extensions.hide
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.show
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.verticalLayoutManager
import com.kw13.app.model.response.GetRecentMessage
import com.kw13.app.model.response.MessageSearchBean
import com.kw13.app.util.OptionSearchUtil
import com.kw13.lib.KwLibConstants
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.SearchDelayDelegate
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils

import kotlinx.android.synthetic.main.activity_message_search.*

import rx.Subscription

class MessageSearchDecorator : BaseDecorator(),
    Decorator.InstigateGetLayoutId, Decorator.InstigateGetStatusBarColor {
    /**
     * 进入聊天搜索页, opened by route string rather than by class.
     */
    companion object {
        /**
         * 进入聊天搜索页
         */
        fun actionStart(activity: Activity) {
            IntentUtils.gotoActivity(activity, "message/message_search")
        }
    }

    private lateinit var adapter: MessageSessionAdapter
    /**
     * Holds the in-flight search so the next keyword can unsubscribe it before starting another;
     * without this an older response could overwrite newer results.
     */
    private var subscription: Subscription? = null
    private val optionSearchUtil = OptionSearchUtil()
    /**
     * Last keyword sent to the server; stays "" until the first non-empty search.
     */
    private var searchKeyword: String = ""

    override fun getStatusBarColor(): Int = getResColor(R.color.white)


    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity.search_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                SearchDelayUtil.delay(s.toString().safeValue()) {
                    optionSearchUtil.optionSearch(it) {
                        // cancel a search that is still running before starting a new one
                        subscription?.let {
                            if (!it.isUnsubscribed) {
                                it.unsubscribe()
                            }
                        }
                        // An empty keyword clears the list and sets success with empty false, so
                        // neither the loading, error nor empty placeholder stays visible; for
                        // example deleting "ab" down to "" leaves a blank list and hides the clear
                        // icon.
                        if (!it.isNullOrEmpty()) {
                            searchMessage(it)
                            activity.iv_search_clear.show()
                        } else {
                            updateChatList(emptyList())
                            searchDelayDelegate.setSearchStatus(KwLibConstants.SearchType.SEARCH_SUCCESS)
                            searchDelayDelegate.setEmpty(false)
                            activity.iv_search_clear.hide()
                        }
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        activity.btn_cancel.setOnClickListener {
            onCancelClick(it)
        }

        activity.iv_search_clear.onClick {
            // Clearing the text fires afterTextChanged with "", which runs the empty-keyword
            // branch above.
            activity.search_et.text.clear()
        }
        // Must run before any result arrives, since updateChatList reads the lateinit adapter and
        // would throw if it were unset.
        setupRecyclerView2()
        activity.search_et.requestFocus()
        SoftInputUtils.showSoftInput(activity.search_et)


        // First access here creates the lazy delegate; it is bound to the recycler and empty view
        // only once the views exist.
        searchDelayDelegate.init(decorated, decorated.findViewById(com.zenlenix.R.id.recycler), decorated.tv_empty)
        searchDelayDelegate.tvRetry.setOnClickListener { retrySearch(it) }
    }

    private fun onCancelClick(view: View) {
        decorated.finish()
    }

    /**
     * Lazy, so it is built on first use in onViewCreated; the watcher callbacks that also touch it
     * only run after that.
     */
    private val searchDelayDelegate by lazy { SearchDelayDelegate() }


    private fun retrySearch(view: View) {
        // Repeats the stored keyword, which is "" if no search has been sent yet.
        searchMessage(searchKeyword)
    }

    override fun getLayoutId(): Int = R.layout.activity_message_search


    private fun setupRecyclerView2() {
        adapter = MessageSessionAdapter(decorated, false)
        activity.recycler.adapter = adapter
        activity.recycler.layoutManager = activity.verticalLayoutManager()
    }

    private fun updateChatList(list: List<GetRecentMessage.PatientsBean.SimpleMessageBean>) {
        adapter.setData(list)
        adapter.notifyDataSetChanged()
    }

    private fun searchMessage(name: String) {
        // Stored before the request so a retry after an error repeats exactly this keyword.
        searchKeyword = name
        searchDelayDelegate.setSearchStatus(KwLibConstants.SearchType.SEARCH_LOADING)
        subscription = DoctorHttp.api().searchMessage(name)
            .compose(netTransformer())
            .map { t -> toMessageList(t) }
            .subscribe(simpleNetAction {
                onSuccess {
                    searchDelayDelegate.setSearchStatus(KwLibConstants.SearchType.SEARCH_SUCCESS)
                    try {
                        // A null or empty list only switches on the empty state; the adapter keeps
                        // whatever it showed before.
                        if (it.isNullOrEmpty()) {
                            searchDelayDelegate.setEmpty(true)
                        } else {
                            searchDelayDelegate.setEmpty(false)
                            // The null check above guarantees it is non-null here.
                            updateChatList(it!!)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                onError {
                    // On failure only the status changes; the list and searchKeyword stay as they
                    // were, ready for retry.
                    searchDelayDelegate.setSearchStatus(KwLibConstants.SearchType.SEARCH_ERROR)
                }
            })
    }

    private fun toMessageList(bean: MessageSearchBean): List<GetRecentMessage.PatientsBean.SimpleMessageBean>? {
        // May return null, which onSuccess treats like an empty result.
        return bean.list
    }
}
