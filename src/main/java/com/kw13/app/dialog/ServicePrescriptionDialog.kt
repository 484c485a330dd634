/*
 * Shows a bottom sheet of prescription orders fetched ten at a time from DoctorHttp, filtered by a
 * type chosen from the constructor flag. It hands the tapped order to onItemSelect and then
 * closes. onSafeCreate registers the load-more delegate, which setupAdapter later wires to the
 * RecyclerView together with the adapters. onSafeViewCreated then requests page 1, and the
 * delegate triggers loadMore for later pages. An instance recreated by the system closes itself
 * instead of loading.
 */
package com.kw13.app.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.DisplayUtils
import com.obvitro.recyclerviewtools.adapter.WrapAdapter
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.loadCircleImg
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.response.ServicePrescription
import com.kw13.lib.base.BaseDialogFragment
import com.kw13.lib.utils.StringConverter
import com.kw13.lib.view.delegate.LoadMoreDelegate
import com.kw13.lib.view.itemdecoration.RecyclerDivider
import com.kw13.lib.view.iview.ILoadMoreView

/**
 * isCheckLogistics picks the order type sent with every page request: true asks for Logistics, and
 * false, the default, asks for Adjust.
 */
class ServicePrescriptionDialog(private val isCheckLogistics: Boolean = false) : BaseDialogFragment(), ILoadMoreView {
    lateinit var mAdapter: UniversalRVAdapter<ServicePrescription>
    lateinit var loadMoreDelegate: LoadMoreDelegate
    var onItemSelect: ((ServicePrescription) -> Unit)? = null

    private fun setupAdapter() {
        val context = context
        mAdapter = object : UniversalRVAdapter<ServicePrescription>(context, R.layout.item_service_prescription) {
            override fun onBindViewHolder(vh: UniversalRVVH?, item: ServicePrescription?, position: Int) {
                // StringConverter turns the sex code into display text. The next line joins it
                // with the name and age, separated by spaces, with a fixed suffix after the age.
                val patientSex = StringConverter.getSexZH(item?.patientSex.safeValue())
                val patientInfo = "${item?.patientName.safeValue()} $patientSex ${item?.patientAge.safeValue()}岁"
                vh?.setText(R.id.tvPrescriptionTime, item?.createTime.safeValue())
                vh?.setText(R.id.tvPrescriptionState, item?.stateText.safeValue())
                vh?.setText(com.kw13.lib.R.id.tvPatientInfo, patientInfo)
                // The shown order number is the item's id placed after a fixed label.
                vh?.setText(R.id.tvPrescriptionNum, "订单号：${item?.id.safeValue()}")
                // The avatar is drawn as a circle, with ic_patient_default passed as the fallback
                // drawable.
                vh?.getView<ImageView>(R.id.ivPatientIcon)?.loadCircleImg(item?.patientAvatar.safeValue(), R.drawable.ic_patient_default)
                vh?.setOnClickListener { v: View ->
                    onItemClick(
                        item,
                        this@ServicePrescriptionDialog,
                        v
                    )
                }
            }

            // A null item does nothing. Otherwise the opener's callback receives the order first,
            // and the dialog then dismisses itself even when no callback was set.
            private fun onItemClick(item: ServicePrescription?, dialog: ServicePrescriptionDialog, view: View) {
                if (item != null) {
                    onItemSelect?.invoke(item)
                    dialog.dismiss()
                }
            }
        }
        val adapter = WrapAdapter(mAdapter)
        // setupRecyclerView receives both the wrapper and the inner adapter, while setData,
        // addData and notifyDataSetChanged in loadMore all act on the inner mAdapter.
        loadMoreDelegate.setupRecyclerView(view?.findViewById<RecyclerView>(R.id.recycler), adapter, mAdapter)
        view?.findViewById<RecyclerView>(R.id.recycler)!!.adapter = adapter
        view?.findViewById<RecyclerView>(R.id.recycler)!!.addItemDecoration(RecyclerDivider.Build().setType(RecyclerDivider.TYPE_BOTTOM).setSize(DisplayUtils.dip2px(context, 10)).build())
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun loadMore(page: Int) {
        // The flag is read on every call, but because it is fixed at construction, every page uses
        // the same type.
        val type = if (isCheckLogistics) "Logistics" else "Adjust"
        DoctorHttp.api()
                .getServicePrescriptions(page, 10, type)
                .compose(netTransformer())
                .subscribe(simpleNetAction {
                    onSuccess {
                        // Page 1 replaces the rows and later pages append. For example, page 2
                        // returning 4 items adds them and switches load-more off, since 4 is below
                        // 10.
                        when (page) {
                            1 -> mAdapter.setData(it.list)
                            else -> mAdapter.addData(it.list)
                        }
                        // a full page means more may follow
                        loadMoreDelegate.canLoadMore(it.list.size >= 10)
                        mAdapter.notifyDataSetChanged()
                    }
                    // When the request ends, hides both spinners: the delegate's one for later
                    // pages and the dialog's one shown before page 1.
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
        // Created here, before the view exists, because setupAdapter reads this lateinit field and
        // would throw if it were still unset.
        loadMoreDelegate = addViewDelegate(LoadMoreDelegate(this)) as LoadMoreDelegate
    }

    override fun onSafeViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        // Made anew by the system (rotation, restore) with none of what its opener handed it: it closes.
        if (savedInstanceState != null) return dismiss()
        // Adapter setup must come before loadMore(1), because the reply handler writes into
        // mAdapter.
        setupAdapter()
        this.view?.findViewById<TextView>(R.id.tvCancel)?.onClick { dismiss() }
        showLoading()
        loadMore(1)
    }

    override fun setDialogStyle() {
        setStyle(STYLE_NO_TITLE, R.style.ActionSheetDialogStyle)
    }

    /**
     * Full width and 566 dp tall, converted to pixels for the device, anchored to the bottom on a
     * transparent window background.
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
        return "/api/doctor/message/cm/prescriptions"
    }
}
