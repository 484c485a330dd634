/*
 * Computes and shows the price breakdown of a prescription form: herb, medicine, cpm and
 * manufacture prices, plus a service fee and a diagnosis fee, all summed into a total. init must
 * run first: it finds the views, creates the repository, keeps the optional medicine delegates and
 * registers listeners. Herb and cpm changes trigger a server calculation in calculatePrice, which
 * writes prices back into the delegates and sets the max and recommended service fee before
 * updateView redraws. The two fees come from the prescription in update, from the remote studio
 * config, from user typing or from the max-price button, and shared preferences remember the last
 * config values seen. In secret mode the diagnosis fee is ignored and the fee and detail areas are
 * hidden.
 */
package com.kw13.app.decorators.prescription.special.other

import android.annotation.SuppressLint
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.Observer
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.PreferencesUtils2
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.SafeValueUtils.toDouble
import com.zenlenix.utils.lang.CheckUtils.isAvailable
import com.zenlenix.widget.SimpleTextWatcher
import com.kw13.app.R
import com.kw13.app.decorators.prescription.special.BaseOnlineDelegateTag
import com.kw13.app.decorators.prescription.special.BasicRepo
import com.kw13.app.decorators.prescription.special.StudioConfigManager
import com.kw13.app.decorators.prescription.special.medicine.CpmDelegate
import com.kw13.app.decorators.prescription.special.medicine.HerbsDelegate
import com.kw13.app.decorators.prescription.special.medicine.MedicineDelegate
import com.kw13.app.extensions.formatRoundHalfUp
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.show
import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.app.model.response.CaculatePriceResult
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.view.dialog.DialogFactory
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * Open so subclasses can override isIndependentPricing, which is sent to the price calculation.
 */
open class PriceDelegate(decorator: BaseDecorator) : BaseOnlineDelegateTag<PrescriptionBean>(decorator) {
    /**
     * Created in init; bindListeners and calculatePrice touch it, so calling either before init
     * throws.
     */
    private lateinit var mBasicRepo: BasicRepo

    /**
     * Set from the server's servPriceInfo.maxPrice, cleared by clear and when every delegate is
     * empty, and saved as form.serv_price_max.
     */
    var maxServicePrice: String? = null
    /**
     * Preferred over maxServicePrice when the max-price button fills in the service fee.
     */
    var rdeServicePrice: String? = null

    private var serviceFeeArea: View? = null
    private var servicePriceEdit: EditText? = null
    private var diagnosePriceEdit: EditText? = null
    private var servicePriceTipIcon: View? = null
    private var maxServicePriceTipArea: View? = null
    private var maxServicePriceTitle: TextView? = null
    private var maxServicePriceText: TextView? = null
    private var maxServicePriceBtn: TextView? = null
    private var priceTipIcon: View? = null
    private var arrowImage: ImageView? = null

    private var showDetailArea: View? = null
    private var coastDetailArea: View? = null
    private var totalPriceText: TextView? = null
    private var herbsPriceText: TextView? = null
    private var medicinePriceText: TextView? = null
    private var cpmPriceText: TextView? = null
    private var manufacturePriceText: TextView? = null
    private var servicePriceText: TextView? = null
    private var diagnosePriceText: TextView? = null

    private var herbsPriceRow: View? = null
    private var medicinePriceRow: View? = null
    private var cpmPriceRow: View? = null
    private var manufacturePriceRow: View? = null
    private var detailCoastArea: View? = null

    private var herbsDelegate: HerbsDelegate? = null
    private var medicineDelegate: MedicineDelegate? = null
    private var cpmDelegate: CpmDelegate? = null

    private var configServicePrice: String? = null //远端配置的医事服务费的价格
    private var configDiagnosePrice: String? = null //远端配置的诊金

    private var servicePrice: String? = null //用户可设置的医事服务费
    /**
     * Diagnosis fee as text; never shown, counted or saved in secret mode.
     */
    private var diagnosePrice: String? = null

    /**
     * Passes -1 as the fallback, so a null max price counts as absent, while "0" still counts as
     * present.
     */
    private val hasMaxServicePrice: Boolean get() = toDouble(maxServicePrice, -1f) >= 0.0
    /**
     * Latest server info; its desc becomes the title of the max-price tip.
     */
    private var servPriceInfo: CaculatePriceResult.ServPriceInfo? = null

    @SuppressLint("SetTextI18n")
    fun init(view: View,
             herbsDelegate: HerbsDelegate? = null,
             medicineDelegate: MedicineDelegate? = null,
             cpmDelegate: CpmDelegate? = null) {
        super.init(view)
        // Bound to the decorator's network lifecycle observer, so requests follow that lifecycle.
        mBasicRepo = BasicRepo(decorator.netLifecycleObserver)
        this.herbsDelegate = herbsDelegate
        this.medicineDelegate = medicineDelegate
        this.cpmDelegate = cpmDelegate

        servicePriceEdit = view.findViewById(R.id.servicePriceEdit)
        diagnosePriceEdit = view.findViewById(R.id.diagnoseFeeEdit)
        maxServicePriceTipArea = view.findViewById(R.id.maxServicePriceTipArea)
        maxServicePriceText = view.findViewById(R.id.maxServicePrice)
        maxServicePriceBtn = view.findViewById(R.id.maxServicePriceBtn)

        serviceFeeArea = view.findViewById(R.id.serviceFeeArea)

        showDetailArea = view.findViewById(R.id.showDetailCoastArea)
        totalPriceText = view.findViewById(R.id.totalPriceText)
        coastDetailArea = view.findViewById(R.id.coastDetailArea)
        herbsPriceText = view.findViewById(R.id.herbPriceText)
        medicinePriceText = view.findViewById(R.id.medicinePriceText)
        cpmPriceText = view.findViewById(R.id.cpmPriceText)
        manufacturePriceText = view.findViewById(R.id.manufacturePriceText)
        servicePriceText = view.findViewById(R.id.servicePriceText)
        diagnosePriceText = view.findViewById(R.id.diagnosePriceText)

        herbsPriceRow = view.findViewById(R.id.herbCoastArea)
        medicinePriceRow = view.findViewById(R.id.chengyaoCoastArea)
        cpmPriceRow = view.findViewById(R.id.zhongchengyaoCoastArea)
        manufacturePriceRow = view.findViewById(R.id.manufacturePriceArea)

        detailCoastArea = view.findViewById(R.id.detailCoastArea)

        maxServicePriceTitle = view.findViewById(R.id.maxServicePriceTitle)
        servicePriceTipIcon = view.findViewById(R.id.ivServicePriceTip)
        priceTipIcon = view.findViewById(R.id.ivPriceTip)
        arrowImage = view.findViewById(R.id.arrowImage)

        // In secret mode the fee input area and the cost detail area stay hidden.
        serviceFeeArea?.setVisible(!isSecrete)
        detailCoastArea?.setVisible(!isSecrete)
        // Runs last because the listeners use the views found above and mBasicRepo.
        bindListeners()
    }

    /**
     * Used in the dialog text of check.
     */
    private val feeLabel get() = if (isSecrete) "附加金额" else "医事服务费"

    private fun bindListeners() {
        //医事服务费输入框监听
        val inputWatcher = object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // setPrice = false keeps updateView from writing the normalized value back into
                // the box the user is typing in.
                servicePrice = safeValue(s?.toString())
                updateView(setPrice = false)
            }
        }
        // The watcher is also kept in the view's tag so later programmatic writes can detach it.
        servicePriceEdit?.setOnKeepWatcher(inputWatcher)

        //诊金输入框监听
        val diagnoseFeeInputWatcher = object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                diagnosePrice = safeValue(s?.toString())
                updateView(false)
            }
        }
        diagnosePriceEdit?.setOnKeepWatcher(diagnoseFeeInputWatcher)

        maxServicePriceBtn?.onClick {
            servicePrice = if (isNotNullOrEmpty(rdeServicePrice))
                toDouble(rdeServicePrice).toString()
            else
                toDouble(maxServicePrice).toString()
            updateView(true)
        }

        showDetailArea?.onClick {
            toggleCoastDetail()
        }

        // Herb and cpm changes need a server recalculation. Medicine changes only redraw with the
        // prices the delegate already holds.
        herbsDelegate?.refreshEvenObs?.observe(decorator.activity, Observer { calculatePrice(true) })
        medicineDelegate?.refreshEvenObs?.observe(decorator.activity, Observer { updateView(setPrice = false) })
        cpmDelegate?.refreshEvenObs?.observe(decorator.activity, Observer { calculatePrice(true) })

        //根据加载状态显示或隐藏加载框
        mBasicRepo.loadingState.observe(decorator.activity, androidx.lifecycle.Observer<Boolean> {
            if (it) {
                showLoading()
            } else {
                hideLoading()
            }
        })

        // Each tip icon opens a short popup that closes itself after three seconds.
        servicePriceTipIcon?.onClick { showHintPopup(it, "不在患者端展示，计入药费总额") }
        priceTipIcon?.onClick { showHintPopup(it, "诊金显示在患者端，患者可见") }
    }

    /**
     * Replaces the view's tag, so the tag must not be used for anything else on these edit boxes.
     */
    private fun EditText.setOnKeepWatcher(inputWatcher: SimpleTextWatcher) {
        this.addTextChangedListener(inputWatcher)
        this.tag = inputWatcher
    }

    /**
     * Detaches the stored watcher while setting text. Otherwise onTextChanged would overwrite the
     * fee field and call updateView again from inside updateView.
     */
    private fun EditText?.setTextKeepWatcher(s: String?) {
        val textWatcher = this?.tag as TextWatcher?
        if (textWatcher != null) this?.removeTextChangedListener(textWatcher)
        this?.setText(s)
        if (textWatcher != null) this?.addTextChangedListener(textWatcher)
    }

    override fun isEmpty(): Boolean {
        // Judged only by the text in the service fee box, not by the stored servicePrice.
        return !isAvailable(safeValue(servicePriceEdit?.text?.toString()))
    }

    override fun clear() {
        super.clear()
        // Zeroes the delegates' prices so the redraw below hides their rows and drops them from
        // the total.
        herbsDelegate?.pageData?.pharmacyHerbsPrice = 0.0
        medicineDelegate?.price = 0.0
        cpmDelegate?.price = 0.0
        maxServicePrice = null

        servicePrice = null
        diagnosePrice = null

        // Config defaults come back only when both are available. Otherwise both fees stay null,
        // updateView empties the boxes and shows ¥0.
        if (isAvailable(configServicePrice) && isAvailable(configDiagnosePrice)) {
            servicePrice = configServicePrice
            diagnosePrice = configDiagnosePrice
        }
        updateView(false)
    }

    //远程获取默认配置
    override fun notifyStartToLoadRemoteData() {
        super.notifyStartToLoadRemoteData()

        StudioConfigManager.safelyGetStudioConfig(decorator.netLifecycleObserver) {
            // Secret mode takes its own configured price instead of the online one.
            configServicePrice = if (isSecrete) it.prescribeCfg?.secretePrice else it.prescribeCfg?.onlinePrice
            configDiagnosePrice = it.prescribeCfg?.diagnose_price

            // The config values stored on the previous load, used to tell whether the remote
            // config has changed since then.
            val tmpRemoteServiceCoast: String?
            tmpRemoteServiceCoast = if (isSecrete) PreferencesUtils2.getDefaultSp(decorator.activity).getString(PREF_REMOTE_SHARE_SERVICE_COAST) else PreferencesUtils2.getDefaultSp(decorator.activity).getString(PREF_REMOTE_SERVICE_COAST)
            val tmpRemoteCoast = PreferencesUtils2.getDefaultSp(decorator.activity).getString(PREF_REMOTE_COAST)

            // A fee already set is kept unless the config changed. For example, with "10" stored
            // and configured and "15" entered by the user, 15 stays; if the config becomes "12",
            // the fee resets to 12.
            if (!isAvailable(servicePrice) || safeValue(configServicePrice) != safeValue(tmpRemoteServiceCoast))
                servicePrice = configServicePrice

            // The same rule applies to the diagnosis fee, but only outside secret mode.
            if ((!isAvailable(diagnosePrice) || safeValue(configDiagnosePrice) != tmpRemoteCoast) && !isSecrete)
                diagnosePrice = configDiagnosePrice

            updateView(false)

            // Written only after the comparisons above, so they still see the previous values.
            if (isSecrete)
                PreferencesUtils2.getDefaultSp(decorator.activity).putString(PREF_REMOTE_SHARE_SERVICE_COAST, configServicePrice)
            else
                PreferencesUtils2.getDefaultSp(decorator.activity).putString(PREF_REMOTE_SERVICE_COAST, configServicePrice)
            PreferencesUtils2.getDefaultSp(decorator.activity).putString(PREF_REMOTE_COAST, configDiagnosePrice)
        }
    }

    /**
     * 按照处方的微服务费来显示
     * @param data 在线处方的相关信息
     */
    override fun update(data: PrescriptionBean?, extra: Any?) {
        super.update(data, extra)

        // The prescription's own fees win. A null fee falls back to the config value when one is
        // available.
        val tmpServicePrice = data?.price
        val tmpDiagnosePrice = data?.diagnose_price

        if (tmpServicePrice != null) servicePrice = safeValue(tmpServicePrice)
        else {
            if (isAvailable(configServicePrice)) servicePrice = configServicePrice
        }

        if (!isSecrete) {
            if (tmpDiagnosePrice != null) diagnosePrice = safeValue(tmpDiagnosePrice)
            else {
                if (isAvailable(configDiagnosePrice)) diagnosePrice = configDiagnosePrice
            }
        }

        // If a needed fee is still missing, the remote config load fills it and redraws. Otherwise
        // this redraw uses setPrice = true and writes the fees into the edit boxes.
        if (isAvailable(servicePrice) && (isSecrete || isAvailable(diagnosePrice)))
            updateView()
        else
            notifyStartToLoadRemoteData()
    }

    @SuppressLint("SetTextI18n")
    fun updateView(setPrice: Boolean = true) {
        var prescriptonActualPrice = BigDecimal("0.0")

        herbsDelegate?.run {
            herbsPriceText?.text = "¥${pageData.pharmacyHerbsPrice.formatRoundHalfUp()}"
            manufacturePriceText?.text = "¥${pageData.manufacturePrice.formatRoundHalfUp()}"//显示厂商的煎费
            prescriptonActualPrice = prescriptonActualPrice.add(BigDecimal(SafeValueUtils.toFloat(pageData.pharmacyHerbsPrice.formatRoundHalfUp()).toString()))
            prescriptonActualPrice = prescriptonActualPrice.add(BigDecimal(SafeValueUtils.toFloat(pageData.manufacturePrice.formatRoundHalfUp()).toString()))
        }
        // Each row is shown only for a positive price. The manufacture row is independent of the
        // herb row.
        herbsPriceRow?.setVisible(herbsDelegate != null && herbsDelegate!!.pageData.pharmacyHerbsPrice > 0)
        manufacturePriceRow?.setVisible(herbsDelegate != null && herbsDelegate!!.pageData.manufacturePrice > 0)


        medicineDelegate?.run {
            // Shows and adds the delegate's roundPrice, while the row's visibility below uses its
            // raw price.
            medicinePriceText?.text = "¥$roundPrice"
            prescriptonActualPrice = prescriptonActualPrice.add(BigDecimal(SafeValueUtils.toFloat(roundPrice).toString()))
        }
        medicinePriceRow?.setVisible(medicineDelegate?.price ?: 0.0 > 0.0)

        cpmDelegate?.run {
            cpmPriceText?.text = "¥$roundPrice"
            prescriptonActualPrice = prescriptonActualPrice.add(BigDecimal(SafeValueUtils.toFloat(roundPrice).toString()))
        }
        cpmPriceRow?.setVisible(cpmDelegate?.price ?: 0.0 > 0.0)

        // A fee is counted only when it parses to zero or more. Otherwise the box is cleared and
        // ¥0 shown, even when setPrice is false.
        if (isAvailable(servicePrice) && toDouble(servicePrice) >= 0.0) {
            if (setPrice) servicePriceEdit.setTextKeepWatcher(toDouble(servicePrice).toString())
            // The detail line shows the fee string as stored, not the normalized number.
            servicePriceText?.text = "¥$servicePrice"
            prescriptonActualPrice = prescriptonActualPrice.add(BigDecimal(SafeValueUtils.toFloat(toDouble(servicePrice).formatRoundHalfUp()).toString()))
        } else {
            servicePriceEdit.setTextKeepWatcher("")
            servicePriceText?.text = "¥0"
        }

        //是否需要显示最大医事服务费
        if (hasMaxServicePrice) {
            // The title is null when no server price info has arrived yet.
            maxServicePriceTipArea.setVisible(true)
            var info: String? = null
            servPriceInfo?.run {
                info = desc
            }
            maxServicePriceTitle?.text = info
        } else
            maxServicePriceTipArea.setVisible(false)

        // Never counted in secret mode, where the box is cleared.
        if (isAvailable(diagnosePrice) && toDouble(diagnosePrice) >= 0.0 && !isSecrete) {
            if (setPrice) diagnosePriceEdit.setTextKeepWatcher(toDouble(diagnosePrice).toString())
            diagnosePriceText?.text = "¥$diagnosePrice"
            prescriptonActualPrice = prescriptonActualPrice.add(BigDecimal(SafeValueUtils.toFloat(toDouble(diagnosePrice).formatRoundHalfUp()).toString()))
        } else {
            diagnosePriceEdit.setTextKeepWatcher("")
            diagnosePriceText?.text = "¥0"
        }

        // saveData reads this text back as the total, so it is only as current as the last redraw.
        totalPriceText?.text = prescriptonActualPrice.toDouble().formatRoundHalfUp()
    }

    /**
     * 保存数据，需要将价格、账目价格数据放入form中
     * @param form 在线处方相关信息的Bean
     */
    override fun saveData(form: OnlinePrescriptionForm): OnlinePrescriptionForm {
        // Fees are written only when available, so otherwise the form keeps its earlier values.
        if (isAvailable(servicePrice)) form.price = servicePrice
        if (isAvailable(diagnosePrice) && !isSecrete) form.diagnose_price = diagnosePrice
        // The total and manufacture price come from the text updateView last wrote.
        form.allPrice = toDouble(safeValue(totalPriceText?.text?.toString()))
        form.manufacturePrice = toDouble(safeValue(manufacturePriceText?.text?.toString()))
        form.serv_price_max = maxServicePrice
        return super.saveData(form)
    }

    //医事服务费是否超过管控的最大医事服务费
    private fun isAboveMaxServicePrice(servicePrice: String?) = toDouble(maxServicePrice, -1f) < toDouble(servicePrice)

    private fun showHintPopup(view: View, msg: String) {
        // Inflated without a parent because the PopupWindow supplies the container.
        val popView = LayoutInflater.from(view.context).inflate(R.layout.popup_switch_config_hint, null)
        popView.findViewById<TextView>(R.id.tv_msg).text = msg
        //绑定弹出窗口

        val popWindow = PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

        popWindow.contentView = popView
        //需要先测量，PopupWindow还未弹出时，宽高为0
        popWindow.contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // Places the popup 57dp to the left of the anchor. It sits its own height plus 30dp above
        // the anchor's bottom edge, so it covers the icon from above.
        val offsetX = DisplayUtils.dip2px(activity, -57)
        val offsetY = -popWindow.contentView.measuredHeight - DisplayUtils.dip2px(activity, 30)
        //设置位置
        popWindow.showAsDropDown(view, offsetX, offsetY, Gravity.LEFT)

        // Auto-closes after three seconds on the main thread.
        Observable.timer(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { l -> dismissPopup(popWindow, l) }
    }

    private fun dismissPopup(popWindow: PopupWindow, l: Long?) {
        // The popup may already be closed by then, so dismiss is called only while it is showing.
        if (popWindow.isShowing)
            popWindow.dismiss()
    }

    /**
     * False here. Subclasses override it to change the pricing mode sent to the server.
     */
    open val isIndependentPricing: Boolean
        get() = false

    /**
     * emptyData is true when each delegate is absent or empty. For example, with only a medicine
     * delegate that has items, it is false and the server is asked.
     */
    fun calculatePrice(checkForm: Boolean = false, callback: (() -> Unit)? = null) {
        val emptyData = (herbsDelegate?.isEmpty() != false) &&
                (medicineDelegate?.isEmpty() != false) &&
                (cpmDelegate?.isEmpty() != false)

        // Without a herb delegate the request uses -1 ids, dose 0, rate "0.0" and empty herb JSON.
        val methodId = herbsDelegate?.pageData?.methodId ?: -1
        val pharmacyId = herbsDelegate?.pageData?.pharmacyId ?: -1
        val dose = herbsDelegate?.pageData?.dose ?: 0
        val independentRate = (herbsDelegate?.pageData?.getRealIndependentRate()
                ?: 0f).toString()

        val herbsJson = herbsDelegate?.medicineJson ?: ""
        val medicinesJson = medicineDelegate?.medicineJson ?: ""
        val cpmJson = cpmDelegate?.medicineJson ?: ""

        // No request when there is nothing to price. The max fee is dropped, the view redrawn and
        // the callback run at once.
        if (emptyData) {
            maxServicePrice = null
            updateView(false)
            callback?.invoke()
            return
        }

        mBasicRepo.calculatePriceWithCallBack(
                isIndependentPricing,
                pharmacyId,
                methodId,
                dose,
                independentRate,
                herbsJson,
                medicinesJson,
                cpmJson) { data, error ->
            data?.run {
                // Server results are written back into the herb delegate's page data, which
                // updateView reads for the herb and manufacture rows.
                herbsDelegate?.pageData?.pharmacyHerbsPrice = herbPrice//药房药费
                herbsDelegate?.pageData?.herbTotalPrice = herbTotalPrice
                herbsDelegate?.pageData?.manufacturePrice = toDouble(manuPrice)//煎法
                herbsDelegate?.pageData?.per_credit = herbCredit//每副的预估费用
                herbsDelegate?.pageData?.credit = herbTotalCredit//总预估费用
                herbsDelegate?.pageData?.manu_credit = manuCredit//煎法

                // Qualified because the receiver of data.run also has a servPriceInfo.
                this@PriceDelegate.servPriceInfo = data.servPriceInfo
                maxServicePrice = data.servPriceInfo?.maxPrice
                rdeServicePrice = data.servPriceInfo?.rdePrice
                medicineDelegate?.price = medicinePrice
                cpmDelegate?.price = cpmPrice

                // The lists mark items the server reported as lacking. Herbs always get an empty
                // list.
                herbsDelegate?.updateInfo(herbs, listOf())
                medicineDelegate?.updateInfo(medicins, medicineLackId.map { it.id })
                cpmDelegate?.updateInfo(cpms, cpmLackId)

                // 重新刷新替换药皮料（品牌）
                medicineDelegate?.replacePharmacy(replacePharmacyMedicines)
                // 重新刷新替换用法用量
                medicineDelegate?.replaceErrorUsage(medicineUsageErrors)
            }
            // Redraws even when data is null, so the view reflects whatever prices are held.
            updateView(false)
            // The callback runs only for form checks or on error; ordinary refreshes never call
            // it.
            if (checkForm || error) {
                callback?.invoke()
            }
        }
    }

    private fun toggleCoastDetail() {
        // The arrow image follows the detail area: down when hidden, up when shown.
        if (coastDetailArea?.visibility == View.VISIBLE) {
            coastDetailArea?.gone()
            arrowImage?.setImageResource(R.drawable.ic_traingle_down)
        } else {
            coastDetailArea?.show()
            arrowImage?.setImageResource(R.drawable.ic_traingle_up)
        }
    }

    override fun check(): Boolean {
        // Unlike calculatePrice, the middle test needs a non-empty medicine delegate, so this is
        // true only when the prescription holds just medicine.
        val emptyData = (herbsDelegate?.isEmpty() != false) &&
                (medicineDelegate?.isEmpty() == false) &&
                (cpmDelegate?.isEmpty() != false)

        val resetServicePriceHint = "处方只含成药不支持收取$feeLabel，系统将为您设置为0元"
        // Outside secret mode a positive service fee is refused for such a prescription. The fee
        // becomes "0" once the user confirms, and check returns false right away either way.
        if (emptyData && toDouble(servicePrice) > 0.0 && !isSecrete) {
            DialogFactory.alert(activity.supportFragmentManager,
                    activity.getString(R.string.dialog_title),
                    resetServicePriceHint,
                    activity.getString(R.string.ok)) { _ ->
                servicePrice = "0"
                updateView(false)
            }
            return false
        } else {
            return super.check()
        }
    }

}

/**
 * Preference keys holding the config fees seen on the last remote load. The share key is used for
 * the service fee in secret mode.
 */
private const val PREF_REMOTE_COAST = "remoteCoast"
private const val PREF_REMOTE_SERVICE_COAST = "remoteServiceCoast"
private const val PREF_REMOTE_SHARE_SERVICE_COAST = "remoteShareServiceCoast"
