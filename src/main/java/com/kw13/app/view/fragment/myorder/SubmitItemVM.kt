/*
 * Builds the display state for one submitted prescription order row from a PrescriptionOrderBean.
 * The constructor sets the button and logistics flags once, from the status text, ownership,
 * source and pricing config, and wraps each sub-prescription in a child SubmitItemVM marked isSub.
 * The text getters re-read the bean on every access. Each click handler passes this item to the
 * shared ISubmitAction, which decides what happens.
 */
package com.kw13.app.view.fragment.myorder

import com.zenlenix.utils.SafeValueUtils
import com.kw13.app.decorators.prescription.special.ConfigUtils
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.safe
import com.kw13.app.model.response.GetPrescriptions2

//提交的订单
class SubmitItemVM : BaseOrderItemVM {
    var isSub = false
    var action: ISubmitAction

    var subOrderList: MutableList<SubmitItemVM>

    val mergeOrder: Boolean

    constructor(bean: GetPrescriptions2.PrescriptionOrderBean, isSub: Boolean, action: ISubmitAction) {
        this.isSub = isSub
        this.action = action
        subOrderList = ArrayList()
        // Fixed at construction; the getters below check merge_childs again on each read instead
        // of using this flag.
        mergeOrder = bean.merge_childs.isNotNullOrEmpty()

        this.bean = bean
        // Builds child rows recursively: each child gets isSub = true and the same action, and its
        // own subPres are wrapped in turn.
        subOrderList.addAll(this.bean.subPres.safe().map { SubmitItemVM(it, true, this.action) })

        //显示发送二维码按钮
        val payableState = when {
            this.bean.isWechatSource() -> "待发货 已拆单 已发货 退货中 已退货 退款中 已退款 已取消 审核中 待支付 已签收 待审核"
            else -> "待发货 已拆单 已发货 退货中 已退货 退款中 已退款 已取消 审核中 已签收 待审核"
        }
        // The pay-link button shows only for owned orders whose status text is not in the list.
        // The WeChat list has the extra status 待支付, so that status hides the button only for
        // WeChat-sourced orders.
        isShowPayUrl = !payableState.contains(SafeValueUtils.getString(this.bean.statusText)) && this.bean.is_own

        //显示取消按钮
        val cancelable = when {
            this.bean.isWechatSource() -> "待发货 已开具 待支付"
            else -> "审核中 待支付 待发货 已开具"
        }
        // Cancel shows for an owned order when its own status matches, or when any sub order's
        // status does. So a main row stays cancelable while one child still is.
        isShowCancelOrder = (cancelable.contains(SafeValueUtils.getString(this.bean.statusText)) ||
                subOrderList.safe().any { cancelable.contains(SafeValueUtils.getString(it.stateText)) })
                && this.bean.is_own

        isCancel = "已取消" == this.bean.statusText && this.bean.is_own

        //服务显示
        isShowConnectService = this.bean.is_own

        // When the config is not initialised, this counts as non-independent pricing.
        val configMode = ConfigUtils.hasConfigInit() && ConfigUtils.isIndependentPricingMode()
        showOpenAgainFlag(bean, configMode)
        // Sub rows get only the inline logistics flag, while main rows get the view-logistics
        // button and the main logistics flag. Both inline flags also need delivery_info to be
        // present.
        if (this.isSub) {
            isShowSubLogistics = this.bean.is_show_delivery == "Y" && this.bean.delivery_info != null
        } else {
            isShowViewLogisticsbtn = this.bean.is_show_delivery == "Y"
            isShowMainLogistics = this.bean.is_show_delivery == "Y" && this.bean.delivery_info != null
        }
    }


    /**
     * For top-level orders, so isSub is false.
     */
    constructor(bean: GetPrescriptions2.PrescriptionOrderBean, action: ISubmitAction) : this(bean, false, action)

    //子订单显示
    val subOrderNumberShow: String
        get() = bean.id.toString()

    val personalShow: Boolean
        get() = bean.is_personal.isY()

    //订单编号显示
    val orderNumberShow: String
        get() = when {
            // Merged orders list every child id joined by commas, and the trailing comma is
            // deleted. For example, children 12 and 15 give "12,15".
            bean.merge_childs.isNotNullOrEmpty() -> {
                val sb = StringBuilder()
                bean.merge_childs.forEach {
                    sb.append(it.id)
                    sb.append(",")
                }
                sb.delete(sb.length - 1, sb.length)
                sb.toString()
            }
            else -> bean.id.toString()
        }

//    获取提交类型
    val submitType: String
        get() = bean.source_text

    //获取提交时间
    val timeShow: String
        get() = bean.created_at


    //快递信息
    val logisticsInfo: String
        get() = SafeValueUtils.getString(bean.delivery_info?.info ?: "")

    /**
     * With no primary constructor, these initializers run before the constructor body, so the
     * values set there are the ones that stay.
     */
    var isShowSubLogistics: Boolean = false

    var isShowViewLogisticsbtn: Boolean = false

    var isShowMainLogistics: Boolean = false

    //    显示药品,无论是主订单还是子订单
    val medicineShow: String
        get() = when {
            // One line per merged child, starting "方(id)：" followed by only the parts whose counts
            // are above zero. For example, herb_count 2, medicine_count 1 and product_count 0 give
            // "方(7)：中药-weight-name,成药1件". Lines are joined by newlines and the last newline is
            // removed.
            bean.merge_childs.isNotNullOrEmpty() -> {
                val sb = StringBuilder()
                bean.merge_childs.forEach {
                    val subContent = StringBuilder("方(${it.id})：")
                    if (it.herb_count > 0) {
                        subContent.append("中药-${it.weight}-${it.manufacture_name}")
                    }
                    if (it.medicine_count > 0) {
                        if (it.herb_count > 0) {
                            subContent.append(",")
                        }
                        subContent.append("成药${it.medicine_count}件")
                    }

                    if (it.product_count > 0) {
                        if (it.herb_count > 0 || it.medicine_count > 0) {
                            subContent.append(",")
                        }
                        subContent.append("养生方${it.product_count}件")
                    }
                    sb.append(subContent.toString())
                    sb.append("\n")
                }
                sb.delete(sb.length - 1, sb.length)
                sb.toString()
            }
            else -> {
                val sb = StringBuilder()
                if (bean.herb_count > 0) {
                    sb.append("中药-${bean.weight}-${bean.manufacture_name}")
                }
                if (bean.medicine_count > 0) {
                    // A comma goes in only when an earlier part was written, so the text never
                    // starts with one.
                    if (sb.isNotEmpty()) {
                        sb.append(",")
                    }
                    sb.append("成药${bean.medicine_count}件")
                }


                if (bean.product_count > 0) {
                    if (sb.isNotEmpty()) {
                        sb.append(",")
                    }
                    sb.append("养生方${bean.product_count}件")
                }

                sb.toString()
            }
        }

    //    显示总价格
    val totalPrice: String
        get() = "¥${bean.total_price}"

    //    显示总价格(简短)
    val totalPriceShort: String
        get() = "¥${bean.total_price}"

    val symptom: String
        get() = when {
            // Child diagnoses are joined with the full-width semicolon, and the trailing one is
            // removed.
            bean.merge_childs.isNotNullOrEmpty() -> {
                val sb = StringBuilder()
                bean.merge_childs.forEach {
                    sb.append(it.diagnoses)
                    sb.append("；")
                }
                sb.delete(sb.length - 1, sb.length)
                sb.toString()
            }
            else -> bean.diagnoses ?: ""
        }

    var isShowPayUrl: Boolean = false

    //    取消订单状态
    var isShowCancelOrder: Boolean = false
    var isCancel: Boolean = false


    var isShowConnectService: Boolean = false

    var isShowOpenAgain: Boolean = false

    // 独立定价模式下只允许个人处方再次开方，否则只允许非个人处方
    private fun showOpenAgainFlag(bean: GetPrescriptions2.PrescriptionOrderBean, configMode: Boolean) {
        val personal = this.bean.is_personal.isY()
        // Needs can_again. Beyond that, personal prescriptions qualify only in independent pricing
        // mode, and non-personal ones only outside it.
        isShowOpenAgain = bean.can_again && (configMode && personal || (!configMode) && (!personal))
    }


    /**
     * Returns true so the long click counts as handled.
     */
    fun onLongClick(): Boolean {
        action.onLongClick(this)
        return true
    }

    fun onClick() {
        action.onShowDetail(this)
    }

    fun onCancelOrder() {
        action.onCancel(this)
    }

    fun onSendToPatient() {
        action.onShareSendPatient(this)
    }

    fun onService() {
        action.onService(this)
    }

    fun onViewLogistics() {
        action.onViewLogistics(this)
    }


    fun onSendTipClick() {
        action.onSendTip(this)
    }

    fun onCloseSendTip() {
        action.onCloseSendTip(this)
    }

    fun onIconClick() {
        action.onShowChat(this)
    }


    fun onDeleteOrder() {
        action.onDelete(this)
    }

    fun onOpenAgain() {
        action.onOpenAgain(this)
    }

    val stateText: String
        get() = SafeValueUtils.getString(bean.statusText)

    /**
     * The send-tip control needs both the bean's remind flag and ownership.
     */
    val isShowSendTip: Boolean
        get() = bean.can_remind_pay && bean.is_own

    /**
     * False for merged orders, true for any other is_merge value, null included.
     */
    val typeShow: Boolean
        get() = bean.is_merge != "Y"
}
