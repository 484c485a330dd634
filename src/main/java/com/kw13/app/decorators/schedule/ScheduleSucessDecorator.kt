/*
 * Shows the screen after schedules are added, where the user can go back or share the new
 * schedules to a patient or to WeChat. onCreate reads the AddScheduleResult argument and takes the
 * type from its first schedule. onViewCreated then builds a ShareScheduleHelper with that type and
 * the ids of every schedule, and wires the three buttons to it. Activity results are passed on to
 * the helper, so onViewCreated must have run before any result arrives.
 */
package com.kw13.app.decorators.schedule

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.zenlenix.utils.ResourcesHelper
import com.zenlenix.window.UserWindowCompat
import com.kw13.app.R
import com.kw13.app.model.response.AddScheduleResult
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.decorator.Decorator

class ScheduleSucessDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {
    private lateinit var scheduleResult: AddScheduleResult
    private var scheduleType = "Offline"
    private lateinit var shareHelper: ShareScheduleHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scheduleResult = getObjArgs<AddScheduleResult>()
        // Needs at least one schedule, and the first schedule's type is used for the whole batch.
        scheduleType = scheduleResult.schedules[0].type
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        UserWindowCompat(activity).setStatusBarColor(ResourcesHelper.getColor(R.color.theme))
        // A successful share closes the screen, the same as the back button.
        shareHelper = object : ShareScheduleHelper(decorated as BusinessActivity) {
            override fun onShareSuccess() {
                activity.finish()
            }
        }
        shareHelper.type = scheduleType
        shareHelper.setIds(scheduleResult.schedules.map { it.id })

        view.findViewById<TextView>(R.id.btn_back).setOnClickListener {
            activity.finish()
        }

        view.findViewById<TextView>(R.id.btn_share_to_patient).setOnClickListener {
            shareHelper.shareToPatient()
        }

        view.findViewById<TextView>(R.id.btn_share_to_wechat).setOnClickListener {
            shareHelper.shareToWecaht()
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_schedule_success
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        shareHelper.onActivityResult(requestCode, resultCode, data)
    }
}
