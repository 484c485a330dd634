/*
 * Serializable list of related patients, each with id, name, sex and age as text.
 */
package com.kw13.app.model.response

import java.io.Serializable

data class PatientRelation(val patients: List<Patient>) : Serializable {
    data class Patient(val id:Int,val name:String,val sex:String,val age:String):Serializable
}
