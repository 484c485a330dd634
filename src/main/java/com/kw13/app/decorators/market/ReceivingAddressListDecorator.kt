/*
 * Shows the doctor's receiving addresses in a refreshable list and hands the address the user
 * picks back to the calling screen as an "address" extra with RESULT_OK. The base decorator drives
 * loading through getRequestObservable and getListFrom, then through the list-show hooks, which
 * all feed the one adapter that getAdapter builds lazily. selectedId starts from the launch
 * argument and marks the highlighted row. Deleting, adding or editing an address updates it so
 * that the returned result matches. The add and edit screens are started for result, and any
 * RESULT_OK from them that carries an address is passed straight back before this screen finishes.
 */
package com.kw13.app.decorators.market

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.network.JsonDataResponse
import com.zenlenix.utils.ToastUtils
import com.zenlenix.window.UserWindowCompat
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setResult
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.toast
import com.kw13.app.model.bean.Address
import com.kw13.app.model.bean.fill
import com.kw13.app.model.response.AddressItemBean
import com.kw13.app.model.response.GetAddress
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.decorators.RefreshLoadBaseDecorator
import com.kw13.lib.view.dialog.DialogFactory
import com.kw13.lib.view.dialog.OnOkCancelClick

import rx.Observable

/**
 * 收货地址列表
 */
class ReceivingAddressListDecorator : RefreshLoadBaseDecorator<GetAddress, AddressItemBean>() {
    /**
     * onActivityResult does not check these codes, so a RESULT_OK with an address from either
     * screen is handled the same way.
     */
    companion object {
        const val REQUEST_ADD = 200
        const val REQUEST_EDIT = 201

        fun start(context: Context) {
            IntentUtils.gotoActivity(context, "market/address")
        }

        /**
         * The selected id is stored as the screen's argument and read back by getIntArgs(-1) in
         * onViewCreated.
         */
        fun startForResult(context: Context, requestCode: Int, selected: Int) {
            IntentUtils.gotoActivityForResult(context, "market/address", requestCode, IntentUtils.SimpleSetArgs(selected))
        }
    }

    var addressAdapter: UniversalRVAdapter<AddressItemBean>? = null
    /**
     * -1 is used when no argument was given, so no row is highlighted unless an address has id -1.
     */
    var selectedId = -1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decorators.setTitle("收货地址")
        selectedId = getIntArgs(-1)
        view.findViewById<TextView>(R.id.confirm_btn).onClick {
            ReceivingAddressEditDecorator.startForResult(activity, REQUEST_ADD)
        }
        // The loading indicator stays up until showContentLayout or showEmptyLayout hides it.
        showLoading()
        reload()
    }

    override fun showContentLayout() {
        super.showContentLayout()
        hideLoading()
    }

    override fun showEmptyLayout() {
        super.showEmptyLayout()
        hideLoading()
    }

    override fun getLayoutId(): Int = R.layout.activity_market_address_list

    override fun getRequestId(): String = "/api/doctor/address/list"

    override fun getRequestObservable(page: Int): Observable<JsonDataResponse<GetAddress>> {
        return DoctorHttp.api().getDoctorReceivingList()
    }

    override fun getListFrom(data: GetAddress?): List<AddressItemBean> {
        // One response returns every address, so load-more is turned off on every load.
        // getRequestObservable also ignores the page number.
        decorators.canLoadMore(false)
        // A null response gives an empty list, and a non-null one gives a fresh copy of its list.
        return data?.run { ArrayList(list) } ?: ArrayList()
    }

    override fun clearListShow() {
        addressAdapter?.clearData()
        addressAdapter?.notifyDataSetChanged()
    }

    override fun initListShow(data: List<AddressItemBean>?) {
        addressAdapter?.setData(data)
        addressAdapter?.notifyDataSetChanged()
    }

    override fun appendListShow(data: List<AddressItemBean>?) {
        addressAdapter?.run {
            // The old count is taken before adding so the insert range starts at the first new
            // row. With 3 rows and 2 new ones, rows 3 to 4 are inserted. A null data list throws
            // at data!!.
            val start = itemCount
            addData(data)
            notifyItemRangeInserted(start, data!!.size)
        }
    }

    override fun getAdapter(): RecyclerView.Adapter<*> {
        // The adapter is created once and reused, so later calls return the same instance that the
        // list-show hooks update.
        if (addressAdapter == null) {
            addressAdapter = object : UniversalRVAdapter<AddressItemBean>(activity, R.layout.item_market_address) {
                override fun onBindViewHolder(holder: UniversalRVVH?, item: AddressItemBean?, position: Int) {
                    if (holder == null || item == null) {
                        return
                    }
                    holder.setText(R.id.tv_name, safeValue(item.name))
                    holder.setText(R.id.tv_phone, safeValue(item.phone))
                    holder.setText(R.id.tv_detail, safeValue(item.province) + safeValue(item.city)
                            + safeValue(item.zone) + safeValue(item.address))
                    // The check icon and the whole row both use the same id comparison, so they
                    // are always highlighted together.
                    holder.getView<View>(R.id.iv_selection).isSelected = safeValue(item.id) == selectedId
                    holder.convertView.isSelected = safeValue(item.id) == selectedId
                    // Tapping a row sets the result to that address and closes the screen.
                    holder.setOnClickListener(View.OnClickListener {
                        returnAddress(item)
                        activity.finish()
                    })
                    holder.setOnClickListener(R.id.lly_edit_holder, View.OnClickListener {
                        with(ReceivingAddressEditDecorator) { startForResult(activity, REQUEST_EDIT, Address().fill(item), item.id) }
                    })
                    holder.setOnClickListener(R.id.lly_delete_holder) {
                        // The count comes from the adapter's current rows, and deletion is refused
                        // when one row or fewer is left.
                        if (this@ReceivingAddressListDecorator.addressAdapter!!.datas.size <= 1) {
                            ToastUtils.show("不能删除最后一个地址")
                        } else {
                            DialogFactory.confirm(activity.supportFragmentManager, "是否删除当前收货地址", "否", "是", object : OnOkCancelClick {
                                override fun onOk() {
                                    deleteAddress(item)
                                }

                                override fun onCancel() {}
                            })
                        }
                    }
                }
            }
        }
        return addressAdapter!!
    }

    private fun deleteAddress(bean: AddressItemBean) {
        showLoading()
        DoctorHttp.api().deleteDoctorReceivingAddress(bean.id)
                .compose(netTransformer())
                .subscribe(simpleNetAction {
                    onSuccess {
                        // 删除的是当前选中的地址时，改选列表中的另一个地址
                        if (bean.id == selectedId) {
                            val data = addressAdapter?.datas ?: emptyList<AddressItemBean>()
                            val nextBean = data.firstOrNull { it.id != bean.id }
                            if (nextBean != null) {
                                selectedId = nextBean.id
                                returnAddress(nextBean)
                            }
                        }
                        toast("删除成功")
                        // The list is fetched again instead of removing the row locally.
                        reload()
                    }

                    onFinish {
                        hideLoading()
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            (data?.getSerializableExtra("address") as AddressItemBean?)?.let {
                selectedId = it.id
                returnAddress(it)
                activity.finish()
            }
        }
    }

    /**
     * Each call replaces any result set earlier, so the last address passed here is what the
     * caller receives.
     */
    internal fun returnAddress(bean: AddressItemBean) {
        val intent = Intent()
        intent.putExtra("address", bean)
        setResult(Activity.RESULT_OK, intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the navigation bar colour to match this screen when it is created.
        val color = ContextCompat.getColor(activity, R.color.gray_pharmacy_select)
        UserWindowCompat(activity).apply {
            setNavigationBarColor(color)
        }
    }
}
