/*
 * Keeps one shared shopping cart list in a LiveData and stores it as JSON in the default
 * preferences, under a key that starts with the current alias. rebuildData must run first: it sets
 * the alias and loads the cached cart. A non-empty cached cart is checked against the server
 * before it is posted. Edits go through updateShoppingCard or updateItemNum, which change the live
 * list in place and post it again. saveData writes a given list under the alias key, and clean
 * blanks it.
 */
package com.kw13.app.decorators.market

import androidx.lifecycle.MutableLiveData

import com.zenlenix.utils.GsonUtils
import com.zenlenix.utils.PreferencesUtils2
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.MarketGood
import com.kw13.app.model.bean.ShoppingCartItemBean
import com.kw13.app.model.bean.ShoppingCartSaveBean
import com.kw13.app.model.request.RequestMarketOrderDetail
import com.kw13.app.model.request.RequestShopCartBean
import com.kw13.lib.KwApp
import com.kw13.lib.base.BusinessActivity

object ShoppingCartDataUtil {

    /**
     * The stored key is the alias, an underscore, then this value, so each alias keeps its own
     * cart.
     */
    private val shoppingCartCacheKey = "shoppingCardData9"
    private val cartLiveData = MutableLiveData<ArrayList<ShoppingCartItemBean>>()
    /**
     * Only rebuildData sets this. Calling saveData or clean before it uses the empty alias.
     */
    var currentAlias: String = ""

    /**
     * 检测库存变化信息
     */
    private fun buildRequest(ali: List<ShoppingCartItemBean>): RequestShopCartBean? {
        val list = ArrayList<RequestShopCartBean.RequestCartInfoBean>()
        for (shoppingCartItemBean in ali) {
            list.add(
                RequestShopCartBean.RequestCartInfoBean(
                    shoppingCartItemBean.skuId,
                    shoppingCartItemBean.num
                )
            )
        }
        // Returning null for an empty cart lets checkAndUpdateDataInfo skip the network call.
        return if (list.isNotEmpty()) {
            RequestShopCartBean(list)
        } else {
            null
        }
    }

    fun clean() {
        PreferencesUtils2.getDefaultSp(KwApp.getInstance())
            .putString("${currentAlias}_$shoppingCartCacheKey", "")
        // postValue is asynchronous, so reading value right after this can still return the old
        // list.
        cartLiveData.postValue(ArrayList())
    }

    fun getShopCardLiveData(): MutableLiveData<ArrayList<ShoppingCartItemBean>> {
        return cartLiveData
    }

    fun formMarketOrderDetailData(): RequestMarketOrderDetail? {
        val list = ArrayList<RequestMarketOrderDetail.RequestMarketCartInfoBean>()
        // Reads value directly, so a change still pending in postValue is not included.
        getShopCardLiveData().value?.forEach {
            list.add(RequestMarketOrderDetail.RequestMarketCartInfoBean(it.skuId, it.num))
        }
        return if (list.isNotEmpty()) {
            RequestMarketOrderDetail(list)
        } else {
            null
        }
    }

    fun getItemBeanBySKUId(skuId: Int): ShoppingCartItemBean? {
        val list = cartLiveData.value ?: return null
        // Returns the first item with this skuId, so any later duplicate is never found.
        list.forEach { itemBean ->
            if (itemBean.skuId == skuId) {
                return itemBean
            }
        }
        return null
    }

    fun getItemCount(): Int {
        val list = cartLiveData.value ?: return 0
        var count = 0
        // Adds up quantities, not lines: two items with num 2 and 3 give 5.
        list.forEach { item ->
            count += item.num
        }
        return count
    }

    fun getItemSubPrice(): Int {
        val list = cartLiveData.value ?: return 0
        var price = 0
        list.forEach { item ->
            price += item.getSubPrice()
        }
        return price
    }

    fun hasError(): Boolean {
        val list = getShopCardLiveData().value ?: return false
        // An item in state "Storage" or with more units than stock (num 4, stock 3) marks the cart
        // as in error.
        return list.any { it.state == "Storage" } ||
                list.any { it.num > it.stock }
    }

    /**
     * 强刷 Livedata
     */
    fun postValue(data: ArrayList<ShoppingCartItemBean>?) {
        cartLiveData.postValue(data)
    }

    /**
     * 检测更新数据源
     */
    fun rebuildData(activity: BusinessActivity, alia: String) {
        currentAlias = alia
        val cacheData = PreferencesUtils2.getDefaultSp(KwApp.getInstance())
            .getString("${currentAlias}_$shoppingCartCacheKey")
        // 依据检测到的缓存发送请求更新
        if (CheckUtils.isAvailable(cacheData)) {
            val bean =
                GsonUtils.getGson().fromJson(cacheData, ShoppingCartSaveBean::class.java)
            // An empty cached cart is posted as empty without any request.
            if (bean.data.isNotEmpty()) {
                checkAndUpdateDataInfo(activity, bean.data) {
                    // The checked list replaces the cached one. A failed request leaves the cart
                    // empty.
                    postValue(ArrayList(it))
                }
            } else {
                postValue(ArrayList())
            }
        } else {
            postValue(ArrayList())
        }
    }

    fun saveData(data: ArrayList<ShoppingCartItemBean>) {
        val saveBean = ShoppingCartSaveBean(data)
        val saveData = GsonUtils.getGson().toJson(saveBean)
        PreferencesUtils2.getDefaultSp(KwApp.getInstance())
            .putString("${currentAlias}_$shoppingCartCacheKey", saveData)
    }

    /**
     * 只根据点击更新购物车数据
     * @param data 点击的对象
     */
    fun updateItemNum(data: ShoppingCartItemBean) {
        val itemBean = getItemBeanBySKUId(data.skuId)
        val listData = cartLiveData.value
        // A found item is the same object held in the live list, so it is updated in place.
        if (itemBean != null) {
            itemBean.num = data.num
        } else {
            // A new item is added only with a positive count and only once a list has been posted.
            if (data.num > 0 && listData != null) {
                listData.add(data)
            }
        }
        // An existing item whose count drops to zero or below is removed.
        if (itemBean != null && itemBean.num <= 0 && listData != null) {
            listData.remove(itemBean)
        }
        // Posts the same list instance again so observers are told of the change.
        postValue(listData)
    }

    /**
     * 根据视图来更新 即 首次点击的缓存更新
     * @param item 商品
     * @param isAdd 是否加
     * @param skuId 对应属性ID
     */
    fun updateShoppingCard(item: MarketGood.Good, isAdd: Boolean, skuId: Int) {
        val newItem = item.toShoppingCartItem(skuId)
        // Does nothing when the good gives no cart item for this skuId.
        newItem ?: return
        // The item's own count is stepped by one, and updateItemNum then treats it as the new
        // total.
        if (isAdd) {
            newItem.num = newItem.num + 1
        } else {
            newItem.num = newItem.num - 1
        }
        updateItemNum(newItem)
    }

    private fun checkAndUpdateDataInfo(
        activity: BusinessActivity,
        list: List<ShoppingCartItemBean>,
        function: (List<ShoppingCartItemBean>) -> Unit
    ) {
        val buildRequest = buildRequest(list)
        if (buildRequest != null) {
            DoctorHttp.api()
                .getMarketShopCartData(buildRequest)
                .compose(activity.netTransformer())
                .subscribe(simpleNetAction {
                    onSuccess {
                        val shoppingCartItemBeans: ArrayList<ShoppingCartItemBean> =
                            ArrayList()
                        // Each good the server returns becomes a fresh cart item, so stock and
                        // state come from the server.
                        it.list.forEach { good ->
                            shoppingCartItemBeans.add(good.toShoppingCartItem())
                        }
                        function(shoppingCartItemBeans)
                    }
                    onError {
                        function(emptyList())
                    }
                })
        } else {
            // With no request to send, the list is passed on unchanged.
            function(list)
        }
    }
}
