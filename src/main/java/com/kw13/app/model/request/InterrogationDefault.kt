/*
 * Holds tplid, a type list and status; companion constants give one code and two type strings.
 */
package com.kw13.app.model.request

class InterrogationDefault(val tplid: String, val tpl_type: List<String>, val status: String
) {
    companion object {
        const val CODE_TYPE_EXIST = 200
        const val TYPE_CHECK = "check"
        const val TYPE_CONFIRM = "confirm"
    }
}
