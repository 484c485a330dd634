package com.kw13.app.decorators.prescription.online.delegate

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RadioGroup
import android.widget.TextView
import com.zenlenix.network.SimpleNetAction
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.PreferencesUtils2
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.prescription.choose.HerbsDefaultSelectorDecorator
import com.kw13.app.decorators.prescription.edit.AuEditTagDialog
import com.kw13.app.decorators.prescription.edit.PharmacyHelp
import com.kw13.app.decorators.prescription.online.HerbUsage
import com.kw13.app.decorators.prescription.online.HerbsPageData
import com.kw13.app.decorators.prescription.online.OnlineChooseMedicineDecorator
import com.kw13.app.decorators.prescription.online.WechatOnlineDecorator
import com.kw13.app.decorators.prescription.online.updateFromMethod
import com.kw13.app.decorators.prescription.tackpic.PatientResult
import com.kw13.app.dialog.BottomItemDialog
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.global.KwEvent
import com.kw13.app.model.bean.DialogItem
import com.kw13.app.model.bean.HerbsBean
import com.kw13.app.model.bean.Province
import com.kw13.app.model.response.Specifications
import com.kw13.app.model.response.SpecificationsItem
import com.kw13.app.model.response.UsagesInfo
import com.kw13.lib.base.BusinessActivity
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class HerbsDelegateTag(val addressDelegator: AddressOnlineDelegator?, private val patientResult: PatientResult?, onlyPharmacy: Boolean, recycleVisible: Boolean, showRemove: Boolean) : BaseMedicinesDelegate<HerbsPageData, HerbsBean>(onlyPharmacy, recycleVisible, showRemove) {
    private var isOnlinePrescription: Boolean = false
    lateinit var container: View
    val herbsData: HerbsPageData = HerbsPageData()
    private var isInitializing: Boolean = false
    private var isFirstLoad: Boolean = false
    private var lastMethodId: Int = 0
    private var lastPharmacyId: Int = 0

    /** 饮片规格 */
    private var specifications: List<SpecificationsItem>? = null

    /** 饮片使用方法 */
    private var usagesList: List<UsagesInfo>? = null

    private var specificationDialog: Dialog? = null
    private var usage: UsagesInfo? = null
    private val specificationsListener = object : BottomItemDialog.OnItemClickListener {
        override fun onItemClick(item: DialogItem) {
            // 切换饮片规格
            herbsData.specifications = item.itemName
        }
    }
    private var herbHintPopup: PopupWindow? = null

    private fun getSpecificationData() {
        if (herbsData.methodId > 0 && herbsData.pharmacyId > 0) {
            // The pair is recorded before the request goes out, so a later call with the same
            // method and pharmacy makes no request, whether this one succeeded or not.
            if (lastMethodId == herbsData.methodId && lastPharmacyId == herbsData.pharmacyId) return
            lastMethodId = herbsData.methodId
            lastPharmacyId = herbsData.pharmacyId
            DoctorHttp.api().getSpecifications(lastMethodId, lastPharmacyId).compose(decorator.netTransformer())
                    .doOnSubscribe { showLoading() }
                    .doOnTerminate { hideLoading() }
                    .map { it.data }
                    .subscribe(object : SimpleNetAction<Specifications>() {
                        override fun onSuccess(data: Specifications?) {
                            // A null body clears the specification, its dialog and the weight
                            // range, hides both rows, and recomputes the estimate with zero
                            // bounds.
                            if (data == null) {
                                specifications = null
                                herbsData.specifications = null
                                specificationDialog = null
                                herbsData.specificationsWeightMin = 0
                                herbsData.specificationsWeightMax = 0
                                container.findViewById<FrameLayout>(R.id.layout_edit_herbs_specifications).visibility = View.GONE
                                container.findViewById<TextView>(R.id.tv_dose_tip).visibility = View.GONE
                                updateEstimateDay()
                                return
                            }
                            val list = Specifications.toDialogItem(data.packing_specification)
                            specifications = list
                            if (list.isNotNullOrEmpty()) {
                                specificationDialog = BottomItemDialog(activity, activity.getString(R.string.dialog_specifications_title), list, specificationsListener)
                                // 选中与当前规格同名的最后一项，否则选第一项
                                var index = 0
                                if (herbsData.specifications.isNotNullOrEmpty()) {
                                    list.forEachIndexed { i, item ->
                                        if (item.itemName == herbsData.specifications) index = i
                                    }
                                }
                                container.findViewById<FrameLayout>(R.id.layout_edit_herbs_specifications).visibility = View.VISIBLE
                                // The selection goes through the same listener as a user tap, so
                                // herbsData.specifications is set the same way either way.
                                specificationsListener.onItemClick(list[index])
                                // This is true only when there is more than one specification to
                                // choose from.
                                isFirstLoad = list.size > 1
                            } else {
                                herbsData.specifications = null
                                specificationDialog = null
                                container.findViewById<FrameLayout>(R.id.layout_edit_herbs_specifications).visibility = View.GONE
                            }
                            // Zero for both bounds means no range, so the dose tip is hidden and
                            // zero is stored rather than a partial range.
                            if (data.min_finished_weight == 0 && data.max_finished_weight == 0) {
                                herbsData.specificationsWeightMin = 0
                                herbsData.specificationsWeightMax = 0
                                container.findViewById<TextView>(R.id.tv_dose_tip).visibility = View.GONE
                            } else {
                                herbsData.specificationsWeightMin = data.min_finished_weight
                                herbsData.specificationsWeightMax = data.max_finished_weight
                                container.findViewById<TextView>(R.id.tv_dose_tip).visibility = View.VISIBLE
                                updateDoseTip()
                            }
                            updateEstimateDay()
                        }
                    })
        }
    }

    private fun showHerbHint(tipsView: View) {
        if (herbHintPopup == null) {
            val view = LayoutInflater.from(tipsView.context).inflate(R.layout.popup_herb_hint, null)
            view.findViewById<TextView>(R.id.tv_msg).text = activity.getString(R.string.herb_tip)
            // A background is set so that touches outside the popup dismiss it.
            herbHintPopup = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            herbHintPopup!!.setBackgroundDrawable(ColorDrawable())
            herbHintPopup!!.isOutsideTouchable = true
        }
        val location = IntArray(2)
        tipsView.getLocationOnScreen(location)
        // With Gravity.END, x is measured from the right screen edge. For example, a screen 1080
        // wide and a view at 900 with width 100 give x = 80, which lines the popup's right edge up
        // with the view's right edge.
        val x = DisplayUtils.getScreenWidth(activity) - location[0] - tipsView.width
        // The popup is placed 46dp above the top of the view.
        val y = location[1] - DisplayUtils.dip2px(activity, 46)
        herbHintPopup!!.showAtLocation(tipsView, Gravity.TOP or Gravity.END, x, y)

        // Any earlier timer is cancelled first, so it cannot dismiss a popup that was just shown
        // again.
        subscription?.unsubscribe()
        // 3 秒后自动关闭提示
        subscription = Observable.timer(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            // The popup may already have been dismissed by an outside touch, so it is checked
            // first.
            if (herbHintPopup!!.isShowing) herbHintPopup!!.dismiss()
        }
    }


    private var subscription: Subscription? = null
    private fun updateUsageText(usage: HerbUsage) {
        val rgUsage = container.findViewById<RadioGroup>(R.id.rg_usage)
        // Menu index 0 is used when rb_set_result is checked, and 1 otherwise.
        val check = rgUsage.checkedRadioButtonId == R.id.rb_set_result
        val menuIndex = if (check) 0 else 1
        val text = usage.getUsageText(menuIndex)
        container.findViewById<View>(R.id.layout_edit_herbs_usage_1).findViewById<TextView>(R.id.usage_text).text = text
    }

    private fun updateEstimateDay() {
        if (medicines.isNullOrEmpty()) return
        if (usage == null) return
        val herbUsage = HerbUsage.getHerbUsage(herbsData.methodName)
        // The estimate is computed only when there are medicines, a usage is selected, and the
        // usage type has dosage equal to 1.
        if (herbUsage.dosage != 1) return
        val doseArray = IntArray(4)
        container.findViewById<View>(R.id.layout_edit_herbs_usage_2).let {
            doseArray[0] = it.findViewById<EditText>(R.id.usage_input_2_1).text.tryParseInt()
            doseArray[1] = it.findViewById<EditText>(R.id.usage_input_2_2).text.tryParseInt()
            doseArray[2] = it.findViewById<EditText>(R.id.usage_input_2_3).text.tryParseInt()
            doseArray[3] = it.findViewById<EditText>(R.id.usage_input_2_4).text.tryParseInt()
            //每付剂量
            val w = herbsData.singleDoseWeight
            //规格 限制范围
            val minWeight = herbsData.specificationsWeightMin
            val maxWeight = herbsData.specificationsWeightMax
            val day = herbUsage.estimateDay(w, doseArray, minWeight, maxWeight)
            // An empty result clears the field and sets estimate_day to null, so an old estimate
            // is not kept.
            if (day.isNotNullOrEmpty()) {
                it.findViewById<EditText>(R.id.usage_input_2_5).setText("$day")
                herbsData.estimate_day = day
            } else {
                it.findViewById<EditText>(R.id.usage_input_2_5).setText("")
                herbsData.estimate_day = null
            }
        }
    }

    private fun Editable.tryParseInt(): Int {
        // Empty input counts as 0. Text that is not a number makes toInt throw
        // NumberFormatException.
        if (this.isEmpty()) return 0
        return this.toString().toInt()
    }

    override fun gotoEdit() {
        KwEvent.onEvent("add_drug", null)
        KwEvent.onEventStart("add_time")
        val result = patientResult?.result
        var patientId = result?.id ?: ""
        // When the patient result has no usable id, a cached local patient id is used if one is
        // stored.
        if (!CheckUtils.isAvailable(patientId)) {
            //使用本地患者id
            val localId = PreferencesUtils2.getSp(activity, PreferencesUtils2.CACHE_NAME).getString("LOCAL_PATIENT_ID")
            if (CheckUtils.isAvailable(localId)) patientId = localId
        }
        // Only these two decorators allow the pharmacy to be edited.
        val allowEditPharmacy = decorator is OnlineChooseMedicineDecorator || decorator is WechatOnlineDecorator
        val address = addressDelegator?._delegate?.result
        HerbsDefaultSelectorDecorator.startForResult(activity, herbsData, patientId, usagesList, allowEditPharmacy, address, 50072,
                decorator is OnlineChooseMedicineDecorator,
                decorator is OnlineChooseMedicineDecorator,
                decorator is OnlineChooseMedicineDecorator
        )


    }

    private fun bindSubMaterialsEntry(root: View) {
        // The label and the hint icon share one handler. Confirming the dialog replaces
        // subMaterials and redraws them.
        val onSelect: (View) -> Unit = {
            val param = AuEditTagDialog.Param(herbsData.methodId, herbsData.pharmacyId, herbsData.subMaterials)
            AuEditTagDialog(activity).show(param) {
                herbsData.subMaterials = it
                showSubMaterials(herbsData)
            }
        }
        root.findViewById<TextView>(R.id.tv_select_label).setOnClickListener(onSelect)
        root.findViewById<ImageView>(R.id.iv_sub_materials_hint).setOnClickListener(onSelect)
    }

    /**
     * 请求药方数据 - 制法
     * callback 第一个参数为 false -> 加载异常，请重新操作
     */
    fun requestMethodPharmacy(ctx: BusinessActivity, callback: ((Boolean, String?) -> Unit)? = null) {
        // isInitializing stays false while the method and pharmacy load, and is set to true when
        // either path ends.
        isInitializing = false
        showLoading()
        // Loading is shown once here and hidden by whichever path ends the chain. That is the
        // failure branch below, or the pharmacy callback after the method succeeds.
        PharmacyHelp.requestMethod(ctx, herbsData.methodId, { _result ->
            if (_result != null) {
                herbsData.updateFromMethod(_result)
                // The method is applied to herbsData before the pharmacy request, so the pharmacy
                // request uses the updated method.
                applyManufactureUsage(herbsData.methodId)
                requestPharmacy(callback)

            } else {
                isInitializing = true
                hideLoading()
                callback?.invoke(false, "请求制法失败，请重新操作")
            }
        })
    }




    private fun requestPharmacy(callback: ((Boolean, String?) -> Unit)?) {
        updatePharmacy(true) { result ->
            hideLoading()
            isInitializing = true
            if (result) {
                callback?.invoke(true, null)
            } else {
                callback?.invoke(true, "获取药房失败，请重新操作")
            }
        }
    }

    companion object {
        var pharmacyDialogProvince: Province? = null
    }
}
