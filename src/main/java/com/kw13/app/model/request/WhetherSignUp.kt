/*
 * Serializable wrapper around a single mutable string, refOldPlatformDoctorId.
 */
package com.kw13.app.model.request

import java.io.Serializable

data class WhetherSignUp(var refOldPlatformDoctorId:String):Serializable
