/*
 * Shows a list of herb entries with a dose input for each, followed by one trailing row used for
 * searching or adding herbs. changeShowType picks the single or multiple row layouts, and their
 * win variants. Each bind sets the input rules and draws the name, unit, price and error or hint
 * state. Text watchers are added when a row attaches to the window and removed when it detaches;
 * they write the typed dose back into the bean and redraw that row. Focus and click listeners, set
 * once per holder, go through companion helpers that show the keyboard through managerNoBind. The
 * host sets the listener properties and addItemId to react to rows.
 */
package com.kw13.app.decorators.prescription.choose

import android.graphics.Color
import android.text.InputFilter
import android.text.InputType
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.adapter.rvadapter.AbsBaseRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.ResourcesHelper
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.widget.SimpleTextWatcher
import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.decorators.prescription.special.StudioConfigManager
import com.kw13.app.extensions.formatNoZero
import com.kw13.app.extensions.decimalFormatThree
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.model.bean.HerbsBean
import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.app.model.bean.canChangeHerb
import com.kw13.app.model.bean.isRepack
import com.kw13.lib.utils.NumberInputFilter
import com.kw13.lib.widget.keyboard.KeyBoardState
import com.kw13.lib.widget.keyboard.NoBindKeyBoardSwitchManager
import java.math.BigDecimal
import java.util.Collections
import java.util.regex.Pattern

/**
 * 输入区分键盘的adapter
 */
class HerbsSelectAdapterTag(
        private val isTemplate: Boolean = false,
        private val defaultKeyBoardState: KeyBoardState) : AbsBaseRVAdapter<HerbsBean, UniversalRVVH>() {
    /**
     * onCreateViewHolder looks up the layout with !!, so a view type missing from this map throws
     * a NullPointerException.
     */
    private val layoutResIdByType: Map<Int, Int> = mapOf(
            ITEM_TYPE_SINGLE_ITEM to R.layout.item_herb_selection,
            ITEM_TYPE_SINGLE_INPUT to R.layout.item_herb_add,
            ITEM_TYPE_MULTIPLE_ITEM to R.layout.item_herb_multiple,
            ITEM_TYPE_MULTIPLE_INPUT to R.layout.item_herb_multiple_add,
            ITEM_TYPE_SINGLE_ITEM_WIN to R.layout.item_herb_selection_win,
            ITEM_TYPE_MULTIPLE_ITEM_WIN to R.layout.item_herb_multiple_win
    )

    /**
     * -1 means no pending item. When a bound row's bean id equals this value, that row is focused
     * once and the value is reset to -1.
     */
    var addItemId: Int = -1//新添加的item ID
    /**
     * While this is null, the keyboard helpers do nothing.
     */
    var managerNoBind: NoBindKeyBoardSwitchManager? = null
    /**
     * Keyboard used by the trailing input row. Item rows use KeyBoardState.custom instead.
     */
    var usedKeyBoardState: KeyBoardState = defaultKeyBoardState
    /**
     * Set true when the focused row has no dose yet (value <= 0) and its no-input tip is not
     * showing. It is recomputed in focusItemInput and onInputFocusChange.
     */
    var currentFocusIsNewItem: Boolean = false//当前输入框焦点是否是mark item

    var delListener: ((HerbsBean) -> Unit)? = null
    var updateCountListener: ((HerbsBean) -> Unit)? = null
    var onEditTextShowKeyBoard: ((EditText) -> Unit)? = null
    var changeHerbListener: ((HerbsBean) -> Unit)? = null
    var changeHerbSpecialListener: ((HerbsBean) -> Unit)? = null

    var searchListener: ((String) -> Unit)? = null
    var loadModelListener: (() -> Unit)? = null
    var onItemClick: ((HerbsBean, Boolean) -> Unit)? = null
    /**
     * When this equals "颗粒", integer-only input is turned off even if the pack size is a whole
     * number.
     */
    var methodName: String = ""

    /**
     * Matches digits only. "12" matches; "1.5" and "" do not.
     */
    private val numberPattern: Pattern = Pattern.compile("^\\d+$")

    /**
     * True while the processing method or pharmacy is being switched; the dose inputs are locked
     * until the new data arrives.
     */
    private var switchingMethod = false

    /**
     * Rebinds every row so that each et_input picks up isEnabled = !switchingMethod.
     */
    fun switchMethod(switching: Boolean) {
        switchingMethod = switching
        notifyDataSetChanged()
    }

    /**
     * Starts as multiple to match the default normalItemType and inputItemType.
     */
    var currentShowType: String = SHOW_TYPE_MULTIPLE
        private set

    /**
     * With refresh = false, rows already shown keep their old layout until the host notifies the
     * adapter itself.
     */
    fun changeShowType(showType: String, win: Boolean = false, refresh: Boolean = true) {
        if (SHOW_TYPE_SINGLE == showType) {
            normalItemType = if (win) ITEM_TYPE_SINGLE_ITEM_WIN else ITEM_TYPE_SINGLE_ITEM
            inputItemType = ITEM_TYPE_SINGLE_INPUT
        } else {
            normalItemType = if (win) ITEM_TYPE_MULTIPLE_ITEM_WIN else ITEM_TYPE_MULTIPLE_ITEM
            inputItemType = ITEM_TYPE_MULTIPLE_INPUT
        }

        this.currentShowType = showType
        if (refresh) {
            notifyDataSetChanged()
        }
    }


    /**
     * 正常item view type
     */
    private var normalItemType = ITEM_TYPE_MULTIPLE_ITEM

    /**
     * input item view type
     */
    private var inputItemType = ITEM_TYPE_MULTIPLE_INPUT

    /**
     * One extra position beyond the data holds the input row. An empty list still shows that row.
     */
    override fun getItemCount(): Int {
        return super.getItemCount() + 1
    }

    /**
     * Only the last position gets inputItemType; every data row shares normalItemType.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position != itemCount - 1) {
            normalItemType
        } else {
            inputItemType
        }
    }

    /**
     * Moves onto the trailing input row are ignored, so that row stays last.
     */
    fun onMove(fromIndex: Int, toIndex: Int) {
        val type = getItemViewType(toIndex)
        if (type == ITEM_TYPE_SINGLE_INPUT || type == ITEM_TYPE_MULTIPLE_INPUT) {
            return
        }

        // Swaps one step at a time so the rows in between shift by one. For example, moving from 0
        // to 2 swaps (0,1) and then (1,2), so the item at 0 ends up at 2.
        if (fromIndex < toIndex) {
            var i = fromIndex
            while (i < toIndex) {
                Collections.swap(getDatas(), i, i + 1)
                i++
            }
        } else if (fromIndex > toIndex) {
            var i = fromIndex
            while (i > toIndex) {
                Collections.swap(getDatas(), i, i - 1)
                i--
            }
        }
        notifyItemMoved(fromIndex, toIndex)
    }

    /**
     * 聚焦输入框
     */
    private fun focusItemInput(rvvh: UniversalRVVH, bean: HerbsBean) {
        (rvvh.getView(R.id.et_input) as EditText?)?.requestFocus()
                ?: run {
                    // This branch runs only when the row has no et_input. It reads the bean's
                    // state as it is now and tells the host which row was picked.
                    currentFocusIsNewItem = !bean.showNoInputTip && bean.value <= 0
                    onItemClick?.invoke(bean, currentFocusIsNewItem)
                }
    }

    /**
     * The input row has no bean. It only wires the fbIpdateKeli button, and only in the multiple
     * layout.
     */
    override fun onBindViewHolder(holder: UniversalRVVH, position: Int) {
        if (position == itemCount - 1) {
            if (getItemViewType(position) == ITEM_TYPE_MULTIPLE_INPUT) {
                holder.getView<android.view.View>(R.id.fbIpdateKeli).onClick {
                    loadModelListener?.invoke()
                }
            }
            return
        }
        val type = holder.itemViewType
        val bean: HerbsBean = getItem(position) as HerbsBean

        val editText = holder.getView(R.id.et_input) as EditText?
        editText?.run {
            // A whole-number pack size, outside the "颗粒" method, gets integer-only input. Any
            // other case accepts decimals. Both cases cap input at 4 characters.
            if (numberPattern.matcher(formatNoZero(bean.pack_size)).matches() && methodName != "颗粒") {
                filters = arrayOf(NumberInputFilter(), InputFilter.LengthFilter(4))
                inputType = InputType.TYPE_CLASS_NUMBER
            } else {
                filters = arrayOf(InputFilter.LengthFilter(4))
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            }
        }

        // Stores the position as the plain tag. The watcher is kept under the et_input id key, so
        // the two do not clash.
        editText?.tag = position
        editText?.isEnabled = !switchingMethod
        // The watcher from the previous bind is kept under the et_input key and removed here
        // before a new one is added.
        (editText?.getTag(R.id.et_input) as TextWatcher?)?.let { editText?.removeTextChangedListener(it) }
        // Limits input to one digit after the dot. For "12.34", the dot is at index 2 and 5 - 2 =
        // 3 > 2, so the character before the cursor is deleted. "12.3" gives 4 - 2 = 2 and is
        // kept.
        val decimalWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.run {
                    val text = toString()
                    val index = text.indexOf(".")
                    val selectionStart = editText!!.selectionStart
                    if (index >= 0 && text.length - 2 > index) {
                        s.delete(selectionStart - 1, selectionStart)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        }
        editText?.addTextChangedListener(decimalWatcher)
        editText?.setTag(R.id.et_input, decimalWatcher)
        // Both win variants fall into the same bind as their plain type, with win = true.
        val single = type == ITEM_TYPE_SINGLE_ITEM || type == ITEM_TYPE_SINGLE_ITEM_WIN
        if (single) {
            bindSingle(holder, bean, type == ITEM_TYPE_SINGLE_ITEM_WIN)
        } else {
            bindMultiple(holder, bean, type == ITEM_TYPE_MULTIPLE_ITEM_WIN)
        }

        //添加之后聚焦到新item
        if (addItemId != -1 && bean.id == addItemId) {
            // Clearing addItemId right after focusing means later rebinds of the same bean do not
            // grab focus again.
            focusItemInput(holder, bean)
            addItemId = -1
        }

        // On win rows, a tap anywhere on the row moves focus to the row's input.
        if (type == ITEM_TYPE_SINGLE_ITEM_WIN || type == ITEM_TYPE_MULTIPLE_ITEM_WIN) {

            holder.setOnClickListener {
                onItemHerbClick(this, holder, bean, it)
            }
        }

    }

    /**
     * Listeners are set here, once per holder, not on every bind. isInput and viewType are
     * captured for the life of the holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UniversalRVVH {
        val layoutId = layoutResIdByType[viewType]!!
        val isInput = viewType == ITEM_TYPE_SINGLE_INPUT || viewType == ITEM_TYPE_MULTIPLE_INPUT
        val rvvh = UniversalRVVH.getHolder(parent.context, parent, layoutId)
        val editText = rvvh.getView(R.id.et_input) as EditText?
        val ivNoInput = if (viewType == ITEM_TYPE_MULTIPLE_ITEM) {
            // Only the plain multiple row passes its no-input tip view. For every other type this
            // is null, so the blur logic leaves the tip alone.
            rvvh.getView<View>(R.id.iv_no_input_tip)
        } else null
        editText?.run {

            setOnFocusChangeListener { view, hasFocus ->
                onInputFocusChange(isInput, this@HerbsSelectAdapterTag, rvvh, viewType, ivNoInput, view, hasFocus)
            }

            setOnClickListener {
                onInputClick(isInput, this@HerbsSelectAdapterTag, it)
            }
        }
        return rvvh
    }

    /**
     * Adds the watcher on attach and removes it on detach. This keeps one live watcher per
     * attached row, stored on the v_tag view's tag.
     */
    override fun onViewAttachedToWindow(holder: UniversalRVVH) {
        super.onViewAttachedToWindow(holder)
        val editText = holder.getView(R.id.et_input) as EditText?
        val marker = holder.getView<android.view.View>(R.id.v_tag)
        if (editText != null) {
            when (holder.itemViewType) {
                ITEM_TYPE_SINGLE_ITEM, ITEM_TYPE_MULTIPLE_ITEM -> {
                    // The bean is captured at attach time. The watcher keeps writing into that
                    // bean until detach, even if the row is rebound in the meantime.
                    val bean = getItem(holder.bindingAdapterPosition) as HerbsBean
                    val textWatcher: SimpleTextWatcher = object : SimpleTextWatcher() {
                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int,
                                                   count: Int) {
                            // Empty text counts as "0", so deleting all digits sets value to 0 and
                            // shows the no-input tip.
                            bean.value = SafeValueUtils.toFloat(s.toString().safeValue("0"))
                            bean.showNoInputTip = bean.value <= 0
                            updateCountListener?.invoke(bean)
                            // Single rows redraw price and error; multiple rows redraw only the
                            // error state. Both then refresh the sign description.
                            if (holder.itemViewType == ITEM_TYPE_SINGLE_ITEM) {
                                bindPriceAndError(holder, bean, false)
                            } else {
                                bindErrorState(holder, bean, false)
                            }

                            bindSignDesc(holder, bean)
                        }
                    }
                    editText.addTextChangedListener(textWatcher)
                    marker.tag = textWatcher
                }
                else -> {
                    // Every other row type with an et_input lands here. Its text is cleared before
                    // the search watcher is added, so reattaching does not fire a search with old
                    // text.
                    editText.setText("")
                    val textWatcher: SimpleTextWatcher = object: SimpleTextWatcher(){
                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int,
                                                   count: Int) {
                            searchListener?.invoke(s.toString())
                        }
                    }
                    editText.addTextChangedListener(textWatcher)
                    marker.tag = textWatcher

                }
            }
        }
    }

    /**
     * Removes the watcher that onViewAttachedToWindow stored on v_tag. If no watcher was stored,
     * nothing is removed.
     */
    override fun onViewDetachedFromWindow(holder: UniversalRVVH) {
        super.onViewDetachedFromWindow(holder)
        val editText = holder.getView(R.id.et_input) as EditText?
        val marker = holder.getView<android.view.View>(R.id.v_tag)
        if (marker.tag != null) {
            val tw = marker.tag as TextWatcher
            editText?.removeTextChangedListener(tw)
        }
    }

    private fun bindSingle(rvvh: UniversalRVVH, b: HerbsBean, win: Boolean) {
        val tvFilter = rvvh.getView(R.id.tv_filter) as TextView
        val priceHolder = rvvh.getView(R.id.lly_price_holder) as LinearLayout
        val isLack = b.isLack
        // An id of 0 marks an entry that was not matched. Its price and number areas are hidden,
        // and bindErrorState shows "未找到" for it.
        val mark = b.id == 0
        priceHolder.setVisible(!isTemplate && !mark)
        rvvh.setVisible(R.id.lly_num_holder, !mark)

        rvvh.setText(R.id.tv_hide_packet_size, buildPackSpec(b))
        rvvh.setVisible(R.id.tv_hide_packet_size, b.isRepack())

        // A zero dose shows as empty text rather than "0".
        val value = if (b.value == 0f) "" else formatNoZero(b.value)
        if (win) {
            rvvh.setText(R.id.tvInput, value)
        } else {
            rvvh.setText(R.id.et_input, value)
        }
        rvvh.setText(R.id.tv_unit, formatUnit(b))


        // The name's width cap depends on the row. Templates get 165dp, repack rows 65dp (room for
        // the pack spec) and other rows 120dp.
        if (isTemplate) {
            val dip2px = DisplayUtils.dip2px(rvvh.itemView.context, 165)
            tvFilter.maxWidth = dip2px
        } else {
            if (b.isRepack()) {
                val dip2px = DisplayUtils.dip2px(rvvh.itemView.context, 65)
                tvFilter.maxWidth = dip2px
            } else {
                val dip2px = DisplayUtils.dip2px(rvvh.itemView.context, 120)
                tvFilter.maxWidth = dip2px
            }
        }

        //初始化药品信息
        var spanName = b.name
        // The two leading spaces leave room beside the lack drawable set below.
        spanName = if (isLack) "  $spanName" else spanName
        val name = spanName.safeValue()
        val text = SpannableString(name)
        // The order sets the icon priority: an unmatched entry shows the not-found icon even if it
        // is also lacking.
        when {
            mark -> {
                tvFilter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_herb_not_found, 0, 0, 0)
            }
            isLack -> {
                tvFilter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lack, 0, 0, 0)
            }
            else -> {
                tvFilter.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
        }
        tvFilter.text = text


        bindSignDesc(rvvh, b)

        //初始化 缺药
        rvvh.setVisible(R.id.lly_change_herb, isLack && b.canChangeHerb())
        rvvh.setOnClickListener(R.id.lly_change_herb) {
            onChangeHerbClick(this, b, it)
        }
        val tvSpecial = rvvh.getView(R.id.tv_special) as TextView
        // The special tag shows only for special herbs that have a manufacture text and are not
        // lacking.
        if (b.isspecial.isY()) {
            tvSpecial.setVisible(b.special_manufacture.isNotNullOrEmpty() && !isLack)
        } else {
            tvSpecial.setVisible(false)
        }
        tvSpecial.text = b.special_manufacture.safeValue()
        // Tapping the tag or the name asks the host for a special-manufacture change, except for
        // lacking herbs.
        tvSpecial.onClick {
            if (!isLack) changeHerbSpecialListener?.invoke(b)
        }

        tvFilter.onClick {
            if (!isLack) changeHerbSpecialListener?.invoke(b)
        }



        rvvh.setOnClickListener(R.id.iv_delete) { onDeleteClick(this, b, it) }

        bindPriceAndError(rvvh, b, win)
    }


    /**
     * The first matching branch wins: not found, then lacking, then a whole-number pack size with
     * a non-whole dose, then hints when there is no pack error, and finally the "multiple of"
     * message.
     */
    private fun bindErrorState(rvvh: UniversalRVVH, b: HerbsBean, win: Boolean) {
        var error: String? = null
        var isHint = false
        when {
            b.id == 0 -> {
                error = "未找到"
            }
            b.isLack -> {
                error = "缺药"
            }
            b.isPackNumError && numberPattern.matcher(formatNoZero(b.pack_size)).matches() && !numberPattern.matcher(formatNoZero(b.value)).matches() -> {
                error = "需录入整数"
            }
            // Hints are shown in the theme color. A repack herb gets its pack spec without
            // parentheses. A special herb only sets isHint, so its error stays null and tv_error
            // stays hidden.
            !b.isPackNumError -> when {
                b.isRepack() -> {
                    isHint = true
                    error = buildPackSpec(b, true)
                }
                b.isspecial.isY() && b.special_manufacture.isNotNullOrEmpty() -> {
                    isHint = true
                }
            }
            else -> {//可以正常适配当前科里单位的【需录入xxx的倍数】
                // For weight-converted herbs with a positive national_rate, the step is pack_size
                // / national_rate. For example, 10 / 2 gives "需录入5克的倍数" when the unit is grams.
                error = "需录入${formatNoZero(if (PrescriptionBean.national_rate > 0 && b.isConvertWeight) b.pack_size / PrescriptionBean.national_rate else b.pack_size)}${formatUnit(b)}的倍数"
            }
        }
        val tvSpecial = rvvh.getView(R.id.tv_special) as TextView?

        val show = b.isspecial.isY() && b.special_manufacture.isNotNullOrEmpty() && isHint
        // Shows the special tag only for the hint case, so a lacking or wrong-dose herb hides it.
        tvSpecial?.setVisible(show)
        if (show) {
            tvSpecial?.text = b.special_manufacture.safeValue()
        }

        val tvError = rvvh.getView(R.id.tv_error) as TextView
        if (CheckUtils.isAvailable(error)) {
            tvError.visibility = View.VISIBLE
            tvError.text = error
            if (isHint) {
                tvError.setTextColor(ContextCompat.getColor(rvvh.itemView.context, R.color.theme))
            } else {
                tvError.setTextColor(Color.parseColor("#CF6A69"))
            }
        } else {
            tvError.visibility = View.GONE
        }


        val etNum = if (win) {
            rvvh.getView(R.id.tvInput) as TextView?
        } else {
            rvvh.getView(R.id.et_input) as TextView?
        }
        val tvFilter = rvvh.getView(R.id.tv_filter) as TextView

        // A lacking herb dims both the dose and the name. A pack error recolors only the dose and
        // leaves the name's color as it was.
        when {
            b.isLack -> {
                etNum?.setTextColor(Color.parseColor("#80333333"))
                tvFilter.setTextColor(Color.parseColor("#80333333"))
            }
            b.isPackNumError -> {
                etNum?.setTextColor(Color.parseColor("#CF6A69"))
            }
            else -> {
                etNum?.setTextColor(Color.parseColor("#333333"))
                tvFilter.setTextColor(Color.parseColor("#333333"))
            }
        }
    }

    /**
     * 绘制Price以及小数位不足错误
     */
    private fun bindPriceAndError(rvvh: UniversalRVVH, item: HerbsBean, win: Boolean) {
        // Hidden first, so a row that has no dose view keeps the error holder hidden.
        rvvh.setVisible(R.id.lly_error_holder, false)
        val etNum = if (win) {
            rvvh.getView(R.id.tvInput) as TextView?
        } else {
            rvvh.getView(R.id.et_input) as TextView?
        }

        val txt = etNum?.text
        // With no dose typed, the bean's own threeDecimalPrice is shown. Otherwise the price is
        // price × compatValue. BigDecimal is built from the string forms of both, then formatted
        // to three places.
        if (txt.isNullOrBlank()) {
            rvvh.setText(R.id.tv_price, item.threeDecimalPrice)
        } else {
            val format = decimalFormatThree
            val value = BigDecimal(SafeValueUtils.toDouble(item.price).toString()).multiply(BigDecimal(item.compatValue.toString())).toFloat()
            rvvh.setText(R.id.tv_price, format.format(value))
        }

        if (etNum != null) {
            etNum.setTextColor(Color.parseColor("#333333"))

            var error = ""
            var showError = false//展示错误信息

            // A lacking herb shows no error. Pack errors that are neither the integer case nor a
            // repack case also show nothing here.
            when {
                item.isLack -> {//缺药时不再显示倍数错误
                }
                item.isPackNumError && numberPattern.matcher(formatNoZero(item.pack_size)).matches() && !numberPattern.matcher(formatNoZero(item.value)).matches() -> {//整数错误
                    showError = true
                    etNum.setTextColor(Color.parseColor("#A61B29"))
                    error = "需录入整数"

                }
                item.isPackNumError && item.isRepack() -> {
                    showError = true
                    etNum.setTextColor(Color.parseColor("#A61B29"))
                    //标签名称  最小一包重量+单位+ 的倍数
                    val size = if (item.isConvertWeight && PrescriptionBean.national_rate > 0) item.pack_size / PrescriptionBean.national_rate else item.pack_size
                    // For example, a size of 5 gives "…只能录入5克的倍数,如10克、15克等,请重新录入". The size uses
                    // the same national_rate division as bindErrorState.
                    error = "${item.name.safeValue()}药材数量只能录入${formatNoZero(size)}克的倍数,如${formatNoZero(2 * size)}克、${formatNoZero(size * 3)}克等,请重新录入"
                }
            }
            rvvh.setVisible(R.id.lly_error_holder, showError)
            rvvh.setText(R.id.tv_error, error)
        }
    }

    private fun bindMultiple(rvvh: UniversalRVVH, b: HerbsBean, win: Boolean) {

        val mark = b.id == 0
        val tvFilter = rvvh.getView(R.id.tv_filter) as TextView

        //单位重量
        rvvh.setText(R.id.tv_unit, formatUnit(b))

        val value = if (b.value == 0f) "" else formatNoZero(b.value)
        if (win) {
            rvvh.setText(R.id.tvInput, value)
        } else {
            rvvh.setText(R.id.et_input, value)
        }


        //绘制药品信息
        bindSignDesc(rvvh, b)


        //绘制未输入提示
        rvvh.setVisible(R.id.iv_no_input_tip, b.showNoInputTip)


        // Unmatched entries (id 0) hide the input area entirely.
        rvvh.setVisible(R.id.rlyInputHolder, !mark)
        val tvChangeHerb = rvvh.getView<android.view.View>(R.id.tv_change_herb)
        // The change button shows for lacking herbs that allow a change. Any other row hides it,
        // so a recycled view does not keep a stale button.
        if (b.isLack && b.canChangeHerb()) {
            tvChangeHerb.visibility = View.VISIBLE
            tvChangeHerb.onClick {
                changeHerbListener?.invoke(b)
            }
        } else {
            tvChangeHerb.visibility = View.GONE
        }

        val vSpecialHolder = rvvh.getView<android.view.View>(R.id.v_special_holder)
        vSpecialHolder?.onClick {
            // Rows where hasError() is true ignore taps on the special area.
            if (!b.hasError()) {
                changeHerbSpecialListener?.invoke(b)
            }
        }
        val ivDelete = rvvh.getView(R.id.iv_delete) as ImageView
        ivDelete.onClick {
            delListener?.invoke(b)
        }

        // Runs last, so the colors and visibility it sets override those set above.
        bindErrorState(rvvh, b, win)

    }

    /**
     * 绘制科里sign
     */
    private fun bindSignDesc(rvvh: UniversalRVVH, b: HerbsBean) {
        val tvFilter = rvvh.getView(R.id.tv_filter) as TextView
        val screenWidth = DisplayUtils.getScreenWidth(DoctorApp.getInstance())
        // On multiple rows the name is capped at half the screen width minus 70dp. For example, on
        // a 1080 px screen at 3x density this is 540 - 210 = 330 px. Single rows set their own.
        val singleRow = rvvh.itemViewType == ITEM_TYPE_SINGLE_ITEM || rvvh.itemViewType == ITEM_TYPE_SINGLE_ITEM_WIN
        // Single rows set the name text and its width cap in bindSingle, including the lack
        // prefix, so they are skipped here.
        if (!singleRow) {
            tvFilter.maxWidth =
                    screenWidth / 2 - DisplayUtils.dip2px(DoctorApp.getInstance(), 70)
            tvFilter.text = b.name.safeValue()
        }
        rvvh.setVisible(R.id.tv_special_holder, false)

        val config = StudioConfigManager.config
        // A non-lacking, weight-converted herb shows the "转为" weight, but only when the studio
        // config turns the feature on. It stays hidden unless weight parses above 0.
        if (!b.isLack && b.isConvertWeight && config?.herbNationalWeightConvertEnable.isY()) {
            rvvh.setText(R.id.tvHerbSignDesc, "转为" + b.weight + b.unit.safeValue("克"))
            val gt = SafeValueUtils.toFloat(b.weight) > 0
            rvvh.setVisible(R.id.tvHerbSignDesc, gt)
            rvvh.setTextColor(R.id.tvHerbSignDesc, ResourcesHelper.getColor(R.color.country_sign_tips))
        } else {
            // Otherwise the standard conversion description is shown, when one exists and the herb
            // is not lacking.
            rvvh.setText(R.id.tvHerbSignDesc, b.keli_standard_convert_desc.safeValue())
            rvvh.setVisible(R.id.tvHerbSignDesc, CheckUtils.isAvailable(b.keli_standard_convert_desc) && !b.isLack)
            rvvh.setTextColor(R.id.tvHerbSignDesc, ResourcesHelper.getColor(R.color.color_545A6D))
        }

    }

    /**
     * 药材单位
     */
    private fun formatUnit(bean: HerbsBean): String {
        // An empty unit, "克" or "g" all display as "克". Any other unit is shown as given.
        return if (CheckUtils.isAvailable(bean.unit) && "克" != bean.unit && "g" != bean.unit) {
            bean.unit.safeValue("克")
        } else {
            "克"
        }
    }


    /**
     * 包装规格，如 4.5g/包；financial 为 false 时加括号
     */
    private fun buildPackSpec(bean: HerbsBean, financial: Boolean = false): String {
        // For example, pack_size 4.5, unit "克" and pack_unit "包" give "4.5g/包". A pack_unit of "克"
        // is dropped, giving just "4.5g".
        val unit = if ("克" == bean.unit) "g" else bean.unit.safeValue("克")//药品单位
        val packUnit = if ("克" == bean.pack_unit) "" else bean.pack_unit.safeValue()//包装单位
        val spec = StringBuffer(formatNoZero(bean.pack_size) + unit)
        //增加包装单位
        if (CheckUtils.isAvailable(packUnit)) {
            spec.append("/").append(packUnit)
        }
        return if (financial) {
            spec.toString()
        } else {
            StringBuffer("(")
                    .append(spec.toString())
                    .append(")").toString()
        }
    }

    companion object {
        /**
         * Values passed to changeShowType. Anything other than SHOW_TYPE_SINGLE selects the
         * multiple layouts.
         */
        const val SHOW_TYPE_SINGLE = "single"
        const val SHOW_TYPE_MULTIPLE = "multiple"

        /**
         * 普通 item view type
         */
        const val ITEM_TYPE_MULTIPLE_ITEM = 300
        const val ITEM_TYPE_SINGLE_ITEM = 100
        const val ITEM_TYPE_SINGLE_ITEM_WIN = 500
        const val ITEM_TYPE_MULTIPLE_ITEM_WIN = 600
        /**
         * 输入处 item view type
         */
        const val ITEM_TYPE_MULTIPLE_INPUT = 400
        const val ITEM_TYPE_SINGLE_INPUT = 200

        /**
         * 换药
         */
        private fun onChangeHerbClick(tag: HerbsSelectAdapterTag, item: HerbsBean, view: View) {
            tag.changeHerbListener?.invoke(item)
        }

        /**
         * 删除
         */
        private fun onDeleteClick(tag: HerbsSelectAdapterTag, item: HerbsBean, view: View) {
            tag.delListener?.invoke(item)
        }

        /**
         * 显示键盘
         */
        private fun showKeyBoardForView(tag: HerbsSelectAdapterTag, editText: View, state: KeyBoardState) {
            tag.managerNoBind?.showKeyBord(editText as EditText, state)
        }

        /**
         * 通知编辑框显示键盘
         */
        private fun onEditTextClick(tag: HerbsSelectAdapterTag, editText: View) {
            tag.onEditTextShowKeyBoard?.invoke(editText as EditText)
        }

        /**
         * Acts only when the view already has focus. A first tap shows the keyboard through
         * onInputFocusChange instead.
         */
        private fun onInputClick(isInput: Boolean, tag: HerbsSelectAdapterTag, view: View) {
            if (view.hasFocus()) {
                val state =
                        if (isInput) tag.usedKeyBoardState
                        else KeyBoardState.custom
                showKeyBoardForView(tag, view, state)
            }
        }

        private fun onInputFocusChange(isInput: Boolean, tag: HerbsSelectAdapterTag, rvvh: UniversalRVVH, viewType: Int, ivNoInput: View?, editText: View, hasFocus: Boolean) {
            if (hasFocus) {
                val state =
                        if (isInput) tag.usedKeyBoardState
                        else KeyBoardState.custom
                // The keyboard is shown after 100 ms, and the host callback runs 100 ms after
                // that, so the callback sees the keyboard already requested.
                editText.postDelayed({ showKeyBoardForView(tag, editText, state) }, 100)
                editText.postDelayed({ onEditTextClick(tag, editText) }, 200)
            }
            if (!isInput) {
                // Only item rows reach this point. The trailing input row skips the bean
                // bookkeeping.
                val adapterPosition = rvvh.absoluteAdapterPosition
                var isShowDetail = false

                // absoluteAdapterPosition is NO_POSITION while the holder is not bound to a live
                // position. In that case the bean is left untouched.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    val item = tag.getItem(adapterPosition) as HerbsBean
                    // Read before showNoInputTip is updated on the next line. Swapping the two
                    // lines would make the check see the new flag instead of the old one.
                    tag.currentFocusIsNewItem = !item.showNoInputTip && item.value <= 0

                    item.showNoInputTip = item.value <= 0
                    isShowDetail = item.value <= 0
                }
                // Only plain multiple rows toggle the tip image: hidden while focused, shown on
                // blur when no dose was given.
                if (viewType == ITEM_TYPE_MULTIPLE_ITEM && adapterPosition != RecyclerView.NO_POSITION) {
                    if (hasFocus) {
                        ivNoInput?.setVisible(false)
                    } else {
                        ivNoInput?.setVisible(isShowDetail)
                        editText as EditText
                        val value = SafeValueUtils.toFloat(editText.text.toString().safeValue("0"))
                        // Clears zero-like text such as "0" or "0.0" on blur. The attached watcher
                        // then sets value to 0.
                        if (value <= 0) {
                            editText.text.clear()
                        }
                    }
                }
            }
        }

        /**
         * 点击到item 聚焦输入框
         */
        private fun onItemHerbClick(tag: HerbsSelectAdapterTag, rvvh: UniversalRVVH, item: HerbsBean, view: View) {
            tag.focusItemInput(rvvh, item)
        }

    }

}
