/*
 * Runs the usage-advice section of a prescription form: decoction method, taking time, taboos,
 * other instructions, supplementary advice and a follow-up reminder day count. init must run
 * first, because it binds every view, wires the click handlers and starts the config fetches. The
 * choice dialogs exist only after bindUsageTag has run with the usage tag config, so taps on an
 * area before then do nothing. Values come in through update, from a PrescriptionBean or from a
 * template loaded in onActivityResult, and are written into text views; saveData reads the same
 * views back into an OnlinePrescriptionForm. check, checkForMarkRed and isEmpty test those same
 * views for required fields.
 */
package com.kw13.app.decorators.prescription.special.other

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Paint
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.zenlenix.utils.PreferencesUtils2
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorConstants
import com.kw13.app.R
import com.kw13.app.bean.OtherAdvice
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.decorators.prescription.enjoin.MedicineTabooDialog
import com.kw13.app.decorators.prescription.enjoin.MedicineTimeDialog
import com.kw13.app.decorators.prescription.enjoin.MedicineTimeInputDialog
import com.kw13.app.decorators.prescription.enjoin.OtherEnjoinDialog
import com.kw13.app.decorators.prescription.enjoin.UseMethodDialog
import com.kw13.app.decorators.prescription.online.ItemChecker
import com.kw13.app.decorators.prescription.special.BaseOnlineDelegateTag
import com.kw13.app.decorators.prescription.special.ConfigUtils
import com.kw13.app.decorators.prescription.special.MarkRedUtils
import com.kw13.app.decorators.prescription.special.StudioConfigManager
import com.kw13.app.decorators.prescription.special.decorator.OtherAdviceDecorator
import com.kw13.app.decorators.prescription.special.medicine.HerbsDelegate
import com.kw13.app.dialog.BottomItemDialog
import com.kw13.app.model.bean.DialogItem
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeCast
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.model.bean.CommentTag
import com.kw13.app.model.bean.GetUsageTag
import com.kw13.app.model.bean.LoadPTemplates
import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.zenlenix.utils.AppUtils
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.view.dialog.DialogFactory

/**
 * isCheckNecessary = false makes check return true and isUsageTypeMissing/isTimeMissing return
 * false, but the reminder test is not gated by it. isShowAllAdvice picks "ALL" over "OTHER" as the
 * mode handed to OtherAdviceDecorator.
 */
class AdviceDelegate(
    decorator: BaseDecorator,
    private var isCheckNecessary: Boolean = true,
    private var isShowAllAdvice: Boolean = false)
    : BaseOnlineDelegateTag<PrescriptionBean>(decorator) {

    private lateinit var remoteSpName: String
    /**
     * Follow-up day count from the studio config; it stays null until that config callback in init
     * has run, and update uses it as the default reminder.
     */
    private var reminderDays: String? = null
    /**
     * True when the last config value differed from the one cached in preferences; update with a
     * true extra copies reminderDays into the bean only in that case.
     */
    private var reminderChanged: Boolean = false

    private var typeArea: View? = null
    private var timeArea: View? = null
    private var limitArea: View? = null
    private var otherArea: View? = null

    private var adviceTypeText: TextView? = null
    private var adviceTimeText: TextView? = null
    private var adviceLimitText: TextView? = null
    private var adviceOtherText: TextView? = null

    /**
     * All dialogs below are built, and rebuilt, by bindUsageTag; the show methods call them
     * through null-safe calls.
     */
    private var timeInputDialog: MedicineTimeInputDialog? = null
    private var useMethodDialog: UseMethodDialog? = null

    private var usedTimeTitle: TextView? = null
    private var makeTypeText: TextView? = null
    private var methodDivider: View? = null
    private var otherAdviceDivider: View? = null
    private var typeHintArea: View? = null
    private var typeHintText: TextView? = null
    private var timeHintArea: View? = null
    private var limitHintArea: View? = null
    private var otherHintArea: View? = null

    private var reminderTitle: TextView? = null
    private var reminderDivider: View? = null
    private var reminderCheckBox: CheckBox? = null
    private var reminderArea: View? = null
    private var reminderDayInput: EditText? = null

    private var adviceContentText: TextView? = null
    private var adviceHintPicInput: EditText? = null

    private var timeDialog: Dialog? = null
    private var tabooDialog: MedicineTabooDialog? = null
    private var enjoinDialog: OtherEnjoinDialog? = null
    /**
     * Last taboo selection from the dialog, passed back into it so reopening preselects it; clear
     * sets it to null.
     */
    private var selectedTaboos: List<CommentTag>? = null


    /**
     * herbsDelegate must be stored before initListener runs, because initListener subscribes to
     * its LiveData; a null herbsDelegate simply skips those subscriptions.
     */
    fun init(view: View,
             remoteSp: String,
             herbsDelegate: HerbsDelegate? = null,
             ignoreHerbMethodCheck :Boolean = false) {
        super.init(view)
        this.remoteSpName = remoteSp
        this.herbsDelegate = herbsDelegate
        this.ignoreHerbCheck = ignoreHerbMethodCheck

        this.typeArea = view.findViewById(R.id.typeArea)
        this.timeArea = view.findViewById(R.id.timeArea)
        this.limitArea = view.findViewById(R.id.limitArea)
        this.otherArea = view.findViewById(R.id.otherArea)

        this.adviceTypeText = view.findViewById(R.id.tvAdviceType)
        this.adviceTimeText = view.findViewById(R.id.tvAdviceTime)
        this.adviceLimitText = view.findViewById(R.id.tvAdviceLimit)
        this.adviceOtherText = view.findViewById(R.id.tvAdviceOther)

        this.usedTimeTitle = view.findViewById(R.id.usedTimeTitle)
        this.otherAdviceDivider = view.findViewById(R.id.usedTimeDivider)
        this.makeTypeText = view.findViewById(R.id.makeType)
        this.methodDivider = view.findViewById(R.id.methodDivider)
        this.typeHintArea = view.findViewById(R.id.typeHintArea)
        this.typeHintText = view.findViewById(R.id.typeHint)
        this.timeHintArea = view.findViewById(R.id.timeHintArea)
        this.limitHintArea = view.findViewById(R.id.limitHintArea)
        this.otherHintArea = view.findViewById(R.id.otherHintArea)
        this.reminderTitle = view.findViewById(R.id.tvReminderTitle)
        this.reminderDivider = view.findViewById(R.id.vReminderDivider)
        this.reminderCheckBox = view.findViewById(R.id.cbReminder)
        this.reminderArea = view.findViewById(R.id.area_reminder)
        this.reminderDayInput = view.findViewById(R.id.etReminderDay)

        //补充医嘱
        this.adviceContentText = view.findViewById(R.id.tv_advice)

        this.adviceHintPicInput = view.findViewById(R.id.adviceHintPic)

        // Assigning flags replaces every paint flag with the underline alone, which drops
        // anti-aliasing, so isAntiAlias is switched back on right after; the same holds for the
        // next three blocks.
        this.adviceTypeText?.paint?.run {
            flags = Paint.UNDERLINE_TEXT_FLAG
            isAntiAlias = true
        }

        this.adviceTimeText?.paint?.run {
            flags = Paint.UNDERLINE_TEXT_FLAG
            isAntiAlias = true
        }

        this.adviceLimitText?.paint?.run {
            flags = Paint.UNDERLINE_TEXT_FLAG
            isAntiAlias = true
        }

        this.adviceOtherText?.paint?.run {
            flags = Paint.UNDERLINE_TEXT_FLAG
            isAntiAlias = true
        }

        typeHintText?.apply {
            // The hint reads "(必填)" (required) under the same doctor isNeedDB and not-ignored
            // condition that isUsageTypeMissing tests, otherwise "(选填)" (optional).
            val hint = DoctorApp.getDoctor()?.isNeedDB == true && !ignoreHerbMethodCheck
            this.hint = if (hint) {
                "(必填)"
            } else {
                "(选填)"
            }
        }

        // Shows the day input only while the reminder is checked.
        reminderCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            reminderArea?.setVisible(isChecked)
        }

        initListener()
        notifyReset()

        // Binds the tag when it becomes available here; the userTagLiveData observer in
        // initListener rebinds on later emissions.
        ConfigUtils.safeGetUsageTag(decorator.netLifecycleObserver) {
            bindUsageTag(ConfigUtils.usageTag)
        }

        reminderCheckBox?.apply {
            StudioConfigManager.safelyGetStudioConfig(decorator.netLifecycleObserver) {
                // Runs whenever the config callback fires, so if it arrives after update it
                // replaces the reminder check state and day text shown.
                reminderDays = it.followUpRemindDay.safeValue()

                val key = "${remoteSp}_reminder_day"
                val localReminderDays = PreferencesUtils2.getDefaultSp(DoctorApp.getInstance()).getString(key).safeValue()

                // Example: cached "7", config "14" gives reminderChanged = true, and the cache
                // becomes "14" so the next init compares against "14".
                reminderChanged = reminderDays != localReminderDays

                PreferencesUtils2.getDefaultSp(DoctorApp.getInstance()).putString(key, reminderDays)
                // Checked only when CheckUtils.isAvailable accepts the config value.
                isChecked = CheckUtils.isAvailable(reminderDays)
                reminderDayInput?.setText(reminderDays.safeValue())
            }
        }

        adviceHintPicInput?.let { AppUtils.adaptEditText(it) }
    }

    private fun initListener() {
        typeArea?.onClick {
            showUseMethodDialog()
        }

        timeArea?.onClick {
            showTimeDialog()
        }

        limitArea?.onClick {
            showTabooDialog()
        }

        otherArea?.onClick {
            showOtherEnjoinDialog()
        }

        adviceContentText?.onClick {
            openOtherAdvice()
        }

        // Each edit of the day count clears the red warning on the reminder title through
        // MarkRedUtils.resetNoWarn.
        reminderDayInput?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                MarkRedUtils.resetNoWarn(s?.toString().safeValue(), reminderTitle, reminderDivider)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Observers are bound to the activity lifecycle; a herb refresh also rebuilds the
        // self-prepare lines in the other-instructions text.
        herbsDelegate?.methodEvenObs?.observe(decorator.activity, Observer {
            notifyReset()
        })

        herbsDelegate?.refreshEvenObs?.observe(decorator.activity, Observer {
            notifyReset()
            updateSelfPrepareText()
        })

        ConfigUtils.userTagLiveData.observe(decorator.activity, Observer {
            bindUsageTag(it)
        })
    }

    private fun showTimeDialog() {
        timeDialog?.show()
    }

    private fun showTabooDialog() {
        tabooDialog?.show(selectedTaboos)
    }

    private fun showUseMethodDialog() {
        useMethodDialog?.show(adviceTypeText?.text?.toString())
    }

    private fun showOtherEnjoinDialog() {
        enjoinDialog?.show(adviceOtherText?.text?.toString())
    }

    private fun openOtherAdvice() {
        // The result comes back as ADVICE_TEXT under OTHER_ADVICE in onActivityResult.
        val advice = OtherAdvice(adviceContentText?.text?.toString() ?: "", if (isShowAllAdvice) "ALL" else "OTHER")
        OtherAdviceDecorator.start(activity, advice, DoctorConstants.RequestCode.OTHER_ADVICE)
    }

    private var herbsDelegate: HerbsDelegate? = null
    private var ignoreHerbCheck: Boolean = false
    /**
     * Lines inserted by the previous updateSelfPrepareText call, so the next call can strip them
     * before prepending the new set instead of stacking copies.
     */
    private var selfPrepareNames: MutableList<String>? = null

    /**
     * Full-width comma used both to join taboo names for display and to split them again in
     * saveData, so a taboo name containing it is saved as two entries.
     */
    private val separator = "，"

    /**
     * Example: medicines "A（自备）" and "B", other text "饭后". The filter keeps only A, the split
     * takes the part before "（自备）", so the entry is "A请自备!", and the text becomes "A请自备!饭后". On
     * the next refresh "A请自备!" is removed first, leaving "饭后", and then added again, so the result
     * is unchanged. A name containing "自备" but not "（自备）" keeps its full name before "请自备!".
     */
    private fun updateSelfPrepareText() {
        val herbsDelegate = herbsDelegate ?: return
        val self = herbsDelegate.pageData.medicines.filter {
            it.name.safeValue().contains("自备")
        }.map {
            it.name.safeValue().split("（自备）")[0] + "请自备!"
        }

        var origin = adviceOtherText?.text?.toString().safeValue()

        selfPrepareNames?.forEach {
            origin = origin.replace(it, "")
        }

        val prepareText : StringBuffer = StringBuffer()

        self.forEach {
            // Skips an entry already present as a substring of the lines built so far.
            if (!prepareText.contains(it)) {
                prepareText.append(it)
            }
        }

        prepareText.append(origin)

        adviceOtherText?.text = prepareText.toString()
        selfPrepareNames = self.toMutableList()

        notifyChanged()
    }

    /**
     * Validates only the reminder day here. On failure it shows an alert whose button scrolls to
     * the reminder title, and returns false.
     */
    override fun check(): Boolean {
        if (!isCheckNecessary) {
            return true
        }
        val itemChecker = ItemChecker(activity) {
            !isReminderDayMissing()
        }
        return itemChecker.checkClosure.invoke().also {
            if (!it) {
                DialogFactory.alert(itemChecker.activity.supportFragmentManager, "提示", "请输入复诊提醒天数", "立即填写",
                        View.OnClickListener {
                            reminderTitle?.apply {
                                PrescribeHelper.notifyScrollTo(this)
                            }
                        })
            }
        }
    }

    /**
     * Marks each missing field's label and divider red and returns nothing; the reminder test runs
     * even when isCheckNecessary is false.
     */
    fun checkForMarkRed() {
        if (isUsageTypeMissing()) {
            MarkRedUtils.markRed(makeTypeText, methodDivider)
        }
        if (isTimeMissing()) {
            MarkRedUtils.markRed(usedTimeTitle, otherAdviceDivider)
        }
        if (isReminderDayMissing()) {
            MarkRedUtils.markRed(reminderTitle, reminderDivider)
        }
    }

    /**
     * Leaves the reminder checkbox, the day input and adviceHintPicInput as they are.
     */
    override fun clear() {
        super.clear()
        adviceTypeText?.text = ""
        adviceTimeText?.text = ""
        adviceOtherText?.text = ""
        adviceLimitText?.text = ""
        adviceContentText?.text = ""
        selectedTaboos = null
        notifyReset()
        notifyChanged()
    }

    /**
     * Always false when isCheckNecessary is false, because both tests start with it.
     */
    override fun isEmpty(): Boolean {
        return isUsageTypeMissing() || isTimeMissing()
    }

    @Override
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                DoctorConstants.RequestCode.LOAD_TEMPLATE -> {
                    if (data?.getBooleanExtra("updateUsage", false) == true) {
                        // update below overwrites the checkbox and day input, so their current
                        // state is saved first and restored afterwards, keeping the user's
                        // reminder across a template load.
                        val reminderChecked = reminderCheckBox?.isChecked == true
                        val reminderInput = reminderDayInput?.text?.toString()
                        update(toPrescription(data?.getParcelableExtra<LoadPTemplates>("loadTemplateResult")).apply {
                            // toPrescription does not copy usage_decoction, so the current
                            // decoction text is carried over instead of being cleared.
                            usage_decoction = adviceTypeText?.text?.toString().safeValue()
                        })
                        reminderCheckBox?.isChecked = reminderChecked
                        reminderDayInput?.setText(reminderInput.safeValue())
                    }
                }
                DoctorConstants.RequestCode.OTHER_ADVICE -> {
                    // Replaces the supplementary advice; a missing extra leaves it empty.
                    adviceContentText?.text = data?.getStringExtra("ADVICE_TEXT") ?: ""
                }
            }

        }
    }

    @Override
    override fun saveData(form: OnlinePrescriptionForm): OnlinePrescriptionForm {
        val taboos = if (CheckUtils.isAvailable(adviceLimitText?.text?.toString())) {
            adviceLimitText?.text?.toString().safeValue().split(separator)
        } else {
            emptyList()
        }
        // Layouts hold either adviceContentText or adviceHintPicInput, so the advice is read from
        // whichever view exists.
        val advice =
                if (adviceContentText != null) {
                    adviceContentText?.text?.toString().safeValue()
                } else {
                    adviceHintPicInput?.text?.toString().safeValue()
                }
        val type = adviceTypeText?.text?.toString().safeValue()

        val hasOtherAdvice = reminderCheckBox?.isChecked == true
        val otherAdvice = if (hasOtherAdvice) "Y" else "N"
        val reminderDays = reminderDayInput?.text.toString()

        form.usage_taboo = taboos
        form.usage_medicine_timing = adviceTimeText?.text?.toString().safeValue()
        form.usage_others = advice
        form.usage_decoction = type


        // remind_days is written only when the reminder is checked; otherwise the form keeps
        // whatever value it already had.
        if (otherAdvice.isY()) {
            form.remind_days = reminderDays
        }

        return super.saveData(form)
    }

    /**
     * Example: checks on, type area visible, herb check not ignored, doctor isNeedDB true and
     * empty type text gives true; any one of these failing gives false.
     */
    private fun isUsageTypeMissing(): Boolean {
        return isCheckNecessary
                && typeArea?.visibility == View.VISIBLE
                && !ignoreHerbCheck
                && DoctorApp.getDoctor()?.isNeedDB == true
                && adviceTypeText?.text?.isEmpty() == true
    }

    private fun isReminderDayMissing(): Boolean {
        return reminderCheckBox?.isChecked == true && reminderDayInput?.text?.isEmpty() == true
    }

    private fun isTimeMissing(): Boolean {
        return isCheckNecessary && adviceTimeText?.text?.isEmpty() == true
    }

    @Override
    override fun update(data: PrescriptionBean?, extra: Any?) {
        val hasChange = extra.safeCast<Boolean>() ?: false
        if (data != null) {
            if (hasChange) {
                if (reminderChanged) {
                    data.remind_days = reminderDays
                }
            } else {
                // Example: hasChange false, a bean remind_days that CheckUtils.isAvailable
                // rejects, and config "7": the bean gets "7", the box is checked when "7" is
                // accepted, and the input shows "7".
                if (!CheckUtils.isAvailable(data.remind_days)) {
                    data.remind_days = reminderDays
                }
            }

            adviceTypeText?.text = data.usage_decoction.safeValue()
            adviceTimeText?.text = data.usage_medicine_timing.safeValue()
            // Joined with the same separator that saveData splits on, so the taboo list survives a
            // round trip.
            adviceLimitText?.text = data.usage_taboo?.joinToString(separator).safeValue()
            adviceContentText?.text = data.usage_others.safeValue()
            // usage_others is written to both advice views because only one of them may exist in
            // the layout.
            adviceHintPicInput?.setText(data.usage_others.safeValue())
            reminderCheckBox?.isChecked =
                    if (hasChange) {
                        CheckUtils.isAvailable(data.remind_days)
                    } else {
                        CheckUtils.isAvailable(reminderDays)
                    }
            reminderDayInput?.setText(data.remind_days.safeValue())

            if (CheckUtils.isAvailable(data.usage_medicine_timing.safeValue())) {
                MarkRedUtils.resetNoWarn(data.usage_medicine_timing.safeValue(), usedTimeTitle, otherAdviceDivider)
            }


            notifyReset()
            notifyChanged()
        }
        // Called even when data is null.
        super.update(data, extra)
    }

    private fun bindUsageTag(usageTag: GetUsageTag) {
        // toMutableList gives a new list, so appending the "other" item does not change the
        // config's own list.
        val usedTimes: MutableList<CommentTag> = if ((usageTag.usages["UsingTime"] == null)) ArrayList<CommentTag>()
                    else usageTag.usages["UsingTime"]!!.toMutableList()

        // Integer.MIN_VALUE serves as the id of this sentinel item; picking it opens free-text
        // input instead of setting the time.
        usedTimes.add(CommentTag().apply {
            id = Integer.MIN_VALUE
            name = decorator.activity.getString(R.string.other)
        })
        //初始化时间弹窗
        timeDialog = MedicineTimeDialog.create(decorator.activity, usedTimes, object : BottomItemDialog.OnItemClickListener {
            override fun onItemClick(item: DialogItem) {
                // The cast holds because every item passed in is a CommentTag from usedTimes.
                val tag = item as CommentTag
                if (tag.id == Integer.MIN_VALUE) {
                    timeInputDialog?.show()
                } else {
                    adviceTimeText?.text = tag.name
                    MarkRedUtils.resetNoWarn(tag.name, usedTimeTitle, otherAdviceDivider)
                    notifyChanged()
                }
            }
        })

        //限制弹窗
        tabooDialog = MedicineTabooDialog(decorator.activity, usageTag.usages["UsingRule"])

        //其他弹窗
        enjoinDialog = OtherEnjoinDialog(decorator.activity as BusinessActivity, CommentTag.toMessageTemplate(usageTag.usages["FrequentlyUsage"]))

        //使用方法
        useMethodDialog = UseMethodDialog(decorator, decorator.activity, CommentTag.toMessageTemplate(usageTag.usages["Decoction"]))

        //taboo res
        tabooDialog?.listener = object : MedicineTabooDialog.OnSelectListener {
            override fun onSelect(selectedTabbos: List<CommentTag>?) {
                selectedTaboos = selectedTabbos
                adviceLimitText?.text = selectedTaboos?.joinToString(separator) { tag ->
                    tag.name
                }.safeValue()
                notifyChanged()
            }
        }

        //others
        enjoinDialog?.listener = object : OtherEnjoinDialog.OnSelectListener {
            override fun onSelect(content: String?) {
                adviceOtherText?.text = content.safeValue()
                notifyChanged()
            }
        }

        useMethodDialog?.listener = object : UseMethodDialog.OnSelectListener {
            override fun onSelect(content: String?) {
                adviceTypeText?.text = content.safeValue()
                MarkRedUtils.resetNoWarn(content.safeValue(), makeTypeText, methodDivider)
                notifyChanged()
            }
        }

        timeInputDialog = MedicineTimeInputDialog(decorator.activity).apply {
            listener = object : MedicineTimeInputDialog.OnConfirmListener {
                override fun onConfirm(content: String) {
                    adviceTimeText?.text = content.safeValue()
                    MarkRedUtils.resetNoWarn(content.safeValue(), usedTimeTitle, otherAdviceDivider)
                    notifyChanged()
                }
            }
        }
    }

    /**
     * Copies only timing, taboo and other instructions; a null template gives a bean with none of
     * them set.
     */
    private fun toPrescription(data: LoadPTemplates?): PrescriptionBean {
        return PrescriptionBean().apply {
            if (data != null) {
                this.usage_medicine_timing = data.usage_medicine_timing.safeValue()
                this.usage_taboo = data.usage_taboo
                this.usage_others = data.usage_others.safeValue()
            }
        }
    }

    private fun notifyChanged() {
    }

    private fun notifyReset() {
    }
}
