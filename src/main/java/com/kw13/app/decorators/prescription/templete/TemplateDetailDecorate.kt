/*
 * Shows one prescription template read-only and lets the user open an edit screen for it. The
 * template passed in as an argument seeds the name and three medicine delegators (herbs,
 * medicines, products) in onCreate. onViewCreated then binds their views with editing turned off
 * and requests the full detail by id. Each successful response replaces the stored template and
 * rebinds every section, including usage and comments. Results from the edit screen either trigger
 * a reload or close this screen.
 */
package com.kw13.app.decorators.prescription.templete

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.kw13.app.DoctorConstants
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.prescription.edit.EditCpmDelg
import com.kw13.app.decorators.prescription.edit.EditMedicinesDelg
import com.kw13.app.decorators.prescription.online.CpmsData
import com.kw13.app.decorators.prescription.online.HerbsPageData
import com.kw13.app.decorators.prescription.online.MedicineData
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.PTemplateBean
import com.kw13.app.model.response.GetPTemplateDetail
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.decorator.Decorator

/**
 * 模板处方详情（只读）
 */
class TemplateDetailDecorate : BaseDecorator(), Decorator.InstigateGetLayoutId,
    Decorator.IMenuDecorator {

    /**
     * Set from the arguments in onCreate and replaced on each successful load, so onActivityResult
     * reloads using the latest id.
     */
    private lateinit var template: PTemplateBean

    private val nameDelegator = TemplateNameDelegator()

    /**
     * Unlike the other two list delegators, its data object is written back into on every bind
     * instead of being passed as a fresh list.
     */
    private val herbsDelegator = PTEditHerbsDelg()

    private val medicinesDelegator = EditMedicinesDelg()

    private val cpmDelegator = EditCpmDelg()

    private lateinit var rootView: View

    override fun getLayoutId(): Int = R.layout.activity_templete_detail

    override fun inflateMenu(toolbar: Toolbar) {
        toolbar.inflateMenu(R.menu.menu_single)
        // The single menu item's text is replaced here, so the same menu resource is reused with
        // its own label.
        toolbar.menu.findItem(R.id.menu_item_text).title = "编辑"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results from the edit screen launched in onMenuItemClick are handled. UPDATE reloads
        // the detail and passes UPDATE back to this screen's caller. DELETE forwards the returned
        // data and closes this screen.
        if (requestCode == DoctorConstants.RequestCode.EDIT_TEMPLATE) {
            when (resultCode) {
                DoctorConstants.ResultCode.UPDATE -> {
                    loadTemplate(template.id)
                    activity.setResult(DoctorConstants.ResultCode.UPDATE)
                }
                DoctorConstants.ResultCode.DELETE -> {
                    activity.setResult(DoctorConstants.ResultCode.DELETE, data)
                    activity.finish()
                }
            }
        }
    }

    /**
     * Null lists in the argument become empty mutable lists, so the delegators never start with
     * null data.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.template = getObjArgs<PTemplateBean>()
        val herbsData = HerbsPageData()
        herbsData.medicines = template.herbs?.toMutableList() ?: ArrayList()
        val medicinesData = MedicineData()
        medicinesData.medicines = template.medicines?.toMutableList() ?: ArrayList()
        val cpmsData = CpmsData()
        cpmsData.medicines = template.products?.toMutableList() ?: ArrayList()
        // The delegators are given their data here, before onViewCreated calls initView on them.
        herbsDelegator.init(activity as BusinessActivity, herbsData)
        medicinesDelegator.init(activity as BusinessActivity, medicinesData)
        cpmDelegator.init(activity as BusinessActivity, cpmsData)
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Passes the current template, which may already be the reloaded copy rather than the
        // original argument.
        TemplateEditDecorate.startForResult(activity, DoctorConstants.RequestCode.EDIT_TEMPLATE, template)
        // Returning true marks the click as handled.
        KwDataEvent.onEvent("click_edit_template", null)
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decorators.setTitle("模板处方")
        this.rootView = view
        // Every section is made non-editable right after its views are found, before any data is
        // bound.
        nameDelegator.initView(view)
        nameDelegator.enableEdit(false)

        herbsDelegator.initView(view)
        herbsDelegator.showModifyView(false)

        medicinesDelegator.initView(view)
        medicinesDelegator.showModifyView(false)

        cpmDelegator.initView(view)
        cpmDelegator.showModifyView(false)


        // Shows the name from the argument at once, so the title area is filled while the detail
        // request is still in flight.
        nameDelegator.update(template.name)

        loadTemplate(template.id)
    }


    private fun bindTemplate(bean: PTemplateBean) {
        nameDelegator.update(bean.name)

        herbsDelegator.herbsData.medicines = bean.herbs?.toMutableList() ?: ArrayList()
        herbsDelegator.updateView(herbsDelegator.herbsData)
        // The elvis with null has no effect, so a null list is handed to updateView as is.
        medicinesDelegator.updateView(bean.medicines ?: null)
        cpmDelegator.updateView(bean.products)
        bindUsage(bean)
        bindComments(bean)
    }

    /**
     * A null timing is shown as an empty string. The taboo and other sections are always made
     * visible, even when their text is empty.
     */
    private fun bindUsage(bean: PTemplateBean) {

        rootView.findViewById<TextView>(R.id.medicine_time_text).text = bean.usage_medicine_timing
                ?: ""

        rootView.findViewById<LinearLayout>(R.id.medicine_taboo_layout).visibility = View.VISIBLE
        rootView.findViewById<View>(R.id.medicine_taboo_line).visibility = View.VISIBLE
        rootView.findViewById<TextView>(R.id.medicine_taboo_text).text = joinTaboo(bean.usage_taboo)

        rootView.findViewById<LinearLayout>(R.id.other_layout).visibility = View.VISIBLE
        rootView.findViewById<View>(R.id.other_line).visibility = View.VISIBLE
        rootView.findViewById<TextView>(R.id.other_text).text = bean.usage_others ?: ""

    }

    /**
     * Example: ["a", "b"] builds "a，b，", and removing the last character gives "a，b". An empty
     * list gives "". One character is removed because the separator is one character long.
     */
    private fun joinTaboo(list: List<String>): String {
        val builder = StringBuilder()
        list.forEach {
            builder.append(it).append("，")
        }
        // drop the trailing separator
        if (builder.isNotEmpty()) {
            builder.delete(builder.length - 1, builder.length)
        }
        return builder.toString()
    }

    private fun bindComments(bean: PTemplateBean) {

        rootView.findViewById<TextView>(R.id.tv_pharmacy_comment).text = bean.service_comment.safeValue()
        rootView.findViewById<TextView>(R.id.tv_comment).text = bean.comment.safeValue()
    }

    /**
     * The response is mapped to its template before subscribe. Only the success branch is handled
     * here: it stores the result and rebinds all views from it.
     */
    private fun loadTemplate(id: Int) {
        DoctorHttp.api().getPtDetail(id).compose(netTransformer())
            .map {
                extractTemplate(it)
            }
            .subscribe(simpleNetAction {
                onSuccess {
                    template = it
                    bindTemplate(template)
                }
            })
    }

    companion object {
        /**
         * Takes the template held in the response's pt field.
         */
        private fun extractTemplate(detail: GetPTemplateDetail): PTemplateBean {
            return detail.pt
        }
    }

}
