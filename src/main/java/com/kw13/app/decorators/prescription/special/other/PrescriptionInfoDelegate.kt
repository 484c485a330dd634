/*
 * Backs the prescription-info section of a prescribing screen: name, diagnosis, main function,
 * adverse reactions and banned matters, plus a publish checkbox and an inquiry setting. init binds
 * the views, attaches text watchers and wires diagnosis search, where typing in the diagnosis box
 * posts a keyword, the repo searches, and results fill a drop-down popup whose items rewrite the
 * box. check stops at the first empty required field with a dialog, while checkForMarkRed flags
 * every empty one. saveData and update move values between the views and the form or bean, and
 * onActivityResult takes text back from the external input screen that the three read-only fields
 * open.
 */
package com.kw13.app.decorators.prescription.special.other

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.widget.SimpleTextWatcher
import com.kw13.app.DoctorConstants
import com.kw13.app.R
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.decorators.prescription.online.ItemChecker
import com.kw13.app.decorators.prescription.online.delegate.ChangeInquiryDelegate
import com.kw13.app.decorators.prescription.special.BaseOnlineDelegateTag
import com.kw13.app.decorators.prescription.special.BasicRepo
import com.kw13.app.decorators.prescription.special.MarkRedUtils
import com.kw13.app.decorators.prescription.special.decorator.ShareEffectInputDecorator
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.app.model.response.Diagnosis
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.databinding.livedata.ThrottleLiveData
import com.kw13.lib.view.dialog.DialogFactory

/**
 * 处方信息 Delegate
 */
class PrescriptionInfoDelegate(decorator: BaseDecorator) : BaseOnlineDelegateTag<PrescriptionBean>(decorator) {
    /**
     * Each field has a title, input, divider and tip; title and divider are handed to MarkRedUtils
     * for warning marks, and the tip is shown by the field's watcher whenever the text fails
     * CheckUtils.isAvailable.
     */
    private var nameTitle: TextView? = null
    private var nameEdit: EditText? = null
    private var nameDivider: View? = null
    private var nameTip: View? = null

    private var diagnoseTitle: TextView? = null
    private var diagnoseEdit: EditText? = null
    private var diagnoseDivider: View? = null
    private var diagnoseTip: View? = null

    private var effectTitle: TextView? = null
    private var effectText: TextView? = null
    private var effectDivider: View? = null
    private var effectTip: View? = null

    private var adverseReactionsText: TextView? = null
    private var adverseReactionsTitle: TextView? = null
    private var adverseReactionsDivider: View? = null
    private var adverseReactionsTip: View? = null

    private var bannedMatterText: TextView? = null
    private var bannedMatterTitle: TextView? = null
    private var bannedMatterDivider: View? = null
    private var bannedMatterTip: View? = null

    private var publishCheckBox: CheckBox? = null

    /**
     * Public and bound to the tvSetting view; clicking it opens the changeInquiryDelegate dialog.
     */
    var settingView: View? = null

    /**
     * Built by initDiagnoseList at the end of init; the same holder view is reused for every popup
     * created by showDiagnoseList.
     */
    private lateinit var diagnosesRecyclerHolder: View
    private lateinit var diagnosesRecycler: RecyclerView
    private lateinit var diagnosisAdapter: UniversalRVAdapter<Diagnosis>
    /**
     * Non-null only while a diagnosis popup exists; dismissDiagnoseList resets it to null so the
     * next showDiagnoseList builds a fresh one.
     */
    private var popupWindow: PopupWindow? = null
    lateinit var repo: BasicRepo
    /**
     * Full-width semicolon; it splits the search keyword out of the diagnosis text and joins
     * chosen diagnoses back together.
     */
    private val separator: Char = '；'
    /**
     * The diagnosis watcher posts the text after the last separator here, and the observer set up
     * in init forwards each value to repo.searchDiagnoses.
     */
    private val keywordLiveData = ThrottleLiveData<String>()
    /**
     * The name passes only if CheckUtils.isAvailable accepts it and it is not the literal "无";
     * unlike the diagnosis check, it is not trimmed first.
     */
    private val nameChecker by lazy {
        ItemChecker(activity) {
            val name = nameEdit?.text?.toString().safeValue()
            CheckUtils.isAvailable(name) && name != "无"
        }
    }
    private val effectChecker by lazy {
        ItemChecker(activity) {
            CheckUtils.isAvailable(effectText?.text?.toString().safeValue())
        }
    }
    /**
     * Diagnoses are trimmed before checking, so surrounding whitespace around "无" still counts as
     * "无" and fails.
     */
    private val diagnoseChecker by lazy {
        ItemChecker(activity) {
            val diagnoses = diagnoseEdit?.text?.toString().safeValue().trim()
            CheckUtils.isAvailable(diagnoses) && diagnoses != "无"
        }
    }
    private val adverseReactionsChecker by lazy {
        ItemChecker(activity) {
            CheckUtils.isAvailable(adverseReactionsText?.text?.toString().safeValue().trim())
        }
    }
    private val bannedMatterChecker by lazy {
        ItemChecker(activity) {
            CheckUtils.isAvailable(bannedMatterText?.text?.toString().safeValue().trim())
        }
    }

    /**
     * Created in init; clear, saveData and update all call it, so init must run before any of
     * them.
     */
    lateinit var changeInquiryDelegate: ChangeInquiryDelegate

    @SuppressLint("NotifyDataSetChanged")
    override fun init(view: View) {
        super.init(view)
        // The repo must exist before the observers below are registered on diagnoseSearchResult.
        repo = BasicRepo(decorator.netLifecycleObserver)
        nameTitle = view.findViewById(R.id.nameTitle)
        nameEdit = view.findViewById(R.id.etName)
        nameDivider = view.findViewById(R.id.nameDivider)
        nameTip = view.findViewById(R.id.tvNameTip)

        diagnoseTitle = view.findViewById(R.id.diagnoseTitle)
        diagnoseEdit = view.findViewById(R.id.etDiagnose)
        diagnoseDivider = view.findViewById(R.id.diagnoseDivider)
        diagnoseTip = view.findViewById(R.id.tvDiagnoseTip)

        effectTitle = view.findViewById(R.id.effectTitle)
        effectText = view.findViewById(R.id.tvEffect)
        effectDivider = view.findViewById(R.id.effectDivider)
        effectTip = view.findViewById(R.id.tvEffectTip)

        adverseReactionsText = view.findViewById(R.id.tvAdverseReactions)
        adverseReactionsTip = view.findViewById(R.id.tvAdverseReactionsTip)
        adverseReactionsDivider = view.findViewById(R.id.AdverseReactionsDivider)
        adverseReactionsTitle = view.findViewById(R.id.adverseReactionsTitle) // 不良反应标题

        bannedMatterText = view.findViewById(R.id.tvBannedMatter)
        bannedMatterTip = view.findViewById(R.id.tvBannedMatterTip)
        bannedMatterDivider = view.findViewById(R.id.bannedMatterDivider)
        bannedMatterTitle = view.findViewById(R.id.bannedMatterTitle) // 禁服禁用标题

        publishCheckBox = view.findViewById(R.id.cbPublish)

        settingView = view.findViewById(R.id.tvSetting)

        changeInquiryDelegate = ChangeInquiryDelegate()
        bindListeners()
        changeInquiryDelegate.init(decorator.activity as BusinessActivity)
        // The adapter refresh is posted to the recycler's message queue, while show or dismiss
        // runs at once; an empty result list closes the popup. The lambda relies on
        // diagnosesRecycler and diagnosisAdapter from initDiagnoseList.
        repo.diagnoseSearchResult.observe(activity, Observer {
            diagnosesRecycler.post {
                diagnosisAdapter.setData(it)
                diagnosisAdapter.notifyDataSetChanged()
            }
            if (it.isNotEmpty()) {
                showDiagnoseList()
            } else {
                dismissDiagnoseList()
            }
        })
        keywordLiveData.observe(activity, Observer { _keyword ->
            repo.searchDiagnoses(_keyword)
        })
        initDiagnoseList()
    }

    private fun bindListeners() {
        // Each watcher gets the current text, passes it with the title and divider to
        // MarkRedUtils.resetNoWarn, and shows the tip while the text fails CheckUtils.isAvailable.
        nameEdit?.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                val name = s?.toString().safeValue()
                MarkRedUtils.resetNoWarn(name, nameTitle, nameDivider)
                nameTip?.setVisible(!CheckUtils.isAvailable(name))
            }
        })

        // This watcher also feeds the diagnosis search. It is saved in the view's tag so that
        // update can detach it while loading saved data.
        diagnoseEdit?.apply {
            addTextChangedListener(object : SimpleTextWatcher() {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val diagnose = s?.toString().safeValue()
                    MarkRedUtils.resetNoWarn(diagnose, diagnoseTitle, diagnoseDivider)
                    // For example "感冒；头" posts "头", and "感冒；" posts an empty string.
                    keywordLiveData.postValue(diagnose.getTextAfterSeparator())
                    diagnoseTip?.setVisible(!CheckUtils.isAvailable(diagnose))
                }
            }.also {
                tag = it
            })
        }

        effectText?.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                val text = s?.toString().safeValue()
                MarkRedUtils.resetNoWarn(text, effectTitle, effectDivider)
                effectTip?.setVisible(!CheckUtils.isAvailable(text))
            }
        })

        adverseReactionsText?.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                val text = s?.toString().safeValue()
                MarkRedUtils.resetNoWarn(text, adverseReactionsTitle, adverseReactionsDivider)
                adverseReactionsTip?.setVisible(!CheckUtils.isAvailable(text))
            }
        })

        bannedMatterText?.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                val text = s?.toString().safeValue()
                MarkRedUtils.resetNoWarn(text, bannedMatterTitle, bannedMatterDivider)
                bannedMatterTip?.setVisible(!CheckUtils.isAvailable(text))
            }
        })

        // The three read-only fields open ShareEffectInputDecorator with a type key, the current
        // text and a request code; onActivityResult matches the same codes to write the result
        // back.
        effectText?.onClick {
            startEffectInput(
                "typeEffect", effectText?.text?.toString().safeValue(),
                DoctorConstants.RequestCode.SHARE_PRESCRIPTION_EFFECT)
        }

        adverseReactionsText?.onClick {
            startEffectInput(
                "AdverseReactions",
                adverseReactionsText?.text?.toString().safeValue(), DoctorConstants.RequestCode.SHARE_PRESCRIPTION_ADVERSE_REACTIONS)
        }

        bannedMatterText?.onClick {
            startEffectInput(
                "BannedMatter", bannedMatterText?.text?.toString().safeValue(),
                DoctorConstants.RequestCode.SHARE_PRESCRIPTION_BANNED_MATTER)
        }

        settingView?.onClick {
            changeInquiryDelegate.showDialog()
        }

    }

    /**
     * Scrolling to the top makes the next popup start at the first result.
     */
    private fun dismissDiagnoseList() {
        popupWindow?.dismiss()
        popupWindow = null
        diagnosesRecycler.scrollToPosition(0)
    }

    private fun initDiagnoseList() {
        // Inflated without a parent; it only appears as the content of the PopupWindow.
        diagnosesRecyclerHolder = R.layout.layout_diagnosis_choose.inflate(activity, null, false)
        diagnosesRecyclerHolder.findViewById<ImageView>(R.id.iv_close).onClick {
            dismissDiagnoseList()
        }

        diagnosesRecycler = diagnosesRecyclerHolder.findViewById(R.id.rv_list)
        diagnosisAdapter = DiagnosisListAdapter(activity)
        diagnosesRecycler.layoutManager = LinearLayoutManager(activity)
        diagnosesRecycler.adapter = diagnosisAdapter
    }

    /**
     * Only shows while the diagnosis box has focus, so results arriving after the user has left
     * the field do not open a popup. An already-showing popup is kept, and its list is refreshed
     * by the posted adapter update.
     */
    private fun showDiagnoseList() {
        val anchor = diagnoseEdit
        if (anchor?.hasFocus() == true) {
            if (popupWindow?.isShowing == true) {
                return
            }
            // Created non-focusable, so the edit text keeps input focus and the keyboard while the
            // list is open.
            popupWindow = PopupWindow(diagnosesRecyclerHolder,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false)
            popupWindow?.isOutsideTouchable = true
            popupWindow?.showAsDropDown(anchor)
        }
    }

    /**
     * 检测处方名称、诊断、效能、不良反应、禁用禁服
     */
    override fun check(): Boolean {
        // Fields are tested in the order name, main function, diagnosis, adverse reactions, banned
        // matters. The first failure shows one alert whose button jumps to that field, and the
        // method returns false without testing the rest.
        if (!nameChecker.checkClosure()) {
            DialogFactory.alert(nameChecker.activity.supportFragmentManager,
                "提示", "处方名称不能为空", "立即填写") {
                nameEdit?.let { PrescribeHelper.notifyScrollAndShowInput(it) }
            }
            return false
        }
        if (!effectChecker.checkClosure()) {
            DialogFactory.alert(effectChecker.activity.supportFragmentManager,
                "提示", "主治功能不能为空", "立即填写") {
                // The main function field is not typed in place, so the alert reopens the external
                // input screen instead of scrolling to an edit box.
                startEffectInput(
                    "typeEffect", effectText?.text?.toString().safeValue(), DoctorConstants.RequestCode.SHARE_PRESCRIPTION_EFFECT)
            }
            return false
        }
        if (!diagnoseChecker.checkClosure()) {
            DialogFactory.alert(diagnoseChecker.activity.supportFragmentManager,
                "提示", "诊断不能为空", "立即填写") {
                diagnoseEdit?.let { PrescribeHelper.notifyScrollAndShowInput(it) }
            }
            return false
        }
        if (!adverseReactionsChecker.checkClosure()) {
            DialogFactory.alert(adverseReactionsChecker.activity.supportFragmentManager,
                "提示", "不良反应不能为空", "立即填写") {
                adverseReactionsText?.let {
                    startEffectInput(
                        "AdverseReactions", it.text?.toString().safeValue(), DoctorConstants.RequestCode.SHARE_PRESCRIPTION_ADVERSE_REACTIONS)
                }
            }
            return false
        }
        if (!bannedMatterChecker.checkClosure()) {
            DialogFactory.alert(bannedMatterChecker.activity.supportFragmentManager,
                "提示", "禁服禁用不能为空", "立即填写") {
                bannedMatterText?.let {
                    startEffectInput(
                        "BannedMatter", it.text?.toString().safeValue(), DoctorConstants.RequestCode.SHARE_PRESCRIPTION_BANNED_MATTER)
                }
            }
            return false
        }
        return true
    }

    /**
     * Unlike check, this runs all five checks and marks every failing field red, with no dialog
     * and no early return.
     */
    fun checkForMarkRed() {
        if (!nameChecker.checkClosure()) {
            MarkRedUtils.markRed(nameTitle, nameDivider)
        }
        if (!diagnoseChecker.checkClosure()) {
            MarkRedUtils.markRed(diagnoseTitle, diagnoseDivider)
        }
        if (!effectChecker.checkClosure()) {
            MarkRedUtils.markRed(effectTitle, effectDivider)
        }
        if (!adverseReactionsChecker.checkClosure()) {
            MarkRedUtils.markRed(adverseReactionsTitle, adverseReactionsDivider)
        }
        if (!bannedMatterChecker.checkClosure()) {
            MarkRedUtils.markRed(bannedMatterTitle, bannedMatterDivider)
        }
    }

    /**
     * Setting the fields empty triggers their watchers, which reset the warnings and show each
     * tip.
     */
    override fun clear() {
        super.clear()
        nameEdit?.text?.clear()
        diagnoseEdit?.text?.clear()
        effectText?.text = ""
        adverseReactionsText?.text = ""
        bannedMatterText?.text = ""
        publishCheckBox?.isChecked = false
        changeInquiryDelegate.clear()
        notifyInitSuccess()
    }

    /**
     * type selects what the input screen edits; value is the current text it starts from.
     */
    private fun startEffectInput(type: String, value: String, requestCode: Int) {
        ShareEffectInputDecorator.start(decorator.activity, type, value, requestCode)
    }

    /**
     * The publish flag is stored as "Y" or "N"; the base class gets the filled form last and its
     * return value is passed on.
     */
    override fun saveData(form: OnlinePrescriptionForm): OnlinePrescriptionForm {
        form.apply {
            prescription_name = nameEdit?.text?.toString().safeValue()
            diagnoses = diagnoseEdit?.text?.toString().safeValue()
            effect_function = effectText?.text?.toString().safeValue()
            effect_adverse_reaction = adverseReactionsText?.text?.toString().safeValue()
            effect_forbidden = bannedMatterText?.text?.toString().safeValue()
            is_publish_home = if (publishCheckBox?.isChecked == true) "Y" else "N"
            simple_consultations = changeInquiryDelegate.getSelection()
        }
        return super.saveData(form)
    }

    /**
     * A null bean leaves every field unchanged apart from what the base update does.
     */
    override fun update(data: PrescriptionBean?, extra: Any?) {
        super.update(data, extra)
        data?.run {
            nameEdit?.setText(prescription_name.safeValue())
            diagnoseEdit?.run {
                // The diagnosis watcher is removed around setText so loading saved data neither
                // posts a search keyword nor calls resetNoWarn; its tip is then set by hand, since
                // the watcher did not run. The other fields keep their watchers, which do fire
                // here.
                val textWatcher = tag as TextWatcher?
                textWatcher?.run { removeTextChangedListener(this) }
                setText(diagnoses.safeValue())
                diagnoseTip?.setVisible(!CheckUtils.isAvailable(diagnoses.safeValue()))
                textWatcher?.run { addTextChangedListener(this) }
            }
            effectText?.setText(effect_function.safeValue())
            adverseReactionsText?.setText(effect_adverse_reaction.safeValue())
            bannedMatterText?.setText(effect_forbidden.safeValue())
            publishCheckBox?.isChecked = is_publish_home.isY()
            changeInquiryDelegate.update(simple_consultations)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored; a missing "value" extra is written through
        // safeValue. setText fires the field's watcher, which updates its warning state and tip.
        if (resultCode == Activity.RESULT_OK) {
            val value = data?.getStringExtra("value")
            when (requestCode) {
                DoctorConstants.RequestCode.SHARE_PRESCRIPTION_EFFECT -> {
                    effectText?.setText(value.safeValue())
                }
                DoctorConstants.RequestCode.SHARE_PRESCRIPTION_ADVERSE_REACTIONS -> {
                    adverseReactionsText?.setText(value.safeValue())
                }
                DoctorConstants.RequestCode.SHARE_PRESCRIPTION_BANNED_MATTER -> {
                    bannedMatterText?.setText(value.safeValue())
                }
            }
        }
    }

    /**
     * Inner class, so item clicks can rewrite diagnoseEdit and use the outer repo and popup.
     */
    inner class DiagnosisListAdapter(ctx: Context) : UniversalRVAdapter<Diagnosis>(ctx,
        R.layout.item_diagnosis) {

        override fun onBindViewHolder(holder: UniversalRVVH, item: Diagnosis, position: Int) {
            holder.setText(R.id.tv_diagnosis, item.name)
            holder.setOnClickListener {
                // 选择之后更改输入框内容
                val value = diagnoseEdit?.text?.toString().safeValue()
                var newValue: String?
                val index = value.lastIndexOf(separator)
                if (index == -1) {
                    newValue = item.name + separator
                } else {
                    newValue = value.subSequence(0, index).toString() + separator + item.name +
                        separator
                }
                // The diagnosis watcher is still attached here. The new text ends with the
                // separator, so it posts an empty keyword, and the cursor is moved to the end.
                diagnoseEdit?.apply {
                    setText(newValue.safeValue())
                    setSelection(newValue.length)
                }
                dismissDiagnoseList()
                // Called after the popup is closed, with the chosen item's id.
                repo.saveSearchDiagnosesUsed(item.id)
            }
        }
    }

    /**
     * 获取分号后的内容
     * @return 最后一个分号（全角）后的字符串；无分号，返回全部字符串；分号后无内容，返回空
     */
    private fun String.getTextAfterSeparator(): String {
        // Text that fails CheckUtils.isAvailable returns an empty string without being searched;
        // "感冒" returns "感冒" and "感冒；头痛" returns "头痛".
        var result = ""
        if (CheckUtils.isAvailable(this)) {
            val index = this.lastIndexOf(separator)
            if (index == -1) {  // 无全角分号
                result = this
            } else if (index != this.lastIndex) {
                result = this.subSequence(index + 1, this.length).toString()
            }
        }
        return result
    }
}
