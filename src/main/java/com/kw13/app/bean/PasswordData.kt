/*
 * Request body for a password change, with Gson mapping fields to snake_case JSON keys.
 */
package com.kw13.app.bean

import com.google.gson.annotations.SerializedName

/**
 * Only oldPassword is nullable; every field starts as an empty string.
 */
data class PasswordData(
        @SerializedName("old_password")
        var oldPassword: String? = "",
        @SerializedName("password")
        var password: String = "",
        @SerializedName("password_confirmed")
        var passwordConfirmed: String = ""
)
