/*
 * Drives the screen where a doctor fills in a personal profile for certification, keeping the
 * whole form in one `certData` bean that the server loads, the user edits and the screen submits.
 * Pickers, dialogs, other screens and RxBus events each write into `certData`, then call
 * `fillViews` to redraw every field and `updateCommitState` to enable or disable the commit
 * button. On load, a JSON snapshot of the fetched bean is kept so that leaving the screen can
 * compare it and offer to save a draft. Saving first uploads a newly picked avatar, if any, and
 * then posts the built request body. A verified commit opens a certificate web page, while a draft
 * save closes the screen.
 */
package com.kw13.app.decorators.certificate

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import butterknife.OnClick
import com.zenlenix.utils.lang.CheckUtils
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.kw13.app.DoctorHttp
import com.kw13.app.KwUploadUtils
import com.kw13.app.R
import com.kw13.app.decorators.myself.MyselfDetailDialog
import com.kw13.app.decorators.myself.TitleDecorator
import com.kw13.app.decorators.prescription.AddressSelectDialog
import com.kw13.app.decorators.prescription.enjoin.HospitalHosnatDialog
import com.kw13.app.decorators.web.SimpleWebViewDecorator
import com.kw13.app.dialog.BottomItemDialog
import com.kw13.app.extensions.getInputText
import com.kw13.app.extensions.getSex
import com.kw13.app.extensions.gotoActivity
import com.kw13.app.extensions.gotoActivityForResult
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.loadCircleImg
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.textWatch
import com.kw13.app.extensions.toast
import com.kw13.app.model.bean.City
import com.kw13.app.model.bean.DialogItem
import com.kw13.app.model.bean.Province
import com.kw13.app.model.bean.Zone
import com.kw13.app.model.request.DoctorCertBeanCommitBody
import com.kw13.app.model.request.DoctorCertRequestBean
import com.kw13.app.model.response.CertHospitalBean
import com.kw13.app.model.response.DoctorCertResponseBean
import com.kw13.app.model.response.DoctorSkill
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.utils.KwMultiImageSelector
import com.kw13.lib.view.dialog.DialogFactory
import kotlinx.android.synthetic.main.activity_doctor_cert_data.*

class DoctorCertDataDecorator :TitleDecorator(),Decorator.IMenuDecorator,Decorator.BackInstigator{
    // On "don't save" it drops the cached work pictures and closes the screen. On "save" it stores
    // a draft (`isVerify` false), which closes the screen only after the server call succeeds.
    private val saveDialog by lazy {
        DoctorCertSaveDialog(activity).apply {
            onDonotSaveListener = {
                CertWorkPicSaveUtil.clearPic()
                activity.finish()
            }
            onSaveListener = {
                if (activity != null){
                    saveDoctorInfo(false)
                }
            }
        }
    }
    // A missing province, city or zone comes back as null and is replaced by a placeholder with id
    // -1 and an empty name, so `certData.setAddress` always gets three values.
    private val addressDialog by lazy {
        AddressSelectDialog(decorated as BusinessActivity).apply {
            onSelectComplete = { p, c,z ->
                if (activity != null){
                    certData.setAddress(p?: emptyProvince(),c?: emptyCity(),z?: emptyZone())
                    fillViews()
                    updateCommitState()
                }
            }
        }
    }
    // The chosen department's name and id are copied together. `fillViews` shows the department
    // only when the name is non-empty and the id is not 0.
    private val departmentDialog by lazy {
        DoctorCertSelectDepartmentDialog(this).apply {
            onItemSelectListener = {
                if (activity != null){
                    certData.department = it.name
                    certData.department_id = it.id
                    fillViews()
                    updateCommitState()
                }
            }
        }
    }
    // The chosen title's id and name are copied together. `fillViews` treats id -1 as "no title
    // chosen".
    private val titleDialog by lazy {
        DoctorCertSelectTitleDecorator(this).apply {
            onItemClickListener = {
                if (activity != null) {
                    certData.professional_title_id = it.id
                    certData.title = it.name
                    fillViews()
                    updateCommitState()
                }
            }
        }
    }
    private val iconGuideDialog by lazy {
        DoctorCertIconGuideDialog(activity)
    }

    // Stays empty until `loadCertData` succeeds. `onBack` uses an empty value together with a
    // blank form to let the user leave without the save prompt.
    private var initialCertJson: String = ""    //初始数据JSON

    // The hospital-clear listener is attached here for the default bean. `loadCertData` has to
    // attach it again because it replaces this object with the server's bean.
    var certData: DoctorCertResponseBean = DoctorCertResponseBean()
        .apply {
            setOnHospitalClearListener {
                fillViews()
            }
        }

    override fun getTitle(): String = "完善个人资料"

    override fun getLayoutId(): Int = R.layout.activity_doctor_cert_data

    override fun inflateMenu(toolbar: Toolbar) {
        toolbar.inflateMenu(R.menu.menu_edit)
        // The edit menu item is relabelled as a skip action. Tapping it runs the same path as the
        // back key.
        toolbar.menu.findItem(R.id.menu_item_edit).title = "跳过"
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        onBack()
        return true
    }

    // Results are handled only for RESULT_OK. A cancelled picker leaves `certData` and the views
    // untouched.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == iconRequestCode){
                data?.apply {
                    // Only the first selected image is kept, as a local URI string in
                    // `selectIcon`. It is uploaded later, in `saveDoctorInfo`, and is not sent
                    // here.
                    val result = getParcelableArrayListExtra<Uri>("select_result")!!
                    if (result.isNotEmpty()) {
                        val uri = result.first()

                        certData.selectIcon = uri.toString()
                    }
                }
            }else if (requestCode == skillRequestCode){
                data?.apply {
                    // A missing "data" extra becomes an empty list, which clears the skills rather
                    // than keeping the old ones.
                    val skills = getParcelableArrayListExtra<DoctorSkill.DoctorSkillsBean>("data")?: arrayListOf()
                    certData.skills = skills
                }
            }

            fillViews()
            updateCommitState()
        }
    }

    // Compares the current bean's JSON with the load snapshot. If they differ, the save dialog is
    // shown and true is returned. The dialog is skipped when loading never set a snapshot and the
    // form is still blank. Otherwise the cached pictures are cleared and the screen finishes,
    // returning false.
    override fun onBack(): Boolean {
        if (activity != null) {
            val currentJson = certData.toJson()
            return if (initialCertJson != currentJson && !(initialCertJson.isEmpty() && isBlankForm())) {
                saveDialog.show()
                true
            } else {
                CertWorkPicSaveUtil.clearPic()
                activity.finish()
                false
            }
        }
        return false
    }

    // Received over RxBus under the tag "commitCertDataSuccess". It reports RESULT_OK to the
    // caller and closes the screen.
    @Subscribe(tags = [Tag("commitCertDataSuccess")])
    fun onCommitCertDataSuccess(ignore: String) {
        CertWorkPicSaveUtil.clearPic()
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the `register` call in `onViewCreated`. Without it the bus would keep calling
        // this decorator after its activity is gone.
        RxBus.get().unregister(this)
    }

    // Delivered over RxBus under the tag "hospital" after the hospital screen started by
    // `selectMech`.
    @Subscribe(tags = [Tag("hospital")])
    fun onSelectHospital(bean: CertHospitalBean) {
        if (activity != null) {
            certData.apply {
                hospital = bean.name
                hospital_id = bean.id

                // If the hospital comes with both a nature key and a nature name, that nature is
                // applied and locked (`hospital_nature_edit` false). Otherwise the nature is
                // cleared and left for the user to choose through `showHospitalHonstDialog`.
                if (CheckUtils.isAvailable(bean.nature_key) && CheckUtils.isAvailable(bean.nature_name)) {
                    hospital_nature_edit = false
                    hospital_nature = bean.nature_key
                    hospital_nature_name = bean.nature_name
                } else {
                    hospital_nature_edit = true
                    hospital_nature = ""
                    hospital_nature_name = ""
                }
            }

            fillViews()
            updateCommitState()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration must happen before the hospital screen can post its "hospital" event back.
        RxBus.get().register(this)

        activity.window.apply {
            attributes = attributes.apply {
                softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
            }
        }

        // The watchers below are attached before the async load returns. `fillViews`' `setText`
        // calls therefore fire them, writing the same text back into `certData` and, for the name,
        // refreshing the commit button.
        loadCertData()

        activity.name_et.textWatch {
            onAfterTextChanged {
                if (activity != null) {
                    certData.name = activity.name_et.getInputText()
                    updateCommitState()
                }
            }
        }
        // Description edits update only the counter, shown as length/2000, and not the commit
        // button.
        activity.detail_et.textWatch {
            onAfterTextChanged {
                if (activity != null) {
                    certData.description = activity.detail_et.getInputText()
                    activity.count_tv.text = "${activity.detail_et.getInputText().length}/2000"
                }
            }
        }
        bindDetailTouch()
        // Lets the scroll container take focus before its children, so no edit field is focused on
        // entry. This works together with the hidden soft keyboard set above.
        activity.scroll.apply {
            descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
            isFocusable = true
            isFocusableInTouchMode = true
        }
    }

    //<editor-fold desc="click">
    @OnClick(R.id.sex_tv)
    fun selectSex() {
        DialogFactory.createSexMenuDialog {
            // Only "M" or "F" is stored. The commit button state is not refreshed after this
            // choice.
            if ((it == "M" || it == "F") && activity != null) {
                certData.sex = it
                fillViews()
            }
        }.show()
    }

    // When an area is already set, the address dialog opens preselected with the stored names and
    // ids. Otherwise it opens with no selection.
    @OnClick(R.id.area_tv)
    fun selectArea() {
        if (activity != null) {
            val province: Province?
            val city: City?
            val zone:Zone?
            if (certData.isAreaNotEmpty()) {
                province = Province(certData.province, certData.province_id)
                city = City(certData.city, certData.city_id, certData.province_id)
                zone = Zone(certData.zone,certData.zone_id,certData.city_id)
            } else {
                province = null
                city = null
                zone = null
            }
            addressDialog.setInitSelect(province, city,zone)
            addressDialog.show()
        }
    }

    // A hospital can only be picked after an area is set, because the hospital screen is filtered
    // by the province, city and zone ids passed in the bundle. Its choice comes back through
    // `onSelectHospital`.
    @OnClick(R.id.mech_tv)
    fun selectMech() {
        if (activity != null) {
            if (certData.isAreaEmpty()) {
                toast("请先选择执业地区")
            } else {
                val bundle = Bundle()
                bundle.putInt("provinceId",certData.province_id)
                bundle.putInt("cityId",certData.city_id)
                bundle.putInt("zoneId",certData.zone_id)

                activity.gotoActivity("doctor/cert/hospital", bundle)
            }
        }
    }

    @OnClick(R.id.department_tv)
    fun selectDepartment() {
        if (activity != null) {
            departmentDialog.show(certData.department_id)
        }
    }

    @OnClick(R.id.title_tv)
    fun selectTitle() {
        if (activity != null) {
            titleDialog.show(certData.professional_title_id)
        }
    }

    @OnClick(R.id.icon_iv)
    fun selectIcon() {
        if (activity != null) {
            KwMultiImageSelector.startSingle(activity, null,iconRequestCode)
        }
    }

    // The current skills are passed in as "list" so the skill screen can start from them. The new
    // list returns in `onActivityResult` under `skillRequestCode`.
    @OnClick(R.id.skill_tv)
    fun selectSkill() {
        if (activity != null) {
            val bundle = Bundle()
            bundle.putBoolean("needResult", true)
            bundle.putParcelableArrayList("list", certData.skills)

            activity.gotoActivityForResult("myself/skill", skillRequestCode, bundle)
        }
    }

    @OnClick(R.id.icon_guide_ll)
    fun showIconGuide() {
        if (activity != null) {
            iconGuideDialog.show()
        }
    }

    // Commits with `isVerify` true. The button is enabled only while `certData.isEnable()` holds,
    // as set by `updateCommitState`.
    @OnClick(R.id.commit_tv)
    fun commit() {
        if (activity != null) {
            saveDoctorInfo(true)
        }
    }

    //</editor-fold>
    @OnClick(R.id.hospital_nature_rl)
    fun showHospitalHonstDialog() {
        // A locked nature, one that came with the chosen hospital, cannot be changed here, so only
        // an info dialog is shown. An editable nature needs a hospital first. The natures list is
        // then fetched and shown in a bottom picker.
        if (!certData.hospital_nature_edit) {
           MyselfDetailDialog(getDecorated()).show("变更医疗机构性质")
        } else {
            if (!CheckUtils.isAvailable(certData.hospital)) {
                toast("请选择医疗机构")
            }else{
                DoctorHttp.api().hospitalNatures
                    .compose(netTransformer())
                    .doOnSubscribe { showLoading() }
                    .subscribe(simpleNetAction {
                        onSuccess {
                            hideLoading()
                            HospitalHosnatDialog.create(getDecorated(), it, object : BottomItemDialog.OnItemClickListener {
                                override fun onItemClick(item: DialogItem) {
                                    certData.hospital_nature = item.getItemValue()
                                    certData.hospital_nature_name = item.getItemName()
                                    fillViews()
                                    updateCommitState()
                                }
                            }).show()
                        }
                        onError {
                            hideLoading()
                        }
                    })
            }
        }
    }


    private fun updateCommitState() {
        if (activity != null) {
            activity.commit_tv.isEnabled = certData.isEnable()
        }
    }

    // Fetches the saved profile and replaces `certData`. The snapshot is taken right after the
    // replace and before any edit, so `onBack` can detect later changes. The loading indicator is
    // hidden on finish whether the call succeeds or not.
    private fun loadCertData() {
        showLoading()
        DoctorHttp.api()
                .saveCertData
                .compose(netTransformer())
                .subscribe(simpleNetAction {

                    onSuccess {
                        if (activity != null) {
                            certData = it

                            initialCertJson = certData.toJson()

                            certData.setOnHospitalClearListener {
                                fillViews()
                            }

                            fillViews()
                            updateCommitState()
                        }
                    }
                    onFinish { hideLoading() }
                })
    }


    private fun clearSaveDoctorInfo(){
        showLoading()

        val commitBody = DoctorCertBeanCommitBody().apply { is_clear = true }

        DoctorHttp.api()
            .saveCertData(commitBody)
            .compose(netTransformer())
            .subscribe(simpleNetAction {
                onFinish {
                    hideLoading()
                    CertWorkPicSaveUtil.clearPic()
                    activity.finish()
                }
            })
    }

    // Uploads the local `selectIcon` image under the "Avatar" category with the icon compression
    // option and hands the returned path to `function`. On success the loading indicator stays up,
    // because the following save hides it when it finishes.
    private fun uploadIcon(function: (String) -> Unit) {
        KwUploadUtils.uploadCommonImage(
                netTransformer(),
                "Avatar",
                Uri.parse(certData.selectIcon),
                KwUploadUtils.getIconUploadCompressOption(),
                null,
                simpleNetAction {
                    onSuccess {
                        function.invoke(it.path)
                    }
                    onError {
                        hideLoading()
                    }
                }
        )
    }

    // With a new local icon, the upload runs first and the save uses the uploaded path. Without
    // one, the save sends an empty icon, so the body keeps the existing `avatar`.
    private fun saveDoctorInfo(isVerify: Boolean) {
        if (certData.selectIcon.isNotNullOrEmpty()) {
            showLoading()
            uploadIcon {
                saveDoctorData(isVerify, it)
            }
        } else {
            saveDoctorData(isVerify, "")
        }
    }

    private fun saveDoctorData(isVerify: Boolean, icon: String) {
        showLoading()

        val commitBody = buildCommitBody()
        // The built body already holds `certData.avatar`. A non-empty uploaded path replaces it.
        commitBody.data.apply {
            if (icon.isNotNullOrEmpty()) {
                avatar = icon
            }
            is_verify = isVerify
        }

        DoctorHttp.api()
            .saveCertData(commitBody)
            .compose(netTransformer())
            .subscribe(simpleNetAction {
                // A verified commit opens the certificate web page and does not finish here. That
                // screen's success arrives later through `onCommitCertDataSuccess`. A draft save
                // clears the cached pictures and closes at once.
                onSuccess {
                    if (activity != null) {
                        if (isVerify) {
                            SimpleWebViewDecorator.openCert(activity,true)
                        } else {
                            CertWorkPicSaveUtil.clearPic()
                            activity.finish()
                        }
                    }
                }
                onFinish { hideLoading() }
            })
    }

    private fun isBlankForm(): Boolean {
        return certData.isEmpty() && certData.description.isNullOrEmpty()
    }

    // Copies the editable fields into the request. Region, department and title are sent only as
    // ids, and skills are reduced to their id list, for example skills with ids 3 and 7 become [3,
    // 7].
    private fun buildCommitBody(): DoctorCertBeanCommitBody {
        return DoctorCertBeanCommitBody().apply {
            data = DoctorCertRequestBean().apply {
                avatar = certData.avatar
                name = certData.name
                province_id = certData.province_id
                city_id = certData.city_id
                zone_id = certData.zone_id

                hospital = certData.hospital
                hospital_id = certData.hospital_id

                department_id = certData.department_id
                professional_title_id = certData.professional_title_id
                skills = ArrayList(certData.skills.map { it.id })

                description = certData.description
                doctor_practicing_pic = certData.doctor_practicing_pic
                doctor_qualification_pic = certData.doctor_qualification_pic
                professional_qualification_pic = certData.professional_qualification_pic
                id_card_pic = certData.id_card_pic

                sex = certData.sex
                hospital_nature = certData.hospital_nature

            }
        }
    }
    // Placeholders used when the address dialog returns null parts. They carry an empty name and
    // id -1, which stand for no selection.
    fun emptyProvince() = Province("",-1)
    fun emptyCity() = City("",-1, -1)
    fun emptyZone() = Zone("",-1,-1)


    // Redraws every field from `certData`, so any change to the bean should be followed by this
    // call. Each row shows either the stored value in the filled colour or a prompt in grey.
    private fun fillViews() {
        if (activity != null) {
            certData.apply {
                // A locally picked icon, not yet uploaded, takes priority over the server `avatar`
                // URL.
                if (selectIcon.isNotEmpty()) {
                    activity.icon_iv.loadCircleImg(selectIcon, R.drawable.ic_auth_default)
                } else {
                    activity.icon_iv.loadCircleImg(avatar, R.drawable.ic_auth_default)
                }

                activity.name_et.setText(name)
                // Moves the cursor to the end after `setText`, which would otherwise place it at
                // the start.
                activity.name_et.setSelection(activity.name_et.length())

                if (sex.isNotNullOrEmpty()) {
                    activity.sex_tv.text = sex.getSex()
                    activity.sex_tv.applyFilledColor()
                } else {
                    activity.sex_tv.text = "请选择性别"
                    activity.sex_tv.applyEmptyColor()
                }

                if (isAreaNotEmpty()) {
                    // Names are joined with no separator, for example "A", "B" and "C" show as
                    // "ABC".
                    activity.area_tv.text = "$province$city$zone"
                    activity.area_tv.applyFilledColor()
                } else {
                    activity.area_tv.text = "请选择执业地区"
                    activity.area_tv.applyEmptyColor()
                }

                if (hospital.isNotNullOrEmpty()) {
                    activity.mech_tv.text = hospital
                    activity.mech_tv.applyFilledColor()
                } else {
                    activity.mech_tv.text = "请选择医疗机构"
                    activity.mech_tv.applyEmptyColor()
                }

                if (hospital_nature.isNotNullOrEmpty()&&hospital_nature_name.isNotNullOrEmpty()) {
                    activity.mech_type_tv.text = hospital_nature_name
                    activity.mech_type_tv.applyFilledColor()
                } else {
                    activity.mech_type_tv.text = "请选择医疗机构性质"
                    activity.mech_type_tv.applyEmptyColor()
                }

                if (department.isNotNullOrEmpty() && department_id != 0) {
                    activity.department_tv.text = department
                    activity.department_tv.applyFilledColor()
                } else {
                    activity.department_tv.text = "请选择科室"
                    activity.department_tv.applyEmptyColor()
                }

                if (title.isNotNullOrEmpty() && professional_title_id != -1) {
                    activity.title_tv.text = title
                    activity.title_tv.applyFilledColor()
                } else {
                    activity.title_tv.text = "请选择职称"
                    activity.title_tv.applyEmptyColor()
                }

                if (skills.isNotEmpty()) {
                    activity.skill_tv.text = "修改"

                    activity.skill_tv.setTextColor(ContextCompat.getColor(activity, R.color.theme))
                    // The label container is emptied before rebuilding, so repeated `fillViews`
                    // calls do not stack duplicate skill labels.
                    activity.skill_fl.removeAllViews()
                    skills.forEach {
                        val skillLabel = activity.inflate(R.layout.item_skill_label)
                        skillLabel.findViewById<TextView>(R.id.label_tv).setBackgroundResource(R.drawable.bg_stroke_theme_5dp_1dp)
                        skillLabel.findViewById<TextView>(R.id.label_tv).setTextColor(ContextCompat.getColor(activity, R.color.theme))
                        skillLabel.findViewById<TextView>(R.id.label_tv).text = it.skill
                        activity.skill_fl.addView(skillLabel)
                    }
                } else {
                    activity.skill_tv.text = "请选择擅长"
                    activity.skill_tv.applyEmptyColor()
                    activity.skill_fl.removeAllViews()
                }

                activity.detail_et.setText(description)
                activity.detail_et.setSelection(activity.detail_et.length())
            }
        }
    }

    // Filled rows use the theme's black3 colour, resolved against the current activity.
    private fun TextView.applyFilledColor() {
        setTextColor(ContextCompat.getColor(activity, R.color.black3))
    }

    private fun TextView.applyEmptyColor() {
        // #999999
        setTextColor(0xFF999999.toInt())
    }

    // While the description field has text to scroll, a press asks the parent scroll view not to
    // intercept, so the drag scrolls the field itself. Releasing the finger hands control back to
    // the parent. Returning false lets the field still handle the touch normally.
    @SuppressLint("ClickableViewAccessibility")
    private fun bindDetailTouch() {
        activity.detail_et.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (canScrollDetail()) {
                        view.parent.requestDisallowInterceptTouchEvent(true)
                    }
                }
                MotionEvent.ACTION_UP -> {
                    view.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            false
        }
    }

    // The scroll range is the text layout height minus the field's inner height. For example, a
    // 600 px layout in a 300 px field with 10 px top and bottom padding gives 600 - 280 = 320, so
    // offset 0 can scroll. A 100 px layout gives -180, and offset 0 then fails both tests and
    // returns false.
    private fun canScrollDetail(): Boolean {
        val vScrollOffset: Int = activity.detail_et.scrollY
        val vScrollRange = activity.detail_et.layout.height - (activity.detail_et.height - activity.detail_et.paddingTop - activity.detail_et.paddingBottom)

        return (vScrollRange != 0) && ((vScrollOffset > 0) || (vScrollOffset < vScrollRange - 1))
    }

    // Distinguishes the avatar picker result from the skill screen result (257) in
    // `onActivityResult`.
    private val iconRequestCode = 256

    private val skillRequestCode = 257
}
