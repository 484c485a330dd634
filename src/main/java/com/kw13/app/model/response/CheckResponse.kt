/*
 * A generic reply wrapper whose isSuccess needs result true and a code of exactly "000000".
 */
package com.kw13.app.model.response

class CheckResponse<T>(
    var result: Boolean,
    var code: String,
    var msg: String,
    var data: T?
) {
    fun isSuccess(): Boolean{
        return result && "000000" == code
    }
}
