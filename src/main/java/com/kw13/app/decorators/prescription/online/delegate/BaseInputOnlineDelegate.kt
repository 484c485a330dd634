/*
 * Backs one free-text field of the online prescription with an InputToPageDelegate, which holds
 * the layout, title, hints and length limit. init records the starting colour of the tip label.
 * After update or an activity result, applyTipColor restores that colour once content is present.
 * checkForMarkRed turns the label red for a required field whose content fails the availability
 * check. init must run before these calls, because each one looks the label up inside the
 * delegate's container.
 */
package com.kw13.app.decorators.prescription.online.delegate

import android.content.Intent
import android.view.View
import android.widget.TextView

import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.R
import com.kw13.app.decorators.prescription.online.ItemChecker
import com.kw13.app.decorators.prescription.optional.InputToPageDelegate
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.lib.base.BaseDecorator

/**
 *
 * @param title 标题
 * @param hint 空白提示
 * @param maxLen 最大输入字数
 * @param editHint 输入的提示
 */
open class BaseInputOnlineDelegate(
    decorator: BaseDecorator,
    resLayout: Int, val title: String,
    val hint: String = "",
    val maxLen: Int = 250,
    val editHint: String = hint,
    val isMust: Boolean = false // 必填项，检查未填时标红
) : BaseOnlineDelegate<String>(decorator) {

    protected val _delegate = InputToPageDelegate(resLayout, title, hint, maxLen, editHint)

    /**
     * Created on first use, so activity is read only when checkForMarkRed first needs the checker.
     * The closure reads _delegate.content when it is evaluated rather than capturing a value.
     */
    private val itemCheckerLazy: Lazy<ItemChecker> = lazy {
        ItemChecker(activity) {
            CheckUtils.isAvailable(_delegate.content)
        }
    }

    /**
     * Zero until init copies the label's current colour, which is then used to undo a red mark.
     */
    private var titleColor = 0

    override fun init(view: View) {
        _delegate.init(view)
        val tipShow = _delegate.container.findViewById<TextView>(R.id.tip_show)
        titleColor = tipShow.currentTextColor
    }

    override fun update(data: String?, extra: Any?) {
        _delegate.update(data)
        applyTipColor()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        _delegate.onActivityResult(requestCode, resultCode, data)
        applyTipColor()
    }

    val result: String?
        get() = _delegate.getResult()

    fun checkForMarkRed() {
        // Optional fields are never marked, whatever their content.
        if (!isMust) {
            return
        }
        if (!getItemChecker().checkClosure()) {
            val view = _delegate.container.findViewById<TextView>(R.id.tip_show)
            markToRed(view)
        }
    }

    private fun applyTipColor() {
        // Colour is only restored, never set red here, so a red mark stays until text is entered.
        if (_delegate.content.isNotNullOrEmpty()) {
            _delegate.container.findViewById<TextView>(R.id.tip_show).setTextColor(titleColor)
        }
    }

    private fun getItemChecker(): ItemChecker {
        return itemCheckerLazy.value
    }
}
