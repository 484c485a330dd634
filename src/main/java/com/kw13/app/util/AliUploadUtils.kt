package com.kw13.app.util

import android.content.Context
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.kw13.app.DoctorHttp
import com.kw13.app.bean.OSSConfig
import com.zenlenix.app.DLog
import com.zenlenix.network.ResponseParse
import rx.schedulers.Schedulers
import java.io.File

/**
 * Uploads the app's OOM heap reports (KOOM) to OSS, with the OSS config the server hands out for
 * them (DoctorApi.getOSSConfig), like OSSUtil does for chat videos.
 */
class AliUploadUtils private constructor() {

    private lateinit var context: Context

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun uploadOOMFile(file: File?) {
        if (file == null || !file.exists()) return
        uploadOOMFiles(arrayOf(file))
    }

    /**
     * Fetches the OSS config, then puts each file under the config's path, on an io thread.
     * A failure is logged only.
     */
    fun uploadOOMFiles(files: Array<File>?) {
        val list = files?.filter { it.isFile } ?: return
        if (list.isEmpty()) return
        DoctorHttp.api().getOSSConfig(OOM_TYPE)
                .subscribeOn(Schedulers.io())
                .map(ResponseParse<OSSConfig>())
                .subscribe({ config ->
                    val oss = createClient(config)
                    list.forEach { file ->
                        try {
                            oss.putObject(PutObjectRequest(config.bucket, config.path + file.name, file.absolutePath))
                        } catch (e: Exception) {
                            DLog.e(TAG, "upload ${file.name} failed: $e")
                        }
                    }
                }, { e -> DLog.e(TAG, "oss config failed: $e") })
    }

    private fun createClient(config: OSSConfig): OSSClient {
        val credentialProvider = OSSStsTokenCredentialProvider(config.accessKeyId, config.accessKeySecret, config.securityToken)
        val oss = OSSClient(context, config.endpoint, credentialProvider, ClientConfiguration())
        if (config.region.isNotEmpty()) oss.setRegion(config.region)
        return oss
    }

    companion object {
        private const val TAG = "AliUploadUtils"
        const val OOM_TYPE = "OomReport"
        private val instance = AliUploadUtils()

        fun getInstance(): AliUploadUtils = instance
    }
}
