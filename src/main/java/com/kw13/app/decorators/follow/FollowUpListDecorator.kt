/*
 * Shows a doctor's follow-up records as a paged list in a RecyclerView, with paging handled by a
 * load-more delegate. onViewCreated sets the title and empty-state text, builds the adapter and
 * delegate in initRecyclerView, then requests page 1. loadMore asks for pages of 10. Page 1 comes
 * from the cache-backed API and replaces the adapter data, while later pages come from the plain
 * API and are appended. The adapter must exist before any response arrives, which is why
 * initRecyclerView runs before loadMore(1). Tapping a row opens the inquiry detail screen for that
 * record's id.
 */
package com.kw13.app.decorators.follow

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.utils.DisplayUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.inquiry.InquiryDetailDecorator
import com.kw13.app.extensions.getResColor
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.gotoActivity
import com.kw13.app.extensions.show
import com.kw13.app.extensions.successNetAction
import com.kw13.app.model.response.FollowUpList
import com.kw13.app.view.delegate.DefaultLoadMoreDelegate
import com.kw13.app.view.weight.BaseRecyclerAdapter
import com.kw13.app.widget.DividerItemDecoration
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.view.iview.ILoadMoreView

class FollowUpListDecorator : BaseDecorator(), Decorator.InstigateGetStatusBarColor,
    Decorator.InstigateGetLayoutId,
    ILoadMoreView {
    companion object {
        /**
         * Returned by getRequestId as this screen's request id.
         */
        const val followUpListPath = "/api/doctor/follow_up/index/v2"
        fun actionStart(activity: Activity) {
            activity.gotoActivity("follow/follow_up_list")
        }
    }

    /**
     * Assigned in initRecyclerView, and every response handler in loadMore reads it, so it must be
     * set before the first request is made.
     */
    lateinit var adapter: MyAdapter
    /**
     * Built with this decorator as its ILoadMoreView. Its page counter is reset after each
     * first-page response, and its can-load-more flag is set from each page's size.
     */
    private val loadMoreDelegate = DefaultLoadMoreDelegate(this)

    private fun initRecyclerView() {
        adapter = MyAdapter(this)
        loadMoreDelegate.setupRecyclerView(
            activity.findViewById(R.id.content_rv),
            adapter
        )
        // The RecyclerView is looked up by id again here. The 12 dp value is converted to pixels
        // for the current screen density before it is passed to the divider.
        activity.findViewById<RecyclerView>(R.id.content_rv)
            .addItemDecoration(
                DividerItemDecoration(
                    1,
                    DisplayUtils.dip2px(activity, 12),
                    0
                )
            )
    }

    override fun getStatusBarColor(): Int {
        return getResColor(R.color.white)
    }

    override fun loadMore(page: Int) {
        // Only the first page goes through the cache-backed API; every later page hits the plain
        // API, and both ask for 10 items.
        val source = if (1 == page) {
            DoctorHttp.cacheApi().getFollowUpList(page, 10)
        } else {
            DoctorHttp.api().getFollowUpList(page, 10)
        }
        source.compose(netTransformer())
            .subscribe(successNetAction<ArrayList<FollowUpList>> {
                // A first-page result replaces the list, and the empty-state choice reads
                // adapter.list after setData, so an empty first page hides the list and shows the
                // tip.
                if (1 == page) {
                    adapter.setData(it)
                    if (adapter.list.isEmpty()) {
                        activity.findViewById<RecyclerView>(R.id.content_rv).gone()
                        activity.findViewById<TextView>(R.id.empty_tip_tv).show()
                    } else {
                        activity.findViewById<RecyclerView>(R.id.content_rv).show()
                        activity.findViewById<TextView>(R.id.empty_tip_tv).gone()
                    }
                    // Reset only after a first-page load, so a fresh page-1 load restarts the
                    // delegate's paging.
                    loadMoreDelegate.resetPage()
                } else {
                    adapter.addData(it)
                }

                // A full page of 10 keeps loading enabled; a shorter page, such as 7 items or 0
                // items, turns it off.
                if (it.isEmpty() || it.size < 10) {
                    loadMoreDelegate.setCanLoadMore(false)
                } else {
                    loadMoreDelegate.setCanLoadMore(true)
                }
                // Runs after the flag is set, in both the first-page and later-page paths.
                loadMoreDelegate.onRequestFinished()
            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity.findViewById<TextView>(R.id.toolbar_title).text = "随访复诊单"
        activity.findViewById<TextView>(R.id.empty_tip_tv).text = "暂无患者填写随访复诊单"
        initRecyclerView()
        // Runs after initRecyclerView so the response handler finds the adapter initialised.
        loadMore(1)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_follow_up_list
    }

    override fun getRequestId(): String {
        return followUpListPath
    }

    class MyAdapter(private val decorator: FollowUpListDecorator) :
        BaseRecyclerAdapter<FollowUpList>() {
        /**
         * Both are resolved once per adapter from the decorator's activity, not on each bind.
         */
        private val grayColor = ContextCompat.getColor(decorator.activity, R.color.gray_a6a6)
        private val inflater: LayoutInflater = LayoutInflater.from(decorator.activity)

        override fun getView(parent: ViewGroup, viewType: Int): View {
            return inflater.inflate(R.layout.item_follow_up, parent, false)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val itemView = holder.itemView
            val item = getItem(position)

            itemView.findViewById<TextView>(R.id.name_tv).text = item.name
            // A sex value of "M" picks the first label and any other value picks the second; the
            // result is then joined with a space, the age and the age suffix.
            itemView.findViewById<TextView>(R.id.sex_age_tv).text = item.sex.let {
                if (it == "M") {
                    "男"
                } else {
                    "女"
                }
            } + " " + item.age + "岁"
            // A null update time shows a placeholder text instead of an empty cell.
            itemView.findViewById<TextView>(R.id.date_tv).text = item.updated_at ?: "未填写"
            // The handler calls getItem(position) at click time and passes the id as a string,
            // with "follow" as the source argument.
            itemView.setOnClickListener { _ ->
                InquiryDetailDecorator.start(decorator.activity, getItem(position).id.toString(), "follow", "")
            }
        }
    }
}
