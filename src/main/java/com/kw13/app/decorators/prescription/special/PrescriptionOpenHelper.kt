/*
 * Opens each prescription-editing screen from one place: every call ends in the start or
 * startFor... method of one decorator type. The decorator is picked by screen style (default,
 * picture, share, guide, WeChat) and by whether it is the independent-pricing variant. Only the
 * two consult and interrogation entries that take a patient decide the variant at run time, by
 * asking ConfigUtils.isIndependentPricingMode(). The rest name their decorator directly. No state
 * is kept, so calls may come in any order.
 */
package com.kw13.app.decorators.prescription.special

import android.app.Activity
import com.kw13.app.DoctorConstants
import com.kw13.app.decorators.prescription.special.decorator.DefaultIndependentPrescriptionDecorator
import com.kw13.app.decorators.prescription.special.decorator.DefaultPrescriptionDecorator
import com.kw13.app.decorators.prescription.special.decorator.DefaultPrescriptionGuideDecorator
import com.kw13.app.decorators.prescription.special.decorator.PicIndependentPrescriptionDecorator
import com.kw13.app.decorators.prescription.special.decorator.PicPrescriptionDecorator
import com.kw13.app.decorators.prescription.special.decorator.SharePrescriptionDecorator
import com.kw13.app.decorators.prescription.special.decorator.WechatIndependentPrescriptionDecorator
import com.kw13.app.decorators.prescription.special.decorator.WechatPrescriptionDecorator
import com.kw13.app.model.bean.PatientBean

object PrescriptionOpenHelper {
    /**
     * When the caller gives no requestCode, -1 is forwarded unchanged to the decorator, as in
     * every function here that has this default.
     */
    fun startDefaultPrescription(activity: Activity, requestCode: Int = -1) {
        DefaultPrescriptionDecorator.start(activity, requestCode)
    }

    /**
     * Draft and open-again use the same start overload. The id goes in the same slot and the
     * boolean tells them apart: false means draftId is a draft, here and in every ...ForDraft
     * function below.
     */
    fun startDefaultPrescriptionForDraft(activity: Activity, draftId: Int, requestCode: Int = -1) {
        DefaultPrescriptionDecorator.start(activity, draftId, false, requestCode)
    }

    /**
     * true means the id names an earlier prescription to open again; the independent and WeChat
     * decorators below use the same false/true pairing.
     */
    fun startDefaultPrescriptionForOpenAgain(activity: Activity, prescriptionId: Int, requestCode: Int = -1) {
        DefaultPrescriptionDecorator.start(activity, prescriptionId, true, requestCode)
    }

    fun startDefaultPrescriptionForConsult(activity: Activity, patientBean: PatientBean, prePrescriptionId: Int,
                                           needCheckCache: Boolean = false, requestCode: Int = -1) {

        // Pricing mode is read on each call, so the next screen opened follows the current
        // setting; both branches receive the same arguments.
        if (ConfigUtils.isIndependentPricingMode()) {
            DefaultIndependentPrescriptionDecorator.startForConsult(activity, prePrescriptionId, patientBean, needCheckCache, requestCode)
        } else {
            DefaultPrescriptionDecorator.startForConsult(activity, prePrescriptionId, patientBean, needCheckCache, requestCode)
        }
    }

    fun startDefaultPrescriptionForInterrogation(activity: Activity, patientBean: PatientBean, cls: Class<*>?
                                                 , requestCode: Int = -1) {
        // In independent mode this goes through the helper further down rather than the decorator;
        // the other branch passes requestCode before cls, matching that decorator's parameter
        // order.
        if (ConfigUtils.isIndependentPricingMode()) {
            startDefaultIndependentPricingPrescriptionForInterrogation(activity, patientBean, cls, requestCode)
        } else {
            DefaultPrescriptionDecorator.startForInterrogation(activity, patientBean, requestCode, cls)
        }
    }

    /**
     * This overload also carries cls. It makes no pricing-mode check and always opens
     * DefaultPrescriptionDecorator, passing cls last.
     */
    fun startDefaultPrescriptionForConsult(activity: Activity, patientBean: PatientBean, prePrescriptionId: Int,
                                           cls: Class<*>?, needCheckCache: Boolean = false,
                                           requestCode: Int = -1) {
        DefaultPrescriptionDecorator.startForConsult(activity,
                prePrescriptionId, patientBean, needCheckCache, requestCode, cls)
    }

    fun startDefaultIndependentPrescription(activity: Activity, requestCode: Int = -1) {
        DefaultIndependentPrescriptionDecorator.start(activity, requestCode)
    }

    fun startDefaultIndependentPricingPrescriptionForOpenAgain(activity: Activity, prescriptionId: Int, requestCode: Int = -1) {
        DefaultIndependentPrescriptionDecorator.start(activity, prescriptionId, true, requestCode)
    }

    fun startDefaultIndependentPricingPrescriptionForDraft(activity: Activity, draftId: Int, requestCode: Int = -1) {
        DefaultIndependentPrescriptionDecorator.start(activity, draftId, false, requestCode)
    }

    /**
     * startDefaultPrescriptionForInterrogation also calls this when independent pricing mode is
     * on, so a change here affects both entry points.
     */
    fun startDefaultIndependentPricingPrescriptionForInterrogation(activity: Activity, patientBean: PatientBean,
                                                                   cls: Class<*>?, requestCode: Int = -1) {
        DefaultIndependentPrescriptionDecorator.startForInterrogation(activity, patientBean, requestCode, cls)
    }

    fun startPicPrescription(activity: Activity, requestCode: Int = -1) {
        PicPrescriptionDecorator.start(activity, requestCode)
    }

    fun startPicPrescriptionForConsult(activity: Activity, patientBean: PatientBean, requestCode: Int = -1) {
        PicPrescriptionDecorator.startForConsult(activity, patientBean, requestCode)
    }

    /**
     * The caller picks this independent picture variant itself; no pricing-mode check is made,
     * unlike the default consult entry.
     */
    fun startPicIndependentPrescriptionForConsult(activity: Activity, patientBean: PatientBean, requestCode: Int = -1) {
        PicIndependentPrescriptionDecorator.startForConsult(activity, patientBean, requestCode)
    }

    fun startPicIndependentPrescription(activity: Activity, requestCode: Int = -1) {
        PicIndependentPrescriptionDecorator.start(activity, requestCode)
    }

    fun startSharePrescription(activity: Activity, requestCode: Int = -1) {
        SharePrescriptionDecorator.start(activity, requestCode)
    }

    /**
     * Both share entries pass the prescription id with true and differ only in scene: Common for
     * opening again, SharePrUpdate for an update.
     */
    fun startSharePrescriptionForOpenAgain(activity: Activity, prescriptionId: Int, requestCode: Int = -1) {
        SharePrescriptionDecorator.start(activity, prescriptionId, true,
                DoctorConstants.PrescriptionScene.Common, requestCode)
    }

    fun startSharePrescriptionForUpdate(activity: Activity, prescriptionId: Int, requestCode: Int = -1) {
        SharePrescriptionDecorator.start(activity, prescriptionId, true,
                DoctorConstants.PrescriptionScene.SharePrUpdate, requestCode)
    }

    /**
     * Only the activity is forwarded; this entry takes no requestCode.
     */
    fun startGuidePrescription(activity: Activity) {
        DefaultPrescriptionGuideDecorator.start(activity)
    }

    fun startWechatPrescription(activity: Activity, requestCode: Int = -1) {
        WechatPrescriptionDecorator.start(activity, requestCode)
    }

    fun startWechatPrescriptionForDraft(activity: Activity, draftId: Int, requestCode: Int = -1) {
        WechatPrescriptionDecorator.start(activity, draftId, false, requestCode)
    }

    fun startWechatPrescriptionForOpenAgain(activity: Activity, prescriptionId: Int, requestCode: Int = -1) {
        WechatPrescriptionDecorator.start(activity, prescriptionId, true, requestCode)
    }

    /**
     * The WeChat independent functions mirror the WeChat ones above, with the same false for draft
     * and true for open-again.
     */
    fun startWechatIndependentPrescription(activity: Activity, requestCode: Int = -1) {
        WechatIndependentPrescriptionDecorator.start(activity, requestCode)
    }

    fun startWechatIndependentPricingPrescriptionForOpenAgain(activity: Activity, prescriptionId: Int, requestCode: Int = -1) {
        WechatIndependentPrescriptionDecorator.start(activity, prescriptionId, true, requestCode)
    }

    fun startWechatIndependentPrescriptionForDraft(activity: Activity, draftId: Int, requestCode: Int = -1) {
        WechatIndependentPrescriptionDecorator.start(activity, draftId, false, requestCode)
    }
}
