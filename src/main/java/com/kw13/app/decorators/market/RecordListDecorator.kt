/*
 * Shows a paged list of order records and their goods. The overrides give the request for each
 * page and turn each response into rows. They then either replace or append those rows in one
 * lazily created adapter. Each order row holds its own nested adapter for that order's goods. Its
 * expressed-order button opens the logistics screen. onViewCreated shows loading and calls reload,
 * and showContentLayout or showEmptyLayout hide the loading again.
 */
package com.kw13.app.decorators.market

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.network.JsonDataResponse
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.widget.WholeShowRV
import com.zenlenix.window.UserWindowCompat
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.loadImg
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.toast
import com.kw13.app.model.response.RecordingListBean
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.decorators.RefreshLoadBaseDecorator

import rx.Observable

class RecordListDecorator : RefreshLoadBaseDecorator<RecordingListBean, RecordingListBean.Record>() {
    companion object {
        fun start(context: Context) {
            IntentUtils.gotoActivity(context, "market/history")
        }
    }

    /**
     * Stays null until getAdapter first runs, so until then appendListShow, clearListShow and
     * initListShow do nothing because of their safe calls.
     */
    var mAdapter: UniversalRVAdapter<RecordingListBean.Record>? = null
    /**
     * Adds a further page after the rows already shown, then redraws the whole list rather than
     * only the inserted range.
     */
    override fun appendListShow(data: MutableList<RecordingListBean.Record>?) {
        mAdapter?.let {
            val data1 = data
            it.addData(data1)
            it.notifyDataSetChanged()
        }
    }

    override fun clearListShow() {
        mAdapter?.clearData()
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Returns the cached adapter or builds one and stores it through also, so the list hooks and
     * the RecyclerView always share one instance.
     */
    override fun getAdapter() = mAdapter ?: object : UniversalRVAdapter<RecordingListBean.Record>(activity, R.layout.item_market_history) {
        override fun onBindViewHolder(holder: UniversalRVVH?, item: RecordingListBean.Record?, position: Int) {
            // A null holder or item leaves the row as it was last bound.
            holder ?: return
            item ?: return
            holder.setText(R.id.tv_code, item.order_sn)
            holder.setText(R.id.tv_state, item.state_text)
            holder.setText(R.id.tv_all_coast, item.total_price.toString())
            // Passes the order's id to the logistics screen, whose start method hands it on as the
            // screen's int argument.
            holder.setOnClickListener(R.id.btn_show_passer) {
                RecordLogisticsDecorator.start(activity, item.id)
            }
            holder.setVisible(R.id.btn_show_passer, item.is_show_express)
            // A fresh goods adapter is made on every bind, so a recycled row never keeps the goods
            // of the order it showed before.
            val itemAdapter = MyHistoryItemAdapter()
            itemAdapter.setData(item.goods)
            (holder.getView(com.zenlenix.R.id.recycler) as WholeShowRV).adapter = itemAdapter
            itemAdapter.notifyDataSetChanged()
        }

    }.also { mAdapter = it }

    override fun getRequestId() = "/api/shop/order/list"

    override fun getRequestObservable(page: Int): Observable<JsonDataResponse<RecordingListBean>> = DoctorHttp.api().getRecordingList(page)

    /**
     * Replaces every row with the given data, unlike appendListShow which keeps the existing rows.
     */
    override fun initListShow(data: MutableList<RecordingListBean.Record>?) {
        mAdapter?.let {
            it.setData(data)
            it.notifyDataSetChanged()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val color = ContextCompat.getColor(activity, R.color.activity_rank_bg)
        UserWindowCompat(activity).setNavigationBarColor(color)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decorators.setTitle("兑换记录")
        // This loading state is cleared by the showContentLayout and showEmptyLayout overrides
        // below.
        showLoading()
        reload()
    }

    override fun showContentLayout() {
        super.showContentLayout()
        hideLoading()
    }

    inner class MyHistoryItemAdapter : UniversalRVAdapter<RecordingListBean.Record.Good>(activity, R.layout.item_market_history_item) {
        override fun onBindViewHolder(holder: UniversalRVVH?, item: RecordingListBean.Record.Good?, position: Int) {
            holder ?: return
            item ?: return
            val view = holder.getView<ImageView>(R.id.iv_img)
            view.loadImg(item.goods_image)
            holder.setText(com.kw13.lib.R.id.tv_name, item.goods_title)
            // For example, with number 2 a "Default" attribute_type shows "x2", while any other
            // type shows attribute_name followed by "x2".
            holder.setText(R.id.tv_desc, (if ("Default" == item.attribute_type) "" else item.attribute_name.safeValue()) + "x" + item.number)
            holder.setText(R.id.tv_price, item.price.toString())

            // True only when CheckUtils.isAvailable accepts the state and the state is not
            // "OnSale", so a state that check rejects still leaves the item clickable.
            val isDisable = CheckUtils.isAvailable(item.state) && "OnSale" != item.state

            // The whole row opens the goods detail, or for a disabled item shows a toast built
            // from state_text.
            holder.setOnClickListener({ _ ->
                if (!isDisable) {
                    MarketItemDetailDecorator.start(mContext, item.goods_id)
                } else {
                    toast("商品${item.state_text}")
                }
            })
        }

    }

    override fun showEmptyLayout() {
        super.showEmptyLayout()
        hideLoading()
    }


    /**
     * A null response stops further loading and yields no rows.
     */
    override fun getListFrom(data: RecordingListBean?): List<RecordingListBean.Record> {
        return if (data == null) {
            decorators.canLoadMore(false)
            ArrayList()
        } else {
            // More pages are allowed only when this page holds at least 10 records, so 10 enables
            // loading more and 7 stops it.
            decorators.canLoadMore(data.list.size >= 10)
            ArrayList(data.list)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_market_history

}
