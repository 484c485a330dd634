/*
 * Drives a goods mall screen: a banner, a header with the doctor's profile and bean balance, and a
 * paged goods grid whose per-SKU selected counts mirror the shopping cart. onPreCreate registers
 * the bus and creates the delegates that onViewCreated then wires to views, so that order is
 * required. Goods arrive through loadMore and cart snapshots through the observed live data; both
 * paths end in syncSelectCounts and a full redraw. Add, reduce and spec-dialog actions only call
 * ShoppingCartDataUtil.updateShoppingCard, and the visible counts change once the new cart
 * snapshot comes back through onCartChanged.
 */
package com.kw13.app.decorators.market

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.lang.ObjectUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.window.UserWindowCompat
import com.obvitro.recyclerviewtools.adapter.WrapAdapter
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.jude.rollviewpager.RollPagerView
import com.jude.rollviewpager.adapter.LoopPagerAdapter
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.binding.ImageViewAttrAdapter
import com.kw13.app.binding.ViewAttrAdapter
import com.kw13.app.decorators.web.ActivityWebDecorator
import com.kw13.app.decorators.web.SimpleWebViewDecorator
import com.kw13.app.extensions.gotoActivity
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.loadImg
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.show
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.MarketGood
import com.kw13.app.model.bean.ShoppingCartItemBean
import com.kw13.app.model.response.GetHomeConfig
import com.kw13.app.model.response.HomeBanner
import com.kw13.app.view.RectanglePointHintView
import com.kw13.app.view.fragment.index.DoctorHomeRouterController
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.view.delegate.LoadMoreDelegate
import com.kw13.lib.view.delegate.SwipeToRefreshDelegate
import com.kw13.lib.view.iview.ILoadMoreView
import com.kw13.lib.view.iview.ISwipeToRefreshView

/**
 * Description:银豆商城
 *
 */
class MarketDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId,
	ILoadMoreView, ISwipeToRefreshView, Decorator.BackInstigator {

	lateinit var bannerAdapter: BannerImageAdapter
	lateinit var loadMoreDelegate: LoadMoreDelegate
	lateinit var refreshDelegate: SwipeToRefreshDelegate
	/**
	 * Latest cart snapshot; it is kept so that pages loaded later can be matched against it in
	 * loadMore.
	 */
	var cartItems: ArrayList<ShoppingCartItemBean> = arrayListOf()
	/**
	 * Created in onPreCreate; onBack, onStart and onDestroy all use it.
	 */
	lateinit var shoppingCartDelegator: ShoppingCartDelegator
	/**
	 * Built once by ensureAdapter; onCartChanged checks isInitialized in case a cart snapshot
	 * arrives before it exists.
	 */
	lateinit var adapter: UniversalRVAdapter<MarketGood.Good>
	/**
	 * A single dialog instance is shared by every item's spec button and is dismissed again in
	 * onPause.
	 */
	private val attrSelectDialog = MarketItemAttrSelectDialogFragment()

	/**
	 * The snapshot is stored even when no goods are loaded, so the first page can still apply it;
	 * counts are rewritten and redrawn only when goods exist.
	 */
	private fun onCartChanged(items: ArrayList<ShoppingCartItemBean>) {
		cartItems = items
		if (::adapter.isInitialized && adapter.datas.size > 0) {
			syncSelectCounts(cartItems)
			adapter.notifyDataSetChanged()
		}
	}

	override fun getLayoutId(): Int = R.layout.activity_market

	override fun getRequestId(): String = GOODS_PATH

	/**
	 * Whether back is consumed here is decided entirely by the cart delegator.
	 */
	override fun onBack(): Boolean = shoppingCartDelegator.back()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val statusBarColor = ContextCompat.getColor(activity, R.color.activity_rank_bg)
		val compat = UserWindowCompat(activity)
		compat.setNavigationBarColor(statusBarColor)
	}

	override fun onDestroy() {
		super.onDestroy()
		// Pairs with the register call in onPreCreate.
		RxBus.get().unregister(this)
		shoppingCartDelegator.onDestory()
	}

	override fun onPause() {
		super.onPause()
		// Checking isAdded as well as isVisible also dismisses a dialog that is attached but not
		// yet shown.
		if (attrSelectDialog.isVisible || attrSelectDialog.isAdded) {
			attrSelectDialog.dismiss()
		}
	}

	/**
	 * Runs before onViewCreated, which relies on both delegates and the cart delegator created
	 * here.
	 */
	override fun onPreCreate() {
		super.onPreCreate()
		RxBus.get().register(this)
		loadMoreDelegate = addViewDelegate(LoadMoreDelegate(this)) as LoadMoreDelegate
		refreshDelegate = addViewDelegate(SwipeToRefreshDelegate(this)) as SwipeToRefreshDelegate
		shoppingCartDelegator = ShoppingCartDelegator(this)
	}

	override fun onStart() {
		super.onStart()
		// Runs on every return to the foreground, so cart and balance changes made on other
		// screens are shown.
		shoppingCartDelegator.update()
		refreshDoctorInfo()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		KwDataEvent.onEvent("home_silverbean_mall", null)
		decorators.setTitle("银豆商城")
		view.findViewById<TextView>(R.id.toolbar_right_text).show()
		view.findViewById<TextView>(R.id.toolbar_right_text).text = "兑换记录"
		view.findViewById<TextView>(R.id.toolbar_right_text).onClick {
			RecordListDecorator.start(activity)
		}
		// Starts with no images; loadCenterImg fills the list in later.
		bannerAdapter = BannerImageAdapter(view.findViewById(R.id.banner), emptyList())
		// Routes by URL prefix. An "http" URL opens a web view, "activity-<n>" opens an activity
		// page, and anything else goes to the home router. URLs rejected by CheckUtils.isAvailable
		// do nothing.
		bannerAdapter.itemClickListener = {
			if (CheckUtils.isAvailable(it.url)) {
				when {
					it.url.startsWith("http") -> {
						SimpleWebViewDecorator.openWeb(activity, it.url, it.activity_name)
					}
					it.url.startsWith("activity") -> {//跳转到活动页面
						try {
							// Takes the text after the first hyphen, e.g. "activity-12" gives 12;
							// "activity" with no hyphen throws and is only printed.
							val i = it.url.split("-")[1].toInt()
							ActivityWebDecorator.open(activity, i)
						} catch (e: Exception) {
							e.printStackTrace()
						}

					}
					else -> {
						DoctorHomeRouterController.gotoRouter(activity, it.url,
							netLifecycleObserver)
					}
				}
			}
		}
		view.findViewById<RollPagerView>(R.id.banner).setAdapter(bannerAdapter)
		val rectangleHintView = RectanglePointHintView(activity, Color.WHITE, -0x3b3b3c)
		view.findViewById<RollPagerView>(R.id.banner).setHintView(rectangleHintView)
		activity.findViewById<TextView>(R.id.tv_yd_count).typeface = Typeface
			.createFromAsset(decorated.assets, "fonts/Oswald-Medium.ttf")
		val cardView = view.findViewById<View>(R.id.layout_shopping_card)
		shoppingCartDelegator.init(cardView)
		// Bound to the activity lifecycle; every cart emission passes through onCartChanged.
		ShoppingCartDataUtil.getShopCardLiveData().observe(activity, Observer {
			onCartChanged(it)
		})
		// Both this call and the one on the next setup line return the same adapter instance, so
		// the delegate gets the wrapper plus the inner adapter.
		val mAdapter = ensureAdapter()
		val recycler = activity.findViewById<RecyclerView>(R.id.recycler)
		val adapter = WrapAdapter(mAdapter)
		loadMoreDelegate.setup(recycler, adapter, ensureAdapter())
		recycler.adapter = adapter
		// With nested scrolling off, the outer NestedScrollView scrolls the whole page, so paging
		// is triggered from onNestedScroll rather than from the list.
		recycler.setNestedScrollingEnabled(false)
		activity.findViewById<NestedScrollView>(R.id.nestScrollView)
			.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY -> onNestedScroll(v, scrollX, scrollY, oldScrollX, oldScrollY) })
		activity.findViewById<TextView>(R.id.tv_get_yd).onClick {
			SimpleWebViewDecorator.openTaskHome(activity, true)
		}
		activity.findViewById<ImageView>(R.id.civ_icon).onClick {
			gotoActivity("myself/detail")
		}
		activity.findViewById<TextView>(R.id.tv_level).onClick {
			SimpleWebViewDecorator.openLevel(decorated)
		}
		initNormalItemDivider()
		loadCenterImg()
		// The loading state is cleared only in loadMore's success handler.
		showLoading()
		loadMore(1)
	}

	private fun initNormalItemDivider() {
		val itemDecoration = object : RecyclerView.ItemDecoration() {}
		activity.findViewById<RecyclerView>(R.id.recycler)
			.addItemDecoration(itemDecoration)
	}

	private fun loadCenterImg() {
		DoctorHttp.api()
			.getHomeBanner("SilverBeanShop")
			.compose(netTransformer())
			.subscribe(simpleNetAction<HomeBanner> {
				onSuccess {
					// A null list becomes empty, so getRealCount returns 0 and no pages show.
					bannerAdapter.imgs = it.list.orEmpty()
					bannerAdapter.notifyDataSetChanged()
				}
			})
	}

	/**
	 * The payload is ignored; any post with this tag causes a full reload.
	 */
	@Subscribe(tags = [Tag("refresh_market_product")])
	fun refreshMarket(event: String) {
		reload()
	}

	override fun reload() {
		refreshDoctorInfo()
		// The delegate's page counter is reset before page 1 is fetched, and that page clears the
		// list on success.
		loadMoreDelegate.resetPage()
		loadMore(1)
		shoppingCartDelegator.refresh()
	}

	override fun loadMore(page: Int) {
		DoctorHttp.api().getMarketShopGoods(page)
			.compose(netTransformer())
			.subscribe(simpleNetAction<MarketGood> {
				onSuccess { result ->
					hideLoading()
					// Page 1 replaces the list and later pages append. Counts are reapplied
					// because the new Good objects know nothing of the cart.
					if (page == 1) {
						adapter.datas.clear()
					}
					adapter.datas.addAll(result.list.orEmpty())
					syncSelectCounts(cartItems)
					adapter.notifyDataSetChanged()
				}
			})
	}

	private fun ensureAdapter(): RecyclerView.Adapter<*> {
		if (!::adapter.isInitialized) {
			adapter = object : UniversalRVAdapter<MarketGood.Good>(activity, R.layout.item_market) {
				override fun onBindViewHolder(holder: UniversalRVVH?, item: MarketGood.Good?, position: Int) {
					if (holder == null || item == null) {
						return;
					}
					val view = holder.getView<View>(R.id.iv_cart_add)
					holder.setText(R.id.tv_item_name, safeValue(item.title))
					holder.setText(R.id.tv_item_desc, safeValue(item.sub_title))
					// Prices of 10000 or more are shown in units of 万 with two decimals in the
					// default locale, e.g. 12500 gives "1.25万"; 9999 stays "9999".
					val price = if (item.price >= 10000) {
						String.format("%.2f", item.price / 10000.0f) + "万"
					} else {
						item.price.toString()
					}
					holder.setText(R.id.tv_item_coast, price)
					val img = holder.getView<ImageView>(R.id.iv_item_img)
					val context = img.context
					// Square side is half of the screen width less 34dp, e.g. 1080px wide at 3x
					// density: (1080 - 102) / 2 = 489px.
					val size = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPxInt(context, 34)) / 2
					val layoutParams = img.layoutParams
					layoutParams.height = size
					layoutParams.width = size
					img.layoutParams = layoutParams
					img.loadImg(item.cover_image)
					ViewAttrAdapter.setRoundRectCrop(holder.itemView, DisplayUtils.dip2px(context, 10).toFloat())
					// An item counts as multi-spec only when it has SKUs and sku_count exceeds 1;
					// such items show the select button instead of the direct add control.
					val hasMutableSku = item.sku_list.isNotEmpty() && item.sku_count > 1//多规格
					holder.setVisibility(2131363446, if (hasMutableSku) View.GONE else View.VISIBLE)
					holder.setVisibility(R.id.tv_item_select, if (hasMutableSku) View.VISIBLE else View.GONE)
					// Rows are recycled, so each branch explicitly sets both the minus button and
					// the count; they show only for a single-SKU item whose count is above 0.
					if (!hasMutableSku && item.sku_count == 1) {
						val selectCount = item.sku_list.get(0).selectCount
						holder.setText(R.id.tv_item_count, selectCount.toString())
						holder.setVisibility(R.id.iv_item_reduce, if (selectCount > 0) View.VISIBLE else View.GONE)
						holder.setVisibility(R.id.tv_item_count, if (selectCount > 0) View.VISIBLE else View.GONE)
					} else {
						holder.setVisibility(R.id.iv_item_reduce, View.GONE)
						holder.setVisibility(R.id.tv_item_count, View.GONE)
					}
					holder.getView<View>(R.id.iv_cart_add).onClick {
						// Always adds the first SKU; the animation starts from this row's add
						// button.
						animAdd(view, item, 0)
					}
					holder.getView<View>(R.id.iv_item_reduce).onClick {
						ShoppingCartDataUtil.updateShoppingCard(item, false, item.sku_list[0].id)
					}
					holder.getView<View>(R.id.tv_item_select).onClick {
						// The dialog gets a deep clone, so its edits never touch the list item;
						// its callback updates the cart for the original item with the chosen SKU
						// id.
						attrSelectDialog.show(activity.supportFragmentManager, ObjectUtils.deepClone(item)) { skuId, isPlus ->
							ShoppingCartDataUtil.updateShoppingCard(item, isPlus, skuId)
						}
					}
					holder.itemView.onClick {
						MarketItemDetailDecorator.start(activity, item.id)
					}
				}
			}
		}
		return adapter
	}

	private fun refreshDoctorInfo() {
		val doctor = DoctorApp.getDoctor()
		// Reads the cached doctor; a missing level shows as "LV1".
		ImageViewAttrAdapter.loadCircleImage(activity.findViewById<ImageView>(R.id.civ_icon),
			safeValue(doctor.avatar),
			ContextCompat.getDrawable(activity, R.drawable.ic_doctor_default),
			DisplayUtils.dip2px(activity, 3),
			ContextCompat.getColor(activity, R.color.activity_rank_bg))
		activity.findViewById<TextView>(R.id.tv_doctor_name).text = safeValue(doctor.name) + "医生"
		activity.findViewById<TextView>(R.id.tv_level).text = "LV" + safeValue(doctor.level, "1") + ""
		activity.findViewById<TextView>(R.id.tv_yd_count).text = safeValue(doctor.silver_bean_num).toString()
	}

	private fun onNestedScroll(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
		// Fires only at the exact bottom, where scrollY equals content height minus viewport
		// height, e.g. 3000 - 1800 = 1200, and only while the delegate still allows loading.
		if (scrollY == v.getChildAt(0).measuredHeight - v.measuredHeight && loadMoreDelegate.isCanLoadMore) {
			loadMoreDelegate.loadMore()
		}
	}

	private fun animAdd(view: View, good: MarketGood.Good, skuIndex: Int) {
		val location = IntArray(2)
		// The button's window coordinates become the animation's start point.
		view.getLocationInWindow(location)
		animAdd(location, good, skuIndex)
	}

	private fun animAdd(location: IntArray, good: MarketGood.Good, skuIndex: Int) {
		val endLoc = shoppingCartDelegator.shopCardLocation
		ShoppingCardAnimUtil.add(activity, activity.window, location, endLoc) {
			// The cart is changed inside the callback passed to the animation, not before it
			// starts.
			ShoppingCartDataUtil.updateShoppingCard(good, true, good.sku_list[skuIndex].id)
		}

	}

	/**
	 * Works in two passes. First it zeroes every SKU count on goods that had any selection. Then,
	 * for each cart item, it sets the count on the matching SKU of any loaded good. Cart entries
	 * whose SKU is not loaded are ignored, and if two entries share a skuId the later one wins.
	 */
	fun syncSelectCounts(items: ArrayList<ShoppingCartItemBean>): Unit {
		var list: ArrayList<MarketGood.Good> = arrayListOf();
		adapter.datas.forEach {
			if (it.sku_list.any { it.selectCount > 0 }) {
				list.add(it)
			}
		}
		list.forEach {
			it.sku_list.forEach {
				it.selectCount = 0
			}
		}
		items.forEach { bean ->
			adapter.datas.forEach outer@ { good ->
				if (good == null || good.sku_list.isEmpty()) {
					// Skips only this good and continues with the next one.
					return@outer
				}
				good.sku_list.find {
					it.id == bean.skuId
				}?.selectCount = bean.num
			}
		}

	}


	/**
	 * Feeds the looping banner; the real page count is the size of imgs.
	 */
	class BannerImageAdapter(viewPager: RollPagerView,
							 var imgs: List<GetHomeConfig.BannerItem>) : LoopPagerAdapter(viewPager) {
		var itemClickListener: ((GetHomeConfig.BannerItem) -> Unit)? = null

		override fun getRealCount(): Int = imgs.size

		override fun getView(container: ViewGroup, position: Int): View {
			// A new view is inflated per page; its click passes the item bound at creation to
			// itemClickListener, and does nothing while no listener is set.
			val inflate = R.layout.item_home_banner.inflate(container.context, container, false) as ImageView
			val b = imgs[position]
			ImageViewAttrAdapter.loadRoundImage(inflate, b.image, ContextCompat.getDrawable(inflate.context, R.drawable.ic_banner_default), DisplayUtils.dip2px(inflate.context, 8).toFloat())
			inflate.onClick {
				itemClickListener?.invoke(b)
			}
			return inflate
		}
	}

	companion object {
		/**
		 * Also returned as the request id from getRequestId.
		 */
		const val GOODS_PATH = "/api/shop/goods"
	}
}
