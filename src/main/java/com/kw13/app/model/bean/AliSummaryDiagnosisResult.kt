/*
 * Serializable holder pairing a diagnosis text with its supporting text.
 */
package com.kw13.app.model.bean

import java.io.Serializable

data class AliSummaryDiagnosisResult(
        var diagnosis: String,
        var support: String
) : Serializable
