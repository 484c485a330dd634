/*
 * Immutable value pairing a type string with a single Int type_id.
 */
package com.kw13.app.model.request

data class SendSpecialMsg(
    val type: String,
    val type_id: Int
)
