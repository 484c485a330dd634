/*
 * Drives the auto-accept consultation section of a settings screen. initView wires clicks on the
 * auto toggle, the price row, the first-time-free toggle and the duration row, and update copies a
 * StudioConfig into those views. Most changes are handed to the decorator to submit. The duration
 * change calls the API itself and, on success, writes the new value into config and the duration
 * label. initView must run before update, and update must run before any click handler reads
 * config.
 */
package com.kw13.app.decorators.studio

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.zenlenix.utils.SafeValueUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.prescription.enjoin.ConsultActiveTimeDialog
import com.kw13.app.dialog.BottomItemDialog
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeToDouble
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.DialogItem
import com.kw13.app.model.response.StudioConfig
import com.kw13.lib.utils.buried.BuriedManager

class AutoNumberDel(val decorator: OnlineInquirySettingDecorator) {

    /**
     * Set only by update; click handlers read it, so a click before the first update throws
     * UninitializedPropertyAccessException.
     */
    lateinit var config: StudioConfig
    lateinit var view: View

    fun initView(view: View) {
        this.view = view
        view.findViewById<ImageView>(R.id.cbAutoNumber).setOnClickListener {
            // 自动接诊
            onAutoNumberClick(it)
        }
        view.findViewById<RelativeLayout>(R.id.rlyOnlineAutoNumberPrice).onClick {
            // 自动接诊价格
            setAutoPriceAndSubmit(config.appointmentCfg.isAutoNumber.isY())
        }
        view.findViewById<ImageView>(R.id.cbFirstTimeFree).onClick { v ->
            // 首次免费
            decorator.submitButton("is_first_free", !v.isSelected) {
                v.isSelected = it
                config.appointmentCfg.autoFreeFirstTime = if (it) "Y" else "N"
            }
        }
        view.findViewById<RelativeLayout>(R.id.rlyOnlineConsultTimeArea).onClick {
            // 快速问诊时长
            ConsultActiveTimeDialog.create(decorator.activity, items,
                    object : BottomItemDialog.OnItemClickListener {
                        override fun onItemClick(item: DialogItem) {
                            doChangeTime(item.getItemValue())
                        }

                    }).show()
        }
    }

    /**
     * 设置自动接诊价格
     */
    fun setAutoPriceAndSubmit(autoNumber: Boolean) {
        // True from the dialog submits the fixed price "0.0"; false opens the price input and
        // submits whatever string it returns, with autoNumber passed through unchanged either way.
        showAutoPriceDialog {
            if (it) {
                decorator.submitAuto(true,
                        autoNumber, "0.0")
                // 赋值后点xx埋点
                BuriedManager.onClickEven("a2027")
            } else {
                decorator.showPriceInputDialog {
                    decorator.submitAuto(true,
                            autoNumber, it)
                }
                // 赋值后点击别的埋点
                BuriedManager.onClickEven("a2100")
            }
        }
    }

    /**
     * 自动接诊，列表收缩与展开
     */
    private fun onAutoNumberClick(view: View) {
        // Computes the state a tap would move to and sends nothing if config already holds it. The
        // view is not flipped here; refreshAppointmentViews sets it on update. Example: config "Y"
        // with the view unselected gives checked true, equal to the config, so it returns.
        val checked = !view.isSelected
        if (checked == config.appointmentCfg.isAutoNumber.isY()) {
            return
        }

        decorator.onAutoChange(true, checked)
    }

    /**
     * 需要刷新其他的id
     */
    fun update(config: StudioConfig) {
        this.config = config
        val appointmentCfg = this.config.appointmentCfg
        refreshAppointmentViews(appointmentCfg.isAutoNumber.isY(), appointmentCfg.autoFreeFirstTime,
                appointmentCfg.autoPrice)
        // Goes to the private Int overload, which ignores values of zero or below, leaving the
        // list and label unchanged.
        update(config.freeNumberRefundDuration)
    }

    /**
     * 修改时长
     */
    @SuppressLint("SetTextI18n")
    private fun doChangeTime(duration: String) {
        DoctorHttp.api().setRefundDuration(duration).compose(decorator.netTransformer())
                // 显示进度遮罩
                .doOnSubscribe { decorator.showLoading() }
                .subscribe(simpleNetAction {
                    onSuccess {
                        decorator.hideLoading()
                        // 修改成功后设置config，便于后面获取
                        config.freeNumberRefundDuration = SafeValueUtils.toInt(duration)
                        update(SafeValueUtils.toInt(duration))
                    }
                    onError {
                        decorator.hideLoading()
                    }
                })
    }

    /**
     * Shared selection state: update(Int) mutates these items, and the same list is passed to
     * ConsultActiveTimeDialog.
     */
    val items = listOf(
            TimeItem("24小时", 24),
            TimeItem("48小时", 48),
            TimeItem("72小时", 72),
            TimeItem("120小时", 120)
    )

    private fun update(int: Int) {
        if (int <= 0) return
        // Clears the first selected item, then marks the match. A value not in the list, such as
        // 36, leaves nothing selected but still shows "36小时".
        items.firstOrNull { it.isSelected() }?.selected = false
        items.firstOrNull { it.value == int }?.selected = true
        view.findViewById<TextView>(R.id.tvConsultTime).text = "${int}小时"
    }

    private fun showAutoPriceDialog(onResult: (Boolean) -> Unit) =
            SelectAutoPriceDialog().also {
                it.onResult = onResult
            }.show<SelectAutoPriceDialog>(decorator.activity.supportFragmentManager)

    private fun refreshAppointmentViews(
            isAutoNumber: Boolean,
            freeFirstTime: String,
            price: String
    ) {
        // 自动接诊开关
        view.findViewById<ImageView>(R.id.cbAutoNumber).run {
            // Writes only when the state differs, leaving an already-correct view untouched.
            if (isSelected != isAutoNumber) {
                isSelected = isAutoNumber
            }
        }

        // The first-time-free and duration rows need auto-accept on and a price above zero. With
        // auto on and price "0.0", the price row shows but both of those rows are hidden.
        view.findViewById<RelativeLayout>(R.id.rlyOnlineAutoNumberPrice).setVisible(isAutoNumber)
        // 自动接诊价格的价格
        view.findViewById<TextView>(R.id.tvAutoPrice).run { setPrice(this, price) }
        // 是否显示首次免费
        view.findViewById<RelativeLayout>(R.id.rlyOnlineFirstTime).setVisible(isAutoNumber &&
                price.safeToDouble() > 0)
        // 是否显示快速问诊
        view.findViewById<RelativeLayout>(R.id.rlyOnlineConsultTimeArea).setVisible(isAutoNumber &&
                price.safeToDouble() > 0)
        // 首次免费开关
        view.findViewById<ImageView>(R.id.cbFirstTimeFree).run {
            if (isSelected != freeFirstTime.isY()) {
                isSelected = freeFirstTime.isY()
            }
        }
    }

    /**
     * Adapts a duration to DialogItem: name is the label, and the value string is what onItemClick
     * hands to doChangeTime.
     */
    data class TimeItem(var name: String, var value: Int, var selected: Boolean = false) :
            DialogItem {
        override fun getItemName(): String = name
        override fun getItemValue(): String = value.toString()
        override fun getItemTip(): String? = null
        override fun isSelected(): Boolean = selected

    }
}
