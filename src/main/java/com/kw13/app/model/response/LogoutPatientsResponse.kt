/*
 * Holds a total count, a list of logout patients and a tips string.
 */
package com.kw13.app.model.response

data class LogoutPatientsResponse(val total :Int,val list:List<LogoutPatient>,val tips :String)
