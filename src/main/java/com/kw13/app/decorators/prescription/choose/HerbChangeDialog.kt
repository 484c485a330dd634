/*
 * Shows a bottom sheet listing the herbs passed to the constructor. Tapping a row passes that herb
 * to the caller's callback and then closes the sheet. onSafeViewCreated finds the views, sizes the
 * list with updateRecyclerHeight, then builds the adapter and wires its row listener to both the
 * callback and dismiss.
 */
package com.kw13.app.decorators.prescription.choose

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.DisplayUtils
import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.app.model.bean.HerbsBean
import com.kw13.lib.base.BaseDialogFragment

/**
 * 切换药材对话框
 */
class HerbChangeDialog(private val data: List<HerbsBean> = emptyList(), private val onChangeHerbListener: (HerbsBean) -> Unit = {}) :
    BaseDialogFragment() {

    private lateinit var adapter: HerbChangeAdapter
    private var closeView: View? = null
    private var recyclerView: RecyclerView? = null

    // 固定高度 285 dp
    private val fixedHeight = DisplayUtils.dip2px(DoctorApp.getInstance(), 285)
    // 条目数量不小于 5 时，使用固定高度
    private val wrapHeightThreshold = 5

    /**
     * 根据条目数量更新 recyclerView 的高度
     *
     * 当条目数量小于 [wrapHeightThreshold] 且当前为固定高度时，改为自适应高度
     * 否则固定高度为 [fixedHeight]
     *
     * @param itemCount 条目数量
     */
    private fun updateRecyclerHeight(itemCount: Int) {
        // When the recycler was not found, its layoutParams are null and the height is left
        // untouched.
        val layoutParams = recyclerView?.layoutParams
        layoutParams?.let {
            if (itemCount < wrapHeightThreshold) {
                // Example: with 3 items and a height equal to fixedHeight, the height becomes
                // WRAP_CONTENT. With 3 items and any other height, such as the one from the layout
                // file, nothing changes.
                if (layoutParams.height == fixedHeight) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    recyclerView?.layoutParams = layoutParams
                }
            } else {
                // Example: with 7 items, any other height, WRAP_CONTENT included, is replaced by
                // fixedHeight. Params are only reassigned when the value actually differs, which
                // avoids a needless re-layout.
                if (layoutParams.height != fixedHeight) {
                    layoutParams.height = fixedHeight
                    recyclerView?.layoutParams = layoutParams
                }
            }
        }
    }

    override fun onSafeViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        // Made anew by the system (rotation, restore) with none of what its opener handed it: it closes.
        if (savedInstanceState != null) return dismiss()
        view?.let {
            closeView = it.findViewById(R.id.close_view)
            recyclerView = it.findViewById(com.kw13.proxylib.R.id.recycler)
            // The height comes from the constructor list before the adapter is attached, so the
            // list opens at its final size.
            updateRecyclerHeight(data.size)
        }

        context?.let { ctx ->
            adapter = HerbChangeAdapter(ctx).apply {
                // Wraps the caller's callback so that picking a herb also closes the dialog.
                changeHerbListener = {
                    onChangeHerbListener.invoke(it)
                    dismiss()
                }
            }
            adapter.setData(data)
            recyclerView?.layoutManager = LinearLayoutManager(ctx, RecyclerView.VERTICAL, false)
            recyclerView?.adapter = adapter
        }
        closeView?.onClick { dismiss() }
    }

    override fun setDialogStyle() {
        setStyle(STYLE_NO_TITLE, R.style.ActionSheetDialogStyle)
    }

    override fun setWindowLayout(window: Window) {
        // Pins the window to the bottom at full width, with its height following the content.
        window.setGravity(Gravity.BOTTOM)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun getContentViewLayoutResId(): Int {
        return R.layout.dialog_change_herb_list
    }

    class HerbChangeAdapter(context: Context) :
        UniversalRVAdapter<HerbsBean>(context, R.layout.item_change_herb) {

        /**
         * Assigned by the dialog; while it is still null, taps on rows do nothing.
         */
        var changeHerbListener: ((HerbsBean) -> Unit)? = null

        override fun onBindViewHolder(holder: UniversalRVVH?, item: HerbsBean?, position: Int) {
            holder?.let { vh ->
                item?.let { herb ->
                    vh.setText(R.id.txt_herb_name, herb.name)
                    // Each bound row captures its own herb. A null holder or item leaves the row
                    // without text or a listener.
                    vh.setOnClickListener {
                        changeHerbListener?.invoke(herb)
                    }
                }
            }
        }

    }

}
