/*
 * Drives a schedule list screen: a two-tab pager of ScheduleListFragment pages for in-progress and
 * completed items, plus a sort toggle, a fading filter overlay and a show-all-patients switch
 * stored on the server. Every control keeps its state in this decorator and pushes it to both
 * pages through pagerAdapter.fragments, so both pages stay in step whichever page is visible.
 * onViewCreated must run initTabs before any handler that touches pagerAdapter fires; the click
 * handlers and the studio-config callback only run later, after it has been assigned. A shared
 * idle flag stops the filter overlay from starting one fade while another is still running.
 */
package com.kw13.app.decorators.schedule

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.DisplayUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.inquiry.SimpleTabLayout
import com.kw13.app.decorators.prescription.special.StudioConfigManager
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.getResColor
import com.kw13.app.extensions.gotoActivity
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.show
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.ScheduleFilterBean
import com.kw13.app.view.fragment.schedule.ScheduleListFragment
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator

/**
 * 排班列表
 */
class ScheduleListDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId, Decorator.InstigateGetStatusBarColor {
    /**
     * Mirrors the server flag read from the studio config; it starts false until that config
     * arrives.
     */
    private var showAllPatients = false
    /**
     * Sort keys passed to the fragments; sortBy flips between these two values.
     */
    val SORT_ASC = "asc"
    val SORT_DESC = "desc"

    private lateinit var pagerAdapter: MyPagerAdapter
    private lateinit var filterShowAnimation: Animation
    private lateinit var filterHideAnimation: Animation
    /**
     * False while either filter fade is running, so show and hide requests made during a fade are
     * dropped.
     */
    private var filterAnimationIdle = true

    private var sortBy = SORT_ASC

    private lateinit var filterAdapter: ScheduleFilterAdapter

    override fun getLayoutId() = R.layout.activity_schedule_list

    /**
     * Sort and filter handlers are bound before the pager exists; this works because they
     * dereference pagerAdapter only when clicked.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSortLayout()
        initFilterAnimations()
        initTabs()

        // Runs asynchronously, so the switch icon and the pages can start with showAllPatients
        // false until the config returns.
        StudioConfigManager.safelyGetStudioConfig(netLifecycleObserver) {
            showAllPatients = it.isAutoShowSchedulePatients.isY()
            refreshShowAllPatientView()
        }

        view.findViewById<LinearLayout>(R.id.llySearchArea)
                .onClick { toSearch() }

        view.findViewById<ImageView>(R.id.ivShowAllPatient)
                .onClick { changeShowAllPatients() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result only to the page showing now (0 is in-progress, any other index is
        // completed), not to both pages.
        pagerAdapter.getItem(activity.findViewById<ViewPager>(R.id.viewpager).currentItem)
                .onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Sends the opposite of the current state; local state and the view change only in onSuccess,
     * so a failed request leaves the switch unchanged. Loading is hidden on both error and
     * completion.
     */
    private fun changeShowAllPatients() {
        // Example: with showAllPatients true, "N" is sent, and on success value.isY() makes the
        // flag false.
        val value = if (showAllPatients) "N" else "Y"
        DoctorHttp.api().setSetButton("schedule_auto_show_patients_enable", value)
                .compose(netTransformer())
                .doOnSubscribe { showLoading() }
                .doOnError { hideLoading() }
                .doOnCompleted { hideLoading() }
                .subscribe(simpleNetAction<String> {
                    onSuccess {
                        showAllPatients = value.isY()
                        refreshShowAllPatientView()

                        // Reloads the cached studio config so later reads see the value just
                        // saved.
                        StudioConfigManager.refreshStudioConfig(netLifecycleObserver)
                    }
                })
    }

    private fun toSearch() {
        ScheduleSearchDecorator.start(decorated)
    }

    /**
     * Keeps the icon's selected state and every page's patient visibility in step with
     * showAllPatients.
     */
    private fun refreshShowAllPatientView() {
        activity.findViewById<ImageView>(R.id.ivShowAllPatient).isSelected = showAllPatients

        updateFragmentsShowPatient()
    }

    private fun updateFragmentsShowPatient() {
        pagerAdapter.fragments.forEach {
            it.updateShowPatientState(showAllPatients)
        }
    }

    /**
     * Builds two tabs, each half the screen wide and 44dp tall, in the same order as the pager
     * pages, so tab 0 matches the in-progress page.
     */
    private fun initTabs() {
        val processTab = activity.inflate(R.layout.tab_schedule_list).apply {
            layoutParams = ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(activity) / 2,
                    DisplayUtils.dip2px(activity, 44))
        }
        val processTitle = processTab.findViewById<TextView>(R.id.title_tv).apply {
            text = "进行中"
        }

        val completeTab = activity.inflate(R.layout.tab_schedule_list).apply {
            layoutParams = ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(activity) / 2,
                    DisplayUtils.dip2px(activity, 44))
        }
        val completeTitle = completeTab.findViewById<TextView>(R.id.title_tv).apply {
            text = "已完成"
        }
        activity.findViewById<SimpleTabLayout>(R.id.tabLayout).addTab(
                SimpleTabLayout.Tab
                        .Builder(processTab)
                        .setTitleView(processTitle)
                        .setSelectColor(0xff2f7759.toInt())
                        .setUnSelectColor(0xff333333.toInt())
                        .setIndicatorView(processTab.findViewById(R.id.indicator_v))
                        .build()
        )
        activity.findViewById<SimpleTabLayout>(R.id.tabLayout).addTab(
                SimpleTabLayout.Tab
                        .Builder(completeTab)
                        .setTitleView(completeTitle)
                        .setSelectColor(0xff2f7759.toInt())
                        .setUnSelectColor(0xff333333.toInt())
                        .setIndicatorView(completeTab.findViewById(R.id.indicator_v))
                        .build()
        )

        // Assigns pagerAdapter, which the sort, filter and patient handlers depend on; the tab
        // layout is linked to the pager only after the adapter is set.
        pagerAdapter = MyPagerAdapter(activity.supportFragmentManager)
        activity.findViewById<ViewPager>(R.id.viewpager).adapter = pagerAdapter
        activity.findViewById<SimpleTabLayout>(R.id.tabLayout)
                .setViewPager(activity.findViewById<ViewPager>(R.id.viewpager))
    }

    private fun initSortLayout() {
        activity.findViewById<LinearLayout>(R.id.llySortArea).onClick {
            // Starts at asc, so the first click sends desc to both pages and marks the sort icon
            // and text as selected; the next click returns to asc.
            sortBy = if (sortBy == SORT_DESC) SORT_ASC else SORT_DESC

            pagerAdapter.fragments.forEach {
                it.updateSortBy(sortBy)
            }

            val selected = sortBy == SORT_DESC
            activity.findViewById<ImageView>(R.id.ivSort).isSelected = selected
            activity.findViewById<TextView>(R.id.tvSort).isSelected = selected
        }
    }

    /**
     * Both fades last 200ms and share filterAnimationIdle: onAnimationStart sets it false and
     * onAnimationEnd sets it true again.
     */
    private fun initFilterAnimations() {
        filterShowAnimation = AlphaAnimation(0f, 1f)
                .apply {
                    duration = 200
                    setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationRepeat(animation: Animation?) = Unit

                        override fun onAnimationEnd(animation: Animation?) {
                            filterAnimationIdle = true
                        }

                        override fun onAnimationStart(animation: Animation?) {
                            filterAnimationIdle = false
                        }
                    })
                }
        filterHideAnimation = AlphaAnimation(1f, 0f)
                .apply {
                    duration = 200
                    setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationRepeat(animation: Animation?) = Unit

                        // The hide fade only changes alpha, so the overlay is set gone at the end
                        // to stop it covering the list.
                        override fun onAnimationEnd(animation: Animation?) {
                            activity.findViewById<FrameLayout>(R.id.filter_layout).gone()

                            filterAnimationIdle = true
                        }

                        override fun onAnimationStart(animation: Animation?) {
                            filterAnimationIdle = false
                        }
                    })
                }

        // Each bean pairs a shown label with the value sent to the fragments through updateFilter.
        val labels = listOf(
                ScheduleFilterBean("线上问诊", "Online"),
                ScheduleFilterBean("线下问诊", "Offline"),
                ScheduleFilterBean("图文义诊", "Gratuitous")
        )
        filterAdapter = ScheduleFilterAdapter(activity).apply {
            setData(labels)

            // After a tap, toggleSelection has already run; the tapped bean's value goes to both
            // pages and the overlay then fades out.
            itemSelectedListener = {
                pagerAdapter.fragments.forEach { fragment ->
                    fragment.updateFilter(it.value)
                }

                hideFilterLayout()
            }
        }

        activity.findViewById<RecyclerView>(R.id.rv_tags).adapter = filterAdapter

        // The filter button toggles on the overlay's current visibility; a tap on the dimmed
        // overlay itself always hides it.
        activity.findViewById<LinearLayout>(R.id.llyFilterArea).onClick {
            if (activity.findViewById<FrameLayout>(R.id.filter_layout).visibility == View.VISIBLE) {
                hideFilterLayout()
            } else {
                showFilterLayout()
            }
        }

        activity.findViewById<FrameLayout>(R.id.filter_layout).onClick { hideFilterLayout() }
    }

    /**
     * Ignored while a fade runs, so a tap during the show fade leaves the overlay visible.
     */
    private fun hideFilterLayout() {
        if (!filterAnimationIdle) {
            return
        }
        activity.findViewById<FrameLayout>(R.id.filter_layout).startAnimation(filterHideAnimation)
    }

    private fun showFilterLayout() {
        if (!filterAnimationIdle) {
            return
        }
        // The overlay is made visible first so that the alpha fade-in can be seen.
        activity.findViewById<FrameLayout>(R.id.filter_layout).show()
        activity.findViewById<FrameLayout>(R.id.filter_layout).startAnimation(filterShowAnimation)
    }

    /**
     * Creates both pages once, tagged with a "state" argument, and always returns the same two
     * instances, so updates sent through fragments reach the pages the pager shows.
     */
    class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        private val processingFragment = ScheduleListFragment()
        private val completeFragment = ScheduleListFragment()

        init {
            processingFragment.arguments = bundleOf("state" to "processing")
            completeFragment.arguments = bundleOf("state" to "complete")
        }

        fun getProcessingFragment() = processingFragment

        fun getCompleteFragment() = completeFragment

        override fun getCount() = 2

        /**
         * Any position other than 0 maps to the completed page.
         */
        override fun getItem(position: Int): ScheduleListFragment {
            return if (position == 0) {
                processingFragment
            } else {
                completeFragment
            }
        }

        /**
         * Builds a new two-item list on each read; order is in-progress, then completed.
         */
        val fragments: List<ScheduleListFragment>
            get() = listOf(processingFragment, completeFragment)
    }

    companion object {
        /**
         * Opens this screen through a route string rather than a class reference.
         */
        fun start(activity: Activity) {
            activity.gotoActivity("schedule/schedule_list")
        }
    }

    override fun getStatusBarColor() = getResColor(R.color.white)

    /**
     * Single-choice list of filter tags whose selected state is kept in each bean's seletion
     * field.
     */
    class ScheduleFilterAdapter(context: Context) : UniversalRVAdapter<ScheduleFilterBean>(context, R.layout.item_schedule_filter_tag) {
        var itemSelectedListener: ((ScheduleFilterBean) -> Unit)? = null

        // The item view is used directly as a TextView; its selected state follows item.seletion
        // at each bind.
        override fun onBindViewHolder(rvvh: UniversalRVVH?, item: ScheduleFilterBean, i: Int) {
            (rvvh?.convertView as TextView?)?.apply {
                isSelected = item.seletion
                text = item.name.safeValue()
            }

            rvvh?.setOnClickListener {
                toggleSelection(item)
                itemSelectedListener?.invoke(item)
            }
        }

        // Clears the first selected bean, then sets the tapped bean to the opposite of its state
        // before the tap. Example: with A selected, tapping B clears A and selects B; tapping A
        // again clears A and leaves it cleared, so nothing is selected.
        private fun toggleSelection(bean: ScheduleFilterBean) {
            val selected = bean.seletion

            // Runs before the tapped bean is set, so when the tapped bean is the selected one it
            // is cleared here and then set from the saved value.
            datas.firstOrNull { it.seletion }?.seletion = false
            bean.seletion = !selected
            notifyDataSetChanged()
        }
    }
}
