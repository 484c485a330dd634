/*
 * WeChat variant of the standard prescription flow. Submitting clears the phone fields and
 * shipping info, then opens the preview screen on the "wechat" channel rather than storing the
 * form directly. The class reports its type as "Wechat". It registers on RxBus for the activity's
 * lifetime, so a CHECK_HERB_PREVIEW event re-runs the submit click.
 */
package com.kw13.app.decorators.prescription.special.other

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.kw13.app.DoctorConstants
import com.kw13.app.decorators.prescription.special.decorator.PrescriptionPreviewDecorator
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.lib.base.BaseDecorator

/**
 * 微信开方
 */

class WechatPrescriptionDelegate(decorator: BaseDecorator) : PrescriptionDelegate(decorator) {

    /**
     * These fields are blanked on the caller's form object itself, so the preview receives the
     * form without contact or delivery details.
     */
    override fun doSubmit(form: OnlinePrescriptionForm, videoAccountId: String) {
        form.phone = ""
        form.phoneInEt = ""
        form.shippingInfo = null

        PrescriptionPreviewDecorator.start(activity, form, "wechat", requestCode = DoctorConstants.RequestCode.PRESCRIPTION_PERVIEW)
    }

    override val prescriptionType: String
        get() = "Wechat"

    /**
     * Registration waits for onCreate; an observer added after creation still receives onCreate,
     * because the lifecycle replays the events it missed.
     */
    override fun initLifecycle() {
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                super.onCreate(owner)
                RxBus.get().register(this@WechatPrescriptionDelegate)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                RxBus.get().unregister(this@WechatPrescriptionDelegate)
            }
        })
    }

    /**
     * The payload is ignored; each event triggers the inherited submit-click handling again.
     */
    @Subscribe(tags = [Tag("CHECK_HERB_PREVIEW")])
    fun reCheckByCustom(ignore: String){
        onSubmitClick()
    }
}
