/*
 * Shows a bottom sheet listing service inquiries fetched from DoctorHttp ten per page, and reports
 * the one the user taps. onSafeCreate registers the load-more delegate first. onSafeViewCreated
 * then builds the adapter around that delegate and requests page 1. Later pages arrive through
 * loadMore when the delegate asks for them. Tapping a row passes its item to onItemSelect and
 * closes the dialog.
 */
package com.kw13.app.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.DisplayUtils
import com.obvitro.recyclerviewtools.adapter.WrapAdapter
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.response.ServiceInquiry
import com.kw13.lib.base.BaseDialogFragment
import com.kw13.lib.view.delegate.LoadMoreDelegate
import com.kw13.lib.view.itemdecoration.RecyclerDivider
import com.kw13.lib.view.iview.ILoadMoreView

class ServiceInquiryDialog : BaseDialogFragment(), ILoadMoreView {
    lateinit var mAdapter: UniversalRVAdapter<ServiceInquiry>
    lateinit var loadMoreDelegate: LoadMoreDelegate
    /**
     * Set by the opener to receive the tapped inquiry; if it stays null, a tap only closes the
     * dialog.
     */
    var onItemSelect: ((ServiceInquiry) -> Unit)? = null

    private fun setupAdapter() {
        val context = context
        mAdapter = object : UniversalRVAdapter<ServiceInquiry>(context, R.layout.item_service_inquiry) {
            override fun onBindViewHolder(vh: UniversalRVVH?, item: ServiceInquiry?, position: Int) {
                // Any type other than the two named strings, null included, falls back to the free
                // online icon.
                val inquiryIcon = when (item?.type) {
                    "Online" -> R.drawable.ic_service_inquiry_online
                    "Offline" -> R.drawable.ic_service_inquiry_offline
                    else -> R.drawable.ic_service_inquiry_online_free
                }
                vh?.setImageResource(R.id.ivInquiryIcon, inquiryIcon)
                vh?.setText(R.id.tvInquiryType, item?.getTypeName().safeValue())
                vh?.setText(R.id.tvInquiryTime, item?.time.safeValue())
                vh?.setText(R.id.tvInquiryState, item?.stateText.safeValue())
                vh?.setText(R.id.tvInquirySetCount, item?.scheNum.safeValue().toString())
                vh?.setText(com.kw13.lib.R.id.tvInquiryCount, item?.buyNum.safeValue().toString())
                vh?.setOnClickListener { v: View ->
                    onItemClick(
                        item,
                        this@ServiceInquiryDialog,
                        v
                    )
                }
            }

            // A null item is ignored. Otherwise the callback runs first and the dialog closes
            // afterwards, whether or not a callback was set.
            private fun onItemClick(item: ServiceInquiry?, dialog: ServiceInquiryDialog, view: View) {
                if (item != null) {
                    onItemSelect?.invoke(item)
                    dialog.dismiss()
                }
            }
        }
        // The RecyclerView gets the wrapping adapter while the delegate is given both the wrapper
        // and the inner adapter; loadMore writes its rows only into the inner mAdapter.
        val adapter = WrapAdapter(mAdapter)
        loadMoreDelegate.setupRecyclerView(view?.findViewById<RecyclerView>(R.id.recycler), adapter, mAdapter)
        // The !! requires the view to exist here, which holds because onSafeViewCreated is the
        // only caller.
        view?.findViewById<RecyclerView>(R.id.recycler)!!.adapter = adapter
        view?.findViewById<RecyclerView>(R.id.recycler)!!.addItemDecoration(RecyclerDivider.Build().setType(RecyclerDivider.TYPE_BOTTOM).setSize(DisplayUtils.dip2px(context, 10)).build())
    }

    /**
     * Requests the given page with a size of ten. Page 1 replaces the rows and any other page
     * appends them, so calling it with 1 acts as a full reload. For example, a reply of 7 items
     * turns load-more off, while one of 10 leaves it on.
     */
    override fun loadMore(page: Int) {
        DoctorHttp.api()
                .getServiceInquirys(page, 10)
                .compose(netTransformer())
                .subscribe(simpleNetAction {
                    onSuccess {
                        when (page) {
                            1 -> mAdapter.setData(it.list)
                            else -> mAdapter.addData(it.list)
                        }
                        // a full page means more may follow
                        loadMoreDelegate.canLoadMore(it.list.size >= 10)
                        mAdapter.notifyDataSetChanged()
                    }
                    // Runs when the request ends and hides two indicators: the delegate's footer
                    // spinner and the dialog's own loading shown before page 1.
                    onFinish {
                        loadMoreDelegate.hideLoading()
                        hideLoading()
                    }
                })
    }

    override fun getContentViewLayoutResId(): Int {
        return R.layout.dialog_service_list
    }

    override fun onSafeCreate(savedInstanceState: Bundle?) {
        super.onSafeCreate(savedInstanceState)
        // Must happen before onSafeViewCreated, because setupAdapter reads this lateinit field and
        // would throw if it were still unset.
        loadMoreDelegate = addViewDelegate(LoadMoreDelegate(this)) as LoadMoreDelegate
    }

    override fun onSafeViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        setupAdapter()
        this.view?.findViewById<TextView>(R.id.tvCancel)?.onClick { dismiss() }
        // The dialog-wide loading indicator is shown only for the first page; the onFinish block
        // in loadMore hides it again.
        showLoading()
        loadMore(1)
    }

    override fun setDialogStyle() {
        setStyle(STYLE_NO_TITLE, R.style.ActionSheetDialogStyle)
    }

    /**
     * Fills the screen width, fixes the height at 566 dp converted to pixels for the device
     * density, and pins the window to the bottom over a transparent background.
     */
    override fun setWindowLayout(window: Window?) {
        window?.let {
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.attributes.height = DisplayUtils.dip2px(it.context, 566)
            it.attributes.gravity = Gravity.BOTTOM
        }
    }

    override fun getRequestId(): String {
        return "/api/doctor/message/cm/schedules"
    }
}
