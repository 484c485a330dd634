/*
 * Bottom-anchored, non-cancelable dialog for picking a province. On the first show it loads the
 * list from the network, puts a "无" entry with id -1 at the front, and marks the row matching
 * initProvince. Later shows reuse the loaded list and only re-mark the selection. Confirm closes
 * the dialog and then passes the adapter's selected item to the listener. A failed load closes the
 * dialog.
 */
package com.kw13.app.dialog

import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import com.zenlenix.network.SimpleNetAction
import com.zenlenix.utils.DisplayUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.adapter.ProvinceAdapter
import com.kw13.app.databinding.DialogProvinceBinding
import com.kw13.app.model.bean.Province
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.view.itemdecoration.RecyclerDivider

class ProvinceDialog(val activity: BusinessActivity) : Dialog(activity, R.style.ActionSheetDialogStyle) {
    private lateinit var binding: DialogProvinceBinding
    private val adapter: ProvinceAdapter
    var listener: OnSelectListener? = null
    /**
     * Province to mark as checked when the list appears. It is matched by id, not by identity.
     */
    var initProvince: Province? = null

    init {
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val inflater = LayoutInflater.from(context)
        val root = inflater.inflate(R.layout.dialog_province, null)
        setContentView(root)

        binding = DialogProvinceBinding.bind(root)
        // Exposes this dialog to the layout as its handlers, so close and confirm take a View to
        // act as click handlers.
        binding.handlers = this

        val divider = RecyclerDivider.Build().setType(RecyclerDivider.TYPE_TOP_INNER).setSize(DisplayUtils.dip2px(context, 12)).build()
        binding.tabooList.addItemDecoration(divider)
        val itemAnimator = DefaultItemAnimator()
        // Turns off change animations, so moving the check mark rebinds rows without a cross-fade.
        itemAnimator.supportsChangeAnimations = false
        binding.tabooList.itemAnimator = itemAnimator
        adapter = ProvinceAdapter()
        binding.tabooList.adapter = adapter
        window!!.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        window!!.attributes.gravity = Gravity.BOTTOM
        //禁止外层取消
        setCancelable(false)
    }

    /**
     * Falls back to index 0, the "无" entry once loaded, when initProvince is null or not found.
     * Example: with rows [无, id 1, id 2] and initProvince id 2, checked becomes 2. If ids repeat,
     * the last match wins.
     */
    private fun syncSelection() {
        val p = initProvince
        var checked = 0
        if (p != null) {
            adapter.data.forEachIndexed { index, province ->
                if (province.id == p.id) {
                    checked = index
                }
            }
        }
        adapter.checked(checked)
    }

    private fun loadProvinces() {
        // The loading indicator is shown on subscribe and hidden on terminate, so it clears on
        // both success and error.
        DoctorHttp.api().address.doOnSubscribe {
            activity.showLoading()
        }.doOnTerminate {
            activity.hideLoading()
        }.compose(activity.netTransformer())
                .map { it.provinces }
                .subscribe(object : SimpleNetAction<List<Province>>() {
                    override fun onSuccess(data: List<Province>) {
                        adapter.refresh(mutableListOf(Province("无", -1)).apply { this.addAll(data) })
                        syncSelection()
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        dismiss()
                    }
                })
    }

    fun close(view: View) {
        dismiss()
    }

    fun confirm(view: View) {
        dismiss()
        // Runs after dismiss. The selected item may be null, as OnSelectListener allows.
        listener?.onSelect(adapter.getSelectItem())
    }

    fun show(province: Province?) {
        initProvince = province
        show()
    }

    override fun show() {
        super.show()
        // An empty adapter means nothing has loaded yet or a previous load failed, so the fetch is
        // retried.
        if (adapter.itemCount == 0) {
            loadProvinces()
        } else {
            syncSelection()
        }
    }

    interface OnSelectListener {
        fun onSelect(province: Province?)
    }
}
