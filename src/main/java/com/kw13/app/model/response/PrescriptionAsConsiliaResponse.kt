/*
 * Response with an id and a record_id that may be null.
 */
package com.kw13.app.model.response

data class PrescriptionAsConsiliaResponse(val id:Int,val record_id:Int?)
