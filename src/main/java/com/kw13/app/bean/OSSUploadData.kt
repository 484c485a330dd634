package com.kw13.app.bean

/**
 * A file to upload to OSS
 */
data class OSSUploadData(
        var name: String = "",
        var filePath: String = ""
)
