/*
 * Sets up the required effect input section of an online prescription on top of
 * BaseInputOnlineDelegate, which supplies the container, the content and the editor. init relabels
 * the title with a coloured asterisk. saveData copies the inherited result into the form's effect
 * before the base class saves. check blocks submission when the content is not available and
 * offers to scroll to the section and open its editor.
 */
package com.kw13.app.decorators.prescription.online.delegate

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenlenix.app.BaseActivity
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.R
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.decorators.prescription.online.ItemChecker
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.view.dialog.DialogFactory

class FunctionDelegate(decorator: BaseDecorator) : BaseInputOnlineDelegate(decorator,
        resLayout = R.id.layout_prescription_function,
        title = "功效",
        hint = "填写功效",
        editHint = "请在此处填写秘方的功效，适用症状等") {

    override fun init(view: View) {
        super.init(view)
        val string = SpannableString("功效*")
        // Colours only the character at index 2, the trailing asterisk, so the title marks the
        // field as required.
        string.setSpan(ForegroundColorSpan(ContextCompat.getColor(activity, R.color.prescription_required)), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        _delegate.container.findViewById<TextView>(R.id.title_show).text = string
        viewInitialized = true
    }

    override fun saveData(form: OnlinePrescriptionForm): OnlinePrescriptionForm {
        // Set before calling super, so the base saveData receives a form that already carries
        // effect.
        form.effect = result
        return super.saveData(form)
    }

    /**
     * Checks _delegate.content at each call, not result, and needs the activity to be a
     * BaseActivity.
     */
    private val itemChecker by lazy { ItemChecker(activity as BaseActivity, { CheckUtils.isAvailable(_delegate.content) }) }


    /**
     * There is no optional mode here: empty content always shows the alert and returns false, and
     * the alert's button scrolls to the section and opens the editor without marking anything red.
     */
    override fun check(): Boolean {
        return itemChecker.run {
            if (itemChecker.checkClosure.invoke()) true else {
                DialogFactory.alert(activity.supportFragmentManager, "提示", "功效不能为空", "立即填写", View.OnClickListener {
                    PrescribeHelper.notifyScrollTo(_delegate.container)
                    _delegate.gotoEdit()
                } )
                false
            }
        }
    }

    private var viewInitialized = false
    override fun isViewInitComplete() = viewInitialized
}
