/*
 * A bottom-sheet dialog for picking a certificate title from a list fetched from the server. The
 * first show(initTitleId) loads the list, preselects the matching id and only then displays the
 * dialog. Later calls just redisplay it with the adapter it already holds. The platform runs
 * onCreate on first display, so the RecyclerView is wired to an adapter that already has its data.
 * A tap on a row goes from MyAdapter to the dialog's onItemClickListener, and then the dialog
 * closes.
 */
package com.kw13.app.decorators.certificate

import android.app.Dialog
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenlenix.utils.DisplayUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.matchParentLayoutParams
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.verticalLayoutManager
import com.kw13.app.model.response.CertTitleBean
import com.kw13.app.view.weight.BaseRecyclerAdapter
import com.kw13.lib.base.BaseDecorator

/**
 * The wrapper is passed in for its activity, loading indicator and network transformer.
 */
class DoctorCertSelectTitleDecorator(
    private val activity: BaseDecorator
) : Dialog(activity.activity, R.style.Theme_Design_BottomSheetDialog) {

    private lateinit var recyclerView: RecyclerView

    /**
     * Receives the chosen title. It defaults to a no-op, so taps do nothing before a caller
     * assigns it.
     */
    var onItemClickListener: ((CertTitleBean) -> Unit) = {}

    private val adapter = MyAdapter()
    private var isFirstShow = true
    /**
     * Zero means no preselection: loadCertTitles skips the index search when the value is 0.
     */
    private var selectedTitleId = 0

    /**
     * Only the first call reads initTitleId. Later values are ignored and the previously loaded
     * list is shown again.
     */
    fun show(initTitleId: Int) {
        if (isFirstShow) {
            isFirstShow = false
            selectedTitleId = initTitleId

            // 加载职称数据，加载成功后再显示
            loadCertTitles()

        } else {
            super.show()
        }
    }

    private fun loadCertTitles() {
        activity.showLoading()
        DoctorHttp.api().getCertTitleList()
                .compose(activity.netTransformer())
                .subscribe(simpleNetAction {
                    onSuccess {
                        adapter.setData(it)

                        // For example, with initTitleId 7 and titles with ids 3, 7 and 9, index 1
                        // goes to setSelected. An id that is not in the list leaves nothing
                        // preselected.
                        if (selectedTitleId != 0) {
                            // 计算选中项
                            val selectedIndex = it.indexOfFirst {
                                it.id == selectedTitleId
                            }
                            if (selectedIndex != -1) {
                                adapter.setSelected(selectedIndex)
                            }
                        }

                        show()
                    }
                    onFinish {
                        activity.hideLoading()
                    }
                })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val contentView = context.inflate(R.layout.dialog_doctor_cert_select_title)
        contentView.findViewById<View>(R.id.close_fl).onClick {
            dismiss()
        }

        recyclerView = contentView.findViewById(R.id.recycler)
        recyclerView.layoutManager = context.verticalLayoutManager()
        recyclerView.addItemDecoration(MyItemDecoration())
        recyclerView.adapter = adapter
        // The choice is forwarded first, so the caller's listener runs while the dialog is still
        // showing.
        adapter.onItemClickListener = {
            onItemClickListener(it)
            dismiss()
        }

        setContentView(contentView)
        // The sheet spans the full width, is 510 dp tall and sits at the bottom of the screen.
        window!!.attributes = window!!.attributes.also {
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.height = DisplayUtils.dip2px(activity.activity, 510)
            it.gravity = Gravity.BOTTOM
        }
    }

    class MyAdapter : BaseRecyclerAdapter<CertTitleBean>() {

        var onItemClickListener: ((CertTitleBean) -> Unit) = {}

        override fun getView(parent: ViewGroup, viewType: Int): View {
            return parent.inflate(R.layout.item_cert_title).also {
                it.layoutParams = matchParentLayoutParams(height = ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.itemView.findViewById<TextView>(R.id.title_tv).text = getItem(position).name

            // The highlight comes from this row's selectList entry, so a rebind shows the latest
            // setSelected state.
            holder.itemView.findViewById<TextView>(R.id.title_tv).isSelected = selectList[position]
            holder.itemView.onClick {
                onItemClickListener(getItem(position))

                setSelected(position)
            }
        }

    }

    /**
     * The first row gets 29 dp above it, the last row gets 29 dp below it, and every other row
     * gets 20 dp below it. With a single row, that row gets 29 dp on both sides.
     */
    class MyItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val childAdapterPosition = parent.getChildAdapterPosition(view)
            if (childAdapterPosition == 0) {
                outRect.top = DisplayUtils.dip2px(parent.context, 29)
            }

            if (childAdapterPosition == (parent.adapter?.itemCount ?: 0) - 1) {
                outRect.bottom = DisplayUtils.dip2px(parent.context, 29)
            } else {
                outRect.bottom = DisplayUtils.dip2px(parent.context, 20)
            }
        }
    }

}
