/*
 * Drives a patient-information form inside a larger screen. init finds the phone, name, sex, age
 * and month views under patient_layout and wires text listeners; after that the form can be filled
 * from a patient and read back through result. A patient arrives in one of two ways: through
 * bindPatient, which keeps a copy, or through the picker started by toSelectPatient, whose answer
 * onActivityResult displays while remembering only its id in selectedId. checkPatientInfo
 * validates fields in a fixed order, stops at the first failure and returns a message plus an
 * action that scrolls to the field; checkWithTip shows that message in a dialog, and
 * checkForMarkRed colours failing fields red until typing restores them. init must run first,
 * since activity and container are lateinit.
 */
package com.kw13.app.decorators.prescription.tackpic

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.zenlenix.app.DLog
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.SoftInputUtils
import com.zenlenix.utils.ViewUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.utils.lang.StringUtils
import com.zenlenix.widget.SimpleTextWatcher
import com.hwangjr.rxbus.RxBus
import com.kw13.app.DoctorConstants
import com.kw13.app.R
import com.kw13.app.decorators.patient.PatientAddPatientDecorator
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.decorators.prescription.SimpleInputDelegate
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeToInt
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.PatientBean
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.utils.StringConverter
import com.kw13.lib.view.dialog.DialogFactory
import com.kw13.lib.view.dialog.OnOkCancelClick

/**
 * optional only toggles the optionalTip view; noMonth turns off the month row's automatic
 * visibility and relaxes the month checks.
 */
class PatientInfoDelegateTag(
    val optional: Boolean = false,
    private val noMonth: Boolean = false
) : PatientResult {
    // stored and handed out as copies
    var bindPatient: PatientBean? = null
        get() = field?.clone() as PatientBean?
        private set(value) {
            field = value?.clone() as PatientBean?
        }
    /**
     * Id of a patient chosen in the picker. While it is non-null, result starts from a blank
     * PatientBean carrying this id rather than from the bound copy; bindPatient resets it to null.
     */
    private var selectedId: String? = null

    /**
     * Taken from the view's context in init, so the hosting context must be a BusinessActivity or
     * the cast fails.
     */
    lateinit var activity: BusinessActivity

    private lateinit var container: ViewGroup

    var phoneInputDelegate: SimpleInputDelegate? = null

    var nameInputDelegate: SimpleInputDelegate? = null

    //tips,sex hold a menu
    private var sexShow: TextView? = null

    private var sexArea: View? = null

    private var ageInput: EditText? = null

    private var monthHolder: LinearLayout? = null

    private var ageMonthInput: EditText? = null

    private var showPatient: PatientBean? = null
    /**
     * Last patient pushed to the screen by bindPatient or the picker; edits typed afterwards are
     * not reflected here.
     */
    val mShowPatient: PatientBean?
        get() = showPatient

    /**
     * Undoes the red marking once the field has content again by restoring the normal text and
     * hint colours; an emptied field keeps whatever colour it has.
     */
    private fun resetNoWarning(editInput: TextView, it: String) {
        if (CheckUtils.isAvailable(it)) {
            editInput.setTextColor(0xFF333333.toInt())
            editInput.setHintTextColor(0xFFA6A6A6.toInt())
        }
    }

    /**
     * The month row is shown only for a non-empty age below 6, with 0 as the parse fallback: "3"
     * shows it, while "12" or "" hides it.
     */
    fun toggleMonthAreaVisiable(editInput: TextView, it: String) {
        val toInt = it.safeToInt(0)
        monthHolder.setVisible(CheckUtils.isAvailable(it) && toInt < 6)
    }

    fun bindPatient(patient: PatientBean) {
        // A patient with neither id nor patientId is logged and ignored, leaving the current
        // binding and screen unchanged.
        if (!CheckUtils.isAvailable(patient.id) && !CheckUtils.isAvailable(patient.patientId)) {
            DLog.e("dev", "没有患者id")
            return
        }
        bindPatient = patient
        // Clearing the picker id makes result build on the newly bound patient again.
        selectedId = null
        showPatient(patient)
    }

    fun unBindPatient() {
        // Only the binding is dropped; the fields on screen and mShowPatient keep their values.
        bindPatient = null
    }

    fun toSelectPatient() {
        // The answer comes back through onActivityResult with the same request code, so the host
        // has to forward its results to that method.
        PatientAddPatientDecorator.actionStart(activity, DoctorConstants.RequestCode.SELECT_PATEINT)
    }

    /**
     * check,mark red not fit rule
     */
    fun checkForMarkRed() {
        // Mirrors the rules in checkPatientInfo but marks every failing field at once instead of
        // stopping at the first; resetNoWarning clears the marks as the user types.
        nameInputDelegate?.run {
            if (!CheckUtils.isAvailable(editInput)) {
                editInput.setTextColor(Color.RED)
                editInput.setHintTextColor(Color.RED)
            }
        }
        phoneInputDelegate?.run {
            if (!CheckUtils.isAvailable(editInput)) {
                editInput.setTextColor(Color.RED)
                editInput.setHintTextColor(Color.RED)
            }
        }
        sexShow?.run {
            if (!CheckUtils.isAvailable(this)) {
                this.setTextColor(Color.RED)
                this.setHintTextColor(Color.RED)
            }
        }
        ageInput?.run ageRun@{
            if (!CheckUtils.isAvailable(this) || SafeValueUtils.toInt(this.text) > 120) {
                this.setTextColor(Color.RED)
                this.setHintTextColor(Color.RED)
            }
            // The month field is marked when age is below 6 and month above 11, or when both read
            // 0. For example, age 2 with month 14 is marked, and age 7 with any month is not.
            ageMonthInput?.run {
                //valid val age or month is ok, pls make sure when age 0 month must validate
                if (!(SafeValueUtils.toInt(this@ageRun.text) >= 6 || SafeValueUtils.toInt(this.text) <= 11) ||
                    (SafeValueUtils.toInt(this@ageRun.text) == 0 && SafeValueUtils.toInt(this.text) == 0)
                ) {
                    this.setTextColor(Color.RED)
                    this.setHintTextColor(Color.RED)
                }
            }
        }
    }

    /**
     * Returns at once because the dialog does not block, so on false the caller should stop.
     * Tapping the dialog button runs the action that scrolls to the first failing field or reopens
     * the sex menu.
     */
    fun checkWithTip(): Boolean {
        val result = checkPatientInfo()
        if (result.first) {
            return true
        }
        DialogFactory.alert(activity.supportFragmentManager, "提示", result.second, "立即填写") {
            runConfirmAction(result, it)
        }
        return false
    }

    /**
     * Starts from a copy of the bound patient, or a blank one when none is bound or a patient was
     * picked, and overwrites the editable fields with what is on screen.
     */
    override val result: PatientBean get() {
        // The clone below is taken from the getter's copy, so edits to the returned bean never
        // reach the stored patient.
        val base = if (selectedId == null) bindPatient else null
        return (base?.clone() as PatientBean? ?: PatientBean()).apply {
            id = selectedId ?: base?.id
            patientId = base?.patientId
            videoId = base?.videoId
            familyId = base?.familyId
            unionId = base?.unionId
            name = nameInputDelegate?.result
            sex = if (CheckUtils.isAvailable(sexShow)) StringConverter.getSexUS(sexShow?.text.toString()) else ""
            age = ageInput?.text.toString()
            // Months are appended only when age parses below 6: age "3" with month "5" gives
            // "3,5", and age "30" gives "30,". The "0" argument is the fallback passed for the
            // month text.
            age_month =
                age + "," + if (SafeValueUtils.toInt(age) < 6) SafeValueUtils.getString(ageMonthInput, "0") else ""
            phone = StringUtils.formatPhone(phoneInputDelegate?.result)
        }
    }

    fun init(view: View) {
        activity = view.context as BusinessActivity
        // Every later lookup is scoped to this layout, so fields outside patient_layout are not
        // found.
        container = view.findViewById<ViewGroup>(R.id.patient_layout)
        // A missing holder leaves its delegate null, which makes the checks skip that field.
        container.findViewById<View>(R.id.phone_holder)?.let {
            phoneInputDelegate = SimpleInputDelegate("手机号").apply {
                init(it)
            }
        }
        phoneInputDelegate?.editInput?.run {
            inputType = InputType.TYPE_CLASS_PHONE
            // Limits input to at most 11 characters, entered on the phone keypad.
            filters = arrayOf(InputFilter.LengthFilter(11))
            listenTextChange(phoneInputDelegate!!.editInput) { v, it ->
                resetNoWarning(v, it)
            }
        }
        container.findViewById<View>(R.id.name_holder)?.let {
            nameInputDelegate = SimpleInputDelegate("姓名").apply {
                init(it)
            }
        }
        nameInputDelegate?.editInput?.run {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            maxLines = 2
            listenTextChange(nameInputDelegate!!.editInput) { v, it -> resetNoWarning(v, it) }
        }
        sexShow = container.findViewById(R.id.sex_show)
        sexArea = container.findViewById(R.id.rly_sex_area)
        ageInput = container.findViewById(R.id.et_age)
        monthHolder = container.findViewById(R.id.lly_month_holder)
        ageMonthInput = container.findViewById(R.id.et_age_month)
        sexShow?.run {
            listenTextChange(this) { editInput, it -> resetNoWarning(editInput, it) }
        }
        ageInput?.run {
            listenTextChange(this) { editInput, it -> resetNoWarning(editInput, it) }
        }
        ageMonthInput?.run {
            listenTextChange(this) { editInput, it -> resetNoWarning(editInput, it) }
        }
        ageInput?.let { input ->
            listenTextChange(input) { v, it -> resetNoWarning(v, it) }
            // The month listener is attached only when noMonth is false; otherwise the month row
            // keeps whatever visibility the layout or setPatientShow gives it.
            if (!noMonth) {
                listenTextChange(input) { v, it -> toggleMonthAreaVisiable(v, it) }
            }
        }
        sexArea?.onClick {
            showSexMenu()
        }
        container.findViewById<View>(R.id.optionalTip).setVisible(optional)
    }

    /**
     * Each call adds another watcher, and the callback receives the full current text after every
     * change.
     */
    private fun listenTextChange(it: TextView, function: (TextView, String) -> Unit) {
        it.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                function(it, s.toString())
            }
        })
    }

    private fun showPatient(patientBean: PatientBean?) {
        showPatient = patientBean
        // The event goes out before the fields are filled, so subscribers get the bean but cannot
        // rely on the form already showing it.
        RxBus.get().post("patient_selected_prescribe", patientBean)
        setPatientShow(
            patientBean?.name,
            patientBean?.sex,
            StringConverter.getAgeFromAgeMonth(
                patientBean?.age_month,
                patientBean?.age
            ),
            StringConverter.formatToAge(patientBean?.age_month, false),
            patientBean?.phone
        )
    }

    /**
     * The month field is not considered; the form counts as empty only when phone, name, sex and
     * age all fail CheckUtils.isAvailable.
     */
    fun isEmpty(): Boolean {
        return !CheckUtils.isAvailable(phoneInputDelegate?.editInput)
                && !CheckUtils.isAvailable(nameInputDelegate?.editInput)
                && !CheckUtils.isAvailable(sexShow)
                && !CheckUtils.isAvailable(ageInput)
    }

    /**
     * run the confirm action
     */
    private fun runConfirmAction(
        result: Triple<Boolean, String, () -> Unit>,
        view: View
    ) {
        result.third()
    }

    private fun EditText.scrollToInput(secondView: TextView = this) {
        PrescribeHelper.notifyScrollAndShowInput(this)
    }

    private fun TextView.markRedIf(function: () -> Boolean) {
        if (function()) {
            setTextColor(Color.RED)
            setHintTextColor(Color.RED)
        }
    }

    /**
     * Checks run in the order phone, name, sex, age, month, and the first failure returns; a null
     * view or delegate skips its check. Inside each run block, result and editInput refer to the
     * delegate's members, not this class's result.
     */
    private fun checkPatientInfo(): Triple<Boolean, String, () -> Unit> {
        phoneInputDelegate?.run {
            when {
                !CheckUtils.isAvailable(editInput) -> return Triple(
                    false,
                    "患者手机号不能为空"
                ) {
                    phoneInputDelegate!!.editInput.scrollToInput()
                }
                // StringUtils.isPhone judges the delegate's own result text.
                !StringUtils.isPhone(result) -> return Triple(
                    false,
                    "患者手机号格式不正确!"
                ) {
                    phoneInputDelegate!!.editInput.scrollToInput()
                }
                else -> {}
            }
        }
        nameInputDelegate?.run {
            when {
                !CheckUtils.isAvailable(result) -> return Triple(
                    false,
                    "患者姓名不能为空"
                ) {
                    nameInputDelegate!!.editInput.scrollToInput()
                }
                else -> {}
            }
        }
        sexShow?.run {
            when {
                !CheckUtils.isAvailable(sexShow) -> return Triple(
                    false,
                    "患者性别不能为空"
                ) {
                    // Sex has no text input, so the action scrolls to the label and opens the
                    // picker menu.
                    PrescribeHelper.notifyScrollTo(sexShow!!)
                    showSexMenu()
                }
                else -> {}
            }
        }
        ageInput?.run ageRun@{
            if (!CheckUtils.isAvailable(this)) {
                return Triple(false, "患者年龄不能为空") {
                    ageInput!!.scrollToInput()
                }
            }
            if (SafeValueUtils.toInt(this.text) > 120) {
                return Triple(false, "患者年龄不能大于120岁") {
                    ageInput!!.scrollToInput()
                }
            }
            ageMonthInput?.run {
                // Zero is checked before the month range. An age of 0 fails whenever the month
                // also reads 0, and the action falls back to the age input when the month row is
                // disabled.
                if (SafeValueUtils.toInt(this@ageRun.text) == 0 && SafeValueUtils.toInt(this.text) == 0) {
                    return Triple(false, "患者年龄不能为0") {
                        if (!noMonth) {
                            ageMonthInput!!.scrollToInput()
                        } else {
                            ageInput!!.scrollToInput()
                        }
                    }
                }
                // Passes when noMonth is set, when age is 6 or more, or when month is at most 11:
                // age 2 with month 8 passes, while age 2 with month 14 fails. return@run leaves
                // only the month block, so control reaches the success triple.
                if ((!noMonth && SafeValueUtils.toInt(this@ageRun.text) >= 6)
                    || (!noMonth && SafeValueUtils.toInt(this.text) <= 11)
                    || noMonth
                ) {
                    return@run
                }
                return Triple(false, "患者年龄月份异常") {
                    ageMonthInput!!.scrollToInput()
                }
            }
        }
        // Success carries an empty message and an action that does nothing.
        return Triple(true, "") {}
    }

    fun setPatientName(name: String) {
        nameInputDelegate?.setText(name)
    }

    fun setPatientPhone(phone: String) {
        phoneInputDelegate?.setText(phone)
    }

    fun setPatientShow(
        name: String?,
        sex: String?,
        age: String?,
        month: String?,
        phone: String?
    ) {
        setPatientName(name.safeValue())
        setPatientPhone(phone.safeValue())
        // Stored sex codes are shown through getSexZH; applySex uses the same conversion, and
        // result converts back with getSexUS.
        sexShow?.text = (if (CheckUtils.isAvailable(sex)) StringConverter.getSexZH(sex) else "")
        ageInput?.setText(age.safeValue())
        // Setting the age text already fires the month-visibility listener; the explicit calls
        // below then set the row state directly and also reset the month text.
        if (CheckUtils.isAvailable(age)) {
            if (SafeValueUtils.toInt(age) >= 6) {
                ageMonthInput?.setText("")
                monthHolder.setVisible(false)
            } else {
                if (!noMonth) {
                    // A month reading 0 is passed on as an empty string before parsing, while
                    // month "5" ends as "5". With noMonth and an age below 6, the month field is
                    // left untouched.
                    ageMonthInput?.setText(SafeValueUtils.toInt(if (SafeValueUtils.toInt(month) != 0) month.safeValue() else "").toString())
                    monthHolder.setVisible(true)
                }
            }
        }else {
            ageMonthInput?.setText("")
            monthHolder.setVisible(false)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // SELECT_PATEINT is the code toSelectPatient starts with. The picked patient is displayed
        // and its id kept in selectedId, but bindPatient is not replaced.
        if (requestCode == DoctorConstants.RequestCode.SELECT_PATEINT) {
            if (resultCode == Activity.RESULT_OK) {
                KwDataEvent.onEvent("click_online_patient", null)
                RxBus.get().post("select_patient", "")
                // A missing extra or null data leaves the form as it was, although the event and
                // the bus message have already been sent.
                val patientInfo: PatientBean? = data?.getParcelableExtra("patient_info")
                patientInfo?.let {
                    selectedId = it.id
                    showPatient(it)
                }
            }
        } else if (requestCode == DoctorConstants.RequestCode.ONLINE_ADD_ADDRESS) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val name = data.getStringExtra("address_name")
                val mobile = data.getStringExtra("address_phone")
                // Nothing is offered when both name and phone are absent; otherwise a confirm
                // dialog asks whether to copy them into the form.
                if (!CheckUtils.isAvailable(name) && !CheckUtils.isAvailable(mobile)) {
                    return
                }
                val content = "是否同步${name ?: ""} ${mobile ?: ""}为患者信息？"
                DialogFactory.confirm(activity.supportFragmentManager, content, "取消", "同步", object : OnOkCancelClick {
                    override fun onOk() {
                        // Only the values actually returned are written, so a missing phone keeps
                        // the phone already typed.
                        name?.let { setPatientName(it) }
                        mobile?.let { setPatientPhone(it) }
                    }

                    override fun onCancel() {}
                })
            }
        }
    }

    private fun showSexMenu() {
        // Hides the keyboard so it does not cover the menu.
        SoftInputUtils.hideSoftInput()
        DialogFactory.createSexMenuDialog {
            applySex(it)
        }.show()
    }

    private fun applySex(it: String) {
        // The value from the menu is stored on screen in display form; result turns it back with
        // getSexUS.
        ViewUtils.setText(sexShow, StringConverter.getSexZH(it))
    }
}
