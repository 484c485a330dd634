/*
 * Backs a screen that creates or edits a case record. It holds the patient fields and a LiveData
 * of ConsiliaData, and the edit methods change that data's visit lists in place. getSubmitData
 * turns the current state into a ConsiliaBean, which is used both for saving and for a
 * once-a-second check that flags unsaved changes. save uploads pending local images first and only
 * then sends the bean. init must run before anything else, destroy stops the polling, and every
 * network call needs lifecycle to be set.
 */
package com.kw13.app.decorators.doctor.consilia

import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.KwUploadUtils
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.toJson
import com.kw13.app.model.ConsiliaAdapterInsertItem
import com.kw13.app.model.ConsiliaAdapterInsertType
import com.kw13.app.model.ConsiliaData
import com.kw13.app.model.ConsiliaInnerAdapterEven
import com.kw13.app.model.LaunchLocation
import com.kw13.app.model.LoadingStates
import com.kw13.app.model.VisitModel
import com.kw13.app.model.bean.ConsiliaBean
import com.kw13.app.model.bean.IsHasHistoryPrescriptionBean
import com.kw13.app.viewmodel.BaseViewModel
import com.kw13.lib.utils.StringConverter
import rx.Observable
import rx.Subscription
import rx.schedulers.Schedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class ConsiliaEditViewModel : BaseViewModel() {

    var consiliaTypeId: Int? = null
    var consiliaTitle: String? = null
    var friendsShareTitle: String? = null
    var patientAge: Int? = null
    var patientName: String? = null
    var patientSex: String? = null

    /**
     * Subscription of the one-second change poll; stopDataWatch unsubscribes it and sets it back
     * to null.
     */
    private var dataWatch: Subscription? = null

    /**
     * Set by init when the id is -1; it chooses newConsilia or updateConsilia in save and picks
     * the success message.
     */
    var isNew: Boolean = false

    /**
     * The edit methods change the lists inside this one object without reposting it. Only
     * refreshScrollToBottom reposts it; edits to the inner lists are reported through
     * notifyInnerListUpdate instead.
     */
    private var mutableConsiliaData = MutableLiveData(ConsiliaData.init())

    /**
     * Holds true while the JSON of getSubmitData differs from submittedJson.
     */
    private var mutableDataUpdate = MutableLiveData(false)

    val data: LiveData<ConsiliaData> = mutableConsiliaData
    /**
     * Baseline JSON taken once the record is ready; checkDataChanged compares against it to decide
     * whether there are unsaved changes.
     */
    private var submittedJson: String? = null
    val consiliaDataUpdate: LiveData<Boolean> = mutableDataUpdate
    /**
     * Carries the key, the visit position and the edited list after each image, input or
     * prescription edit.
     */
    val notifyInnerListUpdate : MutableLiveData<ConsiliaInnerAdapterEven> = MutableLiveData()

    /**
     * 是否广播病例
     */
    var isPublish: String = "N"
    /**
     * -1 means the record does not exist on the server yet.
     */
    private var consiliaId: Int = -1

    /**
     * 删除病例
     */
    fun delete() {
        // A record that was never saved has nothing to delete, so the screen just goes back.
        if (consiliaId == -1) {
            launchLocation.postValue(LaunchLocation.BACK)
            return
        }
        DoctorHttp.api()
                .deleteConsilia(consiliaId)
                .compose(lifecycle!!.netTransformer())
                .doOnSubscribe {
                    showDeleting()
                }
                .doOnCompleted {
                    hideDeleting()
                }
                .doOnError {
                    hideLoadingOnError(it)
                }
                .subscribe(simpleNetAction<Any> {
                    onSuccess {
                        msg.postValue("删除成功")
                        launchLocation.postValue(LaunchLocation.BACK)
                    }
                })
    }

    /**
     * 获取病例详情
     */
    private fun getConsiliaDetail() {
        if (consiliaId == -1) {
            launchLocation.postValue(LaunchLocation.BACK)
            return
        }
        DoctorHttp.api()
                .getConsiliaDetail(consiliaId)
                .compose(lifecycle!!.netTransformer())
                .doOnSubscribe {
                    showDetailLoading()
                }.doOnCompleted {
                    hideDetailLoading()
                }.doOnError {
                    hideDetailLoadingOnError(it)
                }.subscribe(simpleNetAction<ConsiliaBean> {
                    onSuccess { bean ->
                        consiliaTypeId = bean.category_id
                        if (CheckUtils.isAvailable(bean.patient_sex)) {
                            patientSex = StringConverter.getSexUS(bean.patient_sex)
                        }
                        // Only category id and sex are copied from the bean here, so the baseline
                        // below also includes whatever title, share title, name and age the view
                        // model holds at this moment.
                        val consiliaData = bean.toConsiliaData()
                        mutableConsiliaData.value = consiliaData
                        // The snapshot is taken after the loaded data is set and before the watch
                        // starts, so the first check compares against the loaded record and not
                        // the empty initial data.
                        submittedJson = getSubmitData().toJson()
                        startDataWatch()
                    }
                })
    }

    /**
     * For id -1, the baseline is built at once from ConsiliaData.init(). Otherwise the baseline
     * and the watch start only after the detail request succeeds.
     */
    fun init(id: Int) {
        this.consiliaId = id
        this.isNew = id == -1
        if (isNew) {
            submittedJson = getSubmitData().toJson()
            startDataWatch()
        } else {
            getConsiliaDetail()
        }
    }

    fun destroy() {
        stopDataWatch()
    }

    //设置更新问诊单请求参数
    fun getSubmitData(): ConsiliaBean {
        // The first visit fills the top-level fields and each later visit becomes one
        // ConsiliaVisit. For example, three visits give visit 0 at the top level and revisits of
        // size 2. With one visit, revisits stays unset, and a later visit sends no history. Any
        // field added here also changes the dirty flag.
        val bean = ConsiliaBean(consiliaTitle.safeValue())
        bean.share_title = friendsShareTitle
        bean.category_id = consiliaTypeId
        bean.patient_name = patientName
        bean.patient_sex = patientSex
        bean.patient_age = patientAge
        bean.is_publish_home = isPublish
        // With no data, the bean carries only the patient and title fields.
        val list = mutableConsiliaData.value?.visitData ?: mutableListOf()
        if (list.isNotEmpty()) {
            val record = list.first()
            bean.diagnosis_time = record.getUploadDate()
            // Images are kept whether or not they have a value, text only when it is available,
            // and prescription items are dropped from history.
            bean.medical_history = record.history?.filter {
                it.type == ConsiliaAdapterInsertType.Img ||
                        (it.type == ConsiliaAdapterInsertType.Text && CheckUtils.isAvailable(it.value))
            }?.map { it.toConsiliaInsertItem() }?.toMutableList()
            bean.diagnosis = record.diagnose?.filter {
                it.type == ConsiliaAdapterInsertType.Img || it.type == ConsiliaAdapterInsertType.Prescription ||
                        (it.type == ConsiliaAdapterInsertType.Text && CheckUtils.isAvailable(it.value))
            }?.map { it.toConsiliaInsertItem() }?.toMutableList()
            bean.curative_effect = record.effect
            if (list.size > 1) {
                val revisits = ArrayList<ConsiliaBean.ConsiliaVisit>()
                for ((idx, it) in list.withIndex()) {
                    // Index 0 already filled the top-level fields above.
                    if (idx < 1) continue
                    val diagnose = it.diagnose?.filter {
                        it.type == ConsiliaAdapterInsertType.Img || it.type == ConsiliaAdapterInsertType.Prescription ||
                                (it.type == ConsiliaAdapterInsertType.Text && CheckUtils.isAvailable(it.value))
                    }?.map { it.toConsiliaInsertItem() }?.toMutableList() ?: mutableListOf()
                    val consiliaVisit = ConsiliaBean.ConsiliaVisit(diagnose, it.effect, it.getUploadDate())
                    revisits.add(consiliaVisit)
                }
                bean.revisits = revisits
            }
        }
        return bean
    }

    /**
     * 新增就诊药方记录
     */
    fun addRecord() {
        // The record is added to the list held in data. The list is then reposted with
        // scrollToBottom true so the screen shows the new record; if data is null, the new list is
        // discarded.
        val list = mutableConsiliaData.value?.visitData ?: mutableListOf()
        list.add(VisitModel.initRecordVisitModel())
        refreshScrollToBottom(true)
    }

    /**
     * 删除就诊记录
     */
    fun deleteVisit(position: Int) {
        val list = mutableConsiliaData.value?.visitData ?: mutableListOf()
        // A position out of range removes nothing, but the data is still reposted with
        // scrollToBottom false.
        if (list.size > position) {
            list.removeAt(position)
        }
        refreshScrollToBottom()
    }

    /**
     * 删除图片
     */
    fun deleteImg(key: String, adapterPosition: Int, itemPosition: Int) {
        findInsertItems(key,adapterPosition)?.let {
            if (it.isNotNullOrEmpty() && it.size > itemPosition) {
                // After the removal, the items on either side of the gap are at itemPosition-1 and
                // itemPosition. If both are Text they are merged. For example, [Text "a", Img,
                // Text "b"] with position 1 becomes [Text "a;b"].
                it.removeAt(itemPosition)
                if (it.size >= itemPosition && itemPosition - 1 >= 0) {
                    val preItem = it[itemPosition]
                    val prefixItem = it[itemPosition - 1]
                    if (prefixItem.type == ConsiliaAdapterInsertType.Text && prefixItem.type == preItem.type) {
                        val preValue = prefixItem.value.safeValue()
                        val willDeletValue = preItem.value.safeValue()
                        // A blank following text leaves the earlier value as it is, but the empty
                        // item is still removed.
                        if (CheckUtils.isAvailable(willDeletValue)) {
                            prefixItem.value = "$preValue;$willDeletValue"
                        }
                        it.removeAt(itemPosition)
                    }
                }
                notifyInnerListUpdate.postValue(ConsiliaInnerAdapterEven(key,adapterPosition,it))
            }
        }
    }
    fun deleteInput(key: String, adapterPosition: Int, itemPosition: Int) {
        findInsertItems(key,adapterPosition)?.let {
            // 最后一个输入框不删除
            if (it.isNotNullOrEmpty() && it.size > itemPosition && itemPosition != it.size.minus(1)) {
                it.removeAt(itemPosition)
                notifyInnerListUpdate.postValue(ConsiliaInnerAdapterEven(key,adapterPosition,it))
            }
        }
    }

    /**
     * 插入图片
     */
    fun insertImgsForValue(key: String, imgs: List<String>, adapterPosition: Int, oldItemPosition: Int) {
        findInsertItems(key,adapterPosition)?.also {
            // Any key other than "diagnoses" gets the history hint, which matches how
            // findInsertItems picks the history list.
            val hint = if("diagnoses" == key) ConsiliaAdapterInsertItem.initDiagnose() else ConsiliaAdapterInsertItem.initHistory()
            // These images already have a URL in value, so submitImg will not upload them again.
            it.addAll(oldItemPosition + 1,imgs.map { ConsiliaAdapterInsertItem(ConsiliaAdapterInsertType.Img,it) })
            // Keeps a Text input at the end and drops an empty leading Text. For example, [Text
            // ""] with two images at position 0 gives [Text "", Img, Img], then [Text "", Img,
            // Img, hint], then [Img, Img, hint].
            if (ConsiliaAdapterInsertType.Text != it.last().type) {
                it.add(hint)
            }
            if (it.first().type == ConsiliaAdapterInsertType.Text && it.first().value.isNullOrEmpty()) {
                it.removeAt(0)
            }
            notifyInnerListUpdate.postValue(ConsiliaInnerAdapterEven(key,adapterPosition,it))
        }
    }
    fun insertImgsForHint(key: String, imgs: List<Uri>, adapterPosition: Int, oldItemPosition: Int) {
        findInsertItems(key,adapterPosition)?.also {
            val hint = if("diagnoses" == key) ConsiliaAdapterInsertItem.initDiagnose() else ConsiliaAdapterInsertItem.initHistory()

            // Local images keep their Uri in hint and have no value; submitImg finds them by that
            // and uploads them before saving.
            it.addAll(oldItemPosition + 1, imgs.map { ConsiliaAdapterInsertItem(ConsiliaAdapterInsertType.Img,hint = it) })
            if (ConsiliaAdapterInsertType.Text != it.last().type) {
                it.add(hint)
            }
            if (it.first().type == ConsiliaAdapterInsertType.Text && it.first().value.isNullOrEmpty()) {
                it.removeAt(0)
            }
            notifyInnerListUpdate.postValue(ConsiliaInnerAdapterEven(key,adapterPosition,it))
        }
    }


    /**
     * 插入一份处方
     */
    fun insertPrescription(key: String, prescriptionId: Int, prescriptionStr: String, adapterPosition: Int, itemPosition: Int) {
        findInsertItems(key,adapterPosition)?.also {
            val hint = if("diagnoses" == key) ConsiliaAdapterInsertItem.initDiagnose() else ConsiliaAdapterInsertItem.initHistory()

            // The item stores the prescription text, a prompt and the prescription id, and is
            // placed right after itemPosition.
            it.add(itemPosition + 1, ConsiliaAdapterInsertItem(ConsiliaAdapterInsertType.Prescription, prescriptionStr, "请简述诊断结果及诊疗方案和患者资料图片",prescriptionId))
            if (ConsiliaAdapterInsertType.Text != it.last().type) {
                it.add(hint)
            }
            if (it.first().type == ConsiliaAdapterInsertType.Text && it.first().value.isNullOrEmpty()) {
                it.removeAt(0)
            }
            notifyInnerListUpdate.postValue(ConsiliaInnerAdapterEven(key,adapterPosition,it))
        }
    }

    /**
     * 保存问诊单
     */
    fun save() {
        // Loading is shown here rather than in doOnSubscribe, because the upload runs first. If
        // the upload fails, onFail clears loading and nothing is submitted.
        showSaving()
        submitImg {
            // The bean is built inside the callback so that it includes the image URLs just
            // written by the upload.
            val submitData = getSubmitData()

            val observable = if (isNew) {
                DoctorHttp.api().newConsilia(submitData)
            } else {
                DoctorHttp.api().updateConsilia(consiliaId, submitData)
            }
            observable.compose(lifecycle!!.netTransformer())
                    .doOnCompleted {
                        hideSaving()
                    }
                    .doOnError {
                        hideLoadingOnError(it)
                    }.subscribe(simpleNetAction<Any> {
                        onSuccess {
                            msg.postValue(if (isNew) "新建成功" else "修改成功")
                            launchLocation.postValue(LaunchLocation.BACK)
                        }
                    })
        }
    }

    /**
     * 检查是否有历史处方
     */
    fun checkPrescriptionCount() {
        DoctorHttp.api()
                .isHasHistoryPrescription("")
                .compose(lifecycle!!.netTransformer())
                .doOnSubscribe {
                    showChecking()
                }
                .doOnCompleted {
                    hideChecking()
                }
                .doOnError {
                    hideLoadingOnError(it)
                }
                .subscribe(simpleNetAction<IsHasHistoryPrescriptionBean> {
                    onSuccess { bean ->
                        if (bean.is_have_pr) {
                            launchLocation.postValue(LaunchLocation.NEXT_FOR_PRESCRIPTION)
                        }
                    }
                })
    }

    private fun stopDataWatch() {
        dataWatch?.unsubscribe()
        dataWatch = null
    }

    private fun startDataWatch() {
        // Ticks once a second on the io scheduler, starting after one second. Each check is
        // posted to the main thread, where the lists are edited.
        dataWatch = Observable.interval(1, 1, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .subscribe {
                    // Each tick creates a new Handler and posts to the main looper, so
                    // getSubmitData reads the lists on the same thread that edits them.
                    Handler(Looper.getMainLooper()).post { checkDataChanged(it) }
                }
    }

    /**
     * The tick value is unused. The flag becomes false again when an edit returns the JSON to
     * exactly the baseline string.
     */
    private fun checkDataChanged(interval: Long?) {
        val currentJson = getSubmitData().toJson()
        mutableDataUpdate.postValue(currentJson != submittedJson)
    }

    /**
     * Reposting the same object notifies observers; the flag tells the screen whether to scroll to
     * the bottom.
     */
    private fun refreshScrollToBottom(flag: Boolean = false) {
        mutableConsiliaData.value?.let {
            it.scrollToBottom = flag
            mutableConsiliaData.postValue(it)
        }
    }

    /**
     * Returns the live list inside the visit, so callers change data directly. Returns null for an
     * unavailable key, an out-of-range position, or a visit whose list is null.
     */
    private fun findInsertItems(type: String,position: Int): MutableList<ConsiliaAdapterInsertItem>? {
        if (!CheckUtils.isAvailable(type)) {
            return null
        }
        val list = mutableConsiliaData.value?.visitData ?: mutableListOf()
        if (list.size > position) {
            return if("diagnoses" == type) {
                list[position].diagnose
            } else {
                list[position].history
            }
        }
        return null
    }

    /**
     * These helpers all post to the same loadingStates, so whichever request ends first clears the
     * indicator. The error variants ignore the throwable.
     */
    private fun showChecking() {
        loadingStates.postValue(LoadingStates.LOADING)
    }

    private fun hideChecking() {
        loadingStates.postValue(LoadingStates.NONE)
    }

    private fun showDeleting() {
        loadingStates.postValue(LoadingStates.LOADING)
    }

    private fun hideDeleting() {
        loadingStates.postValue(LoadingStates.NONE)
    }

    private fun showDetailLoading() {
        loadingStates.postValue(LoadingStates.LOADING)
    }

    private fun hideDetailLoading() {
        loadingStates.postValue(LoadingStates.NONE)
    }

    private fun showSaving() {
        loadingStates.postValue(LoadingStates.LOADING)
    }

    private fun hideSaving() {
        loadingStates.postValue(LoadingStates.NONE)
    }

    private fun hideLoadingOnError(it: Throwable) {
        loadingStates.postValue(LoadingStates.NONE)
    }

    private fun hideDetailLoadingOnError(it: Throwable) {
        loadingStates.postValue(LoadingStates.NONE)
    }

    /**
     * Collects every image that has no value, visit by visit with history before diagnose. If
     * there are none, consumer runs at once and no upload happens.
     */
    private fun submitImg(consumer: (() -> Unit)? = null) {
        val list = mutableConsiliaData.value?.visitData ?: mutableListOf()
        val items = mutableListOf<ConsiliaAdapterInsertItem>()

        list.forEach {
            val history = it.history ?: listOf()
            history.filter {
                it.type == ConsiliaAdapterInsertType.Img && it.value.isNullOrEmpty()
            }.forEach {
                items.add(it)
            }
            val diagnose = it.diagnose
            // Only this visit's diagnose is skipped; its history images were already collected.
            if (diagnose == null) return@forEach
            diagnose.filter {
                it.type == ConsiliaAdapterInsertType.Img && it.value.isNullOrEmpty()
            }.forEach {
                items.add(it)
            }
        }
        if (items.isEmpty()) {
            consumer?.invoke()
            return
        }

        // Items without a value are taken to hold a Uri in hint, as set by insertImgsForHint.
        val uris = ArrayList<Uri>(items.map { it.hint as Uri })

        KwUploadUtils.uploadImagesOneByOne(DoctorApp.getInstance(),
                lifecycle!!.netTransformer(),
                "Article", uris, null, object : KwUploadUtils.OnUploadListener {
            override fun onFail() {
                msg.postValue("上传图片失败,请稍后再试")
                loadingStates.postValue(LoadingStates.NONE)
            }

            override fun onSuccess(paths: Array<Uri>?) {
                var uploadCount = 0
                // The i-th returned path is written to the i-th collected item, so both must
                // follow the same order. If paths is null, no value is written but consumer still
                // runs.
                paths?.forEach {
                    items[uploadCount].value = it.toString()
                    uploadCount++
                }
                consumer?.invoke()
            }

        })
    }
}
