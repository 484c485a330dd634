/*
 * Groups two optional string lists, history and hot, either of which may be null.
 */
package com.kw13.app.model.bean

class TagData {

    var history: List<String>? = null
    var hot: List<String>? = null
}
