/*
 * Serializable order detail holding the ordered goods, bean payment, total price, express name and
 * an optional user address; each Good can turn itself into a ShoppingCartItemBean.
 */
package com.kw13.app.model.response

import com.kw13.app.extensions.safeValue
import com.kw13.app.model.bean.ShoppingCartItemBean

data class MarketOrderDetail(
        /**商品*/
        var goods: List<Good>,
        /**用户ID*/
        var user_id: Int,
        /**支付的鼓币*/
        var silver_bean: Int,
        /**总价*/
        var total_price: Int,
        /**快递名称*/
        var express_name: String,
        /**用户地址信息*/
        var user_address: AddressItemBean?) : java.io.Serializable {


    data class Good(
            /**ID*/
            var id: Int,
            /**商品ID*/
            var goods_id: Int,
            /**单价*/
            var price: Int,
            /**库存*/
            var stock: Int,
            var state: String,
            /**标题*/
            var title: String,
            /**副标题*/
            var sub_title: String,
            /**名称*/
            var name: String,
            /**封面图片*/
            var cover_image: String,
            /**数量*/
            var number: Int,
            /**状态文案*/
            var state_text: String,
            /**类型*/
            var type: String) : java.io.Serializable {

        fun toShoppingCartItem(): ShoppingCartItemBean? {
            // Passes the order-line id rather than goods_id, runs sub_title through safeValue, and
            // sets the last flag true only when type equals exactly "Default"; putting the literal
            // on the left keeps the check case-sensitive.
            return ShoppingCartItemBean(this.id, cover_image, title, sub_title.safeValue(), name, price,
                    stock, state, state_text, number, "Default" == this.type)
        }
    }
}
