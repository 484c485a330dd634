/*
 * Holds a failure message, mapped by Gson from the fail_msg field.
 */
package com.kw13.app.bean

import com.google.gson.annotations.SerializedName

data class AssistantCertificationData(@SerializedName("fail_msg") var failMsg:String = "")
