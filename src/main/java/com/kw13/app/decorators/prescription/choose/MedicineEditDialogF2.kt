/*
 * Bottom-sheet dialog that edits one patent-medicine entry. show() stores the CpmBean and a
 * callback, and onOpen() fills the views from that bean. The plus and minus buttons and the number
 * keyboard then change the dose through updateDose(), which also refreshes the total price. The
 * bean is changed in place: its usage text and dose are written back on Save and also on every
 * pause, whether or not Save was pressed. Save then passes that same bean to the callback and
 * closes the dialog.
 */
package com.kw13.app.decorators.prescription.choose

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.zenlenix.utils.ResourcesHelper
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ToastUtils
import com.kw13.app.R
import com.kw13.app.decorators.studio.NumberKeyBoardDialog
import com.kw13.app.extensions.formatRoundHalfUp
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.safeToInt
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.model.IMedicine
import com.kw13.app.model.bean.CpmBean
import com.kw13.lib.base.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_health_medicine_edit.*

@SuppressLint("SetTextI18n")
class MedicineEditDialogF2 : BaseDialogFragment() {

    // The current dose. updateDose() keeps it at 1 or more, and the add button and the keyboard
    // cap it at maxDose.
    var dose = 1
    val step = 1
    private val maxDose = 999

    // This is lateinit and is set only in show(), so show() must run before the dialog opens and
    // binds it.
    private lateinit var medicine: CpmBean

    override fun getContentViewLayoutResId(): Int {
        return R.layout.dialog_health_medicine_edit
    }

    override fun onOpen() {
        super.onOpen()
        bindMedicine(medicine)
    }

    private fun bindMedicine(bean: CpmBean) {
        tvName.text = bean.name.safeValue()
        tvEnterprise.text = bean.standard.safeValue()
        tvUnit.text = bean.compatUnit.safeValue()
        tvSumPrice.text = "¥" + bean.price.safeValue()

        // A stored dose of 0 or less is shown and kept as 1 by updateDose().
        updateDose(bean.dose.safeToInt())

        tvShowDetail.setVisible(bean.show_detail.isY())

        etOther.setText(bean.usage)
    }

    override fun onSafePause() {
        super.onSafePause()
        // This writes back even when the user leaves without saving, so the caller's bean holds
        // the edited usage and dose.
        medicine.usage = etOther.text.toString()
        applyValue(medicine, dose)
    }

    override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        // Made anew by the system (rotation, restore) with none of what its opener handed it: it closes.
        if (savedInstanceState != null) return dismiss()
        tvShowDetail.setOnClickListener { MedicineDetailDecorator.start(activity, medicine) }
        btnAdd.setOnClickListener { if (dose < maxDose) updateDose(dose + step) }
        // The dose stops at 1, so repeated taps never go below the minimum.
        btnMinus.setOnClickListener { if (dose > 1) { updateDose(dose - step) } }
        ivClose.setOnClickListener { dismiss() }
        btnSave.setOnClickListener {
            if (dose <= 0) {
                ToastUtils.show("请输入剂量！")
            } else {
                medicine.usage = etOther.text.toString()
                applyValue(medicine, dose)
                onOKClickListener.invoke(medicine)
                dismiss()
            }
        }
        tvDose.setOnClickListener { showInputNum() }
    }

    private fun showInputNum() {
        val dialog = NumberKeyBoardDialog(R.layout.layout_input_title_simple, 0, false, 3) { view ->
            view.findViewById<TextView>(R.id.tvPrefix).text = "数量："
        }
        // Keyboard input is turned into an Int and capped at maxDose, so 1500 becomes 999. A value
        // of 0 or less is raised to 1 inside updateDose().
        dialog.confirmCallback = { value ->
            val v = SafeValueUtils.toInt(value, 1)
            val i = if (v > maxDose) {
                maxDose
            } else v
            updateDose(i)
            dialog.dismiss()
        }
        dialog.show<com.kw13.lib.base.BaseDialogFragment>(requireActivity().supportFragmentManager)
    }

    private fun getSumPriceText(): String {
        // An out-of-stock item shows a total of 0 whatever the dose.
        if (medicine.isLack) return "0"
        val dose = if (dose > 0) dose else 1
        // The total is dose times unit price, rounded half-up. For example, dose 3 at price 12.5
        // gives 37.5 before formatting.
        return (dose * SafeValueUtils.toDouble(medicine.price)).formatRoundHalfUp()
    }

    private fun applyValue(medicine: IMedicine, value: Int) {
        medicine.value = value
    }

    private lateinit var onOKClickListener: (medicine: CpmBean) -> Unit
    // Resets the dose to 1 and stores the bean and callback before showing, because onOpen() and
    // the click handlers read these fields.
    fun show(manager: FragmentManager?, medicine: CpmBean, onOKClickListener: (medicine: CpmBean) -> Unit) {
        dose = 1
        this.medicine = medicine
        this.onOKClickListener = onOKClickListener
        super.show<com.kw13.lib.base.BaseDialogFragment>(manager)
    }

    override fun setWindowLayout(window: Window) {
        super.setWindowLayout(window)
        // The window is anchored to the bottom and stretched to full width, with height fitted to
        // its content.
        window.setGravity(Gravity.BOTTOM)
        window.setBackgroundDrawable(ColorDrawable(ResourcesHelper.getColor(R.color.window_bg_theme)))
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    // The dose field is assigned before the price text is built, because getSumPriceText() reads
    // it. A value of 0 or less is both shown and stored as 1.
    private fun updateDose(value: Int) {
        dose = if (value > 0) {
            value
        } else 1
        tvDose.text = if (value > 0) {
            value.toString()
        } else "1"
        tvSumPrice.text = "¥" + getSumPriceText()
    }
}
