/*
 * Shows a service briefing screen fetched by the id passed to `start`. `initData` requests the
 * briefing, and `applyBriefing` stores it in `serviceBriefing` on success. `bindBriefing` then
 * fills the header amount and its info icon and sets up three grids: credit body items, statistics
 * head items and statistics body items. Each grid's child clicks open an attached dialog showing
 * that item's `desc`. Anything that reads `serviceBriefing` must run only after a successful load.
 */
package com.kw13.app.decorators.doctor

import android.app.Activity
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.adapter.AccumulatedPointsAdapter
import com.kw13.app.adapter.ServiceStatisticsAdapter
import com.kw13.app.bean.ServiceBody
import com.kw13.app.bean.ServiceBriefing
import com.kw13.app.extensions.KtNetAction
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.util.DialogUtil
import com.kw13.app.util.SpanUtil
import com.kw13.lib.base.CommonDecorator
import com.kw13.lib.decorator.utils.IntentUtils
import kotlinx.android.synthetic.main.activity_service_briefing.*

class ServiceBriefingDecorator : CommonDecorator() {

    companion object {
        const val ARG_ID = "id"

        fun start(activity: Activity, id: Int) {
            // The id travels in the bundle under `ARG_ID`, and `initData` reads it back from
            // `bundleArgs`.
            IntentUtils.gotoActivity(activity, "doctor/service_briefing", bundleOf(ARG_ID to id))
        }
    }

    // Set only in `applyBriefing`. Reading it before a successful response, for example from a
    // click on an empty grid, throws `UninitializedPropertyAccessException`.
    lateinit var serviceBriefing: ServiceBriefing

    private val accumulatedPointsAdapter by lazy { AccumulatedPointsAdapter() }
    private val serviceStatisticsTopAdapter by lazy { ServiceStatisticsAdapter() }
    // The statistics body rows use the same adapter type as the credit grid, so both share one
    // item layout.
    private val serviceStatisticsBottomAdapter by lazy { AccumulatedPointsAdapter() }

    override fun initData() {
        loadReportData(bundleArgs.getInt(ARG_ID))
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        decorators.setTitle("服务简报")
    }

    override fun initListener() {

    }

    private fun loadReportData(id: Int) {
        DoctorHttp.api().getServiceBriefing(id)
                .compose(netTransformer())
                .doOnSubscribe(this::startLoading)
                .doOnUnsubscribe(this::stopLoading)
                .subscribe(simpleNetAction<ServiceBriefing> { configureNetAction() })
    }

    private fun KtNetAction<ServiceBriefing>.configureNetAction() {
        onSuccess {
            applyBriefing(it)
        }
    }

    private fun applyBriefing(it: ServiceBriefing) {
        serviceBriefing = it
        bindBriefing()
    }

    private fun bindBriefing() {
        activity.tv_top_time.text = serviceBriefing.date
        val head = serviceBriefing.credit.head
        // The value and unit are built as one span so only the trailing "元" can be recoloured by
        // `SpanUtil`, e.g. "120元" with "元" in light gray.
        val ssb = SpannableStringBuilder("${head.value}元")
        SpanUtil.setTextColor(ssb, "元", ContextCompat.getColor(decorated, R.color.light_gray_15))
        activity.tv_num.text = ssb
        activity.tv_num_desc.text = head.name
        // The icon is hidden when `desc` is blank, but the click listener below is still attached.
        activity.iv_num_desc.setVisible(head.desc.isNotBlank())
        activity.iv_num_desc.setOnClickListener {
            DialogUtil.showAttachDialog(decorated, activity.iv_num_desc, head.desc)
        }
        setupAccumulatedPoints()
        setupStatistics()
    }


    private fun setupStatistics() {
        val headList = serviceBriefing.service.headList
        val bodyList = serviceBriefing.service.bodyList
        // The head row gets one column per item, so three heads form a single row of three. An
        // empty list would give a span count of 0, which `GridLayoutManager` rejects, so it is
        // raised to 1.
        activity.rv_statistics_top.layoutManager = GridLayoutManager(decorated, headList.size.coerceAtLeast(1))
        activity.rv_statistics_top.adapter = serviceStatisticsTopAdapter
        serviceStatisticsTopAdapter.setList(headList)
        serviceStatisticsTopAdapter.setOnItemChildClickListener { adapter, view, position ->
            onHeadItemClick(headList, adapter, view, position)
        }


        activity.rv_statistics_bottom.layoutManager = GridLayoutManager(decorated, 2)
        activity.rv_statistics_bottom.adapter = serviceStatisticsBottomAdapter
        serviceStatisticsBottomAdapter.setList(bodyList)
        serviceStatisticsBottomAdapter.setOnItemChildClickListener { adapter, view, position ->
            onBodyItemClick(bodyList, adapter, view, position)
        }
    }

    private fun onHeadItemClick(headList: List<ServiceBody>, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // `position` indexes the list captured when the grid was set up, which is the same list
        // handed to the adapter.
        DialogUtil.showAttachDialog(decorated, view, headList[position].desc)
    }

    private fun onBodyItemClick(bodyList: List<ServiceBody>, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The dialog anchors on the `iv_num_desc` view found inside the clicked child view rather
        // than on the child itself.
        DialogUtil.showAttachDialog(decorated, view.findViewById<View>(R.id.iv_num_desc), bodyList[position].desc)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_service_briefing
    }


    private fun startLoading() {
        showLoading()
    }

    private fun stopLoading() {
        hideLoading()
    }

    private fun setupAccumulatedPoints() {
        activity.rv_accumulated_points.layoutManager = GridLayoutManager(decorated,2)
        activity.rv_accumulated_points.adapter = accumulatedPointsAdapter
        accumulatedPointsAdapter.setList(serviceBriefing.credit.bodyList)
        accumulatedPointsAdapter.setOnItemChildClickListener { adapter, view, position ->
            onCreditBodyItemClick(adapter, view, position)
        }
    }

    private fun onCreditBodyItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Reads the list from the current `serviceBriefing` instead of a captured copy, so it
        // stays in step with the last `setList` call.
        DialogUtil.showAttachDialog(decorated, view, serviceBriefing.credit.bodyList[position].desc)
    }
}
