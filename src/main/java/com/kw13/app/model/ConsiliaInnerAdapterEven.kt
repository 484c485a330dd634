/*
 * Bundles a string key and a position with a list of insert items.
 */
package com.kw13.app.model

data class ConsiliaInnerAdapterEven(
        val key: String,
        val position: Int,
        val value: List<ConsiliaAdapterInsertItem>
)
