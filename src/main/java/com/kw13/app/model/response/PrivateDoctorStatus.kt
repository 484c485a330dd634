/*
 * Groups four integer status codes and two text status values as compile-time constants, which are
 * inlined at each use.
 */
package com.kw13.app.model.response

object PrivateDoctorStatus {
    const val STATUS_PASS = 1
    const val STATUS_VERIFY = 2
    const val STATUS_REFUSE = 3
    const val STATUS_EMPTY = 4

    // 审核不通过
    const val STATUS_REFUSE_TEXT = "AUDITFAIL"
    // 审核通过
    const val STATUS_PASS_TEXT = "APPROVED"


}
