/*
 * Shows a read-only preview of an online prescription form and, when the user confirms, sends the
 * form to the server. The launch bundle supplies the form, the launch origin, an optional site
 * code and an interrogation id, and onViewCreated copies these into fields. Each bind function
 * then fills one section of the layout from the form: patient, drugs, instructions, cost and
 * remarks. On submit, launchFrom picks the branch. storePrescription posts the form, marks the
 * activity RESULT_OK and reports analytics, then hands the response to a callback that finishes
 * the screen and opens a result page.
 */
package com.kw13.app.decorators.prescription.online

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.app.DLog
import com.zenlenix.network.SimpleNetAction
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.ViewUtils
import com.zenlenix.utils.lang.CheckUtils
import com.hwangjr.rxbus.RxBus
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.adapter.OnlinePerviewCpmAdapter
import com.kw13.app.adapter.OnlinePerviewHerbAdapter
import com.kw13.app.adapter.OnlinePerviewMedicineAdapter
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.decorators.prescription.online.delegate.HerbsDelegateTag
import com.kw13.app.decorators.trtc.InterrogationDataUtil
import com.kw13.app.extensions.formatRoundHalfUp
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.HerbsBean
import com.kw13.app.model.bean.O18Fan19Wei
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.app.model.request.StoreOnlinePrescription
import com.kw13.app.widget.FlexLayout
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.wxapi.WXHelper
import kotlin.math.ceil

/**
 * 处方预览
 */
class OnlinePreviewDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {

    /**
     * Read from the "data" bundle entry in onViewCreated; submit and the bind calls depend on it,
     * so it must be set before either runs.
     */
    private lateinit var data: OnlinePrescriptionForm
    /**
     * Both launchers store their videoAccountId argument under this key; openResult uses its
     * presence to choose between caching interrogation data and opening the result screen.
     */
    private var interrogationId: String? = null
    /**
     * Compared against FROM_WECHT and FROM_SIMPLE_ONLINE in submit; falls back to an empty string
     * when the key is absent, and then neither branch matches.
     */
    private lateinit var launchFrom: String
    /**
     * Read from the "siple_from" key, which only the simple-prescription launcher writes, so
     * WeChat launches keep the default 0; openResult sends "fromMessage" only when it equals 2.
     */
    private var siteFrom = 0

    /**
     * The two constants are the only launchFrom values that submit acts on.
     */
    companion object {
        const val FROM_WECHT = "wechat"
        const val FROM_SIMPLE_ONLINE = "simpleOnline"

        /**
         * The "siple_from" key spelling must stay identical to the key read in onViewCreated, or
         * siteFrom silently stays 0.
         */
        fun openActivityForSimplePrescription(context: Context, data: OnlinePrescriptionForm,
                                              from: Int, requestCode: Int, videoAccountId: String) {
            IntentUtils.gotoActivityForResult(context, "prescribe/online/preview", requestCode, bundleOf(
                    "data" to data,
                    "launchFrom" to FROM_SIMPLE_ONLINE,
                    "siple_from" to from,
                    "interrogation_id" to videoAccountId))
        }

        /**
         * Passes no "siple_from" entry, so this route always previews with siteFrom 0.
         */
        fun openActivityForWechatPrescription(context: Context, data: OnlinePrescriptionForm, requestCode: Int, videoAccountId: String) {
            IntentUtils.gotoActivityForResult(context, "prescribe/online/preview", requestCode, bundleOf(
                    "data" to data,
                    "launchFrom" to FROM_WECHT,
                    "interrogation_id" to videoAccountId))
        }
    }

    override fun getLayoutId() = R.layout.activity_online_choose_medicine_perview

    /**
     * Reads every bundle argument before any binding, because the bind functions and submit read
     * the fields set here.
     */
    override fun onViewCreated(contentView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(contentView, savedInstanceState)
        decorators.setTitle(decorated.getString(R.string.prescription_preview_title))
        // The non-null assertion throws if the screen is opened without a "data" parcelable.
        data = bundleArgs.getParcelable("data")!!
        interrogationId = bundleArgs.getString("interrogation_id")

        launchFrom = bundleArgs.getString("launchFrom") ?: ""
        siteFrom = bundleArgs.getInt("siple_from", 0)

        // Each section gets its own container view, so ids are looked up inside that section
        // rather than in the whole content view.
        bindPatientInfo(contentView.findViewById<View>(R.id.diagnosis_layout), data)
        bindDrugLayout(contentView.findViewById<View>(R.id.drug_layout), data)

        bindEnjoin(contentView.findViewById<View>(R.id.enjoin_layout), data)
        bindCost(contentView.findViewById<View>(R.id.cost_layout), data)
        bindRemarks(contentView.findViewById<View>(R.id.option_layout), data)

        // Binding the button last means submit can only fire after data and launchFrom are
        // populated.
        contentView.findViewById<TextView>(R.id.submit_btn).onClick {
            submit()
        }

        DLog.d("OnlinePerviewDecorator", siteFrom.toString())
    }

    /**
     * 患者基础信息
     */
    private fun bindPatientInfo(view: View, data: OnlinePrescriptionForm) {
        // The divider and the phone text share one availability check, so both disappear together
        // when there is no phone.
        view.findViewById<View>(R.id.v_line).setVisible(CheckUtils.isAvailable(data.phone))
        view.findViewById<TextView>(R.id.phone_tv).setVisible(CheckUtils.isAvailable(data.phone))
        view.findViewById<TextView>(R.id.phone_tv).text = data.phone
        view.findViewById<TextView>(R.id.name_holder).text = data.name
        // Any sex value other than "M", including null, is shown as 女.
        view.findViewById<TextView>(R.id.sex_show).text = if (data.sex == "M") "男" else "女"
        // age_month holds years and months separated by a comma; "3,5" shows age 3 with the month
        // field and unit visible showing 5, while "0,4" shows age "0" plus month 4.
        if (data.age_month.isNotNullOrEmpty()) {
            val tmp = data.age_month.split(",")
            if (tmp[0].isNotNullOrEmpty() && tmp[0].toInt() > 0) {
                view.findViewById<TextView>(R.id.et_age).text = tmp[0]
            } else {
                view.findViewById<TextView>(R.id.et_age).text = "0"
            }
            // The month field and its unit are only made visible for a positive month part;
            // otherwise they keep the visibility the layout gives them.
            if (tmp[1].isNotNullOrEmpty() && tmp[1].toInt() > 0) {
                view.findViewById<TextView>(R.id.et_age_month).text = tmp[1]
                view.findViewById<TextView>(R.id.et_age_month).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.et_age_month_unit).visibility = View.VISIBLE
            }
        }
        if (data.symptom.isNotNullOrEmpty()) {
            view.findViewById<LinearLayout>(R.id.diagnosis_desc_layout).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.diagnosis_input).text = data.symptom
        }
        view.findViewById<TextView>(R.id.diagnosis_holder_input).text = data.diagnoses

        // The address block is shown only when shipping info exists; the address text is province,
        // city, zone and street joined with no separator.
        val shippingInfo = data.shippingInfo
        if (shippingInfo != null) {
            view.findViewById<LinearLayout>(R.id.address_layout).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.address_person_star).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.address_person_show).text = shippingInfo.shipping_name
            view.findViewById<TextView>(R.id.address_person_phone_show).text = shippingInfo.shipping_phone
            view.findViewById<TextView>(R.id.address_detail_show).text = (shippingInfo.shipping_province + shippingInfo.shipping_city + shippingInfo.shipping_zone + shippingInfo.shipping_address)
        }
    }

    /**
     * 处方药物
     */
    private fun bindDrugLayout(view: View, data: OnlinePrescriptionForm) {
        // Each of the three drug kinds hides its own section when its list is empty, so a form
        // with only herbs shows only the herb block.
        bindHerbs(view.findViewById<View>(R.id.herb_layout), data)
        bindMedicines(view.findViewById<View>(R.id.medicine_layout), data)
        bindCpms(view.findViewById<View>(R.id.cpm_layout), data)
    }

    /**
     * 中药类药物
     */
    private fun bindHerbs(view: View, data: OnlinePrescriptionForm) {
        // With no herbs the whole herb section, including usage and dosage rows, is hidden and
        // nothing below runs.
        if (data.herbsData.medicines.isNullOrEmpty()) {
            view.visibility = View.GONE
            return
        }

        // The grid cannot scroll, so its height is fixed to rows times item height; with 2
        // columns, 5 herbs give ceil(2.5) = 3 rows, i.e. 3 × h.
        val h = activity.resources.getDimensionPixelSize(R.dimen.medicine_list_item_height)
        view.findViewById<RecyclerView>(R.id.herb_list).layoutParams.height = h * ceil(data.herbsData.medicines.size / 2.0f).toInt()
        // Scrolling is switched off in both directions so the list lays out at full height inside
        // the page.
        view.findViewById<RecyclerView>(R.id.herb_list).layoutManager = object : GridLayoutManager(activity, 2) {
            override fun canScrollVertically() = false
            override fun canScrollHorizontally() = false
        }
        view.findViewById<RecyclerView>(R.id.herb_list).adapter = OnlinePerviewHerbAdapter(data.herbsData.medicines)
        // Shows method and pharmacy as "method-pharmacy"; safeValue keeps a missing part from
        // breaking the join.
        view.findViewById<TextView>(R.id.pharmacy_name_show).text = data.herbsData.methodName.safeValue() + "-" + data.herbsData.pharmacyName.safeValue()

        val ll_poison = view.findViewById<LinearLayout>(R.id.ll_poison)
        // Collects the names of herbs whose is_poison flag passes isY; the warning row is shown
        // only if at least one name is found.
        val posonList = data.herbsData.medicines.filter { it.is_poison.isY() }.map { it.name }
        ViewUtils.setHtmlText(view.findViewById<TextView>(R.id.poison_show), PrescribeHelper.getFanweiPosonHtml("含毒性药物： ", posonList))
        ll_poison.setVisible(posonList.isNotEmpty())

        val ll_18_19 = view.findViewById<LinearLayout>(R.id.ll_fanwei)
        // Asks O18Fan19Wei for the herbs in the list that clash with each other; its entries are
        // joined with "；" and the row is hidden when it returns nothing.
        val  fanweiList = O18Fan19Wei.get18Fan19WeiList(data.herbsData.medicines as MutableList<HerbsBean>?)
        ViewUtils.setHtmlText(view.findViewById<TextView>(R.id.fanwei_show), PrescribeHelper.getFanweiPosonHtml("含十八反十九畏药： ", fanweiList, "；"))
        ll_18_19.setVisible(fanweiList.isNotEmpty())


        // The early return above already rules out an empty list, so this block holds the weight,
        // price and usage details of a non-empty prescription.
        if (CheckUtils.isAvailable(data.herbsData.medicines)) {

            // The pharmacy minimum weight is scaled by 1000 before the 克 suffix, so a stored 0.5
            // appears as 500 times smaller units' worth, i.e. 500.
            view.findViewById<TextView>(R.id.tv_pharmacy_min_Weight).text = "${data.herbsData.pharmacyMinWeight * 1000}克"
            view.findViewById<TextView>(R.id.tv_single_dose_weight).text = "${data.herbsData.singleDoseWeight}克"
            view.findViewById<TextView>(R.id.tv_sum_weight).text = "${data.herbsData.sumWeight.formatRoundHalfUp(1)}克"
            view.findViewById<TextView>(R.id.tv_single_dose_price).text = "¥ " + data.herbsData.singleDosePrice.formatRoundHalfUp()
            // A manufacture price of exactly zero is shown as "¥ 0" instead of going through
            // formatRoundHalfUp.
            view.findViewById<TextView>(R.id.tv_manufacture_price).text = if (data.herbsData.manufacturePrice == 0.0) "¥ 0" else "¥ " + data.herbsData.manufacturePrice.formatRoundHalfUp()
            view.findViewById<TextView>(R.id.tv_count_price).text = "¥ " + data.herbsData.sumPrice.formatRoundHalfUp()

            // HerbUsage is chosen from the method name and supplies both radio labels, the dosage
            // layout type and the usage text.
            val herbUsage = HerbUsage.getHerbUsage(data.herbsData.methodName)
            view.findViewById<RadioButton>(R.id.rb_usage_inner).text = herbUsage.usageIn.name
            view.findViewById<RadioButton>(R.id.rb_usage_out).text = herbUsage.usageOut.name

            // A radio button is checked only when both usage options exist and the herb usage
            // equals one of their usages values; if neither matches, none is checked.
            if (data.usagesInfo?.usageIn != null && data.usagesInfo?.usageOut != null) {
                when (data.herbsData.usage) {
                    data.usagesInfo?.usageIn!!.usages -> {
                        view.findViewById<RadioGroup>(R.id.rg_usage).check(R.id.rb_usage_inner)
                    }
                    data.usagesInfo?.usageOut!!.usages -> {
                        view.findViewById<RadioGroup>(R.id.rg_usage).check(R.id.rb_usage_out)
                    }
                }
            }

            // The dosage type picks one of three usage layouts: 0, 1 or 2; any other value leaves
            // all three hidden.
            when (herbUsage.dosage) {
                0 -> {
                    view.findViewById<View>(R.id.layout_perview_herbs_usage_1).visibility = View.VISIBLE
                    // Read after the radio check above, so the usage text uses index 1 for
                    // external and 0 for internal use; moving this before the check would always
                    // give 0.
                    val isOut = view.findViewById<RadioGroup>(R.id.rg_usage).checkedRadioButtonId == R.id.rb_usage_out
                    view.findViewById<View>(R.id.layout_perview_herbs_usage_1).run {
                        findViewById<TextView>(R.id.usage_input_1_1).text = data.herbsData.dose.toString()
                        findViewById<TextView>(R.id.usage_input_1_2).text = data.herbsData.interval_day.toString()
                        findViewById<TextView>(R.id.usage_input_1_3).text = data.herbsData.daily_dose.toString()
                        findViewById<TextView>(R.id.usage_input_1_5).text = data.herbsData.dose_times.toString()
                        findViewById<TextView>(R.id.usage_text).text = herbUsage.getUsageText(if (isOut) 1 else 0)
                    }

                }
                1 -> {
                    // Type 1 additionally shows the estimated days and the usage unit, which are
                    // set as strings directly.
                    view.findViewById<View>(R.id.layout_perview_herbs_usage_2).visibility = View.VISIBLE
                    view.findViewById<View>(R.id.layout_perview_herbs_usage_2).run {
                        findViewById<TextView>(R.id.usage_input_2_1).text = data.herbsData.dose.toString()
                        findViewById<TextView>(R.id.usage_input_2_2).text = data.herbsData.interval_day.toString()
                        findViewById<TextView>(R.id.usage_input_2_3).text = data.herbsData.daily_times.toString()
                        findViewById<TextView>(R.id.usage_input_2_4).text = data.herbsData.everytimes_usage.toString()
                        findViewById<TextView>(R.id.usage_input_2_5).text = data.herbsData.estimate_day
                        findViewById<TextView>(R.id.usage_unit).text = data.herbsData.usage_unit
                    }

                }
                2 -> {
                    // Type 2 shows only dose, interval, daily times and amount per use, with no
                    // usage text.
                    view.findViewById<View>(R.id.layout_perview_herbs_usage_3).visibility = View.VISIBLE
                    view.findViewById<View>(R.id.layout_perview_herbs_usage_3).run {
                        findViewById<TextView>(R.id.usage_input_3_1).text = data.herbsData.dose.toString()
                        findViewById<TextView>(R.id.usage_input_3_2).text = data.herbsData.interval_day.toString()
                        findViewById<TextView>(R.id.usage_input_3_3).text = data.herbsData.daily_times.toString()
                        findViewById<TextView>(R.id.usage_input_3_4).text = data.herbsData.everytimes_usage.toString()
                    }
                }
            }
            // The group and both buttons are disabled so the preview cannot alter the chosen
            // usage.
            view.findViewById<RadioGroup>(R.id.rg_usage).isEnabled = false
            view.findViewById<RadioButton>(R.id.rb_usage_inner).isEnabled = false
            view.findViewById<RadioButton>(R.id.rb_usage_out).isEnabled = false

            // Sub-materials are bound here, inside the non-empty herb branch, and hidden otherwise
            // by that function's own check.
            bindSubMaterials(view, data.herbsData)

            /*规格label */
            if (data.herbsData.specifications.isNotNullOrEmpty()) {
                // The specification label is only revealed when a specification string is present.
                view.findViewById<TextView>(R.id.layout_perview_herbs_specifications_text).text = data.herbsData.specifications
                view.findViewById<FrameLayout>(R.id.layout_perview_herbs_specifications).visibility = View.VISIBLE
            }
            /*最小单位重量*/
            if (data.herbsData.specificationsWeightMin != 0 && data.herbsData.specificationsWeightMax != 0) {
                // The dose tip needs both the minimum and maximum specification weights non-zero;
                // if either is zero the tip stays hidden.
                view.findViewById<TextView>(R.id.tv_dose_tip).text = HerbUsage.getSpecificationTextSpan(data.herbsData)
                view.findViewById<TextView>(R.id.tv_dose_tip).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Sub-materials show only when the method name contains 膏方 and both the herb list and the
     * sub-material list are non-empty; otherwise the group is hidden.
     */
    private fun bindSubMaterials(view: View, data: HerbsPageData) {
        // 仅膏方显示辅料
        if (data.methodName?.contains("膏方") == true && data.medicines.isNotNullOrEmpty() && data.subMaterials.isNotNullOrEmpty()) {
            ViewUtils.setVisible(view.findViewById<Group>(R.id.sub_materials_group), true)
            val flexLayout = view.findViewById<FlexLayout>(R.id.layout_sub_materials)
            // One tag view is inflated per sub-material and appended to the flex layout without
            // clearing it first, so each call adds a full set of tags.
            data.subMaterials.forEach {
                val tv = LayoutInflater.from(activity).inflate(R.layout.item_tag_metrials_online_new, flexLayout, false) as TextView
                tv.text = it.name
                flexLayout.addView(tv)
            }
        } else {
            ViewUtils.setVisible(view.findViewById<Group>(R.id.sub_materials_group), false)
        }
    }

    /**
     * 西药类药物
     */
    private fun bindMedicines(view: View, data: OnlinePrescriptionForm) {
        // Western medicines hide their section when the list is null or empty.
        val medicines = data.medicineData
        if (medicines.isNullOrEmpty()) {
            view.visibility = View.GONE
            return
        }
        val h = activity.resources.getDimensionPixelSize(R.dimen.prescription_preview_medicines_height)
        // Height is rows times a fixed item height, e.g. 3 medicines give 3 × h, because the list
        // itself cannot scroll.
        view.findViewById<RecyclerView>(R.id.medicines_list).layoutParams.height = h * data.medicineData.size
        view.findViewById<RecyclerView>(R.id.medicines_list).layoutManager = object : LinearLayoutManager(activity) {
            override fun canScrollVertically() = false
        }
        view.findViewById<RecyclerView>(R.id.medicines_list).adapter = OnlinePerviewMedicineAdapter(data.medicineData)
    }

    /**
     * 中成药类药物
     */
    private fun bindCpms(view: View, data: OnlinePrescriptionForm) {
        // Patent medicines follow the same pattern as western medicines: hidden when empty,
        // otherwise a non-scrolling list sized to its item count.
        val cpms = data.cpmData
        if (cpms.isNullOrEmpty()) {
            view.visibility = View.GONE
            return
        }
        val h = activity.resources.getDimensionPixelSize(R.dimen.prescription_preview_medicines_height)
        // With 4 items the list is 4 × h tall, matching one row per item.
        view.findViewById<RecyclerView>(R.id.cpm_list).layoutParams.height = h * data.cpmData.size
        view.findViewById<RecyclerView>(R.id.cpm_list).layoutManager = object : LinearLayoutManager(activity) {
            override fun canScrollVertically() = false
        }
        view.findViewById<RecyclerView>(R.id.cpm_list).adapter = OnlinePerviewCpmAdapter(data.cpmData)
    }

    /**
     * 嘱托
     */
    private fun bindEnjoin(view: View, data: OnlinePrescriptionForm) {
        // Medicine timing is always written; taboo, other and decoction rows, with their divider
        // lines, appear only when their text is non-empty.
        view.findViewById<TextView>(R.id.medicine_time_text).text = data.usage_medicine_timing
        // 用药禁忌
        if (data.usage_taboo.isNotNullOrEmpty()) {
            view.findViewById<LinearLayout>(R.id.medicine_taboo_layout).visibility = View.VISIBLE
            view.findViewById<View>(R.id.medicine_taboo_line).visibility = View.VISIBLE
            // The taboo list is flattened into a single line by joinTaboo.
            view.findViewById<TextView>(R.id.medicine_taboo_text).text = joinTaboo(data.usage_taboo)
        }
        // 其他
        if (data.usage_others.isNotNullOrEmpty()) {
            view.findViewById<LinearLayout>(R.id.other_layout).visibility = View.VISIBLE
            view.findViewById<View>(R.id.other_line).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.other_text).text = data.usage_others
        }
        // 煎药
        if (data.usage_decoction.isNotNullOrEmpty()) {
            view.findViewById<LinearLayout>(R.id.medicine_method_layout).visibility = View.VISIBLE
            view.findViewById<View>(R.id.medicine_method_line).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.medicine_method_text).text = data.usage_decoction
        }
    }

    /**
     * Joins entries with a full-width comma, e.g. ["忌辛辣", "忌生冷"] becomes "忌辛辣，忌生冷"; an empty list
     * yields an empty string.
     */
    private fun joinTaboo(list: MutableList<String>): String {
        val builder = StringBuilder()
        list.forEach {
            builder.append(it)
            builder.append("，")
        }
        // Each entry appends one separator character, so deleting the last character removes
        // exactly the trailing comma.
        if (builder.isNotEmpty()) {
            builder.delete(builder.length - 1, builder.length)
        }
        return builder.toString()
    }

    /**
     * 设置费用清单
     */
    private fun bindCost(view: View, data: OnlinePrescriptionForm) {
        // 药方和加工费
        if (data.herbsData.medicines.isNotNullOrEmpty()) {
            // Herb cost and manufacture cost rows are shown together and only when there are
            // herbs.
            view.findViewById<FrameLayout>(R.id.herbs_group).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.herbs_cost).text = "¥" + data.herbsData.pharmacyHerbsPrice.formatRoundHalfUp()
            // 加工费
            view.findViewById<FrameLayout>(R.id.manufacture_group).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.manufacture_cost).text = "¥" + data.herbsData.manufacturePrice.formatRoundHalfUp()
        }
        // 处方费和诊金
        if (SafeValueUtils.toDouble(data.price) > 0) {
            view.findViewById<TextView>(R.id.price_content_input).text = data.price.toString()
        } else {
            view.findViewById<TextView>(R.id.price_content_input).text = "0"
        }
        if (SafeValueUtils.toDouble(data.diagnose_price) > 0) {
            view.findViewById<TextView>(R.id.zj_content_input).text = data.diagnose_price.toString()
        } else {
            view.findViewById<TextView>(R.id.zj_content_input).text = "0"
        }
        // The divider follows the current visibility of the price and consultation-fee groups,
        // which this method never changes, so it reflects the layout's own settings.
        view.findViewById<View>(R.id.cost_price_line).setVisible(view.findViewById<ConstraintLayout>(R.id.cost_price_group).visibility == View.VISIBLE
                || view.findViewById<ConstraintLayout>(R.id.cost_zj_group).visibility == View.VISIBLE)

        // 西药
        if (data.medicineData.isNotNullOrEmpty()) {
            // The western medicine cost row is shown only when there are western medicines.
            view.findViewById<FrameLayout>(R.id.medicine_group).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.medicine_cost).text = "¥" + data.medicinePrice.formatRoundHalfUp()
        }

        // 成药
        if (data.cpmData.isNotNullOrEmpty()) {
            // The patent medicine cost row is shown only when there are patent medicines.
            view.findViewById<FrameLayout>(R.id.cpm_group).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.cpm_cost).text = "¥" + data.cpmPrice.formatRoundHalfUp()
        }

        // 总价
        view.findViewById<TextView>(R.id.cost_sum).text = "¥" + data.allPrice.formatRoundHalfUp()
    }

    private fun bindRemarks(view: View, data: OnlinePrescriptionForm) {
        // The remarks section is hidden when all three comments are empty and none of the
        // keep-secret, expedite and save-template flags is "Y".
        if (data.comment.isNullOrEmpty() && data.service_comment.isNullOrEmpty() && data.doctor_remark.isNullOrEmpty() && data.keep_secret != "Y" && data.is_expedite != "Y"
                && data.is_save_tpl != "Y") {
            view.visibility = View.GONE
            return
        }
        // 在线备注
        if (data.comment.isNotNullOrEmpty()) {
            view.findViewById<LinearLayout>(R.id.service_comment).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.comment_show).text = data.comment
        }
        // 药房备注
        if (data.service_comment.isNotNullOrEmpty()) {
            view.findViewById<LinearLayout>(R.id.pharmacy_comment).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.pharmacy_comment_show).text = data.service_comment
        }
        // 医生备注
        if (data.doctor_remark.isNotNullOrEmpty()) {
            view.findViewById<LinearLayout>(R.id.doctor_comment).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.doctor_comment_show).text = data.doctor_remark
        }
        // 保持机密
        if (data.keep_secret == "Y") {
            // Confidentiality is shown as a checked, disabled checkbox so the preview reflects the
            // choice without allowing edits.
            view.findViewById<RelativeLayout>(R.id.secrecy_layout).visibility = View.VISIBLE
            view.findViewById<CheckBox>(R.id.secrecy_checkbox).isEnabled = false
            view.findViewById<CheckBox>(R.id.secrecy_checkbox).isChecked = true
        }
        // 加急
        if (data.is_expedite == "Y") {
            // Expedite uses the same checked, disabled pattern as confidentiality.
            view.findViewById<RelativeLayout>(R.id.urgent_layout).visibility = View.VISIBLE
            view.findViewById<CheckBox>(R.id.urgent_checkbox).isEnabled = false
            view.findViewById<CheckBox>(R.id.urgent_checkbox).isChecked = true
        }
        // 保存模板
        if (data.is_save_tpl == "Y") {
            // The template checkbox is shown checked with the template name; its row's visibility
            // is left to the layout.
            view.findViewById<CheckBox>(R.id.template_checkbox).isEnabled = false
            view.findViewById<CheckBox>(R.id.template_checkbox).isChecked = true
            view.findViewById<TextView>(R.id.template_edt_input).text = data.tpl_name
        }
    }

    /**
     * A launchFrom value outside the two constants, including the empty default, makes the submit
     * button do nothing.
     */
    private fun submit() {
        when {
            launchFrom == FROM_WECHT -> run {
                // WeChat launches require WeChat to be installed before anything is sent;
                // otherwise a toast appears and no request is made.
                if (WXHelper.isWXAppInstalled()) {
                    storePrescription(data) {
                        wechatFinish(it.prescriptionId)
                    }
                } else {
                    ToastUtils.show("您还未安装微信,无法分享")
                }
            }
            launchFrom == FROM_SIMPLE_ONLINE -> run {
                // The simple flow stores the form and then opens the normal result path.
                storePrescription(data) {
                    //普通结束流程
                    openResult(it.prescriptionId)
                }
            }
        }
    }

    /**
     * Loading is shown on subscribe and hidden on completion or error; the success steps run in
     * order: clear the saved pharmacy province, set RESULT_OK, report events, then call onStored,
     * which finishes the activity.
     */
    private fun storePrescription(form: OnlinePrescriptionForm, onStored: (StoreOnlinePrescription) -> Unit) {
        DoctorHttp.api().storeOnlinePrescription(form)
                .compose(netTransformer())
                .doOnSubscribe { showLoading() }
                .doOnCompleted { hideLoading() }
                .doOnError { hideLoading() }
                .subscribe(object : SimpleNetAction<StoreOnlinePrescription>() {
                    override fun onSuccess(data: StoreOnlinePrescription) {
                        // Resets the pharmacy dialog province held by HerbsDelegateTag once a
                        // prescription is stored.
                        HerbsDelegateTag.setPharmacyDialogProvince(null)
                        activity.setResult(Activity.RESULT_OK)
                        reportEvents(form)
                        onStored(data)
                    }
                })
    }

    /**
     * Ends the time-cost event, then reports one of two event names each for keep-secret and
     * expedite; the template and comment events fire only when those values are set.
     */
    private fun reportEvents(data: OnlinePrescriptionForm) {
        KwDataEvent.onEventEnd("online_prescribe_time_cost", null)

        KwDataEvent.onEvent(if ("Y" == data.keep_secret) "online_open_keep_secrete" else "online_keep_secrete", null)

        KwDataEvent.onEvent(if ("Y" == data.is_expedite) "online_open_emergency" else "online_close_emergency", null)

        if ("Y" == data.is_save_tpl) {
            KwDataEvent.onEvent("online_save_template", null)
        }
        if (CheckUtils.isAvailable(data.service_comment)) {
            KwDataEvent.onEvent("online_use_phamacy_comment", null)
        }

        if (CheckUtils.isAvailable(data.comment)) {
            KwDataEvent.onEvent("online_use_service_comment", null)
        }
    }

    /**
     * Posts the stop-and-remove message on RxBus and finishes with RESULT_OK before deciding where
     * to go next.
     */
    private fun openResult(prescriptionId: Int) {
        KwDataEvent.onEvent("submit", null)
        RxBus.get().post("online_choose_medicine_timetask_stop_and_remove", "停止定时任务并移除相应的缓存数据")
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
        // With an interrogation id the data is cached for that id and no result screen is opened;
        // without one the prescription result screen is launched.
        if (CheckUtils.isAvailable(interrogationId)) {
            InterrogationDataUtil.getInstance().saveCacheData(interrogationId.safeValue(), true)
        } else {
            val bundleArgs = bundleOf(
                    "prescription_id" to prescriptionId,
                    "type" to "onlinePrescribe"
            )
            // A siteFrom of 2 marks the result as "fromMessage"; every other value, including the
            // default 0, gives "fromOnlinePrescribe".
            if (siteFrom == 2) {
                bundleArgs.putString("from", "fromMessage")
            } else {
                bundleArgs.putString("from", "fromOnlinePrescribe")
            }
            IntentUtils.gotoActivity(activity, "prescribe/result", bundleArgs)
        }
    }

    /**
     * Stops the WeChat timed task over RxBus, finishes with RESULT_OK and opens the WeChat result
     * screen for the stored prescription id.
     */
    private fun wechatFinish(prescriptionId: Int) {
        RxBus.get().post("wechat_online_timetask_stop_and_remove", "停止定时任务并移除相应的缓存数据")
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
        WechatOnlineResultDecorator.launch(activity, prescriptionId)
    }
}
