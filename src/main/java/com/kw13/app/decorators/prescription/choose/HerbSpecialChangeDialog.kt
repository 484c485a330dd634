/*
 * Shows a bottom sheet for one herb where the user picks a special name from a three-column grid
 * and, when replacement herbs are given, one replacement from a wrapping list, then reports both
 * choices on confirm. The constructor arguments seed the dialog's state in init, and
 * onSafeViewCreated binds the views, builds two inner adapters and wires the buttons. While
 * binding, each adapter reads the dialog's selectedSpecialName or selectedReplaceIndex. Its click
 * listener writes that field back and rebinds every row, so only the matching rows show as
 * selected. Confirm hands the pair (special name, replacement index) to the listener and closes;
 * cancel closes without calling it.
 */
package com.kw13.app.decorators.prescription.choose

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.DisplayUtils
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.hjq.shape.layout.ShapeConstraintLayout
import com.kw13.app.R
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.visible
import com.kw13.app.model.bean.HerbsBean
import com.kw13.app.widget.GridItemDecoration
import com.kw13.lib.base.BaseDialogFragment

class HerbSpecialChangeDialog(
        herbsBean: HerbsBean = HerbsBean(),
        currentSelectedSpecialName: String = "",
        private val data: List<String> = emptyList(),
        canSelectSpecial: Boolean = true,
        private val replaceHerbs: List<HerbsBean> = emptyList(),
        onSpecialConfirmListener: (Pair<String, Int>) -> Unit = {}) : BaseDialogFragment() {
    private lateinit var herb: HerbsBean
    private var canSelectSpecial: Boolean = true
    private var onSpecialConfirmListener: (Pair<String, Int>) -> Unit

    private lateinit var specialAdapter: HerbSpecialChangeAdapter
    private lateinit var replaceAdapter: HerbReplaceAdapter

    // This is the name sent on confirm. When specials cannot be chosen, init fixes it to 无, and no
    // row click can change it, because that adapter sets no click listener.
    private var selectedSpecialName: String
    // A value of -1 means no replacement is chosen. Confirm passes -1 unchanged when the user
    // picks none or when no replacement herbs were given.
    private var selectedReplaceIndex: Int = -1

    var cancelView: View? = null
    var nameView: TextView? = null
    var recyclerView: RecyclerView? = null
    private var replaceRecycler: RecyclerView? = null
    private var confirmView: View? = null
    var replaceContainer: LinearLayout? = null

    init {
        this.herb = herbsBean
        this.canSelectSpecial = canSelectSpecial
        this.onSpecialConfirmListener = onSpecialConfirmListener
        this.selectedSpecialName = if (canSelectSpecial) currentSelectedSpecialName else "无"
    }

    override fun onSafeViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        // Made anew by the system (rotation, restore) with none of what its opener handed it: it closes.
        if (savedInstanceState != null) return dismiss()
        view?.apply {
            cancelView = findViewById(com.zenlenix.R.id.tv_cancel)
            recyclerView = findViewById(com.zenlenix.R.id.recycler)
            replaceContainer = findViewById(R.id.ll_replace)
            replaceRecycler = findViewById(R.id.recycler_replace)
            confirmView = findViewById(com.zenlenix.R.id.tv_confirm)
            nameView = findViewById(com.kw13.lib.R.id.tv_name)
        }
        context?.apply {
            nameView?.text = herb.name
            specialAdapter = HerbSpecialChangeAdapter(this, canSelectSpecial)
            specialAdapter.setData(data)
            // Rebinding the whole list after the field changes moves the highlight. For example,
            // with data [A, B, C] and A selected, tapping C sets the field to C, and row A loses
            // isSelected when it is rebound.
            specialAdapter.changeSpecialListener = { specialName ->
                selectedSpecialName = specialName
                specialAdapter.notifyDataSetChanged()
            }
            recyclerView?.layoutManager = GridLayoutManager(this, 3)
            recyclerView?.addItemDecoration(GridItemDecoration(DisplayUtils.dip2px(context, 12)))
            recyclerView?.adapter = specialAdapter
            // replaceAdapter is a lateinit assigned only in this branch, and every use of it sits
            // in this branch or in its own listener.
            if (replaceHerbs.isNotNullOrEmpty()) {
                replaceContainer?.apply{
                    visible()
                }
                replaceAdapter = HerbReplaceAdapter(this)
                replaceAdapter.setData(replaceHerbs)
                replaceAdapter.replaceHerbListener = { index ->
                    selectedReplaceIndex = index
                    replaceAdapter.notifyDataSetChanged()
                }
                // Rows flow left to right and wrap, so replacement items of varying width pack
                // into lines instead of the fixed three-column grid above.
                val manager = FlexboxLayoutManager(replaceRecycler?.context, FlexDirection.ROW, FlexWrap.WRAP)
                replaceRecycler?.layoutManager = manager
                replaceRecycler?.addItemDecoration(GridItemDecoration(DisplayUtils.dip2px(context, 12)))
                replaceRecycler?.adapter = replaceAdapter
            } else {
                replaceContainer?.apply{
                    gone()
                }
            }
        }
        cancelView?.onClick {
            dismiss()
        }
        confirmView?.onClick {
            // This passes whatever the two fields hold at tap time. Picking a row never calls the
            // listener; only this button does.
            onSpecialConfirmListener.invoke(Pair(selectedSpecialName, selectedReplaceIndex))
            dismiss()
        }
    }

    override fun setDialogStyle() {
        setStyle(STYLE_NO_TITLE, R.style.ActionSheetDialogStyle)
    }

    override fun setWindowLayout(window: Window) {
        // Anchors the sheet at the bottom of the screen at full width, with its height fitting the
        // content.
        window.setGravity(Gravity.BOTTOM)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun getContentViewLayoutResId(): Int {
        return R.layout.dialog_herb_change_special
    }

    // When canSelect is false, the grid only displays: row 0 shows as enabled and selected, other
    // rows are disabled with a different text color, and no row gets a click listener.
    inner class HerbSpecialChangeAdapter(context: Context, private val canSelect: Boolean = true) : UniversalRVAdapter<String>(context, R.layout.item_herb_special) {
        var changeSpecialListener: ((String) -> Unit)? = null

        override fun onBindViewHolder(holder: UniversalRVVH?, item: String?, position: Int) {
            holder?.apply {
                item?.apply {
                    (holder.itemView as TextView).apply{
                        if (!canSelect) {
                            // Only the first entry is available when the special cannot be chosen
                            isEnabled = position == 0
                            isSelected = position == 0
                            text = item
                            if (isEnabled) {
                                setTextColor(Color.parseColor("#333333"))
                            } else {
                                setTextColor(Color.parseColor("#999999"))
                            }
                        } else {
                            // Matching is by string equality, so every entry in data equal to the
                            // chosen name shows as selected.
                            isSelected = item == selectedSpecialName
                            text = item
                            setOnClickListener { changeSpecialListener?.invoke(item) }
                        }
                    }
                }
            }
        }
    }

    inner class HerbReplaceAdapter(context: Context) : UniversalRVAdapter<HerbsBean>(context, R.layout.item_herb_replace) {
        var replaceHerbListener: ((Int) -> Unit)? = null

        override fun onBindViewHolder(holder: UniversalRVVH?, item: HerbsBean?, position: Int) {
            holder?.apply {
                item?.apply {
                    (holder.itemView.findViewById<ShapeConstraintLayout>(R.id.cl_root)).apply{
                        // The selected row gets one fill color and the checkmark below, and the
                        // others get the other fill. Both are set again on every bind because rows
                        // are reused for different positions.
                        val solidColor = if (position == selectedReplaceIndex) { Color.parseColor("#1412926E")} else Color.parseColor("#F7F8F9")
                        isSelected = position == selectedReplaceIndex;
                        shapeDrawableBuilder.setSolidColor(solidColor).intoBackground()
                        isSelected = position == selectedReplaceIndex
                        // The listener reports the bound adapter position, which confirm later
                        // passes out as the index into replaceHerbs.
                        setOnClickListener { replaceHerbListener?.invoke(position) }
                    }
                    holder.itemView.findViewById<ImageView>(R.id.iv_check).apply {
                        setVisible(position == selectedReplaceIndex)
                    }
                    holder.itemView.findViewById<TextView>(com.kw13.lib.R.id.tv_name).apply {
                        this.text = item.name
                    }
                }
            }
        }
    }
}
