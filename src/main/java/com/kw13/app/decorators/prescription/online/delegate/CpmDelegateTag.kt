/*
 * Shows and edits the CPM medicine list on the online prescription screen. `init` finds the views,
 * installs the adapter and marks the delegate ready. `update` stores new `pageData` and redraws
 * the buttons and list. The edit screen gets `pageData` and sends back new `CpmsData`.
 * `onActivityResult` passes that to `update` and then asks the decorator to recalculate the price.
 * `saveData` copies the list and the rounded price into the form.
 */
package com.kw13.app.decorators.prescription.online.delegate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import butterknife.BindView

import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.ViewUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.utils.lang.StringUtils
import com.zenlenix.widget.WholeShowRV
import com.kw13.app.R
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.decorators.prescription.online.CpmsData
import com.kw13.app.extensions.formatRoundHalfUp
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.CpmBean
import com.kw13.app.model.bean.LoadPTemplates
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.utils.IntentUtils

class CpmDelegateTag(decorator: BaseDecorator) : BaseMedicinesDelegate<CpmsData, CpmBean>(decorator) {
	@BindView(R.id.cpm_show)
	lateinit var cpmShow: TextView
	private var initialized = false
	override var pageData: CpmsData = CpmsData()

	/**
	 * Reports true only once `init` has run to its end.
	 */
	override fun isViewInitComplete(): Boolean = initialized

	lateinit var container: View

	/**
	 * Must run before `update` or `refreshMedicineButtons`, since they read the lateinit
	 * `container`, which throws if it is not yet assigned.
	 */
	override fun init(view: View) {
		super.init(view)
		container = view.findViewById(R.id.cpm_layout)
		container.findViewById<TextView>(R.id.title_show).apply {
			text = "养生方"
			setCompoundDrawablesWithIntrinsicBounds(activity.getDrawable(R.drawable.icon_ysf), null, null, null)
		}
		container.findViewById<TextView>(R.id.btn_edit_medicine).apply {
			text = "添加养生方"
		}
		container.findViewById<TextView>(R.id.tv_modify_medicine).apply {
			text = "修改养生方"
		}
		// The add and modify buttons open the same edit screen; `refreshMedicineButtons` keeps
		// only one of them visible.
		container.findViewById<TextView>(R.id.btn_edit_medicine).setOnClickListener { gotoEdit() }
		container.findViewById<TextView>(R.id.tv_modify_medicine).setOnClickListener { gotoEdit() }
		adapter = MyAdapter(activity)
		// The adapter gets its own copy, so later changes to `medicines` only show after the next
		// refresh hands it a new copy.
		adapter.setData(ArrayList(medicines))
		val rv = container.findViewById<WholeShowRV>(R.id.rv_medicines)
		rv.adapter = adapter
		ViewUtils.setVisible(container.findViewById<WholeShowRV>(R.id.rv_medicines), !medicines.isEmpty())
		initialized = true
	}

	/**
	 * Null data keeps the current `pageData` and skips the redraw.
	 */
	override fun update(data: CpmsData?, extra: Any?) {
		super.update(data, extra)
		if (data != null) {
			pageData = data
			refreshMedicineButtons()
		}
	}

	/**
	 * When `CheckUtils.isAvailable` accepts `medicines`, the modify button shows and the add
	 * button hides; otherwise it is the other way round.
	 */
	private fun refreshMedicineButtons() {
		if (CheckUtils.isAvailable(medicines)) {
			ViewUtils.setVisible(container.findViewById<AppCompatTextView>(R.id.tv_modify_medicine), true)
			ViewUtils.setVisible(container.findViewById<AppCompatTextView>(R.id.btn_edit_medicine), false)
		} else {
			ViewUtils.setVisible(container.findViewById<AppCompatTextView>(R.id.tv_modify_medicine), false)
			ViewUtils.setVisible(container.findViewById<AppCompatTextView>(R.id.btn_edit_medicine), true)
		}
		adapter.setData(ArrayList(medicines))
		adapter.notifyDataSetChanged()
		ViewUtils.setVisible(container.findViewById<WholeShowRV>(R.id.rv_medicines), !medicines.isEmpty())
	}

	override fun saveData(form: OnlinePrescriptionForm): OnlinePrescriptionForm {
		form.cpms = getObjsJson(medicines)
		// The price goes through `formatRoundHalfUp` and is parsed back to a double.
		form.cpmPrice = price.formatRoundHalfUp().toDouble()
		form.cpmData = medicines
		return super.saveData(form)
	}

	override fun loadTemplate(template: LoadPTemplates, isReplace: Boolean) {
		// Replace mode clears the current list and takes the template products as they are. Merge
		// mode passes the current list and the products (null counts as empty) through
		// `filterTemplateMedicine`, then appends only what comes back.
		val list: List<CpmBean> = when (isReplace) {
			true -> {
				medicines.clear()
				template.products
			}
			false -> filterTemplateMedicine(medicines, template.products ?: emptyList())
		}
		medicines.addAll(list)
		// Passes the unchanged `pageData` back in just to redraw the buttons and list.
		update(pageData)
	}

	override fun gotoEdit() {
		KwDataEvent.onEvent("add_health", null)
		IntentUtils.gotoActivityForResult(activity, "prescribe/online/edit/cpms", REQUEST_CODE_EDIT_CPM, pageData)
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		when (requestCode) {
			REQUEST_CODE_EDIT_CPM -> {
				// Only an OK result with a "data" extra changes anything. Here `decorator` must be
				// an `OnlineDecorator`, or the cast throws.
				if (resultCode == Activity.RESULT_OK) {
					(data?.getParcelableExtra<CpmsData>("data"))?.run {
						update(this)
						(decorator as OnlineDecorator).caculatePrice(true)
					}
				}
			}
		}
	}

	companion object {
		private const val REQUEST_CODE_EDIT_CPM = 50074
	}

	inner class MyAdapter(ctx: Context) : UniversalRVAdapter<CpmBean>(ctx, R.layout.item_edit_medicines_tag) {
		override fun onBindViewHolder(holder: UniversalRVVH, item: CpmBean, position: Int) {
			// Items marked `isLack` get the lack tag in front of the name, shown as HTML text.
			holder.setHtmlText(R.id.name_show, (if (item.isLack) PrescribeHelper.lackTag_new else "") + item.name)
			// Shows the quantity as "×", the formatted value, a space, then the unit.
			holder.setHtmlText(com.kw13.proxylib.R.id.number_show, "×" + StringUtils.getFormatFloat(item.value) + " " + item.compatUnit)
		}
	}
}
