/*
 * A bottom-sheet dialog for choosing a province, then a city, then a zone, with one RecyclerView
 * whose list is swapped for each level and a TabLayout showing the chosen path. onCreate builds
 * the views and starts fetchData, which loads AddressAll from a local cache or else the network
 * and fills the first list. A row click goes through handleItemSelected to selectProvince,
 * selectCity or selectZone; each clears the deeper selections, then reloads the list with the next
 * level and rebuilds the tabs through updateTabs. The fields initProvince, initCity and initZone
 * are the shared state: they mark highlighted rows, decide which tabs exist, and are handed to
 * onSelectComplete when a zone is picked.
 */
package com.kw13.app.decorators.prescription

import android.text.TextUtils
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.network.utils.RxUtils
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.GsonUtils
import com.zenlenix.utils.ViewUtils
import com.google.android.material.tabs.TabLayout
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.safe
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.City
import com.kw13.app.model.bean.Province
import com.kw13.app.model.bean.Zone
import com.kw13.app.model.response.AddressAll
import com.kw13.app.util.buried.BuriedDialog
import com.kw13.lib.base.BusinessActivity

import rx.Observable

class AddressSelectDialog(val activity: BusinessActivity) : BuriedDialog(activity, R.style.ActionSheetDialogStyle) {
    /**
     * Invoked only from selectZone, just before the dialog dismisses, with the three current
     * selections.
     */
    var onSelectComplete: ((province: Province?, city: City?, zone: Zone?) -> Unit)? = null
    /**
     * Despite the name, these three fields hold the live selection: clicks overwrite them and each
     * bound row is compared against them for highlighting.
     */
    private var initProvince: Province? = null
    private var initCity: City? = null
    private var initZone: Zone? = null

    /**
     * Null until fetchData succeeds and reset to null on error; every list lookup reads through
     * its safe accessors.
     */
    private var addressAll: AddressAll? = null

    private val adapter = object : UniversalRVAdapter<Any>(activity, R.layout.item_address) {
        // Position of the highlighted row from the latest bind, reset to -1 whenever new data is
        // set, so a click can redraw the row that loses its highlight.
        private var selectedPosition: Int = -1

        override fun setData(datas: List<Any>?) {
            selectedPosition = -1
            super.setData(datas)
        }

        override fun onBindViewHolder(holder: UniversalRVVH, t: Any, position: Int) {
            val tvName = holder.getView<TextView>(R.id.tv_name)
            val ivCheck = holder.getView<ImageView>(R.id.iv_check)
            tvName.text = when (t) {
                is Province -> t.name
                is City -> t.name
                is Zone -> t.name
                else -> ""
            }
            tvName.isSelected = t == initProvince || t == initCity || t == initZone
            ivCheck.setVisible(t == initProvince || t == initCity || t == initZone)
            if (tvName.isSelected) selectedPosition = position
        }

        override fun onCreateViewHolder(holder: UniversalRVVH, viewType: Int) {
            super.onCreateViewHolder(holder, viewType)
            holder.setOnClickListener { view ->
                val item: Any = holder.getItem(this)
                handleItemSelected(item)
                // Redraws the previous and the clicked row at once, so the new highlight appears
                // before the delayed list swap in selectProvince or selectCity.
                if (selectedPosition >= 0) notifyItemChanged(selectedPosition)
                notifyItemChanged(holder.adapterPosition)
            }
        }

        private fun handleItemSelected(item: Any) {
            // When canClick returns false the selection is skipped, though the two rows above are
            // still redrawn.
            if (!ViewUtils.canClick()) return
            when (item) {
                is Province -> selectProvince(item)
                is City -> selectCity(item)
                is Zone -> selectZone(item)
            }
        }
    }

    private fun initView() {
        mContentView = R.layout.dialog_address_select.inflate(context, null, false)
        setContentView(mContentView)
        // Pull-to-refresh is off; the layout only shows its spinner while fetchData runs.
        mContentView.findViewById<SwipeRefreshLayout>(R.id.refresh).isEnabled = false
        mContentView.findViewById<SwipeRefreshLayout>(R.id.refresh).setColorSchemeResources(R.color.theme)
        mContentView.findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        mContentView.findViewById<TextView>(R.id.btn_cancel).setOnClickListener { view -> onCancelClick(view) }
        tabLayout = mContentView.findViewById(R.id.tab_select)
        // Tab 0 lists provinces, tab 1 the cities of initProvince, tab 2 the zones of initCity;
        // tapping an earlier tab changes the list without clearing deeper selections.
        tabLayout.addOnTabSelectedListener(object : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
            override fun onTabSelected(tab: TabLayout.Tab) {
                when (tab.position) {
                    0 -> setAdapterData(addressAll?.safeProvince)
                    1 -> setAdapterData(addressAll?.getSafeCity(initProvince!!.id))
                    2 -> setAdapterData(addressAll?.getSafeZones(initCity!!.id))
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        // Runs last because its callbacks use mContentView and tabLayout, both assigned above.
        fetchData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        val dialogWindow = this.window!!
        // Full screen width plus bottom gravity give the dialog its action-sheet layout.
        dialogWindow.attributes.width = DisplayUtils.getScreenWidth(context)
        dialogWindow.setGravity(Gravity.BOTTOM)
    }

    fun setInitSelect(province: Province?, city: City?, zone: Zone?) {
        initProvince = province
        initCity = city
        initZone = zone
    }

    private fun onCancelClick(view: View?) {
        dismiss()
    }

    private fun setAdapterData(list: List<Any>?) {
        adapter.setData(list.safe())
        adapter.notifyDataSetChanged()
        // Scroll back to the top unless the new list is empty
        if (list?.size != 0) {
            mContentView.findViewById<RecyclerView>(R.id.recycler).scrollToPosition(0)
        }
    }

    private fun selectProvince(province: Province?) {
        initProvince = province
        initCity = null
        initZone = null
        // After 300 ms the list switches to the chosen province's cities; the clicked row stays
        // highlighted in the old list until then.
        mContentView.postDelayed({
            setAdapterData(addressAll?.getSafeCity(initProvince!!.id))
            updateTabs(tabLayout, initProvince, initCity, initZone)
        }, 300)
    }

    private fun selectCity(city: City?) {
        initCity = city
        initZone = null

        mContentView.postDelayed({
            setAdapterData(addressAll?.getSafeZones(initCity!!.id))
            updateTabs(tabLayout, initProvince, initCity, initZone)
        }, 300)
    }

    // Shows one tab per selected level plus a trailing "请选择" tab for the next level
    private fun updateTabs(tabLayout: TabLayout, province: Province?, city: City?, zone: Zone?, smoothScroll: Boolean = true) {
        // Example: province and city set, zone null gives [province, city, 请选择], so three tabs.
        var names = when {
            province == null -> listOf("请选择")
            city == null -> listOf(province.name, "请选择")
            zone == null -> listOf(province.name, city.name, "请选择")
            else -> listOf(province.name, city.name, zone.name)
        }
        // Existing tabs are renamed in place up to the shorter of the two lengths.
        val size = Math.min(tabLayout.tabCount, names.size)
        for (i in 0 until size) {
            tabLayout.getTabAt(i)?.text = names[i]
        }
        // Growing adds the missing tabs unselected, then selects the last one after 300 ms; that
        // fires onTabSelected, which loads the list for that level.
        if (names.size > tabLayout.tabCount) {
            for (i in tabLayout.tabCount until names.size) {
                tabLayout.addTab(tabLayout.newTab().setText(names[i]), false)
            }
            if (smoothScroll) {
                tabLayout.postDelayed({ selectLastTabLater(tabLayout, names) }, 300)
            }
        } else {
            if (smoothScroll) {
                tabLayout.postDelayed({ selectLastTab(tabLayout, names) }, 300)
            }
            // Shrinking removes from the end once per surplus tab; going from 3 tabs to 2 removes
            // one.
            if (names.size < tabLayout.tabCount) {
                for (i in names.size until tabLayout.tabCount) {
                    tabLayout.removeTabAt(tabLayout.tabCount - 1)
                }
            }
        }
    }

    /**
     * The last level has no delay: the tabs update, the callback gets all three selections and the
     * dialog closes.
     */
    private fun selectZone(zone: Zone) {
        initZone = zone
        updateTabs(tabLayout, initProvince, initCity, initZone)
        onSelectComplete?.invoke(initProvince, initCity, initZone)
        dismiss()
    }

    /**
     * Both are assigned in initView during onCreate; reading them earlier throws.
     */
    lateinit var tabLayout: TabLayout
    lateinit var mContentView: View

    private fun fetchData() {
        mContentView.findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = true
        // Emits the cached AddressAll, or null when nothing is cached, on the schedulers set by
        // RxUtils.
        val local = Observable.just("")
                .map { loadCachedAddress(it) }
                .compose(RxUtils.normalSchedulers())
        // cacheAddress is passed to netTransformer so a non-null network result is written back to
        // the cache.
        val http = DoctorHttp.api().address
                .compose(activity.netTransformer { cacheAddress(it) })

        // Use the cached address data if present, otherwise the network result
        Observable.concat(local, http)
                .takeFirst { address -> address != null }
                .subscribe(simpleNetAction<AddressAll> {
                    // takeFirst keeps the first non-null value, so concat only subscribes to the
                    // network when the cache yields null.
                    onSuccess { data ->
                        mContentView.findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = false
                        addressAll = data
                        // With a preselected province the list is normally filled by the tab
                        // selection that updateTabs schedules.
                        if (initProvince == null) {
                            setAdapterData(addressAll?.safeProvince)
                        }
                        updateTabs(tabLayout, initProvince, initCity, initZone)
                    }
                    onError {
                        mContentView.findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = false
                        // On error the spinner stops and the list keeps whatever it held.
                        addressAll = null
                    }
                })
    }

    /**
     * The string parameter is ignored; an empty or missing cache returns null so the network is
     * tried next.
     */
    private fun loadCachedAddress(it: String): AddressAll? {
        val cache = AddressCacheManager(activity).loadCache()
        return if (TextUtils.isEmpty(cache)) null else GsonUtils.get().toObj(cache, AddressAll::class.java)
    }

    private fun cacheAddress(it: AddressAll?): AddressAll? {
        // A null result is passed through without being written.
        if (it != null) AddressCacheManager(activity).saveCache(GsonUtils.get().toJson(it))
        return it
    }

    companion object {

        /**
         * Both helpers select the tab at names.size - 1, the trailing tab built by updateTabs.
         */
        private fun selectLastTabLater(tabLayout: TabLayout, it: List<String?>) {
            tabLayout.getTabAt(it.size - 1)?.select()
        }

        private fun selectLastTab(tabLayout: TabLayout, names: List<String?>) {
            tabLayout.getTabAt(names.size - 1)?.select()
        }
    }
}
