/*
 * Presents three fixed cancellation reasons as a single-choice list and passes the chosen reason
 * text to onCommitListener when the user confirms. Each item's click resets all three icons
 * through resetItemIcons, marks its own icon and stores its reason in a local variable shared by
 * all the click lambdas, and the commit button reads that variable. All views are wired in init,
 * so the dialog is ready as soon as it is constructed.
 */
package com.kw13.app.decorators.message

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.kw13.app.R
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.onClick

class CancelScheduleDialog(context: Context) : Dialog(context, R.style.ActionSheetDialogStyle) {
    /**
     * The default does nothing, so a commit made before a listener is assigned only dismisses the
     * dialog.
     */
    var onCommitListener: (String) -> Unit = {}
    init {
        val inflate = context.inflate(R.layout.dialog_cancel_schedule)
        inflate.findViewById<TextView>(R.id.cancel_tv).onClick { dismiss() }
        // Shared by the item lambdas and the commit lambda; an empty value means no item has been
        // picked yet.
        var reason = ""
        inflate.findViewById<LinearLayout>(R.id.item_1).onClick {
            resetItemIcons(inflate)
            inflate.findViewById<ImageView>(R.id.item_1_iv).setImageResource(R.drawable.ic_patient_selected)
            reason = "没有时间"
        }
        inflate.findViewById<LinearLayout>(R.id.item_2).onClick {
            resetItemIcons(inflate)
            inflate.findViewById<ImageView>(R.id.item_2_iv).setImageResource(R.drawable.ic_patient_selected)
            reason = "暂不提供加号服务"
        }
        inflate.findViewById<LinearLayout>(R.id.item_3).onClick {
            resetItemIcons(inflate)
            inflate.findViewById<ImageView>(R.id.item_3_iv).setImageResource(R.drawable.ic_patient_selected)
            reason = "请先完善个人信息"
        }
        inflate.findViewById<TextView>(R.id.commit_tv).onClick {
            // With no item picked, the click is ignored and the dialog stays open.
            if(reason.isEmpty()) return@onClick
            // The dialog is dismissed before the listener runs.
            dismiss()
            onCommitListener.invoke(reason)
        }
        setContentView(inflate)
        val win = window!!
        val lp = win.attributes
        // A full-width, content-height window.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        win.attributes = lp
    }

    companion object {
        /**
         * Sets every icon back to the unselected image, so the one set afterwards is the only item
         * that looks chosen.
         */
        private fun resetItemIcons(view:View){
            view.findViewById<ImageView>(R.id.item_1_iv).setImageResource(R.drawable.ic_patient_normal)
            view.findViewById<ImageView>(R.id.item_2_iv).setImageResource(R.drawable.ic_patient_normal)
            view.findViewById<ImageView>(R.id.item_3_iv).setImageResource(R.drawable.ic_patient_normal)
        }
    }
}
