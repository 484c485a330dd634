/*
 * Holds per-category pending counts for a patient and sums the two appointment-related counts.
 */
package com.kw13.app.model.response

class PatientPending {

    var prescription = 0
    var question = 0
    var apply_appointment = 0
    var facetime = 0
    var patient_comment = 0
    /**
     *  预约未处理数量
     */
    fun totalSchedulePending() = apply_appointment + facetime
}
