/*
 * Pairs a read-only string id with a list of strings, and is Serializable.
 */
package com.kw13.app.model.response

import java.io.Serializable

data class PrescriptionStrResponse(val id: String, val info: List<String>) : Serializable
