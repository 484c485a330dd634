/*
 * Shows a bottom-anchored tag dialog and hands the checked SubsidiaryMaterials back to a callback.
 * show stores the Param and callback before showing, and onCreate then inflates the layout and
 * builds an AuDelegate from mid, pid and the preselected ids. Confirm closes the dialog and passes
 * the delegate's checkedList to onSave.
 */
package com.kw13.app.decorators.prescription.edit

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zenlenix.utils.DisplayUtils
import com.kw13.app.R
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.onClick
import com.kw13.app.model.bean.SubsidiaryMaterials
import com.kw13.lib.base.BusinessActivity

class AuEditTagDialog(val activity: BusinessActivity)
    : Dialog(activity, R.style.Theme_MaterialComponents_Light_BottomSheetDialog) {

    /**
     * Only show assigns this, and onCreate reads it, so showing the dialog through the plain
     * show() overload throws on the uninitialized lateinit.
     */
    private lateinit var param: Param
    var onSave: ((List<SubsidiaryMaterials>) -> Unit)? = null

    private lateinit var editTagLayout: LinearLayout
    private lateinit var titleTv: TextView
    private lateinit var tagDelegate: AuDelegate
    private lateinit var tvConfirm: TextView

    private fun initView() {
        editTagLayout = context.inflate(R.layout.dialog_edit_tag) as LinearLayout
        setContentView(editTagLayout)
        titleTv = editTagLayout.findViewById(R.id.title_tv)
        tvConfirm = editTagLayout.findViewById(R.id.tv_confirm)
        editTagLayout.findViewById<ImageView>(R.id.close_btn).onClick { dismiss() }
        tvConfirm.onClick {
            dismiss()
            // The callback gets a new list copied from checkedList rather than the delegate's own
            // list.
            onSave?.invoke(tagDelegate.checkedList.toMutableList())
        }
        val attributes = window!!.attributes
        attributes.width = FrameLayout.LayoutParams.MATCH_PARENT
        // The dialog is full width with a fixed height of 500 dp.
        attributes.height = DisplayUtils.dip2px(context, 500)

        attributes.gravity = Gravity.BOTTOM
        window!!.attributes = attributes
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()

        // initView must run first because the delegate is initialized against editTagLayout, and a
        // null Param list yields null ids rather than an empty list.
        tagDelegate = AuDelegate(activity, param.mid, param.pid, param.list?.map { it.id })
        tagDelegate.init(editTagLayout)

    }

    fun show(param: Param, onSave: (List<SubsidiaryMaterials>) -> Unit) {
        // Both fields are set before super.show() because showing triggers onCreate, which uses
        // param.
        this.param = param
        this.onSave = onSave
        super.show()
    }


    data class Param(
            var mid: Int,
            var pid: Int,
            var list: List<SubsidiaryMaterials>?
    )
}
