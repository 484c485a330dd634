/*
 * Runs an address-entry screen for a prescription flow. It reads its launch arguments, fills the
 * form, and lets the user pick province, city and zone in AddressSelectDialog. Free text, typed or
 * taken from the clipboard, is sent to the server for recognition and the result is filled into
 * the form. On save it validates the input, then either returns an Address to the caller or first
 * saves it remotely with the add or update API. The area beans and formattedPhone are shared state
 * that setAddress, fillData and the text watchers keep current, while the other checks read the
 * remaining fields straight from the view. onViewCreated must run first, because it assigns the
 * lateinit view.
 */
package com.kw13.app.decorators.prescription

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import com.zenlenix.utils.PreferencesUtils2
import com.zenlenix.utils.SoftInputUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.filter.EmojiUnicodeInputFilter
import com.zenlenix.utils.filter.EmojiUtil
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.utils.lang.StringUtils
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safe
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.AddPatientAddressInfoModel
import com.kw13.app.model.bean.Address
import com.kw13.app.model.bean.City
import com.kw13.app.model.bean.Province
import com.kw13.app.model.bean.Zone
import com.kw13.app.model.bean.fill
import com.kw13.app.model.response.AddressRecognitionBean
import com.kw13.app.view.dialog.AddressRecognitionDialog
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.dialog.DialogFactory

/**
 * 地址录入
 *
 * @see AddressInputDecorator.actionStart
 */
class AddressInputDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId, Decorator.BackInstigator {

    /**
     * Holds the launch helper and the constants shared by the validation and focus logic.
     */
    companion object {

        /**
         * Preference key holding the last clipboard text sent for automatic recognition, so the
         * same clipboard content is not recognized again on a later launch.
         */
        const val preCheckSpKey = "pre_check_sp"

        /**
         * Focus codes that validateInput picks and focusErrorField consumes; they only need to
         * differ from one another.
         */
        const val focusPhone = 0
        const val focusName = 1
        const val focusArea = 2
        const val focusDetail = 3
        const val focusRecognition = 4

        /**
         * Opens the address screen for a result. The bundle keys must match the ones onViewCreated
         * reads. The result comes back from returnAndSendResult with the extras "address",
         * "address_id", "address_phone" and "address_name".
         */
        fun actionStart(
            context: Context,
            requestCode: Int,
            address: Address?,
            patientId: String? = null,
            addressId: Int? = null,
            fillName: String? = null,
            fillPhone: String? = null,
            fillPhoneShow: String? = null,
            skipSyncInfo: Boolean = false
        ) {
            // Arguments left null are still put into the bundle, which is why onViewCreated reads
            // each one with a nullable cast.
            IntentUtils.gotoActivityForResult(
                context,
                "prescribe/online/add_address",
                requestCode,
                bundleOf(
                    "data" to address,
                    "id" to patientId,
                    "address_id" to addressId,
                    "fill_name" to fillName,
                    "fill_phone" to fillPhone,
                    "fill_phone_show" to fillPhoneShow,
                    "skip_sync_address_patient_info" to skipSyncInfo
                )
            )
        }
    }

    /**
     * Assigned in onViewCreated; every helper looks up its widgets through it, so none may run
     * before that.
     */
    lateinit var view: View
    /**
     * Holds the most recently opened area dialog; showAreaSelectedDialog replaces it and clear()
     * drops it.
     */
    var selectDialog: AddressSelectDialog? = null

    /**
     * The address passed in at launch, used only for the first fillData call.
     */
    var address: Address? = null
    /**
     * Current area selection, written only by setAddress. isAreaValid, isFormEmpty, onSave and the
     * dialog's initial selection read it, and an id of -1 counts as unset.
     */
    var province: Province? = null
    var city: City? = null
    var zone: Zone? = null
    /**
     * When patientId and addressId are both null, saving returns the address locally; otherwise it
     * is saved on the server first.
     */
    var patientId: String? = null
    var addressId: Int? = null
    /**
     * When true, onSaveClick never asks returnAndSendResult to include the name and phone extras.
     */
    var skipSyncAddressPatientInfo = false

    // 传参中预填的收货人姓名、电话
    var fillName: String? = null
    /**
     * Prefilled phone from the arguments; fillData uses it when the address carries no phone.
     */
    var fillPhone: String? = null

    // 传参中预填的电话显示文本
    var fillPhoneShow: String? = null
    /**
     * The phone number that is validated and saved, kept apart from the phone_input text, which
     * may be masked or taken from a display string.
     */
    var formattedPhone: String = ""
    /**
     * Set to true once the automatic recognition dialog has been shown.
     */
    private var recognized: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.activity_address_add
    }

    /**
     * Consumes the back press. If any of the four fields passes CheckUtils.isAvailable, a confirm
     * dialog appears and closes the screen on confirm; otherwise the screen finishes at once.
     * Either way it returns true.
     */
    override fun onBack(): Boolean {
        val isInputNameEmpty =
            CheckUtils.isAvailable(view.findViewById<EditText>(R.id.name_input).text.toString())
        val isInputPhoneEmpty =
            CheckUtils.isAvailable(view.findViewById<EditText>(R.id.phone_input).text.toString())
        val isInputAddressEmpty =
            CheckUtils.isAvailable(view.findViewById<EditText>(R.id.address_detail_input).text.toString())
        val isInputProvinceEmpty = CheckUtils.isAvailable(
            (view.findViewById<TextView>(R.id.address_input)).text.toString()
        )
        if (isInputNameEmpty || isInputPhoneEmpty || isInputAddressEmpty || isInputProvinceEmpty) {
            DialogFactory.confirm(activity.supportFragmentManager, "是否确定要离开") {
                onCloseClick(it)
            }
        } else {
            activity.finish()
        }
        return true
    }

    private fun onCloseClick(view: View?) {
        activity.finish()
    }

    /**
     * Reads the arguments, wires every listener, fills the form from the launch address and then
     * schedules the clipboard check.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view = view
        val args = bundleArgs
        // Each cast tolerates a missing key by yielding null; the skip flag falls back to false.
        address = args.get("data") as Address?
        patientId = args.get("id") as String?
        addressId = args.get("address_id") as Int?
        fillName = args.get("fill_name") as String?
        fillPhone = args.get("fill_phone") as String?
        fillPhoneShow = args.get("fill_phone_show") as String?
        skipSyncAddressPatientInfo = args.get("skip_sync_address_patient_info") as Boolean? ?: false

        // The emoji filter applies only to the detail field; the name is checked for emoji later
        // in validateRecipientName instead.
        decorators.setTitle("设置收货地址")
        //去除emoji 表情
        view.findViewById<EditText>(R.id.address_detail_input).filters = arrayOf(
            EmojiUnicodeInputFilter()
        )

        // The three buttons delegate to small handlers, which keeps the logic in private methods.
        view.findViewById<TextView>(R.id.address_input).setOnClickListener { onAddressClick(it) }
        view.findViewById<TextView>(R.id.save_btn).setOnClickListener { onSaveClick(it) }
        view.findViewById<LinearLayout>(R.id.clear_btn).setOnClickListener { onClearClick(it) }
        view.findViewById<LinearLayout>(R.id.btn_recognition_clear).onClick {
            view.findViewById<EditText>(R.id.et_recognition).text?.clear()
        }
        // This watcher keeps the recognition controls in step with the recognition box's text.
        view.findViewById<EditText>(R.id.et_recognition).apply {
            addTextChangedListener(object :
                TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                // The clear icon shows only while the box has text. The label changes to the
                // paste-and-recognize wording when the box is empty and the clipboard holds text.
                override fun afterTextChanged(p0: Editable?) {
                    view.findViewById<LinearLayout>(R.id.btn_recognition_clear)
                        .setVisible(CheckUtils.isAvailable(p0?.toString().safeValue()))
                    view.findViewById<TextView>(R.id.tvRecognition).text =
                        if (!CheckUtils.isAvailable(p0?.toString().safeValue()) && CheckUtils.isAvailable(
                                getClipboardText()
                            )
                        ) "粘贴并识别" else "识别"
                }

            })
        }
        // When the box is empty and the clipboard has text, that text is copied into the box and
        // recognized; otherwise the box text is sent. If both are empty, recognitionAddress shows
        // a toast and stops.
        view.findViewById<LinearLayout>(R.id.btn_recognition).onClick {
            // 识别
            // 输入框为空时使用剪切板里面的内容
            val inputText = view.findViewById<EditText>(R.id.et_recognition).text.toString()
            val clipboardText = getClipboardText()
            if (!CheckUtils.isAvailable(inputText) && CheckUtils.isAvailable(clipboardText)) {
                view.findViewById<EditText>(R.id.et_recognition).setText(clipboardText)
                recognition(clipboardText)
            } else {
                recognition(inputText)
            }
        }

        // Mirrors every phone edit into formattedPhone. This also fires on fillData's setText,
        // which is why fillData reassigns formattedPhone afterwards.
        view.findViewById<EditText>(R.id.phone_input).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                formattedPhone = p0?.toString().safeValue()
            }
        })

        // watch clear btn event
        addFieldWatchers()

        // First fill uses fromUser false, so a phone shown from the address may be masked for
        // doctors who hide numbers.
        fillData(address)

        // Posting runs the clipboard check on the view's message queue after onViewCreated has
        // returned, not during setup.
        view.post { onViewPosted(view) }
    }

    private fun onClearClick(view: View) {
        // 清除设置
        clear()
    }

    /**
     * fromUser is true only when sync is not skipped and fillName or fillPhone is missing. For
     * example, with no prefilled name and skip false, the result carries "address_name" and
     * "address_phone" where their prefills are missing.
     */
    private fun onSaveClick(view: View) {
        // save info
        onSave(!skipSyncAddressPatientInfo && (!CheckUtils.isAvailable(fillName) || !CheckUtils.isAvailable(fillPhone)))
    }

    private fun onAddressClick(view: View) {
        showAreaSelectedDialog()
    }

    /**
     * Offers recognition of the clipboard content and sets the button label from what the
     * clipboard holds now.
     */
    private fun onViewPosted(view: View) {
        // 自动提示粘贴剪切板识别
        recognitionCMText()
        view.findViewById<TextView>(R.id.tvRecognition).text =
            if (CheckUtils.isAvailable(getClipboardText())) "粘贴并识别" else "识别"
    }

    /**
     * 清除地址设置
     */
    private fun clear() {
        // The prefills are cleared before fillData() so they cannot be written back into the
        // fields. fillData with no address also resets the area through setAddress(null, null,
        // null).
        fillName = null
        fillPhone = null
        fillPhoneShow = null
        fillData()
        selectDialog = null
    }

    /**
     * 显示地址选择
     */
    private fun showAreaSelectedDialog() {
        // A fresh dialog is built each time and seeded with the current selection; its completion
        // callback is setAddress.
        selectDialog = AddressSelectDialog(decorated as BusinessActivity)
        selectDialog?.onSelectComplete = ::setAddress
        selectDialog?.setInitSelect(this.province, this.city, this.zone)
        selectDialog?.show()
    }

    /**
     * 保存按钮点击
     */
    private fun onSave(fromUser: Boolean) {
        // 验证数据
        if (!validateInput(true)) return

        // When isFormEmpty is true, no Address is built and the method ends without returning a
        // result.
        var a: Address? = null
        if (!isFormEmpty()) {
            a = Address().apply {
                provinceBean = this@AddressInputDecorator.province
                cityBean = this@AddressInputDecorator.city
                zoneBean = this@AddressInputDecorator.zone
                addressDetail = view.findViewById<EditText>(R.id.address_detail_input).text.toString()
                name = view.findViewById<EditText>(R.id.name_input).text.toString().trim()
                phone = StringUtils.formatPhone(formattedPhone)
                phoneShow = view.findViewById<EditText>(R.id.phone_input).text.toString()
            }
        }

        // 返回上一层
        if (a != null) {
            // With no patient or address id, the address goes straight back to the caller;
            // otherwise it is saved remotely first.
            if (patientId == null && addressId == null) {
                returnAndSendResult(a, fromUser)
            } else {
                // 远程编辑保存这里
                val add = AddPatientAddressInfoModel()
                add.name = a.name
                add.phone = a.phone
                // These !! assertions throw if the Address reports a null id; validateInput has
                // already required an area with names set.
                add.province_id = a.provinceId!!
                add.city_id = a.cityId!!
                add.zone_id = a.zoneId!!
                add.address = a.addressDetail
                // An existing addressId means an update; otherwise a new address is added under
                // patientId.
                val call =
                    if (addressId != null) DoctorHttp.api().updatePatientAddressInfo(addressId!!,
                        add)
                    else DoctorHttp.api().addPatientAddressInfo(patientId, add)
                // Loading shows on subscribe and hides in onFinish. On success, the returned id is
                // stored so returnAndSendResult adds it as "address_id".
                call
                    .compose(netTransformer())
                    .doOnSubscribe(::onSaveStart)
                    .subscribe(simpleNetAction {
                        onSuccess {
                            addressId = it.address.id
                            returnAndSendResult(a, fromUser)
                        }
                        onFinish {
                            hideLoading()
                        }
                    })
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setAddress(province: Province?, city: City?, zone: Zone?) {
        this.province = province
        this.city = city
        this.zone = zone
        view.findViewById<TextView>(R.id.address_input)
            .text = safe(province?.name) + safe(city?.name) + safe(zone?.name)

        // update clear btn state
        view.findViewById<LinearLayout>(R.id.clear_btn).setVisible(!isFormEmpty())
    }

    private fun onSaveStart() {
        showLoading()
    }

    /**
     * 验证地址、电话、收件人填写是否合法
     * @param force 是否强制
     */
    private fun validateInput(force: Boolean = false): Boolean {
        // 校验地址信息时，先处理形成校验语
        var message = ""
        var errorCode = -1
        var confirmText = "去完善"

        //  收件人格式
        val nameIllegalReason =
            validateRecipientName(view.findViewById<EditText>(R.id.name_input).text.toString().safeValue().trim())

        // Order matters. For example, an empty name is reported before a bad phone, and area
        // problems are reported only after name and phone pass.
        when {
            // 姓名、电话、省市区、详细地址均缺失，提示手动输入
            isAddressIllegal() -> {
                message = "地址识别错误，请您手动输入"
                errorCode = focusRecognition
            }
            //  收件人不能为空
            !CheckUtils.isAvailable(
                view.findViewById<EditText>(R.id.name_input).text.toString().safeValue().trim()
            ) -> {
                message =
                    if (force) "请输入收货人姓名" else "未找到对应的收货人姓名，请手动完善"
                errorCode = focusName
            }
            //  收件人格式
            CheckUtils.isAvailable(nameIllegalReason) -> {
                message = nameIllegalReason.safeValue()
                errorCode = focusName
            }
            //  手机号不能为空
            !CheckUtils.isAvailable(formattedPhone) -> {
                message = if (force) "请输入收货人手机号码" else "未找到对应的收货人手机号码，请手动完善"
                errorCode = focusPhone
            }
            //  手机号不合法
            !StringUtils.isPhone(formattedPhone) && force -> {
                message = "手机号有误请重新输入"
                errorCode = focusPhone
            }
            // With a valid area, the detail checks run. If none of them matches, message stays
            // empty and the input is accepted.
            isAreaValid() -> {
                when {
                    //  详细地址不能为空
                    !CheckUtils.isAvailable(
                        view.findViewById<EditText>(R.id.address_detail_input).text.toString().trim()
                    ) -> {
                        message = if (force) "请输入详细收货地址"
                        else "未找到对应的详细地址，请手动完善相应地址"
                        errorCode = focusDetail
                    }
                    //  详细地址不能少于5个字
                    view.findViewById<EditText>(R.id.address_detail_input).text.length < 5 && force -> {
                        message = "详细地址必须大于5个字"
                        errorCode = focusDetail
                    }
                    // 详细地址中的表情，特殊字符，不能提交
                    EmojiUtil.containsEmoji(view.findViewById<EditText>(R.id.address_detail_input).text.toString()) -> {
                        // Gathers each character EmojiUtil flags so the dialog can list the
                        // offending characters in its message.
                        val sb = StringBuffer()
                        view.findViewById<EditText>(R.id.address_detail_input).text.toString()
                            .forEach {
                                if (EmojiUtil.containsEmoji(it.toString())) {
                                    sb.append(it)
                                }
                            }
                        message =
                            "详细地址中特殊字符${sb}无法传输至药房请修改"
                        errorCode = focusDetail
                        confirmText = "修改"
                    }
                }
            }
            else -> {
                message = if (force) "请选择收货地址的省、市、区"
                else "未找到对应的省、市、区，请手动完善相应地址"
                errorCode = focusArea
            }
        }

        // The warning holder is revealed on any failure and is not hidden again here.
        return if (CheckUtils.isAvailable(message)) {
            DialogFactory.confirm(activity.supportFragmentManager, "提示", message, confirmText) {
                focusErrorField(errorCode)
            }
            view.findViewById<LinearLayout>(R.id.lly_warm_holder).setVisible(true)
            false
        } else {
            true
        }
    }

    /**
     * 姓名、电话、省市区、详细地址均未填写时视为识别失败
     */
    private fun isAddressIllegal() =
        !CheckUtils.isAvailable(view.findViewById<EditText>(R.id.name_input).text.toString().safeValue().trim())
                && !CheckUtils.isAvailable(formattedPhone)
                && !isAreaValid()
                && !CheckUtils.isAvailable(
            view.findViewById<EditText>(R.id.address_detail_input).text.toString().trim()
        )

    /**
     * 检测是否填写省、市、区
     */
    private fun isAreaValid() =
        !(province == null || city == null || zone == null || province?.id == -1 || !CheckUtils.isAvailable(
            province?.name
        )
                || city?.id == -1 || !CheckUtils.isAvailable(city?.name)
                || zone?.id == -1 || !CheckUtils.isAvailable(zone?.name))

    /**
     * 将数据返回上一层
     * @param fromUser 为 true 时，未预填的姓名、电话一并返回
     */
    private fun returnAndSendResult(addressModel: Address, fromUser: Boolean = false) {
        // The address is always returned. Name and phone extras are added only when the matching
        // prefill was absent and fromUser is true, so the caller learns values it did not supply.
        val intent = Intent()
        intent.putExtra("address", addressModel)
        if (addressId != null) {
            intent.putExtra("address_id", addressId!!)
        }
        if (!CheckUtils.isAvailable(fillPhone) && fromUser) {
            intent.putExtra("address_phone", addressModel.phone)
        }
        if (!CheckUtils.isAvailable(fillName) && fromUser) {
            intent.putExtra("address_name", addressModel.name)
        }

        // Sets RESULT_OK and finishes, which ends both the local path and the remote-save path.
        decorated.setResult(Activity.RESULT_OK, intent)
        decorated.finish()
    }

    private fun onRecognitionStart() {
        showLoading()
    }

    /**
     * 根据错误类型定位焦点，取值[focusPhone]、[focusName]、[focusArea]、[focusDetail]、[focusRecognition]
     */
    private fun focusErrorField(focus: Int) {
        // focusRecognition shares the name field, since recognition failure leaves every field
        // blank.
        when (focus) {
            focusPhone -> {
                SoftInputUtils.showSoftInput(view.findViewById<EditText>(R.id.phone_input))
            }
            focusName, focusRecognition -> {
                SoftInputUtils.showSoftInput(view.findViewById<EditText>(R.id.name_input))
            }
            focusArea -> {
                // 区域选择弹窗（省、市区）
                showAreaSelectedDialog()
            }
            focusDetail -> {
                SoftInputUtils.showSoftInput(view.findViewById<EditText>(R.id.address_detail_input))
            }
        }
    }

    /**
     * 验证收件人姓名
     * @param name 收件人姓名
     * @return 返回空值表示合法，否则表示无法适用的原因
     */
    private fun validateRecipientName(name: String): String? {
        // Returns the first rule the name breaks, or null if it passes. A one-character name fails
        // the length rule. "Li" fails the range rule, since every character must lie between
        // U+2E80 and U+FE4F. A name containing any of the comma-separated words fails the last
        // rule.
        return when {
            // 限制长度（2-20个字）
            name.isEmpty()
                    || name.length < 2
                    || name.length > 20 -> "收货人姓名最多只能输入2-20个汉字"
            // 仅允许中日韩字符
            !Regex("^[\u2e80-\ufe4f]*$").matches(name) -> "收货人姓名不支持输入数字、大小写字母"
            // 是否包含表情
            EmojiUtil.containsEmoji(name) -> "收货人姓名不支持输入特殊字符、表情"
            // 是否是假姓名
            "先生,男士,小姐,女士,男士/小姐,先生/女士".split(",").any { name.contains(it) } -> "请填写收货人真实姓名"
            else -> null
        }
    }

    /**
     * The form counts as filled as soon as one text field has content or any single area level is
     * set with an id other than -1 and a name, even without the others.
     */
    private fun isFormEmpty(): Boolean {
        // name
        if (CheckUtils.isAvailable(view.findViewById<EditText>(R.id.name_input).text)) return false
        // phone
        if (CheckUtils.isAvailable(view.findViewById<EditText>(R.id.phone_input).text)) return false
        // detail
        if (CheckUtils.isAvailable(view.findViewById<EditText>(R.id.address_detail_input).text)) return false
        // province city zone
        if (province != null && province?.id != -1 && CheckUtils.isAvailable(province?.name)) return false
        if (city != null && city?.id != -1 && CheckUtils.isAvailable(city?.name)) return false
        if (zone != null && zone?.id != -1 && CheckUtils.isAvailable(zone?.name)) return false
        return true
    }

    /**
     * 获取剪贴板内容
     */
    fun getClipboardText(): String {
        // Reads only the first clip item, coerced to text, and returns "" when there is no
        // clipboard service, no clip or no usable text.
        val clipboard =
            DoctorApp.instance.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        if (clipboard != null) {
            val clip = clipboard.primaryClip
            if (clip != null && clip.itemCount > 0) {
                val text = clip.getItemAt(0).coerceToText(DoctorApp.instance)?.toString()
                if (CheckUtils.isAvailable(text))
                    return text.safeValue()
            }
        }
        return ""
    }

    /**
     * 读取剪贴板并请求识别
     */
    private fun recognitionCMText() {
        // The key is written before the request, so text whose recognition fails is still not
        // retried automatically.
        val current = getClipboardText()
        // 排除剪贴板为空
        if (CheckUtils.isAvailable(current)) {
            // 与上次识别过的内容相同则不再识别
            val sp = PreferencesUtils2.getDefaultSp(DoctorApp.instance)
            val pre = sp.getString(preCheckSpKey, "")
            if (pre != current) {
                sp.putString(preCheckSpKey, current)
                // The confirm dialog appears only when name, phone, area and detail are all
                // present after fillBlankFields. Confirming fills the form with fromUser true, so
                // the phone is shown unmasked.
                recognitionAddress(current) { ret ->
                    // name / phone fill
                    fillBlankFields(ret)
                    val name = ret.name
                    val phone = ret.phone
                    val addr = StringBuffer().apply {
                        append(ret.province.safeValue())
                        append(ret.city.safeValue())
                        append(ret.zone.safeValue())
                    }
                    val detail = ret.address.safeValue()
                    val address = "${addr}${detail}"
                    if (CheckUtils.isAvailable(name)
                        && CheckUtils.isAvailable(phone)
                        && CheckUtils.isAvailable(addr)
                        && CheckUtils.isAvailable(detail)
                    ) {
                        AddressRecognitionDialog()
                            .setParams(name, phone, address) {
                                fillData(Address().fill(ret), true)
                            }
                            .show<com.kw13.lib.base.BaseDialogFragment>(activity.supportFragmentManager)
                        recognized = true
                    }
                }
            }
        }
    }

    /**
     * 识别结果缺少姓名或电话时，用已填写的内容补充
     */
    private fun fillBlankFields(addrRet: AddressRecognitionBean) {
        // Recognized values win; blank ones fall back to the text already typed, otherwise "". The
        // bean is changed in place, so callers see the merged values.
        if (addrRet.name.safeValue().isNotBlank()) {
            addrRet.name = addrRet.name.safeValue()
        } else if (addrRet.name.safeValue().isBlank() && view.findViewById<EditText>(R.id.name_input).text.isNotBlank()) {
            addrRet.name = view.findViewById<EditText>(R.id.name_input).text.toString()
        } else {
            addrRet.name = ""
        }

        if (addrRet.phone.safeValue().isNotBlank()) {
            addrRet.phone = addrRet.phone.safeValue()
        } else if (addrRet.phone.safeValue().isBlank() && view.findViewById<EditText>(R.id.phone_input).text.isNotBlank()) {
            addrRet.phone = view.findViewById<EditText>(R.id.phone_input).text.toString()
        } else {
            addrRet.phone = ""
        }
    }

    /**
     * Manual recognition fills the form at once and runs the non-forced validation, so gaps are
     * reported with the not-found wording.
     */
    private fun recognition(clipboardText: String) {
        recognitionAddress(clipboardText) { addrRet ->
            fillBlankFields(addrRet)
            fillData(Address().fill(addrRet), true)
            validateInput()
        }
    }

    /**
     * Empty input gets a toast and no request. Loading shows on subscribe and hides in onFinish
     * whatever the outcome; success is delivered to the callback.
     */
    private fun recognitionAddress(
        clipboardText: String,
        success: (AddressRecognitionBean) -> Unit
    ) {
        if (!CheckUtils.isAvailable(clipboardText)) {
            ToastUtils.show("请输入要识别的地址信息")
            return
        }
        DoctorHttp.api().getAddressRecognition(clipboardText)
            .compose(netTransformer())
            .doOnSubscribe(::onRecognitionStart)
            .subscribe(simpleNetAction {
                onSuccess { responseData: AddressRecognitionBean ->
                    success.invoke(responseData)
                }
                onFinish {
                    hideLoading()
                }
            })
    }

    /**
     * Each text field refreshes the clear button's visibility after every change; area changes do
     * the same through setAddress.
     */
    private fun addFieldWatchers() {
        // name
        view.findViewById<EditText>(R.id.name_input).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                view.findViewById<LinearLayout>(R.id.clear_btn).setVisible(!isFormEmpty())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // phone
        view.findViewById<EditText>(R.id.phone_input).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                view.findViewById<LinearLayout>(R.id.clear_btn).setVisible(!isFormEmpty())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // detail
        view.findViewById<EditText>(R.id.address_detail_input).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                view.findViewById<LinearLayout>(R.id.clear_btn).setVisible(!isFormEmpty())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * @param fromUser 为 true 时电话原样显示，不打码
     */
    private fun fillData(addr: Address? = null, fromUser: Boolean = false) {
        // set name / phone
        var name = addr?.name.safeValue()
        // grid starts as the address phone and ends as the text shown in phone_input.
        var grid = addr?.phone.safeValue()
        var phoneShow = addr?.phoneShow.safeValue()
        if (!CheckUtils.isAvailable(name)) {
            name = fillName.safeValue()
        }
        // targetPhone is the formatted number that will be saved: the address phone if present,
        // otherwise fillPhone.
        val targetPhone: String
        if (CheckUtils.isAvailable(grid)) {
            targetPhone = StringUtils.formatPhone(grid)
        } else {
            targetPhone = StringUtils.formatPhone(fillPhone.safeValue())
        }
        when {
            // Display priority: the address's phoneShow, then its phone (masked unless fromUser),
            // then fillPhoneShow, then raw fillPhone when fromUser, else a masked formatted
            // fillPhone.
            CheckUtils.isAvailable(phoneShow) -> {
                grid = phoneShow
            }
            CheckUtils.isAvailable(grid) -> {
                grid = if (fromUser) {
                    grid
                } else {
                    maskPhoneIfNeeded(grid)
                }
            }
            CheckUtils.isAvailable(fillPhoneShow) -> {
                grid = fillPhoneShow.safeValue()
            }
            fromUser -> {
                grid = fillPhone.safeValue()
            }
            else -> {
                val maskPhone = StringUtils.formatPhone(fillPhone.safeValue())
                grid = maskPhoneIfNeeded(maskPhone)
            }
        }
        // setText fires the watchers; the phone watcher overwrites formattedPhone with the shown
        // text, which the next lines correct.
        view.findViewById<EditText>(R.id.name_input).setText(name)
        view.findViewById<EditText>(R.id.phone_input).setText(grid)
        this.formattedPhone = targetPhone
        // An empty targetPhone falls back to the shown text. Shown text that passes isPhone and
        // differs from targetPhone replaces it; shown text that fails isPhone leaves targetPhone
        // in place.
        if (CheckUtils.isAvailable(grid)) {
            if (!CheckUtils.isAvailable(this.formattedPhone)) {
                this.formattedPhone = grid.safeValue()
            } else if (StringUtils.isPhone(grid) && this.formattedPhone.safeValue() != grid.safeValue()) {
                this.formattedPhone = grid.safeValue()
            }
        }

        // set address
        view.findViewById<EditText>(R.id.address_detail_input)
            .setText(addr?.addressDetail.safeValue())

        // A city bean needs the province name too, and a zone bean needs the city name. The !!
        // assertions throw when a name is present but its id is null.
        if (addr != null) {
            val province = if (CheckUtils.isAvailable(addr.province)) {
                Province(safe(addr.province), addr.provinceId!!)
            } else {
                null
            }
            val city =
                if (CheckUtils.isAvailable(addr.city) && CheckUtils.isAvailable(addr.province)) {
                    City(
                        safe(addr.city), addr.cityId!!, addr.provinceId!!
                    )
                } else {
                    null
                }
            val zone =
                if (CheckUtils.isAvailable(addr.zone) && CheckUtils.isAvailable(addr.city)) {
                    Zone(safe(addr.zone), addr.zoneId!!, addr.cityId!!)
                } else {
                    null
                }
            setAddress(province, city, zone)
        } else {
            setAddress(null, null, null)
        }
    }

    /**
     * 医生需要隐藏手机号时对号码打码
     */
    private fun maskPhoneIfNeeded(showPhone: String): String {
        // Masks with StringUtils.coverPhone only when the current doctor has need_hidephone set to
        // true; otherwise the number is returned unchanged.
        var show = showPhone
        val doctor = DoctorApp.getDoctor()
        if (doctor?.need_hidephone == true) {
            show = StringUtils.coverPhone(show)
        }
        return show
    }
}
