package com.kw13.app.model.bean

/**
 * Whether the patient has prescriptions already.
 */
class IsHasHistoryPrescriptionBean {
    var is_have_pr: Boolean = false
}
