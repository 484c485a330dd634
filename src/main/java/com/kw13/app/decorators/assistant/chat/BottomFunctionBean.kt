/*
 * Pairs an integer resource id with a string tag, both mutable after construction.
 */
package com.kw13.app.decorators.assistant.chat

class BottomFunctionBean {
    var resId: Int = 0
    var tag: String = ""

    constructor(resId: Int, tag: String) {
        this.resId = resId
        this.tag = tag
    }
}
