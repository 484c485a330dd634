/*
 * Request payload carrying an app_key, a version and a list of BuriedItem records.
 */
package com.kw13.app.model.request

data class BuriedUploadBean(
    val app_key: String,
    val version: String,
    val data: List<BuriedItem>
)
