/*
 * Read-only response that pairs two integer log ids with a HerbsBean list.
 */
package com.kw13.app.model.response

import com.kw13.app.model.bean.HerbsBean

data class QRHerbResponse(val action_log_id: Int,
                          val ocr_log_id: Int,
                          val herbs: List<HerbsBean> )
