/*
 * Serializable non-null diagnosis, symptom and support text, in that constructor order.
 */
package com.kw13.app.model.bean

import java.io.Serializable

data class InterrogationDiagnossResult(var diagnosis:String, var symptom:String, var support:String) : Serializable
