/*
 * Runs the confirm-order screen where cart goods are paid for with silver beans (银豆).
 * onViewCreated sets up the address delegator, the confirm button, the list adapter and then
 * loadData, whose result fills mData and the cart live data held by ShoppingCartDataUtil before
 * refreshViews draws them. Confirming calls submitOrder, which either clears the cart and opens
 * the success screen or passes the server's error list to handleErrorData, which marks the
 * affected items. The confirm button is enabled only while isErrorFree holds and the bean balance
 * covers the total price. Because mData is lateinit, refreshConfirmState must not run before
 * loadData succeeds.
 */
package com.kw13.app.decorators.market

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.network.ErrorData
import com.zenlenix.network.JsonDataResponse
import com.zenlenix.network.NetFailureAction
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.widget.WholeShowRV
import com.hwangjr.rxbus.RxBus
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.loadImg
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeToInt
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.toast
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.ShoppingCartItemBean
import com.kw13.app.model.request.CommitMarketOrder
import com.kw13.app.model.response.MarketOrderDetail
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.dialog.DialogFactory
import rx.Observer

class OrderSubmitDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {

    lateinit var adapter: UniversalRVAdapter<ShoppingCartItemBean>
    /**
     * Assigned only in loadData's success callback; refreshViews and refreshConfirmState read it
     * and would throw if it were still unset.
     */
    lateinit var mData: MarketOrderDetail

    lateinit var marketOrderAddressDelegator: OrderReceivingAddressDelegator

    override fun getLayoutId(): Int {
        return R.layout.activity_market_confirm_order
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        KwDataEvent.onEvent("home_silverbean_exchange", null)
        decorators.setTitle("确认订单")

        // Must be created and given its layout before the confirm click, refreshViews or
        // onActivityResult use it.
        marketOrderAddressDelegator = OrderReceivingAddressDelegator(this)
        val layout = view.findViewById<View>(R.id.layout_address_holder)
        marketOrderAddressDelegator.init(layout)

        // With no address, the dialog offers to open the address editor; otherwise it asks the
        // user to confirm paying the cart subtotal and only then submits.
        activity.findViewById<TextView>(R.id.btn_confirm).onClick {
            if (marketOrderAddressDelegator.isEmpty()) {
                DialogFactory.confirm(decorated.supportFragmentManager, "提示",
                        "请添加收货地址", "添加") { marketOrderAddressDelegator.gotoEdit() }
            } else {
                val itemSubPrice = ShoppingCartDataUtil.getItemSubPrice()
                DialogFactory.confirm(activity.supportFragmentManager, "确定支付${itemSubPrice}银豆?") {
                    KwDataEvent.onEvent("home_silverbean_exchange_exchange", null)
                    submitOrder()
                }
            }
        }

        initRecyclerView()
        loadData()
    }


    /**
     * Once false, refreshConfirmState keeps the button disabled whatever the balance;
     * handleErrorData sets it false and only loadData recomputes it from the cart.
     */
    private var isErrorFree = true
    private fun handleErrorData(errors: List<ErrorData>) {
        isErrorFree = false

        // Takes the cart list, or an empty list when there is none, patches matching items in
        // place and writes it back so live data observers see the changes.
        val list = SafeValueUtils.getValue(ShoppingCartDataUtil.getShopCardLiveData(), ArrayList())
        var errorTypeSilverbean = ""
        var isSilverBeanShort = false
        var isNotEnoughStock = false
        var isNotEnoughStorage = false

        for (data in errors) {
            if (data.type == ErrorData.ERROR_TYPE_SILVERBEAN) {
                // Shows the balance sent with the error and asks the app to reload user info so
                // the new balance is picked up elsewhere.
                activity.findViewById<TextView>(R.id.tv_user_yd).text = data.value
                errorTypeSilverbean = data.state_text
                DoctorApp.getInstance().updateUserInfo()
                isSilverBeanShort = true
            } else if (data.type == ErrorData.ERROR_TYPE_GOODS) {
                if (ErrorData.GOOD_ERROR_NOT_ENOUGHT_STOCK == data.state) {
                    isNotEnoughStock = true
                } else if (ErrorData.GOOD_ERROR_STORAGE == data.state) {
                    isNotEnoughStorage = true
                }

                // Items are matched by skuId against type_id; an error whose id matches no item
                // changes nothing in the list.
                list.firstOrNull { it.skuId == data.type_id }?.apply {
                    this.state = data.state
                    this.state_text = data.state_text
                    // A stock value that does not parse as an int becomes 0.
                    this.stock = data.value.safeToInt(0)
                }
            }
        }
        ShoppingCartDataUtil.getShopCardLiveData().value = list
        adapter.setData(list)
        adapter.notifyDataSetChanged()

        // A bean shortage takes priority over goods errors. Goods messages are combined: with both
        // flags set the toast reads "商品已下架或库存不足", with only low stock it reads "商品库存不足".
        if (isSilverBeanShort) {
            toast(errorTypeSilverbean.safeValue("当前账户银豆不足"))
        } else if (isNotEnoughStorage || isNotEnoughStock) {
            val sb = StringBuffer("商品")
            if (isNotEnoughStorage) {
                sb.append("已下架")
            }
            if (isNotEnoughStock) {
                // A length above 2 means something was already appended after the two-character
                // prefix, so a separator is needed.
                if (sb.length > 2) {
                    sb.append("或")
                }
                sb.append("库存不足")
            }
            toast(sb.toString())
        }
        refreshConfirmState()

        //须通知购物车数据需要刷新
        RxBus.get().post("refresh_market_product", "")
    }


    private fun initRecyclerView() {
        // Keeps a single adapter if this is called again.
        if (!this::adapter.isInitialized) {
            adapter = object : UniversalRVAdapter<ShoppingCartItemBean>(activity, R.layout.item_market_confirm) {
                override fun onBindViewHolder(holder: UniversalRVVH?, item: ShoppingCartItemBean?, po: Int) {
                    holder ?: return
                    item ?: return

                    holder.setText(com.kw13.lib.R.id.tv_name, item.name)
                    // A default SKU named "默认" shows no name, so an item with num 2 reads "x2".
                    val name = if (item.isDefaultSku && item.skuName.safeValue() == "默认") "" else item.skuName.safeValue()

                    holder.setText(R.id.tv_desc, name + "x" + item.num)
                    holder.setText(R.id.tv_coast, item.item_price.toString())
                    val imageView = holder.getView(R.id.iv_img) as ImageView
                    imageView.loadImg(item.img)

                    // Visibility depends on whether the cart as a whole has errors, not on this
                    // item, so items without state_text show an empty message.
                    holder.setVisible(R.id.tv_good_error_msg, ShoppingCartDataUtil.hasError())
                    holder.setText(R.id.tv_good_error_msg, item.state_text.safeValue())

                    // Hides the divider under the last row.
                    holder.setVisible(R.id.v_line, po != itemCount - 1)
                }
            }

            val recyclerView = activity.findViewById<WholeShowRV>(R.id.recycler)
            recyclerView.adapter = adapter
        }
    }

    /**
     * 加载确认订单表单
     */
    private fun loadData() {
        // If the cart cannot produce request parameters, the screen closes without a request.
        val param = ShoppingCartDataUtil.formMarketOrderDetailData() ?: run { decorated.finish(); return }

        showLoading()
        DoctorHttp.api()
                .getMarketOrderDetail(param)
                .compose(netTransformer())
                .subscribe(simpleNetAction<MarketOrderDetail> {
                    onSuccess {
                        mData = it
                        val list: ArrayList<ShoppingCartItemBean> = ArrayList()
                        // Replaces the cart list with the server's view of the goods, dropping
                        // entries that convert to null.
                        it.goods
                                .mapNotNull { it.toShoppingCartItem() }
                                .forEach { list.add(it) }
                        ShoppingCartDataUtil.getShopCardLiveData().value = list

                        isErrorFree = !ShoppingCartDataUtil.hasError()
                        // Tells the cart screen to reload when the server already flags problems
                        // with these goods.
                        if (!isErrorFree) {
                            RxBus.get().post("refresh_market_product", "")
                        }

                        refreshViews()
                    }
                    onFinish { hideLoading() }
                })
    }

    private fun submitOrder() {
        val submitParams = marketOrderAddressDelegator.getResult()
        val list = ShoppingCartDataUtil.getShopCardLiveData().value
        // A missing address result or an empty cart returns silently, before the loading indicator
        // is shown.
        if (submitParams == null || list.isNullOrEmpty()) {
            return
        }

        val params = CommitMarketOrder.build(submitParams, list)
        showLoading()
        DoctorHttp.api()
                .commitMarketOrder(params)
                .compose(netLifecycleObserver.normalTransformer())
                .subscribe(object : Observer<JsonDataResponse<Any>> {
                    override fun onCompleted() {
                        hideLoading()
                    }

                    // On success the cart is cleared, listeners are told to refresh, user info is
                    // reloaded and the success screen replaces this one.
                    override fun onNext(t: JsonDataResponse<Any>?) {
                        t ?: return
                        if (t.isSuccess) {
                            ShoppingCartDataUtil.clean()
                            RxBus.get().post("refresh_market_product", "")

                            DoctorApp.getInstance().updateUserInfo()
                            OrderSubmitSuccessDecorator.start(activity)
                            activity.finish()
                        } else {
                            val errData = t.err_data
                            // Structured errors update the items and the button state; otherwise
                            // only the server message is shown.
                            if (errData?.isNotEmpty() == true) {
                                handleErrorData(errData)
                            } else {
                                toast(t.erroMsg)
                            }
                        }
                    }

                    // Hides loading here as well, since onCompleted is not called after an error.
                    override fun onError(e: Throwable?) {
                        hideLoading()
                        NetFailureAction().call(e)
                    }
                })
    }

    private fun disableConfirmButton() {
        activity.findViewById<TextView>(R.id.btn_confirm).isEnabled = false
        // The dimmed alpha shows that the button is disabled.
        activity.findViewById<TextView>(R.id.btn_confirm).alpha = 0.6f
    }

    private fun enableConfirmButton() {
        activity.findViewById<TextView>(R.id.btn_confirm).isEnabled = true
        activity.findViewById<TextView>(R.id.btn_confirm).alpha = 1.0f
    }

    internal fun refreshViews() {
        activity.findViewById<TextView>(R.id.tv_user_yd).text = mData.silver_bean.toString()
        activity.findViewById<TextView>(R.id.tv_all_cost).text = mData.total_price.toString()
        activity.findViewById<TextView>(R.id.tv_passer_type).text = mData.express_name

        // The adapter is updated only when the live data holds a list.
        ShoppingCartDataUtil.getShopCardLiveData().value?.let {
            adapter.setData(it)
            adapter.notifyDataSetChanged()
        }
        // Passes the address returned by the server to the delegator.
        marketOrderAddressDelegator.update(mData.user_address)

        refreshConfirmState()
    }

    private fun refreshConfirmState() {
        if (!isErrorFree) {
            disableConfirmButton()
            return
        }
        // For example, 80 beans against a total of 100 disables the button; 100 against 100
        // enables it.
        if (mData.silver_bean < mData.total_price) {
            disableConfirmButton()
        } else {
            enableConfirmButton()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The delegator handles results from the address editor; the button state is then
        // rechecked, but only if mData has been loaded.
        marketOrderAddressDelegator.onActivityResult(requestCode, resultCode, data)
        if (this::mData.isInitialized) {
            refreshConfirmState()
        }
    }

    companion object {

        fun start(context: Context) {
            // Opens the screen by route string rather than by an explicit activity class.
            IntentUtils.gotoActivity(context, "market/confirm")
        }
    }
}
