/*
 * Serializable value object for a doctor's profile; age is an Int and every other field is a
 * non-null String.
 */
package com.kw13.app.model.bean

import java.io.Serializable

data class NotifyInfomationCallBackData(
    var doctorName: String,
    var hospital: String,
    var phone: String,
    var gender: String,
    var age:Int,
    var refDept: String,
    var refOldPlatformDoctorId: String,
    var designImage: String,
    var desc: String
) : Serializable
