/*
 * Manages a prescription screen's patient-info block: phone, name, gender, age in years and
 * months. It binds the views in init, then keeps the raw phone number and a logout flag in sync as
 * the user types. Phone and name edits feed one throttled LiveData whose observer asks the server
 * whether that patient has logged out. Results are kept only if both fields are unchanged. The
 * check methods and checkAllAndMarkRed read the same views and flags to report or mark errors, and
 * result packs the current state into a PatientInfo. init must run first; before that every view
 * reference is null and the view calls do nothing.
 */
package com.kw13.app.decorators.prescription.special.patientinfo

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView

import androidx.annotation.CheckResult

import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.utils.lang.StringUtils
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.prescription.special.MarkRedUtils
import com.kw13.app.extensions.noToastSimpleNetAction
import com.kw13.app.extensions.safeToInt
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setInvisible
import com.kw13.app.model.response.PatientLogoutState
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.databinding.livedata.ThrottleLiveData

/**
 * 处方 - 代理 - 患者信息
 */
class PatientInfoDelegate(private val decorator: BaseDecorator) {

    /**
     * Input views, all found in init; each use goes through a null-safe call, so a layout missing
     * one of these ids skips its checks.
     */
    private var etPhone: EditText? = null
    private var etName: EditText? = null
    private var rbMale: RadioButton? = null
    private var rbFemale: RadioButton? = null
    private var etAge: EditText? = null
    private var monthContainer: ViewGroup? = null
    private var etMonth: EditText? = null

    /**
     * Age in years below which the months field is shown and validated, so ages 0 to 5 take a
     * month value.
     */
    private val ageThreshold = 6

    /**
     * Title, unit and divider views that MarkRedUtils marks or resets to show which input is in
     * error.
     */
    private var phoneTitle: TextView? = null
    private var phoneDivider: View? = null
    private var nameTitle: TextView? = null
    private var nameDivider: View? = null
    private var ageUnit: TextView? = null
    private var ageDivider: View? = null
    private var monthUnit: TextView? = null
    private var monthDivider: View? = null


    /**
     * Set from update only when the incoming id is non-blank, and reset to null by clear.
     */
    var patientId: String? = null
    var patientPreId: String? = null
    //当前的患者手机号
    private var phone: String = ""
    //是否注销了
    private var isLogout = false

    /**
     * 手机号、姓名输入防抖，用于查询患者是否已注销
     */
    private val throttledName: ThrottleLiveData<String> = ThrottleLiveData(500)

    /**
     * Builds a fresh PatientInfo from the views on each read. phone is the stored raw number,
     * while the last argument is the phone field's text, which may be masked by coverPhone. Gender
     * is "M" only when the male button is checked, otherwise "F". Age and month fall back to "0"
     * through safeValue.
     */
    val result: PatientInfo
        get() = PatientInfo(
            safeValue(patientId),
            safeValue(patientPreId),
            phone,
            safeValue(etName?.text?.toString()),
            (if (rbMale?.isChecked == true) "M" else "F"),
            safeValue(
                etAge?.text?.toString(),
                "0"
            ),
            (safeValue(
                etMonth?.text?.toString(),
                "0"
            )),
            (safeValue(etPhone?.text?.toString()))
        )

    val nameET: EditText?
        get() = etName

    /**
     * Finds the views, defaults gender to male, wires the edit listeners and then the throttled
     * observer. Any preset data is applied last, through update.
     */
    fun init(
        view: View,
        patientData: PatientInfo? = null
    ) {
        etPhone = view.findViewById(
            R.id.etPatientPhone
        )
        etName = view.findViewById(
            R.id.etPatientName
        )
        rbMale = view.findViewById(
            R.id.rbPatientMale
        )
        rbFemale = view.findViewById(
            R.id.rbPatientFemale
        )
        etAge = view.findViewById(R.id.etPatientAge)
        monthContainer = view.findViewById(R.id.monthContainer)
        etMonth = view.findViewById(R.id.etPatientMonth)

        phoneTitle = view.findViewById(R.id.phoneTitle)
        phoneDivider = view.findViewById(R.id.phoneDivider)
        nameTitle = view.findViewById(R.id.nameTitle)
        nameDivider = view.findViewById(R.id.nameDivider)
        ageUnit = view.findViewById(R.id.ageUnit)
        ageDivider = view.findViewById(R.id.ageDivider)
        monthUnit = view.findViewById(R.id.monthUnit)
        monthDivider = view.findViewById(R.id.monthDivider)


        rbMale?.isChecked = true

        bindEdits()

        // The observer ignores the emitted value and reads the stored phone field and the name
        // view directly. A change to either field therefore rechecks the current pair, for example
        // phone valid and name "Li" with length 2.
        this.throttledName.observe(decorator.activity) {
            val name = safeValue(nameET?.text?.toString())
            val check = safeValue(name)
            //防抖后、有值时查询
            if (StringUtils.isPhone(phone) && CheckUtils.isAvailable(
                    check
                ) && check.length >= 2
            ) {
                checkLogout(phone, check)
            }
        }


        //有默认数据
        if (patientData != null) {
            update(patientData)
        }
    }

    /**
     * Each listener clears that field's red mark. The phone and name listeners also post to the
     * shared throttle and clear isLogout, because a logout result applies only to the exact phone
     * and name pair it was queried with. Clearing the flag also unmarks the other field of the
     * pair.
     */
    private fun bindEdits() {
        etPhone?.let {
            MarkRedUtils.listenerEdit(it) {
                MarkRedUtils.resetNoWarn(it, phoneTitle, phoneDivider)
                // Keeps the typed phone as the raw value that validation and the logout query use.
                phone = safeValue(it)
                //防抖编辑
                throttledName.postValue(safeValue(it))
                if (isLogout) {
                    isLogout = false
                    //重置去错
                    MarkRedUtils.resetNoWarn(nameTitle, nameDivider)
                }
            }
        }
        etName?.let {
            MarkRedUtils.listenerEdit(it) {
                MarkRedUtils.resetNoWarn(it, nameTitle, nameDivider)
                throttledName.postValue(safeValue(it))
                if (isLogout) {
                    isLogout = false
                    MarkRedUtils.resetNoWarn(it, phoneTitle, phoneDivider)
                }
            }
        }
        etAge?.let {
            MarkRedUtils.listenerEdit(it) {
                MarkRedUtils.resetNoWarn(it, ageUnit, ageDivider)
                // Age changes decide whether the months input is shown; see updateMonthVisibility.
                updateMonthVisibility(it)
            }
        }
        etMonth?.let {
            MarkRedUtils.listenerEdit(it) {
                MarkRedUtils.resetNoWarn(it, monthUnit, monthDivider)
            }
        }
    }

    /**
     * 更新手机号
     */
    fun updatePhoneOnly(
        phone: String
    ) {
        // The field shows the possibly masked number. The raw one is assigned after setText, so it
        // wins over anything the phone edit listener stores when setText triggers it.
        val finalPhone = coverPhone(
            phone
        )
        etPhone?.setText(
            finalPhone
        )
        this.phone = phone
    }

    /**
     * 更新名字
     */
    fun updateNameOnly(
        name: String
    ) {
        etName?.setText(
            name
        )
    }

    /**
     * 校验全部输入并标红错误项
     */
    fun checkAllAndMarkRed() {
        //手机号
        etPhone?.let {
            if (!CheckUtils.isAvailable(
                    phone
                ) || !StringUtils.isPhone(
                    phone
                )
            ) {
                MarkRedUtils.markRed(phoneTitle, phoneDivider)
            }
        }
        etName?.let {
            if (!CheckUtils.isAvailable(
                    it.text.toString()
                )
            ) {
                MarkRedUtils.markRed(nameTitle, nameDivider)
            }
        }
        etAge?.let {
            val age = it.text.toString()
            if (!CheckUtils.isAvailable(age) || SafeValueUtils.toInt(age) > 120) {
                MarkRedUtils.markRed(ageUnit, ageDivider)
            }
            etMonth?.let {
                val smonth = it.text.toString()
                // && binds before ||, so this marks when age and month are both 0, or when month
                // exceeds 11. For example, age "3" with month "12" is marked.
                if (SafeValueUtils.toInt(age) == 0 && SafeValueUtils.toInt(smonth) == 0 || SafeValueUtils.toInt(smonth) > 11) {
                    MarkRedUtils.markRed(monthUnit, monthDivider)
                }
            }
        }
        // A logged-out result marks both phone and name, even when their format is fine.
        if (isLogout) {
            MarkRedUtils.markRed(phoneTitle, phoneDivider)
            MarkRedUtils.markRed(nameTitle, nameDivider)
        }
    }


    /**
     * 只校验已填写的项
     */
    fun checkIfNotEmpty(errorBlock: (msg: String, view: View?) -> Unit) =
        with(validateLoosely()) {
            if (this.first.not()) {
                errorBlock(this.second, this.third)
            }
            this.first
        }

    @CheckResult
    fun check(errorBlock: (msg: String, view: View?) -> Unit) =
        with(validateInput()) {
            if (first.not()) {
                errorBlock(this.second, this.third)
            }
            first
        }

    /**
     * Resets ids, raw phone, all text fields and gender to male.
     */
    fun clear() {
        patientId = null
        patientPreId = null
        phone = ""
        etPhone?.text?.clear()
        etName?.text?.clear()
        etAge?.text?.clear()
        etMonth?.text?.clear()
        rbMale?.isChecked = true
    }


    /**
     * 全部校验,检测到空值适配
     */
    private fun validateInput(): Triple<Boolean, String, View?> {

        if (etPhone != null) {
            if (!CheckUtils.isAvailable(
                    phone
                )
            ) {
                return Triple(false, "患者手机号不能为空", etPhone)
            }

            if (!StringUtils.isPhone(
                    phone
                )
            ) {
                return Triple(false, "患者手机号格式不正确!", etPhone)
            }
        }

        if (etName != null) {
            if (!CheckUtils.isAvailable(etName!!.text.toString())) {
                return Triple(false, "患者姓名不能为空", etName)
            }
        }

        if (isLogout) {
            return Triple(false, "该患者已注销", etPhone)
        }

        if (etAge != null) {
            val age: String = etAge!!.text.toString()
            if (!CheckUtils.isAvailable(
                    age
                )
            ) {
                return Triple(false, "患者年龄不能为空", etAge)
            }
            if (SafeValueUtils.toInt(
                    age
                ) > 120
            ) {
                return Triple(false, "患者年龄不能大于120岁", etAge)
            }

            // Month rules apply only while the months field is visible and age is under 6. Age "0"
            // with month "0" fails as a zero age, age "5" with month "12" fails as a bad month,
            // and age "7" skips both rules.
            if (etMonth != null) {
                if (etMonth!!.visibility == View.VISIBLE && SafeValueUtils.toInt(
                        age
                    ) < ageThreshold
                ) {
                    val month: String = etMonth!!.text.toString()
                    if (SafeValueUtils.toInt(
                            age
                        ) == 0 && SafeValueUtils.toInt(month) == 0
                    ) {
                        return Triple(false, "患者年龄不能为0", etMonth)
                    }
                    if (SafeValueUtils.toInt(
                            month
                        ) > 11
                    ) {
                        return Triple(false, "患者年龄月份异常", etMonth)
                    }
                }
            }
        }

        return Triple(true, "", null)
    }

    /**
     * Like validateInput but only checks what is filled in. A blank phone or name passes, a
     * non-blank phone must still match the phone format, and the logout flag still blocks.
     */
    private fun validateLoosely(): Triple<Boolean, String, View?> {
        if (etPhone != null) {

            if (CheckUtils.isAvailable(
                    phone
                ) && !StringUtils.isPhone(
                    phone
                )
            ) {
                return Triple(false, "患者手机号格式不正确!", etPhone)
            }
        }
        if (isLogout) {
            return Triple(false, "该患者已注销", etPhone)
        }
        if (etAge != null) {
            val age: String = etAge!!.text.toString()
            if (SafeValueUtils.toInt(
                    age
                ) > 120
            ) {
                return Triple(false, "患者年龄不能大于120岁", etAge)
            }

            if (etMonth != null) {
                if (etMonth!!.visibility == View.VISIBLE && SafeValueUtils.toInt(
                        age
                    ) < ageThreshold
                ) {
                    val month: String = etMonth!!.text.toString()
                    // Requires a non-blank age, so an empty age with month 0 is not reported as a
                    // zero age.
                    if (CheckUtils.isAvailable(
                            age
                        )
                        && SafeValueUtils.toInt(age) == 0
                        && SafeValueUtils.toInt(
                            month
                        ) == 0
                    ) {
                        return Triple(false, "患者年龄不能为0", etMonth)
                    }
                    if (SafeValueUtils.toInt(
                            month
                        ) > 11
                    ) {
                        return Triple(false, "患者年龄月份异常", etMonth)
                    }
                }
            }
        }

        return Triple(true, "", null)
    }


    /**
     * Shows the months container only for a non-blank age below ageThreshold. For example, "5"
     * shows it, while "6" or "" hide it and clear any month entered.
     */
    private fun updateMonthVisibility(age: String) {
        val ageInt = safeToInt(age, 0)
        val visible = CheckUtils.isAvailable(age) && ageInt < ageThreshold
        monthContainer?.let {
            setInvisible(it, visible)
        }
        if (!visible) {
            etMonth?.text?.clear()
        }
    }

    /**
     * 更新患者信息
     */
    fun update(patientInfo: PatientInfo) {
        // A blank id keeps the current patientId instead of wiping it; patientPreId follows the
        // same rule below.
        if (CheckUtils.isAvailable(patientInfo.id)) {
            patientId = patientInfo.id
        }
        // Shows phoneEtShow when given, otherwise the raw phone passed through coverPhone.
        etPhone?.setText(
            if (CheckUtils.isAvailable(patientInfo.phoneEtShow)) patientInfo.phoneEtShow else coverPhone(
                safeValue(patientInfo.phone)
            )
        )
        // Set after setText so the raw number wins over whatever the phone edit listener stores
        // during setText.
        phone = safeValue(patientInfo.phone)
        etName?.setText(
            safeValue(patientInfo.name)
        )
        etAge?.setText(
            safeValue(patientInfo.age)
        )
        etMonth?.setText(
            safeValue(patientInfo.month)
        )
        if (CheckUtils.isAvailable(patientInfo.patientPreId)) {
            patientPreId = patientInfo.patientPreId
        }
        // A missing gender, "M" or "男" selects male; any other value selects female.
        if (patientInfo.gender.isNullOrEmpty()
            || "M" == patientInfo.gender
            || "男" == patientInfo.gender
        ) {
            rbMale?.isChecked = true
        } else {
            rbFemale?.isChecked = true
        }

        //重置标红状态
        MarkRedUtils.resetNoWarn(
            safeValue(
                patientInfo.phone
            ), phoneTitle, phoneDivider
        )
        MarkRedUtils.resetNoWarn(
            safeValue(
                patientInfo.name
            ), nameTitle, nameDivider
        )
        MarkRedUtils.resetNoWarn(
            safeValue(
                patientInfo.age
            ), ageUnit, ageDivider
        )
        MarkRedUtils.resetNoWarn(
            safeValue(
                patientInfo.month
            ), monthUnit, monthDivider
        )

    }

    /**
     * Checks only the logout flag set by checkLogout. It returns false and calls errorBlock with
     * the phone view when the patient has logged out.
     */
    fun onlyCheckPatientLogout(
        errorBlock: (msg: String, view: View?) -> Unit
    ) = with(
        if (isLogout) {
            Triple(false, "该患者已注销", etPhone)
        } else {
            Triple(true, "", null)
        }
    ) {
        if (first.not()) {
            errorBlock(this.second, this.third)
        }
        first
    }

    /**
     * 处理号码字样
     */
    fun coverPhone(phone: String): String {
        // Masks the number only when the current doctor has need_hidephone set; a null doctor
        // leaves it unchanged.
        return if (DoctorApp.getDoctor()?.need_hidephone == true) {
            StringUtils.coverPhone(
                phone
            )
        } else phone
    }

    /**
     * phone is the raw number used for validation and queries; phoneEtShow, when present, is the
     * text shown in the phone field instead.
     */
    data class PatientInfo(
        val id: String?,
        val patientPreId: String?,

        /**
         * phone和name可能为空，msg提示
         */
        val phone: String?,
        val name: String?,

        val gender: String?,
        val age: String?,
        val month: String?,
        val phoneEtShow: String?//仅是手机号的UI
    )

    /**
     * 查询该手机号和姓名对应的患者是否已注销
     */
    private fun checkLogout(phone: String, name: String) {
        /**
         * Queries the server with this phone and name pair; the reply is handled in onSuccess
         * below.
         */
        DoctorHttp.api()
            .CheckPatientIsLogout(
                phone, name
            )
            .compose(
                decorator.netTransformer()
            )
            .subscribe(
                noToastSimpleNetAction<PatientLogoutState> {
                    onSuccess {
                        // Discards a reply whose phone or name no longer matches the current
                        // input, so a slow response cannot flag a pair the user has already
                        // changed.
                        if (phone != this@PatientInfoDelegate.phone || name != safeValue(etName?.text?.toString())) return@onSuccess
                        // Stores the server's flag, so a later reply of false also clears an
                        // earlier true.
                        isLogout = it.is_logout
                        if (isLogout) {
                            ToastUtils.show("该患者已注销")
                            MarkRedUtils.markRed(phoneTitle, phoneDivider)
                            MarkRedUtils.markRed(nameTitle, nameDivider)
                        }
                    }
                }
            )
    }
}
