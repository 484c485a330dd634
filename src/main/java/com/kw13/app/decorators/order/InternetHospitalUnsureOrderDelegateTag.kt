/*
 * Shows a prescription whose order is not yet settled as a list of typed rows with a bottom bar of
 * action buttons. update takes a WatchPrescriptionDetail, picks one of three layouts (shared,
 * picture or default), fills InternetHospitalUnsureOrderAdapter and sets which buttons show. The
 * adapter's callbacks are wired once in onViewCreated and lead back here to save templates, open
 * the inquiry, show herb notice dialogs and copy text. onViewCreated must run before update,
 * because update uses the adapter, the bound views and, for shared prescriptions,
 * changeInquiryDelegate. Cancelling an order or changing an inquiry reloads the screen through the
 * hosting decorator's initData.
 */
package com.kw13.app.decorators.order

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.zenlenix.utils.AppUtils
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorConstants
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.prescription.EditWithTagDecorator
import com.kw13.app.decorators.prescription.online.delegate.ChangeInquiryDelegate
import com.kw13.app.decorators.prescription.special.ConfigUtils
import com.kw13.app.decorators.web.SimpleWebViewDecorator
import com.kw13.app.dialog.HerbNoticeSignDialog
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.show
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.HospitalUnsureOrderAdapterBean
import com.kw13.app.model.bean.LoadPTemplates
import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.app.model.request.ChangeInquiryRequestBean
import com.kw13.app.model.response.GetPrescriptions2
import com.kw13.app.model.response.WatchPrescriptionDetail
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.dialog.DialogFactory

@SuppressLint("NonConstantResourceId")
class InternetHospitalUnsureOrderDelegateTag : InternetHospitalViewHoldDelegate<WatchPrescriptionDetail>() {
    @BindView(R.id.view_cancel_btn)
    lateinit var btnCancelPrescription: View

    @BindView(R.id.view_sure_btn)
    lateinit var btnElePrescription: View


    @BindView(R.id.layout_bottom_tab)
    lateinit var controlArea: View

    @BindView(R.id.view_poster_btn)
    lateinit var btnPoster: View

    @BindView(R.id.lly_secrete_holder)
    lateinit var shareControlArea: View

    @BindView(R.id.view_change_inquiry_btn)
    lateinit var btnChangeInquiry: View

    /**
     * Set on every update. The adapter callbacks and button handlers read it, so it must be set
     * before any of them fire.
     */
    internal lateinit var prescription: PrescriptionBean
    lateinit var adapter: InternetHospitalUnsureOrderAdapter
    /**
     * Holds the id passed by the adapter's save-template callback. For a merged prescription,
     * onActivityResult uses this id instead of the parent id, because the row that asked may
     * belong to a merge child.
     */
    internal var prescriptionId: Int = 0


    @BindView(R.id.line_bottom_view)
    lateinit var controlHolderArea: View

    @BindView(com.zenlenix.R.id.recycler)
    lateinit var recyclerView: RecyclerView

    @BindView(R.id.tv_administrative_measure)
    lateinit var mAdministrativeMeasure: View

    /**
     * Created only when onViewCreated receives a decorator. updateSharePrescription calls it
     * unconditionally, so the shared layout needs that path to have run.
     */
    lateinit var changeInquiryDelegate: ChangeInquiryDelegate

    /**
     * Copied from the detail on each update. When it is null or empty, both herb notice dialogs
     * are skipped.
     */
    internal var signaturePic: String? = null

    override fun getViewStubIdRes(): Int = R.id.hospital_unsure_viewStub

    override fun onViewCreated(mContext: Context?, view: View?, decorator: BaseDecorator?) {
        super.onViewCreated(mContext, view, decorator)
        if (decorator != null) {
            changeInquiryDelegate = ChangeInquiryDelegate()
            // The cast throws a ClassCastException if the hosting activity is not a
            // BusinessActivity.
            changeInquiryDelegate.init(decorator.activity as BusinessActivity)
        }

        adapter = InternetHospitalUnsureOrderAdapter()
        adapter.onSaveTemplate = {
            saveTemplate(it)
        }
        adapter.onToInquiry = {
            gotoInquiryDetail()
        }

        adapter.onShowFanDialog = {
            showFanDialog(it)
        }

        adapter.onShowVirulenceDialog = {
            showVirulenceDialog(it)
        }

        // Both copy callbacks go to the same copyText, so patient and prescription text behave
        // alike.
        adapter.onCooyPatientInfo = {
            copyText(it)
        }

        adapter.onCopyPrescriptinInfo = {
            copyText(it)
        }

        // The non-null assertion throws if the view is created without a context.
        recyclerView.layoutManager = LinearLayoutManager(mContext!!)
        recyclerView.adapter = adapter

        val decoration = object : RecyclerView.ItemDecoration() {}
        recyclerView.addItemDecoration(decoration)

    }

    private fun copyText(text: String?) {
        // The label is internal to ClipData. Setting the clip replaces whatever the clipboard held
        // before.
        val mClipData = ClipData.newPlainText("Label", text)
        (decorator.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(mClipData)
        ToastUtils.show("已复制到剪切板")

    }

    override fun update(hospitalInfo: WatchPrescriptionDetail) {

        // The layout is chosen in a fixed order. The secret flag is checked first, so a secret
        // prescription that has images still gets the shared layout.
        prescription = hospitalInfo.prescription

        // Copies the parent's manufacture_name onto every herb so that herb rows can show the
        // method on their own.
        for (herb in prescription.herbs) {
            herb.methodName = prescription.manufacture_name
        }

        signaturePic = hospitalInfo.signature_pic

        val hasImage = CheckUtils.isAvailable(prescription.images)

        if (prescription.is_secret_pr == "Y") {
            updateSharePrescription(prescription)
        } else if (hasImage) {
            updatePicPrescription(prescription)
        } else {
            updateDefaultPrescription(prescription)
        }

    }

    // Adapter item types: 0 process, 1 shared process, 2 account, 3 prescription component,
    // 4 picture, 5 other usage, 6 comment, 7 lazy load
    private fun updateDefaultPrescription(prescription: PrescriptionBean) {
        // Rows are appended in display order. For example, a non-merged prescription with
        // usage_others and no comments yields types 0, 2, 3, 5, 7. A merged one with two children
        // yields 0, 2, 3, 3, 7 plus any optional rows. Its component rows carry the child bean and
        // true as the third argument.
        val mList = ArrayList<HospitalUnsureOrderAdapterBean>()
        mList.add(HospitalUnsureOrderAdapterBean(0, prescription, false))
        mList.add(HospitalUnsureOrderAdapterBean(2, prescription, false))

        if ("Y" == prescription.is_merge) {
            for (child in prescription.merge_childs) {
                mList.add(HospitalUnsureOrderAdapterBean(3, child, true))
            }
        } else {
            mList.add(HospitalUnsureOrderAdapterBean(3, prescription, false))
        }

        if (hasUsageOthers(prescription)) {
            mList.add(HospitalUnsureOrderAdapterBean(5, prescription, false))
        }

        if (hasComments(prescription)) {
            mList.add(HospitalUnsureOrderAdapterBean(6, prescription, false))
        }

        mList.add(HospitalUnsureOrderAdapterBean(7, prescription, false))

        adapter.setData(mList)
        adapter.notifyDataSetChanged()

        controlHolderArea.show()

        // The order status is found by substring search in a space-joined status list. The cancel
        // button also requires the doctor to own the prescription.
        val isWechatOrder = getWechatStatusText(prescription.isWechatSource).run {

            val isCurrentWechatStatus = contains(prescription.orderStatus)
            isCurrentWechatStatus && prescription.is_own
        }

        val isActionOrderAlive = isActiveState(prescription.state)

        btnCancelPrescription.setVisible(isWechatOrder)
        btnElePrescription.setVisible(isActionOrderAlive)
        shareControlArea.gone()

        // The whole bar hides when neither the electronic prescription button nor the cancel
        // button would show.
        controlArea.setVisible(isActionOrderAlive || isWechatOrder)

        // Listeners are set again on each update, so each click uses the prescription from the
        // latest call.
        btnElePrescription.onClick {
            IntentUtils.gotoActivity(mContext, "prescription/myorder/electronic/prescription", IntentUtils.SimpleSetArgs(prescription.id))
        }

        btnCancelPrescription.onClick {
            cancelPrescription()
        }

    }

    /**
     * This layout differs from the default one: the account row appears only when hasPatientInfo
     * is true and the picture row (type 4) is always added. The component row appears only when
     * hasMedicines is true, and merged children are not expanded.
     */
    private fun updatePicPrescription(prescription: PrescriptionBean) {

        val mList = ArrayList<HospitalUnsureOrderAdapterBean>()

        mList.add(HospitalUnsureOrderAdapterBean(0, prescription, false))

        if (hasPatientInfo(prescription)) {
            mList.add(HospitalUnsureOrderAdapterBean(2, prescription, false))
        }

        mList.add(HospitalUnsureOrderAdapterBean(4, prescription, false))

        if (hasMedicines(prescription)) {
            mList.add(HospitalUnsureOrderAdapterBean(3, prescription, false))
        }

        if (hasUsageOthers(prescription)) {
            mList.add(HospitalUnsureOrderAdapterBean(5, prescription, false))
        }

        if (hasComments(prescription)) {
            mList.add(HospitalUnsureOrderAdapterBean(6, prescription, false))
        }

        mList.add(HospitalUnsureOrderAdapterBean(7, prescription, false))

        adapter.setData(mList)
        adapter.notifyDataSetChanged()

        controlHolderArea.show()

        // Unlike the default layout, cancelling here does not require is_own.
        val isWechatOrder = getWechatStatusText(prescription.isWechatSource).run {
            contains(prescription.orderStatus)
        }

        val isActionOrderAlive = isActiveState(prescription.state)

        btnCancelPrescription.setVisible(isWechatOrder)
        btnElePrescription.setVisible(isActionOrderAlive)
        shareControlArea.gone()

        controlArea.setVisible(isActionOrderAlive || isWechatOrder)

        btnElePrescription.onClick {
            IntentUtils.gotoActivity(mContext, "prescription/myorder/electronic/prescription", IntentUtils.SimpleSetArgs(prescription.id))
        }

        btnCancelPrescription.onClick {
            cancelPrescription()
        }

    }

    /**
     * This layout starts with the shared process row (type 1) and has no account row. Its bottom
     * bar shows only for the owner, with the share controls in place of the electronic
     * prescription button.
     */
    private fun updateSharePrescription(prescription: PrescriptionBean) {

        val mList = ArrayList<HospitalUnsureOrderAdapterBean>()

        mList.add(HospitalUnsureOrderAdapterBean(1, prescription, false))

        if ("Y" == prescription.is_merge) {
            for (child in prescription.merge_childs) {
                mList.add(HospitalUnsureOrderAdapterBean(3, child, true))
            }
        } else {
            mList.add(HospitalUnsureOrderAdapterBean(3, prescription, false))
        }

        if (hasUsageOthers(prescription)) {
            mList.add(HospitalUnsureOrderAdapterBean(5, prescription, false))
        }

        if (hasComments(prescription)) {
            mList.add(HospitalUnsureOrderAdapterBean(6, prescription, false))
        }

        mList.add(HospitalUnsureOrderAdapterBean(7, prescription, false))

        adapter.setData(mList)
        adapter.notifyDataSetChanged()

        // The delegate gets the current consultations before its dialog can be opened from the
        // change-inquiry button.
        changeInquiryDelegate.update(prescription.simple_consultations)

        controlArea.setVisible(prescription.is_own)

        btnElePrescription.gone()
        shareControlArea.show()


        // The change-inquiry button's visibility changes only when this condition holds. Otherwise
        // it keeps whatever visibility the layout or an earlier update gave it.
        if (DoctorApp.getDoctor().isDoctor || isY(DoctorApp.getDoctor().studio.secretPrEdit)) {
            btnChangeInquiry.setVisible(!prescription.isProphylacticPrescription)
        }

        btnPoster.onClick {
            openPoster()
        }

        mAdministrativeMeasure.onClick {
            SimpleWebViewDecorator.openAdministrativeMeasures(decorator.activity)
        }

        btnChangeInquiry.onClick {
            // The changed inquiry is sent for this prescription, then the hosting detail screen reloads its data.
            changeInquiryDelegate.showDialog { inquiryData ->
                DoctorHttp.api()
                        .changeInquiry(prescription.id.toString(), ChangeInquiryRequestBean(inquiryData))
                        .compose(decorator.netTransformer())
                        .doOnSubscribe { decorator.showLoading() }
                        .doOnCompleted { decorator.hideLoading() }
                        .doOnError { decorator.hideLoading() }
                        .subscribe(simpleNetAction {
                            // Loading is hidden by doOnCompleted or doOnError, so this success
                            // path only shows a toast and reloads.
                            onSuccess {
                                ToastUtils.show("保存成功")
                                initData()
                            }
                        })
            }
        }

    }

    private fun openPoster() {
        // bundleOf throws an IllegalArgumentException when the value type is not supported by
        // Bundle, so PrescriptionBean must be a type a Bundle can hold.
        val bundle = bundleOf("prescription" to prescription)
        IntentUtils.gotoActivity(mContext, "prescribe/secrete/poster", bundle)
    }

    /**
     * age_month is read as two comma-separated parts, and the second part counts only when the age
     * is under 6. For example, patient_age "3" and age_month "3,4" give baby_age 4, so the result
     * is true.
     */
    private fun hasPatientInfo(prescription: PrescriptionBean): Boolean {
        val age = SafeValueUtils.toInt(prescription.patient_age)
        var baby_age = 0

        if (CheckUtils.isAvailable(prescription.age_month)) {

            val ageMonth = prescription.age_month
            val ageMonthArray = ageMonth.split(",")

            if (ageMonthArray.size == 2) {
                if (SafeValueUtils.toInt(age) < 6) {
                    baby_age = SafeValueUtils.toInt(ageMonthArray[1])
                }
            }
        }

        // Any one signal is enough: a name, a positive age, a positive month count or shipping
        // info.
        return CheckUtils.isAvailable(prescription.patient_name) || age > 0 || baby_age > 0 || prescription.shipping_info != null
    }

    /**
     * True when any of the herb, medicine or cpm lists has an entry.
     */
    private fun hasMedicines(prescription: PrescriptionBean): Boolean = prescription.herbs.isNotEmpty() || prescription.medicines.isNotEmpty() || prescription.cpms.isNotEmpty()


    /**
     * For a merged prescription, a single child with usage_others is enough to add the row.
     */
    private fun hasUsageOthers(prescription: PrescriptionBean): Boolean {
        return if ("Y" == prescription.is_merge) {
            prescription.merge_childs.any { CheckUtils.isAvailable(it.usage_others) }
        } else {
            CheckUtils.isAvailable(prescription.usage_others)
        }
    }

    /**
     * The parent's doctor_remark is checked first, even for merged prescriptions.
     */
    private fun hasComments(prescription: PrescriptionBean): Boolean {

        if (CheckUtils.isAvailable(prescription.doctor_remark)) {
            return true
        }

        return if ("Y" == prescription.is_merge) {
            prescription.merge_childs.any { CheckUtils.isAvailable(it.service_comment) || CheckUtils.isAvailable(it.comment) }
        } else {
            CheckUtils.isAvailable(prescription.service_comment) || CheckUtils.isAvailable(prescription.comment)
        }
    }

    /**
     * The "fan" and "sign" mode strings are the only difference between the two dialog helpers.
     */
    private fun showFanDialog(name: String) {
        if (CheckUtils.isAvailable(signaturePic)) {
            HerbNoticeSignDialog.build(name, signaturePic.safeValue(), "fan").show<com.kw13.lib.base.BaseDialogFragment>(decorator.activity.supportFragmentManager)
        }
    }

    private fun showVirulenceDialog(name: String) {
        if (CheckUtils.isAvailable(signaturePic)) {
            HerbNoticeSignDialog.build(name, signaturePic.safeValue(), "sign").show<com.kw13.lib.base.BaseDialogFragment>(decorator.activity.supportFragmentManager)
        }
    }

    private fun saveTemplate(prescriptionId: Int) {

        this.prescriptionId = prescriptionId

        // The title string is also what onActivityResult compares the returned "type" extra with,
        // so the two must stay equal. 20 is the maximum name length.
        val mConfig = EditWithTagDecorator.Config("设置模板名称", "不超过20个汉字", "", false,
                20, "模板名称不能为空", "SaveAsTemplate")

        // EDIT_OPTION_INFO must match the request code checked in onActivityResult.
        IntentUtils.gotoActivityForResult(mContext, "prescribe/option/edit", DoctorConstants.RequestCode.EDIT_OPTION_INFO, mConfig)
    }

    internal fun gotoInquiryDetail() {

        val mBundle = bundleOf(
                "obj_arguments" to prescription.inquiryData,
                "arguments" to prescription.id)

        IntentUtils.gotoActivity(mContext, "prescription/myOrder/detail/interrogation", mBundle)
    }


    /**
     * The host must forward results here. Only an OK result for EDIT_OPTION_INFO whose type
     * matches the template title is handled. Anything else is ignored.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if (resultCode == Activity.RESULT_OK && requestCode == DoctorConstants.RequestCode.EDIT_OPTION_INFO) {

            if (data?.getStringExtra("type") == "设置模板名称") {

                // The name is sent as returned, even if the extra is missing.
                val mTemplateName = data?.getStringExtra("content")

                // Loading is shown before the request, and both the success and error handlers
                // hide it.
                decorator.showLoading()

                // A merged prescription uses the id stored by saveTemplate. Any other uses the
                // parent id.
                val mId = if (prescription.is_merge == "Y") prescriptionId else prescription.id

                DoctorHttp.api().createPtFromPrescription(mId, mTemplateName)
                        .compose(decorator.netTransformer())
                        .subscribe(simpleNetAction<LoadPTemplates> {

                            onSuccess {

                                decorator.hideLoading()
                                ToastUtils.show("保存成功")

                            }

                            onError {
                                decorator.hideLoading()
                                ToastUtils.show("保存失败")
                            }

                        })

            }
        }

    }

    /**
     * Returns a space-separated list of statuses that allow cancelling. WeChat-sourced orders
     * allow fewer statuses.
     */
    private fun getWechatStatusText(isWechat: Boolean): String {
        return if (isWechat) "待发货 已开具" else "审核中 待支付 待发货 已开具"
    }

    /**
     * True for any state except the six listed. For example, "Timeout" gives false, while an
     * unlisted state gives true.
     */
    private fun isActiveState(state: String): Boolean = "Draft".let {
        it != state && "New" != state && "Timeout" != state && "Canceled" != state && "Closed" != state && "SubmitPending" != state
    }


    /**
     * An order with status "待发货" is not cancelled in the app. The service phone number comes from
     * the config, and the dialog offers to call it. Other orders ask for confirmation and then
     * recheck the server state before cancelling.
     */
    private fun cancelPrescription() {
        if ("待发货" == prescription.orderStatus) {
            decorator.netLifecycleObserver.run {
                ConfigUtils.safeGetConfig(this) { response ->
                    DialogFactory.confirm(decorator.activity.supportFragmentManager, "订单已飞往药房，请致电客服取消", "电话：${response.kefu_telephone}", "拨打") {
                        AppUtils.callPhone(decorator.activity, response.kefu_telephone)
                    }
                }
            }
        } else {

            DialogFactory.confirm(decorator.activity.supportFragmentManager, "确定取消订单？") {

                // The state is fetched again so that an order already closed or cancelled
                // elsewhere is not cancelled twice. The throws turn into errors that reach
                // onError, which hides loading.
                DoctorHttp.api().checkOrderState(prescription.id)
                        .compose(decorator.netTransformer())
                        .doOnSubscribe { decorator.showLoading() }
                        .map { it["state"] as String? }
                        .flatMap {

                            when {
                                "Closed" == it -> throw IllegalStateException("订单已取消")
                                "Canceled" == it -> throw IllegalStateException("订单已关闭")
                                else -> DoctorHttp.api().cancelPrescriptionOrder(prescription.id)
                                        .compose(decorator.netTransformer())
                            }

                        }.subscribe(simpleNetAction<GetPrescriptions2> {

                            // The reload runs before the toast, and this success path does not
                            // hide loading itself.
                            onSuccess {
                                initData()
                                ToastUtils.show("订单已取消")
                            }

                            onError {
                                decorator.hideLoading()
                            }

                        })
            }

        }
    }

    /**
     * The safe cast means nothing reloads when the host decorator is not a
     * PrescriptionDetailDecorator.
     */
    internal fun initData() {
        (decorator as? PrescriptionDetailDecorator)?.initData()
    }
}
