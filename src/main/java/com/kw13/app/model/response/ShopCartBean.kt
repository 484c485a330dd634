/*
 * Holds a shopping-cart response as a serializable list of cart goods, each of which can be
 * flattened into a ShoppingCartItemBean.
 */
package com.kw13.app.model.response

import com.kw13.app.extensions.safeValue
import com.kw13.app.model.bean.SKU
import com.kw13.app.model.bean.ShoppingCartItemBean
import java.io.Serializable

data class ShopCartBean(
    var list: MutableList<CartGood>
) : Serializable {
    data class CartGood(
        var id: Int,
        var title: String,
        var sub_title: String?,
        var cover_image: String,
        var sku: SKU,
        var number: Int,  //选购数量
        var cart_state: String,
        var cart_state_text: String? = null
    ) : Serializable {
        /**
         * Copies the good's fields and its nested SKU's id, name, price, stock and type into one
         * item; sub_title goes through safeValue, and isDefaultSku is true only when sku.type
         * equals "Default" exactly, case-sensitive.
         */
        fun toShoppingCartItem(): ShoppingCartItemBean {
            return ShoppingCartItemBean(
                skuId = sku.id,
                name = title,
                desc = sub_title.safeValue(),
                skuName = sku.name,
                item_price = sku.price,
                img = cover_image,
                num = number,
                stock = sku.stock,
                state = cart_state,
                state_text = cart_state_text,
                isDefaultSku = "Default" == sku.type
            )
        }
    }
}
