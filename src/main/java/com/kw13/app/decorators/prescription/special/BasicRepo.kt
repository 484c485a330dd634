/*
 * Wraps the prescription screens' server calls in one repository, each method sending one RxJava
 * request through DoctorHttp.api(). Results reach callers either through the exposed LiveData
 * fields or through callbacks passed in per call. Most methods share one loadingState flag: it is
 * set true on subscribe and false on success or error. With several requests in flight, the first
 * to finish clears the flag while others are still pending. The methods do not depend on each
 * other, so no call order is needed.
 */
package com.kw13.app.decorators.prescription.special

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zenlenix.network.JsonDataResponse
import com.zenlenix.network.KwLifecycleObserver
import com.zenlenix.network.utils.RxUtils
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.GsonUtils
import com.zenlenix.utils.lang.CheckUtils
import com.google.gson.reflect.TypeToken
import com.kw13.app.DoctorHttp
import com.kw13.app.bean.PlasterDiscount
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.noToastSimpleNetAction
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.GuideTask
import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.app.model.request.OnlineCaluatePriceForm
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.app.model.request.OnlinePreviewCheckForm
import com.kw13.app.model.request.PrescriptionSaveAction
import com.kw13.app.model.request.StoreOnlinePrescription
import com.kw13.app.model.request.TackPicUploadForm
import com.kw13.app.model.response.CaculatePriceResult
import com.kw13.app.model.response.Diagnosis
import com.kw13.app.model.response.GetOnlinePrescription
import com.kw13.app.model.response.PrescriptionActionResponse
import com.kw13.app.model.response.WatchPrescriptionDetail
import com.kw13.app.util.PlasterDiscountsUtil
import com.kw13.lib.model.UploadImage
import com.tencent.mmkv.MMKV

/**
 * Every request is composed with transformers from observer, netTransformer() in most methods and
 * bindUntilEvent() in the price calculation, so each request's lifetime follows that observer.
 */
class BasicRepo(private val observer: KwLifecycleObserver) {
    /**
     * 网络请求的状态.
     */
    val loadingState = MutableLiveData(false)

    /**
     * 诊断，搜索结果.
     */
    private val mutableDiagnoseSearchResult = MutableLiveData<List<Diagnosis>>()
    /**
     * Read-only view of the search results. Only searchDiagnoses posts here, either the server's
     * list or an empty list for a rejected keyword.
     */
    val diagnoseSearchResult: LiveData<List<Diagnosis>> = mutableDiagnoseSearchResult

    /**
     * 在线药方，数据.
     */
    private val mutableOnlinePrescription = MutableLiveData<GetOnlinePrescription>()
    /**
     * Filled by getPrescriptionDetail after the options JSON has been parsed into optionsObj.
     */
    val onlinePrescription: LiveData<GetOnlinePrescription> = mutableOnlinePrescription

    /**
     * 保存后的在线药方，数据.
     */
    private val mutableStoreOnlinePrescription = MutableLiveData<StoreOnlinePrescription>()
    /**
     * Posted by saveDraftWithCallBack on success, before that call's optional callback runs.
     */
    val storeOnlinePrescription: LiveData<StoreOnlinePrescription> = mutableStoreOnlinePrescription


    /**
     * 预览药方之前，检查数据.
     */
    @SuppressLint("CheckResult")
    fun checkFormBeforePreview(formData: OnlinePreviewCheckForm, callback: () -> Unit) {
        // The callback runs only on success, so a failed check keeps the caller from moving on to
        // the preview.
        DoctorHttp.api().prescriptionPreViewCheck(formData)
            .compose(observer.netTransformer())
            .doOnSubscribe { loadingState.postValue(true) }
            .subscribe(simpleNetAction<PlasterDiscount> {
                onSuccess { it ->
                    loadingState.postValue(false)
                    // Stored before callback() so any code started by the callback already sees
                    // the new discount data.
                    PlasterDiscountsUtil.setData(it)
                    callback()
                }
                onError {
                    loadingState.postValue(false)
                }
            })
    }

    /**
     * 获取完成第一张药方的引导任务.
     */
    @SuppressLint("CheckResult")
    fun getCompletePrescriptionTask(callback: ((GuideTask)->Unit)?) {
        // Sets no loading state and has no error branch, so on failure the callback is simply
        // never invoked.
        DoctorHttp.api().getGuideTask("FirstCompletePrescription")
            .compose(observer.netTransformer())
            .subscribe(noToastSimpleNetAction<GuideTask> {
                onSuccess {
                    callback?.invoke(it)
                }
            })
    }


    /**
     * 获取在线药方的详情.
     */
    @SuppressLint("CheckResult")
    fun getPrescriptionDetail(prescriptionId: Int) {
        // On success the response is completed with parsed options and then posted to
        // onlinePrescription. Nothing is returned directly to the caller.
        DoctorHttp.api().editPrescriptionOrder(prescriptionId)
            .compose(observer.netTransformer())
            .doOnSubscribe { loadingState.postValue(true) }
            .subscribe(simpleNetAction<GetOnlinePrescription> {
                onSuccess { it ->
                    loadingState.postValue(false)
                    // Handling data
                    val optionsStr = it.getPrescription().options
                    // options arrives as a JSON string and is parsed into
                    // PrescriptionBean.Options. A null string leaves optionsObj null.
                    val optionsObj =
                        if (optionsStr == null) null else GsonUtils.getGson().fromJson<PrescriptionBean.Options>(
                            optionsStr,
                            (object : TypeToken<PrescriptionBean.Options>() {}).type
                        )
                    // Set on the same response object before posting, so observers receive the
                    // prescription with optionsObj already filled.
                    it.getPrescription().optionsObj = optionsObj
                    // Update view
                    mutableOnlinePrescription.postValue(it)
                }
                onError {
                    loadingState.postValue(false)
                }
            })

    }


    /**
     * 计算在线药方的价格.
     */
    @SuppressLint("CheckResult")
    fun calculatePriceWithCallBack(
        isIndependentPricing: Boolean,
        pharmacyId: Int,
        methodId: Int,
        dose: Int,
        markupFactor: String,
        herbs: String,
        medicines: String,
        cpmBean: String,
        callback: (CaculatePriceResult, Boolean) -> Unit
    ) {

        // Builds the price form from the arguments. prescription_type is read from the default
        // MMKV store under the key "prescription_type" and is null if nothing was stored there.
        DoctorHttp.api().calculatPrice(OnlineCaluatePriceForm().apply {
            this.herbs = herbs
            this.pharmacy_id = pharmacyId
            this.medicines = medicines
            this.cpms = cpmBean
            this.dose = dose
            this.manufacture_id = methodId
            this.prescription_type = MMKV.defaultMMKV().decodeString("prescription_type")
            // markup_factor is only sent for independent pricing. Otherwise the field keeps the
            // form's default.
            if (isIndependentPricing) {
                this.markup_factor = markupFactor
            }
        })
            .compose(RxUtils.normalSchedulers())
            .compose(observer.bindUntilEvent())
            .doOnSubscribe { loadingState.postValue(true) }
            .subscribe(simpleNetAction<JsonDataResponse<CaculatePriceResult>> {
                // The response is handled in its JsonDataResponse wrapper, so a business failure
                // still arrives here with isSuccess false rather than in onError.
                onSuccess { resp ->
                    loadingState.postValue(false)
                    // The callback gets the data plus the success flag whenever data is non-null,
                    // even for unsuccessful responses. If data is null, the callback is skipped.
                    resp.data?.let { data ->
                        callback(data, resp.isSuccess)
                    }
                    // For unsuccessful responses the server's message is toasted after the
                    // callback has run.
                    if (!resp.isSuccess) {
                        ToastUtils.show(resp.erroMsg)
                    }
                }
                // Transport errors only clear the loading flag, and the callback is not called.
                onError { loadingState.postValue(false) }
            })
    }


    /**
     * 提交开方行为记录.
     */
    @SuppressLint("CheckResult")
    fun submitActionToServer(
        form: OnlinePrescriptionForm,
        prescriptionId: Int,
        callback: () -> Unit
    ) {
        // Delegates with no extra actions, so only the entries built from form are sent.
        submitActionToServer(form, prescriptionId, emptyList(), callback)
    }

    /**
     * 提交开方行为记录.
     */
    @SuppressLint("CheckResult")
    fun submitActionToServer(
        form: OnlinePrescriptionForm,
        prescriptionId: Int,
        otherActions:List<PrescriptionSaveAction.PrescriptionAction>,
        callback: () -> Unit
    ) {
        // Entries are added in a fixed order: total time, then the herb, medicine and CPM
        // selection times, then the medical-case entry, then otherActions. Each duration is
        // divided by 1000 and sent as an integer string.
        val action = ArrayList<PrescriptionSaveAction.PrescriptionAction>()

        // 设置开药时长.
        action.add(
            PrescriptionSaveAction.PrescriptionAction(
                "PresTotalTime",
                SafeValueUtils.toInt(form.prescriptionTime / 1000).toString()
            )
        )

        // 设置各类药品的选择时长.
        if (form.herbFinalTime > 0) {
            // A category's selection time is added only when it is positive. A zero or negative
            // value omits that entry entirely; the same rule holds for medicines and CPM below.
            action.add(
                PrescriptionSaveAction.PrescriptionAction(
                    "PresHerbSelectTime",
                    SafeValueUtils.toInt(form.herbFinalTime / 1000).toString()
                )

            )
        }
        if (form.medicineFinalTime > 0) {
            action.add(
                PrescriptionSaveAction.PrescriptionAction(
                    "PresMedicineSelectTime",
                    SafeValueUtils.toInt(form.medicineFinalTime / 1000).toString()
                )
            )
        }
        if (form.cpmFinalTime > 0) {
            action.add(
                PrescriptionSaveAction.PrescriptionAction(
                    "PresCpmSelectTime",
                    SafeValueUtils.toInt(form.cpmFinalTime / 1000).toString()
                )
            )
        }

        // 保存医案.
        if (form.hasSaveConsilia) {
            // When hasSaveConsilia is true, exactly one case entry is added. The WeChat case takes
            // precedence. Otherwise a form with prescription_id <= 0 and no usable patient_id
            // counts as online, and every other form counts as again.
            if (form.isWechatPrescription) {
                action.add(PrescriptionSaveAction.PrescriptionAction("PresWechatSaveMedicalCase"))
            } else if (form.prescription_id <= 0 && !CheckUtils.isAvailable(form.patient_id)) {
                action.add(PrescriptionSaveAction.PrescriptionAction("PresOnlineSaveMedicalCase"))
            } else {
                action.add(PrescriptionSaveAction.PrescriptionAction("PresAgainSaveMedicalCase"))
            }
        }



        // Caller-supplied actions are appended after the ones built here, so their order is kept.
        if (otherActions.isNotNullOrEmpty()) {
            action.addAll(otherActions)
        }

        // Besides the action list, form.otherActionsIds is sent, or an empty list when it is null.
        DoctorHttp.api()
            .savePrescriptionActions(
                PrescriptionSaveAction(
                    prescriptionId,
                    "Prescription",
                    action,
                    form.otherActionsIds ?: emptyList()
                )
            )
            .compose(observer.netTransformer())
            .doOnSubscribe { loadingState.postValue(true) }
            .doOnError { loadingState.postValue(false) }
            .doOnCompleted { loadingState.postValue(false) }
            .subscribe(noToastSimpleNetAction<PrescriptionActionResponse> {
                // The callback runs on both success and error, so the caller continues whether or
                // not the action log was saved. Loading is cleared by doOnError and doOnCompleted,
                // not inside these handlers.
                onSuccess { callback() }
                onError { callback() }
            })
    }

    /**
     * 提交图片处方的开药时长.
     */
    @SuppressLint("CheckResult")
    fun storeActionsByPic(prescriptionTime: Long, prescriptionId: Int, callback: () -> Unit) {
        // Unlike submitActionToServer, prescriptionTime is sent as-is without dividing by 1000, so
        // the caller must pass it in the unit the server expects.
        val action = listOf(
            PrescriptionSaveAction.PrescriptionAction(
                "PresTotalTime",
                prescriptionTime.toString()
            )
        )

        // Built without an otherActionsIds argument, so that parameter takes the constructor's
        // default.
        DoctorHttp.api()
            .savePrescriptionActions(
                PrescriptionSaveAction(
                    prescriptionId,
                    "Prescription",
                    action
                )
            )
            .compose(observer.netTransformer())
            .doOnSubscribe { loadingState.postValue(true) }
            .doOnError { loadingState.postValue(false) }
            .doOnCompleted { loadingState.postValue(false) }
            .subscribe(noToastSimpleNetAction<PrescriptionActionResponse> {
                // As in submitActionToServer, completion is reported to the caller even when the
                // request fails.
                onSuccess { callback() }
                onError { callback() }
            })
    }


    /**
     * 保存草稿.
     */
    @SuppressLint("CheckResult")
    fun saveDraftWithCallBack(
        form: OnlinePrescriptionForm,
        callback: ((StoreOnlinePrescription) -> Unit)? = null
    ) {
        // Saves the form as a draft. On success the result goes to storeOnlinePrescription first
        // and then to the optional callback.
        DoctorHttp.api()
            .savePrescriptionDraft(form)
            .compose(observer.netTransformer())
            .doOnSubscribe { loadingState.postValue(true) }
            .subscribe(simpleNetAction<StoreOnlinePrescription> {
                onSuccess { it ->
                    loadingState.postValue(false)
                    mutableStoreOnlinePrescription.postValue(it)
                    callback?.invoke(it)
                }
                // On failure the caller is not notified; only the loading flag is cleared.
                onError {
                    loadingState.postValue(false)
                }
            })
    }

    /**
     * 保存选中的诊断信息.
     */
    @SuppressLint("CheckResult")
    fun saveSearchDiagnosesUsed(id: Int) {
        // Fire-and-forget: both success and error are ignored, and no loading state is shown.
        DoctorHttp.api()
            .saveDiagnosesUsed(id)
            .compose(observer.netTransformer())
            .subscribe({ }, { })
    }

    /**
     * 查找诊断信息.
     */
    @SuppressLint("CheckResult")
    fun searchDiagnoses(keyWord: String) {
        // A keyword that is not available, or longer than 50 characters (for example 51), posts an
        // empty list and sends no request.
        if (!CheckUtils.isAvailable(keyWord) || keyWord.length > 50) {
            mutableDiagnoseSearchResult.postValue(emptyList())
            return
        }

        DoctorHttp.api()
            .getDiagnosesTag(keyWord)
            .compose(observer.netTransformer())
            .subscribe(simpleNetAction<List<Diagnosis>> {
                // There is no error branch, so a failed search leaves the previous results in
                // place.
                onSuccess { mutableDiagnoseSearchResult.postValue(it) }
            })
    }

    /**
     * 存储-图片处方.
     */
    @SuppressLint("CheckResult")
    fun storePicPrescriptionWithCallBack(form: TackPicUploadForm, callback: ((UploadImage) -> Unit)?) {
        // Uploads the picture prescription form and hands the returned UploadImage to the optional
        // callback on success.
        DoctorHttp.api()
            .storePicturePrescription(form)
            .compose(observer.netTransformer())
            .doOnSubscribe { loadingState.postValue(true) }
            .subscribe(simpleNetAction<UploadImage> {
                onSuccess{
                    loadingState.postValue(false)
                    callback?.invoke(it)
                }
                onError {
                    loadingState.postValue(false)

                }
            })
    }

    /**
     * 存储-通过分享生成的处方.
     */
    @SuppressLint("CheckResult")
    fun storeSharePrescriptionWithCallBack(
        form: OnlinePrescriptionForm,
        onSuccessCallback: ((WatchPrescriptionDetail) -> Unit)?,
        onErrorCallback: ((Throwable) -> Unit)?
    ) {
        // Two chained requests: first store the form, then fetch the detail using the id returned
        // by the store call. One loading flag covers both, and a failure in either goes to
        // onError.
        DoctorHttp.api()
            .storeSecreterescription(form)
            .compose(observer.netTransformer())
            .flatMap {
                // The inner request gets its own netTransformer, so it is handled the same way as
                // the outer call.
                DoctorHttp.api()
                    .watchPrescriptionOrderDetail(it.getPrescriptionId())
                    .compose(observer.netTransformer())
            }
            .doOnSubscribe { loadingState.postValue(true) }
            .subscribe(simpleNetAction<WatchPrescriptionDetail> {
                onSuccess { it ->
                    loadingState.postValue(false)
                    onSuccessCallback?.invoke(it)
                }
                onError {
                    loadingState.postValue(false)
                    // The Throwable from either request is passed on, so the caller can react to
                    // the failure itself.
                    onErrorCallback?.invoke(it)
                }
            })

    }


}
