/*
 * Merges replacement herbs into a prescription's herb list and sends a doctor to the different
 * prescription-opening screens. For replacements, replaceItem wraps a single choice and hands it
 * to replaceBatch, which edits the caller's list in place and reports the names of herbs whose
 * amount was added to an existing entry. The opening paths branch on whether a patient is given
 * and on the independent pricing mode. When a patient is given, they first fetch fresh patient
 * data, and the online path then fetches consultation info before it chooses between continuing an
 * earlier prescription and starting a new one.
 */
package com.kw13.app.util

import com.zenlenix.network.SimpleNetAction
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.utils.lang.ObjectUtils
import com.kw13.app.DoctorConstants
import com.kw13.app.DoctorHttp
import com.kw13.app.decorators.prescription.special.ConfigUtils
import com.kw13.app.decorators.prescription.special.PrescriptionOpenHelper
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.HerbsBean
import com.kw13.app.model.bean.PatientBean
import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.app.model.response.ConsultationInfoResponse
import com.kw13.app.model.response.GuidancePatientInfo
import com.kw13.lib.base.BusinessActivity
import com.lxj.xpopup.XPopup

object PrescriptionUtil {



    /**
     * @param newHerb 需要替换到药单里的数据
     * @return 返回的是存在处方里的数据
     */
    fun  replaceItem(sourceData: MutableList<HerbsBean>, lackHerb: HerbsBean, newHerb: HerbsBean) :String?{
        // Works on deep copies so neither argument is changed; the clone is marked selected
        // because replaceBatch only picks a replacement whose selected flag is set.
        val newItem = ObjectUtils.deepClone(newHerb, HerbsBean::class.java).let {
            it.selected = true
            it
        }
        val lackItem = ObjectUtils.deepClone(lackHerb, HerbsBean::class.java).apply {
            replaceData = mutableListOf(newItem)
        }
        // Returns the herb's name only when the replacement was already in the list with matching
        // units, so the shortage amount was merged into it; otherwise it returns null.
        return replaceBatch(sourceData, listOf(lackItem)).firstOrNull()
    }

    /**
     * Mutates sourceData in place: each lacking herb is removed by id, and its selected
     * replacement either takes its slot or merges into an existing entry with the same id.
     * Example: with source [A, B], A lacking value 10 and replacement C not in the list, the
     * result is [C, B], and C gains 10 if C.unitSame holds and the units match. Choosing B instead
     * gives [B]; if B.unitSame holds, B gains 10 and its name is returned. Also writes currentUnit
     * onto each lack and its replacement.
     */
    fun replaceBatch(sourceData: MutableList<HerbsBean>, lackData:List<HerbsBean>): List<String>{
        val hasSameNewList = mutableListOf<String>()
        lackData.forEach { lack ->
            val lackIndex = sourceData.indexOfFirst { it.id == lack.id }
            sourceData.removeAt(lackIndex)

            // The lacking herb has already left the list, so when no replacement is selected the
            // loop moves on with nothing added in its place.
            val newHerb = lack.replaceData?.firstOrNull {
                it.selected
            } ?: return@forEach
            val sourceLack = sourceData.firstOrNull {
                // Ids are compared by their string form.
                it.id.toString() == newHerb.id.toString()
            }.let {
                if (it == null) {
                    val newIt = ObjectUtils.deepClone(newHerb, HerbsBean::class.java).let { clone ->
                        clone.state = "Available"
                        clone
                    }
                    // Inserting at the removed herb's index puts the replacement in the slot the
                    // lacking herb held; a replacement that is already present stays where it is.
                    sourceData.add(lackIndex, newIt)
                    newIt
                } else {
                    // 已在处方中且单位相同的药材，记录其名称
                    if (it.unitSame) {
                        // Each name is kept once; it may still be dropped below if the units turn
                        // out to differ.
                        it.name?.let { name ->
                            if (!hasSameNewList.contains(name))
                                hasSameNewList.add(name)
                        }
                    }
                    it
                }
            }
            //补全他的真实单位
            lack.currentUnit = if (lack.pack_size > 0 && lack.pack_unit.isNotNullOrEmpty()) lack.pack_unit
            else lack.unit
            newHerb.currentUnit = if (newHerb.pack_size > 0 && newHerb.pack_unit.isNotNullOrEmpty()) newHerb.pack_unit
            else newHerb.unit

            // Amounts in different units cannot be added, so the entry's value is cleared, it is
            // flagged for manual input, and it is no longer reported as merged.
            if (lack.currentUnit != newHerb.currentUnit) {
                sourceLack.unitSame = false
                sourceLack.value = 0f
                sourceLack.showNoInputTip = true
                sourceLack.name?.let { hasSameNewList.remove(it) }
            }
            // Runs after the unit check, so an entry just marked as unit-mismatched skips this
            // addition and keeps a zero value.
            if (sourceLack.unitSame) {
                sourceLack.value += lack.value
            }
        }
        return hasSameNewList.distinct()
    }

    /**
     * Nothing is shown for an empty array. Otherwise each tapped label is matched against fixed
     * labels: the online and follow-up labels both lead to the online flow, and any other label
     * only shows a toast.
     */
    fun showToPrescriptionDialog(activity: BusinessActivity, patient: PatientBean? = null, typeArray: Array<String> = emptyArray()){
        if (typeArray.isNotEmpty()) {
            XPopup.Builder(activity)
                .asBottomList("", typeArray) { _, text ->
                    when (text) {
                        "拍照开方" -> {
                            toTakePicPrescription(activity, patient)
                        }
                        "在线开方", "复诊开方" -> {
                            toOnlinePrescription(activity, patient)
                        }
                        "分享开方" -> {
                            toSharePrescription(activity)
                        }
                        "微信开方" -> {
                            toWechatPrescription(activity)
                        }
                        else -> {
                            ToastUtils.show("未知类型")
                        }
                    }
                }
                .show()
        }
    }
    
    /**
     * Without a patient, the default screen opens directly, with the independent-pricing variant
     * chosen from config. With a patient, the pricing mode is not consulted and every route goes
     * through the consultation-based opener.
     */
    fun toOnlinePrescription(activity: BusinessActivity, patient: PatientBean? = null) {
        //在线开方
        //是否是独立定价模式
        if (patient == null) {
            if (ConfigUtils.isIndependentPricingMode()) {
                PrescriptionOpenHelper.startDefaultIndependentPrescription(activity, 8196)
            } else {
                PrescriptionOpenHelper.startDefaultPrescription(activity, 8196)
            }
        } else {
            // 先获取病人最新的信息，再查询会面信息
            DoctorHttp.api().getGuidancePatientInfo(patient.id)
                .compose(activity.netTransformer())
                .doOnSubscribe { activity.showLoading() }
                .doOnUnsubscribe { activity.hideLoading() }
                .subscribe(object : SimpleNetAction<GuidancePatientInfo>(){
                    // On a failed lookup, the patient passed in is used and no earlier
                    // prescription id is given.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        //兼容处理，如果查询失败，那么还是传本地id
                        PrescriptionOpenHelper.startDefaultPrescriptionForConsult(activity, patient, -1, false, 8196)
                    }

                    override fun onSuccess(data: GuidancePatientInfo) {
                        // Uses the server's patient when info is present; if the conversion yields
                        // null, nothing opens and the flow ends silently.
                        val latestPatient = (if (data.info != null) data.info?.toPatient() else patient) ?: return
                        // Consultation info is queried by the original patient id, and the
                        // callback only runs if that request succeeds.
                        getConsultInfo(activity, patient.id) {
                            // A positive last_pr_id continues that prescription with the refreshed
                            // patient. A missing, unparseable (mapped to -1) or non-positive id
                            // starts a new one with the patient passed in.
                            if (CheckUtils.isAvailable(it.last_pr_id)) {
                                val last_pr_id = SafeValueUtils.toInt(it.last_pr_id, -1)
                                if (last_pr_id > 0) {
                                    //继续开方
                                    PrescriptionOpenHelper.startDefaultPrescriptionForConsult(activity, latestPatient, last_pr_id, false, 8196)
                                } else {
                                    //开方
                                    PrescriptionOpenHelper.startDefaultPrescriptionForConsult(activity, patient, -1, false, 8196)
                                }
                            } else {
                                //开方
                                PrescriptionOpenHelper.startDefaultPrescriptionForConsult(activity, patient, -1, false, 8196)
                            }
                        }
                    }

                })
        }
    }

    //分享开方
    fun toSharePrescription(activity: BusinessActivity) {
        PrescriptionOpenHelper.startSharePrescription( activity)
    }

    //拍照开方
    fun toTakePicPrescription(activity: BusinessActivity, patient: PatientBean? = null) {
        // Follows the same first step as the online flow but skips the consultation lookup: the
        // refreshed patient, or the given one on error, goes straight to the picture-based opener
        // for the current pricing mode.
        if (patient == null) {
            //拍照开方
            if (ConfigUtils.isIndependentPricingMode()) {
                PrescriptionOpenHelper.startPicIndependentPrescription(activity)
            } else {
                PrescriptionOpenHelper.startPicPrescription( activity)
            }
        } else {
            // 先获取最新的用户信息
            DoctorHttp.api().getGuidancePatientInfo(patient.id)
                .compose(activity.netTransformer())
                .doOnSubscribe { activity.showLoading() }
                .doOnUnsubscribe { activity.hideLoading() }
                .subscribe(object : SimpleNetAction<GuidancePatientInfo>(){
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        if (ConfigUtils.isIndependentPricingMode()) {
                            PrescriptionOpenHelper.startPicIndependentPrescriptionForConsult(activity, patient, 8195)
                        } else {
                            PrescriptionOpenHelper.startPicPrescriptionForConsult(activity, patient, 8195)
                        }
                    }

                    override fun onSuccess(data: GuidancePatientInfo) {
                        // Uses the same fallback as the online flow: no info keeps the given
                        // patient, and a null conversion opens nothing.
                        val latestPatient = (if (data.info != null) data.info?.toPatient() else patient) ?: return
                        if (ConfigUtils.isIndependentPricingMode()) {
                            PrescriptionOpenHelper.startPicIndependentPrescriptionForConsult(activity, latestPatient, 8195)
                        } else {
                            PrescriptionOpenHelper.startPicPrescriptionForConsult(activity, latestPatient, 8195)
                        }
                    }

                })
        }
    }

    //微信开方
    fun toWechatPrescription(activity: BusinessActivity) {
        // 微信开方
        if (ConfigUtils.isIndependentPricingMode()) {
            PrescriptionOpenHelper.startWechatIndependentPrescription(activity)
        } else {
            PrescriptionOpenHelper.startWechatPrescription(activity)
        }
    }

    /**
     * Shows loading while the request runs and calls callback only from the success handler, so
     * callers get no signal when the request fails.
     */
    fun getConsultInfo(activity: BusinessActivity, patientId: String, callback: (ConsultationInfoResponse) -> Unit) {
        DoctorHttp.api().getConsultationInfo(patientId)
            .compose(activity.netTransformer())
            .doOnSubscribe { activity.showLoading() }
            .doOnUnsubscribe { activity.hideLoading() }
            .subscribe(simpleNetAction {
                onSuccess {
                    callback(it)
                }
            })
    }

    //处方编辑
    fun prescriptionEdit(activity: BusinessActivity, prescriptionBean: PrescriptionBean) {
        // Only the exact string "Y" counts as personal pricing.
        val isPersonalPricing: Boolean = prescriptionBean.is_personal == "Y"
        // Any type other than "SecretPr" or "Wechat", including null, reopens through the default
        // path; the share path ignores the pricing flag.
        when (prescriptionBean.again_pr_type) {
            "SecretPr" -> {
                reopenSharePrescription(activity, prescriptionBean.id)
            }
            "Wechat" -> {
                //微信开方
                reopenWechatPrescription(activity, prescriptionBean.id, isPersonalPricing)
            }
            else -> {
                //默认
                reopenDefaultPrescription(activity, prescriptionBean.id, isPersonalPricing)
            }
        }
    }

    /**
     * 重新开方
     */
    private fun reopenWechatPrescription(activity: BusinessActivity, id: Int, isPersonalPricing: Boolean) {
        if (isPersonalPricing) {
            PrescriptionOpenHelper.startWechatIndependentPricingPrescriptionForOpenAgain(activity, id, DoctorConstants.RequestCode.ONLINE_WECHAT_OPEN_AGAIN)
        } else {
            PrescriptionOpenHelper.startWechatPrescriptionForOpenAgain(activity, id, DoctorConstants.RequestCode.ONLINE_WECHAT_OPEN_AGAIN)
        }
    }

    private fun reopenDefaultPrescription(activity: BusinessActivity, id: Int, isPersonalPricing: Boolean) {
        if (isPersonalPricing) {
            PrescriptionOpenHelper.startDefaultIndependentPricingPrescriptionForOpenAgain(activity, id, DoctorConstants.RequestCode.ONLINE_OPEN_AGAIN)
        } else {
            PrescriptionOpenHelper.startDefaultPrescriptionForOpenAgain(activity, id, DoctorConstants.RequestCode.ONLINE_OPEN_AGAIN)
        }
    }

    private fun reopenSharePrescription(activity: BusinessActivity, id: Int) {
        // Unlike the other reopen helpers, this passes activity.activity and reuses the default
        // path's reopen request code.
        PrescriptionOpenHelper.startSharePrescriptionForOpenAgain(activity.activity, id, DoctorConstants.RequestCode.ONLINE_OPEN_AGAIN)
    }
}
