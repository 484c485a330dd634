package com.kw13.app.util

import com.zenlenix.network.SimpleNetAction
import com.kw13.app.DoctorHttp
import com.kw13.app.decorators.schedule.OfflineScheduleAddressInputDialog
import com.kw13.app.model.bean.Address
import com.kw13.app.model.bean.fill
import com.kw13.app.model.response.ScheduleCommonAddress
import com.kw13.lib.base.BusinessActivity

/**
 * The schedule's address picker: loads the doctor's common addresses, then opens
 * [OfflineScheduleAddressInputDialog] on them with [address] filled in.
 */
object AddressDialog {

    @JvmStatic
    fun show(activity: BusinessActivity, address: Address?, listener: OfflineScheduleAddressInputDialog.OnSelectListener) {
        DoctorHttp.api()
            .getScheduleCommonAddress()
            .compose(activity.netTransformer())
            .doOnSubscribe { activity.showLoading() }
            .doOnError { activity.hideLoading() }
            .doOnCompleted { activity.hideLoading() }
            .subscribe(object : SimpleNetAction<List<ScheduleCommonAddress>>() {
                override fun onSuccess(data: List<ScheduleCommonAddress>) {
                    val list = data.map { Address().apply { fill(it) } }
                    val dialog = OfflineScheduleAddressInputDialog(activity, list)
                    dialog.listener = listener
                    dialog.show(address)
                }
            })
    }
}
