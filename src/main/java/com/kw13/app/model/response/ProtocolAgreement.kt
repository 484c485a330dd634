/*
 * Read-only pair of an integer id and a url string.
 */
package com.kw13.app.model.response

data class ProtocolAgreement(val id: Int, val url: String)
