package com.kw13.app.decorators.market

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.onClick
import com.kw13.app.model.bean.ShoppingCartItemBean
import com.kw13.lib.base.BaseDecorator
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.ToastUtils

/**
 * The cart bar of the market pages (goods list and goods detail): the cart icon with the item count,
 * the total in silver beans and checkout; a tap on the icon shows the cart's items with -/+ above it.
 * The cart belongs to the signed-in doctor: update() reloads the saved cart (checked against the
 * server's stock), and every change of the cart is saved again.
 */
class ShoppingCartDelegator(private val decorator: BaseDecorator) {

    private var cartIcon: ImageView? = null
    private var countView: TextView? = null
    private var priceView: TextView? = null
    private var listView: RecyclerView? = null
    private var adapter: CartAdapter? = null

    private val cartObserver = Observer<ArrayList<ShoppingCartItemBean>> { onCartChanged(it) }

    fun init(holder: View) {
        val bar = holder.context.inflate(R.layout.layout_market_shopping_cart)
        (holder as ViewGroup).addView(bar)
        cartIcon = bar.findViewById(R.id.iv_cart)
        countView = bar.findViewById(R.id.tv_cart_count)
        priceView = bar.findViewById(R.id.tv_cart_price)
        adapter = CartAdapter(holder.context)
        listView = bar.findViewById<RecyclerView>(R.id.rv_cart_list).also {
            it.layoutManager = LinearLayoutManager(holder.context)
            it.adapter = adapter
        }
        cartIcon?.onClick {
            val list = listView ?: return@onClick
            list.visibility = if (list.visibility == View.VISIBLE || ShoppingCartDataUtil.getItemCount() == 0) View.GONE else View.VISIBLE
        }
        bar.findViewById<TextView>(R.id.tv_cart_confirm).onClick { toConfirm() }
        ShoppingCartDataUtil.getShopCardLiveData().observeForever(cartObserver)
    }

    /** Reloads the doctor's saved cart; the server's stock and state are checked first. */
    fun update() {
        ShoppingCartDataUtil.rebuildData(decorator.businessActivity, DoctorApp.getDoctor().id ?: "")
    }

    fun refresh() {
        update()
    }

    /** Back closes the open cart list first; only then does the page go back. */
    fun back(): Boolean {
        val list = listView
        if (list != null && list.visibility == View.VISIBLE) {
            list.visibility = View.GONE
            return true
        }
        return false
    }

    /** Where the cart icon is in the window: the end point of the add-to-cart animation. */
    fun getShopCardLocation(): IntArray {
        val location = IntArray(2)
        cartIcon?.getLocationInWindow(location)
        return location
    }

    /** The property form the goods list reads. */
    val shopCardLocation: IntArray
        @JvmName("shopCardLocationProperty") get() = getShopCardLocation()

    fun onDestory() {
        ShoppingCartDataUtil.getShopCardLiveData().removeObserver(cartObserver)
    }

    private fun onCartChanged(items: ArrayList<ShoppingCartItemBean>?) {
        val list = items ?: ArrayList()
        ShoppingCartDataUtil.saveData(list)
        val count = ShoppingCartDataUtil.getItemCount()
        countView?.text = if (count > 0) count.toString() else ""
        priceView?.text = decorator.activity.getString(R.string.market_cart_price, ShoppingCartDataUtil.getItemSubPrice())
        adapter?.setData(list)
        adapter?.notifyDataSetChanged()
        if (count == 0) listView?.visibility = View.GONE
    }

    private fun toConfirm() {
        if (ShoppingCartDataUtil.getItemCount() == 0) return
        if (ShoppingCartDataUtil.hasError()) {
            ToastUtils.show(decorator.activity.getString(R.string.market_cart_error))
            return
        }
        listView?.visibility = View.GONE
        OrderSubmitDecorator.start(decorator.activity)
    }

    private class CartAdapter(context: android.content.Context) :
        UniversalRVAdapter<ShoppingCartItemBean>(context, R.layout.item_market_cart) {

        override fun onBindViewHolder(holder: UniversalRVVH, item: ShoppingCartItemBean, position: Int) {
            holder.setText(R.id.tv_cart_item_name, "${item.name} ${item.skuName}")
            holder.setText(R.id.tv_cart_item_num, item.num.toString())
            holder.getView<View>(R.id.tv_cart_item_reduce).onClick {
                ShoppingCartDataUtil.updateItemNum(item.copy(num = item.num - 1))
            }
            holder.getView<View>(R.id.tv_cart_item_add).onClick {
                if (item.canAdd()) {
                    ShoppingCartDataUtil.updateItemNum(item.copy(num = item.num + 1))
                }
            }
        }
    }
}
