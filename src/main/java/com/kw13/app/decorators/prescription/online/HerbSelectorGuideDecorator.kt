/*
 * Runs a four-step overlay tutorial over the herb selection screen, highlighting one target view
 * per step with its own guide component. onViewCreated wires the back, skip and next buttons,
 * fills the step list, and shows step 0 after layout. Each showStep dismisses the previous overlay
 * before building the next one. Finishing restores a white status bar, stores a preference flag
 * and closes the activity, whose result was already set to OK.
 */
package com.kw13.app.decorators.prescription.online

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.zenlenix.utils.PreferencesUtils2
import com.binioter.guideview.Guide
import com.binioter.guideview.GuideBuilder
import com.kw13.app.R
import com.kw13.app.component.HerbGuideComponent_1
import com.kw13.app.component.HerbGuideComponent_2
import com.kw13.app.component.HerbGuideComponent_3
import com.kw13.app.component.HerbGuideComponent_4
import com.kw13.app.extensions.onClick
import com.kw13.app.model.bean.GuideBean
import com.kw13.app.widget.FlexLayout
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils

class HerbSelectorGuideDecorator : BaseDecorator(), Decorator.BackInstigator, Decorator.InstigateGetLayoutId {
    override fun onBack(): Boolean {
        return true
    }

    override fun onPause() {
        super.onPause()
        // Clearing the pending transition on pause drops the exit animation, matching start, which
        // also opens the screen with none.
        activity.overridePendingTransition(0, 0)
    }

    override fun onPreCreate() {
        super.onPreCreate()
        // Set at creation, so the caller gets RESULT_OK whichever button later finishes the guide.
        activity.setResult(Activity.RESULT_OK)
    }

    /**
     * Index into guideBeans, 0 to 3. The buttons change it before showStep reads it.
     */
    var step = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity.findViewById<Button>(R.id.tv_back).setOnClickListener {
            // updateButtons hides back at step 0, so this decrement never goes below 0.
            guide = showStep(--step)
        }
        activity.findViewById<Button>(R.id.tv_skip).onClick {
            finishGuide()
        }
        activity.findViewById<Button>(R.id.tv_next_bottom).setOnClickListener {
            // Step 3 is the last of four beans; next there ends the guide instead of indexing past
            // the list.
            if (step == 3) {
                finishGuide()
            } else {
                guide = showStep(++step)
            }
        }

        // Must run before the posted call below, so all four steps exist when showStep(0) reads
        // them.
        initGuideBeans()

        // Posting defers the first overlay until after the pending layout pass, so target views
        // have their positions.
        activity.findViewById<TextView>(R.id.tv_pharmacy_name).post {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = activity.window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.parseColor("#2C2C2C")
            }
            guide = showStep(step)
        }
    }

    var guide: Guide? = null
    private fun showStep(i: Int): Guide {
        // Dismissing first keeps a single overlay on screen; the caller stores the returned one in
        // guide.
        guide?.dismiss()
        updateButtons(i)
        val bean = guideBeans.get(i)
        val builder = GuideBuilder()
        // Auto-dismiss is off, so each overlay stays until showStep or finishGuide dismisses it.
        builder.setTargetView(bean.target)
                .setAlpha(210)
                .setHighTargetCorner(20)
                .setHighTargetPaddingLeft(15)
                .setHighTargetPaddingRight(15)
                .setHighTargetPaddingTop(2)
                .setHighTargetPaddingBottom(2)
                .setAutoDismiss(false)
        builder.addComponent(bean.component)
        val guide = builder!!.createGuide()
        // Every step passes the same rl_layout_action view as its action layout, so the buttons
        // stay reachable above each overlay.
        guide.show(decorated, bean!!.actionLayout)
        return guide
    }

    private fun updateButtons(i: Int) {
        if (i == 3) {
            activity.findViewById<Button>(R.id.tv_next_bottom).text = "知道了"
        } else {
            activity.findViewById<Button>(R.id.tv_next_bottom).text = "下一步"
        }


        // Step 0 hides back, and step 3 hides skip because next already finishes there; middle
        // steps show all three buttons.
        when (i) {
            0 -> {
                activity.findViewById<Button>(R.id.tv_back).visibility = View.GONE
                activity.findViewById<Button>(R.id.tv_skip).visibility = View.VISIBLE
                activity.findViewById<Button>(R.id.tv_next_bottom).visibility = View.VISIBLE
            }
            3 -> {
                activity.findViewById<Button>(R.id.tv_back).visibility = View.VISIBLE
                activity.findViewById<Button>(R.id.tv_skip).visibility = View.GONE
                activity.findViewById<Button>(R.id.tv_next_bottom).visibility = View.VISIBLE
            }
            else -> {
                activity.findViewById<Button>(R.id.tv_back).visibility = View.VISIBLE
                activity.findViewById<Button>(R.id.tv_skip).visibility = View.VISIBLE
                activity.findViewById<Button>(R.id.tv_next_bottom).visibility = View.VISIBLE
            }

        }
    }

    private fun finishGuide() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity.window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.parseColor("#FFFFFF")
        }
        guide?.dismiss()
        // Saved before finish, so the flag is written whether skip or the last next ended the
        // guide.
        PreferencesUtils2.getSp(activity, PreferencesUtils2.CACHE_NAME).putBoolean("first_into_herb_selection", false)
        activity.finish()
    }

    private val guideBeans: MutableList<GuideBean> = ArrayList()
    /**
     * Each bean pairs a target view, the shared action layout and one guide component, in display
     * order. It appends, so running it twice would duplicate the steps; the casts throw if these
     * IDs hold other view types.
     */
    private fun initGuideBeans() {
        val v1 = activity.findViewById<View>(R.id.tv_pharmacy_name) as TextView
        val l1 = activity.findViewById<View>(R.id.rl_layout_action) as RelativeLayout
        val gv1 = HerbGuideComponent_1()
        guideBeans.add(GuideBean(v1, l1, gv1))
        val v2 = activity.findViewById<View>(R.id.tv_more) as TextView
        val l2 = activity.findViewById<View>(R.id.rl_layout_action) as RelativeLayout
        val gv2 = HerbGuideComponent_2()
        guideBeans.add(GuideBean(v2, l2, gv2))
        val v3 = activity.findViewById<View>(R.id.et_herb_add) as View
        val l3 = activity.findViewById<View>(R.id.rl_layout_action) as RelativeLayout
        val gv3 = HerbGuideComponent_3()
        guideBeans.add(GuideBean(v3, l3, gv3))
        val v4 = activity.findViewById<View>(R.id.fly_common) as FlexLayout
        val l4 = activity.findViewById<View>(R.id.rl_layout_action) as RelativeLayout
        val gv4 = HerbGuideComponent_4()
        guideBeans.add(GuideBean(v4, l4, gv4))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_herb_selection_guide
    }

    companion object {
        fun start(activity: Activity, requestCode: Int) {
            // The zero transition removes the entry animation, and requestCode lets the caller
            // match the RESULT_OK set in onPreCreate.
            IntentUtils.gotoActivityForResult(activity, "prescribe/online/edit/herbsNew/guide", requestCode)
            activity.overridePendingTransition(0, 0)
        }
    }
}
