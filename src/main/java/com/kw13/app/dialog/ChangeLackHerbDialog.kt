/*
 * Dialog that lists out-of-stock herbs and applies their chosen replacements to the prescription.
 * The view setup wires the cancel controls to dismiss and the confirm control to
 * confirmReplacement, and it attaches the adapter to the recycler. On confirm, replaceBatch edits
 * sourceData in place. Merged herb names are toasted, and onChangeHerbListener gets the edited
 * list and a merge flag before the dialog closes. The same lackData list feeds both the adapter
 * and replaceBatch.
 */
package com.kw13.app.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.utils.DisplayUtils
import com.kw13.app.R
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.toast
import com.kw13.app.model.bean.HerbsBean
import com.kw13.lib.view.itemdecoration.RecyclerDivider

/**
 * The defaults let it be constructed with no arguments. Such an instance has nothing to replace.
 */
class ChangeLackHerbDialog(
    val lackData: List<HerbsBean> = emptyList(),
    sourceData: MutableList<HerbsBean> = mutableListOf(),
    onChangeHerbListener: (MutableList<HerbsBean>, Boolean) -> Unit = { _, _ -> }
) : ChangeLackHerbBaseDialog(sourceData, onChangeHerbListener) {

    override fun onSafeViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        // Made anew by the system (rotation, restore) with none of what its opener handed it: it closes.
        if (savedInstanceState != null) return dismiss()
        // At confirm time, replaceBatch reads each item's selected replacement from these same
        // lackData objects.
        val adapter = RecommendChangeHerbAdapter(requireContext())
        adapter.setData(lackData)
        view?.run {
            findViewById<TextView>(R.id.tvCancel).onClick {
                // Both cancel controls dismiss without touching sourceData or calling the
                // listener.
                dismiss()
            }
            findViewById<ImageView>(R.id.ivCancel).onClick {
                dismiss()
            }
            findViewById<TextView>(R.id.tvConfirm).onClick {
                // The replacement and listener run before dismiss, while the dialog is still
                // shown.
                confirmReplacement()
                dismiss()
            }
            findViewById<RecyclerView>(R.id.recycler).layoutManager =
                LinearLayoutManager(requireContext())
            findViewById<RecyclerView>(R.id.recycler).addItemDecoration(
                RecyclerDivider.Build().setType(RecyclerDivider.TYPE_BOTTOM)
                    .setSize(
                        DisplayUtils.dip2px(
                            requireContext(),
                            20
                        )
                    ).build()
            )
            findViewById<RecyclerView>(R.id.recycler).adapter = adapter
            // 缺货药材不少于两条，RecyclerView的高度控制在300dp上下
            if (lackData.size >= 2) {
                // With zero or one item, the layout's own height is kept.
                val lp = findViewById<RecyclerView>(R.id.recycler).layoutParams
                lp.height = DisplayUtils.dpToPxInt(requireContext(), 300)
                findViewById<RecyclerView>(R.id.recycler).layoutParams = lp
            }
        }
    }

    private fun confirmReplacement(){
        val mergeSamNames = replaceBatch(lackData)
        if(mergeSamNames.isNotNullOrEmpty()){
            // Names are joined with 、, so merges of A and B read A、B in the toast.
            toast("${mergeSamNames.joinToString("、")}药材已存在，已为您合并剂量")
        }
        // The listener gets the same sourceData list that replaceBatch changed. The flag is true
        // when any dose was merged.
        onChangeHerbListener(sourceData, mergeSamNames.isNotNullOrEmpty())
    }

    override fun getContentViewLayoutResId(): Int {
        return R.layout.dialog_herb_lack_medicine
    }

    override fun setDialogStyle() {
        // This sets the no-title style with ActionSheetDialogStyle.
        setStyle(STYLE_NO_TITLE, R.style.ActionSheetDialogStyle);
    }


}
