/*
 * Lists progress-schedule entries in a dialog anchored to the bottom of the screen and passes the
 * checked entries to onCommitListener on confirm. setData forwards to MyAdapter, which keeps a
 * parallel list of Boolean check flags that is reset to all false whenever new data arrives.
 * onCreate builds the views, so recyclerView is set only once the dialog is first created, while
 * the adapter exists from construction. Confirming with nothing checked shows a toast and keeps
 * the dialog open.
 */
package com.kw13.app.decorators.message

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.ToastUtils
import com.kw13.app.R
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.matchParentLayoutParams
import com.kw13.app.extensions.onClick
import com.kw13.app.model.response.GetPatientInfo
import com.kw13.app.view.weight.BaseRecyclerAdapter
import com.kw13.lib.view.itemdecoration.RecyclerDivider

class MessageProgressScheduleDialog(context: Context): Dialog(context, R.style.Theme_MaterialComponents_BottomSheetDialog) {
    /**
     * Assigned in onCreate; reading it before the dialog is created throws.
     */
    private lateinit var recyclerView: RecyclerView
    val adapter = MyAdapter()
    var onCommitListener: (List<GetPatientInfo.ProgressSchedule>) -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflate = context.inflate(R.layout.dialog_message_progress_schedule)
        recyclerView = inflate.findViewById(com.zenlenix.R.id.recycler)
        setContentView(inflate)
        inflate.findViewById<TextView>(R.id.cancel_tv).onClick { dismiss() }
        inflate.findViewById<TextView>(R.id.commit_tv).onClick {
            val selectedItems = adapter.getSelectedItems()
            if(selectedItems.isEmpty()){
                ToastUtils.show("请选择需要完成的咨询服务")
                return@onClick
            }
            // Unlike the cancel button, the listener runs first and the dialog is dismissed
            // afterwards.
            onCommitListener.invoke(selectedItems)
            dismiss()
        }
        val win = window!!
        val lp = win.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.BOTTOM
        win.attributes = lp
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The divider size is 28 dp, converted to pixels for the current screen density.
        recyclerView.addItemDecoration(RecyclerDivider.Build().setType(RecyclerDivider.TYPE_TOP_INNER).setSize(DisplayUtils.dip2px(context, 28)).build())
        recyclerView.adapter = adapter
    }

    fun setData(list: MutableList<GetPatientInfo.ProgressSchedule>){
        adapter.setData(list)
    }

    class MyAdapter:BaseRecyclerAdapter<GetPatientInfo.ProgressSchedule>(){
        /**
         * Holds one flag per item at the same index as the adapter's list, and getSelectedItems
         * relies on both lists having the same length.
         */
        private val checkList = arrayListOf<Boolean>()
        override fun getView(parent: ViewGroup, viewType: Int): View {
            val inflate = parent.inflate(R.layout.item_message_progress_schedule)
            inflate.layoutParams = matchParentLayoutParams(height = ViewGroup.LayoutParams.WRAP_CONTENT)
            return inflate
        }

        override fun setData(list: MutableList<GetPatientInfo.ProgressSchedule>) {
            // Rebuilt to match the new list's size, with every flag false, before the list is
            // handed to the base adapter.
            checkList.clear()
            list.forEach { checkList.add(false) }
            super.setData(list)
        }

        /**
         * Collects the items whose flag is true; for example, flags [false, true, false] return
         * only the second item. Because the click handler keeps at most one flag set, the result
         * holds zero or one item.
         */
        fun getSelectedItems():List<GetPatientInfo.ProgressSchedule>{
            val list = arrayListOf<GetPatientInfo.ProgressSchedule>()
            checkList.forEachIndexed { index, b ->
                if(b) list.add(this.list[index])
            }
            return list
        }

        override fun onBindViewHolder(holder: BaseRecyclerAdapter.ViewHolder, position: Int) {
            holder.itemView.findViewById<ImageView>(R.id.select_iv).isSelected = checkList[position]
            holder.itemView.findViewById<TextView>(R.id.item_tv).text = getItem(position).name
            // The position is captured when the row is bound, and the click uses that index.
            holder.itemView.onClick {
                val checked = checkList[position]
                // Clears every flag and then flips the clicked one. Starting from [true, false], a
                // click on row 1 gives [false, true], and a second click on row 1 gives [false,
                // false].
                for (index in checkList.indices) {//单选
                    checkList[index] = false
                }
                checkList[position] = !checked
                // A full refresh redraws the previously checked row as unselected as well.
                notifyDataSetChanged()
            }
        }
    }
}
