/*
 * Centered XPopup dialog that shows one plaster discount offer from a PlasterDiscount.Data. The
 * layout is bound when the popup is created, the title, description and prices are filled in, and
 * the confirm button closes it.
 */
package com.kw13.app.dialog

import android.annotation.SuppressLint
import androidx.databinding.DataBindingUtil
import com.zenlenix.app.BaseActivity
import com.kw13.app.R
import com.kw13.app.bean.PlasterDiscount
import com.kw13.app.databinding.DialogPlasterDiscountsBinding
import com.lxj.xpopup.core.CenterPopupView

@SuppressLint("ViewConstructor")
class PlasterDiscountsDialog(mActivity: BaseActivity
                             , private val plasterDiscount: PlasterDiscount.Data)
    : CenterPopupView(mActivity) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_plaster_discounts
    }

    /**
     * Null until onCreate binds the inflated content view, so bindData does nothing if called
     * earlier.
     */
    private var binding: DialogPlasterDiscountsBinding? = null

    override fun onCreate() {
        super.onCreate()
        binding = DataBindingUtil.bind(this.contentView)
        bindData()
    }

    private fun bindData() {
        binding?.run {
            tvTitle.text = plasterDiscount.title
            tvDesc.text = plasterDiscount.desc
            // The original price label ends with the currency sign, and tvOriginalMoney holds the
            // amount. The discount line below puts label, sign and amount into one text.
            tvOriginalMoneyDesc.text = "${plasterDiscount.originName}：￥"
            tvOriginalMoney.text = plasterDiscount.originPrice
            tvDiscountMoney.text = "${plasterDiscount.discountName}：￥${plasterDiscount.discountPrice}"
            tvConfirm.setOnClickListener {
                dismiss()
            }
        }
    }
}
