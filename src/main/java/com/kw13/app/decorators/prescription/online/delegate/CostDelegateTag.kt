/*
 * Keeps the cost section of an online prescription editor. It adds the herb, manufacture, medicine
 * and patent-medicine prices from the three sibling delegates into a drug total, then adds the fee
 * typed in the price input to show a grand total. init wires the input watcher, registers on RxBus
 * and fetches the studio's default fee. update recomputes the drug total and runs again on the
 * "REFRESH_PRICE" bus event and on request code 50071. refreshTotal runs from update and on every
 * keystroke. saveData copies the fee and total into the form, and destroy unregisters from the
 * bus.
 */
package com.kw13.app.decorators.prescription.online.delegate

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenlenix.app.BaseActivity
import com.zenlenix.app.DLog
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.widget.SimpleTextWatcher
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.decorators.prescription.online.ItemChecker
import com.kw13.app.decorators.prescription.online.SecreteOnlineDecorate
import com.kw13.app.extensions.formatRoundHalfUp
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.app.model.response.StudioConfig
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.view.dialog.DialogFactory
import java.math.BigDecimal

class CostDelegateTag(onlineEditDecorator: BaseDecorator, private val herbsDelegate: HerbsDelegateTag, private val medicineDelegate: MedicineDelegateTag, private val cpmDelegate: CpmDelegateTag) : BaseOnlineDelegate<PrescriptionBean>(onlineEditDecorator) {
    lateinit var contianer: View
    /**
     * Built on first use by check(). The closure passes while the input has text. The cast
     * requires the host activity to be a BaseActivity.
     */
    private val itemCheckerLazy = lazy { ItemChecker(activity as BaseActivity) { !isEmpty() } }
    /**
     * Despite its name, this holds the grand total, which is the drug total plus the fee.
     * refreshTotal sets it and saveData sends it as allPrice.
     */
    private var consultPrice: Double = 0.toDouble()
    /**
     * The studio's default fee: the secret price under SecreteOnlineDecorate, otherwise the online
     * price. It stays null until the fetch succeeds.
     */
    var consultConst: String? = null
        private set
    private var drugTotal: Double = 0.toDouble()
    /**
     * Raw fee text mirrored from the input. While it is null or empty, update and fetchStudioPrice
     * may fill in a default.
     */
    private var priceText: String? = null
    private lateinit var consultInput: EditText
    private var priceLabel="咨询费"
    init {
        if (onlineEditDecorator is SecreteOnlineDecorate) {
            priceLabel = "附加金额"
        }
    }

    /**
     * When isNeedInitFormJson is true, the decorator's form JSON is refreshed once the fetched
     * default fee has been written into the input. The RxBus registration here must be matched by
     * destroy().
     */
    fun init(view: View, isNeedInitFormJson: Boolean) {
        super.init(view)
        RxBus.get().register(this)
        contianer = view.findViewById(R.id.layout_prescription_cost)
        consultInput = view.findViewById(R.id.price_content_input)
        consultInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                priceText = s.toString()
                refreshTotal()
                // Undoes the red mark that checkForMarkRed sets on an empty fee.
                if (priceText.isNotNullOrEmpty())
                    resetPriceColor()
            }
        })
        val costSum = contianer.findViewById<TextView>(R.id.cost_sum)
        costSum.text = "￥0.00"
        refreshTotal()
        if (isNeedInitFormJson) {
            fetchStudioPrice {
                val onLineDecorator = decorator
                if (onLineDecorator is OnlineDecorator) {
                    DLog.d("czh", "CostDelegate_updateFormJson")
                    onLineDecorator.updateFormJson()
                }
            }

        } else {
            fetchStudioPrice()
        }
        initComplete = true
    }

    private fun fetchStudioPrice(done: (() -> Unit)? = null) {
        DoctorHttp.api().studioConfig
                .compose(activity.netTransformer<StudioConfig>())
                .subscribe(simpleNetAction<StudioConfig> {
                    onSuccess {
                        consultConst =
                                if (decorator is SecreteOnlineDecorate) it?.prescribeCfg?.secretePrice
                                else it?.prescribeCfg?.onlinePrice

                        // The default only applies when no fee is set yet, and only when it is
                        // above zero. With no default or a zero default, done never runs. setText
                        // fires the watcher, which overwrites priceText with the formatted text.
                        if (priceText.isNullOrEmpty()) {
                            priceText = consultConst
                            val price: Double = SafeValueUtils.toDouble(priceText)
                            if (price > 0) {
                                consultInput.setText(SafeValueUtils.toDouble(price).formatRoundHalfUp())
                                refreshTotal()

                                done?.invoke()
                            }

                        }
                    }
                })
    }

    override fun update(data: PrescriptionBean?, extra: Any?) {
        // Sums go through BigDecimal built from strings, so adding the parts does not pile up
        // binary floating-point error.
        var showPrice = BigDecimal(0.0.toString())
        if (!herbsDelegate.isEmpty()) {
            contianer.findViewById<TextView>(R.id.herbs_cost).text = "￥" + herbsDelegate.herbsData.pharmacyHerbsPrice.formatRoundHalfUp()
            contianer.findViewById<TextView>(R.id.manufacture_cost).text = "￥" + herbsDelegate.herbsData.manufacturePrice.formatRoundHalfUp()
            // Each herb part is added at its rounded value, converted through Float, so the total
            // matches the figures shown.
            showPrice = showPrice.add(BigDecimal(SafeValueUtils.toFloat(herbsDelegate.herbsData.pharmacyHerbsPrice.formatRoundHalfUp()).toString()))
            showPrice = showPrice.add(BigDecimal(SafeValueUtils.toFloat(herbsDelegate.herbsData.manufacturePrice.formatRoundHalfUp()).toString()))
        } else {
            contianer.findViewById<TextView>(R.id.herbs_cost).text = "￥0"
            contianer.findViewById<TextView>(R.id.manufacture_cost).text = "￥0"
        }
        if (!medicineDelegate.isEmpty()) {
            contianer.findViewById<TextView>(R.id.medicine_cost).text = "￥" + medicineDelegate.roundPrice
            // Medicine is shown with roundPrice but summed from the raw price. The same holds for
            // patent medicine below.
            showPrice = showPrice.add(BigDecimal(SafeValueUtils.toFloat(medicineDelegate.price).toString()))
        } else {
            contianer.findViewById<TextView>(R.id.medicine_cost).text = "￥0"
        }

        if (!cpmDelegate.isEmpty()) {
            contianer.findViewById<TextView>(R.id.cpm_cost).text = "￥" + cpmDelegate.roundPrice
            showPrice = showPrice.add(BigDecimal(SafeValueUtils.toFloat(cpmDelegate.price).toString()))
        } else {
            contianer.findViewById<TextView>(R.id.cpm_cost).text = "￥0"
        }
        drugTotal = showPrice.toDouble()

        // Priority is a price carried in data first, then a fee already set, then the studio
        // default. A bare update(null, null) keeps whatever the user typed.
        if (data?.price != null) {
            priceText = data.price
        } else if (priceText == null) {
            if (consultConst != null)
                priceText = consultConst
        }

        if (priceText.isNotNullOrEmpty()) {
            // setText triggers the watcher and its refreshTotal. The explicit call after this
            // still covers the case where priceText is empty.
            consultInput.setText(priceText)
        }
        refreshTotal()
    }

    private fun refreshTotal() {
        var showPrice = BigDecimal(drugTotal.toString())
        contianer.findViewById<TextView>(R.id.price_content_show).text = priceLabel
        // Example: drugTotal 12.5 and priceText "20" give 32.5 for cost_sum. Without usable text,
        // the total equals the drug total.
        if (CheckUtils.isAvailable(priceText)) {
            showPrice = showPrice.add(BigDecimal(SafeValueUtils.toFloat(SafeValueUtils.toDouble(priceText).formatRoundHalfUp()).toString()))
        }
        consultPrice = showPrice.toDouble()
        contianer.findViewById<TextView>(R.id.cost_sum).text = "￥" + consultPrice.formatRoundHalfUp()
    }


    /**
     * Emptiness is judged from the input's current text, not from priceText.
     */
    override fun isEmpty(): Boolean {
        return consultInput.text.toString().isEmpty()
    }

    override fun check(): Boolean {
        val itemChecker = itemChecker
        val message = "请设置$priceLabel"
        // A null result from checkClosure counts as a failure.
        val judge: Boolean = itemChecker.checkClosure() == true
        if (!judge) {
            DialogFactory.alert(itemChecker.activity.supportFragmentManager, "提示", message, "立即填写", object : View.OnClickListener {
                override fun onClick(v: View) {
                    PrescribeHelper.notifyScrollAndShowInput(contianer.findViewById<EditText>(R.id.price_content_input))
                }
            })
        }
        return judge

    }

    /**
     * When onlyMedicine is true, any fee above zero blocks submission and offers to reset it to
     * "0". This returns false even if the user accepts, so the caller has to check again.
     */
    fun check(onlyMedicine: Boolean): Boolean {
        if (onlyMedicine) {
            if (SafeValueUtils.toFloat(priceText) > 0) {
                DialogFactory.alert(activity.supportFragmentManager, activity.getString(R.string.dialog_title), "中成药处方不支持收取${priceLabel}，将为您设置${priceLabel}0元", activity.getString(R.string.ok), object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        consultInput.setText("0")
                    }
                })
                return false
            }
            return true
        }
        return check()
    }

    override fun saveData(form: OnlinePrescriptionForm): OnlinePrescriptionForm {
        try {
            // A null priceText leaves form.price unchanged. "0" or "0.00" become an empty string,
            // "30" becomes "30.0", and non-numeric text falls to the catch and becomes an empty
            // string.
            priceText?.let { priceText ->
                if (priceText.toDouble() != 0.0) {
                    form.price = priceText.toDouble().toString()
                } else {
                    form.price = ""
                }
            }

        } catch (e: NumberFormatException) {
            form.price = ""
        }
        // allPrice is the rounded grand total from the last refreshTotal run.
        form.allPrice = consultPrice.formatRoundHalfUp().toDouble()
        form.manufacturePrice = herbsDelegate.herbsData.manufacturePrice.formatRoundHalfUp().toDouble()

        return form
    }


    /**
     * Marks the fee red only when none has been entered or set.
     */
    fun checkForMarkRed() {
        if (priceText.isNullOrEmpty()) {
            consultInput.setTextColor(Color.RED)
        } else {
            resetPriceColor()
        }
    }

    private fun resetPriceColor() {
        consultInput.setTextColor(ContextCompat.getColor(decorator.activity, R.color.black_333))
    }



    /**
     * The event string is ignored; any post on this tag rebuilds the totals.
     */
    @Subscribe(tags = [Tag("REFRESH_PRICE")])
    fun updatePice(event: String) {
        update(null, null)
    }


    override fun destroy() {
        super.destroy()
        RxBus.get().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 50071) {
            update(null, null)
        }
    }

    /**
     * Set at the end of init while the studio fetch may still be running, so true does not mean
     * the default fee has arrived.
     */
    private var initComplete = false
    override fun isViewInitComplete(): Boolean {
        return initComplete
    }

    private val itemChecker: ItemChecker
        get() = itemCheckerLazy.value
}
