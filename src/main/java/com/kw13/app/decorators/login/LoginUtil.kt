/*
 * Handles phone-number validation with a toast and the steps after a successful login.
 * onLoginSuccess saves the login, refreshes user info, then waits for a config refresh and, inside
 * that, an agreement fetch before it initializes the app. It then routes by user role and by the
 * config's forced-password field, and finishes the calling activity.
 */
package com.kw13.app.decorators.login

import com.zenlenix.utils.ToastUtils
import com.kw13.app.DoctorApp
import com.kw13.app.decorators.prescription.special.ConfigUtils
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.response.Login
import com.kw13.app.util.AgreementDialogUtil
import com.kw13.lib.SingleTaskActivity
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.decorator.utils.IntentUtils
import com.zenlenix.utils.lang.CheckUtils

object LoginUtil {

    fun showInvalidPhoneToast() {
        ToastUtils.show("请填写正确的手机号码")
    }

    /**
     * Returns true only if the trimmed text is "1" followed by exactly ten digits, for example "
     * 12345678901 " passes after trimming and a ten-digit string fails, and every failure shows
     * the same toast.
     */
    fun tipPhoneError(phone: String): Boolean {
        val trimmedPhone = phone.trim()
        if (trimmedPhone.isEmpty()) {
            showInvalidPhoneToast()
            return false
        }
        val pattern = "1\\d{10}".toRegex()
        if (!pattern.matches(trimmedPhone)) {
            showInvalidPhoneToast()
            return false
        }
        return true
    }

    fun onLoginSuccess(activity: BusinessActivity?, login: Login) {
        if (activity == null) {
            return
        }
        DoctorApp.getInstance().onLoginSuccess(login)
        DoctorApp.getInstance().updateUserInfo()

        // The agreement request runs only after the config arrives, because the routing below
        // depends on config.force_edit_password.
        ConfigUtils.refreshConfig(activity.kwLifecycleObserver, activity) { config ->
            AgreementDialogUtil.getRemoteAgreementData(activity, true) { agreement ->
                if (agreement != null) {
                    AgreementDialogUtil.updateAgreement(agreement.id)
                }
                DoctorApp.getInstance().initApp()
                // With no user, the app is still initialized, but there is no navigation and the
                // activity is not finished.
                if (login.user == null) {
                    return@getRemoteAgreementData
                }
                if (login.user.isDoctor) {
                    // The login event is sent only when userId passes the availability check.
                    if (CheckUtils.isAvailable(login.userId)) {
                        KwDataEvent.onEventLogin(login.userId)
                    }

                    // A non-blank force_edit_password sends a doctor to the forced change-password
                    // flow instead of the main screen.
                    if (config.force_edit_password.isNullOrBlank()) {
                        IntentUtils.gotoActivity(activity, "main", SingleTaskActivity::class.java)
                    } else {
                        ChangePwdDecorator.start(activity, config.force_edit_password)
                    }
                } else {
                    // Non-doctor users go to the single variant of the assistant screen until a
                    // studio is set.
                    if (!login.user.hasStudioSet()) {
                        IntentUtils.gotoActivity(activity, "assistant/mainWithSingle")
                    } else {
                        IntentUtils.gotoActivity(activity, "assistant/main")
                    }
                }
                // Reached by both doctor and non-doctor users once the next screen has been
                // launched.
                activity.finish()
            }
        }
    }
}
