/*
 * Nullable id, fixed name, and a count that stays mutable after construction.
 */
package com.kw13.app.model.response

data class QuestionType(val id: String?, val name: String, var count: Int)
