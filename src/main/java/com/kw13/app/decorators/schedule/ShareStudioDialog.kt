/*
 * Shows a bottom action sheet that lists clinics. Tapping a row passes that clinic to
 * onItemClickListener and then closes the sheet. The cancel text closes it without passing
 * anything. The constructor inflates the layout, attaches the nested adapter to the RecyclerView
 * and pins the window full width to the bottom edge. setData hands a list to the adapter, and the
 * adapter holds a reference back to the dialog so each row's click can reach the listener and
 * dismiss it.
 */
package com.kw13.app.decorators.schedule

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.utils.DisplayUtils
import com.kw13.app.R
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.verticalLayoutManager
import com.kw13.app.model.bean.DoctorBean
import com.kw13.app.util.buried.BuriedDialog
import com.kw13.app.view.weight.BaseRecyclerAdapter

class ShareStudioDialog(context: Context) : BuriedDialog(context, R.style.ActionSheetDialogStyle) {
    /**
     * Defaults to a no-op, so a row tap before any listener is set still closes the dialog.
     */
    var onItemClickListener: (DoctorBean.Clinic) -> Unit = {}
    private val adapter = MyAdapter(this)

    init {
        val view = context.inflate(R.layout.dialog_share_studio)
        view.findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        view.findViewById<RecyclerView>(R.id.recycler).layoutManager = context.verticalLayoutManager()
        view.findViewById<TextView>(R.id.cancel_tv).onClick { dismiss() }
        setContentView(view)
        // The !! throws if the dialog has no window.
        val dialogWindow = window!!
        // The attributes are changed and then assigned back so the new width, height and gravity
        // apply to the window.
        val lp = dialogWindow.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.BOTTOM
        dialogWindow.attributes = lp
    }


    fun setData(list: List<DoctorBean.Clinic>) {
        // The adapter gets its own mutable copy, so later changes to the caller's list do not
        // reach it.
        adapter.setData(list.toMutableList())

    }

    /**
     * Rows are plain TextViews built in code, with no layout file behind them.
     */
    class MyAdapter(private val dialog: ShareStudioDialog) : BaseRecyclerAdapter<DoctorBean.Clinic>() {
        override fun getView(parent: ViewGroup, viewType: Int): View {
            return TextView(parent.context).apply {
                // Each row is full width and 44dp tall.
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(parent.context, 44))
                gravity = Gravity.CENTER
                setTextColor(0xFF333333.toInt())
                setBackgroundColor(Color.WHITE)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
            }
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            (holder.itemView as TextView).text=getItem(position).name
            // The listener gets the item at the position captured during this bind, and only after
            // that call is the dialog dismissed.
            holder.itemView.onClick{
                dialog.onItemClickListener(
                        getItem(position)
                )
                dialog.dismiss()
            }
        }

    }
}
