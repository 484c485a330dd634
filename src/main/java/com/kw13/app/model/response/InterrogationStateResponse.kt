/*
 * Serializable interrogation state with a status number and the doctor's id.
 */
package com.kw13.app.model.response

import java.io.Serializable

data class InterrogationStateResponse(
    var status: Int,
    var doctorId: Int /*医生id*/
) : Serializable
