/*
 * Serializable holder for nullable symptom, diagnosis and support text.
 */
package com.kw13.app.model.bean

import java.io.Serializable

data class InterrogationDiagnosis(
        var symptom: String?,
        var diagnosis: String?,
        var support: String?
) : Serializable
