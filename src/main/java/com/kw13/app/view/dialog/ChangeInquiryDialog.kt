/*
 * Shows a list of consultations in a dialog where the user can change which are selected, and on
 * confirm passes the keys of the selected items to onSave before closing. The list comes from the
 * constructor and is loaded into the adapter only on a first creation. Cancel and confirm both
 * close the dialog.
 */
package com.kw13.app.view.dialog

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.app.model.Config
import com.kw13.lib.base.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_change_inquiry.view.*

class ChangeInquiryDialog(private val data: List<Config.Consultation> = emptyList()) : BaseDialogFragment() {
    // Set in onSafeViewCreated; because it is lateinit, reading it before that throws.
    lateinit var adapter: ChangeInquiryAdapter
    var onSave: ((List<String>) -> Unit)? = null
    override fun getContentViewLayoutResId(): Int = R.layout.dialog_change_inquiry

    override fun onSafeViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        // Made anew by the system (rotation, restore) with none of what its opener handed it: it closes.
        if (savedInstanceState != null) return dismiss()

        view?.apply {
            adapter = ChangeInquiryAdapter(context)
            adapter.setData(data)
            recycler.adapter = adapter
            recycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

            tv_cancel.onClick {
                dismiss()
            }
            tv_confirm.onClick {
                // Hand back the keys of the selected consultations
                if (onSave != null) {
                    // Reads the adapter's datas at tap time rather than the constructor list, so
                    // it uses whatever selection flags the items hold then; with nothing selected
                    // the callback gets an empty list.
                    onSave!!(adapter.datas.filter { it.selection }.map { it.key })
                }
                dismiss()
            }
        }
    }

}
