/*
 * Serializable market order request holding goods as sku id and quantity pairs, plus delivery
 * region ids, consignee, address, phone and address_id. The companion build copies these fields
 * from one AddressItemBean and maps every cart item into goods.
 */
package com.kw13.app.model.request

import com.kw13.app.model.bean.ShoppingCartItemBean
import com.kw13.app.model.response.AddressItemBean
import java.io.Serializable

data class CommitMarketOrder(
        var goods: List<RequestMarketOrderDetail.RequestMarketCartInfoBean>,
        var province_id: Int,
        var city_id: Int,
        var zone_id: Int,
        var consignee: String,
        var address: String,
        var phone: String,
        var address_id: Int):Serializable{

    companion object{
        // Builds the order from the delivery address and the cart items
        fun  build(address:AddressItemBean,good:List<ShoppingCartItemBean>) : CommitMarketOrder{
            // Goods keep the cart's order, and an empty cart yields an empty goods list rather
            // than an error.
            val requestDetailBean = mutableListOf<RequestMarketOrderDetail.RequestMarketCartInfoBean>()
            good.forEach {

                requestDetailBean.add(
                        RequestMarketOrderDetail.RequestMarketCartInfoBean(it.skuId, it.num)
                )
            }
            // All address fields come from the same address object, and consignee takes the
            // address name.
            return CommitMarketOrder(
                    province_id = address.province_id,
                    city_id = address.city_id,
                    zone_id = address.zone_id,
                    consignee = address.name,
                    address = address.address,
                    phone = address.phone,
                    address_id = address.id,
                    goods = requestDetailBean
            )
        }
    }

}
