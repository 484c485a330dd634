/*
 * Base class for online prescription form sections. Its init binds the section's views with
 * ButterKnife, and it reaches the host BusinessActivity's loading indicator. Its markToRed helpers
 * flag invalid input with a red background, red text or a red hint. The other OnlineDelegate
 * methods do nothing or pass data through (check is true, editing is false, saveData returns the
 * form unchanged), so subclasses override only what they need.
 */
package com.kw13.app.decorators.prescription.online.delegate

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import butterknife.ButterKnife

import com.zenlenix.utils.ResourcesHelper
import com.kw13.app.R
import com.kw13.app.decorators.prescription.online.SecreteOnlineDecorate
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessActivity

abstract class BaseOnlineDelegate<T>(val decorator: BaseDecorator) : OnlineDelegate<T> {

    /**
     * The cast fails when the delegate is built if the decorator's activity is not a
     * BusinessActivity.
     */
    val activity: BusinessActivity = decorator.activity as BusinessActivity

    fun hideLoading() {
        activity.hideLoading()
    }

    override fun init(view: View) {
        ButterKnife.bind(this, view)
    }

    /**
     * Since editing defaults to false, a section counts as empty unless a subclass overrides
     * editing.
     */
    override fun isEmpty(): Boolean = !editing()

    /**
     * The overload is chosen by static type, most specific first: an EditText gets a red hint, a
     * TextView gets red text, and any other View gets a red stroke background.
     */
    fun View.markToRed() {
        setBackgroundResource(R.drawable.ic_stroke_mark_red)
    }

    fun showLoading() {
        activity.showLoading()
    }

    fun TextView.markToRed() {
        setTextColor(ResourcesHelper.getColor(R.color.text_warning_red))
    }

    fun EditText.markToRed() {
        setHintTextColor(ResourcesHelper.getColor(R.color.text_warning_red))
    }

    /**
     * Distinct JVM names keep these overloads from clashing with the member extensions above,
     * which compile to the same markToRed(view) signatures.
     */
    @JvmName("markTextViewToRed")
    fun markToRed(view: TextView) = view.markToRed()

    @JvmName("markEditTextToRed")
    fun markToRed(view: EditText) = view.markToRed()

    /** The legacy forms' share-prescription screen is the secret one. */
    open fun isSecrete(): Boolean = decorator is SecreteOnlineDecorate

    override fun check(): Boolean = true

    override fun clear() {
    }

    open fun destroy() {
    }

    override fun editing(): Boolean = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun saveData(form: OnlinePrescriptionForm): OnlinePrescriptionForm = form

    override fun update(data: T?, extra: Any?) {
    }
}
