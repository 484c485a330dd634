/*
 * Shows one prescription order as a vertical list of sections in a RecyclerView. Each
 * HospitalUnsureOrderAdapterBean carries an itemType, the PrescriptionBean to show and an isChild
 * flag. getItemViewType passes the itemType through, onCreateViewHolder inflates the matching
 * layout from layoutChildMap, and onBindViewHolder routes the item to one bind method per section.
 * The bind methods only fill views; copy text, save-template ids and dialog contents go to the
 * host through nullable callback properties. For merged orders (is_merge == "Y"), ids, diagnoses,
 * symptoms, advice and comments come from merge_childs instead of the parent bean.
 */
package com.kw13.app.decorators.order

import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.adapter.rvadapter.AbsBaseRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.MathUtils
import com.zenlenix.utils.ResourcesHelper
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ViewUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.utils.lang.StringUtils
import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.adapter.HerbsPreviewAdapter
import com.kw13.app.decorators.prescription.online.HerbsPageData
import com.kw13.app.decorators.prescription.online.getFanweiWithWithSign
import com.kw13.app.decorators.prescription.online.getPoisonStrWithSign
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.loadImg
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safe
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setInvisible
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.trimLineBreak
import com.kw13.app.model.bean.HospitalUnsureOrderAdapterBean
import com.kw13.app.model.bean.O18Fan19Wei
import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.lib.utils.StringConverter
import com.kw13.lib.view.itemdecoration.RecyclerDivider
import com.kw13.lib.widget.photogrid.PhotoGridLayout
import java.math.BigDecimal

class InternetHospitalUnsureOrderAdapter : AbsBaseRVAdapter<HospitalUnsureOrderAdapterBean, UniversalRVVH>() {
    companion object {
        /**
         * Section type constants. Each value is both an itemType and a key in layoutChildMap, so a
         * new section needs a constant, a layout entry and a branch in onBindViewHolder.
         */
        private const val PRESCRIPTION_INFO_TAG = 0 //订单号、状态、地址信息
        private const val PRESCRIPTION_MAIN_SHARE_INFO_TAG = 1 //分享的处方信息
        private const val PRESCRIPTION_PATIENT_INFO_TAG = 2 //患者信息
        private const val PRESCRIPTION_MAIN_TAG = 3 //原处方或者分享处方
        private const val PHARMACY_INFO_TAG = 4 //药房
        private const val PRESCRIPTION_ADVICES_TAG = 5 //医嘱
        private const val PRESCRIPTION_COMMENT_TAG = 6 //备注
        private const val PRESCRIPTION_PRICE_TAG = 7 //价格

        /**
         * 复制订单信息
         */
        fun copyOrderInfo(orderNum: String, hasShippingInfo: Boolean, rawBean: PrescriptionBean, this_: InternetHospitalUnsureOrderAdapter, v: View) = StringBuffer().apply {
            // Builds the clipboard text for the order card: the order number, then, only when
            // hasShippingInfo is true, a second line with the address parts run together, followed
            // by name and phone. It sits in the companion, so the adapter is passed in as this_ to
            // reach onCopyPrescriptinInfo. The text goes to that callback, and the StringBuffer
            // itself is returned by apply.
            append("处方编号：")
            append(orderNum)
            if (hasShippingInfo) {
                append("\n")
                append("收货信息：")
                // shipping_info is read without a null check here, so callers must pass
                // hasShippingInfo = true only when shipping_info is non-null, as bindOrderStatus
                // does.
                append(safeValue(rawBean.shipping_info.province))
                append(safeValue(rawBean.shipping_info.city))
                append(safeValue(rawBean.shipping_info.zone))
                append(safeValue(rawBean.shipping_info.address))
                append(" ")
                append(safeValue(rawBean.shipping_info.name))
                append(" ")
                append(safeValue(rawBean.shipping_info.phone))
            }
            // toString() here is the StringBuffer's own, because apply makes the buffer the
            // receiver.
            this_.onCopyPrescriptinInfo?.invoke(toString())
        }
    }

    /**
     * Host callbacks, all nullable; with none set, the safe-call invokes make the matching clicks
     * do nothing. onSaveTemplate receives the prescription id, the two dialog callbacks receive
     * comma-joined herb names, and the two copy callbacks receive the finished text.
     */
    var onSaveTemplate: ((id: Int) -> Unit)? = null
    var onToInquiry: (() -> Unit)? = null
    var onShowVirulenceDialog: ((name: String) -> Unit)? = null
    var onShowFanDialog: ((name: String) -> Unit)? = null
    var onCopyPrescriptinInfo: ((info: String) -> Unit)? = null
    var onCooyPatientInfo: ((info: String) -> Unit)? = null

    /**
     * getValue throws NoSuchElementException for a viewType missing from this map, so every
     * itemType placed in the data must be one of these eight keys.
     */
    private val layoutChildMap = mapOf(
        PRESCRIPTION_INFO_TAG to R.layout.item_hospital_prescription_info_tag,
        PRESCRIPTION_MAIN_SHARE_INFO_TAG to R.layout.item_hospital_prescription_share_info_tag,
        PRESCRIPTION_PATIENT_INFO_TAG to R.layout.item_hospital_prescription_patient_info,
        PRESCRIPTION_MAIN_TAG to R.layout.item_hospital_prescription_main,
        PHARMACY_INFO_TAG to R.layout.item_hospital_original_info_tag,
        PRESCRIPTION_ADVICES_TAG to R.layout.item_hospital_prescription_advice_tag,
        PRESCRIPTION_COMMENT_TAG to R.layout.item_hospital_prescription_comment_tag,
        PRESCRIPTION_PRICE_TAG to R.layout.layout_prescribe_prescription_cost_tag
    )

    override fun getItemViewType(position: Int): Int {
        // Returns the item's own itemType, so the section order on screen is exactly the order of
        // beans in the data list.
        return getItem(position).itemType
    }

    override fun onBindViewHolder(holder: UniversalRVVH, position: Int) {
        // The when has no else branch: an unlisted itemType binds nothing, though
        // onCreateViewHolder would already have thrown for it.
        val type = getItemViewType(position)
        val bean = getItem(position)
        val rawBean = bean.data
        val isChild = bean.isChild
        when (type) {
            PRESCRIPTION_INFO_TAG -> bindOrderStatus(holder, rawBean)
            PRESCRIPTION_MAIN_SHARE_INFO_TAG -> bindPrescriptionSummary(holder, rawBean)
            PRESCRIPTION_PATIENT_INFO_TAG -> bindPatientInfo(holder, rawBean)
            // isChild reaches only the prescription body, where it controls the id label and the
            // control bar.
            PRESCRIPTION_MAIN_TAG -> bindDefaultPrescriptionMain(holder, rawBean, isChild)
            PHARMACY_INFO_TAG -> bindPharmacyInfo(holder, rawBean)
            PRESCRIPTION_ADVICES_TAG -> bindUsageAdvice(holder, rawBean)
            PRESCRIPTION_COMMENT_TAG -> bindOptional(holder, rawBean)
            PRESCRIPTION_PRICE_TAG -> bindPriceInfo(holder, rawBean)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UniversalRVVH {
        return UniversalRVVH.getHolder(parent.context, parent, layoutChildMap.getValue(viewType))
    }

    /**
     * 绑定订单状态
     */
    private fun bindOrderStatus(holder: UniversalRVVH, rawBean: PrescriptionBean) {
        // If the status text contains any of these five terms, it is shown unchanged; otherwise
        // "..." is appended. For example, a status containing "已签收" stays as is, while any other
        // status gets "..." after it.
        val status = listOf("已发货", "已退款", "已取消", "已退货", "已签收")
        val realValue = status.firstOrNull { rawBean.orderStatus.contains(it) }
        val orderStatus = "${rawBean.orderStatus}${if (realValue == null) "..." else ""}"
        // A merged order lists every child id joined by "、", so children 101 and 102 give
        // "101、102"; otherwise the order's own id is used. The same string is what the copy button
        // copies.
        val orderId = if (rawBean.is_merge == "Y") {
            rawBean.merge_childs.map { it.id }.joinToString("、")
        } else {
            rawBean.id.toString()
        }
        // Computed once and shared by the address text and copyOrderInfo, which depends on it
        // before touching shipping_info.
        val hasShippingInfo = rawBean.shipping_info != null
        //地址拼接。。。
        val shippingInfo = if (hasShippingInfo) {
            StringBuffer().apply {
                val shipping = rawBean.shipping_info!!
                append("${safeValue(shipping.province)}${safeValue(shipping.city)}${safeValue(shipping.zone)}${safeValue(shipping.address)}")
                append("\n")
                append("${safeValue(shipping.name)} ${safeValue(shipping.phone)}")
            }.toString()
        } else "未填写"
        holder.apply {
            setText(R.id.tvPrescriptionState, orderStatus)
            setText(R.id.tvPrescriptionNum, orderId)
            setText(R.id.tvPrescriptionAddress, shippingInfo)
            // The listener is reset on every bind, so a recycled holder copies the data of the
            // item it currently shows.
            setOnClickListener(R.id.tvPrescriptionCopy) { copyOrderInfo(orderId, hasShippingInfo, rawBean, this@InternetHospitalUnsureOrderAdapter, it) }
        }
    }

    /**
     * 绑定中药部分
     */
    private fun bindHerb(holder: UniversalRVVH, rawBean: PrescriptionBean) {
        // Wraps the herbs in a HerbsPageData so its extension functions build both warning strings
        // from the same list that the preview shows.
        val orderBean = HerbsPageData()
        orderBean.medicines = rawBean.herbs.toMutableList()
        //显示内容
        val context = holder.itemView.context
        // A new preview adapter is created on each bind, and the RecyclerView takes its layout
        // manager from that adapter.
        val preveiewAdapter = HerbsPreviewAdapter(context, null)
        (holder.getView(R.id.list) as RecyclerView).apply { adapter = preveiewAdapter;layoutManager = preveiewAdapter.layoutManager }
        preveiewAdapter.setData(orderBean.medicines)
        // Manufacturer and pharmacy on one line: safe(...) with "-" supplies the manufacturer
        // part, then comes a space and herb_pharmacy.
        val manubufacturePharmacy = "${safe("", rawBean.manufacture_name, "-")} ${safeValue(rawBean.herb_pharmacy)}"

        //显示毒性文字
        val poison = orderBean.getPoisonStrWithSign(false)
        val fanti = orderBean.getFanweiWithWithSign()
        val poisonStr = StringUtils.changeColor("#C85151", "含毒性药物:")
        val fantiStr = StringUtils.changeColor("#C85151", "含十八反十九畏药物:")


        holder.setText(R.id.tvManufacturePharmacy, manubufacturePharmacy)
        (holder.getView(R.id.ivPharmacyIcon) as ImageView).apply { loadImg(rawBean.herb_pharmacy_logo) }
        (holder.getView(R.id.tvPoison) as TextView).apply { ViewUtils.setHtmlText(this, poisonStr + poison) }
        (holder.getView(R.id.tvFanti) as TextView).apply { ViewUtils.setHtmlText(this, fantiStr + fanti) }

        (holder.getView(R.id.tvPoison) as TextView).setVisible(CheckUtils.isAvailable(poison))
        (holder.getView(R.id.tvFanti) as TextView).setVisible(CheckUtils.isAvailable(fanti))

        (holder.getView(R.id.tvPoison) as TextView).onClick { onShowVirulenceDialog?.invoke(orderBean.medicines.filter { it.is_poison.isY() }.map { it.name }.joinToString(",")) }
        (holder.getView(R.id.tvFanti) as TextView).onClick { onShowFanDialog?.invoke(O18Fan19Wei.get18Fan19WeiList(orderBean.medicines).joinToString(",")) }

        val textList = holder.getView(R.id.llyMainOtherList) as ViewGroup
        // Rows are appended below, so rows left on a recycled holder must be cleared first or they
        // would pile up on each bind.
        textList.removeAllViews()

        // Null when there are no subsidiary materials, which skips that row entirely; otherwise
        // the names are joined by "、".
        val peizao = if (rawBean.subsidiaryMaterials.isNotNullOrEmpty()) rawBean.subsidiaryMaterials.map { it.name }.joinToString("、") else null
        // Usage is herb_usage alone, or herb_usage, "；" and usage_medicine_timing when the timing
        // is not blank. For example, usage A with timing B gives "A；B".
        val diffStr = if (rawBean.usage_medicine_timing.isNullOrBlank()) "${safeValue(rawBean.herb_usage)}" else "${safeValue(rawBean.herb_usage)}；${rawBean.usage_medicine_timing}"

        fun addTitleText(title: String, value: String) {
            val _tagView = textList.inflate(R.layout.item_simple_title_text)
            _tagView.findViewById<TextView>(com.zenlenix.R.id.tvTitle).text = title
            _tagView.findViewById<TextView>(R.id.tvValue).text = value
            textList.addView(_tagView)
        }
        // Row order is fixed: materials (optional), usage, dose count with "剂" appended, then
        // packing specification and mesh number only when they pass CheckUtils.isAvailable.
        peizao?.let { addTitleText("辅料", it) }
        addTitleText("用法", diffStr)
        addTitleText("剂数", "${rawBean.dose}剂")
        if (CheckUtils.isAvailable(rawBean.packing_specification)) addTitleText("规格", "${safeValue(rawBean.packing_specification)}")
        if (CheckUtils.isAvailable(rawBean.powder_mesh_num)) addTitleText("目数规格", "${safeValue(rawBean.powder_mesh_num)}")
    }

    /**
     * Drops a zero fraction from quantities. 3.0 gives "3". 2.5 gives "2.5", because toInt
     * truncates it to 2, which is less than 2.5.
     */
    private fun formatFloat(float: Float): String {
        val int = float.toInt()
        return if (int < float) float.toString() else int.toString()
    }

    /**
     * 价格保留两位小数
     */
    private fun formatPrice(price: String): String {
        // Rounds to two places with MathUtils.round and then prints through Double.toString, so
        // trailing zeros are not kept: a value of 12.50 prints as "12.5".
        return MathUtils.round(SafeValueUtils.toDouble(price), 2).toDouble().toString()
    }

    /**
     * 绑定成药部分
     */
    private fun bindMedicines(holder: UniversalRVVH, rawBean: PrescriptionBean) {
        // Each quantity becomes "x" plus formatFloat's text, so a value of 2.0 shows as "x2".
        val medicineCpms = rawBean.medicines
        //显示内容
        val beans = medicineCpms.map { MedicineCpmShow(safeValue(it.name), "x${formatFloat(it.value)}", it.usage) }
        (holder.getView(R.id.rvMedicines) as RecyclerView).apply { bindMedicineOrCpm(this, beans) }
    }

    /**
     * 绑定中成药部分
     */
    private fun bindCpms(holder: UniversalRVVH, rawBean: PrescriptionBean) {
        val medicineCpms = rawBean.cpms
        //显示内容
        val beans = medicineCpms.map { MedicineCpmShow(safeValue(it.name), "x${formatFloat(it.value)}", it.usage) }
        (holder.getView(R.id.rvCpm) as RecyclerView).apply { bindMedicineOrCpm(this, beans) }
    }

    /**
     * Shared by western medicines and patent medicines. It replaces the list's adapter on every
     * bind, and adds the 20dp bottom divider only while the RecyclerView has no decoration, so a
     * recycled view does not gain one divider per bind.
     */
    private fun bindMedicineOrCpm(rvMedicine: RecyclerView, beans: List<MedicineCpmShow>) {
        rvMedicine.apply {
            adapter = object : UniversalRVAdapter<MedicineCpmShow>(context, R.layout.item_detail_medicine_cpm) {
                override fun onBindViewHolder(holder: UniversalRVVH, item: MedicineCpmShow, position: Int) {
                    holder.apply {
                        setText(R.id.tvMedicineName, safeValue(item.name))
                        setText(R.id.tvMedicineCount, safeValue(item.value))
                        setText(R.id.tvUsage, safeValue(item.usage))
                        // The usage line is hidden when CheckUtils.isAvailable rejects it, leaving
                        // only the name and count.
                        setVisible(R.id.tvUsage, CheckUtils.isAvailable(item.usage))
                    }
                }
            }.apply { setData(beans) }
            layoutManager = LinearLayoutManager(DoctorApp.getInstance())
            if (itemDecorationCount <= 0) addItemDecoration(RecyclerDivider.Build().setType(RecyclerDivider.TYPE_BOTTOM_INNER).setSize(DisplayUtils.dip2px(DoctorApp.getInstance(), 20)).build())
        }
    }

    /**
     * 处方默认信息绑定
     */
    private fun bindDefaultPrescriptionMain(holder: UniversalRVVH, rawBean: PrescriptionBean, isChild: Boolean) {
        // The secrecy label follows is_secret. The id text is filled and shown only when isChild
        // is true.
        val isSecurity = if (rawBean.is_secret.isY()) "（保密）" else "（不保密）"
        val prescriptionNum = if (isChild) rawBean.id.toString() else ""
        // Each of the three medicine areas is bound and made visible only when its list passes
        // CheckUtils.isAvailable.
        val showHerbArea = CheckUtils.isAvailable(rawBean.herbs)
        val showMedicinesArea = CheckUtils.isAvailable(rawBean.medicines)
        val showCpmsArea = CheckUtils.isAvailable(rawBean.cpms)

        //显示内容
        if (showHerbArea) bindHerb(holder, rawBean)
        if (showMedicinesArea) bindMedicines(holder, rawBean)
        if (showCpmsArea) bindCpms(holder, rawBean)

        //显示文字。。。
        fun updateDetailBtnState() {
            // Reads showDetail from the bean rather than from the view, so a rebind or a recycled
            // holder restores the expanded state from the data. The icon, label and detail
            // container are switched together.
            val drawableRes = if (!rawBean.showDetail) R.drawable.ic_show_prescription_detail else R.drawable.ic_hide_prescription_detail
            val text = if (!rawBean.showDetail) "查看处方详情" else "收起处方详情"
            (holder.getView(R.id.icPrescriptionDetailState) as ImageView).apply { setImageResource(drawableRes) }
            holder.setText(R.id.tvPrescriptionDetailState, text)
            holder.setVisible(R.id.llyMainInfoHolder, rawBean.showDetail)
        }

        holder.apply {
            setText(R.id.tvPrescriptionSecurity, isSecurity)
            setText(R.id.tvPrescriptionId, prescriptionNum)
            setVisible(R.id.tvPrescriptionId, isChild)
            setVisible(R.id.flyControlHolder, isChild)
            setVisible(R.id.llyHerbArea, showHerbArea)
            setVisible(R.id.llyMedicinesArea, showMedicinesArea)
            setVisible(R.id.llyCpmsArea, showCpmsArea)
            updateDetailBtnState()
            // Passes this prescription's id to the host.
            getView<android.view.View>(R.id.llySaveTemplate).onClick { onSaveTemplate?.invoke(rawBean.id) }
            getView<android.view.View>(R.id.llyHideMain).onClick {
                // Flips the flag on the bean and refreshes only this holder's views, without
                // notifying the adapter.
                rawBean.showDetail = !rawBean.showDetail
                updateDetailBtnState()
            }
        }
    }

    /**
     * Display row for bindMedicineOrCpm. value is the preformatted quantity text, such as "x2".
     * usage may be null, which hides the usage line.
     */
    data class MedicineCpmShow(val name: String, val value: String, val usage: String?)


    /**
     * Builds the clipboard text for the shared prescription card: a fixed label followed by the
     * id, handed to onCopyPrescriptinInfo.
     */
    private fun copyPrescriptionNum(prescriptionNum: String, this_: InternetHospitalUnsureOrderAdapter, v: View) = StringBuffer().apply {
        append("分享开方处方编号：")
        append(prescriptionNum)
        this_.onCopyPrescriptinInfo?.invoke("$this")
    }

    /**
     * Builds the clipboard text for the patient card: the patient line, then the diagnoses on the
     * next line, handed to onCooyPatientInfo.
     */
    private fun copyPatientInfo(fullPatientInfo: String, diagnoses: String, this_: InternetHospitalUnsureOrderAdapter, v: View) = StringBuffer().apply {
        append("问诊用户：")
        append(safeValue(fullPatientInfo))
        append("\n")
        append("诊断：")
        append(safeValue(diagnoses))
        this_.onCooyPatientInfo?.invoke("$this")
    }

    /**
     * 绑定分享的处方信息
     */
    private fun bindPrescriptionSummary(holder: UniversalRVVH, rawBean: PrescriptionBean) {
        val prescriptionName = rawBean.prescription_name
        // Uses one label only when state is exactly "SecretPr"; any other state gets the other
        // label.
        val isSecurity = if (rawBean.state == "SecretPr") "（允许购买）" else "（禁止购买）"
        val prescriptionNum = rawBean.id.toString()
        val color = DoctorApp.getInstance().resources.getColor(R.color.black3)
        // Only the label prefix, from index 0 to its length, is coloured black3, and the value
        // after it keeps the view's own colour. The adverse-reaction and forbidden rows use the
        // same pattern and are hidden when their raw value fails CheckUtils.isAvailable; this
        // method never hides the effect row.
        val mainFuncStr = SpannableString("主治功能：${rawBean.effect_function}").apply { setSpan(ForegroundColorSpan(color), 0, "主治功能：".length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE) }
        val mainCure = trimLineBreak(safeValue(rawBean.diagnoses, "无"))
        val adverseStr = SpannableString("不良反应：${rawBean.effect_adverse_reaction}").apply { setSpan(ForegroundColorSpan(color), 0, "不良反应：".length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE) }
        val forbiddenStr = SpannableString("禁用禁服：${rawBean.effect_forbidden}").apply { setSpan(ForegroundColorSpan(color), 0, "禁用禁服：".length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE) }
        val saleCount = SafeValueUtils.toInt(rawBean.sales_num).toString()

        holder.setText(R.id.tvPrescriptionName, prescriptionName)
        holder.setText(R.id.tvPrescriptionState, isSecurity)
        holder.setText(R.id.tvPrescriptionNum, prescriptionNum)

        holder.setText(R.id.tvPrescriptionEffect, mainFuncStr)
        holder.setText(R.id.tvPatientHit, mainCure)

        holder.setText(R.id.tvPrescriptionAdverseReaction, adverseStr)
        holder.setVisible(R.id.tvPrescriptionAdverseReaction, CheckUtils.isAvailable(rawBean.effect_adverse_reaction))

        holder.setText(R.id.tvPrescriptionBannedMatter, forbiddenStr)
        holder.setVisible(R.id.tvPrescriptionBannedMatter, CheckUtils.isAvailable(rawBean.effect_forbidden))
        holder.setOnClickListener(R.id.tvPrescriptionCopy) { copyPrescriptionNum(prescriptionNum, this@InternetHospitalUnsureOrderAdapter, it) }
    }

    /**
     * 患者信息
     */
    private fun bindPatientInfo(holder: UniversalRVVH, rawBean: PrescriptionBean) {
        val patientName = safeValue(rawBean.patient_name)
        val sex = StringConverter.getSexZH(rawBean.patient_sex)
        val age = safeValue(rawBean.patient_age)
        // Months are added only when age_month splits on "," into exactly two parts and the parsed
        // age is under 6; the second part is the month count. For example, age "3" with age_month
        // "3,5" gives "3岁5个月", while age "8" gives just "8岁".
        val month = if (CheckUtils.isAvailable(rawBean.age_month) && rawBean.age_month.split(",").size == 2 && SafeValueUtils.toInt(age) < 6) {
            rawBean.age_month.split(",")[1]
        } else {
            ""
        }
        val ageSB = StringBuffer(age + "岁")
        if (CheckUtils.isAvailable(month)) ageSB.append(month + "个月")
        // The same string is both displayed and passed to the patient copy.
        val fullPatientInfo = "${patientName} ${sex} $ageSB"
        // Merged orders join every child's diagnoses, and likewise symptoms, with "、". Single
        // orders use their own values, with "无" as the fallback.
        val diagnoses = if (rawBean.is_merge == "Y") trimLineBreak(rawBean.merge_childs.map { it.diagnoses }.joinToString("、")) else trimLineBreak(safeValue(rawBean.diagnoses, "无"))
        val symptom = if (rawBean.is_merge == "Y") trimLineBreak(rawBean.merge_childs.map { it.symptom }.joinToString("、")) else trimLineBreak(safeValue(rawBean.symptom, "无"))
        val time = safeValue(rawBean.created_time)
        holder.getView<android.view.View>(R.id.tvToPatientInquiry).onClick { onToInquiry?.invoke() }
        holder.setText(R.id.tvPatient, fullPatientInfo)
        holder.setText(R.id.tvPatientHit, diagnoses)
        holder.setText(R.id.tvPatientSymptom, symptom)
        holder.setText(R.id.tvPatientTime, time)
        // The inquiry link is visible only when inquiryData is non-null, although its listener is
        // set either way.
        holder.setVisible(R.id.tvToPatientInquiry, rawBean.inquiryData != null)
        holder.setOnClickListener(R.id.tvPatientCopy) { copyPatientInfo(fullPatientInfo, diagnoses, this@InternetHospitalUnsureOrderAdapter, it) }
    }

    /**
     * 药房信息
     */
    private fun bindPharmacyInfo(holder: UniversalRVVH, rawBean: PrescriptionBean) {
        val manufacturePharmacy = "${safe("", rawBean.manufacture_name, "-")} ${safeValue(rawBean.herb_pharmacy)}"
        // Each image string is parsed into a Uri, and the resulting list is handed to the photo
        // grid.
        val images = ArrayList(rawBean.images.map { Uri.parse(it) })
        (holder.getView(R.id.grid_list_photo) as PhotoGridLayout).setPhotoList(images)
        holder.setText(R.id.tvManufacturePharmacy, manufacturePharmacy)
        (holder.getView(R.id.ivPharmacyIcon) as ImageView).apply { loadImg(rawBean.herb_pharmacy_logo) }
        // The pharmacy block hides when herb_pharmacy fails CheckUtils.isAvailable, but the grid
        // and texts are still filled.
        holder.setVisible(R.id.llyPharmacyHolder, CheckUtils.isAvailable(rawBean.herb_pharmacy))
    }

    /**
     * 医嘱
     */
    private fun bindUsageAdvice(holder: UniversalRVVH, rawBean: PrescriptionBean) {
        val textList = holder.getView(R.id.llyUsageHolder) as ViewGroup
        fun addSimpleText(parentLayout: ViewGroup, text: String) {
            val _tagView = parentLayout.inflate(R.layout.item_simple_text)
            (_tagView as TextView).text = text
            parentLayout.addView(_tagView)
        }
        // Cleared first because recycled holders keep the rows added on earlier binds.
        textList.removeAllViews()
        // A merged order gets one block per child, labelled with the child id and holding that
        // child's usage_others; otherwise a single line shows the order's own usage_others.
        if (rawBean.is_merge == "Y") {
            rawBean.merge_childs.forEach {
                val mergeValue = textList.inflate(R.layout.item_merge_value)
                (mergeValue.findViewById<TextView>(R.id.tvPrescriptionId)).text = safeValue(it.id).toString()
                val mergeList = mergeValue.findViewById<LinearLayout>(R.id.llyListHolder)
                addSimpleText(mergeList, it.usage_others)
                textList.addView(mergeValue)
            }
        } else {
            addSimpleText(textList, safeValue(rawBean.usage_others))
        }
    }

    /**
     * 备注信息
     */
    private fun bindOptional(holder: UniversalRVVH, rawBean: PrescriptionBean) {
        val textList = holder.getView(R.id.llyCommentHolder) as ViewGroup
        // Cleared for the same reason as the advice section, so rows do not build up on rebind.
        textList.removeAllViews()
        fun addTitleText(parentLayout: ViewGroup, title: String, value: String) {
            val _tagView = parentLayout.inflate(R.layout.item_simple_title_text)
            _tagView.findViewById<TextView>(com.zenlenix.R.id.tvTitle).text = title
            _tagView.findViewById<TextView>(R.id.tvValue).text = value
            parentLayout.addView(_tagView)
        }

        // The doctor remark is added once, at the top, for the whole order, before any per-child
        // blocks.
        if (CheckUtils.isAvailable(rawBean.doctor_remark)) {
            addTitleText(textList, "医生备注", rawBean.doctor_remark)
        }

        // Adds up to two rows, each only if its text passes CheckUtils.isAvailable. A merged child
        // whose texts both fail still gets an id block with no rows.
        fun insertOtherOptional(parentLayout: ViewGroup, pharmacyComment: String, serviceComment: String) {
            if (CheckUtils.isAvailable(pharmacyComment)) addTitleText(parentLayout, "药房备注", pharmacyComment)
            if (CheckUtils.isAvailable(serviceComment)) addTitleText(parentLayout, "客服备注", serviceComment)
        }

        if (rawBean.is_merge == "Y") {
            rawBean.merge_childs.forEach {
                val mergeValue = textList.inflate(R.layout.item_merge_value)
                (mergeValue.findViewById<TextView>(R.id.tvPrescriptionId)).text = safeValue(it.id).toString()
                val mergeList = mergeValue.findViewById<LinearLayout>(R.id.llyListHolder)
                insertOtherOptional(mergeList, safeValue(it.service_comment), safeValue(it.comment))
                textList.addView(mergeValue)
            }
        } else {
            insertOtherOptional(textList, safeValue(rawBean.service_comment), safeValue(rawBean.comment))
        }
    }

    /**
     * 价格信息
     */
    private fun bindPriceInfo(holder: UniversalRVVH, rawBean: PrescriptionBean) {
        // The four goods prices go through formatPrice. Consultation, diagnose, addition and total
        // are shown as raw text with a "0.00" default.
        val herbPrice = (formatPrice(safeValue(rawBean.herb_price, "0.00")))
        val manufacturePrice = (formatPrice(safeValue(rawBean.manufacture_price, "0.00")))
        val medicinePrice = (formatPrice(safeValue(rawBean.medicine_price, "0.00")))
        val productPrice = (formatPrice(safeValue(rawBean.product_price, "0.00")))
        val consultPrice = safeValue(rawBean.price, "0.00")
        val zjPrice = safeValue(rawBean.diagnose_price, "0.00")
        val additionPrice = consultPrice
        val totalPrice = safeValue(rawBean.total_price, "0.00")
        // Prefers shipping_info.ship_price when shipping_info exists and that fee passes
        // CheckUtils.isAvailable; otherwise it falls back to the order-level ship_price.
        val deliveryPrice = if (rawBean.shipping_info != null && CheckUtils.isAvailable(rawBean.shipping_info.ship_price)) rawBean.shipping_info.ship_price else rawBean.ship_price
        val isSecret = rawBean.is_secret_pr == "Y"
        val isSecretPrType = rawBean.pr_type == "SecretPr"
        // The factor defaults to 1.0 when missing. herbsRate is (factor − 1) × 100 in BigDecimal,
        // built from the float's string form so 1.2 stays 1.2 rather than a binary approximation,
        // then truncated to an integer: 1.2 gives "20" and 1.355 gives "35".
        val markup_factor = if (CheckUtils.isAvailable(rawBean.markup_factor)) SafeValueUtils.toFloat(rawBean.markup_factor) else 1.0f
        val herbsRate = BigDecimal(markup_factor.toString()).subtract(BigDecimal(1f.toString())).multiply(BigDecimal(100f.toString())).toDouble().toInt().toString()
        // The rate is shown only when a factor is present and at least 1, so a missing factor or
        // one below 1 hides both rate views.
        val showHerbsRate = markup_factor >= 1 && CheckUtils.isAvailable(rawBean.markup_factor)

        holder.apply {
            setText(R.id.tvMedicineCost, "¥$herbPrice")
            // had_manu_act turns the manufacture fee red with a "活动价" prefix. The else branch sets
            // the colour back to black3, which a recycled holder needs after it has shown a red
            // fee.
            if (rawBean.had_manu_act) {
                setTextColor(R.id.tvManufactureCost, ResourcesHelper.getColor(R.color.red))
                setText(R.id.tvManufactureCost, "活动价 ¥$manufacturePrice")
            } else {
                setTextColor(R.id.tvManufactureCost, ResourcesHelper.getColor(R.color.black3))
                setText(R.id.tvManufactureCost, "¥$manufacturePrice")
            }
            setText(R.id.tvChinaMedicineCost, "¥$medicinePrice")
            setText(R.id.tvWesternMedicineCost, "¥$productPrice")
            setText(R.id.tvDeliveryCost, "¥${formatPrice(safeValue(deliveryPrice, "0.00"))}")
            setText(R.id.tvConsultCost, "¥$consultPrice")
            setText(R.id.tvZjCost, "¥$zjPrice")
            setText(R.id.tvAdditionCost, "¥$additionPrice")
            // The total is the only amount set without the "¥" prefix.
            setText(R.id.tvTotalCoast, totalPrice)

            // "SecretPr" prescriptions hide the medicine-cost group and show the addition group
            // instead. The shipping group needs both is_secret_pr other than "Y" and a delivery
            // fee that passes CheckUtils.isAvailable.
            setVisible(R.id.groupMedicineCost, !isSecretPrType)
            getView<android.view.View>(R.id.icMedicineCost).setInvisible(!isSecretPrType)
            setVisible(R.id.groupShipCost, !isSecret && CheckUtils.isAvailable(deliveryPrice))
            setVisible(R.id.addition_group, isSecretPrType)
            setVisible(R.id.herbs_rate_show, showHerbsRate)
            setVisible(R.id.tvHerbRateCoast, showHerbsRate)
            setText(R.id.tvHerbRateCoast, "$herbsRate%")
        }
    }
}
