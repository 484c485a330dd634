/*
 * Shows one paged list of either score records or deposit records, chosen by an int read from the
 * bundle arguments. onViewCreated sets the title and tip texts, then builds the RecyclerView and
 * the load-more delegate, then requests page 1. Later pages are asked for through loadMore, which
 * the delegate calls. Every response goes through one shared net action that replaces or appends
 * adapter data and switches between the list and the empty tip.
 */
package com.kw13.app.decorators.myself

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.zenlenix.utils.DisplayUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.gotoActivity
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.setLoadMore
import com.kw13.app.extensions.show
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.verticalLayoutManager
import com.kw13.app.model.bean.IntegralCreditListBean
import com.kw13.app.view.weight.BaseRecyclerAdapter
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.delegate.LoadMoreDelegate
import com.kw13.lib.view.itemdecoration.DividerItemDecoration
import com.kw13.lib.view.iview.ILoadMoreView

import kotlinx.android.synthetic.main.activity_integral_history.*
import kotlinx.android.synthetic.main.item_integral_history.view.*

/**
 * Description:积分历史/提现历史
 */

class IntegralHistoryDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId,ILoadMoreView {

    // The same constant is returned for both list types.
    override fun getRequestId() = requestUrl

    // The adapter and the delegate are assigned in setupRecyclerView. They are read by the net
    // action, so they must be set before any request is made.
    lateinit var adapter: MyAdapter
    lateinit var loadMoreDelegate: LoadMoreDelegate

    private fun setupRecyclerView() {

        adapter = MyAdapter()

        activity.recycler.setLayoutManager(activity.verticalLayoutManager())
        activity.recycler.addItemDecoration(DividerItemDecoration(activity, 1))

        //初始化加载更多
        loadMoreDelegate = setLoadMore(activity.recycler, adapter,this)
    }

    // Page 1 goes through cacheApi and later pages through api. This matches fetchRecords, and
    // both share createNetAction.
    private fun fetchDeposits(page: Int) {
        (if (page == 1) DoctorHttp.cacheApi() else DoctorHttp.api())
                .getScoreDeposit(page)
                .compose(netTransformer())
                .subscribe(createNetAction())
    }

    private fun fetchRecords(page: Int) {
        (if (page == 1) DoctorHttp.cacheApi() else DoctorHttp.api())
                .getScoreRecord(page)
                .compose(netTransformer())
                .subscribe(createNetAction())
    }

    var showType = TYPE_HISTORY

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any value other than TYPE_HISTORY takes the deposit branch below.
        showType = bundleArgs.getInt(showTypeKey)

        if (showType == TYPE_HISTORY) {
            activity.toolbar_title.text = "积分历史"

            activity.tip_tv.text = "订单发货之后才计算积分"

            activity.empty_tip_tv.text = "暂无积分历史"
        } else {
            activity.toolbar_title.text = "提现历史"

            activity.tip_tv.text = "提现后3个工作日内处理"

            activity.empty_tip_tv.text = "无提现历史"
        }

        // This must run before loadData(1), because the response callback touches the lateinit
        // adapter and delegate.
        setupRecyclerView()

        loadData(1)
    }

    // Both endpoints are read as IntegralCreditListBean, and their items come from its deposits
    // list.
    private fun createNetAction() = simpleNetAction<IntegralCreditListBean> {
        onSuccess {
            try {
                // Load-more is turned off when there is no next page URL, when the list is empty,
                // or when fewer than 10 items arrive. For example, a page of 7 items stops further
                // paging even if a next URL exists.
                if (it.page.nextPageUrl == null) {
                    loadMoreDelegate.canLoadMore(false)
                }

                if (!it.deposits.isNotNullOrEmpty()) {
                    loadMoreDelegate.canLoadMore(false)
                } else {
                    if (it.deposits.size < 10) {
                        loadMoreDelegate.canLoadMore(false)
                    }

                    // Page 1 replaces the adapter contents, so a fresh load clears old rows. Any
                    // other page appends to them.
                    if (it.page.currentPage == 1) {
                        adapter.setData(it.deposits)
                    } else
                        adapter.addData(it.deposits)
                }

                if (adapter.isEmpty()) {
                    activity.recycler.gone()
                    activity.tip_tv.gone()
                    activity.empty_tip_tv.show()
                } else {
                    activity.recycler.show()
                    activity.tip_tv.show()
                    activity.empty_tip_tv.gone()
                }
            } catch (e: Exception) {
                e.printStackTrace()

                activity.recycler.gone()
                activity.tip_tv.gone()
                activity.empty_tip_tv.show()
            }
        }
        // The empty tip is shown only when nothing is loaded yet, so a failed load-more keeps the
        // rows already shown.
        onError {
            if (adapter.itemCount <= 0) {
                activity.recycler.gone()
                activity.tip_tv.gone()
                activity.empty_tip_tv.show()
            }
        }
        // The loading footer is hidden after both success and error.
        onFinish {
            loadMoreDelegate.hideLoading()
        }
    }

    private fun loadData(currentPage: Int) {
        if (showType == TYPE_HISTORY)
            fetchRecords(currentPage)
        else
            fetchDeposits(currentPage)
    }

    companion object {
        const val showTypeKey = "show_type"

        const val TYPE_HISTORY = 0
        const val TYPE_EXTRACT = 1

        /**
         * Passes the list type under showTypeKey to the "myself/integral_history" route.
         */
        fun start(activity: Activity, type: Int) {
            val bundle = Bundle()
            bundle.putInt(showTypeKey, type)
            activity.gotoActivity("myself/integral_history", bundle)
        }

        const val requestUrl = "/api/doctor/wallet/getCreditPageList/getDepositPageList"
    }

    override fun getLayoutId() = R.layout.activity_integral_history

    // The page number comes from the load-more delegate.
    override fun loadMore(page: Int) {
        loadData(page)
    }

    class MyAdapter : BaseRecyclerAdapter<IntegralCreditListBean.DepositsBean>() {
        override fun getView(parent: ViewGroup, viewType: Int): View {
            return parent.inflate(R.layout.item_integral_history);
        }

        /**
         * Items in state "Complete" or "New" show a status label and a signed price, and cannot be
         * clicked. All other items show a signed credit and an arrow, and open the detail screen.
         * The click listener is cleared in the first branch because recycled views may still hold
         * the listener set by the second branch.
         */
        override fun onBindViewHolder(viewHolder: BaseRecyclerAdapter.ViewHolder, position: Int) {

            val itemView = viewHolder.itemView

            val item = getItem(position)

            itemView.type_tv.text = item.type_text
            itemView.date_tv.text = item.created_at


            if ("Complete" == item.state || "New" == item.state) {
                if ("Complete" == item.state) {
                    itemView.type_tv.text = "已到账"
                } else {
                    itemView.type_tv.text = "处理中"
                }

                // A value that already starts with "-" is shown as is. Otherwise "+" is added, so
                // "5" becomes "+5".
                if (item.price.startsWith("-")) {
                    itemView.integral_tv.text = item.price
                } else {
                    itemView.integral_tv.text = "+${item.price}"
                }

                // This cast requires integral_tv to sit inside a RelativeLayout in the item
                // layout.
                val layoutParams = itemView.integral_tv.layoutParams as RelativeLayout.LayoutParams

                layoutParams.marginEnd = DisplayUtils.dip2px(viewHolder.itemView.context, 15)

                itemView.integral_tv.layoutParams = layoutParams

                itemView.goto_iv.gone()
                itemView.setOnClickListener(null)
                itemView.isClickable = false
            } else {

                if (item.credit.startsWith("-")) {
                    itemView.integral_tv.text = item.credit
                } else {
                    itemView.integral_tv.text = "+${item.credit}"
                }

                itemView.goto_iv.show()

                itemView.onClick {
                    // getItem uses the position captured when the row was bound.
                    IntentUtils.gotoActivity(viewHolder.itemView.context as Activity, "myself/scoreDetail", getItem(position))
                }
            }
        }
    }
}
