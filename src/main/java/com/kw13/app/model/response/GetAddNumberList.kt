package com.kw13.app.model.response

import com.kw13.app.model.bean.AddScheduleBean

/**
 * One page of add-number applications and the total over all pages.
 */
class GetAddNumberList {
    var list: ArrayList<AddScheduleBean>? = null
    var total: Int = 0
}
