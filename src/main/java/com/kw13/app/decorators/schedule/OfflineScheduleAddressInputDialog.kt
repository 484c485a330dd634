/*
 * A bottom-sheet dialog for choosing an address: rows built from the given list, an area picker, a
 * detail input, an optional "save as common" check box and a confirm button. All of these read and
 * write the shared selectedAddress. Tapping a row or calling show(address) fills both the area
 * text and the detail input. Picking an area builds a new Address and fills only the area text.
 * Confirm checks that an area is set and the detail is long enough, optionally saves the address
 * over the network, then hands it to the listener and dismisses.
 */
package com.kw13.app.decorators.schedule

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.ToastUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.adapter.BaseAdapter
import com.kw13.app.decorators.prescription.AddressSelectDialog
import com.kw13.app.extensions.noToastSimpleNetAction
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.model.bean.Address
import com.kw13.app.model.bean.City
import com.kw13.app.model.bean.Province
import com.kw13.app.model.bean.Zone
import com.kw13.app.model.request.ScheduleSaveCommonAddress
import com.kw13.app.util.buried.BuriedDialog
import com.kw13.app.widget.DividerItemDecoration
import com.kw13.lib.base.BusinessActivity

/**
 * The activity supplies the loading indicator and the network transformer, and data becomes the
 * adapter's rows.
 */
class OfflineScheduleAddressInputDialog(private val activity: BusinessActivity, data: List<Address>) : BuriedDialog(activity, R.style.ActionSheetDialogStyle) {
    interface OnSelectListener {
        fun onSelect(address: Address)
    }


    var listener: OnSelectListener? = null
    private val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_offline_address_input, null)
    /**
     * This stays null until a row is tapped, an area is picked or show receives a non-null
     * address; clearAddress sets it back to null, and submit refuses to go on while it is null.
     */
    private var selectedAddress: Address?=null
    private val adapter = MyAdapter(data)

    init {
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setContentView(contentView)

        val divider = DividerItemDecoration(
            1,
            contentView.context.resources.getDimensionPixelSize(R.dimen.dialog_enjoin_item_divider),
            0
        )
        val lstEnjoin =contentView.findViewById<RecyclerView>(R.id.address_recycler)
        lstEnjoin.layoutManager = LinearLayoutManager(lstEnjoin.context)
        lstEnjoin.addItemDecoration(divider)
        lstEnjoin.adapter = adapter

        contentView.findViewById<RelativeLayout>(R.id.rlyAddressAreaSelection).onClick {
            showAddressAreaDialog()
        }

        contentView.findViewById<TextView>(R.id.tvClean).onClick {
            clearAddress()
        }

        contentView.findViewById<Button>(R.id.confirm).onClick {
            submit()
        }
        contentView.findViewById<ImageView>(R.id.ivClose).onClick {
            dismiss()
        }

        // A tapped row's own Address becomes selectedAddress, and its detail overwrites whatever
        // was typed in the detail input.
        adapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, view: View) {
                val item = adapter.getItemData(position)
                displayAddress(item)
            }
        })

        // These attributes are set after setContentView so the dialog fills the width, is 550dp
        // tall and sits at the bottom of the screen.
        window!!.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        window!!.attributes.height = DisplayUtils.dip2px(context, 550)
        window!!.attributes.gravity = Gravity.BOTTOM
    }

    private fun clearAddress() {
        selectedAddress=null
        contentView.findViewById<TextView>(R.id.tvAddress).text=""
        contentView.findViewById<EditText>(R.id.etAddressDetail).text.clear()
    }

    private fun submit() {
        if (selectedAddress==null){
            ToastUtils.show("请选择所在地区")
            return
        }
        // The detail must be at least two characters after safeValue; a single character such as
        // "A" shows a toast and leaves the dialog open.
        val address = contentView.findViewById<EditText>(R.id.etAddressDetail).text.toString().safeValue()
        if (address.length < 2) {
            ToastUtils.show("详细地址不能少于2个字符")
            return
        }
        // The typed detail is written onto the selected Address object itself before it is passed
        // on.
        selectedAddress!!.addressDetail=address
        // With the box checked, the listener fires only when the save request ends, whether it
        // succeeds or fails. Dismiss below still runs at once, while the request may still be in
        // flight.
        if (contentView.findViewById<CheckBox>(R.id.cbSaveCommon).isChecked) {
            saveCommonAddress(selectedAddress!!){
                listener?.onSelect(selectedAddress!!)
            }
        }else{
            listener?.onSelect(selectedAddress!!)
        }
        dismiss()
    }

    private fun showAddressAreaDialog() {
        val dialog = AddressSelectDialog(activity)
        dialog.onSelectComplete={
            province, city, zone ->  setAddress(province,city,zone)
        }
        // The picker opens on the current province, city and zone when one is already chosen.
        selectedAddress?.run {
            dialog.setInitSelect(provinceBean,cityBean,zoneBean)
        }
        dialog.show()
    }

    /**
     * The address is displayed after super.show, filling both fields; a null address leaves the
     * fields as they were.
     */
    fun show(address: Address?) {
        super.show()
        address?.run { displayAddress (this) }
    }

    fun setAddress(province: Province?, city: City?, zone: Zone?) {
        // Creates a new Address on each pick; null parts keep their earlier values.
        val previous = selectedAddress
        // For example, if the previous address has province P, city C and zone Z, and the picker
        // returns province P2 with null city and zone, the result is P2, C, Z. The new Address
        // carries no detail, so the detail input is left untouched and submit copies it in.
        selectedAddress = Address()
        previous?.run {
            selectedAddress!!.provinceBean = provinceBean
            selectedAddress!!.cityBean = cityBean
            selectedAddress!!.zoneBean = zoneBean
        }
        province?.run { selectedAddress!!.provinceBean = this }
        city?.run { selectedAddress!!.cityBean = this }
        zone?.run { selectedAddress!!.zoneBean = this }

        displayAddress(selectedAddress!!,false)
    }

    // setAddressDetail: also fill the detail input from the address
    private fun displayAddress(address: Address,setAddressDetail:Boolean=true) {
        selectedAddress=address
        // The area parts are joined with single spaces here, while the list rows join all four
        // parts with no separator.
        val areaText = address.province.safeValue() + " " + address.city.safeValue() + " " + address.zone.safeValue()
        contentView.findViewById<TextView>(R.id.tvAddress).text = areaText
        if (setAddressDetail){
            contentView.findViewById<EditText>(R.id.etAddressDetail).setText(address.addressDetail.safeValue())
        }
    }
    fun dismissLoading(){
        activity.hideLoading()
    }
    // complete is invoked whether saving succeeds or fails
    private fun saveCommonAddress(address: Address,complete:()->Unit){
        // The request sends the ids and the detail, each run through safeValue.
        val param= ScheduleSaveCommonAddress(address.provinceId.safeValue(),address.cityId.safeValue(),address.zoneId.safeValue(),address.addressDetail.safeValue())
        // The loading indicator is shown on subscribe and hidden on completion or on error.
        DoctorHttp.api().saveScheduleCommonAddress(param)
            .compose(activity.netTransformer())
            .doOnSubscribe { showLoading()}
            .doOnCompleted { dismissLoading()}
            .doOnError { t-> hideLoadingOnError(t) }
            .subscribe(noToastSimpleNetAction<Any> {
                onSuccess {
                    complete()
                }
                onError {
                    complete()
                }
            })
    }

    private fun hideLoadingOnError(t: Throwable?) {
        activity.hideLoading()
    }

    private fun showLoading() {
        activity.showLoading()
    }

    class MyAdapter(list: List<Address>) : BaseAdapter<MyAdapter.AddressItemViewHolder, Address>(list) {
        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): AddressItemViewHolder {
            val view= inflater.inflate(R.layout.item_offline_address, parent, false)
            return AddressItemViewHolder(view)
        }

        override fun onBindViewHolder(holder: AddressItemViewHolder, i: Int, data: Address) {
            holder.onBind(data)
        }


        inner class AddressItemViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            /**
             * The root view of item_offline_address must be a TextView, or this cast throws when a
             * row is created.
             */
            val textView=v as TextView
            @SuppressLint("SetTextI18n")
            fun onBind(data: Address) {
                textView.text=data.province.safeValue()+data.city.safeValue()+data.zone.safeValue()+data.addressDetail.safeValue()
            }
        }
    }
}
