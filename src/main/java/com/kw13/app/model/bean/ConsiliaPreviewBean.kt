package com.kw13.app.model.bean

/**
 * Description:    会诊预览实体
 */
data class ConsiliaPreviewBean(
    var patientName: String,
    var patientGender: String,
    var patientAge: String,
    var data: MutableList<ConsiliaPreviewItem>
)
