/*
 * A full-screen dialog that lets the user hide consultation questions and bring them back, then
 * passes the questions still visible to onConfirm. visibleData starts as the items of allData not
 * flagged hasRemoved. The remove and restore methods are driven by the adapter's onStateChange:
 * they edit that list and flip hasRemoved on the item objects themselves. Tapping edit switches
 * the adapter to show allData. Confirm in edit mode switches it back to visibleData; confirm
 * outside edit mode reports the list and closes.
 */
package com.kw13.app.view.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.zenlenix.utils.ToastUtils
import com.kw13.app.R
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.show
import com.kw13.app.model.Config
import com.kw13.lib.base.BaseDialogFragment
import kotlinx.android.synthetic.main.layout_change_inquiry.view.*

class ChangeInquiryDialog2(private val allData: List<Config.Consultation> = emptyList(),
                           private val desc: String = "",
                           private val onConfirm: (List<Config.Consultation>) -> Unit = {})
    : BaseDialogFragment() {
    // True while the adapter lists allData for toggling; it decides whether confirm leaves edit
    // mode or reports and closes.
    private var editMode = false
    private lateinit var mAdapter: ChangeInquiryAdapter2
    private val visibleData: ArrayList<Config.Consultation>

    init {
        // filter keeps references to the same item objects, so flags set in remove and restore
        // also show in allData and in the caller's list.
        visibleData = ArrayList(allData.filter { !it.hasRemoved })
    }

    override fun getContentViewLayoutResId(): Int = R.layout.layout_change_inquiry

    override fun setDialogStyle() {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ActionSheetDialogStyle)
    }

    override fun onSafeViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        // Made anew by the system (rotation, restore) with none of what its opener handed it: it closes.
        if (savedInstanceState != null) return dismiss()

        view?.apply {
            tvDesc.text = desc.safeValue()

            mAdapter = ChangeInquiryAdapter2(requireContext())
            mAdapter.setData(visibleData)
            // A checked row brings its item back into visibleData; an unchecked row hides it.
            mAdapter.onStateChange = { item, checked ->
                if (checked) {
                    restore(item)
                } else {
                    remove(item)
                }
            }
            recycler.adapter = mAdapter

            tvEdit.onClick {
                editMode = true
                mAdapter.updateEditMode(editMode, allData)
                tvEdit.gone()
            }
            tvConfirm.onClick {
                if (editMode) {
                    editMode = false
                    mAdapter.updateEditMode(editMode, visibleData)
                    tvEdit.show()
                } else {
                    // Passes the live visibleData list itself, not a copy.
                    onConfirm(visibleData)
                    dismiss()
                }
            }
            toolbar.setNavigationOnClickListener {
                dismiss()
            }
            toolbar_title.text = "简易问诊"
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun remove(consultation: Config.Consultation) {
        // Refuses to hide the only question still visible, with a toast, and leaves that item's
        // flags unchanged.
        if (visibleData.size == 1) {
            ToastUtils.show("不能删除最后一个问题")
            return
        }
        consultation.hasRemoved = true
        consultation.selection = true
        visibleData.remove(consultation)
        mAdapter.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun restore(consultation: Config.Consultation) {
        consultation.hasRemoved = false
        // Put the item back at its original position when that still fits
        if (consultation.position > visibleData.size) {
            visibleData.add(consultation)
        } else {
            visibleData.add(consultation.position, consultation)
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun setWindowLayout(window: Window?) {
        // The dialog fills the screen.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
