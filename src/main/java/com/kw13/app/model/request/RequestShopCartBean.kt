/*
 * Wraps a list of goods_sku_id and number pairs; the outer and nested data classes are both
 * Serializable, with mutable properties.
 */
package com.kw13.app.model.request

import java.io.Serializable

data class RequestShopCartBean(var sku_list: List<RequestCartInfoBean>) : Serializable {

    data class RequestCartInfoBean(var goods_sku_id: Int, var number: Int) : Serializable
}
