/*
 * Binds a patient form (name, sex, age in years and months, phone) inside a given view, fills it
 * from a PatientBean, and builds a PatientBean back from what was typed. init must run first,
 * because it resolves the activity and every lateinit view that the other methods use. A patient
 * chosen through toSelectPatient comes back in onActivityResult, which fills the form through
 * setPatientShow and posts bus events. bindPatient also keeps a copy that result uses as its base.
 * checkWithTip validates field by field in a fixed order, while checkForMarkRed highlights every
 * empty field at once.
 */
package com.kw13.app.decorators.prescription.tackpic

import android.app.Activity
import android.content.Intent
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
import com.kw13.app.extensions.hide
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.show
import com.kw13.app.model.bean.PatientBean
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.utils.StringConverter
import com.kw13.lib.view.dialog.DialogFactory

/**
 * optional only toggles the visibility of the optionalTip view in init; onCheckInput does not read
 * it.
 */
class PatientInfoDelegate(val optional: Boolean = false) : PatientResult {

    private lateinit var container: ViewGroup

    lateinit var activity: BusinessActivity

    // Stored and handed out as copies, so the bound patient is never shared
    var bindPatient: PatientBean? = null
        get() {
            return field?.let { it.clone() as PatientBean }
        }
        private set(value) {
            field = value?.let { it.clone() as PatientBean }
        }

    /**
     * Set by setPatientShow(PatientBean), including from onActivityResult, so it can differ from
     * bindPatient, which only bindPatient(patient) assigns; it can also be null when a null
     * patient is shown.
     */
    var mShowPatient: PatientBean? = null
        private set

    /**
     * Set to true by checkForMarkRed; nothing in this class reads it.
     */
    var showWarning = false

    private lateinit var nameInput: EditText

    private lateinit var sexShow: TextView

    private lateinit var ageShow: EditText

    private lateinit var monthShow: EditText

    private lateinit var phoneInput: EditText

    fun init(view: View) {
        // The view's context is cast directly, so it must be a BusinessActivity.
        activity = view.context as BusinessActivity
        container = view.findViewById(R.id.patient_layout) as ViewGroup
        nameInput = container.findViewById(R.id.name_input)
        sexShow = container.findViewById(R.id.sex_show)
        ageShow = container.findViewById(R.id.age_show)
        monthShow = container.findViewById(R.id.month_show)
        phoneInput = container.findViewById(R.id.phone_input)
        val monthLayout = container.findViewById<LinearLayout>(R.id.month_layout)

        // checkNullAndWarning resets the background only for non-empty text, so a red mark stays
        // until the user types something.
        nameInput.listenEdit(this::checkNullAndWarning)

        // The sex field is filled from the dialog through ViewUtils.setText, which triggers this
        // watcher and clears the red mark.
        sexShow.listenEdit(this::checkNullAndWarning)
        phoneInput.listenEdit(this::checkNullAndWarning)
        // Any age edit restores the age_layout border. For example, typing "5" shows the month
        // row, while "6" hides it and clears the months.
        ageShow.listenEdit { tv, text ->
            container.findViewById<LinearLayout>(R.id.age_layout).setBackgroundResource(R.drawable.bg_corner_stroker_input)
            if (CheckUtils.isAvailable(text)) {
                // The month field is only offered for patients younger than 6
                if (Integer.parseInt(text) >= 6) {
                    monthLayout.hide()
                    monthShow.setText("")
                } else {
                    monthLayout.show()
                }
            }
        }
        monthShow.listenEdit { tv, text ->
            container.findViewById<LinearLayout>(R.id.age_layout).setBackgroundResource(R.drawable.bg_corner_stroker_input)
            checkNullAndWarning(tv, text)
            // Months are clamped: entering 15 rewrites the field to "12" and moves the cursor to
            // the end. The rewrite fires this watcher again, but 12 passes unchanged.
            if (CheckUtils.isAvailable(text) && Integer.parseInt(text) > 12) {
                ViewUtils.setText(monthShow, "12")
                monthShow.setSelection(monthShow.text.length)
            }
        }

        sexShow.setOnClickListener {
            showSexMenu()
        }
        container.findViewById<TextView>(R.id.optionalTip).setVisible(optional)
    }

    fun toSelectPatient() {
        PatientAddPatientDecorator.actionStart(activity, DoctorConstants.RequestCode.SELECT_PATEINT)
    }

    /**
     * A patient without an id is only logged, and both the form and the bound copy stay unchanged.
     */
    fun bindPatient(patient: PatientBean) {
        if (patient.id != null) {
            bindPatient = patient
            setPatientShow(patient)
        } else {
            DLog.e("dev", "没有患者id")
        }
    }
    private fun showSexMenu() {
        SoftInputUtils.hideSoftInput()
        DialogFactory.createSexMenuDialog(object : DialogFactory.OnSexMenuItemClick {
            override fun onSexClick(sexType: String) {
                ViewUtils.setText(sexShow, StringConverter.getSexZH(sexType))
            }
        }).show()
    }

    private fun checkNullAndWarning(view: TextView, inputStr: String) {
        if (CheckUtils.isAvailable(inputStr)) {
            view.setBackgroundResource(R.drawable.bg_corner_stroker_input)
        }
    }

    /**
     * Months are dropped when the age is 6 or more, matching the age watcher; for example, age "7"
     * with month "3" leaves the month field empty.
     */
    fun setPatientShow(name: String?, sex: String?, age: String?, month: String?, phone: String?) {
        nameInput.setText(name)
        sexShow.setText(if (CheckUtils.isAvailable(sex)) StringConverter.getSexZH(sex) else "")
        ageShow.setText(age)
        if (SafeValueUtils.toInt(age) >= 6) {
            monthShow.setText("")
        } else {
            monthShow.setText(month)
        }
        phoneInput.setText(phone)
    }

    /**
     * The bus event is posted before the fields are filled, even for a null patient. age_month is
     * split by StringConverter.formatToAge into years (true) and months (false).
     */
    fun setPatientShow(patient: PatientBean?) {
        this.mShowPatient = patient
        RxBus.get().post("patient_selected_prescribe", patient)
        setPatientShow(patient?.name, patient?.sex, StringConverter.formatToAge(patient?.age_month, true),
                StringConverter.formatToAge(patient?.age_month, false), patient?.phone)
    }

    /**
     * Passes the receiver view along with the text, so one callback such as checkNullAndWarning
     * can serve several fields.
     */
    private fun TextView.listenEdit(function: (view: TextView, it: String) -> Unit) {
        this.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
                function.invoke(this@listenEdit, text.toString())
            }
        })
    }

    /**
     * Starting from a copy of the bound patient keeps its id and other fields while the form
     * values overwrite the rest; with no bound patient, a new PatientBean is used. age_month is
     * "years,months": age "3" with month "4" gives "3,4", and age "8" gives "8," because months
     * are blanked at 6 and above. "0" is passed as the fallback to SafeValueUtils.getString.
     */
    override val result: PatientBean get() {
        val patient = bindPatient?.let { it.clone() as PatientBean } ?: PatientBean()
        patient.name = nameInput.text.toString()
        patient.sex = if (CheckUtils.isAvailable(sexShow)) StringConverter.getSexUS(sexShow.text.toString()) else ""
        patient.age = ageShow.text.toString()
        val month = if (SafeValueUtils.toInt(patient.age) >= 6) "" else SafeValueUtils.getString(monthShow, "0")
        patient.age_month = patient.age + "," + month
        patient.phone = StringUtils.formatPhone(phoneInput.text.toString())
        return patient
    }

    /**
     * When validation fails, the alert shows the failure message, and its button runs the action
     * returned with that failure to scroll to and mark the offending field.
     */
    fun checkWithTip(): Boolean {
        val ret = onCheckInput()
        if (!ret.first) {
            DialogFactory.alert(activity.supportFragmentManager,
                    "提示", ret.second, "立即填写", View.OnClickListener {
                ret.third()
            })
        }
        return ret.first
    }

    /**
     * target defaults to the input itself; the age checks pass age_layout so the whole age row is
     * outlined.
     */
    private fun markFieldRed(editText: EditText, target: View = editText) {
        PrescribeHelper.notifyScrollAndShowInput(editText)
        target.background = activity.getDrawable(R.drawable.ic_stroke_mark_red)
    }

    /**
     * Unlike onCheckInput, this marks every failing field instead of stopping at the first, and it
     * does not check the phone format.
     */
    fun checkForMarkRed() {
        showWarning = true
        if (!CheckUtils.isAvailable(nameInput)) {
            nameInput.background = activity.getDrawable(R.drawable.ic_stroke_mark_red)
        }

        if (!CheckUtils.isAvailable(sexShow)) {
            sexShow.background = activity.getDrawable(R.drawable.ic_stroke_mark_red)
        }

        val ageLayout = container.findViewById<LinearLayout>(R.id.age_layout)
        // Age counts as missing when it is empty or when years and months both parse to 0, for
        // example "0" years with an empty or "0" month.
        if (!CheckUtils.isAvailable(ageShow)
                || (SafeValueUtils.toInt(ageShow.text) == 0
                        && SafeValueUtils.toInt(monthShow.text) == 0)) {
            ageLayout.background = activity.getDrawable(R.drawable.ic_stroke_mark_red)
        }

        if (!CheckUtils.isAvailable(phoneInput)) {
            phoneInput.background = activity.getDrawable(R.drawable.ic_stroke_mark_red)
        }
    }

    /**
     * Checks name, sex, age, then phone, and returns the first failure as (false, message,
     * action); the action runs only when the alert button is pressed. When every check passes, it
     * returns true, an empty message and a no-op.
     */
    private fun onCheckInput(): Triple<Boolean, String, () -> Unit> {
        if (!CheckUtils.isAvailable(nameInput)) {
            return Triple(false, "患者姓名不能为空", { markFieldRed(nameInput) })
        }

        if (!CheckUtils.isAvailable(sexShow)) {
            // For sex, the action also reopens the sex menu so a value can be picked right away.
            return Triple(false, "患者性别不能为空", {
                PrescribeHelper.notifyScrollTo(sexShow)
                showSexMenu()
                sexShow.background = activity.getDrawable(R.drawable.ic_stroke_mark_red)
            })
        }

        if (!CheckUtils.isAvailable(ageShow)) {
            return Triple(false, "患者年龄不能为空", {
                markFieldRed(ageShow, container.findViewById(R.id.age_layout))
            })
        } else {
            if (SafeValueUtils.toInt(ageShow.text) == 0
                    && SafeValueUtils.toInt(monthShow.text) == 0) {
                return Triple(false, "患者年龄不能为0", {
                    markFieldRed(ageShow, container.findViewById(R.id.age_layout))
                })
            }
        }

        if (!CheckUtils.isAvailable(phoneInput)) {
            return Triple(false, "患者手机号不能为空", { markFieldRed(phoneInput) })
        } else if (!StringUtils.isPhone(phoneInput.text?.toString())) {
            // A badly formatted phone gets a no-op action, so the field is not highlighted.
            return Triple(false, "患者手机号格式不正确!", { })
        }

        return Triple(true, "", { })
    }

    /**
     * Only the select-patient request with RESULT_OK is handled. It fills the form but does not
     * update bindPatient, so result still builds on any earlier bound patient.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == DoctorConstants.RequestCode.SELECT_PATEINT && resultCode == Activity.RESULT_OK) {
            RxBus.get().post("select_patient", "")
            setPatientShow(data?.getParcelableExtra<PatientBean>("patient_info"))
        }
    }

    /**
     * True only when phone, name, sex and age are all empty; the month field is not considered.
     */
    fun isEmpty(): Boolean {
        return !CheckUtils.isAvailable(phoneInput) && !CheckUtils.isAvailable(nameInput)
                && !CheckUtils.isAvailable(sexShow) && !CheckUtils.isAvailable(ageShow)
    }
}
