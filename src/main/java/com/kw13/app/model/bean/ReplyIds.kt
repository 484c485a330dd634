/*
 * Carries a list of patient ids, which defaults to empty.
 */
package com.kw13.app.model.bean

data class ReplyIds(var patient_ids: List<Int> = listOf())
