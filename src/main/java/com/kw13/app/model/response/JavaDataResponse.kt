package com.kw13.app.model.response

/**
 * The envelope of the DoctorJavaApi services (api_url_java): code 200 means success, msg explains
 * a failure.
 */
class JavaDataResponse<T> {
    var code: Int = 0
    var msg: String? = null
    var data: T? = null

    val isSuccess: Boolean
        get() = code == 200
}
