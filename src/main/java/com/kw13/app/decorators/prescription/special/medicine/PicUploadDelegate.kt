/*
 * Drives the image-upload part of a prescription: a photo list, a choice of manufacturer and
 * pharmacy, an optional markup rate, and a tip shown when the pharmacy may be far from the
 * patient. init must run first; it finds the views, shows the default markup, asks the studio
 * config for a markup value and wires the click handlers. Choosing a pharmacy in the dialog stores
 * its ids, names and recommended markup, refreshes the header and reruns the distance check.
 * Address updates also rerun that check. Later, uploadPhoto fills imageUrls and saveData copies
 * the stored ids and URLs into a form.
 */
package com.kw13.app.decorators.prescription.special.medicine

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.text.style.LeadingMarginSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zenlenix.utils.PreferencesUtils2
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.KwUploadUtils
import com.kw13.app.R
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.decorators.prescription.edit.SelectPharmacyDialog
import com.kw13.app.decorators.prescription.enjoin.IndependentPricingDialog
import com.kw13.app.decorators.prescription.online.ItemChecker
import com.kw13.app.decorators.prescription.special.BaseOnlineDelegateTag
import com.kw13.app.decorators.prescription.special.StudioConfigManager
import com.kw13.app.decorators.prescription.special.UsagesManager
import com.kw13.app.decorators.prescription.special.patientinfo.AddressInfoDelegate
import com.kw13.app.decorators.prescription.tackpic.TakePicRecyclerView
import com.kw13.app.dialog.BottomItemDialog
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.loadImg
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.show
import com.kw13.app.model.bean.DialogItem
import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.app.model.bean.Province
import com.kw13.app.model.request.TackPicUploadForm
import com.kw13.app.model.response.PharmacyBean
import com.kw13.app.model.response.StudioConfig
import com.kw13.app.model.response.UsagesInfo
import com.kw13.app.util.ReportUtil
import com.kw13.app.util.TransformUtils
import com.kw13.app.widget.BubbleDrawable
import com.kw13.lib.KwLibConstants
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.view.dialog.DialogFactory
import java.math.BigDecimal

/**
 * 图片上传
 */
open class PicUploadDelegate(decorator: BaseDecorator) : BaseOnlineDelegateTag<PrescriptionBean>(decorator) {
    /**
     * Built lazily on first check(); its closure passes only when the photo recycler has an
     * available photo list.
     */
    private val imageChecker by lazy {
        ItemChecker(activity) { CheckUtils.isAvailable(photoRecycler?.photoList) }
    }

    private var changePharmacyArea: View? = null
    private var pharmacyTitle: TextView? = null
    private var pharmacyIcon: ImageView? = null // 药房 icon
    protected var photoRecycler: TakePicRecyclerView? = null

    private var independentArea: View? = null

    private var markupText: TextView? = null
    private var markupView: View? = null
    private var countrySignTip: View? = null // 国企标识

    // 收货地址发生变化，与当前选择的药房是否在同一地区，如果不在同一地区需要给出提示
    private var distanceArea: LinearLayout? = null
    private var distanceTipsText: TextView? = null
    private var reservePharmacyButton: TextView? = null // 保留当前药房
    private var switchPharmacyButton: TextView? = null // 切换其它药房

    private var addressDelegate: AddressInfoDelegate? = null

    private var manufactureName: String? = null
    /**
     * Pharmacy last picked in the dialog; null until then, so the distance check does nothing
     * before a pick.
     */
    private var selectedPharmacy: PharmacyBean? = null
    private var pharmacyName: String? = null
    private var pharmacyLogo: String? = null
    public var supportProvince: Province? = null // 支持的省
    protected var manufactureId = -1 // 厂家 ID
    private var pharmacyId = -1 // 药房 ID
    /**
     * Compared with the selected pharmacy's id to suppress the distance tip; in this class it is
     * only ever reset to -1.
     */
    private var lastCheckedPharmacyId = -1
    /**
     * Markup rate as a fraction, so 0.6 is shown as 60%. Only effectiveMarkup changes it, and only
     * when independent pricing is on.
     */
    var markupFactor = 0.6f

    /**
     * 药房推荐加价率，无推荐时为 -1
     */
    private var recommendMarketFactor = -1f

    //用户是否手动设置了加价率
    private var manualPricing = false
    var imageUrls: Array<String>? = null // 已上传的图片 url
    /**
     * Called from the pharmacy dialog callback before pharmacyId is updated, so the first argument
     * is the previous id (-1 on the first pick).
     */
    var onPharmacyChange: ((oldId: Int, newPharmacy: PharmacyBean) -> Unit)? = null

    /**
     * The base class returns false, which turns every markup change into a no-op; subclasses
     * override it to enable pricing.
     */
    open fun isIndependentPricing(): Boolean = false

    /**
     * Converts the rate into a price multiplier, e.g. 0.6 gives 1.6. Going through BigDecimal of
     * the float's string keeps the sum at 1.6 exactly.
     */
    private val markupMultiplier: Float
        get() {
            val b1 = BigDecimal(markupFactor.toString())
            val b2 = BigDecimal(1f.toString())
            return b1.add(b2).toFloat()
        }

    /**
     * 初始化药房距离提示相关 view
     */
    private fun initPharmacyDistanceViews(view: View) {
        distanceArea = view.findViewById(R.id.pharmacy_distance_area)
        distanceTipsText = view.findViewById(R.id.pharmacy_distance_tips_tv)
        reservePharmacyButton = view.findViewById(R.id.reserve_pharmacy_btn)
        switchPharmacyButton = view.findViewById(R.id.switch_pharmacy_btn)

        //设置背景 边框颜色 #C9D8E3  背景颜色 #F8FBFD
        val drawable = BubbleDrawable(Color.parseColor("#C9D8E3"), Color.parseColor("#F8FBFD"), 20f, 2f, 30)
        // Rounded background with a bubble shape; the numbers are arguments passed straight to
        // BubbleDrawable.
        distanceArea?.background = drawable

        //设置提示文字，增加警告icon icon 大小保持与文字一致 文字首行缩进，非首行保持左对齐
        val builder = SpannableStringBuilder()
        // A one-space placeholder at index 0 carries the warning icon, and a second space at index
        // 1 carries the leading-margin span. The margin is 100 on the first line and 0 on later
        // lines.
        builder.append(" ")
        builder.setSpan(ImageSpan(activity, R.drawable.ic_warning_yellow, DynamicDrawableSpan.ALIGN_CENTER), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(" ")
        builder.setSpan(LeadingMarginSpan.Standard(100, 0), 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.append("当前药房距离患者较远，送药时间预计需要3天，请确认是否更换药房？")
        // This default text is replaced by the studio config tip when updateDistanceTipsState
        // shows the area.
        distanceTipsText?.text = builder
    }

    /**
     * 显示加价率弹窗
     */
    private fun showMarkupDialog() {
        val a = BigDecimal(markupFactor.toString())
        val b = BigDecimal(100f.toString())
        // Converts the rate to whole percent through BigDecimal: 0.6f becomes "0.6", then 60. A
        // float product could come out just under 60 and truncate to 59.
        val current = a.multiply(b).toInt()

        //recommendMarketFactor不为-1时才有推荐加价率，否则无推荐加价率
        var marketRecommend = -1
        // -1 means no recommendation, and the dialog receives -1 in that case.
        if (recommendMarketFactor != -1f) {
            marketRecommend = BigDecimal(recommendMarketFactor.toString()).multiply(BigDecimal(100f.toString())).toInt()
        }
        val onItemClickListener = object : BottomItemDialog.OnItemClickListener {
            override fun onItemClick(item: DialogItem) {
                // The item value is a percent string, e.g. "45" gives 45/100 = 0.45. Dividing by
                // 100 always terminates, so divide() needs no scale.
                val value = BigDecimal.valueOf(SafeValueUtils.toInt(item.getItemValue()).toLong())
                effectiveMarkup(value.divide(BigDecimal(100f.toString())).toFloat())
                // Set after applying the choice; from then on useRecommendMarkup no longer
                // overrides the user's rate.
                manualPricing = true
            }
        }
        IndependentPricingDialog.create(
                decorator.activity,
                current,
                onItemClickListener,
                marketRecommend).show()
    }

    /**
     * Applies the pharmacy's recommended rate only when pricing is independent, the user has not
     * picked a rate and a recommendation exists.
     */
    private fun useRecommendMarkup() {
        if (isIndependentPricing() && !manualPricing && recommendMarketFactor != -1f) {
            effectiveMarkup(recommendMarketFactor)
        }
    }

    /**
     * 图片验证
     * 如果验证未通过会弹窗提示
     *
     * @return true - 验证通过， false 验证未通过
     */
    override fun check(): Boolean {
        // On failure an alert is shown whose button scrolls the page to the photo list; the
        // boolean is returned either way.
        val result = imageChecker.checkClosure()
        if (!result) {
            DialogFactory.alert(imageChecker.activity.supportFragmentManager,
                    "提示", "请先添加图片", "立即填写",
                    object : View.OnClickListener {
                        override fun onClick(v: View) {
                            photoRecycler?.let { PrescribeHelper.notifyScrollTo(it) }
                        }
                    })
        }
        return result
    }

    fun init(view: View, addressInfoDelegate: AddressInfoDelegate? = null) {
        super.init(view)
        // May be null; then address-based tips and scrolling to the address area are skipped.
        addressDelegate = addressInfoDelegate

        changePharmacyArea = view.findViewById(R.id.changePharmacyArea)
        pharmacyTitle = view.findViewById(R.id.tvPharmacyTitle)
        photoRecycler = view.findViewById(R.id.rvPhoto)
        pharmacyIcon = view.findViewById(R.id.ivPharmacyIcon)

        independentArea = view.findViewById(R.id.rlyIndependentArea)

        markupText = view.findViewById(R.id.tv_markup)
        markupView =  view.findViewById(R.id.view_markup_recommend)
        countrySignTip = view.findViewById(R.id.tv_pharmacy_country_sign_tip)

        // 初始化药房切换提示
        initPharmacyDistanceViews(view)

        // 显示默认加价率
        effectiveMarkup(SafeValueUtils.toFloat(markupFactor))
        // 读取药房后台数据加价率
        StudioConfigManager.safelyGetStudioConfig(decorator.netLifecycleObserver) { config ->
            if (CheckUtils.isAvailable(config.prescribeCfg.markup_factor)) {
                // Replaces the default with the studio's markup_factor when it is available;
                // otherwise the default stays.
                val markupFactor = SafeValueUtils.toFloat(config.prescribeCfg.markup_factor.safeValue())
                effectiveMarkup(markupFactor)
            }
        }
        bindListeners()

        //监听地址变化
        addressDelegate?.onUpdatePatientAddress = {
            // 药房按新地址比较是否同一地区
            selectedPharmacy?.patientProvinceId = it?.provinceId ?: -1
            selectedPharmacy?.patientCityId = it?.cityId ?: -1
            updateDistanceTipsState()
        }
    }

    /**
     * 查询当前地址与药房的距离
     */
    private fun updateDistanceTipsState() {
        // With no pharmacy selected there is nothing to compare, so the tip state is left
        // unchanged.
        selectedPharmacy?.let { pharmacy ->
            //已确认过该药房或与患者在同一地区时不出现提示
            if (lastCheckedPharmacyId == pharmacy.id || pharmacy.sameArea()) {
                distanceArea.setVisible(false)
                return
            }
            // Any earlier confirmation is cleared once the pharmacy needs a check again.
            lastCheckedPharmacyId = -1
            //同步患者所在省市
            pharmacy.patientProvinceId = addressDelegate?.result?.provinceId ?: -1
            pharmacy.patientCityId = addressDelegate?.result?.cityId ?: -1
            // 该药房未被记录时才提示
            val pharmacyId = PreferencesUtils2.getSp(activity, PreferencesUtils2.CACHE_NAME).getInt(SP_PHARMACY_DISTANCE_TIPS)
            if (pharmacyId != pharmacy.id) {
                // 获取工作室的显示配置
                StudioConfigManager.safelyGetStudioConfig(decorator.netLifecycleObserver) { config: StudioConfig ->
                    if (config.presLocationRemindEnabled()) {
                        // The area is shown only when the config has tip text, and it shows that
                        // text instead of the built-in message. If reminders are disabled, nothing
                        // changes.
                        distanceArea.setVisible(CheckUtils.isAvailable(config.presLocationRemindTips))
                        distanceTipsText?.text = config.presLocationRemindTips
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Photos picked under request code REQUEST_IMAGE come back in "select_result". A result
        // with no data resets the list to empty.
        if (resultCode == Activity.RESULT_OK && requestCode == KwLibConstants.RequestCode.REQUEST_IMAGE) {
            // When the extra is missing, an empty list is used, so earlier photos are cleared.
            val list = data?.getParcelableArrayListExtra<Uri>("select_result") ?: arrayListOf()
            photoRecycler?.photoList = list
        }
    }

    fun saveData(form: TackPicUploadForm): TackPicUploadForm {
        // All three pharmacy values must be set, or the form keeps its own pharmacy fields. Images
        // are copied only after a successful upload.
        if (manufactureId != -1 && pharmacyId != -1 && CheckUtils.isAvailable(manufactureName)) {
            form.manufacture_id = manufactureId
            form.pharmacy_id = pharmacyId
            form.manufactureName = manufactureName.safeValue()
        }
        imageUrls?.let {
            form.images = it
        }
        return form
    }

    /**
     * 上传图片到服务器
     */
    fun uploadPhoto(onComplete: (() -> Unit)?) {
        // With no recycler or list, neither an upload nor onComplete happens.
        val photoList = photoRecycler?.photoList
        if (photoList != null) {
            // If every photo is already remote, nothing is uploaded, imageUrls is left as is and
            // onComplete runs at once.
            if (hasLocalImage(photoList)) {
                showLoading()
                KwUploadUtils.uploadImagesOneByOne(
                        decorator.activity,
                        decorator.netTransformer(),
                        "Prescription",
                        photoList,
                        null,
                        object : KwUploadUtils.OnUploadListener {
                            // On failure onComplete is not called, so the caller's next step does
                            // not run.
                            override fun onFail() {
                                hideLoading()
                                ToastUtils.show("图片上传失败！")
                            }

                            override fun onSuccess(paths: Array<Uri>) {
                                hideLoading()
                                // Stores the returned URIs as strings for saveData; onComplete
                                // runs only after this.
                                imageUrls = TransformUtils.arrayUriToString(paths)
                                onComplete?.invoke()
                            }
                        })
            } else {
                onComplete?.invoke()
            }
        }
    }

    /**
     * 显示药房选择弹窗
     */
    protected fun showSelectPharmacyDialog(list: List<UsagesInfo>) {
        val address = addressDelegate?.result
        // Passes the current ids, the patient address and the price multiplier (rate + 1), not the
        // raw rate.
        val param = SelectPharmacyDialog.Param(
                herbsList = listOf(),
                mid = manufactureId,
                pid = pharmacyId,
                dose = 0,
                usagesInfo = list,
                patientLocation = address,
                selectDefaultMethod = true,
                isIndependentPricing = isIndependentPricing(),
                markupFactor = markupMultiplier,
                showFullPharmacy = false).apply {
            addressCheck = true
            usageType = 0
            onNoAddressListener = {
                addressDelegate?.scrollToAddressArea()
            }
            // Keeps supportProvince shared both ways: the dialog reports changes back, and the
            // next dialog starts from the stored value.
            onSupportProvinceChangeListener = {
                this@PicUploadDelegate.supportProvince = it
            }
            supportProvince = this@PicUploadDelegate.supportProvince
        }
        val dialog = SelectPharmacyDialog(activity)
        dialog.show(param) { m, _, p, _ ->
            onPharmacyChange?.invoke(pharmacyId, p)
            manufactureId = m.id
            manufactureName = m.name
            selectedPharmacy = p
            pharmacyId = p.id
            pharmacyName = p.name
            pharmacyLogo = p.logo_image
            // The pharmacy gives a multiplier, and the stored value is the rate, e.g. 1.3 becomes
            // 0.3. Set before useRecommendMarkup, which reads it.
            recommendMarketFactor = (BigDecimal(p.recommend_market_factor.toString()).subtract(BigDecimal(1f.toString()))).toFloat()
            // Runs the distance check for the new pharmacy before any recommended markup is
            // applied.
            refreshPharmacyInfo()
            useRecommendMarkup()
        }
    }

    private fun bindListeners() {
        // Both the header area and the "switch pharmacy" button load usage info before opening the
        // same dialog.
        changePharmacyArea?.onClick {
            ReportUtil.updateReport("ReplacePhar")
            //选择药房
            UsagesManager.safelyGetUsageInfo(decorator.netLifecycleObserver) { usageInfo ->
                showSelectPharmacyDialog(usageInfo)
            }
        }
        independentArea?.onClick {
            showMarkupDialog()
        }
        reservePharmacyButton?.onClick {
            // Only hides the tip; lastCheckedPharmacyId is not set, so a later address update can
            // show the tip again.
            distanceArea?.visibility = View.GONE
        }
        switchPharmacyButton?.onClick {
            //切换药房
            UsagesManager.safelyGetUsageInfo(decorator.netLifecycleObserver) { usageInfo ->
                showSelectPharmacyDialog(usageInfo)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun effectiveMarkup(current: Float) {
        if (isIndependentPricing()) {
            markupFactor = current

            markupText?.text = BigDecimal(markupFactor.toString()).multiply(BigDecimal(100f.toString())).toInt().toString() + "%"
            markupView?.setVisible(recommendMarketFactor != -1f && markupFactor == recommendMarketFactor)
        }
    }

    /**
     * 验证图片列表中是否存在本地图片
     *
     * @return true - 存在本地图片 false - 不存在本地图片
     */
    private fun hasLocalImage(images: List<Uri?>): Boolean {
        // Stops at the first local image. A null entry is checked as the string "null".
        images.forEach { image ->
            if (CheckUtils.isLocalUrl(image.toString())) {
                return true
            }
        }
        return false
    }

    @SuppressLint("SetTextI18n")
    private fun refreshPharmacyInfo() {
        // The title "manufacturer-pharmacy" and the icon are updated only when both names are
        // present; otherwise they keep their old content.
        if (CheckUtils.isAvailable(manufactureName) && CheckUtils.isAvailable(pharmacyName)) {
            pharmacyTitle?.text = "${manufactureName.safeValue()}-${pharmacyName.safeValue()}"
            if (CheckUtils.isAvailable(pharmacyLogo)) {
                pharmacyIcon?.let { it.show() }
                pharmacyIcon?.let { it.loadImg(pharmacyLogo.safeValue()) }
            } else {
                pharmacyIcon?.let { it.gone() }
            }
        }
        // 是国企
        selectedPharmacy?.let { pharmacy ->
            countrySignTip?.let { it.setVisible(SafeValueUtils.toFloat(pharmacy.national_rate) > 0) }
        }

        //是否需要弹药房的距离弹窗
        updateDistanceTipsState()
    }

    companion object {
        /**
         * Preferences key holding the pharmacy id that is exempt from the distance tip.
         */
        private const val SP_PHARMACY_DISTANCE_TIPS = "sp_pharmacy_distance_tips"
    }
}
