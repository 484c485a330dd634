/*
 * Sets up the prescription config panel with a secrecy switch and an urgency switch, and hides its
 * save-and-reuse row. init must run first, because it creates the switch items that the other
 * methods read and write.
 */
package com.kw13.app.decorators.prescription.tackpic

import android.view.View
import com.kw13.app.R
import com.kw13.app.decorators.prescription.online.delegate.ConfigParam
import com.kw13.app.decorators.prescription.online.delegate.SwitchCheckItem

class SwitchConfigDelegate {
    private lateinit var container: View
    private lateinit var secreteConfig: SwitchCheckItem
    private lateinit var emergencyConfig: SwitchCheckItem

    /**
     * Returns true in every case, so this panel never blocks a check.
     */
    fun check(): Boolean{
       return true
    }

    fun init(view: View) {
        container = view.findViewById(R.id.layout_config)
        container.findViewById<View>(R.id.layout_save_reuse).visibility = View.GONE

        secreteConfig = SwitchCheckItem("处方保密", "开启后，将对处方的药材重量或者剂数隐藏", false)
        emergencyConfig = SwitchCheckItem("加急处理", "开启后平台客服将优先处理该处方", false)

        secreteConfig.init(container.findViewById(R.id.layout_secrete))
        emergencyConfig.init(container.findViewById(R.id.layout_emergency))
    }

    fun update(data: ConfigParam?) {
        // A null param leaves both switches as they are.
        data?.let {
            secreteConfig.isCheck = it.keepSecrete
            emergencyConfig.isCheck = it.emergency
        }
    }

    fun updateRemote(keepSecret: Boolean) {
        // Keeps the current urgency state and changes only the secrecy flag.
        val configParam = ConfigParam(keepSecret, emergencyConfig.isCheck)
        update(configParam)
    }

    fun isSecrete() = secreteConfig.isCheck

    fun isEmergency() = emergencyConfig.isCheck
}
