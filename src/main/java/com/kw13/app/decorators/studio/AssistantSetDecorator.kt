/*
 * Shows an assistant-account permission screen with six toggles, each seeded from launch extras
 * and synced to the server one at a time. launch packs six strings into a bundle under the
 * companion keys. onViewCreated reads them back, treating a missing value as "N", converts them
 * with isY into the boolean fields and calls refreshIcons. Each click handler sends the opposite
 * of its icon's current selected state through updateSetting. It flips its field and redraws only
 * inside the success callback, so a toggle changes on screen only after its request reports
 * success.
 */
package com.kw13.app.decorators.studio

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.View

import androidx.core.os.bundleOf

import butterknife.OnClick

import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.myself.TitleDecorator
import com.kw13.app.extensions.hideLoadingNetAction
import com.kw13.app.extensions.isY
import com.kw13.lib.decorator.utils.IntentUtils

import kotlinx.android.synthetic.main.activity_assistant_setting.*

/**
 * 助理权限设置
 */
class AssistantSetDecorator : TitleDecorator() {
    // Each flag mirrors one icon's selected state. refreshIcons copies all six onto the views, so
    // a flag must be changed before refreshIcons is called.
    private var appointOn: Boolean = false
    private var noticeOn: Boolean = false
    private var studioOn: Boolean = false
    private var showHelperOn: Boolean = false
    private var secretPrVisibleOn: Boolean = false
    private var secretPrEditOn: Boolean = false

    private fun refreshIcons() {
        activity.iv_schedule.isSelected = appointOn
        activity.iv_notice.isSelected = noticeOn
        activity.iv_studio_setting.isSelected = studioOn
        activity.ivShowHelper.isSelected = showHelperOn
        activity.iv_share_visible.isSelected = secretPrVisibleOn
        activity.iv_share_edit.isSelected = secretPrEditOn
        // The share-edit label is parsed from an HTML string resource again on every refresh, not
        // only when the screen is created.
        activity.tv_share_edit.text = Html.fromHtml(activity.getString(R.string.assistant_share_edit))
    }

    @OnClick(R.id.layoutSchedule)
    fun appointCheck() {
        // The value sent comes from the icon, not the field: a selected icon sends "N" and an
        // unselected one sends "Y". The field is flipped only in the callback, so the next click
        // reads the updated icon.
        updateSetting("schedule_add", if (activity.iv_schedule.isSelected) "N" else "Y") {
            appointOn = !appointOn
            refreshIcons()
        }
    }

    @OnClick(R.id.layoutNotice)
    fun noticeCheck() {
        updateSetting("announcement_release", if (activity.iv_notice.isSelected) "N" else "Y") {
            noticeOn = !noticeOn
            refreshIcons()
        }
    }

    @OnClick(R.id.layoutStudio)
    fun studioCheck() {
        updateSetting("studio_setting", if (activity.iv_studio_setting.isSelected) "N" else "Y") {
            studioOn = !studioOn
            refreshIcons()
        }
    }

    @OnClick(R.id.layoutShowShareEdit)
    fun showEditCheck() {
        updateSetting("secret_pr_edit", if (activity.iv_share_edit.isSelected) "N" else "Y") {
            secretPrEditOn = !secretPrEditOn
            refreshIcons()
        }
    }

    @OnClick(R.id.layoutShowHelper)
    fun showHelperCheck() {
        updateSetting("show_doctor_helper", if (activity.ivShowHelper.isSelected) "N" else "Y") {
            showHelperOn = !showHelperOn
            refreshIcons()
        }
    }

    @OnClick(R.id.layoutShowShareVisible)
    fun showShareVisibleCheck() {
        updateSetting("secret_pr_visible", if (activity.iv_share_visible.isSelected) "N" else "Y") {
            secretPrVisibleOn = !secretPrVisibleOn
            refreshIcons()
        }
    }

    // Subscribes to setSetButton through netTransformer and shows loading when the subscription
    // starts. onSuccess is handed to hideLoadingNetAction, so what runs on an error is decided
    // there.
    private fun updateSetting(name: String, value: String, onSuccess: () -> Unit) {
        DoctorHttp.api().setSetButton(name, value)
                .compose(netTransformer())
                .doOnSubscribe { showLoading() }
                .subscribe(hideLoadingNetAction { onSuccess() })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getString returns "N" when the key is absent, and the elvis covers a null bundleArgs, so
        // either case leaves the flag set from "N".
        appointOn = (bundleArgs?.getString(APPOINT_KEY, "N") ?: "N").isY()
        noticeOn = (bundleArgs?.getString(NOTICE_KEY, "N") ?: "N").isY()
        studioOn = (bundleArgs?.getString(STUDIO_KEY, "N") ?: "N").isY()
        showHelperOn = (bundleArgs?.getString(SHOW_HELPER_KEY, "N") ?: "N").isY()
        secretPrVisibleOn = (bundleArgs?.getString(SECRET_PR_VISIBLE_KEY, "N") ?: "N").isY()
        secretPrEditOn = (bundleArgs?.getString(SECRET_PR_EDIT_KEY, "N") ?: "N").isY()
        // Runs once, after all six fields are read, so the icons start out matching the launch
        // arguments.
        refreshIcons()
    }

    override fun getTitle() = "助理账号设置"

    override fun getLayoutId() = R.layout.activity_assistant_setting

    companion object {
        const val APPOINT_KEY = "APPOINT"
        const val NOTICE_KEY = "NOTICE"
        const val STUDIO_KEY = "STUDIO"
        const val SHOW_HELPER_KEY = "SHOWHELPER"
        const val SECRET_PR_VISIBLE_KEY = "SECRET_PR_VISIBLE"
        const val SECRET_PR_EDIT_KEY = "SECRET_PR_EDIT"
        /**
         * Stores each argument as a string under the same key onViewCreated reads, then opens the
         * "studio/assistant/set" route through IntentUtils.gotoActivity with that bundle.
         */
        fun launch(context: Context, appoint: String, notice: String, studio: String, showDoctorHelper: String, secretPrVisible: String, secretPrEdit: String) {
            IntentUtils.gotoActivity(context, "studio/assistant/set", bundleOf(
                    APPOINT_KEY to appoint,
                    NOTICE_KEY to notice,
                    STUDIO_KEY to studio,
                    SHOW_HELPER_KEY to showDoctorHelper,
                    SECRET_PR_VISIBLE_KEY to secretPrVisible,
                    SECRET_PR_EDIT_KEY to secretPrEdit
            ))
        }
    }

}
