/*
 * Shows a bottom-sheet list of shared prescriptions, fetched page by page through
 * LoadMoreDelegate, with adjust, delete, disable and notify actions on each row. onCreate calls
 * initView, which builds the adapter with its action callbacks, wires the RecyclerView to the
 * delegate, and requests page 1. Each later page is appended by loadMore. A successful delete or
 * disable removes the row locally and sets refreshNeeded, and onDismiss then calls
 * refreshAction.refresh so the host screen can reload. Which buttons a row shows depends on the
 * current doctor returned by DoctorApp.getDoctor().
 */
package com.kw13.app.decorators.prescription.enjoin

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView

import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.network.SimpleNetAction
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.ResourcesHelper
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.ListUtils
import com.obvitro.recyclerviewtools.adapter.WrapAdapter
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.prescription.special.PrescriptionOpenHelper
import com.kw13.app.extensions.dip2px
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.response.GetAdjustPrescriptions
import com.kw13.app.model.response.GetPrescriptions2
import com.kw13.app.util.buried.BuriedDialog
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.view.delegate.LoadMoreDelegate
import com.kw13.lib.view.dialog.DialogFactory
import com.kw13.lib.view.itemdecoration.FixedSpaceItemDecoration
import com.kw13.lib.view.iview.ILoadMoreView

/**
 * Implements ILoadMoreView so the LoadMoreDelegate can call back into loadMore and getRequestId.
 * The views and adapter are lateinit and exist only after onCreate has run initView.
 */
class LackSharePrListDialog(val activity: BusinessActivity, val refreshAction: RefreshAction) : BuriedDialog(activity, R.style.ActionSheetDialogStyle), ILoadMoreView{
    lateinit var lackPrRv: RecyclerView
    lateinit var emptyTv: TextView
    lateinit var mContentView: View
    lateinit var lackPrAdapter: LackPrAdapter
    lateinit var loadMoreDelegate: LoadMoreDelegate
    /**
     * Becomes true only after a delete or disable succeeds on the server, and is read once in
     * onDismiss.
     */
    private var refreshNeeded = false

    @SuppressLint("NotifyDataSetChanged")
    private fun initView() {
        // The delegate must exist before setupRecyclerView is called further down, which hands it
        // the list.
        loadMoreDelegate = LoadMoreDelegate(this)
        loadMoreDelegate.setCritical(5)
        mContentView =
            R.layout.dialog_share_pr_adjust_select.inflate(context, null, false)
        setContentView(mContentView)
        // Every callback gets the row's bean and the position it had when it was last bound.
        lackPrAdapter = LackPrAdapter(context, object : ItemAction<GetAdjustPrescriptions.AdjustPrescriptionBean> {
            override fun onAdjust(item: GetAdjustPrescriptions.AdjustPrescriptionBean, position: Int) {
                // The server check must succeed before the edit screen opens. On error, only the
                // exception message is toasted and nothing is opened.
                activity.showLoading()
                DoctorHttp.api()
                    .checkSecretPrAdjust(item.id)
                    .compose(activity.netTransformer<Void>())
                    .subscribe(object : SimpleNetAction<Void?>() {
                        override fun onSuccess(data: Void?) {
                            activity.hideLoading()
                            PrescriptionOpenHelper.startSharePrescriptionForUpdate(activity, item.id, -1)
                        }

                        override fun onError(e: Throwable) {
                            activity.hideLoading()
                            ToastUtils.show(e.message)
                        }
                    })
            }

            override fun onDelete(item: GetAdjustPrescriptions.AdjustPrescriptionBean, position: Int) {
                // Nothing is sent, and no loading shows, until the user confirms in the dialog.
                DialogFactory.confirm(
                    activity.supportFragmentManager,
                    activity.getString(R.string.dialog_title),
                    activity.getString(R.string.secrete_prescription_delete_hint),
                    activity.getString(R.string.no),
                    activity.getString(R.string.yes)
                ) {
                    activity.showLoading()
                    DoctorHttp.api()
                        .deleteSharePrescription(item.id)
                        .compose(activity.netTransformer<GetPrescriptions2.PrescriptionOrderBean>())
                        .subscribe(object : SimpleNetAction<GetPrescriptions2.PrescriptionOrderBean>() {
                            override fun onSuccess(data: GetPrescriptions2.PrescriptionOrderBean) {
                                // removeData uses the position captured at bind time.
                                // notifyDataSetChanged then rebinds every row, so the rows below
                                // get fresh positions. For example, deleting row 2 of 5 leaves 4
                                // rows, rebound as 0 to 3.
                                refreshNeeded = true
                                lackPrAdapter.removeData(position)
                                lackPrAdapter.notifyDataSetChanged()
                                // When the last row goes, the empty text appears. Otherwise it
                                // stays hidden.
                                if (lackPrAdapter.itemCount == 0)
                                    emptyTv.visibility = View.VISIBLE
                                else
                                    emptyTv.visibility = View.GONE
                                activity.hideLoading()
                            }

                            override fun onError(e: Throwable) {
                                // The base error handling runs first, and then the loading
                                // indicator is cleared. The list is left unchanged.
                                super.onError(e)
                                activity.hideLoading()
                            }
                        })
                }
            }

            // Sends the share state "N" for this prescription. On success the row is treated like
            // a deletion: it is removed here, and the host refreshes on dismiss.
            override fun onDisable(item: GetAdjustPrescriptions.AdjustPrescriptionBean, position: Int) {
                activity.showLoading()
                DoctorHttp.api()
                    .changeShareState(item.id, "N")
                    .compose(activity.netTransformer<Void>())
                    .subscribe(object : SimpleNetAction<Void?>() {
                        override fun onSuccess(data: Void?) {
                            refreshNeeded = true
                            lackPrAdapter.removeData(position)
                            lackPrAdapter.notifyDataSetChanged()
                            if (lackPrAdapter.itemCount == 0)
                                emptyTv.visibility = View.VISIBLE
                            else
                                emptyTv.visibility = View.GONE
                            activity.hideLoading()
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            activity.hideLoading()
                        }
                    })
            }

            // Only sends the notification and toasts the result. The list and refreshNeeded are
            // not touched.
            override fun onNotify(item: GetAdjustPrescriptions.AdjustPrescriptionBean, position: Int) {
                activity.showLoading()
                DoctorHttp.api()
                    .notifyDoctor(item.id)
                    .compose(activity.netTransformer<Void>())
                    .subscribe(object : SimpleNetAction<Void?>() {
                        override fun onSuccess(data: Void?) {
                            activity.hideLoading()
                            ToastUtils.show("已发送短信通知医生")
                        }

                        override fun onError(e: Throwable) {
                            activity.hideLoading()
                            ToastUtils.show(e.message)
                        }
                    })
            }

        })
        lackPrRv = mContentView.findViewById(R.id.recyclerView_list)
        lackPrRv.adapter = lackPrAdapter
        // The wrapper is what the RecyclerView finally displays. The delegate receives both the
        // wrapper and the inner adapter, while data changes go through lackPrAdapter.
        val wrapAdapter = WrapAdapter(lackPrAdapter)
        lackPrRv.adapter = wrapAdapter
        loadMoreDelegate.setupRecyclerView(lackPrRv, wrapAdapter, lackPrAdapter)
        // emptyTv must be assigned before loadMore(1) runs below, because both loadMore and the
        // row callbacks write to it.
        emptyTv = mContentView.findViewById(R.id.tvEmpty)
        val decoration =
                FixedSpaceItemDecoration(12.dip2px(), 6.dip2px(), 12.dip2px(), 6.dip2px())
            lackPrRv.addItemDecoration(decoration)
        mContentView.findViewById<ImageView>(R.id.iv_back).onClick{
            dismiss()
        }
        // Only page 1 is requested here. Later pages are requested through the delegate calling
        // loadMore.
        loadMore(1)
    }

    /**
     * Returns the list endpoint path as this view's request id for the delegate.
     */
    override fun getRequestId(): String {
        return "/api/doctor/prescription/secret_pr/adjust_list"
    }

    /**
     * Loading is shown both immediately and again on subscribe, and onFinish hides it. An empty
     * first page shows the empty text and hides the list. Any other page, even an empty page 3,
     * takes the else branch and appends whatever arrived.
     */
    override fun loadMore(page: Int) {
        activity.showLoading()
        DoctorHttp.api()
                .getAdjustPrList(page)
                .compose(activity.netTransformer())
                .doOnSubscribe { activity.showLoading() }
                .subscribe(simpleNetAction {
                    onSuccess { data ->
                        if (page == 1 && ListUtils.isEmpty(data.list)) {
                            emptyTv.visibility = View.VISIBLE
                            lackPrRv.visibility = View.GONE
                        } else {
                            emptyTv.visibility = View.GONE
                            lackPrRv.visibility = View.VISIBLE
                            lackPrAdapter.addData(data.list)
                            lackPrAdapter.notifyDataSetChanged()
                        }
                    }
                    onFinish {
                        activity.hideLoading()
                    }


                })
    }

    /**
     * Uses the host activity's lifecycle, so the view is tied to the activity rather than to the
     * dialog.
     */
    override fun getLifecycle(): Lifecycle {
        return activity.lifecycle
    }

    /**
     * initView must run before the window is configured. The window is then given a fixed size:
     * the full screen width, 500dp high, pinned to the bottom.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        val window = window!!
        val params = window.attributes
        window.setBackgroundDrawable(ColorDrawable(ResourcesHelper.getColor(R.color.bg_content)))
        params.width = DisplayUtils.getScreenWidth(context)
        params.height = DisplayUtils.dip2px(context, 500)
        window.setGravity(Gravity.BOTTOM)
    }

    /**
     * The host is refreshed only if at least one delete or disable succeeded while the dialog was
     * open.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        if (refreshNeeded) refreshAction.refresh()
    }

    /**
     * Binds each bean into a row and forwards button clicks to the ItemAction supplied by the
     * dialog.
     */
    class LackPrAdapter(context: Context, private val itemAction: ItemAction<GetAdjustPrescriptions.AdjustPrescriptionBean>) :
        UniversalRVAdapter<GetAdjustPrescriptions.AdjustPrescriptionBean>(context, R.layout.item_order_shared_lack_bind) {
        override fun onBindViewHolder(holder: UniversalRVVH, item: GetAdjustPrescriptions.AdjustPrescriptionBean, position:Int) {
            holder.setText(R.id.tvName, item.prescription_name)
            // The comparison is written with the literal first, so a null state counts as not
            // shareable and shows the "forbidden" text and colour.
            val isShareable = "SecretPr" == item.state
            holder.setText(
                R.id.tv_state,
                if (isShareable) "允许购买中" else "禁止购买中"
            )
            holder.setTextColor(R.id.tv_state,
                ResourcesHelper.getColor(
                    if (isShareable) R.color.color_share_able else R.color.color_share_unable,
                ))
            holder.setText(R.id.number_show, "${item.id}");
            holder.setText(R.id.introduction_show, item.effect)
            // Doctors see adjust but not notify. Everyone else sees notify, and sees delete and
            // disable only when the studio's secretPrEdit flag passes isY().
            if (DoctorApp.getDoctor().isDoctor) {
               holder.setVisible(R.id.adjust_btn, true)
               holder.setVisible(R.id.notify_btn, false)
            } else {
               holder.setVisible(R.id.adjust_btn, false)
               holder.setVisible(R.id.notify_btn, true)
                if (DoctorApp.getDoctor().studio.secretPrEdit.isY()) {
                   holder.setVisible(R.id.delete_btn, true)
                   holder.setVisible(R.id.disable_btn, true)
                } else {
                   holder.setVisible(R.id.delete_btn, false)
                   holder.setVisible(R.id.disable_btn, false)
                }
            }
            // Listeners are set on all four buttons whatever their visibility. Each listener
            // passes this bind's item and position to the callback.
            holder.setOnClickListener(R.id.delete_btn, View.OnClickListener {
                itemAction.onDelete(item, position)
            })
            holder.setOnClickListener(R.id.disable_btn, View.OnClickListener {
                itemAction.onDisable(item, position)
            })
            holder.setOnClickListener(R.id.adjust_btn, View.OnClickListener {
                itemAction.onAdjust(item, position)
            })
            holder.setOnClickListener(R.id.notify_btn, View.OnClickListener {
                itemAction.onNotify(item, position)
            })
        }
    }

}
