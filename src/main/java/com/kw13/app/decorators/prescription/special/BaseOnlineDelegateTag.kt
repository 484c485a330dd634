/*
 * Gives online prescription delegate tags a default base where every hook is a no-op or a neutral
 * answer: check passes, isEmpty is true and saveData returns the form unchanged, so subclasses
 * override only what they need. It binds views with ButterKnife in init and reaches the loading UI
 * through the decorator's activity. It reports its first initialisation to the decorator only
 * once, guarded by a flag that clear resets.
 */
package com.kw13.app.decorators.prescription.special

import android.content.Intent
import android.view.View
import butterknife.ButterKnife
import com.kw13.app.decorators.prescription.special.decorator.SharePrescriptionDecorator
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessActivity

abstract class BaseOnlineDelegateTag<T>(val decorator: BaseDecorator) : OnlineDelegateTag<T> {
    open var hasNotifyInitSuccess = false
    /**
     * Construction throws ClassCastException if the decorator's activity is not a
     * BusinessActivity.
     */
    val activity = decorator.activity as BusinessActivity

    override fun clear() {
        resetInitState()
        resetInitState()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    fun hideLoading() {
        activity.hideLoading()
    }

    override fun init(view: View) {
        ButterKnife.bind(this, view)
    }

    open val isSecrete: Boolean
        get() = decorator is SharePrescriptionDecorator

    fun notifyInitSuccess() {
        if (!hasNotifyInitSuccess) {
            hasNotifyInitSuccess = true
            if (decorator is OnlineDecoratorTag) {
                decorator.notifyInitSuccess(this)
            }
        }
    }

    fun resetInitState() {
        hasNotifyInitSuccess = false
    }

    fun showLoading() {
        activity.showLoading()
    }

    override fun check(): Boolean = true

    /**
     * 转换表单数据
     */
    override fun saveData(form: OnlinePrescriptionForm): OnlinePrescriptionForm = form

    override fun notifyStartToLoadRemoteData() {}

    override fun update(data: T?, extra: Any?) {}

    override fun isEmpty(): Boolean = true

    open fun destroy() {

    }
}
