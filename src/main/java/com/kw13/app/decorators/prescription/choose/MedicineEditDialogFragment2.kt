/*
 * A dialog that edits the dose of one medicine item, which is a herb, a MedicineBean or a CpmBean.
 * show stores the item, the confirm callback and the preset flag, then opens the dialog. onOpen
 * then calls bindMedicine, which fills the views for that item's type and writes its current dose
 * into the input. A text watcher turns every change of the input into quantity. The step buttons
 * and the preset radio buttons only rewrite the input text, so they also update quantity through
 * that watcher. Confirm writes quantity into the item, passes the same object to the callback and
 * closes the dialog.
 */
package com.kw13.app.decorators.prescription.choose

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import butterknife.BindView
import butterknife.OnClick
import butterknife.OnTouch
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.SoftInputUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.widget.SimpleTextWatcher
import com.kw13.app.R
import com.kw13.app.extensions.formatNoZero
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeToFloat
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.show
import com.kw13.app.model.IMedicine
import com.kw13.app.model.bean.CpmBean
import com.kw13.app.model.bean.HerbsBean
import com.kw13.app.model.bean.MedicineBean
import com.kw13.app.model.bean.isRepack
import com.kw13.app.model.bean.isUnitG
import com.kw13.lib.base.BaseDialogFragment
import com.kw13.lib.utils.NumberInputFilter
import me.zhanghai.android.materialratingbar.MaterialRatingBar
import java.util.regex.Pattern

/**
 * 中药编辑
 */
class MedicineEditDialogFragment2<T : IMedicine>: BaseDialogFragment() {

    companion object {
        /**
         * The fragment returned here has no item and no callback, so show must be called on it
         * before it opens, because onOpen reads those lateinit fields.
         */
        fun <T : IMedicine> newInstance(): MedicineEditDialogFragment2<T> {
            return MedicineEditDialogFragment2()
        }
    }

    @BindView(R.id.poison_show)
    lateinit var tvPoisonShow: View

    @BindView(R.id.show_make_method)
    lateinit var cbSpecialMethod: CheckBox

    @BindView(R.id.special_make_method_container)
    lateinit var specialMethodContainer: View

    /**
     * Set only by show. It is edited in place: the special-method checkbox changes it at once, and
     * confirm sets its value.
     */
    private lateinit var medicine: T

    /**
     * Parsed copy of the input text, kept in step by the watcher. It is 0 when the text is empty
     * or cannot be parsed.
     */
    private var quantity: Float = 0f

    private lateinit var onOKClickListener: (T) -> Unit

    override fun getContentViewLayoutResId(): Int {
        return R.layout.dialog_medicine_edit
    }

    @BindView(R.id.input_value)
    lateinit var inputValue: EditText

    @BindView(R.id.btn_reduction)
    lateinit var btnReduction: Button

    @BindView(R.id.btn_add)
    lateinit var btnAdd: Button

    @BindView(R.id.static_count_options_radiogroup)
    lateinit var optionsRadioGroup: RadioGroup

    private var useStaticOptions = false

    /**
     * Four preset doses in the same order as optionIds. They are assigned only when
     * useStaticOptions is true.
     */
    private lateinit var optionsValueArray: Array<Float>

    @BindView(R.id.tv_medicine_price)
    lateinit var tvPrice: TextView

    @BindView(R.id.unit_show)
    lateinit var tvUnit: TextView

    @BindView(R.id.tv_medicine_name)
    lateinit var tvName: TextView

    @BindView(R.id.rb_rating)
    lateinit var rbRating: MaterialRatingBar

    @BindView(R.id.btn_medicine_see_detail)
    lateinit var btnSeeDetail: View

    fun show(
        manager: FragmentManager?,
        medicineVO: T,
        onOKClickListener: ((T) -> Unit)) {
        // Opens the dialog without the preset radio buttons.
        show(manager, medicineVO, false, onOKClickListener)
    }

    fun show(
        manager: FragmentManager?,
        medicine: T,
        useStaticOptions: Boolean,
        onOKClickListener: ((T) -> Unit)) {
        this.quantity = 0f
        // A herb with no dose yet and a special-method text gets isspecial set to "Y", so its
        // checkbox starts checked. This changes the caller's object even if the dialog is later
        // closed without confirming.
        if (medicine is HerbsBean
                && medicine.value <= 0.0f
                && medicine.special_manufacture.isNotNullOrEmpty()) {
            medicine.isspecial = "Y"
        }

        this.medicine = medicine
        this.onOKClickListener = onOKClickListener
        this.useStaticOptions = useStaticOptions
        super.show<com.kw13.lib.base.BaseDialogFragment>(manager)
    }

    override fun onOpen() {
        super.onOpen()

        bindMedicine()
        inputValue.requestFocus()
        // Shows the soft keyboard 50 ms after focusing the input, not at once.
        inputValue.postDelayed({ SoftInputUtils.showSoftInput() }, 50L)
    }

    private fun bindMedicine() {

        // Herbs get presets from their unit (grams by default) and pack size. Other items use
        // compatUnit with step 1.
        if (medicine is HerbsBean) {
            val herbs = medicine as HerbsBean
            val unit = herbs.unit.safeValue("克")
            updateOptions(unit, herbs.pack_size)
        } else {
            updateOptions(medicine.compatUnit)
        }
        optionsRadioGroup.setVisible(useStaticOptions)
        // Any item that is neither a herb nor a MedicineBean is cast to CpmBean, so T must be one
        // of these three beans.
        if (medicine is HerbsBean) {
            bindHerbsView(medicine as HerbsBean)

        } else if (medicine is MedicineBean) {
            bindMedicineView(medicine as MedicineBean)
        } else {
            bindCpmView(medicine as CpmBean)
        }
    }

    override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        // Made anew by the system (rotation, restore) with none of what its opener handed it: it closes.
        if (savedInstanceState != null) return dismiss()
        // This watcher also fires for setText from setInputText, so the step buttons and presets
        // change quantity through this path.
        inputValue.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                selectOptionForValue(s.toString())
                quantity = SafeValueUtils.toFloat(s.toString(), 0f)
                // Moves the cursor back to the end after each change, including text set from
                // code.
                inputValue.setSelection(inputValue.text.length)
            }
        })
    }


    @OnTouch(R.id.input_value)
    fun onValueInputTouch(): Boolean {
        // Returning false lets the EditText handle the touch as usual after the preset selection
        // is cleared.
        clearOptionSelection()
        return false
    }

    /**
     * 匹配预设的剂量
     * @param value 当前输入的值
     */
    private fun selectOptionForValue(value: String) {

        if (!useStaticOptions) {
            return
        }

        // Compares floats exactly. With presets 5, 10, 15, 20, typing "10" checks the second
        // button, while "10.5" finds no match and clears the selection.
        val indexOf = this.optionsValueArray.indexOf(value.safeToFloat())
        if (indexOf != -1) {
            optionsRadioGroup.check(optionIds[indexOf])
        } else {
            clearOptionSelection()
        }
    }

    private val integerPattern = Pattern.compile("^\\d+$")

    // Herbs step by their pack size; gram herbs with pack size 1 step by 5
    private fun getStepValue(): Float {
        // Herbs step by their pack size, and gram herbs with pack size 1 step by 5. For example,
        // pack size 2.5 gives a step of 2.5, and a non-herb item gives 1.
        var step = 1f
        val medicineVO = medicine

        if (medicineVO is HerbsBean) {
            step = medicineVO.pack_size
            if (medicineVO.isUnitG() && step == 1f) {
                step = 5f
            }
        } else if (medicineVO is MedicineBean) {
        } else if (medicineVO is CpmBean) {
        }
        return step
    }

    private fun bindHerbsView(herbs: HerbsBean) {

        // If the pack size formatted without trailing zeros is all digits, such as "10", only
        // whole numbers can be typed. A size such as "2.5" also allows decimals. Both cases allow
        // at most 4 characters.
        if (integerPattern.matcher(herbs.pack_size.formatNoZero()).matches()) {
            inputValue.filters = arrayOf<InputFilter>(NumberInputFilter(), InputFilter.LengthFilter(4))
            inputValue.inputType = InputType.TYPE_CLASS_NUMBER
        } else {
            inputValue.filters = arrayOf(InputFilter.LengthFilter(4))
            inputValue.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }

        btnAdd.text = "+" + getStepValue().formatNoZero()
        btnReduction.text = "-" + getStepValue().formatNoZero()

        val repack = if (herbs.isRepack()) "(" + herbs.pack_size + herbs.unit + "/" + herbs.compatUnit + ")" else ""
        tvName.text = herbs.name.safeValue() + repack
        tvPrice.text = herbs.roundPrice + "元/" + herbs.compatUnit
        tvUnit.text = if (CheckUtils.isAvailable(herbs.unit)) herbs.unit else "克"

        // The price is hidden when roundPrice parses to 0 or less.
        tvPrice.setVisible(herbs.roundPrice.safeToFloat() > 0.0f)
        tvPoisonShow.setVisible(herbs.is_poison_new.isY())
        btnSeeDetail.setVisible(false)

        // Writes the herb's existing value into the input. A value of 0 or less leaves the input
        // empty.
        setInputText(herbs.value)

        if (CheckUtils.isAvailable(herbs.special_manufacture)) {
            specialMethodContainer.show()
            cbSpecialMethod.text = herbs.special_manufacture
            cbSpecialMethod.isChecked = herbs.isspecial.isY()
            // The flag is written into the herb as soon as the box is toggled, without waiting for
            // confirm.
            cbSpecialMethod.setOnCheckedChangeListener { _, isChecked -> herbs.isspecial = if (isChecked) "Y" else "N" }

        } else {
            specialMethodContainer.gone()
        }
    }

    private fun bindMedicineView(medicine: MedicineBean) {

        tvName.text = medicine.name.safeValue() + medicine.standard.safeValue()
        tvUnit.text = medicine.compatUnit

        btnAdd.text = "+" + getStepValue().formatNoZero()
        btnReduction.text = "-" + getStepValue().formatNoZero()
        tvPrice.gone()
        tvPoisonShow.gone()
        specialMethodContainer.gone()
        // MedicineBean starts from its dose field, not from value.
        setInputText(medicine.dose.toFloat())

        // The rating is shown only for items that have a merchant.
        if (CheckUtils.isAvailable(medicine.merchant)) {
            rbRating.show()
            rbRating.rating = medicine.starnum.toFloat()
        } else {
            rbRating.gone()
        }

        btnSeeDetail.setVisible(medicine.show_detail.isY() || medicine.show_direction.isY())

        btnSeeDetail.onClick {
            // When both flags are "Y", the detail screen wins over the direction screen.
            if (medicine.show_detail.isY()) {
                MedicineDetailDecorator.start(activity, medicine)
            } else if (medicine.show_direction.isY()) {
                MedicineExplainDecorator.actionStart(requireActivity(), medicine.id, "medicines")
            }
        }
    }

    private fun bindCpmView(cpm: CpmBean) {
        tvName.text = cpm.name.safeValue() + cpm.standard.safeValue()

        btnAdd.text = "+" + getStepValue().formatNoZero()
        btnReduction.text = "-" + getStepValue().formatNoZero()
        tvUnit.text = cpm.compatUnit
        tvPrice.gone()

        rbRating.gone()
        tvPoisonShow.gone()
        specialMethodContainer.gone()

        setInputText(cpm.dose.safeToFloat())

        btnSeeDetail.setVisible(cpm.show_detail.isY())
        btnSeeDetail.onClick {
            MedicineDetailDecorator.start(activity, cpm)
        }
    }

    private fun setMedicineValue(medicine: IMedicine, value: Float) {
        medicine.value = value
    }

    private fun setInputText(value: Float) {
        // A value of 0 or less becomes empty text, which the watcher reads as quantity 0.
        val num = if (value > 0f) {
            formatQuantity(value)
        } else {
            ""
        }
        inputValue.setText(num)
    }

    @OnClick(R.id.btn_reduction)
    fun onReductionClick() {
        // The button does nothing when quantity is 0. From quantity 3 with step 5, the result of
        // -2 empties the input, so quantity becomes 0.
        if (quantity > 0f) {
            clearOptionSelection()
            setInputText(quantity - getStepValue())
        }
    }

    @OnClick(R.id.btn_add)
    fun onAddClick() {
        clearOptionSelection()
        // There is no upper bound here. For example, 12 with step 5 sets "17".
        setInputText(quantity + getStepValue())
    }

    private val optionIds = arrayOf(
        R.id.radio_shortcut_1,
        R.id.radio_shortcut_2,
        R.id.radio_shortcut_3,
        R.id.radio_shortcut_4
    )

    @SuppressLint("SetTextI18n")
    private fun updateOptions(unit: String, step: Float = 1f) {

        if (!useStaticOptions) {
            return
        }

        val isKG = ("克" == unit || "g" == unit)
        // A step of 1 with a gram unit gives 5, 10, 15, 20. Any other case gives multiples of the
        // step, for example 2.5, 5, 7.5, 10 for step 2.5.
        optionsValueArray = if (step == 1f && isKG) {
            arrayOf(5.0f, 10.0f, 15.0f, 20.0f)
        } else {
            arrayOf(step * 1f, step * 2f, step * 3f, step * 4f)
        }

        var index = 0
        // Labels each of the four buttons in optionIds order with its value and the unit, such as
        // "10克".
        for (resId in optionIds) {
            val button = optionsRadioGroup.findViewById<RadioButton>(resId)
            button.text = optionsValueArray[index++].formatNoZero() + unit
        }
    }

    @OnClick(
        R.id.radio_shortcut_1,
        R.id.radio_shortcut_2,
        R.id.radio_shortcut_3,
        R.id.radio_shortcut_4
    )
    fun onCountOptionsClick(radio: RadioButton) {

        // Finds the preset by button id. The text is rewritten only when the value differs from
        // the current quantity.
        val index = optionIds.indexOf(radio.id)
        val value = optionsValueArray[index]
        if (value != this.quantity) {
            setInputText(value)
        }
    }

    override fun onSafeDestroyView() {
        // Clears the input and the preset selection when the view is destroyed.
        inputValue.clearFocus()
        inputValue.setText("")
        clearOptionSelection()

        super.onSafeDestroyView()
    }

    @OnClick(R.id.btn_delete)
    fun onDeleteClick() {
        dismiss()
    }

    @OnClick(R.id.btn_confirm)
    fun onOkClick() {

        // With no dose entered, confirming shows a toast and leaves the dialog open.
        if (quantity <= 0.0f) {
            ToastUtils.show("请输入剂量！")
            return
        }

        // The value is written before the callback runs, so the callback sees the new dose on the
        // same object.
        setMedicineValue(medicine, quantity)
        onOKClickListener.invoke(medicine)
        dismiss()
    }

    private fun clearOptionSelection() {
        optionsRadioGroup.clearCheck()
    }

    private fun formatQuantity(value: Float): String {
        // setInputText calls this only with positive values, so the "0" branch is reached only
        // from other callers.
        return when {
            value <= 0.0f -> "0"
            else -> value.formatNoZero()
        }
    }
}
