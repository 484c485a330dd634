/*
 * Shows the confirmation screen after schedules are added and lets the user share them. onCreate
 * reads the AddScheduleResult argument and takes the share type from its first schedule.
 * onViewCreated builds a ShareScheduleHelper on the decorated activity and gives it that type and
 * every schedule id, then wires the back, patient and WeChat buttons. Activity results are passed
 * on to the helper so that a patient selection can finish the share. A completed share closes the
 * activity through the overridden onShareSuccess.
 */
package com.kw13.app.decorators.schedule

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zenlenix.utils.ResourcesHelper
import com.zenlenix.window.UserWindowCompat
import com.kw13.app.R
import com.kw13.app.model.response.AddScheduleResult
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.utils.buried.BuriedManager

class ScheduleSuccessDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {
    private lateinit var data: AddScheduleResult
    private var type: String = "Offline"
    private lateinit var shareHelper: ShareScheduleHelper

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        shareHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The argument must hold at least one schedule, because schedules[0] throws on an empty
        // list.
        val data = getObjArgs<AddScheduleResult>()
        this.data = data
        type = this.data.schedules[0].type
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val axe = UserWindowCompat(activity)
        axe.setStatusBarColor(ResourcesHelper.getColor(R.color.theme))
        // shareHelper is only set once the view exists, and onActivityResult calls it without a
        // check.
        shareHelper = object : ShareScheduleHelper(decorated) {
            override fun onShareSuccess() {
                activity.finish()
            }
        }
        shareHelper.type = type
        shareHelper.ids = data.schedules.map {
            it.id
        }

        view.findViewById<TextView>(R.id.btn_back).setOnClickListener {
            activity.finish()
        }
        view.findViewById<LinearLayout>(R.id.btn_share_to_patient).setOnClickListener {
            BuriedManager.onClickEven("a2011")
            // Passing true offers groups in the selection screen; the chosen patients and groups
            // come back through onActivityResult.
            shareHelper.shareToPatient(true)
        }
        view.findViewById<LinearLayout>(R.id.btn_share_to_wechat).setOnClickListener {
            BuriedManager.onClickEven("a2040")
            shareHelper.shareToWechatMP()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_schedule_success
    }

}
