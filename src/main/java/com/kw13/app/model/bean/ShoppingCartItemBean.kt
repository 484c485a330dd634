/*
 * Models one shopping-cart item, where the quantity drives the subtotal and the add check; canAdd
 * shows a toast and refuses when adding is blocked.
 */
package com.kw13.app.model.bean

import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils

import java.io.Serializable

/**
 * 数据实体类
 */

data class ShoppingCartItemBean(
        var skuId: Int,
        var img: String,
        var name: String,
        var desc: String,
        var skuName: String,
        var item_price: Int,
        var stock: Int,
        var state: String,
        var state_text: String?,
        var num: Int = 0,
        var isDefaultSku: Boolean = true
) :Serializable {

    fun getSubPrice(): Int {
        // Subtotal is quantity times unit price, e.g. 3 × 250 = 750.
        return num * item_price
    }

    fun canAdd():Boolean{
        val tip = when {
            "Storage" == state ->"商品已下架"
            // This is checked only when state isn't "Storage"; num 5 with stock 5 blocks adding.
            num >= stock ->"超过当前库存数量"
            else ->""
        }
        if (CheckUtils.isAvailable(tip)){
            ToastUtils.show(tip)
            return false
        }
        return true
    }
}
