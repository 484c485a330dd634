package com.kw13.app.model.bean

/**
 * Answer of DoctorApi.getGuidanceDetail: the patient's guidance record as PatientSymptomDetailDecorator shows it.
 */
class GetGuidanceDetailBean {
    var title: String? = null
    var content: String? = null
}
