/*
 * Runs an ordered, step-by-step overlay tour of the default prescription screen, highlighting one
 * view at a time. After the view is created, a list of steps is built from views in the layout,
 * and after a layout pass the step at stepIndex is shown. The back, next and skip buttons move
 * stepIndex and call showStep, which dismisses the previous overlay, updates which buttons are
 * visible, scrolls to the target and shows a new overlay. Skipping or confirming the last step
 * restores the status bar color, opens the default prescription screen and finishes this one.
 */
package com.kw13.app.decorators.prescription.special.decorator

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.binioter.guideview.Guide
import com.binioter.guideview.GuideBuilder
import com.kw13.app.R
import com.kw13.app.component.GuideComponent_1
import com.kw13.app.component.GuideComponent_10
import com.kw13.app.component.GuideComponent_11
import com.kw13.app.component.GuideComponent_12
import com.kw13.app.component.GuideComponent_13
import com.kw13.app.component.GuideComponent_14
import com.kw13.app.component.GuideComponent_15
import com.kw13.app.component.GuideComponent_16
import com.kw13.app.component.GuideComponent_17
import com.kw13.app.component.GuideComponent_2
import com.kw13.app.component.GuideComponent_3
import com.kw13.app.component.GuideComponent_4
import com.kw13.app.component.GuideComponent_5
import com.kw13.app.component.GuideComponent_6
import com.kw13.app.component.GuideComponent_7
import com.kw13.app.component.GuideComponent_8
import com.kw13.app.component.GuideComponent_9
import com.kw13.app.component.GuideComponent_zj
import com.kw13.app.decorators.prescription.special.PrescriptionOpenHelper
import com.kw13.app.extensions.onClick
import com.kw13.app.model.bean.GuideBean
import com.kw13.app.util.ScrollHelper
import com.kw13.app.widget.CustomScrollView
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils

class DefaultPrescriptionGuideDecorator : BaseDecorator(), Decorator.BackInstigator, Decorator.InstigateGetLayoutId {
    /**
     * Holds the overlay on screen so that the next showStep or finishGuide can dismiss it; null
     * until the first step is shown.
     */
    private var currentGuide: Guide? = null
    /**
     * Index into guideSteps of the step on screen. It is not range-checked here; the buttons
     * hidden in updateButtons keep it within 0..lastIndex.
     */
    private var stepIndex: Int = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decorators.setTitle("在线开方")
        // Back decrements before showing, so from step 3 it shows step 2; updateButtons hides this
        // button at step 0, so it cannot go below zero from the UI.
        activity.findViewById<Button>(R.id.tv_back).setOnClickListener {
            currentGuide = showStep(--stepIndex)
        }
        activity.findViewById<Button>(R.id.tv_skip).onClick {
            finishGuide()
        }


        activity.findViewById<Button>(R.id.tv_next_top).setOnClickListener {
            // The last step (去开单): the top button only shows there and closes the guide instead
            // of advancing.
            if (stepIndex == guideSteps.lastIndex) {
                finishGuide()
            } else {
                stepIndex++
                currentGuide = showStep(stepIndex)
            }
        }

        activity.findViewById<Button>(R.id.tv_next_bottom).setOnClickListener {
            // tv_next_bottom is hidden at the last step, so this increment never passes it from the UI.
            currentGuide = showStep(++stepIndex)
        }

        // Must run before any showStep call, because showStep indexes into guideSteps.
        buildGuideSteps()
        // Deferred with post so it runs after the current layout pass, when the target views have
        // a size and position for the overlay to highlight.
        activity.findViewById<LinearLayout>(R.id.addPatientArea).post {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = activity.window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // A dark status bar is used while the guide is shown; finishGuide switches it to
                // white.
                window.statusBarColor = Color.parseColor("#2C2C2C")
            }
            currentGuide = showStep(stepIndex)
        }
    }

    /**
     * Steps are always shown in this order: dismiss the old overlay, update the buttons, scroll,
     * then build and show the new one. Because the old overlay is dismissed first, only one
     * overlay is on screen at a time.
     */
    private fun showStep(index: Int): Guide {
        currentGuide?.dismiss()
        updateButtons(index)
        val bean = guideSteps[index]

        val target = bean.target
        val scrollView = activity.findViewById<CustomScrollView>(R.id.scrollView)
        // Scrolls the step's target into the middle of the screen so the highlight is visible,
        // which matters for targets far down the form.
        ScrollHelper.notifyScrollToScreenCenter(target, scrollView)

        // An alpha of 210 out of 255 darkens the rest of the screen. With auto-dismiss off,
        // tapping the overlay does not close it, so only the buttons move the tour.
        val builder = GuideBuilder()
        builder.setTargetView(bean.target)
                .setAlpha(210)
                .setHighTargetCorner(20)
                .setHighTargetPadding(20)
                .setAutoDismiss(false)
        builder.addComponent(bean.component)
        val guide = builder.createGuide()
        // Shown on the decorated screen, with the step's action layout passed along with it.
        guide.show(decorated, bean.actionLayout)
        return guide
    }

    /**
     * Must run for every shown step: each index needs its own set of visible buttons, and the top
     * button's text is only set at the last step.
     */
    private fun updateButtons(index: Int) {
        val back = activity.findViewById<Button>(R.id.tv_back)
        val next_button_top = activity.findViewById<Button>(R.id.tv_next_top)
        val next_button_bottom = activity.findViewById<Button>(R.id.tv_next_bottom)
        val skipButton = activity.findViewById<Button>(R.id.tv_skip)

        // Three cases. The first step has no back button, middle steps use the bottom next button,
        // and the last step swaps in the top button. For example, with 18 steps, index 17 hides
        // tv_next_bottom and shows tv_next_top.
        if (index == 0) {
            back.visibility = View.GONE
            skipButton.visibility = View.VISIBLE
            next_button_top.visibility = View.GONE
            next_button_bottom.visibility = View.VISIBLE

        } else if (index != guideSteps.lastIndex) {
            back.visibility = View.VISIBLE
            skipButton.visibility = View.VISIBLE
            next_button_top.visibility = View.GONE
            next_button_bottom.visibility = View.VISIBLE
        } else {
            back.visibility = View.VISIBLE
            skipButton.visibility = View.VISIBLE

            next_button_top.visibility = View.VISIBLE
            next_button_bottom.visibility = View.GONE
            next_button_top.text = "知道了"
        }
    }
    /**
     * List order is step order. The last-step checks in the button handlers depend on this order.
     */
    private val guideSteps = mutableListOf<GuideBean>()
    /**
     * Adds 18 steps, indices 0 to 17, each with its target view, the same rl_layout_action layout
     * and its own component. The views are looked up here, so the layout must already be inflated.
     */
    private fun buildGuideSteps() {

        //添加就诊人
        guideSteps.add(GuideBean(activity.findViewById(R.id.addPatientArea), activity.findViewById(R.id.rl_layout_action), GuideComponent_1()))
        //患者信息
        guideSteps.add(GuideBean(activity.findViewById(R.id.patientBaseArea), activity.findViewById(R.id.rl_layout_action), GuideComponent_2()))
        //症状及条件
        guideSteps.add(GuideBean(activity.findViewById(R.id.symptomArea), activity.findViewById(R.id.rl_layout_action), GuideComponent_3()))
        //诊断
        guideSteps.add(GuideBean(activity.findViewById(R.id.diagnoseArea), activity.findViewById(R.id.rl_layout_action), GuideComponent_4()))
        //收货地址
        guideSteps.add(GuideBean(activity.findViewById(R.id.addressArea), activity.findViewById(R.id.rl_layout_action), GuideComponent_5()))
        //添加药品
        guideSteps.add(GuideBean(activity.findViewById(R.id.addMedicinesArea), activity.findViewById(R.id.rl_layout_action), GuideComponent_6()))
        //药房
        guideSteps.add(GuideBean(activity.findViewById(R.id.pharmacyArea), activity.findViewById(R.id.rl_layout_action), GuideComponent_7()))
        // These four steps, together with the one after them, have no label comment. They cover
        // targets between the pharmacy and the Chinese patent medicine areas.
        guideSteps.add(GuideBean(activity.findViewById(R.id.tvAddHerb), activity.findViewById(R.id.rl_layout_action), GuideComponent_8()))
        guideSteps.add(GuideBean(activity.findViewById(R.id.dosageBaseArea), activity.findViewById(R.id.rl_layout_action), GuideComponent_9()))
        guideSteps.add(GuideBean(activity.findViewById(R.id.tvDosageInfo), activity.findViewById(R.id.rl_layout_action), GuideComponent_10()))
        guideSteps.add(GuideBean(activity.findViewById(R.id.medicineArea), activity.findViewById(R.id.rl_layout_action), GuideComponent_11()))
        //中成药
        guideSteps.add(GuideBean(activity.findViewById(R.id.cpmArea), activity.findViewById(R.id.rl_layout_action), GuideComponent_12()))
        //建议
        guideSteps.add(GuideBean(activity.findViewById(R.id.adviceArea), activity.findViewById(R.id.rl_layout_action), GuideComponent_13()))
        //设置问诊收费
        guideSteps.add(GuideBean(activity.findViewById(R.id.serviceCoastArea), activity.findViewById(R.id.rl_layout_action), GuideComponent_14()))
        //问诊收费
        guideSteps.add(GuideBean(activity.findViewById<RelativeLayout>(R.id.coastArea), activity.findViewById(R.id.rl_layout_action), GuideComponent_zj()))
        // Placed between the fee step and the draft and submit steps, which stay as the last two
        // so that the step at lastIndex is submitBtn.
        guideSteps.add(GuideBean(activity.findViewById(R.id.layout_secrete), activity.findViewById(R.id.rl_layout_action), GuideComponent_15()))


        //存草稿
        guideSteps.add(GuideBean(activity.findViewById(R.id.draftBtn), activity.findViewById(R.id.rl_layout_action), GuideComponent_16()))
        //去开单
        guideSteps.add(GuideBean(activity.findViewById(R.id.submitBtn), activity.findViewById(R.id.rl_layout_action), GuideComponent_17()))

    }

    /**
     * Called both from skip and from the top button at the last step, so leaving the tour early or
     * at its end does the same thing.
     */
    private fun finishGuide() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity.window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.parseColor("#FFFFFF")
        }
        // Dismissed before finish so the overlay is not left attached while the activity closes.
        currentGuide?.dismiss()
        PrescriptionOpenHelper.startDefaultPrescription(decorated as Activity)
        // Passing 0 for both animations makes the switch to the prescription screen happen without
        // a transition.
        activity.overridePendingTransition(0, 0)
        // Finishing removes the guide screen, so going back from the prescription screen does not
        // return to the tour.
        activity.finish()
    }

    /**
     * Supplies the layout that holds every target view and button looked up above.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_prescription_default_guide
    }

    /**
     * Returns true for every back press, whatever step is shown.
     */
    override fun onBack(): Boolean {
        return true
    }

    companion object {

        /**
         * Opens the guide through a route string instead of this class.
         */
        fun start(activity: Activity) {
            IntentUtils.gotoActivity(activity, "prescribe/guideTag")
        }
    }
}
