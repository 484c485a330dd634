/*
 * Uploads local files to an OSS bucket using temporary STS credentials fetched from the server
 * before each upload. Every public upload overload first calls fetchOssConfig, which stores the
 * returned OSSConfig, rebuilds the shared client through initOssClient and only then runs the
 * upload continuation. uploadFile puts one file and posts progress, success and failure back on
 * the activity's UI thread through an OSSCallback. The list overloads fan out one uploadFile per
 * item, and getAddressList gathers the resulting addresses in input order.
 */
package com.kw13.app.util

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.alibaba.sdk.android.oss.signer.SignVersion
import com.blankj.utilcode.util.LogUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.bean.OSSConfig
import com.kw13.app.bean.OSSUploadData
import com.kw13.app.extensions.simpleNetAction
import com.kw13.lib.KwApp
import com.kw13.lib.base.BusinessActivity

object OSSUtil {

    /**
     * Shared state copied from ossConfig by initOssClient; reading any of these before the first
     * successful config fetch throws UninitializedPropertyAccessException.
     */
    lateinit var endpoint: String
    lateinit var region: String
    lateinit var accessKeyId: String
    lateinit var accessKeySecret: String
    lateinit var securityToken: String
    lateinit var bucketName: String
    lateinit var oss: OSSClient
    lateinit var ossConfig: OSSConfig


    /**
     * Precondition: ossConfig must already be assigned, as fetchOssConfig does just before calling
     * this.
     */
    fun initOssClient() {
        endpoint = ossConfig.endpoint
        region = ossConfig.region
        accessKeyId = ossConfig.accessKeyId
        accessKeySecret = ossConfig.accessKeySecret
        securityToken = ossConfig.securityToken
        bucketName = ossConfig.bucket

        val credentialProvider =
            OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken)

        val conf = ClientConfiguration()
        // V4 signing relies on the region that is set on the client right after it is built.
        conf.signVersion = SignVersion.V4
        oss = OSSClient(KwApp.getInstance(), endpoint, credentialProvider, conf)
        oss.setRegion(region)
    }

    const val MESSAGE_VIDEO = "MessageVideo"

    /**
     * 拉取 OSS 配置并初始化客户端，完成后执行 function
     */
    private fun fetchOssConfig(
        activity: BusinessActivity,
        type: String,
        function: () -> Unit = {}
    ) {
        // The continuation runs only inside onSuccess, so callers hear nothing unless the config
        // request succeeds.
        DoctorHttp.api().getOSSConfig(type)
            .compose(activity.netTransformer())
            .subscribe(simpleNetAction {
                onSuccess {
                    ossConfig = it
                    initOssClient()
                    function()
                }
            })
    }

    /**
     * 正式开始上传
     */
    fun upload(
        activity: BusinessActivity,
        type: String,
        ossUploadData: OSSUploadData,
        callback: OSSCallback
    ) {
        fetchOssConfig(activity, type) {
            uploadFile(activity, ossUploadData, callback)
        }
    }

    /**
     * 设置文件路径和文件名，put到oss上
     */
    private fun uploadFile(
        activity: BusinessActivity,
        data: OSSUploadData,
        callback: OSSCallback
    ) {
        // The object key is the config path joined directly to the file name, so "img/" plus
        // "a.jpg" gives "img/a.jpg".
        val interfaceKey = ossConfig.path + data.name// 文件名称
        // Bucket and endpoint are captured now so the address built on completion still matches
        // this upload even if a later fetch reinitialises the shared fields.
        val uploadBucket = bucketName
        val uploadEndpoint = endpoint
        val request = PutObjectRequest(bucketName, interfaceKey, data.filePath)
        request.progressCallback =
            OSSProgressCallback<PutObjectRequest> { request, currentSize, totalSize ->
                reportProgress(activity, callback, request, currentSize, totalSize)
            }


        oss.asyncPutObject(request, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                val expiration = "https://$uploadBucket.${uploadEndpoint}/$interfaceKey"
                LogUtils.e("上传文件后获取的地址为：$expiration")
                activity.runOnUiThread {
                    notifySuccess(callback, expiration)

                }
            }

            override fun onFailure(
                request: PutObjectRequest,
                clientExcepion: ClientException?,
                serviceException: ServiceException?
            ) {
                activity.runOnUiThread {
                    notifyFailure(callback)

                }
            }

            private fun notifyFailure(callback: OSSCallback) {
                callback.onFail()
            }

            private fun notifySuccess(
                callback: OSSCallback,
                expiration: String
            ) {
                callback.onSuccess(expiration)
            }
        })
    }

    private fun reportProgress(
        activity: BusinessActivity,
        callback: OSSCallback,
        request: PutObjectRequest,
        currentSize: Long,
        totalSize: Long
    ) {

        // Integer percentage of bytes sent, for example 512 of 2048 bytes gives 25.
        val progress = (currentSize.toFloat() / totalSize * 100).toInt()
        // The OSS progress callback is not on the UI thread, so delivery is posted back to the
        // activity.
        activity.runOnUiThread {
            dispatchProgress(callback, progress)
        }
    }

    private fun dispatchProgress(
        callback: OSSCallback,
        progress: Int
    ) {
        callback.onProgress(progress)
    }

    /**
     * 上传的回调
     */
    interface OSSCallback {

        fun onFail()

        fun onSuccess(address: String)

        fun onProgress(progress: Int)
    }

    /**
     * 批量上传，每个文件使用 callbackList 中同一位置的回调
     */
    fun upload(
        activity: BusinessActivity,
        type: String,
        ossUploadDataList: List<OSSUploadData>,
        callbackList: List<OSSCallback>
    ) {
        fetchOssConfig(activity, type) {
            // Precondition: callbackList needs at least as many entries as ossUploadDataList, or
            // indexing it throws.
            ossUploadDataList.forEachIndexed { index, ossUploadData ->
                uploadFile(activity, ossUploadData, callbackList[index])
            }
        }
    }

    /**
     * 先走回调地址的上传.
     * 上传失败就返回空字符串 "" ,成功就返回地址
     */
    fun upload(
        activity: BusinessActivity,
        type: String,
        ossUploadDataList: List<OSSUploadData>,
        addressCallback: (List<String>) -> Unit
    ) {
        fetchOssConfig(activity, type) {
            getAddressList(activity, ossUploadDataList, addressCallback)
        }
    }

    // 异步上传.得到上传后的地址
    private fun getAddressList(
        activity: BusinessActivity,
        list: List<OSSUploadData>,
        function: (List<String>) -> Unit
    ) {
        // Results arrive in any order; the map keyed by input index restores order, and the count
        // tells when every upload has reported. Every callback runs on the UI thread, so count is
        // never changed concurrently.
        var count = 0

        val map = hashMapOf<Int, String>()

        val list1 = arrayListOf<String>()

        // With an empty list no upload starts, so function is never called.
        list.forEachIndexed { index, ossUploadData ->

            uploadFile(activity, ossUploadData, object : OSSCallback {
                override fun onFail() {
                    // A failure is recorded as an empty string, so three files whose second fails
                    // yield ["a", "", "c"].
                    count++
                    map[index] = ""
                    if (count == list.size) {
                        // 统计完毕
                        list.indices.forEach { position ->
                            list1.add(map[position] ?: "")
                        }
                        function(list1)
                    }
                }

                override fun onSuccess(address: String) {
                    count++
                    map[index] = address
                    // Only the last callback to arrive builds list1 and calls function, so it runs
                    // once per batch.
                    if (count == list.size) {
                        // 统计完毕
                        list.indices.forEach { position ->
                            list1.add(map[position] ?: "")
                        }
                        function(list1)
                    }
                }

                // Per-file progress is ignored here; only final addresses matter.
                override fun onProgress(progress: Int) {
                }
            })
        }

    }


}
