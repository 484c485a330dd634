/*
 * A bottom-sheet dialog that lists refund schedules and lets the user pick at most one before
 * confirming. ConsultRefundAdapter keeps the picked schedule in selectedSchedule. Tapping a row
 * stores that row's schedule and rebinds every row, so the selection mark follows the tap. Confirm
 * reads that field: with nothing picked it shows a toast and stays open; otherwise it hands the
 * schedule to onConfirmClick and closes.
 */
package com.kw13.app.view.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.ToastUtils
import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.app.model.response.ReFundSchedule
import com.kw13.lib.base.BaseDialogFragment
import com.kw13.lib.view.itemdecoration.RecyclerDivider
import kotlinx.android.synthetic.main.dialog_consult_refund.view.*

class ConsultRefundDialog(private val schedules: List<ReFundSchedule> = emptyList()) : BaseDialogFragment() {
    override fun getContentViewLayoutResId(): Int = R.layout.dialog_consult_refund
    private lateinit var mAdapter: ConsultRefundAdapter
    // Optional; when it is null, confirm with a pick still closes the dialog but reports nothing.
    var onConfirmClick: ((ReFundSchedule) -> Unit)? = null
    override fun onSafeViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        // Made anew by the system (rotation, restore) with none of what its opener handed it: it closes.
        if (savedInstanceState != null) return dismiss()


        // The adapter is created and filled even if view is null, but it is attached to the list
        // only inside the view block below.
        mAdapter = ConsultRefundAdapter(requireContext())
        mAdapter.setData(schedules)

        view?.apply {
            ivClose.onClick {
                dismiss()
            }

            tvConfirm.onClick {
                val consultRefundDO = mAdapter.selectedSchedule
                if (consultRefundDO == null) {
                    ToastUtils.show("请选择要退款的预约信息")
                } else {
                    onConfirmClick?.invoke(consultRefundDO)
                    dismiss()
                }
            }

            recycler.layoutManager = LinearLayoutManager(requireContext())
            recycler.adapter = mAdapter
            // Adds a 10dp divider, converted to pixels for the current screen density.
            recycler.addItemDecoration(
                    RecyclerDivider.Build().setType(RecyclerDivider.TYPE_BOTTOM_INNER).setSize(DisplayUtils.dip2px(requireContext(), 10)).build()
            )
        }


    }

    override fun setDialogStyle() {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ActionSheetDialogStyle)
    }

    override fun setWindowLayout(window: Window?) {
        window?.apply {
            setGravity(Gravity.BOTTOM)
            // The sheet is anchored to the bottom at full width, with a fixed height of 340dp
            // converted to pixels through the application instance.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPxInt(DoctorApp.getInstance(), 340))

        }

    }

    class ConsultRefundAdapter(context: Context) : UniversalRVAdapter<ReFundSchedule>(context, R.layout.item_consult_refund) {
        /**
         * Null until the user taps a row. It outlives individual binds, so the mark is redrawn
         * correctly when rows are recycled during scrolling.
         */
        var selectedSchedule: ReFundSchedule? = null

        override fun onBindViewHolder(rvvh: UniversalRVVH?, item: ReFundSchedule, position: Int) {
            // The default text color for every type except Offline, which gets its own color and
            // icon in the branch below.
            var textColor = Color.parseColor("#56997D")
            if (rvvh == null) return
            val icon = if (item.type == "Offline") {
                textColor = Color.parseColor("#F1AC3C")
                R.drawable.ic_schedule_online
            } else {
                R.drawable.ic_schedule_outline
            }
            rvvh.setImageResource(R.id.ivIcon, icon)
            rvvh.setTextColor(R.id.tvName, textColor)

            // Maps the schedule's type code to a display label; any code not listed shows an empty
            // name.
            val typeStr = when (item.type) {
                "Online" -> "线上问诊"
                "Offline" -> "线下问诊"
                "Facetime" -> "视频问诊"
                "Telephone" -> "电话问诊"
                "Gratuitous" -> "线上义诊"
                else -> ""
            }

            rvvh.setText(R.id.tvName, typeStr)
            rvvh.setText(R.id.tvContent, "预约时间:${item.time_text}")

            val ivSelection = rvvh.getView(R.id.ivSelection) as ImageView
            // Compares by id rather than by object identity, so a row is marked whenever its item
            // has the same id as the picked schedule.
            ivSelection.isSelected = selectedSchedule != null && item.id == selectedSchedule?.id

            rvvh.setOnClickListener {
                selectedSchedule = item
                // Rebinds all rows so the row marked before loses its mark and the tapped row
                // gains it.
                notifyDataSetChanged()
            }

        }
    }
}
