/*
 * Shows tracking for one order as a vertical timeline. onViewCreated reads the order id from the
 * intent arguments and finishes the screen when it is missing. Otherwise loadData fetches the
 * tracking data, fills the two header text views and hands the adapter its rows. When the order's
 * state is not "Completed", a blank entry is put at index 0, and row 0 then shows the delivery
 * address instead of a status. The completed flag and mData are set in loadData before the rows
 * reach the adapter, so the binder can read both.
 */
package com.kw13.app.decorators.market

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.zenlenix.adapter.rvadapter.AbsBaseRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.ToastUtils
import com.zenlenix.window.UserWindowCompat
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.response.RecordLogisticsBean
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils

class RecordLogisticsDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId, Decorator.InstigateGetAdapter {
    companion object {
        /**
         * The id goes as the single simple argument that getIntArgs reads back in onViewCreated.
         */
        fun start(context: Context,itemId: Int) {
            IntentUtils.gotoActivity(context, "market/history/passer", IntentUtils.SimpleSetArgs(itemId))
        }
    }

    /**
     * Assigned in onSuccess before setData, so any bound row can read it without hitting an
     * uninitialized lateinit.
     */
    private lateinit var mData: RecordLogisticsBean

    lateinit var adapter: AbsBaseRVAdapter<RecordLogisticsBean.Logistics, UniversalRVVH>

    /**
     * Set only when the response state is "Completed", which means no placeholder row and shows
     * times on row 0.
     */
    private var completed = false //是否已经完成

    /**
     * -1 marks a missing argument, since getIntArgs falls back to it.
     */
    private var orderId: Int = -1

    private fun loadData() {
        showLoading()
        // showLoading here is balanced by hideLoading in onFinish.
        DoctorHttp.api().getRecordLogisticsData(orderId).compose(netTransformer()).subscribe(simpleNetAction {
            onSuccess {
                mData = it
                getActivity().findViewById<TextView>(R.id.tv_order).text = it.express_number
                getActivity().findViewById<TextView>(R.id.tv_passer_type).text = it.express_company
                val list = ArrayList<RecordLogisticsBean.Logistics>()
                // For example, 3 tracking entries on an unfinished order give 4 rows, with a blank
                // row 0 that holds no status or time.
                if ("Completed" != it.state) {
                    list.add(RecordLogisticsBean.Logistics("", "", "", ""))
                } else {
                    completed = true
                }
                list.addAll(it.list)
                adapter.setData(list)
                adapter.notifyDataSetChanged()
            }
            onFinish {
                hideLoading()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val color = ContextCompat.getColor(activity, R.color.bg_content)
        UserWindowCompat(activity).setNavigationBarColor(color)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decorators.setTitle("订单跟踪")
        orderId = getIntArgs(-1)
        if (orderId == -1) {
            ToastUtils.show("获取订单id是吧")
            getDecorated().finish()
        } else {
            loadData()
        }
    }

    override fun getAdapter(): RecyclerView.Adapter<*> {
        // The adapter is built only once, so the instance used by loadData is the one the
        // RecyclerView shows.
        if (!::adapter.isInitialized) {
            adapter = object : AbsBaseRVAdapter<RecordLogisticsBean.Logistics, UniversalRVVH>() {
                // Look of tv_desc as inflated from the layout, restored on row 0.
                private var defaultDescColors: ColorStateList? = null
                private var defaultDescText: CharSequence? = null

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UniversalRVVH {
                    val holder = UniversalRVVH.getHolder(getActivity(), parent, R.layout.item_passer)
                    // The first holder inflated supplies the layout's original color and text,
                    // before any bind has changed them, so row 0 can restore them later.
                    if (defaultDescColors == null) {
                        val tv = holder.getView(R.id.tv_desc) as TextView
                        defaultDescColors = tv.textColors
                        defaultDescText = tv.text
                    }
                    return holder
                }

                override fun onBindViewHolder(holder: UniversalRVVH, position: Int) {
                    val item = getItem(position)
                    // The connecting lines are hidden above the first row and below the last, so
                    // the timeline does not run past its ends.
                    holder.setVisible(R.id.line_top, position != 0)
                    holder.setVisible(R.id.line_bottom, position != (adapter.itemCount - 1))
                    // On an unfinished order, row 0 is the blank placeholder, whose time would be
                    // empty, so its time views stay hidden.
                    holder.setVisible(R.id.tv_time_day, position != 0 || completed)
                    holder.setVisible(com.kw13.lib.R.id.tv_time, position != 0 || completed)
                    // Only the first and last rows get the icon and title, except that every row
                    // does when there are 1 or 2 rows; with 5 rows only positions 0 and 4 do.
                    val isTipPosition = (adapter.itemCount in 1..2) || listOf(0, adapter.itemCount - 1).contains(position)
                    holder.setVisible(R.id.img_line_holder, !isTipPosition)
                    holder.setVisible(R.id.iv_img, isTipPosition)
                    // Reset first because a recycled holder may still show a title from an end
                    // row.
                    holder.setVisible(R.id.tv_desc_title, false)
                    if (isTipPosition) {
                        holder.setVisible(R.id.tv_desc_title, true)
                        if (position == 0) {
                            holder.setImageResource(R.id.iv_img, R.drawable.ic_passer_top)
                            // An unfinished order titles row 0 with the address from mData, while
                            // a completed one uses that row's own status.
                            if (!completed) {
                                holder.setText(R.id.tv_desc_title, mData.address.safeValue())
                            } else {
                                holder.setText(R.id.tv_desc_title, item.status.safeValue())
                            }
                        } else if (position == (adapter.itemCount - 1)) {
                            holder.setImageResource(R.id.iv_img, R.drawable.ic_passer_first)
                            holder.setText(R.id.tv_desc_title, "已发货")
                        }
                    }
                    val tvDesc = holder.getView(R.id.tv_desc) as TextView
                    // Rows past 0 get a fixed color and their status text. Row 0 gets back the
                    // inflated color and text, since its recycled holder may carry another row's
                    // look.
                    if (position != 0) {
                        tvDesc.setTextColor(-0x666667)
                        holder.setText(R.id.tv_desc, item.status.safeValue())
                    } else {
                        tvDesc.setTextColor(defaultDescColors)
                        tvDesc.text = defaultDescText
                    }
                    // Only a time value with exactly one space fills the day and time views. The
                    // placeholder's empty time splits into one part, so those views are left
                    // untouched while hidden.
                    val split = item.time.split(" ".toRegex()).toTypedArray()
                    if (2 == split.size) {
                        holder.setText(R.id.tv_time_day, split[0])
                        holder.setText(com.kw13.lib.R.id.tv_time, split[1])
                    }
                }

            }
        }
        return adapter
    }


    override fun getLayoutId(): Int = R.layout.activity_market_passer

}
