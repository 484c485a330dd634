/*
 * Publishes launcher shortcuts on Android 7.1 and later and routes a chosen shortcut to its page.
 * Each shortcut opens LauncherActivity with a "shortCutTarget" extra holding one of the TARGET
 * constants, and toPage maps that string to the screen to open. registerShortCut replaces the
 * dynamic shortcut set with two entries, and removeShortCut clears it.
 */
package com.kw13.app.util

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import androidx.annotation.RequiresApi
import com.kw13.app.LauncherActivity
import com.kw13.app.R
import com.kw13.app.decorators.doctor.DoctorAddPatientDecorator
import com.kw13.app.decorators.web.SimpleWebViewDecorator
import com.kw13.lib.decorator.utils.IntentUtils

class ShortCutUtils {
    companion object {
        /**
         * These values travel in the intent extra and must match the when branches in toPage.
         * TARGET_MISSION is handled there but has no shortcut registered here.
         */
        const val TARGET_MY_CARD = "MyCard"
        const val TARGET_PRESCRIPTION_LIST = "prescriptionList"
        const val TARGET_MISSION = "mission"

        /**
         * Both labels use the same text, and id names the shortcut to the ShortcutManager.
         */
        @RequiresApi(Build.VERSION_CODES.N_MR1)
        private fun createShortcut(
            context: Context,
            id: String,
            shortLabel: String,
            icon: Int,
            type: String
        ): ShortcutInfo {
            val intent = Intent(context, LauncherActivity::class.java)
            intent.action = Intent.ACTION_VIEW
            // CLEAR_TASK only takes effect together with NEW_TASK, so both flags are needed.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK) //清空原有任务栈
            intent.putExtra("shortCutTarget", type)

            return ShortcutInfo.Builder(context, id)
                .setShortLabel(shortLabel)
                .setLongLabel(shortLabel)
                .setIcon(Icon.createWithResource(context, icon))
                .setIntent(intent)
                .build()
        }

        fun registerShortCut(context: Context) {
            // Shortcuts arrived in API 25 (N_MR1), so nothing is registered on older devices.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) return
            val manager = context.getSystemService(Context.SHORTCUT_SERVICE) as ShortcutManager

            // Assigning the list replaces every earlier dynamic shortcut, so calling this again
            // does not duplicate them.
            manager.dynamicShortcuts = listOf(
                createShortcut(
                    context,
                    "MyCard",
                    "我的名片",
                    R.drawable.ic_my_card,
                    TARGET_MY_CARD
                ),
                createShortcut(
                    context,
                    "prescriptionList",
                    "处方列表",
                    R.drawable.ic_prescription_list,
                    TARGET_PRESCRIPTION_LIST
                )
            )
        }

        fun removeShortCut(context: Context) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) return
            val manager = context.getSystemService(ShortcutManager::class.java)
            manager?.removeAllDynamicShortcuts()
        }

        fun toPage(context: Context, target: String) {
            // Any string other than the three targets matches no branch and opens nothing.
            when (target) {
                TARGET_MY_CARD -> {
                    DoctorAddPatientDecorator.homeActionStart(context)
                }
                TARGET_PRESCRIPTION_LIST -> {
                    IntentUtils.gotoActivity(context, "prescription/myorder/0")
                }
                TARGET_MISSION -> {
                    SimpleWebViewDecorator.openTaskHome(context, false)
                }
            }
        }
    }
}
