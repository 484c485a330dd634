/*
 * Formats a herb entry as its id and weight joined by a colon, so id 12 with weight 10 gives
 * 12:10.
 */
package com.kw13.app.decorators.prescription.online.delegate

import com.kw13.app.model.bean.HerbsBean

internal object HerbsInfoFormatter : (HerbsBean) -> String {

    override fun invoke(data: HerbsBean): String = "${data.id}:${data.weight}"
}
