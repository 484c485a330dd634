package com.kw13.app.decorators.schedule

import android.content.Context
import android.view.View
import com.kw13.app.R
import com.kw13.app.view.fragment.assistant.ScheduleFragment
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils

/**
 * The doctor's sit-in schedule screen (坐诊 / 接诊安排). Its views and handlers stand in
 * [ScheduleFragment], the fuller copy of this screen that the assistant's tabs show too; this
 * screen holds that fragment with its own toolbar.
 */
class DoctorScheduleDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            IntentUtils.gotoActivity(context, "schedule/doctor")
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_doctor_schedule_host

    override fun onViewInflated(contentView: View) {
        super.onViewInflated(contentView)
        val fragments = activity.supportFragmentManager
        if (fragments.findFragmentById(R.id.schedule_container) == null) {
            fragments.beginTransaction().add(R.id.schedule_container, ScheduleFragment()).commit()
        }
    }
}
