/*
 * Shows a reorderable list of selected herbs. Each row has a quantity input, a price, a unit, a
 * pack spec and markers for lack, special preparation and poison. onBindViewHolder fills the
 * static views and click callbacks. onViewAttachedToWindow adds a TextWatcher that writes typed
 * quantities back into the bean, and onViewDetachedFromWindow removes it again; the watcher is
 * kept in the tag of the v_tag view between the two calls. The repack error check runs both on
 * bind and on every edit. Focusing an input opens the custom keyboard through managerNoBind and
 * then calls onEditTextShowKeyBoard.
 */
package com.kw13.app.decorators.prescription.choose

import android.content.Context
import android.graphics.Color
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ImageSpan
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.widget.SimpleTextWatcher
import com.kw13.app.R
import com.kw13.app.extensions.formatNoZero
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.model.bean.HerbsBean
import com.kw13.app.model.bean.canChangeHerb
import com.kw13.app.model.bean.isRepack
import com.kw13.app.widget.LastInputEditText
import com.kw13.lib.KwApp
import com.kw13.lib.utils.NumberInputFilter
import com.kw13.lib.widget.keyboard.KeyBoardState
import com.kw13.lib.widget.keyboard.NoBindKeyBoardSwitchManager
import java.util.Collections
import java.util.regex.Pattern

class HerbsSelectAdapter(context: Context, private val isTemplate: Boolean) : UniversalRVAdapter<HerbsBean>(context, R.layout.item_herb_selection) {
    var managerNoBind: NoBindKeyBoardSwitchManager? = null
    var delListener: ((HerbsBean) -> Unit)? = null
    var updateCountListener: ((HerbsBean) -> Unit)? = null
    var onEditTextShowKeyBoard: ((EditText) -> Unit)? = null
    var changeHerbListener: ((HerbsBean, List<HerbsBean>) -> Unit)? = null
    var changeHerbSpecialListener: ((HerbsBean) -> Unit)? = null


    /**
     * Moves the item by swapping neighbours one at a time, so the items in between each shift by
     * one place; e.g. moving 0 to 2 turns [A,B,C] into [B,A,C] and then [B,C,A]. If the two
     * positions are equal, nothing is swapped, but notifyItemMoved is still called.
     */
    fun onMove(fromPosition: Int, toPosition: Int) {
        if (fromPosition < toPosition) {
            var i = fromPosition
            while (i < toPosition) {
                Collections.swap(datas, i, i + 1)
                i++
            }
        } else if (fromPosition > toPosition) {
            var i = fromPosition
            while (i > toPosition) {
                Collections.swap(getDatas(), i, i - 1)
                i--
            }
        }
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun onBindViewHolder(holder: UniversalRVVH, b: HerbsBean, position: Int) {
        val tvHerbName = holder.getView<TextView>(R.id.tv_name)
        val llyPrice = holder.getView<LinearLayout>(R.id.lly_price_holder)
        val etInput = holder.getView<LastInputEditText>(R.id.et_input)
        etInput.setTag(position)
        val isLack = b.isLack
        // Rows are recycled, so the error row and the text colour are reset here first.
        // updateRepackError only touches rows that are repacked, so without this reset a plain row
        // could keep a previous row's error.
        holder.setVisible(R.id.lly_error_holder, false)
        etInput.setTextColor(Color.parseColor("#333333"))
        //是否为数字
        if (digitsPattern.matcher(formatNoZero(b.pack_size)).matches()) {
            etInput.filters = arrayOf<InputFilter>(NumberInputFilter(), InputFilter.LengthFilter(4))
            etInput.inputType = InputType.TYPE_CLASS_NUMBER
        } else {
            etInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(4))
            etInput.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
        holder.setText(R.id.tv_price, formatNoZero(b.roundPrice.toFloat()))
        llyPrice.setVisible(!isTemplate)
        holder.setText(R.id.tv_hide_packet_size, formatPackSpec(b))
        holder.setVisible(R.id.tv_hide_packet_size, b.isRepack())
        // A quantity of 0 is shown as an empty field rather than "0".
        holder.setText(R.id.et_input, if (b.value == 0f) "" else formatNoZero(b.value))
        // Both "克" and "g" are shown as 克; any other unit is shown as is, with 克 as the safeValue
        // fallback.
        holder.setText(R.id.tv_unit, if ("克" != b.unit && "g" != b.unit) b.unit.safeValue("克") else "克")
        // Template rows hide the price, so the name may use 180dp instead of 75dp.
        if (isTemplate) tvHerbName.maxWidth = DisplayUtils.dip2px(holder.itemView.context, 180) else tvHerbName.maxWidth = DisplayUtils.dip2px(holder.itemView.context, 75)
        tvHerbName.text = buildNameSpan(b, isLack)
        holder.setVisible(R.id.tv_herb_warn_d_tip, b.is_poison.isY())
        // The change-herb button only appears for a lacking herb whose bean passes canChangeHerb.
        holder.setVisible(R.id.lly_change_herb, isLack && b.canChangeHerb())
        holder.setOnClickListener(R.id.lly_change_herb) { changeHerbListener?.invoke(b, b.replaceData!!) }
        val tvSpecial = holder.getView<TextView>(R.id.tv_special)
        tvSpecial.setVisible(b.isspecial.isY() && b.special_manufacture.isNotNullOrEmpty() && !isLack)
        tvSpecial.text = b.special_manufacture.safeValue()

        // Tapping the name or the special label asks for a special-preparation change, but only
        // when the herb is not lacking.
        tvHerbName.onClick {
            if (!isLack)
                changeHerbSpecialListener?.invoke(b)
        }
        tvSpecial.onClick {
            if (!isLack)
                changeHerbSpecialListener?.invoke(b)
        }
        holder.setOnClickListener(R.id.iv_delete) { delListener?.invoke(b) }
        updateRepackError(holder, b, isLack)
        // addItemId works one time only: the newly added herb's input gets focus, which opens the
        // keyboard via the focus listener. It is then reset so later rebinds do not take focus
        // again.
        if (addItemId != -1 && b.id == addItemId) {
            etInput.requestFocus()
            addItemId = -1
        }
    }

    override fun onViewAttachedToWindow(holder: UniversalRVVH) {
        super.onViewAttachedToWindow(holder)
        val etInput = holder.getView<EditText>(R.id.et_input)
        val tag = holder.getView<View>(R.id.v_tag)
        // The bean is looked up by adapterPosition when the view is attached. The watcher keeps
        // this bean and its isLack value until the view is detached.
        val b: HerbsBean = getItem(holder.adapterPosition) as HerbsBean
        //缺药时不提示数量错误
        val isLack = b.isLack
        val watcher: TextWatcher = object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                var strValue = s.toString()
                // Clearing the field turns the text into "0", so value becomes 0 and a later bind
                // shows an empty field.
                strValue = strValue.safeValue("0")
                b.value = SafeValueUtils.toFloat(strValue)
                updateCountListener?.invoke(b)
                updateRepackError(holder, b, isLack)
            }
        }
        etInput.addTextChangedListener(watcher)
        // The watcher is stored on v_tag so the detach step can remove this exact instance.
        // Binding runs while no watcher is attached, so the setText calls in onBindViewHolder do
        // not write into the bean.
        tag.tag = watcher
    }

    override fun onViewDetachedFromWindow(holder: UniversalRVVH) {
        super.onViewDetachedFromWindow(holder)
        val etInput = holder.getView<LastInputEditText>(R.id.et_input)
        val tag = holder.getView<View>(R.id.v_tag)
        val temp: Any? = tag.tag
        if (temp != null) {
            etInput.removeTextChangedListener(temp as TextWatcher)
        }
    }

    override fun onCreateViewHolder(holder: UniversalRVVH?, viewType: Int) {
        super.onCreateViewHolder(holder, viewType)
        holder?.let {
            val editText = it.getView<EditText>(R.id.et_input)
            // These listeners are set once per created holder, not on every bind. On focus, the
            // keyboard is opened after 100ms and the callback runs after 220ms, so the callback
            // always follows the keyboard call.
            editText.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    v.postDelayed({
                        managerNoBind?.showKeyBord(v as EditText, KeyBoardState.custom)
                    }, 100)
                    v.postDelayed({
                        onEditTextShowKeyBoard?.invoke(v as EditText)
                    }, 220)
                }
            }
            // Tapping an input that already has focus fires no new focus change, so the keyboard
            // is shown again here.
            editText.setOnClickListener {
                if (it.hasFocus()) {
                    managerNoBind?.showKeyBord(it as EditText, KeyBoardState.custom)
                }
            }
        }
    }

    /**
     * Id of the herb whose input should take focus on its next bind; -1 means none.
     */
    var addItemId = -1

    /**
     * Builds the spec shown for repacked herbs. For a pack size formatted as 10 with unit 克 and
     * pack_unit 袋, the result is "(10g/袋)". If pack_unit is 克, or fails CheckUtils.isAvailable,
     * the result is "(10g)".
     */
    private fun formatPackSpec(bean: HerbsBean): String {
        var unit = if ("克" == bean.unit) "g" else bean.unit.safeValue("克")
        var unitPackage = if ("克" == bean.pack_unit) "" else bean.pack_unit.safeValue()
        val result = StringBuffer("(" + formatNoZero(bean.pack_size) + unit)
        if (CheckUtils.isAvailable(unitPackage)) {
            result.append("/")
            result.append(unitPackage)
        }
        result.append(")")
        return result.toString()
    }

    private fun buildNameSpan(bean: HerbsBean, isLack: Boolean): SpannableString {
        // For a lacking herb, two spaces are put before the name. The first space is then drawn as
        // the ic_leck image, and the second keeps the image apart from the name.
        var name = if (isLack) "  " + bean.name else bean.name
        var span = SpannableString(name.safeValue())
        if (isLack) {
            span.setSpan(ImageSpan(KwApp.getInstance(), R.drawable.ic_leck), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return span
    }

    private val digitsPattern = Pattern.compile("^\\d+$")

    /**
     * Only repacked herbs are checked. The error row and red text appear when isPackNumError is
     * set and the herb is not lacking. For a pack size of 5, the message suggests 10 and 15 as
     * valid multiples. Otherwise the normal text colour is restored.
     */
    private fun updateRepackError(rvvh: UniversalRVVH, bean: HerbsBean, isLack: Boolean) {
        if (bean.isRepack()) {
            val etInput = rvvh.getView<LastInputEditText>(R.id.et_input)
            val packNumError: Boolean = bean.isPackNumError
            rvvh.setVisible(R.id.lly_error_holder, packNumError && !isLack)
            if (packNumError && !isLack) {
                etInput.setTextColor(Color.parseColor("#A61B29"))
                rvvh.setText(R.id.tv_error, bean.name.safeValue() + "药材数量只能录入" + formatNoZero(bean.pack_size)
                        + "克的倍数,如" + formatNoZero(bean.pack_size * 2) + "克、"
                        + formatNoZero(bean.pack_size * 3) + "克等,请重新录入")
            } else {
                etInput.setTextColor(Color.parseColor("#333333"))
            }
        }
    }
}
