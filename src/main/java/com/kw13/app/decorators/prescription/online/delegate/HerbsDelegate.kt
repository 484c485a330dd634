/*
 * Runs the herbal-medicine section of a prescription screen. A single HerbsPageData instance
 * (herbsData) holds the section's state; it is filled from a saved prescription, an editor result,
 * a template, a preparation-method lookup or a pharmacy quote. Loading usually goes through
 * update, which swaps in the data and redraws, and then through requestMethodPharmacy, which
 * refreshes the method, then the pharmacy, then calls onPharmacyUpdate, which posts REFRESH_PRICE.
 * init must run before anything that touches views, because it creates container, the adapter and
 * every listener. check validates the state before submission, and saveData copies it into the
 * form.
 */
package com.kw13.app.decorators.prescription.online.delegate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.app.DLog
import com.zenlenix.utils.ResourcesHelper
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.ViewUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.utils.lang.StringUtils
import com.zenlenix.widget.SimpleTextWatcher
import com.zenlenix.widget.WholeShowRV
import com.hwangjr.rxbus.RxBus
import com.kw13.app.R
import com.kw13.app.decorators.prescription.AuEditTagDecorator
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.decorators.prescription.edit.PharmacyHelp
import com.kw13.app.decorators.prescription.edit.SelectPharmacyDialog
import com.kw13.app.decorators.prescription.online.HerbsPageData
import com.kw13.app.decorators.prescription.online.ItemChecker
import com.kw13.app.decorators.prescription.online.OnlineChooseMedicineDecorator
import com.kw13.app.decorators.prescription.online.WechatOnlineDecorator
import com.kw13.app.decorators.prescription.online.isHerbsLack
import com.kw13.app.decorators.prescription.online.updateFromMethod
import com.kw13.app.decorators.prescription.online.updateFromPharmacy
import com.kw13.app.decorators.studio.NumberKeyBoardDialog
import com.kw13.app.extensions.adapterAddView
import com.kw13.app.extensions.formatNoZero
import com.kw13.app.extensions.formatRoundHalfUp
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.isInteger
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.loadImg
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safe
import com.kw13.app.extensions.safeToInt
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.HerbsBean
import com.kw13.app.model.bean.LoadPTemplates
import com.kw13.app.model.bean.O18Fan19Wei
import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.app.model.bean.SubsidiaryMaterials
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.app.model.response.PharmacyBean
import com.kw13.app.widget.FlexLayout
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.dialog.AlertDialogF
import com.kw13.lib.view.dialog.DialogFactory

// 中草药 delegate
class HerbsDelegate(
    decorator: BaseDecorator,
    private val addressDelegator: AddressOnlineDelegator? = null
) : BaseMedicinesDelegate<HerbsPageData, HerbsBean>(decorator) {

    /**
     * Assigned in init from the herbs_layout view. Because it is lateinit, any redraw, check or
     * result handling that runs before init throws.
     */
    lateinit var container: View // 中草药 container View
    /**
     * Set true only after init has wired every view and issued its requests. Those requests may
     * still be running when isViewInitComplete already reports true.
     */
    private var initComplete = false

    /**
     * The one state object for the section. update and onActivityResult replace the whole instance
     * instead of editing it.
     */
    var herbsData = HerbsPageData()

    /**
     * pageData and medicines forward to herbsData, so the base delegate reads and writes the same
     * object this class redraws from.
     */
    override var pageData: HerbsPageData
        get() = herbsData
        set(value) {
            herbsData = value
        }

    override var medicines: List<HerbsBean>
        get() = herbsData.medicines
        set(value) {
            herbsData.medicines = value
        }

    private var pharmacyDialog: SelectPharmacyDialog? = null

    /**
     * Copies the saved fields with null-tolerant conversions. It redraws, then re-fetches method
     * and pharmacy. callBack runs only when both requests succeed; on failure the message from
     * that chain is toasted instead.
     */
    fun onLoadFromPrescription(presp: PrescriptionBean, callBack: () -> Unit) {
        // A prescription without herbs starts with an empty list instead of null.
        herbsData.medicines =
            (if (presp.herbs != null) presp.herbs!!.toMutableList() else ArrayList())
        herbsData.methodId = SafeValueUtils.toInt(presp.manufacture_id)
        herbsData.methodName = presp.manufacture_name
        herbsData.pharmacyName = presp.herb_pharmacy
        herbsData.pharmacyId = SafeValueUtils.toInt(presp.herbs_pharmacy_id)
        // Reset to 0 so the minimum-weight warning in updateView stays off until a pharmacy
        // response supplies the real value.
        herbsData.pharmacyMinWeight = 0f
        herbsData.manufacturePrice = SafeValueUtils.toDouble(presp.manufacture_price)
        herbsData.dose = SafeValueUtils.toInt(presp.dose)
        herbsData.usage = SafeValueUtils.getString(presp.herb_usage)
        // The existing list is cleared and refilled in place rather than replaced.
        herbsData.subMaterials.clear()
        herbsData.subMaterials.addAll(presp.subsidiaryMaterials.safe())

        // Redraws with the saved values at once, before the asynchronous requests below return.
        update(herbsData, null)

        for (b in medicines) {
            // One alert is raised when any herb's weight is not consistent with the pharmacy's
            // specification. The alert leads to the editor.
            if (b.is_weight_consistent() == "N") {
                DialogFactory.alert(
                    activity.supportFragmentManager, "提示",
                    "由于所选药房的药材规格做了升级，需要您重新编辑一下药材的重量，即可顺利开方", "确定",
                    View.OnClickListener {
                        gotoEdit()
                    }
                )
                // Stops after the first inconsistent herb, so at most one alert is raised however
                // many herbs fail.
                break
            }
        }

        // msg is either the method-failure text or the pharmacy-failure text, depending on which
        // step of the chain failed.
        requestMethodPharmacy(activity) { success, msg ->
            if (success) {
                callBack()
            }else {
                ToastUtils.show(msg.safeValue())
            }
        }

        // Shown only when the prescription has herbs. It does not wait for the request above to
        // finish.
        if (presp.manufacture_expired && CheckUtils.isAvailable(presp.herbs)) {
            DialogFactory.alert(
                activity.supportFragmentManager,
                presp.manufacture_name + "制法已不存在，请重新选择制法"
            )
        }
    }

    /**
     * Opens the herb editor with the whole page data. The edited data comes back in
     * onActivityResult under the same request code.
     */
    override fun gotoEdit() {
        val bundle = Bundle()
        bundle.putParcelable("obj_arguments", herbsData)
        // True only for the two online decorator types checked here.
        bundle.putBoolean(
            "online_show_tip",
            (decorator is OnlineChooseMedicineDecorator) || (decorator is WechatOnlineDecorator)
        )
        // The delivery address is passed only when the address delegator already holds a result.
        addressDelegator?._delegate?.result?.let {
            bundle.putParcelable("online_address", it)
        }
        IntentUtils.gotoActivityForResult(
            activity,
            "prescribe/online/edit/herbs",
            50072,
            bundle
        )
    }

    fun init(
        view: View,
        isNeedRequestMethodPharmacy: Boolean,
        isNeedInitFormJson: Boolean
    ) {
        // Base setup runs first. setupRecyclerView and updateView below rely on the base adapter
        // field.
        super.init(view)

        val rootView: ConstraintLayout = view.findViewById(R.id.herbs_layout)
        container = rootView

        val pharmacy: LinearLayout = rootView.findViewById(R.id.layout_pharmacy)
        // The lambda reads herbsData at click time. The method and pharmacy chosen in the dialog
        // are written into that instance.
        pharmacy.setOnClickListener {
            val data = herbsData
            // isOnline is true only for OnlineChooseMedicineDecorator. The tip flag in gotoEdit
            // also accepts the second decorator type.
            val param = SelectPharmacyDialog.Param(
                data.medicines,
                data.methodId,
                data.pharmacyId,
                data.dose,
                addressDelegate = addressDelegator?._delegate?.result,
                isOnline = decorator is OnlineChooseMedicineDecorator
            ).apply {
                setOnNoAddressListener {
                    // 取消药房弹框
                    pharmacyDialog?.dismiss()

                    // 跳收货信息
                    addressDelegator?.scrollToAddress()
                }
            }

            // A new dialog is built for each click and stored, so the no-address listener can
            // dismiss the one currently shown.
            pharmacyDialog = SelectPharmacyDialog(activity)
            // The method is applied first, then the pharmacy. onPharmacyUpdate redraws the section
            // and triggers the price refresh.
            pharmacyDialog?.show(param) { method, pharmacy ->
                data.updateFromMethod(method)
                onPharmacyUpdate(pharmacy)
            }
        }

        // Besides opening the editor, the click records analytics events and starts the add_time
        // timer.
        rootView.findViewById<Button>(R.id.btn_edit).setOnClickListener {
            gotoEdit()
            KwDataEvent.onEvent("add_drug", null)
            KwDataEvent.onEventStart("add_time")
        }

        // The unit label and the dose field open the same number keypad.
        rootView.findViewById<TextView>(R.id.label_dose_unit).onClick(showInputKeyboard)
        rootView.findViewById<TextView>(R.id.dose_input).onClick(showInputKeyboard)

        rootView.findViewById<TextView>(R.id.dose_input)
            .addTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable) {
                    // Text that does not convert gives 0. An empty field therefore hides both the
                    // minimum-weight line and the price line.
                    val dose = SafeValueUtils.toInt(s.toString())
                    rootView.findViewById<TextView>(R.id.pharmacy_mini_show).setVisible(dose > 0)
                    rootView.findViewById<TextView>(R.id.pharmacy_price_show).setVisible(dose > 0)
                    // The guard stops a loop: updateView writes the current dose back into this
                    // field. With herbsData.dose 3 and the text set to "3", no new pharmacy
                    // request is made.
                    if (dose != herbsData.dose) {
                        herbsData.dose = dose
                        // 重新获取药房费用
                        updatePharmacy(true, null)
                    }
                }
            })

        // Usage is taken from the text of the checked button. clearCheck reports -1, which stores
        // an empty usage.
        rootView.findViewById<RadioGroup>(R.id.rg_usage).setOnCheckedChangeListener { group, checkedId ->
            herbsData.usage = if (checkedId != -1) {
                val rb: RadioButton = group.findViewById(checkedId)
                rb.text.toString()
            } else {
                ""
            }
        }

        setupRecyclerView(rootView)

        initSubMaterials(rootView)

        // Draws the current state before any request returns.
        updateView()
        if (isNeedRequestMethodPharmacy) {
            if (isNeedInitFormJson) {
                // updateFormJson is called whether or not the requests succeeded, because both
                // callback flags are ignored.
                requestMethodPharmacy(activity) { _, _ ->
                    if (decorator is OnlineDecorator) {
                        DLog.d("czh", "HerbsDelegate_updateFormJson")
                        (decorator as OnlineDecorator).updateFormJson()
                    }
                }
            } else {
                requestMethodPharmacy(activity)
            }
        }

        initComplete = true
    }

    /**
     * A lambda property, so it can be handed to onClick and also called directly from check.
     * Non-integer input and 0 are refused with a toast. Any other value is written into
     * dose_input, which fires the watcher. For example, confirming "12" sets the text to "12",
     * stores dose 12 and re-fetches the pharmacy.
     */
    val showInputKeyboard: (View) -> Unit = {
        val dialog = NumberKeyBoardDialog(R.layout.layout_input_title_dose)

        dialog.setConfirmCallback {
            when {
                it.toIntOrNull() == null -> {
                    ToastUtils.show("请输入整数")
                }
                it.toInt() == 0 -> {
                    ToastUtils.show("剂数不能为0")
                }
                else -> {
                    container.findViewById<TextView>(R.id.dose_input).apply {
                        text = it.safeToInt().toString()
                    }

                    dialog.dismiss()
                }
            }
        }
        dialog.show(activity.supportFragmentManager)
    }

    private fun initSubMaterials(view: View) {
        // Opens the sub-material selector with the current method, pharmacy and selection. The
        // chosen list comes back in onActivityResult.
        val gotoSelect: (View) -> Unit = {
            AuEditTagDecorator.actionStart(
                activity,
                50001,
                herbsData.methodId,
                herbsData.pharmacyId,
                herbsData.subMaterials
            )
        }
        view.findViewById<FlexLayout>(R.id.layout_sub_materials).setOnClickListener { gotoSelect(it) }
        view.findViewById<TextView>(R.id.materials_tip).setOnClickListener { gotoSelect(it) }
    }

    /**
     * First step of the refresh chain. Loading is hidden when the method call returns. A null
     * method ends the chain with a failure message. Otherwise the method is stored and
     * requestPharmacy runs, showing its own loading.
     */
    private fun requestMethodPharmacy(activity: BusinessActivity, function: ((Boolean, String?) -> Unit)? = null) {
        showLoading()
        PharmacyHelp.requestMethod(activity, herbsData.methodId, { method ->
            hideLoading()
            // 刷新制法状态
            method?.also {
                herbsData.updateFromMethod(it)
                requestPharmacy(function)
            } ?: function?.invoke(false, "请求制法失败，请重新操作")
        })
    }

    /**
     * Turns updatePharmacy's boolean into the (success, message) pair that requestMethodPharmacy
     * callers expect.
     */
    private fun requestPharmacy(function: ((Boolean, String?) -> Unit)?) {
        updatePharmacy(true){ b->
            if(b){
                function?.invoke(true, null)
            }else{
                function?.invoke(false, "获取药房失败，请重新操作")
            }

        }
    }

    /**
     * 刷新药房信息
     * 参数从 herbsData 拿
     */
    fun updatePharmacy(needLoading: Boolean = false, callback: ((Boolean) -> Unit)? = null) {
        // The request inputs are captured before the call, so the response can be compared against
        // the state at the time it arrives.
        val method = herbsData.methodId
        val dose = herbsData.dose
        val pharmacy = herbsData.pharmacyId

        if (needLoading) showLoading()
        PharmacyHelp.requestPharmacy(
            activity,
            method,
            medicines,
            dose,
            pharmacy,
            addressDelegator?._delegate?.result?.provinceId ?: 0
        ) {
            // Loading is hidden on every outcome, including a null result.
            if (needLoading) hideLoading()
            // A failed quote leaves herbsData untouched and reports false.
            if (it == null) {
                callback?.invoke(false)
                return@requestPharmacy
            }
            // 只能当前页面是请求条件是没有改变的情况
            if (herbsData.methodId != method || herbsData.pharmacyId != pharmacy || herbsData.dose != dose) {
                // 不更新页面
                callback?.invoke(false)
                return@requestPharmacy
            }
            // Only a response whose method, pharmacy and dose still match is applied. For example,
            // if the dose is changed from 3 to 5 before the first quote returns, the quote for 3
            // is dropped and only the quote for 5 updates the page.
            onPharmacyUpdate(it)
            callback?.invoke(true)
        }
    }

    /**
     * Writes the pharmacy into herbsData, then redraws. REFRESH_PRICE is posted with an empty
     * payload so that price totals are recalculated elsewhere.
     */
    private fun onPharmacyUpdate(it: PharmacyBean) {
        herbsData.updateFromPharmacy(it)
        // 刷新界面
        container.findViewById<ImageView>(R.id.logo_show).loadImg(it.logo_image)
        // The logo is shown only when the pharmacy has a usable logo image.
        container.findViewById<ImageView>(R.id.logo_show)
            .setVisible(CheckUtils.isAvailable(it.logo_image))
        updateView()
        // 统一重新计算价格
        RxBus.get().post("REFRESH_PRICE", "")
    }

    /**
     * Marks only the dose hint red, and does nothing when the section is empty.
     */
    fun checkForMarkRed() {
        if (isEmpty()) return
        val r3 = doseChecker.checkClosure.invoke()
        if (!r3) {
            container.findViewById<TextView>(R.id.dose_input)
                .setHintTextColor(ResourcesHelper.getColor(R.color.text_warning_red))
        }
    }

    private fun setupRecyclerView(view: View) {
        // The result goes into the base adapter field, which updateView fills later.
        adapter = createAdapter(activity)
        val rv: WholeShowRV = view.findViewById(R.id.rv_medicines)
        rv.adapter = adapter
    }

    /**
     * 供外部显示或隐藏处方为空的标红提示
     */
    fun markRedForPrescriptionEmpty(mark: Boolean) {
        container.findViewById<View>(R.id.viewToMarkRed).setVisible(mark)
    }

    private fun createAdapter(activity: BusinessActivity): UniversalRVAdapter<HerbsBean> {
        return MedicineAdapter(activity)
    }

    /**
     * An inner class, so binding can read the current herbsData to look up stock shortages.
     */
    inner class MedicineAdapter(ctx: Context) :
        UniversalRVAdapter<HerbsBean>(ctx, R.layout.item_edit_herbs) {

        override fun onBindViewHolder(holder: UniversalRVVH, item: HerbsBean, position: Int) {
            val lack = herbsData.isHerbsLack(item.id)
            holder.setHtmlText(R.id.name_show, buildDisplayName(item, lack))
            // The total suffix appears only when the displayed amount differs from the stored
            // value and the herb is in stock. With compatValue 2 and value 20, the line shows 2
            // plus compatUnit, followed by 20 plus unit in parentheses.
            val compatShow = if (item.compatValue != item.value && !lack) {
                "(共${item.value.formatNoZero()}${item.unit})"
            } else {
                ""
            }
            // A non-integer displayed amount such as 1.5 is coloured red. Whole amounts stay
            // plain.
            holder.setHtmlText(
                com.kw13.proxylib.R.id.number_show,
                (if (!item.compatValue.isInteger())
                    StringUtils.changeColor(
                        "#EF5353",
                        item.compatValue.formatNoZero()
                    )
                else item.compatValue.formatNoZero()) + item.compatUnit + compatShow)
        }

        /**
         * The special source is added in parentheses only when isspecial is Y and the source is
         * non-empty. The shortage tag always comes last.
         */
        private fun buildDisplayName(bean: HerbsBean, isLack: Boolean): String {
            var text = bean.name
            // 是特殊方资源
            if (bean.isspecial.isY() && bean.special_manufacture.isNotNullOrEmpty()) {
                // 展示特殊方来源
                text += "(" + bean.special_manufacture + ")"
            }
            // 是否展示缺货
            if (isLack) {
                text += PrescribeHelper.lackTag
            }
            return text
        }
    }

    /**
     * A null argument is ignored. Otherwise the given object becomes herbsData and the view is
     * redrawn.
     */
    override fun update(data: HerbsPageData?, extra: Any?) {
        data?.also {
            herbsData = it
            updateView()
        }
    }

    /**
     * Rebuilds every visible part of the section from herbsData. Writing dose_input here fires the
     * dose watcher, which only requests again if the value differs.
     */
    fun updateView() {
        container.findViewById<TextView>(R.id.pharmacy_name_show).text =
            "${herbsData.methodName.safeValue()}-${herbsData.pharmacyName.safeValue()}"

        ViewUtils.setVisible(
            container.findViewById<WholeShowRV>(R.id.rv_medicines),
            herbsData.medicines.isNotEmpty()
        )
        adapter.setData(herbsData.medicines)
        adapter.notifyDataSetChanged()
        // Names of herbs whose is_poison flag is Y. The line is hidden when there are none.
        val poisonHerbsShow = medicines.filter { it.is_poison().isY() }.map { it.name }
        ViewUtils.setHtmlText(
            container.findViewById(R.id.poison_show),
            PrescribeHelper.getFanweiPosonHtml("含毒性药物：", poisonHerbsShow)
        )
        container.findViewById<TextView>(R.id.poison_show).setVisible(poisonHerbsShow.isNotEmpty())

        // The incompatibility list is built from the current medicines, and the line is hidden
        // when the list is empty.
        val list = O18Fan19Wei.get18Fan19WeiList(medicines)
        ViewUtils.setHtmlText(
            container.findViewById(R.id.fanwei_show),
            PrescribeHelper.getFanweiPosonHtml("含十八反十九畏药物：", list, "；")
        )
        container.findViewById<TextView>(R.id.fanwei_show).setVisible(list.isNotEmpty())

        // Weight, price and dose text are rewritten only when medicines exist. Otherwise the old
        // text stays, but the dose and usage groups are hidden further down.
        val available = CheckUtils.isAvailable(herbsData.medicines)

        if (available) {
            val pharmacyMinShow = container.findViewById<TextView>(R.id.pharmacy_mini_show)
            // pharmacyMinWeight is in kilograms and is shown as grams. A minimum of 0.5 shows as
            // 500.0, with the total coloured red, but only while it is not reached.
            if (herbsData.canCalculateWeight && herbsData.pharmacyMinWeight > 0 && !herbsData.isOverMiniWeight()) {
                val sumWeightStr =
                    StringUtils.changeColor("#EF5353", herbsData.sumWeight.toString())
                ViewUtils.setHtmlText(
                    pharmacyMinShow,
                    "药房起做量 " + herbsData.pharmacyMinWeight * 1000 + " 克，单剂" + herbsData.singleDoseWeight + "克，总计" +
                            sumWeightStr + "克"
                )
            } else {
                pharmacyMinShow.text =
                    "单剂" + herbsData.singleDoseWeight + "克，总计" + herbsData.sumWeight + "克"
            }

            // Both prices are rounded half up. The manufacture-fee segment appears only when that
            // fee is not 0.0.
            val singDosePriceStr = herbsData.singleDosePrice.formatRoundHalfUp()
            val priceSum = herbsData.pharmacyPrice.formatRoundHalfUp()
            container.findViewById<TextView>(R.id.pharmacy_price_show).text =
                if (herbsData.manufacturePrice == 0.0) {
                    "单剂价格¥$singDosePriceStr，总计¥$priceSum"
                } else {
                    "单剂价格¥$singDosePriceStr，总制作费¥${herbsData.manufacturePrice.formatRoundHalfUp()}，总计¥$priceSum"
                }
            // Dose 0 leaves the field empty, so its hint is shown instead.
            container.findViewById<TextView>(R.id.dose_input).text =
                if (herbsData.dose > 0) herbsData.dose.toString() else ""
        }
        // Only the two known usage labels select a button. Any other value clears the group, and
        // the change listener then sets usage to an empty string.
        when (herbsData.usage) {
            "内服" -> {
                container.findViewById<RadioGroup>(R.id.rg_usage).check(R.id.rb_inside_use)
            }
            "外用" -> {
                container.findViewById<RadioGroup>(R.id.rg_usage).check(R.id.rb_outside_use)
            }
            else -> container.findViewById<RadioGroup>(R.id.rg_usage).clearCheck()
        }

        updateSubMaterials(herbsData)

        container.findViewById<Group>(R.id.dose_group).setVisible(available)
        container.findViewById<Group>(R.id.usage_group).setVisible(available)

    }

    private fun updateSubMaterials(data: HerbsPageData) {
        // When isSecrete() is true, the sub-material area is left as it is.
        if (isSecrete()) return
        val methodName = data.methodName
        // The area is shown only when the method name contains the 膏方 text and medicines are
        // present. Otherwise the whole group is hidden.
        if (methodName == null || !methodName.contains("膏方") || !data.medicines.isNotNullOrEmpty()) {
            ViewUtils.setVisible(container.findViewById<Group>(R.id.sub_materials_group), false)
            return
        }
        ViewUtils.setVisible(container.findViewById<Group>(R.id.sub_materials_group), true)
        val flexLayout: FlexLayout = container.findViewById(R.id.layout_sub_materials)
        // One tag view per selected material. Each is bound by index to that material's name.
        flexLayout.adapterAddView(data.subMaterials.size) {
            UniversalRVVH.getHolder(flexLayout.inflate(R.layout.item_tag_metrials_online))
        }.forEachIndexed { index, iViewHolder ->
            (iViewHolder as UniversalRVVH).setText(R.id.text, data.subMaterials[index].name)
        }
        // The tip is shown only when nothing is selected yet, so the empty area can still be
        // tapped.
        container.findViewById<TextView>(R.id.materials_tip).setVisible(data.subMaterials.isEmpty())
    }

    /**
     * Created lazily because activity is used. Each checker wraps a predicate: dose greater than 0
     * here, non-empty usage below.
     */
    private val doseChecker by lazy {
        ItemChecker(activity, {
            herbsData.dose > 0
        })
    }

    private val usageChecker by lazy {
        ItemChecker(activity, {
            herbsData.usage.isNotNullOrEmpty()
        })
    }

    /**
     * The dose is sent as a string. Sub-materials go out twice, once as an id list and once as
     * objects, before the base delegate adds its own fields.
     */
    override fun saveData(form: OnlinePrescriptionForm): OnlinePrescriptionForm {
        form.herbs = getObjsJson(medicines)
        form.dose = "" + herbsData.dose
        form.pharmacy_id = herbsData.pharmacyId
        form.manufacture_id = herbsData.methodId
        form.manufactureName = herbsData.methodName
        form.herbPrice = herbsData.pharmacyPrice
        form.herb_usage = herbsData.usage
        form.subsidiary_materials = herbsData.subMaterials.map { it.id }
        form.subsidiaryMaterials = herbsData.subMaterials
        return super.saveData(form)
    }

    /**
     * An empty section passes. Otherwise the checks run in order and stop at the first failure:
     * herbs, dose, pharmacy, minimum weight, usage, stock, integer amounts, then ginger.
     */
    override fun check(): Boolean {
        if (isEmpty()) {
            return true
        }

        // 判断中药材不为空，没有的话滑动到指定位置，并弹框提示
        if (!checkItemEmpty("中药材")) return false

        // 判断剂数有没有初始化
        val r3 = doseChecker.checkClosure.invoke()
        if (!r3) {
            // 滑动到剂数
            // 弹框提示
            DialogFactory.alert(
                doseChecker.activity.supportFragmentManager,
                "提示",
                "请填写剂数",
                "立即填写",
                View.OnClickListener {
                    PrescribeHelper.notifyScrollTo(container.findViewById(R.id.dose_input))
                    showInputKeyboard(container.findViewById<TextView>(R.id.dose_input))
                    container.findViewById<TextView>(R.id.dose_input)
                        .setHintTextColor(ResourcesHelper.getColor(R.color.text_warning_red))
                })
        }
        if (!r3) return false

        // 判断药房不能为空
        if (herbsData.pharmacyId <= 0) {
            activity.alert("中药材药房不能为空！")
            return false
        }
        // 未达到药房起做重量
        if (herbsData.canCalculateWeight && !herbsData.isOverMiniWeight()) {
            ToastUtils.show(
                "药材重量需达到${StringUtils.getFormatFloat(herbsData.pharmacyMinWeight)}kg的方可起做，请增加剂数或重新选择药房。"
            )
            return false
        }

        // 判断用法有没有初始化
        val r4 = usageChecker.checkClosure.invoke()
        if (!r4) {
            // 滑动到用法
            // 弹框提示
            DialogFactory.alert(
                usageChecker.activity.supportFragmentManager,
                "提示",
                "请选择用法",
                "立即选择",
                View.OnClickListener {
                    PrescribeHelper.notifyScrollTo(container.findViewById(R.id.rg_usage))
                })
        }
        if (!r4) return false
        // 判断缺货吗
        if (CheckUtils.isAvailable(herbsData.lackIds)) {
            showAlert(
                Html.fromHtml(
                    "${StringUtils.changeColor(
                        "#A61B29",
                        herbsData.lackInfo,
                        false
                    )}暂无库存，请更换药房或药材"
                )
            )
            return false
        }

        // 数量必须是整数
        if (CheckUtils.isAvailable(herbsData.errorNumberStr)) {
            showAlert("您已更换药房 ${herbsData.errorNumberStr}数量必须为整数，请修改再提交")
            return false
        }

        // 禁用生姜
        if (PrescribeHelper.checkShengJiang(herbsData.methodName, herbsData.medicines)) {
            ToastUtils.showLong("请删除生姜 ${herbsData.methodName}如需开生姜，在医嘱说明即可。")
            return false
        }

        return true
    }

    private fun showAlert(s: CharSequence) {
        // Not cancelable, so it must be closed with its button.
        val dialog = AlertDialogF()
        dialog.setCancelable(false)
        dialog.setParams("提示", s, "知道了", null).show(activity.supportFragmentManager)
    }

    /**
     * Returns true with a red-highlighted poison and/or incompatibility notice followed by a
     * confirmation question. Returns false with an empty string when neither notice exists.
     */
    fun checkHasPoisonBeforSubmit(): Pair<Boolean, String> {
        val poisonNotice = herbsData.poisonHerbsShow
        val fanweiNotice = herbsData.fanweiStr
        val showRed = StringUtils.changeColor("#ff0000", poisonNotice)
        val fanweiRed = StringUtils.changeColor("#ff0000", fanweiNotice)
        val value = StringBuilder()
        if (CheckUtils.isAvailable(poisonNotice)) {
            value.append(decorator.activity.getString(R.string.poison_tips, showRed))
        }
        if (CheckUtils.isAvailable(fanweiNotice)) {
            value.append(decorator.activity.getString(R.string.fanwei_tips, fanweiRed))
        }

        if (value.isNotEmpty()) {
            value.append("我们将在药物的下面备上您的签名，是否确认？")
            return Pair(true, value.toString())
        }
        return Pair(false, "")
    }

    override fun isViewInitComplete(): Boolean {
        return initComplete
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Editor result: an emptied herb list also resets dose and usage. The state is replaced,
        // the pharmacy is re-fetched, and the price is recalculated whether or not the fetch
        // succeeded.
        if (requestCode == 50072 && resultCode == Activity.RESULT_OK) {
            data?.getParcelableExtra<HerbsPageData>("herbs")?.let {
                if (!CheckUtils.isAvailable(it.medicines)) {
                    it.dose = 0
                    it.usage = ""
                }
                update(it, null)
                updatePharmacy(true) { _ ->
                    (decorator as OnlineDecorator).caculatePrice(true)
                }
            }
        } else if (requestCode == 50001 && resultCode == Activity.RESULT_OK) {
            // Selector result: the returned list replaces the sub-materials, and only that area is
            // redrawn.
            val safeValue = data!!.getParcelableArrayListExtra<SubsidiaryMaterials>("data")
            herbsData.subMaterials = safeValue.toMutableList()
            updateSubMaterials(herbsData)
        }
    }

    /**
     * Edits the current medicine list in place. Replace clears it first; otherwise the template
     * herbs pass through filterTemplateMedicine before being added. Only a redraw follows, with no
     * pharmacy request.
     */
    override fun loadTemplate(template: LoadPTemplates,isReplace: Boolean) {
        val herbs = herbsData.medicines
        val herbsList = if (isReplace) {
            herbs.clear()
            template.herbs
        } else {
            filterTemplateMedicine(herbs, template.herbs)
        }
        herbs.addAll(herbsList)
        update(herbsData, null)
    }

}
