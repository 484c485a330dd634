package com.kw13.app.model.request

/**
 * 要求患者上传病历照片
 * patient_id: 患者id
 */
data class NotifyPatientUploadCaseImg(
    val patient_id: Int
)
