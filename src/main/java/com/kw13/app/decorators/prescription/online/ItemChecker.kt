/*
 * Wraps a pass/fail closure and runs it again on every call, reacting to a failure in one of
 * several ways: a caller action, an alert dialog, a red hint on an EditText, or a toast. Every
 * method except checkWith returns the closure's result.
 */
package com.kw13.app.decorators.prescription.online

import android.widget.EditText
import com.zenlenix.app.BaseActivity
import com.zenlenix.utils.ResourcesHelper
import com.zenlenix.utils.ToastUtils
import com.kw13.app.R
import com.kw13.lib.view.dialog.DialogFactory

/**
 * Description:　检测器
 */
class ItemChecker(val activity: BaseActivity, val checkClosure: () -> Boolean) {

    fun check(): Boolean {
        return checkClosure()
    }

    /** 检测不通过时 执行 动作 */
    fun checkWith( action: () -> Unit) {
        if (!checkClosure()){
            action()
        }
    }

    /** 弹出提示 检测结果 */
    fun checkWithAlert(alertTip: String,btnText:String = "立即填写", action: () -> Unit): Boolean {
        val isPass = checkClosure()
        if (!isPass){
            activity.let {
                // The dialog's button runs action, so here action waits for the user, while the
                // other methods run it at once.
                DialogFactory.alert(it.supportFragmentManager,"提示",alertTip,btnText,{ action() })
            }
        }
        return isPass
    }

    fun checkWithMarkRed(view:EditText, action: () -> Unit = {}): Boolean {
        val isPass = checkClosure()
        if (!isPass){
            //使得view高亮
            view.setHintTextColor(ResourcesHelper.getColor(R.color.text_warning_red))
            action()
        }
        return isPass
    }

    fun checkWithToast(alertTip: String, action: () -> Unit = {}): Boolean {
        val isPass = checkClosure()
        if (!isPass){
            ToastUtils.show(alertTip)
            action()
        }
        return isPass
    }

}
