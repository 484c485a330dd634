package com.kw13.app.model.request

/**
 * The body that creates or renames a medical-record type: its name.
 */
data class UpdateConsiliaTypeRequest(val name: String)
