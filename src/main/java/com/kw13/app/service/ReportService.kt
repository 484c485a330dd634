/*
 * Background service that, once started, uploads cached report logs on a fixed timer.
 * onStartCommand creates one Rx interval subscription, and onDestroy cancels it. The binder
 * reaches the service only through a weak reference.
 */
package com.kw13.app.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder

import com.zenlenix.network.utils.RxUtils
import com.blankj.utilcode.util.LogUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.util.ReportUtil

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscription

class ReportService : Service() {

    private val binder = Companion.ReportServiceBinder(this)

    private var reportSubscription: Subscription? = null

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A new timer starts only when none exists or the old one was unsubscribed, so repeated
        // start calls don't stack timers. The first tick fires immediately, then every REPORT_TIME
        // (3) minutes.
        if (reportSubscription?.isUnsubscribed != false) {
            reportSubscription = Observable.interval(0, REPORT_TIME, TimeUnit.MINUTES).subscribe { uploadCachedReports() }
        }
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onStartCommand again and rebuilds the timer.
        return Service.START_STICKY
    }

    override fun onDestroy() {
        reportSubscription?.unsubscribe()
        reportSubscription = null
        super.onDestroy()
    }

    private fun uploadCachedReports() {
        ReportUtil.getReportData { reportData ->
            if (reportData.logs.isEmpty()) {
                return@getReportData
            }
            // Under 180 logs, the batch is uploaded and the cache is cleared only on success, so a
            // failed upload leaves the logs for the next tick. At 180 or more, the cache is
            // cleared without uploading.
            if (reportData.logs.size < REPORT_SIZE) {
                DoctorHttp.api().reportData(reportData).compose(RxUtils.normalParseSchedulers())
                        .subscribe(simpleNetAction {
                            onSuccess { ReportUtil.clearCache() }
                            onError { LogUtils.e(it?.message) }
                        })
            } else {
                ReportUtil.clearCache()
            }
        }
    }

    companion object {
        /***
         * report time interval
         */
        const val REPORT_TIME = 3L

        /***
         * if report log size less than [REPORT_SIZE], we will upload logs
         */
        const val REPORT_SIZE = 180

        fun start(context: Context) {
            context.startService(Intent(context, ReportService::class.java))
        }

        class ReportServiceBinder(service: ReportService) : Binder() {
            /**
             * A weak reference keeps the binder from holding the service alive; the getter returns
             * null once the service has been collected.
             */
            private val serviceRef: WeakReference<ReportService> = WeakReference(service)

            val service: ReportService?
                get() = serviceRef.get()
        }
    }
}
