/*
 * Holds the question id that comes back after an inquiry question update.
 */
package com.kw13.app.model.response

import java.io.Serializable

data class InquiryQuesiontUpdateResponse(var question_id: Int) : Serializable
