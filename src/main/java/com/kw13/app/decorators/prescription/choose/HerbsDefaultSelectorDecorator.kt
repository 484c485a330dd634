/*
 * Drives the default herb-picking screen of an online prescription, where the doctor searches for
 * herbs, sets amounts and picks a pharmacy, then hands the result back to the caller. Arguments
 * come in through the Bundle built by startForResult and are read in onViewInflated. onViewCreated
 * wires the view model's LiveData to the summary line, the search list and the dialogs.
 * PharmacyDelegate reports each pharmacy pick back into the view model, and QuickAddHerbDelegate
 * feeds herbs in from scan and image input. Template loads and guide returns arrive through
 * onActivityResult, and doResult sends the prescription params and the province-only cache address
 * back as "herbs" and "cache_address".
 */
package com.kw13.app.decorators.prescription.choose

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.PreferencesUtils2
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorConstants
import com.kw13.app.R
import com.kw13.app.decorators.message.SingleChatWitchPatientDecorator
import com.kw13.app.decorators.patient.PatientDetailFullDecorator2
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.decorators.prescription.online.HerbSelectorGuideDecorator
import com.kw13.app.decorators.prescription.online.HerbsPageData
import com.kw13.app.decorators.prescription.templete.TemplateListForLoadDecorate
import com.kw13.app.dialog.ChangeLackHerbDialog
import com.kw13.app.dialog.HerbChangeDialog
import com.kw13.app.dialog.SymptomsDialog
import com.kw13.app.extensions.getDecimalFormat
import com.kw13.app.extensions.getDecimalFormatThree
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.show
import com.kw13.app.extensions.toast
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.Address
import com.kw13.app.model.bean.HerbsBean
import com.kw13.app.model.bean.LoadPTemplates
import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.app.model.bean.Province
import com.kw13.app.model.bean.canChangeHerb
import com.kw13.app.model.bean.isUnitG
import com.kw13.app.model.response.PharmacyBean
import com.kw13.app.model.response.THSearchBean
import com.kw13.app.model.response.UsagesInfo
import com.kw13.app.util.ReportUtil
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.utils.buried.BuriedManager
import com.kw13.lib.view.dialog.AlertDialogF
import com.kw13.lib.view.dialog.DialogFactory
import com.kw13.lib.widget.keyboard.KeyBoardState
import com.kw13.lib.widget.keyboard.NoBindKeyBoardSwitchManager
import com.kw13.lib.widget.keyboard.NoBindKeyboardDelegate
import com.lxj.xpopup.XPopup
import java.math.BigDecimal

/**
 * 默认选药页
 */
class HerbsDefaultSelectorDecorator : BaseHerbSelectorDecorator<HerbDefaultSelectionViewModel>() {

    /**
     * Bundle keys shared by startForResult (which writes them) and onViewInflated /
     * initPharmacyInfo (which read them), so a key renamed on one side must change on the other
     * too; REQUEST_GUIDE is the request code for the guide screen, matched again in
     * onActivityResult.
     */
    companion object {
        const val KEY_SINGLE_SHOW_TYPE = "SP_isSingleShowType"
        const val KEY_PATIENT_ID = "patient_id"
        const val KEY_USAGES_INFO_LIST = "usagesInfoList"
        const val KEY_SHOW_GUIDE = "show_guide"
        const val KEY_LIMIT_DELIVERY = "limitDelivery"
        const val KEY_SHOW_PATIENT_INFO = "show_patient_info"
        const val KEY_IS_INDEPENDENT_PRICING = "is_independent_pricing"
        const val KEY_DECORATOR_NAME = "decorator_name"
        const val KEY_PROVINCE = "province"
        const val REQUEST_GUIDE = 1001

        /**
         * Opens this screen through a route string and waits for a result; only herbsData and
         * requestCode are required, and every other argument has a default that the receiving side
         * also falls back to when the key is absent.
         */
        fun startForResult(
                context: Context,
                herbsData: HerbsPageData,
                requestCode: Int,
                usagesInfo: List<UsagesInfo>? = null,
                address: Address? = null,
                province: Province? = null,
                patientId: String? = null,
                showGuide: Boolean = false,
                addressCheck: Boolean = false,
                showPatientInfo: Boolean = true,
                isIndependentPricing: Boolean = false,
                decoratorName: String? = null
        ) {
            // herbsData goes under "obj_arguments", and the address under "online_address";
            // neither has a constant, so initPharmacyInfo repeats the same literal for the
            // address.
            val bundle = Bundle()
            bundle.putParcelable("obj_arguments", herbsData)
            // Optional values are written only when present, so the reader sees a missing key and
            // uses its own default (null patient id, no usages list, no address or province).
            if (CheckUtils.isAvailable(patientId)) {
                bundle.putString(KEY_PATIENT_ID, patientId)
            }
            if (usagesInfo != null) {
                bundle.putParcelableArrayList(KEY_USAGES_INFO_LIST, ArrayList(usagesInfo))
            }
            if (address != null) {
                bundle.putParcelable("online_address", address)
            }
            if (province != null) {
                bundle.putParcelable(KEY_PROVINCE, province)
            }
            // The four flags are always written, so on the reading side their defaults only matter
            // for a Bundle built somewhere other than this method.
            bundle.putBoolean(KEY_SHOW_GUIDE, showGuide)
            bundle.putBoolean(KEY_LIMIT_DELIVERY, addressCheck)
            bundle.putBoolean(KEY_SHOW_PATIENT_INFO, showPatientInfo)
            bundle.putBoolean(KEY_IS_INDEPENDENT_PRICING, isIndependentPricing)
            // An empty name is not stored; onViewInflated then reads "" and the symptoms button
            // stays visible.
            if (decoratorName.isNotNullOrEmpty()) {
                bundle.putString(KEY_DECORATOR_NAME, decoratorName)
            }
            // The caller's requestCode comes back with the "herbs" and "cache_address" extras that
            // doResult sets.
            IntentUtils.gotoActivityForResult(context, "prescribe/online/edit/herb/default", requestCode, bundle)
        }
    }

    /**
     * Assigned only inside initPharmacyInfo, which runs either straight from onViewInflated or
     * after the guide returns RESULT_OK, so any use of it has to happen after that call.
     */
    private lateinit var mPharmacyDelegate: PharmacyDelegate
    private lateinit var mSearchAdapter: HerbsDefaultSearchAdapter

    private var patientId: String? = null
    private var isIndependentPricing = false //透传是否独立定价参数
    private var limitDelivery = false //是否需要地址校验
    private var showPatientInfo = true //是否显示患者联系方式

    /**
     * Set to true by doOnShowItemInput when an item that cannot be used is shown for input, and
     * set back to false when either notification tip is tapped.
     */
    private var hasUnusableHerb = false
    private var unusedFlag = false
    private var decoratorName = ""
    /**
     * Set by onMedicinesSelected when a replacement should not be written at once; the next
     * fullPharmacyTipShow emission then calls saveData once and clears it.
     */
    var pendingSave = false
    /**
     * The provider is keyed on the activity, so every caller that asks with the same activity gets
     * the same view model instance, and that instance outlives configuration changes.
     */
    override fun initViewModel(): HerbDefaultSelectionViewModel {
        return ViewModelProvider(activity, HerbDefaultSelectionViewModelFactory(netLifecycleObserver)).get(HerbDefaultSelectionViewModel::class.java)
    }

    /**
     * The default comes from the shared cache preferences under KEY_SINGLE_SHOW_TYPE and is false
     * when nothing has been stored yet.
     */
    override fun isDefaultSingleShowType(): Boolean {
        return PreferencesUtils2.getSp(DoctorApp.getInstance(), PreferencesUtils2.CACHE_NAME).getBoolean(KEY_SINGLE_SHOW_TYPE, false)
    }

    override fun onViewInflated(contentView: View) {
        super.onViewInflated(contentView)
        // The defaults here match those in startForResult, so a missing key and a default argument
        // give the same behaviour.
        val showGuide = bundleArgs?.getBoolean(KEY_SHOW_GUIDE, false) ?: false
        limitDelivery = bundleArgs?.getBoolean(KEY_LIMIT_DELIVERY, false) ?: false //是否需要地址校验
        showPatientInfo = bundleArgs?.getBoolean(KEY_SHOW_PATIENT_INFO, true) ?: true
        isIndependentPricing = bundleArgs?.getBoolean(KEY_IS_INDEPENDENT_PRICING, false) ?: false
        patientId = bundleArgs?.getString(KEY_PATIENT_ID)
        decoratorName = bundleArgs?.getString(KEY_DECORATOR_NAME, "") ?: ""

        // Any count change in the selected list rebuilds the summary line; otherwise the totals
        // would only refresh when the selected-list LiveData emits.
        selectedListAdapter.updateCountListener = {
            updateSummary()
        }

        // Swapping one herb opens HerbChangeDialog over the current selection; the dialog's second
        // callback value is ignored and write is passed as true, so this path never sets
        // pendingSave.
        selectedListAdapter.changeHerbListener = { oldHerb ->
            viewModel.currentSelectedMedicineList.value?.let { original ->
                HerbChangeDialog(original as MutableList<HerbsBean>, oldHerb) { newList, _ ->
                    onMedicinesSelected(newList, true)
                }.show<com.kw13.lib.base.BaseDialogFragment>(decorated.supportFragmentManager)
            }
        }

        // The search adapter's add callback feeds handleAddHerbs, which needs a non-null item
        // because of the !!.
        mSearchAdapter = HerbsDefaultSearchAdapter(activity)
        mSearchAdapter.addHerbListener = { handleAddHerbs(it!!) }

        // The guide is shown only when both the "first_into_herb_selection" preference (default
        // true) and the showGuide argument are true; this method never writes that preference. On
        // the guide path, pharmacy setup and data loading wait until onActivityResult gets
        // REQUEST_GUIDE with RESULT_OK.
        if (PreferencesUtils2.getSp(activity, PreferencesUtils2.CACHE_NAME).getBoolean("first_into_herb_selection", true) && showGuide) {
            HerbSelectorGuideDecorator.start(activity, REQUEST_GUIDE)
        } else {
            initPharmacyInfo()
            viewModel.getAllData()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The pharmacy and control rows are always shown, and the title is always hidden; the
        // contact entry and its divider follow showPatientInfo, and the symptoms button is hidden
        // only for the share-prescription caller name.
        setVisible(view.findViewById(R.id.lly_pharmacy_holder), true)
        setVisible(view.findViewById(R.id.lly_control_holder), true)
        setVisible(view.findViewById(R.id.tv_title_show), false)
        setVisible(view.findViewById(R.id.tvShowContract), showPatientInfo)
        setVisible(view.findViewById(R.id.vShowContractDivider), showPatientInfo)
        setVisible(view.findViewById(R.id.tv_symptoms), decoratorName != "SharePrescriptionDecorator")

        // The observers use the activity as lifecycle owner, so they stay bound as long as the
        // activity does and not just this decorator.
        viewModel.currentSelectedMedicineList.observe(activity, this::onSelectedHerbsChanged)
        viewModel.queryMedicineList.observe(activity, this::onQueryHerbsLoaded)
        viewModel.fullPharmacyTipShow.observe(activity) {
            onFullPharmacyTipShown()
        }

        // Clearing always focuses the search input and logs the click event, but it hides the
        // keyboard and clears the view model only when something is selected.
        activity.findViewById<TextView>(R.id.tv_clean_selection).onClick {
            notifyFocusInputAfterRenderShowList()
            if (SafeValueUtils.getValue(viewModel.currentSelectedMedicineList, ArrayList<HerbsBean>()).isNotEmpty()) {
                keyboardSwitchManager.hideKeyBord()
                viewModel.cleanSelection()
            }
            BuriedManager.onClickEven("a2013")
        }

        // A contact chat can only open once a patient id came in through the arguments; otherwise
        // a toast asks the doctor to add the patient first.
        activity.findViewById<TextView>(R.id.tvShowContract).onClick {
            if (!CheckUtils.isAvailable(patientId)) {
                toast("请先添加患者信息")
                return@onClick
            }
            SingleChatWitchPatientDecorator.start(activity, patientId, true, false, false)
        }

        // Blocked with a toast only when both symptoms and diagnosis are blank, so one filled
        // field is enough to open the dialog.
        activity.findViewById<TextView>(R.id.tv_symptoms).onClick {
            if (viewModel.params.symptoms.isNullOrBlank() && viewModel.params.diagnosis.isNullOrBlank()) {
                ToastUtils.show("该处方暂未填写症状和诊断")
                return@onClick
            }
            // The dialog is built once, with the symptoms and diagnosis read at the first tap, and
            // later taps show that same instance.
            if (!::symptomsDialog.isInitialized) {
                symptomsDialog = SymptomsDialog(activity, viewModel.params.symptoms, viewModel.params.diagnosis)
                XPopup.Builder(activity)
                        .asCustom(symptomsDialog)
            }
            symptomsDialog.show()
        }

        activity.findViewById<TextView>(R.id.tv_more).onClick {
            showOtherPopu(it)
        }
        // Shared by the toolbar button and the selected-list adapter; it tells the template list
        // whether the current selection is empty, and the chosen template comes back under
        // LOAD_TEMPLATE.
        val loadModel = {
            val isEmpty = SafeValueUtils.getValue(viewModel.currentSelectedMedicineList, ArrayList<HerbsBean>()).isEmpty()
            TemplateListForLoadDecorate.startForResult(activity, isEmpty, DoctorConstants.RequestCode.LOAD_TEMPLATE, "herb", false)
        }
        activity.findViewById<TextView>(R.id.tv_load_model).onClick { loadModel() }

        selectedListAdapter.loadModelListener = {
            loadModel()
        }

        // The missing-herb message offers a switch of pharmacy through showPharmacyConfirm, while
        // the not-found message only shows a plain alert.
        viewModel.lackMedicineDialogShow.observe(decorated) { showPharmacyConfirm(it) }
        viewModel.notFoundMedicineDialogShow.observe(decorated) { showAlert(it) }

        // mQuickAddHerbDelegate already exists here because buildKeyboardManager took the
        // quick-add path; it gets the pharmacy and method ids first so later scans resolve herbs
        // against them.
        if (isQuickAddEnabled()) {
            mQuickAddHerbDelegate.updatePharmacyInfo(viewModel.pharmacyId, viewModel.methodId)
            // Scanned text adds herbs without replacing the list, and then stores the scan action
            // id and the OCR id in the view model.
            mQuickAddHerbDelegate.onQrTextCallBack = { herbs, qrActionId, ocrId ->
                viewModel.addMedicines(herbs, false, false)
                viewModel.saveQrActionId(qrActionId)
                viewModel.saveOcrId(ocrId)
            }
            // An image result only opens the quick keyboard on the current input, if one exists,
            // and stores the action id.
            mQuickAddHerbDelegate.onQrImgCallBack = { qrActionId ->
                inputView?.let {
                    keyboardSwitchManager.showKeyBord(it, KeyBoardState.quick)
                }
                viewModel.saveQrActionId(qrActionId)
            }
            // Focus moves to the search input first; the default keyboard then opens 200 ms later.
            activity.findViewById<View>(R.id.vChangeKeyBoard).onClick { changeView ->
                focusToSearchInputEditView()
                // 延迟弹出默认键盘
                changeView.postDelayed({
                    keyboardSwitchManager.showKeyBord(KeyBoardState.getType(defaultKeyBoardState))
                }, 200L)
            }
            activity.findViewById<View>(R.id.vQuickAddHerb).onClick {
                keyboardSwitchManager.showKeyBord(KeyBoardState.quick)
            }
        }

        // A need to swap missing herbs opens the one-tap swap dialog, and a need for a full-stock
        // pharmacy opens the pharmacy picker limited to full-stock pharmacies (second argument
        // true).
        viewModel.lackChangeMedicineDialogShow.observe(decorated) { showChangeHerbDialog() }
        viewModel.fullMedicinePharmacyDialogShow.observe(decorated) {
            mPharmacyDelegate.showDialog(viewModel.cacheAddress, true)
        }
    }

    /**
     * This override is where mQuickAddHerbDelegate is created, tied to the OCR holder layout;
     * since isQuickAddEnabled returns true, the quick-add keyboard manager is the one built.
     */
    override fun buildKeyboardManager(keyboardDelegate: NoBindKeyboardDelegate): NoBindKeyBoardSwitchManager {
        return if (isQuickAddEnabled()) {
            mQuickAddHerbDelegate = QuickAddHerbDelegate(this, activity.findViewById<LinearLayout>(R.id.lly_ocr_holder))
            InputManagerTag(activity, keyboardDelegate, mQuickAddHerbDelegate)
        } else {
            super.buildKeyboardManager(keyboardDelegate)
        }
    }

    /**
     * Only records that an unusable item was opened for input; nothing here blocks the input
     * itself.
     */
    override fun doOnShowItemInput(item: HerbsBean) {
        if (!item.canUse()) {
            hasUnusableHerb = true
        }
    }

    /**
     * Left empty, so closing the custom input through doOnCustomInputHide also does nothing beyond
     * what the base class does.
     */
    override fun doOnInputComfirm() {
        // do nothing
    }

    override fun doOnCustomInputHide() {
        doOnInputComfirm()
    }

    override fun getSearchAdapter(): BaseHerbsSearchAdapter<*> {
        return mSearchAdapter
    }

    /**
     * After the base class runs, the keyboard switcher row is always hidden, and the quick-add
     * control row shows only when the keyboard manager has a state other than none and no number
     * field has focus.
     */
    override fun handleKeyboardToolBarShowHide() {
        super.handleKeyboardToolBarShowHide()
        if (isQuickAddEnabled()) {
            setVisible(activity.findViewById<RelativeLayout>(R.id.keyboard_switcher_holder), false)
            val state = keyboardSwitchManager.state
            val hasInit = state != null && state !== KeyBoardState.none
            if (hasInit) {
                val targetEditView = currentFocusNumberEditView
                // 编辑药品数量时  更新控件显示隐藏
                setVisible(activity.findViewById<RelativeLayout>(R.id.llyControlHolder), targetEditView == null)
                // 设置控件背景
                val bg = if (defaultKeyBoardState == KeyBoardState.getType(KeyBoardState.custom)) {
                    R.drawable.bg_quick_custom_selector
                } else {
                    R.drawable.bg_quick_selector
                }
                activity.findViewById<ImageView>(R.id.vControlBg).setBackgroundResource(bg)
                // The control background is selected while the quick keyboard is active or the OCR
                // holder is visible; the background image follows whether the default keyboard is
                // the custom one.
                activity.findViewById<ImageView>(R.id.vControlBg).isSelected = KeyBoardState.quick == state || activity.findViewById<LinearLayout>(R.id.lly_ocr_holder).visibility == View.VISIBLE
            } else {
                setVisible(activity.findViewById<RelativeLayout>(R.id.llyControlHolder), false)
            }
        }
    }

    private lateinit var mQuickAddHerbDelegate: QuickAddHerbDelegate
    /**
     * Returns true, so every quick-add branch in this class is taken.
     */
    private fun isQuickAddEnabled(): Boolean {
        return true
    }

    /**
     * Each keyboard switch tells the selected list which keyboard is in use, hides the OCR holder
     * and clears the control background's selected state, the reverse of what
     * handleKeyboardToolBarShowHide sets.
     */
    override fun initKeyBoardManager() {
        super.initKeyBoardManager()
        keyboardSwitchManager.setSwitchKeyBoardListener { state ->
            selectedListAdapter.usedKeyBoardState = state
            activity.findViewById<LinearLayout>(R.id.lly_ocr_holder)?.let {
                setVisible(it, false)
            }
            activity.findViewById<ImageView>(R.id.vControlBg).isSelected = false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This runs before the resultCode check, so it also applies on cancel. It uses a loaded
        // pharmacy's rate, or 0 if that rate is null. With no pharmacy, the rate is kept for a
        // guide return without data and for a template load (LOAD_TEMPLATE). Every other case
        // resets it to 0.
        PrescriptionBean.national_rate = if (viewModel.pharmacy.value != null) viewModel.pharmacy.value?.national_rate
                ?: 0f else if (requestCode == REQUEST_GUIDE && data == null) {
            PrescriptionBean.national_rate
        } else if (requestCode == DoctorConstants.RequestCode.LOAD_TEMPLATE) PrescriptionBean.national_rate else 0.0f
        // Cancelled results skip these branches, though the rate update above and the quick-add
        // forwarding below still run.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                DoctorConstants.RequestCode.LOAD_TEMPLATE -> { //加载转方
                    val template = data?.getParcelableExtra<LoadPTemplates>("loadTemplateResult")
                    // The default LOAD_TEMPLATE_UNREPLACE applies when the extra is missing. Only
                    // LOAD_TEMPLATE_REPLACE passes true as the second argument to addMedicines.
                    val loadTemplateType = data?.getIntExtra("loadTemplateType", DoctorConstants.ResultCode.LOAD_TEMPLATE_UNREPLACE)
                    viewModel.addMedicines(SafeValueUtils.getList(template?.herbs), loadTemplateType == DoctorConstants.ResultCode.LOAD_TEMPLATE_REPLACE)
                    notifyFocusInputAfterRenderShowList()
                }
                // This is the deferred half of the guide path in onViewInflated: pharmacy setup
                // and the first data load run only once the guide comes back with RESULT_OK.
                REQUEST_GUIDE -> {
                    initPharmacyInfo()
                    viewModel.getAllData()
                }
            }
        }

        // Every result is forwarded to the quick-add delegate whatever its request code, so that
        // delegate must ignore codes it did not start itself.
        if (isQuickAddEnabled()) {
            mQuickAddHerbDelegate.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Returns the view model's params as "herbs" and the province-only cacheAddress as
     * "cache_address", then closes the screen.
     */
    override fun doResult() {
        val intent = Intent()
        intent.putExtra("herbs", viewModel.params)
        intent.putExtra("cache_address", viewModel.cacheAddress)
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

    /**
     * Sets up the view model's delivery address, the cached province address and the
     * PharmacyDelegate with its callbacks; it must run before anything that touches
     * mPharmacyDelegate.
     */
    private fun initPharmacyInfo() {
        val onlineAddress = bundleArgs?.getParcelable<Address>("online_address")
        val cacheProvince = bundleArgs?.getParcelable<Province>(KEY_PROVINCE)
        viewModel.address = onlineAddress
        var cacheAddress: Address? = null
        // The cache address holds only a province; with no province argument it stays null, and
        // PharmacyDelegate.showDialog receives null.
        if (cacheProvince != null) {
            cacheAddress = Address()
            cacheAddress.provinceBean = cacheProvince
        }
        viewModel.cacheAddress = cacheAddress
        val usagesInfoList = bundleArgs?.getParcelableArrayList<UsagesInfo>(KEY_USAGES_INFO_LIST)
        mPharmacyDelegate = PharmacyDelegate()
        activity.findViewById<LinearLayout>(R.id.lly_pharmacy_holder).onClick {
            ReportUtil.updateReport("SwitchPhar")
            mPharmacyDelegate.showDialog(viewModel.cacheAddress, false)
        }

        // Each pharmacy change flags isChangePharmacy, pushes the pharmacy into the view model,
        // reloads its herb data, warns when the selection holds a herb the pharmacy rules out, and
        // then rebuilds the summary.
        val onPharmacyChange = { pharmacy: PharmacyBean ->
            isChangePharmacy = true
            viewModel.pharmacy.value = pharmacy
            viewModel.refreshPharmacyAllMedicineData()
            if (PrescribeHelper.checkShengJiang(pharmacy.allow_sj, viewModel.params.medicines)) {
                toast(PrescribeHelper.getShengJiangToast(pharmacy.name.safeValue()))
            }
            updateSummary()
        }

        // The method is set before the pharmacy so that the reload in onPharmacyChange sees the
        // new method, and the quick-add delegate receives both new ids.
        mPharmacyDelegate.onSelect = { method, pharmacy, isOtherHerb ->
            viewModel.method.value = method
            onPharmacyChange(pharmacy)
            if (isOtherHerb) {
                viewModel.storeSingleAction("PresReplaceHerbFullPharmacy")
            }
            if (isQuickAddEnabled()) {
                mQuickAddHerbDelegate.updatePharmacyInfo(pharmacy.id, method.id)
            }
        }

        // A null province leaves the earlier cacheAddress as it is, rather than clearing it.
        mPharmacyDelegate.onSupportProvinceChange = { province ->
            if (province != null) {
                val address = Address()
                address.provinceBean = province
                viewModel.cacheAddress = address
            }
        }

        // init gets the live params object and the launch-time flags; the loading callbacks are
        // attached only after it, so they only cover loading that starts later.
        mPharmacyDelegate.init(activity as BusinessActivity, viewModel.params, usagesInfoList, onlineAddress, limitDelivery, isIndependentPricing)

        // While a pharmacy loads, the selected list is switched into its method-changing mode, and
        // it is switched back when loading ends.
        mPharmacyDelegate.showLoading = {
            selectedListAdapter.switchMethod(true)
        }
        mPharmacyDelegate.hideLoading = {
            selectedListAdapter.switchMethod(false)
        }
    }

    /**
     * After a failed commit check, focus jumps to the first herb with a bad amount or, failing
     * that, the first with a bad packing; when any herb is missing, the list is not moved.
     */
    override fun handleCommitCheckError() {
        val lackMedicine = viewModel.getLackMedicine()
        val errorNumMedicine = viewModel.getErrorNumMedicine()
        val errorPackMedicine = viewModel.getErrorPackMedicine()
        val overWeightNumMedicine = viewModel.getOverWeightNumMedicine()

        var firstMedicine: HerbsBean? = null
        if (lackMedicine.isNotNullOrEmpty()) {
            // 缺药时不定位
        } else if (errorNumMedicine.isNotNullOrEmpty()) {
            firstMedicine = errorNumMedicine!![0]
        } else if (errorPackMedicine.isNotNullOrEmpty()) {
            firstMedicine = errorPackMedicine!![0]
        } else if (overWeightNumMedicine.isNotNullOrEmpty()) {
        }
        if (firstMedicine != null) {
            val datas = selectedListAdapter.datas
            // The herb is matched by id in the adapter's list; if it isn't found there (index -1),
            // no input opens.
            val index = datas.indexOfFirst { it.id == firstMedicine.id }
            if (index != -1) {
                doInput(index)
            }
        }
    }

    /**
     * The flag is false only when the specification explicitly says can_special_manufacture ==
     * false; a missing response or specification gives true. For example, a null response makes
     * let return null, and null != true is true.
     */
    override fun showSpecial(targetHerb: HerbsBean) {
        val canSpecialManufacture = viewModel.specificationsResponse.value?.let {
            it.specification?.can_special_manufacture == false
        } != true

        val list = viewModel.currentSelectedMedicineList.value ?: ArrayList()

        viewModel.getSpecialFunction(targetHerb.id, list,
            ShowHerbSpecialChangeDialog(targetHerb, canSpecialManufacture, this, list.toMutableList()))
    }

    /**
     * Search rows of the herb type are checked against the pharmacy's allow_sj first, and a
     * rejected herb only gets a toast; non-herb rows are added directly and then focus the input.
     * A plain HerbsBean is added with no such check.
     */
    override fun handleAddHerbs(herb: Any) {
        when (herb) {
            is THSearchBean.THBaseItem -> {
                val isHerb = THSearchBean.THBaseItemType.HERB == herb.itemType
                if (isHerb) {
                    if (PrescribeHelper.checkShengJiang(viewModel.params.allow_sj, herb.name)) {
                        toast(PrescribeHelper.getShengJiangToast(viewModel.params.methodName.safeValue()))
                    } else {
                        selectedListAdapter.addItemId = herb.id
                        viewModel.addMedicines(herb.id, isHerb)
                    }
                } else {
                    selectedListAdapter.addItemId = herb.id
                    viewModel.addMedicines(herb.id, isHerb)
                    notifyFocusInputAfterRenderShowList()
                }
                // The query is cleared even when a herb was rejected, so the search results reset
                // after every tap.
                viewModel.cleanQueryKey()
            }
            is HerbsBean -> {
                selectedListAdapter.addItemId = herb.id
                viewModel.addMedicines(herb.id, true)
                viewModel.cleanQueryKey()
            }
        }
    }

    private fun onSelectedHerbsChanged(selections: List<HerbsBean>) {
        updateSummary()
        val nationalRate = PrescriptionBean.national_rate
    }

    /**
     * A null emission keeps the previous search results on screen.
     */
    private fun onQueryHerbsLoaded(herbsBeans: List<Any>?) {
        if (herbsBeans != null) {
            mSearchAdapter.setData(herbsBeans)
            mSearchAdapter.notifyDataSetChanged()
        }
    }

    /**
     * The notification is refreshed first; a save deferred by onMedicinesSelected runs here once
     * and is then cleared.
     */
    private fun onFullPharmacyTipShown() {
        handleShowNotification()
        if (pendingSave) {
            saveData()
            pendingSave = false
        }
    }

    /**
     * Shown at most once: the "country_sign_tips_showed" flag is read first, and
     * onCountrySignConfirmed sets it when the dialog is confirmed.
     */
    private fun showCountrySignTips() {
        if (PreferencesUtils2.getSp(activity, PreferencesUtils2.CACHE_NAME).getBoolean("country_sign_tips_showed", false)) {
            return
        }
        val builder = SpannableStringBuilder("根据" + "《中药配方颗粒质量控制与标准制定技术要求》"
                + "新国标颗粒在原药材投料、工艺煎煮、质控要求等方面全面提升；系统将自动按颗粒剂新标准（国标）进行转换")
        // Indices 2 to 23 cover the 21-character bracketed title that follows the two-character
        // lead, so only the title gets the link colour.
        builder.setSpan(ForegroundColorSpan(Color.parseColor("#507DAF")), 2, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val dialogF = AlertDialogF()
        dialogF.isCancelable = false
        dialogF.setParams("提示", builder, "知道了") { onCountrySignConfirmed(dialogF, it) }
                .show<com.kw13.lib.base.BaseDialogFragment>(activity.supportFragmentManager)
    }

    /**
     * Rebuilds the pharmacy label as "method-pharmacy" and the summary line from the view model's
     * params, and also copies the method name onto each medicine.
     */
    @SuppressLint("SetTextI18n")
    private fun updateSummary() {
        val name: String = viewModel.methodName.value.safeValue() + "-" + viewModel.pharmacyName.value.safeValue()
        activity.findViewById<TextView>(R.id.tv_pharmacy_name).text = name
        selectedListAdapter.methodName = viewModel.methodName.value.safeValue()
        //总数目
        val herbsCount = viewModel.params.medicines.size
        //总重
        var subWeight = BigDecimal(0.0f.toString())
        // 总价格
        var subPrice = BigDecimal(0.0f.toString())
        // Weight counts only gram-unit herbs not supplied by the patient, while price counts every
        // herb; BigDecimal is built from the float's string so that sums like 0.1 + 0.2 don't
        // drift.
        viewModel.params.medicines.forEach {
            if (it.isUnitG() && !it.selfProvide) {
                subWeight = subWeight.add(BigDecimal(it.weightf.toString()))
            }
            it.methodName = viewModel.methodName.value
            subPrice = subPrice.add(BigDecimal(it.subPrice.toString()))
        }
        // With independent pricing, the price is left out and only the count and weight are
        // highlighted.
        if (isIndependentPricing) {
            // 共 x味、 x.xg
            val ssb = SpannableString("共 ${herbsCount}味、 ${getDecimalFormat().format(subWeight)}g")
            val herbsCountSpan = ForegroundColorSpan(DoctorApp.getInstance().resources.getColor(R.color.theme))
            val weightSpan = ForegroundColorSpan(DoctorApp.getInstance().resources.getColor(R.color.theme))
            // Offsets trace the formatted text. With 12 herbs and a weight rendered as "30.5": the
            // count covers 2 to 4, and "味、 " adds 3, so the weight covers 7 to 11.
            val herbsCountStart = 2 //共后
            val herbsCountEnd = herbsCountStart + herbsCount.toString().length
            val herbsWeightStart = herbsCountEnd + "味、 ".length
            val herbsWeightEnd = herbsWeightStart + getDecimalFormat().format(subWeight).toString().length

            ssb.setSpan(herbsCountSpan, herbsCountStart, herbsCountEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssb.setSpan(weightSpan, herbsWeightStart, herbsWeightEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            activity.findViewById<TextView>(R.id.tv_selection_tip).text = ssb
        } else {
            // 共 x味、 x.xg、 y.yyy元
            val ssb = SpannableString("共 ${herbsCount}味、 ${getDecimalFormat().format(subWeight)}g、 ${getDecimalFormatThree().format(subPrice)}元")
            val herbsCountSpan = ForegroundColorSpan(DoctorApp.getInstance().resources.getColor(R.color.theme))
            val weightSpan = ForegroundColorSpan(DoctorApp.getInstance().resources.getColor(R.color.theme))
            val totalSpan = ForegroundColorSpan(DoctorApp.getInstance().resources.getColor(R.color.theme))
            val herbsCountStart = 2 //共后
            val herbsCountEnd = herbsCountStart + herbsCount.toString().length
            val herbsWeightStart = herbsCountEnd + "味、 ".length
            val herbsWeightEnd = herbsWeightStart + getDecimalFormat().format(subWeight).toString().length
            // Continuing the trace, "g、 " adds 3, so leastEnd is 14, and a price rendered as
            // "12.345" makes leastStart 20; the price span therefore runs from leastEnd to
            // leastStart.
            val leastEnd = herbsWeightEnd + "g、 ".length
            val leastStart = leastEnd + getDecimalFormatThree().format(subPrice).toString().length

            ssb.setSpan(herbsCountSpan, herbsCountStart, herbsCountEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssb.setSpan(weightSpan, herbsWeightStart, herbsWeightEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssb.setSpan(totalSpan, leastEnd, leastStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            activity.findViewById<TextView>(R.id.tv_selection_tip).text = ssb
        }
    }

    /**
     * Only herbs that pass canChangeHerb are offered as swaps, with the full selection passed as
     * context; the dialog's fullReplace value becomes the write flag in onMedicinesSelected.
     */
    private fun showChangeHerbDialog() {
        viewModel.currentSelectedMedicineList.value?.let { medicineData ->
            val reList = medicineData.filter { it.canChangeHerb() }
            val changeDialog = ChangeLackHerbDialog(reList as ArrayList<HerbsBean>, medicineData as MutableList<HerbsBean>) { list, fullReplace ->
                onMedicinesSelected(list, fullReplace)
            }
            changeDialog.show<com.kw13.lib.base.BaseDialogFragment>(decorated.supportFragmentManager)
        }
    }

    /**
     * Once the doctor closes a tip, its flag stays true for the rest of this screen's life, and
     * that tip is not offered again.
     */
    private var changeHerbTipClosed = false
    private var fullPharmacyTipClosed = false
    private lateinit var symptomsDialog: SymptomsDialog
    /**
     * The holder is hidden first and shown again only by showTip. Tips appear only when some herb
     * is missing. The swap tip takes priority; the full-stock pharmacy tip is used only when no
     * herb is unfound.
     */
    private fun handleShowNotification() {
        val holder = activity.findViewById<RelativeLayout>(R.id.rlyChangeHerbHolder)
        holder.gone()
        // Null lists from the view model count as zero.
        val lackMedicineCount = viewModel.getLackMedicine()?.size ?: 0
        val hasLackMedicine = lackMedicineCount > 0 //是否存在缺药
        val overAuthCount = viewModel.getNotFoundMedicine()?.size ?: 0 // 未找到的药材数
        val fullPharmacyCount = viewModel.fullPharmacyCount // 全药房数
        if (hasLackMedicine) {
            // Styles a tip of the form "共有" + count + text + label: the count is red and bold, and
            // the label at the end is blue and bold.
            val showTip = { tip: String, redTxt: String, highlight: String ->
                if (CheckUtils.isAvailable(tip) && CheckUtils.isAvailable(redTxt)) {
                    val layout = activity.findViewById<RelativeLayout>(R.id.rlyChangeHerbHolder)
                    layout.show()
                    val builder = SpannableString(tip)
                    // For the tip "共有3味药可替换药材 点击【一键替换】" with redTxt "3", start is 3, so the red
                    // span covers index 2 only, and the blue span covers the six label characters
                    // at the end.
                    val start = redTxt.length + 2
                    val end = tip.length
                    val redHL = ForegroundColorSpan(Color.parseColor("#EF5353"))
                    builder.setSpan(redHL, 2, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE) //颜色
                    builder.setSpan(StyleSpan(Typeface.BOLD), 2, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE) //字体
                    val blueHL = ForegroundColorSpan(Color.parseColor("#507DAF"))
                    builder.setSpan(blueHL, end - highlight.length, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE) //颜色
                    builder.setSpan(StyleSpan(Typeface.BOLD), end - highlight.length, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE) //字体
                    val tvTip = activity.findViewById<TextView>(R.id.tvChangeHerbTip)
                    tvTip.text = builder
                }
            }
            // These stay as initialised when neither branch applies, and the holder then stays
            // hidden unless showTip's availability check passes.
            var txt = ""
            var s1 = ""
            var s2 = ""
            val hasReplaceHerbs = viewModel.getHasReplaceHerbs() //可一键替换的
            // The click handlers are attached again on each refresh, so each tap goes to the
            // branch chosen most recently.
            if (hasReplaceHerbs.isNotEmpty() && !changeHerbTipClosed) {
                val size = hasReplaceHerbs.size
                s1 = "$size" //可替换的中药数
                s2 = "【一键替换】" //点击标签
                txt = "共有${s1}味药可替换药材 点击【一键替换】" //提示内容
                // 一键替换
                activity.findViewById<RelativeLayout>(R.id.rlyChangeHerbHolder).onClick {
                    hasUnusableHerb = false
                    showChangeHerbDialog()
                }
                activity.findViewById<ImageView>(R.id.ivCloseChangeHerb).onClick {
                    val layout = activity.findViewById<RelativeLayout>(R.id.rlyChangeHerbHolder)
                    layout.gone()
                    changeHerbTipClosed = true
                }
            } else if (fullPharmacyCount > 0 && overAuthCount == 0 && !fullPharmacyTipClosed) {
                // The full-stock tip opens the pharmacy picker limited to full-stock pharmacies,
                // rather than the swap dialog.
                val size = "$fullPharmacyCount" //药材齐全的药房数
                s1 = size
                s2 = "【更换药房】" //点击标签
                txt = "共有${s1}个药房药材齐全 点击【更换药房】" //提示内容
                // 全药房，切换药房
                activity.findViewById<RelativeLayout>(R.id.rlyChangeHerbHolder).onClick {
                    hasUnusableHerb = false
                    mPharmacyDelegate.showDialog(viewModel.cacheAddress, true)
                }
                activity.findViewById<ImageView>(R.id.ivCloseChangeHerb).onClick {
                    val layout = activity.findViewById<RelativeLayout>(R.id.rlyChangeHerbHolder)
                    layout.gone()
                    fullPharmacyTipClosed = true
                }
            }
            // Called for either branch, with the strings of whichever branch ran.
            showTip(txt, s1, s2)
        }
    }

    /**
     * Plain alert with no action, used for herbs that could not be found.
     */
    private fun showAlert(content: String) {
        DialogFactory.alert(decorated.supportFragmentManager, content)
    }

    /**
     * Builds the "more" menu each time it opens, so its labels always reflect the current show
     * type, keyboard and patient settings.
     */
    @SuppressLint("InflateParams")
    private fun showOtherPopu(view: View) {
        keyboardSwitchManager.hideKeyBord()
        // 加载popup
        val popupView = LayoutInflater.from(activity).inflate(R.layout.popup_herb_selection_other, null)
        val mPopWindow = PopupWindow(popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        mPopWindow.contentView = popupView

        val tvSaveAsModel = popupView.findViewById<TextView>(R.id.tv_save_as_model)
        val tvShowSwitch = popupView.findViewById<TextView>(R.id.tv_show_switch)
        val tvShowInfo = popupView.findViewById<TextView>(R.id.tv_show_info)
        val tvShowEdit = popupView.findViewById<TextView>(R.id.tv_show_edit)
        val vInfoDivider = popupView.findViewById<View>(R.id.v_line_two)
        val vShowKeyDivider = popupView.findViewById<View>(R.id.v_line_four)
        val tvShowKey = popupView.findViewById<TextView>(R.id.tv_change_keyboard)

        // The label names the layout the tap will switch to: "单排显示" while "multiple" is showing,
        // and "双排显示" otherwise.
        val updateShowTypeText = {
            if (selectedListAdapter.currentShowType == "multiple") {
                tvShowSwitch.text = "单排显示"
            } else {
                tvShowSwitch.text = "双排显示"
            }
            Unit
        }

        // Patient info in the menu follows the same showPatientInfo flag as the contact entry on
        // the screen.
        if (!showPatientInfo) {
            setVisible(tvShowInfo, false)
            setVisible(vInfoDivider, false)
        }

        updateShowTypeText()

        setVisible(vShowKeyDivider, isQuickAddEnabled())
        setVisible(tvShowKey, isQuickAddEnabled())
        tvShowKey.text = if (KeyBoardState.getType(defaultKeyBoardState) == KeyBoardState.custom) {
            "系统键盘"
        } else {
            "专用键盘"
        }

        // Each menu action dismisses the popup first, so the dialogs and toasts that follow are
        // not drawn under it.
        tvSaveAsModel.setOnClickListener {
            mPopWindow.dismiss()
            if (viewModel.hasSelection()) {
                // The template name is capped by the fourth argument, 10; a confirmed name is
                // logged with the event "Save_temp" and passed to saveAsTemplate.
                InputDialog.newInstance("请输入模板方名称", "名称", "请输入模板方名称",
                        10).apply {
                    onConfirmCallBack = { input ->
                        val eventMap = HashMap<String, String>()
                        eventMap["templateName"] = input
                        KwDataEvent.onEvent("Save_temp", eventMap)
                        BuriedManager.onClickEven("a2030")
                        viewModel.saveAsTemplate(input)
                    }
                    setOnDismissListener<com.kw13.lib.base.BaseDialogFragment> {
                        keyboardSwitchManager.bindKeyBoardListener()
                    }
                }.also {
                    // The keyboard listener is unbound while the name dialog is open and bound
                    // again in its dismiss listener; without this, the screen's keyboard handling
                    // would react to typing in the dialog.
                    keyboardSwitchManager.unbindKeyBoardListener()
                }.show(activity.supportFragmentManager)
            } else {
                toast("请先添加药材")
            }
        }
        // SwitchShowTypeOnClick gets the popup, this decorator and the label updater, so that it
        // can dismiss the popup and keep the label in step.
        tvShowSwitch.onClick(block = SwitchShowTypeOnClick(mPopWindow, this, updateShowTypeText))

        tvShowInfo.setOnClickListener {
            mPopWindow.dismiss()
            if (!CheckUtils.isAvailable(patientId)) {
                toast("请先添加患者信息")
            } else {
                PatientDetailFullDecorator2.actionStart(activity, patientId!!, true)
            }
        }

        tvShowEdit.setOnClickListener {
            mPopWindow.dismiss()
            if (SafeValueUtils.getValue(viewModel.currentSelectedMedicineList, ArrayList<HerbsBean>()).isEmpty()) {
                toast("请先添加药材")
                return@setOnClickListener
            }
            val dialog = HerbNumDialog.newInstance(viewModel.params).apply {
                onConfirmCallBack = { list ->
                    viewModel.updateSelectedMedicineList(list.toMutableList())
                }
            }
            dialog.show<com.kw13.lib.base.BaseDialogFragment>(activity.supportFragmentManager)
        }

        tvShowKey.setOnClickListener {
            mPopWindow.dismiss()
            // Toggles the default keyboard between custom and system, keeps the selected list in
            // step and returns focus to the search input so the new keyboard shows at once.
            val state = if (KeyBoardState.custom == KeyBoardState.getType(defaultKeyBoardState)) {
                KeyBoardState.system
            } else {
                KeyBoardState.custom
            }
            updateKeyBoardState(state)
            selectedListAdapter.usedKeyBoardState = state
            focusToSearchInputEditView()
        }
        // Measuring with 0 (an unspecified MeasureSpec) gives the popup's natural width before it
        // is shown.
        mPopWindow.contentView.measure(0, 0)

        val location = IntArray(2)
        view.getLocationInWindow(location)
        val w = view.width
        val h = view.height
        val popWidth = mPopWindow.contentView.measuredWidth
        // x places the popup so the anchor's centre sits 42 dp left of its right edge. With an
        // anchor at x 900 and 100 px wide, a popup 300 px wide and 42 dp = 126 px, x = 900 + 50 -
        // 174 = 776; y is the anchor's bottom.
        mPopWindow.showAtLocation(view, Gravity.TOP or Gravity.START, location[0] + w / 2 - (popWidth - DisplayUtils.dpToPxInt(activity, 42)), location[1] + h)
    }

    /**
     * The confirm callback opens the pharmacy picker, limited to full-stock pharmacies only when
     * at least one exists.
     */
    private fun showPharmacyConfirm(content: String) {
        DialogFactory.confirm(decorated.supportFragmentManager, "提示", content, "更换药材", "切换药房") {
            val hasFullPharmacy = viewModel.fullPharmacyCount > 0
            mPharmacyDelegate.showDialog(viewModel.cacheAddress, hasFullPharmacy)
        }
    }

    /**
     * The view model's list is always replaced and the replace action is stored; when write is
     * false, saving waits for the next full-pharmacy tip emission.
     */
    private fun onMedicinesSelected(datas: List<HerbsBean>, write: Boolean) {
        viewModel.changeMedicines(datas)
        viewModel.storeSingleAction("PresReplaceSimilarHerb")
        if (!write) {
            pendingSave = true
        }
    }

    /**
     * Writes the flag that showCountrySignTips checks, so the tip never appears again for this
     * install's cache preferences.
     */
    private fun onCountrySignConfirmed(dialog: AlertDialogF, view: View) {
        PreferencesUtils2.getSp(activity, PreferencesUtils2.CACHE_NAME).putBoolean("country_sign_tips_showed", true)
        dialog.dismiss()
    }
}
