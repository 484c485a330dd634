/*
 * Shows the auto-close durations for inquiries and lets the user pick one. Once the view exists,
 * the recycler gets a vertical layout, a MyAdapter and a 1dp divider, and then loadDurations
 * fetches the options and hands them to that adapter. Tapping a row sends the row's title to
 * setAutoCloseTime. Only inside that request's callback does the adapter move the selection mark,
 * log events for the "从不" choice, show a toast and set an activity result carrying a "time" extra.
 */
package com.kw13.app.decorators.studio

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.window.UserWindowCompat
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.myself.TitleDecorator
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.show
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.successNetAction
import com.kw13.app.extensions.toast
import com.kw13.app.extensions.verticalLayoutManager
import com.kw13.app.extensions.setResult
import com.kw13.app.extensions.dip
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.response.GetAutoCloseTime
import com.kw13.app.view.weight.BaseRecyclerAdapter
import com.kw13.lib.utils.buried.BuriedManager
import com.kw13.lib.view.itemdecoration.RecyclerDivider

/**
 *
 * 关闭/打开咨询时长设置 界面
 */

class CloseInquiryDecorator : TitleDecorator() {

    override fun getTitle() = "咨询时长设置"

    override fun getLayoutId() = R.layout.activity_close_inquiry

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Colors the system navigation bar with the window_bg_theme color resource while this
        // screen is shown.
        UserWindowCompat(this.activity).setNavigationBarColor(ContextCompat.getColor(activity, R.color.window_bg_theme))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = MyAdapter(this)
        activity.findViewById<RecyclerView>(R.id.recycler).layoutManager = activity.verticalLayoutManager()
        activity.findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        activity.findViewById<RecyclerView>(R.id.recycler).addItemDecoration(RecyclerDivider.Build().setSize(dip(1)).build())
        // This call comes after the adapter is attached because loadDurations later casts the
        // recycler's adapter to MyAdapter when the response arrives.
        loadDurations()
    }


    private fun loadDurations() {
        // Each map entry becomes one row. A null or empty key becomes the literal "从不", which the
        // adapter later compares against to pick the "never" branch. value.desc is the shown text
        // and value.selected is the starting mark, and rows keep the map's iteration order.
        DoctorHttp.api().autoCloseTimeList.compose(netTransformer()).subscribe(successNetAction {
            val list: MutableList<CloseInquiry> = mutableListOf()
            for (mutableEntry in it) {
                list.add(CloseInquiry(
                        if (mutableEntry.key.isNotNullOrEmpty()) mutableEntry.key else "从不",
                        mutableEntry.value.desc,
                        mutableEntry.value.selected
                ))
            }
            (activity.findViewById<RecyclerView>(R.id.recycler).adapter as MyAdapter).setData(list)
        })
    }

    /**
     * title is the value sent to setAutoCloseTime, duration is the text shown in the row and
     * returned as the result, and isSelect decides whether the row shows the check icon.
     */
    class CloseInquiry(
            val title: String,
            val duration: String,
            var isSelect: Boolean = false
    )


    class MyAdapter(private val obj: CloseInquiryDecorator) : BaseRecyclerAdapter<CloseInquiry>() {
        /**
         * Each row is built in code as a white RelativeLayout 50dp tall, with the TextView as
         * child 0 and the ImageView as child 1. onBindViewHolder reads the children by these
         * indexes, so adding or reordering children breaks its casts.
         */
        override fun getView(parent: ViewGroup, viewType: Int): View {
            val frame = RelativeLayout(parent.context)
            frame.setBackgroundColor(Color.WHITE)
            frame.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtils.dip2px(parent.context, 50))
            val textView = TextView(parent.context)
            textView.setTextColor(-0xcccccd)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            TextView@ run {
                val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
                layoutParams.marginStart = DisplayUtils.dip2px(parent.context, 15)
                textView.layoutParams = layoutParams
                frame.addView(textView)
            }
            val imageView = ImageView(parent.context)
            imageView.setImageResource(R.drawable.ic_patient_selected)
            // The icon starts hidden, and onBindViewHolder shows it only for a row whose isSelect
            // is true.
            imageView.gone()
            ImageView@ run {
                val layoutParams = RelativeLayout.LayoutParams(DisplayUtils.dip2px(parent.context, 14),
                        DisplayUtils.dip2px(parent.context, 14))
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
                layoutParams.marginEnd = DisplayUtils.dip2px(parent.context, 15)
                imageView.layoutParams = layoutParams
                frame.addView(imageView)
            }
            return frame
        }

        override fun onBindViewHolder(holder: BaseRecyclerAdapter.ViewHolder, position: Int) {
            val itemView = holder.itemView as ViewGroup
            val textView = itemView[0] as TextView
            textView.text = getItem(position).duration
            val icon = itemView[1] as ImageView
            if (getItem(position).isSelect) icon.show() else icon.gone()
            // The marks are not changed at tap time but inside the callback given to
            // simpleNetAction, so the list updates only after the request returns.
            itemView.onClick {

                DoctorHttp.api().setAutoCloseTime(getItem(position).title).compose(obj.netTransformer()).subscribe(simpleNetAction {
                    // Every row is cleared before this one is marked, which keeps at most one row
                    // selected, and notifyDataSetChanged then rebinds all rows so the icons
                    // follow.
                    list.forEach { it.isSelect = false }
                    getItem(position).isSelect = true
                    notifyDataSetChanged()
                    if (getItem(position).title == "从不") {
                        KwDataEvent.onEvent("open_auto_close_inquiry", null)
                        BuriedManager.onClickEven("a2016")
                    }
                    obj.toast("设置成功")
                    val intent = Intent()
                    // The "never" choice returns an empty "time" string; any other row returns its
                    // displayed duration text.
                    if (getItem(position).title == "从不") {
                        intent.putExtra("time", "")
                    } else {
                        intent.putExtra("time", getItem(position).duration)
                    }

                    obj.setResult(Activity.RESULT_OK, intent)
                })
            }
        }
    }
}
