/*
 * Runs a step-by-step overlay tutorial over a prescription form, using the guideview library to
 * highlight one form view at a time. initGuideBeans builds an ordered list of steps, and each step
 * pairs a target view, a shared action layout and a component. The back and next buttons change
 * the shared step index and call showGuide, which dismisses the previous overlay, updates which
 * buttons are visible, scrolls the target and shows a new overlay. The step list must be filled
 * before the first showGuide, which is posted until after layout. Leaving goes only through
 * exitGuide, which restores the status bar, opens the medicine selection screen and finishes this
 * activity.
 */
package com.kw13.app.decorators.prescription.online

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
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
import com.kw13.app.extensions.onClick
import com.kw13.app.model.bean.GuideBean
import com.kw13.app.util.ScrollHelper
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator

/**
 * 在线开方装饰器
 *
 */


class OnlineGuideDecorator : BaseDecorator(), Decorator.BackInstigator ,Decorator.InstigateGetLayoutId{


    /**
     * The overlay now on screen. Each showGuide result is stored here so that the next showGuide
     * or exitGuide can dismiss it.
     */
    private var guide: Guide? = null
    /**
     * Index into guideBeans of the visible step. Only updateButtons keeps it within 0..lastIndex,
     * by hiding back at step 0 and the bottom next button at the last step.
     */
    private var step: Int = 0

    /**
     * The list position is the step number, so the order of adds in initGuideBeans is the order
     * the user sees. With 18 adds, lastIndex is 17.
     */
    private val guideBeans = mutableListOf<GuideBean>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        decorators.setTitle("在线开方")

        // The pre-decrement updates the field before showGuide reads it, so from step 3 this shows
        // step 2.
        activity.findViewById<Button>(R.id.tv_back).setOnClickListener {
            guide = showGuide(--step)
        }

        // Skip is visible at every step and leaves the guide from any of them.
        activity.findViewById<Button>(R.id.tv_skip).apply {
            onClick {
                exitGuide()
            }
        }

        activity.findViewById<Button>(R.id.tv_next_top).setOnClickListener {
            // The last step is where the top button turns into the exit. Any other step advances the
            // guide instead.
            if (step == guideBeans.lastIndex) {
                exitGuide()
            } else {
                guide = showGuide(++step)
            }
        }

        activity.findViewById<Button>(R.id.tv_next_bottom).setOnClickListener {
            // tv_next_bottom is hidden at the last step, so it only advances from earlier steps.
            guide = showGuide(++step)
        }

        // This must run before the posted showGuide below, because showGuide indexes guideBeans
        // directly.
        initGuideBeans()

        // Posting to a view's queue defers the first step until after the current layout pass, so
        // target sizes and positions exist when the highlight and scroll are computed.
        activity.findViewById<TextView>(R.id.tv_select_patient_guide).post {
            // Window.statusBarColor only exists from API 21. The window also needs the system bar
            // background flag before it paints that color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = activity.window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.parseColor("#2C2C2C")
            }
            guide = showGuide(step)
        }
    }

    /**
     * The parameter shadows the field, and every step-dependent call below uses the parameter. Any
     * index outside 0..lastIndex makes guideBeans[step] throw.
     */
    private fun showGuide(step: Int): Guide {

        // Dismissing first keeps at most one overlay on screen while the user steps back and
        // forth.
        guide?.dismiss()
        updateButtons(step)

        val guideBean = guideBeans[step]
        val view = guideBean.target
        // Moves the target within scrollView before the overlay is built, so fields far down the
        // form are brought into view for their step.
        ScrollHelper.notifyScrollToScreenCenter(view, activity.findViewById<ScrollView>(R.id.scrollView))

        // Auto-dismiss is off, so the overlay stays until dismiss() is called here or in
        // exitGuide. Stepping is then driven only by the buttons.
        return GuideBuilder().apply {
            setTargetView(guideBean.target)
                .setAlpha(210)
                .setHighTargetCorner(20)
                .setHighTargetPadding(20)
                .setAutoDismiss(false)
            addComponent(guideBean.component)
        }.createGuide().apply {
            // The overlay is shown on the decorated activity, with the step's action layout passed
            // along. Every step uses rl_layout_action for this.
            show(decorated, guideBean.actionLayout)
        }
    }

    /**
     * Called once from onViewCreated. A second call would append duplicate steps and move
     * lastIndex, which changes where updateButtons and tv_next_top treat the guide as finished.
     */
    private fun initGuideBeans() {
        guideBeans.add(
            GuideBean(
                activity.findViewById(R.id.tv_select_patient_guide),
                activity.findViewById(R.id.rl_layout_action),
                GuideComponent_1()
            )
        )

        guideBeans.add(
            GuideBean(
                activity.findViewById(R.id.ll_userInfo_guide),
                activity.findViewById(R.id.rl_layout_action),
                GuideComponent_2()
            )
        )
        guideBeans.add(
            GuideBean(
                activity.findViewById(R.id.ll_symptom_guide),
                activity.findViewById(R.id.rl_layout_action),
                GuideComponent_3()
            )
        )
        guideBeans.add(
            GuideBean(
                activity.findViewById(R.id.ll_diagnose_guide),
                activity.findViewById(R.id.rl_layout_action),
                GuideComponent_4()
            )
        )
        guideBeans.add(
            GuideBean(
                activity.findViewById(R.id.tv_address_guide),
                activity.findViewById(R.id.rl_layout_action),
                GuideComponent_5()
            )
        )
        guideBeans.add(
            GuideBean(
                activity.findViewById(R.id.btn_load_template_guide),
                activity.findViewById(R.id.rl_layout_action),
                GuideComponent_6()
            )
        )
        guideBeans.add(
            GuideBean(
                activity.findViewById(R.id.layout_pharmacy_guide),
                activity.findViewById(R.id.rl_layout_action),
                GuideComponent_7()
            )
        )
        guideBeans.add(
            GuideBean(
                activity.findViewById(R.id.btn_edit_guide),
                activity.findViewById(R.id.rl_layout_action),
                GuideComponent_8()
            )
        )
        guideBeans.add(
            GuideBean(
                activity.findViewById(R.id.cl_usage_guide),
                activity.findViewById(R.id.rl_layout_action),
                GuideComponent_9()
            )
        )
        guideBeans.add(
            GuideBean(
                activity.findViewById(R.id.cl_pres_info),
                activity.findViewById(R.id.rl_layout_action),
                GuideComponent_10()
            )
        )
        guideBeans.add(
            GuideBean(
                activity.findViewById(R.id.btn_edit_medicine_guide),
                activity.findViewById(R.id.rl_layout_action),
                GuideComponent_11()
            )
        )
        guideBeans.add(
            GuideBean(
                activity.findViewById(R.id.btn_edit_cpm_guide),
                activity.findViewById(R.id.rl_layout_action),
                GuideComponent_12()
            )
        )
        guideBeans.add(
            GuideBean(
                activity.findViewById(R.id.ll_doctor_comment_guide),
                activity.findViewById(R.id.rl_layout_action),
                GuideComponent_13()
            )
        )
        guideBeans.add(
            GuideBean(
                activity.findViewById(R.id.rly_price_holder),
                activity.findViewById(R.id.rl_layout_action),
                GuideComponent_14()
            )
        )
        // This step sits between components 14 and 15, so from here on the component number no
        // longer equals the index plus one. Index 14 is GuideComponent_zj, index 15 is
        // GuideComponent_15 and index 17 is GuideComponent_17.
        guideBeans.add(
            GuideBean(
                activity.findViewById(R.id.rly_zj_holder),
                activity.findViewById(R.id.rl_layout_action),
                GuideComponent_zj()
            )
        )
        guideBeans.add(
            GuideBean(
                activity.findViewById(R.id.cb_secrete_guide),
                activity.findViewById(R.id.rl_layout_action),
                GuideComponent_15()
            )
        )
        guideBeans.add(
            GuideBean(
                activity.findViewById(R.id.draft_btn_guide),
                activity.findViewById(R.id.rl_layout_action),
                GuideComponent_16()
            )
        )
        guideBeans.add(
            GuideBean(
                activity.findViewById(R.id.submit_btn_guide),
                activity.findViewById(R.id.rl_layout_action),
                GuideComponent_17()
            )
        )
    }

    /**
     * to update the buttons in the guide by step.
     * 根据导航的步骤来更新按钮
     */
    private fun updateButtons(step: Int) {
        // When branches are checked in order. With a single-step list, lastIndex would be 0 and
        // the first branch would win, which would hide tv_next_top. At 18 steps, step 17 matches
        // the lastIndex branch.
        when (step) {
            0 -> {
                activity.findViewById<Button>(R.id.tv_back).visibility = View.GONE
                activity.findViewById<Button>(R.id.tv_skip).visibility = View.VISIBLE
                activity.findViewById<Button>(R.id.tv_next_top).visibility = View.GONE
                // At step 0 only skip and bottom next are shown. Hiding back stops --step from
                // reaching -1.
                activity.findViewById<Button>(R.id.tv_next_bottom).visibility = View.VISIBLE
            }
            guideBeans.lastIndex -> {
                activity.findViewById<Button>(R.id.tv_back).visibility = View.VISIBLE
                activity.findViewById<Button>(R.id.tv_skip).visibility = View.VISIBLE
                activity.findViewById<Button>(R.id.tv_next_top).visibility = View.VISIBLE
                // Hiding bottom next here stops ++step from passing lastIndex. tv_next_top takes
                // over the role of the exit.
                activity.findViewById<Button>(R.id.tv_next_bottom).visibility = View.GONE
                // tv_next_top is visible only in this branch, so its text needs setting only here.
                activity.findViewById<Button>(R.id.tv_next_top).text = "知道了"
            }
            else -> {
                activity.findViewById<Button>(R.id.tv_back).visibility = View.VISIBLE
                activity.findViewById<Button>(R.id.tv_skip).visibility = View.VISIBLE
                activity.findViewById<Button>(R.id.tv_next_top).visibility = View.GONE
                activity.findViewById<Button>(R.id.tv_next_bottom).visibility = View.VISIBLE
            }
        }
    }

    /**
     * 退出导航并跳转到选择药品界面
     * 成功后隐藏本页面
     */
    private fun exitGuide(){
        // Sets a white status bar in place of the dark one set when the guide started, before the
        // next screen opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity.window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.parseColor("#FFFFFF")
        }
        // The overlay is dismissed before leaving, so it is not left attached to a finishing
        // activity.
        guide?.dismiss()

        // The cast throws if decorated is not an Activity.
        OnlineChooseMedicineDecorator.start(decorated as Activity,"fromOnlinePrescribe")

        // Passing 0 for both animation resources removes the transition between this screen and
        // the newly started one.
        activity.overridePendingTransition(0,0)
        // Finishing keeps the guide off the back stack, so back from the next screen does not
        // return to it.
        activity.finish()
    }
    /**
     * 设置返回行为
     * 拦截返回键
     */
    override fun onBack(): Boolean {
        // Because back is consumed, the guide can only be left through skip or through the top
        // button at the last step.
        return true
    }

    /**
     * Every R.id looked up in this class must exist in this layout. The findViewById results are
     * used without null checks, so a missing id fails as soon as it is touched.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_online_choose_medicine_guide
    }
}
