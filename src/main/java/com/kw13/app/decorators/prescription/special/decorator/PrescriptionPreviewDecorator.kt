/*
 * Shows a read-only preview of an online prescription form passed in through the Bundle, and lets
 * the doctor save it as a case record (consilia) or submit it. onPreCreate reads the arguments and
 * sets `form`. onViewCreated then fills each section from `form`: patient, herbs, medicines, cpms,
 * advice, prices and comments. It also wires the submit and save buttons. A successful
 * saveAsConsilia stores server ids in consiliaId/consiliaRecordId, which submitFormToServer later
 * copies onto the form. doSubmit picks the default or WeChat path from launchType; each path
 * stores the form, runs repo.submitActionToServer, then finishes the activity and opens a result
 * screen.
 */
package com.kw13.app.decorators.prescription.special.decorator

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenlenix.network.SimpleNetAction
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.ViewUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.utils.lang.StringUtils
import com.zenlenix.widget.textview.LinkMovementMethod
import com.hwangjr.rxbus.RxBus
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.adapter.HerbsPreviewAdapter
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.decorators.prescription.online.HerbUsage
import com.kw13.app.decorators.prescription.online.WechatOnlineResultDecorator
import com.kw13.app.decorators.prescription.online.delegate.SwitchCheckItem
import com.kw13.app.decorators.prescription.special.BasicRepo
import com.kw13.app.decorators.prescription.special.medicine.CpmDelegate
import com.kw13.app.decorators.prescription.special.medicine.MedicineDelegate
import com.kw13.app.decorators.trtc.InterrogationDataUtil
import com.kw13.app.decorators.web.SimpleWebViewDecorator
import com.kw13.app.dialog.HerbNoticeSignDialog
import com.kw13.app.extensions.dip2px
import com.kw13.app.extensions.formatRoundHalfUp
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setInvisible
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.O18Fan19Wei
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.app.model.request.PrescriptionSaveAsConsilia
import com.kw13.app.model.request.StoreOnlinePrescription
import com.kw13.app.model.response.PrescriptionAsConsiliaResponse
import com.kw13.app.util.PlasterDiscountsUtil
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.utils.StringConverter
import com.kw13.lib.view.itemdecoration.RecyclerDivider
import com.kw13.lib.wxapi.WXHelper
import kotlinx.android.synthetic.main.activity_prescription_preview.view.*

/**
 * 预览处方操作
 */
class PrescriptionPreviewDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {

    // Set only in onPreCreate from the Bundle; every render and submit method reads it, and only
    // saveAsConsilia checks isInitialized first.
    lateinit var form: OnlinePrescriptionForm

    // When available, a successful default submission caches data through InterrogationDataUtil
    // instead of opening the result page.
    var videoAccountId: String? = null

    // Created in onViewCreated; its loadingState drives the loading indicator and doSubmit uses it
    // for the follow-up submit action, so it must exist before any submit.
    lateinit var repo: BasicRepo
    // Matches LAUNCH_TYPE_DEFAULT or LAUNCH_TYPE_WECHAT; a value matching neither leaves doSubmit
    // with no branch to run, and only the default value shows the save button and address area.
    var launchType = "default"
    var from = "fromOnlinePrescribe"
    // When true, the dosage text drops the manufacturing fee and total price, the independent-rate
    // row is shown, and the flag is forwarded to both result screens.
    var isFromIndependent = false
    // -1 means no case record has been saved on this screen; saveAsConsilia sets it from the
    // server response and submission reads it.
    var consiliaId = -1
    // Stays -1 when there is no record id, including when the save response has a null record_id.
    var consiliaRecordId = -1

    // Builds a PrescriptionSaveAsConsilia from the form, reducing herbs, medicines and cpms each
    // to id/value pairs; if form was never set it does nothing at all.
    private fun saveAsConsilia() {
        if (this::form.isInitialized) {
            val medical_day: Int = SafeValueUtils.toInt(form.dose)
            val herbs: List<PrescriptionSaveAsConsilia.Medicine> = form.herbsData.medicines.map {
                PrescriptionSaveAsConsilia.Medicine(it.id, it.value)
            }
            val medicines: List<PrescriptionSaveAsConsilia.Medicine> = form.medicineData.map {
                PrescriptionSaveAsConsilia.Medicine(it.id, it.value)
            }
            val cpmList: List<PrescriptionSaveAsConsilia.Medicine> = form.cpmData.map {
                PrescriptionSaveAsConsilia.Medicine(it.id, it.value)
            }
            val medical_symptom = form.symptom.safeValue()
            val patient_phone = form.phone.safeValue()
            val patient_name = form.name.safeValue()
            val sex = form.sex.safeValue()
            val diagnose_desc = form.diagnoses.safeValue()
            val age = SafeValueUtils.toInt(form.age, 0)
            val patient_id = form.patient_id.safeValue()
            val medical_id = form.medical_id
            val medical_record_id = form.medical_record_id
            val requestForm = PrescriptionSaveAsConsilia(
                    medical_day, herbs, medicines, cpmList, medical_symptom, patient_phone, patient_name, sex, diagnose_desc, age,
                    patient_id, medical_id, medical_record_id)
            // The loading indicator is shown on subscribe and hidden separately in both the
            // success and error callbacks.
            DoctorHttp.api().saveAsConsilia(requestForm)
                    .compose(netTransformer())
                    .doOnSubscribe { showLoading() }
                    .subscribe(simpleNetAction {
                        onSuccess { data: PrescriptionAsConsiliaResponse ->
                            hideLoading()
                            consiliaId = data.id
                            consiliaRecordId = data.record_id ?: -1
                            // Ids are joined with ";", e.g. id 42 with a null record_id posts
                            // "42;-1".
                            val event: String = "$consiliaId;$consiliaRecordId"
                            RxBus.get().post("prescription_save_consilia", event)
                            // Greys out the save button and makes it non-clickable, so this screen
                            // cannot trigger the save again after one success.
                            activity.findViewById<TextView>(R.id.tvSaveConsilia).setBackgroundResource(R.drawable.bg_circle_corner_gary)
                            activity.findViewById<TextView>(R.id.tvSaveConsilia).isClickable = false
                            ToastUtils.show("保存成功，你可以患者资料或首页-医案查看详情")
                        }
                        onError {
                            hideLoading()
                        }
                    })
        }
    }

    /**
     * 中药 18 反 19 畏
     */
    private fun onContraindicationClick(signList: List<String>, view: View) {
        // Names are joined with commas into one string for the dialog.
        showFanSignDialog(signList.joinToString(","))
    }

    /**
     * 毒性药物
     */
    private fun onPoisonClick(signList: List<String?>, view: View) {
        showSignDialog(signList.joinToString(","))
    }


    /**
     * 十八反十九畏签名
     */
    private fun showFanSignDialog(allFanName: String) {
        // The dialog opens only when the doctor's signature_pic passes CheckUtils.isAvailable;
        // otherwise the tap does nothing.
        val signaturePic = DoctorApp.getDoctor().signature_pic
        if (CheckUtils.isAvailable(signaturePic)) {
            // Same dialog as showSignDialog, but built with the "fan" mode string instead of
            // "sign".
            HerbNoticeSignDialog.build(allFanName, signaturePic, "fan").show<HerbNoticeSignDialog>(activity.supportFragmentManager)
        }
    }

    /**
     * for signature draw
     */
    private fun showSignDialog(allPosionName: String) {
        val signaturePic = DoctorApp.getDoctor().signature_pic
        if (CheckUtils.isAvailable(signaturePic)) {
            HerbNoticeSignDialog.build(allPosionName, signaturePic, "sign").show<HerbNoticeSignDialog>(activity.supportFragmentManager)
        }
    }

    // Fills the herb section: list, poison and contraindication notices, paste ingredients, specs,
    // weight and price text, usage radios and one of three dosage layouts.
    @SuppressLint("SetTextI18n")
    private fun renderHerbs(root: View) {
        val herbData = form.herbsData

        // Both the container and the list are hidden when the medicine list is null or empty.
        root.herbContainer.setVisible(herbData.medicines.isNotNullOrEmpty())
        root.rvHerbs.setVisible(herbData.medicines.isNotNullOrEmpty())
        //1.中药
        root.tvPharmacyName.text = herbData.methodName + "-" + herbData.pharmacyName
        // The adapter supplies its own layoutManager, which is applied to rvHerbs before the data
        // is set.
        HerbsPreviewAdapter(decorated.activity, null).apply {
            root.rvHerbs.adapter = this
            root.rvHerbs.layoutManager = this.layoutManager
            setData(herbData.medicines)
        }

        //毒药
        val poisonList = herbData.medicines.filter {
            it.is_poison_new.isY()
        }.map { it.name }

        // poisonList holds names of herbs whose is_poison_new passes isY; the label is hidden when
        // the list is empty, though its HTML is still set.
        root.tvToxicHerbs.setVisible(poisonList.isNotNullOrEmpty())
        ViewUtils.setHtmlText(root.tvToxicHerbs, PrescribeHelper.getFanweiPosonHtml("含毒性药物，请慎重开具：", poisonList, ";"))
        root.tvToxicHerbs.setOnClickListener {
            onPoisonClick(poisonList, it)
        }

        //十八反十九畏
        val contraindicationList = O18Fan19Wei.get18Fan19WeiList(herbData.medicines)

        // The contraindication list is computed by O18Fan19Wei from the same herb list and handled
        // just like the poison list.
        root.tvContraindications.setVisible(contraindicationList.isNotNullOrEmpty())
        ViewUtils.setHtmlText(root.tvContraindications, PrescribeHelper.getFanweiPosonHtml("含十八反十九畏药物：", contraindicationList, ";"))
        root.tvContraindications.setOnClickListener {
            onContraindicationClick(contraindicationList, it)
        }

        // The notice area appears if either list has entries.
        root.llySpecialNoticeArea.setVisible(poisonList.isNotNullOrEmpty() || contraindicationList.isNotNullOrEmpty())

        // Elvis binds tighter than &&, so a null methodName counts as false; the area needs herbs
        // present, a methodName containing "膏方" and non-empty subMaterials.
        root.ingredientsArea.setVisible(herbData.medicines.isNotNullOrEmpty() && herbData.methodName?.contains("膏方") ?: false && herbData.subMaterials.isNotNullOrEmpty())
        root.tvIngredients.text = herbData.subMaterials.map { it.name }.joinToString("、")

        root.specificationsArea.setVisible(herbData.specifications.isNotNullOrEmpty())
        root.tvSpecifications.text = herbData.specifications.safeValue()

        root.meshNumberArea.setVisible(herbData.powderMeshNum.isNotNullOrEmpty())
        root.tvMeshNumber.text = herbData.powderMeshNum.safeValue()


        //起做量、单剂重量、总重量及价格
        val dosageInfo = buildString {
            // The minimum weight is multiplied by 1000 before the gram label, so a stored 0.5
            // prints as 500 in the value's default format.
            append("起做量 " + herbData.pharmacyMinWeight.times(1000) + " 克")
            append("，")
            append("单剂 " + herbData.singleDoseWeight + " 克")
            append("（")
            append(HerbUsage.getSpecificationTextHtml(herbData))
            append("）")
            append("总计 " + herbData.sumWeight.formatRoundHalfUp(1) + " 克")
            // "<br />" is used because the built string is rendered as HTML by setHtmlText after
            // formatGToEN.
            append("<br />")
            append("单剂价格 ¥" + herbData.singleDosePrice.formatRoundHalfUp())
            // In independent mode only the single-dose price is shown; the manufacturing fee and
            // total are left out.
            if (isFromIndependent.not()) {
                append("，")
                append("制作费 ¥" + herbData.manufacturePrice.formatRoundHalfUp())
                append("，")
                append("总计 ¥" + herbData.sumPrice.formatRoundHalfUp())
            }
        }
        root.llyIndependentHolder.setVisible(isFromIndependent)
        // Multiplies in BigDecimal, then truncates with toInt, so a rate of 0.29 shows "29%"
        // rather than the binary-rounded 28.999… becoming 28.
        root.tvIndependentRate.text = ((herbData.getSafeIndependentRate().toBigDecimal() * 100F.toBigDecimal()).toInt().toString()).plus("%")
        // The recommended tip appears only when a recommended rate exists and equals the current
        // rate.
        root.tvRateRecommendedTip.setVisible(herbData.recommendIndependentRate != null && herbData.independentRate == herbData.recommendIndependentRate)

        root.tvHerbPrice.text = herbData.pharmacyHerbsPrice.formatRoundHalfUp() + "元"
        root.tvManufacturingPrice.text = herbData.manufacturePrice.formatRoundHalfUp() + "元"
        root.tvHerbTotalPrice.text = herbData.herbTotalPrice.formatRoundHalfUp() + "元"


        // Each credit falls back to "0" when the field is not available; otherwise it is parsed as
        // a Double and rounded half-up.
        val perCredit = if (CheckUtils.isAvailable(herbData.per_credit)) herbData.per_credit!!.toDouble().formatRoundHalfUp() else "0"
        val herbScore = if (CheckUtils.isAvailable(herbData.credit)) herbData.credit!!.toDouble().formatRoundHalfUp() else "0"
        val manuScore = if (CheckUtils.isAvailable(herbData.manu_credit)) herbData.manu_credit!!.toDouble().formatRoundHalfUp() else "0"


        root.tvHerbScore.text = "(" + perCredit + "积分)"
        root.tvManufacturingScore.text = "(" + manuScore + "积分)"
        root.tvHerbTotalScore.text = "(" + herbScore + "积分)"


        ViewUtils.setHtmlText(root.tvDosageInfo, StringConverter.formatGToEN(dosageInfo))


        //获取相关的单位等信息
        val usageInfo = form.usagesInfo
        // usageType comes from the method name; its dosage value chooses which of the three dosage
        // areas below is shown.
        val usageType = HerbUsage.getHerbUsage(form.herbsData.methodName)
        if (usageInfo != null) {
            // A radio is checked only when both in and out usages exist and herbsData.usage equals
            // one of them; otherwise none is checked.
            if (usageInfo.usageIn != null && usageInfo.usageOut != null) {
                val encode = form.herbsData.usage
                if (encode == usageInfo.usageIn!!.usages) {
                    root.rgTypeArea.check(R.id.rbTypeIn)
                } else if (encode == usageInfo.usageOut!!.usages) {
                    root.rgTypeArea.check(R.id.rbTypeOut)
                }
            }

            // Each radio label uses the server's usages string when available, else the default
            // name from usageType.
            val usage_text_or = if (CheckUtils.isAvailable(usageInfo.usageIn?.usages.safeValue())) usageInfo.usageIn?.usages.safeValue() else usageType.usageIn.name
            root.rbTypeIn.text = usage_text_or
            val usage_text_out = if (CheckUtils.isAvailable(usageInfo.usageOut?.usages.safeValue())) usageInfo.usageOut?.usages.safeValue() else usageType.usageOut.name
            root.rbTypeOut.text = usage_text_out
        }

        when (usageType.dosage) {
            0 -> {
                root.defaultDosageArea.visibility = View.VISIBLE
                // Reads the radio state set just above, so it must run after rgTypeArea.check; no
                // selection counts as 1.
                val checked = if (root.rgTypeArea.checkedRadioButtonId == R.id.rbTypeIn) 0 else 1
                root.defaultDosageArea.usage_input_1_1.text = form.herbsData.dose.toString()
                root.defaultDosageArea.usage_input_1_2.text = form.herbsData.interval_day.toString()
                root.defaultDosageArea.usage_input_1_3.text = form.herbsData.daily_dose.toString()
                root.defaultDosageArea.usage_input_1_4.text = form.herbsData.dose_times.toString()
                root.defaultDosageArea.usage_text.text = usageType.getUsageText(checked)
            }
            1 -> {
                root.reMakeDosageArea.visibility = View.VISIBLE
                root.reMakeDosageArea.usage_input_2_1.text = form.herbsData.dose.toString()
                root.reMakeDosageArea.usage_input_2_2.text = form.herbsData.interval_day.toString()
                root.reMakeDosageArea.usage_input_2_3.text = form.herbsData.daily_times.toString()
                root.reMakeDosageArea.usage_input_2_4.text = form.herbsData.everytimes_usage.toString()
                // A missing estimate_day shows "0".
                val reMakeDay = if (CheckUtils.isAvailable(form.herbsData.estimate_day)) form.herbsData.estimate_day else "0"
                root.reMakeDosageArea.usage_input_2_5.text = reMakeDay
                root.reMakeDosageArea.usage_unit.text = form.herbsData.usage_unit
            }
            2 -> {
                root.rePackageArea.visibility = View.VISIBLE
                root.rePackageArea.usage_input_3_1.text = form.herbsData.dose.toString()
                root.rePackageArea.usage_input_3_2.text = form.herbsData.interval_day.toString()
                root.rePackageArea.usage_input_3_3.text = form.herbsData.daily_times.toString()
                root.rePackageArea.usage_input_3_4.text = form.herbsData.everytimes_usage.toString()

                // Fields 3_6 and 3_7 repeat interval_day and daily_times for the split-pack
                // layout.
                root.rePackageArea.usage_input_3_6.text = form.herbsData.interval_day.toString()
                root.rePackageArea.usage_input_3_7.text = form.herbsData.daily_times.toString()
                root.rePackageArea.usage_input_3_5.text = form.herbsData.per_dose_pack_save.toString()

                //每剂分包时显示分包区域
                val isSameDay = form.herbsData.per_dose_pack_save > 0
                root.rePackageArea.llySplitArea.setVisible(isSameDay)
                root.rePackageArea.llySplitDayHolder.setVisible(isSameDay)
                root.rePackageArea.llyDefaultDayHolder.setVisible(isSameDay.not())
            }
        }


        // The radios are disabled so the preview cannot change the usage selection.
        root.rgTypeArea.isEnabled = false
        root.rbTypeIn.isEnabled = false
        root.rbTypeOut.isEnabled = false


        // The timing advice row is hidden when usage_medicine_timing is null or blank.
        root.rl_advice.setVisible(!form.usage_medicine_timing.isNullOrBlank())
        root.tv_advice_detail.text = form.usage_medicine_timing
    }


    private fun renderMedicines(root: View) {
        val medicineData = form.medicineData

        // The container and list are hidden for an empty list, but the adapter is still attached.
        root.medicineContainer.setVisible(medicineData.isNotNullOrEmpty())
        root.rvMedicines.setVisible(medicineData.isNotNullOrEmpty())


        (MedicineDelegate.MedicineAdapter(decorated).apply {
            this.setData(medicineData)
            root.rvMedicines.layoutManager = LinearLayoutManager(decorated)
            root.rvMedicines.adapter = this
            // The item decoration adds a transparent 20dp gap below each item.
            root.rvMedicines.addItemDecoration(RecyclerDivider.Build()
                    .setType(RecyclerDivider.TYPE_BOTTOM)
                    .setColor(Color.TRANSPARENT)
                    .setSize(dip2px(20))
                    .build())
        })
    }


    private fun renderComments(root: View) {


        val isKeepSecret: Boolean = "Y" == form.keep_secret
        val isExpedite: Boolean = "Y" == form.is_expedite
        // Despite its name, this is true only when all three remarks are empty and neither flag
        // equals "Y"; e.g. keep_secret "Y" alone makes it false and shows the container.
        val hasAnyComment: Boolean = (form.comment.isNullOrEmpty() && form.service_comment.isNullOrEmpty() && form.doctor_remark.isNullOrEmpty()) && isKeepSecret.not() && isExpedite.not()

        // The optional section is shown whenever at least one remark or flag is present.
        root.optionalContainer.setVisible(!hasAnyComment)

        //药房备注
        root.pharmacyCommentArea.setVisible(form.service_comment.isNotNullOrEmpty())
        root.tvPharmacyNote.text = form.service_comment.safeValue()
        //服务备注
        root.serviceCommentArea.setVisible(form.comment.isNotNullOrEmpty())
        root.tvServiceNotice.text = form.comment.safeValue()

        //医生备注
        root.doctorCommentArea.setVisible(form.doctor_remark.isNotNullOrEmpty())
        root.tvDoctorNote.text = form.doctor_remark.safeValue()
        //处方保密
        root.layout_secrete.setVisible(isKeepSecret)
        //加急处理
        root.layout_emergency.setVisible(isExpedite)
        if (isKeepSecret) {
            // Each flag row is initialised with a SwitchCheckItem only when that flag is "Y".
            SwitchCheckItem("处方保密", "", true, false).init(root.layout_secrete)
        }

        if (isExpedite) {
            SwitchCheckItem("加急处理", "", true, false).init(root.layout_emergency)
        }
    }


    // Fills patient and shipping fields from the form alone, masking phones when the doctor's
    // need_hidephone is set, and disables the gender radios.
    @SuppressLint("SetTextI18n")
    private fun renderPatientInfo(root: View) {
        //此时只用form的数据即可
        root.tvPatientPhone.text = maskPhone(form.phone.safeValue())
        root.phoneArea.setVisible(CheckUtils.isAvailable(form.phone))

        root.tvPatientName.text = form.name.safeValue()
        // Only "M" selects the man radio; any other value, including null, selects women.
        root.rgPatientGender.check(if ("M" == form.sex) R.id.rbGenderMan else R.id.rbGenderWomen)
        root.tvPatientAge.text = form.age
        root.patientMonthArea.setInvisible(SafeValueUtils.toInt(form.age) < 6)
        root.tvPatientMonth.text = StringConverter.formatToAge(form.age_month?.safeValue(), false)
        root.tvPatientDiagnose.text = form.diagnoses

        root.symptomArea.setVisible(CheckUtils.isAvailable(form.symptom))
        root.tvPatientSymptom.text = form.symptom

        // The address block appears only on the default launch type and when shippingInfo exists.
        root.rlyAddressSetArea.setVisible(launchType == LAUNCH_TYPE_DEFAULT && form.shippingInfo != null)
        root.tvAddressConsignee.text = form.shippingInfo?.shipping_name.safeValue()

        val hidePhone = DoctorApp.getDoctor()?.need_hidephone ?: false
        // Applies the same masking rule as maskPhone, inline, to the shipping phone.
        root.tvAddressPhone.text = if (hidePhone) StringUtils.coverPhone(form.shippingInfo?.shipping_phone.safeValue()) else form.shippingInfo?.shipping_phone.safeValue()
        // Province, city, zone and address are concatenated with no separator; each missing part
        // goes through safeValue.
        root.tvAddressDetail.text = form.shippingInfo?.shipping_province.safeValue() + form.shippingInfo?.shipping_city.safeValue() +
                form.shippingInfo?.shipping_zone.safeValue() + form.shippingInfo?.shipping_address.safeValue()


        root.rgPatientGender.isEnabled = false
        root.rbGenderMan.isEnabled = false
        root.rbGenderWomen.isEnabled = false

    }


    // Renders herbs, then western medicines, then cpms, each showing or hiding its own section.
    private fun renderDetails(root: View) {

        //1.渲染中药
        renderHerbs(root)
        //2.渲染西药
        renderMedicines(root)
        //3.中成药
        renderCpms(root)
    }


    override fun onPreCreate() {
        super.onPreCreate()

        // The form arrives as a Parcelable under DATA_KEY; the other arguments fall back to
        // defaults when absent.
        val bundleForm = bundleArgs?.getParcelable<OnlinePrescriptionForm>(DATA_KEY)
        videoAccountId = bundleArgs?.getString(VIDEO_ACCOUNT_ID_KEY)
        launchType = bundleArgs?.getString(LAUNCH_TYPE_KEY, LAUNCH_TYPE_DEFAULT) ?: LAUNCH_TYPE_DEFAULT
        from = bundleArgs?.getString(FROM_KEY, "fromOnlinePrescribe") ?: "fromOnlinePrescribe"
        isFromIndependent = bundleArgs?.getBoolean(IS_FROM_INDEPENDENT_KEY) ?: false

        // Without a form the screen shows a toast and finishes, and `form` stays uninitialised.
        if (bundleForm == null) {
            ToastUtils.show("数据异常,请重试")
            getDecorated().finish()
        } else {
            form = bundleForm
        }
    }

    // Render order matters only in that repo is created before any button can submit; every render
    // call needs `form` to be set.
    override fun onViewCreated(contentView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(contentView, savedInstanceState)

        decorators.setTitle("预览处方")

        contentView.rgPatientGender.isEnabled = false
        repo = BasicRepo(netLifecycleObserver)
        // Assumes the decorated activity is a LifecycleOwner, so loading LiveData updates stop
        // with its lifecycle.
        repo.loadingState.observe((getDecorated() as LifecycleOwner), Observer {
            if (it) showLoading() else hideLoading()
        })
        renderPatientInfo(contentView)
        renderDetails(contentView)
        renderAdvice(contentView)
        renderPrices(contentView)

        renderComments(contentView)

        val tip: CharSequence? = contentView.tvPrescriptionTip.text
        // Styles characters 2 to 12 of the tip as a link; the tip text must be at least 13
        // characters long, or setSpan throws.
        val spannableString = SpannableString(tip)
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                SimpleWebViewDecorator.openPatientAuthenticationTip(getDecorated())
            }

            override fun updateDrawState(ds: TextPaint) {
                // Draws the span in a fixed blue with no underline or background instead of the
                // theme link style.
                ds.linkColor = Color.parseColor("#507DAF")
                ds.color = ds.linkColor
                ds.bgColor = Color.TRANSPARENT
                ds.isUnderlineText = false
            }
        }, 2, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The movement method routes taps to the ClickableSpan, and the transparent highlight
        // keeps a tap from drawing a selection colour.
        contentView.tvPrescriptionTip.movementMethod = LinkMovementMethod.getInstance()
        contentView.tvPrescriptionTip.highlightColor = Color.TRANSPARENT
        contentView.tvPrescriptionTip.text = spannableString


        contentView.submitBtn.onClick {
            doSubmit()
        }
        // The save-as-case button is offered only on the default launch type.
        contentView.tvSaveConsilia.setVisible(launchType == LAUNCH_TYPE_DEFAULT)
        contentView.tvSaveConsilia.onClick {
            saveAsConsilia()
        }

        // getDialog may return null, in which case nothing is shown.
        val dialog = PlasterDiscountsUtil.getDialog(activity)
        dialog?.show()
    }

    // Returns the phone covered by StringUtils.coverPhone when the doctor requires it; a null
    // doctor counts as no masking.
    private fun maskPhone(data: String): String {
        val hidePhone = DoctorApp.getDoctor()?.need_hidephone ?: false
        return if (hidePhone) StringUtils.coverPhone(data) else data
    }

    // Shows extra usage advice if present, and either the reminder-days holder or the closed-state
    // label, never both.
    private fun renderAdvice(root: View) {
        root.ll_advice.setVisible(form.usage_others.isNotNullOrEmpty())
        root.adviceHint.text = form.usage_others.safeValue()

        root.llyReminderDayHolder.setVisible(CheckUtils.isAvailable(form.remind_days))
        root.tvReminderColoseState.setVisible(CheckUtils.isAvailable(form.remind_days).not())
        root.tvReminderDay.text = form.remind_days.safeValue()
    }


    /**
     * 中成药渲染
     */
    private fun renderCpms(root: View) {
        // Mirrors renderMedicines for the cpm list: section visibility, adapter, and a 20dp
        // transparent bottom divider.
        val cpms = form.cpmData
        root.cpmContainer.setVisible(cpms.isNotNullOrEmpty())
        root.rvCpms.setVisible(cpms.isNotNullOrEmpty())


        CpmDelegate.CpmAdapter(decorated).apply {
            this.setData(cpms)
            root.rvCpms.layoutManager = LinearLayoutManager(decorated)
            root.rvCpms.adapter = this
            root.rvCpms.addItemDecoration(RecyclerDivider.Build()
                    .setType(RecyclerDivider.TYPE_BOTTOM)
                    .setColor(Color.TRANSPARENT)
                    .setSize(dip2px(20))
                    .build())
        }
    }


    // Fills the cost breakdown: herb and making rows depend on herbs present and a positive
    // manufacturePrice, and the grand total comes from form.allPrice.
    @SuppressLint("SetTextI18n")
    private fun renderPrices(root: View) {
        root.detailHerbArea.setVisible(form.herbsData.medicines.isNotNullOrEmpty())
        root.detailMadeArea.setVisible(form.herbsData.manufacturePrice > 0.0)
        root.tvHerbCoast.text = "¥" + form.herbsData.pharmacyHerbsPrice.formatRoundHalfUp()
        root.tvMadeCoast.text = "¥" + form.herbsData.manufacturePrice.formatRoundHalfUp()

        root.detailMedicineArea.setVisible(form.medicines.isNotNullOrEmpty())
        root.tvMedicineCoast.text = "¥" + form.medicinePrice.formatRoundHalfUp()

        root.detailCpmArea.setVisible(form.cpmData.isNotNullOrEmpty())
        root.tvCpmCoast.text = "¥" + form.cpmPrice.formatRoundHalfUp()

        // Service and diagnosis prices use Double.toString, not rounding, so "30" shows as "30.0".
        val servicePrice = SafeValueUtils.toDouble(form.price).toString()
        root.tvServiceCoast.text = "¥" + servicePrice
        root.etServiceCoast.text = servicePrice

        val diagnosePrice = SafeValueUtils.toDouble(form.diagnose_price).toString()
        root.tvCoast.text = "¥" + diagnosePrice
        root.etCoast.text = diagnosePrice

        root.tvPrice.text = form.allPrice.formatRoundHalfUp()
    }


    //提交处方到服务器
    private fun doSubmit() {

        // Captured before the request, so the flag reflects whether a case record was saved on
        // this screen.
        val consilia = consiliaId != -1
        when (launchType) {
            LAUNCH_TYPE_WECHAT -> {
                // The WeChat path requires the WeChat app; without it only a toast is shown and
                // nothing is submitted.
                val installWeChat = WXHelper.isWXAppInstalled()
                if (installWeChat) {

                    // After the form is stored, it is marked as a WeChat prescription and the
                    // follow-up action runs with the new prescriptionId before the success
                    // handler.
                    submitFormToServer(form) { storeModel ->
                        form.hasSaveConsilia = consilia
                        form.isWechatPrescription = true
                        repo.submitActionToServer(form, storeModel.prescriptionId) {
                            onSubmitWeChatSuccess(storeModel.prescriptionId)
                        }
                    }
                } else {
                    ToastUtils.show("您还未安装微信,无法分享")
                }
            }
            // The default path also reports analytics events before marking the form and running
            // the follow-up action.
            LAUNCH_TYPE_DEFAULT -> {
                submitFormToServer(form) { storeModel ->
                    reportSubmitEvents(form)
                    form.hasSaveConsilia = consilia
                    form.isWechatPrescription = false

                    repo.submitActionToServer(form, storeModel.prescriptionId) {
                        onSubmitOnlineSuccess(storeModel.prescriptionId)
                    }
                }
            }
        }
    }

    //消息提示
    private fun postSubmitEvent() {
        // Posted on the "submitSuccess" RxBus tag after every successful store, right after the
        // callback starts the follow-up request.
        RxBus.get().post("submitSuccess", "")
    }

    // Mutates the passed form to link a saved case record, then stores it; the callback runs only
    // on success.
    private fun submitFormToServer(form: OnlinePrescriptionForm, function: (StoreOnlinePrescription) -> Unit) {

        // The record id is copied only when the case id is set as well.
        if (consiliaId != -1) {//已保存为医案时关联医案
            form.medical_id = consiliaId
            if (consiliaRecordId != -1) {
                form.medical_record_id = consiliaRecordId
            }
        }
        // Loading is hidden on completion or error, through hideLoadingOnError.
        DoctorHttp.api().storeOnlinePrescription(form)
                .compose(netTransformer())
                .doOnSubscribe { showLoading() }
                .doOnCompleted { hideLoading() }
                .doOnError { hideLoadingOnError(it) }
                .subscribe(object : SimpleNetAction<StoreOnlinePrescription>() {
                    override fun onSuccess(storeModel: StoreOnlinePrescription) {
                        function(storeModel)
                        postSubmitEvent()
                    }
                })
    }


    // The throwable is ignored; only the loading indicator is cleared.
    private fun hideLoadingOnError(e: Throwable?) {
        hideLoading()
    }

    private fun reportSubmitEvents(form: OnlinePrescriptionForm) {
        //计时器
        KwDataEvent.onEventEnd("online_prescribe_time_cost", null)

        // Each flag sends exactly one of two event names, depending on whether it equals "Y".
        KwDataEvent.onEvent(if (form.keep_secret == "Y") "online_open_keep_secrete" else "online_keep_secrete", null)
        KwDataEvent.onEvent(if (form.is_expedite == "Y") "online_open_emergency" else "online_close_emergency", null)

        //存储模板
        if (form.is_save_tpl == "Y") {
            KwDataEvent.onEvent("online_save_template", null)
        }
        //药房备注
        if (CheckUtils.isAvailable(form.service_comment)) {
            KwDataEvent.onEvent("online_use_phamacy_comment", null)
        }
        //服务备注
        if (CheckUtils.isAvailable(form.comment)) {
            KwDataEvent.onEvent("online_use_service_comment", null)
        }
    }

    private fun onSubmitOnlineSuccess(prescription_id: Int) {
        //提交成功打点
        KwDataEvent.onEvent("submit", null)

        // Sets RESULT_OK and finishes before navigating, so the preview is not left in the back
        // stack.
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
        // With a video account id the result is cached for that id and no result page opens;
        // otherwise the online result screen receives prescription_id, type and from_independent.
        if (CheckUtils.isAvailable(videoAccountId)) {
            InterrogationDataUtil.instance.saveCacheData(videoAccountId.safeValue(), true)

        } else {
            val data = bundleOf("prescription_id" to prescription_id, "type" to "onlinePrescribe", "from_independent" to isFromIndependent)
            IntentUtils.gotoActivity(activity, "prescribe/result", data)
        }
    }


    private fun onSubmitWeChatSuccess(prescriptionId: Int) {
        //提交成功打点
        KwDataEvent.onEvent("home_wechat_prescription_preview_submit", null)

        activity.setResult(Activity.RESULT_OK)
        activity.finish()
        // Opens the WeChat result screen with the new prescription id and the independent flag.
        WechatOnlineResultDecorator.launch(activity, prescriptionId, isFromIndependent)
    }


    companion object {
        const val LAUNCH_TYPE_DEFAULT = "default"
        const val LAUNCH_TYPE_WECHAT = "wechat"
        const val DATA_KEY = "data"
        const val VIDEO_ACCOUNT_ID_KEY = "videoAccountId"
        const val LAUNCH_TYPE_KEY = "launchType"
        const val FROM_KEY = "from"
        const val IS_FROM_INDEPENDENT_KEY = "isFromIndependent"


        /**
         * Packs the form and options into a Bundle and opens the preview route; a requestCode of
         * -1 starts it without expecting a result.
         */
        fun start(context: Context, data: OnlinePrescriptionForm, launchType: String, from: String? = null, videoAccountId: String? = null, requestCode: Int = -1, isFromIndependent: Boolean = false) {
            val args: Bundle = bundleOf(
                    DATA_KEY to data,

                    LAUNCH_TYPE_KEY to launchType, FROM_KEY to from,
                    IS_FROM_INDEPENDENT_KEY to isFromIndependent
            )

            // from is put again only when available; videoAccountId is added only when available.
            if (CheckUtils.isAvailable(from)) {
                args.putString(FROM_KEY, from)
            }

            if (CheckUtils.isAvailable(videoAccountId)) {
                args.putString(VIDEO_ACCOUNT_ID_KEY, videoAccountId)
            }
            when (requestCode) {
                -1 -> IntentUtils.gotoActivity(context, "prescribe/previewTag", args)
                else -> IntentUtils.gotoActivityForResult(context, "prescribe/previewTag", requestCode, args)
            }
        }


    }

    // Supplies the preview layout whose synthetic view ids the render methods use.
    override fun getLayoutId(): Int {
        return R.layout.activity_prescription_preview
    }
}
