/*
 * Bundles three boolean flags into one immutable value that is compared by content.
 */
package com.kw13.app.decorators.prescription.tackpic

data class ConfigParam(
    val keepSecrete: Boolean,
    val emergency: Boolean,
    val saveForReuse: Boolean
)
