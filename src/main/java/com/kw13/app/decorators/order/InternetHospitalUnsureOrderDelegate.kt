/*
 * Renders the detail view of an internet-hospital prescription order from a
 * WatchPrescriptionDetail and wires its action buttons. onViewCreated must run with a non-null
 * decorator first, because it creates the ChangeInquiryDelegate that update and the change-inquiry
 * button rely on. update then stores the prescription and fills the header (secret or normal), the
 * optional picture, advice and remark stubs, one card per prescription or merged child, the
 * comments and the price block. Companion functions handle clicks: they open other screens by
 * route, show the poster dialog or post an inquiry change. Saving a template spans two calls:
 * openTemplateEditor records prescriptionId and starts the editor with request code 50070, and
 * onActivityResult saves the returned name for that id.
 */
package com.kw13.app.decorators.order

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.MathUtils
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.ViewUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.utils.lang.ListUtils
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.prescription.EditWithTagDecorator
import com.kw13.app.decorators.prescription.online.HerbsPageData
import com.kw13.app.decorators.prescription.online.getFanweiWithWithSign
import com.kw13.app.decorators.prescription.online.getHerbFullText
import com.kw13.app.decorators.prescription.online.getPoisonStrWithSign
import com.kw13.app.decorators.prescription.online.delegate.ChangeInquiryDelegate
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.safe
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.show
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.CpmBean
import com.kw13.app.model.bean.HerbsBean
import com.kw13.app.model.bean.MedicineBean
import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.app.model.request.ChangeInquiryRequestBean
import com.kw13.app.model.response.WatchPrescriptionDetail
import com.kw13.app.view.dialog.TipDialog
import com.kw13.app.widget.ExpandButton
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.decorator.BusinessActivityDecorators
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.utils.StringConverter
import com.kw13.lib.widget.photogrid.PhotoGridLayout

/**
 * Holds the bound views of one order page and fills them from a single prescription. The ViewStubs
 * are inflated inside update, and a ViewStub can be inflated only once, so update is meant to run
 * once per created view.
 */
class InternetHospitalUnsureOrderDelegate : InternetHospitalViewHoldDelegate<WatchPrescriptionDetail>() {

    /**
     * Id remembered by openTemplateEditor from the card whose save button was tapped. For a merged
     * order this is the child prescription's id, and onActivityResult sends it instead of the
     * parent id.
     */
    private var prescriptionId: Int = 0

    @BindView(R.id.secrete_name_layout)
    lateinit var screateLayout: View

    /**
     * The picture, advice and remark stubs stay uninflated unless update finds matching content,
     * so their layouts cost nothing when empty.
     */
    @BindView(R.id.pic_upload_viewstub)
    lateinit var picUploadViewStub: ViewStub

    @BindView(R.id.usage_advice_viewstub)
    lateinit var usageAdviceStub: ViewStub

    @BindView(R.id.doctor_comment_viewstub)
    lateinit var doctorCommentViewstub: ViewStub

    @BindView(R.id.comment_layout)
    lateinit var comment_layout: View

    @BindView(R.id.layout_bottom_tab)
    lateinit var bottomLayout: View

    @BindView(R.id.lly_secrete_holder)
    lateinit var secreteBtnHolder: View

    @BindView(R.id.tv_interrogation)
    lateinit var btnInterrogation: View

    @BindView(R.id.order_info_layout)
    lateinit var orderInfoLayout: View

    @BindView(R.id.order_price_layout)
    lateinit var priceLayout: View

    @BindView(R.id.view_sure_btn)
    lateinit var viewSureBtn: View

    @BindView(R.id.view_poster_btn)
    lateinit var btnGeneratePoster: View

    @BindView(R.id.view_change_inquiry_btn)
    lateinit var btnChangeInquiry: View

    @BindView(R.id.rp_layout)
    lateinit var rpLayout: LinearLayout

    @BindView(com.kw13.lib.R.id.tv_time)
    lateinit var timeShow: TextView

    private var decorators: BusinessActivityDecorators? = null
    /**
     * Assigned at the start of update and read later by showPriceInfo, showNormalPrescription,
     * onActivityResult and openElectronicPrescription, so none of those may run before update.
     */
    private lateinit var prescription: PrescriptionBean
    /**
     * Created only in onViewCreated when a decorator is passed; update and changeInquiry2 touch it
     * unguarded, so a null decorator there leaves it uninitialised and fails on first use.
     */
    private lateinit var changeInquiryDelegate: ChangeInquiryDelegate
    /**
     * Supplies the id of the stub used for this delegate's layout.
     */
    override fun getViewStubIdRes(): Int {
        return R.id.hospital_unsure_viewStub
    }

    fun setDecorators(decorators: BusinessActivityDecorators) {
        this.decorators = decorators
    }

    override fun onViewCreated(mContext: Context?, view: View?, decorator: BaseDecorator?) {
        super.onViewCreated(mContext, view, decorator)
        if (decorator != null) {
            changeInquiryDelegate = ChangeInquiryDelegate()
            // The delegate needs the hosting activity, which is reached through the decorator and
            // cast to BusinessActivity.
            changeInquiryDelegate.init(decorator.activity as BusinessActivity)
        }
    }

    override fun update(hospitalInfo: WatchPrescriptionDetail) {
        prescription = hospitalInfo.prescription
        // Hands the order's consultation data to the change-inquiry dialog before any button can
        // open it.
        changeInquiryDelegate.update(prescription.simple_consultations)
        // Only the exact string "Y" selects the secret layout; any other value, including null,
        // shows the normal order header.
        if ("Y" == prescription.is_secret_pr) {
            showSecretPrescription(prescription)
        } else {
            showNormalPrescription(prescription)
        }

        // The picture block is inflated only when the prescription carries images; each image
        // string is parsed into a Uri for the photo grid.
        if (CheckUtils.isAvailable(prescription.images)) {//处方图片
            picUploadViewStub.apply {
                val picContentView = inflate()
                picContentView.findViewById<PhotoGridLayout>(R.id.grid_list_photo)?.also {
                    it.setPhotoList(prescription.images.mapTo(ArrayList()) { Uri.parse(it) })
                }
                picContentView.findViewById<LinearLayout>(R.id.status_ll).also {
                    // The pharmacy row inside the picture block is shown only when herb_pharmacy
                    // has a value, and then gets the pharmacy name after its label prefix.
                    if (CheckUtils.isAvailable(prescription.herb_pharmacy)) {
                        setVisible(it, true)
                        it.findViewById<TextView>(R.id.tv_pic_pharmacy)?.setText("药房：" + prescription.herb_pharmacy)

                    } else {
                        setVisible(it, false)
                    }
                }
            }


        }
        showPrescriptionItems(rpLayout, prescription)
        // For a merged order the advice is built from the children: one line per child, prefixed
        // with the child id, e.g. children 11 and 12 give two lines starting with their ids.
        if ("Y" == prescription.is_merge) {
            val usage = StringBuilder()
            for (bean in prescription.merge_childs) {
                usage.append("方" + bean.id + "：").append(bean.usage).append("\n")
            }
            // Removes the trailing newline left by the loop; an empty child list leaves the
            // builder empty and showStubContent then skips the stub.
            if (usage.isNotEmpty()) {
                usage.delete(usage.length - 1, usage.length)
            }
            showStubContent(usageAdviceStub, "医嘱", usage.toString())
        } else {
            showStubContent(usageAdviceStub, "医嘱", prescription.usage)
        }

        // The remark stub is inflated only when doctor_remark has a value; otherwise it stays
        // collapsed.
        if (CheckUtils.isAvailable(prescription.doctor_remark)) {
            showStubContent(doctorCommentViewstub, "医生备注", prescription.doctor_remark)
        }

        // Comments and prices are filled last, after the prescription cards were added to
        // rpLayout.
        showComments(comment_layout, prescription)

        showPriceInfo(prescription)
    }

    /**
     * 展示价格信息
     */
    private fun showPriceInfo(bean: PrescriptionBean) {
        //收费信息
        if (!CheckUtils.isAvailable(prescription.price)) {
            if ("0.00" == prescription.total_price) {
                //全免
                ViewUtils.setVisible(priceLayout, false)
                return
            }
        }
        priceLayout.apply {
            val herbCost = findViewById<TextView>(R.id.herbs_cost)
            // Each cost row falls back to "0.00" when its field is empty, so formatPrice always
            // receives a parsable value.
            herbCost.text = formatPrice(safeValue(bean.herb_price, "0.00"))
            val manufacture = findViewById<TextView>(R.id.manufacture_cost)
            manufacture.text = formatPrice(safeValue(bean.manufacture_price, "0.00"))
            val medicine = findViewById<TextView>(R.id.medicine_cost)
            medicine.text = formatPrice(safeValue(bean.medicine_price, "0.00"))
            val cpm = findViewById<TextView>(R.id.cpm_cost)
            cpm.text = formatPrice(safeValue(bean.product_price, "0.00"))
            val isSecretPr = "Y" == prescription.is_secret_pr
            // Secret-skill orders are told apart by pr_type, independent of the is_secret_pr flag
            // used for the shipping row.
            val isSecretSkill = "SecretPr" == prescription.pr_type
            // Prefers the shipping price stored on shipping_info and falls back to the order's own
            // ship_price; the delivery row is hidden when neither has a value or the prescription
            // is secret.
            val s: String? = if (bean.shipping_info != null && CheckUtils.isAvailable(bean.shipping_info.ship_price)) bean.shipping_info.ship_price else bean.ship_price
            val showShip = CheckUtils.isAvailable(s) && !isSecretPr
            setVisible<Group>(findViewById(R.id.delivery_group), showShip)
            if (showShip) {
                val shipCost = findViewById<TextView>(R.id.delivery_cost)
                shipCost.text = formatPrice(s)
            }

            val consultGroup = findViewById<Group>(R.id.consult_group)

            // The consultation group copies the visibility of priceLayout itself, the receiver of
            // this apply block, so it follows whatever state the block is in.
            consultGroup.visibility = visibility
            // Secret-skill orders relabel the consultation row as an additional amount and hide
            // the diagnosis-fee row; other orders show the diagnosis fee from diagnose_price.
            if (isSecretSkill) {
                val show = findViewById<TextView>(R.id.consult_show)
                show.text = "附加金额"
            }
            val consultCost = findViewById<TextView>(R.id.consult_cost)
            consultCost.text = "¥ " + safeValue(prescription.price, "0.00")

            val zjGroup = findViewById<Group>(R.id.zj_group)
            setVisible<Group>(zjGroup, !isSecretSkill)
            if (!isSecretSkill) {  //对于一般到处方而言，显示诊金
                val zjCost = findViewById<TextView>(R.id.zj_cost)
                zjCost.text = "¥ " + safeValue(prescription.diagnose_price, "0.00")
            }

            // The total row shows total_price with a "¥ " prefix and "0.00" when empty.
            val costSumShow = findViewById<TextView>(R.id.cost_sum_show)
            costSumShow.text = "合计"
            val costSum = findViewById<TextView>(R.id.cost_sum)
            costSum.text = "¥ " + safeValue(bean.total_price, "0.00")
            ViewUtils.setText(findViewById<TextView>(R.id.cost_sum),
                    "¥ " + SafeValueUtils.getString(bean.total_price, "0.00"))
        }

    }

    @SuppressLint("SetTextI18n")
    private fun showNormalPrescription(bean: PrescriptionBean) {
        orderInfoLayout.apply {
            val number = "处方编号："
            val numberShow = findViewById<TextView>(R.id.number_show)
            // A merged order lists every child id after the label on a new line, joined by a
            // separator; the final delete strips the trailing separator, or the newline when there
            // are no children.
            var result: String = if ("Y" == bean.is_merge) {
                val sb = StringBuilder(number + "\n")
                for (it in bean.merge_childs) {
                    sb.append(it.id).append("、")
                }
                sb.delete(sb.length - 1, sb.length)
                sb.toString()
            } else {
                number + bean.id
            }
            numberShow.text = result

            val stateShow = findViewById<TextView>(R.id.state_show)
            stateShow.text = prescription.orderStatus
            val show = findViewById<Group>(R.id.ship_group)
            // The receiver name, phone and address rows appear only when shipping_info exists.
            setVisible<Group>(show, bean.shipping_info != null)
            bean.shipping_info?.also {
                val receiverNameShow = findViewById<TextView>(R.id.receiver_name_show)
                receiverNameShow.text = "收货人：" + it.name
                val receiverPhoneShow = findViewById<TextView>(R.id.receiver_phone_show)
                receiverPhoneShow.text = it.phone
                // The address joins province, city, zone and street with safe, and a placeholder
                // is shown when the joined text is empty.
                val addressStr = safe(it.province) + safe(it.city) + safe(it.zone) + safe(it.address)
                val receiverAddressShow = findViewById<TextView>(R.id.receiver_address_show)
                receiverAddressShow.text = "收货地址：" + safeValue(addressStr, "未填写")
            }

            val patientName = prescription.patient_name
            val patientSex = StringConverter.getSexZH(prescription.patient_sex)
            val patientAge = prescription.patient_age
            var ageMonth:String? = null
            // age_month is split on commas and its second part is used as months only when there
            // are exactly two parts and the parsed age is below 6; e.g. "5,3" with age 5 gives 3
            // months.
            if (CheckUtils.isAvailable(prescription.age_month)){
                val split = prescription.age_month.split(",")
                if (split.size==2 && SafeValueUtils.toInt(patientAge)<6){
                    ageMonth=split[1]

                }
            }

            // The patient line is shown only when a name exists and is built as name, sex, then
            // age and months when present; a month value of "0" is left out.
            val hasBasicPatientInfo = isNotNullOrEmpty(patientName)
            setVisible<TextView>(findViewById(R.id.patient_info_show), hasBasicPatientInfo)
            if (hasBasicPatientInfo) {
                var s = "$patientName,$patientSex"
                if (CheckUtils.isAvailable(patientAge)) {
                    s += ",$patientAge" + "岁"
                }
                if (CheckUtils.isAvailable(ageMonth) && ageMonth!="0"){
                    s+="$ageMonth"+"个月"
                }
                ViewUtils.setText(findViewById<TextView>(R.id.patient_info_show), s)
            }

            val interrogationGroup = findViewById<Group>(R.id.interrogation_group)

            // The interrogation row and its button appear only when inquiryData exists; the click
            // opens the interrogation screen with that data.
            setVisible<Group>(interrogationGroup, bean.inquiryData != null)
            if (bean.inquiryData != null) {
                btnInterrogation.setOnClickListener { v -> gotoInterrogation(bean, this@InternetHospitalUnsureOrderDelegate, v) }
            }

            // For merged orders the diagnoses of all children that have one are joined with a
            // separator and the trailing separator is removed; otherwise the order's own diagnoses
            // are used.
            val diagnosesStr: String? = if ("Y" == prescription.is_merge) {
                val result = StringBuilder()
                for (childBean in prescription.merge_childs) {
                    if (isNotNullOrEmpty(childBean.diagnoses)) {
                        result.append(childBean.diagnoses).append("、")
                    }
                }
                if (result.isNotEmpty()) {
                    result.delete(result.length - 1, result.length)
                }
                result.toString()
            } else {
                prescription.diagnoses
            }
            ViewUtils.setText(findViewById<TextView>(R.id.diagnosis_show), "诊断：$diagnosesStr")
            ViewUtils.setText(timeShow, "开方时间：" + prescription.created_time)

            // Visibility is set after the texts, so a missing diagnosis hides the row even though
            // its text was already written.
            setVisible<TextView>(findViewById(R.id.diagnosis_show), CheckUtils.isAvailable(diagnosesStr))
            setVisible<TextView>(findViewById(R.id.patient_info_show), CheckUtils.isAvailable(patientName))

            //订单是否可用，根据订单是否可用展示查看电子处方按钮
            if (isOrderActive(bean.state)) {
                gone(secreteBtnHolder)
                show(viewSureBtn)
                viewSureBtn.setOnClickListener { v ->
                    openElectronicPrescription(this@InternetHospitalUnsureOrderDelegate, v)
                }
            } else {
                gone(bottomLayout)
            }
        }
    }


    /**
     * 展示中成药
     */
    private fun showCpms(view: View, data: List<CpmBean>) {
        // Joins all patent-medicine entries with commas into one text line.
        val cpmShow: TextView = view.findViewById(R.id.cpm_show)
        ViewUtils.setText(cpmShow, ListUtils.join(data, ",") { cpmToString(it) })
    }

    private fun cpmToString(it: CpmBean): String {
        // Whole amounts drop the decimal part and fractional ones keep it: 3.0 prints as 3, 2.5 as
        // 2.5; the unit follows the amount.
        val value = if (it.value.toInt() < it.value) it.value.toString() else it.value.toInt().toString()
        return it.name + "*" + value + it.compatUnit
    }

    /**
     * 展示西药
     */
    private fun showMedicines(view: View, data: List<MedicineBean>) {
        // Joins all Western-medicine entries with commas, formatted like patent medicines.
        val medicineShow: TextView = view.findViewById(R.id.medicine_show)
        ViewUtils.setText(medicineShow, ListUtils.join(data, ",") { medicineToString(it) })
    }

    private fun medicineToString(it: MedicineBean): String {
        val value = if (it.value.toInt() < it.value) it.value.toString() else it.value.toInt().toString()
        return it.name + "*" + value + it.compatUnit
    }

    /**
     * Inflates the stub and fills its title and content only when the content is non-empty; a null
     * stub or empty content leaves nothing shown.
     */
    private fun showStubContent(stub: ViewStub?, title: String, content: String?) {
        val safeValue = SafeValueUtils.getString(content)
        if (CheckUtils.isAvailable(safeValue)) {
            val stubContent = stub?.inflate()
            if (stubContent != null) {
                val titleShow = ViewUtils.getView<TextView>(stubContent, com.zenlenix.R.id.title_show)
                val contentShow = ViewUtils.getView<TextView>(stubContent, com.zenlenix.R.id.content_show)
                titleShow.text = title
                contentShow.text = safeValue
            }
        }
    }

    /**
     * An order counts as active unless its state is one of the six listed draft, new, timeout,
     * cancelled, closed or pending-submission states; unknown states count as active.
     */
    private fun isOrderActive(orderState: String): Boolean {
        return "Draft" != orderState && "New" != orderState && "Timeout" != orderState && "Canceled" != orderState && "Closed" != orderState && "SubmitPending" != orderState
    }


    /**
     * Replaces the normal order header with the secret-prescription panel and swaps the bottom
     * buttons for poster and change-inquiry.
     */
    private fun showSecretPrescription(bean: PrescriptionBean) {
        gone(orderInfoLayout)
        screateLayout.apply {
            visibility = View.VISIBLE
            val nameShow = findViewById<TextView>(R.id.prescription_name_show)
            nameShow.text = bean.prescription_name

            val purchaseStateShow = findViewById<TextView>(R.id.purchase_state_show)
            // The purchase label reads allowed only when state is "SecretPr", and forbidden for
            // any other state.
            purchaseStateShow.text = if ("SecretPr" == bean.state) "允许购买" else "禁止购买"


            val numberShow = findViewById<TextView>(R.id.number_show)
            numberShow.text = "处方编号" + SafeValueUtils.getString(bean.id)


            val functionShow = findViewById<TextView>(R.id.function_show)
            functionShow.text = "功效：" + bean.effect


            val purchaseShow = findViewById<TextView>(R.id.purchase_show)
            // sales_num is parsed to an integer before display.
            purchaseShow.text = "已购份数：" + SafeValueUtils.toInt(bean.sales_num) + "份"
        }

        show(secreteBtnHolder)
        btnGeneratePoster.setOnClickListener { v -> showPosterTip(this, bean, v) }

        btnChangeInquiry.setOnClickListener { v -> changeInquiry2(this, bean, v) }

        gone(viewSureBtn)
    }

    /**
     * 展示中药饮片
     */
    private fun showHerbs(view: View,bean: PrescriptionBean) {
        val recyclerHerbs: RecyclerView = view.findViewById(R.id.recyclerHerbs)
        val pharmacyShow: TextView = view.findViewById(R.id.pharmacy_show)
        val doseAndUsage: TextView = view.findViewById(R.id.dose_and_usage)
        val poisonHerbShow: TextView = view.findViewById(R.id.poison_herb_show)
        val fanweiHerbShow: TextView = view.findViewById(R.id.fanwei_herb_show)
        val specifications: TextView = view.findViewById(R.id.specifications)
        // Copies the herbs into the page-data helper so getHerbFullText and the poison and fanwei
        // texts are computed from this card's herbs.
        val data: HerbsPageData = HerbsPageData()
        data.medicines=bean.herbs.toMutableList()
        val fullEmList = mutableListOf<HerbsBean>()
        val fullSpList = mutableListOf<HerbsBean>()

        // Short herbs go to fullEmList and long ones to fullSpList; note the argument order, since
        // processData takes the single-row list before the double list.
        processData(data, bean.herbs, fullSpList, fullEmList)
        val layoutManager = GridLayoutManager(mContext, 2)
        // In a two-span grid the short herbs come first and take one span each, and the long ones
        // take a full row. E.g. 3 short and 1 long: rows are (0,1), (2), (3).
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (position < fullEmList.size) 1 else 2
            }
        }
        recyclerHerbs.layoutManager = layoutManager
        val adapter = object : UniversalRVAdapter<HerbsBean>(mContext, R.layout.item_tag_medicine) {
            override fun onBindViewHolder(holder: UniversalRVVH, item: HerbsBean, position: Int) {
                // Each cell shows the herb's full text with its name bolded at the start.
                holder.setText(R.id.tv_tag_name, StringConverter.boldStartName(item.name, data.getHerbFullText(item)))
            }
        }
        val sortedList: MutableList<HerbsBean> = ArrayList()
        sortedList.addAll(fullEmList)
        sortedList.addAll(fullSpList)
        adapter.setData(sortedList)
        recyclerHerbs.adapter = adapter

        ViewUtils.setText(pharmacyShow, safe(null, bean.manufacture_name, "-") + safe(bean.herb_pharmacy))
        ViewUtils.setText(doseAndUsage, "剂数：" + bean.dose + "剂； 用法：" + safe(bean.herb_usage))
        //规格 packing_specification
        ViewUtils.setText(specifications, "规格：" + safe(bean.packing_specification))
        // The poison row visibility set here is decided again by setHtmlLabel from the sign text
        // below.
        ViewUtils.setVisible(poisonHerbShow, CheckUtils.isAvailable(data.poisonHerbs))
        ViewUtils.setVisible(specifications, isNotNullOrEmpty(bean.packing_specification))

        setHtmlLabel("*含毒性药物：", data.getPoisonStrWithSign(), poisonHerbShow)
        setHtmlLabel("*含十八反十九畏药物：", data.getFanweiWithWithSign(), fanweiHerbShow)
    }


    /**
     * Shows title plus value as HTML when value is non-empty, otherwise hides the label.
     */
    private fun setHtmlLabel(title: String = "", value: String, labelView: TextView) {
        if (CheckUtils.isAvailable(value)) {
            ViewUtils.setHtmlText(labelView, title + value)
            ViewUtils.setVisible(labelView, true)
        } else {
            ViewUtils.setVisible(labelView, false)
        }
    }

    /**
     * Sorts herbs by rendered text width: anything wider than half the screen minus 100 goes to
     * singleList, the rest to doubleList. E.g. a 1080-wide screen gives a 440 limit at font size
     * 16.
     */
    fun processData(herbsPageData: HerbsPageData, sourceList: List<HerbsBean>, singleList: MutableList<HerbsBean>, doubleList: MutableList<HerbsBean>) {
        val screenWidth = DisplayUtils.getScreenWidth(mContext) / 2
        val fontSize = 16
        val maxWidth = screenWidth - 100.toFloat()
        for (herbsBean in sourceList) {
            val herbFullText = herbsPageData.getHerbFullText(herbsBean)
            // 文字宽度超过半屏的药材单独占一行
            if (DisplayUtils.getTextWidth(mContext, herbFullText, fontSize) > maxWidth) {
                singleList.add(herbsBean)
            } else {
                doubleList.add(herbsBean)
            }
        }
    }

    /**
     * 展示备注
     */
    private fun showComments(view: View, bean: PrescriptionBean) {
        // Merged orders add one comment item per child that has either comment, and hide the whole
        // comment block when no child has any.
        if ("Y" == bean.is_merge) {
            var isShow = false
            for (b in bean.merge_childs) {
                if (isNotNullOrEmpty(b.service_comment) || isNotNullOrEmpty(b.comment)) {
                    val markList = view.findViewById<LinearLayout>(R.id.mark_list)
                    addCommentItem(markList, b, true)
                    isShow = true
                }
            }
            if (!isShow) {
                view.visibility = View.GONE
            }
        } else {
            // A single order hides the block when both comments are empty; otherwise one item is
            // added.
            if (!isNotNullOrEmpty(bean.service_comment) && !isNotNullOrEmpty(bean.comment)) {
                view.visibility = View.GONE
            } else {
                val markList = view.findViewById<LinearLayout>(R.id.mark_list)
                addCommentItem(markList, bean, false)
            }
        }

    }

    private fun addCommentItem(group: ViewGroup, bean: PrescriptionBean, isMerge: Boolean) {
        // Inflated with the parent for layout params but attached manually on the next line.
        val item = LayoutInflater.from(group.context).inflate(R.layout.item_hospital_sub_content, group, false)
        group.addView(item)
        val commentSb = StringBuilder()
        // Merged items start with a line naming the child id; then each non-empty comment gets its
        // own labelled line, and the final newline is removed.
        if (isMerge && (isNotNullOrEmpty(bean.service_comment) || isNotNullOrEmpty(bean.comment))) {
            commentSb.append("方" + bean.id + "：").append("\n")
        }
        if (isNotNullOrEmpty(bean.service_comment)) {
            commentSb.append("药房备注：").append(bean.service_comment).append("\n")
        }
        if (isNotNullOrEmpty(bean.comment)) {
            commentSb.append("客服备注：").append(bean.comment).append("\n")
        }
        if (commentSb.isNotEmpty()) {
            commentSb.delete(commentSb.length - 1, commentSb.length)
        }
        val commentShow = item.findViewById<TextView>(R.id.comment_show)
        commentShow.text = commentSb.toString()
    }

    /**
     * 添加处方显示
     */
    private fun showPrescriptionItems(layout: LinearLayout, bean: PrescriptionBean) {
        // The merge decision here checks that merge_childs is non-empty rather than the is_merge
        // flag used elsewhere in this class.
        val isMerge = isNotNullOrEmpty(bean.merge_childs)
        if (isMerge) {
            for (b in bean.merge_childs) {
                addPrescriptionItem(layout, b, true)
            }
        } else {
            // A single prescription gets a card only if it has at least one herb, patent medicine
            // or Western medicine.
            if (bean.herbs.isNotEmpty() || bean.cpms.isNotEmpty() || bean.medicines.isNotEmpty () ) {
                addPrescriptionItem(layout, bean, false)
            }
        }
    }

    private fun addPrescriptionItem(layout: LinearLayout, bean: PrescriptionBean, isMerge: Boolean) {
        val inflater = LayoutInflater.from(layout.context)
        // Inflated against the layout without attaching, filled, then added with full-width params
        // and a top margin from resources.
        val item = inflater.inflate(R.layout.layout_prescription_medicinds, layout, false)
        fillPrescriptionItem(item, bean, isMerge)
        val itemParam = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        itemParam.topMargin = layout.resources.getDimensionPixelSize(R.dimen.prescription_detail_item_margin)
        layout.addView(item, itemParam)
    }

    private fun fillPrescriptionItem(view: View, bean: PrescriptionBean, isMerge: Boolean) {
        val titleShow: TextView = view.findViewById(R.id.title_show)
        // Merged cards are titled with the child id; a single prescription gets a plain title.
        titleShow.text = if (isMerge) "方（" + bean.id + "）" else "处方"
        val secrete = view.findViewById<TextView>(R.id.tv_is_secret_show)
        secrete.text = if (isY(bean.is_secret)) "保密" else "不保密"
        // Each medicine section and its divider are shown only when the list has entries; other
        // sections keep their layout default.
        if (CheckUtils.isAvailable(bean.herbs)) {
            ViewUtils.setVisible(view.findViewById<LinearLayout>(R.id.herbs_layout), true)
            ViewUtils.setVisible(view.findViewById<View>(R.id.line_herbs), true)
            showHerbs(view, bean)
        }

        if (CheckUtils.isAvailable(bean.medicines)) {
            ViewUtils.setVisible(view.findViewById<LinearLayout>(R.id.medicine_layout), true)
            ViewUtils.setVisible(view.findViewById<View>(R.id.line_medicines), true)
            showMedicines(view, bean.medicines)
        }
        if (CheckUtils.isAvailable(bean.cpms)) {
            ViewUtils.setVisible(view.findViewById<LinearLayout>(R.id.cpm_layout), true)
            ViewUtils.setVisible(view.findViewById<View>(R.id.line_cpms), true)
            showCpms(view, bean.cpms)
        }

        if (CheckUtils.isAvailable(bean.subsidiaryMaterials)) {
            ViewUtils.setVisible(view.findViewById<TextView>(R.id.subsidiary_materials_show), true)
            val subsidiaryMaterialsShow = view.findViewById<TextView>(R.id.subsidiary_materials_show)
            // Subsidiary materials are listed by name after a label prefix, separated by a list
            // mark.
            subsidiaryMaterialsShow.text = bean.subsidiaryMaterials.joinToString(separator = "、", prefix = "辅料：") { subsidiaryMaterials ->
                safe(subsidiaryMaterials.name)
            }
        }
        // The save-template click passes this card's bean, so merged cards save their own child
        // prescription.
        view.findViewById<TextView>(R.id.btn_save_template).setOnClickListener { openTemplateEditor(this, bean, it) }
        // Merged cards start collapsed to the layout default and toggle their medicine content
        // with the expand button; single cards always show content and hide the expand controls.
        if (isMerge) {
            val saveButton = view.findViewById<ExpandButton>(R.id.expand_button)
            saveButton.onExpandListener = object : ExpandButton.OnExpandListener {
                override fun onExpand(expand: Boolean) {
                    if (expand) {
                        view.findViewById<LinearLayout>(R.id.medicines_content_layout).visibility = View.VISIBLE
                    } else {
                        view.findViewById<LinearLayout>(R.id.medicines_content_layout).visibility = View.GONE
                    }
                }
            }
        } else {
            view.findViewById<LinearLayout>(R.id.medicines_content_layout).visibility = View.VISIBLE
            view.findViewById<FrameLayout>(R.id.expand_button_layout).visibility = View.GONE
            view.findViewById<View>(R.id.expand_button_line).visibility = View.GONE
        }
        // The save-template button is visible only when the current user is a doctor.
        ViewUtils.setVisible(view.findViewById<TextView>(R.id.btn_save_template), DoctorApp.getDoctor().isDoctor)
    }

    private fun formatPrice(info: String?): String {
        // Parses the text, rounds to two decimals and prints with Double.toString, so 12.5 shows
        // as ¥12.5 and 3 as ¥3.0.
        return "¥" + MathUtils.round(SafeValueUtils.toDouble(info), 2).toDouble().toString()
    }

    /**
     * Must be forwarded from the host activity; only the template-naming result is handled here.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // 模板命名页返回
            50070 -> if (resultCode == Activity.RESULT_OK) {
                // Acts only when the result type equals the title passed in openTemplateEditor's
                // config.
                if ("设置模板名称" == data?.getStringExtra("type")) {
                    val stringExtra = data?.getStringExtra("content");
                    decorator.showLoading()
                    // Merged orders save the child id recorded by openTemplateEditor; single
                    // orders save the prescription's own id. Loading is hidden on success and on
                    // error.
                    DoctorHttp.api()
                            .createPtFromPrescription(if ("Y" == prescription.is_merge) prescriptionId else prescription.id, stringExtra)
                            .compose(decorator.netTransformer())
                            .subscribe(simpleNetAction {
                                onSuccess {
                                    decorator.hideLoading()
                                    ToastUtils.show("保存模板成功")
                                }
                                onError {
                                    decorator.hideLoading()
                                }
                            })
                }
            }
        }
    }

    companion object {
        /**
         * Opens the interrogation screen with the inquiry data and prescription id in a bundle.
         */
        fun gotoInterrogation(bean: PrescriptionBean, delegate: InternetHospitalUnsureOrderDelegate, v: View) {
            val bundle = bundleOf("obj_arguments" to bean.inquiryData, "arguments" to bean.id)
            IntentUtils.gotoActivity(delegate.mContext, "prescription/myOrder/detail/interrogation", bundle)
        }

        fun openTemplateEditor(delegate: InternetHospitalUnsureOrderDelegate, bean: PrescriptionBean, v1: View) {
            // Records the id before leaving so onActivityResult knows which prescription to save.
            delegate.prescriptionId = bean.id
            // The editor is configured with a 20-character limit, an empty-name message and the
            // same request code onActivityResult matches.
            val config = EditWithTagDecorator.Config("设置模板名称", "不超过20个汉字", "", false, 20, "模板名称不能为空", "SaveAsTemplate")
            IntentUtils.gotoActivityForResult(delegate.mContext, "prescribe/option/edit", 50070, config)
        }

        fun openElectronicPrescription(delegate: InternetHospitalUnsureOrderDelegate, v: View) {
            // Always uses the top-level prescription id, not a child id.
            IntentUtils.gotoActivity(delegate.mContext, "prescription/myorder/electronic/prescription", IntentUtils.SimpleSetArgs(delegate.prescription.id))
        }

        fun showPosterTip(delegate: InternetHospitalUnsureOrderDelegate, bean: PrescriptionBean, v: View) {
            // The poster screen opens only after the doctor confirms the tip dialog.
            TipDialog()
                    .setParams(delegate.decorator.activity.getString(R.string.poster_tip), delegate.decorator.activity.getString(R.string.agree)) {
                        gotoPoster(bean, delegate, it)
                    }
                    .show<com.kw13.lib.base.BaseDialogFragment>(delegate.decorator.activity.supportFragmentManager)
        }

        fun gotoPoster(bean: PrescriptionBean, delegate: InternetHospitalUnsureOrderDelegate, v: View) {
            // Passes the whole prescription bean to the poster screen.
            val bundle = bundleOf("prescription" to bean)
            IntentUtils.gotoActivity(delegate.mContext, "prescribe/secrete/poster", bundle)
        }

        fun changeInquiry2(delegate: InternetHospitalUnsureOrderDelegate, bean: PrescriptionBean, v: View) {
            // The dialog returns the edited inquiry data; it is posted with the prescription id,
            // loading shows on subscribe and hides on completion or error, and on success the
            // local delegate is updated so the next dialog opens with the saved data.
            delegate.changeInquiryDelegate.showDialog { inquiryData ->
                DoctorHttp.api()
                        .changeInquiry(bean.id.toString(), ChangeInquiryRequestBean(inquiryData))
                        .compose(delegate.decorator.netTransformer())
                        .doOnSubscribe { delegate.decorator.showLoading() }
                        .doOnCompleted { delegate.decorator.hideLoading() }
                        .doOnError { delegate.decorator.hideLoading() }
                        .subscribe(simpleNetAction {
                            onSuccess {
                                delegate.changeInquiryDelegate.update(inquiryData)
                                ToastUtils.show("保存成功")
                            }
                        })
            }
        }
    }
}
