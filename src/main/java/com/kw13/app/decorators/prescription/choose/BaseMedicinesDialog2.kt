/*
 * Shows a bottom-anchored, full-width dialog that lists the medicines of one group, with paging,
 * and reports the medicine the user taps. show() stores the group and callbacks before
 * super.show(), because onCreate (through initView) and onStart both read the lateinit mGroup.
 * initView builds the list, the adapter from createMedicinesAdapter and the load-more delegate.
 * Each onStart refills the list from the group's own meds and resets paging. Later pages arrive
 * through loadMore, which appends whatever getMedicineObserver emits to the same list the adapter
 * shows.
 */
package com.kw13.app.decorators.prescription.choose

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.ResourcesHelper
import com.zenlenix.utils.ViewUtils
import com.kw13.app.R
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.safe
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setLoadMore
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.IMedicine
import com.kw13.app.model.response.IMedGroup
import com.kw13.app.util.buried.BuriedDialog
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.view.delegate.LoadMoreDelegate
import com.kw13.lib.view.itemdecoration.FixedSpaceItemDecoration
import com.kw13.lib.view.iview.ILoadMoreView
import rx.Observable

abstract class BaseMedicinesDialog2<Group : IMedGroup<Med>, Med : IMedicine>(
        val activity: BaseDecorator
) : BuriedDialog(activity.activity, R.style.ActionSheetDialogStyle2), ILoadMoreView {

    /**
     * The dialog reports the host decorator's lifecycle, so anything observing the dialog sees the
     * host screen's lifecycle states.
     */
    override fun getLifecycle(): Lifecycle = activity.lifecycle

    open fun initView() {
        mContentView = R.layout.dialog_medicine_select2.inflate(context, null, false)
        setContentView(mContentView)
        setOnShowListener(this)
        setOnDismissListener(this)
        // The title is read from mGroup here, so show() must have set the group before the dialog
        // is first created.
        mContentView.findViewById<TextView>(R.id.tv_title_show).text = mGroup.name
        // The layout's default empty text is replaced only when a non-null text was given.
        customEmptyText?.let { mContentView.findViewById<TextView>(R.id.empty_show).text = it.safeValue() }
        rightMedicineAdapter = createMedicinesAdapter(context)
        // A tap hands both the group and the tapped medicine to onSave, then closes the dialog
        // unless autoDismiss is false.
        rightMedicineAdapter.onClick { it: Med ->
            onSave?.invoke(mGroup, it)
            if (autoDismiss) dismiss()
        }
        rightRv = mContentView.findViewById(R.id.recyclerView_list)
        // This dialog is passed as the ILoadMoreView, so the delegate's page requests come back
        // through loadMore(page).
        loadMoreDelegate = activity.setLoadMore(rightRv, rightMedicineAdapter, this)
        // Item spacing is 12dp horizontally and 6dp vertically, converted to pixels for the
        // current display.
        rightRv.addItemDecoration(FixedSpaceItemDecoration(DisplayUtils.dip2px(context, 12), DisplayUtils.dip2px(context, 6),
                DisplayUtils.dip2px(context, 12), DisplayUtils.dip2px(context, 6)))
        val swipeRefreshLayout = mContentView.findViewById<SwipeRefreshLayout>(R.id.frame_pharmacy)
        swipeRefreshLayout.setColorSchemeColors(ResourcesHelper.getColor(R.color.theme))

        mContentView.findViewById<TextView>(R.id.btn_cancel).setOnClickListener { dismiss() }
    }

    lateinit var mContentView: View
    lateinit var mGroup: Group
    lateinit var rightRv: RecyclerView
    lateinit var rightMedicineAdapter: BaseMedicineAdapter<Med>

    var customEmptyText: String? = null
    lateinit var loadMoreDelegate: LoadMoreDelegate
    var autoDismiss: Boolean = true
    var onSave: ((Group, Med) -> Unit)? = null

    private val medicines = mutableListOf<Med>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        val window = window!!
        val lp = window.attributes
        window.setBackgroundDrawable(ColorDrawable(ResourcesHelper.getColor(R.color.window_bg_theme)))
        // The width is set to the full screen width and the gravity to the bottom, so the dialog
        // shows as a sheet across the bottom of the screen.
        lp.width = DisplayUtils.getScreenWidth(context)
        window.setGravity(Gravity.BOTTOM)
    }

    override fun onStart() {
        super.onStart()
        // The list is rebuilt on every start, so reopening with another group drops the previous
        // items and any pages appended by loadMore.
        medicines.clear()
        medicines.addAll(mGroup.meds.safe())
        mContentView.findViewById<TextView>(R.id.tv_title_show).text = mGroup.name
        // When the group has no meds, the empty text is shown and the list is hidden; otherwise
        // the reverse.
        ViewUtils.setVisible(mContentView.findViewById<TextView>(R.id.empty_show), medicines.isEmpty())
        ViewUtils.setVisible(mContentView.findViewById<RecyclerView>(R.id.recyclerView_list), !medicines.isEmpty())
        rightMedicineAdapter.setData(medicines)
        rightMedicineAdapter.notifyDataSetChanged()
        if (medicines.size > 0) rightRv.scrollToPosition(0)
        // Paging is reset so the next load-more request starts from the delegate's first page for
        // the current group.
        loadMoreDelegate.resetPage()
    }


    open fun show(group: Group, emptyText: String? = null, autoDismiss: Boolean = true, onSave: (Group, Med) -> Unit) {
        this.onSave = onSave
        this.mGroup = group
        this.customEmptyText = emptyText
        this.autoDismiss = autoDismiss
        super.show()
    }

    /**
     * Results are appended to the same list the adapter holds, so notifyDataSetChanged is enough
     * to show them. hideLoading runs on both success and error, so the loading indicator stops
     * either way.
     */
    private fun requestMedicines(type: Group, page: Int) {
        val id = type.classIdentity
        getMedicineObserver(id, page)
                .subscribe(simpleNetAction<List<Med>> {
                    onSuccess {
                        medicines.addAll(it)
                        rightMedicineAdapter.notifyDataSetChanged()
                        loadMoreDelegate.hideLoading()
                    }
                    onError { loadMoreDelegate.hideLoading() }
                })
    }

    override fun loadMore(page: Int) {
        requestMedicines(mGroup, page)
    }


    /**
     * The first argument receives the group's classIdentity, and page is the page number the
     * load-more delegate asks for.
     */
    abstract fun getMedicineObserver(group: String, page: Int): Observable<List<Med>>
    abstract fun createMedicinesAdapter(context: Context): BaseMedicineAdapter<Med>

}
