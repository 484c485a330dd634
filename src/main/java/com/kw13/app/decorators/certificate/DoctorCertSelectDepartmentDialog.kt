/*
 * Bottom sheet that lists certificate departments for the doctor to pick one, plus a button
 * showing the configured kefu_telephone value that opens a CallDialog. The first call to show(id)
 * does not open the dialog. It fetches the department list through the decorator's network
 * transformer, fills the adapter, preselects the matching id, and only then opens. Later calls
 * just reopen the dialog with the list already loaded. Picking a row passes its bean to
 * onItemSelectListener and dismisses.
 */
package com.kw13.app.decorators.certificate

import android.app.Dialog
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.utils.DisplayUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.myself.CallDialog
import com.kw13.app.decorators.prescription.special.ConfigUtils
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.matchParentLayoutParams
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.verticalLayoutManager
import com.kw13.app.model.response.CertDepartmentBean
import com.kw13.app.view.weight.BaseRecyclerAdapter
import com.kw13.lib.base.BaseDecorator

class DoctorCertSelectDepartmentDialog(val activity: BaseDecorator) : Dialog(activity.activity, R.style.Theme_Design_BottomSheetDialog) {
    lateinit var recycler: RecyclerView
    /**
     * Department id to preselect once the list arrives; 0 means no preselection.
     */
    var initDepartmentId = 0
    val adapter = MyAdapter()
    /**
     * Cleared on the first show(id), so only that call starts a load and any later call just
     * reopens the dialog.
     */
    var firstShow = true
    var onItemSelectListener: ((CertDepartmentBean) -> Unit) = {}
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dialogView = context.inflate(R.layout.dialog_doctor_cert_select_department)
        dialogView.findViewById<View>(R.id.cancel_img).onClick {
            dismiss()
        }
        val tsBtn: TextView = dialogView.findViewById(R.id.ts_btn)
        // The text is set whenever the config callback fires, which can be after the dialog is
        // already visible.
        ConfigUtils.safeGetConfig(activity.netLifecycleObserver) {
            tsBtn.text = it.kefu_telephone.safeValue()
            return@safeGetConfig
        }
        tsBtn.onClick {
            callDialog.show()
        }


        recycler = dialogView.findViewById(R.id.recycler)
        recycler.addItemDecoration(MyItemDecoration())
        recycler.layoutManager = context.verticalLayoutManager()
        recycler.adapter = adapter

        // The adapter marks the tapped row selected right after this runs, so reopening the dialog
        // highlights the last choice.
        adapter.onItemClickListener = {
            onItemSelectListener(it)
            dismiss()
        }
        setContentView(dialogView)


        // Full width, 510 dp tall and anchored to the bottom of the screen.
        val paramsWindow = window!!.attributes
        paramsWindow.width = WindowManager.LayoutParams.MATCH_PARENT
        paramsWindow.height = DisplayUtils.dip2px(activity.activity, 510)
        paramsWindow.gravity = Gravity.BOTTOM
        window!!.attributes = paramsWindow
    }

    /**
     * Spacing example: the first row gets 29 dp above it and the last row 29 dp below. Every other
     * row gets 20 dp below. A single row is both first and last, so it gets 29 dp on both sides.
     */
    class MyItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            if (position == 0) {
                outRect.top = DisplayUtils.dip2px(parent.context, 29)
            }
            if (position == (parent.adapter?.itemCount ?: 0) - 1) {
                outRect.bottom = DisplayUtils.dip2px(parent.context, 29)
            } else {
                outRect.bottom = DisplayUtils.dip2px(parent.context, 20)
            }
        }
    }


    /**
     * Shows the decorator's loading indicator, which onFinish hides again.
     */
    private fun loadData() {
        activity.showLoading()
        DoctorHttp.api().doctorDepartmentList
                .compose(activity.netTransformer())
                .subscribe(simpleNetAction<MutableList<CertDepartmentBean>> {
                    onSuccess {
                        adapter.setData(it)
                        //选择
                        if (initDepartmentId != 0) {
                            // Example: initDepartmentId 7 with ids [3, 7, 9] gives index 1, which
                            // is marked selected. An id not in the list gives -1 and leaves
                            // nothing selected.
                            val selectIndex = it.indexOfFirst {
                                it.id == initDepartmentId
                            }
                            if (selectIndex != -1) {
                                adapter.setSelected(selectIndex)
                            }
                        }
                        // This is Dialog's own show(), so the dialog opens only once data is
                        // ready, and onCreate runs here the first time.
                        show()
                    }
                    onFinish {
                        activity.hideLoading()
                    }
                })
    }

    /**
     * Built on the first tap of the phone button and reused afterwards.
     */
    private val callDialog: CallDialog by lazy {
        CallDialog(activity.activity, activity.netLifecycleObserver)
    }

    /**
     * initDepartmentId is only taken on the first call; ids passed later are ignored.
     */
    fun show(initDepartmentId: Int) {
        if (firstShow) {
            firstShow = false
            this.initDepartmentId = initDepartmentId
            loadData()
        } else {
            super.show()
        }
    }

    class MyAdapter : BaseRecyclerAdapter<CertDepartmentBean>() {
        override fun getView(parent: ViewGroup, viewType: Int): View {
            return parent.inflate(R.layout.item_cert_department).apply {
                layoutParams = matchParentLayoutParams(height = WindowManager.LayoutParams.WRAP_CONTENT)
            }
        }

        var onItemClickListener: ((CertDepartmentBean) -> Unit) = {}
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.itemView.findViewById<TextView>(R.id.department_tv).text = getItem(position).name

            val dptv: TextView = holder.itemView.findViewById(R.id.department_tv)
            dptv.isSelected = selectList[position]

            // The listener gets the item first, then setSelected updates the highlighted row.
            holder.itemView.onClick {
                onItemClickListener(getItem(position))
                setSelected(position)
            }
        }
    }
}
