/*
 * Lets the user rearrange two groups of home tabs, common and auxiliary, each split into a shown
 * list and a hidden list displayed in paired RecyclerViews. initData loads a HomeTab through
 * HomeTabUtil, copies its show and hidden lists into local mutable lists, binds the adapters and
 * enables drag reordering of the shown lists. Tapping an item child moves it between the shown and
 * hidden list of its group. Saving writes the local lists back into homeTab and posts it to the
 * server; on success it stores the tab, posts HOME_TAB_REFRESH on RxBus and finishes the activity.
 */
package com.kw13.app.decorators

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hwangjr.rxbus.RxBus
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.adapter.AuxiliaryTabChangeAdapter
import com.kw13.app.adapter.HomeTabChangeAdapter
import com.kw13.app.bean.HomeTab
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.toast
import com.kw13.app.util.HomeTabUtil
import com.kw13.app.util.ListDragUtil
import com.kw13.lib.base.NormalDecorator

class HomeTabChangeDecorator : NormalDecorator() {
    /**
     * Assigned only inside the HomeTabUtil.getHomeTab callback, so the click listeners and
     * saveData need that callback to have run first.
     */
    lateinit var homeTab: HomeTab
    /**
     * These four lists are the working copies that adapters display and listeners mutate; homeTab
     * only receives them in saveData.
     */
    private val commonList by lazy { mutableListOf<HomeTab.TabData>() }
    private val otherCommonList by lazy { mutableListOf<HomeTab.TabData>() }
    /**
     * true is passed for a shown-list adapter and false for a hidden-list adapter.
     */
    private val commonAdapter by lazy { HomeTabChangeAdapter(true) }
    private val otherCommonAdapter by lazy { HomeTabChangeAdapter(false) }
    private val auxiliaryList by lazy { mutableListOf<HomeTab.TabData>() }
    private val otherAuxiliaryList by lazy { mutableListOf<HomeTab.TabData>() }
    private val auxiliaryAdapter by lazy { AuxiliaryTabChangeAdapter(true) }
    private val otherAuxiliaryAdapter by lazy { AuxiliaryTabChangeAdapter(false) }

    override fun getLayoutId(): Int {
        return R.layout.activity_home_tab_change
    }

    override fun initView() {
        decorators.setTitle("菜单设置")
    }

    override fun initData() {
        HomeTabUtil.getHomeTab {
            homeTab = it
            commonList += homeTab.common.show
            otherCommonList += homeTab.common.hidden
            auxiliaryList += homeTab.auxiliary.show
            otherAuxiliaryList += homeTab.auxiliary.hidden
            setupCommonViews()
            setupAuxiliaryViews()
            // Dragging reorders commonList itself, so the saved order is the dragged order; hidden
            // lists get no drag support.
            ListDragUtil.initItemTouchHelper(
                commonList,
                activity.findViewById<RecyclerView>(R.id.rv_home_common),
                commonAdapter
            )
            ListDragUtil.initItemTouchHelper(
                auxiliaryList,
                activity.findViewById<RecyclerView>(R.id.rv_home_auxiliary),
                auxiliaryAdapter
            )
        }
    }

    override fun initListener() {
        activity.findViewById<TextView>(R.id.tv_save).setOnClickListener { saveData() }
        // A removal is refused once the shown list is at or below showMin: with showMin 4, four
        // shown items trigger the toast, while five shown items let the tap move one and leave
        // four.
        commonAdapter.setOnItemChildClickListener { _, _, position ->
            if (commonList.size <= homeTab.common.showMin) {
                toast("最少需要保留${homeTab.common.showMin}个")
                return@setOnItemChildClickListener
            }
            // The item is added to the hidden list before removeAt, because removing first would
            // make position point at a different item.
            otherCommonList.add(commonList[position])
            otherCommonAdapter.setList(otherCommonList)
            commonList.removeAt(position)
            commonAdapter.setList(commonList)
        }
        otherCommonAdapter.setOnItemChildClickListener { _, _, position ->
            commonList.add(otherCommonList[position])
            commonAdapter.setList(commonList)
            otherCommonList.removeAt(position)
            otherCommonAdapter.setList(otherCommonList)
        }
        auxiliaryAdapter.setOnItemChildClickListener { _, _, position ->
            if (auxiliaryList.size <= homeTab.auxiliary.showMin) {
                toast("最少需要保留${homeTab.auxiliary.showMin}个")
                return@setOnItemChildClickListener
            }
            otherAuxiliaryList.add(auxiliaryList[position])
            otherAuxiliaryAdapter.setList(otherAuxiliaryList)
            auxiliaryList.removeAt(position)
            auxiliaryAdapter.setList(auxiliaryList)
        }
        otherAuxiliaryAdapter.setOnItemChildClickListener { _, _, position ->
            auxiliaryList.add(otherAuxiliaryList[position])
            auxiliaryAdapter.setList(auxiliaryList)
            otherAuxiliaryList.removeAt(position)
            otherAuxiliaryAdapter.setList(otherAuxiliaryList)
        }
    }

    private fun setupCommonViews() {
        activity.apply {
            findViewById<RecyclerView>(R.id.rv_home_common).adapter = commonAdapter
            findViewById<RecyclerView>(R.id.rv_other_common).adapter = otherCommonAdapter
            commonAdapter.setList(commonList)
            otherCommonAdapter.setList(otherCommonList)
        }
    }

    private fun setupAuxiliaryViews() {
        activity.apply {
            findViewById<RecyclerView>(R.id.rv_home_auxiliary).adapter = auxiliaryAdapter
            findViewById<RecyclerView>(R.id.rv_other_auxiliary).adapter = otherAuxiliaryAdapter
            auxiliaryAdapter.setList(auxiliaryList)
            otherAuxiliaryAdapter.setList(otherAuxiliaryList)
        }
    }

    /**
     * Loading is shown on subscribe and hidden on both outcomes; on error the screen stays open
     * with the user's edits intact.
     */
    private fun saveData() {
        homeTab.common.apply {
            show = commonList
            hidden = otherCommonList
        }
        homeTab.auxiliary.apply {
            show = auxiliaryList
            hidden = otherAuxiliaryList
        }
        DoctorHttp.api().saveHomeTab(homeTab)
            .compose(netTransformer())
            .doOnSubscribe { showLoading() }
            .subscribe(simpleNetAction {
                onSuccess {
                    HomeTabUtil.setHomeTab(homeTab)
                    // Posted only after the tab has been stored through HomeTabUtil.
                    RxBus.get().post("HOME_TAB_REFRESH", "")
                    hideLoading()
                    activity.finish()
                }
                onError {
                    hideLoading()
                }
            })
    }

}
