/*
 * Shows a complaint screen whose five buttons all run the same submit flow: show loading, ask the
 * app to refresh user info, then hide loading and show a fixed success alert. The route string in
 * start opens it, and onViewCreated sets the title and wires the buttons once the layout is
 * inflated.
 */
package com.kw13.app.decorators.patient

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.dialog.DialogFactory

class PatientComplaintDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {
    companion object {
        fun start(context: Context) {
            // Navigation goes by route string, so the route must stay registered to this
            // decorator.
            IntentUtils.gotoActivity(context, "patient/complaint")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_complaint
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decorators.setTitle("投诉")

        // Every button calls the identical submitComplaint with no arguments, so which button was
        // pressed is never passed on.
        view.findViewById<TextView>(R.id.tv_btn1).onClick { submitComplaint() }
        view.findViewById<TextView>(R.id.tv_btn2).onClick { submitComplaint() }
        view.findViewById<TextView>(R.id.tv_btn3).onClick { submitComplaint() }
        view.findViewById<TextView>(R.id.tv_btn4).onClick { submitComplaint() }
        view.findViewById<TextView>(R.id.tv_btn5).onClick { submitComplaint() }
    }


    private fun submitComplaint() {
        // Loading is shown before the request, and each callback hides it before the alert
        // appears.
        showLoading()
        // Refreshes the user info and shows the success dialog whether the request succeeds or fails
        DoctorApp.getInstance().updateUserInfo(netLifecycleObserver, {
            hideLoading()
            showSubmitSuccessDialog()
        }, {
            hideLoading()
            showSubmitSuccessDialog()
        })
    }

    /**
     * The alert text is fixed and is the same for every button.
     */
    private fun showSubmitSuccessDialog() {
        DialogFactory.alert(
            decorated.supportFragmentManager,
            "提示",
            "投诉成功，请等待后台人员审核",
            "知道了"
        )
    }

}
