/*
 * Response listing the ids of logged actions on a prescription.
 */
package com.kw13.app.model.response

data class PrescriptionActionResponse(val action_log_ids:List<Int>)
