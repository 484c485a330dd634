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
         * Maps a cart row to an item keyed by the SKU id, not the cart row id. isDefault is true
         * only when the SKU type equals "Default" exactly, case included.
         */
        fun toShoppingCartItem(): ShoppingCartItemBean {
            return ShoppingCartItemBean(
                goods_id = sku.id,
                good_title = title,
                good_subtitle = sub_title.safeValue(),
                sku_title = sku.name,
                price = sku.price,
                goods_image = cover_image,
                number = number,
                stock = sku.stock,
                cartState = cart_state,
                cartStateText = cart_state_text,
                isDefault = "Default" == sku.type
            )
        }
    }
}
