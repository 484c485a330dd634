/*
 * Serializable patient group record with an id, a name and a total.
 */
package com.kw13.app.model.bean

import java.io.Serializable

data class PatientGroup(
        val id: Int,
        val name: String,
        val total: Int
) : Serializable
