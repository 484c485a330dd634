/*
 * Shows a market product's detail screen (title, price, image carousel, shipping name, HTML
 * description) with controls that add it to or remove it from the shared shopping cart. The
 * product arrives in the bundle as either a serialized good or an id; onViewCreated binds whatever
 * it has, then fetches fresh detail and binds again. Cart changes come back through the cart
 * LiveData: per-SKU counts are reset, copied into the held good, and the add button or plus/minus
 * control is shown accordingly. Products with more than one SKU go through the attribute dialog,
 * while single-SKU products act on their first SKU directly.
 */
package com.kw13.app.decorators.market

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.ObjectUtils
import com.zenlenix.window.UserWindowCompat
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.jude.rollviewpager.HintView
import com.jude.rollviewpager.RollPagerView
import com.jude.rollviewpager.adapter.LoopPagerAdapter
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.loadImg
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.MarketGood
import com.kw13.app.model.bean.ShoppingCartItemBean
import com.kw13.app.model.bean.SKU
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import kotlinx.android.synthetic.main.activity_market_item_detail.*

class MarketItemDetailDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {


    // Created once and reused for every multi-SKU add; it is handed a deep clone of the good, so
    // selections made in the dialog do not change this.good.
    private val attrSelectDialog = MarketItemAttrSelectDialogFragment()


    // Null until the bundle or the network supplies it; getData replaces it wholesale, and every
    // handler below returns early while it is null.
    private var good: MarketGood.Good? = null
    // Stays -1 when neither a serialized good nor an id was passed.
    private var goodId = -1
    // Assigned in onViewCreated; onStart, onDestroy and refreshMarket use it, so they rely on that
    // assignment having happened, or access throws UninitializedPropertyAccessException.
    lateinit var marketShoppingCartDelegator: ShoppingCartDelegator
    override fun getLayoutId(): Int {
        return R.layout.activity_market_item_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UserWindowCompat(activity).setNavigationBarColor(ContextCompat.getColor(activity, R.color.activity_rank_bg))
    }


    override fun onDestroy() {
        super.onDestroy()
        marketShoppingCartDelegator.onDestory()
        // Pairs with the register in onPreCreate.
        RxBus.get().unregister(this)
    }

    override fun onPreCreate() {
        super.onPreCreate()
        // Registering before the view exists lets refreshMarket receive bus events; onDestroy
        // unregisters.
        RxBus.get().register(this)
    }

    override fun onStart() {
        super.onStart()
        marketShoppingCartDelegator.update()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decorators.setTitle("商品详情")

        marketShoppingCartDelegator = ShoppingCartDelegator(this)
        marketShoppingCartDelegator.init(view.findViewById(R.id.layout_shopping_card))
        // Observed with the activity as lifecycle owner, so every cart change resyncs this good's
        // counts and the controls.
        ShoppingCartDataUtil.getShopCardLiveData().observe(activity, {
            onCartChanged(it)
        })



        //detial为空则获取id
        good = bundleArgs?.getSerializable(PARAMS_DATA) as MarketGood.Good?
        goodId = good?.id ?: bundleArgs?.getInt(PARAMS_ID, -1) ?: -1

        if (goodId == -1) {
            ToastUtils.show("获取商品详情失败")
            activity.finish()
        }



        activity.webView.settings.also {
            it.javaScriptEnabled = true
            it.cacheMode = WebSettings.LOAD_NO_CACHE
            it.builtInZoomControls = false
            it.domStorageEnabled = true
            it.useWideViewPort = true
            it.loadWithOverviewMode = true
            it.defaultTextEncodingName = "UTF-8"
            it.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        // Returning true stops the WebView from loading any URL the user taps inside the
        // description.
        activity.webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return true
            }
        }
        activity.webView.webChromeClient = object : WebChromeClient() {

        }
        //点击添加到购物车

        activity.tv_add_card.onClick {
            val good = good ?: return@onClick
            // The dialog callback reads this.good rather than the captured local, so the check
            // runs against whatever getData has stored since the dialog opened.
            if (good.sku_list.isNotEmpty() && good.sku_list.size > 1) {
                attrSelectDialog.show(activity.supportFragmentManager, ObjectUtils.deepClone(good)) { skuId, add ->
                    if (add) {
                        if (this.good?.canAdd(skuId) == true) {
                            animAdd(skuId)
                        }
                    } else {
                        removeFromCart(skuId)
                    }
                }
            } else {
                if (good.canAdd()) {
                    // Single-SKU path: without a first SKU nothing is added.
                    animAdd(getFirstSku()?.id ?: return@onClick)
                }

            }
        }

        //点击 从购物车删除
        activity.rly_remove_area.onClick {
            // The minus button targets only the first SKU, matching refreshControls, which shows
            // the plus/minus control only for single-SKU products.
            val skuId = getFirstSku()?.id ?: return@onClick
            removeFromCart(skuId)
        }
        //点击之 添加到购物车
        activity.rly_add_area.onClick {
            val good = good ?: return@onClick
            if (good.canAdd()) {
                animAdd(getFirstSku()?.id ?: return@onClick)
            }

        }

        if (goodId != -1) {
            if (this.good == null) {
                showLoading()
            }
            getData()
        }
        // Binds a good passed in the bundle right away so the screen is filled while the request
        // runs; with only an id this returns early.
        bindGoodDetail()

    }


    // The cart is updated only in the animation's completion callback, after the animation from
    // the plus area's window position to the cart icon's location.
    private fun animAdd(skuId: Int) {
        val location = IntArray(2)
        activity.rly_add_area.getLocationInWindow(location)
        ShoppingCardAnimUtil.add(
                activity,
                activity.window,
                location,
                marketShoppingCartDelegator.getShopCardLocation()
        ) {
            this.updateShoppingCart(skuId)
        }
    }


    private fun getData() {
        showLoading()
        DoctorHttp.api()
                .getMarketGoodDetail(goodId)
                .compose(netTransformer())
                .subscribe(simpleNetAction {
                    onSuccess {
                        val data = it.goods ?: return@onSuccess
                        // Keeps selection counts across the reload by matching SKU ids: an old SKU
                        // 7 with count 2 gives the new SKU 7 count 2; an SKU absent from the old
                        // good gets 0.
                        data.sku_list.forEach { newSku ->
                            val old = this@MarketItemDetailDecorator.good?.sku_list?.firstOrNull { sku -> sku.id == newSku.id }
                            newSku.selectCount = old?.selectCount ?: 0
                        }
                        good = data
                        bindGoodDetail()
                    }
                    onFinish {
                        hideLoading()
                    }
                })
    }

    fun removeFromCart(id: Int) {
        val good = good ?: return
        // The resulting cart change reaches this screen through the LiveData observer, which
        // refreshes the controls.
        ShoppingCartDataUtil.updateShoppingCard(good, false, id)
    }

    private fun bindGoodDetail() {
        val good = good ?: return
        activity.tv_name.text = good.title
        activity.tv_price.text = good.price.toString()
        refreshControls()


        //加载img
        if (good.image_list == null) {
            activity.rv_img_list.adapter = MarketItemImgAdapter(activity.rv_img_list, arrayListOf(good.cover_image))
        } else {
            val list = good.image_list
            if (!list.isNullOrEmpty()) {
                activity.rv_img_list.adapter = MarketItemImgAdapter(activity.rv_img_list, list)
            }
        }
        activity.rv_img_list.pause()
        activity.rv_img_list.setHintView(MyTextHintView(activity))
        activity.tv_passer_type.text = good.express_name
        // With no description the WebView is not loaded, so any previously loaded content stays.
        val descur = good.description ?: return

        // Wraps the description fragment in a page with a device-width viewport and user scaling
        // disabled.
        val msg = """<!DOCTYPE html><html><head><meta name="viewport" content="width=device-width,initial-scale=1.0,maximum-scale=1.0,minimum-scale=1.0,user-scalable=no"><title></title></head><body>$descur</body></html>"""
        activity.webView.loadDataWithBaseURL("", msg, "text/html", "UTF-8", null)

    }


    // getRealCount reports the number of images, which bounds the positions passed to getView.
    inner class MarketItemImgAdapter(rv: RollPagerView, private val imageList: List<String>) : LoopPagerAdapter(rv) {

        override fun getRealCount(): Int {
            return imageList.size
        }

        override fun getView(container: ViewGroup, position: Int): View {
            val imageView = ImageView(container.context)
            imageView.loadImg(imageList[position])
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return imageView
        }
    }


    // Shows the carousel position as 1-based "current/total": position 0 of 3 images reads "1/3".
    inner class MyTextHintView(context: Context) : FrameLayout(context), HintView {

        lateinit var textView: TextView

        private var length = 0

        /**
         * Must run before setCurrent, since textView is lateinit; it calls setCurrent(0) itself to
         * show the initial "1/length".
         */
        override fun initView(length: Int, gravity: Int) {
            this.length = length
            val container = R.layout.layout_market_hint_view.inflate(context, this, false)
            textView = container.findViewById(R.id.tv_text)
            addView(container)
            setCurrent(0)
        }

        override fun setCurrent(current: Int) {
            textView.text = "${current + 1}/$length"
        }

    }

    // Counts are zeroed first so SKUs no longer in the cart drop to 0; then each cart item sets
    // the count of the SKU with the same id. E.g. cart {sku 7: 3} yields sku 7 = 3 and all others
    // 0. Cart items matching no SKU id are ignored.
    private fun syncSelectedCounts(cartItems: ArrayList<ShoppingCartItemBean>) {
        //清空当前选择
        good?.sku_list?.forEach {
            it.selectCount = 0
        }
        val live = good ?: return
        cartItems.forEach {
            val selectedCart = it
            if (live.sku_list.isNotEmpty()) {
                live.sku_list.firstOrNull { sku -> sku.id == selectedCart.skuId }?.also { sku -> sku.selectCount = it.num }
            }
        }
    }

    private fun onCartChanged(cartItems: ArrayList<ShoppingCartItemBean>) {
        syncSelectedCounts(cartItems)
        refreshControls()
    }

    private fun refreshControls() {
        val good = good ?: return
        // Here the multi-SKU test reads sku_count, while the add-button handler reads
        // sku_list.size.
        if (good.sku_list.isNotEmpty() && good.sku_count > 1) {
            activity.tv_add_card.visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the control area's space in the layout.
            activity.lly_control_area.visibility = View.INVISIBLE
        } else {
            val sku: SKU? = good.sku_list.getOrNull(0)
            if (sku != null) {
                val num = sku.selectCount
                // A positive count shows the plus/minus control with that count; zero shows the
                // plain add button.
                if (num > 0) {
                    //需要展示减号
                    activity.tv_add_card.visibility = View.GONE
                    activity.lly_control_area.visibility = View.VISIBLE
                } else {
                    activity.tv_add_card.visibility = View.VISIBLE
                    activity.lly_control_area.visibility = View.INVISIBLE
                }
                activity.tv_item_count.text = "$num"
            }
        }
    }

    private fun getFirstSku(): SKU? {
        val good = good ?: return null
        return good.sku_list.firstOrNull()
    }

    private fun updateShoppingCart(skuId: Int) {
        val good = good ?: return
        // true marks an add; removeFromCart passes false for the same call.
        ShoppingCartDataUtil.updateShoppingCard(good, true, skuId)
    }

    @Subscribe(tags = [Tag("refresh_market_product")])
    fun refreshMarket(event: String) {
        getData()
        marketShoppingCartDelegator.refresh()
    }


    // Both starters open the "market/detail" route; the id variant shows an empty screen until
    // getData returns, while the good variant binds at once.
    companion object {
        const val PARAMS_ID = "ITEM_ID"
        const val PARAMS_DATA = "ITEM_DATA"
        fun start(context: Context, goodId: Int) {
            val bundle = Bundle()
            bundle.putInt(PARAMS_ID, goodId)
            IntentUtils.gotoActivity(context, "market/detail", bundle)
        }

        fun start(context: Context, itemData: MarketGood.Good) {
            val bundle = Bundle()
            bundle.putSerializable(PARAMS_DATA, itemData)
            IntentUtils.gotoActivity(context, "market/detail", bundle)
        }
    }

}
