/*
 * Handles shared ("SecretPr") prescriptions. init reads the prophylactic flag, the source
 * prescription id and the scene from the bundle, and wires the agreement checkbox and the policy
 * link. check() blocks submission until the agreement box is ticked. Submission stores the form,
 * then sends the action record, then opens the poster screen and posts two bus events. A lifecycle
 * observer keeps this object registered on RxBus from the activity's onCreate to its onDestroy, so
 * CHECK_HERB_PREVIEW reaches reCheckByCustom only in that window.
 */
package com.kw13.app.decorators.prescription.special.other

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.zenlenix.network.ResponseCodeException
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.ObjectUtils
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.kw13.app.DoctorConstants
import com.kw13.app.R
import com.kw13.app.decorators.prescription.special.medicine.CpmDelegate
import com.kw13.app.decorators.prescription.special.medicine.HerbsDelegate
import com.kw13.app.decorators.prescription.special.medicine.MedicineDelegate
import com.kw13.app.decorators.prescription.special.patientinfo.PatientInfoDelegateTag
import com.kw13.app.decorators.web.SimpleWebViewDecorator
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.app.model.response.WatchPrescriptionDetail
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.utils.buried.BuriedManager
import com.kw13.lib.view.dialog.DialogFactory

class SharePrescriptionDelegate(decorator: BaseDecorator) : PrescriptionDelegate(decorator) {
    var agreeCheckBox: CheckBox? = null
    var policyView: TextView? = null
    /**
     * Stays -1 when the bundle has no prescription_id; it is written into the form only in the
     * SharePrUpdate scene.
     */
    var prescriptionId2 = -1
    var scene = DoctorConstants.PrescriptionScene.Common
    private fun doSubmit(form: OnlinePrescriptionForm) {
        // Only the exact string "Y" logs the publish-to-home analytics events.
        if ("Y" == form.is_publish_home) {
            KwDataEvent.onEvent("home_share_prescription_publish_home", null)
            BuriedManager.onClickEven("a2083")
        }
        if (scene == DoctorConstants.PrescriptionScene.SharePrUpdate) {
            form.from_secret_pr_id = prescriptionId2
        }
        // The first lambda handles success and the second handles failure; only a
        // ResponseCodeException is passed on to the medicine delegate, and other errors are
        // dropped here.
        mBasicRepo.storeSharePrescriptionWithCallBack(form, { data: WatchPrescriptionDetail ->
            mBasicRepo.submitActionToServer(form, data.prescription.id) {
                ToastUtils.show("提交成功")
                val bundle = bundleOf("prescription" to data.prescription)
                IntentUtils.gotoActivity(activity, "prescribe/secrete/poster", bundle)
                RxBus.get().post("submitSuccess", "")
                // Tells listeners to reload their share-prescription lists; the payload carries no
                // data.
                RxBus.get().post("lack_share_prescription_refresh", ObjectUtils.UNUSED)
            }
        }, {
            if (it is ResponseCodeException) {
                medicineDelegate?.onSubmitException(it.error.safeValue())
            }
        })
    }

    override fun check(): Boolean {
        // A layout without the checkbox leaves it null, and then the check passes.
        if (agreeCheckBox != null && !agreeCheckBox!!.isChecked) {
            DialogFactory.alert(activity.supportFragmentManager, "请阅读并同意《处方管理办规定》")
            return false
        }
        return true
    }

    override fun doSubmit(form: OnlinePrescriptionForm, videoAccountId: String) {
        // The flag comes from the bundle in init; the tag must be set before the form is stored.
        if (prophylactic) {
            form.tag = "EpidemicPrevention"
        }
        doSubmit(form)
    }

    /**
     * Defaults to false when the decorator has no bundle args.
     */
    var prophylactic = false
    override val prescriptionType: String
        get() = "SecretPr"

    override fun init(view: View, patientDelegate: PatientInfoDelegateTag?, herbsDelegate: HerbsDelegate?, medicineDelegate: MedicineDelegate?, cpmDelegate: CpmDelegate?, priceDelegate: PriceDelegate?, cacheDelegate: CacheDelegate?) {
        super.init(view, patientDelegate, herbsDelegate, medicineDelegate, cpmDelegate, priceDelegate, cacheDelegate)
        val bundleArgs = decorator.bundleArgs
        if (bundleArgs != null) {
            prophylactic = bundleArgs.getBoolean("isProphylactic", false)
            prescriptionId2 = bundleArgs.getInt("prescription_id", -1)
            // Falls back to Common when the key is missing; valueOf throws
            // IllegalArgumentException for a string that is not a scene name.
            val string = bundleArgs.getString("prescription_scene", DoctorConstants.PrescriptionScene.Common.name)
            scene = DoctorConstants.PrescriptionScene.valueOf(string)
        }
        agreeCheckBox = view.findViewById(R.id.cb_agree_protocol)
        policyView = view.findViewById(R.id.policy)
        if (policyView != null) {
            policyView!!.onClick {
                SimpleWebViewDecorator.openAdministrativeMeasures(decorator.activity)
            }
        }
        // In update mode the submit button is relabelled to say that saving will also notify the
        // patient.
        if (scene == DoctorConstants.PrescriptionScene.SharePrUpdate) {
            (view.findViewById<View>(R.id.submit_button) as TextView).text = " 保存并提醒患者"
        }
    }

    override fun initLifecycle() {
        // Inside the anonymous observer, `this` is the observer, so the qualified this@ is needed
        // to register the delegate itself.
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                super.onCreate(owner)
                RxBus.get().register(this@SharePrescriptionDelegate)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                RxBus.get().unregister(this@SharePrescriptionDelegate)
            }
        })
    }

    override fun initListener() {
        super.initListener()
        // Uses the activity as the lifecycle owner; true shows the loading indicator and false
        // hides it.
        mBasicRepo.loadingState.observe(decorator.activity, Observer {
            if (it)
                showLoading()
            else
                hideLoading()
        })
    }

    /**
     * The string payload is ignored; any CHECK_HERB_PREVIEW event re-runs the inherited
     * submit-click path.
     */
    @Subscribe(tags = [Tag("CHECK_HERB_PREVIEW")])
    fun reCheckByCustom(ignore: String) {
        onSubmitClick()
    }
}
