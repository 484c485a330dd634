/*
 * Shows and calculates the cost section of an online prescription editor. It adds the herbs,
 * manufacture, medicine and cpm prices from the three item delegates into drugCost. It then adds
 * the consult price and, outside secrete mode, the zj price typed into two inputs, and shows the
 * total. Default fees come from the studio price config when init runs. update re-sums the drug
 * part whenever the prescription changes, an RxBus REFRESH_PRICE event arrives or the set-price
 * screen returns. check, doCheck and saveData validate and export the result.
 */
package com.kw13.app.decorators.prescription.online.delegate

import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zenlenix.app.BaseActivity
import com.zenlenix.app.DLog
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.widget.SimpleTextWatcher
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.kw13.app.R
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.decorators.prescription.online.ItemChecker
import com.kw13.app.decorators.prescription.online.SecreteOnlineDecorate
import com.kw13.app.extensions.formatRoundHalfUp
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.app.model.response.StudioConfig
import com.kw13.app.util.PriceConfigUtil
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.view.dialog.DialogFactory

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * 费用计算
 */

class CostDelegate(onlineEditDecorator: BaseDecorator, private val herbsDelegate: HerbsDelegateTag, private val medicineDelegate: MedicineDelegateTag, private val cpmDelegate: CpmDelegateTag) : BaseOnlineDelegate<PrescriptionBean>(onlineEditDecorator) {

    /**
     * Its text watcher copies every edit into consultPrice and recomputes the total, so the field
     * and consultPrice stay in step after init.
     */
    private lateinit var consultInput: EditText
    private lateinit var zjInput: EditText
    /**
     * Raw text that may be null, empty or non-numeric. Readers parse it leniently through
     * SafeValueUtils, except saveData, which catches NumberFormatException.
     */
    private var consultPrice: String? = null
    private var zjPrice: String? = null

    private lateinit var zjHolder: View
    private lateinit var container: View
    private lateinit var priceTipView: View
    private lateinit var zjTipView: View
    /**
     * Together with zjCostPrice, this is the fallback that update uses when it has no other value,
     * and the baseline that checkCostSame compares against.
     */
    private var consultCostPrice: String? = null//研究院开方默认配置(以及研究院约束的默认配置)咨询费用
    private var zjCostPrice: String? = null//研究院开方默认配置(以及研究院约束的默认配置)诊金费用
    private var costLabel: String = "医事服务费"
    /**
     * Last sum computed by refreshTotal. saveData exports this value rather than recomputing it,
     * so a refreshTotal must have run after the last change.
     */
    private var totalCost = 0.0
    /**
     * Only update writes this. Keystrokes in the fee inputs reuse it and add the fees on top, so
     * changed items do not show in the total until update runs again.
     */
    private var drugCost = 0.0
    /**
     * Set at the very end of init, after listeners are attached. It does not wait for the
     * asynchronous price config callback.
     */
    private var initialized = false//是否完成了该decorator的初始化工作

    companion object {
        /**
         * Any result carrying this request code triggers update(null), whatever the resultCode.
         */
        const val REQUEST_CODE_SET_PRICE = 50071
    }

    /**
     * refreshTotal compares this label against the literal non-secrete text to decide whether to
     * append the patient-invisible suffix.
     */
    init {
        costLabel = if (isSecrete()) {
            "附加金额"
        } else {
            "医事服务费"
        }
    }

    /**
     * @param configCallBack 返回初始所需的研究院配置，提供外部使用
     */
    fun init(view: View, isNeedInitFormJson: Boolean, configCallBack: ((StudioConfig) -> Unit)? = null) {
        super.init(view)
        // Registration lets updatePice receive REFRESH_PRICE events. destroy unregisters.
        RxBus.get().register(this)
        container = view.findViewById(R.id.layout_prescription_cost)
        priceTipView = container.findViewById<ImageView>(R.id.iv_about_price)
        zjTipView = container.findViewById<ImageView>(R.id.iv_about_zj)
        consultInput = container.findViewById(R.id.price_content_input)
        zjInput = container.findViewById(R.id.zj_content_input)
        zjHolder = container.findViewById<RelativeLayout>(R.id.rly_zj_holder)

        container.findViewById<View>(R.id.v_inner_line).setVisible(isSecrete())
        container.findViewById<View>(R.id.v_out_line).setVisible(!isSecrete())

        consultInput.hint = if (isSecrete()) "可设置为0" else "0.00"
        // The colour is restored only for non-empty text, so a red mark set by checkForMarkRed
        // stays while the field is cleared.
        consultInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                consultPrice = s.toString()
                refreshTotal()
                if (consultPrice.isNotNullOrEmpty()) {
                    highlightInput(true)
                }
            }
        })
        // In secrete mode the zj row is hidden and gets no watcher. refreshTotal and saveData also
        // ignore zjPrice in that mode.
        zjHolder.setVisible(!isSecrete())
        priceTipView.visibility = if (isSecrete()) View.INVISIBLE else View.VISIBLE
        if (!isSecrete()) {
            zjInput.addTextChangedListener(object : SimpleTextWatcher() {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    zjPrice = s.toString()
                    refreshTotal()
                    if (zjPrice.isNotNullOrEmpty()) {
                        highlightInput(false)
                    }
                }
            })
            priceTipView.onClick {
                showPopupWindow(it, "不在患者端展示，计入药费总额")
            }
            zjTipView.onClick {
                showPopupWindow(it, "诊金显示在患者端，患者可见")
            }
        }
        // drugCost is still 0 here, so this first total shows only fees already held.
        val costSum = container.findViewById<TextView>(R.id.cost_sum)
        costSum.text = "¥0.00"
        refreshTotal()
        // Both branches forward the loaded config to the caller. Only this one also pushes prices
        // into the decorator's form JSON, and only when the decorator is an OnlineDecorator.
        if (isNeedInitFormJson) {
            initPrice({
                configCallBack?.invoke(it)
            }, {
                //设置处方积木块价格进入处方编辑json中
                if (decorator is OnlineDecorator) {
                    DLog.d("dev", "CostDelegate_updateFormJson")
                    (decorator as OnlineDecorator).updateFormJson()
                }
            })
        } else {
            initPrice({
                configCallBack?.invoke(it)
            })
        }
        initialized = true
    }

    /**
     * 初始化处方默认价格
     */
    private fun initPrice(onLoaded: (StudioConfig) -> Unit, onDone: (() -> Unit)? = null) {
        // If the config comes back null nothing happens: neither callback runs and the defaults
        // stay null.
        PriceConfigUtil.getPriceConfig(activity, true) {
            if (it != null) {
                onLoaded(it)
                val prescribeCfg = it.prescribeCfg
                // 咨询费价格
                consultCostPrice = if (decorator is SecreteOnlineDecorate) prescribeCfg?.secretePrice else prescribeCfg?.onlinePrice
                // 诊金费价格
                zjCostPrice = prescribeCfg?.diagnose_price

                //如果之前已有价格，那么优先保留上次的价格
                if (consultPrice.isNullOrEmpty()) {
                    consultPrice = consultCostPrice
                    // A default of "0" or an unparseable one still sets consultPrice but leaves
                    // the input empty, so isEmpty stays true. A positive default goes through
                    // setText, whose watcher replaces consultPrice with the formatted text.
                    val consultDouble = SafeValueUtils.toDouble(consultPrice)
                    if (consultDouble > 0) {
                        consultInput.setText(consultDouble.formatRoundHalfUp())
                    }
                }

                if (zjPrice.isNullOrEmpty()) {
                    zjPrice = zjCostPrice
                    val zjDouble = SafeValueUtils.toDouble(zjPrice)
                    // In secrete mode zjPrice still takes the config value but is never shown.
                    if (!isSecrete() && zjDouble > 0) {
                        zjInput.setText(zjDouble.formatRoundHalfUp())
                    }
                }
                // Totals are refreshed before onDone, so the form JSON update sees the loaded
                // fees.
                refreshTotal()
                onDone?.invoke()
            }
        }
    }

    override fun update(data: PrescriptionBean?, extra: Any?) {
        // Herbs and manufacture are added as their rounded values. Medicine and cpm add the raw
        // price while showing roundPrice. For example, herbs 10, manufacture 5, medicine 20 and
        // empty cpm give drugCost 35.
        var sum = 0.0.toBigDecimal()
        if (!herbsDelegate.isEmpty()) {
            val herbsCostTextView = container.findViewById<TextView>(R.id.herbs_cost)
            herbsCostTextView.text = "¥" + herbsDelegate.herbsData.pharmacyHerbsPrice.formatRoundHalfUp()
            val manufactureCostTextView = container.findViewById<TextView>(R.id.manufacture_cost)
            manufactureCostTextView.text = "¥" + herbsDelegate.herbsData.manufacturePrice.formatRoundHalfUp()
            sum = sum.add(SafeValueUtils.toFloat(herbsDelegate.herbsData.pharmacyHerbsPrice.formatRoundHalfUp()).toBigDecimal())
                .add(SafeValueUtils.toFloat(herbsDelegate.herbsData.manufacturePrice.formatRoundHalfUp()).toBigDecimal())
        } else {
            val herbsCostTextView = container.findViewById<TextView>(R.id.herbs_cost)
            herbsCostTextView.text = "¥0"
            val manufactureCostTextView = container.findViewById<TextView>(R.id.manufacture_cost)
            manufactureCostTextView.text = "¥0"
        }
        if (!medicineDelegate.isEmpty()) {
            val medicineCostTextView = container.findViewById<TextView>(R.id.medicine_cost)
            medicineCostTextView.text = "¥" + medicineDelegate.roundPrice
            sum = sum.add(SafeValueUtils.toFloat(medicineDelegate.price).toBigDecimal())
        } else {
            val medicineCostTextView = container.findViewById<TextView>(R.id.medicine_cost)
            medicineCostTextView.text = "¥0"
        }
        if (!cpmDelegate.isEmpty()) {
            val cpmCostTextView = container.findViewById<TextView>(R.id.cpm_cost)
            cpmCostTextView.text = "¥" + cpmDelegate.roundPrice
            sum = sum.add(SafeValueUtils.toFloat(cpmDelegate.price).toBigDecimal())
        } else {
            val cpmCostTextView = container.findViewById<TextView>(R.id.cpm_cost)
            cpmCostTextView.text = "¥0"
        }
        drugCost = sum.toDouble()
        // Order of precedence: a price carried in data, then whatever consultPrice already holds,
        // then the config default. update(null) therefore keeps what the doctor typed.
        if (data?.price != null) {
            consultPrice = data.price
        } else if (consultPrice == null) {
            if (consultCostPrice != null) {
                consultPrice = consultCostPrice
            }
        }
        if (consultPrice.isNotNullOrEmpty()) {
            // setText fires the watcher, which refreshes the total once before the final
            // refreshTotal below.
            consultInput.setText(consultPrice.safeValue())
        }
        // Same precedence for the zj price. In secrete mode the hidden zj input is still filled.
        if (data?.diagnose_price != null) {
            zjPrice = data.diagnose_price
        } else if (zjPrice == null) {
            if (zjCostPrice != null) {
                zjPrice = zjCostPrice
            }
        }
        if (zjPrice.isNotNullOrEmpty()) {
            zjInput.setText(zjPrice.safeValue())
        }
        refreshTotal()
    }

    /**
     * Adds each fee, rounded, to drugCost, but only when CheckUtils.isAvailable accepts its text.
     * For example, drugCost 35 with consult "10" and zj "5" gives 50; in secrete mode the zj part
     * is skipped and the total is 45.
     */
    private fun refreshTotal() {
        var sum = drugCost.toBigDecimal()
        val hint = if (costLabel == "医事服务费") "$costLabel(患者不可见)" else costLabel
        val priceShowTv = container.findViewById<TextView>(R.id.price_content_show)
        priceShowTv.text = hint
        if (CheckUtils.isAvailable(consultPrice)) {
            sum = sum.add(SafeValueUtils.toFloat(SafeValueUtils.toDouble(consultPrice).formatRoundHalfUp()).toBigDecimal())
        }
        if (CheckUtils.isAvailable(zjPrice) && !isSecrete()) {
            sum = sum.add(SafeValueUtils.toFloat(SafeValueUtils.toDouble(zjPrice).formatRoundHalfUp()).toBigDecimal())
        }
        totalCost = sum.toDouble()
        val costSum = container.findViewById<TextView>(R.id.cost_sum)
        costSum.text = "¥" + totalCost.formatRoundHalfUp()
    }

    override fun isEmpty(): Boolean {
        // Reads the input itself rather than consultPrice, so a zero default that was never
        // written into the field still counts as empty.
        return consultInput.text.toString().isEmpty()
    }

    /**
     * 提示框
     */
    private fun showPopupWindow(v: View, tip: String) {
        // A new popup is inflated on every tap.
        val contentView = LayoutInflater.from(v.context).inflate(R.layout.popup_switch_config_hint, null)
        val tvMsg = contentView.findViewById<TextView>(R.id.tv_msg)
        tvMsg.text = tip
        val mPopupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        mPopupWindow.contentView = contentView
        // Measuring first makes measuredHeight available for the vertical offset below. That
        // offset lifts the popup by its own height plus 30dp.
        mPopupWindow.contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        //1.控制 popupwindow 相对于 v 的位置（正左下方），2和3分别是相对于v的位置偏移量
        mPopupWindow.showAsDropDown(v, DisplayUtils.dip2px(activity, -57), -mPopupWindow.contentView.measuredHeight - DisplayUtils.dip2px(activity, 30), Gravity.LEFT)
        //3秒后自动消失
        Observable.timer(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe { _ ->
            if (mPopupWindow.isShowing) {
                // The isShowing check covers a popup that was already dismissed before the timer
                // fired.
                mPopupWindow.dismiss()
            }
        }
    }

    fun checkCostSame(consultCost: String?, zjCost: String?): Boolean {
        // consultNull and zjNull are true when the text is available. The method returns true when
        // both texts are unavailable, or when both parse to the same floats as the config
        // defaults; for example, "30.0" against a default of "30" matches.
        val consultNull = CheckUtils.isAvailable(consultCost)
        val zjNull = CheckUtils.isAvailable(zjCost)
        if (!consultNull && !zjNull) {//两个都为空，则相等
            return true
        }
        if (SafeValueUtils.toFloat(consultCost) == SafeValueUtils.toFloat(consultCostPrice) && SafeValueUtils.toFloat(zjCost) == SafeValueUtils.toFloat(zjCostPrice)) {
            return true
        }
        return false
    }

    /**
     * Created on the first secrete-mode check. The closure given to it is "consult input not
     * empty".
     */
    private val itemChecker by lazy { ItemChecker(activity as BaseActivity) { !isEmpty() } }

    override fun check(): Boolean {
        // In secrete mode the only rule is a non-empty consult input, and "0" passes. On failure
        // the alert's button scrolls to that input and shows it.
        if (isSecrete()) {
            val checker = itemChecker
            val checkResult = checker.checkClosure()
            if (!checkResult) {
                DialogFactory.alert(checker.activity.supportFragmentManager, "提示", "请设置附加金额", "立即填写") {
                    val priceEdit = container.findViewById<EditText>(R.id.price_content_input)
                    PrescribeHelper.notifyScrollAndShowInput(priceEdit)
                }
            }
            return checkResult
        }
        return super.check()
    }

    fun doCheck(onlyMedicine: Boolean): Boolean {
        // When the prescription holds only medicine, a consult price above 0 is refused.
        // Confirming the alert writes "0", and the watcher then updates consultPrice and the
        // total. This path returns without calling check.
        if (onlyMedicine) {
            if (SafeValueUtils.toFloat(consultPrice) > 0) {
                DialogFactory.alert(activity.supportFragmentManager, activity.getString(R.string.dialog_title), "处方只含成药不支持收取" + "$costLabel，系统将为您设置为0元", activity.getString(R.string.ok), View.OnClickListener {
                    consultInput.setText("0")
                })
                return false
            }
            return true
        }
        return check()
    }

    override fun saveData(form: OnlinePrescriptionForm): OnlinePrescriptionForm {
        //对于价格而言，为空实际是0
        try {
            // Empty, zero or unparseable text is saved as "0". Other values are normalised through
            // Double, so "30" is saved as "30.0".
            form.price = if (CheckUtils.isAvailable(consultPrice) && consultPrice!!.toDouble() != 0.0) {
                consultPrice!!.toDouble().toString()
            } else {
                "0"
            }
        } catch (e: NumberFormatException) {
            form.price = "0"
        }

        try {
            // The zj price is always saved as "0" in secrete mode.
            form.diagnose_price = if (CheckUtils.isAvailable(zjPrice) && !isSecrete() && zjPrice!!.toDouble() != 0.0) {
                zjPrice!!.toDouble().toString()
            } else {
                "0"
            }
        } catch (e: NumberFormatException) {
            form.diagnose_price = "0"
        }
        form.allPrice = totalCost.formatRoundHalfUp().toDouble()
        // Read from herbsData even when the herbs section is empty.
        form.manufacturePrice = herbsDelegate.herbsData.manufacturePrice.formatRoundHalfUp().toDouble()
        return form
    }

    /**
     * 将未填写的价格输入框标红
     */
    fun checkForMarkRed() {
        // Fields with no value turn red, and filled ones get the normal colour back. The zj field
        // is checked only outside secrete mode.
        if (consultPrice.isNullOrEmpty()) {
            consultInput.setTextColor(Color.RED)
        } else {
            highlightInput(true)
        }
        if (!isSecrete()) {
            if (zjPrice.isNullOrEmpty()) {
                zjInput.setTextColor(Color.RED)
            } else {
                highlightInput(false)
            }
        }
    }

    private fun highlightInput(isConsultInput: Boolean) {
        val textColorPrimary = ContextCompat.getColor(decorator.activity, R.color.black_333)
        if (isConsultInput) {
            consultInput.setTextColor(textColorPrimary)
        } else {
            zjInput.setTextColor(textColorPrimary)
        }
    }

    @Subscribe(tags = [Tag("REFRESH_PRICE")])
    fun updatePice(event: String) {
        // The event string is ignored. Only the drug part is re-summed, and held fees are kept.
        update(null)
    }

    override fun destroy() {
        super.destroy()
        // Pairs with the register call in init.
        RxBus.get().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SET_PRICE) {
            update(null)
        }
    }

    override fun isViewInitComplete(): Boolean {
        return initialized
    }
}
