/*
 * Shows a bottom-anchored dialog listing appointment requests, from which the user picks one and
 * then rejects or releases it. The nested adapter keeps one Boolean per row in checkList. Row
 * clicks rewrite those flags, and both buttons read them back through getSelectedItems. The chosen
 * request goes to onCancelListener or onCommitListener, which the caller assigns; when nothing is
 * selected the dialog only shows a toast.
 */
package com.kw13.app.decorators.message

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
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
import com.kw13.app.model.response.ConsultationInfoResponse
import com.kw13.app.view.weight.BaseRecyclerAdapter
import com.kw13.lib.view.itemdecoration.RecyclerDivider

class ApplyListDialog(context: Context) : Dialog(context, R.style.Theme_MaterialComponents_BottomSheetDialog) {
    private lateinit var recyclerView: RecyclerView
    private val adapter = MyAdapter()
    /**
     * Both listeners do nothing by default, and the button handlers never dismiss the dialog, so
     * the assigned listener must close it after a choice.
     */
    var onCommitListener: (ConsultationInfoResponse.ApplyAppointment) -> Unit = {}
    var onCancelListener: (ConsultationInfoResponse.ApplyAppointment) -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = context.inflate(R.layout.dialog_message_progress_schedule)
        recyclerView = view.findViewById(com.zenlenix.R.id.recycler)
        setContentView(view)
        view.findViewById<TextView>(R.id.tv_title).text = "请尽快处理患者的申请加号（单选）"
        view.findViewById<TextView>(R.id.cancel_tv).text = "拒绝"
        view.findViewById<TextView>(R.id.cancel_tv).onClick {
            // first() is reached only after the empty check, and the click handler keeps at most
            // one row selected.
            val items = adapter.getSelectedItems()
            if (items.isEmpty()) {
                ToastUtils.show("请选择需要完成的咨询服务")
            } else {
                onCancelListener.invoke(items.first())
            }
        }
        view.findViewById<TextView>(R.id.commit_tv).text = "放号"
        view.findViewById<TextView>(R.id.commit_tv).onClick {

            val items = adapter.getSelectedItems()
            if (items.isEmpty()) {
                ToastUtils.show("请选择需要完成的咨询服务")
            } else {
                onCommitListener.invoke(items.first())
            }
        }
        // The edited attributes are assigned back to the window so that full width, content height
        // and bottom gravity take effect.
        window!!.run {
            attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                gravity = Gravity.BOTTOM
            }.let {
                window!!.attributes = it
            }
        }
        recyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context, androidx.recyclerview.widget.LinearLayoutManager.VERTICAL, false)
        recyclerView.addItemDecoration(RecyclerDivider
                .Build()
                .setType(RecyclerDivider.TYPE_TOP_INNER)
                .setSize(DisplayUtils.dip2px(context, 28))
                .build())
        recyclerView.adapter = adapter


    }

    /**
     * The adapter is created with the dialog, so data may be set before show(); onCreate attaches
     * the adapter later.
     */
    fun setData(list: MutableList<ConsultationInfoResponse.ApplyAppointment>) {
        adapter.setData(list)
    }


    class MyAdapter : BaseRecyclerAdapter<ConsultationInfoResponse.ApplyAppointment>() {

        /**
         * Holds one flag per row, by index into the adapter's list; getSelectedItems and
         * onBindViewHolder assume both are the same size.
         */
        private val checkList = arrayListOf<Boolean>()
        override fun getView(parent: ViewGroup, viewType: Int): View {
            val view = parent.inflate(R.layout.item_message_progress_schedule)
            view.layoutParams = matchParentLayoutParams(height = ViewGroup.LayoutParams.WRAP_CONTENT)
            return view
        }


        /**
         * The flags are rebuilt before the list is replaced, so their size already matches. With
         * three items, all start unselected. A single item is preselected, so the buttons work
         * without a tap. An empty list leaves nothing selected, and both buttons show the toast.
         */
        override fun setData(list: MutableList<ConsultationInfoResponse.ApplyAppointment>) {
            checkList.clear()
            repeat(list.size) {
                checkList.add(false)
            }
            if (checkList.size == 1) {
                checkList[0] = true
            }
            super.setData(list)
        }


        /**
         * Returns the rows whose flag is true, in list order, so in practice it holds zero or one
         * item.
         */
        fun getSelectedItems(): List<ConsultationInfoResponse.ApplyAppointment> {
            val list = arrayListOf<ConsultationInfoResponse.ApplyAppointment>()
            checkList.forEachIndexed { index, b ->
                if (b) {
                    list.add(this.list[index])
                }
            }
            return list
        }

        override fun onBindViewHolder(holder: BaseRecyclerAdapter.ViewHolder, position: Int) {
            val itemView = holder.itemView
            // Only the exact type "Online" gets the first label, and any other value gets the
            // second. Each label is followed by the appointment time in parentheses.
            if (getItem(position).type == "Online") {
                itemView.findViewById<TextView>(R.id.item_tv).text = "线上问诊(${getItem(position).appointment_time})"
            } else {
                itemView.findViewById<TextView>(R.id.item_tv).text = "线下问诊(${getItem(position).appointment_time})"
            }
            itemView.findViewById<ImageView>(R.id.select_iv).isSelected = checkList[position]
            // A tap clears every flag, sets this row's flag, then redraws all rows so the old
            // selection's icon turns off. Tapping the selected row keeps it selected.
            itemView.onClick {
                repeat(checkList.size) {
                    checkList[it] = false
                }
                checkList[position] = true
                notifyDataSetChanged()
            }


        }
    }


}
