/*
 * A dialog that lets the user scale every herb weight in a prescription by one factor. On open it
 * binds its views, sums the herbs' weights, and wires the plus, minus, cancel and confirm
 * controls. Plus and minus change the shared scale field, and after each change the totals and the
 * ratio are shown again. On confirm, a deep copy of the herbs gets the scaled weights. The copy
 * goes to onConfirmCallBack, or a toast is shown if any weight is too large.
 */
package com.kw13.app.decorators.prescription.choose

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.ListUtils
import com.kw13.app.R
import com.kw13.app.decorators.prescription.online.HerbsPageData
import com.kw13.app.extensions.formatNoZero
import com.kw13.app.extensions.onClick
import com.kw13.app.model.bean.HerbsBean
import com.kw13.lib.base.BaseDialogFragment
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.regex.Pattern

class HerbNumDialog(data: HerbsPageData = HerbsPageData()) : BaseDialogFragment() {

    private var totalWeight = 0f
    private var herbAddIcon: ImageView? = null
    private var herbRemoveIcon: ImageView? = null
    private var preAllCountText: TextView? = null
    private var afterAllCountText: TextView? = null
    private var ratioText: TextView? = null
    private var cancelButton: TextView? = null
    private var confirmButton: TextView? = null

    /**
     * The dialog only reads this to build copies, so the caller's list keeps its values.
     */
    private val pageData = data
    /**
     * Takes only the values 0.5, 1, 2, 3 and so on, because the plus and minus handlers move
     * between them.
     */
    private var scale = 1f

    var onConfirmCallBack: Function1<List<HerbsBean>, Unit> = com.kw13.app.decorators.prescription.choose.DefaultConfirmCallBack

    override fun getContentViewLayoutResId() = R.layout.dialog_herb_num_edit

    /**
     * Works on a deep copy, multiplying each value by scale, and returns null as soon as any
     * scaled herb reports isPackNumError.
     */
    private fun scaleMedicines(): MutableList<HerbsBean>? {
        val medicines = ListUtils.deepCopy(pageData.medicines)
        medicines.forEach {
            it.value *= scale
        }
        if (medicines.any {
                    it.isPackNumError
                }) {
            return null
        }
        return medicines
    }

    /**
     * 包装规格为整数而用量不是整数时返回 true
     */
    private fun hasInvalidUnit(herbs: List<HerbsBean>): Boolean {
        val pattern = Pattern.compile("^\\d+\$")
        return herbs.any {
            val matches = pattern.matcher(it.pack_size.formatNoZero()).matches()
            matches && !pattern.matcher(it.value.formatNoZero()).matches()
        }
    }

    override fun onSafeViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        // Made anew by the system (rotation, restore) with none of what its opener handed it: it closes.
        if (savedInstanceState != null) return dismiss()
        view?.apply {
            herbAddIcon = findViewById(R.id.iv_herb_add)
            herbRemoveIcon = findViewById(R.id.iv_herb_remove)
            preAllCountText = findViewById(R.id.tv_pre_all_count)
            afterAllCountText = findViewById(R.id.tv_after_all_count)
            ratioText = findViewById(R.id.tv_ratio)
            cancelButton = findViewById(com.zenlenix.R.id.tv_cancel)
            confirmButton = findViewById(com.zenlenix.R.id.tv_confirm)
        }
        // Sums weightf once, so the totals shown before and after follow from this sum and the
        // scale.
        pageData.medicines.forEach { totalWeight += it.weightf }
        herbAddIcon?.onClick {
            // From 0.5 the next step is 1; from any other value it goes up by 1, for example 2 to
            // 3.
            scale = if (scale == 0.5f) 1f else scale + 1f
            updateCountTexts()
        }
        herbRemoveIcon?.onClick {
            // From 1 it steps down to 0.5, above 1 it goes down by 1, and at 0.5 it stays, so the
            // scale never reaches zero.
            scale = if (scale > 1f) scale - 1f else if (scale == 1f) 0.5f else scale
            updateCountTexts()
        }
        cancelButton?.onClick { dismiss() }
        confirmButton?.onClick {
            // The dialog is dismissed before the check, so it closes even when only the toast is
            // shown.
            dismiss()
            val herbs = ListUtils.deepCopy(pageData.medicines)
            herbs.forEach {
                // Starts from origin_weightf, not the current value, and rounds to one decimal
                // with HALF_UP; for example 3.25 × 0.5 = 1.625 becomes 1.6, and 2.0 has its
                // trailing zero stripped.
                it.value = it.origin_weightf.toBigDecimal().multiply(scale.toBigDecimal())
                    .setScale(1, RoundingMode.HALF_UP).stripTrailingZeros().toFloat()
            }
            if (exceedsWeightLimit(herbs)) {
                ToastUtils.show("修改失败，单位药材不能超过10千克")
            } else {
                onConfirmCallBack(herbs)
            }
        }
        updateCountTexts()
    }

    private fun updateCountTexts() {
        preAllCountText?.text = "${totalWeight.formatNoZero(1)}g"
        // With a total of 120 and a scale of 0.5 this shows "60g".
        afterAllCountText?.text = "${(scale * totalWeight).formatNoZero(1)}g"
        ratioText?.text = scale.formatNoZero()
    }

    private fun exceedsWeightLimit(herbs: List<HerbsBean>): Boolean {
        // True when any herb's scaled value is greater than 9,999.
        return herbs.any { it.value > 9_999f }
    }

    companion object {
        fun newInstance(data: HerbsPageData) = HerbNumDialog(data)
    }

}
