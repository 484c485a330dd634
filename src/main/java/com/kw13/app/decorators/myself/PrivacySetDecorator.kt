/*
 * Backs a privacy settings screen with an image toggle for the server setting enable_pres_reco and
 * a label showing whether the system lets this app post notifications. The toggle's selected state
 * is set from ConfigUtils setting info when the view is created. A tap sends the opposite Y/N
 * value through DoctorHttp, and the view flips and the cached setting refreshes only on success.
 * The notification label is recomputed on every onResume, so it reflects changes made in system
 * settings. On Android O and later it queries the notification service by reflection, and on older
 * versions it checks the post-notification app op by reflection. launch opens the screen by its
 * route.
 */
package com.kw13.app.decorators.myself

import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.prescription.special.ConfigUtils
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.simpleNetAction
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils

class PrivacySetDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {
    override fun getLayoutId() = R.layout.activity_privacy_set
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decorators.setTitle("隐私设置")

        ConfigUtils.safeGetSettingInfo(decorated.kwLifecycleObserver) {
            // Selected means the server value passes isY.
            view.findViewById<ImageView>(R.id.ivSelfPrivacy).isSelected = it.privacy.enablePresrecco.isY()
        }

        view.findViewById<ImageView>(R.id.ivSelfPrivacy).onClick {
            toggleSelfPrivacy()
        }


    }

    private fun toggleSelfPrivacy() {
        // The toggle's state lives only in the ImageView's selected flag. A selected view sends
        // "N" and an unselected one sends "Y".
        val isSelected = decorated.findViewById<ImageView>(R.id.ivSelfPrivacy).isSelected
        val status = if (isSelected) "N" else "Y"
        DoctorHttp.api().setSetting("enable_pres_reco", status)
                .compose(netTransformer())
                .doOnSubscribe { showLoading() }
                .subscribe(simpleNetAction {
                    // The view flips only after the server accepts the change. On error it keeps
                    // its old state, so it does not drift from the server value.
                    onSuccess {
                        hideLoading()
                        ConfigUtils.refreshSetting(decorated.kwLifecycleObserver)
                        decorated.findViewById<ImageView>(R.id.ivSelfPrivacy)
                                .isSelected = !isSelected
                    }
                    onError {
                        hideLoading()
                    }
                })
    }


    // asks the system notification service through reflection whether this app may post notifications
    @SuppressLint("DiscouragedPrivateApi" )
    private fun isNotificationEnabled(context: Context): Boolean {
        val applicationInfo = context.applicationInfo
        val pkg = context.applicationContext.packageName
        val uid = applicationInfo.uid
        // Starts as true, so any reflection failure below reports notifications as enabled.
        var x = true

        try {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Calls the manager's non-public getService, then invokes
            // areNotificationsEnabledForPackage on the returned object with this app's package
            // name and uid.
            val sINM = manager::class.java.getDeclaredMethod("getService").apply {
                isAccessible = true
            }.invoke(manager)

            x = sINM::class.java.getDeclaredMethod("areNotificationsEnabledForPackage", String::class.java, Integer.TYPE).apply {
                isAccessible = true
            }.invoke(sINM, pkg, uid) as Boolean
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return x
    }

    private fun isPrivacyEnabled(context: Context): Boolean {
        // O and later use the notification-service query, and older versions use the app-op check;
        // the two report opposite defaults when reflection fails.
        val isEnable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            isNotificationEnabled(context)
        } else {
            isOpAllowed(context)
        }
        return isEnable
    }

    override fun onResume() {
        super.onResume()
        val tvPrivacyState = decorated.findViewById<TextView>(R.id.tvPrivacyState)
        tvPrivacyState.text = if (isPrivacyEnabled(decorated)) "已开启" else "未开启"
    }

    val checkOpName = "checkOpNoThrow"

    val opFieldName = "OP_POST_NOTIFICATION"

    // checks the post-notification app op through reflection on AppOpsManager
    private fun isOpAllowed(context: Context): Boolean {
        val mAppOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // Starts as false, so here a reflection failure reports notifications as disabled.
        var isAllow = false
        val ai = context.applicationInfo
        val pkg = context.applicationContext.packageName
        val uid = ai.uid
        try {
            val appOpsClazz: Class<*> = Class.forName(AppOpsManager::class.java.name)
            val checkOpNoThrowFunction = appOpsClazz.getMethod(checkOpName, Integer.TYPE, Integer.TYPE, String::class.java)
            val field = appOpsClazz.getDeclaredField(opFieldName)
            // OP_POST_NOTIFICATION is read as a static field, so the object passed to get is
            // ignored.
            val postNotPermissionValue = field.get(Int::class.java)
            // Allowed only when checkOpNoThrow returns MODE_ALLOWED; any other mode counts as off.
            isAllow = checkOpNoThrowFunction.invoke(mAppOps, postNotPermissionValue, uid, pkg) as Int == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isAllow
    }

    companion object {
        fun launch(context: Context) {
            // Opens the screen through its route string rather than an activity class.
            IntentUtils.gotoActivity(context, "myself/set/privacy")
        }
    }
}
