package com.kw13.app.model.response

/**
 * A medicine a pharmacy lacks (or replaces): its id and name.
 */
class LackInfo {
    var id: Int = 0
    var name: String? = null
}
