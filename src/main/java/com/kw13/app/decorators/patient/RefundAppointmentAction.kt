/*
 * Fetches refund application info for the schedule's type and id on the IO scheduler. It delivers
 * the result on the main thread and hands it to the callbacks that RefundInfoNetSetup registers.
 */
package com.kw13.app.decorators.patient

import com.kw13.app.DoctorHttp
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.response.GetPatientInfo
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

internal class RefundAppointmentAction(
    private val bean: GetPatientInfo.SchedulesBean,
    private val fragment: PatientDetailFragment
) : () -> Unit {
    override fun invoke() {
        DoctorHttp.api().getRefundApplyInfo(bean.type, bean.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { fragment.showLoading() }
            .subscribe(simpleNetAction(RefundInfoNetSetup(fragment)))
    }
}
