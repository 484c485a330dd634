/*
 * Shows one editable price row per integer type and keeps each row's raw value apart from its
 * display text. Subclasses supply the rows through getPriceList, and onViewCreated loads them into
 * MyAdapter and the prices array. A row click opens the price editor through onItemClick.
 * onActivityResult and updatePriceList later write the new raw value back and refresh the row, and
 * onActivityResult treats its request code as the row type.
 */
package com.kw13.app.decorators.studio

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.view.weight.BaseRecyclerAdapter
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.view.delegate.SimpleViewDelegate
import com.kw13.lib.view.itemdecoration.RecyclerDivider

import java.text.DecimalFormat

/**
 * Subclasses provide the rows; decorator supplies the activity used for the layout manager, the
 * divider size and starting the editor.
 */
abstract class PriceItemDelegate(val decorator: BaseDecorator) : SimpleViewDelegate() {

    /**
     * Raw values keyed by type, without the unit, or NOT_SET when unset; click handling reads
     * these, while the adapter holds the display text.
     */
    private val prices = SparseArray<String>()
    abstract fun getPriceList(decorator: BaseDecorator) : List<Triple<Int, String, String>>
    private val adapter = MyAdapter()


    /**
     * Expects a "result" extra; a row whose type equals requestCode must exist, because findByType
     * takes the first match from the list.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null || resultCode != Activity.RESULT_OK) return
        val result = data.getStringExtra("result")
        var price = NOT_SET
        try {
            // Groups thousands and keeps two decimals, so "1234.5" shows as "1,234.50元" while
            // prices keeps "1234.5".
            val df = DecimalFormat("#,##0.00")
            // A missing extra or a non-numeric string throws here and lands in the catch, so the
            // unit is appended only after a successful parse.
            price = df.format(result!!.toDouble())
            prices.put(requestCode,result)
            price += getUnit(requestCode)

        } catch (e: Exception) {
            // On failure the row shows NOT_SET with no unit, and the next click opens the editor
            // with an empty default.
            prices.put(requestCode, NOT_SET)
        }

        adapter.findByType(requestCode).price = price
        adapter.notifyDataSetChanged()
    }


    /**
     * Open so subclasses can change what a click does; by default it starts PriceSetDecorator with
     * the row's current raw value.
     */
    open fun onItemClick(
        type: Int,
        value: String,
        title: String,
        priceType: String,
        hint: String,
        buriedName: String,
        limit: Boolean
    ) {
        PriceSetDecorator.actionStartForPrice(
            decorator.activity, title, priceType, value, type, hint,
            buriedName, limit
        )
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recycler = view.findViewById<RecyclerView>(com.zenlenix.R.id.recycler)
        recycler.adapter = adapter
        // Vertical, non-reversed list.
        recycler.layoutManager = LinearLayoutManager(decorator.activity, LinearLayout.VERTICAL, false)
        recycler.addItemDecoration(RecyclerDivider.Build().setSize(DisplayUtils.dip2px(decorator.activity,1)).build())
        val priceList = getPriceList(decorator)
        val ret = ArrayList<PriceItem>()
        for (pair in priceList) {
            val type = pair.first
            var pr = pair.second
            val tip = pair.third
            // The raw value is stored before the unit is added, so a second unit is never appended
            // when the editor reopens.
            prices.put(type,pr)
            // NOT_SET stays bare so onBindViewHolder can match it exactly and show it in gray.
            pr = if (pr != NOT_SET) pr + getUnit(type) else pr
            ret.add(PriceItem(type, pr, tip))
        }

        adapter.setData(ret)
        // Title and field name come from the companion maps by type; a type missing from them
        // yields null for these strings.
        adapter.onItemClick = { type ->
            var defaultPrice = prices.get(type)
            val pTitle = TIP_MAP.get(type)
            val pPriceType = FIELD_MAP.get(type)
            var mTip = ""
            var mBuriedName = ""
            var mIsOpen = true
            when (type) {
                // Offline consultation types only set the buried name; the other types send an
                // empty one.
                TYPE_SCHEDULE_OFFLINE -> {
                    //线下问诊费用
                    mBuriedName = "UpdateOfflineInquiryCoast"
                }
                TYPE_SCHEDULE_OFFLINE_ADD_SCHEDULE->{
                    mBuriedName = "UpdateOfflineInquiryIncreaseNumCoast"
                }
                // Prescription types pass limit false; every other type passes true.
                TYPE_PRESCRIBE_CHAT -> {
                    mTip = "患者不可见"
                    mIsOpen = false
                }
                TYPE_PRESCRIBE_OTHER -> {
                    mIsOpen = false
                }
                TYPE_PRESCRIBE_ZJ -> {
                    mTip = "患者端可见"
                    mIsOpen = false
                }
            }
            if (defaultPrice == NOT_SET) defaultPrice = ""
            onItemClick(
                type,
                defaultPrice,
                pTitle,
                pPriceType,
                mTip,
                mBuriedName,
                mIsOpen
            )
        }
    }



    /**
     * Row types, used as keys in TIP_MAP, FIELD_MAP, prices and the adapter.
     */
    companion object {
        const val TYPE_SCHEDULE_ONLINE = 0
        const val TYPE_SCHEDULE_OFFLINE = 1
        const val TYPE_SCHEDULE_ONLINE_APPLY = 2
        const val TYPE_SCHEDULE_OFFLINE_ADD_SCHEDULE = 3
        const val TYPE_PRESCRIBE_CHAT = 4
        const val TYPE_PRESCRIBE_ZJ = 5
        const val TYPE_PRESCRIBE_OTHER = 6
        const val TYPE_PRESCRIBE_INDEPENDENT_PRICING = 7

        val TIP_MAP = SparseArray<String>()
        val FIELD_MAP = SparseArray<String>()

        /**
         * Serves as both the text shown for an unset price and the marker the code compares
         * against.
         */
        const val NOT_SET = "去设置"

        const val PARAM_BEAN = "bean"

        init {
            TIP_MAP.put(TYPE_SCHEDULE_ONLINE, "线上问诊费用")
            TIP_MAP.put(TYPE_SCHEDULE_OFFLINE, "线下问诊费用")
            TIP_MAP.put(TYPE_SCHEDULE_ONLINE_APPLY, "线上问诊主动申请费用")
            TIP_MAP.put(TYPE_SCHEDULE_OFFLINE_ADD_SCHEDULE, "线下问诊加号费用")
            TIP_MAP.put(TYPE_PRESCRIBE_CHAT, "处方医事服务费")
            TIP_MAP.put(TYPE_PRESCRIBE_ZJ, "处方诊金")
            TIP_MAP.put(TYPE_PRESCRIBE_OTHER, "分享方附加金额")
            TIP_MAP.put(TYPE_PRESCRIBE_INDEPENDENT_PRICING, "自主定价默认加成比例")
            FIELD_MAP.put(TYPE_SCHEDULE_ONLINE, "online_price")
            FIELD_MAP.put(TYPE_SCHEDULE_OFFLINE, "outline_price")
            FIELD_MAP.put(TYPE_SCHEDULE_ONLINE_APPLY, "appointment_price")
            FIELD_MAP.put(TYPE_SCHEDULE_OFFLINE_ADD_SCHEDULE, "appointment_plus_price")
            FIELD_MAP.put(TYPE_PRESCRIBE_CHAT, "prescription_consultation_price")
            FIELD_MAP.put(TYPE_PRESCRIBE_ZJ, "diagnose_price")
            FIELD_MAP.put(TYPE_PRESCRIBE_OTHER, "exp_prescription_additional_price")
            FIELD_MAP.put(TYPE_PRESCRIBE_INDEPENDENT_PRICING, "independentPricing")
        }
    }

    /**
     * Appended to every displayed price; subclasses can override it per type.
     */
    open fun getUnit(type:Int): String {
        return "元"
    }

    /**
     * Maps a null server value to NOT_SET, e.g. for building getPriceList entries.
     */
    fun getDestPrice(price: String?): String {
        return price ?: NOT_SET
    }

    /**
     * Unlike onActivityResult, the value is shown as given, with no number formatting, and NOT_SET
     * would also get the unit appended.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updatePriceList(type:Int,value:String){
        prices.put(type,value)
        adapter.findByType(type).price = value + getUnit(type)
        adapter.notifyDataSetChanged()
    }


    /**
     * price is display text with the unit; tip is an optional line under the title.
     */
    class PriceItem(val type: Int, var price: String = "", var tip: String = "")


    class MyAdapter : BaseRecyclerAdapter<PriceItem>() {
        /**
         * No-op until onViewCreated replaces it.
         */
        var onItemClick:(Int)-> Unit = {

        }

        override fun getView(parent: ViewGroup, viewType: Int): View {


            return parent.inflate(R.layout.item_studio_price).apply {
                // Full width. Every row is a fixed 50dp tall.
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DisplayUtils.dip2px(parent.context,50))
            }
        }

        /**
         * Throws IndexOutOfBoundsException when no row has this type.
         */
        fun findByType(type: Int): PriceItem {
            return list
                .filter {
                    it.type == type
                }.get(0)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.itemView.findViewById<TextView>(R.id.title_tv).text = TIP_MAP[getItem(position).type]
            val price = getItem(position).price
            // Exact string match against NOT_SET picks the gray color.
            if (price == NOT_SET){
                holder.itemView.findViewById<TextView>(R.id.price_tv).setTextColor(Color.parseColor("#666666"))
            }else{
                holder.itemView.findViewById<TextView>(R.id.price_tv).setTextColor(DoctorApp.getInstance().resources.getColor(R.color.black3))
            }
            holder.itemView.findViewById<TextView>(R.id.price_tv).text = price

            val tip = getItem(position).tip
            // The tip line is hidden when CheckUtils reports the tip as unavailable.
            TextView::class.java.cast(holder.itemView.findViewById(R.id.title_tip)).apply {
                setVisible(CheckUtils.isAvailable(tip))
                text = tip.safeValue()
            }

            // The handler reads the item at the position captured when this row was bound.
            holder.itemView.onClick {
                onItemClick(getItem(position).type)
            }

        }
    }
}
