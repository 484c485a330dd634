package com.kw13.app.model.response

import com.kw13.app.model.ConsiliaType

/**
 * Answer of DoctorApi.getDoctorAllConsiliaType: the doctor's consilia categories and the count of all consilia.
 */
class ConsiliaTypeResponse {
    var total: Int = 0
    var list: MutableList<ConsiliaType> = mutableListOf()
}
