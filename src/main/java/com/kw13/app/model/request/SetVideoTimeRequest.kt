/*
 * Immutable value holding an id and a start_time, both kept as plain strings.
 */
package com.kw13.app.model.request

data class SetVideoTimeRequest(
    val id:String,
    val start_time:String
)
