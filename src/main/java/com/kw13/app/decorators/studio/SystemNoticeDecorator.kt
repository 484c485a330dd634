/*
 * Shows a paged list of system notices, fetching each page with
 * DoctorHttp.api().getNoticeList(page). The list hooks getListFrom, initListShow, appendListShow
 * and clearListShow all work on the single adapter that getAdapter builds lazily. When the view is
 * created, the screen sets its title and empty text, adds a 10dp divider, shows a loading
 * indicator and calls reload. The indicator is hidden again when either the content layout or the
 * empty layout is shown. Tapping a row or its arrow opens the notice detail route with that
 * notice's id.
 */
package com.kw13.app.decorators.studio

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.network.JsonDataResponse
import com.zenlenix.utils.DateUtils
import com.zenlenix.utils.DisplayUtils
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.model.response.NoticeBean
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.decorators.RefreshLoadBaseDecorator
import com.kw13.lib.view.itemdecoration.RecyclerDivider
import rx.Observable

class SystemNoticeDecorator : RefreshLoadBaseDecorator<List<NoticeBean>, NoticeBean>() {
    companion object {
        /**
         * Opens this screen through the route string passed to IntentUtils.gotoActivity, with no
         * arguments attached.
         */
        fun start(context: Context) {
            IntentUtils.gotoActivity(
                context,
                "system/noties"
            )
        }
    }

    /**
     * Stays null until getAdapter first runs, and the list hooks use ?.apply, so any of them
     * called before that do nothing.
     */
    var mAdapter: UniversalRVAdapter<NoticeBean>? = null
    override fun getRequestObservable(page: Int): Observable<JsonDataResponse<List<NoticeBean>>> {
        return DoctorHttp.api().getNoticeList(page)
    }

    /**
     * Adds the page's items after those already held, then redraws the whole list rather than only
     * the inserted range.
     */
    override fun appendListShow(list: List<NoticeBean>?) {
        mAdapter?.apply {
            addData(list)
            notifyDataSetChanged()
        }
    }

    override fun clearListShow() {
        mAdapter?.apply {
            clearData()
            notifyDataSetChanged()
        }
    }

    /**
     * Builds the adapter once and returns that same instance on every later call, so the
     * RecyclerView and the list hooks share one data set.
     */
    override fun getAdapter(): RecyclerView.Adapter<*> {
        if (mAdapter == null) {
            mAdapter = object : UniversalRVAdapter<NoticeBean>(
                activity,
                R.layout.item_official_notice
            ) {
                override fun onBindViewHolder(holder: UniversalRVVH?, item: NoticeBean?, position: Int) {
                    holder?.setText(R.id.tvTitle, item?.title.safeValue())
                    // start_time is parsed as a full date-time and printed again as date only, so
                    // the time of day is dropped from the shown publish date.
                    val  bannerdate = DateUtils.getDateByFormat(item?.start_time.safeValue(),DateUtils.dateFormatYMDHMS)

                    holder?.setText(R.id.tvDate, "发布时间：${DateUtils.getStringByFormat(bannerdate,DateUtils.dateFormatYMD)}")
                    // The arrow icon and the whole row both open the same detail screen for this
                    // item's id.
                    holder?.getView<View>(R.id.ivGo)?.onClick {
                        openNoticeDetail(item?.id.safeValue())
                    }
                    holder?.setOnClickListener { v ->
                        openNoticeDetail(item?.id.safeValue())
                    }
                }

            }
            return mAdapter!!
        }
        return mAdapter!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decorators.setTitle("系统公告")
        setEmptyText("暂无系统公告")
        // The 10dp size is converted to pixels with the application instance rather than the
        // activity.
        recyclerView.addItemDecoration(
            RecyclerDivider.Build()
                .setType(RecyclerDivider.TYPE_AROUND)
                .setSize(DisplayUtils.dip2px(DoctorApp.getInstance(), 10))
                .build()
        )
        // Loading is shown before the first request, and showContentLayout and showEmptyLayout
        // below are what hide it again.
        showLoading()
        reload()
    }

    /**
     * Replaces every held item with the given list, unlike appendListShow, which keeps earlier
     * pages.
     */
    override fun initListShow(list: List<NoticeBean>?) {
        mAdapter?.apply {
            setData(list)
            notifyDataSetChanged()
        }

    }

    /**
     * decorated is cast to Context here, so this needs the decorated host to be a Context; the id
     * is passed through IntentUtils.SimpleSetArgs.
     */
    private fun openNoticeDetail(id: Int) {
        IntentUtils.gotoActivity(
            decorated as Context,
            "common/announccement_detail",
            IntentUtils.SimpleSetArgs(id)
        )
    }

    override fun showContentLayout() {
        super.showContentLayout()
        hideLoading()
    }

    override fun showEmptyLayout() {
        super.showEmptyLayout()
        hideLoading()
    }

    override fun getRequestId(): String {
        return "/api/doctor/announcement"
    }

    /**
     * Copies the response into a new mutable list; a null response gives an empty list, so callers
     * never receive null.
     */
    override fun getListFrom(data: List<NoticeBean>?): List<NoticeBean> {
        return data?.toMutableList() ?: mutableListOf()
    }
}
