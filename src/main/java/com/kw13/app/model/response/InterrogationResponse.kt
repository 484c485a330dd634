/*
 * Holds an interrogation reply; isSuccess requires result true and code "000000".
 */
package com.kw13.app.model.response

data class InterrogationResponse(
    var result: Boolean,
    var code: String,
    var msg: String,
    var data: InterrogationData?
) {
    fun isSuccess(): Boolean {
        return result && "000000" == code
    }
}
