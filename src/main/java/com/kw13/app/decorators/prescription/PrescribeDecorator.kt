/*
 * Shows the prescribing entry screen. Each button opens one flow: online, photo, drafts, templates
 * or shared prescription. Most of them also log a click event. The decorator registers on RxBus in
 * onViewCreated and unregisters in onDestroy, so its toHome subscriber only receives events while
 * the screen exists.
 */
package com.kw13.app.decorators.prescription

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.kw13.app.R
import com.kw13.app.decorators.prescription.special.PrescriptionOpenHelper
import com.kw13.app.global.KwDataEvent
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils

@Suppress("UNUSED_PARAMETER")
class PrescribeDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {

    override fun getLayoutId(): Int {
        return R.layout.activity_prescribe_type
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unregister(this)
    }

    @Suppress("UNUSED_PARAMETER")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This registration is paired with the unregister in onDestroy, which keeps the bus from
        // holding a destroyed decorator.
        RxBus.get().register(this)

        decorators.setTitle("开方")

        view.findViewById<View>(R.id.prescribe_online).setOnClickListener(View.OnClickListener { v ->
            PrescriptionOpenHelper.startDefaultPrescription(decorated as Activity)
            // The event is logged after the flow starts, with no extra data.
            KwDataEvent.onEvent("click_online", null)
        })

        view.findViewById<View>(R.id.prescribe_pic).setOnClickListener(View.OnClickListener { v ->
            PrescriptionOpenHelper.startPicPrescription(decorated as Activity)
            KwDataEvent.onEvent("click_take_pic", null)
        })

        view.findViewById<View>(R.id.prescribe_draft).setOnClickListener(View.OnClickListener { v ->
            IntentUtils.gotoActivity(activity, "prescription/draft_list")
        })

        view.findViewById<View>(R.id.prescribe_template).setOnClickListener(View.OnClickListener { v ->
            IntentUtils.gotoActivity(activity, "prescribe/template/index")
            KwDataEvent.onEvent("click_prescribe_template", null)
        })

        view.findViewById<View>(R.id.prescribe_private).setOnClickListener(View.OnClickListener { v ->
            PrescriptionOpenHelper.startSharePrescription(decorated as Activity)
            KwDataEvent.onEvent("click_secrete", null)
        })
    }

    /**
     * Any "toHome" post on the bus closes this screen, whatever string it carries.
     */
    @Subscribe(tags = arrayOf(Tag("toHome")))
    fun toHome(ignore: String) {
        activity.finish()
    }
}
