/*
 * Styles two home-screen areas from the current doctor and a theme switch. handleVerifyBtnState
 * picks the text, colours and visibility of the certification badge, mission icon and task view
 * from the doctor's activity_type and verify_state. updateHome recolours the header texts,
 * background, reward tip and card icon. Both methods start from default resources and swap in the
 * alternative palette when isSpecialTheme returns true, then look up their child views by id, so
 * the passed view must contain those ids.
 */
package com.kw13.app.util

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.hjq.shape.layout.ShapeLinearLayout
import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.extensions.setVisible

class ThemeHelper {
    companion object {
        /**
         * ### 是否显示认证任务icon
         */
        fun handleVerifyBtnState(certHolder: View) {
            val doctor = DoctorApp.getDoctor()
            // tabText stays empty in the novice-task and verified cases, so the state text is
            // cleared even though its holder is hidden then.
            var tabText: String = ""
            var verifyIconVisibility: Boolean

            var verifyHolderVisibility: Boolean
            var textClor = Color.WHITE
            var bgRes = R.drawable.bg_circle_corner_green_to_white_45_100dp
            var stateTextColor = Color.WHITE
            var stateBgRes = R.drawable.bg_circle_corner_gray_dark
            var taskVisibility: Boolean

            // The palette is picked first. The failed and in-review branches below then copy the
            // state colours over the main ones, while the fallback branch keeps the main ones.
            if (isSpecialTheme()) {
                textClor = Color.parseColor("#FC9534")
                stateTextColor = Color.parseColor("#666666")
                bgRes = R.drawable.bg_circle_white_100dp
                stateBgRes = R.drawable.bg_circle_white_100dp
            }

            // A novice task outranks verification: only the task view is shown, whatever
            // verify_state is.
            if (doctor.activity_type == "NoviceTask") {
                verifyIconVisibility = false
                verifyHolderVisibility = false
                taskVisibility = true
            } else {
                if (doctor.verify_state == "NotPass") {
                    tabText = "认证失败"
                    verifyIconVisibility = false
                    verifyHolderVisibility = true

                    bgRes = stateBgRes
                    textClor = stateTextColor
                    taskVisibility = false
                } else if (doctor.verify_state == "InVerify") {
                    tabText = "认证中"
                    verifyIconVisibility = false
                    verifyHolderVisibility = true

                    bgRes = stateBgRes
                    textClor = stateTextColor
                    taskVisibility = false
                } else if (doctor.verify_state == "Verified") {
                    // E.g. verify_state "Verified" with activity_type "ActivityHall" hides the
                    // badge and shows only the mission icon. Any other activity_type hides all
                    // three views.
                    verifyIconVisibility = doctor.activity_type == "ActivityHall"
                    verifyHolderVisibility = false
                    taskVisibility = false
                } else {
                    tabText = "认证有礼"
                    verifyIconVisibility = false
                    verifyHolderVisibility = true
                    taskVisibility = false
                }

            }

            certHolder.findViewById<LinearLayout>(R.id.llyCertHolder).setBackgroundResource(bgRes)
            certHolder.findViewById<TextView>(R.id.tvCertState).text = tabText
            certHolder.findViewById<TextView>(R.id.tvCertState).setTextColor(textClor)

            certHolder.findViewById<LinearLayout>(R.id.llyCertHolder).setVisible(verifyHolderVisibility)
            certHolder.findViewById<ImageView>(R.id.ivMission).setVisible(verifyIconVisibility)
            certHolder.findViewById<ShapeLinearLayout>(R.id.llTask).setVisible(taskVisibility)

        }


        fun updateHome(infoContainer: View) {
            val bgResH = R.drawable.ic_home_bg
            var resRewardBg = R.drawable.reward_tip_bg
            var resQrIcon = R.drawable.ic_my_card_normal
            var textColorReward = Color.parseColor("#AC5603")
            // Texts default to the color_1a resource. The alternative theme turns them and the
            // reward text white, and uses the special reward background and card icon.
            var textColorN = infoContainer.resources.getColor(R.color.color_1a)

            // bgResN starts as the default home background and changes only when the alternative
            // theme applies.
            var bgResN = bgResH

            if (isSpecialTheme()) {
                bgResN = R.drawable.ic_home_special_bg
                textColorN = Color.WHITE
                textColorReward = Color.WHITE
                resRewardBg = R.drawable.reward_tip_special_bg
                resQrIcon = R.drawable.ic_my_card_special
            }

            infoContainer.findViewById<ImageView>(R.id.iv_info_bg).setBackgroundResource(bgResN)
            infoContainer.findViewById<TextView>(R.id.tv_name).setTextColor(textColorN)

            infoContainer.findViewById<TextView>(R.id.tv_prescription_count).setTextColor(textColorN)
            infoContainer.findViewById<TextView>(R.id.tv_prescription_title).setTextColor(textColorN)

            infoContainer.findViewById<TextView>(R.id.tv_follow_count).setTextColor(textColorN)
            infoContainer.findViewById<TextView>(R.id.tv_follow_title).setTextColor(textColorN)

            infoContainer.findViewById<TextView>(R.id.tv_patient_count).setTextColor(textColorN)
            infoContainer.findViewById<TextView>(R.id.tv_patient_title).setTextColor(textColorN)

            infoContainer.findViewById<TextView>(R.id.tv_patient_reward).setTextColor(textColorReward)
            infoContainer.findViewById<TextView>(R.id.tv_patient_reward).setBackgroundResource(resRewardBg)

            infoContainer.findViewById<ImageView>(R.id.iv_qr).setImageResource(resQrIcon)

        }

        /**
         * This is the shared gate for the alternative palette in both methods.
         */
        private fun isSpecialTheme(): Boolean {
            return false
        }
    }
}
