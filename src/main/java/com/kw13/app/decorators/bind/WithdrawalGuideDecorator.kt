/*
 * Shows a guide on how to withdraw, choosing which of four guide sections appear from an int
 * "type" in the bundle argument. actionStart stores the type and navigates to this screen's route.
 * START_TYPE_NO_OPENID shows a bind hint and the first two sections, with the second section's
 * text and image replaced. Any other type shows all four sections. With no bundle, nothing is
 * toggled and the layout's own visibility stays.
 */
package com.kw13.app.decorators.bind

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.zenlenix.utils.ViewUtils
import com.kw13.app.R
import com.kw13.app.decorators.myself.TitleDecorator
import com.kw13.app.extensions.gotoActivity

class WithdrawalGuideDecorator : TitleDecorator() {
    override fun getLayoutId(): Int {
        return R.layout.activity_withdrawal_guide
    }

    override fun getTitle(): String {
        return "如何提现"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = bundleArgs
        if (bundle != null) {
            // getInt returns 0 when the key is absent, so a bundle without "type" takes the else
            // branch.
            if (bundle.getInt("type") == START_TYPE_NO_OPENID) {
                ViewUtils.setVisible(activity.findViewById<TextView>(R.id.tv_bind_hint), true)
                ViewUtils.setVisible(activity.findViewById<RelativeLayout>(R.id.rl_guide_1), true)
                ViewUtils.setVisible(activity.findViewById<RelativeLayout>(R.id.rl_guide_2), true)
                // Sections three and four are hidden, so only two steps remain.
                ViewUtils.setVisible(activity.findViewById<RelativeLayout>(R.id.rl_guide_3), false)
                ViewUtils.setVisible(activity.findViewById<RelativeLayout>(R.id.rl_guide_4), false)
                val titleTv2 = activity.findViewById<TextView>(R.id.tv_title_2)
                titleTv2.text = "关注后，返回示例健康APP即可进行提现操作"
                activity.findViewById<ImageView>(R.id.iv_guide_2).setImageResource(R.drawable.withdrawal_guide_4)
            } else {
                ViewUtils.setVisible(activity.findViewById<RelativeLayout>(R.id.rl_guide_1), true)
                ViewUtils.setVisible(activity.findViewById<RelativeLayout>(R.id.rl_guide_2), true)
                ViewUtils.setVisible(activity.findViewById<RelativeLayout>(R.id.rl_guide_3), true)
                ViewUtils.setVisible(activity.findViewById<RelativeLayout>(R.id.rl_guide_4), true)
            }
        }
    }

    companion object {
        /**
         * No branch in onViewCreated checks this value, so it is handled like any type other than
         * 2.
         */
        const val START_TYPE_NO_UNIONID = 1
        const val START_TYPE_NO_OPENID = 2
        /**
         * The type is stored under "type", the key onViewCreated reads.
         */
        fun actionStart(activity: Activity, type: Int) {
            val bundle = Bundle()
            bundle.putInt("type", type)
            activity.gotoActivity("activity/withdrawal_guide", bundle)
        }
    }
}
