/*
 * Wraps the ServiceInquiry entries that Gson reads from the response's list key.
 */
package com.kw13.app.model.response

public data class ServiceInquiryResponse(
    val list: List<ServiceInquiry>
)
