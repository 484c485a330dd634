/*
 * Drives an abstract screen for building a list of selected medicines. Subclasses supply the
 * search, group and recent data sources, the adapters, the edit dialog and the group navigation.
 * `onCreate` seeds `selectMedicines` from the bundle before `onViewCreated` copies it into the
 * selected-list adapter and wires the keyboard, search box and group list. Later edits, deletions
 * and activity results change `selectMedicines` and diff it against the adapter's data. Every
 * search text goes through `medicineSearch` to `searchMedicines`, which keeps only the newest
 * subscription alive.
 */
package com.kw13.app.decorators.prescription.choose

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.GestureDetector
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.PreferencesUtils2
import com.zenlenix.utils.ViewUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.widget.WholeShowRV
import com.kw13.app.R
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.decorators.prescription.online.IMedicineData
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.IMedicine
import com.kw13.app.model.response.IMedGroup
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.databinding.livedata.ThrottleLiveData
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.view.dialog.DialogFactory
import com.kw13.lib.view.dialog.OnOkCancelClick
import com.kw13.lib.view.itemdecoration.RecyclerDivider
import com.kw13.lib.widget.keyboard.CustomKeyboardDelegate
import com.kw13.lib.widget.keyboard.KeyBoardState
import com.kw13.lib.widget.keyboard.KeyBoardSwitchManager

import rx.Observable
import rx.Subscription

/**
 * `T` is the medicine item type and `Group` a named group of `T`; the class plugs into the
 * decorator host as layout provider, menu handler and back handler.
 */
abstract class AbstractAddMedicinesDecoratorTag<T : IMedicine, Group : IMedGroup<T>> : BaseDecorator(), Decorator.InstigateGetLayoutId, Decorator.IMenuDecorator, Decorator.BackInstigator {
    companion object {
        /**
         * Bundle key under which `onCreate` expects an `IMedicineData` holding the initially
         * selected medicines.
         */
        const val DATA = "data"
    }

    /**
     * Holds its own copy of the selection, separate from `selectMedicines`, so the two lists can
     * be diffed after each change.
     */
    lateinit var chooseAdapter: BaseMedicineAdapterTag<T>
    private lateinit var groupAdapter: UniversalRVAdapter<Group>
    private lateinit var searchAdapter: UniversalRVAdapter<T>

    /**
     * Stays null until `requestRecent` succeeds, so tapping `tvRecent` before then does nothing.
     */
    private var recentGroup: Group? = null
    private lateinit var keyboardDelegate: CustomKeyboardDelegate
    private lateinit var manager: KeyBoardSwitchManager
    private lateinit var detector: GestureDetector
    /**
     * Assigned in `onViewCreated`; `cleanSearchText`, `onMedicineEdit`, `searchMedicines` and
     * `updateSelectedCount` all read it, so calling them earlier throws for an uninitialized
     * lateinit.
     */
    lateinit var view: View

    abstract fun getSearchObserver(searchText: String): Observable<List<T>>
    abstract fun getGroupObserver(page: Int): Observable<List<Group>>
    /**
     * May return null, in which case `requestRecent` subscribes to nothing and shows no loading.
     */
    abstract fun getRecentObserver(): Observable<Group>?
    abstract fun createSelectAdapter(activity: BusinessActivity): BaseMedicineAdapterTag<T>
    abstract fun createSearchAdapter(activity: BusinessActivity): UniversalRVAdapter<T>
    abstract fun updateSelectionTitle(view: TextView, count: Int)
    abstract fun showEditDialog(it: T)
    abstract fun toMedicineClassSelection(groupData: Group)

    /**
     * Receives each search text from the `etSearch` watcher and is observed in `onViewCreated`
     * with the host's lifecycle.
     */
    private val medicineSearch = ThrottleLiveData<String>()
    /**
     * Kept so that each new search cancels the previous one before it can deliver stale results.
     */
    private var searchSubscription: Subscription? = null

    /**
     * The selection itself: `onMedicineEdit` matches entries by id, while the delete callback
     * removes by equality.
     */
    var selectMedicines: MutableList<T> = mutableListOf()

    private val systemType = "system"
    private val customType = "custom"
    /**
     * The `none` state leaves the stored preference unchanged, `custom` stores the custom type,
     * and any other state stores the system type.
     */
    private fun handleKeyBoardState(state: KeyBoardState) {
        when (state) {
            KeyBoardState.none -> {
            }
            KeyBoardState.custom -> saveKeyboardType(customType)
            else -> saveKeyboardType(systemType)
        }
    }

    private fun saveKeyboardType(s: String) {
        // Persists the choice in the default shared preferences under a fixed key; `decorated`
        // must be a `Context`.
        PreferencesUtils2.getDefaultSp(decorated as Context).putString("keyBoardTypeForMedicine", s)
    }

    private fun requestRecent() {
        // Loading is shown on subscribe and hidden in `onFinish`, so it is hidden on success and
        // on failure alike.
        getRecentObserver()?.doOnSubscribe { showLoading() }?.subscribe(simpleNetAction {
            onSuccess {
                this@AbstractAddMedicinesDecoratorTag.recentGroup = it
                // The fetched group's name is overwritten with a fixed label after it is stored.
                this@AbstractAddMedicinesDecoratorTag.recentGroup?.name = "最近用药"
            }
            onFinish { hideLoading() }
        })
    }

    /**
     * Open so subclasses can change validation; by default it passes the host activity and the
     * current selection to `PrescribeHelper`.
     */
    open fun check(): Boolean = PrescribeHelper.checkLackMedicines(decorated as BusinessActivity, selectMedicines)
    fun cleanSearchText() = view.findViewById<EditText>(R.id.etSearch).text.clear()
    override fun getLayoutId(): Int = R.layout.activity_medicine_edit_new
    override fun inflateMenu(toolbar: Toolbar) {
        toolbar.inflateMenu(R.menu.menu_save)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Acts only on request code 50067 with `RESULT_OK`; the `search_medicine` extra is
            // cast to `T` unchecked, and a missing extra is ignored.
            requestCode == 50067 && resultCode == Activity.RESULT_OK -> {
                (data?.getParcelableExtra<Parcelable>("search_medicine") as T?)?.let { onMedicineEdit(it) }
            }
        }
    }

    /**
     * Consumes every menu click without action; subclasses override it to save, and it must accept
     * null because `onBack` calls it that way.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean = true
    override fun onBack(): Boolean {
        // With a non-empty selection, back is consumed and a confirm dialog appears: cancel
        // finishes the activity, ok goes through `onMenuItemClick(null)`. With an empty selection
        // it returns false so default back handling runs.
        if (isNotNullOrEmpty(selectMedicines)) {
            DialogFactory.confirm(activity.supportFragmentManager, "提示", "是否保存药材", "不保存", "保存", object : OnOkCancelClick {
                override fun onCancel() {
                    this@AbstractAddMedicinesDecoratorTag.activity.finish()
                }

                override fun onOk() {
                    this@AbstractAddMedicinesDecoratorTag.onMenuItemClick(null)
                }

            })
            return true
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the argument is absent, the selection starts empty.
        val arrayList = bundleArgs.getParcelable<IMedicineData>(DATA)
        arrayList?.let {
            selectMedicines.addAll(it.medicines)
        }
    }

    fun onMedicineEdit(item: T) {
        // Example: with the selection `[A(id 1), B(id 2)]`, an item with id 2 replaces `B` at
        // index 1, while an item with id 3 is appended.
        val index = selectMedicines.indexOfFirst { it.id == item.id }
        selectMedicines.apply {
            if (index == -1) add(item) else set(index, item)
        }
        // Passes a snapshot copy of the selection alongside the adapter's current data so the
        // helper can compare the two.
        ViewUtils.updateRVWhitDiffResult(view.findViewById<RecyclerView>(R.id.rvSelected), selectMedicines.toList(), chooseAdapter.datas)
        updateSelectedCount()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        this.view = rootView
        // The manager binds to the switcher view and reports keyboard state changes, which are
        // saved as the preferred keyboard type.
        keyboardDelegate = CustomKeyboardDelegate(decorated as BusinessActivity)
        manager = KeyBoardSwitchManager(decorated as Activity, keyboardDelegate)
        manager.bind(rootView.findViewById<TextView>(R.id.keyboard_switcher))
        manager.observerKeyBoard(decorated as LifecycleOwner) {
            handleKeyBoardState(it)
        }
        // `onDown` returns true so the touch listener claims the whole gesture, and a single tap
        // anywhere on the root hides the custom keyboard.
        detector = GestureDetector(decorated as Context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(e: MotionEvent): Boolean = true
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                keyboardDelegate.hideKeyBoard()
                return super.onSingleTapUp(e)
            }
        })
        rootView.setOnTouchListener { _, event ->
            detector.onTouchEvent(event)
        }
        chooseAdapter = createSelectAdapter(decorated as BusinessActivity)
        // A fresh list is used so that mutating `selectMedicines` does not silently change the
        // adapter's data before the diff.
        chooseAdapter.setData(mutableListOf<T>().apply {
            addAll(selectMedicines)
        })
        chooseAdapter.onDelete {
            // Removes the first element equal to the deleted item, then refreshes the list and the
            // count in the same way as `onMedicineEdit`.
            selectMedicines.remove(it)
            ViewUtils.updateRVWhitDiffResult(rootView.findViewById<RecyclerView>(R.id.rvSelected), selectMedicines.toList(), chooseAdapter.datas)
            updateSelectedCount()
        }
        chooseAdapter.onClick {
            showEditDialog(it)
        }
        rootView.findViewById<RecyclerView>(R.id.rvSelected).layoutManager = LinearLayoutManager(decorated as Context)
        rootView.findViewById<RecyclerView>(R.id.rvSelected).addItemDecoration(RecyclerDivider.Build().setType(256).setSize(DisplayUtils.dip2px(activity, 10)).build())
        rootView.findViewById<RecyclerView>(R.id.rvSelected).adapter = chooseAdapter
        // Each row's view is a `TextView` showing the group name, and tapping it hands that group
        // to the subclass navigation.
        groupAdapter = object : UniversalRVAdapter<Group>(activity, R.layout.item_group_med_choose) {
            override fun onBindViewHolder(holder: UniversalRVVH, item: Group, position: Int) {
                (holder.convertView as TextView).apply {
                    text = item.name
                    setOnClickListener { toMedicineClassSelection(item) }
                }
            }
        }
        rootView.findViewById<WholeShowRV>(R.id.rvGroup).adapter = groupAdapter
        rootView.findViewById<TextView>(R.id.tvRecent).onClick {
            recentGroup?.let { toMedicineClassSelection(it) }
        }

        searchAdapter = createSearchAdapter(decorated as BusinessActivity)
        rootView.findViewById<RecyclerView>(R.id.rvSearch).layoutManager = LinearLayoutManager(decorated as Context)
        rootView.findViewById<RecyclerView>(R.id.rvSearch).adapter = searchAdapter
        rootView.findViewById<EditText>(R.id.etSearch).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The text is posted even when empty so that clearing the box resets the search;
                // the clear button is visible only while the text is available.
                s?.toString().safeValue().let {
                    medicineSearch.postValue(it)
                    rootView.findViewById<TextView>(R.id.tvCleanSearch).setVisible(CheckUtils.isAvailable(it))
                }
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        rootView.findViewById<TextView>(R.id.tvCleanSearch).setOnClickListener {
            rootView.findViewById<EditText>(R.id.etSearch).text.clear()
        }
        medicineSearch.observe(decorated as LifecycleOwner, Observer {
            searchMedicines(it)
        })
        // Shows the count for the seeded selection first, then starts the group and recent
        // requests.
        updateSelectedCount()
        requestGroup()
        requestRecent()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun requestGroup() {
        showLoading()
        getGroupObserver(1).subscribe(simpleNetAction {
            onSuccess {
                hideLoading()
                if (CheckUtils.isAvailable(it)) {
                    groupAdapter.setData(it)
                    groupAdapter.notifyDataSetChanged()
                }
            }
            onError {
                hideLoading()
            }

        })
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun searchMedicines(s: String) {
        // The previous search is always cancelled first. Empty text then clears the results and
        // shows the main scroll view, leaving `rvSearch` visibility as it was.
        searchSubscription?.unsubscribe()
        if (!CheckUtils.isAvailable(s)) {
            searchAdapter.setData(listOf())
            searchAdapter.notifyDataSetChanged()
            view.findViewById<ScrollView>(R.id.svMainHolder).setVisible(true)
            return
        }
        searchSubscription = getSearchObserver(s).subscribe(simpleNetAction {
            // Both success and error switch to the search list and hide the main view; an error
            // shows an empty list.
            onSuccess {
                view.findViewById<RecyclerView>(R.id.rvSearch).setVisible(true)
                view.findViewById<ScrollView>(R.id.svMainHolder).setVisible(false)
                searchAdapter.setData(it)
                searchAdapter.notifyDataSetChanged()
            }
            onError {
                view.findViewById<RecyclerView>(R.id.rvSearch).setVisible(true)
                view.findViewById<ScrollView>(R.id.svMainHolder).setVisible(false)
                searchAdapter.setData(listOf())
                searchAdapter.notifyDataSetChanged()
            }
        })
    }

    private fun updateSelectedCount() {
        // The subclass formats the title from the selection size alone, for example a count of 0
        // after the last item is deleted.
        updateSelectionTitle(view.findViewById(R.id.tvSelectionTitle), selectMedicines.size)
    }
}
