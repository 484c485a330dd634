/*
 * Adds or edits a doctor's receiving address and returns it to the caller. onViewCreated must run
 * first: it builds and inits the AddressInputDelegate, reads addressId from the arguments, sets
 * the title from the delegate's isEdit, and wires the confirm button to save. save sends an update
 * or an add request, depending on isEdit. On success it returns the address, carrying the id from
 * the response, through finishWithResult.
 */
package com.kw13.app.decorators.market

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import com.zenlenix.utils.ToastUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.prescription.AddressInputDelegate
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.Address
import com.kw13.app.model.bean.toCommitAddress
import com.kw13.app.model.bean.toAddressItemBean
import com.kw13.app.model.response.AddressItemBean
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils

/**
 * 编辑收货地址
 */
class ReceivingAddressEditDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {
	companion object {
		const val ADDRESS_ID = "address_id"
		fun start(context: Context) {
			IntentUtils.gotoActivity(context, "market/address/edit")
		}

		fun startForResult(context: Context, requestCode: Int) {
			IntentUtils.gotoActivityForResult(context, "market/address/edit", requestCode)
		}

		fun startForResult(context: Context, requestCode: Int, address: Address?, addressId: Int) {
			// bundleOf fails at runtime if Address is not a type a Bundle can hold.
			IntentUtils.gotoActivityForResult(context, "market/address/edit", requestCode, bundleOf("data" to address, ADDRESS_ID to addressId))
		}
	}

	lateinit var addressInputDelegate: AddressInputDelegate
	/**
	 * -1 marks that no id was passed. onViewCreated treats edit mode with -1 as a failure.
	 */
	private var addressId = -1

	override fun getLayoutId(): Int {
		return R.layout.activity_market_address_eidt
	}

	/**
	 * The bean goes under the key "address" with RESULT_OK, so a caller started via startForResult
	 * receives it before this screen closes.
	 */
	internal fun finishWithResult(bean: AddressItemBean) {
		val intent = Intent()
		intent.putExtra("address", bean)
		decorated.setResult(Activity.RESULT_OK, intent)
		decorated.finish()
	}

	private fun save() {
		// When the delegate yields no result, nothing is sent and no loading indicator appears.
		addressInputDelegate.result?.also { result ->
			val observable = if (addressInputDelegate.isEdit) {
				DoctorHttp.api().updateDoctorReceivingAddress(addressId, result.toCommitAddress())
			} else {
				DoctorHttp.api().addDoctorReceivingAddress(result.toCommitAddress())
			}
			// The indicator is hidden in onFinish, after either success or failure.
			showLoading()
			observable.compose(netTransformer()).subscribe(simpleNetAction {
				onSuccess {
					val toAddressItemBean = result.toAddressItemBean()
					// The local input has no server id, so the id comes from the response. For
					// example, a response id of 42 gives a returned bean with id 42.
					toAddressItemBean.id = it.id
					finishWithResult(toAddressItemBean)
				}
				onFinish {
					hideLoading()
				}
			})
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		addressInputDelegate = AddressInputDelegate(this)
		addressInputDelegate.init(view)
		// Without arguments, addressId stays -1.
		bundleArgs?.apply {
			addressId = getInt(ADDRESS_ID, -1)
		}
		decorators.setTitle(if (addressInputDelegate.isEdit) "编辑收货地址" else "新增收货地址")
		view.findViewById<TextView>(R.id.confirm_btn).onClick {
			save()
		}
		// Edit mode without an id closes the screen at once, so save never sends an update for id
		// -1.
		if (addressInputDelegate.isEdit && addressId == -1) {
			ToastUtils.show("获取地址信息失败")
			decorated.finish()
		}
	}
}
