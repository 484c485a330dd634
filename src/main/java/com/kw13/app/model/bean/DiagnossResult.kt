/*
 * Pairs a diagnosis with its symptom text so it can be serialised.
 */
package com.kw13.app.model.bean

import java.io.Serializable

data class DiagnossResult(var diagnosis: String,var symptom : String) : Serializable
