package com.kw13.app.model.request

import java.io.Serializable

/**
 * @description:订单详情
 */
data class RequestMarketOrderDetail(var goods: List<RequestMarketCartInfoBean>) : Serializable {
    //首先定义一个商品结构
    data class RequestMarketCartInfoBean(
            /**
             * 商品ID
             */
            var sku_id: Int,
            /**
             * 数量
             */
            var number: Int
    ):Serializable
}
