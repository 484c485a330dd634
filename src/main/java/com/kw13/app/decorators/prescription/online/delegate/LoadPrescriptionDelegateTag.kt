/*
 * Drives loading and clearing of the online prescription form from toolbar menus, then applies the
 * picked result to the form. init wires a load button and a right-side control, which is either a
 * text button for clearing or a "more" popup. Each history request asks the server whether history
 * exists before opening a picker under one of two request codes. onActivityResult then replaces
 * the whole form, replaces only its dosing fields and medicines, or merges in new medicines.
 * formEmpty is recomputed just before each picker launch and passed to that picker.
 */
package com.kw13.app.decorators.prescription.online.delegate

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.utils.lang.ListUtils
import com.kw13.app.DoctorConstants
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.prescription.history.PrescriptionHistorySingleDecorator
import com.kw13.app.decorators.prescription.online.SecreteOnlineDecorate
import com.kw13.app.decorators.prescription.templete.TemplateListForLoadDecorate
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.onClick
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.IMedicine
import com.kw13.app.model.bean.IsHasHistoryPrescriptionBean
import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.dialog.DialogFactory

/**
 * patientDelegate may be null; when it is null, or no bound patient has an available id, history
 * loading goes through the patient-list route instead of one patient's history.
 */
class LoadPrescriptionDelegateTag(onlineEditDecorator: BaseDecorator,
                                  private val patientDelegate: PatientOnlineDelegate?) : BaseOnlineDelegate<String>(onlineEditDecorator) {

    /**
     * Kept as the declared BaseDecorator so the `is` checks against OnlineDecorator and
     * ILoadTemplateCheck can smart-cast it before calling clear, update, formData or
     * onLoadTemplateSuccess.
     */
    private val onlineDecorator = onlineEditDecorator

    /**
     * Set to true only at the end of init's button wiring and reported through isViewInitComplete.
     */
    private var viewInitComplete = false

    /**
     * Snapshot of isFormEmpty taken right before a history or template picker opens, so the picker
     * gets the form's state at click time.
     */
    private var formEmpty = false

    fun onLoadTemplate() {
        // LOAD_TEMPLATE is the code onActivityResult matches to report a template load.
        TemplateListForLoadDecorate.startForResult(activity, formEmpty, DoctorConstants.RequestCode.LOAD_TEMPLATE)
    }

    /**
     * Builds the "more" popup, which init wires only when the decorator is not
     * SecreteOnlineDecorate and the right menu is not hidden.
     */
    private fun showPopupWindow(anchorView: View) {
        val contentView: View = LayoutInflater.from(activity).inflate(
                R.layout.popu_preseciption, null)
        // The final true makes the popup focusable, so it takes touches and closes on back;
        // setBackgroundDrawable(null) leaves only the inflated layout drawn.
        val popupWindow = PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
        popupWindow.contentView = contentView
        popupWindow.setBackgroundDrawable(null)
        val history = contentView.findViewById<View>(R.id.tv_history_prescription)
        val clean = contentView.findViewById<View>(R.id.tv_clean_prescription)
        // Passing true picks LOAD_HISTORY, whose result later overwrites the whole form.
        history.onClick {
            loadHistoryPrescription(true)
            popupWindow.dismiss()
        }
        clean.onClick {
            // The popup closes at once, while the confirm dialog stays open on its own; only
            // confirming clears the form and pushes a blank PrescriptionBean through update.
            DialogFactory.confirm(onlineDecorator.activity.supportFragmentManager,
                    "是否清空当前处方的全部信息",
                    View.OnClickListener {
                        // clear and update exist only on OnlineDecorator, so for any other
                        // decorator confirming does nothing.
                        if (onlineDecorator is OnlineDecorator) {
                            onlineDecorator.clear()
                            var prescriptionBean = PrescriptionBean()
                            onlineDecorator.update(prescriptionBean)
                        }
                    })
            popupWindow.dismiss()
        }
        //获取popupwindow的宽高
        //处理popup的显示位置，算这几个变量就可以了
        popupWindow.contentView.measure(0, 0)
        // measure(0, 0) passes unspecified specs, so measuredWidth is the wrap-content width
        // before the popup is shown.
        val location = IntArray(2)
        anchorView.getLocationInWindow(location)
        val ancW = anchorView.width
        val ancH = anchorView.height
        // Puts the popup's right edge 18dp right of the anchor's centre; e.g. anchor left 900,
        // width 60 gives centre 930, and popup width 300 with 18dp = 54px gives x = 930 - (300 -
        // 54) = 684, so the right edge is 984.
        val x = location[0] + ancW / 2 - (popupWindow.contentView.measuredWidth - DisplayUtils.dpToPxInt(activity, 18))
        // Window coordinates from getLocationInWindow place the popup's top directly under the
        // anchor's bottom edge.
        val y = location[1] + ancH
        popupWindow.showAtLocation(anchorView, Gravity.TOP or Gravity.START, x, y)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (onlineDecorator is OnlineDecorator) {
            // LOAD_HISTORY comes from the "more" menu and overwrites the form with the picked
            // prescription.
            if (requestCode == DoctorConstants.RequestCode.LOAD_HISTORY && resultCode == Activity.RESULT_OK && data != null) {
                val loadHistoryResult = data.getParcelableExtra<PrescriptionBean>("loadHistoryResult")
                onlineDecorator.update(loadHistoryResult)
            } else if (requestCode == DoctorConstants.RequestCode.LOAD_HISTORY_PRESCRIPTION && resultCode == Activity.RESULT_OK && data != null) {
                val loadHistoryResult = data.getParcelableExtra<PrescriptionBean>("loadHistoryResult")
                // A missing load type defaults to LOAD_HISTORY_UNREPLACE, so a result without one
                // is merged rather than replacing anything.
                val loadType = data.getIntExtra("loadHistoryType", DoctorConstants.ResultCode.LOAD_HISTORY_UNREPLACE)

                when (loadType) {
                    DoctorConstants.ResultCode.LOAD_HISTORY_REPLACE -> {
                        // Starts from the current form, so fields not assigned below are kept;
                        // dosing, pharmacy and manufacture fields and all medicine lists come from
                        // the picked prescription. A null result sets those fields to null and the
                        // lists to empty lists.
                        val prescriptionBean = onlineDecorator.formData.toPrescriptionBean()
                        prescriptionBean.apply {
                            manufacture_id = loadHistoryResult?.manufacture_id
                            herbs_pharmacy_id = loadHistoryResult?.herbs_pharmacy_id
                            manufacture_name = loadHistoryResult?.manufacture_name
                            dose = loadHistoryResult?.dose
                            daily_dose = loadHistoryResult?.daily_dose
                            daily_times = loadHistoryResult?.daily_times
                            dose_times = loadHistoryResult?.dose_times
                            everytimes_usage = loadHistoryResult?.everytimes_usage
                            usage_unit = loadHistoryResult?.usage_unit
                            estimate_day = loadHistoryResult?.estimate_day
                            herb_usage = loadHistoryResult?.herb_usage
                            interval_day = loadHistoryResult?.interval_day
                            packing_specification = loadHistoryResult?.packing_specification
                            subsidiaryMaterials = loadHistoryResult?.subsidiaryMaterials ?: arrayListOf()

                            herbs = loadHistoryResult?.herbs ?: arrayListOf()
                            medicines = loadHistoryResult?.medicines ?: arrayListOf()
                            cpms = loadHistoryResult?.cpms ?: arrayListOf()
                        }
                        onlineDecorator.update(prescriptionBean)
                    }
                    // Keeps the form's dosing fields and only appends medicines with new ids; e.g.
                    // form herbs with ids [1, 2] and history herbs with ids [2, 3] end up as [1,
                    // 2, 3].
                    DoctorConstants.ResultCode.LOAD_HISTORY_UNREPLACE -> {
                        //在当前处方上追加尚未存在的药品
                        val prescriptionBean = onlineDecorator.formData.toPrescriptionBean()
                        val herbs = prescriptionBean.herbs ?: arrayListOf()
                        val medicines = prescriptionBean.medicines ?: arrayListOf()
                        val cpms = prescriptionBean.cpms ?: arrayListOf()
                        herbs.addAll(filterNewMedicines(herbs, loadHistoryResult?.herbs ?: arrayListOf()))
                        medicines.addAll(filterNewMedicines(medicines, loadHistoryResult?.medicines ?: arrayListOf()))
                        cpms.addAll(filterNewMedicines(cpms, loadHistoryResult?.cpms ?: arrayListOf()))
                        prescriptionBean.herbs = herbs
                        prescriptionBean.medicines = medicines
                        prescriptionBean.cpms = cpms
                        prescriptionBean.subsidiaryMaterials = ListUtils.deepCopy(prescriptionBean.subsidiaryMaterials)
                        onlineDecorator.update(prescriptionBean)
                    }
                }
            }
        }
        // Checked apart from the OnlineDecorator branch, so any decorator that is an
        // ILoadTemplateCheck is told about a successful template load; the intent data is not read
        // here.
        if (onlineDecorator is ILoadTemplateCheck && requestCode == DoctorConstants.RequestCode.LOAD_TEMPLATE && resultCode == Activity.RESULT_OK) {
            onlineDecorator.onLoadTemplateSuccess()
        }
    }

    //只保留 id 不在 source 中的药品
    private fun <M : IMedicine> filterNewMedicines(source: MutableList<M>, newMedicines: List<M>): List<M> {
        // Compares each new item against every item in source, so the cost is new count times
        // source count; two new items with the same id that is absent from source are both kept.
        return newMedicines.filter { newItem ->
            source.none { oldItem -> oldItem.id == newItem.id }
        }
    }

    /**
     * Opened from btn_load_template and offers history loading, which passes false and so uses
     * LOAD_HISTORY_PRESCRIPTION, or template loading.
     */
    private fun showLoadPopupWindow(anchorView: View) {
        val contentView: View = LayoutInflater.from(activity).inflate(
                R.layout.popup_load_pres, null)
        val popupWindow = PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
        popupWindow.contentView = contentView
        popupWindow.setBackgroundDrawable(null)
        val pres = contentView.findViewById<TextView>(R.id.tv_history_pres)
        val template = contentView.findViewById<View>(R.id.tv_templete_pres)
        // For SecreteOnlineDecorate both entries are hidden, so the popup shows neither choice.
        if (decorator is SecreteOnlineDecorate) {
            pres.setVisible(false)
            template.setVisible(false)
        }
        pres.setOnClickListener {
            popupWindow.dismiss()
            loadHistoryPrescription(false)
        }
        template.setOnClickListener {
            popupWindow.dismiss()
            formEmpty = isFormEmpty()
            onLoadTemplate()
        }
        popupWindow.contentView.measure(0, 0)
        val width = contentView.measuredWidth
        // Shifts the drop-down left by half its width, then right by 16dp; e.g. width 300 and 16dp
        // = 48px give an x offset of -102.
        popupWindow.showAsDropDown(anchorView, -width / 2 + DisplayUtils.dip2px(activity, 16), 0, Gravity.BOTTOM)
    }

    /**
     * Counts as empty only when herbs, medicines and cpms are all unavailable; dosing fields are
     * ignored. The cast expects the decorator to be an OnlineDecorator.
     */
    private fun isFormEmpty(): Boolean {
        val prescriptionBean = (onlineDecorator as OnlineDecorator).formData.toPrescriptionBean()
        return !CheckUtils.isAvailable(prescriptionBean.herbs) &&
                !CheckUtils.isAvailable(prescriptionBean.medicines) &&
                !CheckUtils.isAvailable(prescriptionBean.cpms)
    }

    /**
     * hideRightMenu hides both right-side controls and skips their click wiring.
     */
    fun init(view: View, hideRightMenu: Boolean) {
        super.init(view)
        view.findViewById<View>(R.id.btn_load_template).setOnClickListener {
            KwDataEvent.onEvent("Import", null)
            showLoadPopupWindow(it)
        }
        viewInitComplete = true
        val isSecreteDecorate = decorator is SecreteOnlineDecorate

        // When the menu is not hidden, exactly one right control is visible: the text button for
        // SecreteOnlineDecorate, or iv_more otherwise.
        view.findViewById<ImageView>(R.id.iv_more).setVisible(!isSecreteDecorate && !hideRightMenu)
        view.findViewById<TextView>(R.id.toolbar_right_text).setVisible(isSecreteDecorate && !hideRightMenu)
        if (!hideRightMenu) {
            if (isSecreteDecorate) {
                view.findViewById<TextView>(R.id.toolbar_right_text).text = "清空处方"
                view.findViewById<TextView>(R.id.toolbar_right_text).setTextColor(ContextCompat.getColor(activity, R.color.theme))
                view.findViewById<TextView>(R.id.toolbar_right_text).onClick {
                    DialogFactory.confirm(onlineDecorator.activity.supportFragmentManager,
                            "是否清空当前处方的全部信息",
                            View.OnClickListener {
                                if (onlineDecorator is OnlineDecorator) {
                                    onlineDecorator.clear()
                                    var prescriptionBean = PrescriptionBean()
                                    onlineDecorator.update(prescriptionBean)
                                }
                            })
                }
            } else {
                view.findViewById<ImageView>(R.id.iv_more).onClick {
                    showPopupWindow(it)
                }
            }
        }
    }

    override fun isViewInitComplete(): Boolean {
        return viewInitComplete
    }

    /**
     * A true flag requests LOAD_HISTORY, whose result replaces the whole form; false requests
     * LOAD_HISTORY_PRESCRIPTION and passes true to the picker so it can return a load type.
     */
    private fun loadHistoryPrescription(showReplaceDialog: Boolean) {

        // Loading is shown before the request, and both onSuccess and onError hide it on each of
        // the two request paths below.
        KwDataEvent.onEvent("click_online_history", null)
        formEmpty = isFormEmpty()
        showLoading()
        // With a bound patient whose id is available, the single-patient history picker opens with
        // that id and phone; the return stops the second request below from also running.
        if (patientDelegate != null && patientDelegate.isBindPatient) {
            if (CheckUtils.isAvailable(patientDelegate.bindPatient!!.id)) {
                DoctorHttp.api().isHasHistoryPrescription(patientDelegate.bindPatient!!.id)
                        .compose(decorator.netTransformer())
                        .subscribe(simpleNetAction<IsHasHistoryPrescriptionBean> {
                            onSuccess {
                                hideLoading()
                                if (it.`is_have_pr`) {
                                    // The picker's boolean argument is the inverse of
                                    // showReplaceDialog, so only the LOAD_HISTORY_PRESCRIPTION
                                    // route gets true.
                                    val requestCode = if (showReplaceDialog) DoctorConstants.RequestCode.LOAD_HISTORY else DoctorConstants.RequestCode.LOAD_HISTORY_PRESCRIPTION
                                    PrescriptionHistorySingleDecorator.actionStartForLoad(activity,
                                            patientDelegate.bindPatient!!.id.safeValue(),
                                            patientDelegate.bindPatient!!.phone.safeValue(), formEmpty, !showReplaceDialog, requestCode)
                                } else {
                                    ToastUtils.show("暂无历史处方")
                                }
                            }

                            onError {
                                hideLoading()
                            }
                        })
                return
            }
        }


        // Fallback route: when history exists, it opens the patient-list page and passes the same
        // three values in a Bundle, namely empty_medicine, the inverted showReplaceDialog and the
        // chosen request code.
        DoctorHttp.api().isHasHistoryPrescription("")
                .compose(decorator.netTransformer())
                .subscribe(simpleNetAction<IsHasHistoryPrescriptionBean> {
                    onSuccess {
                        hideLoading()
                        if (it.`is_have_pr`) {
                            val bundle = Bundle()
                            bundle.putBoolean("empty_medicine", formEmpty)
                            bundle.putBoolean("showReplaceDialog", !showReplaceDialog)
                            val requestCode = if (showReplaceDialog) DoctorConstants.RequestCode.LOAD_HISTORY else DoctorConstants.RequestCode.LOAD_HISTORY_PRESCRIPTION
                            bundle.putInt("requestCode", requestCode)
                            IntentUtils.gotoActivityForResult(activity,
                                    "prescribe/online/load/patient_list",
                                    requestCode,
                                    bundle
                            )
                        } else {
                            ToastUtils.show("暂无历史处方")
                        }
                    }

                    onError {
                        hideLoading()
                    }
                })
    }

    /**
     * Returns true for every call, whatever the form holds.
     */
    override fun isEmpty(): Boolean {
        return true
    }

}
