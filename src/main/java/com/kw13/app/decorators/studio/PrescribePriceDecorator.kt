/*
 * Shows the prescription fee settings screen under a fixed title. Its item rows come from
 * PrescribePriceItemDelegate, and the note at the bottom changes with the pricing mode.
 */
package com.kw13.app.decorators.studio

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenlenix.window.UserWindowCompat
import com.kw13.app.R
import com.kw13.app.decorators.myself.TitleDecorator
import com.kw13.app.decorators.prescription.special.ConfigUtils

class PrescribePriceDecorator : TitleDecorator() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the navigation bar to the window background colour once the base setup has run.
        UserWindowCompat(activity).setNavigationBarColor(ContextCompat.getColor(activity, R.color.window_bg_theme))
    }

    override fun onPreCreate() {
        super.onPreCreate()
        // The delegate is registered in onPreCreate, before the view is created.
        addViewDelegate(PrescribePriceItemDelegate(this))
    }

    override fun getTitle() = "开方费用设置"
    override fun getLayoutId() = R.layout.activity_prescribe_price

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Independent pricing mode gets a single paragraph about default markup ratios. Otherwise,
        // a two-point note also covers the extra amount for shared prescriptions.
        val tip = if (ConfigUtils.isIndependentPricingMode()) "说明：\n" +
                "处方医事服务费、处方诊金、自主定价默认加成比例设置将字段显示在在线开方、微信开方、拍照开方页面，开方时可修改"
        else
            "说明：\n" +
                "1.处方医事服务费、处方诊金设置后将自动显示在在线开方、微信开方、拍照开方页面，开方时可修改\n" +
                    "2.分享方附加金额设置后将自动显示在分享开方页面，开方时可修改"
        view.findViewById<TextView>(R.id.tvTip).text = tip
    }
}
