/*
 * Manages the usage-advice area of an online prescription: four text rows (preparation method,
 * medicine timing, taboos and other instructions), each edited through its own dialog and read
 * back into prescription or template forms. init binds the views and wires each row's click to a
 * dialog field that stays null until a network load of usage tags succeeds; only then does
 * setupDialogs build the dialogs and set initComplete. Values enter through the update overloads
 * and the template activity result, and leave through saveData and the usage getters. Taboos are
 * kept as one text joined by TABOO_SPLIT, while tabooTags mirrors the shown tags so the taboo
 * dialog can reopen with them.
 */
package com.kw13.app.decorators.prescription.online.delegate

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenlenix.network.SimpleNetAction
import com.kw13.app.DoctorConstants
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.model.bean.DialogItem
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.decorators.prescription.enjoin.MedicineTabooDialog
import com.kw13.app.decorators.prescription.enjoin.MedicineTimeDialog
import com.kw13.app.decorators.prescription.enjoin.MedicineTimeInputDialog
import com.kw13.app.decorators.prescription.enjoin.OtherEnjoinDialog
import com.kw13.app.decorators.prescription.enjoin.UseMethodDialog
import com.kw13.app.decorators.prescription.online.ItemChecker
import com.kw13.app.dialog.AlertDialog
import com.kw13.app.dialog.BottomItemDialog
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.setVisible
import com.kw13.app.model.bean.CommentTag
import com.kw13.app.model.bean.GetUsageTag
import com.kw13.app.model.bean.LoadPTemplates
import com.kw13.app.model.bean.PTemplateBean
import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.app.model.body.TemplateForm
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.view.dialog.DialogFactory

//图文问诊-医嘱建议对应的区域 (使用方法和药品说明）
class DoctorUsageDelegate(
    decorator: BaseDecorator,
    private val required: Boolean,
    private val showMethod: Boolean = false
) : BaseOnlineDelegate<PrescriptionBean>(decorator) {
    /**
     * Set at the end of init. Unlike initComplete, it does not wait for the usage-tag request.
     */
    private var viewInitComplete = false
    /**
     * Null until setupDialogs runs, so tapping the timing row before the tags load does nothing.
     */
    private var medicineTimeDialog: Dialog? = null
    private var tabooDialog: MedicineTabooDialog? = null
    private var otherEnjoinDialog: OtherEnjoinDialog? = null
    private var useMethodDialog: UseMethodDialog? = null
    /**
     * Assigned in init before loadUsageTags is called, so it exists by the time the timing
     * dialog's "other" item can open it.
     */
    private lateinit var medicineTimeInputDialog: MedicineTimeInputDialog
    /**
     * The checker is built only when check() first reads it. Its closure passes when isEmpty() is
     * false.
     */
    private val itemCheckerLazy = lazy {
        ItemChecker(activity) { !isEmpty() }
    }
    private lateinit var medicineMethodText: TextView
    private lateinit var medicineTimeText: TextView
    private lateinit var medicineTabooText: TextView
    private lateinit var otherText: TextView
    private lateinit var container: View
    private lateinit var medicineMethodLayout: View
    private lateinit var medicineMethodLine: View
    private val itemChecker
        get() = itemCheckerLazy.value
    private var initComplete = false
    /**
     * The tags currently shown in the taboo text. Besides update, joinTagNames also overwrites
     * this field when the taboo dialog reports a selection.
     */
    private var tabooTags: List<CommentTag>? = null

    companion object {
        /**
         * Used both to join taboo names for display and to split the text back in usageTaboo, so a
         * name that contains this character comes back as several entries.
         */
        const val TABOO_SPLIT = "，"
        /**
         * Asks whether a loaded template should overwrite the usage and comment fields. If all
         * five checked template fields are empty, it calls callback with no extras added, and
         * onActivityResult then reads updateUsage as its default false. Otherwise each button
         * writes the same value into both flags before calling callback.
         */
        fun showDialog(
            activity: Activity,
            template: LoadPTemplates,
            data: Intent,
            callback: () -> Unit
        ) {
            if (!isNotNullOrEmpty(template.usage_medicine_timing)
                && !isNotNullOrEmpty(template.usage_taboo)
                && !isNotNullOrEmpty(template.usage_others)
                && !isNotNullOrEmpty(template.comment)
                && !isNotNullOrEmpty(template.service_comment)
            ) {
                callback()
            } else {
                val dialog = AlertDialog.Builder(activity)
                    .setContent(activity.getString(R.string.prescription_template_usage_content))
                    .setCancelListener(activity.getString(R.string.prescription_template_usage_cancel), { dialog, _ ->
                        dialog.dismiss()
                        data.putExtra("updateUsage", false)
                        data.putExtra("updateComment", false)
                        callback()
                    }).setCancelColor(ContextCompat.getColor(activity, R.color.theme))
                    .setConfirmListener(activity.getString(R.string.prescription_template_usage_confirm), { dialog, _ ->
                        dialog.dismiss()
                        data.putExtra("updateUsage", true)
                        data.putExtra("updateComment", true)
                        callback()
                    }).create()
                // Not cancelable, so the dialog can only close through one of the two buttons, and
                // each button calls callback.
                dialog.setCancelable(false)
                dialog.show()
            }
        }
    }

    /**
     * An optional area always passes. Otherwise the result comes from the ItemChecker. On failure,
     * the alert's button scrolls the page to this area.
     */
    override fun check(): Boolean {
        return if (!required) true else {
            val checker = itemChecker
            val tip = decorator.activity.getString(R.string.medicine_time_title)
            val result = checker.checkClosure()
            if (!result) {
                DialogFactory.alert(checker.activity.supportFragmentManager,
                    "提示", tip, "立即填写") {
                    PrescribeHelper.notifyScrollTo(container)
                }
            }
            result
        }
    }

    val usageDecoction: String
        get() {
            return medicineMethodText.text.toString()
        }

    val usageMedicineTimeing: String
        get() {
            return medicineTimeText.text.toString()
        }

    val usageOthers: String
        get() {
            return otherText.text.toString()
        }

    /**
     * An empty text gives an empty list rather than a list holding one empty string, which is what
     * split would return. For example, "A，B" becomes ["A", "B"].
     */
    val usageTaboo: List<String>
        get() {
            return if (medicineTabooText.text.toString().isEmpty()) emptyList()
            else medicineTabooText.text.toString().split(TABOO_SPLIT)
        }

    /**
     * The views must be bound before the click handlers and update can use them. The method row
     * becomes visible here only when showMethod is true; otherwise it keeps its layout visibility.
     */
    override fun init(view: View) {
        container = view.findViewById(R.id.layout_doctor_comment)
        medicineMethodText = container.findViewById(R.id.medicine_method_text)
        medicineTimeText = container.findViewById(R.id.medicine_time_text)
        medicineTabooText = container.findViewById(R.id.medicine_taboo_text)
        otherText = container.findViewById(R.id.other_text)
        medicineMethodLayout = container.findViewById(R.id.medicine_method_layout)
        medicineMethodLine = container.findViewById(R.id.v_line_medicine_method)
        val medicineTimeLayout: View = container.findViewById(R.id.medicine_time_layout)
        val medicineTabooLayout: View = container.findViewById(R.id.medicine_taboo_layout)
        val otherLayout: View = container.findViewById(R.id.other_layout)
        // Passes the current text so the dialog can open with it.
        medicineMethodLayout.onClick {
            val s = medicineMethodText.text.toString()
            useMethodDialog?.show(s)
        }
        medicineTimeLayout.onClick {
            medicineTimeDialog?.show()
        }
        medicineTabooLayout.onClick {
            tabooDialog?.show(tabooTags)
        }
        otherLayout.onClick {
            val currentText = otherText.text.toString()
            otherEnjoinDialog?.show(currentText)
        }
        medicineTimeInputDialog = MedicineTimeInputDialog(decorator.activity)
        medicineTimeInputDialog.listener = object : MedicineTimeInputDialog.OnConfirmListener {
            override fun onConfirm(content: String) {
                setTextAndVisibility(medicineTimeText, content)
            }
        }
        loadUsageTags()
        viewInitComplete = true
        if (showMethod) {
            setVisible(medicineMethodLayout, true)
            setVisible(medicineMethodLine, true)
        }
    }

    /**
     * Only the medicine timing text counts, so a required area with just taboos or other text
     * filled in is still empty.
     */
    override fun isEmpty(): Boolean {
        if (!required) return false
        return medicineTimeText.text.isEmpty()
    }

    override fun isInitComplete() = initComplete

    override fun isViewInitComplete(): Boolean {
        return viewInitComplete
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results for request LOAD_TEMPLATE where the user chose to update usage replace these
        // fields.
        if (requestCode == DoctorConstants.RequestCode.LOAD_TEMPLATE
            && resultCode == Activity.RESULT_OK
            && (data?.getBooleanExtra("updateUsage", false) == true)
        ) {
            update(
                data?.getParcelableExtra<LoadPTemplates>("loadTemplateResult")
            )
        }
    }

    /**
     * Removes each string in removedList from the other-instructions text by plain substring
     * replacement, then puts newList in front. A new item is skipped only if the buffer built so
     * far already contains it. For example, others "AB", removed ["A"] and new ["C", "C"] give
     * "CB".
     */
    fun replaceSelfUsedOthers(
        newList: List<String>? = null,
        removedList: List<String>? = null
    ) {
        // With nothing to add or remove, the text and its visibility stay unchanged.
        if (removedList.isNullOrEmpty() && newList.isNullOrEmpty()) return

        //缓存的其他信息
        var others = otherText.text.toString()
        if (!removedList.isNullOrEmpty()) {
            removedList.forEach { item ->
                others = others.replace(item, "")
            }
        }

        val added = StringBuffer()
        newList?.forEach {
            if (!added.contains(it)) added.append(it)
        }

        //整合新数组
        val mergeResult = added.append(others).toString()
        setTextAndVisibility(otherText, mergeResult)
    }

    /**
     * Writes all four rows. The TemplateForm overload below leaves out the preparation method.
     */
    override fun saveData(form: OnlinePrescriptionForm): OnlinePrescriptionForm {
        form.usage_medicine_timing = medicineTimeText.text.toString()
        form.usage_taboo = usageTaboo
        form.usage_others = otherText.text.toString()
        form.usage_decoction = medicineMethodText.text.toString()
        return form
    }

    fun setMedicineMethodLayoutVisible(visibility: Boolean) {
        // This may be called before init() binds the views. Once they are bound the text is
        // cleared, so a hidden method is saved as "".
        if (this::medicineMethodLayout.isInitialized) {
            setVisible(medicineMethodLayout, visibility)
            setVisible(medicineMethodLine, visibility)
        }
        if (!visibility && this::medicineMethodText.isInitialized) {
            setTextAndVisibility(medicineMethodText, null)
        }
    }

    private fun Collection<String>.toCommentTags(): ArrayList<CommentTag> {
        return map {
            CommentTag(it)
        }.toCollection(ArrayList())
    }

    /**
     * The extra argument is not used. In the legacy branch the old usage text goes entirely into
     * the other row, and tabooTags is cleared so the taboo dialog opens with nothing chosen.
     */
    override fun update(data: PrescriptionBean?, extra: Any?) {
        data ?: return
        //非草稿且只有旧版用法数据时，全部放入其他
        if (data.state != "Draft"
            && data.usage_medicine_timing.isNullOrEmpty()
            && isNotNullOrEmpty(data.usage)
        ) {
            setTextAndVisibility(medicineMethodText, null)
            setTextAndVisibility(medicineTimeText, null)
            setTextAndVisibility(medicineTabooText, null)
            setTextAndVisibility(otherText, data.usage)
            tabooTags = null
        } else {
            setTextAndVisibility(medicineMethodText, data.usage_decoction)
            setTextAndVisibility(medicineTimeText, data.usage_medicine_timing)
            setTextAndVisibility(medicineTabooText, data.usage_taboo?.joinWithComma())
            setTextAndVisibility(otherText, data.usage_others)
            // Keeps the mirror in step with the displayed text. An empty taboo list leaves it
            // null.
            tabooTags = if (isNotNullOrEmpty(data.usage_taboo)) data.usage_taboo.toCommentTags()
            else null
        }
    }

    fun saveData(form: TemplateForm) {
        form.usage_medicine_timing = medicineTimeText.text.toString()
        form.usage_taboo = usageTaboo
        form.usage_others = otherText.text.toString()
    }

    /**
     * A null or empty value hides the TextView itself, not its row. The getters then read "" from
     * the hidden view.
     */
    private fun setTextAndVisibility(view: TextView, s: String?) {
        view.text = s
        if (s.isNullOrEmpty()) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
        }
    }

    /** 加载用药方式标签 */
    private fun loadUsageTags() {
        // Only success is handled. If the request fails, the dialogs stay null, row taps do
        // nothing, and isInitComplete stays false.
        DoctorHttp.api().getDoctorUsageTagV2()
            .compose(decorator.netTransformer())
            .subscribe(object : SimpleNetAction<GetUsageTag>() {
                override fun onSuccess(data: GetUsageTag) {
                    setupDialogs(data)
                }
            })
    }

    /**
     * Returns null for a null or empty list, which hides the view. Deleting one trailing character
     * removes the last separator because TABOO_SPLIT is one character long. For example, ["A",
     * "B"] gives "A，B".
     */
    private fun List<String>?.joinWithComma(): String? {
        if (this.isNullOrEmpty()) return null
        val sb = StringBuilder()

        forEach {
            sb.append(it).append(TABOO_SPLIT)
        }
        if (sb.isNotEmpty()) {
            sb.delete(sb.length - 1, sb.length)
        }
        return sb.toString()
    }

    /**
     * Sets tabooTags before the null check, so a dialog selection of null also clears the mirror.
     * An empty list returns "" instead of null, but the view is still hidden because
     * setTextAndVisibility treats both the same.
     */
    private fun List<CommentTag>?.joinTagNames(): String? {
        tabooTags = this
        if (this == null) return null
        val sb = StringBuilder()
        forEach {
            sb.append(it.name).append(TABOO_SPLIT)
        }
        if (sb.isNotEmpty()) {
            sb.delete(sb.length - 1, sb.length)
        }
        return sb.toString()
    }

    private fun setupDialogs(tag: GetUsageTag) {
        // Copies the UsingTime list so that appending the "other" entry does not change the list
        // held in tag.usages.
        val medicineTimes =
            if (tag.usages["UsingTime"] == null) ArrayList<CommentTag>()
            else ArrayList<CommentTag>(tag.usages["UsingTime"]!!)
        //其他
        medicineTimes.add(CommentTag().also {
            // This id marks the "other" entry. The click listener checks for it and opens the
            // free-text input instead of using the entry's name.
            it.id = Int.MIN_VALUE
            it.name = decorator.activity.getString(R.string.other)
        })
        medicineTimeDialog = MedicineTimeDialog.create(decorator.activity, medicineTimes,
            object : BottomItemDialog.OnItemClickListener {
                override fun onItemClick(item: DialogItem) {
                val tag = item as CommentTag
                when {
                    tag.id == Int.MIN_VALUE -> { //其他 进入自定义流程
                        medicineTimeInputDialog.show()
                    }
                    else -> {
                        setTextAndVisibility(medicineTimeText, tag.name)
                    }
                }
                }
            }
        )
        // The UsingRule, FrequentlyUsage and Decoction lists feed the taboo, other-instruction and
        // method dialogs. A missing key passes null.
        tabooDialog = MedicineTabooDialog(decorator.activity, tag.usages["UsingRule"])
        otherEnjoinDialog = OtherEnjoinDialog(
            decorator.activity as BusinessActivity,
            CommentTag.CREATOR.toMessageTemplate(tag.usages["FrequentlyUsage"])
        )
        useMethodDialog = UseMethodDialog(decorator, decorator.activity,CommentTag.CREATOR.toMessageTemplate(tag.usages["Decoction"]))
        tabooDialog?.listener = object : MedicineTabooDialog.OnSelectListener {
            override fun onSelect(list: List<CommentTag>?) {
                setTextAndVisibility(medicineTabooText, list.joinTagNames())
            }
        }
        otherEnjoinDialog?.listener = object : OtherEnjoinDialog.OnSelectListener {
            override fun onSelect(content: String?) {
                setTextAndVisibility(otherText, content)
            }

        }
        useMethodDialog?.listener = object : UseMethodDialog.OnSelectListener {
            override fun onSelect(content: String?) {
                setTextAndVisibility(medicineMethodText, content)
            }

        }
        // Set only after every dialog and listener is in place, so isInitComplete means the rows
        // can be edited.
        initComplete = true
    }

    /**
     * Only non-null template fields overwrite the current text; null fields keep what is shown. An
     * empty taboo list hides the text and clears tabooTags. The preparation method is not touched.
     */
    fun update(form: PTemplateBean?) {
        form?.usage_medicine_timing?.let {
            setTextAndVisibility(medicineTimeText, it)
        }
        form?.usage_taboo?.let {
            setTextAndVisibility(medicineTabooText, it.joinWithComma())
            tabooTags = if (isNotNullOrEmpty(it)) it.toCommentTags() else null
        }
        form?.usage_others?.let {
            setTextAndVisibility(otherText, it)
        }
    }

    /**
     * Unlike the PTemplateBean overload, this one overwrites all three fields. A null template or
     * field clears and hides the row, and the preparation method is left as it was.
     */
    fun update(templates: LoadPTemplates?) {
        setTextAndVisibility(medicineTimeText, templates?.usage_medicine_timing)
        val tags = templates?.usage_taboo
        setTextAndVisibility(medicineTabooText, tags.joinWithComma())
        tabooTags = if (isNotNullOrEmpty(tags)) tags!!.toCommentTags() else null
        setTextAndVisibility(otherText, templates?.usage_others)
    }

    fun checkForMarkRed() {}
}
