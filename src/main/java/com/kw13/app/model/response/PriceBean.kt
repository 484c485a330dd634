/*
 * Mutable id and price pair; id starts at zero and price starts null.
 */
package com.kw13.app.model.response

class PriceBean {
    var id: Int = 0
    var price: String? = null
}
