/*
 * Describes a market listing that carries either a list of goods or a single good. Each good
 * checks whether a chosen SKU may be added, then turns that SKU into a ShoppingCartItemBean.
 */
package com.kw13.app.model.bean

import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils

import java.io.Serializable

data class MarketGood(
        var list: List<Good>?,
        var goods: Good?
) : Serializable {
    data class Good(
            var id: Int,
            var title: String,
            var sub_title: String,
            var price: Int,
            var total_stock: Int,
            var total_sales: Int,
            var cover_image: String,
            var image_list: List<String>?,
            var description: String?,
            var state: String?,
            var sku_count: Int,
            var sku_list: List<SKU>,
            var express_name: String?
    ) : Serializable {
        /**
         * The default reads sku_list[0], so calling with no argument needs a non-empty sku_list.
         */
        fun canAdd(skuId: Int = sku_list[0].id): Boolean {
            val buyFailReason = when {
                "Storage" == state -> "商品已下架"
                // An unknown skuId falls through to false and is not blocked; with selectCount 3
                // and stock 3 the add is refused.
                sku_list.find { it.id == skuId }?.run { selectCount >= stock } ?: false -> "超过当前库存数量"
                else -> ""
            }
            // A reason accepted here is toasted and the add is refused.
            if (CheckUtils.isAvailable(buyFailReason)) {
                ToastUtils.show(buyFailReason)
                return false
            }
            return true
        }

        /**
         * Returns null when no SKU matches skuId.
         */
        fun toShoppingCartItem(skuId: Int): ShoppingCartItemBean? {
            val goodTitle = title
            val goodSubTitle = sub_title
            val coverImage = cover_image

            val it = sku_list.find {
                it.id == skuId
            } ?: return null

            val skuName = it.name
            val itemPrice = it.price
            val selectCount = it.selectCount
            val skuId = it.id
            val stock = it.stock
            // A good with sku_count 1 marks its only SKU as default; the cart state is always
            // "OnSale".
            val onlyOne = sku_count == 1

            return ShoppingCartItemBean(skuId, coverImage, goodTitle, goodSubTitle, skuName, itemPrice, stock, "OnSale", null, num = selectCount, isDefaultSku = onlyOne)
        }
    }
}
