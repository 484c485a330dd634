/*
 * Keeps an in-progress prescription form as JSON in shared preferences, re-saves it every few
 * seconds, and restores it later. init sets the default key and collaborators. The first loadCache
 * or notifyUpdateFormJson call then runs loadCachedForm once; that step may switch the key to a
 * patient-based one and decides needCache, which start requires before autosave begins.
 * notifyUpdateFormJson records form snapshots, and checkSame compares the live form against them.
 * stop, clear and the save dialog end the timer and either store or remove the entry.
 */
package com.kw13.app.decorators.prescription.special.other

import android.view.View
import com.zenlenix.utils.GsonUtils
import com.zenlenix.utils.PreferencesUtils2
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.R
import com.kw13.app.decorators.prescription.special.BaseOnlineDelegateTag
import com.kw13.app.decorators.prescription.special.OnlineDecoratorTag
import com.kw13.app.decorators.prescription.special.UsagesManager
import com.kw13.app.decorators.prescription.special.patientinfo.PatientInfoDelegateTag
import com.kw13.app.dialog.CacheDialog
import com.kw13.app.extensions.safeValue
import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.lib.base.BaseDecorator
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class CacheDelegate(decorator: BaseDecorator) : BaseOnlineDelegateTag<Any>(decorator) {
    companion object {
        /**
         * Combined with the patient id in loadCachedForm to build a separate preference key for
         * each patient.
         */
        const val SP_TAG_PREFIX = "consult_sp_tag_"
    }

    private var patientInfoTag: PatientInfoDelegateTag? = null
    private var prescriptionDelegate: PrescriptionDelegate? = null
    /**
     * Read from the decorator's bundle args; when true, a cached form is accepted only if its
     * patient name matches the current patient's name.
     */
    private var needCheckCache = false
    private var spKey = ""
    /**
     * Holds the first form snapshot taken by notifyUpdateFormJson, while lastFormJson holds the
     * latest one.
     */
    private var baseFormJson = ""
    private var lastFormJson = ""
    private var cachedPrescription: PrescriptionBean? = null
    /**
     * Makes loadCachedForm run only once, even though both loadCache and notifyUpdateFormJson can
     * trigger it.
     */
    private var cacheLoaded = false
    var hasCache = false
    var needCache = false

    private var autoSaveSubscription: Subscription? = null
    private fun saveFormToCache() {
        val form = OnlinePrescriptionForm()
        if (decorator is OnlineDecoratorTag) {
            decorator.saveForm(form)
        }
        // The form is filled only when the decorator is an OnlineDecoratorTag. It is written under
        // the current spKey, which may already be the patient-based key.
        PreferencesUtils2.getSp(activity, PreferencesUtils2.CACHE_NAME).putString(spKey, GsonUtils.get().toJson(form))
    }

    fun checkSame(): Boolean {
        // With no snapshot recorded yet, the form counts as unchanged.
        if (!CheckUtils.isAvailable(lastFormJson)) return true
        if (decorator is OnlineDecoratorTag) {
            val form = OnlinePrescriptionForm()
            decorator.saveForm(form)
            val sameWithLast = GsonUtils.get().toJson(form) == lastFormJson
            val isCacheData = lastFormJson == baseFormJson
            // The stored entry is removed when the live form equals the latest snapshot and that
            // snapshot differs from the first one.
            if (sameWithLast && !isCacheData) {
                cleanCache()
            }
            return sameWithLast
        }
        return true
    }

    fun cleanCache() {
        PreferencesUtils2.getSp(activity, PreferencesUtils2.CACHE_NAME).removeKey(spKey)
    }

    override fun clear() {
        super.clear()
        // The timer is stopped before the key is removed, so no later tick writes the form back.
        stop()
        cleanCache()
    }

    fun init(
        view: View,
        defaultSp: String,
        patientInfoDelegate: PatientInfoDelegateTag? = null,
        prescriptionDelegate: PrescriptionDelegate? = null
    ) {
        super.init(view)
        spKey = defaultSp
        this.patientInfoTag = patientInfoDelegate
        this.prescriptionDelegate = prescriptionDelegate
        // A missing bundle or a missing key both count as false.
        needCheckCache = decorator.bundleArgs?.getBoolean("needCheckCache") ?: false
    }

    fun loadCache(): Boolean {
        if (!cacheLoaded) loadCachedForm()
        if (hasCache) {
            if (decorator is OnlineDecoratorTag) {
                // The restore waits for usage info, but true is returned at once, before
                // decorator.update runs.
                UsagesManager.safelyGetUsageInfo(decorator.netLifecycleObserver) {
                    decorator.update(cachedPrescription, true)
                }
            }

            return true
        }
        return false
    }

    fun notifyUpdateFormJson() {
        if (decorator is OnlineDecoratorTag) {
            val form = OnlinePrescriptionForm()
            decorator.saveForm(form)
            val formInfo = GsonUtils.get().toJson(form)
            lastFormJson = formInfo

            // Only the first snapshot becomes the base; later calls move only lastFormJson.
            if (!CheckUtils.isAvailable(baseFormJson)) {
                baseFormJson = lastFormJson
            }
        }
        if (!cacheLoaded) loadCachedForm()
        start()
    }

    fun showSaveCacheImmediatelyDialog(callback: (() -> Unit)? = null) {
        val title = activity.getString(R.string.save_edit_tip_prescription)
        val listener = object : CacheDialog.OnCacheListener {
            // Both choices stop autosave first, so the timer cannot undo the removal or overwrite
            // the final save.
            override fun onCancel() {
                stop()
                cleanCache()
                callback?.invoke()
            }

            override fun onConfirm() {
                stop()
                saveFormToCache()
                callback?.invoke()
            }
        }
        CacheDialog(activity, title, listener).show()
    }

    fun start() {
        // needCache stays false until loadCachedForm sets it, so calling start before any load
        // does nothing.
        if (decorator !is OnlineDecoratorTag || !needCache) return
        // Any running timer is cancelled first, so repeated start calls never leave two timers
        // saving.
        autoSaveSubscription?.unsubscribe()
        // Saves at once, then every 3 seconds, on the main thread, so no tick writes after stop().
        // Ticks are dropped while a save lags.
        autoSaveSubscription = Observable.interval(0, 3, TimeUnit.SECONDS)
            .onBackpressureDrop()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                saveFormToCache()
            }
    }

    fun stop() {
        autoSaveSubscription?.unsubscribe()
    }


    private fun loadCachedForm() {
        cacheLoaded = true
        val hasSendPatient = this.patientInfoTag?.hasSendPatient ?: false
        val isOpenAgain = this.prescriptionDelegate?.isOpenAgain ?: false

        // Caching is off only for a reopened prescription with no sent patient: hasSendPatient
        // false with isOpenAgain true gives false.
        this.needCache = hasSendPatient || !isOpenAgain

        if (hasSendPatient) {
            // Once a patient has been sent, the key becomes the prefix plus that patient's id, and
            // both reads and later saves use this key.
            this.spKey = SP_TAG_PREFIX + patientInfoTag?.patientInfoDelegate?.patientId.safeValue()
        }
        val json = PreferencesUtils2.getSp(activity, PreferencesUtils2.CACHE_NAME).getString(spKey, "")
        try {
            if (CheckUtils.isAvailable(json)) {
                cachedPrescription = GsonUtils.getGson().fromJson(json, OnlinePrescriptionForm::class.java).toPrescriptionBean()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (needCheckCache) {
            val namePrescription = cachedPrescription?.patient_name.safeValue()
            val namePatient = patientInfoTag?.result?.name.safeValue()
            // If either name is empty or the two differ, hasCache stays false and the parsed form
            // is dropped below.
            if (CheckUtils.isAvailable(namePrescription) && CheckUtils.isAvailable(namePatient)) {
                if (namePrescription == namePatient) {
                    hasCache = cachedPrescription != null
                }
            }
        } else {
            hasCache = cachedPrescription != null
        }
        if (!hasCache) {
            // After this step, cachedPrescription is non-null only when hasCache is true.
            cachedPrescription = null
        }

    }
}
