/*
 * Builds and edits the price rows shown for online prescriptions on top of the inherited
 * PriceItemDelegate. getPriceList reads a "bean" PrescribeConfig from the decorator's bundle
 * arguments and returns rows of type, displayed price and a visibility note. Clicking the markup
 * row opens a percent picker, sends the choice to the server as a fraction, then refreshes that
 * row and posts "refresh_doctor" on RxBus. getUnit and toCents keep that row in whole percent
 * while the stored markup_factor is a fraction.
 */
package com.kw13.app.decorators.studio

import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.lang.CheckUtils
import com.hwangjr.rxbus.RxBus
import com.kw13.app.DoctorHttp
import com.kw13.app.decorators.prescription.enjoin.IndependentPricingDialog
import com.kw13.app.decorators.prescription.special.ConfigUtils
import com.kw13.app.dialog.BottomItemDialog
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.DialogItem
import com.kw13.app.model.response.StudioConfig
import com.kw13.lib.base.BaseDecorator
import java.math.BigDecimal

/**
 * 在线处方价格设置和展示
 */
class PrescribePriceItemDelegate(decorator: BaseDecorator) : PriceItemDelegate(decorator) {

    /**
     * A plain constructor parameter cannot be used inside methods, so the decorator is kept as a
     * property for the dialog callbacks.
     */
    val decorator2: BaseDecorator = decorator

    override fun getPriceList(decorator: BaseDecorator): MutableList<Triple<Int, String, String>> {
        val list = mutableListOf<Triple<Int, String, String>>()
        val bean: StudioConfig.PrescribeConfig? = decorator.bundleArgs.getParcelable("bean")
        // With no bean the two chat and consult rows are left out, and the last row gets a null
        // price source.
        if (bean != null) {
            list.add(Triple(PriceItemDelegate.TYPE_PRESCRIBE_CHAT, getDestPrice(bean.onlinePrice), "(患者不可见)"))
            list.add(Triple(PriceItemDelegate.TYPE_PRESCRIBE_ZJ, getDestPrice(bean.diagnose_price), "(患者可见)"))
        }
        // Personal configs show the markup rate (TYPE_PRESCRIBE_INDEPENDENT_PRICING) in place of
        // TYPE_PRESCRIBE_OTHER. Init is checked before configInfo is read.
        if (ConfigUtils.hasConfigInit() && ConfigUtils.configInfo.is_personal) {
            list.add(Triple(PriceItemDelegate.TYPE_PRESCRIBE_INDEPENDENT_PRICING, getDestPrice(toCents(bean?.markup_factor)), ""))
        } else {
            list.add(Triple(PriceItemDelegate.TYPE_PRESCRIBE_OTHER, getDestPrice(bean?.secretePrice), ""))
        }
        return list
    }

    override fun onItemClick(type: Int, value: String, title: String, priceType: String, hint: String, buriedName: String, limit: Boolean) {
        // TYPE_PRESCRIBE_INDEPENDENT_PRICING is a percentage, so it opens its own dialog rather
        // than the inherited price editor.
        if (PriceItemDelegate.TYPE_PRESCRIBE_INDEPENDENT_PRICING == type) {
            showIndependentRateDialog(value)
        } else {
            super.onItemClick(type, value, title, priceType, hint, buriedName, limit)
        }
    }

    private fun showIndependentRateDialog(value: String) {
        val activity = decorator2.activity
        // The current row value is passed as an int so the dialog can start from the existing
        // percentage.
        IndependentPricingDialog.create(activity, SafeValueUtils.toInt(value), object : BottomItemDialog.OnItemClickListener {
            override fun onItemClick(item: DialogItem) {
                // The picked whole percent becomes a fraction, for example "15" gives 15 / 100.0 =
                // 0.15, sent as "0.15". Dividing by 100 always terminates, so BigDecimal.divide
                // needs no rounding mode.
                var percent = BigDecimal.valueOf(SafeValueUtils.toInt(item.getItemValue()).toLong())
                percent = percent.divide(BigDecimal(100f.toString()))
                val value = percent.toFloat().toString()
                DoctorHttp.api().setStudioInquiryPrice("markup_factor", value)
                        .compose<String>(decorator2.netTransformer())
                        .doOnSubscribe({ decorator2.showLoading() })
                        .subscribe(simpleNetAction {
                            onSuccess {
                                decorator2.hideLoading()
                                // The row keeps the picked percent ("15"), not the fraction sent
                                // to the server.
                                updatePriceList(PriceItemDelegate.TYPE_PRESCRIBE_INDEPENDENT_PRICING, item.getItemValue())
                                RxBus.get().post("refresh_doctor", "")
                            }

                            // Loading is hidden here as well, so it also goes away when the
                            // request does not succeed.
                            onFinish { decorator2.hideLoading() }
                        })

            }
        }).show()
    }

    override fun getUnit(type: Int): String {
        return if (PriceItemDelegate.TYPE_PRESCRIBE_INDEPENDENT_PRICING == type) {
            "%"
        } else {
            super.getUnit(type)
        }
    }

    /**
     * Turns a fraction string into a whole percent, for example "0.15" times 100.0 gives 15.000,
     * truncated to "15". Empty or unparsable input gives null.
     */
    private fun toCents(value: String?): String? {
        try {
            if (CheckUtils.isAvailable(value)) {
                val realValue = SafeValueUtils.toFloat(value)
                return BigDecimal(realValue.toString()).multiply(BigDecimal(100f.toString())).toInt().toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

}
