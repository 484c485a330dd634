/*
 * Drives the herbal-medicine section of a prescription screen, keeping one HerbsPageData as the
 * source for the herb list, the processing method and the pharmacy, and re-rendering the section
 * from it. Dialogs, the herb editor activity, templates and loaded prescriptions write into
 * pageData and then ask PharmacyRepo to refresh the method and the pharmacy. The repo's LiveData
 * observers, registered in bindListeners, merge the results back into pageData and call
 * updateHerbViews. DosageDelegate owns usage and dose; its callbacks trigger pharmacy refreshes
 * and init completion. init must run before any other call, because mPharmacyRepo and
 * mDosageDelegate are lateinit, and check and saveData validate pageData and copy it into the
 * submission form.
 */
package com.kw13.app.decorators.prescription.special.medicine

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.text.style.LeadingMarginSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.app.DLog
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.ViewUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.utils.lang.StringUtils
import com.hwangjr.rxbus.RxBus
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorConstants
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.adapter.HerbsPreviewAdapter
import com.kw13.app.adapter.OnItemLackChecker
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.decorators.prescription.choose.HerbNumDialog
import com.kw13.app.decorators.prescription.choose.HerbsDefaultSelectorDecorator
import com.kw13.app.decorators.prescription.edit.AuEditTagDialog
import com.kw13.app.decorators.prescription.edit.SelectPharmacyDialog
import com.kw13.app.decorators.prescription.online.HerbsPageData
import com.kw13.app.decorators.prescription.online.isHerbsLack
import com.kw13.app.decorators.prescription.online.updateFromMethod
import com.kw13.app.decorators.prescription.online.updateFromPharmacy
import com.kw13.app.decorators.prescription.special.MarkRedUtils
import com.kw13.app.decorators.prescription.special.OnlineDecoratorTag
import com.kw13.app.decorators.prescription.special.StudioConfigManager
import com.kw13.app.decorators.prescription.special.UsagesManager
import com.kw13.app.decorators.prescription.special.decorator.DefaultPrescriptionDecorator
import com.kw13.app.decorators.prescription.special.patientinfo.AddressInfoDelegate
import com.kw13.app.decorators.prescription.special.patientinfo.PatientInfoDelegate
import com.kw13.app.dialog.ChangeLackHerbDialog
import com.kw13.app.dialog.ChangeLikeHerbDialog
import com.kw13.app.dialog.HerbNoticeSignDialog
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.loadImg
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safe
import com.kw13.app.extensions.safeCast
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.formatRoundHalfUp
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.Address
import com.kw13.app.model.bean.HerbsBean
import com.kw13.app.model.bean.LoadPTemplates
import com.kw13.app.model.bean.O18Fan19Wei
import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.app.model.bean.Province
import com.kw13.app.model.bean.canChangeHerb
import com.kw13.app.model.bean.isOverNormalWeight
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.app.model.response.PharmacyBean
import com.kw13.app.model.response.UsagesInfo
import com.kw13.app.util.ReportUtil
import com.kw13.app.view.weight.AutoGridPRAdapter
import com.kw13.app.widget.BubbleDrawable
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.view.dialog.DialogFactory
import java.util.Locale

/**
 * showIngredientsArea is one of the conditions that gate the ingredients button in
 * updateHerbViews. isIndependentPricing is open and is passed to every pharmacy request and to
 * both dialogs, so a subclass can switch pricing mode for the whole section.
 */
open class HerbsDelegate(decorator: BaseDecorator, private val showIngredientsArea: Boolean = true) : BaseMedicinesDelegateTag<HerbsPageData, HerbsBean>(decorator) {
    private var patientInfoDelegate: PatientInfoDelegate? = null

    private var addressInfoDelegate: AddressInfoDelegate? = null
    /**
     * Only read back through getPharmacyDialogProvince, which hands it to the herb editor and the
     * pharmacy dialog. It is set from the dialog's province listener or from the editor's
     * "cache_address" extra, and cleared in clear.
     */
    private var supportProvince: Province? = null  //记录特支的省份
    /**
     * The last pharmacy delivered by either pharmacy LiveData; it feeds the distance prompt and
     * the reserve button, and onActivityResult reads its national_rate.
     */
    private var selectedPharmacy: PharmacyBean? = null
    private var prescription: PrescriptionBean? = null
    /**
     * -1 means no earlier method is recorded. A method switch (editor result or pharmacy dialog)
     * stores the old methodId here so the methodData observer can compare it with the delivered
     * id. It goes back to -1 after each method or pharmacy delivery.
     */
    private var lastMethodId = -1  //是否是方法变化导致的药房请求
    override var pageData = HerbsPageData()
    /**
     * Called with the previous pharmacy id (which may be -1) and the new bean each time
     * pharmacyData emits, before pageData is updated from that bean.
     */
    var onPharmacyChange: ((Int, PharmacyBean) -> Unit)? = null
    /**
     * Armed whenever special manufacture is stripped from the herbs, and consumed once in
     * onPackageRefresh, which then posts "CHECK_HERB_PREVIEW" on RxBus.
     */
    private var pendingHerbPreviewCheck = false
    /**
     * Created in init; every refresh method and observer dereferences it, so none of them may run
     * before init.
     */
    private lateinit var mPharmacyRepo: PharmacyRepo //在线开方的药房相关的仓库
    private var herbTitleView: TextView? = null
    private var replacePharmacyBtn: View? = null
    private var pharmacyIconView: ImageView? = null
    private var pharmacyNameView: TextView? = null
    private var pharmacyCountView: TextView? = null

    private var pharmacyDistanceArea: LinearLayout? = null          //提示更换药房的区域
    private var pharmacyDistanceTipsView: TextView? = null          //提示文案
    private var reservePharmacyBtn: TextView? = null                //保留现在的药房
    private var switchPharmacyBtn: TextView? = null           //更换药房

    /**
     * Finds the distance prompt views, gives the area a bubble background and fills in a default
     * tip that starts with a warning icon. updatePharmacyDistanceTips replaces that text with the
     * studio config's tip when the config enables the reminder.
     */
    private fun initPharmacyDistanceArea(view: View) {
        pharmacyDistanceArea = view.findViewById(R.id.pharmacy_distance_area)
        pharmacyDistanceTipsView = view.findViewById(R.id.pharmacy_distance_tips_tv)
        reservePharmacyBtn = view.findViewById(R.id.reserve_pharmacy_btn)
        switchPharmacyBtn = view.findViewById(R.id.switch_pharmacy_btn)

        val drawable = BubbleDrawable(Color.parseColor("#C9D8E3"), Color.parseColor("#F8FBFD"), 20f, 2f, 30)
        pharmacyDistanceArea?.background = drawable

        // The first space (index 0) is drawn as the warning icon through ImageSpan. The second
        // space (index 1) carries LeadingMarginSpan.Standard(100, 0), which indents the
        // paragraph's first line by 100 px and wrapped lines by 0.
        val span = SpannableStringBuilder()
        span.run {
            append(" ")
            setSpan(ImageSpan(activity, R.drawable.ic_warning_yellow, DynamicDrawableSpan.ALIGN_CENTER), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            append(" ")
            val leadingMarginSpan1 = LeadingMarginSpan.Standard(100, 0)
            setSpan(leadingMarginSpan1, 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            append("当前药房距离患者较远，送药时间预计需要3天，请确认是否更换药房？")
        }
        pharmacyDistanceTipsView?.text = span
    }

    /**
     * The repo's callback returns an id, and -1 means none was stored, so only real ids are added
     * to otherActionIds. saveData sends that list as form.otherActionsIds, and cleanHerbTime
     * empties it.
     */
    private fun saveAction(code: String) {
        mPharmacyRepo.storeSingleAction(code) {
            if (-1 != it)
                pageData.otherActionIds.add(it)
        }
    }

    /**
     * Set in init. It is forwarded to the herb editor and the pharmacy dialog, and in
     * isQuickAddEnabled it decides whether a pharmacy that cannot deliver blocks submission.
     */
    private var addressCheck = true
    private fun initHerbPreviewAdapter() {
        val lockChecker = object : OnItemLackChecker {
            // Reads pageData on each call, so the checker keeps working after pageData is
            // replaced.
            override fun hasLock(bean: HerbsBean) = pageData.isHerbsLack(bean.id)
        }
        adapter = HerbsPreviewAdapter(decorator.activity, lockChecker)
        herbPreviewList?.adapter = adapter
        // The layout manager comes from the adapter itself; the cast throws ClassCastException
        // unless HerbsPreviewAdapter is an AutoGridPRAdapter.
        herbPreviewList?.layoutManager = (adapter as AutoGridPRAdapter<*>).layoutManager
    }

    private var replaceHerbTipArea: View? = null
    private var replaceHerbCountView: TextView? = null
    private var herbPreviewList: RecyclerView? = null
    private var poisonWarningContainer: ViewGroup? = null
    private var poisonTipsView: TextView? = null

    //改变类型=>通过类型获取药房&&方法
    internal fun refreshAllPharmacy() {
        // Posts onRefreshEven first, then snapshots method, pharmacy, dose, independent rate and
        // patient province/city (-1 when there is no address). It asks the repo to reload both
        // method and pharmacy, and the results arrive through the methodData and pharmacyData
        // observers. Unlike refreshPharmacy it does not stop when methodId is -1, so clear and
        // reset use it when nothing is chosen yet.
        onRefreshEven.postValue(true)
        val id = pageData.methodId
        val dose = pageData.dose
        val herbPharmacyId = pageData.pharmacyId
        val province = addressInfoDelegate?.result?.provinceId ?: -1
        val city = addressInfoDelegate?.result?.cityId ?: -1
        val independentRate = pageData.getRealIndependentRate().toString()
        mPharmacyRepo.refreshAll(isIndependentPricing(), medicines, id, herbPharmacyId, dose, independentRate, province, city)
    }

    /**
     * Only the pharmacy is re-requested, for the current method. With no method chosen (methodId
     * -1) it returns before touching any herb or sending a request.
     */
    private fun refreshPharmacy() {
        val methodId = pageData.methodId
        val dose = pageData.dose
        val herbPharmacyId = pageData.pharmacyId
        val province = addressInfoDelegate?.result?.provinceId ?: -1
        val city = addressInfoDelegate?.result?.cityId ?: -1
        val independentRate = pageData.getRealIndependentRate().toString()
        if (methodId == -1) return
        //没有原始重量的药材用当前重量作为数量
        medicines.forEach {
            // Example: origin_weightf 0 and weightf 12 give value 12, while a herb with a nonzero
            // origin keeps its value. The beans are the same objects held in pageData.medicines,
            // so they are changed in place.
            if (it.origin_weightf == 0f) it.value = it.weightf
        }
        mPharmacyRepo.refreshPharmacy(isIndependentPricing(), medicines, methodId, herbPharmacyId, dose, independentRate, province, city)
    }


    private fun markCancelSpecManuTip() {
        // Marks the guide task "ConfirmCancelSpecManuTip" as "Finished" for the current method,
        // showing loading while the request runs. Only on success does it strip special
        // manufacture and re-request method and pharmacy. It also arms pendingHerbPreviewCheck so
        // the next package refresh posts the preview check. On failure pageData is left unchanged.
        DoctorHttp.api()
                .markGuideTask("ConfirmCancelSpecManuTip", "Finished", pageData.methodId.toString())
                .compose(decorator.netTransformer())
                .doOnSubscribe {
                    showLoading()
                }
                .doOnUnsubscribe {
                    hideLoading()
                }
                .subscribe(simpleNetAction<Any> {
                    onSuccess {
                        pendingHerbPreviewCheck = true
                        pageData.medicines = copyMedicinesWithoutSpecial()
                        refreshAllPharmacy()
                    }
                })
    }

    //--------------------------------按钮事件-------------------------

    //清除药方
    private fun confirmClearHerbs() = DialogFactory.confirm(activity.supportFragmentManager, "提示", "是否要清空中药材药材", "清空") {
        // Runs only when the user confirms the dialog; cancelling leaves pageData as it is.
        resetPageDataKeepMethod()
    }

    //显示选择复方
    private fun showDoubleHerbDialog() {
        if (pageData.medicines.isEmpty()) {
            ToastUtils.show("请先添加药材")
        }
        // The dialog receives the whole pageData. Its confirm callback replaces the herb list and
        // calls refresh, which re-renders and then re-requests the pharmacy for the new
        // quantities.
        val content = HerbNumDialog.newInstance(pageData)
        content.onConfirmCallBack = {
            pageData.medicines = it.toMutableList()
            refresh()
        }
        content.show<HerbNumDialog>(decorator.activity.supportFragmentManager)
    }

    //显示18反19畏的标记
    private fun showFanweiSignDialog() {
        // The dialog is shown only when the doctor has a signature picture; otherwise the tap does
        // nothing. The dialog gets the comma-joined names from O18Fan19Wei.get18Fan19WeiList and
        // the "fan" type.
        val signPic = DoctorApp.getDoctor().signature_pic
        if (CheckUtils.isAvailable(signPic)) {
            val drugNames = O18Fan19Wei.get18Fan19WeiList(medicines).joinToString(",")
            HerbNoticeSignDialog.build(drugNames, signPic, "fan").show<HerbNoticeSignDialog>(decorator.activity.supportFragmentManager)
        }
    }

    //显示辅料的选择
    private fun showIngredientsDialog() {
        // The dialog is scoped to the current method and pharmacy and starts from the current
        // subMaterials. The chosen list replaces subMaterials and the section re-renders; no
        // pharmacy request is made.
        val param = AuEditTagDialog.Param(pageData.methodId, pageData.pharmacyId, pageData.subMaterials)
        AuEditTagDialog(activity).show(param) {
            pageData.subMaterials = it.toMutableList()
            updateHerbViews()
        }
    }

    //显示有毒的标记
    private fun showPoisonSignDialog() {
        val signPic = DoctorApp.getDoctor().signature_pic
        if (CheckUtils.isAvailable(signPic)) {
            // Poison is judged by is_poison_new, which addPriceInfo in this class fills from the
            // price info. The "sign" type separates this dialog from the "fan" one above.
            val drugNames = medicines.filter { it.is_poison_new.isY() }
                    .map { it.name }.joinToString(",")
            HerbNoticeSignDialog.build(drugNames, signPic, "sign").show<HerbNoticeSignDialog>(decorator.activity.supportFragmentManager)
        }

    }


    //--------------------------------按钮事件-------------------------

    //更新药房距离患者过远的提示
    private fun updatePharmacyDistanceTips() {
        // Does nothing until a pharmacy has been delivered. The prompt is hidden when the user
        // kept this exact pharmacy (noTipPharmacyId) or when the pharmacy reports the same area as
        // the patient.
        val pharm = selectedPharmacy ?: return
        if (pageData.noTipPharmacyId == pharm.id || pharm.sameArea()) {
            pharmacyDistanceArea.setVisible(false)
            return
        }

        // A different pharmacy clears an older keep choice, so keeping applies to one pharmacy id
        // only. Example: kept id 7, new pharmacy 9 resets this to -1 and the prompt can appear
        // again.
        pageData.noTipPharmacyId = -1

        // Copies the patient's current province and city onto the pharmacy bean, using -1 when no
        // address is known.
        pharm.patientProvinceId = addressInfoDelegate?.result?.provinceId ?: -1
        pharm.patientCityId = addressInfoDelegate?.result?.cityId ?: -1

        // The area is shown only when the studio config enables the reminder and supplies a
        // non-empty tip, whose text replaces the default span. When the reminder is disabled, the
        // area's visibility is left as it was.
        StudioConfigManager.safelyGetStudioConfig(decorator.netLifecycleObserver) {
            if (it.presLocationRemindEnabled()) {
                val visible = CheckUtils.isAvailable(it.presLocationRemindTips)
                pharmacyDistanceArea.setVisible(visible)
                pharmacyDistanceTipsView?.text = it.presLocationRemindTips
            }
        }

    }

    //================================本地数据刷新=======================


    @SuppressLint("SetTextI18n")
    private fun updateHerbViews() {
        // Re-renders the whole section from pageData and the repo's pharmacy count without sending
        // any request, and stamps methodName onto every herb before the adapter gets the list.
        // timeMark is true when the decorator is not an OnlineDecoratorTag or reports no medicine;
        // then the title background is cleared. Otherwise the title gets the rounded background
        // and MarkRedUtils.resetNoWarn runs on it.
        val timeMark = (decorator as? OnlineDecoratorTag)?.isMedicineEmpty() ?: true
        herbTitleView?.setBackgroundResource(if (timeMark) 0 else R.drawable.bg_circle_corner_agreen_to_white)
        if (!timeMark)
            MarkRedUtils.resetNoWarn(herbTitleView)
        pharmacyNameView?.text = "${pageData.methodName.safeValue()}-${pageData.pharmacyName.safeValue()}"
        pharmacyIconView?.loadImg(pageData.pharmacyIcon.safeValue())
        pharmacyCountView?.text = "共有${mPharmacyRepo.pharmacyCount}家药房可选"
        herbPreviewList?.setVisible(medicines.isNotNullOrEmpty())
        medicines.forEach {
            it.methodName = pageData.methodName.safeValue()
        }
        adapter.setData(medicines)
        adapter.notifyDataSetChanged()
        //更换药材的View信息
        val replaceMedicines = medicines.filter { CheckUtils.isAvailable(it.replaceData) }
        replaceHerbTipArea?.setVisible(replaceMedicines.isNotNullOrEmpty())
        replaceHerbCountView?.text = "共有${replaceMedicines.size}味药可替换"
        //有毒的提示
        val poisonList = medicines.filter { it.is_poison_new.isY() }.map { it.name }
        poisonTipsView?.setVisible(poisonList.isNotNullOrEmpty())
        ViewUtils.setHtmlText(poisonTipsView, PrescribeHelper.getFanweiPosonHtml("含毒性药物，请慎重开具：", poisonList, ";"))
        //十八反/十九畏
        val fanwei18List = O18Fan19Wei.get18Fan19WeiList(medicines)
        fanweiTipsView?.setVisible(fanwei18List.isNotNullOrEmpty())
        ViewUtils.setHtmlText(fanweiTipsView, PrescribeHelper.getFanweiPosonHtml("含十八反十九畏药物：", fanwei18List, ";"))

        // The container shows when either list is non-empty; each tip view above is toggled on its
        // own.
        poisonWarningContainer?.setVisible(poisonList.isNotNullOrEmpty() || fanwei18List.isNotNullOrEmpty())
        //其他按钮的基本显示逻辑
        cleanHerbsBtn?.setVisible(!isEmpty())
        doubleHerbsBtn?.setVisible(!isEmpty())
        // Ingredients are offered only when the method name contains "膏方", herbs are present and
        // showIngredientsArea is true.
        ingredientsBtn?.setVisible(pageData.methodName.safeValue().contains("膏方") && !isEmpty() && showIngredientsArea)
        subMaterialsView?.text = pageData.subMaterials.map { it.name }.joinToString("、")

        mDosageDelegate.updateView()
        //更新全国统配比例
        countrySignTipView.setVisible(PrescriptionBean.national_rate > 0)

        updatePharmacyDistanceTips()
    }

    /**
     * Delegates to pageData.medicines, so replacing pageData (clear, reset, editor result) also
     * swaps the list that the base class and the adapter see on the next render.
     */
    override var medicines: MutableList<HerbsBean>
        get() = pageData.medicines
        set(value) {
            pageData.medicines = value
        }

    /**
     * Posted true each time the repo delivers a method, after pageData and the dosage base are
     * updated; outside code observes it read-only through methodEvenObs.
     */
    private val methodEvenData = MutableLiveData<Boolean>()
    val methodEvenObs: LiveData<Boolean> get() = methodEvenData


    private var changeHerbView: View? = null        //更换相似药材的布局
    private var countrySignTipView: View? = null    //全国统配比例标识UI
    /**
     * Created in init; its callbacks are wired in bindListeners, and check, saveData and update
     * all delegate to it.
     */
    lateinit var mDosageDelegate: DosageDelegate

    fun init(view: View,
             patientInfoDelegate: PatientInfoDelegate? = null,
             addressInfoDelegate: AddressInfoDelegate? = null,
             addressCheck: Boolean = true) {
        // Call once before any other method: it creates the repo and the dosage delegate, finds
        // the views, then binds listeners and observers. Both patient delegates may be null, and
        // every later read falls back to -1 or null.
        super.init(view)
        this.patientInfoDelegate = patientInfoDelegate
        this.addressInfoDelegate = addressInfoDelegate
        this.addressCheck = addressCheck
        mPharmacyRepo = PharmacyRepo(decorator.netLifecycleObserver)
        mDosageDelegate = DosageDelegate(decorator, this)
        //给 herbsViews 赋值
        herbTitleView = view.findViewById(R.id.tvHerbTitle)
        replacePharmacyBtn = view.findViewById(R.id.tvReplacePharmacy)
        pharmacyIconView = view.findViewById(R.id.ivPharmacyIcon)
        pharmacyNameView = view.findViewById(R.id.tvPharmacyName)
        pharmacyCountView = view.findViewById(R.id.tvPharmacyCount)
        herbPreviewList = view.findViewById(R.id.rvHerbPreview)
        poisonWarningContainer = view.findViewById(R.id.llPoisonWarningContainer)
        poisonTipsView = view.findViewById(R.id.tvPoisonTips)
        fanweiTipsView = view.findViewById(R.id.tvFanweiTips)
        editHerbBtn = view.findViewById(R.id.tvEditHerb)
        cleanHerbsBtn = view.findViewById(R.id.tvCleanHerbs)
        doubleHerbsBtn = view.findViewById(R.id.tvDoubleHerbs)
        ingredientsBtn = view.findViewById(R.id.tvIngredients)
        subMaterialsView = view.findViewById(R.id.tvSubMaterials)
        replaceHerbTipArea = view.findViewById(R.id.llReplaceHerbTip)
        replaceHerbCountView = view.findViewById(R.id.tvReplaceHerbCount)
        changeHerbView = view.findViewById(R.id.tvChangeHerb)
        countrySignTipView = view.findViewById(R.id.tv_pharmacy_country_sign_tip)

        // Order matters here. bindListeners uses mPharmacyRepo and mDosageDelegate created above,
        // and the adapter must exist before an observer can call updateHerbViews.
        initPharmacyDistanceArea(view)
        initHerbPreviewAdapter()
        bindListeners()
        //药方-用法用量
        mDosageDelegate.init(view, isIndependentPricing())
    }

    private fun bindListeners() {
        // A dose change or an independent-rate change keeps the method, so only the pharmacy is
        // re-requested.
        mDosageDelegate.onDoseConfirm = {
            refreshPharmacy()
        }

        mDosageDelegate.onPackageRefresh = {
            when (decorator) {
                is OnlineDecoratorTag -> (decorator as OnlineDecoratorTag).calculatePrice { notifyInitSuccess() }
                else -> notifyInitSuccess()
            }
            if (pendingHerbPreviewCheck) {
                pendingHerbPreviewCheck = false
                RxBus.get().post("CHECK_HERB_PREVIEW", "")
            }
        }

        mDosageDelegate.onIndependentRateChange = {
            refreshPharmacy()
        }

        replacePharmacyBtn?.onClick {
            ReportUtil.updateReport("ReplacePhar")
            UsagesManager.safelyGetUsageInfo(decorator.netLifecycleObserver) { usages ->
                showSelectPharmacyDialog(usages)
            }
        }

        reservePharmacyBtn?.onClick {
            // Stores the kept pharmacy id so updatePharmacyDistanceTips hides the prompt for that
            // id on later renders.
            selectedPharmacy?.let {
                pageData.noTipPharmacyId = it.id
            }
            pharmacyDistanceArea?.visibility = View.GONE
        }

        // Opens the same pharmacy dialog as the replace button, after usage info is available.
        switchPharmacyBtn?.onClick {
            UsagesManager.safelyGetUsageInfo(decorator.netLifecycleObserver) { usages ->
                showSelectPharmacyDialog(usages)
            }
        }
        ingredientsBtn?.onClick {
            showIngredientsDialog()//辅料
        }
        editHerbBtn?.onClick {
            gotoEdit()//开方页面
        }
        cleanHerbsBtn?.onClick {
            confirmClearHerbs()//清空处方页
        }
        doubleHerbsBtn?.onClick {
            showDoubleHerbDialog()
        }
        poisonTipsView?.onClick {
            showPoisonSignDialog()
        }
        fanweiTipsView?.onClick {
            showFanweiSignDialog()
        }

        changeHerbView?.onClick { showChangeHerbDialog() }

        mPharmacyRepo.loadingState.observe(decorator.activity, Observer {
            // The repo's loading flag drives the shared loading indicator for every request the
            // repo makes.
            if (it) showLoading() else hideLoading()
        })

        //获取药方
        mPharmacyRepo.methodData.observe(decorator.activity, Observer {
            // With no switch recorded, the current methodId is captured before merging.
            // refreshDosageBase therefore gets true only when the delivered id differs from the
            // method in use before this change. Example: method 4 and the repo returns 4 gives
            // false; a switch recorded as 4 with the repo returning 6 gives true.
            if (lastMethodId == -1) {
                lastMethodId = pageData.methodId
            }
            pageData.updateFromMethod(it)
            mDosageDelegate.refreshDosageBase(lastMethodId != it.id)
            methodEvenData.postValue(true)
            lastMethodId = -1
        })
        //获取药房
        mPharmacyRepo.pharmacyData.observe(decorator.activity, Observer {
            // Full pharmacy path. It records the pharmacy, notifies onPharmacyChange with the old
            // id, merges the pharmacy into pageData, refreshes the special package info and
            // re-renders the section.
            selectedPharmacy = it
            val oldPharId = pageData.pharmacyId
            // 原药房有效且已有药材时，提示用户药房已更换
            if (oldPharId != it.id && oldPharId != -1 && pageData.medicines.isNotEmpty()) {
                ToastUtils.show("原药房不可用，已更换药房")
            }
            onPharmacyChange?.invoke(oldPharId, it)

            DLog.d("HerbsDelegate.pharmacyData", it.toString())
            pageData.updateFromPharmacy(it)
            mDosageDelegate.refreshSpecialPackageInfo()
            updateHerbViews()
            lastMethodId = -1
        })

        mPharmacyRepo.pharmacyDataOnly.observe(decorator.activity, Observer {
            // Lighter pharmacy path: it merges the pharmacy and updates only the distance prompt,
            // with no toast, no onPharmacyChange, no package refresh and no full re-render.
            selectedPharmacy = it
            DLog.d("HerbsDelegate.pharmacyDataOnly", it.toString())
            pageData.updateFromPharmacy(it)
            updatePharmacyDistanceTips()
        })

        // Installed only when init received an address delegate; a null address sets both ids on
        // the current pharmacy to -1.
        addressInfoDelegate?.onUpdatePatientAddress = {
            // 药房按新地址比较是否同一地区
            selectedPharmacy?.patientProvinceId = it?.provinceId ?: -1
            selectedPharmacy?.patientCityId = it?.cityId ?: -1
            updatePharmacyDistanceTips()
        }
    }

    //清理时间
    fun cleanHerbTime() {
        // Clears the accumulated editor time and the other action ids, the two values saveData
        // sends as herbFinalTime and otherActionsIds.
        herbEditDurationMs = 0
        pageData.otherActionIds.clear()
    }

    override fun clear() {
        // Unlike resetPageDataKeepMethod, this drops the method and pharmacy too, then requests
        // fresh defaults.
        super.clear()
        cleanHerbTime()
        pageData = HerbsPageData()
        supportProvince = null
        //清理后重新请求药房和方法
        refreshAllPharmacy()
    }

    override fun refresh() {
        // Re-renders first so the current list shows immediately, then re-requests the pharmacy
        // for it.
        super.refresh()
        updateHerbViews()
        refreshPharmacy()
    }

    override fun notifyStartToLoadRemoteData() {
        super.notifyStartToLoadRemoteData()
        // Remote loading happens only until init success is reported. refreshAllPharmacy waits
        // until usage info is available, while the dosage delegate starts its own load at once.
        if (!hasNotifyInitSuccess) {
            UsagesManager.safelyGetUsageInfo(decorator.netLifecycleObserver) {
                refreshAllPharmacy()
            }
            mDosageDelegate.notifyStartToLoadRemoteData()
        }
    }

    /**
     * Set when the editor opens and reset to 0 on its EDIT_HERBS result. Each return adds the
     * elapsed milliseconds to herbEditDurationMs; for example, opened at 1000 and returned at
     * 61000 adds 60000.
     */
    private var herbEditStartTime = 0L
    private var herbEditDurationMs = 0L

    /*****************************中药********************************/
    fun gotoEdit() {
        //获取用法用量后进入开方页
        UsagesManager.safelyGetUsageInfo(decorator.netLifecycleObserver) { usages ->
            KwDataEvent.onEvent("add_drug", null)
            // Starts the "add_time" event and the local timer; onActivityResult adds the elapsed
            // time to the total.
            KwDataEvent.onEventStart("add_time")
            herbEditStartTime = System.currentTimeMillis()
            val info = patientInfoDelegate?.result
            // Uses the patient's id when it is available and falls back to patientPreId.
            val patientId = when {
                CheckUtils.isAvailable(info?.id.safeValue()) -> info?.id.safeValue()
                CheckUtils.isAvailable(info?.patientPreId.safeValue()) -> info?.patientPreId.safeValue()
                else -> ""
            }
            // Request code EDIT_HERBS must match the branch in onActivityResult that reads the
            // "herbs" extra.
            HerbsDefaultSelectorDecorator.startForResult(activity,
                    pageData,
                    DoctorConstants.RequestCode.EDIT_HERBS,
                    usages,
                    addressInfoDelegate?.result,
                    getPharmacyDialogProvince(),
                    patientId,
                    decorator is DefaultPrescriptionDecorator,
                    addressCheck,
                    decorator is DefaultPrescriptionDecorator,
                    isIndependentPricing(),
                    decorator::class.java.simpleName
            )
        }
    }

    /**
     * Returns the province remembered from the pharmacy dialog or the editor's cached address, or
     * null after clear.
     */
    fun getPharmacyDialogProvince(): Province? {
        return supportProvince
    }

    fun setPharmacyDialogProvince(value: Province?) {
        supportProvince = value
    }

    /**
     * @param remoteMedicines 更新本地数据
     * @param lackIds 缺货药材的id
     */
    override fun updateInfo(remoteMedicines: List<HerbsBean>, lackIds: List<Int>?) {
        // The base class merges the remote data first; re-rendering afterwards makes the adapter
        // and the tips reflect the merged list.
        super.updateInfo(remoteMedicines, lackIds)
        updateHerbViews()
    }

    override fun loadTemplate(template: LoadPTemplates, isReplace: Boolean) {
        // The template's medicine timing always overwrites pageData. Replace mode swaps the herb
        // list in place; append mode adds only what filterTemplateMedicine returns for the current
        // list. Either way, refresh re-renders and re-requests the pharmacy.
        pageData.usageMedicineTiming = template.usage_medicine_timing
        val medicines = pageData.medicines
        if (isReplace) {
            medicines.clear()
            medicines.addAll(template.herbs)
        } else {
            medicines.addAll(filterTemplateMedicine(medicines, template.herbs))
        }
        refresh()
    }

    /**
     * 重置数据
     */
    private fun resetPageDataKeepMethod() {
        // Only the method and pharmacy ids survive, so the refresh re-requests the same choice.
        // Herbs, dose, materials and action ids are dropped.
        lastMethodId = -1
        val methodId = pageData.methodId
        val pharmacyId = pageData.pharmacyId
        pageData = HerbsPageData().apply {
            this.methodId = methodId//保留两个信息
            this.pharmacyId = pharmacyId
        }
        onRefreshEven.postValue(true)
        refreshAllPharmacy()
    }

    //代煎的开方需要检查所选药房能否配送
    private fun isQuickAddEnabled(): Boolean {
        // A province of 0 means there is no patient address. The check passes with no method, with
        // a method whose name lacks "代煎", or with no province. Otherwise the current pharmacy must
        // appear in the repo's list with can_delivery. When addressCheck is false, a pharmacy that
        // cannot deliver still passes without a dialog.
        val provinceId = addressInfoDelegate?.result?.provinceId ?: 0
        return when {
            pageData.methodId == -1 || pageData.methodName == null -> true
            // The !! cannot throw here, because the branch above already returned true for a null
            // name.
            !pageData.methodName!!.contains("代煎") || provinceId == 0 -> true
            else -> {
                val canDelivery = mPharmacyRepo.pharmacyList?.any {
                    it.id == pageData.pharmacyId && it.can_delivery
                } ?: false
                if (addressCheck && !canDelivery) {
                    DialogFactory.alert(activity.supportFragmentManager,
                            activity.getString(R.string.dialog_title),
                            activity.getString(R.string.pharmacy_warn),
                            activity.getString(R.string.pharmacy_dialog_reselect)
                    ) {
                        herbTitleView?.let { PrescribeHelper.notifyScrollTo(it) }
                    }
                    false
                } else
                    true
            }
        }
    }

    override fun check(): Boolean {
        // Checks run in order and stop at the first failure, each with its own dialog or toast. An
        // empty herb list passes at once, skipping the dosage and delivery checks as well.
        if (isEmpty()) return true
        if (!checkHerbWeights()) return false

        //库存、单味、规格下限的检查
        if (pageData.canCalculateWeight && !pageData.isOverMiniWeight()) {
            // The message quotes pharmacyMinWeight as formatted by StringUtils.getFormatFloat, and
            // the dialog's action scrolls back to the herb title.
            DialogFactory.alert(activity.supportFragmentManager, "提示", "药材重量需达到${StringUtils.getFormatFloat(pageData.pharmacyMinWeight)}kg的方可起做，请增加剂数或重新选择药房。", "确定") {
                herbTitleView?.let { PrescribeHelper.notifyScrollTo(it) }
            }
            return false
        }
        if (CheckUtils.isAvailable(pageData.lackIds)) {
            // The lack info is coloured red ahead of the fixed text. The dialog's action opens the
            // editor only when the section's views were bound.
            val html = StringUtils.changeColor("#EF5353", pageData.lackInfo, false) + "库存不足，请更换药房或药材"
            DialogFactory.alert(activity.supportFragmentManager, "提示", Html.fromHtml(html), "确定") {
                if (herbTitleView != null) gotoEdit()
            }
            return false
        }
        if (CheckUtils.isAvailable(pageData.errorNumberStr)) {
            DialogFactory.alert(activity.supportFragmentManager, "提示", "${pageData.errorNumberStr}药材规格填写不规范，请重新填写", "确定") {
                if (herbTitleView != null) gotoEdit()
            }
            return false
        }

        //生姜的开具不被允许时不予提交
        if (PrescribeHelper.checkShengJiang(pageData.allow_sj, medicines)) {
            ToastUtils.showLong(PrescribeHelper.getShengJiangToast(pageData.methodName.safeValue()))
            herbTitleView?.let { PrescribeHelper.notifyScrollTo(it) }
            return false
        }
        //封装的基本表单判断
        if (!mDosageDelegate.check()) return false
        // The delivery check applies only under DefaultPrescriptionDecorator, and the base class
        // check runs last.
        if (decorator is DefaultPrescriptionDecorator && !isQuickAddEnabled()) return false
        return super.check()
    }

    //检查相似方 传递当前选中药材
    fun checkSimilarHerb(herbs: String, callback: () -> Unit) {
        // Sends the given herbs string under the key "herbs". On success the returned groups go to
        // showLikeHerbDialog, which calls callback directly for an empty result. On failure
        // callback is not called.
        val map = mapOf("herbs" to herbs)
        DoctorHttp.api().checkHerbSimilar(map)
                .compose(decorator.netTransformer())
                .doOnSubscribe {
                    showLoading()
                }
                .doOnUnsubscribe {
                    hideLoading()
                }
                .subscribe(simpleNetAction<List<List<HerbsBean>>> {
                    onSuccess {
                        showLikeHerbDialog(it, callback)
                    }
                })
    }


    fun checkChangeHerbOrPharmacy(callback: () -> Unit) {
        // Gate used before submission. callback runs only when no herb is replaceable, and then
        // only if nothing is lacking or no pharmacy has every herb. When replaceable herbs exist,
        // the dialog opens and callback is not called here.
        val list = pageData.medicines.filter { CheckUtils.isAvailable(it.replaceData) }
        //处方中存在可替换的药材
        when {
            list.isNotNullOrEmpty() -> {
                herbTitleView?.let { PrescribeHelper.notifyScrollTo(it) }
                showChangeHerbDialog()
            }
            //存在缺货的原因
            CheckUtils.isAvailable(pageData.lackIds) -> {
                //是否存在药材凑齐
                if (mPharmacyRepo.fullPharmacyCount > 0) {
                    herbTitleView?.let { PrescribeHelper.notifyScrollTo(it) }
                    DialogFactory.alert(activity.supportFragmentManager,
                            "提示",
                            "共有${mPharmacyRepo.fullPharmacyCount}个药房药材齐全,点此更换",
                            "确定") {
                        UsagesManager.safelyGetUsageInfo(decorator.netLifecycleObserver) { usages ->
                            showSelectPharmacyDialog(usages, true)
                        }
                    }
                } else
                    callback.invoke()
            }
            else -> callback.invoke()
        }
    }

    /**
     * Clears the special-manufacture fields on the existing beans and returns them in a new list,
     * so the beans still held by pageData are changed as well.
     */
    private fun copyMedicinesWithoutSpecial(): MutableList<HerbsBean> {
        return when {
            CheckUtils.isAvailable(pageData.medicines) -> pageData.medicines.map {
                it.selectManuFacture = ""
                it.special_manufacture = ""
                it.isspecial = "N"
                it
            }.toMutableList()
            else -> mutableListOf()
        }
    }

    fun checkClearManuFacture(callback: () -> Unit) {
        // Nothing happens, callback included, until specialPackageInfo holds a value; a null
        // can_special_manufacture counts as allowed. When the method forbids special manufacture
        // and some herb has one, the herbs are stripped. With the tip flag true, the user confirms
        // first and the server marks the tip done; otherwise stripping happens at once. callback
        // runs only when nothing needs stripping.
        mDosageDelegate.mPharmacyRepo.specialPackageInfo.value?.also {
            when {
                it.can_special_manufacture == false -> {
                    val selectedHerbList = pageData.medicines.filter { herb -> herb.special_manufacture.isNotNullOrEmpty() }
                    if (selectedHerbList.isNotNullOrEmpty()) {
                        when (it.cancel_special_manufacture_tip) {
                            true -> {
                                DialogFactory.confirm(activity.supportFragmentManager,
                                        "提示",
                                        "${pageData.methodName.safeValue()}不支持选择特殊制法，处方提交后将自动取消所选特殊制法",
                                        "确定并不再提醒") {
                                    markCancelSpecManuTip()
                                }
                            }
                            else -> {
                                pendingHerbPreviewCheck = true
                                pageData.medicines = copyMedicinesWithoutSpecial()
                                refreshAllPharmacy()
                            }
                        }
                    } else callback.invoke()
                }
                else -> callback.invoke()
            }
        }
    }

    fun checkForMarkRed() {
        // Marks the herb title red only when there are no herbs; updateHerbViews later resets the
        // mark once herbs exist.
        if (isEmpty()) {
            MarkRedUtils.markRed(herbTitleView)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The static national_rate is reset from selectedPharmacy on every result, 0 when none,
        // before the result code is checked. Only RESULT_OK results are handled below.
        PrescriptionBean.national_rate = selectedPharmacy?.national_rate ?: 0f
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    DoctorConstants.RequestCode.EDIT_HERBS -> {
                        // The editor returns a whole HerbsPageData that replaces pageData. The old
                        // method id is stored first so the method observer can tell whether the
                        // editor switched methods.
                        data?.getParcelableExtra<HerbsPageData>("herbs")?.let {
                            DLog.d(javaClass.simpleName, "onActivityResult herbsData = $it")
                            //获取开方时间
                            if (herbEditStartTime > 0) {
                                herbEditDurationMs += (System.currentTimeMillis() - herbEditStartTime)
                            }
                            herbEditStartTime = 0
                            lastMethodId = pageData.methodId
                            pageData = it
                            refreshAllPharmacy()
                        }
                        //返回更新地址    更新定位
                        data?.getParcelableExtra<Address>("cache_address")?.also {
                            setPharmacyDialogProvince(it.provinceBean)
                        }
                    }

                    // This request code is passed through to the dosage delegate unchanged.
                    50238 ->
                        mDosageDelegate.onActivityResult(requestCode, resultCode, data)
                }

            }
        }
    }

    //到出预览时的保存
    override fun saveData(form: OnlinePrescriptionForm): OnlinePrescriptionForm {
        // Symptoms and diagnosis are written back into pageData, so the form also carries them
        // inside herbsData. Price, usage, materials and packing fields are filled only when herbs
        // exist.
        pageData.symptoms = form.symptom
        pageData.diagnosis = form.diagnoses
        form.herbs = medicineJson
        form.herbsData = pageData
        form.manufacture_id = pageData.methodId
        form.pharmacy_id = pageData.pharmacyId
        form.national_rate = PrescriptionBean.national_rate //赋予全国统配比例

        if (CheckUtils.isAvailable(pageData.medicines)) {
            form.manufactureName = pageData.methodName
            form.herbPrice = pageData.pharmacyPrice.formatRoundHalfUp().toDouble()
            form.herb_usage = pageData.usage
            val subIds = pageData.subMaterials.map { it.id }
            form.subsidiary_materials = ArrayList<Int>(subIds)
            form.subsidiaryMaterials = pageData.subMaterials
            form.packing_specification = pageData.specifications
            form.powder_mesh_num = pageData.powderMeshNum
            form.min_finished_weight = pageData.specificationsMinWeight
            form.max_finished_weight = pageData.specificationsMaxWeight
        }
        form.action_log_ids = pageData.actionIds
        form.ocr_log_ids = pageData.ocrIds
        form.herbFinalTime = herbEditDurationMs

        // Reuses an existing list by clearing it, or creates one when it is null, then appends the
        // other action ids collected by saveAction.
        form.otherActionsIds?.clear() ?: apply {
            form.otherActionsIds = ArrayList()
        }
        form.otherActionsIds?.addAll(pageData.otherActionIds)
        mDosageDelegate.saveData(form)
        return super.saveData(form)
    }

    //=============================================药方、剂数============================================
    fun update(data: PrescriptionBean?, extra: Any?) {
        // Loads a saved prescription into pageData field by field, converting loosely typed fields
        // with SafeValueUtils, and sets pharmacyMinWeight to 0. The dosage delegate is updated
        // even when data is null. The existing ocrIds and actionIds are kept when the source lists
        // are empty.
        prescription = data
        mDosageDelegate.update(data, extra)
        data?.apply {
            pageData.medicines = herbs?.toMutableList() ?: mutableListOf()
            pageData.methodId = SafeValueUtils.toInt(manufacture_id)
            pageData.methodName = manufacture_name
            pageData.pharmacyName = herb_pharmacy
            pageData.pharmacyId = SafeValueUtils.toInt(herbs_pharmacy_id)
            pageData.pharmacyMinWeight = 0f
            pageData.manufacturePrice = SafeValueUtils.toDouble(manufacture_price)
            pageData.dose = SafeValueUtils.toInt(dose)
            pageData.daily_dose = SafeValueUtils.toInt(daily_dose)
            pageData.dose_times = SafeValueUtils.toInt(dose_times)
            pageData.interval_day = SafeValueUtils.toInt(interval_day)
            pageData.daily_times = SafeValueUtils.toInt(daily_times)
            pageData.everytimes_usage = SafeValueUtils.toInt(everytimes_usage)
            pageData.estimate_day = estimate_day
            pageData.per_dose_pack = SafeValueUtils.toInt(per_dose_pack)
            pageData.usage_unit = usage_unit
            pageData.usage = SafeValueUtils.getString(herb_usage)

            pageData.subMaterials.clear()
            pageData.subMaterials.addAll(subsidiaryMaterials.safe())
            pageData.specifications = packing_specification
            pageData.powderMeshNum = powder_mesh_num
            pageData.usageMedicineTiming = data.usage_medicine_timing
            //加载ocr的动作
            if (ocrIds.isNotNullOrEmpty()) {
                pageData.ocrIds = ocrIds
            }

            if (actionIds.isNotNullOrEmpty()) {
                pageData.actionIds = actionIds
            }

            // extra equal to true skips the refresh; any other extra, null included, triggers
            // refreshAllPharmacy.
            if (extra.safeCast<Boolean>() != true) {
                refreshAllPharmacy()
            }
        }
    }

    /**
     * Subclasses override this to switch to independent pricing; the value is read fresh at each
     * request and dialog.
     */
    open fun isIndependentPricing(): Boolean = false

    override fun addPriceInfo(medicine: HerbsBean?, priceInfo: HerbsBean?) {
        //价格需要乘以包装量
        priceInfo?.run {
            // A positive pack_size multiplies the unit price: price "2.5" with pack_size 4 gives
            // "10.0". Otherwise the raw price string is copied.
            if (pack_size > 0) medicine?.price = (SafeValueUtils.toFloat(price) * pack_size).toString()
            else medicine?.price = price
        }
        medicine?.is_poison_new = priceInfo?.is_poison?.safeValue()
    }

    //查询有无可替换药材

    /**
     * 展示替换缺货药材的弹窗
     */
    private fun showChangeHerbDialog(function: () -> Unit = {}) {
        // The dialog gets the herbs for which canChangeHerb holds, plus the full list. Confirming
        // replaces the whole herb list, re-requests the pharmacy, logs "PresReplaceSimilarHerb"
        // and then runs function.
        if (pageData.medicines.isEmpty()) return
        val medicines = pageData.medicines

        val changeHerbs = medicines.filter {
            it.canChangeHerb()
        }
        /**
         * 批量替换方法
         */
        val onConfirm = { newMedicines: MutableList<HerbsBean>, _: Boolean ->
            pageData.medicines = newMedicines
            refreshPharmacy()
            saveAction("PresReplaceSimilarHerb")
            //替换后回调更新数据
            function.invoke()
        }
        ChangeLackHerbDialog(changeHerbs, medicines, onConfirm).show<ChangeLackHerbDialog>(decorator.activity.supportFragmentManager)
    }

    /**
     * site is passed into the dialog's Param; checkChangeHerbOrPharmacy sets it to true. On
     * selection, specifications are cleared and the repo resolves lack changes for the chosen
     * method and pharmacy. Only after that are the ids written, the previous method recorded and
     * everything re-requested.
     */
    private fun showSelectPharmacyDialog(usages: List<UsagesInfo>, site: Boolean = false) {
        val methodId = pageData.methodId
        val dose = pageData.dose
        val pharmacyId = pageData.pharmacyId
        val patientAddress = addressInfoDelegate?.result
        val realIndependentRate = pageData.getRealIndependentRate()
        val independentPricing = isIndependentPricing() //是否独立定价
        val param = SelectPharmacyDialog.Param(medicines, methodId, pharmacyId, dose, usages,
                patientAddress, false, mPharmacyRepo.pharmacyCount,
                false, independentPricing, realIndependentRate,
                false, site).apply {
            this.addressCheck = this@HerbsDelegate.addressCheck //是否是处方编辑页
            usageType = 0
            onNoAddressListener = {
                addressInfoDelegate?.scrollToAddressArea()
            }

            onSupportProvinceChangeListener = { province ->
                setPharmacyDialogProvince(province)
            }
            supportProvince = this@HerbsDelegate.supportProvince
        }
        SelectPharmacyDialog(activity).show(param) { method, methodChanged, pharmacy, pharmacyChanged ->
            pageData.specifications = ""
            mPharmacyRepo.getLackChangeMedicine(method.id, pharmacy, true) {
                lastMethodId = pageData.methodId
                pageData.methodId = method.id
                pageData.pharmacyId = pharmacy.id
                refreshAllPharmacy()
            }
        }
    }

    /**
     * 显示相似药材的弹窗
     * @param function 弹窗处理后的回调
     */
    private fun showLikeHerbDialog(changeHerbs: List<List<HerbsBean>>, function: () -> Unit = {}) {
        if (!changeHerbs.isNullOrEmpty()) {
            // Each group is copied into a mutable list for the dialog; RemoveDeletedLikeHerbs
            // receives the callback together with this delegate.
            ChangeLikeHerbDialog(changeHerbs.map { it.toMutableList() }, RemoveDeletedLikeHerbs(function, this)).show<ChangeLikeHerbDialog>(decorator.activity.supportFragmentManager)
        } else {
            function.invoke()
        }
    }

    /**
     * Stops at the first herb whose value is zero or negative. For example, a herb with value 0
     * raises an alert naming it, scrolls to the title and fails the check.
     */
    private fun checkHerbWeights(): Boolean {
        if (medicines.isEmpty()) {
            return true
        }
        medicines.firstOrNull { it.value <= 0 }?.apply {
            activity.alert(String.format(Locale.CHINA, "中药材【%s】 数量不能为空或0！", name))
            herbTitleView?.let { PrescribeHelper.notifyScrollTo(it) }
            return false
        }
        return true
    }

    /**
     * Bound in init; the two tip views also act as click targets for the signature dialogs.
     */
    private var fanweiTipsView: TextView? = null
    private var editHerbBtn: View? = null
    private var cleanHerbsBtn: TextView? = null
    private var doubleHerbsBtn: TextView? = null
    private var ingredientsBtn: View? = null
    private var subMaterialsView: TextView? = null

    fun checkHasPoisonBeforeSubmit(): Pair<Boolean, String> {
        // Builds the confirmation text from the precomputed poisonHerbsShow and fanweiStr, each
        // coloured red and inserted into its string resource. The first element reports whether
        // either part applies; with both empty the result is (false, "").
        val poisonHerbsShow = pageData.poisonHerbsShow
        val fanweiStr = pageData.fanweiStr

        val hasPoison = StringUtils.changeColor("#ff0000", poisonHerbsShow)
        val hasFanwei = StringUtils.changeColor("#ff0000", fanweiStr)
        val wrapper = StringBuilder()
        if (CheckUtils.isAvailable(poisonHerbsShow))
            wrapper.append(decorator.activity.getString(R.string.poison_tips, hasPoison))
        if (CheckUtils.isAvailable(fanweiStr))
            wrapper.append(decorator.activity.getString(R.string.fanwei_tips, hasFanwei))
        return when (wrapper.isNotEmpty()) {
            true -> Pair(true, wrapper.append("我们将在药物的下面备上您的签名，是否确认？").toString())
            else -> Pair(false, "")
        }
    }

    fun checkOverNormalWeightTips(): String {
        // Skipped for methods whose name contains "膏方". Otherwise it names the herbs for which
        // isOverNormalWeight holds, joined with "、"; for herbs A and B the result starts "A、B". It
        // returns "" when no herb matches.
        return when (pageData.methodName.safe().contains("膏方")) {
            false -> medicines.filter {
                it.isOverNormalWeight()
            }.joinToString("、") { it.name.safeValue() }.run {
                if (CheckUtils.isAvailable(this)) "${this}用量已超过50克,请确认是否正确" else ""
            }

            else -> ""
        }
    }

    fun requestPharmacyOnly(callback: (PharmacyBean) -> Unit) {
        // Takes the same snapshot as refreshAllPharmacy, but with no method chosen it returns
        // without a request and without calling callback.
        val id = pageData.methodId
        val dose = pageData.dose
        val herbPharmacyId = pageData.pharmacyId
        val province = addressInfoDelegate?.result?.provinceId ?: -1
        val city = addressInfoDelegate?.result?.cityId ?: -1
        val independentRate = pageData.getRealIndependentRate().toString()
        if (id == -1) return
        mPharmacyRepo.requestPharmacyOnly(isIndependentPricing(), medicines, id, herbPharmacyId, dose, independentRate, province, city, callback)
    }
}
