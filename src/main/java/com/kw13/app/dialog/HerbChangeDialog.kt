/*
 * Shows the replacement herbs of one lacking herb as a list in a bottom sheet. Tapping a herb
 * hands a copy of it to the base class's replaceItem, passes the source list and a changed flag to
 * the opener's callback, then closes. The list gets a fixed height once it has many rows, and
 * Cancel only closes.
 */
package com.kw13.app.dialog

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
import com.zenlenix.utils.lang.ObjectUtils
import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.toast
import com.kw13.app.model.bean.HerbsBean

class HerbChangeDialog(
        sourceData: MutableList<HerbsBean> = mutableListOf(),
        private val lackHerb: HerbsBean = HerbsBean(),
        onChangeHerbListener: (MutableList<HerbsBean>, Boolean) -> Unit = { _, _ -> }
) : ChangeLackHerbBaseDialog(sourceData, onChangeHerbListener) {

    private var tvCancel: View? = null
    private var recyclerView: RecyclerView? = null
    private lateinit var mAdapter: HerbChangeAdapter
    // Read once at construction, so a null replaceData on lackHerb throws here, before any view
    // exists.
    private var replaceHerbs = lackHerb.replaceData!!
    // 285 dp converted to pixels for the app's display, used as the fixed list height.
    private val maxListHeightPx = DisplayUtils.dip2px(DoctorApp.getInstance(), 285)
    private val foldThreshold=5//达到这个数量时固定列表高度

    override fun getContentViewLayoutResId(): Int {
        return R.layout.dialog_change_herb_list
    }

    override fun onSafeViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        // Made anew by the system (rotation, restore) with none of what its opener handed it: it closes.
        if (savedInstanceState != null) return dismiss()
        view?.apply {
            tvCancel=this.findViewById(com.zenlenix.R.id.tv_cancel)
            recyclerView=this.findViewById(com.zenlenix.R.id.recycler)
            // The height is set before the adapter is attached, from the same count the adapter
            // will show.
            updateRecyclerHeight(replaceHerbs.size)
        }

        context?.apply {
            mAdapter = HerbChangeAdapter(this)
            // Stays false unless replaceItem returns non-null, and this is the Boolean the
            // opener's callback receives.
            var changed=false
            mAdapter.changeHerbListener = { herbsBeanNew ->
                val s = replaceItem(lackHerb, herbsBeanNew)
                if (s != null) {
                    changed=true
                    // A non-null result names a herb already in the list, and the toast tells the
                    // user its dose was merged.
                    this@HerbChangeDialog.toast("${s}药材已存在，已为您合并剂量")
                }
                onChangeHerbListener(sourceData, changed)
                dismiss()
            }
            mAdapter.setData(replaceHerbs)
            recyclerView?.layoutManager= LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            recyclerView?.adapter=mAdapter
        }

        tvCancel?.onClick {
            dismiss()
        }
    }

    override fun setDialogStyle() {
        setStyle(STYLE_NO_TITLE, R.style.ActionSheetDialogStyle)
    }

    override fun setWindowLayout(window: Window) {
        window.setGravity(Gravity.BOTTOM)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    // Switches between the fixed height and WRAP_CONTENT, and writes the layout params back only
    // when the height actually changes. For example, 3 rows keep WRAP_CONTENT and 7 rows get
    // maxListHeightPx. Nothing happens if the view or its params are missing.
    private fun updateRecyclerHeight(dataSize: Int) {
        val params = recyclerView?.layoutParams
        params?.let {
            if (dataSize < foldThreshold){
                if (it.height == maxListHeightPx){
                    it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    recyclerView?.layoutParams = it
                }
            }else{
                if (it.height != maxListHeightPx){
                    it.height=maxListHeightPx
                    recyclerView?.layoutParams = it
                }
            }
        }
    }

    class HerbChangeAdapter(context: Context) : UniversalRVAdapter<HerbsBean>(context, R.layout.item_change_herb) {

        var changeHerbListener: ((HerbsBean) -> Unit)? = null

        override fun onBindViewHolder(holder: UniversalRVVH?, item: HerbsBean?, position: Int) {
            if (item == null) return
            holder?.apply {
                setText(R.id.tvName, item.name)
                // Gives the listener ObjectUtils.deepClone(item) cast to HerbsBean, not the bound
                // item itself. With no listener set, a tap does nothing.
                holder.setOnClickListener {
                    changeHerbListener?.also { listener ->
                        listener(ObjectUtils.deepClone(item) as HerbsBean)
                    }
                }
            }
        }

    }

}
