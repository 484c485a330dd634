/*
 * Keeps a local log of usage events, each stored as a key constant plus a timestamp inside a
 * single ReportData parcelable in MMKV. Reads and writes each run on a new thread, so
 * getReportData's callback arrives off the calling thread. updateReport locks on the object so
 * concurrent appends don't overwrite each other's read-modify-write.
 */
package com.kw13.app.util

import com.zenlenix.utils.DateUtils
import com.blankj.utilcode.util.LogUtils
import com.kw13.app.bean.ReportData

object ReportUtil {

    const val HOMEPAGE = "HomePage" //首页

    const val CONSULT_PRES = "ConsultPres" //通过问诊开处方次数

    const val UPLOAD_PRES = "UploadPres"//通过上传开处方的次数

    const val ONLINE_PRES = "OnlinePres"//通过在线开处方次数

    const val SECRET_PRES = "SecretPres"//通过云端密语发送处方次数

    const val WECHAT_PRES = "WechatPres"//通过微信发送处方次数

    const val SWITCH_PHAR = "SwitchPhar"//当前篇版本中切换药房的次数


    const val REPLACE_PHAR = "ReplacePhar"//在设置页更改取药方式次数

    private const val REPORT_DATA = "REPORT_DATA"

    private fun loadReportData(callback: (ReportData) -> Unit) {
        try {
            val reportData: ReportData? = MMKVUtil.getParcelable(REPORT_DATA, ReportData::class.java)
            if (reportData != null) {
                // Missing stored data yields an empty ReportData; if loading throws, the callback
                // is never called.
                callback(reportData)
            } else {
                callback(ReportData())
            }
        } catch (e: Exception) {
            LogUtils.e(e.message)
        }
    }

    fun clearCache() {
        MMKVUtil.putParcelable(REPORT_DATA, ReportData())
    }

    fun getReportData(callback: (ReportData) -> Unit) {
        Thread(Runnable { loadReportData(callback) }).start()
    }

    fun updateReport(key: String) {
        val now = System.currentTimeMillis()
        // Captured on the caller's thread, so the log records when the event happened rather than
        // when it was written.
        val format = DateUtils.getStringByFormat(now, DateUtils.dateFormatYMDHMS)
        val log = ReportData.Log(key, format)
        Thread(Runnable {
            synchronized(ReportUtil) {
                loadReportData {
                    it.logs.add(log)
                    MMKVUtil.putParcelable(REPORT_DATA, it)
                }
            }
        }).start()
    }
}
