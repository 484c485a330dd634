/*
 * Shows a saved prescription template read-only and reloads it from the server. onCreate takes the
 * template passed in as the screen argument and seeds the herb, medicine and product delegates
 * with copies of its lists. onViewCreated binds their views with editing turned off, shows the
 * name, then requests the full detail by id. Each successful response replaces the stored template
 * and repaints the name, item lists and usage texts. The toolbar's single menu item opens the edit
 * screen for a result, and its reply either triggers a reload or is passed back to this activity's
 * caller before closing.
 */
package com.kw13.app.decorators.prescription.templete

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.prescription.edit.EditCpmDelg
import com.kw13.app.decorators.prescription.edit.EditMedicinesDelg
import com.kw13.app.decorators.prescription.online.CpmsData
import com.kw13.app.decorators.prescription.online.HerbsPageData
import com.kw13.app.decorators.prescription.online.MedicineData
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.PTemplateBean
import com.kw13.app.model.response.GetPTemplateDetail
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.decorator.Decorator

import rx.functions.Func1

/**
 * 模板处方详情
 */
class TemplateDetailDecotate : BaseDecorator(), Decorator.IMenuDecorator, Decorator.InstigateGetLayoutId {

    private lateinit var template: PTemplateBean
    private lateinit var rootView: View

    private val nameDelegator = TemplateNameDelegatorTag()
    private val herbsDelegator = PTEditHerbsDelg()
    private val medicinesDelegator = EditMedicinesDelg()
    private val cpmDelegator = EditCpmDelg()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // objArgs must hold a PTemplateBean, or the cast throws; this bean supplies the id and the
        // name shown until the detail request returns.
        template = objArgs as PTemplateBean
        // A null list becomes an empty one, and toMutableList hands each delegate its own list
        // rather than the template's.
        val herbsPageData = HerbsPageData().apply { medicines = template.herbs?.toMutableList() ?: arrayListOf() }
        val medicineData = MedicineData().apply { medicines = template.medicines?.toMutableList() ?: arrayListOf() }
        val cpmData = CpmsData().apply { medicines = template.products?.toMutableList() ?: arrayListOf() }
        herbsDelegator.init(activity as BusinessActivity, herbsPageData)
        medicinesDelegator.init(activity as BusinessActivity, medicineData)
        cpmDelegator.init(activity as BusinessActivity, cpmData)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decorators.setTitle("模板处方")
        // Kept for bindUsageViews, which runs later in the network callback, so it must be set
        // before requestTemplate is called below.
        rootView = view

        nameDelegator.initView(view)
        nameDelegator.enableEdit(false)
        herbsDelegator.initView(view)
        // Each delegate is shown without its modify controls, keeping the screen view-only.
        herbsDelegator.showModifyView(false)
        medicinesDelegator.initView(view)
        medicinesDelegator.showModifyView(false)
        cpmDelegator.initView(view)
        cpmDelegator.showModifyView(false)

        nameDelegator.update(template.name)

        requestTemplate(template.id)
    }

    private fun bindTemplate(bean: PTemplateBean) {
        nameDelegator.update(bean.name)

        // Herbs are refreshed through the delegate's own data object, while medicines and products
        // are handed straight to updateView.
        herbsDelegator.herbsData.medicines = bean.herbs?.toMutableList() ?: arrayListOf()
        herbsDelegator.updateView(herbsDelegator.herbsData)

        medicinesDelegator.updateView(bean.medicines)
        cpmDelegator.updateView(bean.products)

        bindUsageViews(bean)
    }

    private fun bindUsageViews(bean: PTemplateBean) {
        // 用药时间
        val tvTime = rootView.findViewById<TextView>(R.id.medicine_time_text)
        tvTime.text = bean.usage_medicine_timing ?: ""

        // 用药禁忌
        val layoutTaboo = rootView.findViewById<LinearLayout>(R.id.medicine_taboo_layout)
        // The taboo and other-advice rows are made visible on every bind, even when their text is
        // empty.
        layoutTaboo.visibility = View.VISIBLE
        val taboOLine = rootView.findViewById<View>(R.id.medicine_taboo_line)
        taboOLine.visibility = View.VISIBLE
        val tvTaboo = rootView.findViewById<TextView>(R.id.medicine_taboo_text)
        tvTaboo.text = joinItems(bean.usage_taboo)

        // 其他叮嘱
        val layoutOther = rootView.findViewById<LinearLayout>(R.id.other_layout)
        layoutOther.visibility = View.VISIBLE
        val otherLine = rootView.findViewById<View>(R.id.other_line)
        otherLine.visibility = View.VISIBLE
        val tvOther = rootView.findViewById<TextView>(R.id.other_text)
        tvOther.text = bean.usage_others ?: ""
    }

    /**
     * Joins items with a full-width comma: ["a", "b"] builds "a，b，", then the trailing comma is
     * removed to give "a，b"; an empty list gives an empty string.
     */
    private fun joinItems(list: List<String>): String {
        val builder = StringBuilder()
        list.forEach {
            builder.append(it).append("，")
        }
        if (builder.isNotEmpty()) {
            builder.delete(builder.length - 1, builder.length)
        }
        return builder.toString()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only replies from the edit screen started in onMenuItemClick are handled: 20010 reloads
        // the template and sets the same result here, 20008 forwards the data and closes this
        // screen.
        if (requestCode == 50077) {
            if (resultCode == 20010) {
                requestTemplate(template.id)
                activity.setResult(20010)
            } else if (resultCode == 20008) {
                activity.setResult(20008, data)
                activity.finish()
            }
        }
    }

    override fun inflateMenu(toolbar: Toolbar) {
        toolbar.inflateMenu(R.menu.menu_single)
        val upload = toolbar.menu.findItem(R.id.menu_item_text)
        upload.title = "编辑"
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Passes the most recently loaded template, so editing starts from the refreshed data.
        TemplateEditDecotate.startForResult(activity, 50077, template)
        KwDataEvent.onEvent("click_edit_template", null)
        return true
    }

    /**
     * Unwraps the template bean from the detail response for the map step below.
     */
    private object ExtractTemplate : Func1<GetPTemplateDetail, PTemplateBean> {
        override fun call(t: GetPTemplateDetail): PTemplateBean {
            return t.pt
        }
    }

    private fun requestTemplate(id: Int) {
        DoctorHttp
                .api()
                .getPtDetail(id)
                .compose(netTransformer())
                .map(ExtractTemplate)
                .subscribe(simpleNetAction {
                    onSuccess {
                        // Replacing the field means later edits and reloads use the newest data.
                        template = it
                        bindTemplate(template)
                    }
                })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_templete_detail
    }

}
