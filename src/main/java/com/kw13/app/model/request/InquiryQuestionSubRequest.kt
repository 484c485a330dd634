/*
 * Serializable holder of three strings and a question_id defaulting to -1.
 */
package com.kw13.app.model.request

import java.io.Serializable

data class InquiryQuestionSubRequest(
        var title: String,
        var type: String,
        var question: String,
        var question_id: Int = -1,
) : Serializable
