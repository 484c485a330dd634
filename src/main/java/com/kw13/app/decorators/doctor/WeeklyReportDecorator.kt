/*
 * Shows a data-bound weekly report. `onViewCreated` binds the layout, sets the partner flag and
 * title, then loads the report for the id from `start`. On success the report detail is pushed
 * into the binding, and on error the activity is closed.
 */
package com.kw13.app.decorators.doctor

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.zenlenix.network.SimpleNetAction
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.databinding.ActivityWeeklyReportBinding
import com.kw13.app.model.response.WeeklyReportResponse
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils

class WeeklyReportDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {
    companion object {
        const val ID_KEY = "id"
        fun start(activity: Activity, id: Int) {
            IntentUtils.gotoActivity(activity, "doctor/weekly_report", bundleOf(ID_KEY to id))
        }
    }

    /**
     * Assigned in `onViewCreated` before `loadWeeklyReport` runs, so the success callback always
     * finds it initialised.
     */
    lateinit var binding: ActivityWeeklyReportBinding

    private fun loadWeeklyReport(id: Int) {
        DoctorHttp.api().getWeeklyReport(id)
                .compose(netTransformer())
                .doOnSubscribe(this::startLoading)
                .doOnTerminate(this::stopLoading)
                .subscribe(object : SimpleNetAction<WeeklyReportResponse>() {
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        // Leaves the screen when loading fails, after the base action has handled
                        // the error.
                        activity?.finish()
                    }

                    override fun onSuccess(data: WeeklyReportResponse?) {
                        // A null response or missing detail sets the bound report to null.
                        binding.report = data?.detail
                    }
                })
    }

    private fun startLoading() {
        showLoading()
    }

    private fun stopLoading() {
        hideLoading()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ActivityWeeklyReportBinding.bind(view)
        // Read once when the view is created, so the flag does not follow later changes to the
        // doctor.
        binding.isPartner = DoctorApp.getDoctor().is_partner
        decorators.setTitle(activity.getString(R.string.weekly_report))

        loadWeeklyReport(bundleArgs.getInt(ID_KEY))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_weekly_report
    }

}
