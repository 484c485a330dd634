package com.kw13.app.decorators.prescription.online.delegate

import android.app.Activity
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.utils.lang.StringUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.kw13.app.R
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.decorators.prescription.online.HerbUsage
import com.kw13.app.decorators.prescription.online.HerbsPageData
import com.kw13.app.extensions.safeValue
import com.kw13.app.model.bean.HerbsBean
import com.kw13.app.model.bean.Province
import com.kw13.app.model.response.SpecificationsItem
import com.kw13.lib.view.dialog.DialogFactory

/**
 * 在线开方 - 添加/编辑状态列表中的中药方
 */
class HerbsDelegateTag(saveCallback: Runnable) : BaseMedicinesDelegate<HerbsPageData, HerbsBean>(saveCallback) {
    /**
     * This is held in the companion object, so every instance shares one value.
     */
    companion object {
        var pharmacyDialogProvince: Province? = null
    }

    lateinit var container: View
    private var lastDose: Int = 0
    private var initialized: Boolean = false
    private lateinit var pageData: HerbsPageData
    private var specifications: List<SpecificationsItem>? = null

    override fun onViewFinishInflate(adapter: QuickMultiAdapter<MultiItemEntity>, helper: BaseViewHolder, item: MultiItemEntity, activity: Activity) {
        pageData = item as HerbsPageData
        container = helper.itemView
        // 用法
        container.findViewById<ViewGroup>(R.id.layout_edit_herbs_usage_2).isVisible = pageData.methodName == "滴丸" || pageData.methodName == "煎膏"
        container.findViewById<ViewGroup>(R.id.layout_edit_herbs_usage_3).isVisible = pageData.methodName == "散剂"
        container.findViewById<ViewGroup>(R.id.layout_edit_herbs_usage_1).isVisible = pageData.methodName != "滴丸" && !(pageData.methodName == "煎膏" || pageData.methodName == "散剂")
        // A null formatTip clears the text rather than leaving the previous item's value.
        container.findViewById<TextView>(R.id.dose_text).text = pageData.formatTip ?: ""

    }

    private var remove: View by LazyUi(this@HerbsDelegateTag, R.id.remove)

    private var edit: TextView by LazyUi(this@HerbsDelegateTag, R.id.tv_edit)

    private fun notifyData() {
        container.findViewById<TextView>(R.id.title_show).text = Html.fromHtml(pageData.getFlexboxItemName())
        container.findViewById<TextView>(R.id.usage).apply {
            // With no usage chosen, the formatted hint is split in two. Part 0 goes to usage_hint
            // and part 1 is shown in grey. usage_hint is only written in this branch.
            text = if (!CheckUtils.isAvailable(pageData.groupKeyCn)) {
                val hint = "用法"
                val hintValue = "请选择"
                val ff = Formatter.format(Formatter.FORMAT_V, hint, hintValue)
                container.findViewById<TextView>(R.id.usage_hint).text = ff.get(0)
                setTextColor(getColor(R.color.text_grey))
                ff.get(1)
            } else {
                setTextColor(getColor(R.color.colorPrimary))
                pageData.groupKeyCn
            }
        }
        // The selected state mirrors syncToMini on every refresh.
        cartScopeButton.isSelected = pageData.syncToMini
        tipBox.visibility = if (pageData.needReduceDosage()) View.VISIBLE else View.GONE
    }

    /**
     * Returns true only when every rule passes. Checks run in order and stop at the first failure,
     * which shows its own dialog or toast, so only one problem is reported per attempt.
     */
    override fun check(): Boolean {
        // 如果是没数据，直接跳过, check
        if (isEmpty()) return true
        // 如果输入框具有焦点 直接返回false
        val smallBox = container.findViewById<View>(R.id.layout_edit_herbs_usage_1)
        // A focused input fails the check after its focus is cleared. The next call then sees the
        // field unfocused and can validate it.
        if (smallBox.findViewById<EditText>(R.id.usage_input_1_1).isFocused) {
            smallBox.findViewById<EditText>(R.id.usage_input_1_1).clearFocus()
            return false
        }
        // 如果输入框具有焦点 直接返回false
        val dropBox = container.findViewById<View>(R.id.layout_edit_herbs_usage_2)
        if (dropBox.findViewById<EditText>(R.id.usage_input_2_1).isFocused) {
            dropBox.findViewById<EditText>(R.id.usage_input_2_1).clearFocus()
            return false
        }
        // 如果输入框具有焦点 直接返回false
        val bulkBox = container.findViewById<View>(R.id.layout_edit_herbs_usage_3)
        if (bulkBox.findViewById<EditText>(R.id.usage_input_3_1).isFocused) {
            bulkBox.findViewById<EditText>(R.id.usage_input_3_1).clearFocus()
            return false
        }
        val herbs = medicines
        for (herb in herbs) {
            // The match is case-sensitive, so only an exact "N" blocks. One such herb is enough,
            // and confirming the alert opens the editor through gotoEdit().
            if (herb.is_weight_consistent.equals("N", ignoreCase = false)) {
                DialogFactory.alert(activity.supportFragmentManager, "提示", "由于所选药房的药材规格做了升级，需要您重新编辑一下药材的重量，即可顺利开方", "确定", View.OnClickListener { gotoEdit() })
                return false
            }
        }
        if (!checkItemEmpty("中药材")) return false
        // 判断用法是否选择
        val data = pageData
        val checker = itemChecker
        val usageLegal = checker.checkClosure.invoke()
        // The dialog and the return both depend on usageLegal. Keep them together so the alert is
        // never shown without stopping the check.
        if (!usageLegal) {
            DialogFactory.alert(checker.activity.supportFragmentManager,
                    "提示",
                    "请选择用法",
                    "立即选择",
                    View.OnClickListener {
                        PrescribeHelper.notifyScrollTo(container.findViewById<RadioGroup>(R.id.rg_usage))
                    })
        }
        if (!usageLegal) return false
        // A dosage of 0, 1 or 2 selects which usage layout is read. Any other value skips the
        // usage-field checks entirely.
        when (HerbUsage.getHerbUsage(pageData.methodName).dosage) {
            0 -> {
                // 四个位置需要填写
                val view = container.findViewById<View>(R.id.layout_edit_herbs_usage_1)
                // A value of 0 counts as not filled in. For example, inputs 7, 1, 2, 0 fail the
                // empty-usage check even though every box has text.
                val usage = intArrayOf(view.findViewById<EditText>(R.id.usage_input_1_1).text.parseEditableInt(),
                        view.findViewById<EditText>(R.id.usage_input_1_2).text.parseEditableInt(),
                        view.findViewById<EditText>(R.id.usage_input_1_3).text.parseEditableInt(),
                        view.findViewById<EditText>(R.id.usage_input_1_5).text.parseEditableInt())
                var error = false
                usage.forEach { if (it == 0) error = true }
                if (error) {
                    DialogFactory.alert(activity.supportFragmentManager, activity.getString(R.string.dialog_title), activity.getString(R.string.empty_usage), activity.getString(R.string.empty_confirm), View.OnClickListener { PrescribeHelper.notifyScrollTo(view) })
                    return false
                }
                // The first field is the dose count. With min_dose "3" and a first field of 2, the
                // alert reads "…剂数不能少于3剂".
                if (usage[0] < SafeValueUtils.toInt(data.min_dose)) {
                    DialogFactory.alert(activity.supportFragmentManager, activity.getString(R.string.dialog_title), safeValue(data.methodName) + "剂数不能少于" + safeValue(data.min_dose) + "剂", "修改", View.OnClickListener { PrescribeHelper.notifyScrollTo(view) })
                    return false
                }
            }
            1 -> {
                // 四个位置及 usage_input_2_5 需要填写
                val view = container.findViewById<View>(R.id.layout_edit_herbs_usage_2)
                val usage = intArrayOf(view.findViewById<EditText>(R.id.usage_input_2_1).text.parseEditableInt(),
                        view.findViewById<EditText>(R.id.usage_input_2_2).text.parseEditableInt(),
                        view.findViewById<EditText>(R.id.usage_input_2_3).text.parseEditableInt(),
                        view.findViewById<EditText>(R.id.usage_input_2_4).text.parseEditableInt())
                // This field is only required to be non-empty. It is not parsed, so any text
                // passes.
                val value1 = view.findViewById<EditText>(R.id.usage_input_2_5).text
                var error = false
                usage.forEach { if (it == 0) error = true }
                if (error || value1.isNullOrEmpty()) {
                    DialogFactory.alert(activity.supportFragmentManager, activity.getString(R.string.dialog_title), activity.getString(R.string.empty_usage), activity.getString(R.string.empty_confirm), View.OnClickListener { PrescribeHelper.notifyScrollTo(view) })
                    return false
                }
                if (usage[0] < SafeValueUtils.toInt(data.min_dose)) {
                    DialogFactory.alert(activity.supportFragmentManager, activity.getString(R.string.dialog_title), safeValue(data.methodName) + "剂数不能少于" + safeValue(data.min_dose) + "剂", "修改", View.OnClickListener { PrescribeHelper.notifyScrollTo(view) })
                    return false
                }
            }
            2 -> {
                // 四个位置需要填写
                val view = container.findViewById<View>(R.id.layout_edit_herbs_usage_3)
                val usage = intArrayOf(view.findViewById<EditText>(R.id.usage_input_3_1).text.parseEditableInt(),
                        view.findViewById<EditText>(R.id.usage_input_3_2).text.parseEditableInt(),
                        view.findViewById<EditText>(R.id.usage_input_3_3).text.parseEditableInt(),
                        view.findViewById<EditText>(R.id.usage_input_3_4).text.parseEditableInt())
                var error = false
                usage.forEach { if (it == 0) error = true }
                if (error) {
                    DialogFactory.alert(activity.supportFragmentManager, activity.getString(R.string.dialog_title), activity.getString(R.string.empty_usage), activity.getString(R.string.empty_confirm), View.OnClickListener { PrescribeHelper.notifyScrollTo(view) })
                    return false
                }
                if (usage[0] < SafeValueUtils.toInt(data.min_dose)) {
                    DialogFactory.alert(activity.supportFragmentManager, activity.getString(R.string.dialog_title), safeValue(data.methodName) + "剂数不能少于" + safeValue(data.min_dose) + "剂", "修改", View.OnClickListener { PrescribeHelper.notifyScrollTo(view) })
                    return false
                }
            }
            else -> {
            }
        }

        val pharmacyId = data.pharmacyId
        // A pharmacyId of zero or less means no pharmacy has been chosen.
        if (pharmacyId <= 0) {
            DialogFactory.alert(activity.supportFragmentManager, "提示", "中药材药房不能为空", "知道了", View.OnClickListener { PrescribeHelper.notifyScrollTo(container.findViewById<TextView>(R.id.title_show)) })
            return false
        }
        // The minimum weight is enforced only when the weight can be calculated. This failure uses
        // a toast and scrolls, not a dialog.
        if (data.canCalculateWeight && !data.isOverMiniWeight) {
            ToastUtils.show("药材重量需达到${StringUtils.getFormatFloat(data.pharmacyMinWeight)}kg的方可起做，请增加剂数或重新选择药房。")
            PrescribeHelper.notifyScrollTo(container.findViewById<TextView>(R.id.title_show))
            return false
        }
        // lackInfo is wrapped in colour markup and rendered with Html.fromHtml, so it appears
        // highlighted before the fixed message.
        if (CheckUtils.isAvailable(data.lackIds)) {
            val html = StringUtils.changeColor("#A61B29", data.lackInfo, false) + "暂无库存，请更换药房或药材"
            DialogFactory.alert(activity.supportFragmentManager, "提示", Html.fromHtml(html),
                    "知道了", View.OnClickListener {
                PrescribeHelper.notifyScrollTo(container.findViewById<TextView>(R.id.title_show))
            })
            return false
        }
        if (CheckUtils.isAvailable(data.errorNumberStr)) {
            val html = "您已更换药房 ${data.errorNumberStr}数量必须为整数，请修改再提交"
            DialogFactory.alert(activity.supportFragmentManager, "提示", html,
                    "知道了", View.OnClickListener {
                PrescribeHelper.notifyScrollTo(container.findViewById<TextView>(R.id.title_show))
            })
            return false
        }
        // A true result here means the 生姜 rule is violated, so the check fails.
        if (PrescribeHelper.checkShengJiang(data.allow_sj, data.medicines)) {
            ToastUtils.showLong(PrescribeHelper.getShengJiangToast(safeValue(data.methodName)))
            PrescribeHelper.notifyScrollTo(container.findViewById<TextView>(R.id.title_show))
            return false
        }
        return true
    }

}
