/*
 * Shows a selectable list of follow-up reminder intervals in days, with a "never" choice added at
 * the top, and saves the picked one to the server. start passes the current value and the day
 * options in the launch bundle. onViewCreated reads that bundle into MyAdapter and marks the
 * current value. A row tap goes to handleItemClick, which moves the check mark, posts the value
 * and, on success, sets the activity result to the chosen string.
 */
package com.kw13.app.decorators.studio

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.get
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.utils.DisplayUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.myself.TitleDecorator
import com.kw13.app.extensions.dip
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.hideLoadingNetAction
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.setVisible
import com.kw13.app.view.weight.BaseRecyclerAdapter
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.itemdecoration.RecyclerDivider

class RemindSetDecorator : TitleDecorator()
{
    override fun getLayoutId(): Int {
        return R.layout.activity_reminder_set
    }

    companion object {
        const val RESULT = "result"
        const val SELECTIONS_KEY = "selections"
        const val ITEM_KEY = "item"

        /**
         * item is the value to mark as selected, and selections are day counts as strings; both
         * are read back in onViewCreated under ITEM_KEY and SELECTIONS_KEY.
         */
        fun start(context: Context, item: String, selections: ArrayList<String>, requestCode: Int) {
            IntentUtils.gotoActivityForResult(context, "studio/reminder_set", requestCode,
                    bundleOf(ITEM_KEY to item, SELECTIONS_KEY to selections))
        }
    }

     /**
      * Replaced in onViewCreated by the same list the adapter shows, including the added "-1"
      * entry.
      */
     var selectionList = arrayListOf<String>()

    override fun getTitle(): String {
        return "复诊提醒"
    }

    /**
     * Each row is built in code, and onBindViewHolder depends on the child order: the label
     * TextView is child 0 and the check ImageView is child 1.
     */
    class MyAdapter : BaseRecyclerAdapter<String>() {
        override fun getView(parent: ViewGroup, viewType: Int): View {
            return RelativeLayout(parent.context).apply {
                setBackgroundColor(Color.WHITE)
                layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(parent.context, 50))
                addView(TextView(parent.context).apply {

                    setTextColor(0xff333333.toInt())
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                    layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
                        addRule(RelativeLayout.CENTER_VERTICAL)
                        marginStart = DisplayUtils.dip2px(parent.context, 15)
                    }
                })
                // The check mark starts hidden and is shown only by onBindViewHolder for the row
                // equal to selectedItem.
                addView(ImageView(parent.context).apply {
                    setImageResource(R.drawable.ic_patient_selected)
                    gone()
                    layoutParams = RelativeLayout.LayoutParams(DisplayUtils.dip2px(parent.context, 24), DisplayUtils.dip2px(parent.context, 24)).apply {
                        addRule(RelativeLayout.ALIGN_PARENT_END)
                        addRule(RelativeLayout.CENTER_VERTICAL)
                        marginEnd = DisplayUtils.dip2px(parent.context, 15)
                    }
                })
            }

        }

        /**
         * Set by the decorator to handleItemClick, and called with the row's raw string value.
         */
        var onItemClick:((item:String)->Unit)?=null

        // "-1" stands for "never"
        private var selectedItem = "-1"

        fun setSelectedItem(c:String){
            selectedItem = c
        }

        fun getSelectedItem() = selectedItem

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val root = holder.itemView as ViewGroup
            val data = getItem(position)
            // "-1" is shown as "从不", and any other value gets "天" added, so "7" becomes "7天".
            root[0].run {
                    (this as TextView).text = if(data =="-1") "从不" else "$data"+"天"
            }
            root[1].run {
                setVisible(selectedItem == data)
            }
            root.onClick {
                onItemClick?.invoke(data)
            }
        }
    }

    val adapter = MyAdapter()

    @SuppressLint("NotifyDataSetChanged")
    private fun handleItemClick(s:String){
        adapter.setSelectedItem(s)
        // A full refresh is used because two rows change, since the old check mark must hide and
        // the new one must show.
        adapter.notifyDataSetChanged()
        // the server expects "0" for "never"
        DoctorHttp.api().setSetButton("follow_up_remind_day",if(s == "-1") "0" else s)
                .doOnSubscribe{
                    showLoading()
                }
                .compose(netTransformer())
                .subscribe(hideLoadingNetAction {
                    // The result carries the raw list value, so "never" comes back as "-1" and not
                    // as the "0" that was sent to the server.
                    decorated.setResult(Activity.RESULT_OK, Intent().putExtra(RESULT, s))
                })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if(bundleArgs != null){
            val initialValue = bundleArgs.getString(ITEM_KEY) ?: ""

            bundleArgs.getStringArrayList(SELECTIONS_KEY)?.let {
                // This adds "-1" to the front of the list taken from the bundle, so ["3","7"]
                // becomes ["-1","3","7"]. If the key is absent, the adapter gets no data.
                it.add(0,"-1")
                selectionList = it
                adapter.setData(it)
            }

            // A missing ITEM_KEY gives "", which matches no row, so no check mark is shown.
            adapter.setSelectedItem(initialValue)

        }

        adapter.onItemClick = ::handleItemClick

        view.findViewById<RecyclerView>(R.id.recycler).run {
            layoutManager = LinearLayoutManager(decorated)
            adapter = this@RemindSetDecorator.adapter
            addItemDecoration(RecyclerDivider.Build()
                    .setSize(this@RemindSetDecorator.dip(1))
                    .build())
        }

    }


}
