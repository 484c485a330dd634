/*
 * Drives the doctor sign-up screen: it watches the phone, check code and name fields, colours the
 * phone underline, and enables the commit button once every required input is present. Area and
 * hospital are held as fields. The area comes from an address dialog, and the hospital arrives as
 * an RxBus event on the "hospital" tag. The decorator registers with RxBus in onPreCreate and
 * unregisters in onDestroy, which also releases the countdown that hides the get-code button for
 * 60 ticks. Commit sends every field to registerDoctor and, on success, hands the returned login
 * to LoginUtil.
 */
package com.kw13.app.decorators.login

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import butterknife.OnClick
import com.zenlenix.utils.SoftInputUtils
import com.zenlenix.utils.ToastUtils
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.myself.TitleDecorator
import com.kw13.app.decorators.prescription.AddressSelectDialog
import com.kw13.app.decorators.web.SimpleWebViewDecorator
import com.kw13.app.dialog.CodeVerifyDialog
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.gotoActivity
import com.kw13.app.extensions.hide
import com.kw13.app.extensions.inputText
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.show
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.textWatch
import com.kw13.app.extensions.toast
import com.kw13.app.model.bean.City
import com.kw13.app.model.bean.Province
import com.kw13.app.model.bean.Zone
import com.kw13.app.model.response.CertHospitalBean
import com.kw13.app.util.CountdownUtil
import com.kw13.app.view.OnlyPhoneNumberEditText
import com.kw13.lib.base.BusinessActivity
import com.lxj.xpopup.XPopup

/**
 * Screen decorator whose state lives partly in views, looked up by id on each use, and partly in
 * the province, city, zone and certHospital fields, which only the dialog and bus callbacks set.
 */
class RegisterDoctorDecorator : TitleDecorator() {

    /**
     * Resolved from the application instance when the decorator is constructed, so DoctorApp must
     * already exist by then.
     */
    private val themeColor: Int = ContextCompat.getColor(DoctorApp.getInstance(), R.color.theme)
    /**
     * ARGB colour ints for the phone underline: neutral marks incomplete or unfocused input, and
     * error marks a wrong length or a wrong first digit.
     */
    private val neutralLineColor = -0x110d0f
    private val errorLineColor = -0x10acad

    /**
     * All three area parts must be non-null for the commit button to enable, and toCertHospital
     * and commit dereference them with !!.
     */
    private var province: Province? = null
    private var city: City? = null
    private var zone: Zone? = null
    /**
     * Set only by onSelectHospital and cleared when a different area is picked, so the hospital
     * always belongs to the current area.
     */
    private var certHospital: CertHospitalBean? = null
    /**
     * The counter is built on first use with a tick callback that writes "Ns" into the countdown
     * label; at tick 0 it swaps back to the get-code button.
     */
    private val countdownUtilLazy = lazy {
        CountdownUtil(activity).apply {
            onTimeChange = { tick ->
                if (activity != null) {
                    activity.findViewById<TextView>(R.id.code_count_down_tv).text = "${tick}s"
                    if (tick == 0) {
                        activity.findViewById<TextView>(R.id.get_check_code_tv).show()
                        activity.findViewById<TextView>(R.id.code_count_down_tv).gone()
                    }
                }
            }
        }
    }

    override fun getTitle(): String {
        return "注册新账号"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_register_doctor
    }

    /**
     * Every watcher is attached here, then any "phone" argument is prefilled, which fires the
     * phone watchers just like typing would.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each edit to phone, check code or name re-runs refreshCommitButton so the button tracks
        // the inputs live.
        activity.findViewById<OnlyPhoneNumberEditText>(R.id.phone_et).textWatch {
            onAfterTextChanged {
                refreshCommitButton()
            }
        }
        activity.findViewById<EditText>(R.id.check_code_et).textWatch {
            onAfterTextChanged {
                refreshCommitButton()
            }
        }
        activity.findViewById<EditText>(R.id.name_et).textWatch {
            onAfterTextChanged {
                refreshCommitButton()
            }
        }
        activity.findViewById<OnlyPhoneNumberEditText>(R.id.phone_et).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus -> onPhoneFocusChange(v, hasFocus) }
        // A second watcher on the same field colours the underline by length: for example
        // "12345678901" (11 chars, starting with 1) gives the theme colour and shows the match
        // icon, 12 or more chars give the error colour, and under 11 give neutral.
        activity.findViewById<OnlyPhoneNumberEditText>(R.id.phone_et).textWatch {
            onAfterTextChanged {
                if (activity != null) {
                    val phone =
                        activity.findViewById<OnlyPhoneNumberEditText>(R.id.phone_et).text?.toString() ?: ""
                    if (phone.length == 11) {
                        if (phone[0].toString() == "1") {
                            activity.findViewById<View>(R.id.phone_line_v)
                                .setBackgroundColor(themeColor)

                            activity.findViewById<ImageView>(R.id.phone_match_iv).show()
                        } else {
                            activity.findViewById<View>(R.id.phone_line_v).setBackgroundColor(errorLineColor)
                            activity.findViewById<ImageView>(R.id.phone_match_iv).hide()
                        }
                    } else if (phone.length > 11) {
                        activity.findViewById<View>(R.id.phone_line_v).setBackgroundColor(errorLineColor)
                        activity.findViewById<ImageView>(R.id.phone_match_iv).hide()
                    } else {
                        activity.findViewById<View>(R.id.phone_line_v).setBackgroundColor(neutralLineColor)
                        activity.findViewById<ImageView>(R.id.phone_match_iv).hide()
                    }
                }
            }
        }
        // Both code fields share one colouring rule for the phone underline, applied when the
        // focus moves between them.
        activity.findViewById<EditText>(R.id.check_code_et).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus -> onCheckCodeFocusChange(v, hasFocus) }
        activity.findViewById<EditText>(R.id.register_code_et).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus -> onRegisterCodeFocusChange(v, hasFocus) }

        // orEmpty turns a missing string into an empty one, and any exception while reading the
        // arguments just leaves the phone field blank.
        try {
            val phone = bundleArgs.getString("phone").orEmpty()
            activity.findViewById<OnlyPhoneNumberEditText>(R.id.phone_et).setText(phone)
        } catch (e: Exception) {
            // no phone argument to prefill
        }
    }

    /**
     * When this field gains focus, the phone is judged strictly: a full valid number gets neutral
     * plus the icon, and any other length, even a short one, gets the error colour.
     */
    private fun onCheckCodeFocusChange(v: View, hasFocus: Boolean) {
        if (activity != null) {
            val phone = activity.findViewById<OnlyPhoneNumberEditText>(R.id.phone_et).text?.toString() ?: ""
            if (hasFocus) {
                if (phone.length == 11) {
                    if (phone[0].toString() == "1") {
                        activity.findViewById<View>(R.id.phone_line_v).setBackgroundColor(neutralLineColor)

                        activity.findViewById<ImageView>(R.id.phone_match_iv).show()
                    } else {
                        activity.findViewById<View>(R.id.phone_line_v)
                                .setBackgroundColor(errorLineColor)
                        activity.findViewById<ImageView>(R.id.phone_match_iv).hide()
                    }
                } else {
                    activity.findViewById<View>(R.id.phone_line_v).setBackgroundColor(errorLineColor)
                    activity.findViewById<ImageView>(R.id.phone_match_iv).hide()
                }
            } else {
                // On focus loss the same three-way length rule as the phone text watcher applies.
                if (phone.length == 11) {
                    if (phone[0].toString() == "1") {
                        activity.findViewById<View>(R.id.phone_line_v).setBackgroundColor(themeColor)

                        activity.findViewById<ImageView>(R.id.phone_match_iv).show()
                    } else {
                        activity.findViewById<View>(R.id.phone_line_v).setBackgroundColor(errorLineColor)
                        activity.findViewById<ImageView>(R.id.phone_match_iv).hide()
                    }
                } else if (phone.length > 11) {
                    activity.findViewById<View>(R.id.phone_line_v).setBackgroundColor(errorLineColor)
                    activity.findViewById<ImageView>(R.id.phone_match_iv).hide()
                } else {
                    activity.findViewById<View>(R.id.phone_line_v).setBackgroundColor(neutralLineColor)
                    activity.findViewById<ImageView>(R.id.phone_match_iv).hide()
                }
            }
        }
    }

    /**
     * Same logic as onCheckCodeFocusChange, applied when the register code field gains or loses
     * focus.
     */
    private fun onRegisterCodeFocusChange(view: View, hasFocus: Boolean) {
        if (activity != null) {
            val phone = activity.findViewById<OnlyPhoneNumberEditText>(R.id.phone_et).text?.toString() ?: ""
            if (hasFocus) {
                if (phone.length == 11) {
                    if (phone[0].toString() == "1") {
                        activity.findViewById<View>(R.id.phone_line_v).setBackgroundColor(neutralLineColor)

                        activity.findViewById<ImageView>(R.id.phone_match_iv).show()
                    } else {
                        activity.findViewById<View>(R.id.phone_line_v)
                                .setBackgroundColor(errorLineColor)
                        activity.findViewById<ImageView>(R.id.phone_match_iv).hide()
                    }
                } else {
                    activity.findViewById<View>(R.id.phone_line_v).setBackgroundColor(errorLineColor)
                    activity.findViewById<ImageView>(R.id.phone_match_iv).hide()
                }
            } else {
                if (phone.length == 11) {
                    if (phone[0].toString() == "1") {
                        activity.findViewById<View>(R.id.phone_line_v).setBackgroundColor(themeColor)

                        activity.findViewById<ImageView>(R.id.phone_match_iv).show()
                    } else {
                        activity.findViewById<View>(R.id.phone_line_v).setBackgroundColor(errorLineColor)
                        activity.findViewById<ImageView>(R.id.phone_match_iv).hide()
                    }
                } else if (phone.length > 11) {
                    activity.findViewById<View>(R.id.phone_line_v).setBackgroundColor(errorLineColor)
                    activity.findViewById<ImageView>(R.id.phone_match_iv).hide()
                } else {
                    activity.findViewById<View>(R.id.phone_line_v).setBackgroundColor(neutralLineColor)
                    activity.findViewById<ImageView>(R.id.phone_match_iv).hide()
                }
            }
        }
    }

    /**
     * The match icon is left untouched here. Gaining focus colours by length, as the text watcher
     * does, and losing focus always resets to neutral.
     */
    private fun onPhoneFocusChange(v: View, hasFocus: Boolean) {
        if (activity != null) {
            if (hasFocus) {
                val phone = activity.findViewById<OnlyPhoneNumberEditText>(R.id.phone_et)
                        .text?.toString() ?: ""
                if (phone.length == 11) {
                    if (phone[0].toString() == "1") {
                        activity.findViewById<View>(R.id.phone_line_v).setBackgroundColor(themeColor)
                    } else {
                        activity.findViewById<View>(R.id.phone_line_v).setBackgroundColor(errorLineColor)
                    }
                } else if (phone.length > 11) {
                    activity.findViewById<View>(R.id.phone_line_v)
                            .setBackgroundColor(errorLineColor)
                } else {
                    activity.findViewById<View>(R.id.phone_line_v)
                            .setBackgroundColor(neutralLineColor)
                }
            } else {
                activity.findViewById<View>(R.id.phone_line_v)
                        .setBackgroundColor(neutralLineColor)
            }
        }
    }

    /**
     * The register code is not part of the check, so it may stay empty. The button enables only
     * when the phone is valid, the check code and name are non-empty, all three area parts are
     * set, and a hospital is chosen.
     */
    fun refreshCommitButton() {
        if (activity != null) {
            val validPhone = isPhoneValid()
            val validCheckCode =
                activity.findViewById<EditText>(R.id.check_code_et).inputText.isNotEmpty()
            val validName = activity.findViewById<EditText>(R.id.name_et).inputText.isNotEmpty()
            val validArea = province != null && city != null && zone != null
            val validHospital = certHospital != null
            activity.findViewById<TextView>(R.id.commit_tv).isEnabled =
                validPhone && validCheckCode && validName && validArea && validHospital
        }

    }

    /**
     * Valid means exactly 11 characters with '1' first; for example, 10 characters or a leading
     * '2' both return false.
     */
    private fun isPhoneValid(): Boolean {
        if (activity != null) {
            val phone = activity.findViewById<OnlyPhoneNumberEditText>(R.id.phone_et).text?.toString() ?: ""
            if (phone.length == 11) {
                return phone[0].toString() == "1"
            }
        }
        return false
    }

    /**
     * Delegates to countdownUtilLazy, so the counter and its tick callback are still created only
     * once.
     */
    private val countdownUtil by lazy { countdownUtilLazy.value }
    /**
     * Runs as the code dialog's success callback. It starts a 60-tick countdown, shows "60s" at
     * once so the label is not blank before the first tick, and swaps the get-code button for the
     * countdown label.
     */
    private fun getCheckCode() {
        if (activity != null) {
            toast("验证码发送成功")
            countdownUtil.start(60)
            activity.findViewById<TextView>(R.id.code_count_down_tv).text = "60s"
            activity.findViewById<TextView>(R.id.get_check_code_tv).gone()
            activity.findViewById<TextView>(R.id.code_count_down_tv).show()
        }
    }

    @OnClick(R.id.get_check_code_tv)
    fun getVerifyCode() {
        var text = activity.findViewById<OnlyPhoneNumberEditText>(R.id.phone_et).inputText
        // The dialog opens only when LoginUtil.tipPhoneError returns true for the entered text.
        // The dialog gets the phone and the "Register" type.
        if (LoginUtil.tipPhoneError(text)) {
            val dialog = CodeVerifyDialog(activity, this, activity.findViewById<OnlyPhoneNumberEditText>(R.id.phone_et).inputText, "Register")
            // getCheckCode runs only through this callback, so the countdown starts only after the
            // dialog reports success.
            dialog.seNormalCallBack { this.getCheckCode() }
            XPopup.Builder(activity)
                    .asCustom(dialog)
                    .show()
        }
    }

    /**
     * Key of the last chosen area, built by joining the three ids with "/". For example, province
     * 1, city 12 and zone 3 give "1/12/3".
     */
    var lastAreaKey = ""
    /**
     * Opens the address dialog preselected with the current area. Picking an area replaces all
     * three parts, rewrites the location label and refreshes the button.
     */
    @SuppressLint("SetTextI18n")
    @OnClick(R.id.select_location)
    fun showAreaDialog() {
        val dialog = AddressSelectDialog(getDecorated() as BusinessActivity)
        dialog.onSelectComplete = { mProvince, mCity, mZone ->
            province = mProvince
            city = mCity
            zone = mZone

            activity.findViewById<TextView>(R.id.location_tv).text = "${province?.name.safeValue()}${city?.name.safeValue()}${zone?.name.safeValue()}"
            val areaKey = "${mProvince?.id}/${mCity?.id}/${mZone?.id}"
            if (null != certHospital) {
                // A hospital is cleared only when the key changes: going from "1/12/3" to "1/12/4"
                // drops it, while re-picking "1/12/3" keeps it.
                if (lastAreaKey != areaKey) {
                    certHospital = null
                    activity.findViewById<TextView>(R.id.hospital_tv).text = ""
                }
            }
            lastAreaKey = areaKey
            refreshCommitButton()

        }
        // Preselects the previous choice so reopening the dialog starts from the current area, or
        // from nothing on first use.
        dialog.setInitSelect(province, city, zone)
        dialog.show()
    }

    /**
     * Opens hospital selection only when the area is complete, passing the three ids under
     * provinceId, cityId and zoneId; otherwise it shows a toast asking for a complete area.
     */
    @OnClick(R.id.select_hospital)
    fun toCertHospital() {
        if (null != province && null != city && null != zone) {
            val bundle = Bundle()
            bundle.putInt("provinceId", province!!.id)
            bundle.putInt("cityId", city!!.id)
            bundle.putInt("zoneId", zone!!.id)
            activity.gotoActivity("doctor/cert/hospital", bundle)
        } else {
            toast("请先选择完整的执业地区")
        }
    }

    /**
     * The agreement checkbox is checked only at this point; if it is unticked, a long toast
     * appears, the keyboard is hidden and nothing is sent.
     */
    @OnClick(R.id.commit_tv)
    fun commit() {
        if (!activity.findViewById<CheckBox>(R.id.cbAgree).isChecked) {
            ToastUtils.showLong("请同意并勾选“快问用户协议”")
            SoftInputUtils.hideSoftInput()
        } else {
            val name = activity.findViewById<EditText>(R.id.name_et).inputText
            val phone = activity.findViewById<OnlyPhoneNumberEditText>(R.id.phone_et).inputText
            val checkCode = activity.findViewById<EditText>(R.id.check_code_et).inputText
            val registerCode = activity.findViewById<EditText>(R.id.register_code_et).inputText
            showLoading()
            // The !! reads depend on the button having been enabled by refreshCommitButton, which
            // needs the hospital and all area parts. The register code is sent even when empty,
            // and "SmsCode" is passed as the final argument.
            DoctorHttp.api()
                    .registerDoctor(phone, checkCode, registerCode, certHospital!!.id, certHospital!!.name, province!!.id, city!!.id, zone!!.id, name,"SmsCode")
                    .compose(netTransformer())
                    .subscribe(simpleNetAction {
                        onSuccess { login ->
                            if (activity != null) {

                                toast("注册成功")
                                // The success event is posted on "register_success" with an empty
                                // payload before the login is handed to LoginUtil.
                                RxBus.get().post("register_success", "")
                                LoginUtil.onLoginSuccess(activity as BusinessActivity, login)
                            }
                        }
                        // The loading indicator shown before the call is hidden here on both
                        // success and failure.
                        onFinish { hideLoading() }
                    })
        }
    }

    /**
     * Unregisters from RxBus and releases the countdown so no tick callback or bus event reaches
     * the destroyed screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unregister(this)
        countdownUtil.release()

    }

    /**
     * Registration happens before the view exists, so onSelectHospital can receive a hospital
     * event for the whole life of the screen.
     */
    override fun onPreCreate() {
        super.onPreCreate()
        RxBus.get().register(this)
    }

    /**
     * Stores a hospital posted on the "hospital" tag, shows its name and refreshes the button. The
     * event is ignored once the activity is gone.
     */
    @Subscribe(tags = [Tag("hospital")])
    fun onSelectHospital(bean: CertHospitalBean) {
        if (activity != null) {
            certHospital = bean
            activity.findViewById<TextView>(R.id.hospital_tv).text = bean.name
            refreshCommitButton()
        }
    }


    /**
     * Opens the service agreement through SimpleWebViewDecorator, using the decorated activity as
     * the Context.
     */
    @OnClick(R.id.tv_protocol)
    fun toProtocol() {
        SimpleWebViewDecorator.openServiceAgreement(getDecorated() as Context)
    }

    /**
     * Opens the page returned by SimpleWebViewDecorator.openYs, again using the decorated activity
     * as the Context.
     */
    @OnClick(R.id.tv_traffic_protocol)
    fun toYs() {
        SimpleWebViewDecorator.openYs(getDecorated() as Context)
    }
}
