/*
 * Shows a bottom-anchored dialog with medicine groups on the left and the checked group's
 * medicines on the right, and hands the tapped medicine with its group to a caller's callback.
 * show stores the callback, opens the dialog and loads the groups. A successful load checks the
 * first group and fills the right list. Paging the right list appends to the checked group's meds.
 * Subclasses supply the two data sources and the medicine adapter.
 */
package com.kw13.app.decorators.prescription.choose

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.ResourcesHelper
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.R
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.safe
import com.kw13.app.extensions.setLoadMore
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.IMedicine
import com.kw13.app.model.response.IMedGroup
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.view.delegate.LoadMoreDelegate
import com.kw13.lib.view.itemdecoration.FixedSpaceItemDecoration
import com.kw13.lib.view.iview.ILoadMoreView
import rx.Observable

@Deprecated(level = DeprecationLevel.HIDDEN, message = "之前药品列表弹框，左边类别，右边药品列表")
abstract class BaseMedicinesDialog<Left : IMedGroup<Med>, Med : IMedicine>(val activity: BaseDecorator) :
    Dialog(activity.activity, R.style.ActionSheetDialogStyle2), ILoadMoreView {
    val groups: MutableList<Left> = ArrayList()
    /**
     * Last page loaded for each group: set to 1 when groups arrive, then raised by each successful
     * medicine page.
     */
    val loadedPages: MutableMap<Left, Int> = HashMap()
    lateinit var mContentView: View
    lateinit var leftRv: RecyclerView
    lateinit var rightRv: RecyclerView
    lateinit var leftClassAdapter: GroupAdapter<Left>
    lateinit var rightMedicineAdapter: BaseMedicineAdapter<Med>
    var onSave: ((Left, Med) -> Unit)? = null
    lateinit var loadMoreDelegate: LoadMoreDelegate
    /**
     * Null until a group load succeeds; loadMore and the medicine click both depend on it being
     * set.
     */
    val currentGroup: Left? get() = leftClassAdapter.checkItem
    /**
     * The dialog reports the host decorator's lifecycle as its own.
     */
    override fun getLifecycle(): Lifecycle = activity.lifecycle

    open fun initView() {
        mContentView = R.layout.dialog_medicine_select.inflate(context, null, false)
        setContentView(mContentView)
        leftClassAdapter = GroupAdapter<Left>(context)
        leftRv = mContentView.findViewById(R.id.recyclerView)
        leftRv.adapter = leftClassAdapter
        rightMedicineAdapter = createMedicinesAdapter(context)
        // Tapping a medicine closes the dialog before calling onSave; the group passed is whatever
        // is checked on the left at that moment.
        rightMedicineAdapter.onClick {
            this.dismiss()
            onSave?.let { it1 ->
                it1(leftClassAdapter.checkItem!!, it)
            }
        }
        rightRv = mContentView.findViewById(R.id.recyclerView_list)
        // Registers this dialog as the load-more view, so scrolling rightRv calls loadMore; the
        // returned delegate hides the paging indicator after each request.
        loadMoreDelegate = activity.setLoadMore(rightRv, rightMedicineAdapter, this)
        rightRv.addItemDecoration(
            FixedSpaceItemDecoration(
                DisplayUtils.dip2px(
                    context,
                    12
                ), DisplayUtils.dip2px(
                    context,
                    6
                ), DisplayUtils.dip2px(
                    context,
                    12
                ), DisplayUtils.dip2px(
                    context,
                    6
                )
            )
        )
        mContentView.findViewById<TextView>(R.id.btn_cancel).setOnClickListener { view ->
            this@BaseMedicinesDialog.dismiss()
        }
    }

    override fun loadMore(page: Int) {
        // Without a checked group, paging requests are ignored.
        if (leftClassAdapter.checkItem != null) requestMedicines(leftClassAdapter.checkItem!!, page)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        // The window exists once super.onCreate has run, so the non-null assertion holds here.
        val window = this.window!!
        val wl = window.attributes
        window.setBackgroundDrawable(ColorDrawable(ResourcesHelper.getColor(R.color.window_bg_theme)))
        // 窗口的宽度为手机屏幕宽度
        wl.width = DisplayUtils.getScreenWidth(context)
        window.setGravity(Gravity.BOTTOM)
    }

    open fun show(onSave: (Left, Med) -> Unit) {
        this.onSave = onSave
        super.show()
        // The group request runs after the dialog is shown, so its loading indicator appears over
        // the open dialog.
        requestGroups(1)
    }

    private fun requestGroups(page: Int) {
        activity.showLoading()
        getGroupObserver(page).subscribe(simpleNetAction<List<Left>> {
            onSuccess { medicineGroupList ->
                activity.hideLoading()
                // On a null or empty result nothing is checked, so currentGroup stays null and
                // later paging does nothing.
                if (!CheckUtils.isAvailable(medicineGroupList)) return@onSuccess
                groups.addAll(medicineGroupList)
                for (group in groups) {
                    // Each group's meds are passed through safe() before later pages append to
                    // them.
                    group.meds = group.meds.safe()
                    loadedPages[group] = 1
                }
                leftClassAdapter.setData(medicineGroupList)
                // Checking the first group lets loadMore and medicine clicks work before the user
                // taps anything.
                leftClassAdapter.checkItem = medicineGroupList[0]
                leftClassAdapter.onClick { _: Int, group: Left ->
                    rightMedicineAdapter.setData(group.meds.toMutableList())
                    rightMedicineAdapter.notifyDataSetChanged()
                }
                rightMedicineAdapter.setData(medicineGroupList[0].meds.toMutableList())
                rightMedicineAdapter.notifyDataSetChanged()
                loadMoreDelegate.hideLoading()
            }
            onError {
                activity.hideLoading()
                loadMoreDelegate.hideLoading()
            }
        })
    }

    private fun requestMedicines(group: Left, page: Int) {
        getMedicineObserver(group.name, page).subscribe(simpleNetAction<List<Med>> {
            onSuccess { medicines ->
                group.meds.addAll(medicines)
                loadedPages[group] = page
                // A page can finish after the user has switched groups, so only the still-checked
                // group's list replaces the adapter data.
                if (currentGroup == group) rightMedicineAdapter.setData(group.meds.toMutableList())
                rightMedicineAdapter.notifyDataSetChanged()
                loadMoreDelegate.hideLoading()
            }
            onError {
                loadMoreDelegate.hideLoading()
            }
        })
    }

    /**
     * Subclasses supply the group list for a page.
     */
    abstract fun getGroupObserver(page: Int): Observable<List<Left>>
    /**
     * Medicines are requested by the group's name and page.
     */
    abstract fun getMedicineObserver(group: String, page: Int): Observable<List<Med>>
    abstract fun createMedicinesAdapter(context: Context): BaseMedicineAdapter<Med>
}
