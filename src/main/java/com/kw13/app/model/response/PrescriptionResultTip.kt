/*
 * Holds one optional tips string, which is null until something assigns it.
 */
package com.kw13.app.model.response

class PrescriptionResultTip {
    var tips: String? = null
}
