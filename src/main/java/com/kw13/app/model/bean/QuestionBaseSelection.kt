/*
 * Holds a question's id and text as one serializable object.
 */
package com.kw13.app.model.bean

import java.io.Serializable

data class QuestionBaseSelection(
        var id: Int,
        var question: String) : Serializable
