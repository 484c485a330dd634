/*
 * Shows a publish-to-home switch, off by default, inside layout_publish and copies its state into
 * the prescription form. update sets the switch from a Boolean, and viewReady turns true only
 * after init has built the switch.
 */
package com.kw13.app.decorators.prescription.online.delegate

import android.view.View
import com.kw13.app.R
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.lib.base.BaseDecorator

class PublishDelegate(decorator: BaseDecorator) : BaseOnlineDelegate<Boolean>(decorator) {

    private lateinit var publishConfig: SwitchCheckItem

    private var viewReady: Boolean = false
    override fun isViewInitComplete(): Boolean {
        return viewReady
    }

    override fun init(view: View) {
        super.init(view)
        publishConfig =
                SwitchCheckItem("发布到主页", "发布后所有患者均可在您的主页购买", false).also {
                    it.init(view.findViewById(R.id.layout_publish))
                }
        viewReady = true
    }

    override fun saveData(form: OnlinePrescriptionForm): OnlinePrescriptionForm {

        // The switch maps to "Y" when checked and "N" otherwise; calling this before init throws,
        // since publishConfig is lateinit.
        form.is_publish_home = if (publishConfig.isCheck) "Y" else "N"

        return super.saveData(form)

    }

    override fun update(data: Boolean?, extra: Any?) {
        super.update(data, extra)
        // A null value leaves the switch as it was.
        data?.let {
            publishConfig.isCheck = it
        }
    }
}
