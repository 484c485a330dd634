/*
 * Request body listing the ConsiliaCompareIds entries to compare.
 */
package com.kw13.app.model.request

data class ConsiliaCompareRequest(
    val compares: List<ConsiliaCompareIds>
)
