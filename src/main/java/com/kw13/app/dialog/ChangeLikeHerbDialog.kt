/*
 * Shows groups of similar herbs with every herb first marked selected, and lets the user deselect
 * some before confirming. The adapter's callback and the initial setup both call
 * updateConfirmButton, which rebuilds the deselected list from the beans' similarSelected flags
 * and relabels the confirm button. Confirm passes that list to onDeleteHerbListener and closes.
 * selectAllSimilar must run before the first updateConfirmButton, so the dialog opens with nothing
 * deselected.
 */
package com.kw13.app.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenlenix.utils.DisplayUtils
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.app.model.bean.HerbsBean
import com.kw13.app.util.SpanUtil
import com.kw13.lib.base.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_herb_like_medicine.view.*

@Suppress("ALL")
class ChangeLikeHerbDialog(private val likeHerbList: List<MutableList<HerbsBean>> = emptyList(),private val onDeleteHerbListener: (List<HerbsBean>) -> Unit = {}) : BaseDialogFragment() {

    // The listener receives this same instance, not a copy; updateConfirmButton clears and refills
    // it in place.
    private val unselectedHerbs = ArrayList<HerbsBean>()

    private fun callDeleteListener() {
        onDeleteHerbListener(unselectedHerbs)
    }

    private fun selectAllSimilar(){
        likeHerbList.forEach {
            it.forEach { herb ->
                herb.similarSelected = true
            }
        }
    }

    override fun onSafeViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        // Made anew by the system (rotation, restore) with none of what its opener handed it: it closes.
        if (savedInstanceState != null) return dismiss()
        // Overwrites any earlier similarSelected values on the shared beans, so every herb starts
        // selected each time the dialog opens.
        selectAllSimilar()
        val ssb = SpannableStringBuilder("以下药材为相似药材，请您确定是否需要修改")
        SpanUtil.setTextColor(ssb, "相似药材", Color.parseColor("#E14123"))
        // The lambda only recomputes state from the herb flags, so it is correct however often the
        // adapter calls it.
        val adapter = LikeHerbListAdapter(requireContext(), {
            updateConfirmButton(view)
        })
        adapter.setData(likeHerbList)
        updateConfirmButton(view)
        view?.apply {
            tvTitle.text = ssb
            tvCancel.onClick {
                dismiss()
            }
            ivCancel.onClick {
                dismiss()
            }
            tvConfirm.onClick {
                callDeleteListener()
                dismiss()
            }
            recycler.layoutManager = LinearLayoutManager(requireContext())
            recycler.adapter = adapter
            // Two or more groups get a fixed 300dp list height; a single group keeps the height
            // set in the layout.
            if (likeHerbList.size >= 2) {
                recycler.layoutParams = recycler.layoutParams.apply {
                    height = DisplayUtils.dpToPxInt(requireContext(), 300)
                }
            }
        }
    }

    override fun getContentViewLayoutResId(): Int {
        return R.layout.dialog_herb_like_medicine
    }

    override fun setDialogStyle() {
        setStyle(STYLE_NO_TITLE, R.style.ActionSheetDialogStyle)
    }

    // Collects the herbs the user deselected and updates the confirm button text accordingly
    private fun updateConfirmButton(view: View?) {
        // Cleared first, because each call rescans every herb; without this, repeated toggles
        // would add the same herb more than once.
        unselectedHerbs.clear()
        likeHerbList.forEach {
            it.forEach { herb ->
                if (!herb.similarSelected) {
                    unselectedHerbs.add(herb)
                }
            }
        }
        // Any deselected herb gives one label, and none gives the other, so the text always
        // matches what confirm would send.
        if (unselectedHerbs.isNotEmpty()){
            view?.findViewById<TextView>(R.id.tvConfirm)?.text = "确认修改"
        }
        else{
            view?.findViewById<TextView>(R.id.tvConfirm)?.text = "无需修改"
        }
    }
}
