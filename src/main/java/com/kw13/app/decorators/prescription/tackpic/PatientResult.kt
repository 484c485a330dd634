/*
 * Declares a contract for exposing a read-only, nullable PatientBean result.
 */
package com.kw13.app.decorators.prescription.tackpic

import com.kw13.app.model.bean.PatientBean

interface PatientResult {
    val result: PatientBean?
}
