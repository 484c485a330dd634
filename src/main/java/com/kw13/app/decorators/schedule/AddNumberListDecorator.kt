/*
 * Shows a paged list of add-number applications, filtered by consultation type through tabs and by
 * application state through a fading overlay panel. Every fetch goes through loadMore, which sends
 * the current tabFilter and stateFilter: page 1 replaces the list, and later pages are appended
 * and update the load-more delegate. Tab changes, filter picks, pull-to-refresh, the two RxBus
 * tags, successful activity results and the refuse actions all restart from page 1 through reload.
 * Rows call back into this class for the agree and refuse actions. onViewCreated must run first,
 * because it assigns the lateinit view, delegate and animations that the other methods read.
 */
package com.kw13.app.decorators.schedule

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zenlenix.utils.DisplayUtils
import com.google.android.material.tabs.TabLayout
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.adapter.ApplyFilterAdapter
import com.kw13.app.binding.ImageViewAttrAdapter
import com.kw13.app.decorators.message.SingleChatWitchPatientDecorator
import com.kw13.app.decorators.myself.TitleDecorator
import com.kw13.app.extensions.getSex
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safe
import com.kw13.app.extensions.safeToInt
import com.kw13.app.extensions.setLoadMore
import com.kw13.app.extensions.show
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.listener.OnItemSelectListener
import com.kw13.app.model.bean.AddScheduleBean
import com.kw13.app.model.response.GetAddNumberList
import com.kw13.app.view.weight.BaseRecyclerAdapter
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.utils.StringConverter
import com.kw13.lib.view.delegate.LoadMoreDelegate
import com.kw13.lib.view.itemdecoration.RecyclerDivider
import com.kw13.lib.view.iview.ILoadMoreView

import rx.Subscription

/**
 * Also serves as the ILoadMoreView that the delegate drives, and inflates and handles the toolbar
 * filter menu.
 */
class AddNumberListDecorator : TitleDecorator(), ILoadMoreView, Decorator.IMenuDecorator {

    /**
     * Created eagerly so that onViewCreated can attach the row callbacks before the adapter
     * reaches the load-more delegate.
     */
    private val adapter = MyAdapter()
    private lateinit var view: View
    private lateinit var filterAdapter: ApplyFilterAdapter
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Consultation-type filter sent with each request. It is null on the first tab, which requests
     * every type.
     */
    private var tabFilter: String? = null
    /**
     * State code from the chosen filter option. It is null for the "all" option.
     */
    private var stateFilter: String? = null
    private lateinit var loadMoreDelegate: LoadMoreDelegate
    private lateinit var showAnimation: Animation
    private lateinit var hiddenAnimation: Animation

    /**
     * Receives events only between register in onViewCreated and unregister in onDestroy. The
     * string payload is ignored, and either tag reloads page 1.
     */
    @Subscribe(tags = [Tag("AGREE_ADD_NUMBER"), Tag("REFUSE_NUMBER")])
    fun onAddNumberEvent(ignore: String) {
        reload()
    }

    override fun getLayoutId(): Int = R.layout.activity_add_number_list

    override fun inflateMenu(toolbar: Toolbar) {
        toolbar.inflateMenu(R.menu.menu_apply_list)
    }

    override fun getTitle(): String = "加号申请"

    override fun getRequestId(): String = "/api/doctor/appointment/list/v3"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered before the first request, so an agree or refuse event posted during loading
        // still triggers a reload.
        RxBus.get().register(this)
        this.view = view
        // A transparent divider of 12dp on every side of each card gives spacing rather than a
        // visible line.
        view.findViewById<RecyclerView>(R.id.recycler)
                .addItemDecoration(RecyclerDivider.Build()
                        .setColor(Color.TRANSPARENT)
                        .setType(RecyclerDivider.TYPE_AROUND).setSize(DisplayUtils.dip2px(activity, 12))
                        .build())

        view.findViewById<SwipeRefreshLayout>(R.id.refresh).setColorSchemeResources(R.color.theme)
        // A pull gesture already shows the spinner, so this calls reload directly instead of
        // reloadWithRefresh.
        view.findViewById<SwipeRefreshLayout>(R.id.refresh).setOnRefreshListener { reload() }
        initFilter()
        adapter.onAgree = ::agree
        adapter.onAliAgree = ::aliAgree
        adapter.onAliRefuse = ::aliRefuse
        adapter.onRefuse = ::onRefuse
        // The delegate must be assigned before loadMore(1) below, because both its success and
        // finish handlers use it.
        loadMoreDelegate = setLoadMore(view.findViewById(R.id.recycler), adapter, this)
        // Paired with hideLoading in the request's onFinish handler.
        showLoading()
        view.findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(object : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {

            override fun onTabSelected(tab: TabLayout.Tab) {
                val position = tab.position
                // Position 0 and any position other than 1 or 2 map to null. For example, tapping
                // the third tab (position 2) requests "Offline".
                tabFilter = when (position) {
                    1 -> "Online"
                    2 -> "Offline"
                    else -> null
                }
                // The qualified this is needed to reach the decorator's method from inside the
                // anonymous listener.
                this@AddNumberListDecorator.reloadWithRefresh()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

        // Paging starts at 1, which is also the value the load path treats as a full replace.
        loadMore(1)
    }

    private fun initFilter() {

        filterAdapter = ApplyFilterAdapter(buildFilterOptions())
        filterAdapter.itemSelectListener = object : OnItemSelectListener {
            override fun onItemSelect(pos: Int) {
                // The second value is the state code sent to the server, and null means every
                // state.
                val item = filterAdapter.getItemData(pos)
                stateFilter = item.second
                hideFilterPanel()
                reloadWithRefresh()
            }
        }
        view.findViewById<RecyclerView>(R.id.filter_list).adapter = filterAdapter
        // The cast throws if the filter list's layout manager is not a LinearLayoutManager.
        layoutManager = view.findViewById<RecyclerView>(R.id.filter_list).layoutManager as LinearLayoutManager
        // Tapping the dimmed area around the options closes the panel without changing the filter.
        view.findViewById<FrameLayout>(R.id.filter_layout).onClick {
            hideFilterPanel()
        }
        showAnimation = AlphaAnimation(0f, 1f)
        showAnimation.duration = 250L
        // The panel becomes visible when the fade-in starts, so the animation can be seen.
        showAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                view.findViewById<FrameLayout>(R.id.filter_layout).visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation?) {

            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        // The fade-out only sets GONE once it ends. The panel therefore stays visible until then,
        // and a second hide call during the fade restarts it.
        hiddenAnimation = AlphaAnimation(1f, 0f)
        hiddenAnimation.duration = 250L
        hiddenAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                view.findViewById<FrameLayout>(R.id.filter_layout).visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }
        })
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {

        when {
            // Only the filter item is handled. The method returns false in every case.
            item.itemId == R.id.menu_filter -> showFilterPanel()
        }
        return false
    }

    private fun showFilterPanel() {

        val filterLayout = view.findViewById<FrameLayout>(R.id.filter_layout)
        // This check keeps an already open panel from replaying its fade-in.
        if (filterLayout.visibility != View.VISIBLE) {
            filterLayout.startAnimation(showAnimation)
        }
    }

    private fun hideFilterPanel() {

        val filterLayout = view.findViewById<FrameLayout>(R.id.filter_layout)
        if (filterLayout.visibility != View.GONE) {

            filterLayout.startAnimation(hiddenAnimation)
        }
    }

    /**
     * The in-flight list request. Keeping it lets the next loadMore cancel it, so results from an
     * older page or filter are not applied.
     */
    private var subscription: Subscription? = null

    /**
     * The first value of each pair is the label and the second is the state code. The list order
     * fixes the positions that onItemSelect receives, for example position 2 gives "Complete".
     */
    private fun buildFilterOptions(): List<Pair<String, String?>> {

        val items = listOf(
                Pair(activity.getString(R.string.filter_all), null),
                Pair(activity.getString(R.string.filter_applying), "Processing"),
                Pair(activity.getString(R.string.filter_accept), "Complete"))
        return items
    }

    override fun loadMore(page: Int) {
        subscription?.unsubscribe()
        // Page 1 is fetched through cacheApi and later pages through api. Both pass the current
        // tab and state filters.
        subscription = (if (page == 1) DoctorHttp.cacheApi() else DoctorHttp.api()).getAddNumberList(page, tabFilter, stateFilter).compose(netTransformer()).subscribe(simpleNetAction<GetAddNumberList> {
            onSuccess {

                try {
                    if (page == 1) {
                        // A null list becomes an empty list, so an empty result still clears the
                        // old rows.
                        adapter.setData(it.list ?: ArrayList())
                        view.findViewById<RecyclerView>(R.id.recycler).scrollToPosition(0)
                    } else {
                        adapter.addData(it.list ?: ArrayList())
                        // Only appended pages report back to the delegate. The first page is fully
                        // handled here.
                        loadMoreDelegate.onRequestFinished(true, 0)
                    }

                    // Loading more stops once the adapter holds at least total items. For example,
                    // with total 25, 20 loaded items keep paging on and 25 turn it off.
                    if (adapter.itemCount >= it.total) {
                        loadMoreDelegate.canLoadMore(false)
                    } else {
                        loadMoreDelegate.canLoadMore(true)
                    }
                } catch (e: Exception) {

                }
            }
            // Clears all three indicators: the initial loading view, the pull-to-refresh spinner
            // and the load-more footer.
            onFinish {
                hideLoading()
                view.findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = false
                loadMoreDelegate.hideLoading()
            }
        })
    }

    private fun reload() {
        // The delegate's page counter is reset so that its next request after page 1 asks for page
        // 2.
        loadMoreDelegate.resetPage()
        loadMore(1)
    }

    private fun reloadWithRefresh() {
        // The spinner is shown by code because tab and filter changes do not come from a pull
        // gesture.
        view.findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = true
        reload()
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unregister(this)
    }

    private fun onRefuse(bean: AddScheduleBean) {
        // The completion callback reloads page 1 so that the refused application shows its new
        // state.
        ApplyScheduleOptHelper.refuse(decorated as BusinessActivity, bean) { reload() }
    }

    private fun agree(bean: AddScheduleBean) {
        // No completion callback is passed, so this method itself triggers no reload.
        ApplyScheduleOptHelper.agree(decorated as BusinessActivity, bean)
    }

    /**
     * Opens a chat with the application's patient, keyed by patient_id as a string.
     */
    private fun aliAgree(bean: AddScheduleBean) {
        //加号确认
        SingleChatWitchPatientDecorator.start(decorated, bean.patient_id.toString(), false, true, false)
    }

    private fun aliRefuse(data: AddScheduleBean) {
        // Only the application id is passed, and the list reloads when the helper calls back.
        ApplyScheduleOptHelper.refuseNormalApply(decorated as BusinessActivity, data.id) {
            reload()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any RESULT_OK reloads, whatever the requestCode.
        if (resultCode == Activity.RESULT_OK) {
            reloadWithRefresh()
        }
    }

    /**
     * Binds AddScheduleBean rows. Its four click callbacks are set by the decorator and stay
     * no-ops while null.
     */
    class MyAdapter : BaseRecyclerAdapter<AddScheduleBean>() {

        internal var onRefuse: ((AddScheduleBean) -> Unit)? = null
        internal var onAgree: ((AddScheduleBean) -> Unit)? = null
        internal var onAliAgree: ((AddScheduleBean) -> Unit)? = null
        internal var onAliRefuse: ((AddScheduleBean) -> Unit)? = null
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val itemView = holder.itemView
            val bean = getItem(position)
            // "AliHealthy" rows share the "Online" styling but have their own action buttons and
            // time rules.
            val ali = "AliHealthy" == bean.type
            // "Online" and "AliHealthy" rows get the green date background. Every other type gets
            // the yellow one.
            if ("Online" == bean.type || ali) {
                itemView.findViewById<ImageView>(R.id.iv_tab_icon).setImageResource(R.drawable.ic_schedule_outline)
                itemView.findViewById<ImageView>(R.id.iv_date_bg).setImageResource(R.drawable.item_circle_corner_green_to_translate)
            } else {
                itemView.findViewById<ImageView>(R.id.iv_tab_icon).setImageResource(R.drawable.ic_schedule_online)
                itemView.findViewById<ImageView>(R.id.iv_date_bg).setImageResource(R.drawable.item_circle_corner_yellow_to_translate)
            }

            // Falls back to the offline label when the converter returns null for the type.
            val typeStr = StringConverter.getScheduleType(bean.type) ?: "线下问诊"

            itemView.findViewById<TextView>(R.id.tag_show).text = typeStr

            itemView.findViewById<TextView>(R.id.type_tip_tv).text = bean.state_name
            ImageViewAttrAdapter.loadCircleImage(itemView.findViewById<ImageView>(R.id.icon_iv), bean.avatar, ContextCompat.getDrawable(itemView.context, R.drawable.ic_patient_rect_default))
            itemView.findViewById<TextView>(R.id.name_tv).text = bean.name
            itemView.findViewById<TextView>(R.id.appointment_number_show).text = safe("(编号：", bean.appointment_number, ")")
            itemView.findViewById<TextView>(R.id.other_info_tv).text = bean.sex.getSex() + " " + bean.age.safeToInt() + "岁"
            itemView.findViewById<TextView>(R.id.chat_price_tv).text = "¥" + bean.price
            itemView.findViewById<TextView>(R.id.schedule_time_tv).text = bean.created_at
            // Listeners are reattached on every bind, because recycled views would otherwise keep
            // the previous bean.
            itemView.findViewById<TextView>(R.id.refuse_tv).onClick { onRefuse?.invoke(bean) }
            itemView.findViewById<TextView>(R.id.ali_refuse_tv).onClick { onAliRefuse?.invoke(bean) }
            itemView.findViewById<TextView>(R.id.agree_tv).onClick { onAgree?.invoke(bean) }
            itemView.findViewById<TextView>(R.id.ali_agree_tv).onClick { onAliAgree?.invoke(bean) }
            itemView.onClick { ApplyScheduleOptHelper.viewDetail(itemView.context, bean) }
            // Only "Processing" rows show actions: the ali button group for "AliHealthy" and the
            // normal group for the rest.
            if (bean.state == "Processing") {
                itemView.findViewById<TextView>(R.id.type_tip_tv).setTextColor(0xFFFF2F2F.toInt())
                if (ali) {
                    itemView.findViewById<LinearLayout>(R.id.order_controller_ali).show()
                    itemView.findViewById<LinearLayout>(R.id.order_controller_ll).gone()
                } else {
                    itemView.findViewById<LinearLayout>(R.id.order_controller_ali).gone()
                    itemView.findViewById<LinearLayout>(R.id.order_controller_ll).show()
                }
            } else {
                // All other states use grey text and hide both button groups.
                itemView.findViewById<TextView>(R.id.type_tip_tv).setTextColor(0xFF737475.toInt())
                itemView.findViewById<LinearLayout>(R.id.order_controller_ll).gone()
                itemView.findViewById<LinearLayout>(R.id.order_controller_ali).gone()
            }
            // 状态
            if (ali) {
                // Ali rows always show apply_time and hide the number. Only the label changes,
                // reading "预约时间" when ali_order_status is "DIAGNOSED".
                if ("DIAGNOSED" == bean.ali_order_status) {
                    itemView.findViewById<TextView>(R.id.schedule_time_unit_tv).text = "预约时间"
                } else {
                    itemView.findViewById<TextView>(R.id.schedule_time_unit_tv).text = "提交时间"
                }
                itemView.findViewById<TextView>(R.id.schedule_time_tv).text = bean.apply_time
                itemView.findViewById<TextView>(R.id.appointment_number_show).gone()
            } else if (bean.state == "Complete") {
                itemView.findViewById<TextView>(R.id.schedule_time_unit_tv).text = "预约时间"
                itemView.findViewById<TextView>(R.id.schedule_time_tv).text = bean.appointment_time
                itemView.findViewById<TextView>(R.id.appointment_number_show).show()
            } else {
                // The remaining states show the submission time, and the appointment number stays
                // hidden.
                itemView.findViewById<TextView>(R.id.schedule_time_unit_tv).text = "提交时间"
                itemView.findViewById<TextView>(R.id.schedule_time_tv).text = bean.apply_time
                itemView.findViewById<TextView>(R.id.appointment_number_show).gone()
            }
        }

        override fun getView(parent: ViewGroup, viewType: Int): View {
            val view = parent.inflate(R.layout.item_add_number)
            // Explicit layout params make each card fill the list's width.
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return view
        }
    }

    companion object {

        /**
         * onActivityResult above reloads on any RESULT_OK without checking for this code.
         */
        const val PATIENT_ACCORD_SCHEDULE_REQUESTCODE = 10001
    }
}
