/*
 * Gates a feature on the cached doctor's verification state. toDestPage runs the caller's action
 * only for a verified doctor. Otherwise it shows a prompt whose button routes to the certification
 * data page or to the submitted-state page.
 */
package com.kw13.app.decorators.certificate

import android.view.View

import androidx.fragment.app.FragmentActivity

import com.kw13.app.DoctorApp
import com.kw13.app.decorators.guide.GuideAuthDialog
import com.kw13.app.extensions.gotoActivity
import com.kw13.lib.view.dialog.DialogFactory

object DoctorCertUtil {

    /**
     * Rejected and unverified doctors are both sent to the same data-form route.
     */
    private fun showVerifyRejectedDialog(activity: FragmentActivity) {
        DialogFactory.confirm(
                activity.supportFragmentManager,
                "提示", "认证审核失败，请重新认证",
                "立即认证",
                View.OnClickListener { activity.gotoActivity("doctor/cert/data") }
        )
    }

    private fun showInVerifyDialog(activity: FragmentActivity) {
        DialogFactory.confirm(
                activity.supportFragmentManager,
                "提示", "您的资料正在审核中，\n审核通过后可使用该功能",
                "查看详情",
                View.OnClickListener { activity.gotoActivity("doctor/cert/state/commit") }
        )
    }

    private fun showUnverifiedDialog(activity: FragmentActivity) {
        // Doctors flagged is_new_verify get the guide dialog instead of the plain confirm prompt.
        if (DoctorApp.getDoctor().is_new_verify) {
            GuideAuthDialog(activity).show()
        } else {
            DialogFactory.confirm(
                    activity.supportFragmentManager,
                    "提示", "您还未认证，\n认证通过后可使用该功能",
                    "立即认证",
                    View.OnClickListener { activity.gotoActivity("doctor/cert/data") }
            )
        }
    }

    /**
     * Any state other than the three listed, including an unexpected string, is treated as
     * unverified.
     */
    fun toDestPage(activity: FragmentActivity, destAction: () -> Unit) {
        when (DoctorApp.getDoctor().verify_state) {
            "InVerify" ->
                showInVerifyDialog(activity)
            "Verified" ->
                destAction()
            "NotPass" ->
                showVerifyRejectedDialog(activity)
            else ->
                showUnverifiedDialog(activity)
        }
    }
}
