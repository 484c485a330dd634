/*
 * Serializable wrapper carrying a single non-null param string.
 */
package com.kw13.app.model.response

import java.io.Serializable

data class AliAuthParam(
        val param: String
) : Serializable
