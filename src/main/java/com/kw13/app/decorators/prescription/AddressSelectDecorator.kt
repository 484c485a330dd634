/*
 * Shows a patient's delivery addresses so the user can pick one to hand back to the caller, or
 * add, edit, delete and copy entries. actionStart packs the list and patient details into a
 * bundle, and onViewCreated reads them back before building the adapter. Adapter callbacks route
 * to the handlers here. Add and edit open AddressInputDecorator for a result, and onActivityResult
 * merges that result into addressList. addressList is the shared state: every change mutates it
 * and then passes it to the adapter again.
 */
package com.kw13.app.decorators.prescription

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.utils.ToastUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.Address
import com.kw13.app.model.bean.PatientAddressInfoBean
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.dialog.DialogFactory

class AddressSelectDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {

    override fun getLayoutId(): Int {
        return R.layout.activity_select_address
    }

    private var patientName: String? = null
    private var patientPhone: String? = null
    /**
     * Never shown here; only forwarded to the input screen as fillPhoneShow.
     */
    private var patientPhoneInEt: String? = null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decorators.setTitle("患者收货地址")
        // The id and data entries are required, and the !! throws if either is missing, so the
        // screen must be opened through actionStart.
        patientId = bundleArgs.getString("id")!!

        patientName = bundleArgs.getString(PATIENT_NAME_KEY)
        patientPhone = bundleArgs.getString(PATIENT_PHONE_KEY)
        patientPhoneInEt = bundleArgs.getString(PATIENT_PHONE_IN_ET_KEY)

        addressList = bundleArgs.getParcelableArrayList("data")!!
        activity.findViewById<TextView>(R.id.tv_add_address).setOnClickListener {
            onAddAddressClick()
        }
        initRecyclerView()
        activity.findViewById<TextView>(R.id.tvControl).onClick {
            toggleUpdateMode()
        }
    }

    /**
     * Each tap flips the mode, relabels the control and pushes the new mode into the adapter so
     * its rows can change.
     */
    private fun toggleUpdateMode() {
        updateMode = !updateMode
        if (updateMode) {
            activity.findViewById<TextView>(R.id.tvControl).text = "完成"
        } else {
            activity.findViewById<TextView>(R.id.tvControl).text = "管理"
        }
        addressSelectAdapter.changeUpdateMode(updateMode)
    }

    private fun onAddAddressClick() {
        // Only the patient's name and phone are prefilled on a new address; the location fields
        // start empty.
        val address = Address()
        address.name = patientName
        address.phone = patientPhone
        AddressInputDecorator.actionStart(activity, REQUEST_CODE_ADD_ADDRESS, address, patientId,
            fillPhoneShow = patientPhoneInEt)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results other than RESULT_OK, such as a cancelled input screen, leave the list
        // untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_ADD_ADDRESS) {
                val address = data?.getParcelableExtra<Address>("address")
                // A missing extra yields -1, and a null Intent yields null; both are treated as no
                // server id.
                val addressId = data?.getIntExtra("address_id", -1)
                if (address != null) {
                    val patientAddressInfoBean = PatientAddressInfoBean()
                    patientAddressInfoBean.fillNoId(address)
                    patientAddressInfoBean.is_creator = true
                    // The id is copied only when a real one came back; otherwise the bean keeps
                    // whatever id it was created with.
                    if (addressId != null && addressId != -1) {
                        patientAddressInfoBean.id = addressId
                    }
                    // New entries are appended, so the added address appears last.
                    addressList.add(patientAddressInfoBean)
                    addressSelectAdapter.setData(addressList)
                    addressSelectAdapter.notifyDataSetChanged()
                }
            } else if (requestCode == REQUEST_EDIT_ADDRESS) {
                val address = data?.getParcelableExtra<Address>("address")
                val addressId = data?.getIntExtra("address_id", -1)
                // The edited row is found by id. If no row has that id, nothing is changed, but
                // the adapter is still refreshed.
                val item = addressList.firstOrNull { it.id == addressId }
                if (item != null) {
                    item.fillNoId(address)
                }
                addressSelectAdapter.setData(addressList)
                addressSelectAdapter.notifyDataSetChanged()
            }

        }
    }

    /**
     * All four fields below are assigned in onViewCreated; the lateinit ones throw if they are
     * used before that.
     */
    private lateinit var addressSelectAdapter: AddressSelectAdapter
    private lateinit var patientId: String
    private lateinit var addressList: ArrayList<PatientAddressInfoBean>
    private var updateMode = false

    /**
     * Must run after addressList is read, because it hands the list to the adapter; onViewCreated
     * keeps that order.
     */
    private fun initRecyclerView() {
        addressSelectAdapter = AddressSelectAdapter(
            activity
        )
        addressSelectAdapter.onItemClick = {
            onItemClick(it)
        }
        addressSelectAdapter.onItemEdit = {
            onItemEdit(it)
        }
        addressSelectAdapter.onItemDelete = {
            onItemDelete(it)
        }
        addressSelectAdapter.onItemCopy = {
            onItemCopy(it)
        }
        val recyclerView = activity.findViewById<RecyclerView>(R.id.recycler)
        recyclerView.adapter = addressSelectAdapter
        addressSelectAdapter.setData(addressList)
        addressSelectAdapter.notifyDataSetChanged()
    }

    private fun onItemDelete(bean: PatientAddressInfoBean) {
        DialogFactory.confirm(activity.supportFragmentManager, "确定要删除该收货地址？") {
            deleteAddress(bean)
        }
    }

    private fun onItemEdit(bean: PatientAddressInfoBean) {
        val address = bean.toAddress()
        AddressInputDecorator.actionStart(activity,
            REQUEST_EDIT_ADDRESS, address, patientId, addressId = bean.id)
    }

    private fun onItemCopy(bean: PatientAddressInfoBean) {
        // If the clipboard service is unavailable, nothing is copied and no toast is shown.
        val clipboard = decorated.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        clipboard?.apply {
            // Spaces follow only the name and the phone. For example, name A, phone 1, province P,
            // city C, zone Z and address X become "A 1 PCZX".
            val clip = ClipData.newPlainText(
                "Label",
                bean.name.safeValue() + " " + bean.phone.safeValue() + " " + bean.province.safeValue() + bean.city.safeValue() + bean.zone.safeValue() + bean.address.safeValue()
            )
            setPrimaryClip(clip)
            ToastUtils.show("已复制患者地址到粘贴板")
        }
    }

    /**
     * Picking a row returns the whole bean under the address extra and closes this screen.
     */
    private fun onItemClick(bean: PatientAddressInfoBean) {
        val data = Intent()
        data.putExtra("address", bean)
        decorated.setResult(Activity.RESULT_OK, data)
        decorated.finish()
    }

    /**
     * Shows loading on subscribe and hides it in onFinish. The local list changes only after the
     * server reports success.
     */
    private fun deleteAddress(addr: PatientAddressInfoBean) {
        DoctorHttp.api()
            .deletePatientAddress(addr.id)
            .compose(netTransformer())
            .doOnSubscribe {
                showLoading()
            }
            .subscribe(simpleNetAction {
                onSuccess {
                    // Matches on id rather than on the object, so only the first row with that id
                    // is removed.
                    addressList.firstOrNull { it -> it.id == addr.id }?.let {
                        addressList.remove(it)
                    }
                    addressSelectAdapter.setData(addressList)
                    addressSelectAdapter.notifyDataSetChanged()
                }
                onFinish {
                    hideLoading()
                }
            })
    }

    companion object {
        /**
         * These two codes tell onActivityResult whether the input screen was opened to add or to
         * edit.
         */
        private const val REQUEST_CODE_ADD_ADDRESS = 50079
        private const val REQUEST_EDIT_ADDRESS = 50086

        /**
         * The bundle keys must match those read in onViewCreated. Name and phone may be null, in
         * which case the new-address form simply starts without them.
         */
        fun actionStart(
            context: Context,
            requestCode: Int,
            addressList: List<PatientAddressInfoBean>,
            patientId: String,
            patientName: String?,
            patientPhone: String?,
            patientPhoneShow: String?
        ) {
            IntentUtils.gotoActivityForResult(
                context,
                "prescription/select_address",
                requestCode,
                bundleOf("data" to addressList, "id" to patientId, PATIENT_NAME_KEY to patientName, PATIENT_PHONE_KEY to patientPhone, PATIENT_PHONE_IN_ET_KEY to patientPhoneShow)
            )
        }

        const val PATIENT_NAME_KEY = "PATIENT_NAME"
        const val PATIENT_PHONE_KEY = "PATIENT_PHONE"
        const val PATIENT_PHONE_IN_ET_KEY = "PATIENT_PHONE_IN_ET"
    }
}
