/*
 * Manages the fee input of an online prescription screen. It sets the field's title and hint by
 * decorator kind, and fills an empty field with a price loaded through PriceConfigUtil. It
 * validates the field, colours its hint, and copies it into the prescription form. init must run
 * first, because every other method goes through inputDelegate's views; init also sets the flag
 * read by isViewInitComplete.
 */
package com.kw13.app.decorators.prescription.online.delegate

import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.zenlenix.app.BaseActivity
import com.zenlenix.app.DLog
import com.zenlenix.utils.ResourcesHelper
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.widget.SimpleTextWatcher
import com.kw13.app.R
import com.kw13.app.decorators.prescription.BaseInputDelegate
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.decorators.prescription.online.ItemChecker
import com.kw13.app.decorators.prescription.online.OnlineChooseMedicineDecorator
import com.kw13.app.decorators.prescription.online.SecreteOnlineDecorate
import com.kw13.app.decorators.prescription.online.WechatOnlineDecorator
import com.kw13.app.extensions.safeValue
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.app.util.PriceConfigUtil
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.view.dialog.DialogFactory

class ConsultCoastDelegate(decorator: BaseDecorator) : BaseOnlineDelegate<String>(decorator) {


    /**
     * Becomes true only as the last step of init.
     */
    private var viewInitComplete = false


    private val inputDelegate: BaseInputDelegate = BaseInputDelegate()

    /**
     * Lazy, so activity is read on the first check rather than at construction. The closure reads
     * input on every call, so each check sees the current text.
     */
    private val consultFeeChecker: ItemChecker by lazy {
        ItemChecker(activity as BaseActivity, {
            CheckUtils.isAvailable(input)
        })
    }

    /**
     * shouldUpdateForm decides whether a default price, once filled in, is also pushed into the
     * decorator's form JSON.
     */
    fun init(view: View, shouldUpdateForm: Boolean) {
        inputDelegate.init(view.findViewById<View>(R.id.layout_consult_fee))


        if (decorator is SecreteOnlineDecorate) {
            inputDelegate.container.findViewById<TextView>(R.id.title_show).text = "附加金额"
            inputDelegate.editInput.hint = "处方总价=药品金额+附加金额"
        } else {
            inputDelegate.container.findViewById<TextView>(R.id.title_show).text = "咨询费"
        }

        val call = decorator.activity as BusinessActivity

        // The callback may arrive after the user has typed. The emptiness check keeps typed text:
        // an empty field receives the configured price, but a field already holding "15" is left
        // alone.
        PriceConfigUtil.getPriceConfig(call) {
            //此时为空
            if (inputDelegate.result.isEmpty()) {
                val s = if (decorator is SecreteOnlineDecorate) {
                    it?.prescribeCfg?.secretePrice
                } else {
                    it?.prescribeCfg?.onlinePrice
                }
                inputDelegate.setText(s.safeValue())


                //更新表单
                if (shouldUpdateForm && decorator is OnlineDecorator) {
                    DLog.d("dbg", "ConsultCoastDelegate_updateFormJson")
                    (decorator as OnlineDecorator).updateFormJson()
                }
            }
        }

        // Each time the text becomes non-empty, this resets the hint colour to grey, clearing an
        // earlier red highlight.
        inputDelegate.editInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!s.isNullOrEmpty()) {
                    inputDelegate.editInput.run {
                        setHintTextColor(Color.parseColor("#a6a6a6"))
                    }
                }
            }
        })

        viewInitComplete = true

    }

    /**
     * Reports true whenever the field holds a value that CheckUtils accepts.
     */
    override fun editing(): Boolean {
        return CheckUtils.isAvailable(inputDelegate.result)
    }

    val input: String
        get() {
            return inputDelegate.result
        }

    /**
     * extra is ignored; only data is written into the field.
     */
    override fun update(data: String?, extra: Any?) {
        inputDelegate.setText(data.safeValue())
    }

    /**
     * Returns false at once when the field is empty. The alert's button then scrolls to the input
     * and marks it red.
     */
    override fun check(): Boolean {
        val message = if (decorator is SecreteOnlineDecorate) {
            "附加金额不能为空"
        } else {
            "请设置咨询费"
        }
        val checker = consultFeeChecker
        val check = checker.checkClosure()
        if (!check) {
            DialogFactory.alert(checker.activity.supportFragmentManager, "提示", message, "立即填写", View.OnClickListener {
                PrescribeHelper.notifyScrollAndShowInput(inputDelegate.editInput)
                markToRed(inputDelegate.editInput)
            })
        }
        return check
    }

    /**
     * The positive-fee rule applies only to OnlineChooseMedicineDecorator or
     * WechatOnlineDecorator, and only when onlyMedicine is true. In that case input "5" shows a
     * toast and returns false, while "0" passes. All other cases fall through to check().
     */
    fun check(onlyMedicine: Boolean): Boolean {
        val result = if (!(decorator is OnlineChooseMedicineDecorator || decorator is WechatOnlineDecorator) || !onlyMedicine) {
            check()
        } else {
            if (SafeValueUtils.toFloat(input) > 0) {
                ToastUtils.show("中成药处方，不支持收取咨询费，请删除咨询费再提交。")
                false
            } else {
                true
            }
        }
        return result
    }

    /**
     * Marks the field red without a dialog. In the medicine-only case no fee is required, so the
     * hint is reset to grey instead.
     */
    fun checkForMarkRed(onlyMedicine: Boolean) {
        if (!onlyMedicine) {
            val check = consultFeeChecker.checkClosure()
            if (!check) {
                markToRed(inputDelegate.editInput)
            }
        } else {
            inputDelegate.editInput.setHintTextColor(Color.parseColor("#a6a6a6"))
        }
    }

    /**
     * Resets the hint only when it currently shows the warning red, so a stale warning is cleared
     * after the medicines change.
     */
    fun checkForMarkRedAfterMedicienChange(onlyMedicine: Boolean) {
        val color = ResourcesHelper.getColor(R.color.text_warning_red)
        if (inputDelegate.editInput.currentHintTextColor == color && onlyMedicine) {
            inputDelegate.editInput.setHintTextColor(Color.parseColor("#a6a6a6"))
        }
    }

    /**
     * The inverse of editing().
     */
    override fun isEmpty(): Boolean {
        val value = input
        return !CheckUtils.isAvailable(value)
    }

    /**
     * Stores the raw field text as the form price before the base class adds its own data.
     */
    override fun saveData(form: OnlinePrescriptionForm): OnlinePrescriptionForm {
        form.price = inputDelegate.result
        return super.saveData(form)
    }

    /**
     * Every call registers one more watcher, and none is ever removed. The observer receives the
     * full text on every change.
     */
    fun observeInput(observer: (value: String) -> Unit) {
        inputDelegate.editInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                observer(s.toString())
            }
        })
    }

    override fun isViewInitComplete(): Boolean {
        return viewInitComplete
    }


}
