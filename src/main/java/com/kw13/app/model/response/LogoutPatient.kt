package com.kw13.app.model.response

/**
 * 医生端 注销回访
 */
data class LogoutPatient(
    val id :Int,
    val name :String,
    val avatar :String?
)
